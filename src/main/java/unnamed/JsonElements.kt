package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** kotlinx-serialization-json's jsonPrimitive / contentOrNull under the names SettingFragment calls (user metadata reads). */
object JsonElements {
    fun primitive(element: JsonElement) = Primitive(element.jsonPrimitive)

    class Primitive(private val value: JsonPrimitive) {
        fun contentOrNull(): String? = value.contentOrNull
    }
}
