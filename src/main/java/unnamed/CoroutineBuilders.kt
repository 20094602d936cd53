package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The kotlinx-coroutines builders as the app's state machines call them: the block is a state machine
 * (a Function2 of the scope and a continuation), and a trailing mask says which arguments take their
 * defaults (bit 1: the context, bit 2: the start mode).
 */
object CoroutineBuilders {

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function2<Any?, Any?, Any?>, mask: Int): Job =
        scope.launch(contextOf(context, mask), if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!) { run(block) }

    @JvmStatic
    fun async(scope: CoroutineScope, context: CoroutineContext?, block: Function2<Any?, Any?, Any?>, mask: Int): Deferred<Any?> =
        scope.async(contextOf(context, mask)) { run(block) }

    @JvmStatic
    fun runBlocking(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? =
        kotlinx.coroutines.runBlocking(context) { run(block) }

    /** Runs block in context from inside a state machine: returns its value, or COROUTINE_SUSPENDED and resumes continuation later. */
    @JvmStatic
    fun withContext(context: CoroutineContext, block: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { kotlinx.coroutines.withContext(context) { run(block) } }).startCoroutineUninterceptedOrReturn(continuation)

    private fun contextOf(context: CoroutineContext?, mask: Int): CoroutineContext =
        if (mask and 1 != 0) EmptyCoroutineContext else context!!

    private suspend fun CoroutineScope.run(block: Function2<Any?, Any?, Any?>): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation -> block.invoke(this, continuation) }
}
