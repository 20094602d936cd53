/*
 * Response status flag, code and message, which default to success.
 */
package cu.ticket.reminder.models

data class WaitRoomInfo (
    val success: Boolean = true,
    val code: Int = 2000,
    val menssage: String = "Success"
)
