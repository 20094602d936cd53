package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

// The Kotlin standard library and kotlinx-coroutines pieces that CoroutineBranches names: the
// state machines call suspend functions with their own continuation and get back a value or
// COROUTINE_SUSPENDED.

/** Runs a compiled suspend block (a Function2 of its receiver and a continuation) from a suspend function. */
internal suspend fun Function2<Any?, Any?, Any?>.runBlock(receiver: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation -> invoke(receiver, continuation) }

/** FlowCollector.emit from a state machine. */
fun FlowCollector<Any?>.emit(value: Any?, continuation: Continuation<Any?>): Any? =
    (suspend { emit(value) }).startCoroutineUninterceptedOrReturn(continuation)

/** SendChannel.send from a state machine (the continuation comes first, as the compiled call passes it). */
fun SendChannel<Any?>.send(continuation: Continuation<Any?>, value: Any?): Any? =
    (suspend { send(value) }).startCoroutineUninterceptedOrReturn(continuation)

/** async / newCoroutineContext for a scope typed nullable by the state machine (it is always set). */
fun CoroutineBuilders.async(scope: CoroutineScope?, context: CoroutineContext?, block: Function2<Any?, Any?, Any?>, mask: Int): Deferred<Any?> =
    CoroutineBuilders.async(scope!!, context, block, mask)

fun CoroutineHelpers.newContext(scope: CoroutineScope?, context: CoroutineContext): CoroutineContext =
    CoroutineHelpers.newContext(scope!!, context)

/** MutableLiveData's setter under the name the state machines use. */
fun <T> MutableLiveData<T>.update(value: T) {
    this.value = value
}

/** kotlinx delay from a state machine. */
object SuspendUtils {
    @JvmStatic
    fun delayMillis(timeMillis: Long, continuation: Continuation<Any?>): Any? =
        (suspend { delay(timeMillis) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun delayDuration(duration: Duration, continuation: Continuation<Any?>): Any? =
        (suspend { delay(duration) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun copyTo(channel: ReadChannel, output: ByteOutput, limit: Long, continuation: Continuation<Any?>): Any? =
        channel.copyTo(output, limit, continuation)
}

typealias TimeUnitKind = DurationUnit

/** Durations, list builders and listOf. */
object ListHelpers {
    @JvmStatic
    fun intToDuration(value: Int, unit: DurationUnit): Duration = value.toDuration(unit)

    @JvmStatic
    fun longToDuration(value: Long, unit: DurationUnit): Duration = value.toDuration(unit)

    @JvmStatic
    fun newListBuilder(): MutableList<Any?> = ArrayList()

    @JvmStatic
    fun buildList(builder: MutableList<Any?>): List<Any?> = builder.toList()

    @JvmStatic
    fun listOf(element: Any?): List<Any?> = kotlin.collections.listOf(element)
}

object Lists {
    @JvmField
    val EMPTY: List<Any?> = emptyList()
}

object ListAccess {
    @JvmStatic
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)
}

object StringHelpers {
    @JvmStatic
    fun splitBy(text: String, delimiters: CharArray): List<String> = text.split(*delimiters)

    @JvmStatic
    fun trimmed(text: String): CharSequence = text.trim()

    /** indexOf(char, startIndex); mask marks the defaulted ignoreCase. */
    @JvmStatic
    fun indexOfChar(text: String, char: Char, startIndex: Int, mask: Int): Int = text.indexOf(char, startIndex)
}

object CollectionHelpers {
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default
}

object IteratorErrors {
    /** An iterator that was expected to be empty has an element. */
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): Throwable = IllegalStateException("Unexpected element: " + iterator.next())

    /** next() on an iterator with no element left. */
    @JvmStatic
    fun noSuchElement(): Nothing = throw NoSuchElementException()
}

/** A failed raw kotlin Result carrying exception (the form invokeSuspend receives). */
fun ResultFailure(exception: Throwable): Any = ResultUtils.failure(exception)

typealias RefBoolean = Ref.BooleanRef
typealias FailedCompletion = CompletedExceptionally

typealias CompletableJob = CompletableDeferred<Any?>
typealias CancellableJob = Job
typealias JobHandle = Job

/** Completes with a value, or exceptionally with a FailedCompletion's cause. */
fun CompletableDeferred<Any?>.completeWith(outcome: Any?): Boolean =
    if (outcome is CompletedExceptionally) completeExceptionally(outcome.cause) else complete(outcome)

object JobUtils {
    @JvmStatic
    fun cancel(job: Job, cause: java.util.concurrent.CancellationException?) = job.cancel(cause)
}

object ChannelUtils {
    /** ProducerScope.awaitClose from a state machine, with the block run on close. */
    @JvmStatic
    fun awaitClose(scope: ProducerScope<Any?>?, block: Function0<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { scope!!.awaitClose { block.invoke() } }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun completableJob(): CompletableDeferred<Any?> = CompletableDeferred()
}

/** The producer coroutine of a channel flow or callback flow: kotlinx ProducerScope. */
typealias ProducerCoroutine = ProducerScope<Any?>

/** A producer over channel in context: the block it is started with sends into the channel, which is closed when it ends. */
fun ProducerCoroutine(context: CoroutineContext, channel: Channel<Any?>): ChannelProducer = ChannelProducer(context, channel)

class ChannelProducer(override val coroutineContext: CoroutineContext, override val channel: Channel<Any?>) :
    ProducerScope<Any?>, SendChannel<Any?> by channel, ReceiveChannel<Any?> by channel {

    fun start(start: CoroutineStart, receiver: Any?, block: Function2<Any?, Any?, Any?>) {
        CoroutineScope(coroutineContext).launch(start = start) {
            try {
                block.runBlock(receiver)
                channel.close()
            } catch (e: Throwable) {
                channel.close(e)
                throw e
            }
        }
    }
}

typealias StartMode = CoroutineStart

/** Sends each collected value into the producer's channel. */
class ChannelCollector(private val scope: ProducerScope<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = scope.send(value)
}

/** A channel flow: its context, buffer capacity and overflow strategy, its upstream, and how it sends its values into a producer. */
interface ChannelFlowSource {
    val context: CoroutineContext
    val capacity: Int
    val overflow: BufferOverflow
    val upstream: Any?

    fun collectTo(channel: ProducerScope<Any?>?, continuation: Continuation<Any?>): Any?
}

/** A channel that takes messages without suspending: the answer is the value sent, a ChannelClosed or a ChannelFailed. */
interface BufferedChannel {
    fun trySend(element: Any?): Any?

    suspend fun receive(): Any?
}

class ChannelClosed(@JvmField val cause: Throwable?)

object ChannelFailed

class ClosedChannelError(kind: Int, message: String?) : IllegalStateException(message)

object FlowUtils {
    /** Channel(capacity, onBufferOverflow); mask marks the defaulted onUndeliveredElement. */
    @JvmStatic
    fun createChannel(capacity: Int, mask: Int, overflow: BufferOverflow): Channel<Any?> = Channel(capacity, overflow)

    @JvmStatic
    fun emitAll(sink: FlowCollector<Any?>?, flow: Flow<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { sink!!.emitAll(flow) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun first(flow: Flow<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { flow.first() }).startCoroutineUninterceptedOrReturn(continuation)
}

object GeneralUtils {
    @JvmStatic
    fun emitAllFromChannel(sink: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean, continuation: Continuation<Any?>): Any? =
        (suspend {
            if (consume) {
                sink.emitAll(channel)
            } else {
                for (element in channel) sink.emit(element)
            }
        }).startCoroutineUninterceptedOrReturn(continuation)

    /** androidx repeatOnLifecycle with a compiled block. */
    @JvmStatic
    fun repeatOnLifecycle(lifecycle: Lifecycle, state: Lifecycle.State, block: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { lifecycle.repeatOnLifecycle(state) { block.runBlock(this) } }).startCoroutineUninterceptedOrReturn(continuation)
}

/**
 * Flow operators over compiled blocks: kind 0 is upstream.onStart(block) (first = the block,
 * second = the upstream), kind 2 is upstream.dropWhile(predicate) (first = the upstream,
 * second = the predicate).
 */
class FlowOperator(private val first: Any?, private val kind: Int, private val second: Any?) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind == 0) {
            val block = first as Function2<Any?, Any?, Any?>
            (second as Flow<Any?>).onStart { block.runBlock(this) }.collect(collector)
        } else {
            val predicate = second as Function2<Any?, Any?, Any?>
            (first as Flow<Any?>).dropWhile { predicate.runBlock(it) as Boolean }.collect(collector)
        }
    }
}

/** upstream.takeWhile(predicate). */
class FlowTransform(private val upstream: Flow<Any?>, private val predicate: Function2<Any?, Any?, Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.takeWhile { predicate.runBlock(it) as Boolean }.collect(collector)
}

/** upstream.onCompletion(action): action gets the collector and the cause. */
class FlowWithCompletion(private val upstream: Flow<Any?>, private val action: Function3<Any?, Any?, Any?, Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.onCompletion { cause ->
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> action.invoke(this, cause, continuation) }
        }.collect(collector)
}

/** A transformWhile step: (sink, value, continuation) -> whether to go on. */
typealias ItemTransform = Function3<Any?, Any?, Any?, Any?>

/** The state of a transformWhile collection: its step and the downstream sink. */
class FlowCollectorWrapper(@JvmField val transform: ItemTransform, @JvmField val sink: FlowCollector<Any?>)

/** Runs the step for each value; a false answer aborts the upstream with an AbortFlowException owned by this collection. */
class CollectorLambda(private val arity: Int, private val collector: FlowCollectorWrapper) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val proceed = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            collector.transform.invoke(collector.sink, value, continuation)
        }
        if (proceed != true) throw AbortFlowException(collector)
    }
}

/** kotlinx's AbortFlowException: CollectionAbortedException, owned by the collection it ends. */
typealias AbortFlowException = CollectionAbortedException

/** A suspend supplier: its value, or COROUTINE_SUSPENDED. */
interface ValueSupplier {
    fun get(continuation: Continuation<Any?>): Any?
}

/** A callback taking one value. */
interface ResultSink {
    fun accept(value: Any?)
}

/** A close action run by awaitClose (kind 16: a DataStore file observer's removal). */
class ActionLambda(private val kind: Int, private val action: Function0<Any?>?) : Function0<Any?> {
    override fun invoke(): Any? = action!!.invoke()
}

/** What a callback flow undoes when it closes. */
fun interface CancelAction {
    fun cancel()
}

/** awaitClose's block: runs the cancel action. */
class CloseHandler(private val kind: Int, private val action: CancelAction) : Function0<Any?> {
    override fun invoke(): Any? {
        action.cancel()
        return UnitValue.INSTANCE
    }
}
