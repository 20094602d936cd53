/*
 * Sends a REST request with retries. Only requests with retryEnabled and a SAFE or IDEMPOTENT type
 * get up to three retries; all others get none. HTTP errors are retried only for status 503 or
 * 520, network errors for any cause, each after an exponential backoff.
 */
package unnamed

import kotlin.math.pow

data object RestRequestExecutor {
    val retryableErrorTypes = setOf(RequestType.SAFE, RequestType.IDEMPOTENT)

    val retryableStatusCodes = setOf(503, 520)

    suspend fun execute(client: RestApiClient, url: String, request: RestRequest): Any? {
        val maxRetries = if (request.retryEnabled && request.type in retryableErrorTypes) 3 else 0
        var attempt = 0
        while (true) {
            try {
                // The current attempt number is passed to the transport with each send.
                val response = client.transport.send(url, RequestSetup(request, attempt)) as ScopeConfig
                return SharedUtils.parseResponse(response, client)
            } catch (e: HttpStatusException) {
                if (attempt < maxRetries && e.statusCode in retryableStatusCodes) {
                    // Attempts 0, 1 and 2 wait 1000, 2000 and 4000 ms. The 30000 ms cap would
                    // first apply at attempt 5, which three retries never reach.
                    val delayMs = minOf(1000L * 2.0.pow(attempt).toLong(), 30000L)
                    Delays.delay(delayMs)
                    attempt++
                } else {
                    // Rethrows the original exception once retries are exhausted or the status is
                    // not retryable.
                    throw e
                }
            } catch (e: NetworkException) {
                if (attempt < maxRetries) {
                    val delayMs = minOf(1000L * 2.0.pow(attempt).toLong(), 30000L)
                    Delays.delay(delayMs)
                    attempt++
                } else {
                    throw e
                }
            }
        }
    }
}
