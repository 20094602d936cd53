package cu.ticket.reminder.notifications

import cu.ticket.reminder.offMain
import android.app.NotificationManager
import android.os.Looper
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
import unnamed.NotificationRows

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class NotificationWorkerTest {

    // WorkManager's own database refuses the main thread.

    private fun runWorker(): WorkInfo.State {
        val context = RuntimeEnvironment.getApplication()
        val request = OneTimeWorkRequestBuilder<NotificationWorker>().build()
        offMain { WorkManager.getInstance(context).enqueue(request) }
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = offMain { WorkManager.getInstance(context).getWorkInfoById(request.id).get()!! }
            if (info.state.isFinished || System.currentTimeMillis() > deadline) return info.state
            Thread.sleep(50)
        }
    }

    @Test
    fun theFeedIsStoredAndPostedOneByOneATapOpensTheNotificationsTabAndAStoppedServerLeavesTheListAsItIs() {
        val server = StartSettings.start()
        try {
            synchronized(server.store()) {
                server.store().getAsJsonArray("notifications").add(JsonObject().apply {
                    addProperty("id", "n-3"); addProperty("title", "Turno"); addProperty("content", "Su turno se acerca.")
                    addProperty("email", "ana@example.com"); addProperty("date", "1705000000000"); addProperty("type", "INFO")
                })
            }
            val context = RuntimeEnvironment.getApplication()
            // Android's part: the startup provider of the manifest initialises WorkManager
            offMain { WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.build()) }
            assertEquals(WorkInfo.State.SUCCEEDED, runWorker())

            val database = AppDatabase.getInstance(context)
            assertEquals(listOf("n-3", "n-2", "n-1"), offMain { NotificationRows.visible(database).map { it.id } })
            val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            // One per item, and the alert that an INFO/TICKET item arrived
            assertEquals(4, posted.size)
            val byTitle = posted.associateBy { shadowOf(it).contentTitle?.toString() }
            val info = byTitle.getValue("Turno")
            assertEquals(R.drawable.ic_notify_info, info.smallIcon.resId)
            assertEquals("ana@example.com", info.group)
            val tap = shadowOf(info.contentIntent).savedIntent
            assertEquals(MainActivity::class.java.name, tap.component!!.className)
            assertEquals("NotificationsFragment", tap.getStringExtra("fragment_to_open"))
            assertEquals(R.drawable.ic_alerta, byTitle.getValue("Bienvenido").smallIcon.resId)

            // The next fetch keeps the user's marks: n-2 swiped away, n-1 read
            offMain {
                NotificationRows.hide(database, "n-2")
                database.openHelper.writableDatabase.execSQL("UPDATE notifications SET isRead = 1 WHERE id = 'n-1'")
            }
            assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
            assertEquals(listOf("n-3", "n-1"), offMain { NotificationRows.visible(database).map { it.id } })
            assertTrue(offMain { NotificationRows.byId(database, "n-1")!!.isRead })

            server.stop()
            assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
            assertEquals(2, offMain { NotificationRows.visible(database).size })
        } finally {
            server.stop()
        }
    }
}
