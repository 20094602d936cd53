package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/*
 * The coroutine-context pieces of the kotlinx copies ThrowableContextElement and TimeoutCoroutine:
 * a context view with fold/combine/get/without, and the scope coroutine a timeout runs in.
 */

/** A coroutine context: fold, combine (plus), get, without (minusKey). */
interface CoroutineContextHolder {
    /** An element of a context. */
    interface ContextElement {
    }

    Object fold(Object initial, IntFunction1 operation);

    CoroutineContextHolder combine(CoroutineContextHolder other);

    ContextElement get(BiFunction2 key);

    CoroutineContextHolder without(BiFunction2 key);
}

/** The key of a context element. */
interface BiFunction2 extends CoroutineContext.Key {
}

/** A Kotlin CoroutineContext seen as a CoroutineContextHolder. */
final class KotlinContextHolder implements CoroutineContextHolder {
    final CoroutineContext context;

    KotlinContextHolder(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public Object fold(Object initial, IntFunction1 operation) {
        return context.fold(initial, (Function2) operation);
    }

    @Override
    public CoroutineContextHolder combine(CoroutineContextHolder other) {
        return other instanceof KotlinContextHolder ? new KotlinContextHolder(context.plus(((KotlinContextHolder) other).context)) : this;
    }

    @Override
    public ContextElement get(BiFunction2 key) {
        Object element = context.get(key);
        return element instanceof ContextElement ? (ContextElement) element : null;
    }

    @Override
    public CoroutineContextHolder without(BiFunction2 key) {
        return new KotlinContextHolder(context.minusKey(key));
    }
}

/** A coroutine's name in its context (kotlinx CoroutineName). */
final class CoroutineName extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineContextHolder.ContextElement {
    static final BiFunction2 Key = new BiFunction2() {
    };

    final String name;

    CoroutineName(String name) {
        super(Key);
        this.name = name;
    }
}

final class DelaySupport {
    /** The context's Delay, or the default one (kotlinx's delay lookup). */
    static Object getDelay(CoroutineContextHolder context) {
        return kotlinx.coroutines.DelayKt.getDelay(((KotlinContextHolder) context).context);
    }
}

/** The scope a block runs in on behalf of its caller's continuation. */
abstract class ScopeCoroutine {
    final Continuation uCont;
    final CoroutineContextHolder context;

    ScopeCoroutine(Continuation uCont, CoroutineContext context) {
        this.uCont = uCont;
        this.context = new KotlinContextHolder(context);
    }

    public String nameString() {
        return getClass().getSimpleName();
    }

    /** Ends the scope: its caller resumes with cause. */
    final void cancelCoroutine(Throwable cause) {
        uCont.resumeWith(ResultKt.createFailure(cause));
    }
}

/** Thrown when a timeout's time runs out (kotlinx TimeoutCancellationException). */
final class TimeoutCancellationException extends java.util.concurrent.CancellationException {
    final transient Object coroutine;

    TimeoutCancellationException(String message, Object coroutine) {
        super(message);
        this.coroutine = coroutine;
    }
}
