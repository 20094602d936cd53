package unnamed

import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain

/** HTTP interceptor of the GraphQL client: with a [key], each request carries it as the Apikey header. */
class HeaderInterceptor(private val key: String? = null) : HttpInterceptor {

    override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
        if (key == null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().addHeader("Apikey", key).build())
    }
}
