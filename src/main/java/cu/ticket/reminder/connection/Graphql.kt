package cu.ticket.reminder.connection

import android.content.Context
import unnamed.CacheContextElement
import unnamed.CacheFactory
import unnamed.CacheInterceptor
import unnamed.CallInterceptor
import unnamed.ClientBuilder
import unnamed.ContextFlag
import unnamed.CoroutineDispatchers
import unnamed.DispatcherElement
import unnamed.FieldKeyResolver
import unnamed.GraphqlCall
import unnamed.GraphqlClient
import unnamed.GraphqlQuery
import unnamed.HeaderInterceptor
import unnamed.HttpEngine
import unnamed.MergedBuilder
import unnamed.PrimaryCacheFactory
import unnamed.RecordKeyGenerator
import unnamed.SecondaryCacheFactory
import unnamed.StoreInterceptor
import unnamed.StoreWatcherInterceptor
import unnamed.WebSocketEngine

/**
 * Builds one GraphqlClient on first use and creates every call on it. It shares the OkHttp
 * singleton's HTTP client.
 */
class Graphql(context: Context) {

    companion object {
        /**
         * Set by Setting on first use and reused afterwards.
         */
        var instance: Graphql? = null
    }

    private external fun getServerUrl(): String
    private external fun getServerKey(): String

    private var client: GraphqlClient? = null
    private val okHttp: OkHttp
    private val cache: PrimaryCacheFactory

    init {
        // Reuses the process-wide OkHttp instance, so both classes share one HttpClient.
        if (OkHttp.instance == null) {
            OkHttp.instance = OkHttp()
        }
        okHttp = OkHttp.instance!!
        val factory = PrimaryCacheFactory(5, false)
        val secondary = SecondaryCacheFactory()
        // Append the secondary factory to the end of the factory chain
        var last: CacheFactory = factory
        while (true) {
            // Each link must be a SecondaryCacheFactory or the cast throws. The walk stops at the
            // first null next.
            last = last.next as SecondaryCacheFactory? ?: break
        }
        last.next = secondary
        cache = factory
    }

    fun newCall(query: GraphqlQuery): GraphqlCall {
        // Only the first call builds the client. Later calls reuse it.
        if (client == null) {
            val builder = ClientBuilder()
            builder.serverUrl = getServerUrl()
            val okHttp = okHttp.buildClient()
            builder.httpEngine = HttpEngine(okHttp)
            builder.webSocketEngine = WebSocketEngine(okHttp)
            val httpInterceptors = builder.httpInterceptors
            httpInterceptors.add(HeaderInterceptor())
            val store = MergedBuilder(cache, FieldKeyResolver.DEFAULT, RecordKeyGenerator.DEFAULT)
            val registered = builder.currentInterceptors()
            if (!registered.isEmpty()) {
                for (interceptor in registered) {
                    // Fails with a ClassCastException on any interceptor of another type
                    interceptor as CallInterceptor
                }
            }
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being iterated.
            val cacheInterceptors = ArrayList<Any?>()
            for (interceptor in builder.currentInterceptors()) {
                if (interceptor is CacheInterceptor) {
                    cacheInterceptors.add(interceptor)
                }
            }
            val interceptors = builder.interceptors
            for (interceptor in cacheInterceptors) {
                interceptors.remove(interceptor as CacheInterceptor)
            }
            // These are added after the removal above, so that removal cannot drop them.
            builder.addInterceptor(StoreInterceptor(store))
            builder.addInterceptor(StoreInterceptor.SHARED)
            builder.addInterceptor(StoreWatcherInterceptor(store))
            builder.executionContext = builder.executionContext.plus(CacheContextElement())
            builder.executionContext = builder.executionContext.plus(ContextFlag(0))
            builder.executionContext = builder.executionContext.plus(DispatcherElement(CoroutineDispatchers.DEFAULT))
            // The keyed header interceptor goes after the unkeyed one added earlier, so it sits
            // later in the HTTP interceptor list.
            httpInterceptors.add(HeaderInterceptor(getServerKey()))

            // The client is built from a copy of the configured builder
            val copy = ClientBuilder()
            val adapters = builder.scalarAdapters.build()
            val copyAdapters = copy.scalarAdapters
            // Clearing before putAll leaves the copy with exactly the builder's adapters, with no
            // defaults mixed in.
            copyAdapters.adapters.clear()
            copyAdapters.adapters.putAll(adapters.adapters)
            copy.interceptors.addAll(interceptors)
            copy.httpHeaders.addAll(builder.httpHeaders)
            copy.listeners.addAll(builder.listeners)
            copy.plugins.addAll(builder.plugins)
            copy.executionContext = builder.executionContext
            copy.serverUrl = builder.serverUrl
            copy.httpEngine = builder.httpEngine
            // Cleared first so the copy's defaults are replaced rather than merged.
            copy.httpInterceptors.clear()
            copy.httpInterceptors.addAll(builder.httpInterceptorView)
            copy.webSocketEngine = builder.webSocketEngine
            copy.socketInterceptors.clear()
            copy.socketInterceptors.addAll(builder.socketInterceptorView)
            copy.options = builder.options
            client = GraphqlClient(copy)
        }
        // Never null here, because the branch above assigns it when it is missing.
        return GraphqlCall(client!!, query)
    }
}
