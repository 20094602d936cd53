package unnamed;

public final class EventBufferDelegate implements Restartable, EventSink, EventSource, LifecycleCallback, ClosableCallback {
    public final EventBuffer delegate;

    public EventBufferDelegate(EventBuffer eventBuffer) {
        this.delegate = eventBuffer;
    }

    @Override
    public final EventBuffer getDelegate() {
        return this.delegate;
    }

    @Override
    public final void consume(Event event) {
        this.delegate.add(event);
    }

    @Override
    public final void dispatch(Event event) {
        this.delegate.add(event);
    }

    @Override
    public final Restartable createEmpty() {
        return new EventBufferDelegate(new EventBuffer(0));
    }
}
