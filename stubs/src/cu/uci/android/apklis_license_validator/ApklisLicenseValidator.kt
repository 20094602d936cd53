// Stand-in for the store's licence validator library (not served here). Its server is not played:
// every check answers not paid, the way the library reports a check that could not be completed.
// Only a test's own call to answerForTest sets another answer; nothing in the app touches it.
package cu.uci.android.apklis_license_validator

import android.content.Context
import java.io.IOException
import unnamed.LicenseError
import unnamed.LicenseListener

class ApklisLicenseValidator {

    fun checkPurchase(context: Context, productId: String, listener: LicenseListener) {
        answer(listener, "PURCHASE_ERROR")
    }

    fun checkInstalledApp(context: Context, packageName: String, listener: LicenseListener) {
        answer(listener, "VERIFY_ERROR")
    }

    private fun answer(listener: LicenseListener, errorCode: String) {
        val response = testResponse
        if (response != null) {
            listener.onPurchaseResponse(response)
        } else {
            val failure = IOException("licence server not reachable")
            listener.onPurchaseError(LicenseError(errorCode, "No pagada: " + failure.message, failure))
        }
    }

    companion object {
        @Volatile
        private var testResponse: Map<String, Any?>? = null

        /** Test hook: the response every later check gives, or null for the not-paid answer. */
        @JvmStatic
        fun answerForTest(response: Map<String, Any?>?) {
            testResponse = response
        }
    }
}
