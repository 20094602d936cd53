package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.DisposableHandle;

// The helper types of LicenseSyncTask's kinds 4, 5, 10 and 11.

/** A collected element (kind 4): the element kept. */
final class ElementHolder {
    public Object element;
}

/** The thread state of a block run interruptibly (kind 5): its completion handle and its state field. */
final class ThreadState {
    public volatile int state;
    public DisposableHandle cancelHandle;
    public static final AtomicIntegerFieldUpdater<ThreadState> stateUpdater = AtomicIntegerFieldUpdater.newUpdater(ThreadState.class, "state");

    public static void invalidState(int state) {
        throw new IllegalStateException("Illegal state " + state);
    }

    public void dispose() {
        if (cancelHandle != null) {
            cancelHandle.dispose();
        }
    }
}

/** Completes the deferred with the block's result (kind 23 of the merged lambdas). */
final class CompleteDeferredBlock implements Function2 {
    public final CompletableDeferred deferred;
    public final Function2 block;
    public final Continuation completion;
    public final int kind;

    CompleteDeferredBlock(CompletableDeferred deferred, Function2 block, Continuation completion, int kind) {
        this.deferred = deferred;
        this.block = block;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Object value = block.invoke(scope, continuation);
        deferred.complete(value);
        return value;
    }
}

/** The notification dialog of LicenseSyncTask kind 10: its notification DAO (lazily opened). */
class NotificationDialog extends androidx.fragment.app.DialogFragment {
    public LazyValue notificationRepository;
}
