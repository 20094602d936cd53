package unnamed

import cu.ticket.reminder.database.AppDatabase
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import com.airbnb.lottie.LottieListener
import com.squareup.picasso.Picasso
import cu.ticket.reminder.R
import cu.ticket.reminder.models.AppSettings
import cu.ticket.reminder.models.Notification
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

// The pieces that DispatchingSuspendLambda's kinds 1-3, 5, 7, 9, 12-15, 21 and 22 name, onto kotlinx
// coroutines/flows, Room, Picasso and Lottie.

/** kotlinx Deferred, awaited from a state machine (kinds 1, 7 and 12). */
typealias PendingValue = Deferred<Any?>
typealias DeferredTask = Deferred<Any?>

/** Awaits the value from a state machine: the value, or COROUTINE_SUSPENDED until it is ready. */
fun Deferred<*>.await(continuation: Continuation<Any?>): Any? =
    (suspend { this.await() }).startCoroutineUninterceptedOrReturn(continuation)

/** Kind 1's await: the mode argument changes nothing in kotlinx's await. */
fun Deferred<*>.await(mode: Int, continuation: Continuation<Any?>): Any? = await(continuation)

/** kotlinx Flow as kinds 2 and 13 to 15 name it. */
typealias CollectableFlow = Flow<Any?>
typealias FlowSource = Flow<Any?>

/** The collector that drops every value (kotlinx's own is internal). */
object NoOpCollector {
    @JvmField
    val INSTANCE: FlowCollector<Any?> = FlowCollector { }
}

/** kotlinx first and firstOrNull from a state machine: the value, or COROUTINE_SUSPENDED. */
object FlowOperators {
    @JvmStatic
    fun first(flow: Flow<*>, continuation: Continuation<Any?>): Any? =
        (suspend { flow.first() }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun firstOrNull(flow: Flow<*>, continuation: Continuation<Any?>): Any? =
        (suspend { flow.firstOrNull() }).startCoroutineUninterceptedOrReturn(continuation)
}

/** A stored list as kind 3 reads it. */
interface ItemsHolder {
    fun items(): List<Any?>
}

/** The list kind 3 gives when nothing is stored. */
object EmptyItems {
    @JvmField
    val INSTANCE: List<Any?> = emptyList()
}

/** A DataStore-backed list (kind 3). */
class ListRepository(@JvmField val store: DataStore<ItemsHolder?>)

/** The stored values of a list store. */
fun DataStore<ItemsHolder?>.data(): Flow<ItemsHolder?> = data

/** A suspend block run from a state machine (kinds 5 and 21): its value, or COROUTINE_SUSPENDED. */
class BackgroundJob(val block: suspend () -> Any?) {
    fun run(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation)

    fun execute(continuation: Continuation<Any?>): Any? = run(continuation)
}

/** Kind 5's receiver: the task it runs. */
class TaskWrapper(@JvmField val task: BackgroundJob)

/** Kind 9's receiver: collects the settings into FlowCollectorLambda 6. */
class SettingsWatcher {
    val preferencesRepository = LazyValue(IndexedInitializer(12))
}

/** The notification detail's view model (kind 7): the notifications view model. */
typealias NotificationViewModel = NotificationsViewModel

/** Views of layout fragment_notification_detail. */
class NotificationDetailBinding(val root: View) {
    val toolbar: View = root.findViewById<View>(R.id.toolbar)!!
    val clickArea: View = root.findViewById<View>(R.id.clickArea)!!
    val titleText: TextView = root.findViewById<TextView>(R.id.titleText)!!
    val typeChip: View = root.findViewById<View>(R.id.typeChip)!!
    val dateText: TextView = root.findViewById<TextView>(R.id.dateText)!!
    val contentText: TextView = root.findViewById<TextView>(R.id.contentText)!!
    val imageContainer: View = root.findViewById<View>(R.id.imageContainer)!!
    val bigLottieView: View = root.findViewById<View>(R.id.bigLottieView)!!
    val imageView: ImageView = root.findViewById<ImageView>(R.id.imageView)!!
    val lottieView: View = root.findViewById<View>(R.id.lottieView)!!
    val actionButton: View = root.findViewById<View>(R.id.actionButton)!!
}

/** The notification detail (kind 7 fills its views). */
class NotificationDetailFragment : BaseDialogFragment() {
    val viewModel: Lazy<Any?> = lazy { ViewModelProvider(requireActivity())[NotificationViewModel::class.java] }

    /** The notification DAO, as SuspendBlock kind 3 reads the notification of the "id" argument through it. */
    @JvmField
    val firstViewModel: Lazy<Any?> = lazy { AppDatabase.getInstance(requireContext()).notificationDao() }
    lateinit var binding: NotificationDetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = NotificationDetailBinding(inflater.inflate(R.layout.fragment_notification_detail, container, false))
        return binding.root
    }

    /** Fills the sheet with the notification of the "id" argument and marks it read (DispatchingSuspendLambda 7). */
    override fun onViewCreated(view: View) {
        CoroutineBuilders.launch(LifecycleScopes.lifecycleScope(this), null, null, DispatchingSuspendLambda(this, null, 7), 3)
    }
}

/** The notification's fields as the state machine reads them (Java getters). */
fun Notification.isRead(): Boolean = isRead
fun Notification.getTitle(): String = title
fun Notification.getContent(): String = content
fun Notification.getType(): String = type
fun Notification.getDate(): String = date
fun Notification.getImage(): String? = image
fun Notification.getLottieUrl(): String? = lottieUrl
fun Notification.getLottieBigImageUrl(): String? = lottieBigImageUrl
fun Notification.getExternalLink(): String? = externalLink
fun AppSettings.getMarkAsRead(): Boolean = markAsRead

/** The notification's date as shown: ISO date-time to day/month/year hour:minute; other text as it is. */
object DateFormats {
    @JvmStatic
    fun formatDate(date: String): String = try {
        SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date)!!)
    } catch (_: Exception) {
        date
    }
}

/** Picasso, as kind 7 names it. */
typealias ImageLoader = Picasso

/** A Lottie animation that fails to load: the failure is printed and the screen goes on. */
class AnimationFailureHandler(val kind: Int) : LottieListener<Throwable> {
    override fun onResult(result: Throwable?) {
        result?.printStackTrace()
    }
}

/** The users list's view model (kind 22): the users table of the app database. */
class UserViewModel(@JvmField val userDao: UserDao) : ViewModel() {
    val client: RoomDatabase
        get() = userDao.db
}

/** One read of the users table (UserQueryCallable's query of that type) for the table observer. */
class UserQueryLambda(val viewModel: UserViewModel, val queryType: Int) : Callable<Any?> {
    override fun call(): Any? =
        UserQueryCallable(viewModel.userDao, queryType).call(DatabaseConnection(viewModel.client.openHelper.writableDatabase))
}

/** Room's table observer: the query's result again each time one of the tables changes. */
object RealtimeQueries {
    @JvmStatic
    fun observeTables(database: RoomDatabase, tables: Array<String>, query: Callable<Any?>): Flow<Any?> =
        CoroutinesRoom.createFlow(database, false, tables, query)
}
