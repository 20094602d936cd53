package unnamed;

/** The session refresher of LicenseActionCoroutine kind 5: its log helper, the status it updates and the state it posts. */
public final class SessionManager {
    public static int timeout;
    public final ReminderSyncHelper helper;
    public Object status;
    public Object state;

    public SessionManager(ReminderSyncHelper helper) {
        this.helper = helper;
    }

    public void updateStatus(Object update) {
        this.status = update;
    }

    public void postState(Object update) {
        this.state = update;
    }
}
