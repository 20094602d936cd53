/*
 * Exercises the user tab of MainActivity against the server that StartSettings starts. Accounts
 * are added through the LoginFragment dialog, listed in the fragment's adapter, and edited or
 * deleted from each row's popup menu. A row also opens into a WaitRoomDialog listing the account's
 * stored tickets. The helpers build on each other: userTab switches to the tab, openLogin and
 * submit drive the login dialog, addAccount waits for the listed row after laying out the view,
 * and openWaitRoom clicks that row.
 */
package cu.ticket.reminder.ui.user

import cu.ticket.reminder.offMain
import cu.ticket.reminder.payMaxPlanForTest
import cu.ticket.reminder.waitFor
import android.content.Intent
import unnamed.UserActionListener
import unnamed.AddAlarmDialog
import org.junit.Assert.assertNull
import java.time.Duration
import cu.uci.android.apklis_license_validator.ApklisLicenseValidator
import android.widget.EditText
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Ticket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.host.StartSettings
import unnamed.LoginFragment
import unnamed.WaitRoomDialog

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class UserTabTest {

    private fun userTab(): UserFragment {
        StartSettings.bindMainService()
        // Android's part at start: the manifest's providers are created (Picasso's gives it the context)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "cu.ticket.reminder.com.squareup.picasso")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (activity.binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_user
        // The second idle commits the navigation to the user tab, so the primary navigation
        // fragment is the UserFragment the cast expects.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar) as NavHostFragment
        return navHost.childFragmentManager.primaryNavigationFragment as UserFragment
    }

    /**
     * Used for each attempt on the same dialog, so both fields are overwritten every time.
     */
    private fun submit(login: LoginFragment, email: String, password: String) {
        val view = login.requireView()
        view.findViewById<TextInputEditText>(R.id.loginEmail)!!.setText(email)
        view.findViewById<TextInputEditText>(R.id.loginPassword)!!.setText(password)
        view.findViewById<View>(2131231118)!!.performClick()
    }

    /**
     * RecyclerView adds its row views only during layout, so the root is measured and laid out at
     * exactly 1080 by 1920 before rows are read with getChildAt.
     */
    private fun layOut(fragment: UserFragment) {
        val root = fragment.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    private fun rows(fragment: UserFragment) = fragment.requireView().findViewById<RecyclerView>(2131231471)!!

    @After
    fun closeDatabase() {
        // Clearing the shared instance makes the next test's getInstance open the database again
        // instead of handing back a closed one.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private fun openLogin(fragment: UserFragment): LoginFragment {
        fragment.requireView().findViewById<View>(2131230799)!!.performClick()
        // Runs the pending show transaction at once, so the dialog can be found by its login tag.
        fragment.childFragmentManager.executePendingTransactions()
        return fragment.childFragmentManager.findFragmentByTag("login") as LoginFragment
    }

    private fun addAccount(fragment: UserFragment): View {
        submit(openLogin(fragment), "ana@example.com", "secreta1")
        // The account appears in the adapter only once the server has accepted the login.
        waitFor { fragment.adapter!!.itemCount == 1 }
        layOut(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        return rows(fragment).getChildAt(0)
    }

    /** Ana's account, added through the login dialog, with one stored ticket: its row. */
    private fun accountWithTicket(fragment: UserFragment): View {
        val row = addAccount(fragment)
        // Ticket 501 belongs to the same email as the account, so that account's wait room lists
        // it.
        offMain { AppDatabase.getInstance(fragment.requireContext()).ticketDao().insertAll(listOf(Ticket(501, "ana@example.com", "Tienda Centro", "Venta de módulo", null, 7, 1001, null, null, null, 1, null, null))) }
        return row
    }

    /** The row's card opens the account's wait room (an earlier test's, ended within its two seconds, leaves the shared session blocked). */
    private fun openWaitRoom(fragment: UserFragment, row: View): WaitRoomDialog {
        UserActionListener.session.ready = true
        row.findViewById<View>(2131231470)!!.performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("wait_room") != null }
        val waitRoom = fragment.childFragmentManager.findFragmentByTag("wait_room") as WaitRoomDialog
        // The wait room has loaded once its adapter holds the one ticket.
        waitFor { waitRoom.adapter.itemCount == 1 }
        return waitRoom
    }

    @Test
    fun theAddButtonsLoginShowsFieldAndServiceErrorsThenStoresTheAccountAndListsIt() {
        val server = StartSettings.start()
        try {
            val fragment = userTab()
            val login = openLogin(fragment)
            val emailLayout = login.requireView().findViewById<TextInputLayout>(R.id.loginEmailLayout)!!
            submit(login, "", "secreta1")
            // An empty email is refused at once, without waiting on the server.
            assertEquals(fragment.getString(R.string.error_invalid_email), emailLayout.error)
            submit(login, "ana@example.com", "otra")
            // A wrong password fails on the server; its message lands in the email field's error,
            // and no account is stored.
            waitFor { emailLayout.error != null }
            assertEquals("authentication failed", emailLayout.error)
            assertTrue(offMain { AppDatabase.getInstance(fragment.requireContext()).userDao().getAll() }.isEmpty())

            submit(login, "ana@example.com", "secreta1")
            waitFor { fragment.adapter!!.itemCount == 1 }
            // Success dismisses the login dialog and lists the account once.
            assertTrue(login.dialog == null)
            layOut(fragment)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Ana", rows(fragment).getChildAt(0).findViewById<TextView>(2131230995)!!.text.toString())
            // The stored account keeps the access token from the successful login.
            assertTrue(offMain { AppDatabase.getInstance(fragment.requireContext()).userDao().getAll() }.single().userData!!.getAccess_token()!!.isNotEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theRowMenuEditsAndDeletesTheAccountWithItsTicketsAndTheRowOpensItsWaitRoom() {
        val server = StartSettings.start()
        try {
            val fragment = userTab()
            val row = accountWithTicket(fragment)
            val database = AppDatabase.getInstance(fragment.requireContext())

            // edit: the row menu opens the login dialog filled with the account
            row.findViewById<View>(2131230868)!!.performClick()
            // The latest popup menu is the row's menu; its listener is reused below for delete
            // once the wait room is closed.
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(RoboMenuItem(R.id.edit))
            fragment.childFragmentManager.executePendingTransactions()
            // Editing opens the login dialog under the login_dialog tag, not the login tag used
            // when adding, filled with the account's email and password.
            val edit = fragment.childFragmentManager.findFragmentByTag("login_dialog") as LoginFragment
            assertEquals("ana@example.com", edit.requireView().findViewById<TextInputEditText>(R.id.loginEmail)!!.text.toString())
            assertEquals("secreta1", edit.requireView().findViewById<TextInputEditText>(R.id.loginPassword)!!.text.toString())
            edit.dismiss()

            // the row's card opens the account's wait room with its tickets
            val waitRoom = openWaitRoom(fragment, row)
            assertEquals("ana@example.com", waitRoom.requireView().findViewById<TextView>(R.id.ticketsTitle)!!.text.toString())
            assertEquals(501, (waitRoom.adapter.currentList.single() as Ticket).id_sala_espera)
            waitRoom.dismiss()

            // delete, after confirmation, with its tickets
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(RoboMenuItem(R.id.delete))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { fragment.adapter!!.itemCount == 0 }
            assertEquals(0, fragment.adapter!!.itemCount)
            assertTrue(offMain { database.userDao().getAll() }.isEmpty())
            assertEquals(0, offMain { database.openHelper.readableDatabase.query("SELECT * FROM tickets").use { it.count } })

            // the import button asks for a file
            fragment.requireView().findViewById<View>(2131231070)!!.performClick()
            // The import click starts a document picker for a result.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(fragment.requireActivity()).nextStartedActivityForResult.intent.action)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aTicketsActionInTheWaitRoomAddsItsAlarmOnlyUnderAPlanThatAllowsIt() {
        val server = StartSettings.start()
        try {
            val fragment = userTab()
            val database = AppDatabase.getInstance(fragment.requireContext())
            val waitRoom = openWaitRoom(fragment, accountWithTicket(fragment))
            val list = waitRoom.requireView().findViewById<RecyclerView>(R.id.ticketList)!!
            // measure(0, 0) asks for an unspecified size in both directions; the layout then gives
            // the list room to bind its first row.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            val action = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ticketActionButton)!!

            // No paid plan: the limit message, no alarm dialog
            val limitMessage = fragment.getString(R.string.alarm_limit_reached)
            // Collects the text of every TextView under a view, buttons and edit fields included,
            // so the limit message is found wherever the dialog shows it.
            fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())
            action.performClick()
            waitFor { limitMessage in texts(waitRoom.dialog!!.window!!.decorView) }
            assertTrue(limitMessage in texts(waitRoom.dialog!!.window!!.decorView))
            // Advancing the looper clock three seconds lets any delayed task run before checking
            // that no add_alarm dialog appeared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertNull(fragment.childFragmentManager.findFragmentByTag("add_alarm"))

            // The test's own call answers paid; the app's purchase check stores the plan
            payMaxPlanForTest(fragment.requireActivity() as MainActivity)

            action.performClick()
            waitFor { fragment.childFragmentManager.findFragmentByTag("add_alarm") != null }
            val dialog = fragment.childFragmentManager.findFragmentByTag("add_alarm") as AddAlarmDialog
            // The dialog's alarm is set once its loading ends, and its threshold field starts at
            // 300.
            waitFor { dialog.alarm != null }
            val threshold = dialog.requireView().findViewById<EditText>(R.id.thresholdInput)!!
            assertEquals("300", threshold.text.toString())
            threshold.setText("120")
            // Saving with 120 stores one alarm for ticket 501 with umbral_min 120, taking the
            // email and both denominations from the ticket.
            dialog.requireView().findViewById<View>(R.id.alarmSaveButton)!!.performClick()
            waitFor { offMain { database.alarmDao().getAll() }.isNotEmpty() }
            val alarm = offMain { database.alarmDao().getAll() }.single()
            assertEquals(listOf(501, 120), listOf(alarm.id_sala_espera, alarm.umbral_min))
            assertEquals(listOf("ana@example.com", "Tienda Centro", "Venta de módulo"), listOf(alarm.email, alarm.localDenominacion, alarm.servicioDenominacion))
        } finally {
            // Clearing the validator's test answer keeps a paid answer from reaching later tests,
            // even when this one fails.
            ApklisLicenseValidator.answerForTest(null)
            server.stop()
        }
    }
}
