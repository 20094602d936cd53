package cu.ticket.reminder.models

import unnamed.h64

/**
 * Equality, hashCode and copy() cover all constructor properties. Fields typed Any? compare by
 * their own equals, so two instances match only if those values do as well.
 */
data class Reserva(
    val id: Int?,
    @field:h64("establishment_id")
    val establishmentId: Int?,
    @field:h64("id_servicio")
    val idServicio: Int?,
    @field:h64("id_turno_servicio")
    val idTurnoServicio: Int?,
    @field:h64("fecha_reservacion")
    val fechaReservacion: String?,
    val servicio: String?,
    val establecimiento: String?,
    @field:h64("direccion_establecimineto")
    val direccionEstablecimiento: String?,
    @field:h64("latitud_establecimineto")
    val latitudEstablecimiento: String?,
    @field:h64("longitud_establecimineto")
    val longitudEstablecimiento: String?,
    val provincia: String?,
    val municipio: String?,
    @field:h64("remember_forever")
    val rememberForever: Int?,
    @field:h64("por_acuerdo")
    val porAcuerdo: Int?,
    val turno: String?,
    @field:h64("id_organismos")
    val idOrganismos: Int?,
    @field:h64("id_turno")
    val idTurno: Int?,
    @field:h64("hora_inicio")
    val horaInicio: String?,
    @field:h64("entrega_domicilio")
    val entregaDomicilio: Boolean?,
    val recurso: Any?,
    @field:h64("id_recurso_servicio")
    val idRecursoServicio: Any?,
    @field:h64("fecha_inicio_cita")
    val fechaInicioCita: String?,
    @field:h64("fecha_fin_cita")
    val fechaFinCita: String?,
    @field:h64("id_cliente")
    val idCliente: Int?,
    @field:h64("cantidad_recurso")
    val cantidadRecurso: Int?,
    val cantidad: Int?,
    val cliente: TicketCliente?,
    @field:h64("no_fila")
    val noFila: Int?,
    @field:h64("no_columna")
    val noColumna: Int?,
    @field:h64("orden_ticket")
    val ordenTicket: Any?,
    val seccion: Any?,
    @field:h64("image_url")
    val imageUrl: String?,
    val ticket: String?,
    @field:h64("tipo_servicio")
    val tipoServicio: List<String?>?,
    val recursos: List<Recurso?>?
) {
    // This replaces the data-class toString. A property added to the constructor is not printed
    // until it is also added here.
    override fun toString(): String {
        // String properties are wrapped in single quotes, so an empty value shows as '' and stray
        // spaces stay visible. A null string prints as 'null', which reads the same as the text
        // "null". Lists, cliente and the Any? fields print through their own toString, without
        // quotes.
        return "Reserva(" +
                "id=$id, " +
                "establishmentId=$establishmentId, " +
                "idServicio=$idServicio, " +
                "idTurnoServicio=$idTurnoServicio, " +
                "fechaReservacion='$fechaReservacion', " +
                "servicio='$servicio', " +
                "establecimiento='$establecimiento', " +
                "direccionEstablecimiento='$direccionEstablecimiento', " +
                "latitudEstablecimiento='$latitudEstablecimiento', " +
                "longitudEstablecimiento='$longitudEstablecimiento', " +
                "provincia='$provincia', " +
                "municipio='$municipio', " +
                "rememberForever=$rememberForever, " +
                "porAcuerdo=$porAcuerdo, " +
                "turno='$turno', " +
                "idOrganismos=$idOrganismos, " +
                "idTurno=$idTurno, " +
                "horaInicio='$horaInicio', " +
                "entregaDomicilio=$entregaDomicilio, " +
                "recurso=$recurso, " +
                "idRecursoServicio=$idRecursoServicio, " +
                "fechaInicioCita='$fechaInicioCita', " +
                "fechaFinCita='$fechaFinCita', " +
                "idCliente=$idCliente, " +
                "cantidadRecurso=$cantidadRecurso, " +
                "cantidad=$cantidad, " +
                "cliente=$cliente, " +
                "noFila=$noFila, " +
                "noColumna=$noColumna, " +
                "ordenTicket=$ordenTicket, " +
                "seccion=$seccion, " +
                "imageUrl='$imageUrl', " +
                "ticket='$ticket', " +
                "tipoServicio=$tipoServicio, " +
                "recursos=$recursos" +
                ")"
    }
}
