package unnamed;

/*
 * The types ProducerBridge's members take and return.
 */

/** A two-argument block (an argument and a continuation, or an accumulator and an element). */
interface IntFunction1 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}

/** The dispatcher a bridge runs its producer on. */
interface Dispatcher {
}
