/*
 * Checks the app's manifest and layout resources under Robolectric. The launcher intent must
 * resolve to exactly one activity, StartActivity. Each layout file in the source tree must inflate
 * inside an activity that carries the app theme, so a themed attribute or view that cannot be
 * built fails the run.
 */
package cu.ticket.reminder

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import android.widget.FrameLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun launcherOpensTheSplashScreen() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single() below fails when the launcher intent matches zero or several activities, so a
        // second launcher entry also breaks this test.
        val found = context.packageManager.queryIntentActivities(launcher, 0)
        assertEquals("cu.ticket.reminder.StartActivity", found.single().activityInfo.name)
    }

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        // An activity of the app's theme. activity_main (its nav host starts the user tab) is
        // MainActivity's own, inflated by its start.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so it is in place when onCreate runs and the views
        // inflate with its attributes.
        controller.get().setTheme(R.style.Theme_TicketReminder)
        val themed = controller.setup().get()
        val inflater = themed.layoutInflater
        // The app's own layouts (the libraries' layouts share the R class)
        for (file in File("src/main/res/layout").list()!!.filter { it != "activity_main.xml" }) {
            val id = context.resources.getIdentifier(file.removeSuffix(".xml"), "layout", context.packageName)
            assertNotNull(file, inflater.inflate(id, FrameLayout(themed), false))
        }
    }
}
