/*
 * Keeps one shared instance of each scalar adapter. Kotlin's @JvmField on an object makes these
 * static fields for Java callers.
 */
package unnamed.graphql

import com.apollographql.apollo3.api.Adapter
import unnamed.ApolloValueAdapter
import unnamed.NullableValueAdapter
import unnamed.StringValueAdapter

/** Apollo's built-in scalar adapters under the names the generated adapters (VersionInfoAdapter, ProductJsonAdapter) read. */
object Adapters {
    @JvmField
    val stringAdapter = StringValueAdapter()

    /**
     * Same object as stringAdapter under a second name; likewise NULLABLE_STRING.
     */
    @JvmField
    val STRING = stringAdapter

    @JvmField
    val nullableStringAdapter = NullableValueAdapter(com.apollographql.apollo3.api.NullableStringAdapter)

    @JvmField
    val NULLABLE_STRING = nullableStringAdapter

    /**
     * The unchecked cast widens Apollo's typed adapter to Adapter<Any?> so ApolloValueAdapter can
     * wrap it.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val BOOLEAN = ApolloValueAdapter(com.apollographql.apollo3.api.BooleanAdapter as Adapter<Any?>)

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val INTEGER = ApolloValueAdapter(com.apollographql.apollo3.api.IntAdapter as Adapter<Any?>)

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val doubleAdapter = ApolloValueAdapter(com.apollographql.apollo3.api.DoubleAdapter as Adapter<Any?>)
}
