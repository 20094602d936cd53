package unnamed;

import android.view.View;

/** Posted by TicketTextFormatter.disableTemporarily: enables the view again. */
public final class EnableViewRunnable implements Runnable {
    private final View view;
    public EnableViewRunnable(View view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
