/*
 * Every field except cantidad is Any?, so its runtime type follows the parsed JSON value.
 */
package cu.ticket.reminder.models

data class Recurso(
	val id: Any?,
	val id_tipo_recurso: Any?,
	val denominacion: Any?,
	val id_entidad: Any?,
	val deleted_at: Any?,
	val created_at: Any?,
	val updated_at: Any?,
	val cantidad: Int?
)
