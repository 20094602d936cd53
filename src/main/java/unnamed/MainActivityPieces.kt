package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.lifecycle.ViewModelProvider
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.ui.license.LicenseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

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
    /** True while the service's messenger is held (MainLaunchBlock's requests wait for it). */
    val connected = MutableStateFlow(false)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        activity.serviceMessenger = Messenger(service)
        activity.serviceBound = true
        connected.value = true
        val message = Message.obtain(null, 5673567)
        message.replyTo = activity.replyMessenger.value as Messenger
        activity.serviceMessenger?.send(message)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.serviceMessenger = null
        activity.serviceBound = false
        connected.value = false
    }
}

/**
 * MainActivity's launch blocks, each for its launch condition: 0 (the app is enabled) asks MainService
 * to start its tasks (548674), 2 (every start) to sync the notifications (5541), each once onStart's bind has
 * handed over the service's messenger; 1 (no licence plan stored) fetches the developer licence
 * (CoroutineBranches 14); 3 does nothing.
 */
class MainLaunchBlock(val activity: MainActivity, val completion: kotlin.coroutines.Continuation<Any?>?, val kind: Int) : BranchBlock() {
    override suspend fun run(receiver: Any?): Any? {
        when (kind) {
            0 -> sendWhenBound(548674)
            1 -> {
                val viewModel = activity.licenseViewModel.value as LicenseViewModel
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(viewModel), null, null, CoroutineBranches(viewModel, activity, null, 14), 3)
            }
            2 -> sendWhenBound(5541)
        }
        return Unit
    }

    private suspend fun sendWhenBound(what: Int) {
        activity.serviceConnection.connected.first { it }
        MainActivity.sendServiceMessage(activity, what)
    }
}
