/*
 * Mutable alarm model whose equals and hashCode both compare all nine constructor properties, so
 * two alarms with the same values count as one in sets and maps; umbral_min defaults to 5 * 60 =
 * 300.
 */
package cu.ticket.reminder.models

class Alarm(
    val id_sala_espera: Int,
    var isEnable: Boolean = true,
    var expired: Boolean = false,
    val email: String,
    var umbral_min: Int = 5 * 60,
    var last_update: Long? = null,
    val localDenominacion: String,
    val servicioDenominacion: String,
    val client: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass never equals a plain Alarm.
        if (javaClass != other?.javaClass) return false
        other as Alarm
        if (id_sala_espera != other.id_sala_espera) return false
        if (isEnable != other.isEnable) return false
        if (expired != other.expired) return false
        if (email != other.email) return false
        if (umbral_min != other.umbral_min) return false
        if (last_update != other.last_update) return false
        if (localDenominacion != other.localDenominacion) return false
        if (servicioDenominacion != other.servicioDenominacion) return false
        return client == other.client
    }

    override fun hashCode(): Int {
        // Fields are folded in with multiplier 31, and a null last_update adds 0. Because var
        // fields take part, mutating an alarm used as a hash key changes its hash, and the map no
        // longer finds it.
        var result = id_sala_espera
        result = 31 * result + isEnable.hashCode()
        result = 31 * result + expired.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + umbral_min
        result = 31 * result + (last_update?.hashCode() ?: 0)
        result = 31 * result + localDenominacion.hashCode()
        result = 31 * result + servicioDenominacion.hashCode()
        result = 31 * result + client.hashCode()
        return result
    }
}
