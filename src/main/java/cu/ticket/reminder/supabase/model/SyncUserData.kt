package cu.ticket.reminder.supabase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Row of the user_data table: one ticket-service account of the signed-in user, as JSON. */
@Serializable
data class SyncUserData(
    @SerialName("user_id") val userId: String,
    val email: String,
    val data: JsonObject,
    @SerialName("synced_at") val syncedAt: String? = null,
)
