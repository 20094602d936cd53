/*
 * Plain data holder where only id_sala_espera and email are required; every other field, including
 * the nested Cliente and the Turno list, may be null.
 */
package cu.ticket.reminder.models

data class Ticket(
    val id_sala_espera: Int,
    val email: String,
    val local_denominacion: String?,
    val servicio_denominacion: String?,
    val fecha_desde: String?,
    val id_local: Int?,
    val id_cliente: Int?,
    val provincia: String?,
    val municipio: String?,
    val id_local_servicio: Int?,
    val cantidad_reservada: Int?,
    val cliente: Cliente?,
    val turnos: List<Turno>?,
)
