/*
 * Handles a popup menu click on a row for either an alarm or a user, as chosen by type. Edit opens
 * a pre-filled dialog, and delete opens a confirmation alert built around a callback that holds
 * the row. Type 0 expects target to be an Alarm and host an AlarmFragment; every other type
 * expects a User and a UserFragment, so a mismatch fails at the cast. Menu items other than edit
 * and delete do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import cu.ticket.reminder.R;
import cu.ticket.reminder.models.Alarm;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.ui.dashboard.AlarmFragment;
import cu.ticket.reminder.ui.user.UserFragment;

public final class MenuItemActionListener implements PopupMenu.OnMenuItemClickListener {
    public final int type;
    public final Object target;
    public final BaseDialogFragment host;

    /**
     * i is stored as type and picks the branch in onMenuItemClick; target is the row's model
     * object.
     */
    public MenuItemActionListener(Object target, BaseDialogFragment host, int i) {
        this.type = i;
        this.target = target;
        this.host = host;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int id;
        int i = this.type;
        BaseDialogFragment host = this.host;
        Object objectRef = this.target;
        switch (i) {
            case 0:
                Alarm alarm = (Alarm) objectRef;
                AlarmFragment alarmFragment = (AlarmFragment) host;
                id = menuItem.getItemId();
                // Edit is checked first, and delete only when the item isn't edit; any other id
                // falls through to the break after the inner block.
                if (id != R.id.edit) {
                    if (id == R.id.delete) {
                        Context context = alarmFragment.requireContext();
                        // The alert takes its title, message, button texts and button colours from
                        // the fragment's resources before create builds it.
                        AlertDialogBuilder builder = new AlertDialogBuilder(context, 3);
                        String message = alarmFragment.getString(R.string.text_dialog_title_alert_for_delete_alarm);
                        builder.title = message;
                        String message2 = alarmFragment.getString(R.string.text_dialog_content_alert_for_delete_alarm);
                        builder.message = message2;
                        String message3 = alarmFragment.getString(R.string.text_dialog_button_positive_alert_for_delete_alarm);
                        builder.positiveText = message3;
                        builder.positiveColor = R.color.green_700;
                        builder.negativeColor = R.color.red_A700;
                        String message4 = alarmFragment.getString(R.string.text_dialog_button_negative_alert_for_delete_alarm);
                        builder.negativeText = message4;
                        // create receives a FragmentAction holding the fragment and the alarm, and
                        // show displays the built dialog.
                        builder.create(new FragmentAction(alarmFragment, 7, alarm)).show();
                        break;
                    }
                } else {
                    // Edit puts getId_sala_espera under "ticket" and getUmbral_min under "umbral"
                    // into a new AddAlarmDialog's arguments, and shows it on the parent fragment
                    // manager under the tag "add_alarm".
                    int ticketId = alarm.getId_sala_espera();
                    int threshold = alarm.getUmbral_min();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ticket", ticketId);
                    bundle.putInt("umbral", threshold);
                    AddAlarmDialog addAlarmDialog = new AddAlarmDialog();
                    addAlarmDialog.setArguments(bundle);
                    addAlarmDialog.show(alarmFragment.getParentFragmentManager(), "add_alarm");
                    break;
                }
                break;
            default:
                User localUser = (User) objectRef;
                UserFragment userFragment = (UserFragment) host;
                id = menuItem.getItemId();
                if (id != R.id.edit) {
                    if (id == R.id.delete) {
                        Context context2 = userFragment.requireContext();
                        AlertDialogBuilder builder2 = new AlertDialogBuilder(context2, 3);
                        String message5 = userFragment.getString(R.string.text_dialog_title_alert_for_delete_user);
                        builder2.title = message5;
                        String message6 = userFragment.getString(R.string.text_dialog_content_alert_for_delete_user);
                        builder2.message = message6;
                        String message7 = userFragment.getString(R.string.text_dialog_button_positive_alert_for_delete_alarm);
                        builder2.positiveText = message7;
                        builder2.positiveColor = R.color.green_700;
                        builder2.negativeColor = 2131035226;
                        String message8 = userFragment.getString(R.string.text_dialog_button_negative_alert_for_delete_alarm);
                        builder2.negativeText = message8;
                        // The user branch hands create a ConfirmCallback holding the fragment and
                        // the user instead of a FragmentAction.
                        builder2.create(new ConfirmCallback(11, userFragment, localUser, (boolean) false)).show();
                        break;
                    }
                } else {
                    // Edit pre-fills a LoginFragment with the user's email and password and shows
                    // it on the child fragment manager, while the alarm dialog uses the parent's.
                    String str = localUser.getEmail();
                    String mostrar = localUser.getPassword();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("email", str);
                    bundle2.putString("password", mostrar);
                    LoginFragment loginFragment = new LoginFragment();
                    loginFragment.setArguments(bundle2);
                    loginFragment.show(userFragment.getChildFragmentManager(), "login_dialog");
                    break;
                }
                break;
        }
        // Returning false reports the click as not consumed, for every item.
        return false;
    }
}
