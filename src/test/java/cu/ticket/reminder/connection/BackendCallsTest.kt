/*
 * Runs the app's backend clients against one StandInServer shared by the whole class. The
 * companion starts it and publishes its URL, key and app filter as system properties before
 * loading the native library. Each test re-initialises EncryptedDataStore. The tests then check
 * the parsed version query, the feed titles, and the server date kept from the feed response.
 */
package cu.ticket.reminder.connection

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StandInServer
import unnamed.EncryptedDataStore
import unnamed.LicenseRepository
import unnamed.TicketTextFormatter

/** The app's backend calls against the stand-in server: the GraphQL version query and the notification feed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackendCallsTest {

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free port, and server.url() then reports the one
            // chosen.
            server = StandInServer.start(0)
            System.setProperty("ticket.server.url", server.url() + "/api")
            System.setProperty("ticket.server.key", "stand-in-server-key")
            System.setProperty("ticket.app.filter", "cu.ticket.reminder")
            System.loadLibrary("ticket-lib")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun initStore() = EncryptedDataStore.init(RuntimeEnvironment.getApplication())

    @Test
    fun settingQueryReturnsThePublishedEntryOfTheApp() {
        val response = runBlocking { Setting(RuntimeEnvironment.getApplication()).execute().execute() }

        val apps = response.dataAssertNoErrors.apps
        assertEquals(1, apps.size)
        val app = apps[0] as Map<*, *>
        assertEquals("app-1", app["documentId"])
        assertEquals(listOf(22, 23), (app["updates"] as List<*>).map { ((it as Map<*, *>)["version_code"] as Number).toInt() })
    }

    @Test
    fun notificationFeedIsReadWithTheServerKey() {
        val notifications = OkHttp().fetchNotifications()!!

        assertEquals(listOf("Bienvenido", "Mantenimiento"), notifications.map { it!!.title })
    }

    @Test
    fun responseDateBecomesTheServerDateThatPlanValidityReads() {
        // Any stored server date is removed first, so the value read below can only come from the
        // fetch in this test.
        runBlocking { EncryptedDataStore.instance!!.dataStore.edit { it.remove(stringPreferencesKey(LicenseRepository.KEY_LAST_SERVER_DATE)) } }
        val before = System.currentTimeMillis()

        OkHttp().fetchNotifications()!!

        val serverMillis = TicketTextFormatter.parseDateToMillis(LicenseRepository().getLastServerDate())
        // The check allows five seconds on either side of the local clock, since the date is taken
        // from the server's response rather than computed here.
        assertTrue(serverMillis > before - 5000 && serverMillis < System.currentTimeMillis() + 5000)
    }
}
