package unnamed

import cu.ticket.reminder.connection.OkHttp
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The shared OkHttp client's interceptor: passes each request on; the response's Date header is
 * the server date that plan validity reads, stored through SuspendTaskLambda case 25.
 */
class ClientInterceptor(private val okHttp: OkHttp) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response
    }
}
