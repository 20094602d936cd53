package unnamed;

/** A holder of a DispatchTask whose result DispatchTask kind 13 returns. */
public final class TaskHolder {
    public final DispatchTask kind;

    public TaskHolder(DispatchTask kind) {
        this.kind = kind;
    }
}
