package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class CompletedExceptionally {

    /**
     * Holds 1 when the failure is marked handled and 0 otherwise; it is volatile so that
     * HANDLED_UPDATER can change it atomically by field name.
     */
    private volatile int _handled$volatile;
    public final Throwable cause;
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER = (AtomicIntegerFieldUpdater) AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled$volatile");

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        // Renders as the runtime class's simple name with the cause in square brackets.
        return getClass().getSimpleName() + '[' + cause + ']';
    }

}
