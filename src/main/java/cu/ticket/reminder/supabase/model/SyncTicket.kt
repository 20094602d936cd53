package cu.ticket.reminder.supabase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Row of the tickets table: one waiting-room ticket of the signed-in user, as JSON. */
@Serializable
data class SyncTicket(
    @SerialName("id_sala_espera") val waitingRoomId: Int,
    @SerialName("user_id") val userId: String,
    val email: String,
    val data: JsonObject,
)
