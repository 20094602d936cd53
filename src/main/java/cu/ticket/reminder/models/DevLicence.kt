/*
 * Serializable licence record linking an android_id and licence string to creation and expiry
 * strings, plus a status flag.
 */
package cu.ticket.reminder.models

import kotlinx.serialization.Serializable

@Serializable
class DevLicence(
    val id: Int,
    private val created_at: String,
    val android_id: String,
    val licence: String,
    val expire_at: String,
    var status: Boolean = false
) {
    /**
     * status is left out of this text.
     */
    override fun toString(): String {
        return "DevLicence(id=$id, created_at='$created_at', android_id='$android_id', licence='$licence', expire_at='$expire_at')"
    }
}
