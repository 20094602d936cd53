package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.dashboard.AlarmFragment
import cu.ticket.reminder.ui.notifications.NotificationsFragment
import cu.ticket.reminder.ui.user.UserFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The screens' confirmation dialogs and what their positive buttons do.

/**
 * A confirmation dialog: title, message and the two buttons' texts and colours (colour resources).
 * The positive button runs the listener given to create; the negative one only closes the dialog.
 */
class AlertDialogBuilder(val context: Context, val kind: Int) {
    @JvmField var title: String? = null
    @JvmField var message: String? = null
    @JvmField var positiveText: String? = null
    @JvmField var negativeText: String? = null
    @JvmField var positiveColor: Int = 0
    @JvmField var negativeColor: Int = 0

    fun create(onPositive: DialogInterface.OnClickListener): AlertDialog {
        val dialog = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, onPositive)
            .setNegativeButton(negativeText, null)
            .create()
        dialog.setOnShowListener {
            if (positiveColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(positiveColor))
            if (negativeColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getColor(negativeColor))
        }
        return dialog
    }
}

/** The notifications tab's "delete all": every stored notification is deleted. */
class DialogPositiveClick(val kind: Int, val fragment: NotificationsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val database = AppDatabase.getInstance(fragment.requireContext())
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            database.openHelper.writableDatabase.execSQL("DELETE FROM notifications")
            // Room's invalidation tracker misses raw writes: told here, so the lists watching the table reload.
            database.invalidationTracker.refreshVersionsAsync()
        }
    }
}

/** The notifications tab's "mark all as read". */
class DialogNegativeClick(val kind: Int, val fragment: NotificationsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val database = AppDatabase.getInstance(fragment.requireContext())
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            database.openHelper.writableDatabase.execSQL("UPDATE notifications SET isRead = 1")
            // Room's invalidation tracker misses raw writes: told here, so the lists watching the table reload.
            database.invalidationTracker.refreshVersionsAsync()
        }
    }
}

/** An alarm's delete, confirmed (kind 7): its row is deleted. */
class FragmentAction(val fragment: AlarmFragment, val kind: Int, val alarm: Alarm) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val database = AppDatabase.getInstance(fragment.requireContext())
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            database.openHelper.writableDatabase.execSQL(
                "DELETE FROM alarms WHERE id_sala_espera = ?", arrayOf<Any?>(alarm.id_sala_espera)
            )
            // Room's invalidation tracker misses raw writes: told here, so the alarms list reloads.
            database.invalidationTracker.refreshVersionsAsync()
        }
    }
}

/** An account's delete, confirmed (kind 11): the account and its data go (LicenseSyncTask 13). */
class ConfirmCallback(val kind: Int, val fragment: UserFragment, val user: User, val flag: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        CoroutineBuilders.launch(fragment.lifecycleScope, Dispatchers.IO, null, LicenseSyncTask(fragment, user, null, 13), 2)
    }
}

/** The notifications tab's fetch block (NotificationClickListener's other kinds): it does nothing. */
class NotificationsFetchTask(val fragment: NotificationsFragment, val completion: Continuation<Any?>?, val kind: Int) : ScreenBlock() {
    override suspend fun body(): Any? = Unit
}
