/*
 * Points a Supabase client at a local server and checks, through SupabaseRepository, that nothing
 * is read before sign-in. It then checks that after signing up, signing out and signing in again
 * by email and password, the one alarm row upserted is read back unchanged.
 */
package unnamed

import cu.ticket.reminder.supabase.model.SyncAlarm
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** Cloud backup rows through SupabaseRepository for a user signed in on the stand-in Supabase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupabaseRepositoryTest {

    private val server = StandInServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun signedInUserBacksUpAndReadsBackItsAlarms() = runBlocking {
        // The client as MyApp builds it (MyApp does not run under this test's application).
        SupabaseModule.client = createSupabaseClient(server.url(), "stand-in-anon-key") {
            httpEngine = OkHttp.create()
            // MemorySessionManager keeps the session in memory only, so no session is saved beyond
            // this client.
            install(Auth) { sessionManager = MemorySessionManager() }
            install(Postgrest) { defaultSchema = "public" }
        }
        val repository = SupabaseRepository()
        // Signed out, nothing is read.
        assertEquals(emptyList<SyncAlarm>(), repository.fetchAlarms())

        SupabaseAccess.auth().signUpWith(Email) { email = "eva@example.com"; password = "secreta1" }
        // Signing out and back in makes the session come from the password grant rather than from
        // the session that the server's sign-up hands out.
        SupabaseAccess.auth().signOut()
        SupabaseAccess.auth().signInWith(Email) { email = "eva@example.com"; password = "secreta1" }
        val userId = SupabaseAccess.auth().currentUserOrNull()!!.id
        val data = buildJsonObject { put("umbral", JsonPrimitive(10)) }
        // The alarm carries the signed-in user's id; the server keeps and returns only rows whose
        // user_id matches the session's user.
        repository.upsertAlarms(arrayListOf(SyncAlarm(501, userId, "ana@example.com", data)))

        assertEquals(listOf(SyncAlarm(501, userId, "ana@example.com", data)), repository.fetchAlarms())
    }
}
