package unnamed

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo3.exception.ApolloException
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.OAuthProvider
import io.github.jan.supabase.logging.LogLevel
import io.github.jan.supabase.logging.SupabaseLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import okhttp3.OkHttpClient
import okio.Buffer
import okio.Source

// The pieces that DispatchingSuspendLambda's kinds 8, 10, 11, 16, 18, 19, 20, 23 and 24 name, onto
// kotlinx coroutines, OkHttp/okio, supabase-kt, Apollo and the licence validator stand-in.

/** The job of a coroutine context (kind 8 waits for it). */
object JobLookup {
    @JvmStatic
    fun requireJob(context: CoroutineContext): Job = context.job
}

/** kotlinx Job.join from a state machine: Unit, or COROUTINE_SUSPENDED until the job has finished. */
fun Job.join(continuation: Continuation<Any?>): Any? =
    (suspend { join() }).startCoroutineUninterceptedOrReturn(continuation)

/** LiveData postValue as the state machines name it. */
fun <T> MutableLiveData<T>.post(value: T) = postValue(value)

/** ktor's OkHttp engine as kind 8 closes it: its clients, and the context whose job it waits for. */
interface WorkerPoolOwner {
    val workers: Map<*, *>
    val context: CoroutineContext
}

/** One OkHttp client of that engine: closing evicts its connection pool and shuts its dispatcher's executor. */
class WorkerEntry(val client: OkHttpClient) {
    val connection = Resolvable { client.connectionPool.evictAll() }
    val executorLazy = Resolvable { client.dispatcher.executorService }
}

fun interface Resolvable {
    fun resolve(): Any?
}

/**
 * A reader that fills its okio buffer from an upstream source (kind 11 reads until a byte count is
 * buffered or the source ends): the failure recorded by whoever failed it, the signal completed at
 * end of stream, and its state.
 */
class StreamReader(val upstream: Source) {
    val buffer = Buffer()
    val signal: CompletableJob = Job()
    var state = CoroutineSupport.OPEN
    var cause: Throwable? = null

    fun failure(): Throwable? = cause
}

/** The states of a [StreamReader]. */
enum class CoroutineSupport { OPEN, CLOSED }

/** supabase-kt's Auth plugin (kind 16 loads the stored session at start). */
typealias AuthClient = Auth
typealias AuthClientImpl = Auth
typealias LogSeverity = LogLevel
typealias LogSink = SupabaseLogger

/** Auth.loadFromStorage from a state machine: whether a session was loaded, or COROUTINE_SUSPENDED. */
fun Auth.loadFromStorage(autoRefresh: Boolean, unused: Boolean, continuation: Continuation<Any?>): Any? =
    (suspend { loadFromStorage(autoRefresh) }).startCoroutineUninterceptedOrReturn(continuation)

/** The Auth plugin's logger, which is its own sink; the tag is the one its messages carry. */
val Auth.logger: SupabaseLogger
    get() = Auth.logger
val SupabaseLogger.sink: SupabaseLogger
    get() = this
val SupabaseLogger.tag: String
    get() = "Supabase-Auth"

fun SupabaseLogger.isLoggable(level: LogLevel): Boolean = this.level.let { it == null || it <= level }

fun SupabaseLogger.log(level: LogLevel, tag: String, throwable: Throwable?, message: String) = log(level, throwable, message)

object AuthRefresh {
    @JvmStatic
    fun stopAutoRefresh(auth: Auth) = auth.stopAutoRefreshForCurrentSession()
}

/**
 * Apollo's websocket protocol as kinds 18 and 24 drive it: one message map read from the socket,
 * and the wait for the server's connection_ack (kind 18 run on the protocol).
 */
abstract class SocketProtocol {
    abstract suspend fun receiveMessageMap(): Map<String, Any?>

    fun receiveMessage(continuation: Continuation<Any?>): Any? =
        (suspend { receiveMessageMap() }).startCoroutineUninterceptedOrReturn(continuation)

    companion object {
        @JvmStatic
        fun awaitAcknowledgement(protocol: SocketProtocol, continuation: Continuation<Any?>): Any? =
            DispatchingSuspendLambda(protocol, continuation, 18).invokeSuspend(UnitValue.INSTANCE)
    }
}

/** Kind 24's receiver: the protocol it waits on. */
class ProtocolHolder(val protocol: SocketProtocol)

/** The server's connection_error answer to a websocket connection. */
class ConnectionErrorException(cause: Throwable?, message: String) : ApolloException(message, cause)

/** DialogFragment's dismiss as the state machines name it (dismissInternal's flags). */
fun DialogFragment.dismissDialog(allowStateLoss: Boolean, fromOnDismiss: Boolean) =
    if (allowStateLoss) dismissAllowingStateLoss() else dismiss()

/** The provider kinds 19 and 20 sign in with: supabase-kt's Google OAuth provider. */
object SignInProviders {
    @JvmField
    val DEFAULT: OAuthProvider = Google
}

/** Auth.signInWith(provider, redirectUrl) with the default config, from a state machine. */
fun Auth.Companion.signInWithDefaults(auth: Auth, provider: OAuthProvider, redirectUrl: String?, continuation: Continuation<Any?>, mask: Int): Any? =
    (suspend { auth.signInWith(provider, redirectUrl) }).startCoroutineUninterceptedOrReturn(continuation)

/** Kind 23's receiver: the licence validator's socket client. */
typealias ReconnectController = cu.uci.android.apklis_license_validator.ReconnectController
