/*
 * Describes one dynamic input field: label, name, type, length, required flag and regex.
 */
package cu.ticket.reminder.models

data class DatosDinamico(
    val id_local_servicio: Int,
    val label: String,
    val name: String,
    val type: String,
    val length: Int,
    val required: Boolean,
    val regex: Any?,
    val hepler: String
)
