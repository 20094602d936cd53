/*
 * Holds three untyped slots filled by one of many constructors, plus methods that cast those slots
 * back to what the matching constructor stored. The kind-27 layout drives backup and restore of
 * users, tickets, alarms and settings between the local AppDatabase and the remote repository.
 * Other layouts serve Java-to-Kotlin type resolution, decoding a bit row into text fields, an
 * HTTPS GET client, styled-attribute reading, upload job scheduling and JSON session storage. The
 * kind field selects branches only in get() and toString(); every other method relies on the slot
 * layout, so calling it on an instance from another constructor fails at its first cast. Some
 * flows need an order: putHeader before execute, recycle after the attribute getters, and
 * consecutive decoder calls share one ParsingState.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.foreground.SystemForegroundService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.button.MaterialButton
import com.google.android.material.loadingindicator.LoadingIndicator
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.AlarmTime
import cu.ticket.reminder.models.AppSettings
import cu.ticket.reminder.models.Ticket
import cu.ticket.reminder.models.User
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.Adler32
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Each constructor records a kind number, but only get() and toString() branch on it; the other
 * methods depend solely on the objects sitting in the three slots.
 */
class ReminderSyncHelper : ObjectFactory, ObjectSource {
    val kind: Int
    /**
     * First slot: the remote repository for kind 27, the ResolverContext for the type resolver,
     * the BitRow for the decoder, the base URL for the HTTP client and the Context for the
     * styled-attribute wrapper.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot: for example the JSON codec in session storage, the ParsingState in the decoder,
     * the query map in the HTTP client and the TypedArray in the attribute wrapper.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Third slot, the only one replaced after construction: getFont stores a lazily created
     * TypedValue here and dispatch keeps the last posted runnable here.
     */
    @JvmField
    var tertiary: Any? = null
    // The view binding's button (the same object as primary there), read as a field by Java callers.
    @JvmField
    var actionButton: Any? = null

    /**
     * Kind 25 builds session storage for the given key. Primary is the key, secondary is the JSON
     * codec used by loadSession and saveSession, and tertiary is a holder pairing the settings
     * store with the background dispatcher. Any other kind builds the field list printed by the
     * kind-14 branch of toString, starting with secondary and tertiary on the same head node.
     */
    constructor(kind: Int, key: String) {
        this.kind = kind
        when (kind) {
            25 -> {
                val settings = SettingsProvider.defaultSettings()
                val json = JsonDefaults.codec
                primary = key
                secondary = json
                // Moves a session stored under the legacy "session" key to this key.
                if (key != "session") {
                    val legacySession = settings.getStringOrNull("session")
                    val current = settings.getStringOrNull(key)
                    if (legacySession != null && current == null) {
                        settings.putString(key, legacySession)
                        settings.remove("session")
                    }
                }
                val dispatcher = DispatcherDefaults.background
                // loadSession and saveSession read this holder's first field as the settings store
                // and its second as the dispatcher.
                tertiary = CompositeHolder(7, settings, dispatcher, false)
            }
            else -> {
                // toString skips this head node and prints values starting from its next node.
                val node = LinkedNode(11)
                secondary = node
                tertiary = node
                primary = key
            }
        }
    }

    /**
     * Stores the three values in order under the given kind; get() uses it with kind 8 for the
     * upload scheduler and createSerialization with kind 19.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * Kind 26: the factory is applied to the root and its result is kept in tertiary; withPrefix
     * builds siblings from the root and this name.
     */
    constructor(root: NodeRoot, name: String, factory: NodeFactory) {
        kind = 26
        primary = root
        secondary = name
        tertiary = factory.create(root) as NodeValue
    }

    /**
     * Kind 10 builds two lists parallel to entries, so index i of primary holds the shape
     * animation and index i of secondary the opacity animation of entry i, and tertiary keeps the
     * entries. Every entry must be a MaskEntry, and an empty list yields two empty lists.
     */
    constructor(entries: List<*>) {
        kind = 10
        tertiary = entries
        primary = ArrayList<Any?>(entries.size)
        secondary = ArrayList<Any?>(entries.size)
        for (index in entries.indices) {
            @Suppress("UNCHECKED_CAST")
            val shapes = primary as ArrayList<Any?>
            val shape = (entries[index] as MaskEntry).shape
            shapes.add(ShapeAnimation(shape.points as List<*>))
            val opacity = (entries[index] as MaskEntry).opacity
            @Suppress("UNCHECKED_CAST")
            (secondary as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    /**
     * Kind 16 pairs an owner and a loader with an empty ConcurrentHashMap, which rejects null keys
     * and values.
     */
    constructor(owner: CacheOwner, loader: CacheLoader) {
        kind = 16
        primary = owner
        secondary = loader
        tertiary = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Kind 18 stores the record, the name and the label read from the record's config at
     * construction.
     */
    constructor(record: SourceRecord, name: String) {
        kind = 18
        val label = record.config.label
        primary = record
        secondary = name
        tertiary = label
    }

    /**
     * Only kind 27 fills the slots, with the remote repository, the settings repository and the
     * mapper object that the sync methods cast them back to; every other kind leaves all three
     * slots null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                val gateway = SupabaseRepository()
                val repository = SettingsRepository()
                primary = gateway
                secondary = repository
                tertiary = ModelMapper
            }
            else -> return
        }
    }

    /**
     * Kind 23: the registry wraps the service, and the main-looper Handler lets dispatch post
     * lifecycle events to the main thread; tertiary starts null, meaning no runnable is pending.
     */
    constructor(service: SystemForegroundService) {
        kind = 23
        primary = LifecycleOwnerRegistry(service)
        secondary = Handler(Looper.getMainLooper())
    }

    /**
     * Kind 0 stores the root layout, the back button and the loading indicator.
     */
    constructor(root: LinearLayout, backButton: ImageButton, loadingIndicator: LoadingIndicator, list: RecyclerView) {
        kind = 0
        primary = root
        secondary = backButton
        tertiary = loadingIndicator
    }

    /**
     * Kind 6 is the HTTP GET client: primary is the base URL, secondary the query parameters, and
     * tertiary an empty header map that putHeader fills and execute reads.
     */
    constructor(url: String, params: java.util.HashMap<String, String?>) {
        kind = 6
        primary = url
        secondary = params
        tertiary = java.util.HashMap<String, String>()
    }

    /**
     * Kind 4 decodes a bit row starting at bit 0 in mode 1, the numeric branch of
     * decodeGeneralPurposeField; that method clears and reuses the StringBuilder as its per-field
     * buffer.
     */
    constructor(bits: BitRow) {
        kind = 4
        val state = ParsingState(1, 0.toByte())
        state.position = 0
        state.mode = 1
        secondary = state
        tertiary = StringBuilder()
        primary = bits
    }

    /**
     * Kind 7 resolves types; the holder in tertiary goes to SyncGateway.computeProjection whenever
     * type arguments are erased.
     */
    constructor(context: ResolverContext, typeParameters: JavaTypeParameterLookup) {
        kind = 7
        primary = context
        secondary = typeParameters
        val gateway = SyncGateway(13)
        tertiary = CompositeHolder(gateway)
    }

    /**
     * Kind 11 picks the back-callback variant by SDK level (34 and up, then 33, otherwise null),
     * so code reading primary must allow null below API 33.
     */
    constructor(host: BackHandlerHost, view: View) {
        kind = 11
        val sdk = Build.VERSION.SDK_INT
        primary = if (sdk >= 34) BackCallbackApi34() else if (sdk >= 33) BackCallbackApi33() else null
        secondary = host
        tertiary = view
    }

    /**
     * Kind 17 stores the owner, its items and a parent instance of this same class.
     */
    constructor(owner: SectionOwner, items: List<*>, parent: ReminderSyncHelper) {
        kind = 17
        primary = owner
        secondary = items
        tertiary = parent
    }

    /**
     * Kind 28 wraps styled attributes and is usually built through obtainStyled; recycle must be
     * called once reading is done.
     */
    constructor(context: Context, array: TypedArray) {
        kind = 28
        primary = context
        secondary = array
    }

    /**
     * Kind 12 keeps listeners in a CopyOnWriteArrayList, so the list can be iterated while
     * listeners are added or removed without ConcurrentModificationException.
     */
    constructor(onChange: Runnable) {
        kind = 12
        secondary = CopyOnWriteArrayList<Any?>()
        tertiary = java.util.HashMap<Any?, Any?>()
        primary = onChange
    }

    /**
     * The caller supplies the kind, and the button is stored twice, in primary and in
     * actionButton.
     */
    constructor(group: ViewGroup, button: MaterialButton, view: View, secondView: View, kind: Int) {
        this.kind = kind
        primary = button
        actionButton = button
        secondary = view
        tertiary = secondView
    }

    companion object {
        @JvmStatic
        suspend fun restoreFromRemote(helper: ReminderSyncHelper, context: Context) {
            val settingsRepository = helper.secondary as SettingsRepository
            val remote = helper.primary as SupabaseRepository
            val mapper = helper.tertiary as ModelMapper
            val database = AppDatabase.getInstance(context)

            // A Set keeps each membership test in the filter below constant-time.
            val localEmails = database.userDao().getAll().map { it.email }.toSet()
            val newUsers = remote.fetchUserData().filter { !localEmails.contains(it.email) }
            if (newUsers.isNotEmpty()) {
                val userDao = database.userDao()
                val users = newUsers.map { record ->
                    val json = mapper.json.encode(JsonObjectNode.serializer() as ValueSerializer, record.data)
                    mapper.gson.fromJson(json, User::class.java) as User
                }
                // Users are written through CommonUtils.performBlocking with a DaoTask, while
                // tickets and alarms below use insertAll directly.
                CommonUtils.performBlocking(userDao.db, false, true, DaoTask(userDao, 17, users))
            }

            val localTicketIds = database.ticketDao().getAll().map { it.id_sala_espera }.toSet()
            val newTickets = remote.fetchTickets().filter { !localTicketIds.contains(it.waitingRoomId) }
            if (newTickets.isNotEmpty()) {
                val ticketDao = database.ticketDao()
                val tickets = newTickets.map { record ->
                    val json = mapper.json.encode(JsonObjectNode.serializer() as ValueSerializer, record.data)
                    mapper.gson.fromJson(json, Ticket::class.java) as Ticket
                }
                ticketDao.insertAll(tickets)
            }

            val localAlarmIds = database.alarmDao().getAll().map { it.id_sala_espera }.toSet()
            val newAlarms = remote.fetchAlarms().filter { !localAlarmIds.contains(it.waitingRoomId) }
            if (newAlarms.isNotEmpty()) {
                val alarmDao = database.alarmDao()
                val alarms = newAlarms.map { record ->
                    val json = mapper.json.encode(JsonObjectNode.serializer() as ValueSerializer, record.data)
                    mapper.gson.fromJson(json, Alarm::class.java) as Alarm
                }
                alarmDao.insertAll(alarms)
            }

            // Without a remote preferences row the method ends here; the user, ticket and alarm
            // inserts above stay applied.
            val remoteSettings = remote.fetchUserPreferences() ?: return
            val settingsData = remoteSettings.settings
            // Settings and alarm time are restored independently, so a row holding only one of
            // them restores just that one.
            if (settingsData != null) {
                val json = mapper.json.encode(JsonObjectNode.serializer() as ValueSerializer, settingsData)
                val appSettings = mapper.gson.fromJson(json, AppSettings::class.java) as AppSettings
                settingsRepository.saveSettings(appSettings)
            }
            val alarmTimeData = remoteSettings.alarmTime
            if (alarmTimeData != null) {
                val json = mapper.json.encode(JsonObjectNode.serializer() as ValueSerializer, alarmTimeData)
                val alarmTime = mapper.gson.fromJson(json, AlarmTime::class.java) as AlarmTime
                settingsRepository.saveAlarmTime(alarmTime)
            }
        }

        @JvmStatic
        suspend fun backupToRemote(helper: ReminderSyncHelper, context: Context) {
            if (SupabaseModule.client == null) {
                Failures.illegalState("SupabaseModule not initialized")
            }
            val userId = SupabaseAccess.auth().currentUserOrNull()?.id ?: return
            val database = AppDatabase.getInstance(context)
            helper.syncUserEmails(userId, database)
            helper.syncTickets(userId, database)
            helper.syncAlarms(userId, database)

            val mapper = helper.tertiary as ModelMapper
            val settingsFlow = SettingsRepository.settingsFlow()
            // runBlocking suspends nothing here; it blocks the calling thread until the settings
            // flow emits its first value, which is taken as the current settings.
            val settings = runBlocking(EmptyCoroutineContext) { settingsFlow.first() } as AppSettings?
            val alarmTime = SettingsRepository.currentAlarmTime()
            val remote = helper.primary as SupabaseRepository
            // A null settings or alarm time becomes a null field, not a skipped upsert, so the
            // preferences row is written in every case.
            val settingsData = if (settings != null) {
                JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(settings)) as JsonNode)
            } else {
                null
            }
            val alarmTimeData = if (alarmTime != null) {
                JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(alarmTime)) as JsonNode)
            } else {
                null
            }
            remote.upsertUserPreference(RemoteSettings(userId, settingsData, alarmTimeData))
            // The settings screen shows this time as the last sync.
            LicenseRepository.dataStore().dataStore.edit { it[PreferenceKey("last_sync_timestamp").key] = System.currentTimeMillis() }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createSerialization(typeUrl: String, variant: OutputVariant, value: SerializedValue): ReminderSyncHelper {
            val bytes = ByteArray(typeUrl.length)
            for (index in typeUrl.indices) {
                val ch = typeUrl[index]
                if (ch < '!' || ch > '~') {
                    throw GeneralSecurityException(TextUtil.appendChar("Not a printable ASCII character: ", ch))
                }
                bytes[index] = ch.code.toByte()
            }
            ByteSequence.copyOf(bytes)
            return ReminderSyncHelper(value, typeUrl, variant, 19)
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildUrlWithQuery(baseUrl: String, params: java.util.HashMap<String, String?>): String {
            val entries = params.entries.iterator()
            val first = entries.next()
            val builder = StringBuilder()
            builder.append(first.key)
            builder.append("=")
            builder.append(first.value?.let { URLEncoder.encode(it, "UTF-8") } ?: "")
            while (entries.hasNext()) {
                val entry = entries.next()
                builder.append("&")
                builder.append(entry.key)
                builder.append("=")
                builder.append(entry.value?.let { URLEncoder.encode(it, "UTF-8") } ?: "")
            }
            val query = builder.toString()
            return when {
                query.isEmpty() -> baseUrl
                '?' in baseUrl -> baseUrl + (if (baseUrl.endsWith("&")) query else "&$query")
                else -> "$baseUrl?$query"
            }
        }

        // Reads `count` bits starting at `start` as a big-endian number.
        @JvmStatic
        fun readBits(start: Int, count: Int, bits: BitRow): Int {
            var value = 0
            for (offset in 0 until count) {
                if (bits.get(start + offset)) {
                    // Bit start+offset has weight 2^(count-offset-1); e.g. count 4 over bits
                    // 1,0,1,1 gives 8+0+2+1 = 11.
                    value = value or (1 shl (count - offset - 1))
                }
            }
            return value
        }

        // readBits under the name the Java callers use.
        @JvmStatic
        fun extractValue(start: Int, count: Int, bits: BitRow): Int = readBits(start, count, bits)

        @JvmStatic
        fun obtainStyled(defStyleAttr: Int, defStyleRes: Int, context: Context, attrs: AttributeSet?, styleable: IntArray): ReminderSyncHelper {
            return ReminderSyncHelper(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes))
        }
    }

    /**
     * Compares local and remote users by email. For example, local {a, b} and remote {b, c} upsert
     * a and pass c to fetchUserDataByEmail, while b, present on both sides, is not sent again;
     * syncTickets and syncAlarms do re-send shared entries. associateBy keeps the last user when
     * two share an email.
     */
    suspend fun syncUserEmails(token: String, database: AppDatabase) {
        val remote = primary as SupabaseRepository
        val localUsers = database.userDao().getAll().associateBy { it.email }
        val remoteUsers = remote.fetchUserData().associateBy { it.email }
        val localEmails = localUsers.keys
        val remoteEmails = remoteUsers.keys
        val missingRemotely = localEmails - remoteEmails
        val removedLocally = remoteEmails - localEmails
        if (missingRemotely.isNotEmpty()) {
            val records = missingRemotely.map { email ->
                val mapper = tertiary as ModelMapper
                // The lookup always finds a user, because every email in missingRemotely comes
                // from localUsers' own keys.
                val user = localUsers[email]!!
                val data = JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(user)) as JsonNode)
                // backupToRemote passes the signed-in user's id as token.
                RemoteUser(token, email, data)
            }
            remote.upsertUserData(ArrayList(records))
        }
        for (email in removedLocally) {
            remote.fetchUserDataByEmail(email)
        }
    }

    /**
     * Maps a Java array type. A non-void primitive component gives the builtin primitive array,
     * carrying both its own annotations and the Java ones; any other component goes through
     * transformJavaType and is wrapped in an array type. In annotation arguments the result is
     * exact, using the out-projection only for varargs; elsewhere it is flexible, from the
     * invariant not-null array to the out-projected nullable one.
     */
    fun transformArrayType(arrayType: JavaArrayTypeNode, attributes: TypeAttributesSpec, isVararg: Boolean): UnwrappedTypeModel {
        val context = primary as ResolverContext
        val components = context.first as ResolverComponents
        val forAnnotation = attributes.isForAnnotationParameter
        val componentType = arrayType.componentType
        val primitiveType = componentType as? JavaPrimitiveNode
        // Void.TYPE has no primitive array, so it falls through to the object-array path.
        val primitiveKind = if (primitiveType != null && primitiveType.type != Void.TYPE) {
            JvmPrimitive.byName(primitiveType.type.name).primitiveType()
        } else {
            null
        }
        val annotations = LazyAnnotations(context, arrayType, true)
        if (primitiveKind != null) {
            val arrayKotlinType = components.module.builtIns().primitiveArrayType(primitiveKind)
            val annotated = TypeUtilsOps.replaceAnnotations(
                arrayKotlinType,
                CompositeAnnotationSet(arrayOf<AnnotationSet>(arrayKotlinType.annotations, annotations))
            ) as SimpleTypeModel
            if (forAnnotation) {
                return annotated
            }
            // Outside annotations a Java array may be null, so the upper bound is the same type
            // made nullable.
            return TypeFactory.flexibleType(annotated, annotated.makeNullableAs(true))
        }
        // The component is converted with COMMON usage and keeps only the annotation flag of the
        // outer attributes.
        val componentKotlinType = transformJavaType(componentType, AttributeFactory.attributesOf(Usage.COMMON, forAnnotation, null, 6))
        val invariant = VarianceKind.INVARIANT
        val outVariance = VarianceKind.OUT_VARIANCE
        if (forAnnotation) {
            val variance = if (isVararg) outVariance else invariant
            return components.module.builtIns().arrayType(variance, componentKotlinType, annotations)
        }
        return TypeFactory.flexibleType(
            components.module.builtIns().arrayType(invariant, componentKotlinType, annotations),
            components.module.builtIns().arrayType(outVariance, componentKotlinType, annotations).makeNullableAs(true)
        )
    }

    /**
     * Dispatches on the node kind: primitives map to builtin primitives and void to unit;
     * classifier types get a lower and an upper bound; arrays go to transformArrayType; wildcards
     * use their bound or the default bound, and so does null. Any other node ends in
     * ErrorReporter.failWithPrefix, which cannot return, because the function has no value after
     * it.
     */
    fun transformJavaType(javaType: JavaTypeNode?, attributes: TypeAttributesSpec): TypeModel {
        val components = (primary as ResolverContext).first as ResolverComponents
        if (javaType is JavaPrimitiveNode) {
            val type = javaType.type
            val primitiveKind = if (type != Void.TYPE) JvmPrimitive.byName(type.name).primitiveType() else null
            if (primitiveKind != null) {
                return components.module.builtIns().primitiveType(primitiveKind)
            }
            return components.module.builtIns().unitType()
        }
        if (javaType is JavaClassifierTypeNode) {
            val reflectType = javaType.reflectType
            // Flexible bounds are built only outside annotation arguments and supertype positions,
            // but a raw type always gets both bounds.
            val allowFlexible = !attributes.isForAnnotationParameter && attributes.usage != Usage.SUPERTYPE
            val isRaw = javaType.isRaw()
            val unresolved = ErrorKind.UNRESOLVED_JAVA_CLASS
            // Exact case: a single resolution with the original attributes, or an error type named
            // after the reflected type when that resolution yields null.
            if (!isRaw && !allowFlexible) {
                return transformJavaClassifierType(javaType, attributes, null)
                    ?: ErrorTypes.createErrorType(unresolved, reflectType.toString())
            }
            val lower = transformJavaClassifierType(
                javaType,
                TypeAttributesSpec.copyOf(attributes, Flexibility.FLEXIBLE_LOWER_BOUND, false, null, null, 61),
                null
            ) ?: return ErrorTypes.createErrorType(unresolved, reflectType.toString())
            // The lower result is passed in so the upper computation can reuse its attributes and,
            // when the constructors match, simply make it nullable.
            val upper = transformJavaClassifierType(
                javaType,
                TypeAttributesSpec.copyOf(attributes, Flexibility.FLEXIBLE_UPPER_BOUND, false, null, null, 61),
                lower
            ) ?: return ErrorTypes.createErrorType(unresolved, reflectType.toString())
            // A raw type keeps both bounds in a RawTypeModel instead of a plain flexible type.
            if (isRaw) {
                val rawType = RawTypeModel(lower, upper, 0)
                TypeChecker.instance.isSubtype(lower, upper)
                return rawType
            }
            return TypeFactory.flexibleType(lower, upper)
        }
        if (javaType is JavaArrayTypeNode) {
            return transformArrayType(javaType, attributes, false)
        }
        if (javaType is JavaWildcardNode) {
            // The bound is converted with the same attributes, so the wildcard's own variance is
            // dropped here.
            val bound = javaType.bound()
            if (bound != null) {
                return transformJavaType(bound, attributes)
            }
            return components.module.builtIns().defaultBoundType()
        }
        if (javaType == null) {
            return components.module.builtIns().defaultBoundType()
        }
        ErrorReporter.failWithPrefix(javaType, "Unsupported type: ")
    }

    /**
     * Works only on kind-26 instances, where secondary is the name. The sibling shares the root,
     * its name is prefix plus this name (e.g. "a." on "b" gives "a.b"), and its value comes from a
     * ChildNodeFactory holding this instance.
     */
    fun withPrefix(prefix: String): ReminderSyncHelper {
        val name = prefix + (secondary as String)
        return ReminderSyncHelper(primary as NodeRoot, name, ChildNodeFactory(14, this))
    }

    @Throws(GeneralSecurityException::class)
    fun buildKey(): SignedKey {
        val parameters = primary as KeyParameters?
        if (parameters != null) {
            val keyMaterial = secondary as ValueBox?
            if (keyMaterial != null) {
                if (parameters.keySizeBytes == (keyMaterial.value as ByteSequence).data.size) {
                    if (parameters.hasIdRequirement() && (tertiary as Int?) == null) {
                        KeyErrors.fail("Cannot create key without ID requirement with parameters with ID requirement")
                    }
                    if (!(primary as KeyParameters).hasIdRequirement() && (tertiary as Int?) != null) {
                        KeyErrors.fail("Cannot create key with ID requirement with parameters without ID requirement")
                    }
                    val variant = (primary as KeyParameters).variant
                    val prefix = if (variant == OutputVariant.NO_PREFIX) {
                        OutputPrefixes.empty
                    } else if (variant != OutputVariant.LEGACY_PREFIX && variant != OutputVariant.CRUNCHY_PREFIX) {
                        if (variant != OutputVariant.TINK_PREFIX) {
                            Failures.illegalState("Unknown HmacParameters.Variant: " + variant.toString())
                        }
                        OutputPrefixes.tinkPrefix(tertiary as Int?)
                    } else {
                        OutputPrefixes.legacyPrefix(tertiary as Int?)
                    }
                    return SignedKey(primary as KeyParameters, secondary as ValueBox, prefix, tertiary as Int?)
                }
                KeyErrors.fail("Key size mismatch")
            }
        }
        // Reached when parameters or key material is null; KeyErrors.fail cannot return here,
        // because the function has no value after it.
        KeyErrors.fail("Cannot build without parameters and/or key material")
    }

    /**
     * Resolves a Java class or type-parameter reference to a simple type for one bound. It returns
     * null only when a type parameter cannot be resolved, while an unresolvable class ends in
     * ErrorReporter. The result is nullable except for lower bounds, annotation arguments and
     * supertypes.
     */
    fun transformJavaClassifierType(
        javaType: JavaClassifierTypeNode,
        attributes: TypeAttributesSpec,
        lowerResult: SimpleTypeModel?
    ): SimpleTypeModel? {
        val usage = attributes.usage
        val flexibility = attributes.flexibility
        val forAnnotation = attributes.isForAnnotationParameter
        val context = primary as ResolverContext
        val components = context.first as ResolverComponents
        // The upper-bound call reuses the lower result's attributes, so Java annotations are read
        // once per type.
        val typeAttributes = lowerResult?.attributes()
            ?: AttributesOps.fromAnnotations(LazyAnnotations(context, javaType, false))
        val classifier = javaType.classifier
        val reflectType = javaType.reflectType
        if (classifier == null) {
            ErrorReporter.failWithPrefix(reflectType, "Type not found: ")
        }
        val outVariance = VarianceKind.OUT_VARIANCE
        val supertype = Usage.SUPERTYPE
        val lowerBound = Flexibility.FLEXIBLE_LOWER_BOUND
        val constructor: TypeConstructorModel?
        if (classifier is JavaClassNode) {
            val fqName = classifier.fqName() ?: throw AssertionError("Class type should have a FQ name: $classifier")
            var descriptor: ClassModel?
            if (forAnnotation && fqName == JavaClassNames.javaLangClass) {
                val reflectionTypes = components.reflectionTypes
                val property = ReflectionTypeSource.properties[0]
                val name = SimpleName.identifier(CommonUtils.capitalizeFirst(property.name))
                val found = (reflectionTypes.kotlinReflectScope.value as ScopeModel).classifierFor(name, LookupSource.FROM_REFLECTION)
                descriptor = found as? ClassModel
                if (descriptor == null) {
                    val notFoundClasses = reflectionTypes.notFoundClasses
                    descriptor = notFoundClasses.classFor(ClassIdentifier(StandardPackages.reflectPackage, name), listOf(1))
                }
            } else {
                val builtIns = components.module.builtIns()
                // Other classes map through JavaToKotlinMap, and a read-only collection result may
                // be swapped for its mutable counterpart below.
                val classId = JavaToKotlinMap.mapJavaToKotlin(fqName)
                descriptor = if (classId != null) builtIns.classByFqName(classId.asFqName()) else null
                if (descriptor != null) {
                    val unsafeName = DescriptorNames.fqNameUnsafe(descriptor)
                    if (JavaToKotlinMap.readOnlyToMutable.containsKey(unsafeName)) {
                        // In lower bounds and supertypes the else branch makes the collection
                        // mutable without further checks; in other positions only the wildcard
                        // case inside this branch can do so.
                        if (flexibility != lowerBound && usage != supertype) {
                            // A wildcard last argument whose bound is exactly Object decides mutability by the mutable type's variance.
                            val lastArgument = javaType.typeArguments().lastOrNull() as? JavaWildcardNode
                            if (lastArgument != null && lastArgument.bound() != null) {
                                val upperBounds = lastArgument.wildcard.upperBounds
                                if (upperBounds.singleOrNull() == Any::class.java) {
                                    val mutableName = JavaToKotlinMap.readOnlyToMutableName(DescriptorNames.fqNameUnsafe(descriptor))
                                        ?: ErrorReporter.failWithWrapped(descriptor, " is not a read-only collection", "Given class ")
                                    val mutableParameters = BuiltInsLookup.builtInsOf(descriptor)
                                        .classByFqName(mutableName).typeConstructor().parameters()
                                    val lastParameter = mutableParameters.lastOrNull()
                                    if (lastParameter != null) {
                                        val variance = lastParameter.variance()
                                        // When the mutable type's last parameter is out-variant,
                                        // the read-only class is kept.
                                        if (variance != null && variance != outVariance) {
                                            descriptor = CollectionMapping.toMutable(descriptor)
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = CollectionMapping.toMutable(descriptor)
                        }
                    }
                }
            }
            // A class with no builtin mapping is resolved through the Java class resolver, and if
            // that also yields nothing, failWithPrefix ends the call.
            if (descriptor == null) {
                val resolver = components.classResolverHolder.value as JavaClassLookup
                descriptor = resolver.resolve(classifier)
            }
            constructor = descriptor?.typeConstructor() ?: ErrorReporter.failWithPrefix(reflectType, "Type not found: ")
        } else {
            if (classifier !is JavaTypeParameterNode) {
                Failures.failWithPrefix(classifier, "Unknown classifier kind: ")
            }
            // Type parameters resolve through the lookup in secondary; a null result gives a null
            // constructor and therefore a null return.
            val typeParameter = (secondary as JavaTypeParameterLookup).resolve(classifier)
            constructor = typeParameter?.typeConstructor()
        }
        if (constructor == null) {
            return null
        }
        // For example, an upper bound in COMMON usage is nullable while its lower bound is not.
        val isNullable = !(flexibility == lowerBound || forAnnotation || usage == supertype)
        // Upper-bound shortcut: with the same constructor as the lower result and no raw type, the
        // upper bound is the lower one made nullable, so its arguments are not rebuilt.
        if (lowerResult != null && lowerResult.typeConstructor() == constructor && !javaType.isRaw() && isNullable) {
            return lowerResult.makeNullableAs(true)
        }
        // Arguments are erased for raw types and for generic classes used with no arguments at
        // all, such as a bare List.
        val eraseArguments = javaType.isRaw() ||
            (javaType.typeArguments().isEmpty() && constructor.parameters().isNotEmpty())
        val parameters = constructor.parameters()
        val arguments: List<ProjectionModel>
        if (eraseArguments) {
            arguments = parameters.map { parameter ->
                if (TypeUtilsOps.hasTypeParameterRecursiveBounds(parameter, null, attributes.visitedParameters)) {
                    ProjectionOps.starProjection(parameter, attributes)
                } else {
                    val storageManager = components.storageManager
                    val computation = ErasedBoundComputation(this, parameter, attributes, constructor, javaType)
                    val lazyType = LazyTypeModel(storageManager, computation)
                    SyncGateway.computeProjection(
                        parameter,
                        TypeAttributesSpec.copyOf(attributes, null, javaType.isRaw(), null, null, 59),
                        tertiary as CompositeHolder,
                        lazyType
                    )
                }
            }
        } else if (parameters.size == javaType.typeArguments().size) {
            // With matching counts, each argument maps to its parameter by index, and a plain
            // argument becomes an invariant projection converted with COMMON attributes.
            arguments = javaType.typeArguments().withIndex().map { (index, argument) ->
                val parameter = parameters[index]
                val common = Usage.COMMON
                val argumentAttributes = AttributeFactory.attributesOf(common, false, null, 7)
                val invariant = VarianceKind.INVARIANT
                if (argument is JavaWildcardNode) {
                    val bound = argument.bound()
                    val upperBounds = argument.wildcard.upperBounds
                    // When the reflected upper bounds are exactly Object the projection is IN,
                    // otherwise OUT; per java.lang.reflect, "? super X" reports Object as its
                    // upper bound and "? extends Y" reports Y.
                    val projectionKind = if (upperBounds.singleOrNull() != Any::class.java) {
                        outVariance
                    } else {
                        VarianceKind.IN_VARIANCE
                    }
                    // The bound is kept only if the parameter is invariant or declares the same
                    // variance; a conflicting variance or a missing bound gives a star projection.
                    if (bound != null && (parameter.variance() == invariant || projectionKind == parameter.variance())) {
                        if (argument.bound() == null) {
                            Failures.unsupported("Nullability annotations on unbounded wildcards aren't supported")
                        }
                        // A nullability annotation on the wildcard itself is carried over onto the
                        // converted bound type's annotations.
                        val nullabilityAnnotation = LazyAnnotations(context, argument, false).firstOrNull { annotation ->
                            NullabilityNames.annotations.any { it == annotation.fqName() }
                        }
                        var boundType = transformJavaType(bound, AttributeFactory.attributesOf(common, false, null, 7))
                        if (nullabilityAnnotation != null) {
                            val merged = boundType.annotations + nullabilityAnnotation
                            boundType = TypeUtilsOps.replaceAnnotations(
                                boundType,
                                if (merged.isEmpty()) AnnotationSets.EMPTY else CompositeAnnotationSet(0, merged)
                            )
                        }
                        TypeUtilsOps.createProjection(boundType, projectionKind, parameter)
                    } else {
                        ProjectionOps.starProjection(parameter, argumentAttributes)
                    }
                } else {
                    val argumentType = transformJavaType(argument, argumentAttributes)
                    ProjectionImpl(argumentType, invariant)
                }
            }.toList()
        } else {
            // Count mismatch: every parameter gets an error type naming that parameter, so the
            // type keeps its arity.
            arguments = parameters.map { parameter ->
                val declaration: DeclarationModel = parameter
                val errorType = ErrorTypes.createErrorType(
                    ErrorKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER,
                    declaration.name.asString()
                )
                ProjectionImpl(errorType)
            }.toList()
        }
        return TypeFactory.simpleType(typeAttributes, constructor, arguments, isNullable)
    }

    /**
     * Factory by kind: 22 builds the kind-8 instance whose slots schedule() expects (Context,
     * EventStoreDb, UploadScheduleConfig), 24 builds a ServiceBundle, and every other kind builds
     * a RuntimeComponent with new clocks. Each call queries the stored providers again and creates
     * a new object.
     */
    override fun get(): Any {
        return when (kind) {
            22 -> {
                val context = (primary as ProviderRef).get() as Context
                val store = (secondary as ProviderRef).get() as EventStoreDb
                val config = (tertiary as ClockProvider).get() as UploadScheduleConfig
                ReminderSyncHelper(context, store, config, 8)
            }
            24 -> {
                val executor = (primary as ProviderHandle).get() as ExecutorHandle
                val backends = (secondary as ProviderHandle).get() as BackendRegistryRef
                val events = (tertiary as ProviderHandle).get() as EventStoreRef
                ServiceBundle(executor, backends, events)
            }
            else -> {
                val eventClock = ClockProvider(21)
                val uptimeClock = UptimeSource(21)
                val scheduler = (primary as SchedulerProvider).get() as SchedulerHandle
                val uploader = (secondary as UploaderProvider).get() as UploaderHandle
                val initializer = (tertiary as InitializerHandle).get() as InitializerHandle
                RuntimeComponent(eventClock, uptimeClock, scheduler, uploader, initializer)
            }
        }
    }

    @Throws(NotFoundError::class, FormatError::class)
    fun decodeAllCodes(initialPosition: Int, buffer: StringBuilder): String {
        var position = initialPosition
        var remaining: String? = null
        while (true) {
            val info = decodeGeneralPurposeField(position, remaining)
            val parsed = AiFieldParser.parse(info.newString)
            if (parsed != null) {
                buffer.append(parsed)
            }
            remaining = if (info.isRemaining) info.remainingValue.toString() else null
            val next = info.newPosition
            if (position == next) {
                return buffer.toString()
            }
            position = next
        }
    }

    @Throws(NotFoundError::class)
    fun decodeGeneralPurposeField(position: Int, remaining: String?): DecodedInfo {
        val bits = primary as BitRow
        val state = secondary as ParsingState
        val buffer = tertiary as StringBuilder
        buffer.setLength(0)
        if (remaining != null) {
            buffer.append(remaining)
        }
        state.position = position
        lateinit var result: BlockResult
        var initialPosition: Int
        var finished: Boolean
        do {
            initialPosition = state.position
            when (state.mode) {
                // Alphanumeric block
                2 -> {
                    alpha@ while (true) {
                        val start = state.position
                        // Alphanumeric symbols are 5 bits long for values 5 to 15 and 6 bits long
                        // for values 16 to 62.
                        val stillAlpha = if (start + 5 <= bits.size) {
                            val five = readBits(start, 5, bits)
                            if (five in 5 until 16) {
                                true
                            } else {
                                start + 6 <= bits.size && readBits(start, 6, bits) in 16 until 63
                            }
                        } else {
                            false
                        }
                        if (stillAlpha) {
                            val at = state.position
                            val five = readBits(at, 5, bits)
                            // Five-bit 15 is the end marker; 5 to 14 add 43, giving codes 48 to
                            // 57; six-bit 32 to 57 add 33, giving 65 to 90; 58 to 62 come from the
                            // table below.
                            val decoded = if (five == 15) {
                                DecodedSymbol('$', at + 5)
                            } else if (five in 5 until 15) {
                                DecodedSymbol((five + 43).toChar(), at + 5)
                            } else {
                                val six = readBits(at, 6, bits)
                                if (six in 32 until 58) {
                                    DecodedSymbol((six + 33).toChar(), at + 6)
                                } else {
                                    val symbol = when (six) {
                                        58 -> 42
                                        59 -> 44
                                        60 -> 45
                                        61 -> 46
                                        62 -> 47
                                        else -> Failures.illegalState(Messages.withNumber(six, "Decoding invalid alphanumeric value: "))
                                    }
                                    DecodedSymbol(symbol.toChar(), at + 6)
                                }
                            }
                            state.position = decoded.newPosition
                            val value = decoded.value
                            // The end marker is never appended; it finishes the field at the
                            // position just after it.
                            if (value == '$') {
                                result = BlockResult(DecodedInfo(state.position, buffer.toString()), true, 1)
                                break@alpha
                            }
                            buffer.append(value)
                            continue@alpha
                        }
                        // When no symbol fits, three zero bits latch to numeric mode and the 00100
                        // pattern latches to ISO/IEC 646. Otherwise position and mode stay as they
                        // are, and the unchanged position ends the outer loop.
                        val latchStart = state.position
                        val latchEnd = latchStart + 3
                        var toNumeric = false
                        if (latchEnd <= bits.size) {
                            toNumeric = true
                            for (index in latchStart until latchEnd) {
                                if (bits.get(index)) {
                                    toNumeric = false
                                    break
                                }
                            }
                        }
                        if (toNumeric) {
                            state.position += 3
                            state.mode = 1
                        } else if (isAlphaTo646ToAlphaLatch(state.position)) {
                            // The 5-bit latch is clamped so the position never passes the end of
                            // the row.
                            if (state.position + 5 < bits.size) {
                                state.position += 5
                            } else {
                                state.position = bits.size
                            }
                            state.mode = 3
                        }
                        // An empty BlockResult means the field is not finished, so the outer loop
                        // goes on only if a latch moved the position.
                        result = BlockResult()
                        break@alpha
                    }
                }
                // ISO/IEC 646 block
                3 -> {
                    iso@ while (true) {
                        val start = state.position
                        // ISO/IEC 646 symbols are 5, 7 or 8 bits long: 5 to 15 in five bits, 64 to
                        // 115 in seven, 232 to 252 in eight.
                        val stillIso = if (start + 5 <= bits.size) {
                            val five = readBits(start, 5, bits)
                            if (five in 5 until 16) {
                                true
                            } else if (start + 7 > bits.size) {
                                false
                            } else {
                                val seven = readBits(start, 7, bits)
                                if (seven in 64 until 116) {
                                    true
                                } else {
                                    start + 8 <= bits.size && readBits(start, 8, bits) in 232 until 253
                                }
                            }
                        } else {
                            false
                        }
                        if (stillIso) {
                            val at = state.position
                            val five = readBits(at, 5, bits)
                            val decoded = if (five == 15) {
                                DecodedSymbol('$', at + 5)
                            } else if (five in 5 until 15) {
                                DecodedSymbol((five + 43).toChar(), at + 5)
                            } else {
                                val seven = readBits(at, 7, bits)
                                // Seven-bit 64 to 89 add 1, giving 65 to 90, and 90 to 115 add 7,
                                // giving 97 to 122; e.g. 100 becomes 107.
                                if (seven in 64 until 90) {
                                    DecodedSymbol((seven + 1).toChar(), at + 7)
                                } else if (seven in 90 until 116) {
                                    DecodedSymbol((seven + 7).toChar(), at + 7)
                                } else {
                                    // A value outside 232 to 252 throws NotFoundError, though the
                                    // check above admits only that range into this branch.
                                    val symbol = when (readBits(at, 8, bits)) {
                                        232 -> 33
                                        233 -> 34
                                        234 -> 37
                                        235 -> 38
                                        236 -> 39
                                        237 -> 40
                                        238 -> 41
                                        239 -> 42
                                        240 -> 43
                                        241 -> 44
                                        242 -> 45
                                        243 -> 46
                                        244 -> 47
                                        245 -> 58
                                        246 -> 59
                                        247 -> 60
                                        248 -> 61
                                        249 -> 62
                                        250 -> 63
                                        251 -> 95
                                        252 -> 32
                                        else -> throw NotFoundError.instance()
                                    }
                                    DecodedSymbol(symbol.toChar(), at + 8)
                                }
                            }
                            state.position = decoded.newPosition
                            val value = decoded.value
                            if (value == '$') {
                                result = BlockResult(DecodedInfo(state.position, buffer.toString()), true, 1)
                                break@iso
                            }
                            buffer.append(value)
                            continue@iso
                        }
                        val latchStart = state.position
                        val latchEnd = latchStart + 3
                        var toNumeric = false
                        if (latchEnd <= bits.size) {
                            toNumeric = true
                            for (index in latchStart until latchEnd) {
                                if (bits.get(index)) {
                                    toNumeric = false
                                    break
                                }
                            }
                        }
                        if (toNumeric) {
                            state.position += 3
                            state.mode = 1
                        } else if (isAlphaTo646ToAlphaLatch(state.position)) {
                            if (state.position + 5 < bits.size) {
                                state.position += 5
                            } else {
                                state.position = bits.size
                            }
                            state.mode = 2
                        }
                        result = BlockResult()
                        break@iso
                    }
                }
                // Numeric block
                else -> {
                    numeric@ while (true) {
                        val start = state.position
                        val size = bits.size
                        val stillNumeric: Boolean
                        // With 7 or more bits left, a pair needs one of the first four bits set,
                        // so its 7-bit value is at least 8; with fewer bits left, 4 remaining bits
                        // are enough for the short form.
                        if (start + 7 <= size) {
                            var anySet = false
                            for (index in start until start + 3) {
                                if (bits.get(index)) {
                                    anySet = true
                                    break
                                }
                            }
                            stillNumeric = anySet || bits.get(start + 3)
                        } else {
                            stillNumeric = start + 4 <= size
                        }
                        val current = state.position
                        val limit = bits.size
                        if (stillNumeric) {
                            val next = current + 7
                            // Short form at the end of the row: a 4-bit value of 0 gives two FNC1
                            // digits, any other value gives that value minus 1 followed by FNC1,
                            // and the position jumps to the end.
                            val pair = if (next > limit) {
                                val four = readBits(current, 4, bits)
                                if (four == 0) {
                                    NumericPair(bits.size, 10, 10)
                                } else {
                                    NumericPair(bits.size, four - 1, 10)
                                }
                            } else {
                                // Full form: the 7-bit value minus 8 splits into two base-11
                                // digits; e.g. 42 gives 34, that is, digits 3 and 1.
                                val value = readBits(current, 7, bits) - 8
                                NumericPair(next, value / 11, value % 11)
                            }
                            val newPosition = pair.newPosition
                            state.position = newPosition
                            val second = pair.secondDigit
                            val first = pair.firstDigit
                            // A digit value of 10 stands for FNC1.
                            if (first == 10) {
                                // With FNC1 first, a second FNC1 ends the field with no carry;
                                // otherwise the second digit is returned as remaining, and the
                                // next field starts with it.
                                val info = if (second == 10) {
                                    DecodedInfo(newPosition, buffer.toString())
                                } else {
                                    DecodedInfo(buffer.toString(), newPosition, second)
                                }
                                result = BlockResult(info, true, 1)
                            } else {
                                buffer.append(first)
                                // A real first digit followed by FNC1 ends the field right after
                                // that digit.
                                if (second != 10) {
                                    buffer.append(second)
                                    continue@numeric
                                }
                                result = BlockResult(DecodedInfo(state.position, buffer.toString()), true, 1)
                            }
                        } else {
                            // Not a pair: up to four zero bits, with bits past the end counting as
                            // zero, latch to alphanumeric mode and skip 4 bits; a set bit among
                            // them leaves the mode unchanged.
                            if (current + 1 <= limit) {
                                var index = 0
                                latch@ while (true) {
                                    if (index < 4) {
                                        val bit = index + current
                                        if (bit < bits.size) {
                                            if (bits.get(bit)) {
                                                break@latch
                                            }
                                            index++
                                            continue@latch
                                        }
                                    }
                                    state.mode = 2
                                    state.position += 4
                                    break@latch
                                }
                            }
                            result = BlockResult()
                        }
                        break@numeric
                    }
                }
            }
            finished = result.finished
        } while ((initialPosition != state.position || finished) && !finished)
        // result.info is null when the last pass only latched or stalled, so a carried digit
        // survives only from a finishing numeric block.
        val last = result.info as DecodedInfo?
        if (last != null && last.isRemaining) {
            return DecodedInfo(buffer.toString(), state.position, last.remainingValue)
        }
        return DecodedInfo(state.position, buffer.toString())
    }

    @Throws(IOException::class)
    fun encode(record: EncodableRecord, stream: ByteArrayOutputStream) {
        val encoders = primary as java.util.HashMap<*, *>
        val writer = ProtoWriter(stream, encoders, secondary as java.util.HashMap<*, *>, tertiary as FieldEncoder)
        val encoder: RecordEncoder? = encoders[EncodableRecord::class.java] as FieldEncoder?
        if (encoder == null) {
            throw EncodingError("No encoder for " + EncodableRecord::class.java.toString())
        }
        encoder.encode(record, writer)
    }

    @Throws(IOException::class)
    fun execute(): HttpResult {
        ThreadGuard.checkBackground()
        var body: String? = null
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        var responseCode = 0
        try {
            @Suppress("UNCHECKED_CAST")
            val url = buildUrlWithQuery(primary as String, secondary as java.util.HashMap<String, String?>)
            val message = "GET Request URL: ".concat(url)
            // Level 2 is Log.VERBOSE, so the full URL with its encoded parameters is logged only
            // when verbose logging is enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
            connection = URL(url).openConnection() as HttpsURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            @Suppress("UNCHECKED_CAST")
            for ((key, value) in tertiary as java.util.HashMap<String, String>) {
                connection.addRequestProperty(key, value)
            }
            connection.connect()
            responseCode = connection.responseCode
            stream = connection.inputStream
            if (stream != null) {
                val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                // The body is read in 8192-char chunks until read returns -1.
                val chunk = CharArray(8192)
                val builder = StringBuilder()
                while (true) {
                    val read = reader.read(chunk)
                    if (read == -1) {
                        break
                    }
                    builder.append(chunk, 0, read)
                }
                body = builder.toString()
            }
        } catch (e: Throwable) {
            stream?.close()
            connection?.disconnect()
            throw e
        }
        stream?.close()
        connection!!.disconnect()
        return HttpResult(responseCode, body, 5)
    }

    /**
     * Prefers the resource-id route through CommonUtils.colorStateListOf. It falls back to
     * TypedArray.getColorStateList when the attribute is absent, its resource id is 0, or the
     * helper returns null.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = CommonUtils.colorStateListOf(primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return array.getColorStateList(index)
    }

    /**
     * Same order as getColorStateList, except that with a non-zero id the ResourceCompat result is
     * returned even when it is null.
     */
    fun getDrawable(index: Int): Drawable? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceCompat.getDrawable(primary as Context, resourceId)
            }
        }
        return array.getDrawable(index)
    }

    /**
     * Unlike getDrawable, this has no TypedArray fallback and returns null unless the attribute
     * holds a non-zero resource id. The lookup runs while holding the DrawableManager's monitor,
     * so concurrent callers are serialised.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = primary as Context
                return synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Returns null when the attribute has no resource id or the context is restricted. The
     * TypedValue is created once and kept in tertiary, so later calls reuse it as scratch space;
     * this needs tertiary to be null or a TypedValue, as kind 28 leaves it.
     */
    fun getFont(index: Int, style: Int, callback: FontCallback): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if ((tertiary as TypedValue?) == null) {
                tertiary = TypedValue()
            }
            val context = primary as Context
            val value = tertiary as TypedValue
            if (!context.isRestricted) {
                return FontResources.loadFont(context, resourceId, value, style, callback, true, false)
            }
        }
        return null
    }

    /**
     * A later call with the same key replaces the earlier value, and headers take effect on the
     * next execute.
     */
    fun putHeader(key: String, value: String) {
        @Suppress("UNCHECKED_CAST")
        (tertiary as java.util.HashMap<String, String>)[key] = value
    }

    /**
     * Tests for the 5-bit pattern 00100 at position, ignoring bits past the end, so a row that
     * ends after 001 still matches; it returns false when no bit is left. For example, 0,0,1,0,0
     * matches, and 0,1,1,0,0 fails at offset 1.
     */
    fun isAlphaTo646ToAlphaLatch(position: Int): Boolean {
        val bits = primary as BitRow
        if (position + 1 > bits.size) {
            return false
        }
        for (offset in 0 until 5) {
            val index = offset + position
            if (index >= bits.size) {
                break
            }
            if (offset == 2) {
                if (!bits.get(position + 2)) {
                    return false
                }
            } else if (bits.get(index)) {
                return false
            }
        }
        return true
    }

    /**
     * The stored text is read on the holder's dispatcher and decoded after returning from it. A
     * missing entry ends in Failures.failWithPrefix, which cannot return here, because the
     * function has no value after it, and decoding errors propagate from the codec.
     */
    suspend fun loadSession(): Any {
        val key = primary as String
        val holder = tertiary as CompositeHolder
        val stored = withContext(holder.second as CoroutineContext) {
            (holder.first as KeyValueSettings).getStringOrNull(key)
        }
        if (stored != null) {
            val json = secondary as JsonCodec
            return json.decode(AuthSession.serializer() as ValueSerializer, stored) as AuthSession
        }
        Failures.failWithPrefix(key, "No entry with the key ")
    }

    override fun toString(): String {
        return when (kind) {
            // Prints primary and then each node value after the head, comma-separated in braces;
            // e.g. primary "P" with values 1 and the int array {2, 3} gives P{1, [2, 3]}.
            14 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String)
                builder.append('{')
                var node = (secondary as LinkedNode).next as LinkedNode?
                var separator = ""
                while (node != null) {
                    val value = node.value
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // deepToString of a one-element wrapper gives "[[2, 3]]", and dropping its
                        // first and last characters leaves the array's own contents, for primitive
                        // arrays too.
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as LinkedNode?
                    separator = ", "
                }
                builder.append('}').toString()
            }
            // Only the parts that are set are printed; e.g. an action "A" alone gives
            // NavDeepLinkRequest{ action=A }.
            15 -> {
                val mimeType = tertiary as String?
                val action = secondary as String?
                val builder = StringBuilder("NavDeepLinkRequest{")
                val uri = primary as Uri?
                if (uri != null) {
                    builder.append(" uri=")
                    builder.append(uri.toString())
                }
                if (action != null) {
                    builder.append(" action=")
                    builder.append(action)
                }
                if (mimeType != null) {
                    builder.append(" mimetype=")
                    builder.append(mimeType)
                }
                builder.append(" }").toString()
            }
            else -> super.toString()
        }
    }

    /**
     * The previously posted runnable runs at once, before the new one is posted at the front of
     * the main queue, so a pending event is delivered before the next one rather than being
     * overtaken; tertiary then holds the runnable just posted.
     */
    fun dispatch(event: LifecycleEventKind) {
        val pending = tertiary as DispatchRunnable?
        pending?.run()
        val runnable = DispatchRunnable(primary as LifecycleOwnerRegistry, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * After this the TypedArray must not be read again, so no getter of this wrapper may be called
     * afterwards.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Encoding happens before the context switch, so only the write runs on the holder's
     * dispatcher; loadSession reads back the same key.
     */
    suspend fun saveSession(session: AuthSession) {
        val holder = tertiary as CompositeHolder
        val key = primary as String
        val json = secondary as JsonCodec
        val encoded = json.encode(AuthSession.serializer() as ValueSerializer, session)
        withContext(holder.second as CoroutineContext) {
            (holder.first as KeyValueSettings).putString(key, encoded)
        }
    }

    /**
     * Schedules a JobScheduler job that uploads for one backend and priority. The job id is
     * derived from the context, so the same context always maps to the same job, and scheduling
     * again replaces it. Without force, an already pending job with an attempt number at least as
     * high wins and nothing is scheduled.
     */
    fun schedule(transportContext: TransportContextModel, attemptNumber: Int, force: Boolean) {
        val config = tertiary as UploadScheduleConfig
        val context = primary as Context
        val serviceComponent = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
        // The job id is a checksum of the package, backend, priority and extras.
        val checksum = Adler32()
        checksum.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.backendName
        checksum.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = transportContext.priority
        checksum.update(buffer.putInt(PriorityValues.valueOf(priority)).array())
        val extras = transportContext.extras
        if (extras != null) {
            checksum.update(extras)
        }
        // Adler32 gives a 32-bit value inside a Long, and toInt keeps those bits, so the id can be
        // negative.
        val jobId = checksum.value.toInt()
        if (!force) {
            for (info in jobScheduler.allPendingJobs) {
                val attempt = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    if (attempt >= attemptNumber) {
                        TransportLog.debug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext)
                        return
                    }
                    // A matching job with a lower attempt number falls through and is replaced,
                    // since scheduling with an existing id replaces that job.
                    break
                }
            }
        }
        val cursor = (secondary as EventStoreDb).database().rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(backendName, PriorityValues.valueOf(priority).toString())
        )
        // With no row for this backend and priority, the next request time is 0.
        val nextRequest: Long = try {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        // The delay comes from the config for the priority, next request time and attempt number,
        // and it is computed again for the log line below.
        builder.setMinimumLatency(config.delayFor(priority, nextRequest, attemptNumber))
        val flags = (config.configs[priority] as ConfigEntry).flags
        if (flags.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            // 2 and 1 are JobInfo.NETWORK_TYPE_UNMETERED and NETWORK_TYPE_ANY.
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // The extras let the job service rebuild the context; byte extras travel as Base64 text,
        // because a PersistableBundle cannot hold a byte array.
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", PriorityValues.valueOf(priority))
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        val args = arrayOf<Any?>(
            transportContext,
            jobId,
            config.delayFor(priority, nextRequest, attemptNumber),
            nextRequest,
            attemptNumber
        )
        val tag = "TRuntime.".concat("JobInfoScheduler")
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *args
                )
            )
        }
        jobScheduler.schedule(builder.build())
    }

    /**
     * Alarms are keyed by waiting-room id. For example, local {1, 2} and remote {2, 3} upsert 1 as
     * new, pass 3 to fetchAlarmsByRoom, and upsert 2 again with local data, so the device's copy
     * wins for shared alarms. New and shared records go out in two separate upsert calls, and
     * associateBy keeps the last alarm per id.
     */
    suspend fun syncAlarms(token: String, database: AppDatabase) {
        val mapper = tertiary as ModelMapper
        val remote = primary as SupabaseRepository
        val localAlarms = database.alarmDao().getAll().associateBy { it.id_sala_espera }
        val remoteAlarms = remote.fetchAlarms().associateBy { it.waitingRoomId }
        val localIds = localAlarms.keys
        val remoteIds = remoteAlarms.keys
        val missingRemotely = localIds - remoteIds
        val removedLocally = remoteIds - localIds
        val shared = localIds.intersect(remoteIds)
        if (missingRemotely.isNotEmpty()) {
            val records = missingRemotely.map { id ->
                val alarm = localAlarms[id]!!
                val email = alarm.email
                val data = JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(alarm)) as JsonNode)
                RemoteAlarm(id, token, email, data)
            }
            remote.upsertAlarms(ArrayList(records))
        }
        for (id in removedLocally) {
            remote.fetchAlarmsByRoom(id)
        }
        if (shared.isNotEmpty()) {
            val records = shared.map { id ->
                val alarm = localAlarms[id]!!
                val email = alarm.email
                val data = JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(alarm)) as JsonNode)
                RemoteAlarm(id, token, email, data)
            }
            remote.upsertAlarms(ArrayList(records))
        }
    }

    /**
     * Same three-way split as syncAlarms, applied to tickets keyed by waiting-room id: local-only
     * tickets are upserted, remote-only ids go to fetchTicketsByRoom, and shared tickets are
     * upserted again from local data.
     */
    suspend fun syncTickets(token: String, database: AppDatabase) {
        val mapper = tertiary as ModelMapper
        val remote = primary as SupabaseRepository
        val localTickets = database.ticketDao().getAll().associateBy { it.id_sala_espera }
        val remoteTickets = remote.fetchTickets().associateBy { it.waitingRoomId }
        val localIds = localTickets.keys
        val remoteIds = remoteTickets.keys
        val missingRemotely = localIds - remoteIds
        val removedLocally = remoteIds - localIds
        val shared = localIds.intersect(remoteIds)
        if (missingRemotely.isNotEmpty()) {
            val records = missingRemotely.map { id ->
                val ticket = localTickets[id]!!
                val email = ticket.email
                val data = JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(ticket)) as JsonNode)
                RemoteTicket(id, token, email, data)
            }
            remote.upsertTickets(ArrayList(records))
        }
        for (id in removedLocally) {
            remote.fetchTicketsByRoom(id)
        }
        if (shared.isNotEmpty()) {
            // Shared tickets are sent in a second upsert call, separate from the new ones above.
            val records = shared.map { id ->
                val ticket = localTickets[id]!!
                val email = ticket.email
                val data = JsonNodes.asObject(mapper.json.decode(JsonNodeSerializer.instance, mapper.gson.toJson(ticket)) as JsonNode)
                RemoteTicket(id, token, email, data)
            }
            remote.upsertTickets(ArrayList(records))
        }
    }
}
