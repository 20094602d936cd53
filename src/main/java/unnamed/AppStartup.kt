package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import org.threeten.bp.zone.TzdbZoneRulesProvider
import org.threeten.bp.zone.ZoneRulesInitializer
import org.threeten.bp.zone.ZoneRulesProvider

// What MyApp.onCreate sets up besides the Supabase client.

/** The logger MyApp turns to FINE: OkHttp's java.util.logging logger. */
typealias JavaLoggerTarget = OkHttpClient

/** The application context, kept once. */
class ContextHolder {
    @JvmField
    var appContext: Context? = null

    companion object {
        @JvmField
        val lock = Any()

        @Volatile
        @JvmField
        var instance: ContextHolder? = null
    }
}

/** Whether the time zone rules initializer has been installed. */
object TimeZoneSetup {
    @JvmField
    val started = AtomicBoolean(false)
}

/** Time zone rules for threetenbp: the TZDB rules that its jar carries. */
class AssetZoneRulesInit(val context: Context) : ZoneRulesInitializer() {
    override fun initializeProviders() {
        ZoneRulesProvider.registerProvider(TzdbZoneRulesProvider())
    }
}

/** The start-up initialiser that MyApp and MainActivity call; it does nothing. */
class SharedInit private constructor() {
    fun initialize() {
    }

    companion object {
        private val instance = SharedInit()

        @JvmStatic
        fun getInstance(): SharedInit = instance
    }
}
