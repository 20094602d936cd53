/*
 * Wraps an upstream collector and applies one of three behaviours, chosen by caseId, around the
 * shared state holder. It drops repeated values, disables a plan once state is set, or stores an
 * error thrown downstream before rethrowing it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class StateCollector : FlowCollector<Any?> {
    val caseId: Int
    val state: UserState
    val upstream: FlowCollector<Any?>

    constructor(source: DistinctFlow, state: UserState, upstream: FlowCollector<Any?>) {
        this.caseId = 0
        this.state = state
        this.upstream = upstream
    }

    constructor(upstream: FlowCollector<Any?>, state: UserState, caseId: Int) {
        this.caseId = caseId
        this.upstream = upstream
        this.state = state
    }

    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                // Only pass on values that differ from the previous one
                val firstValue = state.value
                // NullSymbol.NULL marks that nothing has been emitted yet, so the first value
                // always passes; after A is emitted, a second equal A is dropped and a following B
                // passes.
                if (firstValue !== NullSymbol.NULL && firstValue == value) {
                    return
                }
                state.value = value
                upstream.emit(value)
            }
            1 -> {
                val plan = value as PlanHolder?
                if (state.value != null) {
                    // A non-null state turns each incoming plan into a copy with enabled set to
                    // false.
                    upstream.emit(plan!!.toBuilder().apply { enabled = false }.build())
                } else {
                    upstream.emit(plan)
                }
            }
            else -> {
                try {
                    upstream.emit(value)
                } catch (e: Throwable) {
                    // The error is kept in state and then rethrown unchanged.
                    state.value = e
                    throw e
                }
            }
        }
    }
}
