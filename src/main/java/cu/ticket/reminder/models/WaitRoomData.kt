/*
 * Holds one waiting-room record as a data class: its ids, place, service, date range, client,
 * service categories, dynamic data, turns and refund details. The class writes out its own equals,
 * hashCode and toString, and these replace the ones Kotlin would generate. All three walk every
 * constructor property in declaration order, so a new property must be added to each of them to
 * keep them consistent.
 */
package cu.ticket.reminder.models

data class WaitRoomData(
    val id_sala_espera: Int,
    val id_wso2: String,
    val local_denominacion: String,
    val servicio_denominacion: String,
    val fecha_desde: String,
    val fecha_hasta: String,
    val id_turno_servicio: Int,
    val id_local: Int,
    val id_cliente: Int,
    val provincia: String,
    val municipio: String,
    val id_local_servicio: Int,
    val cantidad_reservada: Int?,
    val id_sala_espera_reglas: Int,
    val nombre_regla: String,
    val id_prereserva: Any?,
    val created_at: String,
    val cliente: Cliente,
    val turnos_denominacion: Any?,
    val categorias_servicios: List<CategoriaServicio>,
    val datos_dinamicos: List<DatosDinamico>,
    val turnos: List<Turno>,
    val detalles_rembolso: DetallesRembolso
) {
    /**
     * Checks identity first, then the exact runtime class, then each property in turn, returning
     * false at the first mismatch. Nested objects are compared with their own equals, and lists
     * are compared element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass here, so null and any object of a different class
        // both return false.
        if (javaClass != other?.javaClass) return false

        // After the class check this cast cannot fail, and it lets the lines below read other's
        // properties.
        other as WaitRoomData

        if (id_sala_espera != other.id_sala_espera) return false
        if (id_wso2 != other.id_wso2) return false
        if (local_denominacion != other.local_denominacion) return false
        if (servicio_denominacion != other.servicio_denominacion) return false
        if (fecha_desde != other.fecha_desde) return false
        if (fecha_hasta != other.fecha_hasta) return false
        if (id_turno_servicio != other.id_turno_servicio) return false
        if (id_local != other.id_local) return false
        if (id_cliente != other.id_cliente) return false
        if (provincia != other.provincia) return false
        if (municipio != other.municipio) return false
        if (id_local_servicio != other.id_local_servicio) return false
        // Because this field is nullable, null equals only null, so a record with null differs
        // from one with 0.
        if (cantidad_reservada != other.cantidad_reservada) return false
        if (id_sala_espera_reglas != other.id_sala_espera_reglas) return false
        if (nombre_regla != other.nombre_regla) return false
        // Fields typed Any? compare by the equals of whatever runtime value they hold.
        if (id_prereserva != other.id_prereserva) return false
        if (created_at != other.created_at) return false
        if (cliente != other.cliente) return false
        if (turnos_denominacion != other.turnos_denominacion) return false
        if (categorias_servicios != other.categorias_servicios) return false
        if (datos_dinamicos != other.datos_dinamicos) return false
        if (turnos != other.turnos) return false
        if (detalles_rembolso != other.detalles_rembolso) return false

        return true
    }

    /**
     * Folds each property into the result with multiplier 31 over the same properties equals uses,
     * so equal records always hash equal. Int overflow wraps around silently.
     */
    override fun hashCode(): Int {
        var result = id_sala_espera
        result = 31 * result + id_wso2.hashCode()
        result = 31 * result + local_denominacion.hashCode()
        result = 31 * result + servicio_denominacion.hashCode()
        result = 31 * result + fecha_desde.hashCode()
        result = 31 * result + fecha_hasta.hashCode()
        result = 31 * result + id_turno_servicio
        result = 31 * result + id_local
        result = 31 * result + id_cliente
        result = 31 * result + provincia.hashCode()
        result = 31 * result + municipio.hashCode()
        result = 31 * result + id_local_servicio
        // Null adds 0 here, so records that differ only by null versus 0 in this field get the
        // same hash, although equals still tells them apart.
        result = 31 * result + (cantidad_reservada ?: 0)
        result = 31 * result + id_sala_espera_reglas
        result = 31 * result + nombre_regla.hashCode()
        result = 31 * result + (id_prereserva?.hashCode() ?: 0)
        result = 31 * result + created_at.hashCode()
        result = 31 * result + cliente.hashCode()
        result = 31 * result + (turnos_denominacion?.hashCode() ?: 0)
        result = 31 * result + categorias_servicios.hashCode()
        result = 31 * result + datos_dinamicos.hashCode()
        result = 31 * result + turnos.hashCode()
        result = 31 * result + detalles_rembolso.hashCode()
        return result
    }

    /**
     * String properties appear inside single quotes, while numbers, nested objects and lists
     * appear unquoted through their own toString. Null values print as null.
     */
    override fun toString(): String {
        return "WaitRoomData(id_sala_espera=$id_sala_espera, id_wso2='$id_wso2', local_denominacion='$local_denominacion', " +
                "servicio_denominacion='$servicio_denominacion', fecha_desde='$fecha_desde', fecha_hasta='$fecha_hasta', " +
                "id_turno_servicio=$id_turno_servicio, id_local=$id_local, id_cliente=$id_cliente, provincia='$provincia', " +
                "municipio='$municipio', id_local_servicio=$id_local_servicio, cantidad_reservada=$cantidad_reservada, " +
                "id_sala_espera_reglas=$id_sala_espera_reglas, nombre_regla='$nombre_regla', id_prereserva=$id_prereserva, " +
                "created_at='$created_at', cliente=$cliente, turnos_denominacion=$turnos_denominacion, " +
                "categorias_servicios=$categorias_servicios, datos_dinamicos=$datos_dinamicos, turnos=$turnos, " +
                "detalles_rembolso=$detalles_rembolso)"
    }
}
