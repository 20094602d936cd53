package unnamed

import android.content.Context
import com.airbnb.lottie.utils.Logger
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

// The roles that PurchaseFlowHolder's kinds play, named as PurchaseFlowHolder.kt calls them. Most are
// copies of library internals (kotlin-reflect annotation visitors and version requirements, Apollo's
// normalized cache, OkHttp's request builder, Firebase transport, WorkManager trackers, Lottie fonts,
// Tink keys) that the app never runs: they only hold what the callers read and write. The store's purchase
// listener (kind 23) runs ReminderCoroutine kind 7.

/** kotlin-reflect's annotation argument visitor (kind 1 forwards to a collector). */
interface EventSink {
    fun visit(name: EntryName?, value: Any?)

    fun visitClassLiteral(name: EntryName?, value: ClassLiteral?)

    fun visitEnum(name: EntryName?, classKey: ClassKey?, entry: EntryName?)

    fun visitAnnotation(classKey: ClassKey?, name: EntryName?): EventSink?

    fun visitArray(name: EntryName?): ArrayVisitor?

    fun end()
}

/** A dependency factory's get (kinds 3, 19 and the work runner). */
interface InstanceProvider {
    fun get(): Any
}

/** The store's purchase starter (kind 23). */
interface Tracker {
    fun purchase()

    fun isReady(): Boolean
}

/** The store's purchase messages (kind 23). */
interface Loggable {
    fun onMessage(message: String?)

    fun onError(message: String?)
}

/** A lazily created instance (kind 26, a ViewModel). */
interface LazyInstance {
    fun getValue(): Any?
}

/** WorkManager's constraint tracker of one kind (0 battery charging, 1 battery not low, 2 storage not low). */
class StateTracker(@JvmField val context: Context, @JvmField val executor: Any?, @JvmField val kind: Int)

/** WorkManager's network state tracker before API 28. */
class LegacyStateTracker(@JvmField val context: Context, @JvmField val executor: Any?)

object LegacyTrackerTags {
    const val TAG = "NetworkStateTracker"
}

/** kotlin's Ref.BooleanRef. */
typealias FlagRef = Ref.BooleanRef

/** The element of a Ref.BooleanRef, as FlagRef callers name it. */
var Ref.BooleanRef.value: Boolean
    get() = element
    set(value) {
        element = value
    }

/** The store's user account of a purchase. */
class UserAccount(@JvmField val username: String?)

/** The deferred result of a purchase. */
typealias ResultChannel = CompletableDeferred<Any?>

/** A JSON object built from string entries. */
class JsonBuilder {
    private val content = LinkedHashMap<String, JsonElement>()

    fun put(key: String, value: String) {
        content[key] = JsonPrimitive(value)
    }

    fun build(): JsonObject = JsonObject(content)
}

/** OkHttp's header list builder (kind 20). */
class HeaderList(@JvmField val kind: Int) {
    @JvmField
    val builder = Headers.Builder()

    fun add(name: String, value: String) {
        builder.add(name, value)
    }

    fun removeAll(name: String?) {
        builder.removeAll(name!!)
    }
}

/** OkHttp's header name and value rules. */
object HeaderRules {
    fun checkName(name: String?) {
        Headers.headersOf(name!!, "")
    }

    fun checkValue(value: String, name: String?) {
        Headers.headersOf(name!!, value)
    }

    fun addUnchecked(headers: HeaderList, name: String?, value: String) {
        headers.builder.add(name!!, value)
    }
}

/** OkHttp's rule on which methods carry a request body. */
object HttpMethods {
    fun permitsRequestBody(method: String): Boolean = okhttp3.internal.http.HttpMethod.permitsRequestBody(method)
}

/** OkHttp's request body. */
typealias RequestPayload = okhttp3.RequestBody

/** OkHttp's empty request tags. */
object RequestTags {
    @JvmField
    val EMPTY: Map<Any?, Any?> = emptyMap()
}

/** OkHttp's URL builder. */
class UrlAssembler(@JvmField val kind: Int) {
    private var url: String? = null

    fun parse(base: HttpUrl?, input: String): UrlAssembler {
        url = input
        return this
    }

    fun build(): HttpUrl = url!!.toHttpUrl()
}

/** Apollo's HTTP header. */
typealias HeaderEntry = com.apollographql.apollo3.api.http.HttpHeader

/** Apollo's execution context. */
typealias ExecutionScope = com.apollographql.apollo3.api.ExecutionContext

class RequestOperation

class RequestOption

class GraphOperation

class OperationData

class CacheOptions

class CacheConfig

interface KeyResolver

/** An operation's variables by name. */
class OperationVariables(@JvmField val values: Map<String, Any?>)

/** Apollo's scalar adapters with the names of the variables that are false. */
class ScalarAdapters(@JvmField val adapterMap: Map<Any?, Any?>, @JvmField val keys: Set<Any?>, @JvmField val markedKeys: Any?)

object Support {
    fun variablesOf(operation: GraphOperation?, adapters: ScalarAdapters): OperationVariables = OperationVariables(emptyMap())

    fun checkArgument(condition: Boolean) {
        require(condition)
    }
}

/** The read-write lock guarding the normalized cache. */
class LockHolder(@JvmField val kind: Int) {
    @JvmField
    val lock: Any = ReentrantReadWriteLock()
}

/** Reads the cached records of an operation. */
class ResolveTask(
    @JvmField val operation: GraphOperation?,
    @JvmField val store: Any?,
    @JvmField val options: CacheOptions,
    @JvmField val variables: OperationVariables,
    @JvmField val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = ContextBag(mapOf(AdapterKey.INSTANCE to variables.values))
}

/** Writes normalized records into the cache and returns the changed keys. */
class CollectTask(@JvmField val store: Any?, @JvmField val records: Collection<*>, @JvmField val options: CacheOptions, @JvmField val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? = records.toSet()
}

object RecordNormalizer {
    fun normalize(operation: GraphOperation, result: OperationData, adapters: ScalarAdapters, resolver: KeyResolver?): Map<Any?, Any?> = emptyMap()
}

/** Resolved values by key. */
class ContextBag(@JvmField val entries: Map<Any?, Any?>) {
    fun resolve(value: Any?, key: Any?): Any? = value
}

class AdapterKey private constructor() {
    companion object {
        @JvmField
        val INSTANCE = AdapterKey()
    }
}

class AdapterMarkers private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AdapterMarkers()
    }
}

/** A JSON reader. */
interface JsonSource {
    fun beginObject(): JsonSource

    fun endObject(): JsonSource
}

/** A JSON reader over a map. */
class MapJsonSource(@JvmField val map: Map<*, *>) : JsonSource {
    override fun beginObject(): JsonSource = this

    override fun endObject(): JsonSource = this
}

/** A cell whose value the task makes on first read. */
class LazyCell(@JvmField val task: Function0<Any?>) {
    val value: Any? by lazy { task.invoke() }
}

/** Makes the cache of a store from its factory. */
class FactoryTask(@JvmField val kind: Int, @JvmField val factory: Any?) : Function0<Any?> {
    override fun invoke(): Any? = factory
}

/** kotlinx BufferOverflow. */
typealias BufferMode = BufferOverflow

object FlowFactory {
    fun create(mode: BufferOverflow, capacity: Int): MutableSharedFlow<Any?> =
        MutableSharedFlow(extraBufferCapacity = capacity, onBufferOverflow = mode)
}

/** A read-only view of a shared flow. */
class ReadOnlyFlow(flow: SharedFlow<Any?>) : SharedFlow<Any?> by flow

/** One value of a saved-state key (kind 21). */
interface ValueSlot {
    fun update(value: Any?)
}

/** Firebase transport's dependency factories. */
interface DependencyProvider {
    fun get(): Any?
}

interface CachedProvider {
    fun get(): Any?
}

interface BackendSource {
    fun get(): Any?
}

class TransportBackends

class StoreHandle

class StorageHandle

class ConfigSource

class UploadPolicy

class RetryPolicy

class ContextRef

class WorkQueue

class CleanupTask

interface ClockRef {
    fun now(): Long
}

/** Firebase transport's scheduler. */
class EventScheduler(
    @JvmField val executor: Executor,
    @JvmField val backends: TransportBackends,
    @JvmField val backendSource: BackendSource,
    @JvmField val store: StoreHandle,
    @JvmField val guard: StoreHandle
)

class UploadWorker(
    @JvmField val timeSource: Any?,
    @JvmField val storage: StorageHandle,
    @JvmField val config: ConfigSource,
    @JvmField val uploadPolicy: UploadPolicy,
    @JvmField val retryPolicy: RetryPolicy
)

class WorkRunner(
    @JvmField val context: ContextRef?,
    @JvmField val storage: StorageHandle,
    @JvmField val queue: WorkQueue,
    @JvmField val cleanup: CleanupTask,
    @JvmField val clock: ClockRef
)

/** Firebase transport's runtime. */
class TransportRuntimeRef(@JvmField val scheduler: EventScheduler, @JvmField val eventClock: ClockRef, @JvmField val uptimeClock: ClockRef)

class TransportTarget(@JvmField val priority: Any?) {
    fun withPriority(priority: Any?): TransportTarget = TransportTarget(priority)
}

class EventWrapper(@JvmField val priority: Any?, @JvmField val payload: Any?)

interface ScheduleCallback

class PayloadTransformer(@JvmField val kind: Int)

class PayloadEncoding

class EncodedData(@JvmField val encoding: PayloadEncoding?, @JvmField val bytes: ByteArray)

class EventBuilder {
    @JvmField
    var metadata: Map<Any?, Any?>? = null
    @JvmField
    var eventMillis: Long = 0
    @JvmField
    var uptimeMillis: Long = 0
    @JvmField
    var transportName: String? = null
    @JvmField
    var encodedPayload: EncodedData? = null
    @JvmField
    var code: Int? = null

    fun build(): EventBuilder = this
}

class ScheduleTask(
    @JvmField val scheduler: EventScheduler,
    @JvmField val target: TransportTarget,
    @JvmField val callback: ScheduleCallback?,
    @JvmField val record: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {}
}

class ReportModel

class SessionEvent

object ReportEncoders {
    @JvmField
    val ENCODER = TextEncoder()
}

object SessionEncoders {
    @JvmField
    val ENCODER = TextEncoder()
}

/** Encodes a model as its text. */
class TextEncoder {
    fun encode(value: Any?): String = value.toString()
}

/** kotlin-reflect's annotation arguments. */
class EntryName

class ClassKey

interface ArrayVisitor

open class ArgumentValue

class ArrayArgument(@JvmField val value: ArgumentValue) : ArgumentValue()

abstract class AnnotationCollector : EventSink {
    @JvmField
    val arguments: HashMap<Any?, Any?> = HashMap()
}

/** kotlin-reflect's version requirement parts. */
class RequirementKind

class RequirementLevel

class RequirementVersion

class VersionNumber

class Severity

class PrimaryHandle

class SecondaryHandle

class RootEntry

class ChildEntry

class RootScope

class NoItems private constructor() {
    companion object {
        @JvmField
        val INSTANCE: List<Any?> = emptyList()
    }
}

class NoEntries private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Map<Any?, Any?> = emptyMap()
    }
}

/** Lottie's font key. */
class FontKey

/** Lottie's logger. */
object LogUtil {
    fun warn(message: String) {
        Logger.warning(message)
    }
}

/** Tink's key parts. */
class ByteData

class KeyMaterialKind

enum class PrefixType { TINK, LEGACY, RAW, CRUNCHY }

class ModelInstance

/** The callback of a saved-state handle's values (kind 21). */
class StateCallback(@JvmField val kind: Int, @JvmField val holder: Any?)

/** androidx ViewModelProvider over a store, a factory and creation extras. */
class ScopedProvider(@JvmField val store: Any?, @JvmField val factory: Any?, @JvmField val extras: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun fetch(type: Any?, key: String): Any? = androidx.lifecycle.ViewModelProvider(
        store as androidx.lifecycle.ViewModelStore,
        factory as androidx.lifecycle.ViewModelProvider.Factory,
        extras as androidx.lifecycle.viewmodel.CreationExtras
    ).get(key, (type as kotlin.reflect.KClass<androidx.lifecycle.ViewModel>).java)
}

/** The adapter that reads an operation's data from JSON. */
class DataAdapters private constructor() {
    fun fromJson(source: JsonSource, adapters: ScalarAdapters): Any? = OperationData()

    companion object {
        @JvmField
        val DEFAULT = DataAdapters()
    }
}

/** String concatenation as its callers spell it. */
object Texts {
    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second

    @JvmStatic
    fun concatAll(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun join(vararg parts: String?): String = parts.joinToString("")
}

/** Ends a StringBuilder with a value and a closing character, and returns its text. */
object StringBuilders {
    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: String?, close: Char): String = builder.append(value).append(close).toString()

    @JvmStatic
    fun finish(builder: StringBuilder, value: String?, close: Char): String = builder.append(value).append(close).toString()
}
