package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.apollographql.apollo3.api.ApolloResponse
import cu.ticket.reminder.connection.Setting
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

// The start's pieces that DispatchingSuspendLambda's branches name: the app query's result (kind 4),
// the About dialog's settings collector (kind 0) and the auto-sync schedule (kind 6).

/** One version of the app as the apps query returns it (an entry of the app's `updates`). */
class AppVersion(
    @JvmField val versionCode: Int,
    @JvmField val description: String?,
    @JvmField val enabled: Boolean,
    @JvmField val versionName: String?,
    @JvmField val changelog: String?,
    @JvmField val mandatory: Boolean,
    @JvmField val fileUrl: String?
) {
    companion object {
        @JvmStatic
        fun fromMap(map: Map<*, *>): AppVersion = AppVersion(
            (map["version_code"] as Number?)?.toInt() ?: 0,
            map["additional_info"] as String?,
            map["active"] as Boolean? ?: false,
            map["version_name"] as String?,
            map["changes"] as String?,
            map["mandatory"] as Boolean? ?: false,
            map["file_url"] as String?
        )
    }
}

/** The app query's result that MainActivity shows: the versions of the apps found. */
class Event(@JvmField val versions: List<AppVersion?>) {
    companion object {
        /** The apps of the response (JSON maps), their `updates` in order. */
        @JvmStatic
        fun fromResponse(response: ApolloResponse<GraphqlQuery.Data>): Event {
            val versions = ArrayList<AppVersion?>()
            for (app in response.data?.apps.orEmpty()) {
                for (update in (app as Map<*, *>?)?.get("updates") as List<*>? ?: emptyList<Any?>()) {
                    versions.add((update as Map<*, *>?)?.let { AppVersion.fromMap(it) })
                }
            }
            return Event(versions)
        }
    }
}

/** The view model that runs the app query (kind 4) and holds its result in `state`. */
typealias SettingsSyncer = NotificationsViewModel

/** A lazily made value, read through `value`. */
typealias LazyHolder = Lazy<Any?>

/** The view model's connection for the app query: the one-entry query of the published app, made on first use (it shares the Graphql client). */
class AppConnection {
    @JvmField
    val settingLazy: LazyHolder = LazyValue { Setting(ContextHolder.instance!!.appContext!!) }
}

/**
 * The collectors of the branches' flows. Kind 0: the About dialog's settings (the values are taken
 * and nothing is done with them). Kind 5: each app query response
 * becomes the view model's state.
 */
class FlowCollectorLambda(val kind: Int, val owner: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {}
            // Kind 6: the settings watcher's values, taken and left unused likewise.
            6 -> {}
            5 -> (owner as SettingsSyncer).state.postValue(Event.fromResponse(value as ApolloResponse<GraphqlQuery.Data>))
            // Kind 9: the accounts tab's users list goes to the adapter.
            9 -> (owner as cu.ticket.reminder.ui.user.UserFragment).adapter?.submitList(value as List<Any>?)
            else -> Failures.noWhenBranch()
        }
    }
}

/** Collects a flow from a state machine: returns COROUTINE_SUSPENDED until it completes, then resumes continuation. */
fun Flow<*>.collect(collector: FlowCollector<Any?>, continuation: Continuation<Any?>): Any? =
    (suspend { this.collect(collector) }).startCoroutineUninterceptedOrReturn(continuation)

/** The error handler of the app query's flow (kind 3): the failure is printed and the flow ends. */
class FlowErrorLambda(val kind: Int, val completion: Continuation<Any?>?, val arity: Int) {
    fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}

/** kotlinx `catch`: the flow, with its failures handed to the handler. */
class CatchingFlow(flow: Flow<*>, handler: FlowErrorLambda, mask: Int) : Flow<Any?> by flow.catch({ handler.invoke(it) })

/** A stored Long preference's key (DataStore longPreferencesKey). */
class PreferenceKey(val name: String) {
    val key: Preferences.Key<Long> = longPreferencesKey(name)
}

/** The stored value of key in the preferences flow, or defaultValue when it is unset. */
class PreferenceValueFlow(data: Flow<Preferences>, key: PreferenceKey, defaultValue: Long) :
    Flow<Any?> by data.map({ it[key.key] ?: defaultValue })

/** The first value of a flow, run by runBlocking. */
typealias FlowFirstLambda = FirstValueBlock
typealias FlowValueLambda = FirstValueBlock

/** The cloud auto-sync: periodic work every intervalHours hours, one schedule at a time. */
object SyncScheduler {
    @JvmStatic
    fun schedulePeriodicSync(context: Context, intervalHours: Long) {
        val request = PeriodicWorkRequest.Builder(CloudSyncWorker::class.java, intervalHours, TimeUnit.HOURS).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("supabase_periodic_sync", ExistingPeriodicWorkPolicy.UPDATE, request)
    }
}

/** The auto-sync's work: the signed-in user's cloud backup (ReminderSyncHelper.backupToRemote). */
class CloudSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        ReminderSyncHelper.backupToRemote(ReminderSyncHelper(SupabaseRepository(), LicenseRepository(), ModelMapper, 0), applicationContext)
        return Result.success()
    }
}

/** The update prompt's "update now" button (kind 1): opens the version's file; a mandatory update keeps the dialog open. */
class UpdateClickHandler(val version: AppVersion, val dialog: AlertDialog, val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.fileUrl)))
        if (!version.mandatory) dialog.dismiss()
    }
}
