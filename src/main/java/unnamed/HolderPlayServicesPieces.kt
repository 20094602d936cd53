package unnamed

import android.content.Context
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.view.MenuItem
import com.apollographql.apollo3.api.Optional
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

// Play services, Firebase datatransport and AppCompat menu pieces that DelegatingHolder and
// DelegatingHolder2 are written against, with only the members they call. Play services are not
// on this machine (no Maven artifact): the API client answers every request with a failure. Nothing
// in the app runs through them.

/** A binder call run on a connected client: accept(client, completion source). */
interface ClientCall {
    fun accept(client: Any?, result: Any?)
}

interface BinderCall {
    fun accept(t: Any, u: Any)
}

/** A client bound to a Play services service. */
interface GmsClient {
    fun getService(): Any?
}

/** A proxy of a remote binder interface: parcels start with its descriptor. */
abstract class BaseProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String) {
    fun obtainData(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }

    /** One-way transaction; the parcel is recycled afterwards. */
    fun transact(parcel: Parcel, code: Int) {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
    }
}

abstract class ServiceProxy(remote: IBinder, descriptor: String) : BaseProxy(remote, descriptor)

abstract class RemoteService(remote: IBinder, descriptor: String) : BaseProxy(remote, descriptor)

object ParcelHelper {
    fun writeBinder(parcel: Parcel, binder: IBinder?) {
        parcel.writeStrongBinder(binder)
    }
}

/** Completes a task once the service answers. */
abstract class CompletionSource {
    abstract val task: PendingTask

    interface PendingTask {
        fun setResult(result: Any?)
    }
}

typealias TaskSource = CompletionSource

/** The binder callback handed to the service; it answers into the completion source. */
class ResultCallback(@JvmField val client: GmsApi, @JvmField val source: TaskSource) : Binder()

interface ParcelableRequest {
    fun writeToParcel(parcel: Parcel, flags: Int)
}

/** A Play services API client (GoogleApi). */
class GmsApi(@JvmField val context: Context, @JvmField val api: Any?, @JvmField val options: Any?, @JvmField val settings: Any?) {
    // Play services are not on this machine: every request fails.
    fun doRequest(kind: Int, call: ApiCall): ListenableFuture<Any?> =
        FutureOps.failed(RequestFailedException("Play services API unavailable"))
}

object ApiOptionsDefaults {
    @JvmField
    val none: Any? = null
}

object ApiSettings {
    @JvmField
    val defaults: Any? = null
}

object ApiDescriptors {
    @JvmField
    val main: Any? = null
}

/** Holds a GmsApi; its requests come back as futures. */
class ApiWrapper(@JvmField val apiClient: GmsApi) {
    companion object {
        fun toFuture(task: ListenableFuture<Any?>): ListenableFuture<Any?> = task
    }
}

typealias ClientWrapper = ApiWrapper

class ApiFeature(@JvmField val name: String)

object ApiFeatures {
    @JvmField
    val REQUIRED = ApiFeature("required")
}

class ApiOperation(@JvmField val kind: Int, @JvmField val client: GmsApi)

class ApiCall(@JvmField val operation: ApiOperation?, @JvmField val features: Array<ApiFeature>?, @JvmField val autoResolve: Boolean)

class ApiCallBuilder {
    var operation: ApiOperation? = null
    var features: Array<ApiFeature>? = null
    var autoResolve = true

    fun build(): ApiCall = ApiCall(operation, features, autoResolve)

    companion object {
        fun builder(): ApiCallBuilder = ApiCallBuilder()
    }
}

class RequestFailedException(message: String) : Exception(message)

/** The token fetcher with its executor and client providers. */
abstract class TokenFetcher {
    abstract val executorProvider: Provider2
    abstract val clientProvider: Provider2

    abstract fun onResult(step: Int, input: Any?): Any?
}

typealias BackgroundExecutor = java.util.concurrent.ExecutorService

/** Firebase datatransport: the event store's open helper and the clock keeper. */
class EventStoreHelper(@JvmField val version: Int, @JvmField val context: Context, @JvmField val name: String) {
    companion object {
        const val schemaVersion = 1
    }
}

class TimeKeeper(@JvmField val source: Any?)

/** The scheduler whose executor runs the timeout action. */
abstract class TimeoutScheduler {
    abstract val executor: ScheduledExecutorService
}

class ScheduledKind private constructor() {
    companion object {
        @JvmField
        val standard = ScheduledKind()
    }
}

/** The action run when the timeout fires; its kind says what it stands for. */
class ScheduledAction(@JvmField val kind: ScheduledKind) : Runnable {
    override fun run() {}
}

class ScheduledHandle(@JvmField val action: ScheduledAction, @JvmField val future: ScheduledFuture<*>)

/** Optional (Guava's Optional) as the holders name it; the present value is its reference. */
typealias OptionalValue = Optional<Any?>

object AbsentValue {
    @JvmField
    val instance: Optional<Nothing> = Optional.Absent
}

val <V> Optional.Present<V>.reference: V
    get() = value

/** AppCompat toolbar menu callbacks. */
interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean

    fun refreshMenu(menu: MenuModel)
}

typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder

interface OverflowPresenter {
    fun isShowing(): Boolean
}

class MenuProviderEntry(@JvmField val provider: Provider) {
    interface Provider {
        fun prepareMenu()
    }
}

interface MenuModeCallback {
    fun onMenuModeChange(menu: MenuModel)
}

/** The application context, as the Play services availability check reads it. */
val ContextHolder.context: Context?
    get() = appContext
