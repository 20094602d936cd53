package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.os.Messenger
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import cu.ticket.reminder.services.MainService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

// MainService's pieces: its lazy values, its work observer, its receiver, its notification builder
// and the running flag the task blocks share.

/** The checks and factories of kotlinx that callers reach under this name. */
object RequiredFieldChecks {
    @JvmStatic
    fun newJob(): CompletableJob = Job()

    /** A required field of a GraphQL response object is absent (Apollo's missingField). */
    @JvmStatic
    fun missingField(reader: com.apollographql.apollo3.api.json.JsonReader, name: String): Nothing =
        throw IllegalStateException("Field '$name' is missing at path ${reader.getPath()}")

    /** kotlinx-coroutines' handleCoroutineException: the context's handler, else the thread's. */
    @JvmStatic
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) =
        kotlinx.coroutines.handleCoroutineException(context, exception)
}

/** MainService's lazy values by kind: 0 its WorkManager. */
class ServiceLazyInit(val service: MainService, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> WorkScheduler.getInstance(service)
        else -> Failures.noWhenBranch()
    }
}

/** The flag telling whether the service's tasks run (false until started, false again when their work ends). */
open class ServiceState {
    @JvmField
    val running = MutableLiveData(false)
}

/** The one ServiceState of the app (ServiceFactory kind 14). */
class SharedStore : ServiceState() {
    companion object {
        @JvmField
        var instance: SharedStore? = null
    }
}

/** Follows the service's latest work: once it has finished, the tasks are no longer running. */
class ServiceCallback(val service: MainService) : Observer<WorkInfo?> {
    override fun onChanged(value: WorkInfo?) {
        if (value != null && value.state.isFinished) {
            (service.lazyJson.value as ServiceState).running.postValue(false)
        }
    }
}

/**
 * The service's receiver (kind 4) for "TicketReminderNotifyServiceAction": it passes the broadcast's
 * message code ("what") on to the screens registered with the service (MainService.tasks).
 */
class ServiceReceiver(val kind: Int, val service: MainService) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        for (task in ArrayList(MainService.tasks)) {
            val message = Message.obtain(null, intent?.getIntExtra("what", 0) ?: 0)
            message.data = intent?.extras
            (task as Messenger).send(message)
        }
    }
}

/**
 * NotificationCompat.Builder with its fields under the names of the inlined builder calls; the
 * notification's icon, ticker and flags set on `notification` go into the build.
 */
class Wrapper(context: Context, channelId: String) : NotificationCompat.Builder(context, channelId) {
    @get:JvmName("notificationFields")
    val notification = android.app.Notification()

    @get:JvmName("priorityField")
    @set:JvmName("priorityField")
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
        set(value) {
            field = value
            setPriority(value)
        }

    var category: String? = null
        set(value) {
            field = value
            setCategory(value)
        }

    var contentTitle: CharSequence? = null
        set(value) {
            field = value
            setContentTitle(value)
        }

    var contentText: CharSequence? = null
        set(value) {
            field = value
            setContentText(value)
        }

    /** Sets or clears a flag of the notification. */
    fun setFlag(mask: Int, value: Boolean) {
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    override fun build(): android.app.Notification {
        setSmallIcon(notification.icon)
        setTicker(notification.tickerText)
        setOngoing(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        setOnlyAlertOnce(notification.flags and android.app.Notification.FLAG_ONLY_ALERT_ONCE != 0)
        return super.build()
    }

    companion object {
        /** Cuts a text to the 5120 characters a notification keeps. */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
    }
}

/** The task of one alarm (a screen's message 657456758): runs TaskWorker once for the account email and the alarm's waiting room. */
class ServiceMessageBlock(val service: MainService, val email: String?, val alarmId: Int, val completion: kotlin.coroutines.Continuation<Any?>?) : ScreenBlock() {
    override suspend fun body(): Any? {
        val request = androidx.work.OneTimeWorkRequest.Builder(cu.ticket.reminder.workers.TaskWorker::class.java)
            .setInputData(androidx.work.Data.Builder().putString("userId", email).putInt("alarmId", alarmId).build())
            .build()
        androidx.work.WorkManager.getInstance(service).enqueue(request)
        return Unit
    }
}
