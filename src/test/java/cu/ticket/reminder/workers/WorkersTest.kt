/*
 * Runs the data-update and task workers through runWork against a StandInServer with an account
 * signed in and one alarm on waiting room 501 stored in Room. setUp starts the server and points
 * the ticket.service.url system property at it. It then sets up WorkManager with an executor that
 * runs each task on the thread that submits it, and only then signs in. Results are read from work
 * states, output data, the alarm's last_update and the shadow NotificationManager.
 */
package cu.ticket.reminder.workers

import cu.ticket.reminder.offMain
import cu.ticket.reminder.runWork
import cu.ticket.reminder.storeSignedInAccount
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import java.util.concurrent.Executors
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkersTest {
    private lateinit var server: StandInServer
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        System.setProperty("ticket.service.url", server.url())
        offMain { WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(Executors.newSingleThreadExecutor()).build()) }
        offMain { signIn() }
    }

    private fun signIn() {
        // An account signed in on the ticket service, with an alarm on its waiting room 501 (position 12).
        storeSignedInAccount(server)
        val database = AppDatabase.getInstance(context)
        // With umbral_min 20 against position 12, the alarm counts as reached, and the data-update
        // test expects it to be notified.
        database.alarmDao().insertAll(listOf(Alarm(501, email = "ana@example.com", umbral_min = 20,
            localDenominacion = "Tienda Centro", servicioDenominacion = "Venta de módulo", client = "Ana")))
    }

    @After
    fun tearDown() {
        server.stop()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    @Test
    fun dataUpdateWorkerStoresTicketsAndNotifiesAReachedAlarm() {
        val request = OneTimeWorkRequestBuilder<ActualizacionDatosWorker>().build()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(request).state)
        // The worker must both update the alarm and post exactly one notification for it.
        assertNotNull(offMain { AppDatabase.getInstance(context).alarmDao().getAll().single().last_update })
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
    }

    @Test
    fun alarmAboveItsThresholdIsNotNotified() {
        val alarms = AppDatabase.getInstance(context).alarmDao()
        // Lowering umbral_min to 5 puts position 12 above the threshold.
        offMain { alarms.insertAll(listOf(alarms.getAll().single().apply { umbral_min = 5 })) }
        val request = OneTimeWorkRequestBuilder<TaskWorker>().setInputData(androidx.work.workDataOf("userId" to "ana@example.com", "alarmId" to 501)).build()
        val info = runWork(request)
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        // The default is true, so the check fails unless the worker writes notified as false.
        assertEquals(false, info.outputData.getBoolean("notified", true))
    }

    @Test
    fun withTheServerStoppedTheDataUpdateWorkerEndsWithoutAlert() {
        server.stop()
        try {
            val info = runWork(OneTimeWorkRequestBuilder<ActualizacionDatosWorker>().build())
            // Only a finished state is required, success or failure alike, and no notification may
            // be posted.
            assertEquals(true, info.state.isFinished)
            assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        } finally {
            // A new server goes into the field, so tearDown has a running one to stop.
            server = StandInServer.start(0)
        }
    }
}
