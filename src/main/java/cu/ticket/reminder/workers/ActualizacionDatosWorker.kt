/*
 * Runs in the background on the IO dispatcher: it loads every stored User from Room and handles
 * them all at once, one async per user, then reports success once all have finished. An inactive
 * user (status false) only gets a local notification. An active one is handed to DataSyncCoroutine
 * together with this worker. updateUserData first stores the user's tickets through TicketService
 * and then checks the alarms it is given. The static companion entry supplies the user's enabled
 * alarms from the lazily opened DAO.
 */
package cu.ticket.reminder.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import unnamed.DataSyncCoroutine

/**
 * The data-update worker: for each stored account, refreshes its session, stores its tickets and checks
 * the enabled alarms against the positions of their waiting rooms; an inactive account gets a local
 * notification instead.
 */
class ActualizacionDatosWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Read from the worker's input data; it is false when the key "showNotification" is absent.
     */
    val showNotification: Boolean = params.inputData.getBoolean("showNotification", false)

    /**
     * Holds the alarm DAO, not a user DAO. It is lazy, so the database is only opened when
     * fetchNotifications or the companion first needs it.
     */
    val userDataDao = lazy { AppDatabase.getInstance(applicationContext).alarmDao() }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val users = AppDatabase.getInstance(applicationContext).userDao().getAll()
        // coroutineScope makes doWork wait for every child async. If one child throws, the other
        // children are cancelled and the exception leaves doWork.
        coroutineScope {
            users.map { user ->
                async {
                    if (!user.status) {
                        // The notification id is email.hashCode(), so a later run for the same
                        // account replaces the earlier notice instead of adding a second one.
                        TicketService.notify(applicationContext, user.email.hashCode(), user.email, user.statusMsg ?: "Cuenta inactiva")
                    } else {
                        DataSyncCoroutine(this@ActualizacionDatosWorker, user, 1)(this)
                    }
                }
            }.awaitAll()
        }
        // Success is returned whatever each account's outcome was, unless an exception escaped the
        // scope above.
        Result.success()
    }

    fun updateUserData(user: User?, list: List<*>?) {
        // The user must be non-null. The ticket list that fetchTickets returns is discarded here;
        // only its storing in Room matters.
        TicketService.fetchTickets(applicationContext, user!!)
        processAlarms(user, list)
    }

    fun processAlarms(user: User?, list: List<*>?) {
        // Elements that are not Alarm are dropped, and a null list becomes empty. checkAlarms
        // still runs then, with nothing to check.
        TicketService.checkAlarms(applicationContext, user!!, list.orEmpty().filterIsInstance<Alarm>())
    }

    fun fetchNotifications(user: User) {
        // Checks the enabled alarms without fetching tickets first, unlike the companion's
        // updateUserData.
        processAlarms(user, userDataDao.value.getEnabled(user.email))
    }

    companion object {
        @JvmStatic
        fun updateUserData(worker: ActualizacionDatosWorker, user: User) =
            worker.updateUserData(user, worker.userDataDao.value.getEnabled(user.email))
    }
}
