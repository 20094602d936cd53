/*
 * Checks a single alarm of a single account on demand. It finds the user whose email matches input
 * "userId" and the alarm whose id_sala_espera matches input "alarmId", then refreshes that user's
 * session. Next it runs TicketService.checkAlarms on that alarm alone. The output "notified" is
 * true when its threshold was reached.
 */
package cu.ticket.reminder.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import cu.ticket.reminder.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The task worker: checks one alarm (input userId, alarmId) of one account now; outputs whether it notified. */
class TaskWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Set by doWork and also exposed as a public field, besides being part of the output data.
     */
    @JvmField
    var notified = false

    val appContext: Context
        get() = applicationContext

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val database = AppDatabase.getInstance(applicationContext)
        val user = database.userDao().getAll().firstOrNull { it.email == inputData.getString("userId") }
        // "alarmId" defaults to -1 when absent. The whole alarm table is searched, not just the
        // alarms of the chosen user.
        val alarm = database.alarmDao().getAll().firstOrNull { it.id_sala_espera == inputData.getInt("alarmId", -1) }
        // A missing user, a missing alarm or a refused refresh ends in failure. A user without a
        // refresh token also counts as a refused refresh.
        if (user == null || alarm == null || !TicketService.refreshSession(applicationContext, user)) return@withContext Result.failure()
        notified = TicketService.checkAlarms(applicationContext, user, listOf(alarm)).isNotEmpty()
        Result.success(workDataOf("notified" to notified))
    }
}
