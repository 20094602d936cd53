/*
 * Fetches the app's notification feed through the shared OkHttp instance, creating and keeping one
 * if none exists yet. It then finds which items have no stored row by id and hands the whole list
 * to SuspendTaskLambda 24, waiting for it. Only the new items are dispatched. NotificationCheckJob
 * then runs for every stored user, one after another. fetchNotifications is reached from the
 * static fetchReservations and posts a new-reservation notice whenever the service returns any
 * reservation.
 */
package cu.ticket.reminder.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cu.ticket.reminder.connection.OkHttp
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CoroutineBuilders
import unnamed.NotificationCheckJob
import unnamed.NotificationDispatcher
import unnamed.NotificationRows
import unnamed.SuspendTaskLambda

/** The notification worker: the app's feed, then for each active account, alerts of the reservations the ticket service holds. */
class NotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The app's feed (<server>/notification): all stored (SuspendTaskLambda 24), the items not stored before posted one by one (NotificationDispatcher).
        val notifications = (OkHttp.instance ?: OkHttp().also { OkHttp.instance = it }).fetchNotifications().orEmpty().filterNotNull()
        val database = AppDatabase.getInstance(applicationContext)
        // This must run before the await below. Once the feed has been stored, every item would
        // already have a row and nothing would be dispatched.
        val fresh = notifications.filter { NotificationRows.byId(database, it.id) == null }
        CoroutineBuilders.async(this, null, SuspendTaskLambda(notifications, this@NotificationWorker, null, 24), 1).await()
        NotificationDispatcher(applicationContext, fresh).dispatch(this)
        // Users are handled one at a time and no status filter is applied here. An exception from
        // one user's job ends the loop for the users after it.
        for (user in database.userDao().getAll()) {
            NotificationCheckJob(this@NotificationWorker, user, 0)(this)
        }
        Result.success()
    }

    fun fetchNotifications(user: User) {
        val reservations = TicketService.fetchReservations(user)
        // The id is email.hashCode(), the same id ActualizacionDatosWorker uses for an inactive
        // account. One notice therefore replaces the other for the same email.
        if (reservations.isNotEmpty()) {
            TicketService.notify(applicationContext, user.email.hashCode(), "Tienes una nueva reserva", user.email)
        }
    }

    companion object {
        @JvmStatic
        fun fetchReservations(worker: NotificationWorker, user: User) = worker.fetchNotifications(user)
    }
}
