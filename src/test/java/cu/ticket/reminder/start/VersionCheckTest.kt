/*
 * Covers MainActivity's version check against the server's entry for app-1. A newer mandatory
 * update gives a non-cancelable dialog with the version name and changelog, and a deactivated
 * running version gives a non-cancelable warning with its additional info. A stopped server gives
 * no dialog, and the date of the response is stored as the last server date. Each test edits the
 * update list through server(); start() then opens the activity and waits for the view model's
 * coroutines to end before idling the looper and reading the dialog.
 */
package cu.ticket.reminder.start

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.connection.Graphql
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.host.StartSettings
import stubs.server.StandInServer
import unnamed.EncryptedDataStore
import unnamed.LicenseRepository
import unnamed.NotificationsViewModel
import unnamed.TicketTextFormatter

/** The version check as the main screen runs it, against the stand-in server's entries of the app (running version 23). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    /** The stand-in server, its published entry of the app changed by [change] (run on its update list). */
    private fun server(change: (updates: com.google.gson.JsonArray) -> Unit): StandInServer {
        val server = StartSettings.start()
        // The edit is made while holding the store's monitor.
        synchronized(server.store()) {
            // first throws if no app has documentId app-1, which fails the test before the
            // activity starts.
            val app = server.store().getAsJsonArray("apps").map { it.asJsonObject }.first { it["documentId"].asString == "app-1" }
            change(app.getAsJsonArray("updates"))
        }
        return server
    }

    /** The main screen as the app opens it (app enabled, a fresh GraphQL client for this server); waits until its version query ends. */
    private fun start(): MainActivity {
        // Nulling the shared instance forces a new GraphQL client to be built for this server on
        // its next use.
        Graphql.instance = null
        RuntimeEnvironment.getApplication()
        // True under this key keeps the app enabled, so any dialog seen comes from the version
        // check and not from the disabled-app block.
        LicenseRepository.dataStore().putBoolean("ghtrhtr540dfgdsfghgk789iokv65etyh", true)
        StartSettings.bindMainService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The view model scope's Job, whose active children are polled below.
        val query = (activity.notificationsViewModel.value as NotificationsViewModel).viewModelScope.coroutineContext[Job]!!
        val end = System.currentTimeMillis() + 20000
        // Polls every 20 ms for up to 20 s until no child is active; reaching the time limit does
        // not fail here, the assertions do.
        while (query.children.any { it.isActive } && System.currentTimeMillis() < end) Thread.sleep(20)
        // Runs the dialog work that the query's result posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Builds an update entry in the shape the server serves, with the id and file URL derived from
     * the code: code 24 gives upd-24 and ticket-reminder-24.apk.
     */
    private fun entry(code: Int, name: String, mandatory: Boolean, active: Boolean, changes: String, info: String?) = JsonObject().apply {
        addProperty("documentId", "upd-$code"); addProperty("version_code", code); addProperty("version_name", name)
        addProperty("mandatory", mandatory); addProperty("active", active); addProperty("changes", changes)
        addProperty("additional_info", info); addProperty("file_url", "http://localhost/ticket-reminder-$code.apk")
    }

    @Test
    fun aNewerMandatoryVersionShowsItsNameAndChangelogAndCannotBeDismissed() {
        // 24 is above the running 23 and mandatory, so the update dialog appears and cannot be
        // cancelled.
        val server = server { it.add(entry(24, "2.4", mandatory = true, active = true, changes = "Alarmas por provincia", info = null)) }
        try {
            val activity = start()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            // The title is the message string, a space, then the version_name, here "2.4".
            assertEquals(activity.getString(R.string.new_version_available_message) + " 2.4",
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals("Alarmas por provincia", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertFalse(shadowOf(dialog).isCancelable)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aDisabledRunningVersionShowsTheBlockingDialogWithItsDescription() {
        val server = server { updates ->
            val running = updates.map { it.asJsonObject }.first { it["version_code"].asInt == 23 }
            running.addProperty("active", false)
            running.addProperty("additional_info", "Esta versión ya no funciona")
        }
        try {
            val activity = start()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(activity.getString(R.string.warning), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals("Esta versión ya no funciona", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertFalse(shadowOf(dialog).isCancelable)
        } finally {
            server.stop()
        }
    }

    @Test
    fun withTheServerStoppedTheMainScreenShowsWithoutADialog() {
        val server = server {}
        // Stopped before the start, so every request fails; the screen must still open.
        server.stop()
        val activity = start()
        assertFalse(activity.isFinishing)
        // A null latest dialog means neither the version dialog nor the block appeared.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theVersionQueryResponseDateBecomesTheServerDate() {
        val server = server {}
        try {
            RuntimeEnvironment.getApplication()
            // Removing the stored date first means any value read afterwards was written by this
            // start.
            runBlocking { EncryptedDataStore.instance!!.dataStore.edit { it.remove(stringPreferencesKey(LicenseRepository.KEY_LAST_SERVER_DATE)) } }
            val before = System.currentTimeMillis()
            start()
            val serverMillis = TicketTextFormatter.parseDateToMillis(LicenseRepository().getLastServerDate())
            // The stored date must fall within 5 s of the window in which the start ran.
            assertTrue(serverMillis > before - 5000 && serverMillis < System.currentTimeMillis() + 5000)
        } finally {
            server.stop()
        }
    }
}
