/*
 * Steps WelcomeActivity's pager with its next and back buttons. It checks that a back press on the
 * first page only shows a toast. Next on the last page writes false under the stored key, starts
 * MainActivity and finishes.
 */
package cu.ticket.reminder.start

import stubs.host.StartSettings
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.ui.welcome.WelcomeActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import unnamed.LicenseRepository

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun nextAndBackMoveThroughThePagesAndTheLastOneOpensTheMainScreen() {
        val server = StartSettings.start()
        try {
            val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            val binding = activity.binding!!
            val pager = binding.pager as ViewPager2

            // Back on the first page only warns (a second back within two seconds would end the process)
            activity.onBackPressedDispatcher.onBackPressed()
            // The toast text is compared with the string resource at that id, read through the
            // activity.
            assertEquals(activity.getString(2131886243), ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)

            // Two nexts from page 0 land on page 2; the back button then returns to page 1.
            binding.button.performClick()
            binding.button.performClick()
            assertEquals(2, pager.currentItem)
            binding.button1.performClick()
            assertEquals(1, pager.currentItem)

            // Next until the last page, whatever the adapter's count, then once more to leave the
            // pages.
            while (pager.currentItem < pager.adapter!!.itemCount - 1) binding.button.performClick()
            binding.button.performClick()
            // The flag is written on the data store's thread; the activity finishes after it
            val deadline = System.currentTimeMillis() + 5000
            // Idling on each pass lets the finish posted after the write run. The loop gives up
            // after 5 s and leaves the assertions to fail.
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }

            // Reads the raw preferences and requires exactly one entry with that name, holding
            // false.
            assertFalse(runBlocking { LicenseRepository.dataStore().dataStore.data.first() }
                .asMap().entries.single { it.key.name == "54y6b8t585t9g54" }.value as Boolean)
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        } finally {
            server.stop()
        }
    }
}
