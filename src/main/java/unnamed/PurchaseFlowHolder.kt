/*
 * Keeps five untyped slots (owner, name, holder, data, extra) and a fixed integer kind, and reuses
 * them for many unrelated roles: a purchase flow, an HTTP or GraphQL request builder, lazy
 * providers, a view-model accessor, a locked normalized cache, an event sender, an annotation
 * array visitor and several toString formats. Each constructor picks a kind and fills the slots
 * for one role. Each method casts the slots to the types its role needs, so calling it on an
 * instance built for another role fails with a cast or null error. Only addHeader, get and
 * toString branch on kind; the other methods rely on the caller having used the matching
 * constructor.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.apollographql.apollo3.api.ExecutionContext
import cu.ticket.reminder.R
import cu.uci.android.apklis_license_validator.models.QrCode
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.reflect.KClass

class PurchaseFlowHolder : EventSink, InstanceProvider, Tracker, Loggable, LazyInstance {
    /**
     * First slot. Its type depends on the constructor: a Context for the purchase flow, a KClass
     * for the view-model accessor, a URL after url(), a KeyResolver for the cache, and so on.
     */
    @JvmField
    var owner: Any? = null
    @JvmField
    var name: Any? = null
    @JvmField
    var holder: Any? = null
    @JvmField
    var data: Any? = null
    @JvmField
    var extra: Any? = null
    /**
     * Set once by every constructor. addHeader branches on 12, get on 3 and 19, and toString on 6,
     * 16 and 25.
     */
    @JvmField
    val kind: Int

    /**
     * Purchase-flow role (kind 23). purchase and onError later read name as a flag, holder and
     * data as ride-along arguments, and extra as the result channel. All three trackers use the
     * application context and differ only in their index, 0, 1 or 2.
     */
    constructor(context: Context, provider: ScopedProvider) {
        kind = 23
        val first = StateTracker(Objects.requireNonNull(context.applicationContext), provider, 0)
        val second = StateTracker(Objects.requireNonNull(context.applicationContext), provider, 1)
        val legacy: LegacyStateTracker?
        // The legacy tracker is only needed before API 28
        if (Build.VERSION.SDK_INT < 28) {
            val applicationContext = context.applicationContext
            val tag = LegacyTrackerTags.TAG
            legacy = LegacyStateTracker(applicationContext, provider)
        } else {
            legacy = null
        }
        val third = StateTracker(Objects.requireNonNull(context.applicationContext), provider, 2)
        this.owner = context
        name = first
        holder = second
        data = legacy
        extra = third
    }

    /**
     * Launches ReminderCoroutine on a main-dispatcher scope only while the flag in name is false.
     * onError sets that flag, so after an error has been reported, later calls only write the
     * first log line.
     */
    override fun purchase() {
        val context = owner as Context
        Log.d("PurchaseAndVerify", context.getString(R.string.start_purchase))
        if (!(name as FlagRef).value) {
            Log.d("PurchaseAndVerify", context.getString(R.string.starting_purchase_process))
            val ioDispatcher = AppDispatchers.IO
            CoroutineLauncher.launch(
                ScopeFactory.scopeOf(MainDispatchers.MAIN),
                null,
                null,
                ReminderCoroutine(context, holder as QrCode?, data as UserAccount?, extra as ResultChannel?, null, 7),
                3
            )
        }
    }

    /**
     * Reports whether the extra slot has been filled.
     */
    override fun isReady(): Boolean {
        return extra != null
    }

    /**
     * Kind 12 (the operation constructor) appends a HeaderEntry to the list in data, so repeated
     * names add separate entries. Every other kind appends to the HeaderList in holder, which the
     * kind-20 constructor creates.
     */
    fun addHeader(name: String, value: String) {
        when (kind) {
            12 -> {
                (data as ArrayList<Any?>).add(HeaderEntry(name, value))
            }
            else -> {
                (holder as HeaderList).add(name, value)
            }
        }
    }

    /**
     * Produces a kind-13 instance with holder and data swapped: the header list goes to holder and
     * the option to data. This is the layout that copy reads. The list itself is passed on by
     * reference, not copied.
     */
    fun duplicate(): PurchaseFlowHolder {
        return PurchaseFlowHolder(
            owner as RequestOperation?,
            name as String?,
            data as ArrayList<*>?,
            holder as RequestOption?,
            extra as ExecutionScope?,
            13
        )
    }

    /**
     * Both checks run before any entry is removed. removeAll then drops every earlier value for
     * the name, so unlike addHeader the name ends with exactly this one value.
     */
    fun setHeader(name: String?, value: String) {
        val headers = holder as HeaderList
        HeaderRules.checkName(name)
        HeaderRules.checkValue(value, name)
        headers.removeAll(name)
        HeaderRules.addUnchecked(headers, name, value)
    }

    /**
     * Rules, traced: "" is rejected; ("POST", null) is rejected because POST needs a body; ("GET",
     * null) is stored as name="GET", data=null. A non-null body is accepted only if
     * HttpMethods.permitsRequestBody allows the method. After each failure the method returns
     * without storing anything.
     */
    fun setMethod(method: String, body: RequestPayload?) {
        if (method.length > 0) {
            if (body == null) {
                if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH"
                    || method == "QUERY" || method == "REPORT"
                ) {
                    Failures.illegalArgument(Texts.join("method ", method, " must have a request body."))
                    return
                }
            } else if (!HttpMethods.permitsRequestBody(method)) {
                Failures.illegalArgument(Texts.join("method ", method, " must not have a request body."))
                return
            }
            name = method
            data = body
            return
        }
        Failures.illegalArgument("method.isEmpty() == true")
    }

    /**
     * Calls the slot providers again on every call and builds a new object each time. Kind 3 gives
     * an EventScheduler, kind 19 an UploadWorker, and any other kind a WorkRunner, whose context
     * comes from a ValueHolder's value instead of a provider.
     */
    override fun get(): Any {
        return when (kind) {
            3 -> {
                val executor = (owner as DependencyProvider).get() as Executor
                val backends = (name as DependencyProvider).get() as TransportBackends
                val backendSource = (holder as BackendSource).get() as BackendSource
                val store = (data as DependencyProvider).get() as StoreHandle
                val guard = (extra as DependencyProvider).get() as StoreHandle
                EventScheduler(executor, backends, backendSource, store, guard)
            }
            19 -> {
                val timeSource = (owner as CachedProvider).get() as TimeSource
                val storage = (name as CachedProvider).get() as StorageHandle
                val config = (holder as CachedProvider).get() as ConfigSource
                val uploadPolicy = (data as CachedProvider).get() as UploadPolicy
                val retryPolicy = (extra as CachedProvider).get() as RetryPolicy
                UploadWorker(timeSource, storage, config, uploadPolicy, retryPolicy)
            }
            else -> {
                val contextRef = (owner as ValueHolder).value as ContextRef?
                val storage = (name as CachedProvider).get() as StorageHandle
                val queue = (holder as CachedProvider).get() as WorkQueue
                val cleanup = (data as CachedProvider).get() as CleanupTask
                val clock = (extra as CachedProvider).get() as ClockRef
                WorkRunner(contextRef, storage, queue, cleanup, clock)
            }
        }
    }

    /**
     * Kind-26 lazy view model. A null extra means nothing has been created yet. The first call
     * runs the three producers, and later calls return the cached instance without running them.
     */
    override fun getValue(): Any? {
        val cached = extra as ModelInstance?
        // Create the model on first access and keep it for later calls
        if (cached == null) {
            val store = (name as Producer).invoke() as ViewModelStore
            val factory = (holder as Producer).invoke() as ViewModelProvider.Factory
            val extras = (data as Producer).invoke() as CreationExtras
            val provider = ScopedProvider(store, factory, extras)
            val type = owner as KClass<*>
            val qualifiedName = type.qualifiedName
            // Local and anonymous classes have no qualified name and are rejected. For a class
            // com.example.MainModel the lookup key becomes
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.MainModel", so one
            // store yields the same instance for the same class.
            if (qualifiedName != null) {
                extra = provider.fetch(type, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName)
                return extra
            }
            Failures.illegalArgument("Local and anonymous classes can not be ViewModels")
            return null
        }
        return cached
    }

    /**
     * Kind-2 cache read. ResolveTask runs under the read lock, so many readers can run at once
     * while storeData's write lock keeps them out. Parsing happens after the lock is released.
     */
    fun transform(operation: GraphOperation?, adapters: ScalarAdapters, options: CacheOptions): OperationData {
        val variables = Support.variablesOf(operation, adapters)
        val lockHolder = extra as LockHolder
        val task = ResolveTask(operation, this, options, variables, 0)
        val readLock = (lockHolder.lock as ReentrantReadWriteLock).readLock()
        readLock.lock()
        val resolved: Any?
        try {
            resolved = task.invoke()
        } finally {
            readLock.unlock()
        }
        val bag = resolved as ContextBag
        val adapter = DataAdapters.DEFAULT
        val marker = AdapterMarkers.DEFAULT
        val entries = bag.entries
        val key = AdapterKey.INSTANCE
        val sessionData = bag.resolve(entries[key], key)
        val map = sessionData as Map<*, *>
        val source: JsonSource = MapJsonSource(map)
        val adapterMap = LinkedHashMap<Any?, Any?>()
        adapterMap.putAll(adapters.adapterMap)
        val markedKeys = adapters.markedKeys
        val values = variables.values as Map<*, *>
        // Keep only the variables whose value is false
        val falseValues = LinkedHashMap<Any?, Any?>()
        for ((entryKey, entryValue) in values) {
            if (entryValue == false) {
                falseValues[entryKey] = entryValue
            }
        }
        val keys = falseValues.keys
        val updated = ScalarAdapters(adapterMap, keys, markedKeys)
        // The adapter reads the fields inside this object, so the begin and end calls must wrap
        // fromJson.
        source.beginObject()
        val result = adapter.fromJson(source, updated)
        source.endObject()
        return result as OperationData
    }

    /**
     * Requires a transformer in data. It stamps the record with both clocks, the transport name
     * from name and the encoding from holder, then hands a ScheduleTask to the scheduler's
     * executor. Delivery and the callback therefore happen asynchronously.
     */
    fun send(event: EventWrapper, callback: ScheduleCallback?) {
        val runtime = extra as TransportRuntimeRef
        val target = owner as TransportTarget
        val transportName = name as String?
        val transformer = data as PayloadTransformer?
        if (transformer != null) {
            val encoding = holder as PayloadEncoding?
            val scheduler = runtime.scheduler
            val prioritized = target.withPriority(event.priority)
            val builder = EventBuilder()
            builder.metadata = HashMap<Any?, Any?>()
            builder.eventMillis = runtime.eventClock.now()
            builder.uptimeMillis = runtime.uptimeClock.now()
            builder.transportName = transportName
            val payload = event.payload
            val bytes: ByteArray
            // Transformer kind 4 encodes a ReportModel; any other kind treats the payload as a
            // SessionEvent. Both turn the encoded text into UTF-8 bytes.
            when (transformer.kind) {
                4 -> {
                    val report = payload as ReportModel
                    bytes = ReportEncoders.ENCODER.encode(report).toByteArray(Charset.forName("UTF-8"))
                }
                else -> {
                    val sessionEvent = payload as SessionEvent
                    val json = SessionEncoders.ENCODER.encode(sessionEvent)
                    // Fixed text, whatever the event's contents.
                    Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                    bytes = json.toByteArray(TextCharsets.UTF_8)
                }
            }
            builder.encodedPayload = EncodedData(encoding, bytes)
            builder.code = null
            val record = builder.build()
            scheduler.executor.execute(ScheduleTask(scheduler, prioritized, callback, record, 0))
            return
        }
        Failures.failNull("Null transformer")
    }

    /**
     * Kind-21 state map. The value always goes into the owner map, null included. Slots registered
     * under the key in the holder and data maps are then updated, and keys with no slot change
     * only the map.
     */
    fun put(value: Any?, key: String) {
        (owner as LinkedHashMap<String, Any?>).put(key, value)
        val flowSlot = (holder as LinkedHashMap<*, *>)[key] as ValueSlot?
        if (flowSlot != null) {
            flowSlot.update(value)
        }
        val liveSlot = (data as LinkedHashMap<*, *>)[key] as ValueSlot?
        if (liveSlot != null) {
            liveSlot.update(value)
        }
    }

    fun url(url: String) {
        var url = url
        // Web socket schemes are mapped to their HTTP equivalents
        if (StringChecks.startsWith(url, "ws:", true)) {
            url = "http:" + url.substring(3)
        } else if (StringChecks.startsWith(url, "wss:", true)) {
            url = "https:" + url.substring(4)
        }
        val assembler = UrlAssembler(0)
        assembler.parse(null, url)
        owner = assembler.build()
    }

    /** url(String) under its Java setter name. */
    fun setUrl(url: String) = url(url)

    suspend fun storeData(
        operation: GraphOperation,
        result: OperationData,
        adapters: ScalarAdapters,
        options: CacheOptions
    ): Set<*> {
        // Records are keyed by the KeyResolver in owner, which the kind-2 constructor fills.
        val records = RecordNormalizer.normalize(operation, result, adapters, owner as KeyResolver?).values
        val lockHolder = extra as LockHolder
        val task: Producer = CollectTask(this, records, options, 1)
        val lock = lockHolder.lock as ReentrantReadWriteLock
        val readLock = lock.readLock()
        // Release held read locks before taking the write lock and restore them afterwards
        val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        for (i in 0 until readHoldCount) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        val collected: Any?
        try {
            collected = task.invoke()
        } finally {
            // The read holds are taken back before the write lock is released; downgrading in this
            // order is allowed, and the caller's hold count comes back unchanged.
            for (i in 0 until readHoldCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
        return collected as Set<*>
    }

    /**
     * Kind-1 array visitor. It closes the first collector, then stores the collected values under
     * the key in the second collector's arguments. List.single() throws if the list is empty or
     * holds more than one value.
     */
    override fun end() {
        (name as AnnotationCollector).end()
        val target = holder as AnnotationCollector
        val key = data as EntryName?
        val value = ArrayArgument((extra as ArrayList<*>).single() as ArgumentValue)
        (target.arguments as HashMap<Any?, Any?>).put(key, value)
    }

    /**
     * The kind-1 constructor puts the first collector in both owner and name, so every visit goes
     * to the collector that end() closes.
     */
    override fun visitClassLiteral(name: EntryName?, value: ClassLiteral?) {
        (owner as AnnotationCollector).visitClassLiteral(name, value)
    }

    override fun visitArray(name: EntryName?): ArrayVisitor? {
        return (owner as AnnotationCollector).visitArray(name)
    }

    override fun visitEnum(name: EntryName?, classKey: ClassKey?, entry: EntryName?) {
        (owner as AnnotationCollector).visitEnum(name, classKey, entry)
    }

    override fun visit(name: EntryName?, value: Any?) {
        (owner as AnnotationCollector).visit(name, value)
    }

    override fun visitAnnotation(classKey: ClassKey?, name: EntryName?): EventSink? {
        return (owner as AnnotationCollector).visitAnnotation(classKey, name)
    }

    /**
     * Kinds 6, 16 and 25 have their own formats; any other kind falls back to Any.toString.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> "Error(message = " + (owner as String?) + ", locations = " + (name as List<*>?) +
                ", path=" + (holder as List<*>?) + ", extensions = " + (data as Map<*, *>?) +
                ", nonStandardFields = " + (extra as Map<*, *>?) + ")"
            // kind, level and version must be set, or it fails. The error code and message are
            // appended even when null.
            16 -> {
                val builder = StringBuilder("KmVersionRequirement(kind=")
                val kindValue = owner as RequirementKind?
                if (kindValue == null) {
                    Failures.throwUninitialized("kind")
                    throw NullPointerException()
                }
                val builder1 = builder.append(kindValue).append(", level=")
                val level = name as RequirementLevel?
                if (level == null) {
                    Failures.throwUninitialized("level")
                    throw NullPointerException()
                }
                val builder2 = builder1.append(level).append(", version=")
                val version = extra as RequirementVersion?
                if (version == null) {
                    Failures.throwUninitialized("version")
                    throw NullPointerException()
                }
                StringBuilders.finish(
                    builder2.append(version).append(", errorCode=").append(holder as Int?).append(", message="),
                    data as String?,
                    ')'
                )
            }
            // Example: a version of 1.4, a severity WARNING, a null code and a message "x" give
            // "since 1.4 WARNING: x". The version kind in name is not printed.
            25 -> {
                val message = extra as String?
                val builder = StringBuilder("since ").append(owner as VersionNumber?).append(' ')
                    .append(holder as Severity?)
                val errorCode = data as Int?
                builder.append(if (errorCode != null) " error " + errorCode.toInt() else "")
                    .append(if (message != null) ": " + message else "").toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Only logs; the result channel is not completed here.
     */
    override fun onMessage(message: String?) {
        Log.d("PurchaseAndVerify", (owner as Context).getString(R.string.start_purchase_success, message))
    }

    override fun onError(message: String?) {
        val context = owner as Context
        Log.e("PurchaseAndVerify", context.getString(R.string.start_purchase_error, message))
        val reported = name as FlagRef
        // Report the failure only once
        if (!reported.value) {
            reported.value = true
            try {
                val result = extra as ResultChannel
                val account = data as UserAccount?
                val body = JsonBuilder()
                val errorText = context.getString(R.string.start_purchase_error, message)
                body.put("error", errorText)
                val username: String = account?.username ?: ""
                body.put("username", username)
                result.complete(body.build())
                return
            } catch (e: IllegalStateException) {
                Log.e("PurchaseAndVerify", context.getString(R.string.show_message_fail, message))
                return
            }
        }
    }

    /**
     * Assigns the arguments to the slots in order; duplicate (kind 13) and create (kind 17) use
     * it.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        owner = first
        name = second
        holder = third
        data = fourth
        extra = fifth
    }

    /**
     * Kind 20 with all five slots left null, unlike constructor(kind), which fills request
     * defaults for 20.
     */
    constructor(flag: Boolean) {
        kind = 20
    }

    /**
     * Kind 27. The entries map must be non-empty. owner starts as an empty concurrent map and data
     * as an empty map.
     */
    constructor(primary: PrimaryHandle, secondary: SecondaryHandle, entries: HashMap<*, *>) {
        kind = 27
        owner = ConcurrentHashMap<Any?, Any?>()
        name = primary
        holder = secondary
        extra = entries
        Support.checkArgument(!entries.isEmpty())
        data = emptyMap<Any?, Any?>()
    }

    /**
     * The slot order differs from the argument order: first goes to holder, second to data, third
     * to name and fourth to extra.
     */
    constructor(root: RootEntry?, first: ChildEntry?, second: ChildEntry?, third: ChildEntry?, fourth: ChildEntry?) {
        kind = 5
        owner = root
        holder = first
        data = second
        name = third
        extra = fourth
    }

    /**
     * Kind 25, read by toString. Severity sits in holder, the error code in data and the message
     * in extra.
     */
    constructor(version: VersionNumber?, versionKind: VersionKind, severity: Severity?, errorCode: Int?, message: String?) {
        kind = 25
        owner = version
        name = versionKind
        holder = severity
        data = errorCode
        extra = message
    }

    /**
     * Kind-2 cache. The LockHolder in extra supplies the lock that transform and storeData share,
     * and the resolver in owner keys the records that storeData normalizes.
     */
    constructor(factory: Any?, resolver: KeyResolver?, config: CacheConfig?) {
        kind = 2
        owner = resolver
        name = config
        val channel = FlowFactory.create(BufferMode.SUSPEND, 1)
        holder = channel
        ReadOnlyFlow(channel)
        val task = FactoryTask(3, factory)
        data = LazyCell(task)
        extra = LockHolder(0)
    }

    /**
     * owner is a copy, so put never changes the caller's map. The holder and data maps hold the
     * slots that put updates.
     */
    constructor(map: Map<*, *>) {
        kind = 21
        owner = LinkedHashMap<Any?, Any?>(map)
        name = LinkedHashMap<Any?, Any?>()
        holder = LinkedHashMap<Any?, Any?>()
        data = LinkedHashMap<Any?, Any?>()
        extra = StateCallback(3, this)
    }

    /**
     * The root view is not stored; the five child views fill the slots in order.
     */
    constructor(root: ViewGroup?, first: View?, second: View?, third: View?, fourth: View?, fifth: View?, kind: Int) {
        this.kind = kind
        owner = first
        name = second
        holder = third
        data = fourth
        extra = fifth
    }

    /** The About dialog's binding (kind 4): its version text (first view) and close button (second view). */
    val versionName: Any?
        get() = owner

    val closeButton: Any?
        get() = name

    /**
     * Kind 7. extra holds the ".ttf" extension. Assets can be read only when the callback is a
     * View, otherwise data stays null after a warning.
     */
    constructor(callback: Drawable.Callback?) {
        kind = 7
        owner = FontKey()
        name = HashMap<Any?, Any?>()
        holder = HashMap<Any?, Any?>()
        extra = ".ttf"
        if (callback !is View) {
            LogUtil.warn("LottieDrawable must be inside of a view for images to work.")
            data = null
        } else {
            data = callback.context.assets
        }
    }

    /**
     * Kind 26 for getValue; extra starts null, which marks the model as not yet created.
     */
    constructor(type: KClass<*>, storeProducer: Producer?, factoryProducer: Producer?, extrasProducer: Producer?) {
        kind = 26
        owner = type
        name = storeProducer
        holder = factoryProducer
        data = extrasProducer
    }

    /**
     * Kind 12 starts with an empty header list and an empty execution context; holder, the request
     * option, stays null until copy fills it.
     */
    constructor(operation: RequestOperation?, operationName: String) {
        kind = 12
        owner = operation
        name = operationName
        data = ArrayList<Any?>()
        extra = ExecutionContext.Empty
    }

    /**
     * Only kind 20 gets defaults: method "GET", a fresh HeaderList and empty tags. Any other kind
     * leaves every slot null.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 20) {
            extra = RequestTags.EMPTY
            name = "GET"
            holder = HeaderList(2)
        }
    }

    constructor(first: AnnotationCollector?, second: AnnotationCollector?, key: EntryName?, values: ArrayList<*>?) {
        kind = 1
        name = first
        holder = second
        data = key
        extra = values
        owner = first
    }

    /**
     * Kind 11 with empty item and entry placeholders in data and extra.
     */
    constructor(scope: RootScope) {
        kind = 11
        owner = scope
        data = NoItems.INSTANCE
        extra = NoEntries.INSTANCE
    }

    companion object {
        /**
         * An idRequirement is required exactly when the prefix type is not RAW. Type URL
         * characters must lie between '!' and '~', which also excludes the space: "a b" fails at
         * position 1. The result is a kind-17 instance.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun create(
            typeUrl: String,
            value: ByteData?,
            materialKind: KeyMaterialKind?,
            prefixType: PrefixType?,
            idRequirement: Int?
        ): PurchaseFlowHolder? {
            val raw = PrefixType.RAW
            if (idRequirement != null && prefixType == raw) {
                Failures.fail("Cannot set idRequirement for OutputPrefixType RAW")
                return null
            }
            if (idRequirement == null && prefixType != raw) {
                Failures.fail("Cannot have null idRequirement unless OutputPrefixType is RAW")
                return null
            }
            // Only printable ASCII characters are accepted in the type URL
            for (position in 0 until typeUrl.length) {
                val ch = typeUrl[position]
                if (ch < '!' || ch > '~') {
                    throw GeneralSecurityException("typeURL $typeUrl contains non-ascii character at position $position")
                }
            }
            return PurchaseFlowHolder(typeUrl, value, materialKind, prefixType, idRequirement, 17)
        }

        /**
         * Expects the kind-13 layout that duplicate makes: name a non-null String, holder the
         * header list, extra an ExecutionScope. The headers go into the new instance's own list,
         * so adding headers to the copy leaves the source unchanged. Its context is the empty
         * context plus the source scope.
         */
        @JvmStatic
        fun copy(source: PurchaseFlowHolder): PurchaseFlowHolder {
            val operation = source.owner as RequestOperation?
            val operationName = source.name as String
            val copy = PurchaseFlowHolder(operation, operationName)
            val option = source.data as RequestOption?
            if (option != null) {
                copy.holder = option
            }
            val headers = source.holder as List<*>
            (copy.data as ArrayList<Any?>).addAll(headers)
            val scope = source.extra as ExecutionScope
            copy.extra = (copy.extra as ExecutionScope).plus(scope)
            return copy
        }
    }
}
