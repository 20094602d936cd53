/*
 * Collects the wrapped flow through an AppsEventCollector that wraps the caller's collector; label
 * picks how the stored arguments are cast.
 */
package unnamed

internal class DelegatingSuspendBlock(
    private val flow: EventFlow,
    private val transform: Any,
    private val source: Any,
    private val key: Any,
    private val label: Int,
) : EventFlow {

    override suspend fun collect(collector: EventCollector) {
        // Only label 0 collects the flow directly; every other value casts flow to
        // EventFlowOperator.
        when (label) {
            0 -> flow.collect(AppsEventCollector(collector, transform as EventQuery, source as EventMapper, key as String, 0))
            else -> (flow as EventFlowOperator).collect(AppsEventCollector(collector, transform as EventStore, source as EventFilter, key as EventScope, 3))
        }
    }
}
