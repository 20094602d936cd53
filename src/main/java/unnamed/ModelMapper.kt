/*
 * Keeps one shared kotlinx JSON codec and one Gson instance, plus helpers that turn text into a
 * JSON tree and narrow it to an object. A read passes JsonNodeSerializer.instance to
 * ModelMapper.json.decode and hands the result to JsonNodes.asObject; the typealiases only rename
 * the JSON and backup row types.
 */
package unnamed

import com.google.gson.Gson
import cu.ticket.reminder.supabase.model.SyncAlarm
import cu.ticket.reminder.supabase.model.SyncPreferences
import cu.ticket.reminder.supabase.model.SyncTicket
import cu.ticket.reminder.supabase.model.SyncUserData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Converts between the app's models (Gson) and the JSON objects of the cloud backup rows
 * (kotlinx.serialization).
 */
object ModelMapper {
    /**
     * Json is the default configuration, so decoding fails on keys the serializer does not
     * declare.
     */
    val json = JsonCodec(Json)
    val gson = Gson()
}

/** Text to and from JSON values with a serializer. */
class JsonCodec(private val format: Json) {
    fun encode(serializer: ValueSerializer, value: Any?): String = format.encodeToString(serializer, value)

    fun decode(serializer: KSerializer<*>, text: String): Any? = format.decodeFromString(serializer, text)
}

object JsonNodeSerializer {
    val instance: KSerializer<JsonElement> = JsonElement.serializer()
}

object JsonNodes {
    /**
     * jsonObject throws IllegalArgumentException when the node is an array or a primitive.
     */
    fun asObject(node: JsonNode): JsonObject = node.jsonObject
}

typealias ValueSerializer = KSerializer<Any?>
typealias JsonNode = JsonElement
typealias JsonObjectNode = JsonObject
typealias RemoteUser = SyncUserData
typealias RemoteTicket = SyncTicket
typealias RemoteAlarm = SyncAlarm
typealias RemoteSettings = SyncPreferences
