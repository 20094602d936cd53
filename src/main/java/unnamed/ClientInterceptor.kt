package unnamed

import cu.ticket.reminder.connection.OkHttp
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The shared OkHttp client's interceptor: each response's Date header, the server date that plan
 * validity reads (LicenseRepository.getLastServerDate), is stored by SuspendTaskLambda case 25 before
 * the response goes on.
 */
class ClientInterceptor(private val okHttp: OkHttp) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        CoroutineBuilders.runBlocking(EmptyCoroutineContext, SuspendTaskLambda(okHttp, response.header("Date"), null, 25))
        return response
    }
}
