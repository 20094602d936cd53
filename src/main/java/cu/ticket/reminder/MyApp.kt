/*
 * Sets up state for the whole process when the application starts: it loads the native library,
 * sends logging to Logcat, then in onCreate opens the encrypted data store, Firebase Analytics,
 * the shared context holder, time zone rules and the Supabase client, and finally launches a
 * background task on appScope. The analytics, context holder, time zone and Supabase setups are
 * each guarded so they run once, and MainActivity relies on SupabaseModule.client being set here.
 */
package cu.ticket.reminder

import unnamed.EncryptedDataStore
import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics

import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.ktor.client.engine.okhttp.OkHttp

import java.util.logging.Level
import java.util.logging.Logger

import unnamed.AppRuntime
import unnamed.AppSessionManager
import unnamed.AssetZoneRulesInit
import unnamed.ContextHolder
import unnamed.Coroutines
import unnamed.DispatcherProvider
import unnamed.Errors
import com.google.firebase.FirebaseApp
import unnamed.GenericTask
import unnamed.JavaLoggerTarget
import unnamed.LogcatLogger
import unnamed.Scopes
import unnamed.SharedInit
import unnamed.SupabaseModule
import unnamed.SupabaseSetup
import unnamed.TimeZoneSetup
import unnamed.TreeLog
import org.threeten.bp.zone.ZoneRulesInitializer

class MyApp : Application() {
    /**
     * The task launched at the end of onCreate runs in this scope.
     */
    val appScope = Scopes.scopeOf(DispatcherProvider.defaultDispatcher)

    companion object {
        // Runs when MyApp's class is initialized, before any instance exists, so the library is
        // already loaded when MainActivity calls its external getVersionNumber.
        init {
            System.loadLibrary("ticket-lib")
        }
    }

    /**
     * Runs during construction, before onCreate, so logging from onCreate already reaches Logcat.
     */
    init {
        val loggerName = JavaLoggerTarget::class.qualifiedName

        // Configurar nivel de logging
        if (loggerName != null) {
            Logger.getLogger(loggerName).level = Level.FINE
        }

        val LogcatLoggerV3 = LogcatLogger()
        TreeLog.forest.plant(LogcatLoggerV3)
    }

    override fun onCreate() {
        super.onCreate()
        EncryptedDataStore.init(this)

        if (AppRuntime.analytics == null) {
            // Double-checked locking: the outer check skips the lock once analytics is set, and
            // the inner one keeps two threads that both saw null from creating it twice.
            synchronized(AppRuntime.analyticsLock) {
                if (AppRuntime.analytics == null) {
                    val firebase = FirebaseApp.getInstance()
                    AppRuntime.analytics = FirebaseAnalytics.getInstance(firebase.applicationContext)
                }
            }
        }

        SharedInit.getInstance().initialize()

        val lock = ContextHolder.lock
        if (ContextHolder.instance == null) {
            synchronized(lock) {
                if (ContextHolder.instance == null) {
                    val holder = ContextHolder()
                    holder.appContext = applicationContext
                    ContextHolder.instance = holder
                }
            }
        }

        // Install the time zone rules initializer once
        if (!TimeZoneSetup.started.getAndSet(true)) {
            val initializer = AssetZoneRulesInit(this)
            // Throws if the rules are already initialized or an initializer was already set.
            ZoneRulesInitializer.setInitializer(initializer)
        }

        // Build the Supabase client once
        if (!SupabaseSetup.initialized) {
            // The URL and the key come from system properties, each with a built-in default.
            val supabaseUrl = System.getProperty("ticket.supabase.url", "https://project-ref.supabase.example")

            SupabaseModule.client = createSupabaseClient(supabaseUrl, System.getProperty("ticket.supabase.key", "")) {
                httpEngine = OkHttp.create()
                install(Auth) {
                    flowType = FlowType.IMPLICIT
                    // The auth redirect MainActivity matches.
                    scheme = "cu.ticket.reminder"
                    host = "login"
                    // The session outlives a restart in the app's own storage.
                    sessionManager = AppSessionManager(this@MyApp)
                }
                install(Postgrest) {
                    defaultSchema = "public"
                }
            }
            // This is set last, so a client build that throws above leaves the flag false.
            SupabaseSetup.initialized = true
        }

        // Launched after the client exists, so GenericTask kind 6 can use it; onCreate does not
        // wait for it.
        Coroutines.launch(appScope, null, null, GenericTask(this, null, 6), 3)
    }
}
