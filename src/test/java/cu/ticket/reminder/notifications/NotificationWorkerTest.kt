/*
 * Runs NotificationWorker end to end against the server from StartSettings. Items are appended to
 * the server's notifications array, the worker runs through runWork, and the test reads back the
 * stored rows with NotificationRows and the posted notifications from the shadow
 * NotificationManager. One test covers three rounds in order, because each depends on what the one
 * before left: a first fetch, a fetch after the user's marks, and a fetch with the server stopped.
 */
package cu.ticket.reminder.notifications

import cu.ticket.reminder.offMain
import cu.ticket.reminder.runWork
import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.workers.NotificationWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.host.StartSettings
import stubs.server.StandInServer
import unnamed.NotificationRows

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class NotificationWorkerTest {

    private fun runWorker(): WorkInfo.State = runWork(OneTimeWorkRequestBuilder<NotificationWorker>().build()).state

    /**
     * Locks on the server's store object, so the append does not interleave with other code that
     * synchronizes on it.
     */
    private fun addToFeed(server: StandInServer, id: String, title: String, type: String, email: String?, date: String) = synchronized(server.store()) {
        server.store().getAsJsonArray("notifications").add(JsonObject().apply {
            addProperty("id", id); addProperty("title", title); addProperty("content", "Texto de $title.")
            addProperty("email", email); addProperty("date", date); addProperty("type", type)
        })
    }

    @Test
    fun eachNewFeedItemIsStoredAndPostedOnceATapOpensTheNotificationsTabAndAStoppedServerLeavesTheListAsItIs() {
        val server = StartSettings.start()
        try {
            // A feed of four new items: the server's NOTICIA and ALERTA, an INFO for an account, a second NOTICIA
            addToFeed(server, "n-3", "Turno", "INFO", "ana@example.com", "1705000000000")
            addToFeed(server, "n-4", "Horario", "NOTICIA", null, "1705100000000")
            val context = RuntimeEnvironment.getApplication()
            // Android's part: the startup provider of the manifest initialises WorkManager
            offMain { WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.build()) }
            assertEquals(WorkInfo.State.SUCCEEDED, runWorker())

            val database = AppDatabase.getInstance(context)
            // n-1 and n-2 come from the server's own feed and sit next to the two items added
            // here, listed newest first by date.
            assertEquals(listOf("n-4", "n-3", "n-2", "n-1"), offMain { NotificationRows.visible(database).map { it.id } })
            val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
            val feedTitles = listOf("Bienvenido", "Horario", "Mantenimiento", "Turno")
            // Keeps only the feed titles and sorts them, so the check ignores other notifications
            // and the posting order.
            val postedFeed = { manager.allNotifications.map { shadowOf(it).contentTitle?.toString() }.filter { it in feedTitles + "Cierre" }.sortedBy { it } }
            // One per item, none replacing another, and the alert that an INFO/TICKET item arrived
            assertEquals(feedTitles, postedFeed())
            // Four feed notifications plus the alert make five, so no item was posted twice and
            // none replaced another.
            assertEquals(5, manager.allNotifications.size)
            val byTitle = manager.allNotifications.associateBy { shadowOf(it).contentTitle?.toString() }
            val info = byTitle.getValue("Turno")
            assertEquals(R.drawable.ic_notify_info, info.smallIcon.resId)
            // An INFO item addressed to an account is grouped under that account's email.
            assertEquals("ana@example.com", info.group)
            val tap = shadowOf(info.contentIntent).savedIntent
            assertEquals(MainActivity::class.java.name, tap.component!!.className)
            assertEquals("NotificationsFragment", tap.getStringExtra("fragment_to_open"))
            assertEquals(R.drawable.ic_alerta, byTitle.getValue("Bienvenido").smallIcon.resId)

            // The next fetch keeps the user's marks (n-2 swiped away, n-1 read) and posts only the item new to the feed
            offMain {
                NotificationRows.hide(database, "n-2")
                database.openHelper.writableDatabase.execSQL("UPDATE notifications SET isRead = 1 WHERE id = 'n-1'")
            }
            addToFeed(server, "n-5", "Cierre", "ALERTA", null, "1705200000000")
            assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
            // n-2 stays out even though the fetch brings it again, because its row is hidden. n-1
            // stays listed with its read flag kept.
            assertEquals(listOf("n-5", "n-4", "n-3", "n-1"), offMain { NotificationRows.visible(database).map { it.id } })
            assertTrue(offMain { NotificationRows.byId(database, "n-1")!!.isRead })
            assertEquals(listOf("Bienvenido", "Cierre", "Horario", "Mantenimiento", "Turno"), postedFeed())

            server.stop()
            // With the server stopped, the worker still reports success and the visible rows stay
            // at four.
            assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
            assertEquals(4, offMain { NotificationRows.visible(database).size })
        } finally {
            server.stop()
        }
    }
}
