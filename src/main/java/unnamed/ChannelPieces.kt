@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import java.util.concurrent.CancellationException

// kotlinx-coroutines' producer coroutine pieces under the names ChannelJob (ProducerCoroutine)
// uses: the channel coroutine base on the real AbstractCoroutine, and the channel it wraps (a real
// kotlinx Channel).

/** The context a producer runs in. */
interface JobContext : CoroutineContext

/** The continuation of a suspended receive. */
interface ReceiveHandle : Continuation<Any?>

/** The continuation of a suspended send. */
interface SuspendHandle : Continuation<Any?>

/** A select clause being registered: it takes the value selected at once. */
interface SelectSlot {
    fun selectInRegistrationPhase(result: Any?)
}

/** A producer's scope (ProducerScope). */
interface ProducerHandle

/** The sending side of a channel (SendChannel). */
interface SendPort

/** A job's cancellation (kotlinx JobCancellationException). */
class CancellationError(message: String, cause: Throwable?, @JvmField val job: Job?) : CancellationException(message) {
    init {
        if (cause != null) initCause(cause)
    }
}

/** The channel of a producer: a kotlinx Channel. */
class ChannelImpl(@JvmField val channel: Channel<Any?>) {
    fun closeOrCancel(cause: Throwable?, cancel: Boolean): Boolean =
        if (cancel) {
            channel.cancel(cause as? CancellationException)
            true
        } else {
            channel.close(cause)
        }

    fun close(cause: Throwable?): Boolean = channel.close(cause)

    /** The ChannelResult of an immediate receive. */
    fun tryReceive(): Any? = channel.tryReceive()

    /** An immediate send: a ChannelFailure when the channel does not take the element at once. */
    fun offer(element: Any?): Any? = if (channel.trySend(element).isSuccess) Unit else ChannelFailure()

    /** The ChannelResult of an immediate send. */
    fun trySend(element: Any?): Any? = channel.trySend(element)

    @Suppress("UNCHECKED_CAST")
    fun send(continuation: SuspendHandle, element: Any?): Any? =
        (suspend { channel.send(element) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

    fun invokeOnClose(handler: (Any?) -> Any?) = channel.invokeOnClose { handler.invoke(it) }

    companion object {
        @JvmStatic
        fun receive(channelImpl: ChannelImpl, cont: ReceiveHandle): Any? =
            (suspend { channelImpl.channel.receive() }).startCoroutineUninterceptedOrReturn(cont)

        /** Selects an element that is there at once. */
        @JvmStatic
        fun selectReceive(channelImpl: ChannelImpl, selectInstance: SelectSlot): Any? {
            val result = channelImpl.channel.tryReceive()
            if (result.isSuccess) selectInstance.selectInRegistrationPhase(result.getOrThrow())
            return Unit
        }
    }
}

/** The iterator over a producer's channel. */
class ChannelCursor(channelImpl: ChannelImpl) : ChannelIterator<Any?> by channelImpl.channel.iterator()
