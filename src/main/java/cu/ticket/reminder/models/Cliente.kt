/*
 * Models a client with an integer id, optional name, surname, ci and email, an untyped extra-data
 * value and a string map of dynamic extra data. It exposes a Gson TypeToken Type for deserializing
 * into this class. Its equals and hashCode compare and hash the same seven fields, so equal
 * instances always hash alike.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class Cliente(
    val id: Int,
    val nombre: String?,
    val apellidos: String?,
    val ci: String?,
    val email: String?,
    val datos_adicionales: Any?,
    val datos_adicionales_dinamicos: Map<String, String>?
) {
    companion object {
        @JvmField
        @Transient
        val type: Type = object : TypeToken<Cliente>() {}.type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only exact Cliente instances are considered equal
        if (javaClass != other?.javaClass) return false

        other as Cliente

        if (id != other.id) return false
        if (nombre != other.nombre) return false
        if (apellidos != other.apellidos) return false
        if (ci != other.ci) return false
        if (email != other.email) return false
        if (datos_adicionales != other.datos_adicionales) return false
        if (datos_adicionales_dinamicos != other.datos_adicionales_dinamicos) return false

        return true
    }

    /**
     * Folds each field in with multiplier 31, and a null field adds 0; with id 1 and all else null
     * the result is 31^6 = 887503681.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (nombre?.hashCode() ?: 0)
        result = 31 * result + (apellidos?.hashCode() ?: 0)
        result = 31 * result + (ci?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (datos_adicionales?.hashCode() ?: 0)
        result = 31 * result + (datos_adicionales_dinamicos?.hashCode() ?: 0)
        return result
    }

}
