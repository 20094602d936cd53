package unnamed

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

interface AsyncCloseable : CoroutineScope, Closeable {

    fun getEmptySet(): Set<Any?> = emptySet()

    /**
     * Runs [call] on this scope within a job that is a child of the call's job and
     * is tied to the calling coroutine's job.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun executeInCallContext(call: CallRequest): Any? {
        // As a child of the call's job, callJob is cancelled whenever the call is.
        val callJob = Job(call.job as Job)
        val callContext = coroutineContext + callJob + CallContextDefaults.element
        val callerJob = kotlin.coroutines.coroutineContext[Job]
        if (callerJob != null) {
            // onCancelling propagates the caller's cancellation as soon as it starts.
            // invokeImmediately covers a caller that is already cancelled.
            val handle = callerJob.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { cause ->
                if (cause != null) callJob.cancel()
            }
            // Releases the handler once callJob finishes, so the caller's job stops referencing
            // it.
            callJob.invokeOnCompletion { handle.dispose() }
        }
        return async(callContext + CallContextElement(callContext)) {
            call.execute(this@AsyncCloseable)
        }.await()
    }
}
