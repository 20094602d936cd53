/*
 * Holds a service category's name, icon key and integer id.
 */
package cu.ticket.reminder.models

data class CategoriaServicio(
    val denominacion: String, val clave_icono: String, val id_categoria: Int
)
