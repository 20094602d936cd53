/*
 * Splash screen: it inflates a layout and checks that a required image child exists. After a short
 * pause it reads a stored Boolean flag, opens either the welcome screen or the main screen, and
 * then finishes itself. onCreate sets the content and launches navigateNext in the lifecycle
 * scope. runStartup reaches the same suspend function for a caller that supplies its own
 * Continuation.
 */
package cu.ticket.reminder

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import cu.ticket.reminder.ui.welcome.WelcomeActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.appcompat.app.AppCompatDelegate
import unnamed.CompatActivity
import unnamed.Failures
import unnamed.PreferenceStore
import unnamed.ViewLookup
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class StartActivity : CompatActivity() {
    companion object {
        const val NO_FLAGS = 0

        /** navigateNext from a state machine (DispatchingSuspendLambda kind 17): its value, or COROUTINE_SUSPENDED. */
        @JvmStatic
        fun runStartup(activity: StartActivity, continuation: Continuation<Any?>): Any? =
            (suspend { activity.navigateNext() }).startCoroutineUninterceptedOrReturn(continuation)
    }
    /**
     * Built lazily, so no PreferenceStore exists until navigateNext reads it after the delay.
     */
    private val settingProvider = lazy { PreferenceStore() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Switch to the system night mode and re-apply it to every active delegate
        if (AppCompatDelegate.getDefaultNightMode() != -1) {
            AppCompatDelegate.setDefaultNightMode(-1)
        }
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131427394, null, false)
        val layout = view as LinearLayout
        // When the child is missing this branch is skipped and the call below throws, so neither
        // setContentView nor navigation happens.
        if (ViewLookup.findChildViewById<ImageView>(view, 2131231103) != null) {
            setContentView(layout)

            // Tied to lifecycleScope, so destroying the activity during the 400 ms delay cancels
            // the coroutine and no screen is opened.
            lifecycleScope.launch {
                navigateNext()
            }
            return
        }
        Failures.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(2131231103))
    }

    private suspend fun navigateNext() {
        delay(400)
        val keyFirstEntry = settingProvider.value.createStringStore("54y6b8t585t9g54", true)
        // Suspends until the first value arrives. A value that is not a Boolean makes the cast
        // throw a ClassCastException.
        val isFirstEntry = keyFirstEntry.first() as Boolean
        if (isFirstEntry) {
            startActivity(Intent(this, WelcomeActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
