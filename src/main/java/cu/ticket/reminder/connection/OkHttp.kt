/*
 * Holds one lazily built OkHttpClient and uses it for two REST reads: a device licence looked up
 * by ANDROID_ID and a notification list. buildClient adds ClientInterceptor and CookieJarAdapter,
 * both given this instance so they can reach its fields, plus an SSL socket factory made in init.
 * Graphql also takes its client from here. Both fetch methods send the native key as an Apikey
 * header and parse the body with Gson. They turn every exception into null, reporting only the
 * non-network ones to Crashlytics.
 */
package cu.ticket.reminder.connection

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import android.content.Context
import android.provider.Settings
import cu.ticket.reminder.models.DevLicence
import cu.ticket.reminder.models.Notification
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.NoSuchElementException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.ClientInterceptor
import unnamed.CookieJarAdapter
import unnamed.DevLicenceListType
import unnamed.LicenseRepository

class OkHttp {

    companion object {
        @JvmField
        var instance: OkHttp? = null
    }

    private external fun getServerUrl(): String
    private external fun getServerKey(): String

    /**
     * Shared with the CookieJarAdapter, which receives this instance in buildClient.
     */
    val cookieCache = mutableMapOf<String, MutableList<Cookie>>()
    private val jsonParserProvider = lazy { Gson() }
    /** Where ClientInterceptor stores each response's server date. */
    val repository = lazy { LicenseRepository() }
    /**
     * TrustManagerFactory initialised with a null KeyStore yields the platform's default trust
     * managers; buildClient casts the first one to X509TrustManager.
     */
    private val trustAllCerts: Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(null as KeyStore?)
        }.trustManagers
    private var client: OkHttpClient? = null
    private lateinit var trustAllSslSocketFactory: SSLSocketFactory

    /**
     * If SSLContext throws NoSuchAlgorithmException, the socket factory stays unset and the first
     * buildClient call throws UninitializedPropertyAccessException.
     */
    init {
        try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            trustAllSslSocketFactory = sslContext.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    private val gson = Gson()

    fun buildClient(): OkHttpClient {
        // Created once; every later call, including those from Graphql, returns the same client
        // and interceptors.
        if (this.client == null) {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(ClientInterceptor(this))
            val socketFactory = trustAllSslSocketFactory
            val trustManager = trustAllCerts[0] as X509TrustManager
            builder.sslSocketFactory(socketFactory, trustManager)
            builder.cookieJar(CookieJarAdapter(4, this))
            this.client = builder.build()
        }
        return this.client!!
    }

    fun fetchDevLicence(context: Context): DevLicence? {
        return try {
            val urlBuilder = HttpUrl.Builder()
            urlBuilder.scheme("https")
            // The host is the ticket.licence.host system property, or the given default when it is
            // unset.
            urlBuilder.host(System.getProperty("ticket.licence.host", "licence-api.example"))
            urlBuilder.addPathSegment("rest")
            urlBuilder.addPathSegment("v1")
            urlBuilder.addPathSegment("devLicence")
            // For an ANDROID_ID of abc the parameter becomes android_id=eq.abc.
            urlBuilder.addQueryParameter(
                "android_id",
                "eq." + Settings.Secure.getString(
                    context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID
                )
            )
            urlBuilder.addQueryParameter("select", "*")
            val request = Request.Builder()
            request.url(urlBuilder.build())
            request.header("Apikey", getServerKey())
            val call = request.build()

            val response = buildClient().newCall(call)

            // A null body makes the non-null assertion throw; the catch records that to
            // Crashlytics and returns null.
            val json = response.execute().body!!.string()
            val type = DevLicenceListType().type
            val list = gson.fromJson<List<DevLicence>>(json, type)
            // An empty list makes first() throw NoSuchElementException, returned below as null
            // without a report; an empty body makes Gson return null, which also gives null.
            return list?.first()
        } catch (e: Exception) {
            // Timeouts, socket, TLS and unknown-host failures, plus the empty-list case, return
            // null silently; anything else, such as a JSON parse error, is recorded first.
            when (e) {
                is SocketTimeoutException, is SSLHandshakeException, is SocketException,
                is SSLException, is UnknownHostException, is NoSuchElementException,
                -> {
                    null
                }

                else -> {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
            }
        }
    }

    fun fetchNotifications(): List<Notification?>? {
        return try {
            // The native server URL with /notification appended, so a base ending in a slash
            // yields a double slash.
            val url: String = getServerUrl() + "/notification"
            val request = Request.Builder()
            request.url(url)
            request.header("Apikey", getServerKey())
            val call = request.build()
            val response = this.buildClient().newCall(call)
            val json = response.execute().body!!.string()
            // If Gson returns null, the cast to a non-null List throws, and the catch records it
            // and returns null.
            gson.fromJson(json, Notification.typeToken) as List<Notification?>
        } catch (e: Exception) {
            when (e) {
                is SocketTimeoutException, is SSLHandshakeException, is SocketException,
                is SSLException, is UnknownHostException, is NoSuchElementException,
                -> {
                    null
                }

                else -> {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
            }
        }
    }

}
