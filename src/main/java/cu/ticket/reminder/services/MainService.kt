/*
 * Runs as a bound foreground service. onCreate starts a background HandlerThread whose looper
 * serves the Messenger given to binding clients, and registers a receiver for one broadcast
 * action. onStartCommand posts an ongoing notification on its own channel and asks to be restarted
 * after a kill. onDestroy cancels job and scope, clears notifications, detaches serviceCallback
 * from the WorkManager info for workId, unregisters the receiver and stops the thread. Each
 * teardown step sits in its own try, so a failure in one does not skip the rest.
 */
package cu.ticket.reminder.services

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.HandlerThread
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import cu.ticket.reminder.R
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.NoSuchElementException
import java.util.UUID
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import unnamed.Cancellation
import unnamed.IoHolder
import unnamed.LazyValue
import unnamed.Logs
import unnamed.RequiredFieldChecks
import unnamed.ScopeFactory
import unnamed.ServiceCallback
import unnamed.ServiceFactory
import unnamed.ServiceLazyInit
import unnamed.ServiceReceiver
import unnamed.UiEventHandler
import unnamed.Wrapper
import unnamed.WorkManagerProvider

class MainService : Service() {
    /**
     * Created in onCreate and returned by onBind, so a bind made while it is null gets a null
     * binder.
     */
    var messenger: Messenger? = null
    /**
     * Id of the work whose info serviceCallback observes; onDestroy detaches the observer only
     * when this is non-null.
     */
    @JvmField var workId: UUID? = null
    var receiver: ServiceReceiver? = null
    val job = RequiredFieldChecks.newJob()
    /**
     * scope combines IoHolder.dispatcher with job; onDestroy cancels job first and then scope.
     */
    val scope = Cancellation.scopeOf(ScopeFactory.combine(IoHolder.dispatcher, job))
    /**
     * Looked up on first use, so the cancelAll in onDestroy may be the first call to reach the
     * system service.
     */
    val lazyNotificationManager = LazyValue<NotificationManager> {
        getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
    }
    /**
     * Started in onCreate and ended in onDestroy; messages from bound clients run on its looper,
     * off the main thread.
     */
    val handlerThread = HandlerThread("MainServiceHandle")
    val lazyStore = LazyValue(ServiceLazyInit(this, 0))
    @JvmField val lazyJson = LazyValue(ServiceFactory(14))
    /**
     * onDestroy removes this exact instance from the work-info observers, so the field must not be
     * replaced.
     */
    @JvmField val serviceCallback = ServiceCallback(this)

    // The same members under the names SuspendTaskLambda's task block (case 21) reads.
    val workObserver get() = serviceCallback
    val statusRepository get() = lazyJson
    val workManager get() = lazyStore
    var currentWorkId: UUID?
        get() = workId
        set(value) {
            workId = value
        }

    override fun onBind(intent: Intent): IBinder? = messenger?.binder

    override fun onCreate() {
        handlerThread.start()
        // The Messenger delivers each Message a client sends through the binder to this handler on
        // handlerThread's looper; the thread is started first because an unstarted HandlerThread
        // has no looper.
        messenger = Messenger(UiEventHandler(this, handlerThread.looper, 3))
        receiver = ServiceReceiver(4, this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("TicketReminderNotifyServiceAction")
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED stops other apps from sending this action, while older versions
        // register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
    }

    override fun onDestroy() {
        try {
            job.cancel(null)
            Cancellation.cancel(scope, null)
            // Removes every notification this app has shown, not only the foreground one.
            lazyNotificationManager.value.cancelAll()
        } catch (error: Exception) {
            // Network failures and NoSuchElementException are dropped silently; any other
            // exception goes to Crashlytics and teardown continues with the next block.
            when (error) {
                is SocketTimeoutException,
                is SSLHandshakeException,
                is SocketException,
                is SSLException,
                is UnknownHostException,
                is NoSuchElementException -> null

                else -> {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        }
        val workManager = WorkManagerProvider.getInstance(applicationContext)
        try {
            workId?.let { id ->
                workManager.workInfoById(id).removeObserver(serviceCallback)
            }
        } catch (error: Exception) {
            when (error) {
                is SocketTimeoutException,
                is SSLHandshakeException,
                is SocketException,
                is SSLException,
                is UnknownHostException,
                is NoSuchElementException -> null

                else -> {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which falls to the else branch and is reported.
            receiver?.also {
                unregisterReceiver(it)
            }
        } catch (error: Exception) {
            when (error) {
                is SocketTimeoutException,
                is SSLHandshakeException,
                is SocketException,
                is SSLException,
                is UnknownHostException,
                is NoSuchElementException -> null

                else -> {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        }
        // quitSafely lets messages that are already due run and then stops the looper; delayed
        // messages are dropped.
        handlerThread.quitSafely()
        messenger = null
        Logs.tree.log(Log.DEBUG, "onDestroyService Called")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val context = this
        val contentTitle = getString(R.string.notification_detail_title)
        val contentText = getString(R.string.notification_detail_message)
        val id = "Ticket Service"
        // NotificationChannel needs API 26; creating a channel whose id already exists does not
        // duplicate it, so this can run on every start.
        val notificationChannel = NotificationChannel(
            id,
            "Ticket Static Service",
            NotificationManager.IMPORTANCE_HIGH
        )
        // VISIBILITY_SECRET hides the notification on a secure lock screen.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            notificationChannel
        )
        // Ongoing, alert-once notification that keeps the service in the foreground
        val builder: Wrapper = Wrapper(context, id)
        // Flag 2 is Notification.FLAG_ONGOING_EVENT and flag 8 below is FLAG_ONLY_ALERT_ONCE.
        builder.setFlag(2, true)
        val notification: Notification = builder.notification
        notification.icon = R.mipmap.reminder_icon_round
        // -1 is PRIORITY_LOW, which applies before API 26; on newer versions the channel's
        // IMPORTANCE_HIGH governs.
        builder.priority = -0x1
        builder.category = "service"
        builder.contentTitle = Wrapper.limitLength(contentTitle)
        builder.contentText = Wrapper.limitLength(contentText)
        builder.setFlag(8, true)
        notification.tickerText = Wrapper.limitLength(contentText)
        // The id must be non-zero; every start reuses it, so repeated starts update one
        // notification instead of adding more.
        startForeground(544445545, builder.build())
        // START_STICKY makes the system recreate the service after a kill and call this again,
        // possibly with a null intent, which this method never reads.
        return START_STICKY
    }

    companion object {
        /**
         * Shared by all instances and kept for as long as the process lives.
         */
        @JvmField
        val tasks: ArrayList<Any> = ArrayList()
    }
}
