// Stand-in for the store's licence validator library (not served here): its QR payment dialog,
// a plain activity; no payment server is played, so it shows nothing and reports nothing.
package cu.uci.android.apklis_license_validator

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job

class QrDialogActivity : Activity() {
    // The dialog's socket client, and whether a reconnection is under way. The stand-in opens no
    // socket: t stays null.
    var t: ReconnectController? = null
    var u: Boolean = false
}

/**
 * The dialog's socket client as the state machine drives it: its connection state, the job a
 * disconnect cancels, and reconnect. The stand-in never connects: the state stays false and
 * reconnect opens nothing.
 */
class ReconnectController {
    val state = MutableLiveData(false)
    val job: Job = Job()

    val connected: Boolean
        get() = state.value == true

    fun reconnect() {}
}
