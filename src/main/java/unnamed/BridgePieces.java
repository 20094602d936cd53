package unnamed;

/*
 * The types ProducerBridge's members take and return.
 */

/** A block over an int argument, run as a suspend call. */
interface IntFunction1 {
    Object invoke(int value, Object continuation);
}

/** The dispatcher a bridge runs its producer on. */
interface Dispatcher {
}
