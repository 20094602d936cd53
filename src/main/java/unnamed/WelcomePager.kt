package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import cu.ticket.reminder.R
import cu.ticket.reminder.ui.welcome.WelcomeActivity

// The onboarding pager's pieces that WelcomeActivity names.

/** The views of activity_welcome: the next/finish button, the back button and the pager. */
class WelcomeBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val button: ExtendedFloatingActionButton,
    @JvmField val button1: FloatingActionButton,
    @JvmField val pager: ViewPager2,
    @JvmField val kind: Int
)

/** The onboarding's state: the back button may show, and whether the current page may be left backwards. */
class WelcomeViewModel : ViewModel() {
    @JvmField
    val state = MutableLiveData<Any?>()

    @JvmField
    val fabVisible = MutableLiveData(true)

    @JvmField
    val pageLocked = MutableLiveData(false)
}

/** WelcomeActivity's view model initializer (kind 8): its WelcomeViewModel from the activity's store. */
class ActivityInitializer(val kind: Int, val activity: WelcomeActivity) : () -> Any? {
    override fun invoke(): Any? = ViewModelProvider(activity)[WelcomeViewModel::class.java]
}

/** The onboarding pages, one fragment each. */
class WelcomePagerAdapter(activity: WelcomeActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = PAGE_TEXTS.size

    override fun createFragment(position: Int): Fragment = WelcomePageFragment().apply {
        arguments = Bundle().apply { putInt("page", position) }
    }

    companion object {
        @JvmField
        val PAGE_TEXTS = intArrayOf(
            R.string.welcome_page_1, R.string.welcome_page_2, R.string.welcome_page_3,
            R.string.welcome_page_4, R.string.welcome_page_5, R.string.welcome_page_6
        )
    }
}

/** One onboarding page: its text under the app's image. */
class WelcomePageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_welcome_page, container, false)
        view.findViewById<TextView>(R.id.welcomePageText)!!
            .setText(WelcomePagerAdapter.PAGE_TEXTS[requireArguments().getInt("page")])
        return view
    }
}

/** A page change (kind 2) re-applies the buttons' state. */
class PageChangeCallback(val kind: Int, val activity: WelcomeActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.updateFabState()
    }
}

/** The back button (kind 0) goes one page back; the next button (kind 1) goes one page on, or on the last page finishes the onboarding. */
class PageClickListener(val activity: WelcomeActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val pager = activity.binding!!.pager
        if (kind == 0) {
            pager.currentItem = pager.currentItem - 1
        } else if (pager.currentItem == pager.adapter!!.itemCount - 1) {
            CoroutineBuilders.launch(LifecycleScopes.lifecycleScope(activity), null, null, DispatchingSuspendLambda(activity, null, 25), 3)
            return
        } else {
            pager.currentItem = pager.currentItem + 1
        }
        activity.updateFabState()
    }
}

/** Observers of the view model's state (kind 0) and back-button visibility (kind 1): re-apply the buttons' state. */
class WelcomeStateCallback(val activity: WelcomeActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        activity.updateFabState()
        return Unit
    }
}

/**
 * Back on the onboarding: on the first page a second press within two seconds exits, the first one
 * shows a message; on the other pages it goes one page back unless the page is locked.
 */
class WelcomeBackCallback(val activity: WelcomeActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val pager = activity.binding!!.pager
        if (pager.currentItem == 0) {
            if (activity.lastPressTime + 2000L <= System.currentTimeMillis()) {
                Toast.makeText(activity, activity.getString(2131886243), Toast.LENGTH_SHORT).show()
                activity.lastPressTime = System.currentTimeMillis()
                return
            }
            System.exit(0)
            Failures.fail("System.exit returned normally, while it was supposed to halt JVM.")
        }
        if (!(activity.viewModel.value as WelcomeViewModel).pageLocked.value!!) {
            pager.currentItem = pager.currentItem - 1
            activity.updateFabState()
        }
    }
}
