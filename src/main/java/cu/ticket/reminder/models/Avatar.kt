/*
 * Wraps a nullable avatar string; type gives Gson the reflective Type for parsing one.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class Avatar(val avatar: String?) {
    companion object {
        @JvmField
        val type: Type = object : TypeToken<Avatar>() {}.type
    }
}
