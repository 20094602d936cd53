/*
 * Pairs wait-room info with its data list; the companion supplies WaitRoom's reflected Type for
 * Gson.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type


data class WaitRoom(
    val info: WaitRoomInfo,
    val data: List<WaitRoomData>
) {
    companion object{
        @Transient
        @JvmField
        val type: Type = object : TypeToken<WaitRoom>() {}.type
    }
}
