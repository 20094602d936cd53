package unnamed

import android.content.Context
import android.os.PowerManager
import android.view.View
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.license.LicenseViewModel
import cu.ticket.reminder.ui.setting.SettingFragment
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The app's pieces that CoroutineBranches' app cases (0, 1, 2, 14, 21, 24-27, 29) call: the blocks
// they launch, the sign-in/sign-up calls on supabase-kt, and the settings, licence and notification
// members under the names the state machine uses.

/** The notification detail's mark-read task (DispatchingSuspendLambda kind 7) is case 21. */
typealias ViewModelTaskLambda = CoroutineBranches

/** A compiled suspend block with one body: invoke(receiver, continuation) runs it. */
abstract class BranchBlock : Function2<Any?, Any?, Any?> {
    abstract suspend fun run(receiver: Any?): Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, continuation: Any?): Any? =
        (suspend { run(receiver) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

// ---- Case 0: the account picker's click guard ----

/** Ignores clicks while not ready (case 0 re-arms it 2 s after a choice). */
class DebouncedAction {
    @JvmField
    var ready = true
}

/** The account chosen in the picker: its listener is the alarms screen's. */
class AccountSelection(@JvmField val listener: AccountSelectionListener?)

class AccountSelectionListener(@JvmField val fragment: Any?)

/**
 * The alarms screen's account button. fragment_dashboard has none (this version of the screen has no
 * account picker, so case 0 is never launched): asking for it fails.
 */
val ButtonState?.accountButton: com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    get() = throw IllegalStateException("fragment_dashboard has no account button")

// ---- Cases 1 and 2: the licence validator ----

/**
 * The validator's answers, run on the main thread: kinds 1 and 3 hand the response map to the
 * listener, kinds 2 and 4 the failure of the payment (2) or licence (4) check.
 */
class MainThreadTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    completion: Continuation<Any?>?,
    private val kind: Int
) : BranchBlock() {
    override suspend fun run(receiver: Any?): Any? {
        when (kind) {
            1, 3 -> (second as LicenseListener).onPurchaseResponse(first as Map<*, *>)
            else -> {
                val failure = third as Exception
                val code = if (kind == 2) "PURCHASE_ERROR" else "VERIFY_ERROR"
                (first as LicenseListener).onPurchaseError(LicenseError(code, failure.message ?: code, failure))
            }
        }
        return UnitValue.INSTANCE
    }
}

// ---- Case 14: the developer licence ----

/**
 * Kind 7: the developer licence of this device, fetched from the licence server (first = the view
 * model, second = the context). Kind 1: DataStore's dropWhile predicate, true for data no newer
 * than the state the flow started from (first).
 */
class ValueLambda : BranchBlock {
    private val first: Any?
    private val second: Any?
    private val kind: Int

    constructor(first: Any?, completion: Continuation<Any?>?, kind: Int) {
        this.first = first
        this.second = null
        this.kind = kind
    }

    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) {
        this.first = first
        this.second = second
        this.kind = kind
    }

    override suspend fun run(receiver: Any?): Any? =
        if (kind == 7) {
            (first as LicenseViewModel).client.fetchDevLicence(second as Context)
        } else {
            receiver is DataState && receiver.version <= (first as DataStoreState).version
        }
}

/** The last date the servers answered with (stored from their Date headers). */
object DateUtils {
    @JvmStatic
    fun today(): String = LicenseRepository().getLastServerDate()
}

object DateParser {
    @JvmStatic
    fun toMillis(date: String): Long = TicketTextFormatter.parseDateToMillis(date)
}

/** The licence view model's preference repository. */
val LicenseViewModel.repository: LicenseRepository
    get() = settings

// ---- Case 21: marking a notification read ----

/** The notification's read flag. */
var Notification.read: Boolean
    get() = isRead
    set(value) {
        isRead = value
    }

private fun database(): AppDatabase = AppDatabase.getInstance(ContextHolder.instance!!.appContext!!)

/**
 * (notification, view model): the account the notification belongs to, or null.
 * (view model, notification): stores the notification's read flag.
 */
class NotificationTask(private val first: Any?, private val second: Any?, completion: Continuation<Any?>?) : BranchBlock() {
    override suspend fun run(receiver: Any?): Any? {
        if (first is Notification) {
            return database().userDao().getAll().firstOrNull { it.email == first.email }
        }
        val notification = second as Notification
        database().openHelper.writableDatabase.execSQL(
            "UPDATE notifications set isRead=? where id=?", arrayOf<Any?>(if (notification.read) 1 else 0, notification.id)
        )
        // Room's invalidation tracker misses raw writes: told here, so the lists watching the table reload.
        database().invalidationTracker.refreshVersionsAsync()
        return UnitValue.INSTANCE
    }
}

/** Kind 1: marks the account's notifications with these ids read. */
class UserUpdateTask(
    private val viewModel: NotificationsViewModel,
    private val user: User,
    private val ids: List<Any?>,
    completion: Continuation<Any?>?,
    private val kind: Int
) : BranchBlock() {
    override suspend fun run(receiver: Any?): Any? {
        val placeholders = ids.joinToString(",") { "?" }
        database().openHelper.writableDatabase.execSQL(
            "UPDATE notifications set isRead=1 where email=? and id in ($placeholders)", arrayOf<Any?>(user.email, *ids.toTypedArray())
        )
        return UnitValue.INSTANCE
    }
}

// ---- Cases 24 and 25: settings ----

/** The settings row that case 24 disables while the account refreshes. */
class SettingsRowBinding(@JvmField val root: View)

/** Case 24's refresh: the signed-in user read again from Supabase and stored in the session. */
class SuspendTaskLambda2(private val fragment: SettingFragment, completion: Continuation<Any?>?, private val kind: Int) : BranchBlock() {
    override suspend fun run(receiver: Any?): Any? = SupabaseService.auth().retrieveUserForCurrentSession(updateSession = true)
}

val SettingFragment.binding: ChipBinding
    get() = chipBinding!!

val SettingFragment.powerManagerLazy: Lazy<Any?>
    get() = lazyOf(requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager)

val SettingFragment.appPackageName: String
    get() = packageName ?: requireContext().packageName

fun SettingFragment.Companion.updateAccountState(fragment: SettingFragment, hasProfile: Boolean, email: String?) =
    updateProfile(fragment, hasProfile, email)

// ---- Cases 5, 26, 27, 29: Supabase auth ----

/** The sign-up sheet is the sign-in dialog's family (email and password, loading, error). */
typealias RegisterSheet = LoginDialogFragment

typealias AuthService = Auth
typealias AuthImpl = Auth
typealias AuthSessionSource = SessionSource
typealias UserSession = io.github.jan.supabase.auth.user.UserSession
typealias UserInfo = io.github.jan.supabase.auth.user.UserInfo

object EmailProvider {
    val INSTANCE: Email
        get() = Email
}

/** The email provider's config block: sets the email and password. */
class SignUpConfig(private val email: String, private val password: String, private val kind: Int) : Function1<Email.Config, Unit> {
    override fun invoke(config: Email.Config) {
        config.email = email
        config.password = password
    }
}

/** Auth.signUpWith(provider) { config } from a state machine; mask marks the defaulted redirect URL. */
fun Auth.Companion.signUpWith(auth: Auth, provider: Email, config: Function1<Email.Config, Unit>, continuation: Continuation<Any?>, mask: Int): Any? =
    (suspend { auth.signUpWith(provider) { config.invoke(this) } }).startCoroutineUninterceptedOrReturn(continuation)

/** Auth.importSession(session, source = source) from a state machine. */
fun Auth.Companion.importSession(auth: Auth, session: UserSession?, source: SessionSource, continuation: Continuation<Any?>): Any? =
    (suspend { auth.importSession(session!!, source = source) }).startCoroutineUninterceptedOrReturn(continuation)

/** The source a session import names. */
fun SessionUpdate(source: SessionSource): SessionSource = source

object DefaultSessionEvent {
    val INSTANCE: SessionSource
        get() = SessionSource.Unknown
}

/** session.copy(user = user); the four nulls and the mask stand for the defaulted arguments. */
fun io.github.jan.supabase.auth.user.UserSession.Companion.copyWith(session: UserSession, a: Any?, b: Any?, c: Any?, d: Any?, user: UserInfo?, mask: Int): UserSession =
    session.copy(user = user)

/** Signs in with email and password on this client, from a state machine. */
fun SupabaseClient.signIn(email: String, password: String, continuation: Continuation<Any?>): Any? =
    (suspend {
        auth.signInWith(Email) {
            this.email = email
            this.password = password
        }
    }).startCoroutineUninterceptedOrReturn(continuation)
