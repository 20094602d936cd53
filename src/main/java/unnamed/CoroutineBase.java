/*
 * Routes the lifecycle hooks of kotlinx's AbstractCoroutine to abstract channel operations a
 * subclass supplies: a cancellation or failure goes to handleJobException, a completed value to
 * onUndelivered, an outside cancel to cancelWith, and an internal cancellation to cancelChannel.
 * The remaining abstract members are the channel's send, receive, select, close and iteration
 * operations, which a subclass implements over its own channel.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.AbstractCoroutine;

/**
 * kotlinx ChannelCoroutine: a coroutine (the real AbstractCoroutine) that owns a channel; the
 * channel operations are its subclass's.
 */
public abstract class CoroutineBase extends AbstractCoroutine<Object> {
    protected final CoroutineContext context;

    /**
     * The true argument attaches this coroutine to the parent job found in context; active false
     * creates it not yet started.
     */
    protected CoroutineBase(CoroutineContext context, boolean active) {
        super(context, true, active);
        this.context = context;
    }

    public abstract boolean closeWith(Throwable th);

    public abstract void cancelChannel(CancellationException cancellationException);

    public abstract void cancelWith(CancellationException cancellationException);

    public abstract void handleJobException(Throwable exception, boolean handled);

    public abstract void onUndelivered(Object element);

    public abstract Object pollValue();

    public abstract Object receiveValue(ReceiveHandle cont);

    public abstract Object selectReceive(SelectSlot selectInstance);

    public abstract Object sendValue(SuspendHandle continuation, Object element);

    public abstract Object trySend(Object element);

    public abstract void invokeOnClose(Function1<Object, Object> handler);

    public abstract ChannelCursor iterator();

    @Override
    protected final void onCancelled(Throwable cause, boolean handled) {
        handleJobException(cause, handled);
    }

    @Override
    protected final void onCompleted(Object value) {
        onUndelivered(value);
    }

    @Override
    public final void cancel(CancellationException cause) {
        cancelWith(cause);
    }

    @Override
    public final void cancelInternal(Throwable cause) {
        // A cause that is not a CancellationException is wrapped, keeping its message and the
        // original as its cause, so cancelChannel gets a CancellationException in both cases.
        CancellationException exception;
        if (cause instanceof CancellationException) {
            exception = (CancellationException) cause;
        } else {
            exception = new CancellationException(cause.getMessage());
            exception.initCause(cause);
        }
        cancelChannel(exception);
    }

    /**
     * Makes AbstractCoroutine's protected cancellationExceptionMessage callable from outside its
     * class hierarchy.
     */
    public final String cancellationMessage() {
        return cancellationExceptionMessage();
    }
}
