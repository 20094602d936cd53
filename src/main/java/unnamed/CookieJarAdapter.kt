package unnamed

import cu.ticket.reminder.connection.OkHttp
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The shared OkHttp client's cookie jar: cookies kept per host in the OkHttp instance's cookieCache.
 * [kind] is the index the merged lambda class was created with; this jar is the only kind.
 */
class CookieJarAdapter(private val kind: Int, private val okHttp: OkHttp) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        okHttp.cookieCache[url.host] = cookies.toMutableList()
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return okHttp.cookieCache[url.host] ?: ArrayList()
    }
}
