/*
 * Pairs a coroutine context holder with a throwable. fold, get, combine and without each forward
 * unchanged to the delegate, so the wrapper answers exactly as the delegate would.
 */
package unnamed;

public final class ThrowableContextElement implements CoroutineContextHolder {
    public final CoroutineContextHolder delegate;
    public final Throwable cause;

    public ThrowableContextElement(CoroutineContextHolder coroutineContextHolder, Throwable cause) {
        this.delegate = coroutineContextHolder;
        this.cause = cause;
    }

    @Override // unnamed.CoroutineContextHolder
    public final Object fold(Object initial, IntFunction1 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override // unnamed.CoroutineContextHolder
    public final CoroutineContextHolder combine(CoroutineContextHolder coroutineContextHolder) {
        // The delegate's combined result is returned as is, so neither the wrapper nor its cause
        // carries into it.
        return this.delegate.combine(coroutineContextHolder);
    }

    @Override // unnamed.CoroutineContextHolder
    public final ContextElement get(BiFunction2 key) {
        return this.delegate.get(key);
    }

    @Override // unnamed.CoroutineContextHolder
    public final CoroutineContextHolder without(BiFunction2 key) {
        return this.delegate.without(key);
    }
}
