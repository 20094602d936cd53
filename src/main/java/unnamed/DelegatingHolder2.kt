/*
 * Lets one object serve as any of a dozen callback and adapter interfaces by forwarding each call
 * to a single wrapped delegate. The constructor fixes the delegate's type, and each method casts
 * the delegate to the type it needs, so calling a method meant for another constructor fails at
 * the cast. The kind field is read only by get(), which picks a branch for 20, 21 and every other
 * value. Some methods do real work rather than forwarding: the serialization pair wraps and
 * unwraps FilterValue, the annotation visitor fills a HeaderReader, and the deferred deep link
 * handler parses, validates, stores and broadcasts a response.
 */
package unnamed

import android.app.BroadcastOptions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.material.imageview.ShapeableImageView
import com.google.common.util.concurrent.ListenableFuture
import cu.ticket.reminder.ui.setting.SettingFragment
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DelegatingHolder2 : ValueAdapter, InstallDiagnostics, ArgumentVisitor, DatabaseDriver, BinderCall, FeatureToggle, MessageInfoProvider, InternalEventHandler, FailureRelay, Provider2, DeepLinkCallback, FutureCallable {
    // Selects which behaviour get() uses.
    @JvmField
    val kind: Int

    // The wrapped object; its type depends on the constructor used.
    @JvmField
    var delegate: Any? = null

    constructor(wrapped: ValueAdapter) {
        kind = 1
        delegate = wrapped
    }

    /**
     * Registers a listener that wraps this holder with the sdk while the constructor is still
     * running, so callbacks can reach this instance right away.
     */
    constructor(sdk: AppMeasurementSdk, foo2: FilterValueAdapter) {
        kind = 17
        delegate = foo2
        sdk.a(MeasurementListener(1, this))
    }

    constructor(typeAdapter: DatabaseOpenHelper) {
        kind = 9
        delegate = typeAdapter
    }

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Leaves delegate null, so only paths that accept a null delegate can run, such as accept(),
     * which treats a null request as absent.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
    }

    /**
     * Backs the delegate with a flow over an int array of the given size, which resumeCoroutine
     * collects.
     */
    constructor(size: Int) {
        kind = 0
        delegate = ArrayBackedFlow(IntArray(size))
    }

    /**
     * Zero core threads, no upper limit, a 60-second keep-alive and a SynchronousQueue mean each
     * task goes straight to an idle thread or a new one, and idle threads stop after 60 seconds.
     */
    constructor(a: WorkerThreadFactory) {
        kind = 10
        delegate = ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), a)
    }

    override fun forwardTyped(m: ValueWriter, s: SerializationContext, v: Any?) {
        // Only the unwrapped value reaches the delegate, which mirrors wrapResult, where the
        // delegate's result is wrapped back into a FilterValue.
        forwardWithHeaders(m, s, v as FilterValue)
    }

    override fun wrapResult(m: ValueReader, s: SerializationContext): Any {
        return FilterValue( (delegate as ValueAdapter).wrapResult(m, s))
    }

    fun forwardWithHeaders(m: ValueWriter, s: SerializationContext, v: FilterValue) {
        (delegate as ValueAdapter).forwardTyped(m, s, v.value)
    }

    override fun onStart() {
    }

    override fun onPrepare(start: TypeArgument, ab: ClassLiteral) {
    }

    override fun onVisitPair(
        start: TypeArgument,
        context: ClassIdentifier,
        start2: TypeArgument
    ) {
    }

    /**
     * Only "version" and "multifileClassName" are stored, and other argument names are dropped. A
     * version that is not an IntArray is ignored, but a non-String class name overwrites the field
     * with null.
     */
    override fun assignAnnotationValue(start: TypeArgument, value: Any) {
        val obj = delegate as HeaderReader
        val b = start.asString()
        if ("version" == b) {
            if (value is IntArray) {
                obj.version = value
            }
        } else if ("multifileClassName" == b) {
            val str = if (value is String) value else null
            obj.multifileClassName = str
        }
    }

    /**
     * Returning null means nested annotation arguments are never visited.
     */
    override fun visitNested(context: ClassIdentifier, start: TypeArgument): ArgumentVisitor? {
        return null
    }

    /**
     * "data" and "filePartClassNames" share collector mode 0 and "strings" uses mode 1. Any other
     * array argument gets null and is skipped.
     */
    override fun findSubtypeAdapter(start: TypeArgument): ArrayArgumentVisitor? {
        val b = start.asString()
        if ("data" == b || "filePartClassNames" == b) {
            return ArrayCollector(this,0)
        }
        if ("strings" == b) {
            return ArrayCollector(this, 1)
        }
        return null
    }

    override fun openDatabase(fileName: String): DatabaseConnection? {
        val driver = delegate as DatabaseOpenHelper

        val dbName = driver.getDatabaseName()
        // A null database name means the helper is in-memory, so only ":memory:" passes. A
        // mismatch throws IllegalArgumentException from require.
        if (dbName == null) {
            require(fileName == ":memory:") {
                "This driver is configured to open an in-memory database but a file-based named '$fileName' was requested."
            }
        } else if (!dbName.equals(fileName)) {
            // Names that differ still pass if their last path segments match. For example,
            // "/data/db/app.db" and "app.db" both reduce to "app.db".
            require(dbName.substringAfterLast('/') == fileName.substringAfterLast('/')) {
                "This driver is configured to open a database named '${driver.getDatabaseName()}' but '$fileName' was requested."
            }
        }
        // Each successful call opens the writable database and wraps it in a new connection.
        return DriverConnection(driver.openWritableDatabase())
    }

    companion object {
        @JvmStatic
        fun forIndex(index: Int): DelegatingHolder2 =
            DelegatingHolder2(6, KeyWrapper.wrap(IndexKeys.fromIndex(index)))
    }

    /**
     * The parcel holds the interface token and then a presence flag: 0 for no request, or 1
     * followed by the request's own fields. The service must read them in this order.
     */
    override fun accept(t: Any, u: Any) {
        val client = t as GmsClient
        val completion = u as CompletionSource
        val service = client.getService() as RemoteService
        val request = delegate as ParcelableRequest?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // Flag 1 makes the transaction one-way.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // Recycling in finally returns the parcel even if transact throws. In that case
            // setResult is never reached and the task stays incomplete.
            parcel.recycle()
        }
        completion.task.setResult(null)
    }

    override fun relayFailure(url: String, statusCode: Int, errBody: Throwable?, imageFailure: ByteArray?, headers: Map<String?, List<String?>?>) {
        (delegate as ResponseReceiver).onResponse(url, statusCode, errBody, imageFailure, headers)
    }

    override fun handleDeepLinkResponse(statusCode: Int, errBody: Throwable?, data: ByteArray?) {
        val adDetail = delegate as AnalyticsCore
        val networkClient = adDetail.logger
        // Only 200, 204 and 304 count as success. Any other status logs the failure and returns.
        if (statusCode != 200) {
            if (statusCode != 204) {
                if (statusCode != 304) {
                    AnalyticsCore.checkInitialized(networkClient)
                    networkClient.warning.logWithPair(statusCode, errBody, "Network Request for Deferred Deep Link failed. response, exception")
                    return
                }
            }
        }
        if (errBody == null) {
            val livingRoom = adDetail.persistedState
            AnalyticsCore.checkComponent(livingRoom)
            // The flag is set before the body is checked, so an empty or malformed body still
            // marks the deep link as retrieved.
            livingRoom.deepLinkRetrieved.set(true)
            if (data != null && data.isNotEmpty()) {
                try {
                    // Decodes with the platform default charset, which is UTF-8 on Android.
                    val dataStr = String(data)
                    val root = JSONObject(dataStr)
                    val dp = root.optString("deeplink", "")
                    // optString returns "" for a missing key, so an absent and an empty deeplink
                    // are handled the same way.
                    if (TextUtils.isEmpty(dp)) {
                        AnalyticsCore.checkInitialized(networkClient)
                        networkClient.verbose.log("Deferred Deep Link is empty.")
                        return
                    } else {
                        val gclid = root.optString("gclid", "")
                        val gbraid = root.optString("gbraid", "")
                        val gadSource = root.optString("gad_source", "")
                        // A missing timestamp becomes 0.0 and is stored as such.
                        val timestamp = root.optDouble("timestamp", 0.0)
                        val bundle = Bundle()
                        val validator = adDetail.validator
                        AnalyticsCore.checkComponent(validator)
                        val core = validator.owner as AnalyticsCore
                        if (!TextUtils.isEmpty(dp)) {
                            val listener = core.context
                            val packageManager = listener.getPackageManager()
                            // The link counts as valid only if at least one activity resolves an
                            // ACTION_VIEW intent for its URI. Otherwise the code falls through to
                            // the validation warning.
                            val queryIntentActivities = packageManager.queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(dp)), 0)
                            if (queryIntentActivities != null && queryIntentActivities.isNotEmpty()) {
                                // gbraid and gad_source are added only when non-empty, but gclid
                                // is always added, even as "".
                                if (!TextUtils.isEmpty(gbraid)) {
                                    bundle.putString("gbraid", gbraid)
                                }
                                if (!TextUtils.isEmpty(gadSource)) {
                                    bundle.putString("gad_source", gadSource)
                                }
                                bundle.putString("gclid", gclid)
                                bundle.putString("_cis", "ddp")
                                // The campaign event is logged before persisting, so a later
                                // commit failure or exception still leaves the event recorded.
                                adDetail.eventLogger.logEvent("auto", "_cmp", bundle)
                                if (!TextUtils.isEmpty(dp)) {
                                    try {
                                        val sharedPreferences = listener.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
                                        val edit = sharedPreferences.edit()
                                        edit.putString("deeplink", dp)
                                        // Stores the raw bits of the double in a long preference,
                                        // so readers must convert back with longBitsToDouble to
                                        // get the same value.
                                        edit.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                                        // A failed commit returns before the broadcast, so
                                        // listeners are notified only after the link is saved.
                                        if (!edit.commit()) {
                                            return
                                        }
                                    } catch (exception: RuntimeException) {
                                        val res3 = (validator.owner as AnalyticsCore).logger
                                        AnalyticsCore.checkInitialized(res3)
                                        res3.error.logWith(exception, "Failed to persist Deferred Deep Link. exception")
                                        return
                                    }
                                    val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                                    val broadcastContext = core.context
                                    // From API 34 on, the broadcast carries options built by
                                    // BroadcastHelper.configure. Earlier versions send the plain
                                    // intent.
                                    if (Build.VERSION.SDK_INT < 34) {
                                        broadcastContext.sendBroadcast(intent)
                                        return
                                    } else {
                                        BroadcastHelper.sendBroadcast(broadcastContext, intent, BroadcastHelper.configure(BroadcastOptions.makeBasic()).toBundle())
                                        return
                                    }
                                }
                                return
                            }
                        }
                        AnalyticsCore.checkInitialized(networkClient)
                        networkClient.warning.logWithTriple("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, dp)
                        return
                    }
                } catch (exception: JSONException) {
                    AnalyticsCore.checkInitialized(networkClient)
                    networkClient.error.logWith(exception, "Failed to parse the Deferred Deep Link response. exception")
                    return
                }
            } else {
                AnalyticsCore.checkInitialized(networkClient)
                networkClient.verbose.log("Deferred Deep Link response empty.")
                return
            }
        } else {
            AnalyticsCore.checkInitialized(networkClient)
            networkClient.warning.logWithPair(statusCode, errBody, "Network Request for Deferred Deep Link failed. response, exception")
            return
        }
    }

    override fun call(): ListenableFuture<*> {
        val cs = delegate as PendingChain
        // The trace context is captured when call() runs, not when the step later runs on the
        // executor.
        val step = ChainStep(cs, 3)
        val traceContext = TraceContexts.current()
        val traced = TracedFunction(traceContext, 4, step)
        val executor = cs.executor as TaskExecutor
        // The step runs only after the chain's input future completes, and it runs on the chain's
        // executor.
        val a = FutureUtils.transformAsync(cs.input as ListenableFuture<*>, traced, executor)
        return FutureUtils.nonCancellationPropagating(a)
    }

    fun resetPhotoView() {
        val foo = delegate as SettingFragment
        // settingsBinding must be non-null at each access, or the !! throws.
        foo.settingsBinding!!.photoView.scaleType = ImageView.ScaleType.CENTER_CROP
        foo.settingsBinding!!.photoView.imageTintList = null
        foo.settingsBinding!!.photoView.background = null
    }
    override fun isEnabled() = true

    override fun supportsMessageType(messageType: Class<*>): Boolean {
        // The delegate must be an array of at least two providers, and only the first two are
        // consulted.
        for (i in 0 until 2) {
            if ((delegate as Array<MessageInfoProvider>)[i].supportsMessageType(messageType)) {
                return true
            }
        }
        return false
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun createFactoryFor(messageType: Class<*>): RawMessageInfo? {
        for (i in 0 until 2) {
            val aAssert = (delegate as Array<MessageInfoProvider>)[i]
            // The first supporting provider wins, so array order decides which factory is used.
            if (aAssert.supportsMessageType(messageType)) {
                return aAssert.createFactoryFor(messageType)
            }
        }
        // The null return is reached only if fail returns instead of throwing.
        MessageErrors.fail("No factory is available for message type: ".plus(messageType.getName()))
        return null
    }

    override fun get(): Any {
        when (kind) {
            20 -> return ProvidedValue(MemoizingProvider((delegate as ProviderHolder).source as Provider2))
            // The delegate provider must yield a ComponentGraph, and a new component is requested
            // from it on each call.
            21 -> return ((delegate as Provider2).get() as ComponentGraph).component() as ProvidedComponent
            else -> {
                // Every kind other than 20 and 21 takes this branch, including the fixed kinds set
                // by the constructors.
                val foo = delegate as TokenFetcher
                val listeningExecutorService = foo.executorProvider.get() as BackgroundExecutor
                val googleApiAvailabilityLight = foo.clientProvider.get() as ClientWrapper

                val apiClient = googleApiAvailabilityLight.apiClient
                val builder = ApiCallBuilder.builder()
                builder.operation = ApiOperation(22, apiClient)
                builder.features = arrayOf<ApiFeature>(ApiFeatures.REQUIRED)
                // Required features are declared and auto-resolve is off, so a missing feature
                // fails the request rather than prompting the user.
                builder.autoResolve = false
                val taskGetToken = ClientWrapper.toFuture(apiClient.doRequest(0, builder.build()))
                // A RequestFailedException from the token request is caught and handled by
                // FallbackFunction, while other failures pass through.
                val catching = CatchingFuture(taskGetToken, RequestFailedException::class.java, FallbackFunction.INSTANCE)
                // The catching future is registered as a listener on the raw task, so it completes
                // once the token task does.
                taskGetToken.addListener(catching, ExecutorUtils.propagatingExecutor(listeningExecutorService, catching))
                val ddd = FutureUtils.transform(catching, TokenResultFunction(2, foo), listeningExecutorService)
                    // The completion listener runs on the same background executor once the
                    // transformed result is ready.
                    ddd.addListener(CompletionListener(3, ddd), listeningExecutorService)
                return ddd
            }
        }
    }

    override fun logEventIfValid(originName: String?, event: String?, params: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so either origin is logged as an "_err"
        // event.
        val b = TextUtils.isEmpty(originName)
        val foo = delegate as InternalEventSink
        if (b) {
            foo.logInternalEvent("auto", "_err", params)
        } else {
            Failures.throwIllegalState("Unexpected call on client side")
        }
    }

    /**
     * Code 9 and any unknown code map to an empty description.
     */
    override fun reportInstallResult(resultCode: Int, params: Any?) {
        val desc = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log at error level, with params as the cause, so params must then
        // be a Throwable or null.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", desc, params as Throwable?)
        } else {
            Log.d("ProfileInstaller", desc)
        }
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * The return type is Nothing because collect returns only by throwing, for example on
     * cancellation.
     */
    suspend fun resumeCoroutine(result: AppsEventCollector): Nothing {
        (delegate as ArrayBackedFlow).collect(result)
    }

    fun newNamedResource(name: String, isFile: Boolean): NamedResource {
        // Each call creates a new resource bound to the same store held in delegate.
        return NamedResource(name, delegate as ResourceStore, isFile)
    }

}
