/*
 * Checks MainService. Both broadcast receivers start it, and a started service goes to the
 * foreground and answers messages sent through the Messenger that onBind returns. The second test
 * sends the message codes in order: it registers a reply messenger in MainService.tasks, starts
 * the unique sync work twice to reach the already-running toast, enqueues a TaskWorker for an
 * account, and removes the reply messenger again.
 */
package cu.ticket.reminder.services

import cu.ticket.reminder.offMain
import cu.ticket.reminder.waitFor
import android.app.NotificationManager
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.work.Configuration
import androidx.work.WorkManager
import cu.ticket.reminder.broadcast.ActualizacionDatosReceiver
import cu.ticket.reminder.broadcast.ConnectivityReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.host.StartSettings

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class MainServiceTest {

    @Test
    fun theReceiversStartTheService() {
        val context = RuntimeEnvironment.getApplication()
        ActualizacionDatosReceiver().onReceive(context, Intent(context, ActualizacionDatosReceiver::class.java))
        // nextStartedService takes the started intents in order, so each assertion sees the start
        // caused by the receiver call just before it.
        assertEquals(MainService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
        ConnectivityReceiver().onReceive(context, Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        assertEquals(MainService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }

    @Test
    fun theServiceRunsInTheForegroundAndAnswersTheScreensMessages() {
        val server = StartSettings.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            // Android's part: androidx.startup's provider initializes WorkManager at the app's start.
            offMain { WorkManager.initialize(context, Configuration.Builder().build()) }
            val controller = Robolectric.buildService(MainService::class.java).create().startCommand(0, 1)
            val service = controller.get()
            // lastForegroundNotification is null if startForeground was never called, and the !!
            // then fails the test.
            val foreground = shadowOf(service).lastForegroundNotification!!
            assertTrue(foreground.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
            assertEquals(544445545, shadowOf(service).lastForegroundNotificationId)
            assertEquals(NotificationManager.IMPORTANCE_HIGH, context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("Ticket Service").importance)

            val messenger = Messenger(service.onBind(Intent(context, MainService::class.java)))
            // Replies go to a handler on a HandlerThread of their own, not to the main looper that
            // waitFor idles.
            val reply = Messenger(Handler(HandlerThread("reply").apply { start() }.looper))
            messenger.send(Message.obtain(null, 5673567).apply { replyTo = reply })
            // The service handles messages asynchronously, so the test waits until the
            // registration shows in the shared tasks collection.
            waitFor { MainService.tasks.contains(reply) }
            assertTrue(MainService.tasks.contains(reply))

            messenger.send(Message.obtain(null, 548674))
            // The wait needs a non-null toast, because ShadowToast returns null until some toast
            // has been shown.
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Se inició la ejecución de las tareas", ShadowToast.getTextOfLatestToast())
            val work = offMain { WorkManager.getInstance(context).getWorkInfosForUniqueWork("ticket_reminder_simple_sync").get() }
            // single() shows that the first start enqueued exactly one work under this unique
            // name.
            assertTrue(work.single().tags.contains("ticket_reminder_simple_work_tag"))
            messenger.send(Message.obtain(null, 548674))
            // The repeated message shows a different toast, so the wait is on that exact text.
            waitFor { ShadowToast.getTextOfLatestToast() == "Las tareas ya están en ejecución" }
            assertEquals("Las tareas ya están en ejecución", ShadowToast.getTextOfLatestToast())

            // obj carries the account email and arg1 an integer. The test only checks that one job
            // tagged with the TaskWorker class name appears afterward.
            messenger.send(Message.obtain(null, 657456758).apply { obj = "ana@example.com"; arg1 = 501 })
            waitFor { offMain { WorkManager.getInstance(context).getWorkInfosByTag(cu.ticket.reminder.workers.TaskWorker::class.java.name).get() }.isNotEmpty() }
            assertEquals(1, offMain { WorkManager.getInstance(context).getWorkInfosByTag(cu.ticket.reminder.workers.TaskWorker::class.java.name).get() }.size)

            messenger.send(Message.obtain(null, 5468789).apply { replyTo = reply })
            waitFor { !MainService.tasks.contains(reply) }
            assertTrue(!MainService.tasks.contains(reply))
            controller.destroy()
        } finally {
            server.stop()
        }
    }
}
