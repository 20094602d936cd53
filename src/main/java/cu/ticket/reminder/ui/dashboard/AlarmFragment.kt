/*
 * Shows the reminder list screen and keeps a Messenger link to MainService while the fragment is
 * started. onCreateView inflates the layout, checks each required child view and wires a
 * ReminderAdapter into the list. onViewCreated then observes the view model's alarms, attaches
 * click and scroll listeners and launches the loading coroutines. onStart binds the service, and
 * onStop sends it a message carrying a reply Messenger before unbinding, with isBound guarding
 * that pair. The HandlerThread lives from onCreate to onDestroy, while binding and adapter are
 * dropped in onDestroyView.
 */
package cu.ticket.reminder.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import unnamed.UserViewModel
import cu.ticket.reminder.services.MainService
import unnamed.AlarmClickListener
import unnamed.AlarmCoroutine
import unnamed.AlarmServiceConnection
import unnamed.AlarmStore
import unnamed.AlarmUiState
import unnamed.AlarmViewModel
import unnamed.BackgroundPool
import unnamed.ButtonState
import unnamed.CoroutineLauncher
import unnamed.Factory
import unnamed.Failures
import unnamed.FragmentKt
import unnamed.FragmentLazy
import unnamed.LambdaDispatcher
import unnamed.LazyValue
import unnamed.Logs
import unnamed.ReminderAdapter
import unnamed.BaseDialogFragment
import unnamed.ScrollListener
import unnamed.ValueObserver
import unnamed.ViewBindings
import unnamed.ViewModelProducer

class AlarmFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the casts in onViewCreated and
     * onDestroyView throw NullPointerException while it is null.
     */
    @JvmField var binding: ButtonState? = null

    /** The holder of the alarm-time button (`name`) that AlarmTimeObserver 0 writes the time to. */
    @JvmField var alarmTimeBinding: unnamed.PurchaseFlowHolder? = null

    /** The account picker's choice and dialog (CoroutineBranches 0); this layout shows no picker. */
    var selectedEmail: String? = null
    lateinit var dialog: androidx.fragment.app.DialogFragment

    /** Collects the alarms again (after the account picker's choice). */
    fun refreshAlarms() = observeAlarms()

    /** The accounts' view model (SuspendTaskLambda 1 reads it): the users list's. */
    val usersViewModel = LazyValue { UserViewModel(AppDatabase.getInstance(requireContext()).userDao()) }
    var alarmStore: AlarmStore? = null
    /**
     * The same instance the list's RecyclerView holds; it is stored in onCreateView and nulled in
     * onDestroyView.
     */
    @JvmField var adapter: ReminderAdapter? = null
    /**
     * ViewModelLazy takes the store, factory and extras producers in that order and creates the
     * view model on first access.
     */
    val viewModel = ViewModelLazy(
        AlarmViewModel::class,
        ViewModelProducer(this, 0),
        ViewModelProducer(this, 2),
        ViewModelProducer(this, 1)
    )
    /**
     * Started in onCreate and quit in onDestroy.
     */
    val handlerThread = HandlerThread("MainHandle")

    val lazyHandler = LazyValue(FragmentLazy(this, 0))

    val lazyReplyMessenger = LazyValue(FragmentLazy(this, 2))

    var serviceMessenger: Messenger? = null

    /**
     * Only onStop resets this to false here; onStop skips messaging and unbinding while it is
     * false.
     */
    var isBound = false

    val serviceConnection = AlarmServiceConnection(0, this)

    var lastError: String? = null

    val lazyCallback = LazyValue(FragmentLazy(this, 1))

    val lazyClock = LazyValue(Factory(2))

    override fun onStart() {
        called = true
        // BIND_AUTO_CREATE starts MainService if it is not running, so its onCreate builds the
        // messenger before onBind hands out the binder.
        requireActivity().bindService(
            Intent(requireContext(), MainService::class.java),
            serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        called = true
        if (isBound) {
            serviceMessenger?.apply {
                try {
                    // Message what 5468789 carries the reply Messenger in replyTo;
                    // lazyReplyMessenger is created on first use if it does not exist yet.
                    val obtain = Message.obtain(null, 5468789)
                    obtain.replyTo = lazyReplyMessenger.value as Messenger
                    serviceMessenger?.send(obtain)
                } catch (error: Exception) {
                    // Sending to a dead service throws a RemoteException; it is logged and
                    // unbinding still goes ahead.
                    Logs.tree.log(Log.ASSERT, " The service has crashed")
                }
            }
            // isBound is cleared so a second onStop does not unbind again, which would throw
            // IllegalArgumentException.
            requireActivity().unbindService(serviceConnection)
            isBound = false
        }
    }

    /**
     * Observing with viewLifecycleOwner removes the observer when the view is destroyed, and the
     * next onViewCreated adds it again. This needs binding and alarmTimeBinding from onCreateView,
     * or the casts below throw.
     */
    override fun onViewCreated(view: View) {
        ((viewModel.value as AlarmViewModel).state.value as AlarmUiState).alarms.observe(
            viewLifecycleOwner,
            ValueObserver(0,
                LambdaDispatcher(3, this)
            )
        )
        (binding?.addButton as FloatingActionButton).setOnClickListener(
            AlarmClickListener(this, 0)
        )
        // Runs on lifecycleScope, so it is cancelled when the fragment is destroyed.
        CoroutineLauncher.launch(
            FragmentKt.lifecycleScope(this), null, null,
            AlarmCoroutine(this, null, 0), 3
        )
        (binding?.bottomButton as ExtendedFloatingActionButton).setOnClickListener(
            AlarmClickListener(this, 1)
        )
        (binding?.topButton as ExtendedFloatingActionButton).setOnClickListener(
            AlarmClickListener(this, 2)
        )
        (alarmTimeBinding?.name as View).setOnClickListener(AlarmClickListener(this, 3))
        (binding?.scrollView as NestedScrollView).setOnScrollChangeListener(
            ScrollListener(0, this)
        )
        // Runs here for the first load and again through refreshAlarms; each call launches a new
        // coroutine without cancelling an earlier one.
        observeAlarms()
    }

    fun observeAlarms() {
        // Runs AlarmCoroutine case 1 on BackgroundPool.instance instead of the scope's default
        // dispatcher.
        CoroutineLauncher.launch(
            FragmentKt.lifecycleScope(this), BackgroundPool.instance, null,
            AlarmCoroutine(this, null, 1), 2
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handlerThread.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)
        // Id of the view being looked up, reported when it is missing
        var lookupId = R.id.nestedScrollView
        // Each lookup records its id in lookupId before searching, so the error names the first
        // missing view. If go_to_bottom_button is absent, the message reads "Missing required view
        // with ID: cu.ticket.reminder:id/go_to_bottom_button".
        ViewBindings.findChildViewById<NestedScrollView>(view, R.id.nestedScrollView)?.let { nestedScrollView ->
            lookupId = R.id.go_to_top_button
            ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.go_to_top_button)?.let { goToTopButton ->
                lookupId = R.id.go_to_bottom_button
                ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.go_to_bottom_button)?.let { goToBottomButton ->
                    lookupId = R.id.add_reminder
                    ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.add_reminder)?.let { addReminder ->
                        lookupId = R.id.reminder_list
                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.reminder_list)?.let { reminderList ->
                            binding = ButtonState(
                                view as ConstraintLayout,
                                nestedScrollView,
                                goToTopButton,
                                goToBottomButton,
                                addReminder,
                                reminderList, 8
                            )
                            // alarmTimeButton gets no missing-view check; if it is absent, name is
                            // null and the cast in onViewCreated throws.
                            alarmTimeBinding = unnamed.PurchaseFlowHolder(null, null, view.findViewById(R.id.alarmTimeButton), null, null, null, 0)
                            (binding?.listView as RecyclerView).apply {
                                // Inside apply, adapter and layoutManager resolve to the
                                // RecyclerView's properties; the line after copies the same
                                // adapter into the fragment's field.
                                adapter = ReminderAdapter(this@AlarmFragment)
                                layoutManager = LinearLayoutManager(requireContext())
                                this@AlarmFragment.adapter = adapter as ReminderAdapter
                            }
                            // Returned only when all five checked views were found.
                            return view as ConstraintLayout
                        }
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(lookupId)
        Failures.throwNullPointer("Missing required view with ID: $missingId")
        // Reached only if Failures.throwNullPointer returns, in which case the fragment gets no
        // view.
        return null
    }

    override fun onDestroy() {
        called = true
        // quitSafely runs messages that are already due and then ends the thread started in
        // onCreate.
        handlerThread.quitSafely()
    }

    override fun onDestroyView() {
        called = true
        (binding?.listView as RecyclerView).adapter = null
        adapter = null
        binding = null
    }
}
