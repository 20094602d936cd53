/*
 * Checks what the main screen's start asks of MainService: one ticket sync and one periodic
 * notification sync, each under its unique name. A second start adds no copies and shows a toast
 * instead. The test installs WorkManager with a direct executor and a clock it can move, stores a
 * signed-in account and marks the network validated before binding the service. It then shifts the
 * clock 31 seconds so both works run, filling the tickets table and the visible notification rows
 * and posting system notifications.
 */
package cu.ticket.reminder.start

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.offMain
import cu.ticket.reminder.storeSignedInAccount
import cu.ticket.reminder.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.host.StartSettings
import unnamed.NotificationRows

/** The main screen's requests to MainService at its start (a class of its own: WorkManager is set up once a class). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class MainScreenRequestsTest {

    /**
     * Sets up MainActivity and idles the looper; the activity itself is not returned, only the
     * requests its start sends matter.
     */
    private fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theStartAsksTheServiceOnceForItsTasksAndTheNotificationsWhichRunAndStoreTheirData() {
        val server = StartSettings.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            // WorkManager's clock, which the test moves past the works' delays
            var clockShift = 0L
            // The executor runs each task on the thread that hands it over instead of a pool, so
            // the work's effects follow from the test's own steps.
            offMain { WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.setClock { System.currentTimeMillis() + clockShift }.build()) }
            // Stores a signed-in account for the server's data, so the ticket sync has an account
            // to fetch.
            offMain { storeSignedInAccount(server) }
            // Android's part: the network is up and validated (the works' connected-network constraint)
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            // Without VALIDATED the works' network constraint would not be met and they would stay
            // pending.
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            StartSettings.bindMainService()
            val workManager = WorkManager.getInstance(context)
            // Lists the unfinished work under a unique name; get() blocks, so it runs through
            // offMain.
            val pending = { name: String -> offMain { workManager.getWorkInfosForUniqueWork(name).get() }.filter { !it.state.isFinished } }
            start()
            // After the first start there is exactly one pending work of each name.
            waitFor { pending("ticket_reminder_simple_sync").size == 1 && pending("notification_periodic_sync").size == 1 }
            // A second start while they wait: the service keeps one of each
            start()
            // The second start is answered with this toast rather than new work.
            waitFor { ShadowToast.getTextOfLatestToast() == "Las tareas ya están en ejecución" }
            assertEquals(1, pending("ticket_reminder_simple_sync").size)
            assertEquals(1, pending("notification_periodic_sync").size)

            // Their delays pass: the account's tickets and the feed are stored, the feed and the account's reservations posted
            clockShift = 31_000
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            waitFor { pending("ticket_reminder_simple_sync").isEmpty() && pending("notification_periodic_sync").isEmpty() }
            val database = AppDatabase.getInstance(context)
            // Counts rows with raw SQL; a count above zero shows the ticket sync stored data.
            val tickets = offMain { database.openHelper.readableDatabase.query("SELECT email FROM tickets").use { it.count } }
            assertTrue(tickets > 0)
            // The feed's visible rows in the order NotificationRows.visible returns them: n-2
            // before n-1.
            assertEquals(listOf("n-2", "n-1"), offMain { NotificationRows.visible(database).map { it.id } })
            val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.map { shadowOf(it).contentTitle?.toString() }
            // containsAll rather than equality, since other notifications may also be posted.
            assertTrue(posted.containsAll(listOf("Bienvenido", "Tienes una nueva reserva")))
        } finally {
            server.stop()
        }
    }
}
