/*
 * Describes a serializable license plan and decides whether it can currently be used. On
 * construction, the package name comes from a native method. isValid requires the plan to be
 * active and marked PAYED. If an expiry date is set, isValid also compares it with the last server
 * date held by one shared LicenseRepository. An unparsable expiry becomes 0, so it fails against
 * any later server date.
 */
package cu.ticket.reminder.models

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.NoSuchElementException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.serialization.Serializable

import unnamed.LicenseRepository
import unnamed.LicenseStatus
import unnamed.PaymentGateway
import unnamed.TicketTextFormatter.parseDateToMillis

@Serializable
data class LicensePlan(
    val id: String,
    val name: String,
    val price: Float,
    val description: String,
    @JvmField val licenseUuid: String,
    val features: List<String>,
    val disabledfeatures: List<String>,
    val isRecommended: Boolean = false,
    val allowSync: Boolean = false,
    val allowExport: Boolean = false,
    val userLimit: Int,
    val alarmsLimit: Int,
    var expirationDate: String? = null,
    val badge: String? = null,
    var isActive: Boolean = false,
    @JvmField var appPackageName: String = "",
    private var expireAt: String? = null,
    @JvmField var localStatus: LicenseStatus = LicenseStatus.NOT_PAYED,
    @JvmField var statusTxt: String? = "",
    val validFor: Int,
    var paymentGateway: PaymentGateway? = null,
) {

    init {
        // Runs after the primary constructor, so any appPackageName passed as an argument is
        // replaced.
        appPackageName = appPackageName()
    }

    /**
     * Implemented in native code; its library must be loaded before a LicensePlan is built, or an
     * UnsatisfiedLinkError is thrown.
     */
    private external fun appPackageName(): String

    /** The signature of a licence that came signed; null for one validated by hand. */
    var signature: String? = null


    fun isValid(): Boolean {
        if (isActive && this.localStatus == LicenseStatus.PAYED) {
            // The local copy lets the compiler smart-cast the mutable property to non-null.
            val expireAt = expireAt
            if (expireAt != null) {
                val lastServerDate = clock.getLastServerDate()
                val dateMillis = try {
                    // Expects year-month-day text and yields midnight of that day in the default
                    // time zone.
                    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(expireAt).time
                } catch (e: Exception) {
                    // Network related failures are expected and not reported
                    if (e !is SocketTimeoutException && e !is SSLHandshakeException &&
                        e !is SocketException && e !is SSLException &&
                        e !is UnknownHostException && e !is NoSuchElementException
                    ) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // On failure the expiry becomes 0 ms, which is earlier than any positive
                    // server date.
                    0L
                }
                // An expiry strictly before the server date fails; an equal one is still valid.
                if (dateMillis < parseDateToMillis(lastServerDate)) {
                    return false
                }
            }
            // Without an expiry date, an active, paid plan never expires.
            return true
        }
        return false
    }

    companion object {

        /**
         * Shared by all plans as the source of the last known server date.
         */
        private val clock = LicenseRepository()
    }
}
