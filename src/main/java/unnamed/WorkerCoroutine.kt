/*
 * Shows a wait room dialog keyed by the user's email. Inside that dialog, it loads the user on the
 * IO dispatcher, passes an active user to the view model or warns otherwise, and then collects the
 * tickets table flow for that email into the dialog.
 */
package unnamed

import android.os.Bundle
import android.widget.Toast
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.user.UserFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

// Opens the wait room for the user and keeps the session blocked for two seconds.
suspend fun showWaitRoom(session: WaitRoomSession, user: User, fragment: UserFragment) {

    // If the coroutine is cancelled during the delay, ready is never set back to true.
    session.ready = false

    val email = user.email

    val bundle = Bundle()
    bundle.putString("id", email)

    val dialog = WaitRoomDialog()
    dialog.arguments = bundle
    dialog.show(fragment.childFragmentManager, "wait_room")

    delay(2000.milliseconds)

    session.ready = true

}

suspend fun CoroutineScope.loadWaitRoomUser(dialog: WaitRoomDialog) {

    dialog.user = async(Dispatchers.IO) { dialog.loadUser() }.await()

    val user = dialog.user

    // A null user and a user with status false both reach the else branch; for a null user only
    // the toast appears.
    if (user != null && user.status) {

        dialog.user?.let { dialog.userViewModel.setUser(it) }

    } else {

        dialog.user?.let {
            val context = dialog.requireContext()
            val builder = LocalNotification(context)
            val icon = builder.style
            icon.icon = 2131165455
            icon.color = 2131034188
            builder.setContent(UserAction(3, it))
            builder.post()
        }

        Toast.makeText(dialog.requireContext(), dialog.getString(2131886109), Toast.LENGTH_SHORT).show()

    }

    // Without a user, nothing is collected.
    val current = dialog.user ?: return

    val ticketsViewModel = dialog.ticketsViewModel

    val email = current.email

    TableFlows.createFlow(ticketsViewModel.database, arrayOf("tickets"), QueryCallable(email, 16, ticketsViewModel)).collect(DialogCollector(10, dialog))

}
