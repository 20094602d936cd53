/*
 * Shows the export dialog from a bare AppCompatActivity under Robolectric and checks that its
 * layout reflects the ExportConfig it was given. With tickets excluded and alarms included, the
 * tickets box is disabled and the alarms box is checked. The warning is visible and names the
 * tickets kind, and the export button stays disabled.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.models.ExportConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExportDialogFragmentTest {
    @Test
    fun hostShowsTheDialogWithItsLayoutBound() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme goes on before setup(), which takes the activity through create and resume, so
        // the dialog's views inflate under the app's theme.
        controller.get().setTheme(R.style.Theme_TicketReminder)
        val activity = controller.setup().get()
        // The stored-plan store (MyApp opens it in the app); no plan stored, so the export button is disabled
        System.loadLibrary("ticket-lib")
        EncryptedDataStore.init(activity.application)
        val fragment = ExportDialogFragment()
        // Tickets excluded, alarms included: the warning names the excluded kind.
        fragment.exportConfig = ExportConfig(users = emptyList(), exportTickets = false, exportAlarms = true)
        fragment.show(activity.supportFragmentManager, "export")
        // show() only commits the transaction; running the pending ones now attaches the fragment,
        // so requireView() below has a view to return.
        activity.supportFragmentManager.executePendingTransactions()

        val view = fragment.requireView()
        assertFalse(view.findViewById<View>(R.id.ticketsCheck)!!.isEnabled)
        assertTrue(view.findViewById<android.widget.CheckBox>(R.id.alarmsCheck)!!.isChecked)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.warningLayout)!!.visibility)
        assertEquals(
            activity.getString(R.string.export_warning, activity.getString(R.string.export_kind_tickets)),
            view.findViewById<android.widget.TextView>(R.id.warningText)!!.text.toString()
        )
        assertFalse(view.findViewById<View>(R.id.exportButton)!!.isEnabled)
        assertTrue(fragment.dialog!!.isShowing)
    }
}
