package unnamed

import android.database.Cursor
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.ui.notifications.NotificationsFragment
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// NotificationsFragment's pieces (the notifications tab) and the notification detail's loader.

/** Reads of the notifications table (the rows the list shows, one row by id) and the hide of one row. */
object NotificationRows {
    @JvmStatic
    fun visible(database: RoomDatabase): List<Notification> =
        query(database, "SELECT * FROM notifications WHERE isHide = 0 ORDER BY date DESC")

    @JvmStatic
    fun byId(database: RoomDatabase, id: String?): Notification? =
        query(database, "SELECT * FROM notifications WHERE id = ? LIMIT 1", id).firstOrNull()

    @JvmStatic
    fun hide(database: RoomDatabase, id: String) {
        database.openHelper.writableDatabase.execSQL("UPDATE notifications SET isHide = 1 WHERE id = ?", arrayOf<Any?>(id))
        // Room's invalidation tracker misses raw writes: told here, so the list watching the table reloads.
        database.invalidationTracker.refreshVersionsAsync()
    }

    private fun query(database: RoomDatabase, sql: String, vararg arguments: Any?): List<Notification> =
        database.openHelper.writableDatabase.query(SimpleSQLiteQuery(sql, arguments)).use { cursor ->
            val rows = ArrayList<Notification>()
            while (cursor.moveToNext()) {
                rows.add(Notification(
                    cursor.text("id")!!, cursor.text("title")!!, cursor.text("content")!!, cursor.text("email"),
                    cursor.text("additionalData"), cursor.text("image"), cursor.text("lottieUrl"),
                    cursor.text("lottieBigImageUrl"), cursor.text("externalLink"), cursor.text("date")!!,
                    cursor.getInt(cursor.getColumnIndexOrThrow("isRead")) != 0,
                    cursor.getInt(cursor.getColumnIndexOrThrow("isHide")) != 0, cursor.text("type")!!
                ))
            }
            rows
        }

    private fun Cursor.text(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
}

/**
 * NotificationsFragment's launch blocks: 0 collects the visible notifications into the list; 1 does
 * nothing.
 */
class NotificationsCollector(val fragment: NotificationsFragment, val completion: Continuation<Any?>?, val kind: Int) : ScreenBlock() {
    override suspend fun body(): Any? {
        if (kind == 0) {
            val database = AppDatabase.getInstance(fragment.requireContext())
            RealtimeQueries.observeTables(database, arrayOf("notifications"), Callable<Any?> { NotificationRows.visible(database) })
                .collect { fragment.adapter?.submitList(it as List<Any>?) }
        }
        return Unit
    }
}

/** Swiping a notification to either side hides it (its row stays, marked isHide). */
class NotificationSwipeCallback(val fragment: NotificationsFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val notification = fragment.adapter?.currentList?.getOrNull(viewHolder.bindingAdapterPosition) as Notification? ?: return
        val database = AppDatabase.getInstance(fragment.requireContext())
        FragmentKt.lifecycleScope(fragment).launch(Dispatchers.IO) { NotificationRows.hide(database, notification.id) }
    }
}

/** The notification detail's blocks: 3 loads the notification named by the sheet's "id" argument. */
class FragmentTaskLambda(val fragment: NotificationDetailFragment, val completion: Continuation<Any?>?, val kind: Int) : ScreenBlock() {
    override suspend fun body(): Any? =
        NotificationRows.byId(AppDatabase.getInstance(fragment.requireContext()), fragment.requireArguments().getString("id"))
}
