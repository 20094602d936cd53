/*
 * Drives the licence screen under Robolectric against the server from StartSettings.start(). The
 * first test opens MainActivity and switches the bottom bar to the licence destination. It checks
 * the free plan pages, then stores a paid plan and clicks each purchase button, expecting the
 * check to mark the plan ERROR. It then pauses and resumes the activity so the refresh on resume
 * reaches the same result. The second test swaps the shared OkHttp client for one whose DNS fails
 * only for the licence host, then asserts a single lookup and no stored DevLicence.
 */
package cu.ticket.reminder.start

import cu.ticket.reminder.waitFor
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.ui.license.LicenseFragment
import cu.ticket.reminder.ui.license.LicenseViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import kotlinx.coroutines.flow.firstOrNull
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import cu.ticket.reminder.models.DevLicence
import cu.ticket.reminder.connection.OkHttp
import androidx.datastore.preferences.core.stringPreferencesKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.host.StartSettings
import unnamed.LicenseRepository
import unnamed.LicenseStatus

/** The licence screen, reached from the main screen's bottom bar (its destination navigation_license). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class LicenseScreenTest {

    @Test
    fun aNewUserSeesTheFreeScreenAndEachButtonAnswersNotPaidAlsoAfterResume() {
        // Started before anything else so the app's requests have a server to reach; the finally
        // block stops it whatever the assertions do.
        val server = StartSettings.start()
        try {
            StartSettings.bindMainService()
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            // Runs the work posted during setup so the nav host and its first destination are
            // attached before they are looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar) as NavHostFragment
            // The bottom bar's licence item
            (activity.binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_license
            // The tab switch commits its fragment transaction on the looper; without idling,
            // primaryNavigationFragment would still be the previous tab.
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = navHost.childFragmentManager.primaryNavigationFragment as LicenseFragment
            val view = fragment.requireView()

            // No stored plan: the free screen (plan pages), no plan card
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.livePlanContainer)!!.visibility)
            assertEquals(View.GONE, view.findViewById<View>(R.id.purchasePlanContainer)!!.visibility)
            // The free screen's pager offers exactly three plan pages.
            assertEquals(3, view.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.plansViewPager)!!.adapter!!.itemCount)

            // A plan chosen earlier (stored as paid): each button runs the validator stand-in, which answers not paid
            val plan = fragment.viewModel.plans[1].copy().apply { isActive = true; localStatus = LicenseStatus.PAYED }
            for (button in intArrayOf(R.id.btnLicensePurhase, R.id.btnApkis)) {
                // Saved again on each pass, because the previous click rewrote the stored plan
                // with ERROR.
                runBlocking { LicenseRepository().saveLicensePlan(plan) }
                // Clearing the live data first lets the waitFor below tell this click's result
                // from the one left by the previous pass.
                fragment.viewModel._planLiveData.value = null
                view.findViewById<View>(button)!!.performClick()
                // The check does not finish within the click; waitFor polls until the view model
                // posts a plan.
                waitFor { fragment.viewModel.planLiveData.value != null }
                assertEquals(View.VISIBLE, view.findViewById<View>(R.id.purchasePlanContainer)!!.visibility)
                assertEquals("Plus", view.findViewById<TextView>(R.id.tvPlanName)!!.text.toString())
                assertEquals(activity.getString(R.string.not_validated), view.findViewById<Chip>(R.id.chipPlanState)!!.text.toString())
                // The raw status text is the not-paid prefix followed by the reason the check
                // gave.
                assertEquals("No pagada: licence server not reachable", view.findViewById<TextView>(R.id.rawLicenseStartDate)!!.text.toString())
                assertEquals(View.VISIBLE, view.findViewById<View>(R.id.purchaseButtonsLayout)!!.visibility)
                // The failed check is persisted, not only shown: the stored plan now reads ERROR.
                assertEquals(LicenseStatus.ERROR, LicenseRepository().loadLicensePlan()!!.localStatus)
            }

            // Reopening the app: the refresh on resume runs the same check and leaves the plan not valid
            runBlocking { LicenseRepository().saveLicensePlan(plan) }
            // Pause and stop, then restart, start and resume, replays a return to the app, which
            // triggers the refresh on resume.
            controller.pause().stop()
            controller.restart().start().resume()
            // The view model is read again after resume; the plan saved just above as PAYED is
            // what this refresh checks.
            val resumed = activity.licenseViewModel.value as LicenseViewModel
            waitFor { resumed.planLiveData.value != null }
            val stored = LicenseRepository().loadLicensePlan()!!
            assertEquals(LicenseStatus.ERROR, stored.localStatus)
            assertFalse(stored.isValid())
            assertTrue(stored.statusTxt!!.startsWith("No pagada"))
        } finally {
            server.stop()
        }
    }
    @Test
    fun theStartWithNoPlanFetchesTheDeveloperLicenceWhichFailsAndStoresNothing() {
        val server = StartSettings.start()
        try {
            StartSettings.bindMainService()
            // The licence server is not played: the lookups of its name are recorded and fail here
            val licenceLookups = CopyOnWriteArrayList<String>()
            // A fresh OkHttp is made the shared instance before the activity starts, so the app's
            // licence call goes through the client set below.
            val client = OkHttp().also { OkHttp.instance = it }
            // The private client field is replaced by reflection; buildClient() supplies the usual
            // configuration and only the DNS is changed.
            val field = OkHttp::class.java.getDeclaredField("client").apply { isAccessible = true }
            field.set(client, client.buildClient().newBuilder().dns(object : okhttp3.Dns {
                override fun lookup(hostname: String): List<InetAddress> {
                    // Every other host resolves normally, so the app's traffic to the test server
                    // keeps working.
                    if (hostname != System.getProperty("ticket.licence.host")) return okhttp3.Dns.SYSTEM.lookup(hostname)
                    licenceLookups.add(hostname)
                    // Throwing UnknownHostException makes the call fail as an unreachable host
                    // would.
                    throw UnknownHostException(hostname)
                }
            }).build())
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = activity.licenseViewModel.value as LicenseViewModel
            // Waits for both the lookup and the end of loading, so the assertions run after the
            // failure has been handled.
            waitFor { licenceLookups.isNotEmpty() && viewModel.loading.value == false }
            // Exactly one lookup: a single attempt in that time, with no retry.
            assertEquals(1, licenceLookups.size)
            // After the failure nothing is stored under KEY_DEV_PREF.
            assertNull(runBlocking { LicenseRepository.dataStore().getObject<DevLicence>(stringPreferencesKey(LicenseRepository.KEY_DEV_PREF)).firstOrNull() })
        } finally {
            server.stop()
        }
    }
}
