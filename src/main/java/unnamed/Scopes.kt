package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

/** Coroutine scopes of kotlinx-coroutines: made from a context, and cancelled. */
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
