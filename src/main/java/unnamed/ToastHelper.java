/*
 * Builds plain platform toasts without showing them; callers must call show on the result.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The app's toasts (error, normal, info, success, warning) as plain android.widget.Toast; the int is the duration. */
public final class ToastHelper {
    private ToastHelper() {
    }

    /**
     * The int passes straight through as the duration, Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static Toast makeToast(int duration, Context context, String text) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * Error and warning toasts always take the short duration.
     */
    public static Toast makeErrorToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * info and success behave exactly like makeToast.
     */
    public static Toast info(int duration, Context context, String text) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast success(int duration, Context context, String text) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast warning(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
