package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.work.impl.utils.CancelWorkRunnable
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.ExportConfig
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.models.Ticket
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.setting.SettingFragment
import cu.ticket.reminder.ui.user.UserFragment
import cu.ticket.reminder.workers.ActualizacionDatosWorker
import cu.ticket.reminder.workers.NotificationWorker
import cu.ticket.reminder.workers.TicketService
import java.net.URL
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

// The app's small steps and screens' pieces that the other files call: the workers' pre-checks, the websocket
// keep-alive's manager, the notification posting, the wait-room and ticket-alarm screens, CaseTask's bodies.

/** The check before a worker's step: the account is active and its ticket-service session refreshes (as the workers do). */
class NotificationConditionCheck(val worker: NotificationWorker, val user: User, val completion: Continuation<Any?>?, val mode: Int) : ScopeBlock() {
    override suspend fun run(scope: CoroutineScope): Any? =
        withContext(Dispatchers.IO) { user.status && TicketService.refreshSession(worker.applicationContext, user) }
}

/** The data-update worker's check: as NotificationConditionCheck, for the data-update worker. */
class DataSyncTask(val worker: ActualizacionDatosWorker, val user: User, val mode: Int) : ScopeBlock() {
    override suspend fun run(scope: CoroutineScope): Any? =
        withContext(Dispatchers.IO) { user.status && TicketService.refreshSession(worker.applicationContext, user) }
}

/** The retry attempts counted so far. */
class RetryCounter(@JvmField var count: Int = 0)

typealias RetrySource = Flow<Any?>

/** An error after which the request is tried again. */
open class RetryableException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** A websocket connection and its state. */
class WebSocketManager(private val client: OkHttpClient, private val url: String) {
    class ConnectionState(val isConnected: Boolean)

    private val state = MutableStateFlow(ConnectionState(false))
    val connectionState: StateFlow<ConnectionState> = state
    var webSocket: WebSocket? = null

    fun connect() {
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                state.value = ConnectionState(true)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                state.value = ConnectionState(false)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                state.value = ConnectionState(false)
            }
        })
    }
}

/** A notification built from a header (icon), meta data (group) and a style, posted on the app's channel. */
class Notifier private constructor(private val context: Context) {
    class Header {
        /** Until an item sets one: the alert icon (a notification without a small icon is refused). */
        var icon: Int = R.drawable.ic_alerta
    }

    class Meta {
        var group: String? = null
    }

    val header = Header()
    private val metaData = Meta()
    var style: Any? = null

    fun meta(block: Meta.() -> Unit) = metaData.block()

    fun show() {
        val builder = NotificationCompat.Builder(context, CHANNEL).setSmallIcon(header.icon).setGroup(metaData.group).setAutoCancel(true)
        when (val content = style) {
            is BigPictureContent -> builder.setContentTitle(content.title).setContentText(content.text)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(content.image))
            is BigTextContent -> builder.setContentTitle(content.title).setContentText(content.text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(content.text))
        }
        // A tap opens the main screen on the notifications tab (MainActivity's "fragment_to_open").
        builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java)
            .putExtra("fragment_to_open", "NotificationsFragment"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Ticket Static Service", NotificationManager.IMPORTANCE_HIGH))
        // Each post gets an id of its own (one past the last when posted within the same millisecond), so none replaces another.
        manager.notify(lastId.updateAndGet { maxOf(it + 1, System.currentTimeMillis().toInt()) }, builder.build())
    }

    companion object {
        const val CHANNEL = "Ticket Service"
        private val lastId = java.util.concurrent.atomic.AtomicInteger()

        @JvmStatic
        fun with(context: Context) = Notifier(context)
    }
}

class BigPictureContent {
    var image: Bitmap? = null
    var title: CharSequence? = null
    var text: CharSequence? = null
}

class BigTextContent {
    var title: CharSequence? = null
    var text: CharSequence? = null
}

/** The notification's image, read from its address; null when it cannot be read. */
fun loadNotificationImage(item: Notification): Bitmap? =
    try {
        URL(item.image).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

/** The account sync screen's model: the loading flag and the reads and writes of one sync over the app database. */
class SyncViewModel(private val database: AppDatabase) : ViewModel() {
    val loading = MutableLiveData(false)

    fun loadUserIds(): List<String> = database.userDao().getAll().map { it.email }

    fun findUser(id: String): User? = database.userDao().getAll().firstOrNull { it.email == id }

    fun loadRecords(id: String): List<*> = database.alarmDao().getAll().filter { it.email == id }

    fun storeUser(user: User, records: List<*>) = database.alarmDao().insertAll(records.filterIsInstance<Alarm>())

    fun finishSync() {
        loading.postValue(false)
    }
}

/** The ticket's alarm screen (ticketAlarmSetup): the alarm dialog. */
typealias TicketHost = AddAlarmDialog

class TicketHostBinding(val actionButton: View, val threshold: EditText)

/** The action button: kind 1 stores the alarm with the typed threshold and closes the screen. */
class TicketHostClickListener(val host: TicketHost, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val alarm = host.alarm ?: return
        alarm.umbral_min = host.binding.threshold.text.toString().toIntOrNull() ?: return
        val database = AppDatabase.getInstance(host.requireContext())
        host.requireActivity().lifecycleScope.launch(Dispatchers.IO) { database.alarmDao().insertAll(listOf(alarm)) }
        host.dismiss()
    }
}

/** Blocks the wait-room button while the dialog opens. */
class WaitRoomSession {
    var ready = true
}

/** The wait room of one account: the tickets dialog. */
typealias WaitRoomDialog = UsersDialogFragment

val TicketDao.database: RoomDatabase
    get() = db

/** The content of the inactive-account notification (kind 3): the account and its status message. */
class UserAction(val kind: Int, val user: User) {
    val title: String get() = user.email
    val text: String get() = user.statusMsg ?: "Cuenta inactiva"
}

/** A local notification with an icon and colour ([style]) and a content ([setContent]); [post] posts it. */
class LocalNotification(private val context: Context) {
    @JvmField
    val style = NotificationStyle()
    private var content: UserAction? = null

    fun setContent(action: UserAction): LocalNotification {
        content = action
        return this
    }

    fun post() {
        val action = content ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(Notifier.CHANNEL, "Ticket Static Service", NotificationManager.IMPORTANCE_HIGH))
        manager.notify(action.user.email.hashCode(), NotificationCompat.Builder(context, Notifier.CHANNEL).setSmallIcon(style.icon)
            .setColor(ContextCompat.getColor(context, style.color)).setContentTitle(action.title).setContentText(action.text).setAutoCancel(true).build())
    }
}

/** The notification's icon and colour. */
class NotificationStyle {
    @JvmField
    var icon = 0

    @JvmField
    var color = 0
}

/** Room's table observer: the query's result again each time one of the tables changes. */
object TableFlows {
    @JvmStatic
    fun createFlow(database: RoomDatabase, tables: Array<String>, query: Function1<Any?, Any?>): Flow<Any?> =
        CoroutinesRoom.createFlow(database, false, tables, Callable { query.invoke(DatabaseConnection(database.openHelper.writableDatabase)) })
}

/** The tickets read by email (SwitchCallback kind 16). */
typealias QueryCallable = SwitchCallback

/** Hands each tickets list to the wait-room dialog's list. */
class DialogCollector(val kind: Int, val dialog: WaitRoomDialog) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        dialog.adapter.submitList(value as List<Any>)
    }
}

// CaseTask.
typealias TaskScope = CoroutineScope

fun CoroutineScope.context(): CoroutineContext = coroutineContext

/** Room's transaction element of a coroutine context. */
class TransactionMarker : AbstractCoroutineContextElement(KEY) {
    companion object {
        @JvmField
        val KEY = object : CoroutineContext.Key<TransactionMarker> {}
    }
}

typealias SettingsBinding = ProfileBinding

typealias SerialTaskQueue = androidx.work.impl.utils.taskexecutor.SerialExecutor

val WorkTaskQueues.serialExecutor get() = serialTaskExecutor

fun OperationLauncher.launch(tracer: Any?, name: String, executor: Executor, task: Runnable) = launchOperation(tracer, name, executor) { task.run() }

/** Cancels the unique work of the periodic Supabase sync (kind 0). */
class CancelWorkTask(val scheduler: WorkScheduler, val kind: Int) : Runnable {
    override fun run() = CancelWorkRunnable.forName("supabase_periodic_sync", scheduler.manager, true).run()
}

/** Snackbar.make under the callers' name (the first argument is the unused context). */
object MessageBar {
    @JvmStatic
    fun make(context: Context?, view: View, text: CharSequence): Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
}

/** The settings' preference store. */
fun SettingFragment.preferencesRepository() = LicenseRepository()

// CaseTask 2: the app-session store (a session id generated when the stored one cannot be updated).
class SessionDetails

class SessionData(val sessionId: String)

class SessionSnapshot(val details: SessionDetails?, val session: SessionData?) {
    companion object {
        @JvmStatic
        fun copyOf(snapshot: SessionSnapshot, session: SessionData?, unused: Any?, unused2: Any?, mask: Int) = SessionSnapshot(snapshot.details, session)
    }
}

class SessionGenerator {
    fun generate(details: SessionDetails?) = SessionData(UUID.randomUUID().toString().replace("-", ""))
}

class SessionBackgroundStore(val backgroundContext: CoroutineContext, val dataStore: DataStore<SessionSnapshot>)

class SessionRepository(val dataStore: DataStore<SessionSnapshot>, val sessionGenerator: SessionGenerator, val store: SessionBackgroundStore) {
    var currentSession: SessionSnapshot? = null
    var sessionId: String? = null

    fun needsNewSession(snapshot: SessionSnapshot) = snapshot.session == null

    fun applySession(id: String, source: Any?) {
        sessionId = id
    }
}

/** Keeps the stored session as the current one. */
class SessionUpdateBlock(val repository: SessionRepository, val completion: Continuation<Any?>?, val kind: Int) : suspend (SessionSnapshot) -> SessionSnapshot {
    override suspend fun invoke(snapshot: SessionSnapshot): SessionSnapshot {
        repository.currentSession = snapshot
        return snapshot
    }
}

/** Writes the generated session to the store. */
class StoreSessionTask(val store: SessionBackgroundStore, val session: SessionData, val completion: Continuation<Any?>?) : ScopeBlock() {
    override suspend fun run(scope: CoroutineScope): Any? = store.dataStore.updateData { SessionSnapshot(it.details, session) }
}

// CaseTask 3: kotlinx SimpleActor (datastore): the pending count, the scope, the handler and the channel.
typealias ItemHandler = suspend (Any?) -> Any?
typealias ItemChannel = Channel<Any?>

class ChannelWorker(@JvmField val scope: CoroutineScope, @JvmField val handler: ItemHandler, @JvmField val channel: ItemChannel) {
    @JvmField
    val pending = ValueHolder(0)
}

object JobChecks {
    @JvmStatic
    fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

// CaseTask 4, 7 and else.
fun interface LockHandle {
    fun release()
}

/** A source of changes: collected on demand, read as a map of field name to value. */
interface ChangeTracker {
    suspend fun collectChanges()

    fun changes(): Map<String, Any?>
}

/** Runs a sync of the tracked changes and announces them on [events]. */
class SyncController(val tracker: ChangeTracker) {
    val events = MutableSharedFlow<Any?>()

    suspend fun runSync(scope: CoroutineScope) = tracker.collectChanges()
}

// CaseTask 6: the import of a backup file.
/** Writes an exported backup (ExportConfig as JSON) and reads one from a picked file. */
class ExportService {
    /** Writes the backup (ExportConfig as JSON) to the app's files; the import reads it back with loadConfig. */
    fun saveConfig(context: Context, config: ExportConfig): java.io.File =
        java.io.File(context.filesDir, "ticket_reminder_export.json").apply { writeText(Gson().toJson(config)) }

    fun loadConfig(context: Context, uri: Uri?): ExportConfig? {
        if (uri == null) return null
        return try {
            // A JSON file that is not a backup (no accounts list) is refused like an unreadable one.
            context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { Gson().fromJson(it, ExportConfig::class.java) }
                ?.takeIf { java.util.Objects.nonNull(it.users) }
        } catch (e: Exception) {
            null
        }
    }
}

val UserFragment.exportServiceLazy: Lazy<ExportService>
    get() = lazy { ExportService() }

/** CaseTask 0's transaction block, run without an argument. */
suspend operator fun SuspendBlock.invoke(): Any? =
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { continuation -> invoke(null, continuation) }

/** Where CaseTask 2's session came from. */
enum class SessionSource { FALLBACK }

/**
 * The import dialog of a backup file: the configuration read from it and the picker's result (CaseTask 6
 * sets them before showing the dialog); its switches pick tickets and alarms, its button imports
 * (LicenseSyncTask 3).
 */
class ImportDialog : DialogFragment() {
    var config: ExportConfig? = null
    var intent: Intent? = null

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_import, container, false)
        binding = ImportDialogBinding(view.findViewById<View>(R.id.firstSwitch) as View, view.findViewById<View>(R.id.secondSwitch) as View)
        (view.findViewById<View>(R.id.importButton) as View).setOnClickListener {
            CoroutineBuilders.launch(lifecycleScope, null, null, LicenseSyncTask(this, intent, null, 3), 3)
        }
        return view
    }

    @JvmField
    var binding: ImportDialogBinding? = null

    @JvmField
    val viewModel: Lazy<ImportViewModel> = lazy { ImportViewModel(requireActivity().application) }

    /** DialogFragment's dismissInternal(allowStateLoss, fromOnDismiss). */
    fun dismissInternal(allowStateLoss: Boolean, fromOnDismiss: Boolean) = if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
}

/** The import dialog's two switches. */
class ImportDialogBinding(@JvmField val firstSwitch: View, @JvmField val secondSwitch: View)

/** The import dialog's model: the application its work runs with. */
class ImportViewModel(@JvmField val application: android.app.Application) : ViewModel()
