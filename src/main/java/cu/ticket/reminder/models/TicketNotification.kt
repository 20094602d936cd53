/*
 * Data holder for a notification entry, with a companion Type that lets Gson deserialize a JSON
 * array into List<TicketNotification>.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class TicketNotification(
    val created_at: String,
    val id: String,
    val destination: String,
    val message: Message?,
    val sender: String,
    val status: String,
    val type: String,
    val updated_at: String,
) {
    /**
     * The anonymous TypeToken subclass keeps the generic List argument, which type erasure would
     * otherwise drop.
     */
    companion object {
        @JvmField
        val type: Type = object : TypeToken<List<TicketNotification>>() {}.type
    }
}
