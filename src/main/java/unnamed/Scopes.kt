package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.newCoroutineContext
import java.util.concurrent.CancellationException

/** Coroutine scopes of kotlinx-coroutines: made from a context, and cancelled. The holders below name its dispatchers and helpers. */
object Scopes {
    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun combine(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second

    @JvmStatic
    fun cancel(scope: CoroutineScope, cause: CancellationException?) = scope.cancel(cause)
}

/** kotlinx Dispatchers.Default. */
object DispatcherProvider {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val BACKGROUND: CoroutineDispatcher = Dispatchers.Default
}

/** kotlinx Dispatchers.IO. */
object SharedDispatcher {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}

/** kotlinx Dispatchers.IO. */
object IoHolder {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}

/** kotlinx Dispatchers.IO. */
object IoDispatcher {
    @JvmField
    val INSTANCE: CoroutineDispatcher = Dispatchers.IO
}

/** kotlinx Dispatchers.IO. */
object AppDispatchers {
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO
}

/** kotlinx Dispatchers.IO. */
object BackgroundPool {
    @JvmField
    val instance: CoroutineDispatcher = Dispatchers.IO
}

/** kotlinx Dispatchers.Main. */
object MainDispatcherHolder {
    @JvmStatic
    val dispatcher: CoroutineDispatcher
        get() = Dispatchers.Main
}

/** kotlinx Dispatchers.Main. */
object MainDispatchers {
    @JvmStatic
    val MAIN: CoroutineDispatcher
        get() = Dispatchers.Main
}

/** The empty coroutine context of the standard library. */
object EmptyContext {
    @JvmField
    val INSTANCE: CoroutineContext = EmptyCoroutineContext

    @JvmField
    val instance: CoroutineContext = EmptyCoroutineContext
}

/** Contexts and cancellation causes of kotlinx-coroutines. */
object CoroutineHelpers {
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun newContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext = scope.newCoroutineContext(context)

    @JvmStatic
    fun cancellationException(message: String?, cause: Throwable?): CancellationException = kotlinx.coroutines.CancellationException(message, cause)
}

/** kotlinx delay: from a suspend function, or from a state machine with its continuation (returns COROUTINE_SUSPENDED until resumed). */
object Delays {
    @JvmName("delaySuspending")
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    @JvmStatic
    fun delay(timeMillis: Long, continuation: Continuation<Any?>): Any? =
        (suspend { kotlinx.coroutines.delay(timeMillis) }).startCoroutineUninterceptedOrReturn(continuation)
}
