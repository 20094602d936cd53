/*
 * Wraps a nullable list of nullable Reserva entries plus Meta, with a Gson Type for parsing.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken

data class RealTicket(
    val data: List<Reserva?>?,
    val meta: Meta?,
) {
    companion object {
        @JvmField
        @Transient
        val type = object : TypeToken<RealTicket?>() {}.type
    }
}
