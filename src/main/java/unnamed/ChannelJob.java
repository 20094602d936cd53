/*
 * Coroutine job that owns a ChannelImpl and serves as both its producer handle and send port.
 * Every send, receive, poll, select, iterator and close-handler call is forwarded to that channel.
 * The cancellation and failure paths close or cancel the channel before acting on the coroutine.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.concurrent.CancellationException;

public final class ChannelJob extends CoroutineBase implements ProducerHandle, SendPort {
    /**
     * Shared by every forwarding method; set once in the constructor and never replaced.
     */
    public final ChannelImpl channel;

    public ChannelJob(JobContext context, ChannelImpl channel) {
        super(context, true);
        this.channel = channel;
    }

    @Override
    public final boolean closeWith(Throwable th) {
        return this.channel.closeOrCancel(th, false);
    }

    @Override
    public final void cancelChannel(CancellationException cancellationException) {
        this.channel.closeOrCancel(cancellationException, true);
        cancelCoroutine(cancellationException);
    }

    @Override
    public final void cancelWith(CancellationException cancellationException) {
        // A second cancellation does nothing once the job is already cancelled, so the channel is
        // cancelled at most once through this path.
        if (isCancelled()) {
            return;
        }
        CancellationException cancellationException2 = cancellationException;
        if (cancellationException == null) {
            // A null cause is replaced by a new CancellationError built from
            // cancellationMessage(), with this job passed as its source.
            cancellationException2 = new CancellationError(cancellationMessage(), null, this);
        }
        cancelChannel(cancellationException2);
    }

    @Override
    public final void handleJobException(Throwable exception, boolean handled) {
        // The failure is first offered to the channel as a close cause. It goes to the context's
        // exception handler only when closeOrCancel returns false and the caller has not already
        // handled it.
        if (this.channel.closeOrCancel(exception, false) || handled) {
            return;
        }
        RequiredFieldChecks.handleException(context, exception);
    }

    @Override
    public final void onUndelivered(Object element) {
        // The cast throws ClassCastException for anything but Unit; the element is then dropped
        // and the channel is closed with a null cause.
        Unit unit = (Unit) element;
        this.channel.close(null);
    }

    @Override
    public final Object pollValue() {
        return this.channel.tryReceive();
    }

    @Override
    public final Object receiveValue(ReceiveHandle cont) {
        return ChannelImpl.receive(this.channel, cont);
    }

    @Override
    public final Object selectReceive(SelectSlot selectInstance) {
        return ChannelImpl.selectReceive(this.channel, selectInstance);
    }

    @Override
    public final Object sendValue(SuspendHandle continuation, Object element) {
        return this.channel.send(continuation, element);
    }

    @Override
    public final Object trySend(Object element) {
        return this.channel.trySend(element);
    }

    @Override
    public final void invokeOnClose(Function1<Object, Object> handler) {
        this.channel.invokeOnClose(handler);
    }

    @Override
    public final ChannelCursor iterator() {
        this.channel.getClass();
        return new ChannelCursor(this.channel);
    }
}
