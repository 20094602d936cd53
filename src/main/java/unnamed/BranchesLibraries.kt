package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.FileObserver
import android.view.InputEvent
import androidx.work.Constraints
import androidx.work.Logger
import androidx.work.NetworkType
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.exception.ApolloException
import io.ktor.client.engine.HttpClientEngineCapability
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestData
import io.ktor.http.Url
import io.ktor.util.AttributeKey
import io.ktor.util.logging.KtorSimpleLogger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.Options
import okio.Source
import okio.Timeout
import okio.buffer

// The library internals that CoroutineBranches' library cases run on: Apollo's request pipeline and
// multipart reader (3, 4, 10, 18), DataStore's data/update flows and file observer (7, 8, 17), ktor's
// request timeout and byte copies (9, 13, 19), WorkManager's network constraint (20), Room's trigger
// sync (28), the ads measurement call (16) and the future completer (15). Nothing in the app runs
// them: they hold the members those cases use.

// ---- Apollo (3, 4, 10, 18) ----

/** An Apollo client's pipeline: interceptor groups, contexts, options, network interceptor, listeners. */
interface GraphqlRequestClient {
    val interceptorGroups: InterceptorGroups
    val baseContext: ContextChain
    val extraContext: ContextChain
    val customContext: ContextChain
    val options: Any?
    val networkInterceptor: Any?
    val listeners: List<Any?>
}

class InterceptorGroups(
    @JvmField val beforeCache: List<Any?>,
    @JvmField val cacheStage: List<Any?>,
    @JvmField val afterCache: List<Any?>,
    @JvmField val beforeNetwork: List<Any?>
)

/** Apollo's execution context, a coroutine-context-like chain of elements. */
typealias ContextChain = CoroutineContext

/** The dispatcher element of an execution context. */
val CoroutineContext.dispatcher: CoroutineContext
    get() = this[ContinuationInterceptor] ?: EmptyCoroutineContext

/** The context element that makes a request skip the cache. */
class CacheBypassElement : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<CacheBypassElement>
}

typealias RequestMethod = HttpMethod
typealias HeaderPair = HttpHeader

/** A request (Apollo's, and Room's tracker holder in case 28): its builder, and the tracker it holds. */
interface GenericHolder {
    fun newBuilder(): GraphqlRequestBuilder

    val secondOption: Any?

    fun startTracking(connection: TransactionConnection, tableId: Int, continuation: Continuation<Any?>): Any?

    fun stopTracking(connection: TransactionConnection, tableId: Int, continuation: Continuation<Any?>): Any?
}

interface GraphqlRequestBuilder {
    var context: Any?
    var method: Any?
    var firstOption: Any?
    var secondOption: Any?
    var thirdOption: Any?
    var fourthOption: Any?
    var fifthOption: Any?
    var headers: Any?
    var options: Any?

    fun build(): GenericHolder
}

interface FlowInterceptor {
    fun intercept(request: GenericHolder, chain: InterceptorChain): Flow<Any?>
}

/** Runs the interceptor at index with the chain of the ones after it. */
class InterceptorChain(private val index: Int, private val kind: Int, private val interceptors: List<Any?>) {
    fun proceed(request: GenericHolder): Flow<Any?> =
        (interceptors[index] as FlowInterceptor).intercept(request, InterceptorChain(index + 1, kind, interceptors))
}

/** The built-in interceptor between the cache and network stages: hands the request on. */
class BuiltInInterceptor(private val kind: Int) : FlowInterceptor {
    override fun intercept(request: GenericHolder, chain: InterceptorChain): Flow<Any?> = chain.proceed(request)
}

interface Response {
    fun newBuilder(): ResponseBuilder
}

interface ResponseBuilder {
    var isLast: Boolean

    fun build(): Any?
}

/** An HTTP response: its body and headers. */
interface IncomingCall {
    val body: BufferedSource
    val headers: List<HttpHeader>
}

object ServiceHelpers {
    @JvmStatic
    fun contentTypeOf(headers: List<HttpHeader>): String? =
        headers.firstOrNull { it.name.equals("Content-Type", ignoreCase = true) }?.value

    /** supabase-kt Auth.retrieveUser(jwt) from a state machine. */
    @JvmStatic
    fun retrieveUser(auth: AuthService, jwt: String, continuation: Continuation<Any?>): Any? =
        (suspend { auth.retrieveUser(jwt) }).startCoroutineUninterceptedOrReturn(continuation)
}

class MultipartException(message: String, cause: Throwable?) : ApolloException(message, cause)

/** Reads the parts of a multipart body delimited by boundary. */
class MultipartReader(@JvmField val source: BufferedSource, boundary: String) {
    @JvmField
    val boundaryBytes: ByteString = Buffer().writeUtf8("--").writeUtf8(boundary).readByteString()

    @JvmField
    val delimiterBytes: ByteString = Buffer().writeUtf8("\r\n--").writeUtf8(boundary).readByteString()

    /** After a boundary: the end of the last part, a new part, the end of the body, whitespace. */
    @JvmField
    val selectOptions: Options = Options.of(
        "\r\n--".encodeUtf8(), "\r\n".encodeUtf8(), "--".encodeUtf8(), " ".encodeUtf8(), "\t".encodeUtf8()
    )

    @JvmField
    var partCount = 0

    @JvmField
    var closed = false

    @JvmField
    var finished = false

    @JvmField
    var currentPart: PartSource? = null

    /** How many bytes of the current part can be read, at most maxResult: 0 at its end. */
    fun bytesRemaining(maxResult: Long): Long {
        source.require(delimiterBytes.size.toLong())
        val delimiterIndex = source.buffer.indexOf(delimiterBytes)
        return if (delimiterIndex == -1L) {
            minOf(maxResult, source.buffer.size - delimiterBytes.size + 1)
        } else {
            minOf(maxResult, delimiterIndex)
        }
    }
}

fun ByteString.byteCount(): Int = size

fun BufferedSource.readLineStrict(): String = readUtf8LineStrict()

/** The body of the reader's current part. */
class PartSource(private val reader: MultipartReader) : Source {
    private val timeout = Timeout()

    override fun read(sink: Buffer, byteCount: Long): Long {
        check(reader.currentPart === this) { "closed" }
        val limit = reader.bytesRemaining(byteCount)
        return if (limit == 0L) -1L else reader.source.read(sink, limit)
    }

    override fun timeout(): Timeout = timeout

    override fun close() {
        if (reader.currentPart === this) reader.currentPart = null
    }
}

typealias OpenSource = BufferedSource

fun OpenSource(source: Source): BufferedSource = source.buffer()

class StreamPart(@JvmField val headers: List<Any?>, @JvmField val body: BufferedSource)

// ---- DataStore (7, 8, 17) ----

abstract class DataStoreState(@JvmField val version: Int)

/** Data read: its value. */
class DataState(@JvmField val data: Any?, @JvmField val hashCode: Int, version: Int) : DataStoreState(version) {
    val value: Any?
        get() = data
}

typealias ReadyState = DataState

object UninitializedState : DataStoreState(-1)

class FailedState(@JvmField val error: Throwable, version: Int) : DataStoreState(version)

class ClosedState(@JvmField val error: Throwable) : DataStoreState(Int.MAX_VALUE)

class StaleState(version: Int) : DataStoreState(version)

/** The in-memory state of a store. */
class DataStoreStateHolder(initial: DataStoreState) {
    @JvmField
    val stateFlow = MutableStateFlow<Any?>(initial)

    fun currentState(): DataStoreState = stateFlow.value as DataStoreState
}

typealias StateFlowHolder = StateFlow<Any?>

/** An update sent to the store's actor: the transform, the answer, the state it saw, the caller's context. */
class UpdateMessage(
    @JvmField val transform: Function2<Any?, Any?, Any?>,
    @JvmField val ack: kotlinx.coroutines.CompletableDeferred<Any?>,
    @JvmField val lastState: DataStoreState?,
    @JvmField val callerContext: CoroutineContext
)

/** The store's actor: its scope (first), message handler (second), queue (third) and pending count (fourth). */
class DataStoreActor(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val fourth: Any?)

class CounterHolder(@JvmField val counter: Any?)

/** The actor's loop: handles queued messages until none is pending. */
class ActorLoop(private val actor: DataStoreActor, completion: Continuation<Any?>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend {
            val counter = (actor.fourth as CounterHolder).counter as AtomicInteger
            do {
                (actor.second as Function2<Any?, Any?, Any?>).runBlock((actor.third as BufferedChannel).receive())
            } while (counter.decrementAndGet() != 0)
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

abstract class DataStoreImpl {
    abstract val scope: CoroutineScope
    abstract val stateHolder: DataStoreStateHolder
    abstract val actor: DataStoreActor

    abstract suspend fun readState(requireLock: Boolean): DataStoreState

    abstract fun incrementCollector()

    abstract fun decrementCollector()
}

/** The store's steps: kind 0 counts a collector in, kind 2 reads the state. */
class DataStoreStep(private val store: DataStoreImpl, completion: Continuation<Any?>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, continuation: Any?): Any? =
        (suspend {
            if (kind == 0) store.incrementCollector() else store.readState(false)
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** takeWhile's predicate: the store is not closed. */
class PredicateLambda(private val arity: Int, completion: Continuation<Any?>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(state: Any?, continuation: Any?): Any? = state !is ClosedState
}

/** onCompletion's action: counts the collector out. */
class CompletionLambda(private val store: DataStoreImpl, completion: Continuation<Any?>?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(collector: Any?, cause: Any?, continuation: Any?): Any? {
        store.decrementCollector()
        return UnitValue.INSTANCE
    }
}

/** DataStore's observer of a directory: tells its listeners the name of each file moved into it. */
@Suppress("DEPRECATION")
class DirectoryObserver(path: String) : FileObserver(path, MOVED_TO) {
    @JvmField
    val listeners = CopyOnWriteArrayList<SwitchCallback>()

    override fun onEvent(event: Int, path: String?) {
        for (listener in listeners) listener.invoke(path)
    }

    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        val OBSERVERS = LinkedHashMap<String, DirectoryObserver>()
    }
}

/** Removes listener from the observer of path, and stops and drops that observer when it has none left. */
class ObserverRemoval(private val path: String, private val kind: Int, private val listener: SwitchCallback) : Function0<Any?> {
    override fun invoke(): Any? {
        synchronized(DirectoryObserver.LOCK) {
            val observer = DirectoryObserver.OBSERVERS[path]
            if (observer != null) {
                observer.listeners.remove(listener)
                if (observer.listeners.isEmpty()) {
                    DirectoryObserver.OBSERVERS.remove(path)
                    observer.stopWatching()
                }
            }
        }
        return UnitValue.INSTANCE
    }
}

// ---- Future completer (15) ----

abstract class CompletionResolver {
    @JvmField
    var tag: Any? = null

    @JvmField
    var future: CompletionFuture? = null

    @JvmField
    var cancellationSource: Any? = null

    @JvmField
    var cancelled = false

    abstract fun set(value: Any?): Boolean

    abstract fun setException(error: Throwable): Boolean
}

class CompletionFuture(@JvmField val delegate: Future<*>)

// ---- Ads measurement (16) ----

interface MeasurementApi {
    val manager: MeasurementRegistrar
}

interface MeasurementRegistrar {
    fun registerSource(uri: Uri, event: InputEvent?, continuation: Continuation<Any?>): Any?
}

// ---- ktor (9, 13, 19) ----

typealias RequestData = HttpRequestData
typealias RequestTimeoutException = HttpRequestTimeoutException

/** The request timeout that the timeout plugin's install puts into the engine capabilities (TaskDispatcher case 11) and case 13 reads. */
class TimeoutConfig {
    @JvmField
    var requestTimeout: Long? = null

    val requestTimeoutMillis: Long?
        get() = requestTimeout

    companion object {
        @JvmStatic
        fun checkTimeout(timeoutMillis: Long?) {
            require(timeoutMillis == null || timeoutMillis > 0) {
                "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS"
            }
        }
    }
}

fun Url.asString(): String = toString()

object EngineKeys {
    /** The request attribute of the engine capabilities (ktor's own key, same name and type). */
    @JvmField
    val capabilities = AttributeKey<MutableMap<HttpClientEngineCapability<*>, Any>>("EngineCapabilities")

    @JvmField
    val CAPABILITIES = capabilities
}

/** The timeout capability: the key of the TimeoutConfig in the engine capabilities. */
object TimeoutCapability {
    val INSTANCE: TimeoutCapability
        get() = this
}

object Loggers {
    @JvmField
    val logger = KtorSimpleLogger("io.ktor.client.plugins.HttpTimeout")
}

/** A byte channel written by a writer coroutine. */
interface ByteOutput {
    fun flushAndClose(continuation: Continuation<Any?>): Any?
}

interface WriterScope {
    val channel: ByteOutput
}

interface ReadChannel {
    fun closedCause(): Throwable?

    fun copyTo(output: ByteOutput, limit: Long, continuation: Continuation<Any?>): Any?
}

interface ByteSource

/** Writes a source's bytes into a channel. */
interface ByteWriter {
    fun copy(source: ByteSource, channel: ByteOutput, bufferSize: Long, flush: Boolean, continuation: Continuation<Any?>): Any?
}

class ChannelCopier(private val target: ByteWriter, private val source: ByteSource, private val channel: ByteOutput, private val bufferSize: Long) {
    fun run(flush: Boolean, continuation: Continuation<Any?>): Any? = target.copy(source, channel, bufferSize, flush, continuation)
}

// ---- WorkManager network constraint (20) ----

typealias WorkConstraints = Constraints

/** Constraints as the 2.10 constructor lists them; this WorkManager (2.9.1) keeps no network request. */
fun WorkConstraints(
    networkRequest: Any?, networkType: NetworkType, requiresCharging: Boolean, requiresDeviceIdle: Boolean,
    requiresBatteryNotLow: Boolean, requiresStorageNotLow: Boolean, contentTriggerUpdateDelayMillis: Long,
    contentTriggerMaxDelayMillis: Long, contentUriTriggers: Set<*>
): Constraints = Constraints(
    networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow,
    contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis, contentUriTriggers.filterIsInstance<Constraints.ContentUriTrigger>().toSet()
)

/** The network request of these constraints: none in WorkManager 2.9.1, whose constraints hold only the network type. */
fun Constraints.requiredNetworkRequest(): NetworkRequest? = null

/** WorkManager's logger (androidx.work.Logger.get()); minLevel is its default level (Configuration.minimumLoggingLevel, Log.INFO). */
class WorkLogger private constructor(private val logger: Logger) {
    @JvmField
    val minLevel: Int = android.util.Log.INFO

    fun debug(tag: String, message: String) = logger.debug(tag, message)

    companion object {
        @JvmStatic
        fun get(): WorkLogger = WorkLogger(Logger.get())
    }
}

object TagNames {
    @JvmField
    val tag: String = Logger.tagWithPrefix("NetworkRequestConstraintController")
}

/** The network constraint tracker's context: its connectivity manager. */
class Context2(@JvmField val connectivityManager: ConnectivityManager)

object ConstraintsMet {
    @JvmStatic
    val INSTANCE: ConstraintsMet
        get() = this
}

class ConstraintResult(@JvmField val reason: Int)

/** The one default-network callback shared by the constraint requests (API 30+). */
object NetworkConstraintController : ConnectivityManager.NetworkCallback() {
    @JvmStatic
    val instance: NetworkConstraintController
        get() = this

    @JvmField
    val lock = Any()

    @JvmField
    val requests = LinkedHashMap<SwitchCallback, NetworkRequest>()

    @JvmField
    var initialized = false

    @JvmField
    var blocked = false

    @JvmField
    var capabilities: NetworkCapabilities? = null

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        synchronized(lock) {
            capabilities = networkCapabilities
            initialized = true
            for ((callback, request) in requests) {
                callback.update(if (!blocked && request.canBeSatisfiedBy(networkCapabilities)) ConstraintsMet.INSTANCE else ConstraintResult(7))
            }
        }
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        synchronized(lock) { this.blocked = blocked }
    }
}

/** Takes a request off the shared callback, unregistering it with the last one. */
class GuardedCallback(private val callback: SwitchCallback, private val kind: Int, private val connectivityManager: ConnectivityManager) : CancelAction {
    override fun cancel() {
        synchronized(NetworkConstraintController.lock) {
            val requests = NetworkConstraintController.requests
            requests.remove(callback)
            if (requests.isEmpty()) connectivityManager.unregisterNetworkCallback(NetworkConstraintController)
        }
    }
}

/** One request's own callback (before API 30): met while a matching network is there. */
class NetworkCallbackAdapter(private val callback: SwitchCallback) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        callback.update(ConstraintsMet.INSTANCE)
    }

    override fun onLost(network: Network) {
        callback.update(ConstraintResult(7))
    }
}

/** Unregisters a callback that was registered. */
class CallbackCanceller(
    private val registered: RefBoolean,
    private val connectivityManager: ConnectivityManager,
    private val callback: NetworkCallbackAdapter,
    private val kind: Int
) : CancelAction {
    override fun cancel() {
        if (registered.element) connectivityManager.unregisterNetworkCallback(callback)
    }
}

/** A SwitchCallback handed a new state. */
fun SwitchCallback.update(value: Any?): Any? = invoke(value)

// ---- Room trigger sync (28) ----

/** The observed tables of an invalidation tracker and the locks of its trigger sync. */
class ObservedTableTracker(tableCount: Int) {
    @JvmField
    val syncLock = ReentrantLock()

    @JvmField
    val lock = ReentrantLock()

    @JvmField
    var syncing = false

    @JvmField
    var needsSync = false

    @JvmField
    val observerCounts = LongArray(tableCount)

    @JvmField
    val observedFlags = BooleanArray(tableCount)
}

enum class TableOperation { NO_OP, ADD, REMOVE }

enum class TransactionMode { DEFERRED, IMMEDIATE, EXCLUSIVE }

interface TransactionConnection {
    fun isInTransaction(continuation: Continuation<Any?>): Any?

    fun withTransaction(mode: TransactionMode, block: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any?
}

/** Adds or removes the triggers of each table whose observation changed. */
class TriggerSyncTask(
    private val operations: Array<TableOperation?>,
    private val holder: GenericHolder,
    private val connection: TransactionConnection,
    completion: Continuation<Any?>?
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(transactor: Any?, continuation: Any?): Any? =
        (suspend {
            for ((tableId, operation) in operations.withIndex()) {
                when (operation) {
                    TableOperation.ADD -> suspendRun { holder.startTracking(connection, tableId, it) }
                    TableOperation.REMOVE -> suspendRun { holder.stopTracking(connection, tableId, it) }
                    else -> Unit
                }
            }
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

    private suspend fun suspendRun(step: (Continuation<Any?>) -> Any?): Any? =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { step(it) }
}
