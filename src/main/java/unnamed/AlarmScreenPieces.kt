package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.ui.dashboard.AlarmFragment
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// AlarmFragment's pieces (the alarms tab): its launch blocks, listeners, lazy initialisers, its
// connection to MainService and its view model.

/**
 * A launch block of a screen written as plain suspend code: CoroutineBuilders starts it as the
 * Function2 of the scope and a continuation, as it starts the decompiled state machines.
 */
abstract class ScreenBlock : Function2<Any?, Any?, Any?> {
    abstract suspend fun body(): Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { body() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** kotlinx lifecycleScope of a fragment (and CancellationException) under the names the screens call. */
object FragmentKt {
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner) = owner.lifecycleScope

    @JvmStatic
    fun cancellation(message: String, cause: Throwable?) = kotlinx.coroutines.CancellationException(message, cause)
}

/** The alarm DAO, under the name of AlarmFragment's field. */
typealias AlarmStore = UserDatabase

/** The alarms tab's view state: `alarms` tells the add button whether it shows (LambdaDispatcher 3). */
class AlarmUiState {
    val alarms = MutableLiveData<Boolean>()
}

class AlarmViewModel : ViewModel() {
    val state = MutableStateFlow(AlarmUiState())
}

/** The three producers of androidx ViewModelLazy, by kind: 0 the store, 1 the creation extras, 2 the factory. */
class ViewModelProducer<T>(val fragment: Fragment, val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> fragment.viewModelStore
        1 -> fragment.defaultViewModelCreationExtras
        else -> fragment.defaultViewModelProviderFactory
    } as T
}

/**
 * AlarmFragment's lazy values: 0 the handler of its thread, 1 that handler's callback, 2 the
 * messenger MainService replies to. The replies' handling is not in the first commit: the callback
 * leaves every message to the handler, which ignores it.
 */
class FragmentLazy(val fragment: AlarmFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> Handler(fragment.handlerThread.looper, fragment.lazyCallback.value as Handler.Callback)
        1 -> Handler.Callback { false }
        else -> Messenger(fragment.lazyHandler.value as Handler)
    }
}

/** Initialisers of values no screen reads (AlarmFragment.lazyClock): their bodies are not in the first commit. */
class Factory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Failures.noWhenBranch()
}

/** AlarmFragment's connection to MainService: keeps the service's messenger and registers the reply messenger with it. */
class AlarmServiceConnection(val kind: Int, val fragment: AlarmFragment) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        fragment.serviceMessenger = Messenger(service)
        fragment.isBound = true
        val message = Message.obtain(null, 5673567)
        message.replyTo = fragment.lazyReplyMessenger.value as Messenger
        fragment.serviceMessenger?.send(message)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        fragment.serviceMessenger = null
        fragment.isBound = false
    }
}

/** Shows the go-to-top button once the list is scrolled down and the go-to-bottom button while more lies below. */
class ScrollListener(val kind: Int, val fragment: AlarmFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val binding = fragment.binding ?: return
        if (scrollY > 0) binding.topButton.show() else binding.topButton.hide()
        if (v.canScrollVertically(1)) binding.bottomButton.show() else binding.bottomButton.hide()
    }
}

/**
 * The alarms tab's clicks: 0 add an alarm (AddAlarmDialog), 1 scroll to the bottom, 2 scroll to the
 * top, 3 the reminder-time picker. On a row (with its alarm): 0 the switch stores the alarm enabled or disabled, 1 asks
 * MainService to run the task of this alarm.
 */
class AlarmClickListener(val fragment: AlarmFragment, val alarm: Alarm?, val kind: Int) : View.OnClickListener {
    constructor(fragment: AlarmFragment, kind: Int) : this(fragment, null, kind)

    override fun onClick(view: View) {
        val alarm = alarm
        if (alarm == null) {
            when (kind) {
                0 -> AddAlarmDialog().show(fragment.parentFragmentManager, "add_alarm")
                1 -> fragment.binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                3 -> {
                    // The daily reminder time: the picker's choice goes to SuspendTaskLambda 2 (ReminderScheduler.setWorkAlarm).
                    val time = AlarmTimeStore().loadAlarmTime() ?: cu.ticket.reminder.models.AlarmTime()
                    val picker = com.google.android.material.timepicker.MaterialTimePicker.Builder()
                        .setHour(time.alarmHour).setMinute(time.alarmMin).build()
                    picker.addOnPositiveButtonClickListener {
                        CoroutineBuilders.launch(fragment.lifecycleScope, null, null, SuspendTaskLambda(fragment, picker, null, 2), 3)
                    }
                    picker.show(fragment.parentFragmentManager, "alarm_time_picker")
                }
                else -> fragment.binding?.scrollView?.fullScroll(View.FOCUS_UP)
            }
            return
        }
        when (kind) {
            0 -> {
                alarm.isEnable = !alarm.isEnable
                val database = AppDatabase.getInstance(fragment.requireContext())
                fragment.lifecycleScope.launch {
                    withContext(Dispatchers.IO) { database.alarmDao().insertAll(listOf(alarm)) }
                }
            }
            else -> {
                val message = Message.obtain(null, 657456758)
                message.obj = alarm.email
                message.arg1 = alarm.id_sala_espera
                fragment.serviceMessenger?.send(message)
            }
        }
    }
}

/**
 * AlarmFragment's launch blocks: 0 collects the stored reminder time (AlarmTimeObserver 0 shows it on
 * its button), 1 collects the alarms table (each new list goes to AlarmTimeObserver 1, which fills
 * the list). 0's body is not in the first commit: the least its observer implies.
 */
class AlarmCoroutine(val fragment: AlarmFragment, val completion: Continuation<Any?>?, val kind: Int) : ScreenBlock() {
    @Suppress("UNCHECKED_CAST")
    override suspend fun body(): Any? {
        if (kind == 0) {
            AlarmTimeStore().getAlarmTime().collect(AlarmTimeObserver(fragment, 0) as FlowCollector<Any?>)
        }
        if (kind == 1) {
            val database = AppDatabase.getInstance(fragment.requireContext())
            RealtimeQueries.observeTables(database, arrayOf("alarms"), Callable<Any?> { database.alarmDao().getAll() })
                .collect(AlarmTimeObserver(fragment, 1) as FlowCollector<Any?>)
        }
        return Unit
    }
}

/** androidx ViewBindings.findChildViewById under the name AlarmFragment calls it. */
fun Scopes.findChildView(view: View, id: Int): View? = ViewBindings.findChildViewById<View>(view, id)

/**
 * The alarm dialog: the position threshold of the alarm of waiting room "ticket" (prefilled with
 * "umbral"), stored on confirm. Creating a new alarm is not in the first commit: without a "ticket"
 * argument nothing is stored.
 */
class AddAlarmDialog : androidx.fragment.app.DialogFragment() {
    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
        val context = requireContext()
        val arguments = arguments
        val input = android.widget.EditText(context)
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        if (arguments != null && arguments.containsKey("umbral")) input.setText(arguments.getInt("umbral").toString())
        val database = AppDatabase.getInstance(context)
        val scope = requireActivity().lifecycleScope
        return com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
            .setTitle(cu.ticket.reminder.R.string.add_reminder)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val threshold = input.text.toString().toIntOrNull()
                if (arguments != null && arguments.containsKey("ticket") && threshold != null) {
                    val ticket = arguments.getInt("ticket")
                    scope.launch(Dispatchers.IO) {
                        database.openHelper.writableDatabase.execSQL(
                            "UPDATE alarms SET umbral_min = ? WHERE id_sala_espera = ?", arrayOf<Any?>(threshold, ticket)
                        )
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
