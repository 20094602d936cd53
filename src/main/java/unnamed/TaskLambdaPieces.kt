package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.Logger
import androidx.work.NetworkType
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.models.Ticket
import cu.ticket.reminder.ui.dashboard.AlarmFragment
import cu.ticket.reminder.ui.license.LicenseFragment
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

// The names SuspendTaskLambda's bodies read. App bodies: 0 and 24 (the workers' save and alert), 1 (the users list),
// 2 and 27 (the daily reminder time), 20 (a task's status), 21 (MainService's one-time task work), 22 (backup import).
// Library bodies (thin pieces over the real library, or the members called): 3-4 a node's storage and events,
// 5 and 23 androidx.work constraint tracking, 6-8, 16 and 26 kotlinx channel flows, 11-14 and 18 androidx.datastore,
// 15 and 29 Firebase sessions' start and settings, 17 a ktor engine's execute.

/** A suspend function's raw call from a state machine: its value, or COROUTINE_SUSPENDED and continuation resumed later. */
private fun startBlock(continuation: Continuation<Any?>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)

/** 0 and 24: stores the fetched items (notifications, tickets, alarms) in the app database. */
class SaveItemsTask(val context: Context, val items: List<*>?, val completion: Continuation<Any?>?) : ScopeBlock() {
    override suspend fun run(scope: CoroutineScope): Any? {
        val database = AppDatabase.getInstance(context)
        val notifications = items.orEmpty().filterIsInstance<Notification>()
        if (notifications.isNotEmpty()) {
            val db = database.openHelper.writableDatabase
            for (item in notifications) {
                // A notification already stored keeps the user's marks (read, dismissed).
                NotificationRows.byId(database, item.id)?.let {
                    item.isRead = it.isRead
                    item.isHide = it.isHide
                }
                val values = ContentValues()
                values.put("id", item.id)
                values.put("title", item.title)
                values.put("content", item.content)
                values.put("email", item.email)
                values.put("additionalData", item.additionalData)
                values.put("image", item.image)
                values.put("lottieUrl", item.lottieUrl)
                values.put("lottieBigImageUrl", item.lottieBigImageUrl)
                values.put("externalLink", item.externalLink)
                values.put("date", item.date)
                values.put("isRead", if (item.isRead) 1 else 0)
                values.put("isHide", if (item.isHide) 1 else 0)
                values.put("type", item.type)
                db.insert("notifications", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            // Room's invalidation tracker misses raw writes: told here, so the lists watching the table reload.
            database.invalidationTracker.refreshVersionsAsync()
        }
        items.orEmpty().filterIsInstance<Ticket>().takeIf { it.isNotEmpty() }?.let { database.ticketDao().insertAll(it) }
        items.orEmpty().filterIsInstance<Alarm>().takeIf { it.isNotEmpty() }?.let { database.alarmDao().insertAll(it) }
        return UnitValue.INSTANCE
    }
}

/** 0 and 24: kind 12 posts the alert that new data arrived. */
class ContextAction(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(Notifier.CHANNEL, "Ticket Static Service", NotificationManager.IMPORTANCE_HIGH))
        manager.notify(kind, NotificationCompat.Builder(context, Notifier.CHANNEL).setSmallIcon(R.drawable.ic_alerta)
            .setContentTitle("Ticket Reminder").setContentText("Hay nuevas notificaciones").setAutoCancel(true).build())
    }
}

// 1: the accounts list of the alarms tab.
typealias UsersViewModel = UserViewModel

val UserViewModel.database: RoomDatabase
    get() = client

val AlarmFragment.usersViewModel: Lazy<UserViewModel>
    get() = lazy { UserViewModel(AppDatabase.getInstance(requireContext()).userDao()) }

typealias UsersQuery = UserQueryLambda
typealias UserListSink = FlowCollector<Any?>

object RoomFlows {
    @JvmStatic
    fun createFlow(database: RoomDatabase, tables: Array<String>, query: Callable<Any?>): Flow<Any?> =
        CoroutinesRoom.createFlow(database, false, tables, query)
}

/** Forwards each users list to the sink (variant 1). */
fun ForwardingCollector(variant: Int, sink: FlowCollector<Any?>): FlowCollector<Any?> = FlowCollector { sink.emit(it) }

// 2 and 27: the daily reminder time.
class AlarmScheduler {
    /** ReminderScheduler.setWorkAlarm from a state machine. */
    fun scheduleAlarm(context: Context, hour: Int, minute: Int, continuation: Continuation<Any?>): Any? =
        startBlock(continuation) { ReminderScheduler.setWorkAlarm(context, hour, minute) }

    companion object {
        @JvmField
        val INSTANCE = AlarmScheduler()
    }
}

typealias AlarmDialog = AddAlarmDialog

// 3 and 4: a node's key-value storage and its events.
object NodeLookup {
    @JvmStatic
    fun resolve(node: Any?): Any? = node
}

class StorageSlot(@JvmField val backend: Any?, @JvmField val key: Any?)

class SessionNode(@JvmField val parent: Any?, @JvmField val storage: StorageSlot) {
    @JvmField
    val events = MutableSharedFlow<Any?>()
}

typealias ContextElement = CoroutineContext

class StorageBackend(@JvmField val dispatcher: CoroutineContext) {
    val values = HashMap<String?, String?>()
}

/** Writes value under key on the backend. */
class StorageTask(val backend: StorageBackend, val key: String?, val value: String?, val completion: Continuation<Any?>?, val kind: Int) : ScopeBlock() {
    override suspend fun run(scope: CoroutineScope): Any? {
        backend.values[key] = value
        return UnitValue.INSTANCE
    }
}

class NodeEvent

class EventMarker

object NodeEvents {
    /** Emits the event to the node's listeners. */
    @JvmStatic
    fun dispatch(node: SessionNode, event: NodeEvent?, marker: EventMarker, continuation: Continuation<Any?>): Any? =
        startBlock(continuation) { node.events.emit(event) }
}

// 5 and 23: androidx.work constraint tracking.
typealias ProducerChannel = ProducerScope<Any?>

typealias ConstraintState = Any
typealias NotMetState = ConstraintResult
typealias MetState = ConstraintsMet

/** ConstraintTracker: the state read from the system, its listeners and its lock. */
abstract class ConstraintStateTracker {
    @JvmField
    val lock = Any()

    @JvmField
    val listeners = LinkedHashSet<TrackerListener>()

    @JvmField
    var currentState: Any? = null

    abstract fun readState(): Any?

    abstract fun startTracking()

    abstract fun stopTracking()
}

/** ConstraintController: its tracker, whether a state is constrained, and the reason reported then. */
abstract class TrackerController(@JvmField val tracker: ConstraintStateTracker) {
    abstract fun isConstrained(state: Any?): Boolean

    abstract fun reasonCode(): Int
}

/** Offers the controller's verdict on each new state. */
class TrackerListener(val controller: TrackerController, val channel: ProducerScope<Any?>) {
    fun onConstraintChanged(state: Any?) {
        channel.trySend(if (controller.isConstrained(state)) NotMetState(controller.reasonCode()) else MetState.INSTANCE)
    }
}

/** Removes the listener, and stops the tracker when it was the last one. */
class UnregisterAction(val controller: TrackerController, val kind: Int, val listener: TrackerListener) : Function0<Any?> {
    override fun invoke(): Any? {
        val tracker = controller.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) tracker.stopTracking()
        }
        return UnitValue.INSTANCE
    }
}

typealias LogProvider = Logger

object TrackerTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
}

object NetworkTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("NetworkRequestConstraintController")
}

object FlowHelpers {
    /** awaitClose from a state machine: suspends until the channel closes, then runs block. */
    @JvmStatic
    fun awaitClose(channel: ProducerScope<Any?>, block: Function0<Any?>, continuation: Continuation<Any?>): Any? =
        startBlock(continuation) { channel.awaitClose { block.invoke() } }

    /** 11: the store's initializer applied to the items (DataStore's migrations). */
    @JvmStatic
    fun applyAll(items: List<*>?, initializer: StoreInitializer?, continuation: Continuation<Any?>): Any? =
        startBlock(continuation) { initializer?.apply(items) }
}

// 6, 7, 16 and 26: kotlinx channel flows.
typealias BufferedFlow = ChannelFlowSource
typealias FlowReceiver = FlowCollector<Any?>
typealias FlowCollectable = Flow<Any?>
typealias ProducerScopeItem = ProducerScope<Any?>

/** Sends each collected value into the channel. */
class ChannelForwarder(val channel: ProducerScope<Any?>?, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = channel!!.send(value)
}

/** A collector that may be absent, as a state machine passes it. */
fun Flow<*>.collect(collector: FlowCollector<Any?>?, continuation: Continuation<Any?>): Any? = collect(collector!!, continuation)

fun interface SinkAction {
    fun call(channel: Any?, continuation: Continuation<Any?>): Any?
}

/** A channel flow's block: its action, run with the producer's channel. */
class ChannelFlowSink(@JvmField val action: SinkAction)

// 8: trySendBlocking's send.
class SendChannelHolder(val channel: SendChannel<Any?>) {
    fun send(continuation: Continuation<Any?>, value: Any?): Any? = startBlock(continuation) { channel.send(value) }
}

class FailureBox(@JvmField val error: Throwable)

object ResultBox {
    @JvmStatic
    fun errorOf(box: FailureBox): Throwable = box.error
}

class ClosedResult(@JvmField val cause: Throwable?)

class SendResult(@JvmField val holder: Any?)

// 9, 10, 13 and 28: a suspend function's argument.
typealias FlowArgument = Any
typealias ValueArgument = Any

class ValueWrapper(@JvmField val value: Any?)

// 11, 12, 14 and 18: androidx.datastore.
fun interface StoreInitializer {
    suspend fun apply(items: List<*>?)
}

/** DataStoreImpl: its state, its coordinator, the first read and the update handling. */
abstract class PrefsStore {
    abstract val stateFlow: StoreStateSource

    abstract fun coordinator(): CountedMutex

    abstract suspend fun readAndInit()

    abstract suspend fun handleUpdate(message: UpdateMessage?)

    /** Writes the transformed data when it differs from the current one. */
    abstract suspend fun write(data: Any?)

    companion object {
        @JvmStatic
        fun readAndInit(store: PrefsStore, continuation: Continuation<Any?>): Any? = startBlock(continuation) { store.readAndInit() }

        @JvmStatic
        fun handleUpdate(store: PrefsStore?, message: UpdateMessage?, continuation: Continuation<Any?>): Any? =
            startBlock(continuation) { store!!.handleUpdate(message) }
    }
}

fun interface StoreStateSource {
    fun current(): Any?
}

/** The coordinator's lock around the transform. */
fun CountedMutex.lock(task: TransformTask, continuation: Continuation<Any?>): Any? = startBlock(continuation) { forwardTo { task.run() } }

/** transformAndWrite: the transform applied to the current data in the caller's context, the result written. */
class TransformTask(val store: PrefsStore, val callerContext: CoroutineContext, val transform: Function2<Any?, Any?, Any?>, val completion: Continuation<Any?>?) {
    suspend fun run(): Any? {
        val current = (store.stateFlow.current() as? DataState)?.data
        val updated = withContext(callerContext) { suspendCoroutineUninterceptedOrReturn<Any?> { transform.invoke(current, it) } }
        if (updated != current) store.write(updated)
        return updated
    }
}

typealias ReadErrorState = FailedState
typealias FinalState = ClosedState

class UnexpectedState(version: Int) : DataStoreState(version)

object Unreachable {
    @JvmStatic
    fun fail(): Nothing = throw NoWhenBranchMatchedException()
}

/** 18: a preferences store and its edit-in-progress flag. */
class JavaPrefsStore(@JvmField val store: DataStore<Preferences>) {
    @JvmField
    val editing = AtomicBoolean(false)
}

fun interface EditCallback {
    fun edit(preferences: MutablePreferences)
}

class EditTask(val callback: EditCallback?, val completion: Continuation<Any?>?) {
    fun run(preferences: MutablePreferences) {
        callback?.edit(preferences)
    }
}

object PrefsEditing {
    @JvmStatic
    fun edit(store: DataStore<Preferences>, task: EditTask, continuation: Continuation<Any?>): Any? =
        startBlock(continuation) { store.edit { task.run(it) } }
}

typealias PrefsSnapshot = Preferences

// 15 and 29: Firebase sessions.
fun interface SessionFlagSource {
    fun sessionEnabled(): Boolean?
}

abstract class SessionSettings(@JvmField val localSettings: SessionFlagSource, @JvmField val remoteSettings: SessionFlagSource) {
    /** Fetches the remote settings when the cached ones are stale. */
    abstract suspend fun refresh()

    fun updateSettings(continuation: Continuation<Any?>): Any? = startBlock(continuation) { refresh() }
}

class SessionsApp {
    @JvmField
    val lifecycleListeners = ArrayList<Any?>()

    @JvmField
    var deleted = false

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }
}

class SessionsInitializer(@JvmField val app: SessionsApp, @JvmField val settings: SessionSettings)

fun interface SessionSubscriber {
    fun isDataCollectionEnabled(): Boolean
}

class SubscriberEntry(@JvmField val subscriber: SessionSubscriber)

class SubscriberRegistry {
    val subscribers = LinkedHashMap<String, SubscriberEntry>()

    fun getSubscribers(continuation: Continuation<Any?>): Any? = LinkedHashMap(subscribers)

    companion object {
        @JvmField
        val INSTANCE = SubscriberRegistry()
    }
}

/** The app's lifecycle listener that the sessions start registers. */
class CallbackAdapter(val kind: Int)

class SessionConfigs(
    @JvmField val sessionsEnabled: Boolean?,
    @JvmField val samplingRate: Double?,
    @JvmField val sessionTimeout: Int?,
    @JvmField val cacheDuration: Int?,
    @JvmField val fetchedAt: Long?,
)

class SettingsCache {
    @JvmField
    var configs: SessionConfigs? = null

    fun updateConfigs(configs: SessionConfigs, continuation: Continuation<Any?>): Any? {
        this.configs = configs
        return UnitValue.INSTANCE
    }
}

class RemoteSettingsFetcher(@JvmField val cache: SettingsCache) {
    companion object {
        /** One day, in seconds. */
        const val DEFAULT_CACHE_DURATION = 86400
    }
}

class TimeMark(@JvmField val millis: Long)

/** The system clock. */
object TimeSource {
    @JvmField
    val DEFAULT: TimeSource = this

    @JvmStatic
    fun now() = TimeMark(System.currentTimeMillis())
}

// 17: a ktor engine's execute.
interface EngineHandle {
    fun scopeContext(): CoroutineContext
}

interface RequestExecutor {
    fun execute(request: RequestData?, continuation: Continuation<Any?>): Any?
}

object JobKeys {
    @JvmField
    val KEY: CoroutineContext.Key<Job> = Job
}

fun CoroutineContext.findElement(key: CoroutineContext.Key<*>): CoroutineContext.Element? = get(key)

fun Job.isRunning() = isActive

class ClientClosedException(val kind: Int, message: String) : IllegalStateException(message)

// 20: a task's status.
class TaskStatusModel : ViewModel() {
    val codeState = MutableLiveData<Int>()
    val messageState = MutableLiveData<String?>()
    val progressState = MutableLiveData<Int>()
    val loggedInState = MutableLiveData<Boolean>()
}

// 19: the licence screen's repository.
val LicenseFragment.repository: Lazy<LicenseRepository>
    get() = lazy { LicenseRepository() }

// 21: MainService's one-time task work.
typealias StatusHolder = ServiceState

val ServiceState.runningState: MutableLiveData<Boolean>
    get() = running

object ToastFactory {
    @JvmStatic
    fun make(kind: Int, context: Context, text: CharSequence): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
}

typealias NetworkKind = NetworkType
typealias NetworkRequestHolder = NetworkRequest2
/** OneTimeWorkRequest.Builder and its request under the names the Kotlin callers use. */
typealias OneTimeRequestBuilder = OneTimeWorkBuilder
typealias OneTimeRequest = OneTimeWorkInfo

/** A request's input data from a map (Data.Builder checks its size on build). */
fun WorkData(values: Map<String, Any?>): Data = Data.Builder().putAll(values).build()

object WorkDataValidator {
    /** Data.Builder.build has checked the size already: the data is returned as it is. */
    @JvmStatic
    fun validate(data: Data): Data = data
}

fun WorkScheduler.enqueue(info: WorkRequestInfo) = enqueue(info.request)

// 22: the import of a backup file.
/** Reads a backup file and stores its tickets and alarms. */
class BackupImporter(val context: Context) {
    fun importFrom(uri: Uri?, continuation: Continuation<Any?>): Any? = startBlock(continuation) {
        val config = ExportService().loadConfig(context, uri)
        if (config != null) {
            val database = AppDatabase.getInstance(context)
            config.tickets?.takeIf { it.isNotEmpty() }?.let { database.ticketDao().insertAll(it) }
            config.alarms?.takeIf { it.isNotEmpty() }?.let { database.alarmDao().insertAll(it) }
        }
        UnitValue.INSTANCE
    }
}

class ImportController(@JvmField val importer: BackupImporter)
