package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that runs [transform] once on a guarded wrapper of [upstream]
 * and passes every emitted value straight through to [upstream].
 */
class StartActionCollector(
    val upstream: FlowCollector<Any?>,
    val transform: CollectorTransform
) : FlowCollector<Any?> {

    /**
     * Runs this collector's start action, then the wrapped collector's if it is of the same kind,
     * so each collector in a chain runs its own once.
     */
    suspend fun runStartAction() {
        val scope = CollectorScope(upstream, coroutineContext)
        try {
            transform.run(scope)
        } finally {
            // The guarded scope is disposed even when transform throws.
            scope.dispose()
        }
        // A wrapped collector of the same kind runs its own start action as well
        if (upstream is StartActionCollector) {
            upstream.runStartAction()
        }
    }

    override suspend fun emit(value: Any?) = upstream.emit(value)
}
