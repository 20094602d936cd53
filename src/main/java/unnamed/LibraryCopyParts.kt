/*
 * Gives library calls the names other code uses. Typealiases and one-line objects forward to
 * multiplatform-settings, kotlinx-serialization, coroutines, AppCompat, Lottie and lifecycle; the
 * zxing, Tink and datatransport parts are mostly plain holders with a few helpers. The objects'
 * fields are set once when each object is first loaded. The only mutable state lives in
 * DispatchRunnable's run flag, BitSequence's bits and the public var fields of ParsingState and
 * LinkedNode.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.room.RoomDatabase
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation
import com.airbnb.lottie.model.animatable.AnimatableShapeValue
import com.airbnb.lottie.model.content.Mask
import com.airbnb.lottie.model.content.ShapeData
import com.airbnb.lottie.value.Keyframe
import com.google.android.material.motion.MaterialBackHandler
import com.russhwolf.settings.Settings
import io.github.jan.supabase.auth.user.UserSession
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

// The library pieces that ReminderSyncHelper's other branches call, under the names that code gives
// them: the supabase session store, AppCompat's tinted attributes, Lottie masks, the service
// lifecycle dispatcher and the copies of zxing, Tink and Firebase datatransport internals. Nothing in
// the app runs the copies: they carry what those branches call, onto the real library where it is
// served.

// Supabase session store (multiplatform-settings, supabase-kt's session).
typealias KeyValueSettings = Settings
typealias AuthSession = UserSession

object SettingsProvider {
    @JvmStatic
    fun defaultSettings(): KeyValueSettings = Settings()
}

object JsonDefaults {
    @JvmField
    val codec = JsonCodec(Json)
}

object DispatcherDefaults {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}

/** Two values held together (a store with its dispatcher, an eraser with its computer). */
class CompositeHolder(val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, val flag: Boolean) {
    /**
     * Shorthand for a holder of one value: kind 0, second null and flag false.
     */
    constructor(first: Any?) : this(0, first, null, false)
}

// Small shared helpers.
object CommonUtils {
    /** Runs block on a connection of db, in a transaction when asked (Room's DBUtil.performBlocking: ListUtils'). */
    @JvmStatic
    fun performBlocking(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (DatabaseConnection) -> Any?): Any? =
        ListUtils.performBlocking(db, isReadOnly, inTransaction, block)

    @JvmStatic
    fun capitalizeFirst(text: String): String = text.replaceFirstChar { it.uppercaseChar() }

    @JvmStatic
    fun colorStateListOf(context: Context, resourceId: Int): ColorStateList? = AppCompatResources.getColorStateList(context, resourceId)
}

/** Java's String.concat, as its Kotlin callers call it. */
fun String.concat(other: String): String = this + other

object TextUtil {
    @JvmStatic
    fun appendChar(prefix: String, ch: Char): String = prefix + ch
}

object Messages {
    @JvmStatic
    fun withNumber(number: Int, prefix: String): String = prefix + number
}

// AppCompat tinted attributes.
typealias FontCallback = ResourcesCompat.FontCallback

object ResourceCompat {
    @JvmStatic
    fun getDrawable(context: Context, resourceId: Int): Drawable? = AppCompatResources.getDrawable(context, resourceId)
}

object FontResources {
    @JvmStatic
    fun loadFont(
        context: Context,
        resourceId: Int,
        value: TypedValue,
        style: Int,
        callback: FontCallback?,
        isRequestFromLayoutInflator: Boolean,
        isCachedOnly: Boolean
    ): Typeface? = ResourcesCompat.getFont(context, resourceId, value, style, callback)
}

/** AppCompat's drawable manager and its resource manager. */
class DrawableManager private constructor() {
    @JvmField
    val resourceManager = ResourceManager()

    class ResourceManager {
        // Looks the drawable up through AppCompat's shared drawable manager for the given context.
        fun getDrawable(context: Context, resourceId: Int, failIfNotKnown: Boolean): Drawable? =
            AppCompatDrawableManager.get().getDrawable(context, resourceId)
    }

    companion object {
        /**
         * With the constructor private, this is the only DrawableManager, and get() returns this
         * same object on every call.
         */
        private val instance = DrawableManager()

        @JvmStatic
        fun get(): DrawableManager = instance
    }
}

// Lottie masks.
typealias MaskEntry = Mask

/**
 * Reads the mask's path animation, which holds the shape keyframes below.
 */
val Mask.shape: AnimatableShapeValue
    get() = maskPath

val AnimatableShapeValue.points: List<Keyframe<ShapeData>>
    get() = keyframes

@Suppress("UNCHECKED_CAST")
class ShapeAnimation(points: List<*>) : ShapeKeyframeAnimation(points as List<Keyframe<ShapeData>>)

// The service lifecycle dispatcher (lifecycle-service).
typealias LifecycleOwnerRegistry = LifecycleRegistry
typealias LifecycleEventKind = Lifecycle.Event

/** Hands one lifecycle event to the registry, once. */
class DispatchRunnable(private val registry: LifecycleRegistry, private val event: Lifecycle.Event) : Runnable {
    /**
     * Starts false and is set only after the registry has taken the event, so a second run() does
     * nothing.
     */
    private var wasExecuted = false

    override fun run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event)
            wasExecuted = true
        }
    }
}

// Material back handling.
typealias BackHandlerHost = MaterialBackHandler

open class BackCallbackApi33

class BackCallbackApi34 : BackCallbackApi33()

// Other owners named by the helper's constructors.
interface SectionOwner

interface CacheOwner

interface CacheLoader

interface SourceRecord {
    val config: Config

    interface Config {
        val label: Any?
    }
}

interface NodeRoot

fun interface NodeFactory {
    fun create(root: NodeRoot): Any
}

/** toString's chain of values. */
class LinkedNode(val kind: Int) {
    @JvmField
    var value: Any? = null

    @JvmField
    var next: LinkedNode? = null
}

// zxing's general application id decoding.
/** A row of bits. */
class BitSequence(@JvmField val size: Int) {
    /**
     * Every bit starts false. set only turns a bit on, and an index outside 0 until size throws
     * ArrayIndexOutOfBoundsException.
     */
    private val bits = BooleanArray(size)

    fun get(index: Int): Boolean = bits[index]

    fun set(index: Int) {
        bits[index] = true
    }
}

typealias BitRow = BitSequence

class ParsingState(@JvmField var mode: Int, @JvmField val flags: Byte) {
    /**
     * Starts at the first bit of the row; readers move it forward as they decode.
     */
    @JvmField
    var position: Int = 0
}

class DecodedSymbol(@JvmField val value: Char, @JvmField val newPosition: Int)

class DecodedInfo private constructor(
    @JvmField val newPosition: Int,
    @JvmField val newString: String,
    @JvmField val remainingValue: Int,
    @JvmField val isRemaining: Boolean
) {
    /**
     * Builds a result with no leftover value: remainingValue 0 and isRemaining false.
     */
    constructor(newPosition: Int, newString: String) : this(newPosition, newString, 0, false)

    /**
     * Same types as the other constructor but with the string first, which marks a leftover:
     * DecodedInfo("01", 5, 7) gives newPosition 5, remainingValue 7 and isRemaining true.
     */
    constructor(newString: String, newPosition: Int, remainingValue: Int) : this(newPosition, newString, remainingValue, true)
}

class BlockResult(@JvmField val info: Any?, @JvmField val finished: Boolean, val kind: Int) {
    /**
     * An empty result: no info, not finished, kind 0.
     */
    constructor() : this(null, false, 0)
}

class NumericPair(@JvmField val newPosition: Int, @JvmField val firstDigit: Int, @JvmField val secondDigit: Int)

class NotFoundError : Exception() {
    companion object {
        @JvmStatic
        fun instance(): NotFoundError = NotFoundError()
    }
}

class FormatError : Exception()

/** zxing's field parser of application identifiers: its tables are not carried here. */
object AiFieldParser {
    @JvmStatic
    fun parse(rawInformation: String): String? {
        // An empty string gives null without reaching the throw below.
        if (rawInformation.isEmpty()) return null
        throw UnsupportedOperationException("Application identifier fields are not parsed")
    }
}

// Tink's HMAC key building.
enum class OutputVariant { TINK_PREFIX, CRUNCHY_PREFIX, LEGACY_PREFIX, NO_PREFIX }

interface SerializedValue

class ByteSequence private constructor(@JvmField val data: ByteArray) {
    companion object {
        @JvmStatic
        fun copyOf(bytes: ByteArray): ByteSequence = ByteSequence(bytes.copyOf())
    }
}

interface KeyParameters {
    val keySizeBytes: Int
    val variant: OutputVariant
    fun hasIdRequirement(): Boolean
}

class ValueBox(@JvmField val value: Any?)

/** The output prefixes: none, or a start byte (1 Tink, 0 legacy) followed by the big-endian key id. */
object OutputPrefixes {
    @JvmField
    val empty: ByteSequence = ByteSequence.copyOf(ByteArray(0))

    @JvmStatic
    fun tinkPrefix(id: Int?): ByteSequence = ByteSequence.copyOf(ByteBuffer.allocate(5).put(1.toByte()).putInt(id!!).array())

    @JvmStatic
    fun legacyPrefix(id: Int?): ByteSequence = ByteSequence.copyOf(ByteBuffer.allocate(5).put(0.toByte()).putInt(id!!).array())
}

class SignedKey(val parameters: KeyParameters, val keyMaterial: ValueBox, val outputPrefix: ByteSequence, val idRequirement: Int?)

// Firebase datatransport (runtime component, job scheduler, encoder, Crashlytics' GET request).
interface ObjectSource {
    fun get(): Any
}

interface ObjectFactory : ObjectSource

/** A provider of one value. */
open class ProviderRef(private val value: Any) : ObjectSource {
    /**
     * Returns the same object on every call; nothing is made lazily.
     */
    override fun get(): Any = value
}

typealias ProviderHandle = ProviderRef
typealias SchedulerProvider = ProviderRef
typealias UploaderProvider = ProviderRef

fun interface TransportClock {
    fun time(): Long
}

/** The wall clock. */
class ClockProvider(val kind: Int) : TransportClock, ObjectSource {
    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    override fun time(): Long = System.currentTimeMillis()

    /**
     * Returns itself, so the clock also serves as its own provider.
     */
    override fun get(): Any = this
}

/** The uptime clock. */
class UptimeSource(val kind: Int) : TransportClock, ObjectSource {
    /**
     * Milliseconds since boot, counting deep sleep; unaffected by changes to the wall clock.
     */
    override fun time(): Long = SystemClock.elapsedRealtime()

    override fun get(): Any = this
}

interface InitializerHandle : ObjectSource

interface SchedulerHandle

interface UploaderHandle

interface ExecutorHandle

interface BackendRegistryRef

interface EventStoreRef

interface EventStoreDb {
    fun database(): SQLiteDatabase
}

enum class SchedulerFlag { NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING }

interface ConfigEntry {
    val flags: Set<SchedulerFlag>
}

interface UploadScheduleConfig {
    val configs: Map<Any?, Any?>
    fun delayFor(priority: PriorityValues.Priority, minTimestamp: Long, attemptNumber: Int): Long
}

interface TransportContextModel {
    val backendName: String
    val priority: PriorityValues.Priority
    val extras: ByteArray?
}

object PriorityValues {
    enum class Priority { DEFAULT, VERY_LOW, HIGHEST }

    @JvmStatic
    fun valueOf(priority: Priority): Int = priority.ordinal
}

object TransportLog {
    @JvmStatic
    fun debug(tag: String, format: String, argument: Any?) {
        // Every tag gets the same prefix, so "Uploader" is logged as "TRuntime.Uploader".
        val fullTag = "TRuntime.$tag"
        // The message is formatted only when debug logging is enabled for that tag, so disabled
        // logging skips the String.format call.
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, argument))
        }
    }
}

class ServiceBundle(val executor: ExecutorHandle, val backends: BackendRegistryRef, val events: EventStoreRef)

class RuntimeComponent(val eventClock: Any, val uptimeClock: Any, val scheduler: SchedulerHandle, val uploader: UploaderHandle, val initializer: InitializerHandle)

interface EncodableRecord

interface RecordEncoder {
    fun encode(value: Any?, writer: ProtoWriter)
}

interface FieldEncoder : RecordEncoder

class ProtoWriter(val stream: ByteArrayOutputStream, val encoders: Map<*, *>, val valueEncoders: Map<*, *>, val fallback: FieldEncoder)

class EncodingError(message: String) : RuntimeException(message)

class HttpResult(val code: Int, val body: String?, val kind: Int)

object ThreadGuard {
    @JvmStatic
    fun checkBackground() {
        // A background thread without a looper has myLooper() null, which never equals the main
        // looper, so only the main thread is rejected.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException("Must not be called on a main thread, was called on " + Thread.currentThread().name + '.')
        }
    }
}
