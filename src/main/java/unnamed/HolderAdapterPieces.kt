package unnamed

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// The JSON adapter of the generated GraphQL models (Apollo's Adapter: fromJson/toJson), under the
// three pairs of names its callers give it: fromJson/toJson (ProductJsonAdapter),
// read/write (VersionInfoAdapter, DelegatingHolder) and wrapResult/forwardTyped (DelegatingHolder2).
// An adapter implements one pair; each name of the other pairs reaches it along the chain.

/** The custom scalar adapters handed along with every read and write (Apollo's CustomScalarAdapters). */
open class SerializationContext

interface ValueAdapter {
    @Throws(java.io.IOException::class)
    fun fromJson(reader: JsonReader, context: SerializationContext): Any? = read(reader, context)

    @Throws(java.io.IOException::class)
    fun read(reader: JsonReader, context: SerializationContext): Any? = wrapResult(reader, context)

    @Throws(java.io.IOException::class)
    fun wrapResult(m: JsonReader, s: SerializationContext): Any = fromJson(m, s)!!

    @Throws(java.io.IOException::class)
    fun toJson(writer: JsonWriter, context: SerializationContext, value: Any?): Unit = write(writer, context, value)

    @Throws(java.io.IOException::class)
    fun write(writer: JsonWriter, context: SerializationContext, value: Any?): Unit = forwardTyped(writer, context, value)

    @Throws(java.io.IOException::class)
    fun forwardTyped(m: JsonWriter, s: SerializationContext, v: Any?): Unit = toJson(m, s, v)
}

typealias StructAdapter = ValueAdapter
typealias StructReader = JsonReader
typealias StructWriter = JsonWriter
typealias ValueReader = JsonReader
typealias ValueWriter = JsonWriter
typealias AdapterContext = SerializationContext

/** A value that is present (Apollo's Optional.Present), as the generated argument lists hold it. */
class FilterValue(@JvmField val value: Any?)
