package unnamed;

public final class DeferredRunnable implements Runnable {
    public final ReportContext owner;

    public final long timestamp;

    public final String key;

    public DeferredRunnable(ReportContext owner, long timestamp, String key) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.key = key;
    }

    @Override
    public final void run() {
        var holder = owner.controller;
        var task = holder.activeTask;
        if (task == null || !task.stopped.get()) {
            ((EventSink) holder.dispatcher.sink).record(key, timestamp);
        }
    }
}
