package unnamed

import cu.ticket.reminder.connection.OkHttp
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The shared OkHttp client's interceptor: the place where each response's Date header, the server
 * date that plan validity reads, goes to SuspendTaskLambda case 25 for storage. That lambda and the
 * preference store it writes to are not in the build yet, so for now it only passes requests on.
 */
class ClientInterceptor(private val okHttp: OkHttp) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response
    }
}
