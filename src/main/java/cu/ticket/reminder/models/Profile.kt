/*
 * Profile with nullable name, lastname and dni, plus a Gson Type for parsing one Profile.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class Profile (
	val name: String?,
	val lastname: String?,
	val dni: String?,
) {
	companion object {
		@JvmField
		val type: Type = object : TypeToken<Profile?>() {}.type
	}
}
