/*
 * Builds one Apollo GraphQL client on the first newCall and pairs it with each query in a
 * GraphqlCall. The HTTP and WebSocket engines share the OkHttpClient of the process-wide OkHttp
 * instance, which the constructor creates if absent. Responses go into two chained in-memory
 * normalized caches. Server URL and key come from native methods and are read only while that
 * first client is built.
 */
package cu.ticket.reminder.connection

import android.content.Context
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.cache.normalized.api.MemoryCacheFactory
import com.apollographql.apollo3.cache.normalized.api.NormalizedCacheFactory
import com.apollographql.apollo3.cache.normalized.normalizedCache
import com.apollographql.apollo3.network.http.DefaultHttpEngine
import com.apollographql.apollo3.network.ws.DefaultWebSocketEngine
import unnamed.GraphqlCall
import unnamed.GraphqlClient
import unnamed.GraphqlQuery
import unnamed.HeaderInterceptor

class Graphql(context: Context) {

    companion object {
        /**
         * Filled by Setting's constructor; this class never assigns it.
         */
        var instance: Graphql? = null
    }

    private external fun getServerUrl(): String
    private external fun getServerKey(): String

    /**
     * Null until the first newCall; later calls reuse it, so the native URL and key are read once.
     */
    private var client: GraphqlClient? = null
    private val okHttp: OkHttp
    private val cache: NormalizedCacheFactory

    init {
        if (OkHttp.instance == null) {
            OkHttp.instance = OkHttp()
        }
        okHttp = OkHttp.instance!!
        val factory = MemoryCacheFactory()
        val secondary = MemoryCacheFactory()
        // Append the secondary factory to the end of the factory chain
        cache = factory.chain(secondary)
    }

    fun newCall(query: GraphqlQuery): GraphqlCall {
        if (client == null) {
            val builder = ApolloClient.Builder()
            builder.serverUrl(getServerUrl())
            val okHttp = okHttp.buildClient()
            builder.httpEngine(DefaultHttpEngine(okHttp))
            builder.webSocketEngine(DefaultWebSocketEngine(okHttp))
            builder.addHttpInterceptor(HeaderInterceptor())
            builder.normalizedCache(cache)
            builder.addHttpInterceptor(HeaderInterceptor(getServerKey()))
            client = builder.build()
        }
        return GraphqlCall(client!!, query)
    }
}
