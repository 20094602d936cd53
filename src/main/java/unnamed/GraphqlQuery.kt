/*
 * Builds the Apollo query for apps, with optional filtering by package name, a page size and a
 * publication status, and reads the answer back. The three Optional constructor values decide
 * which variables are sent. Absent leaves a variable out, Present(null) writes an explicit JSON
 * null, and Present(value) writes the value. The same rule holds for the nested input fields.
 * DataAdapter parses the response into Data, whose apps list keeps each app as untyped JSON values
 * rather than a generated model.
 */
package unnamed

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.checkFieldNotMissing
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

/**
 * Shorter names for the Apollo client, for a call of this query and for a present Optional.
 */
typealias GraphqlClient = ApolloClient
typealias GraphqlCall = ApolloCall<GraphqlQuery.Data>
typealias PresentValue<V> = Optional.Present<V>

/** StringFilterInput: the equality filter on a text field. */
class TextInput(val eq: Optional<String?>)

/** AppFiltersInput: the filter on the app's package name. */
class FilterInput(val packageName: Optional<TextInput?>)

/** PaginationArg: how many entries one page holds. */
class NumberInput(val limit: Optional<Int?>)

/** PublicationStatus. */
enum class PublishState { DRAFT, PUBLISHED }

/**
 * The "apps" query: apps(filters, pagination, status); each app comes back as a map of the
 * selected fields.
 */
class GraphqlQuery(
    val pagination: Optional<NumberInput?>,
    val filters: Optional<FilterInput?>,
    val status: Optional<PublishState?>,
) : Query<GraphqlQuery.Data> {

    /**
     * Each entry is whatever NullableAnyAdapter reads, so an app arrives as a map of its selected
     * fields, with no type checks.
     */
    class Data(val apps: List<Any?>) : Query.Data

    /**
     * This is String.hashCode of the document text written in decimal. It stays the same across
     * runs, changes with any edit to DOCUMENT, and can be negative.
     */
    override fun id(): String = DOCUMENT.hashCode().toString()

    override fun document(): String = DOCUMENT

    override fun name(): String = "Apps"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        val filters = filters
        // For filters = Present(FilterInput(Present(TextInput(Present("x"))))) the output is
        // "filters":{"package_name":{"eq":"x"}}. With packageName Absent it is "filters":{}.
        if (filters is Optional.Present) {
            writer.name("filters")
            val packageName = filters.value?.packageName
            if (filters.value == null) writer.nullValue() else {
                writer.beginObject()
                if (packageName is Optional.Present) {
                    writer.name("package_name")
                    val eq = packageName.value?.eq
                    // The same rule applies one level down: a present null TextInput writes
                    // "package_name":null.
                    if (packageName.value == null) writer.nullValue() else {
                        writer.beginObject()
                        if (eq is Optional.Present) writer.name("eq").apply { if (eq.value == null) nullValue() else value(eq.value!!) }
                        writer.endObject()
                    }
                }
                writer.endObject()
            }
        }
        val pagination = pagination
        if (pagination is Optional.Present) {
            writer.name("pagination")
            val limit = pagination.value?.limit
            if (pagination.value == null) writer.nullValue() else {
                writer.beginObject()
                // limit is written as a JSON number, so Present(20) gives
                // "pagination":{"limit":20}.
                if (limit is Optional.Present) writer.name("limit").apply { if (limit.value == null) nullValue() else value(limit.value!!) }
                writer.endObject()
            }
        }
        val status = status
        if (status is Optional.Present) {
            // The enum is sent by its constant name, so PUBLISHED goes out as the string
            // "PUBLISHED"; renaming a constant changes what is sent.
            writer.name("status").apply { if (status.value == null) nullValue() else value(status.value!!.name) }
        }
    }

    /**
     * One shared adapter object serves every query instance; it keeps no per-call state.
     */
    override fun adapter(): Adapter<Data> = DataAdapter

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", CompiledNotNullType(ObjectType.Builder("Query").build()))
            .build()

    private object DataAdapter : Adapter<Data> {
        // A nullable list of untyped values. A JSON null for apps reads as null here, and the
        // missing-field check below then rejects it.
        private val apps = NullableAnyAdapter.list().nullable()

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            var list: List<Any?>? = null
            reader.beginObject()
            // Fields may come in any order. Every key other than apps is skipped, and if apps
            // repeats, the last value wins.
            while (reader.hasNext()) {
                if (reader.nextName() == "apps") list = apps.fromJson(reader, customScalarAdapters) else reader.skipValue()
            }
            reader.endObject()
            // Throws when apps was absent or JSON null, so the !! below never meets null.
            checkFieldNotMissing(list, "apps")
            return Data(list!!)
        }

        // Writes only the apps key, the same shape that fromJson reads.
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            writer.beginObject()
            writer.name("apps")
            apps.toJson(writer, customScalarAdapters, value.apps)
            writer.endObject()
        }
    }

    companion object {
        /**
         * Each field selected here appears as a key in the maps of Data.apps, so removing a field
         * removes that key for every reader of the list.
         */
        const val DOCUMENT = "query Apps(\$filters: AppFiltersInput, \$pagination: PaginationArg, \$status: PublicationStatus) " +
            "{ apps(filters: \$filters, pagination: \$pagination, status: \$status) { documentId name uuid activate package_name " +
            "updates { documentId mandatory active version_code size version_name date file_url changes additional_info createdAt updatedAt publishedAt } " +
            "description short_description pem_key createdAt updatedAt publishedAt www { name url description } " +
            "events_and_offers { id title content external_url cover { url caption alternativeText } external_presentation_video_url " +
            "external_youtube_presentation_video_url expiration_date color badge } " +
            "contact { telegram_contact_url terms_and_conditions_url privacy_policy_url contact_phone contact_email whatsapp_contact_url } " +
            "licenses { uuid icon { url caption } title description lottieIcon price } } }"
    }
}
