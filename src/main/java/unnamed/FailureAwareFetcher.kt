package unnamed

open class FailureAwareFetcher(
    val keyMapper: (String) -> String,
    val failureHandler: (suspend (ScopeConfig) -> Throwable)?,
    val delegate: Fetcher,
) : Fetcher() {

    /**
     * Final, so the key is always mapped once here; subclasses override fetchResolved instead.
     */
    final override suspend fun fetch(key: String, block: (Any?) -> Unit): ScopeConfig {
        val mappedKey = keyMapper(key)
        return fetchResolved(mappedKey, block)
    }

    open suspend fun fetchResolved(key: String, block: (Any?) -> Unit): ScopeConfig {
        val response = delegate.fetch(key, block)
        val code = response.status().code
        // A non-2xx response is turned by the failure handler, if any, into an exception that is thrown
        val handler = failureHandler
        // For example, 204 is returned as is, while 404 throws whenever a handler exists.
        if (code in 200 until 300 || handler == null) return response
        throw handler(response)
    }

}
