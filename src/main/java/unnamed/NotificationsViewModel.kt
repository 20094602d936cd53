package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The notifications view model. MainActivity observes state, the app query's result (the app's versions), for the update prompt. */
class NotificationsViewModel : ViewModel() {
    @JvmField
    val state = MutableLiveData<Event>()

    /** The notifications list's loading flag: the list screen shows its progress bar while it is true. */
    @JvmField
    val notifications = MutableLiveData(false)

    /** The settings' repository (the notification detail reads markAsRead from it). */
    val preferencesRepository = LazyValue(IndexedInitializer(12))

    /** The app query's connection (DispatchingSuspendLambda kind 4). */
    val connection = AppConnection()
}
