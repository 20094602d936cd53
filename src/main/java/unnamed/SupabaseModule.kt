package unnamed

import android.content.Context
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.user.UserSession
import kotlinx.serialization.encodeToString

/** Holds the app's Supabase client, built once by MyApp.onCreate. */
object SupabaseModule {
    var client: SupabaseClient? = null

    val instance: SupabaseClient?
        get() = client

    var initialized = false
}

/** The Auth plugin of the app's Supabase client. */
object SupabaseAccess {
    fun auth(): Auth = SupabaseProvider.client.auth
}

typealias SupabaseSetup = SupabaseModule
typealias SupabaseService = SupabaseAccess
typealias AuthAccess = SupabaseAccess

/**
 * The Supabase session kept in the app's own preferences across restarts, as the Auth client's
 * settings ask (persistSession, loadFromStorage and saveToStorage with the default session storage).
 */
class AppSessionManager(context: Context) : SessionManager {
    private val preferences = context.getSharedPreferences("supabase_session", Context.MODE_PRIVATE)

    override suspend fun saveSession(session: UserSession) {
        preferences.edit().putString("session", EncryptedDataStore.json.encodeToString(session)).apply()
    }

    override suspend fun loadSession(): UserSession? =
        preferences.getString("session", null)?.let { EncryptedDataStore.json.decodeFromString<UserSession>(it) }

    override suspend fun deleteSession() {
        preferences.edit().remove("session").apply()
    }
}
