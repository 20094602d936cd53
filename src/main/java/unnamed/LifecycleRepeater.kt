/*
 * Runs a suspend block in step with a lifecycle: the work starts on one event and is cancelled on
 * the matching event. run returns at once if the lifecycle is already destroyed. Otherwise it
 * registers a RepeatingLifecycleListener and suspends on a cancellable continuation handed to that
 * listener. The job and listener are kept in Ref holders shared with the listener, so the finally
 * block can cancel the job and unregister the listener however the suspension ends.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

class LifecycleRepeater(
    private val lifecycle: LifecycleSource,
    private val state: LifecycleState,
    private val outerScope: CoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit
) {
    suspend fun run() {
        if (lifecycle.currentState == LifecycleState.DESTROYED) return
        // The listener stores the job it launches here, which lets the finally block reach it.
        val launchedJob = Ref.ObjectRef<Job?>()
        val listener = Ref.ObjectRef<LifecycleListener?>()
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                // Event that starts the work when the lifecycle reaches the given state
                val startEvent = when (state.ordinal) {
                    2 -> LifecycleEvent.ON_CREATE
                    3 -> LifecycleEvent.ON_START
                    4 -> LifecycleEvent.ON_RESUME
                    else -> null
                }
                // Event that cancels the work when the lifecycle drops below the given state
                val cancelEvent = when (state.ordinal) {
                    2 -> LifecycleEvent.ON_DESTROY
                    3 -> LifecycleEvent.ON_STOP
                    4 -> LifecycleEvent.ON_PAUSE
                    else -> null
                }
                // Each call to run gets its own Mutex.
                val repeatingListener = RepeatingLifecycleListener(
                    startEvent, launchedJob, outerScope, cancelEvent, cont, Mutex(), block
                )
                listener.element = repeatingListener
                lifecycle.addListener(repeatingListener)
            }
        } finally {
            // This also runs when the caller is cancelled, so any job still held is cancelled
            // before the listener is removed.
            launchedJob.element?.cancel(null)
            listener.element?.let { lifecycle.removeListener(it) }
        }
    }
}
