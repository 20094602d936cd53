/*
 * Packs many unrelated interface implementations into one class, and the kind code and target
 * object given at construction decide which of them works. Nearly every method casts target to the
 * one type it needs, so a method called on a holder built for another purpose fails at that cast.
 * Only get() and the single-argument constructor branch on kind; every other method relies on
 * target alone. The methods cover Galois-field error correction, shifting list item positions,
 * session start and expiry for an analytics host, log routing, length-prefixed message writing,
 * and recovery chains for futures.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import unnamed.ToolbarInternals as Toolbar
import unnamed.RecyclerViewInternals as RecyclerView

import com.google.common.util.concurrent.ListenableFuture

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock

class DelegatingHolder(val kind: Int, val target: Any?) :
    AdapterCallback, StructAdapter, RecordListener, InstanceFactory, EventHandler, EventCallback,
    MenuCallback, FutureCallable, LayoutCallback, InstanceProvider, ClientCall {

    /**
     * Lets the companion pick the target from kind alone: a map for 26, a tagged client setting
     * for 14, and a read-write lock for any other value.
     */
    constructor(kind: Int) : this(kind, initialTarget(kind))

    /**
     * The callback argument is not stored; only the bytes become the target, under kind 21.
     */
    constructor(callback: ResultCallback, bytes: ByteArray) : this(21, bytes)

    /**
     * The owner is held through a WeakReference, so this holder does not keep it from being
     * garbage collected.
     */
    constructor(owner: HolderOwner) : this(16, WeakReference(owner))

    // The output keeps a back-reference to this holder as its writer.
    constructor(output: CodedOutput) : this(18, output) {
        // The back-reference makes writeMessage work: it passes this holder to schema.writeTo as
        // the writer for the nested fields.
        output.writer = this
    }

    constructor(adapter: StructAdapter) : this(4, adapter)

    /**
     * Frames the delegate's read between beginObject and endObject, so the wrapped adapter only
     * sees the object's inner fields; write below does the same when writing.
     */
    override fun read(reader: StructReader, context: AdapterContext): Any? {
        reader.beginObject()
        val r = (target as StructAdapter).read(reader, context)
        reader.endObject()
        return r
    }

    // Corrects the received symbols in place and returns how many were fixed.
    @Throws(DecodingException::class)
    fun correctErrors(received: IntArray, twoS: Int): Int {
        // Reed-Solomon style decoding: compute syndromes, run the extended Euclidean algorithm for
        // the error locator and evaluator, find the roots by exhaustive search, then get the
        // magnitudes with the Forney formula.
        val field = target as GaloisField
        if (received.isNotEmpty()) {
            val len = received.size
            // Leading zero coefficients do not change the polynomial's value, so they are dropped
            // for syndrome evaluation, and an all-zero input collapses to a single zero. For
            // example, {0,0,5,3} becomes {5,3}.
            val src: IntArray = if (len > 1 && received[0] == 0) {
                // trim leading zeroes
                var i = 1
                while (i < len && received[i] == 0) i++
                if (i == len) {
                    intArrayOf(0)
                } else {
                    val cut = IntArray(len - i)
                    System.arraycopy(received, i, cut, 0, cut.size)
                    cut
                }
            } else {
                received
            }
            // twoS is the number of check symbols; one syndrome is computed per check symbol,
            // evaluating the received polynomial at expTable[generatorBase + j] by Horner's rule.
            val syndromes = IntArray(twoS)
            var allZero = 1
            for (j in 0 until twoS) {
                val alpha = field.expTable[field.generatorBase + j]
                var acc: Int
                // Shortcuts: at zero the polynomial equals its constant (last) coefficient, and at
                // one, addition being XOR in characteristic two, it equals the XOR of all
                // coefficients.
                if (alpha == 0) {
                    acc = src[src.size - 1]
                } else if (alpha == 1) {
                    acc = 0
                    for (m in src.indices) acc = acc xor src[m]
                } else {
                    acc = src[0]
                    for (m in 1 until src.size) {
                        acc = field.multiply(alpha, acc) xor src[m]
                    }
                }
                // The syndromes are stored in reverse, so the syndrome for j = 0 lands at the last
                // index.
                syndromes[twoS - 1 - j] = acc
                if (acc != 0) allZero = 0
            }
            // All syndromes zero means no detectable error, so nothing is changed and zero fixes
            // are reported.
            if (allZero != 0) {
                return 0
            }

            // Euclidean algorithm on the syndrome polynomial and x^twoS
            var remainder = FieldPolynomial(field, syndromes)
            // The Euclidean algorithm starts from x^twoS and the syndrome polynomial, with the
            // higher-degree one kept as the dividend.
            var divisor = field.buildMonomial(twoS, 1)
            val zero = field.zero
            if (divisor.degree() >= remainder.degree()) {
                val swap = divisor
                divisor = remainder
                remainder = swap
            }
            var t = field.one
            var tLast = zero
            // Stops once the remainder's degree falls below twoS/2. With twoS = 4 it runs while
            // the divisor has degree 2 or more, which leaves t as the unnormalized error locator
            // and divisor as the evaluator.
            while (divisor.degree() * 2 >= twoS) {
                if (divisor.isZero()) {
                    throw DecodingException("r_{i-1} was zero")
                }
                val leadingInverse = field.inverse(divisor.coefficient(divisor.degree()))
                var quotient = zero
                // Long division in the field: each pass cancels the dividend's leading term and
                // adds the matching monomial to the quotient.
                while (remainder.degree() >= divisor.degree() && !remainder.isZero()) {
                    val degreeDiff = remainder.degree() - divisor.degree()
                    val scale = field.multiply(remainder.coefficient(remainder.degree()), leadingInverse)
                    quotient = quotient.addOrSubtract(field.buildMonomial(degreeDiff, scale))
                    remainder = remainder.addOrSubtract(divisor.multiplyByMonomial(degreeDiff, scale))
                }
                // t follows the Bezout coefficient recurrence t_i = q * t_{i-1} + t_{i-2};
                // subtraction and addition coincide in this field.
                val nextT = quotient.multiply(t).addOrSubtract(tLast)
                // Only reached if the division did not bring the remainder below the divisor's
                // degree; the state is reported through StateChecks.fail, and 0 is returned if
                // that call comes back.
                if (remainder.degree() >= divisor.degree()) {
                    StateChecks.fail("Division algorithm failed to reduce polynomial? r: ", remainder, ", rLast: ", divisor)
                    return 0
                }
                val reduced = remainder
                remainder = divisor
                divisor = reduced
                tLast = t
                t = nextT
            }
            val sigmaTildeAtZero = t.coefficient(0)
            if (sigmaTildeAtZero == 0) {
                throw DecodingException("sigmaTilde(0) was zero")
            }
            // Scaling both polynomials by the inverse of sigma's constant term makes sigma(0) = 1,
            // which the root search and the Forney step below assume.
            val inverse = field.inverse(sigmaTildeAtZero)
            val sigmaOmega = arrayOf(t.multiplyScalar(inverse), divisor.multiplyScalar(inverse))
            val sigma = sigmaOmega[0]
            val omega = sigmaOmega[1]

            // error locations: roots of the error locator
            val numErrors = sigma.degree()
            val errorLocations: IntArray
            // With one error, a normalized sigma is 1 + X·x, so its x coefficient is the error
            // location X itself and no search is needed.
            if (numErrors == 1) {
                errorLocations = intArrayOf(sigma.coefficient(1))
            } else {
                errorLocations = IntArray(numErrors)
                var found = 0
                var candidate = 1
                // Chien-style search: tries every nonzero field element, and each root r marks the
                // location r^-1. Finding fewer roots than sigma's degree means the errors are
                // beyond what twoS check symbols can correct.
                while (candidate < field.size && found < numErrors) {
                    if (sigma.evaluateAt(candidate) == 0) {
                        errorLocations[found] = field.inverse(candidate)
                        found++
                    }
                    candidate++
                }
                if (found != numErrors) {
                    throw DecodingException("Error locator degree does not match number of roots")
                }
            }

            // error magnitudes
            val locationCount = errorLocations.size
            val errorMagnitudes = IntArray(locationCount)
            for (i in 0 until locationCount) {
                val xiInverse = field.inverse(errorLocations[i])
                var denominator = 1
                for (k in 0 until locationCount) {
                    if (i != k) {
                        val term = field.multiply(errorLocations[k], xiInverse)
                        // This expression equals term XOR 1, which is 1 + term in characteristic
                        // two; for example, 6 becomes 7 and 7 becomes 6. The denominator builds
                        // the product of (1 + X_k / X_i) over every other location k.
                        denominator = field.multiply(denominator, if ((term and 1) == 0) term or 1 else term and 1.inv())
                    }
                }
                val magnitude = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator))
                errorMagnitudes[i] = magnitude
                // When generatorBase is nonzero, the Forney result is scaled by one more factor of
                // X_i^-1.
                if (field.generatorBase != 0) {
                    errorMagnitudes[i] = field.multiply(magnitude, xiInverse)
                }
            }

            var i = 0
            while (i < errorLocations.size) {
                val last = received.size - 1
                val location = errorLocations[i]
                if (location != 0) {
                    // A location's logarithm counts positions from the end of the untrimmed
                    // received array. For example, with 10 symbols and log 3, position 9 - 3 = 6
                    // is corrected by XOR with the magnitude.
                    val position = last - field.logTable[location]
                    if (position < 0) {
                        throw DecodingException("Bad error location")
                    }
                    received[position] = received[position] xor errorMagnitudes[i]
                    i++
                    continue
                }
                // A zero location has no logarithm; it is reported through
                // Failures.illegalArgument, and 0 is returned if that call comes back. An empty
                // received array is handled the same way below.
                Failures.illegalArgument("Failed requirement.")
                return 0
            }
            return errorLocations.size
        }
        Failures.illegalArgument("Failed requirement.")
        return 0
    }

    override fun accept(client: Any?, result: Any?) {
        // Wraps the target API and the task source in a ResultCallback, writes it into a parcel as
        // a binder and sends it to the client's service with transaction code 27.
        val source = result as TaskSource
        val proxy: BaseProxy = (client as GmsClient).getService() as ServiceProxy
        val callback = ResultCallback(target as GmsApi, source)
        val parcel: Parcel = proxy.obtainData()
        ParcelHelper.writeBinder(parcel, callback)
        proxy.transact(parcel, 27)
    }

    override fun create(container: DependencyContainer): Any? {
        return (target as FactorySource).create(container)
    }

    override fun handle(event: Event) {
        (target as EventTarget).handle(event)
    }

    /**
     * Builds a new instance on each call, choosing the product by kind: 12 an event store helper,
     * 13 a time keeper, 23 an optional ApplicationInfo, 24 an API wrapper, any other kind a
     * scheduled timeout handle.
     */
    override fun get(): Any = when (kind) {
        12 -> {
            val context = (target as ContextProvider).get() as Context
            val intValue: Int = EventStoreHelper.schemaVersion
            EventStoreHelper(intValue, context, "com.google.android.datatransport.events")
        }
        13 -> {
            val source = (target as TimeSourceProvider).get() as TimeSource
            TimeKeeper(source)
        }
        23 -> {
            val context = (target as ContextHolder).context as Context
            // A missing package gives AbsentValue.instance instead of an exception, so callers
            // test presence rather than catch.
            val value: OptionalValue = try {
                val applicationInfo: ApplicationInfo = context.packageManager
                    .getApplicationInfo("com.google.android.gms", 0)
                PresentValue(Objects.requireNonNull(applicationInfo))
            } catch (e: PackageManager.NameNotFoundException) {
                AbsentValue.instance
            }
            value
        }
        24 -> {
            val context = target as Context
            val options = ApiOptionsDefaults.none
            val settings = ApiSettings.defaults
            val api = ApiDescriptors.main
            val client = GmsApi(context, api, options, settings)
            ApiWrapper(client)
        }
        else -> {
            val scheduler = (target as InstanceProvider).get() as TimeoutScheduler
            val actionKind = ScheduledKind.standard
            val action = ScheduledAction(actionKind)
            // The action runs on the scheduler's executor after 10,000 ms, and the returned handle
            // pairs the action with its future.
            val future: ScheduledFuture<*> = scheduler.executor.schedule(action, 10000L, TimeUnit.MILLISECONDS)
            ScheduledHandle(action, future)
        }
    }

    /**
     * Reads the completed URI. If the read throws an IOException, the failure may go through a
     * recovery chain before the final ReadStep(task, 1) transform.
     */
    override fun call(): ListenableFuture<*> {
        val task = target as UriReadTask
        val executor = task.executor as TaskExecutor
        val uri = FutureOps.getDone(task.uriFuture as ListenableFuture<*>) as Uri
        return try {
            FutureOps.immediate(task.readUri(uri))
        } catch (e: IOException) {
            val recovery = task.recovery as PresentValue<*>
            val result: BaseFuture
            // A PassThroughException, thrown directly or as the cause, skips recovery entirely and
            // fails the returned future with the original exception.
            if (e !is PassThroughException && e.cause !is PassThroughException) {
                val handler = recovery.reference as RecoveryHandler
                val recovered: BaseFuture
                // Only a RecoverableCause triggers the fallback path. The fallback value goes
                // through ReadStep(task, 2), and any IOException from that step is mapped by
                // FailureMapper(5, e) on the direct executor.
                if (e.cause !is RecoverableCause) {
                    recovered = FutureOps.failed(e)
                } else {
                    val fallback: ImmediateFuture = FutureOps.immediate(handler.fallback)
                    val step = ReadStep(task, 2)
                    val span = Tracing.current()
                    recovered = FutureOps.catching(
                        FutureOps.transform(fallback, TracedFunction(span, 4, step), executor),
                        IOException::class.java,
                        FailureMapper(5, e),
                        DirectExecutor.INSTANCE
                    )
                }
                val step = ReadStep(task, 1)
                val span = Tracing.current()
                result = FutureOps.transform(recovered, TracedFunction(span, 4, step), executor)
            } else {
                result = FutureOps.failed(e)
            }
            result
        }
    }

    override fun onStop() { }

    fun dispatchUpdate(op: UpdateOp) {
        val r = target as RecyclerView
        // The command values are single bits; any other value, including combined bits, is
        // ignored.
        when (op.cmd) {
            1 -> r.C.onItemsAdded(op.positionStart, op.itemCount)
            2 -> r.C.onItemsRemoved(op.positionStart, op.itemCount)
            4 -> r.C.onItemsUpdated(op.positionStart, op.itemCount)
            8 -> r.C.onItemsMoved(op.positionStart, op.itemCount)
        }
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        // Returning false reports the item as not handled.
        return false
    }

    override fun onRecordSent(argument: TypeArgument, record: SentRecord) { }

    override fun onRecordChanged(argument: TypeArgument, link: RecordLink, other: TypeArgument) { }

    override fun onValueChanged(argument: TypeArgument, value: Any?) { }

    override fun createCanceller(link: RecordLink, argument: TypeArgument): RecordListener? = null

    /**
     * Only an argument named "b" gets a handler; every other name yields null.
     */
    override fun createHandler(argument: TypeArgument): RecordHandler? = when (argument.name()) {
        "b" -> HandlerAdapter(this, 2)
        else -> null
    }

    /**
     * Scans all children, including hidden ones, for a live holder at the position. A visible
     * match ends the search at once, while a hidden match is kept only as a fallback that the
     * final check then rejects, so only a visible holder is ever returned.
     */
    fun findViewHolderAt(position: Int): ItemHolder? {
        val r = target as RecyclerView
        val count = r.u.unfilteredCount()
        var match: ItemHolder? = null
        for (i in 0 until count) {
            val holder: ItemHolder? = RecyclerView.J(r.u.unfilteredChildAt(i))
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                val children: ChildList = r.u
                val view: View = holder.itemView
                if (!(children.hiddenViews as ArrayList<*>).contains(view)) {
                    match = holder
                    break
                }
                match = holder
            }
        }
        if (match != null) {
            val children: ChildList = r.u
            val view: View = match.itemView
            if (!(children.hiddenViews as ArrayList<*>).contains(view)) {
                return match
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun refreshMenu(menu: MenuModel) {
        val r = target as Toolbar
        val presenter: OverflowPresenter? = r.menuView.presenter
        // Menu providers are prepared only while the overflow presenter is absent or not showing;
        // the mode callback is notified either way.
        if (presenter == null || !presenter.isShowing()) {
            for (entry in r.menuHostHelper.menuProviders as CopyOnWriteArrayList<MenuProviderEntry>) {
                entry.provider.prepareMenu()
            }
        }
        val callback: MenuModeCallback? = r.menuBuilderCallback
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    fun markRangeChanged(positionStart: Int, itemCount: Int) {
        val r = target as RecyclerView
        val count = r.u.unfilteredCount()
        // The range is half-open. For example, start 3 with count 2 marks positions 3 and 4 and
        // leaves 5 alone.
        val positionEnd = itemCount + positionStart
        for (i in 0 until count) {
            val itemView: View = r.u.unfilteredChildAt(i)
            val holder: ItemHolder? = RecyclerView.J(itemView)
            if (holder != null && !holder.shouldIgnore()) {
                val pos = holder.position
                if (pos >= positionStart && pos < positionEnd) {
                    holder.addFlags(2)
                    holder.addFlags(1024)
                    (itemView.layoutParams as ItemLayoutParams).insetsDirty = true
                }
            }
        }
        val recycler: ViewRecycler = r.r
        val cached: ArrayList<*> = recycler.cachedHolders
        // Walks the cache from the end so that, if recycleCachedAt removes entry j, the entries
        // still to be visited keep their indices.
        for (j in cached.size - 1 downTo 0) {
            val holder = cached[j] as ItemHolder?
            if (holder != null) {
                val pos = holder.position
                if (pos >= positionStart && pos < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedAt(j)
                }
            }
        }
        r.A0 = true
    }

    fun offsetPositionsForInsert(positionStart: Int, itemCount: Int) {
        val r = target as RecyclerView
        val count = r.u.unfilteredCount()
        for (i in 0 until count) {
            val holder: ItemHolder? = RecyclerView.J(r.u.unfilteredChildAt(i))
            // Holders at or after the insertion point move down by itemCount; for example,
            // inserting 2 items at 5 moves a holder at 7 to 9 and leaves one at 4 in place. The
            // attached-child loop skips ignored holders, and the cached loop below does not check
            // that.
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false)
                r.state.structureChanged = true
            }
        }
        val cached: ArrayList<*> = r.r.cachedHolders
        val size = cached.size
        for (i in 0 until size) {
            val holder = cached[i] as ItemHolder?
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false)
            }
        }
        r.requestLayout()
        r.z0 = true
    }

    fun offsetPositionsForMove(from: Int, to: Int) {
        val r = target as RecyclerView
        val count = r.u.unfilteredCount()
        var cachedOffset = -1
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        // For from = 2 and to = 5, the holder at 2 moves to 5 and those at 3..5 shift by -1 to
        // 2..4. For from = 5 and to = 2, the holder at 5 moves to 2 and those at 2..4 shift by +1
        // to 3..5.
        if (from < to) {
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            end = from
            start = to
            inBetweenOffset = 1
        }
        for (i in 0 until count) {
            val holder: ItemHolder? = RecyclerView.J(r.u.unfilteredChildAt(i))
            if (holder != null) {
                val pos = holder.position
                if (pos >= start && pos <= end) {
                    if (pos == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(inBetweenOffset, false)
                    }
                    r.state.structureChanged = true
                }
            }
        }
        val cached: ArrayList<*> = r.r.cachedHolders
        val cachedStart: Int
        val cachedEnd: Int
        // Repeats the range calculation for the cache; cachedOffset keeps its default of -1 for a
        // forward move, matching inBetweenOffset.
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val size = cached.size
        for (i in 0 until size) {
            val holder = cached[i] as ItemHolder?
            if (holder != null) {
                val pos = holder.position
                if (pos >= cachedStart && pos <= cachedEnd) {
                    if (pos == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedOffset, false)
                    }
                }
            }
        }
        r.requestLayout()
        r.z0 = true
    }

    @Throws(RemoteCallException::class)
    suspend fun queryRemote(first: String, second: String) {
        // The client comes from the shared module; the request runs through RequestRunner with the
        // default settings, the client's handle and a ClientBlock built on it.
        val client = obtainClient()
        val args = TaggedArgs(first, second, 2)
        val name = ClientNames.nameOf(client)
        val impl = client as RemoteClientImpl
        val handle = impl.handle
        val block = ClientBlock(impl, null, 4)
        RequestRunner.execute(RequestDefaults.standard, handle, block, name, args)
    }

    fun resumeSession() {
        val tracker = target as SessionTracker
        tracker.checkWorkerThread()
        val host = tracker.host as AnalyticsHost
        val store = host.store
        AnalyticsHost.ensureStore(store)
        // An expired session is marked pending, but a new one starts here only when the process
        // importance is 100, the platform's foreground value. Otherwise the pending flag stays set
        // for a later updateSession.
        if (store.isSessionExpired(System.currentTimeMillis())) {
            val currentStore = host.store
            AnalyticsHost.ensureStore(currentStore)
            currentStore.sessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val logger = host.logger
                AnalyticsHost.ensureLogger(logger)
                logger.verbose.log("Detected application was in foreground")
                startSession(
                    System.currentTimeMillis(),
                    if (host.config.isFlagEnabled(null, AnalyticsFlags.sessionFlag)) SystemClock.elapsedRealtime() else 0L
                )
            }
        }
    }

    fun forwardLog(level: Int, message: String, args: List<*>, monitored: Boolean, fromService: Boolean) {
        val r: HostedComponent = target as LogForwarder
        val logger = (r.host as AnalyticsHost).logger
        AnalyticsHost.ensureLogger(logger)
        // Levels are 1-based: 1 debug, 2 error, 4 verbose, 5 warn, and anything else, including 3,
        // info. For error and warn, the monitored flag takes precedence over fromService.
        val channel: LogChannel = when (level - 1) {
            0 -> logger.debug
            1 -> if (monitored) logger.errorMonitored else if (!fromService) logger.error else logger.errorFromService
            3 -> logger.verbose
            4 -> if (monitored) logger.warnMonitored else if (!fromService) logger.warn else logger.warnFromService
            else -> logger.info
        }
        // Up to three arguments are forwarded; with none or more than three, only the message is
        // logged and the arguments are dropped.
        when (args.size) {
            1 -> channel.logValue(args[0], message)
            2 -> channel.logPair(args[0], args[1], message)
            3 -> channel.logTriple(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    fun updateSession(timeMillis: Long, elapsedMillis: Long) {
        val tracker = target as SessionTracker
        tracker.checkWorkerThread()
        tracker.checkInitialized()
        val host = tracker.host as AnalyticsHost
        val store = host.store
        AnalyticsHost.ensureStore(store)
        // Expiry is judged against timeMillis before the new activity time is stored. Once
        // expired, the ids are reset, and the pending flag makes the call below start a fresh
        // session.
        if (store.isSessionExpired(timeMillis)) {
            AnalyticsHost.ensureStore(store)
            store.sessionPending.set(true)
            host.identity().resetIds()
        }
        AnalyticsHost.ensureStore(store)
        store.lastActivity.set(timeMillis)
        // The flag can also be left set by an earlier resumeSession, so a session may start here
        // even when this call found no expiry.
        if (store.sessionPending.get()) {
            startSession(timeMillis, elapsedMillis)
        }
    }

    fun startSession(timeMillis: Long, elapsedMillis: Long) {
        val tracker = target as SessionTracker
        tracker.checkWorkerThread()
        val host = tracker.host as AnalyticsHost
        // When the host is disabled nothing is recorded, not even the activity time.
        if (host.isEnabled()) {
            val store = host.store
            AnalyticsHost.ensureStore(store)
            store.lastActivity.set(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = host.logger
            AnalyticsHost.ensureLogger(logger)
            logger.verbose.logValue(elapsedRealtime, "Session started, time")
            // The session id is whole seconds; for example, 123,456 ms gives 123. It is set as the
            // "_sid" user property, stored, and sent in the "_s" event bundle.
            val sessionId = timeMillis / 1000L
            val recorder = host.recorder
            AnalyticsHost.ensureRecorder(recorder)
            recorder.setUserProperty(timeMillis, sessionId, "auto", "_sid")
            AnalyticsHost.ensureStore(store)
            store.sessionId.set(sessionId)
            // Clearing the pending flag after storing the id stops later updateSession calls from
            // starting the session again.
            store.sessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            AnalyticsHost.ensureRecorder(recorder)
            recorder.logEvent(timeMillis, elapsedMillis, bundle, "auto", "_s")
            val referrer = store.firstReferrer.get()
            // A stored first referrer adds a second "_ssr" event carrying it under "_ffr"; when it
            // is null or empty, only "_s" is logged.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                AnalyticsHost.ensureRecorder(recorder)
                recorder.logEvent(timeMillis, elapsedMillis, referrerBundle, "auto", "_ssr")
            }
        }
    }

    @Throws(IOException::class)
    fun writeMessage(fieldNumber: Int, message: Any?, schema: MessageSchema) {
        val output = target as CodedOutput
        val liteMessage = message as LiteMessage
        // Wire type 2 marks a length-delimited field, so the tag is followed by the varint byte
        // size and then the body written by the schema through this holder.
        output.writeTag(fieldNumber, 2)
        output.writeVarint(liteMessage.serializedSize(schema))
        schema.writeTo(liteMessage, this)
    }

    override fun write(writer: StructWriter, context: AdapterContext, value: Any?) {
        val adapter = target as StructAdapter
        writer.beginObject()
        adapter.write(writer, context, value)
        writer.endObject()
    }

    companion object {
        // Initial target installed by the single-argument constructor.
        private fun initialTarget(kind: Int): Any = when (kind) {
            14 -> TaggedValue(4, (obtainClient() as RemoteClientImpl).settings)
            26 -> ConcurrentHashMap<Any, Any>()
            else -> ReentrantReadWriteLock()
        }

        @JvmStatic
        fun obtainClient(): RemoteClient? {
            val ref: ClientRef? = SupabaseModule.client
            if (ref != null) {
                return ClientRefs.resolve(ref)
            }
            Failures.fail("SupabaseClient not initialized. Call SupabaseModule.initialize(context) first.")
            return null
        }

        @JvmStatic
        fun ofCharacter(s: String?): DelegatingHolder {
            // Only a string of exactly one character is mapped through fromChar; null, empty or
            // longer input, for example "ab", gives UNINITIALIZED.
            val token: CharStatus = if (!TextUtils.isEmpty(s) && s!!.length <= 1) {
                CharStatuses.fromChar(s[0])
            } else {
                CharStatus.UNINITIALIZED
            }
            return DelegatingHolder(19, token)
        }
    }
}
