/*
 * Holds one reservation record as Gson decodes it from JSON. Snake_case keys map onto camelCase
 * properties through field-level SerializedName annotations, and the remaining properties are
 * matched by their own names. Every property is nullable, so a missing key simply yields null.
 * Gson fills the fields directly instead of calling the constructor, so Kotlin's null checks do
 * not run. Nested client and resource objects decode into TicketCliente and Recurso, and a
 * hand-written toString lists every field.
 */
package cu.ticket.reminder.models

import com.google.gson.annotations.SerializedName

data class Reserva(
    val id: Int?,
    @field:SerializedName("establishment_id")
    val establishmentId: Int?,
    @field:SerializedName("id_servicio")
    val idServicio: Int?,
    @field:SerializedName("id_turno_servicio")
    val idTurnoServicio: Int?,
    @field:SerializedName("fecha_reservacion")
    val fechaReservacion: String?,
    val servicio: String?,
    val establecimiento: String?,
    @field:SerializedName("direccion_establecimineto")
    val direccionEstablecimiento: String?,
    @field:SerializedName("latitud_establecimineto")
    val latitudEstablecimiento: String?,
    @field:SerializedName("longitud_establecimineto")
    val longitudEstablecimiento: String?,
    val provincia: String?,
    val municipio: String?,
    @field:SerializedName("remember_forever")
    val rememberForever: Int?,
    @field:SerializedName("por_acuerdo")
    val porAcuerdo: Int?,
    val turno: String?,
    @field:SerializedName("id_organismos")
    val idOrganismos: Int?,
    @field:SerializedName("id_turno")
    val idTurno: Int?,
    @field:SerializedName("hora_inicio")
    val horaInicio: String?,
    @field:SerializedName("entrega_domicilio")
    val entregaDomicilio: Boolean?,
    val recurso: Any?,
    @field:SerializedName("id_recurso_servicio")
    val idRecursoServicio: Any?,
    @field:SerializedName("fecha_inicio_cita")
    val fechaInicioCita: String?,
    @field:SerializedName("fecha_fin_cita")
    val fechaFinCita: String?,
    @field:SerializedName("id_cliente")
    val idCliente: Int?,
    @field:SerializedName("cantidad_recurso")
    val cantidadRecurso: Int?,
    val cantidad: Int?,
    val cliente: TicketCliente?,
    @field:SerializedName("no_fila")
    val noFila: Int?,
    @field:SerializedName("no_columna")
    val noColumna: Int?,
    @field:SerializedName("orden_ticket")
    val ordenTicket: Any?,
    val seccion: Any?,
    @field:SerializedName("image_url")
    val imageUrl: String?,
    val ticket: String?,
    @field:SerializedName("tipo_servicio")
    val tipoServicio: List<String?>?,
    val recursos: List<Recurso?>?
) {
    // Replaces the data-class toString, so a newly added constructor property will not appear in
    // the output unless it is also appended here.
    override fun toString(): String {
        // String values are wrapped in single quotes, so a null string prints as 'null' while a
        // null number prints as null. The nested cliente and recursos values print through their
        // own toString.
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
