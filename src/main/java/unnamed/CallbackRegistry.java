package unnamed;

import java.util.ArrayList;

public final class CallbackRegistry {
    public final ArrayList callbacks;
    public final BoundedQueue handler;
    public final Object key;
    public final Owner store;

    /**
     * The lifecycle, owner and obj must all be non-null. The lifecycle is only checked, never
     * stored.
     */
    public CallbackRegistry(tl lifecycle, Owner owner, Object obj) {
        lifecycle.getClass();
        owner.getClass();
        obj.getClass();
        this.store = owner;
        this.key = obj;
        this.callbacks = new ArrayList<>();
        handler = new BoundedQueue(5);
    }

    /**
     * Entries are appended in call order, and duplicates are kept.
     */
    public final void addCallback(Callback callback, SuspendLambda block) {
        callback.getClass();
        CallbackEntry callbackEntry = new CallbackEntry(callback, block);
        this.callbacks.add(callbackEntry);
    }
}
