package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument lambda (a format-builder block, a channel's close handler...). */
public interface Continuation2 extends Function1<Object, Object> {
}
