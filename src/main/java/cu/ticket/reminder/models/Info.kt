/*
 * Holds user and client details for one record, with preset defaults for asunto, browser and so.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type


data class Info(
    var asunto: String? = "Inicio de sesión.",
    var browser: String? = "Chrome",
    var so: String? = "Windows",
    var name: String?,
    var email: String?,
    var lastname: String?,
    var date: String?,
    var ip: String?
) {

    companion object {

        /**
         * Gson type for Info, built from an anonymous TypeToken subclass, for passing to fromJson.
         */
        val type: Type = object : TypeToken<Info>() {}.type
    }
}
