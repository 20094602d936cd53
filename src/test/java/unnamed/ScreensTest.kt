/*
 * Opens the login dialog in Robolectric against a local server and checks three outcomes. A
 * malformed form is refused with field errors and no request. A good login stores the account and
 * dismisses the dialog, and a refused login keeps the dialog open with the service's message.
 * JUnit builds a new instance for each test, so each test starts its own server from the field
 * initialiser and stops it in tearDown.
 */
package unnamed

import cu.ticket.reminder.waitFor
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The tab screens and their dialogs, created by their host with their layouts bound. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScreensTest {
    /**
     * Port 0 lets the system pick a free port; the URL, read back with that port, goes into
     * ticket.service.url before any fragment is made.
     */
    private val server = StandInServer.start(0).also { System.setProperty("ticket.service.url", it.url()) }

    @After
    fun tearDown() = server.stop()

    private fun host(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_TicketReminder)
        return controller.setup().get()
    }

    /**
     * The email and password reach the fragment as arguments under those keys;
     * executePendingTransactions makes the show take effect at once, so the view exists when the
     * pair is returned.
     */
    private fun showLogin(email: String, password: String): kotlin.Pair<AppCompatActivity, LoginFragment> {
        val activity = host()
        val fragment = LoginFragment().apply { arguments = bundleOf("email" to email, "password" to password) }
        fragment.show(activity.supportFragmentManager, "login")
        activity.supportFragmentManager.executePendingTransactions()
        return activity to fragment
    }

    @Test
    fun loginRefusesAnInvalidEmailAndAnEmptyPasswordWithoutCallingTheService() {
        val (activity, fragment) = showLogin("ana@", "")
        fragment.requireView().findViewById<View>(2131231118)!!.performClick()
        val view = fragment.requireView()
        assertEquals(activity.getString(R.string.error_invalid_email), view.findViewById<TextInputLayout>(R.id.loginEmailLayout)!!.error)
        assertEquals(activity.getString(R.string.field_required), view.findViewById<TextInputLayout>(R.id.loginPasswordLayout)!!.error)
        assertTrue(view.findViewById<View>(R.id.loginPassword)!!.isFocused)
        // A loading state still at 0 is the test's evidence that no request was started.
        assertEquals(0, fragment.viewModel.loadingState.value)
    }

    @Test
    fun loginStoresTheAccountWithItsTokensAndProfileAndCloses() {
        val (activity, fragment) = showLogin("ana@example.com", "secreta1")
        fragment.validateAndSubmit()
        waitFor { fragment.dialog == null }
        assertNull(fragment.dialog)
        var stored: cu.ticket.reminder.models.User? = null
        // The DAO read runs on its own thread, joined before the asserts, which keeps the database
        // call off the main thread; single() also requires exactly one stored user.
        Thread { stored = AppDatabase.getInstance(activity).userDao().getAll().single() }.apply { start(); join() }
        assertEquals("ana@example.com", stored!!.email)
        assertTrue(stored!!.userData!!.getAccess_token()!!.isNotEmpty())
        assertEquals("Ana", stored!!.profile!!.name)
    }

    @Test
    fun refusedLoginShowsTheServiceMessageAndStaysOpen() {
        val (_, fragment) = showLogin("ana@example.com", "otra")
        fragment.validateAndSubmit()
        waitFor { fragment.viewModel.emailError.value != null }
        // This is the text that the server's ticket login returns for a wrong password.
        assertEquals("authentication failed", fragment.requireView().findViewById<TextInputLayout>(R.id.loginEmailLayout)!!.error)
        assertTrue(fragment.dialog!!.isShowing)
        assertFalse(fragment.viewModel.loadingState.value != 0)
    }
}
