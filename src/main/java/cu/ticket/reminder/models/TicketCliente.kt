/*
 * Data holder for a client record whose toString override prints every field.
 */
package cu.ticket.reminder.models

/**
 * Only id is non-null; deleted_at and direccion are typed Any? and so accept any value, while
 * datos_adicionales holds string key-value pairs.
 */
data class TicketCliente (
    val id: Int,
    val nombre: String?,
    val apellidos: String?,
    val ci: String?,
    val telefono: String?,
    val email: String?,
    val deleted_at: Any?,
    val created_at: String?,
    val updated_at: String?,
    val direccion: Any?,
    val correo_enviado: Int?,
    val datos_adicionales: Map<String, String>?,
) {
    // Text fields are shown in single quotes
    override fun toString(): String {
        // A null text field prints as 'null' inside the quotes, because string templates render
        // null as the word null; Any-typed fields and the map are printed without quotes.
        return "TicketCliente(id=$id, nombre='$nombre', apellidos='$apellidos', ci='$ci', telefono='$telefono', " +
            "email='$email', deleted_at=$deleted_at, created_at='$created_at', updated_at='$updated_at', " +
            "direccion=$direccion, correo_enviado=$correo_enviado, datos_adicionales=$datos_adicionales)"
    }
}
