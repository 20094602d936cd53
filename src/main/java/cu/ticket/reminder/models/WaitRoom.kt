package cu.ticket.reminder.models

import java.lang.reflect.Type

import unnamed.vu4

data class WaitRoom(
    val info: WaitRoomInfo,
    val data: List<WaitRoomData>
) {
    companion object{
        /**
         * One shared value, built once when the class loads.
         */
        @Transient
        @JvmField
        val type: Type = object : vu4<WaitRoom>() {}.b
    }
}
