/*
 * Carries error text, description, message and an attempts count defaulting to zero.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken

data class Error(val error: String?, val error_description: String?, val message: String?, val attempts: Int = 0) {
    companion object {
        @JvmField
        val type = object : TypeToken<Error>() {}.type
    }

}
