package cu.ticket.reminder.models

import unnamed.TypeToken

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
