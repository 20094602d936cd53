package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where a plan was bought; LicenseSource is the name the licence screen gives it. */
@Serializable
@SerialName("cu.ticket.reminder.models.PaymentGateway")
enum class PaymentGateway {
    APKALIS
}

typealias LicenseSource = PaymentGateway
