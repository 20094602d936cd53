package unnamed;

public abstract class WorkStates {
    /**
     * Shared marker constants. Both take 4 and differ only in their name.
     */
    public static final TaskMarker removedTask = new TaskMarker(4, "REMOVED_TASK");
    public static final TaskMarker closedEmpty = new TaskMarker(4, "CLOSED_EMPTY");
}
