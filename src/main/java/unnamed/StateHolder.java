package unnamed;

/**
 * The enter/exit animations of a Snapshot (navigation options); -1 is none.
 */
public final class StateHolder {
    public int count = -1;
    public int depth = -1;
}
