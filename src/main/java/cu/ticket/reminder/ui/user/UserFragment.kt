/*
 * Shows a list of reminders in a fragment whose view is inflated and bound by hand. onCreateView
 * finds each required child view, wraps them in FragmentUserBinding, and fills the recycler with a
 * ReminderAdapter. onViewCreated then adds a scroll listener and click listeners, observes the
 * session view model's state and starts a coroutine. Both onViewCreated and onDestroyView read
 * binding with !!, so they rely on onCreateView having returned a view. onDestroyView detaches the
 * adapter and clears both references, so binding must not be used after it.
 */
package cu.ticket.reminder.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import unnamed.BaseFragment
import unnamed.ClickListener
import unnamed.CoroutineLauncher
import unnamed.DispatchingSuspendLambda
import unnamed.Errors
import unnamed.IndexedInitializer
import unnamed.LazyValue
import unnamed.LifecycleScopes
import unnamed.ObserverAdapter
import unnamed.PurchaseFlowHolder
import unnamed.FragmentUserBinding
import unnamed.ReminderAdapter
import unnamed.ResultContract
import unnamed.SessionViewModel
import unnamed.UserFragmentCallbacks
import unnamed.UserFragmentInitializer
import unnamed.UserStateCallback
import unnamed.ViewBindings

class UserFragment : BaseFragment() {

    var scrollPosition = 0
    /**
     * Holds the same ReminderAdapter instance that onCreateView installs on the recycler, and is
     * cleared in onDestroyView.
     */
    var adapter: ReminderAdapter? = null
    /**
     * Non-null only from a successful onCreateView until onDestroyView.
     */
    @JvmField var binding: FragmentUserBinding? = null
    /**
     * Each UserFragmentInitializer here gets this fragment and a different index from 0 to 5, so
     * each lazy resolves its own value.
     */
    val viewModel = LazyValue(UserFragmentInitializer(this, 0))
    val factoryLazy = LazyValue(IndexedInitializer(4))

    val firstLazy = LazyValue(UserFragmentInitializer(this, 1))
    val secondLazy = LazyValue(UserFragmentInitializer(this, 2))
    val thirdLazy = LazyValue(UserFragmentInitializer(this, 3))
    val fourthLazy = LazyValue(UserFragmentInitializer(this, 4))
    val sessionViewModel = LazyValue(UserFragmentInitializer(this, 5))

    /** The users list's view model, as DispatchingSuspendLambda kind 22 names it. */
    val userViewModel get() = viewModel

    /** The lazies under the names the account delete (LicenseSyncTask 13) and the import (CaseTask 6) read. */
    @JvmField val alarmRepository = firstLazy
    @JvmField val accountStore = secondLazy
    @JvmField val notificationRepository = thirdLazy
    @JvmField val userRepository = fourthLazy
    val exportServiceLazy get() = factoryLazy

    /**
     * Registered while the fragment is being constructed, because AndroidX requires
     * registerForActivityResult to be called before the fragment is created.
     */
    val activityLauncher = registerForActivityResult(
        ResultContract(2),
        UserFragmentCallbacks(this),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View? {
        // attachToRoot is false, so the returned root is attached by the fragment host and not by
        // this call.
        val view = inflater.inflate(2131427395, container, false)

        // Look up each required child view; report the first one that is missing.
        var i = 2131230799
        val button = ViewBindings.findChildViewById(view, 2131230799) as FloatingActionButton?
        if (button != null) {
            i = 2131231011
            val button1 = ViewBindings.findChildViewById(view, 2131231011) as FloatingActionButton?
            if (button1 != null) {
                i = 2131231070
                val button2 = ViewBindings.findChildViewById(view, 2131231070) as FloatingActionButton?
                if (button2 != null) {
                    i = 2131231471
                    val recycler = ViewBindings.findChildViewById(view, 2131231471) as RecyclerView?
                    if (recycler != null) {
                        i = 2131231472
                        val scrollView = ViewBindings.findChildViewById(view, 2131231472) as NestedScrollView?
                        if (scrollView != null) {
                            val layout = view as ConstraintLayout
                            binding = FragmentUserBinding(layout, button, button1, button2, recycler, scrollView, 9)

                            // The recycler field is typed loosely in the binding, so it is cast
                            // back to RecyclerView.
                            val recyclerView = binding!!.recycler as RecyclerView
                            recyclerView.adapter = ReminderAdapter(this)
                                .also { adapter = it }

                            // With no orientation given, LinearLayoutManager lays items out
                            // vertically.
                            val linearLayoutManager = LinearLayoutManager(requireContext())

                            recyclerView.layoutManager = linearLayoutManager

                            (binding!!.text as FloatingActionButton).setOnClickListener(ClickListener(this, 1))

                            return layout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and binding stays null in that case.
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(i))
        return null
    }

    /**
     * The binding fields extra, button and card are the scroll view and two of the buttons passed
     * to FragmentUserBinding, cast back to their types.
     */
    override fun onViewCreated(view: View) {
        (binding!!.extra as NestedScrollView).setOnScrollChangeListener(UserFragmentCallbacks(this))
        (binding!!.button as FloatingActionButton).setOnClickListener(ClickListener(this, 2))
        (binding!!.card as FloatingActionButton).setOnClickListener(ClickListener(this, 0))

        (sessionViewModel.value as SessionViewModel).state.observe(
            viewLifecycleOwner,
            ObserverAdapter(5, UserStateCallback(18, this)),
        )

        // The state observer above is tied to viewLifecycleOwner, so it stops when the view is
        // destroyed. The coroutine runs in the scope that LifecycleScopes.of returns for this
        // fragment.
        CoroutineLauncher.launch(
            LifecycleScopes.of(this),
            null,
            null,
            DispatchingSuspendLambda(this, null, 22),
            3,
        )
    }

    /**
     * The recycler's adapter is cleared before the binding is dropped, so the recycler no longer
     * refers to the adapter.
     */
    override fun onDestroyView() {
        called = true

        (binding!!.recycler as RecyclerView).adapter = null
        adapter = null
        binding = null
    }
}
