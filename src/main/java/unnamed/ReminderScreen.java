package unnamed;

/** A screen with the binding whose action button TaskDispatcher kind 8 hides or shows. */
public final class ReminderScreen {
    public ReminderSyncHelper binding;
}
