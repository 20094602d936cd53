package unnamed

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.checkFieldNotMissing
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// The response adapters and models of the "apps" query's generated code (VersionInfoAdapter,
// ProductJsonAdapter) on Apollo Kotlin 3.8.5: the built-in scalar adapters, the DateTime scalar,
// the update and licence-plan models and the plan icon's adapter.

/** One of Apollo's built-in scalar adapters as a ValueAdapter (the backend declares no custom scalar adapters). */
open class ApolloValueAdapter(private val adapter: Adapter<Any?>) : ValueAdapter {
    override fun read(reader: JsonReader, context: SerializationContext): Any? = adapter.fromJson(reader, CustomScalarAdapters.Empty)

    override fun write(writer: JsonWriter, context: SerializationContext, value: Any?) = adapter.toJson(writer, CustomScalarAdapters.Empty, value)
}

@Suppress("UNCHECKED_CAST")
class StringValueAdapter : ApolloValueAdapter(StringAdapter as Adapter<Any?>)

@Suppress("UNCHECKED_CAST")
class NullableValueAdapter(adapter: Adapter<*>) : ApolloValueAdapter(adapter as Adapter<Any?>)

/** A value of the backend's DateTime scalar, kept as the JSON value the server sent. */
class DateValue(@JvmField val value: Any?)

object DefaultAdapters {
    /** The DateTime scalar's adapter. */
    @JvmField
    val DATE_VALUE: ValueAdapter = object : ValueAdapter {
        override fun read(reader: JsonReader, context: SerializationContext): Any? =
            DateValue(AnyAdapter.fromJson(reader, CustomScalarAdapters.Empty))

        override fun write(writer: JsonWriter, context: SerializationContext, value: Any?) =
            AnyAdapter.toJson(writer, CustomScalarAdapters.Empty, (value as DateValue).value!!)
    }
}

object JsonToken {
    @JvmField
    val NULL: JsonReader.Token = JsonReader.Token.NULL
}

/** One version of an app (an entry of the app's `updates`). */
class VersionInfo(
    @JvmField val documentId: String,
    @JvmField val mandatory: Boolean,
    @JvmField val active: Boolean,
    @JvmField val versionCode: Int,
    @JvmField val size: String,
    @JvmField val versionName: String,
    @JvmField val date: DateValue?,
    @JvmField val fileUrl: String,
    @JvmField val changes: String?,
    @JvmField val additionalInfo: String?,
    @JvmField val createdAt: DateValue?,
    @JvmField val updatedAt: DateValue?,
    @JvmField val publishedAt: DateValue?,
)

/** A licence plan of an app (an entry of the app's `licenses`). */
class Product(
    @JvmField val uuid: String,
    @JvmField val icon: ProductIcon?,
    @JvmField val title: String,
    @JvmField val description: String?,
    @JvmField val lottieIcon: String?,
    @JvmField val price: Double,
)

/** A plan's icon (url, caption). */
class ProductIcon(@JvmField val url: String, @JvmField val caption: String?)

/** The adapter of a plan's icon selection: url (required) and caption. */
object ProductIconAdapter : ValueAdapter {
    private val FIELD_NAMES = listOf("url", "caption")

    override fun read(reader: JsonReader, context: SerializationContext): Any? {
        var url: String? = null
        var caption: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> url = StringAdapter.fromJson(reader, CustomScalarAdapters.Empty)
                1 -> caption = NullableStringAdapter.fromJson(reader, CustomScalarAdapters.Empty)
                else -> break
            }
        }
        checkFieldNotMissing(url, "url")
        return ProductIcon(url!!, caption)
    }

    override fun write(writer: JsonWriter, context: SerializationContext, value: Any?) {
        val icon = value as ProductIcon
        writer.name("url")
        StringAdapter.toJson(writer, CustomScalarAdapters.Empty, icon.url)
        writer.name("caption")
        NullableStringAdapter.toJson(writer, CustomScalarAdapters.Empty, icon.caption)
    }
}
