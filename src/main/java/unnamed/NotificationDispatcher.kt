/*
 * Posts one notification per item through a single notifier built from the context. An item with
 * an email sets the header icon and the group; an item with an image gets a big-picture style with
 * the image loaded on the IO dispatcher, and other items get a big-text style. The notifier is
 * reused, so an icon and group set for one item stay in place for later items that have no email.
 */
package unnamed

import android.content.Context
import android.text.Html
import cu.ticket.reminder.models.Notification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class NotificationDispatcher(
    private val context: Context,
    private val items: List<Notification>
) {
    suspend fun dispatch(scope: CoroutineScope) {
        val notifier = Notifier.with(context)
        for (item in items) {
            if (item.email != null) {
                // Any type other than the three listed gets the last icon.
                notifier.header.icon = when (item.type) {
                    "TICKET" -> 2131165421
                    "ALERTA" -> 2131165352
                    "INFO" -> 2131165616
                    else -> 2131165615
                }
                notifier.meta { group = item.email }
            }
            if (item.image != null) {
                // Awaited before the next item, so items are loaded and shown one after another,
                // in list order.
                val bitmap = scope.async(Dispatchers.IO) { loadNotificationImage(item) }.await()
                notifier.style = BigPictureContent().apply {
                    image = bitmap
                    // The title and content are parsed as HTML in compact mode, in both styles.
                    title = Html.fromHtml(item.title, Html.FROM_HTML_MODE_COMPACT)
                    text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
                }
            } else {
                notifier.style = BigTextContent().apply {
                    title = Html.fromHtml(item.title, Html.FROM_HTML_MODE_COMPACT)
                    text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
                }
            }
            notifier.show()
        }
    }
}
