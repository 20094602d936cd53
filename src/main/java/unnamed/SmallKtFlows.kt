package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Library copies of the small collectors and clients (kotlinx-coroutines flow operators, androidx.lifecycle
// repeatOnLifecycle, androidx.datastore's coordinator, androidx.work's constraint tracking and worker start, Apollo's
// response mapping, ktor's engine call context, supabase-kt's authenticated request): the names they read, each a
// thin piece over the real library or carrying exactly the members called.

/** kotlinx CoroutineScope, as the workers' steps name their receiver. */
typealias CoroutineScopeHolder = CoroutineScope

/** A suspend block started by the builders (a Function2 of the scope and a continuation) that runs [run]. */
abstract class ScopeBlock : Function2<Any?, Any?, Any?> {
    abstract suspend fun run(scope: CoroutineScope): Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { run(scope as CoroutineScope) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** kotlinx async under the names the data-sync step passes (the block's value is awaited). */
fun CoroutineBuilders.launch(jobContext: CoroutineScope, task: Function2<Any?, Any?, Any?>): Deferred<Any?> =
    async(jobContext, null, task, 1)

/** A value handed to a collector, under the name the takeWhile/onEach copy calls. */
suspend fun FlowCollector<Any?>.collect(value: Any?) = emit(value)

/** kotlinx AbortFlowException: stops the collection that [owner] started. */
class CollectionAbortedException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

/** kotlinx DistinctFlowImpl: passes on a value only when it differs from the previous one (StateCollector case 0). */
class DistinctFlow(val kind: Int, val upstream: Flow<*>) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val previous = Ref.ObjectRef<Any?>()
        previous.element = NullSymbol.NULL
        (upstream as Flow<Any?>).collect(StateCollector(this, previous, collector))
    }
}

/** kotlinx's NULL marker: a value that equals no emitted value. */
object NullSymbol {
    @JvmField
    val NULL = Any()
}

/** A message with an enabled flag, copied through its builder. */
class PlanHolder(val enabled: Boolean) {
    fun toBuilder() = Builder(enabled)

    class Builder(var enabled: Boolean) {
        fun build() = PlanHolder(enabled)
    }
}

/** The onStart action: runs with a collector that forwards to the wrapped one. */
fun interface CollectorTransform {
    suspend fun run(scope: CollectorScope)
}

/** kotlinx SafeCollector around [collector] for [collectContext]; dispose ends its use. */
class CollectorScope(val collector: FlowCollector<Any?>, val collectContext: CoroutineContext) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)

    fun dispose() {}
}

/** androidx.datastore InterProcessCoordinator, the members CountedMutex implements. */
interface CountedCoordinator {
    val dispatcher: CoroutineSetting

    suspend fun collectWith(collector: suspend (Boolean) -> Any?): Any?

    suspend fun emitOne(): Int

    suspend fun sendAll(): Int

    suspend fun forwardTo(task: suspend () -> Any?): Any?
}

/** The coordinator's update notifications: a flow of Unit. */
typealias CoroutineSetting = Flow<Unit>

/** kotlinx SafeFlow over [block]: flow { block }. */
class SettingWrapper(val kind: Int, val block: SettingBlock) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) = block.run(collector)
}

/** The single-process coordinator's flow block: it emits nothing. */
class SettingBlock(val kind: Int, val completion: Continuation<Any?>?) {
    suspend fun run(collector: FlowCollector<Unit>) {}
}

/** A holder of one value; built with a kind, it holds an AtomicInteger counter from 0 (datastore's AtomicInt). */
class ValueHolder(@JvmField var value: Any?) {
    constructor(kind: Int) : this(AtomicInteger())
}

typealias LifecycleSource = Lifecycle
typealias LifecycleState = Lifecycle.State
typealias LifecycleEvent = Lifecycle.Event
typealias LifecycleListener = LifecycleEventObserver

fun Lifecycle.addListener(listener: LifecycleEventObserver) = addObserver(listener)

fun Lifecycle.removeListener(listener: LifecycleEventObserver) = removeObserver(listener)

/** repeatOnLifecycle's observer: launches [block] on [startEvent], cancels it on [cancelEvent], resumes on ON_DESTROY. */
class RepeatingLifecycleListener(
    val startEvent: Lifecycle.Event?,
    val launchedJob: Ref.ObjectRef<Job?>,
    val scope: CoroutineScope,
    val cancelEvent: Lifecycle.Event?,
    val continuation: CancellableContinuation<Unit>,
    val mutex: Mutex,
    val block: suspend CoroutineScope.() -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == startEvent) {
            launchedJob.element = scope.launch { mutex.withLock { coroutineScope { block() } } }
            return
        }
        if (event == cancelEvent) {
            launchedJob.element?.cancel()
            launchedJob.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY) continuation.resume(Unit)
    }
}

// ForwardingCollector's variants.
/** The context's thread-local elements as withContextUndispatched takes them. */
fun threadContextElements(context: CoroutineContext): Any? = context.fold(0) { count, _ -> count + 1 }

/** The emit block { downstream.emit(it) }. */
class DownstreamEmitter(val downstream: FlowCollector<Any?>?, val completion: Continuation<Any?>?, val kind: Int) {
    suspend fun invoke(value: Any?) = downstream!!.emit(value)
}

/** kotlinx withContextUndispatched: runs [block] with [value] in [context]. */
suspend fun withContextUndispatched(context: CoroutineContext, value: Any?, countOrElement: Any?, block: DownstreamEmitter): Any? =
    withContext(context) { block.invoke(value) }

/** The dropWhile predicate. */
class DropWhilePredicate(val predicate: suspend (Any?) -> Any?, val completion: Continuation<Any?>?, val kind: Int) {
    suspend fun invoke(value: Any?): Any? = predicate(value)
}

typealias ig = com.apollographql.apollo3.api.ApolloResponse<*>

/** ApolloResponse.newBuilder() as kind 4 of ReminderCoroutine calls it: c = requestUuid, a(element) = addExecutionContext, b() = build. */
fun ig.a(): ApolloResponseBuilder = ApolloResponseBuilder(newBuilder())

class ApolloResponseBuilder(val builder: com.apollographql.apollo3.api.ApolloResponse.Builder<*>) {
    var c: UUID? = null

    /** isLast, when set. */
    var a: Boolean? = null

    fun a(element: com.apollographql.apollo3.api.ExecutionContext) {
        builder.addExecutionContext(element)
    }

    fun b(): ig {
        c?.let { builder.requestUuid(it) }
        a?.let { builder.isLast(it) }
        return builder.build()
    }
}

/** ApolloRequest. */
typealias gg = com.apollographql.apollo3.api.ApolloRequest<*>

/** Apollo's HttpInfo execution-context element. */
class HttpInfo(val statusCode: Int) : com.apollographql.apollo3.api.ExecutionContext.Element {
    override val key: com.apollographql.apollo3.api.ExecutionContext.Key<*> get() = Key

    companion object Key : com.apollographql.apollo3.api.ExecutionContext.Key<HttpInfo>
}


// TaskRunner (androidx.work WorkConstraintsTracker and WorkerWrapper).
/** WorkConstraintsTracker: its controllers. */
class WorkConstraintsTracker(@JvmField val controllers: List<Any?>)

/** A constraint controller. */
abstract class ConstraintController {
    abstract fun hasConstraint(spec: WorkSpec): Boolean

    abstract fun track(constraints: androidx.work.Constraints): Flow<Any?>
}

fun interface OnConstraintsStateChangedListener {
    fun onConstraintsStateChanged(spec: WorkSpec, state: Any?)
}

/** WorkManager type-converter helpers (WorkTypeConverters) as WorkSpecQueryTask calls them. */
object z02 {
    @JvmStatic
    fun L(value: Int): WorkInfoState = WorkInfoState.fromState(WorkTypeConverters.intToState(value))

    @JvmStatic
    fun I(value: Int): qt = qt.valueOf(WorkTypeConverters.intToBackoffPolicy(value).name)

    @JvmStatic
    fun K(value: Int): xd3 = xd3.valueOf(WorkTypeConverters.intToOutOfQuotaPolicy(value).name)

    @JvmStatic
    fun J(value: Int): androidx.work.NetworkType = WorkTypeConverters.intToNetworkType(value)

    /** WorkManager 2.9.1 stores no network request with the constraints. */
    @JvmStatic
    fun i0(bytes: ByteArray?): NetworkRequest2 = NetworkRequest2(null)

    @JvmStatic
    fun d(bytes: ByteArray): LinkedHashSet<androidx.work.Constraints.ContentUriTrigger> =
        LinkedHashSet(WorkTypeConverters.byteArrayToSetOfTriggers(bytes))
}

/** combine of the controllers' flows: the first state that is not met, else the last one. */
class CombinedConstraintsFlow(val kind: Int, val flows: Array<Flow<Any?>>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        combine(flows.toList()) { states -> states.firstOrNull { it is NotMetState } ?: states.lastOrNull() }.collect(collector)
}

/** The collector handing each state to the listener. */
class ConstraintsStateCollector(val listener: OnConstraintsStateChangedListener, val kind: Int, val spec: WorkSpec) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = listener.onConstraintsStateChanged(spec, value)
}

/** WorkerWrapper's parameters: the spec, the application context and the task executor. */
class WorkerWrapperParams(@JvmField val workSpec: WorkSpec, @JvmField val appContext: Context, @JvmField val workTaskExecutor: TaskExecutorHolder)

class TaskExecutorHolder(@JvmField val mainThreadExecutor: Executor)

/** workForeground: the worker's foreground info set through the updater before the work starts. */
suspend fun runInForeground(worker: ListenableWorker, spec: WorkSpec, updater: androidx.work.ForegroundUpdater, context: Context) {
    val info = worker.foregroundInfoAsync.get()
    updater.setForegroundAsync(context, worker.id, info).get()
}

object WorkerWrapper {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkerWrapper")

    /** The worker's result future, awaited. */
    @JvmStatic
    suspend fun awaitResult(future: com.google.common.util.concurrent.ListenableFuture<*>, worker: ListenableWorker): Any? =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { future.get() }
}

// AppsEventCollector / DelegatingSuspendBlock (a stored preference value mapped to its decoded form; Apollo's
// watcher and multipart responses turned into results).
typealias EventFlow = Flow<Any?>
typealias EventFlowOperator = Flow<Any?>
typealias EventQuery = StoredKey
typealias EventMapper = StoredValueDecoder
typealias EventStore = RequestInfo
typealias EventFilter = FactorHolder
typealias EventScope = AppsFetcher

typealias StoredValues = Preferences
typealias StoredKey = Preferences.Key<String>

/** Turns a stored text into the value handed on. */
fun interface StoredValueDecoder {
    fun decode(value: String): String
}

/** A change of the tracked data: the tracker it comes from. */
class ChangeEvent(@JvmField val tracker: ChangeTracker?)

/** The changed entries of an event. */
class ChangeEntries(@JvmField val event: ChangeEvent)

/** The entries of a change event as a map of field name to value. */
fun CoroutineBuilders.collectMap(entries: ChangeEntries): Map<String, Any?> = entries.event.tracker?.changes().orEmpty()

/** The merged payload of incremental responses, the keys merged so far and its state flags. */
class FactorHolder {
    val merged = LinkedHashMap<String, Any?>()
    val keys: Set<String> get() = merged.keys.toSet()
    var initialized = false
    var paused = false
    val items = ArrayList<Any?>()
    val extras = LinkedHashMap<String, Any?>()

    fun merge(payload: Map<String, Any?>): Map<String, Any?> {
        merged.putAll(payload)
        return LinkedHashMap(merged)
    }
}

class MapPayload(@JvmField val map: Map<String, Any?>)

/** The operation a result belongs to. */
open class Operation(@JvmField val name: String)

/** The custom scalar adapters of a request, found in its context under [KEY]. */
class Adapters {
    companion object {
        @JvmField
        val KEY = "adapters"
    }
}

class RequestOptions

class ContextMap(private val entries: Map<Any?, Any?>) {
    fun get(key: Any?): Any? = entries[key]
}

class RequestInfo(@JvmField val operation: Operation, @JvmField val id: UUID, @JvmField val context: ContextMap)

/** One response: its payload, operation, request id, adapters and merged keys; [partial] while incomplete. */
class ApiResult(
    val payload: MapPayload?,
    val operation: Operation,
    val requestId: UUID?,
    val adapters: Adapters?,
    val keys: Set<String>?,
    val partial: Boolean = false,
    val error: Throwable? = null,
) {
    fun toBuilder() = Builder(this)

    class Builder(private val result: ApiResult) {
        var partial = result.partial

        fun build() = ApiResult(result.payload, result.operation, result.requestId, result.adapters, result.keys, partial, result.error)
    }
}

object Results {
    @JvmStatic
    fun create(payload: MapPayload, operation: Operation, requestId: UUID?, adapters: Adapters, keys: Set<String>?): ApiResult =
        ApiResult(payload, operation, requestId, adapters, keys)

    /** The exception of a raw kotlin Result (ResultUtils.failure's form), null for a plain value. */
    @JvmStatic
    fun exceptionOrNull(outcome: Any?): Throwable? =
        try {
            ResultUtils.throwOnFailure(outcome)
            null
        } catch (e: Throwable) {
            e
        }
}

sealed class ResponseEvent
class DataEvent(@JvmField val payload: Map<String, Any?>) : ResponseEvent()
/** An error response; its callers also post it to a handler (and remove it from there): as a Runnable it does nothing itself. */
class ErrorEvent(@JvmField val cause: Throwable? = null) : ResponseEvent(), Runnable {
    override fun run() {}
}
class FailureEvent(@JvmField val cause: Throwable?) : ResponseEvent()
class StartEvent : ResponseEvent()
class ProgressEvent : ResponseEvent()
class DoneEvent : ResponseEvent()

class OperationError(message: String, cause: Throwable?) : Exception(message, cause)
class NetworkError(cause: Throwable?, message: String) : Exception(message, cause)

/** The transport a request goes through; a failed request gives a result that carries the error. */
class AppsFetcher {
    companion object {
        @JvmStatic
        fun failure(fetcher: AppsFetcher, request: RequestInfo, error: Throwable): ApiResult =
            ApiResult(null, request.operation, request.id, null, null, error = error)
    }
}

// AsyncCloseable (ktor HttpClientEngine.executeWithinCallContext).
/** A call to run on the engine: its job and its execution. */
abstract class CallRequest(@JvmField val job: Job) {
    abstract suspend fun execute(engine: AsyncCloseable): Any?
}

object CallContextDefaults {
    @JvmField
    val element: CoroutineContext = CoroutineName("call-context")
}

/** ktor KtorCallContextElement: the call's context. */
class CallContextElement(val callContext: CoroutineContext) : AbstractCoroutineContextElement(CallContextElement) {
    companion object Key : CoroutineContext.Key<CallContextElement>
}

// FailureAwareFetcher / AuthenticatedRequest (supabase-kt SupabaseHttpClient, SupabaseApi, AuthenticatedSupabaseApi).
/** An HTTP response's status. */
class ResponseStatus(@JvmField val code: Int)

/** An HTTP response: its status and body. */
open class ScopeConfig(@JvmField val statusCode: Int, @JvmField val body: String?) {
    fun status() = ResponseStatus(statusCode)
}

/** Sends a request for a URL; the block configures it. */
abstract class Fetcher {
    abstract suspend fun fetch(key: String, block: (Any?) -> Unit): ScopeConfig
}

/** The client that sends the requests, and the callback the authenticated requests read. */
abstract class RequestClient(@JvmField val callback: ((Any?) -> Any?)?) : Fetcher()

class CallSettings(@JvmField val endpoint: DatabaseTask)

class AuthSettings(@JvmField val anonymous: Boolean, @JvmField val tokenSource: TokenSource)

class TokenSource(@JvmField val store: Any?)

/** The request's URL mapping and error parser, its default builder, its auth settings and its client. */
class RequestConfig(
    @JvmField val route: kotlin.Pair<(String) -> String, (suspend (ScopeConfig) -> Throwable)?>,
    @JvmField val call: CallSettings,
    @JvmField val auth: AuthSettings,
    @JvmField val client: RequestClient,
)

/** The access token source: the stored token, or null. */
fun interface TokenStore {
    suspend fun token(): String?
}

object TokenLoader {
    /** The stored token; with [keyAsFallback] and no token, none either (the client key is not held here). */
    @JvmStatic
    suspend fun load(store: TokenStore, keyAsFallback: Boolean): Any? = store.token()
}

/** An error with its code and message. */
class ThrowableType(@JvmField val code: Int, message: String) : Exception(message)

object UrlParser {
    @JvmStatic
    fun parse(url: String): ParsedUrl = ParsedUrl(url)
}

class ParsedUrl(private val url: String) {
    fun text(): String = java.net.URI(url).toString()
}

object UrlFormatter {
    @JvmStatic
    fun format(url: String): String = url
}

/** The request block: bearer token (on a ktor request builder), the default builder, then the caller's block. */
class AuthorizedBlock(val token: String, val request: AuthenticatedRequest, val task: (Any?) -> Unit, val kind: Int) : (Any?) -> Unit {
    override fun invoke(builder: Any?) {
        (builder as? io.ktor.client.request.HttpRequestBuilder)?.headers?.append("Authorization", "Bearer $token")
        request.endpoint.invoke(builder)
        task(builder)
    }
}

// RestRequestExecutor.
enum class RequestType { SAFE, IDEMPOTENT, UNSAFE }

class RestRequest(@JvmField val retryEnabled: Boolean, @JvmField val type: RequestType)

class RequestSetup(@JvmField val request: RestRequest, @JvmField val attempt: Int)

fun interface RequestTransport {
    suspend fun send(url: String, setup: RequestSetup): Any?
}

class RestApiClient(@JvmField val transport: RequestTransport)

class HttpStatusException(@JvmField val statusCode: Int) : Exception("HTTP $statusCode")

class NetworkException(cause: Throwable?) : Exception(cause)

/** The response's body. */
fun ViewBindings.parseResponse(response: ScopeConfig, client: RestApiClient): Any? = response.body
