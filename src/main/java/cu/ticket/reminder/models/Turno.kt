/*
 * Data holder for one entry of a Ticket's turnos list, with a Gson Type for lists of it.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class Turno(
    val id_turno_servicio: Int,
    val posicion: Int,
    val denominacion: String,
    val total: Int
) {
    companion object {
        /**
         * Gson skips static and transient fields by default, so type is never written to or read
         * from JSON.
         */
        @JvmField
        @Transient
        val type: Type = object : TypeToken<List<Turno>>() {}.type
    }
}
