/*
 * Pairs a required message text with a required type string.
 */
package cu.ticket.reminder.models

data class Message(
    val message: String,
    val type: String
)
