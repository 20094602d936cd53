package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Passes dialog cancellation on to the owning fragment.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final BaseDialogFragment dialogFragment;

    public DialogCancelListener(BaseDialogFragment baseDialogFragment) {
        this.dialogFragment = baseDialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BaseDialogFragment baseDialogFragment = dialogFragment;
        // The fragment's own dialog is passed on, not the dialogInterface argument. When the
        // fragment holds no dialog, the cancel is ignored.
        Dialog dialog = baseDialogFragment.dialog;
        if (dialog != null) {
            baseDialogFragment.onCancel(dialog);
        }
    }
}
