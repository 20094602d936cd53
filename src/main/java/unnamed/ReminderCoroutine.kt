/*
 * Runs sixteen separate suspend bodies through one suspend-lambda class, picked by kind. Each
 * constructor fixes kind and stores its captured values in the generic slots target, subject,
 * extra and receiver. create copies those slots into a fresh instance for a new start, invoke
 * creates that copy and starts it, and invokeSuspend sends each entry and resume to the private
 * body for kind. Every body is a label-driven state machine: it sets label before a suspending
 * helper, returns COROUTINE_SUSPENDED when that helper suspends, and continues at the matching
 * label when the helper's result comes back. Bodies also keep values in the slots across
 * suspensions and clear them when they are no longer read.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.work.Data
import androidx.work.DirectExecutor
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import com.apollographql.apollo3.cache.normalized.ApolloStore
import com.apollographql.apollo3.cache.normalized.api.CacheHeaders

import com.google.android.material.snackbar.Snackbar

import cu.ticket.reminder.models.LicensePlan
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.models.Ticket
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.notifications.NotificationsFragment
import cu.ticket.reminder.workers.ActualizacionDatosWorker
import cu.uci.android.apklis_license_validator.models.QrCode

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLConnection
import java.net.UnknownHostException
import java.util.LinkedHashMap
import java.util.NoSuchElementException
import java.util.UUID
import java.util.concurrent.ExecutionException

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import org.json.JSONObject

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Suspend lambda shared by several coroutines; [kind] selects the body that runs
 * and [label] holds the resume point of the state machine.
 */
class ReminderCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Starts at 0 for the first entry. Each body sets it just before a call that may suspend. A
     * resume with a label the body does not handle falls into error("call to 'resume' before
     * 'invoke' with coroutine"), which throws IllegalStateException.
     */
    var label: Int = 0
    /**
     * Fixed at construction and never changed. invokeSuspend uses it to choose the body and create
     * uses it to choose the copy. The first three constructors hard-code 14, 5 and 1; the generic
     * ones take the caller's value.
     */
    val kind: Int
    /**
     * The only slot that is read-only, so no body can reuse it for saved state. Its meaning
     * depends on kind, for example the worker for kinds 0 and 1 and the success callback for kind
     * 2.
     */
    val target: Any?
    var subject: Any? = null
    /**
     * A captured value for most kinds. Kind 5 also reuses it between suspensions to hold the Ref
     * of the latest response and clears it once that Ref is no longer read.
     */
    var extra: Any? = null
    /**
     * For kinds 0, 1, 3, 4, 5, 10, 11 and 12 this is filled by create with the value passed to
     * invoke, such as a CoroutineScope or a FlowCollector. Bodies also use it to save locals
     * across suspensions and null it before the last one.
     */
    var receiver: Any? = null

    /**
     * Kind 14. owner goes to receiver, first to extra, second to subject and third to target.
     * waitAndMerge later passes extra, subject and target to DelayedMerge.merge, so the three refs
     * reach merge in the same order they were given here.
     */
    constructor(owner: DelayedMerge?, first: Ref.ObjectRef<Any?>?, second: Ref.ObjectRef<Any?>?, third: Ref.ObjectRef<Any?>?, cj: Continuation?) : super(2, cj) {
        kind = 14
        receiver = owner
        extra = first
        subject = second
        target = third
    }

    /**
     * Kind 5 keeps the executor in subject and the request in target. receiver is left empty for
     * create to fill with the collector.
     */
    constructor(executor: x93?, request: gg?, cj: Continuation?) : super(2, cj) {
        kind = 5
        subject = executor
        target = request
    }

    /**
     * Kind 1 gets its CoroutineScope later: create places the value passed to invoke into
     * receiver.
     */
    constructor(worker: ActualizacionDatosWorker?, user: User?, list: List<*>?, cj: Continuation?) : super(2, cj) {
        kind = 1
        target = worker
        subject = user
        extra = list
    }

    /**
     * Two-value form. subject and receiver stay null. create uses it for kinds 4 and 9, so any
     * subject stored by a kind 4 instance is not carried into its copy.
     */
    constructor(first: Any?, second: Any?, cj: Continuation?, kind: Int) : super(2, cj) {
        this.kind = kind
        target = first
        extra = second
    }

    /**
     * Three-value form that fills subject, target and extra and leaves receiver null. create uses
     * it for kinds 0, 3, 10, 11, 12 and 13.
     */
    constructor(first: Any?, second: Any?, third: Any?, cj: Continuation?, kind: Int) : super(2, cj) {
        this.kind = kind
        subject = first
        target = second
        extra = third
    }

    /**
     * Four-value form that fills every slot. create uses it for kinds 2, 6, 7, 8 and 15, passing
     * the existing receiver along.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, cj: Continuation?, kind: Int) : super(2, cj) {
        this.kind = kind
        receiver = first
        subject = second
        target = third
        extra = fourth
    }

    /**
     * Builds a new instance with label 0 from this instance's slots. For kinds 0, 1, 3, 4, 5, 10,
     * 11 and 12 the invoke value becomes the copy's receiver. For kinds 2, 6, 7, 8, 14 and 15 the
     * value is ignored and the existing receiver is kept. For kinds 9 and 13 the value is ignored
     * and receiver ends up null.
     */
    override fun create(cj: Continuation?, value: Any?): Continuation {
        checkNotNull(cj)
        when (kind) {
            0 -> {
                val coroutine = ReminderCoroutine(subject, target, extra, cj, 0)
                coroutine.receiver = value
                return coroutine
            }
            1 -> {
                val coroutine = ReminderCoroutine(
                    target as ActualizacionDatosWorker?,
                    subject as User?,
                    extra as List<*>?,
                    cj
                )
                coroutine.receiver = value
                return coroutine
            }
            // Kind 2 keeps its SupabaseClient in receiver, so the current receiver is copied
            // instead of taking the invoke value.
            2 -> return ReminderCoroutine(receiver, subject, target, extra, cj, 2)
            3 -> {
                val coroutine = ReminderCoroutine(subject, target, extra, cj, 3)
                coroutine.receiver = value
                return coroutine
            }
            4 -> {
                val coroutine = ReminderCoroutine(target, extra, cj, 4)
                coroutine.receiver = value
                return coroutine
            }
            5 -> {
                val coroutine = ReminderCoroutine(subject as x93?, target as gg?, cj)
                coroutine.receiver = value
                return coroutine
            }
            6 -> return ReminderCoroutine(receiver, subject, target, extra, cj, 6)
            7 -> return ReminderCoroutine(receiver, subject, target, extra, cj, 7)
            8 -> return ReminderCoroutine(receiver, subject, target, extra, cj, 8)
            9 -> return ReminderCoroutine(target, extra, cj, 9)
            10 -> {
                val coroutine = ReminderCoroutine(subject, target, extra, cj, 10)
                coroutine.receiver = value
                return coroutine
            }
            11 -> {
                val coroutine = ReminderCoroutine(subject, target, extra, cj, 11)
                coroutine.receiver = value
                return coroutine
            }
            12 -> {
                val coroutine = ReminderCoroutine(subject, target, extra, cj, 12)
                coroutine.receiver = value
                return coroutine
            }
            13 -> return ReminderCoroutine(subject, target, extra, cj, 13)
            // The argument order is extra, subject, target because the kind 14 constructor stores
            // first into extra, second into subject and third into target. With this order each
            // ref lands back in its own slot.
            14 -> return ReminderCoroutine(receiver as DelayedMerge?, extra as Ref.ObjectRef<Any?>?, subject as Ref.ObjectRef<Any?>?, target as Ref.ObjectRef<Any?>?, cj)
            else -> return ReminderCoroutine(receiver, subject, target, extra, cj, 15)
        }
    }

    /**
     * Each call makes a fresh copy, so the same template can be invoked many times and each run
     * has its own label and slots. For kind 12 the body's return value is dropped and the caller
     * always gets COROUTINE_SUSPENDED.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? {
        val coroutine = create(continuation as Continuation, value) as ReminderCoroutine
        if (kind == 12) {
            coroutine.invokeSuspend(Unit)
            return COROUTINE_SUSPENDED
        }
        return coroutine.invokeSuspend(Unit)
    }

    /**
     * On the first start this gets Unit. On a resume it gets the outcome of the last suspending
     * call, which each body passes through ResultUtils.throwOnFailure before using it.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (kind) {
            0 -> notifyReservations(result)
            1 -> processAlarms(result)
            2 -> pollSession(result)
            3 -> runLoad(result)
            4 -> runSync(result)
            5 -> runLicenseSync(result)
            6 -> openDetails(result)
            7 -> scanQr(result)
            8 -> fetchJson(result)
            9 -> collectAll(result)
            10 -> launchSync(result)
            11 -> launchWithContext(result)
            12 -> collectChanged(result)
            13 -> showAddAlarm(result)
            14 -> waitAndMerge(result)
            else -> updateForeground(result)
        }
    }

    /**
     * Kind 0. Slots: target is the worker, subject the user, extra a Ref that receives a failure
     * Result, and receiver the scope. Every path that does not throw ends with a 200 ms delay at
     * label 2, and the resume at label 2 only returns Unit.
     */
    private fun notifyReservations(result: Any?): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        val worker = target as ActualizacionDatosWorker
        val user = subject as User?
        val scope = receiver as CoroutineScope?
        val failure: Exception? = run check@{
            if (label != 0) {
                if (label != 1) {
                    if (label == 2) {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // On the resume after the await, a failed async result is rethrown here and
                // caught. It then takes the same reporting path as a failure thrown before the
                // suspension.
                try {
                    ResultUtils.throwOnFailure(result)
                    return@check null
                } catch (e: Exception) {
                    return@check e
                }
            }
            ResultUtils.throwOnFailure(result)
            // A null user, or one whose status is false, skips the sync entirely. Both cases go
            // straight to the 200 ms delay with no failure recorded.
            if (user == null || !user.status) {
                if (user != null) {
                    // Inactive user: show a local notification instead of syncing
                    val listenableWorker: ListenableWorker = worker
                    val context: Context = listenableWorker.applicationContext
                    val notify = LocalNotification(context)
                    val header = notify.style
                    header.icon = 2131165455
                    header.color = 2131034188
                    notify.setContent(UserNotificationContent(3, user))
                    notify.post()
                }
                return@check null
            }
            try {
                val dao = worker.userDataDao.value as UserDataDao
                val email = user.email
                // The user's rows are read by email through performBlocking on the DAO's database.
                // The resulting list is handed, together with worker and user, to the async
                // WorkerSyncCoroutine.
                val list = ListUtils.performBlocking(dao.db, true, false, UserDataQuery(2, email)) as List<*>?
                val deferred = CoroutineBuilders.async(scope!!, null, WorkerSyncCoroutine(worker, user, list, null, 0), 3)
                // The scope is not read after the await, so receiver is cleared before suspending.
                receiver = null
                label = 1
                if (CoroutineCalls.await(deferred, this) === suspended) return suspended
                null
            } catch (e: Exception) {
                e
            }
        }
        // Only failures outside this list of network, SSL and NoSuchElement exceptions are passed
        // to Crashlytics; every failure, listed or not, is still written into the error data below.
        if (failure != null) {
            if (failure !is SocketTimeoutException && failure !is SSLHandshakeException &&
                failure !is SocketException && failure !is SSLException &&
                failure !is UnknownHostException && failure !is NoSuchElementException
            ) {
                val core = FirebaseCrashlytics.getInstance()
                core.recordException(failure)
            }
            // Example: an UnknownHostException with message "host" skips Crashlytics, but still
            // yields Data with "error" = "host". That Data is wrapped in Result.failure and stored
            // in the extra Ref.
            val errorData = LinkedHashMap<String, Any?>()
            errorData["error"] = failure.message
            val data = Data.Builder().putAll(errorData).build()
            (extra as Ref.ObjectRef<Any?>).element = ListenableWorker.Result.failure(data)
        }
        // Reached after success, after a reported failure, and after a skipped user alike.
        val delay = 200.toDuration(DurationUnit.MILLISECONDS)
        receiver = null
        label = 2
        if (CoroutineCalls.delay(delay, this) === suspended) return suspended
        return unit
    }

    /**
     * Kind 1. After the async check returns, the body resumes at label 1 with a Boolean. Only true
     * leads to the one-second Thread.sleep and updateUserData with the user and the list from
     * extra.
     */
    private fun processAlarms(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val user = subject as User?
        val worker = target as ActualizacionDatosWorker
        val scope = receiver as CoroutineScope?
        val checked: Any?
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(result)
            checked = result
        } else {
            ResultUtils.throwOnFailure(result)
            // receiver must hold the scope set by create; the !! throws NullPointerException
            // otherwise. The async result is awaited so its Boolean decides the update below.
            val deferred = CoroutineBuilders.async(scope!!, null, WorkerCheckCoroutine(worker, user, null, 0), 3)
            receiver = null
            label = 1
            checked = CoroutineCalls.await(deferred, this)
            if (checked === suspended) return suspended
        }
        if (checked as Boolean) {
            Thread.sleep(1000L)
            worker.updateUserData(user, extra as List<*>?)
        }

        return Unit
    }

    /**
     * Kind 2. Slots: receiver is the client, subject the token string, target the success callback
     * and extra the error callback. Every Throwable, whether from the token import, the session
     * lookup or the success callback itself, goes to the error callback, and the body then returns
     * Unit instead of throwing.
     */
    private fun pollSession(result: Any?): Any? {
        val unit = Unit
        val client = receiver as SupabaseClient
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // A failed import result comes back here at label 1 and is passed to the error
            // callback, so the session is never read after a failed import.
            try {
                ResultUtils.throwOnFailure(result)
            } catch (e: Throwable) {
                (extra as Function1<Any?, Any?>).invoke(e)
                return unit
            }
        } else {
            ResultUtils.throwOnFailure(result)
            try {
                val auth: Auth = client.auth
                val token = subject as String
                label = 1
                if (CoroutineCalls.importAuthToken(auth, token, true, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } catch (e: Throwable) {
                (extra as Function1<Any?, Any?>).invoke(e)
                return unit
            }
        }
        try {
            val onSuccess = target as Function1<Any?, Any?>
            // When the import succeeds but no session exists, the IllegalStateException("No
            // session available") is caught below and handed to the error callback, not to
            // onSuccess.
            val session = client.auth.currentSessionOrNull() ?: throw IllegalStateException("No session available")
            onSuccess.invoke(session)
            return unit
        } catch (e: Throwable) {
            (extra as Function1<Any?, Any?>).invoke(e)
        }
        return unit
    }

    /**
     * Kind 3. Outcomes: a doNotStore entry throws IllegalStateException; null data returns Unit
     * with nothing written; data with nonempty errors throws or returns as the existing comment
     * describes. Data with null or empty errors runs StoreWriteBlock.
     */
    private fun runLoad(result: Any?): Any? {
        val unit = Unit
        if (label != 0) {
            if (label == 1) {
                ResultUtils.throwOnFailure(result)
                return unit
            }
            error("call to 'resume' before 'invoke' with coroutine")
        } else {
            ResultUtils.throwOnFailure(result)
            // receiver holds the response that create received as the invoke value. The other
            // three slots are the store, the request and the cache headers.
            val response = receiver as ig
            val source = subject as ApolloStore
            val request = target as gg
            val options = extra as CacheHeaders
            // The label is set before the checks; StoreWriteBlock only runs when response.data is set and
            // response.errors is null or empty.
            label = 1
            val context = request.executionContext
            // This check comes before data or errors are looked at. A context holding doNotStore
            // goes straight to the IllegalStateException at the bottom.
            if (context[CacheContextKeys.doNotStore] == null) {
                if (response.data != null) {
                    val errors = response.errors
                    if (errors != null && !errors.isEmpty()) {
                        // With nonempty response.errors, an IllegalStateException is thrown only when the
                        // context holds CacheContextKeys.storePartialResponses; otherwise the body finishes with unit.
                        if (context[CacheContextKeys.storePartialResponses] != null) {
                            throw IllegalStateException()
                            return null
                        }
                    } else {
                        context[AsyncWriteKeys.writeToCacheAsynchronously]
                        // StoreWriteBlock gets this instance as its continuation and runs inline.
                        // If it suspends, the write completes later and this body resumes at label
                        // 1, which only returns Unit.
                        if (StoreWriteBlock(response, request, source, options, null, this).invokeSuspend(unit) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                return unit
            }
            throw IllegalStateException()
        }
        return null
    }

    /**
     * Kind 4. Slots: receiver is the collector, target the executor, extra the request. One value
     * is taken from executor.l on a modified copy of the request and emitted after a change
     * through a builder. Only when that value's e is non-null does the body continue by emitting
     * everything from executor.l on the unmodified request. Label 1 resumes with the first value,
     * label 2 after the first emit, label 3 after emitAll.
     */
    private fun runSync(result: Any?): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        val request = extra as gg
        val executor = target as x93
        lateinit var collector: FlowCollector<Any?>
        lateinit var response: ig
        run emit@{
            val fetched: Any?
            if (label != 0) {
                if (label != 1) {
                    if (label != 2) {
                        if (label == 3) {
                            ResultUtils.throwOnFailure(result)
                            return unit
                        }
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A resume after the first emit needs both the response and the collector.
                    // Both were saved in subject and receiver before suspending, because locals do
                    // not survive a suspension.
                    response = subject as ig
                    collector = receiver as FlowCollector<Any?>
                    ResultUtils.throwOnFailure(result)
                    return@emit
                }
                collector = receiver as FlowCollector<Any?>
                ResultUtils.throwOnFailure(result)
                fetched = result
            } else {
                ResultUtils.throwOnFailure(result)
                collector = receiver as FlowCollector<Any?>
                // The copy from f() gets a cd1 element added to its execution context. The
                // unmodified request in extra is kept for the second flow.
                val cacheRequest = request.f()
                val contextElement = cd1()
                cacheRequest.executionContext = cacheRequest.executionContext + contextElement
                val flow = executor.l(cacheRequest.e())
                receiver = collector
                label = 1
                fetched = CoroutineCalls.first(flow, this)
                if (fetched === suspended) return suspended
            }
            // builder.a is set to true exactly when response.e is null. The same e decides at the
            // next check whether the second flow is emitted.
            response = fetched as ig
            val builder = response.a()
            builder.a = response.e == null
            val emitted = builder.b()
            receiver = collector
            subject = response
            label = 2
            if (CoroutineCalls.emit(collector, emitted, this) === suspended) return suspended
        }
        // Example: a first value with e == null produces one emission and Unit. A non-null e adds
        // the full second flow after it.
        if (response.e == null) {
            return unit
        }
        val flow = executor.l(request)
        receiver = null
        subject = null
        label = 3
        if (CoroutineCalls.emitAll(collector, flow, this) !== suspended) {
            return unit
        }
        return suspended
    }

    /**
     * Kind 5. Slots: receiver is the collector, subject the executor, target the request. The
     * whole flow from executor.l(request) is collected first, with latest as the shared Ref. After
     * that, at most one extra value is emitted, taken as the first value of executor.l on a
     * request copy that carries a cd1 element. Labels: 1 after the collect, 2 after first(), 3
     * after the final emit.
     */
    private fun runLicenseSync(result: Any?): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        val request = target as gg
        val executor = subject as x93
        lateinit var collector: FlowCollector<Any?>
        val fetched: Any? = run fetch@{
            val latest: Ref.ObjectRef<Any?>
            if (label != 0) {
                if (label != 1) {
                    if (label != 2) {
                        if (label == 3) {
                            ResultUtils.throwOnFailure(result)
                            return unit
                        }
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Label 2 resumes with the value from first(), which goes straight to the
                    // final emit.
                    collector = receiver as FlowCollector<Any?>
                    ResultUtils.throwOnFailure(result)
                    return@fetch result
                }
                // After the collect, latest is restored from extra, where it was saved before
                // suspending.
                latest = extra as Ref.ObjectRef<Any?>
                collector = receiver as FlowCollector<Any?>
                ResultUtils.throwOnFailure(result)
            } else {
                ResultUtils.throwOnFailure(result)
                collector = receiver as FlowCollector<Any?>
                latest = Ref.ObjectRef<Any?>()
                // Both the NoExceptionFilter emitter and LatestResponseAction get the same latest
                // Ref. Whatever they leave in its element decides below whether the second lookup
                // happens.
                val flow = executor.l(request)
                val action = LatestResponseAction(latest, null, 4)
                receiver = collector
                extra = latest
                label = 1
                // A ThrowingCollector is not collected into; its stored e is thrown instead.
                if (collector is ThrowingCollector) {
                    throw (collector as ThrowingCollector).e
                }
                // The flow is collected through OnEachCollector, which wraps the emitter and the
                // action, with this instance as continuation.
                val emitter = NoExceptionFilter(collector, latest, 1)
                if (CoroutineCalls.collect(flow, OnEachCollector(emitter, action), this) === suspended) return suspended
            }
            // When the flow leaves latest.element null nothing more is emitted; otherwise the first
            // value from a request copy with a cd1 element is sent afterward.
            if (latest.element == null) {
                return unit
            }
            val cacheRequest = request.f()
            val contextElement = cd1()
            cacheRequest.executionContext = cacheRequest.executionContext + contextElement
            val cacheFlow = executor.l(cacheRequest.e())
            receiver = collector
            // latest is not read after this point, so extra is cleared before the second
            // suspension.
            extra = null
            label = 2
            val value = CoroutineCalls.first(cacheFlow, this)
            if (value === suspended) return suspended
            value
        }
        val response = fetched as ig
        receiver = null
        label = 3
        if (CoroutineCalls.emit(collector, response, this) !== suspended) {
            return unit
        }
        return suspended
    }

    /**
     * Kind 6. Slots: receiver is the view holder, subject the adapter, target the Notification and
     * extra the fragment. clickEnabled is false from the start until the body resumes after the
     * 2000 ms delay at label 1.
     */
    private fun openDetails(result: Any?): Any? {
        val holder = receiver as NotificationViewHolder
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            holder.clickEnabled = false
            val adapter: RecyclerView.Adapter<*> = subject as NotificationsAdapter
            // Binding adapter position of the holder, -1 when it is not bound
            var position = -1
            if (holder.bindingAdapter != null) {
                val recyclerView: RecyclerView? = holder.ownerRecyclerView
                if (recyclerView != null) {
                    val currentAdapter: RecyclerView.Adapter<*>? = recyclerView.adapter
                    if (currentAdapter != null) {
                        val adapterPosition = holder.absoluteAdapterPosition
                        // A position is only taken when the holder's bindingAdapter is the
                        // RecyclerView's current adapter. Example: a holder at absolute position 3
                        // bound directly to recyclerView.adapter gives 3. A holder bound through a
                        // nested adapter keeps -1.
                        if (adapterPosition != -1 && holder.bindingAdapter === currentAdapter) {
                            position = adapterPosition
                        }
                    }
                }
            }
            // notifyItemRangeChanged gets the computed position with a count of 1, which is -1
            // when the holder was not matched above.
            adapter.notifyItemRangeChanged(position, 1)
            val id = (target as Notification).id

            val bundle = Bundle().apply {
                // The details dialog gets the notification's id through its arguments Bundle under
                // the key "id".
                putString("id", id)
            }
            val dialog = NotificationDetailsDialog()
            dialog.arguments = bundle
            // The dialog is shown with the fragment's parent FragmentManager under the tag
            // "notification_details".
            dialog.show((extra as NotificationsFragment).parentFragmentManager, "notification_details")
            val delay = 2000.toDuration(DurationUnit.MILLISECONDS)
            label = 1
            if (CoroutineCalls.delay(delay, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        holder.clickEnabled = true
        return Unit
    }

    /**
     * Kind 7. label becomes 1 but nothing here suspends. The body sets up its objects, posts a
     * runnable to the main Looper and returns Unit right away. Slots: receiver is the Context,
     * subject the QrCode, target the account and extra the callback.
     */
    private fun scanQr(result: Any?): Any? {
        if (label != 0) {
            if (label == 1) {
                ResultUtils.throwOnFailure(result)
                return Unit
            }
            error("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultUtils.throwOnFailure(result)
        val context = receiver as Context
        val qrCode = subject as QrCode
        val response = target as UserAccount?
        val code: String = response?.username ?: ""
        val callback = extra as ResultChannel
        // The code comes from the account's username and falls back to the "" default when the
        // account or its username is null. The same code and callback are passed to the objects
        // built below.
        label = 1
        val json = qrCode.toJsonString()
        val dialog = l43(context, 1, false)
        l43.s = nl1(context, callback, code, 21)
        val listener = wn(context, callback, code)
        // The remaining work runs later in the runnable posted to the main Looper, built from the
        // dialog, the listener, the QrCode and its JSON string.
        Handler(Looper.getMainLooper()).post(du0(dialog, listener, qrCode, json, 1))

        return Unit
    }

    /**
     * Kind 8. Slots: receiver holds the wx3 value, subject the extra headers, target the success
     * listener and extra the error callback. Labels mark which delivery is pending: 1 success, 2
     * bad status code, 3 error message. A failed resume at 1 or 2 is caught and sent to the
     * callback through the label 3 path.
     */
    private fun fetchJson(result: Any?): Any? {
        val unit = Unit
        val callback = extra as fx
        val error: Exception = if (label != 0) {
            if (label != 1 && label != 2) {
                if (label == 3) {
                    ResultUtils.throwOnFailure(result)
                    return unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultUtils.throwOnFailure(result)
                return unit
            } catch (e: Exception) {
                e
            }
        } else {
            ResultUtils.throwOnFailure(result)
            try {
                // A connection that is not an HttpsURLConnection fails the cast with
                // ClassCastException. The catch below turns that into a callback message, like any
                // other Exception from the request.
                val connection: URLConnection = wx3.a(receiver as wx3).openConnection()
                val conn = connection as HttpsURLConnection
                conn.requestMethod = "GET"
                conn.setRequestProperty("Accept", "application/json")
                val header = subject as Map<*, *>
                // Headers are set after Accept. Because setRequestProperty replaces an existing
                // value, a map entry for "Accept" overrides the default set above.
                for ((key, value) in header)
                    conn.setRequestProperty(key as String?, value as String?)

                val responseCode: Int = conn.responseCode
                if (responseCode == 200) {
                    val inputStream: InputStream = conn.inputStream
                    val bReader = BufferedReader(InputStreamReader(inputStream))
                    val sBuilder = java.lang.StringBuilder()

                    var line: String?
                    try {
                        // readLine drops line terminators, so a multi-line body reaches JSONObject
                        // as one joined string. The finally closes both the reader and the stream
                        // even when reading throws.
                        while (bReader.readLine().also { line = it } != null) {
                            sBuilder.append(line)
                        }
                    } finally {
                        bReader.close()
                        inputStream.close()
                    }

                    val json = JSONObject(sBuilder.toString())
                    val listener = target as x5
                    label = 1
                    if (listener.w(json, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    return unit
                }

                // Example: status 404 sends "Bad response code: 404" to the error callback at
                // label 2, without reading the body.
                val message = "Bad response code: $responseCode"
                label = 2
                if (callback.w(message, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return unit
            } catch (e: Exception) {
                e
            }
        }
        // Covers IO failures, a body JSONObject cannot parse, and failed resumes. An exception
        // with no message is reported through its toString.
        val message = error.message ?: error.toString()
        label = 3
        if (callback.w(message, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return unit
    }

    /**
     * Kind 9. Slots: target is the Mutex and extra the block. The block runs inside coroutineScope
     * through CoroutineScopeBlock while the lock is held. Labels: 1 after lock, 2 after the scope
     * finishes.
     */
    private fun collectAll(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val mutex: Mutex
        val block: Function2<Any?, Any?, Any?>
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    // Whether the scope finished normally or with a failure, the lock is released
                    // exactly once before returning or rethrowing.
                    val lock = receiver as Mutex
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Throwable) {
                        lock.unlock(null)
                        throw e
                    }
                    lock.unlock(null)
                    return Unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            block = subject as Function2<Any?, Any?, Any?>
            mutex = receiver as Mutex
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            // Kind 9 starts with a null receiver and subject, so both are used to carry the lock
            // and the block across the lock suspension.
            val lock = target as Mutex
            block = extra as Function2<Any?, Any?, Any?>
            receiver = lock
            subject = block
            label = 1
            // The lock is taken before the block runs and released with unlock(null) on every later
            // path, including throws and the label-2 resume.
            if (CoroutineCalls.lock(lock, this) === suspended) return suspended
            mutex = lock
        }
        try {
            val scoped = CoroutineScopeBlock(block, null, 2)
            receiver = mutex
            subject = null
            label = 2
            if (CoroutineCalls.coroutineScope(scoped, this) === suspended) return suspended
        } catch (e: Throwable) {
            mutex.unlock(null)
            throw e
        }
        mutex.unlock(null)
        return Unit
    }

    /**
     * Kind 10. The block from extra is wrapped with the Lifecycle, the minimum State and the
     * scope, then run on Dispatchers.Main.immediate. That dispatcher runs without a new dispatch
     * when the caller is already on the main thread.
     */
    private fun launchSync(result: Any?): Any? {
        if (label != 0) {
            if (label == 1) {
                ResultUtils.throwOnFailure(result)
                return Unit
            }
            error("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultUtils.throwOnFailure(result)
        val scope = receiver as CoroutineScope
        val dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
        val block = WhenStateAtLeastBlock(subject as Lifecycle, target as Lifecycle.State, scope, extra as Function2<Any?, Any?, Any?>, null)
        label = 1
        if (CoroutineBuilders.withContext(dispatcher, block, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        return Unit
    }

    /**
     * Kind 11. Slots: receiver is the scope, subject the RoomDatabase, target the waiting
     * continuation and extra the block. The block runs in a transaction context, and whatever it
     * returns is passed to the waiting continuation through resume.
     */
    private fun launchWithContext(result: Any?): Any? {
        val continuation: Continuation
        val value: Any?
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            continuation = receiver as Continuation
            ResultUtils.throwOnFailure(result)
            // At label 1 the withContext result arrives here. A failed result throws above, so
            // this body does not resume the waiting continuation in that case.
            value = result
        } else {
            ResultUtils.throwOnFailure(result)
            // The dispatcher comes from the ContinuationInterceptor element of the receiver's context and
            // is combined with a TransactionElement and the database's transaction id ThreadLocal.
            val element: CoroutineContext.Element = (receiver as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
            val dispatcher = element as ContinuationInterceptor
            val database = subject as RoomDatabase
            val transactionElement = TransactionElement(dispatcher)
            val context: CoroutineContext = dispatcher + transactionElement
            // The ThreadLocal value is the identity hash code of the dispatcher-plus-element
            // context, so each such context gets its own marker value.
            val transactionId = database.suspendingTransactionId
            val transactionContext: CoroutineContext = context + transactionId.asContextElement(System.identityHashCode(context))
            continuation = target as WaitingContinuation
            val block = extra as DownstreamEmitter
            receiver = continuation
            label = 1
            // The coroutine context of the receiver scope must contain a ContinuationInterceptor;
            // the !! above throws NullPointerException when it does not.
            value = CoroutineBuilders.withContext(transactionContext, block as Function2<Any?, Any?, Any?>, this)
            if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        continuation.resume(value)

        return Unit
    }

    /**
     * Kind 12. Slots: receiver is the collector, subject the tracker, target the table ids and
     * extra the table names. Steps: register the ids with onObserverAdded, and if accepted get the
     * Room context (label 1) and run ContextBlock in it (label 2). Then collect
     * observedTableVersions into ChangedTablesCollector (label 3).
     */
    private fun collectChanged(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val tableIds = target as IntArray
        val tracker = subject as InvalidationTrackerRef
        lateinit var collector: FlowCollector<Any?>
        run observe@{
            val context: Any?
            if (label != 0) {
                if (label != 1) {
                    if (label != 2) {
                        if (label != 3) {
                            error("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        try {
                            ResultUtils.throwOnFailure(result)
                            // Resuming at label 3 always ends in a throw, either the failure
                            // carried by the result or NothingValueException(5), and onObserverRemoved gets
                            // the same tableIds before it propagates.
                            throw NothingValueException(5)
                        } catch (e: Throwable) {
                            tracker.observedTableStates.onObserverRemoved(tableIds)
                            throw e
                        }
                    }
                    collector = receiver as FlowCollector<Any?>
                    ResultUtils.throwOnFailure(result)
                    return@observe
                }
                collector = receiver as FlowCollector<Any?>
                ResultUtils.throwOnFailure(result)
                context = result
            } else {
                ResultUtils.throwOnFailure(result)
                collector = receiver as FlowCollector<Any?>
                // When onObserverAdded refuses the ids, the database context and the trigger sync
                // are skipped and observing starts directly with the current coroutine context.
                if (!tracker.observedTableStates.onObserverAdded(tableIds)) {
                    return@observe
                }
                val database = tracker.database
                receiver = collector
                label = 1
                // The database's context is fetched with the flag false, and ContextBlock below is
                // run in the result.
                context = CoroutineCalls.roomContext(database, false, this)
                if (context === suspended) return suspended
            }
            val block = ContextBlock(tracker, null, 21)
            receiver = collector
            label = 2
            if (CoroutineBuilders.withContext(context as CoroutineContext, block, this) === suspended) return suspended
        }
        // Any throw while starting the observer hands tableIds to onObserverRemoved, so every path
        // out of this body that follows onObserverAdded also calls onObserverRemoved.
        try {
            val ref = Ref.ObjectRef<Any?>()
            val observer = tracker.observedTableVersions
            // ChangedTablesCollector gets an empty ObjectRef, the downstream collector, the names
            // from extra (which may be null) and the ids.
            val changes = ChangedTablesCollector(ref, collector, extra as Array<String>?, tableIds)
            receiver = null
            label = 3
            observer.collect(changes, this)
            return suspended
        } catch (e: Throwable) {
            tracker.observedTableStates.onObserverRemoved(tableIds)
            throw e
        }
    }

    /**
     * Kind 13. Slots: subject is the view holder, target the fragment and extra the Ticket. Clicks
     * stay disabled from the start until the 2000 ms delay ends. That happens either inline or at
     * the label 2 resume, which also sets clickEnabled back to true.
     */
    private fun showAddAlarm(result: Any?): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        val holder = subject as TicketViewHolder
        val fragment = target as TicketsFragment
        val plan: LicensePlan?
        val alarms: Any?
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                    holder.clickEnabled = true
                    return unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            plan = receiver as LicensePlan?
            ResultUtils.throwOnFailure(result)
            alarms = result
        } else {
            ResultUtils.throwOnFailure(result)
            holder.clickEnabled = false
            fragment.licenseRepository.value
            // The plan is read before the async load and saved in receiver across the await, since
            // kind 13 starts with a null receiver.
            plan = LicenseRepository.getCurrentPlan()
            val scope: LifecycleCoroutineScope = fragment.lifecycleScope
            // The alarm list is loaded by TicketAlarmsCoroutine on Dispatchers.IO within the
            // fragment's lifecycleScope. The result comes back at label 1 as a List.
            val deferred = CoroutineBuilders.async(scope, Dispatchers.IO, TicketAlarmsCoroutine(fragment, null, 0), 2)
            receiver = plan
            label = 1
            alarms = CoroutineCalls.await(deferred, this)
            if (alarms === suspended) return suspended
        }
        val list = alarms as List<*>
        // Example: an active plan with limit 3 shows the dialog for 2 alarms and the Snackbar for
        // 3. Limit -1 shows the dialog for any count. A null or inactive plan always shows the
        // Snackbar.
        if (plan != null && plan.isActive) {
            val size = list.size
            val limit = plan.alarmsLimit
            // A limit of -1 means the plan allows any number of alarms
            if (size < limit || limit == -1) {
                val ticket = extra as Ticket

                // The dialog's arguments carry the Ticket's id_sala_espera under "ticket" and the
                // fixed value 300 under "umbral".
                val bundle = Bundle().apply {
                    putInt("ticket", ticket.id_sala_espera)
                    putInt("umbral", 300)
                }
                val dialog = AddAlarmDialog()
                dialog.arguments = bundle
                dialog.show(fragment.parentFragmentManager, "add_alarm")
            } else {
                Snackbar.make(fragment.binding!!.r as LinearLayout, fragment.getString(2131886322), Snackbar.LENGTH_SHORT).show()
            }
        } else {
            Snackbar.make(fragment.binding!!.r as LinearLayout, fragment.getString(2131886322), Snackbar.LENGTH_SHORT).show()
        }
        // Both the dialog and the Snackbar paths wait here, so clickEnabled is restored 2000 ms
        // after either.
        val delay = 2000.toDuration(DurationUnit.MILLISECONDS)
        receiver = null
        label = 2
        if (CoroutineCalls.delay(delay, this) === suspended) return suspended
        holder.clickEnabled = true
        return unit
    }

    /**
     * Kind 14. At label 0 the body waits; at label 1, after the wait, it merges.
     */
    private fun waitAndMerge(result: Any?): Any? {
        if (label != 0) {
            if (label != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            // The wait length comes from delayMillis of the DelayedMerge in receiver; the three refs are merged only
            // after it ends.
            val delayMillis = (receiver as DelayedMerge).delayMillis
            label = 1
            if (CoroutineCalls.delay(delayMillis, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // The three refs are passed in the order given to the kind 14 constructor: first, second,
        // third.
        DelayedMerge.merge(extra as Ref.ObjectRef<Any?>, subject as Ref.ObjectRef<Any?>, target as Ref.ObjectRef<Any?>)

        return Unit
    }

    /**
     * Kind 15, reached for every kind outside 0 to 14. Slots: receiver is the worker, subject the
     * WorkSpec, target the foreground updater and extra the app Context. Label 1 resumes with the
     * worker's ForegroundInfo; label 2 resumes with the result of the foreground update task.
     */
    private fun updateForeground(result: Any?): Any? {
        val workerClassName = (subject as WorkSpec).workerClassName
        val worker = receiver as ListenableWorker
        val info: Any?
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                    // The update task's value becomes the value of this body.
                    return result
                }
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(result)
            info = result
        } else {
            ResultUtils.throwOnFailure(result)
            val infoFuture = worker.foregroundInfoAsync
            label = 1
            info = CoroutineCalls.awaitFuture(infoFuture, worker, this)
            if (info === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        val foregroundInfo = info as ForegroundInfo?
        if (foregroundInfo == null) {
            // A worker that yields no ForegroundInfo ends the body with IllegalStateException. Its
            // message names the worker class from the WorkSpec.
            error("Worker was marked important ($workerClassName) but did not provide ForegroundInfo")
            return null
        }
        Logger.get().debug(WorkForegroundRunnable.TAG, "Updating notification for $workerClassName")
        val updater = target as ForegroundUpdaterRef
        val appContext = extra as Context
        val id: UUID = worker.id
        // SetForegroundTask carries the worker's id, the ForegroundInfo and the app Context, and
        // is submitted to the updater's serialTaskExecutor.
        val executor = updater.taskExecutor.serialTaskExecutor
        val task = SetForegroundTask(updater, id, foregroundInfo, appContext, 2)
        val future = FutureRef(executeAsync(executor, 3, task))
        val delegate = future.future
        label = 2
        try {
            // A future that is already done is read at once with no suspension. label is already
            // 2, so no resume follows in that case.
            if (delegate.isDone) {
                return delegate.get()
            }
        } catch (e: ExecutionException) {
            // ExecutionException is unwrapped so the caller sees the task's own failure. A missing
            // cause becomes NullPointerException.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw NullPointerException()
        }
        // Suspend until the notification update future completes
        val continuation = WaitingContinuation(1, CoroutineCalls.intercepted(this))
        // The completion callback is registered on DirectExecutor.INSTANCE, and CancelFutureHandler(4, future)
        // is passed to the continuation's invokeOnCancellation before suspending.
        delegate.addListener(FutureResumeListener(future, 19, continuation), DirectExecutor.INSTANCE)
        continuation.invokeOnCancellation(CancelFutureHandler(4, future))
        // When getResult reports suspension, this body continues at label 2 once the continuation
        // is resumed, and returns the value it was resumed with.
        return continuation.getResult()
    }
}
