package unnamed

import cu.ticket.reminder.models.User
import cu.ticket.reminder.workers.ActualizacionDatosWorker

/**
 * Runs a [DataSyncTask] check for [user] and, when it reports success, continues on [worker]
 * after a short pause; [mode] selects the check and the follow-up step.
 */
class DataSyncCoroutine(
    val worker: ActualizacionDatosWorker,
    val user: User,
    val mode: Int
) : suspend (CoroutineScopeHolder) -> Unit {

    override suspend fun invoke(scope: CoroutineScopeHolder) {
        // Any mode other than 0 takes the second branch.
        when (mode) {
            0 -> {
                val ready = CoroutineLauncher.launch(
                    jobContext = scope,
                    task = DataSyncTask(worker, user, 1)
                ).await() as Boolean
                if (ready) {
                    // Blocks the current thread for one second rather than suspending.
                    Thread.sleep(1000L)
                    worker.fetchNotifications(user)
                }
            }
            else -> {
                val ready = CoroutineLauncher.launch(
                    jobContext = scope,
                    task = DataSyncTask(worker, user, 2)
                ).await() as Boolean
                // A failed check ends the work without updating user data.
                if (!ready) {
                    return
                }
                Thread.sleep(1000L)
                ActualizacionDatosWorker.updateUserData(worker, user)
            }
        }
    }
}
