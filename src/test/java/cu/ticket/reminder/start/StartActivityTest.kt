/*
 * Checks StartActivity's routing: on a first run it forwards to WelcomeActivity, and once the
 * stored boolean under the checked key is false it forwards to MainActivity.
 */
package cu.ticket.reminder.start

import stubs.host.StartSettings
import cu.ticket.reminder.waitFor
import android.os.Looper
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.StartActivity
import cu.ticket.reminder.ui.welcome.WelcomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.LicenseRepository

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /**
     * Launches StartActivity and advances the main looper one second past its delay. It then waits
     * for the activity to finish and returns the class name of the activity it started.
     */
    private fun routeOnce(): String {
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The stored flag is read off the main thread
        waitFor { splash.isFinishing }
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun aFirstRunGoesToTheWelcomePagesThenToTheMainScreen() {
        val server = StartSettings.start()
        try {
            assertEquals(WelcomeActivity::class.java.name, routeOnce())

            // Writing false under this key replaces the first-run state, so the second route goes
            // to the main screen.
            LicenseRepository.dataStore().putBoolean("54y6b8t585t9g54", false)
            assertEquals(MainActivity::class.java.name, routeOnce())
        } finally {
            server.stop()
        }
    }
}
