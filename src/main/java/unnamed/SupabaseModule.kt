package unnamed

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth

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
