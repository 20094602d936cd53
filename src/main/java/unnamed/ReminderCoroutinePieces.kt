package unnamed

import android.app.Dialog
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.work.Data
import androidx.work.DirectExecutor
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.cache.normalized.ApolloStore
import com.apollographql.apollo3.cache.normalized.api.CacheHeaders
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import com.google.common.util.concurrent.ListenableFuture
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.User
import cu.ticket.reminder.workers.ActualizacionDatosWorker
import cu.ticket.reminder.workers.TicketService
import cu.uci.android.apklis_license_validator.models.QrCode
import io.github.jan.supabase.auth.Auth
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

// The pieces ReminderCoroutine.kt calls: the suspending library calls (kotlinx-coroutines, Room, WorkManager,
// supabase-kt) made from a state machine with its continuation, and the classes its bodies build or read.
// Kinds 3-5, 7-12, 14 and 15 are copies of library internals: their pieces only hold what the bodies read.

/** Suspending kotlinx and Room calls made from a state machine with its continuation. */
object CoroutineCalls {
    @JvmStatic
    fun await(deferred: Deferred<*>, continuation: Continuation<Any?>): Any? =
        (suspend { deferred.await() }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun delay(duration: Duration, continuation: Continuation<Any?>): Any? =
        (suspend { kotlinx.coroutines.delay(duration) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun delay(timeMillis: Long, continuation: Continuation<Any?>): Any? =
        (suspend { kotlinx.coroutines.delay(timeMillis) }).startCoroutineUninterceptedOrReturn(continuation)

    /** Imports an access token into Auth (retrieving its user when asked). */
    @JvmStatic
    fun importAuthToken(auth: Auth, token: String, retrieveUser: Boolean, continuation: Continuation<Any?>): Any? =
        (suspend { auth.importAuthToken(token, retrieveUser = retrieveUser) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun first(flow: Flow<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { flow.first() }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun emit(collector: FlowCollector<Any?>, value: Any?, continuation: Continuation<Any?>): Any? =
        (suspend { collector.emit(value) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun emitAll(collector: FlowCollector<Any?>, flow: Flow<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { collector.emitAll(flow) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun lock(mutex: Mutex, continuation: Continuation<Any?>): Any? =
        (suspend { mutex.lock() }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun collect(flow: Flow<Any?>, collector: FlowCollector<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { flow.collect(collector) }).startCoroutineUninterceptedOrReturn(continuation)

    /** coroutineScope { block } */
    @JvmStatic
    fun coroutineScope(block: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any? =
        (suspend {
            kotlinx.coroutines.coroutineScope { suspendCoroutineUninterceptedOrReturn<Any?> { inner -> block.invoke(this, inner) } }
        }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> = continuation.intercepted()

    /** The dispatcher of the database's queries, or of its transactions. */
    @JvmStatic
    fun roomContext(database: RoomDatabase, inTransaction: Boolean, continuation: Continuation<Any?>): Any? =
        (if (inTransaction) database.transactionExecutor else database.queryExecutor).asCoroutineDispatcher()

    /** The worker's foreground info future, awaited. */
    @JvmStatic
    fun awaitFuture(future: ListenableFuture<*>, worker: ListenableWorker, continuation: Continuation<Any?>): Any? {
        if (future.isDone) return future.get()
        val waiter = WaitingContinuation(1, continuation.intercepted())
        future.addListener(FutureResumeListener(FutureRef(future), 19, waiter), DirectExecutor.INSTANCE)
        return waiter.getResult()
    }
}

/** The alarms DAO as the worker's userDataDao holds it. */
typealias UserDataDao = UserDatabase

/** The DAO statement lambdas (kind 2: the enabled alarms of an account). */
typealias UserDataQuery = WorkSpecQueryTask

/** Checks one account before its data is updated: its session is refreshed with the ticket service. */
class WorkerCheckCoroutine(
    @JvmField val worker: ActualizacionDatosWorker,
    @JvmField val user: User?,
    @JvmField val completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        user != null && TicketService.refreshSession(worker.applicationContext, user)
}

/** Syncs one account: the check, then its data and alarms (ReminderCoroutine kind 1). */
class WorkerSyncCoroutine(
    @JvmField val worker: ActualizacionDatosWorker,
    @JvmField val user: User?,
    @JvmField val list: List<*>?,
    @JvmField val completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        ReminderCoroutine(worker, user, list, completion).invoke(scope, continuation)
}

/** Loads the stored alarms, whose count the plan limits. */
class TicketAlarmsCoroutine(
    @JvmField val fragment: TicketsFragment,
    @JvmField val completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        AppDatabase.getInstance(fragment.requireContext()).alarmDao().getAll()
}

/** The tickets of an account are listed in the users dialog. */
typealias TicketsFragment = UsersDialogFragment

/** The notifications list's adapter. */
typealias NotificationsAdapter = ReminderAdapter

/** The notification detail sheet. */
typealias NotificationDetailsDialog = NotificationDetailFragment

/** The content of the inactive-account notification. */
typealias UserNotificationContent = UserAction

/** Lifecycle.whenStateAtLeast: runs the block while the lifecycle is at least in the state. */
class WhenStateAtLeastBlock(
    @JvmField val lifecycle: Lifecycle,
    @JvmField val state: Lifecycle.State,
    @JvmField val scope: CoroutineScope,
    @JvmField val block: Function2<Any?, Any?, Any?>,
    @JvmField val completion: Continuation<Any?>?
) : Function2<Any?, Any?, Any?> {
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend {
            lifecycle.whenStateAtLeast(state) { suspendCoroutineUninterceptedOrReturn<Any?> { inner -> block.invoke(this, inner) } }
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** The RecyclerView a holder's item view sits in. */
val RecyclerView.ViewHolder.ownerRecyclerView: RecyclerView?
    get() = itemView.parent as? RecyclerView

/** The store's QR payment dialog (kind 7) and its listeners. */
class l43(context: Context, @JvmField val kind: Int, cancelable: Boolean) : Dialog(context) {
    init {
        setCancelable(cancelable)
    }

    companion object {
        @JvmField
        var s: Any? = null
    }
}

class nl1(@JvmField val context: Context, @JvmField val result: ResultChannel, @JvmField val code: String, @JvmField val kind: Int)

class wn(@JvmField val context: Context, @JvmField val result: ResultChannel, @JvmField val code: String)

/** Shows the QR dialog. */
class du0(
    @JvmField val dialog: l43,
    @JvmField val listener: wn,
    @JvmField val qrCode: QrCode,
    @JvmField val json: String,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        dialog.show()
    }
}

/** The store's JSON fetch (kind 8): its URL and callbacks. */
class wx3(@JvmField val url: URL) {
    companion object {
        @JvmStatic
        fun a(value: wx3): URL = value.url
    }
}

interface x5 {
    fun w(json: JSONObject, continuation: Continuation<Any?>): Any?
}

interface fx {
    fun w(message: String, continuation: Continuation<Any?>): Any?
}

/** The block run in its own scope (kind 9). */
class CoroutineScopeBlock(@JvmField val block: Function2<Any?, Any?, Any?>, @JvmField val completion: Continuation<Any?>?, @JvmField val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = block.invoke(scope, continuation)
}

/** Apollo pieces (kinds 3-5). */
typealias x93 = ApolloInterceptorChain

@Suppress("UNCHECKED_CAST")
fun ApolloInterceptorChain.l(request: ApolloRequest<*>): Flow<Any?> = proceed(request as ApolloRequest<Operation.Data>)

/** ApolloRequest / ApolloResponse members as kinds 4 and 5 call them (Apollo 3 responses carry no exception: e is null). */
fun ApolloRequest<*>.f(): ApolloRequest.Builder<*> = newBuilder()

fun ApolloRequest.Builder<*>.e(): ApolloRequest<*> = build()

val ApolloResponse<*>.e: Throwable?
    get() = null

/** The keys of the cache's context elements. */
object CacheContextKeys {
    @JvmField
    val doNotStore: ExecutionContext.Key<ExecutionContext.Element> = object : ExecutionContext.Key<ExecutionContext.Element> {}

    @JvmField
    val storePartialResponses: ExecutionContext.Key<ExecutionContext.Element> = object : ExecutionContext.Key<ExecutionContext.Element> {}
}

/** The key of the asynchronous cache-write element, looked up before the store write. */
object AsyncWriteKeys {
    @JvmField
    val writeToCacheAsynchronously: ExecutionContext.Key<ExecutionContext.Element> = object : ExecutionContext.Key<ExecutionContext.Element> {}
}

/** The fetch-from-cache element of a request's context. */
class cd1 : ExecutionContext.Element {
    override val key: ExecutionContext.Key<*>
        get() = Key

    companion object Key : ExecutionContext.Key<cd1>
}

/** Writes a network response into the store. */
class StoreWriteBlock(
    @JvmField val response: ApolloResponse<*>,
    @JvmField val request: ApolloRequest<*>,
    @JvmField val store: ApolloStore,
    @JvmField val headers: CacheHeaders,
    @JvmField val adapters: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion) {
    override fun invokeSuspend(result: Any?): Any? = Unit
}

/** A collector that throws its stored failure. */
class ThrowingCollector(@JvmField val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw e
}

/** Keeps the exception of the latest network response. */
class LatestResponseAction(@JvmField val latest: Ref.ObjectRef<Any?>, @JvmField val completion: Continuation<Any?>?, @JvmField val kind: Int) {
    fun invoke(value: Any?) {
        val exception = (value as ApolloResponse<*>).e
        if (exception != null) latest.element = exception
    }
}

/** Forwards the responses that carry no exception. */
class NoExceptionFilter(@JvmField val collector: FlowCollector<Any?>, @JvmField val latest: Ref.ObjectRef<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if ((value as ApolloResponse<*>).e == null) collector.emit(value)
    }
}

/** Runs the action on each value before handing it on. */
class OnEachCollector(@JvmField val emitter: FlowCollector<Any?>, @JvmField val action: LatestResponseAction) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action.invoke(value)
        emitter.emit(value)
    }
}

/** Room's transaction element (kind 11): the dispatcher the transaction runs on. */
class TransactionElement(@JvmField val dispatcher: ContinuationInterceptor) : AbstractCoroutineContextElement(TransactionElement) {
    companion object Key : CoroutineContext.Key<TransactionElement>
}

/** Room's invalidation tracker (kind 12): its database, observed table states and version flow. */
class InvalidationTrackerRef(
    @JvmField val database: RoomDatabase,
    @JvmField val observedTableStates: ObservedTableStates,
    @JvmField val observedTableVersions: ObservedTableVersions
)

interface ObservedTableStates {
    fun onObserverAdded(tableIds: IntArray): Boolean

    fun onObserverRemoved(tableIds: IntArray)
}

interface ObservedTableVersions {
    fun collect(collector: FlowCollector<Any?>, continuation: Continuation<Any?>): Any?
}

/** Thrown after a collection that never returns normally. */
class NothingValueException(@JvmField val kind: Int) : RuntimeException()

/** Kind 12: awaits the deferred and returns its value (LicenseSyncTask); kind 21: syncs the tracker's triggers (kind 12 of ReminderCoroutine). */
class ContextBlock(@JvmField val target: Any?, @JvmField val completion: Continuation<Any?>?, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? = when (kind) {
        12 -> (suspend { (target as Deferred<*>).await() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
        else -> Unit
    }
}

/** Hands the changed table names on to the collector. */
class ChangedTablesCollector(
    @JvmField val ref: Ref.ObjectRef<Any?>,
    @JvmField val collector: FlowCollector<Any?>,
    @JvmField val names: Array<String>?,
    @JvmField val tableIds: IntArray
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)
}

/** Kind 14: a delay length, and a merge of three references that runs after the delay. */
class DelayedMerge(@JvmField val delayMillis: Long) {
    companion object {
        @JvmStatic
        fun merge(first: Ref.ObjectRef<Any?>, second: Ref.ObjectRef<Any?>, third: Ref.ObjectRef<Any?>) {
            if (first.element == null) first.element = second.element ?: third.element
        }
    }
}

/** WorkManager pieces (kind 15). */
object WorkForegroundRunnable {
    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("WorkForegroundRunnable")
}

/** WorkForegroundUpdater: its task executor. */
class ForegroundUpdaterRef(@JvmField val taskExecutor: TaskExecutor, @JvmField val updater: ForegroundUpdater)

/** Sets the worker's foreground info through the updater. */
class SetForegroundTask(
    @JvmField val updater: ForegroundUpdaterRef,
    @JvmField val id: UUID,
    @JvmField val info: ForegroundInfo,
    @JvmField val context: Context,
    @JvmField val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = updater.updater.setForegroundAsync(context, id, info).get()
}

/** Runs the task on the executor as a future. */
fun executeAsync(executor: Executor, kind: Int, task: Function0<Any?>): ListenableFuture<Any?> =
    CallbackToFutureAdapter.getFuture { completer ->
        executor.execute {
            try {
                completer.set(task.invoke())
            } catch (e: Throwable) {
                completer.setException(e)
            }
        }
        "setForegroundAsync"
    }

/** A future as the state machine holds it. */
class FutureRef(@JvmField val future: ListenableFuture<*>)

/** Resumes the waiter with the future's value. */
class FutureResumeListener(@JvmField val future: FutureRef, @JvmField val kind: Int, @JvmField val waiter: WaitingContinuation) : Runnable {
    override fun run() {
        try {
            waiter.resume(future.future.get())
        } catch (e: Throwable) {
            waiter.fail(e.cause ?: e)
        }
    }
}

/** Cancels the future when the waiter is cancelled. */
class CancelFutureHandler(@JvmField val kind: Int, @JvmField val future: FutureRef) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        future.future.cancel(false)
    }
}

/** A continuation waiting for one value: resumed once, or answered at once when the value came first. */
class WaitingContinuation(@JvmField val mode: Int, @JvmField val delegate: Continuation<Any?>) : Continuation<Any?> {
    private var handler: Function1<Throwable?, Unit>? = null

    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<Any?>) = delegate.resumeWith(result)

    fun fail(error: Throwable) = delegate.resumeWith(Result.failure(error))

    fun invokeOnCancellation(cancelHandler: Function1<Throwable?, Unit>) {
        handler = cancelHandler
    }

    fun getResult(): Any? = COROUTINE_SUSPENDED
}
