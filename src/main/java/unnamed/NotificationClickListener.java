/*
 * Handles clicks on the notifications screen in three roles, chosen by which constructor built the
 * listener: a detail sheet, a list row, or a screen-level action picked by kind. onClick tests
 * detail first, then holder, so the fragment-only constructor, which leaves both null, is the only
 * path to the kind switch. Kinds 0 and 1 show a two-button dialog wired to different click
 * handlers. Any other kind launches a fetch task on the IO dispatcher in a scope obtained for the
 * fragment.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import kotlinx.coroutines.Dispatchers;

import cu.ticket.reminder.models.Notification;
import cu.ticket.reminder.ui.notifications.NotificationsFragment;

public final class NotificationClickListener implements View.OnClickListener {
    /**
     * Read only by the detail branch, where only 1 acts, and by the fragment-only switch; a row
     * click ignores it.
     */
    public final int kind;
    /**
     * Null when built for a detail sheet; the row and switch paths call methods on it, so those
     * constructors must receive a non-null fragment.
     */
    public final NotificationsFragment fragment;

    public NotificationClickListener(NotificationsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** The notification being shown: from its row (the list's adapter and holder) or from its detail sheet. */
    public Notification notification;
    public NotificationDetailFragment detail;
    public NotificationViewHolder holder;
    public ReminderAdapter adapter;

    /** The detail sheet's clicks: 1 opens the notification's external link; 0 does nothing. */
    public NotificationClickListener(NotificationDetailFragment detail, Notification notification, int kind) {
        this.kind = kind;
        this.fragment = null;
        this.detail = detail;
        this.notification = notification;
    }

    /** A row's click: opens the notification's detail sheet. */
    public NotificationClickListener(NotificationViewHolder holder, NotificationsFragment fragment, ReminderAdapter adapter, Notification notification, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.holder = holder;
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        // The detail constructor leaves holder null and the row constructor leaves detail null, so
        // at most one of these two branches can match.
        if (detail != null) {
            // The link is read before kind is tested, so notification must be non-null even when
            // kind is not 1; a null link makes the click a no-op.
            String link = notification.getExternalLink();
            if (kind == 1 && link != null) {
                detail.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link)));
            }
            return;
        }
        if (holder != null) {
            // The sheet receives only the notification's id under the key "id", not the object
            // itself, and is shown through the fragment's child fragment manager under the tag
            // "notification_detail".
            android.os.Bundle arguments = new android.os.Bundle();
            arguments.putString("id", notification.getId());
            NotificationDetailFragment sheet = new NotificationDetailFragment();
            sheet.setArguments(arguments);
            sheet.show(fragment.getChildFragmentManager(), "notification_detail");
            return;
        }
        // Reached only through the (fragment, kind) constructor.
        switch (kind) {
            case 0 -> {
                Context context = fragment.requireContext();
                String title = fragment.getString(
                    2131886163);
                String msg = fragment.getString(
                    2131886164);
                String btnTitle = fragment.getString(
                    2131886588);
                String btnMsg = fragment.getString(
                    2131886469);

                // Both dialogs share the same two button texts and differ only in title, message
                // and the handler passed to create: DialogPositiveClick(3, fragment) here,
                // DialogNegativeClick(1, fragment) below.
                AlertDialogBuilder dialog = new AlertDialogBuilder(context, 3);
                dialog.title = title;
                dialog.message = msg;
                dialog.positiveText = btnTitle;
                dialog.negativeText = btnMsg;
                dialog.create(
                    new DialogPositiveClick(3, fragment)).show();
            }
            case 1 -> {
                Context context = fragment.requireContext();
                String title = fragment.getString(
                    2131886355);
                String msg = fragment.getString(
                    2131886356);
                String btnTitle = fragment.getString(
                    2131886588);
                String btnMsg = fragment.getString(
                    2131886469);

                AlertDialogBuilder dialog = new AlertDialogBuilder(context, 3);
                dialog.title = title;
                dialog.message = msg;
                dialog.positiveText = btnTitle;
                dialog.negativeText = btnMsg;
                dialog.create(
                    new DialogNegativeClick(1, fragment)).show();
            }
            default -> {
                // Any kind other than 0 or 1, negatives included, ends here and starts
                // NotificationsFetchTask on Dispatchers.IO.
                LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(fragment);
                CoroutineBuilders.launch(
                    scope, Dispatchers.getIO(), null,
                    new NotificationsFetchTask(fragment, null, 1),
                    2);
            }
        }
    }
}
