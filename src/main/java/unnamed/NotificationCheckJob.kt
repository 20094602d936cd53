/*
 * Runs one notification check for a user. A taskType of 0 awaits kind 0 of
 * NotificationConditionCheck and, if it yields true, fetches notifications. Any other taskType
 * uses kind 1 and fetches reservations instead.
 */
package unnamed

import cu.ticket.reminder.models.User
import cu.ticket.reminder.workers.NotificationWorker

class NotificationCheckJob(
    val worker: NotificationWorker,
    val user: User,
    val taskType: Int
) {
    suspend operator fun invoke(coroutineScope: CoroutineScopeHolder) {
        if (taskType == 0) {
            val deferred = CoroutineLauncher.async(
                coroutineScope,
                null,
                NotificationConditionCheck(worker, user, null, 0),
                3
            )
            if (deferred.await() as Boolean) {
                // Blocks the current thread for one second, rather than suspending, before
                // fetching.
                Thread.sleep(1000L)
                worker.fetchNotifications(user)
            }
        } else {
            val deferred = CoroutineLauncher.async(
                coroutineScope,
                null,
                NotificationConditionCheck(worker, user, null, 1),
                3
            )
            if (deferred.await() as Boolean) {
                Thread.sleep(1000L)
                NotificationWorker.fetchReservations(worker, user)
            }
        }
    }
}
