package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.ui.user.UserFragment
import cu.ticket.reminder.models.ExportConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// UserFragment's pieces (the accounts tab).

/** The message observer of the accounts tab: TaskDispatcher's last branch shows each message in a bar over the add button. */
typealias UserStateCallback = TaskDispatcher

/** androidx's contract for starting an activity for its result (the import file picker). */
@Suppress("FunctionName")
fun ResultContract(kind: Int) = ActivityResultContracts.StartActivityForResult()

/** The accounts tab's messages (null shows nothing). */
class SessionViewModel : ViewModel() {
    val state = MutableLiveData<String?>()
}

/**
 * UserFragment's lazy values: 0 the users list's view model, 1 the alarm DAO, 2 the account store,
 * 3 the notification DAO, 4 the user DAO, 5 the messages' view model.
 */
class UserFragmentInitializer(val fragment: UserFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val database by lazy { AppDatabase.getInstance(fragment.requireContext()) }
        return when (kind) {
            0 -> UserViewModel(database.userDao())
            1 -> database.alarmDao()
            2 -> database.ticketDao()
            3 -> database.notificationDao()
            4 -> database.userDao()
            else -> ViewModelProvider(fragment)[SessionViewModel::class.java]
        }
    }
}

/**
 * The accounts tab's buttons: 0 adds an account (the login dialog), 1 exports the accounts to a
 * file, 2 picks a backup file to import.
 */
class ClickListener(val fragment: UserFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> LoginFragment().apply { arguments = android.os.Bundle() }.show(fragment.childFragmentManager, "login")
            1 -> fragment.lifecycleScope.launch {
                // The export holds the stored accounts (tickets and alarms stay out: ExportConfig's defaults)
                val users = withContext(Dispatchers.IO) { AppDatabase.getInstance(fragment.requireContext()).userDao().getAll() }
                ExportDialogFragment().apply { exportConfig = ExportConfig(users = users) }.show(fragment.childFragmentManager, "export")
            }
            else -> fragment.activityLauncher.launch(
                Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            )
        }
    }
}

/**
 * The accounts tab's import result (a picked file opens the import dialog, CaseTask 6) and its list's
 * scroll position.
 */
class UserFragmentCallbacks(val fragment: UserFragment) : ActivityResultCallback<ActivityResult>, NestedScrollView.OnScrollChangeListener {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            fragment.lifecycleScope.launch { CaseTask(fragment, data, 6).run(null) }
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        fragment.scrollPosition = scrollY
    }
}
