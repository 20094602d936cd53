package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

// Obfuscated kotlinx-coroutines / datastore / lifecycle names of LicenseSyncTask's library kinds
// (1, 2, 5, 11, 12) and of its import kind (3): each onto the real class or function it stands for.

final class bg {
}

/** A collected element (kind 4): e is the element kept. */
final class ElementHolder {
    public bg e;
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

final class ok0 {
    public static final CoroutineStart UNDISPATCHED = CoroutineStart.UNDISPATCHED;

    private ok0() {
    }
}

final class rp1 {
    public static final CoroutineScope q = GlobalScope.INSTANCE;

    private rp1() {
    }
}

final class hy2 {
}

/** A ViewModel's scope (viewModelScope). */
final class ib0 implements CoroutineScope {
    private final CoroutineScope scope;

    ib0(CoroutineScope scope) {
        this.scope = scope;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}

final class l35 {
    private l35() {
    }

    public static ib0 a(ViewModel viewModel) {
        return new ib0(ViewModelKt.getViewModelScope(viewModel));
    }
}

/** Dispatchers.Default. */
final class eu0 {
    public final CoroutineDispatcher dispatcher;

    eu0(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}

final class s11 {
    public static final eu0 a = new eu0(Dispatchers.getDefault());

    private s11() {
    }
}

/** StringsKt.contains. */
final class lh4 {
    private lh4() {
    }

    public static boolean G0(String text, String other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}

/** The notification dialog of LicenseSyncTask kind 10: its notification DAO (lazily opened) and dismiss (T). */
class NotificationDialog extends androidx.fragment.app.DialogFragment {
    public LazyValue notificationRepository;

    public void T() {
        dismiss();
    }
}
