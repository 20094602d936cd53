// The start command's host: the host's part of starting the app, not part of the app. It starts the
// stand-in server, points the app's settings at it, launches the launcher activity (StartActivity) in
// Robolectric, follows the activities it starts, and prints the screen reached: the activity, the
// visible texts and the selected bottom-bar tab. Run only by
// `mvn -B test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false`.
package stubs.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import cu.ticket.reminder.waitFor
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

// The application (MyApp) is made only when the launcher activity is built, after the settings are set.
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class StartHost {

    @Test
    fun start() {
        val server = StartSettings.start()
        try {
            StartSettings.bindMainService()
            var activity: Activity = Robolectric.buildActivity(activityClass("cu.ticket.reminder.StartActivity")).setup().get()
            // Past the splash delay, and the splash's read of the stored flag off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val splash = activity
            waitFor { splash.isFinishing }
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                activity = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }

            println("Activity: " + activity.javaClass.name)
            val texts = ArrayList<String>()
            var navView: BottomNavigationView? = null
            fun walk(view: View) {
                if (!view.isShown) return
                if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
                if (view is BottomNavigationView) navView = view
                if (view is ViewGroup) for (index in 0 until view.childCount) walk(view.getChildAt(index))
            }
            walk(activity.window.decorView)
            println("Visible texts:")
            texts.forEach { println("  $it") }
            val bar = navView
            println("Selected tab: " + (bar?.menu?.findItem(bar.selectedItemId)?.title ?: "(none)"))
        } finally {
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String): Class<Activity> = Class.forName(name) as Class<Activity>
}
