// Stand-in for the licence validator library's server client (not served here), which the store's
// payment and licence checks (CoroutineBranches cases 1 and 2) call. Its server is not played: every
// fetch fails, which the validator reports as not paid.
package cu.uci.android.apklis_license_validator

import android.content.Context
import java.io.IOException
import kotlin.coroutines.Continuation

object LicenseValidators {
    @JvmStatic
    val instance: LicenseValidators
        get() = this

    fun fetchPaymentInfo(context: Context, code: String, continuation: Continuation<Any?>): Any? =
        throw IOException("licence server not reachable")

    fun fetchLicenseInfo(context: Context, code: String, continuation: Continuation<Any?>): Any? =
        throw IOException("licence server not reachable")
}
