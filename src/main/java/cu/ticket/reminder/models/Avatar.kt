package cu.ticket.reminder.models

import java.lang.reflect.Type
import unnamed.vu4

data class Avatar(val avatar: String?) {
    companion object {
        /**
         * Exposed as a static field so Java callers need no getter.
         */
        @JvmField
        val type: Type = object : vu4<Avatar>() {}.b
    }
}
