package unnamed

import android.net.Uri
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

// Guava's Futures operations (immediate, failed, getDone, transform, transformAsync, catching,
// nonCancellationPropagating) over androidx.concurrent's ResolvableFuture, and the future chains of
// DelegatingHolder.call and DelegatingHolder2.call/get. The steps of a chain call back into the
// object that built them. Nothing in the app runs through them.

typealias BaseFuture = ListenableFuture<Any?>
typealias ImmediateFuture = ListenableFuture<Any?>
typealias TaskExecutor = Executor

/** One step of a future chain: takes the input's value, gives the next value (or future, for transformAsync). */
fun interface FutureFunction {
    fun apply(input: Any?): Any?
}

object FutureOps {
    fun immediate(value: Any?): ImmediateFuture = ResolvableFuture.create<Any?>().also { it.set(value) }

    fun failed(e: Throwable): BaseFuture = ResolvableFuture.create<Any?>().also { it.setException(e) }

    /** The value of a future that is done; throws ExecutionException if it failed. */
    fun getDone(future: ListenableFuture<*>): Any? {
        check(future.isDone) { "Future was expected to be done: $future" }
        return future.get()
    }

    private fun whenDone(input: ListenableFuture<*>, executor: Executor, out: ResolvableFuture<Any?>, onValue: (Any?) -> Unit, onFailure: (Throwable) -> Unit) {
        input.addListener({
            val value = try {
                getDone(input)
            } catch (e: ExecutionException) {
                runCatching { onFailure(e.cause ?: e) }.onFailure { out.setException(it) }
                return@addListener
            } catch (e: Throwable) {
                out.setException(e)
                return@addListener
            }
            runCatching { onValue(value) }.onFailure { out.setException(it) }
        }, executor)
    }

    fun transform(input: ListenableFuture<*>, function: FutureFunction, executor: Executor): BaseFuture {
        val out = ResolvableFuture.create<Any?>()
        whenDone(input, executor, out, { out.set(function.apply(it)) }, { out.setException(it) })
        return out
    }

    fun transformAsync(input: ListenableFuture<*>, function: FutureFunction, executor: Executor): BaseFuture {
        val out = ResolvableFuture.create<Any?>()
        whenDone(input, executor, out, { out.setFuture(function.apply(it) as ListenableFuture<Any?>) }, { out.setException(it) })
        return out
    }

    fun catching(input: ListenableFuture<*>, type: Class<out Throwable>, fallback: FutureFunction, executor: Executor): BaseFuture {
        val out = ResolvableFuture.create<Any?>()
        whenDone(input, executor, out, { out.set(it) }, { if (type.isInstance(it)) out.set(fallback.apply(it)) else out.setException(it) })
        return out
    }

    /** Follows the input; cancelling the result leaves the input running. */
    fun nonCancellationPropagating(input: ListenableFuture<*>): BaseFuture {
        val out = ResolvableFuture.create<Any?>()
        whenDone(input, DirectExecutor.INSTANCE, out, { out.set(it) }, { out.setException(it) })
        return out
    }
}

typealias FutureUtils = FutureOps

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

/** A future that takes the input's value, or the fallback's value when the input failed with the given type. */
class CatchingFuture(private val input: ListenableFuture<*>, private val type: Class<out Throwable>, private val fallback: FutureFunction) :
    AbstractResolvableFuture<Any?>(), Runnable {
    override fun run() {
        try {
            set(FutureOps.getDone(input))
        } catch (e: ExecutionException) {
            val cause = e.cause ?: e
            try {
                if (type.isInstance(cause)) set(fallback.apply(cause)) else setException(cause)
            } catch (t: Throwable) {
                setException(t)
            }
        }
    }

    fun fail(e: Throwable) {
        setException(e)
    }
}

object ExecutorUtils {
    /** Runs on the executor; a rejected task fails the future instead. */
    fun propagatingExecutor(executor: Executor, future: CatchingFuture): Executor = Executor { command ->
        try {
            executor.execute(command)
        } catch (e: RejectedExecutionException) {
            future.fail(e)
        }
    }
}

/** The span that is current on this thread; none is kept here. */
object Tracing {
    fun current(): Any? = null
}

typealias TraceContexts = Tracing

/** Runs its step under the span it was made with. */
class TracedFunction(@JvmField val span: Any?, @JvmField val kind: Int, @JvmField val step: FutureFunction) : FutureFunction {
    override fun apply(input: Any?): Any? = step.apply(input)
}

/** Reads a URI with a recovery step for read failures. */
abstract class UriReadTask {
    abstract val executor: Executor
    abstract val uriFuture: ListenableFuture<*>
    abstract val recovery: OptionalValue

    @Throws(IOException::class)
    abstract fun readUri(uri: Uri): Any?

    abstract fun readStep(step: Int, input: Any?): Any?
}

class ReadStep(@JvmField val task: UriReadTask, @JvmField val step: Int) : FutureFunction {
    override fun apply(input: Any?): Any? = task.readStep(step, input)
}

interface RecoveryHandler {
    val fallback: Any?
}

/** A read failure that the recovery step may replace. */
class RecoverableCause(message: String?) : IOException(message)

/** A read failure that fails the read as it is. */
class PassThroughException(message: String?) : IOException(message)

/** When the recovery fails too, the original read failure stands. */
class FailureMapper(@JvmField val kind: Int, @JvmField val original: IOException) : FutureFunction {
    override fun apply(input: Any?): Any? = throw original
}

/** A chain that starts from its input future. */
abstract class PendingChain {
    abstract val executor: Executor
    abstract val input: ListenableFuture<*>

    abstract fun step(step: Int, input: Any?): Any?
}

class ChainStep(@JvmField val chain: PendingChain, @JvmField val step: Int) : FutureFunction {
    override fun apply(input: Any?): Any? = chain.step(step, input)
}

/** No fallback for a failed request: the failure stands. */
enum class FallbackFunction : FutureFunction {
    INSTANCE;

    override fun apply(input: Any?): Any? = throw input as Throwable
}

class TokenResultFunction(@JvmField val step: Int, @JvmField val fetcher: TokenFetcher) : FutureFunction {
    override fun apply(input: Any?): Any? = fetcher.onResult(step, input)
}

/** Surfaces the result of the finished future. */
class CompletionListener(@JvmField val kind: Int, @JvmField val future: ListenableFuture<*>) : Runnable {
    override fun run() {
        FutureOps.getDone(future)
    }
}
