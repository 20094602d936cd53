/*
 * Runs a paged welcome flow in a ViewPager2 that the user cannot swipe. onCreate finds the three
 * required views, builds WelcomeBinding, sets the content view, and wires the pager adapter, page
 * callback, button listeners, view model observers and a back callback. updateFabState sets the
 * extended button's icon and text and the small button's visibility from the current page, and
 * onResume calls it again. onDestroy undoes the pager wiring and clears binding, after which
 * updateFabState would throw.
 */
package cu.ticket.reminder.ui.welcome

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import unnamed.ActivityInitializer
import unnamed.Errors
import unnamed.HostActivity
import unnamed.IndexedInitializer
import unnamed.LazyValue
import unnamed.LiveObserver
import unnamed.PageChangeCallback
import unnamed.PageClickListener
import unnamed.ViewBindings
import unnamed.WelcomeBackCallback
import unnamed.WelcomeBinding
import unnamed.WelcomePagerAdapter
import unnamed.WelcomeStateCallback
import unnamed.WelcomeViewModel

class WelcomeActivity : HostActivity() {

    @JvmField val viewModel = LazyValue(ActivityInitializer(8, this))
    @JvmField var lastPressTime: Long = 0
    /**
     * Set only when all three lookups in onCreate succeed.
     */
    @JvmField var binding: WelcomeBinding? = null
    val modelFactory = LazyValue(IndexedInitializer(12))
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    var pageCallback: PageChangeCallback? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val view = layoutInflater.inflate(2131427397, null, false)
        val layout = view as ConstraintLayout

        // Look up each required child view; report the first one that is missing.
        var i = 2131231227
        val button = ViewBindings.findChildViewById(view, 2131231227) as ExtendedFloatingActionButton?
        if (button != null) {
            i = 2131231289
            val button1 = ViewBindings.findChildViewById(view, 2131231289) as FloatingActionButton?
            if (button1 != null) {
                i = 2131231477
                val pager = ViewBindings.findChildViewById(view, 2131231477) as ViewPager2?
                if (pager != null) {
                    binding = WelcomeBinding(layout, button, button1, pager, 1)
                    // setContentView runs only after every required view has been found.
                    setContentView(layout)

                    val stateAdapter = WelcomePagerAdapter(this)
                    // Created before registration and stored in a field so that onDestroy can
                    // unregister it.
                    this.pageCallback = PageChangeCallback(2, this)
                    (binding!!.pager as ViewPager2).adapter = stateAdapter
                    (binding!!.pager as ViewPager2).registerOnPageChangeCallback(pageCallback!!)
                    (binding!!.button1 as FloatingActionButton).setOnClickListener(PageClickListener(this, 0))

                    (binding!!.pager as ViewPager2).isUserInputEnabled = false

                    (binding!!.button as ExtendedFloatingActionButton).setOnClickListener(PageClickListener(this, 1))
                    (viewModel.value as WelcomeViewModel).state.observe(
                        this,
                        LiveObserver(3, WelcomeStateCallback(this, 0)),
                    )
                    (viewModel.value as WelcomeViewModel).fabVisible.observe(
                        this,
                        LiveObserver(3, WelcomeStateCallback(this, 1)),
                    )
                    val backCallback = WelcomeBackCallback(this)
                    // Passing this as the lifecycle owner removes the callback when the activity
                    // is destroyed.
                    onBackPressedDispatcher.addCallback(this, backCallback)
                    return
                }
            }
        }
        // On this path no content view is set and binding stays null.
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    override fun onDestroy() {
        super.onDestroy()
        (binding!!.pager as ViewPager2).unregisterOnPageChangeCallback(pageCallback!!)
        (binding!!.pager as ViewPager2).adapter = null
        binding = null
    }

    override fun onResume() = super.onResume().also {
        // super.onResume runs first, then the buttons are refreshed to match the page shown.
        updateFabState()
    }

    fun updateFabState() {
        // Page 5 gets one icon and text pair, and every other page gets the other. For example,
        // currentItem 2 takes the else branch and then falls through to the fabVisible check.
        when ((binding!!.pager as ViewPager2).currentItem) {
            0x5 -> {
                val fab = binding!!.button as ExtendedFloatingActionButton
                fab.setIconResource(2131165360)
                (binding!!.button as ExtendedFloatingActionButton).text = getString(2131886271)
            }

            else -> {
                val fab = binding!!.button as ExtendedFloatingActionButton
                fab.setIconResource(2131165355)
                (binding!!.button as ExtendedFloatingActionButton).text = getString(2131886468)
            }
        }

        // On pages 5 and 0, button1 is hidden and fabVisible is never consulted.
        if ((binding!!.pager as ViewPager2).currentItem == 0x5 || (binding!!.pager as ViewPager2).currentItem == 0) {
            (binding!!.button1 as FloatingActionButton).hide()
            return
        }

        // If fabVisible is false or null, button1 is neither shown nor hidden here, so it keeps
        // its earlier visibility.
        if ((viewModel.value as WelcomeViewModel).fabVisible.value == true) {
            (binding!!.button1 as FloatingActionButton).show()
        }
    }

    companion object {

        /**
         * Equals 0, which is one of the two pages on which updateFabState hides button1.
         */
        @JvmField
        val INITIAL_PAGE_INDEX = 0

    }
}
