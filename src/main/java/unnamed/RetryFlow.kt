/*
 * Wraps a FlowCollector, and the constructor argument order fixes its behaviour. With (predicate,
 * upstream) it forwards values only while predicate returns true. With (upstream, predicate) it
 * runs predicate as an action on each value and forwards every value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class RetryFlow : FlowCollector<Any?> {
    /**
     * Mode is 0 for the predicate-first constructor and 1 for the upstream-first one.
     */
    @JvmField val mode: Int
    @JvmField val predicate: suspend (Any?) -> Any?
    @JvmField val upstream: FlowCollector<Any?>

    constructor(upstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Any?) {
        mode = 1
        this.upstream = upstream
        this.predicate = predicate
    }

    constructor(predicate: suspend (Any?) -> Any?, upstream: FlowCollector<Any?>) {
        mode = 0
        this.predicate = predicate
        this.upstream = upstream
    }

    override suspend fun emit(collector: Any?) {
        when (mode) {
            0 -> {
                // Forward only while the predicate holds, otherwise abort collection
                if (!(predicate(collector) as Boolean)) {
                    // Throwing, instead of skipping the value, ends collection at the first
                    // rejected value; the exception carries this collector.
                    throw CollectionAbortedException(this)
                }
                upstream.collect(collector)
            }
            else -> {
                // Run the action, then forward the value unchanged
                predicate(collector)
                upstream.collect(collector)
            }
        }
    }
}
