package unnamed

import cu.ticket.reminder.connection.OkHttp
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The shared OkHttp client's interceptor: each response's Date header, the server date that plan
 * validity reads (LicenseRepository.getLastServerDate), is stored under "_last_server_date" before the
 * response goes on. This is SuspendTaskLambda case 25's work, written onto the preference store
 * directly while that state machine is not in the build.
 */
class ClientInterceptor(private val okHttp: OkHttp) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val serverDate = response.header("Date")
        val repository = okHttp.repository.value
        runBlocking {
            suspendCoroutineUninterceptedOrReturn<Any?> {
                repository.store().putString(LicenseRepository.KEY_LAST_SERVER_DATE, serverDate, it)
            }
        }
        return response
    }
}
