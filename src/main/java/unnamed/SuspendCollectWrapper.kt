package unnamed

internal class SuspendCollectWrapper(
    upstream: SharedEventFlowImpl,
    private val transform: CollectorAction,
) : SharedEventFlow {

    private val upstream: SharedEventFlow = upstream

    // Collecting a shared flow never completes normally
    override suspend fun collect(collector: EventCollector): Nothing {
        // Each emission goes through ActionCollector with transform before it reaches the
        // collector.
        upstream.collect(ActionCollector(collector, transform))
    }
}
