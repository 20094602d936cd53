/*
 * Builds and runs a notifications list screen. onCreateView inflates the layout and checks five
 * child views by ID in a fixed order. Once all are found, it stores them in a binding, attaches a
 * ReminderAdapter with a vertical linear layout, wires both floating buttons, and observes the
 * view model's notifications for the view's lifetime. onViewCreated then launches two
 * NotificationsCollector coroutines and attaches swipe handling to the list, so it depends on the
 * binding that onCreateView set. onDestroyView detaches the adapter and drops the binding and
 * adapter references.
 */
package cu.ticket.reminder.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import cu.ticket.reminder.R
import cu.ticket.reminder.models.Notification
import unnamed.CoroutineLauncher
import unnamed.Errors
import unnamed.LambdaObserver
import unnamed.LazyValue
import unnamed.LifecycleScopes
import unnamed.NotificationClickListener
import unnamed.NotificationSwipeCallback
import unnamed.NotificationsCollector
import unnamed.NotificationsViewModel
import unnamed.NotificationsViewModelFactory
import unnamed.ReminderAdapter
import unnamed.BaseDialogFragment
import unnamed.TaskDispatcher
import unnamed.ViewLookup
import unnamed.Visitor

class NotificationsFragment : BaseDialogFragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView, and every `!!` on it
     * relies on that window.
     */
    @JvmField var binding: Visitor? = null
    var adapter: ReminderAdapter? = null
    var notification: Notification? = null
    /**
     * Both lazies wrap the same factory type with selector 0 or 1. Only viewModelLazy is read in
     * this class, and its value is cast to NotificationsViewModel.
     */
    val dataLazy = LazyValue(NotificationsViewModelFactory(this, 0))
    val viewModelLazy = LazyValue(NotificationsViewModelFactory(this, 1))

    override fun onViewCreated(view: View) {
        // Both collectors are launched before the swipe helper is attached.
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, NotificationsCollector(this, null, 0), 3)
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, NotificationsCollector(this, null, 1), 3)

        // Attach the swipe helper to the list
        val callback = NotificationSwipeCallback(this)
        // The binding must exist here, so this throws if onCreateView returned null.
        ItemTouchHelper(callback).attachToRecyclerView(binding!!.recyclerView as RecyclerView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_notifications, container, false)
        // missingId always holds the ID being checked, so the error names the first absent view.
        // For example, if the add button is found but the progress bar is not, the message names
        // 2131231118.
        var missingId = 2131230915
        val fabAdd = ViewLookup.findChildViewById(rootView, 2131230915) as FloatingActionButton?
        if (fabAdd != null) {
            missingId = 2131231118
            val progressBar = ViewLookup.findChildViewById(rootView, 2131231118) as ProgressBar?
            if (progressBar != null) {
                missingId = 2131231234
                val recyclerView = ViewLookup.findChildViewById(rootView, 2131231234) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131231237
                    // The scroll view is only checked for presence and is not stored in the
                    // binding.
                    if ((ViewLookup.findChildViewById(rootView, 2131231237) as NestedScrollView?) != null) {
                        missingId = 2131231297
                        val fabSecond = ViewLookup.findChildViewById(rootView, 2131231297) as FloatingActionButton?
                        if (fabSecond != null) {
                            val layout = rootView as ConstraintLayout
                            binding = Visitor(layout, fabAdd, progressBar, recyclerView, fabSecond)
                            val listView = binding!!.recyclerView as RecyclerView
                            adapter = ReminderAdapter(this)
                            listView.adapter = adapter
                            requireContext()
                            listView.layoutManager = LinearLayoutManager(requireContext())
                            (binding!!.fabAdd as FloatingActionButton).setOnClickListener(NotificationClickListener(this, 0))
                            val notifications = (viewModelLazy.value as NotificationsViewModel).notifications
                            val owner = getViewLifecycleOwner()
                            val dispatcher = TaskDispatcher(5, this)
                            // Observing with the view lifecycle owner stops updates once the view
                            // is destroyed, even while the fragment lives on.
                            notifications.observe(owner, LambdaObserver(3, dispatcher))
                            (binding!!.fabSecond as FloatingActionButton).setOnClickListener(NotificationClickListener(this, 1))
                            return layout
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returns null; the resource name of missingId identifies
        // which one.
        Errors.nullPointer("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        called = true
        (binding!!.recyclerView as RecyclerView).adapter = null
        adapter = null
        binding = null
    }
}
