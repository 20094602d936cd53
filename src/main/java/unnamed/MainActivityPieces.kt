package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.lifecycle.ViewModelProvider
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.ui.license.LicenseViewModel

/** MainActivity's name for the dispatcher of compiled lambdas (its default label shows the update prompt). */
typealias IndexedFunction = LambdaDispatcher

// MainActivity's own pieces that reach into it: its lazy initialisers, its connection to MainService
// and its launch blocks.

/**
 * MainActivity's lazy values by kind: 2 the notifications view model (the app query's state),
 * 3 the licence view model, 4 the messenger the service replies to (UiEventHandler mode 2).
 * Kinds 0 and 1 (sharedViewModel, profileViewModel) are never read.
 */
class MainActivityLazyInit(val activity: MainActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> ViewModelProvider(activity)[NotificationsViewModel::class.java]
        3 -> ViewModelProvider(activity)[LicenseViewModel::class.java]
        4 -> Messenger(UiEventHandler(activity, activity.handlerThread.looper, 2))
        else -> Failures.noWhenBranch()
    }
}

/** MainActivity's connection to MainService (kind 1): keeps the service's messenger and registers the reply messenger with it. */
class BoundServiceConnection(val kind: Int, val activity: MainActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        activity.serviceMessenger = Messenger(service)
        activity.serviceBound = true
        val message = Message.obtain(null, 5673567)
        message.replyTo = activity.replyMessenger.value as Messenger
        activity.serviceMessenger?.send(message)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.serviceMessenger = null
        activity.serviceBound = false
    }
}

/**
 * MainActivity's launch blocks (0: app enabled, 1: no stored session, 2 and 3: every start). Their
 * bodies are not in the first commit, so each completes at once with Unit.
 */
class MainLaunchBlock(val activity: MainActivity, val completion: kotlin.coroutines.Continuation<Any?>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}
