/*
 * Decides whether a failed flow should be retried, and waits before each retry for a time that
 * doubles with every retry.
 */
package unnamed

import kotlin.math.pow
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RetryBackoff(private val retryState: RetryCounter, private val source: RetrySource) {
    private var lastError: Throwable? = null

    suspend operator fun invoke(collector: FlowCollector<Any?>, error: Throwable, attempt: Long): Boolean {
        this@RetryBackoff.lastError = error
        val err = this@RetryBackoff.lastError

        // Retryable errors are retried with exponential backoff, three times at most.
        val isRetryable = err is RetryableException && attempt < 3

        if (isRetryable) {
            // Only a RetryableException with attempt below 3 is retried. The wait is 2 raised to
            // the shared retry count, so counts 1, 2 and 3 wait 2, 4 and 8 seconds.
            val attempts = ++this@RetryBackoff.retryState.count
            delay(2.0.pow(attempts.toDouble()).seconds)
            return true // retry
        }

        return false // don't retry
    }
}
