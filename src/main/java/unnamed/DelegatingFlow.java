package unnamed;

import kotlin.coroutines.Continuation;

public final class DelegatingFlow implements FlowSource {
    public final FlowTransform transform;
    public final FlowSource upstream;

    /**
     * Only transform is null-checked, so upstream may be null.
     */
    public DelegatingFlow(FlowTransform transform, FlowSource upstream) {

        transform.getClass();
        this.transform = transform;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(RequestBuilder collector, Continuation $completion) {

        // Collection is left entirely to transform, which receives both upstream and collector.
        return this.transform.apply(this.upstream, collector, $completion);
    }
}
