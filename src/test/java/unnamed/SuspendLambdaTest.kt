/*
 * Drives a hand-written coroutine state machine on SuspendLambda through CoroutineBuilders'
 * launch, async and runBlocking. Each Waiter suspends once in Delays.delay and, when resumed,
 * returns its text or throws it as an IllegalStateException. The tests check that both the value
 * and the failure reach the caller.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SuspendLambdaTest {

    /** A state machine on the base: waits once, then completes with text, or throws it when fail is set. */
    private class Waiter(val text: String, val fail: Boolean, completion: Continuation<Any?>?) :
        SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
        /**
         * The resume point: 0 before the delay and 1 after it, so the second entry into
         * invokeSuspend skips the delay.
         */
        var label = 0

        override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> = Waiter(text, fail, completion)

        @Suppress("UNCHECKED_CAST")
        override fun invoke(scope: Any?, completion: Any?): Any? =
            (create(completion as Continuation<Any?>, scope) as Waiter).invokeSuspend(Unit)

        override fun invokeSuspend(result: Any?): Any? {
            ResultUtils.throwOnFailure(result)
            if (label == 0) {
                label = 1
                // When delay suspends, the marker goes back to the caller and a later
                // invokeSuspend continues at label 1; when it finishes at once, the same call
                // falls through.
                if (Delays.delay(20L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            if (fail) throw IllegalStateException(text)
            return text
        }
    }

    @Test
    fun resumesAfterDelayAndCompletesWithItsValue() {
        val value = runBlocking {
            CoroutineBuilders.launch(this, null, null, Waiter("launched", false, null), 3).join()
            CoroutineBuilders.async(this, Dispatchers.Default, Waiter("done", false, null), 2).await()
        }
        assertEquals("done", value)
        assertEquals("again", CoroutineBuilders.runBlocking(EmptyCoroutineContext, Waiter("again", false, null)))
    }

    @Test
    fun failureReachesTheCaller() {
        val thrown = assertThrows(IllegalStateException::class.java) {
            CoroutineBuilders.runBlocking(EmptyCoroutineContext, Waiter("broken", true, null))
        }
        assertEquals("broken", thrown.message)
    }
}
