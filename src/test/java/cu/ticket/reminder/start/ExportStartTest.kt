/*
 * Covers export and import on the accounts tab in one order-dependent sequence. With no stored
 * plan, the export button and the plan options switch are disabled. After payMaxPlanForTest stores
 * the max plan, both are enabled and the export writes a JSON file holding the account. A JSON
 * file that is no backup opens no import dialog, while the exported file restores the account
 * after the users table is emptied. tearDown clears the validator answer so the paid state does
 * not carry into other tests.
 */
package cu.ticket.reminder.start

import cu.ticket.reminder.payMaxPlanForTest
import cu.ticket.reminder.waitFor
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.navigation.fragment.NavHostFragment
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.user.UserFragment
import cu.uci.android.apklis_license_validator.ApklisLicenseValidator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.host.StartSettings
import unnamed.DatabaseConnection
import unnamed.ExportDialogFragment
import unnamed.ImportDialog
import unnamed.LicenseRepository
import unnamed.PlanOptionsDialog
import unnamed.UserFragmentCallbacks
import unnamed.UserRepository

/** The accounts tab's export: disabled without a plan that allows it; written (and imported back) under a paid plan. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ExportStartTest {

    @After
    fun tearDown() {
        ApklisLicenseValidator.answerForTest(null)
    }

    /** The plan options dialog's export switches, as they show for the stored plan. */
    private fun planOptionsSwitchEnabled(activity: MainActivity): Boolean {
        val dialog = PlanOptionsDialog()
        dialog.show(activity.supportFragmentManager, "plan_options")
        // Runs the show transaction now, so requireView finds the dialog's view already created.
        activity.supportFragmentManager.executePendingTransactions()
        val enabled = dialog.requireView().findViewById<View>(R.id.firstSwitch)!!.isEnabled
        dialog.dismiss()
        // Runs again after dismiss, so the dialog is gone before the next call shows a fresh one.
        activity.supportFragmentManager.executePendingTransactions()
        return enabled
    }

    private fun openExport(fragment: UserFragment): ExportDialogFragment {
        fragment.requireView().findViewById<View>(R.id.exportUsersFab)!!.performClick()
        // The click adds the dialog under the tag export asynchronously, so the tag is polled
        // before the cast.
        waitFor { fragment.childFragmentManager.findFragmentByTag("export") != null }
        return fragment.childFragmentManager.findFragmentByTag("export") as ExportDialogFragment
    }

    @Test
    fun exportStaysDisabledOnTheFreePlanAndWritesTheFileThatTheImportReadsUnderAPaidPlan() {
        val server = StartSettings.start()
        try {
            StartSettings.bindMainService()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val database = AppDatabase.getInstance(activity)
            // Room refuses queries on the main thread, so the insert runs on Dispatchers.IO inside
            // a transaction.
            runBlocking(Dispatchers.IO) {
                database.runInTransaction {
                    (database.userDao() as UserRepository).dao.insert(
                        DatabaseConnection(database.openHelper.writableDatabase), User("ana@example.com", "secreta", null, null, null))
                }
            }
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar) as NavHostFragment
            // The primary navigation fragment is the user tab that activity_main's nav host starts
            // with.
            val fragment = navHost.childFragmentManager.primaryNavigationFragment as UserFragment

            // Free (no plan): the export button is disabled
            val free = openExport(fragment)
            assertFalse(free.requireView().findViewById<View>(R.id.exportButton)!!.isEnabled)
            free.dismiss()
            assertFalse(planOptionsSwitchEnabled(activity))
            // Idles the main looper so both dismissals finish before the plan is paid.
            shadowOf(Looper.getMainLooper()).idle()

            // The test's own call sets the validator stand-in's answer to paid (Max); the app's purchase check stores the plan
            payMaxPlanForTest(activity)
            assertEquals("max", LicenseRepository().loadLicensePlan()!!.id)

            assertTrue(planOptionsSwitchEnabled(activity))
            val paid = openExport(fragment)
            val exportButton = paid.requireView().findViewById<View>(R.id.exportButton)!!
            assertTrue(exportButton.isEnabled)
            exportButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The export writes to the app's files directory under this fixed name. The test only
            // checks that the account's email is in it.
            val file = File(activity.filesDir, "ticket_reminder_export.json")
            assertTrue(file.readText().contains("ana@example.com"))

            // A JSON file that is no backup is refused: no import dialog
            val other = File(activity.filesDir, "other.json").apply { writeText("""{"name":"otra"}""") }
            // UserFragmentCallbacks receives the same result a file picker would deliver, with the
            // file's Uri as data.
            UserFragmentCallbacks(fragment).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(other))))
            shadowOf(Looper.getMainLooper()).idle()
            // This is checked after idling the main looper, so a dialog added on the main thread
            // would already be found.
            assertNull(fragment.childFragmentManager.findFragmentByTag("import"))

            // The import of that file (the picker's result) reads the same configuration
            UserFragmentCallbacks(fragment).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))))
            waitFor { fragment.childFragmentManager.findFragmentByTag("import") != null }
            val imported = fragment.childFragmentManager.findFragmentByTag("import") as ImportDialog
            assertEquals(listOf("ana@example.com"), imported.config!!.users.map { it.email })

            // Its button imports the file: the account deleted since comes back
            runBlocking(Dispatchers.IO) { database.openHelper.writableDatabase.execSQL("DELETE FROM users") }
            // users was emptied just before this click, so any row found afterward can only come
            // from the import.
            imported.requireView().findViewById<View>(R.id.importButton)!!.performClick()
            // getAll runs on Dispatchers.IO for the same main-thread rule, and the wait ends once
            // the import's write is visible.
            waitFor { runBlocking(Dispatchers.IO) { database.userDao().getAll() }.isNotEmpty() }
            assertEquals(listOf("ana@example.com"), runBlocking(Dispatchers.IO) { database.userDao().getAll() }.map { it.email })
        } finally {
            server.stop()
        }
    }
}
