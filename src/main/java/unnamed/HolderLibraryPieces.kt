package unnamed

import io.github.jan.supabase.SupabaseClient
import java.io.IOException

// Library internals that DelegatingHolder and DelegatingHolder2 are written against, with only the
// members they call: Reed-Solomon arithmetic over GF(2^m), metadata records, protobuf-lite writing,
// a Dagger-style provider, the SQLite driver, the Supabase client accessors and a few holders. Nothing
// in the app runs through them.

/** A Galois field GF(2^m) with its exponent and logarithm tables. */
interface GaloisField {
    val expTable: IntArray
    val logTable: IntArray
    val size: Int
    val generatorBase: Int
    val zero: FieldPolynomial
    val one: FieldPolynomial

    fun multiply(a: Int, b: Int): Int

    fun inverse(a: Int): Int

    fun buildMonomial(degree: Int, coefficient: Int): FieldPolynomial
}

/** A polynomial over a GaloisField; coefficients run from the highest degree to the constant term. */
class FieldPolynomial(private val field: GaloisField, coefficients: IntArray) {
    private val coefficients: IntArray = run {
        var first = 0
        while (first < coefficients.size - 1 && coefficients[first] == 0) first++
        if (first == 0) coefficients else coefficients.copyOfRange(first, coefficients.size)
    }

    fun degree(): Int = coefficients.size - 1

    fun isZero(): Boolean = coefficients[0] == 0

    fun coefficient(degree: Int): Int = coefficients[coefficients.size - 1 - degree]

    fun evaluateAt(a: Int): Int {
        if (a == 0) return coefficient(0)
        var result = coefficients[0]
        for (i in 1 until coefficients.size) result = field.multiply(a, result) xor coefficients[i]
        return result
    }

    fun addOrSubtract(other: FieldPolynomial): FieldPolynomial {
        if (isZero()) return other
        if (other.isZero()) return this
        val (smaller, larger) = if (coefficients.size > other.coefficients.size) other.coefficients to coefficients else coefficients to other.coefficients
        val sum = IntArray(larger.size)
        val diff = larger.size - smaller.size
        System.arraycopy(larger, 0, sum, 0, diff)
        for (i in diff until larger.size) sum[i] = smaller[i - diff] xor larger[i]
        return FieldPolynomial(field, sum)
    }

    fun multiply(other: FieldPolynomial): FieldPolynomial {
        if (isZero() || other.isZero()) return field.zero
        val product = IntArray(coefficients.size + other.coefficients.size - 1)
        for (i in coefficients.indices) {
            for (j in other.coefficients.indices) {
                product[i + j] = product[i + j] xor field.multiply(coefficients[i], other.coefficients[j])
            }
        }
        return FieldPolynomial(field, product)
    }

    fun multiplyScalar(scalar: Int): FieldPolynomial {
        if (scalar == 0) return field.zero
        if (scalar == 1) return this
        return FieldPolynomial(field, IntArray(coefficients.size) { field.multiply(coefficients[it], scalar) })
    }

    fun multiplyByMonomial(degree: Int, coefficient: Int): FieldPolynomial {
        if (coefficient == 0) return field.zero
        val product = IntArray(coefficients.size + degree)
        for (i in coefficients.indices) product[i] = field.multiply(coefficients[i], coefficient)
        return FieldPolynomial(field, product)
    }
}

/** The received symbols cannot be corrected. */
class DecodingException(message: String) : Exception(message)

/** A name as the metadata visitors hand it on. */
class TypeArgument private constructor(private val value: String) {
    fun asString(): String = value

    fun name(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun of(name: String): TypeArgument = TypeArgument(name)
    }
}

/** A class literal value of an annotation argument. */
class ClassLiteral

/** Listens to the records of a metadata walk. */
interface RecordListener {
    fun onRecordSent(argument: TypeArgument, record: SentRecord)

    fun onRecordChanged(argument: TypeArgument, link: RecordLink, other: TypeArgument)

    fun onValueChanged(argument: TypeArgument, value: Any?)

    fun createCanceller(link: RecordLink, argument: TypeArgument): RecordListener?

    fun createHandler(argument: TypeArgument): RecordHandler?
}

interface SentRecord

interface RecordLink

interface RecordHandler

/** The handler a RecordListener gives for one argument name. */
class HandlerAdapter(@JvmField val listener: RecordListener, @JvmField val kind: Int) : RecordHandler

/** protobuf-lite output stream; the writer is the holder that writes nested messages through it. */
abstract class CodedOutput {
    @JvmField
    var writer: Any? = null

    @Throws(IOException::class)
    abstract fun writeTag(fieldNumber: Int, wireType: Int)

    @Throws(IOException::class)
    abstract fun writeVarint(value: Int)
}

interface LiteMessage {
    fun serializedSize(schema: MessageSchema): Int
}

interface MessageSchema {
    @Throws(IOException::class)
    fun writeTo(message: LiteMessage, writer: Any?)
}

/** A Dagger-style provider and its lazily held value. */
interface Provider2 {
    fun get(): Any?
}

typealias ContextProvider = Provider2
typealias TimeSourceProvider = Provider2

class ProviderHolder(@JvmField val source: Any?)

/** Gets the value from its provider once and keeps it. */
class MemoizingProvider(private val provider: Provider2) : Provider2 {
    private var value: Any? = null
    private var done = false

    @Synchronized
    override fun get(): Any? {
        if (!done) {
            value = provider.get()
            done = true
        }
        return value
    }
}

class ProvidedValue(@JvmField val provider: Provider2)

interface ComponentGraph {
    fun component(): Any?
}

interface ProvidedComponent

/** A component container and the factories that create instances from it. */
interface DependencyContainer

interface InstanceFactory {
    fun create(container: DependencyContainer): Any?
}

typealias FactorySource = InstanceFactory

interface EventHandler {
    fun handle(event: Event)
}

typealias EventTarget = EventHandler

interface EventCallback {
    fun onStop()
}

/** Marker roles of DelegatingHolder whose members it has without overriding. */
interface AdapterCallback

interface LayoutCallback

interface FeatureToggle {
    fun isEnabled(): Boolean
}

/** The SQLite driver that opens the helper's database. */
interface DatabaseDriver {
    fun openDatabase(fileName: String): DatabaseConnection?
}

/** The open helper of the database the driver serves. */
interface DatabaseOpenHelper {
    fun getDatabaseName(): String?

    fun openWritableDatabase(): androidx.sqlite.db.SupportSQLiteDatabase
}

typealias DriverConnection = DatabaseConnection

/** The Supabase client as DelegatingHolder names it. */
typealias RemoteClient = SupabaseClient
typealias ClientRef = SupabaseClient

object ClientRefs {
    fun resolve(ref: ClientRef): RemoteClient = ref
}

/** The client with its request handle and settings. */
abstract class RemoteClientImpl : SupabaseClient {
    abstract val handle: Any?
    abstract val settings: Any?
}

class RemoteCallException(message: String?) : Exception(message)

object ClientNames {
    fun nameOf(client: RemoteClient?): String = client.toString()
}

class TaggedArgs(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int)

class TaggedValue(@JvmField val kind: Int, @JvmField val value: Any?)

class ClientBlock(@JvmField val client: RemoteClientImpl, @JvmField val continuation: Any?, @JvmField val kind: Int)

/** Runs a block on the client's request handle. */
interface RequestRunner {
    suspend fun run(handle: Any?, block: ClientBlock, name: String, args: TaggedArgs)

    companion object {
        suspend fun execute(runner: RequestRunner, handle: Any?, block: ClientBlock, name: String, args: TaggedArgs) =
            runner.run(handle, block, name, args)
    }
}

object RequestDefaults {
    lateinit var standard: RequestRunner
}

/** A status taken from one character. */
enum class CharStatus { UNINITIALIZED }

object CharStatuses {
    // UNINITIALIZED is the only status known here.
    fun fromChar(c: Char): CharStatus = CharStatus.UNINITIALIZED
}

/** The owner a DelegatingHolder keeps through a WeakReference. */
interface HolderOwner

/** Thread factory of the cached pool. */
typealias WorkerThreadFactory = java.util.concurrent.ThreadFactory

/** A state flow holding an IntArray. */
class ArrayBackedFlow(initial: IntArray) {
    @JvmField
    val state = kotlinx.coroutines.flow.MutableStateFlow(initial)

    suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<IntArray>): Nothing = state.collect(collector)
}

object KeyWrapper {
    fun wrap(key: Any?): Any? = key
}

object IndexKeys {
    fun fromIndex(index: Int): Any = index
}

interface ResourceStore

class NamedResource(@JvmField val name: String, @JvmField val store: ResourceStore, @JvmField val isFile: Boolean)

/** The ProfileInstaller diagnostics callback. */
interface InstallDiagnostics {
    fun logCompressedProfile()

    fun reportInstallResult(resultCode: Int, params: Any?)
}
