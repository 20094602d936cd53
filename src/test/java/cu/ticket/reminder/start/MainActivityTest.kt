/*
 * Exercises MainActivity under Robolectric: tab switching on the bottom bar, the about dialog from
 * the toolbar menu, and the launch extra that opens the notifications tab. The last check writes a
 * stored boolean as false and expects the next start to show a blocking dialog. The single test
 * runs these in that order against one server. The flag is written last because, once it is false,
 * a start shows the blocking dialog.
 */
package cu.ticket.reminder.start

import stubs.host.StartSettings
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import unnamed.LicenseRepository

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Builds and fully sets up the activity, with the launch intent if one is given. It then
     * drains the main looper so navigation and dialogs posted during onCreate are in place before
     * the caller inspects them.
     */
    private fun start(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theBottomBarSwitchesTabsTheExtraOpensNotificationsAboutOpensAndClosesAndADisabledAppIsBlocked() {
        val server = StartSettings.start()
        try {
            StartSettings.bindMainService()
            val activity = start()
            val navView = activity.binding.navView as BottomNavigationView
            // A normal start shows no dialog, the baseline for the blocked case at the end.
            assertNull(ShadowDialog.getLatestDialog())
            for (tab in intArrayOf(R.id.navigation_dashboard, R.id.navigation_settings, R.id.navigation_user)) {
                navView.selectedItemId = tab
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(tab, navView.selectedItemId)
            }

            // About from the toolbar menu, closed by its button
            activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_about))
            // The dialog fragment is added by a transaction; executing it now lets
            // findFragmentByTag see it.
            activity.supportFragmentManager.executePendingTransactions()
            val about = activity.supportFragmentManager.findFragmentByTag("about_dialog") as DialogFragment
            assertTrue(about.dialog!!.isShowing)
            about.requireView().findViewById<android.view.View>(R.id.closeButton)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // After the close button the fragment is removed from the manager, not only hidden.
            assertNull(activity.supportFragmentManager.findFragmentByTag("about_dialog"))

            val fromNotification = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra("fragment_to_open", "NotificationsFragment")
            assertEquals(R.id.navigation_notifications, (start(fromNotification).binding.navView as BottomNavigationView).selectedItemId)

            // Storing false under this key makes the next start show an AlertDialog carrying the
            // needUpdatehehe message.
            LicenseRepository.dataStore().putBoolean("ghtrhtr540dfgdsfghgk789iokv65etyh", false)
            start()
            val blocking = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(blocking.isShowing)
            assertEquals(activity.getString(R.string.needUpdatehehe), blocking.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        } finally {
            server.stop()
        }
    }
}
