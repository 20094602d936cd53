package cu.ticket.reminder.supabase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Row of the user_preferences table: the signed-in user's app settings and daily alarm time, as JSON. */
@Serializable
data class SyncPreferences(
    @SerialName("user_id") val userId: String,
    val settings: JsonObject?,
    @SerialName("alarm_time") val alarmTime: JsonObject?,
)
