package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.R
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.Ticket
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
 * Function2 of the scope and a continuation, as it starts the state machines.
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
 * messenger MainService replies to. The callback leaves every reply to the handler, which ignores it.
 */
class FragmentLazy(val fragment: AlarmFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> Handler(fragment.handlerThread.looper, fragment.lazyCallback.value as Handler.Callback)
        1 -> Handler.Callback { false }
        else -> Messenger(fragment.lazyHandler.value as Handler)
    }
}

/** Initialisers of values no screen reads (AlarmFragment.lazyClock): each throws NoWhenBranchMatchedException if run. */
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
 * The alarms tab's clicks: 0 add an alarm (an alarm is made from a ticket: the accounts tab, whose
 * rows open their tickets), 1 scroll to the bottom, 2 scroll to the
 * top, 3 the reminder-time picker. On a row (with its alarm): 0 the switch stores the alarm enabled or disabled, 1 asks
 * MainService to run the task of this alarm.
 */
class AlarmClickListener(val fragment: AlarmFragment, val alarm: Alarm?, val kind: Int) : View.OnClickListener {
    constructor(fragment: AlarmFragment, kind: Int) : this(fragment, null, kind)

    override fun onClick(view: View) {
        val alarm = alarm
        if (alarm == null) {
            when (kind) {
                0 -> (fragment.requireActivity().findViewById<View>(R.id.nav_view) as com.google.android.material.bottomnavigation.BottomNavigationView).selectedItemId = R.id.navigation_user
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
 * the list).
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

/**
 * The alarm dialog of waiting room "ticket": its stored alarm, or one built from the stored ticket
 * (ticketAlarmSetup), with its position threshold (prefilled with "umbral"); the action stores it.
 */
class AddAlarmDialog : BaseDialogFragment() {
    var alarm: Alarm? = null
    lateinit var binding: TicketHostBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_add_alarm, container, false)
        binding = TicketHostBinding(view.findViewById<View>(R.id.alarmSaveButton) as View, view.findViewById<EditText>(R.id.thresholdInput) as EditText)
        arguments?.takeIf { it.containsKey("umbral") }?.let { binding.threshold.setText(it.getInt("umbral").toString()) }
        return view
    }

    override fun onViewCreated(view: View) {
        lifecycleScope.launch { ticketAlarmSetup(this@AddAlarmDialog) }
    }

    fun fetchAlarm(id: Int): Alarm? = AppDatabase.getInstance(requireContext()).alarmDao().getAll().firstOrNull { it.id_sala_espera == id }

    fun fetchTicket(id: Int): Ticket? = AppDatabase.getInstance(requireContext()).ticketDao().getAll().firstOrNull { it.id_sala_espera == id }

    fun T() = dismiss()
}
