package cu.ticket.reminder.ui.notifications

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import cu.ticket.reminder.R
import cu.ticket.reminder.models.Notification
import java.util.ArrayList
import unnamed.CoroutineLauncher
import unnamed.Errors
import unnamed.ItemSwipeHelper
import unnamed.LambdaObserver
import unnamed.LazyValue
import unnamed.LifecycleScopes
import unnamed.NotificationClickListener
import unnamed.NotificationSwipeCallback
import unnamed.NotificationsCollector
import unnamed.NotificationsViewModel
import unnamed.NotificationsViewModelFactory
import unnamed.ReminderAdapter
import unnamed.Resources2
import unnamed.SwipeGestureDetector
import unnamed.SwipeGestureListener
import unnamed.SwipeRecoverAnimation
import unnamed.TaskDispatcher
import unnamed.ViewLookup
import unnamed.Visitor

/**
 * Notification list screen. The binding and adapter exist only from a successful onCreateView
 * until onDestroyView.
 */
class NotificationsFragment : Resources2() {

    var binding: Visitor? = null
    var adapter: ReminderAdapter? = null
    var notification: Notification? = null
    /**
     * Both lazies use the same factory type and differ only in the selector, 0 or 1. viewModelLazy
     * is the one read in onCreateView.
     */
    val dataLazy = LazyValue(NotificationsViewModelFactory(this, 0))
    val viewModelLazy = LazyValue(NotificationsViewModelFactory(this, 1))

    override fun onViewCreated(view: View) {
        // Both collectors are launched before the swipe helper is attached, so the early return
        // below never skips them.
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, NotificationsCollector(this, null, 0), 3)
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, NotificationsCollector(this, null, 1), 3)

        // Attach the swipe helper to the list, detaching it from a previous list first
        val callback = NotificationSwipeCallback(this)
        val helper = ItemSwipeHelper(callback)
        // This relies on onCreateView having set the binding; if a view lookup failed there, this
        // dereference fails.
        val fragNotification = binding!!.recyclerView as RecyclerView
        val recyclerView = helper.recyclerView
        // The helper is already on this list, so nothing needs rewiring.
        if (recyclerView == fragNotification) return
        val onItemTouchListener = helper.onItemTouchListener
        // Before moving to a new list, every hook on the old one is undone: the decoration, the
        // touch listener and the child-attach listener.
        if (recyclerView != null) {
            recyclerView.X(helper)
            val recyclerView2 = helper.recyclerView
            recyclerView2.F.remove(onItemTouchListener)
            // Clear the intercepting listener only if it is this helper's, so the old list stops
            // routing touches here without dropping another owner's listener.
            if (recyclerView2.G === onItemTouchListener) {
                recyclerView2.G = null
            }
            val list = helper.recyclerView.R
            if (list != null) {
                list.remove(helper)
            }
            // Cancel each pending recover animation and reset its item through callback.clearView,
            // so no row stays half-swiped on the old list.
            val arrayList = helper.recoverAnimations
            var i2 = arrayList.size - 1
            while (i2 >= 0) {
                val animation = arrayList[0] as SwipeRecoverAnimation
                animation.valueAnimator.cancel()
                val recyclerView3 = helper.recyclerView
                val viewHolder = animation.viewHolder
                helper.callback.clearView(recyclerView3, viewHolder)
                i2--
            }
            arrayList.clear()
            helper.overdrawChild = null
            // The tracker goes back to the pool and the reference is nulled, so a recycled tracker
            // is never used again.
            val velocityTracker = helper.velocityTracker
            if (velocityTracker != null) {
                velocityTracker.recycle()
                helper.velocityTracker = null
            }
            val gestureListener = helper.gestureListener
            if (gestureListener != null) {
                // Stop long-press handling before the listener is dropped.
                gestureListener.shouldReactToLongPress = false
                helper.gestureListener = null
            }
            if (helper.gestureDetector != null) {
                helper.gestureDetector = null
            }
        }
        helper.recyclerView = fragNotification

        // Thresholds come from the new list's resources and context, so they match its display
        // density.
        val resources: Resources = fragNotification.resources
        helper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity)
        helper.maxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity)
        helper.touchSlop = ViewConfiguration.get(helper.recyclerView.context).scaledTouchSlop
        helper.recyclerView.g(helper)
        helper.recyclerView.F.add(onItemTouchListener)
        val recyclerView4 = helper.recyclerView
        // The list's R collection is created on first use.
        if (recyclerView4.R == null) {
            recyclerView4.R = ArrayList()
        }
        recyclerView4.R.add(helper)
        // The detector is built last because it needs the context of the newly set list.
        helper.gestureListener = SwipeGestureListener(helper)
        helper.gestureDetector = SwipeGestureDetector(helper.recyclerView.context, helper.gestureListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_notifications, container, false)
        // missingId always holds the ID being looked up, so the failure message names the first
        // absent view.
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
                    if ((ViewLookup.findChildViewById(rootView, 2131231237) as NestedScrollView?) != null) {
                        missingId = 2131231297
                        val fabSecond = ViewLookup.findChildViewById(rootView, 2131231297) as FloatingActionButton?
                        if (fabSecond != null) {
                            val layout = rootView as ConstraintLayout
                            binding = Visitor(layout, fabAdd, progressBar, recyclerView, fabSecond)
                            val listView = binding!!.recyclerView as RecyclerView
                            adapter = ReminderAdapter(this)
                            listView.adapter = adapter
                            // requireContext throws if the fragment is not attached, stopping
                            // setup before the layout manager is set.
                            requireContext()
                            listView.layoutManager = LinearLayoutManager(1)
                            (binding!!.fabAdd as FloatingActionButton).setOnClickListener(NotificationClickListener(this, 0))
                            val notifications = (viewModelLazy.getValue() as NotificationsViewModel).notifications
                            val owner = getViewLifecycleOwner()
                            val dispatcher = TaskDispatcher(5, this)
                            // Observing with the view lifecycle owner stops updates once the view
                            // is destroyed, when the binding is null.
                            notifications.observe(owner, LambdaObserver(3, dispatcher))
                            (binding!!.fabSecond as FloatingActionButton).setOnClickListener(NotificationClickListener(this, 1))
                            return layout
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null.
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
