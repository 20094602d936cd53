package cu.ticket.reminder.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The notification worker: for each active account, alerts of the reservations the ticket service holds. */
class NotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        for (user in AppDatabase.getInstance(applicationContext).userDao().getAll()) {
            if (user.status && TicketService.refreshSession(applicationContext, user)) fetchNotifications(user)
        }
        Result.success()
    }

    fun fetchNotifications(user: User) {
        val reservations = TicketService.fetchReservations(user)
        if (reservations.isNotEmpty()) {
            TicketService.notify(applicationContext, user.email.hashCode(), "Tienes una nueva reserva", user.email)
        }
    }

    companion object {
        @JvmStatic
        fun fetchReservations(worker: NotificationWorker, user: User) = worker.fetchNotifications(user)
    }
}
