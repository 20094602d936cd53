/*
 * Drives the notifications tab of MainActivity through one sequence on the same three stored
 * items. SaveItemsTask stores them, and the activity opens on the tab through the fragment_to_open
 * extra. The test then checks the row order, the progress bar, opening a detail, a swipe, and the
 * two confirmed bulk actions. rows() reads isRead and isHide straight from SQLite, so each step is
 * checked against storage as well as the adapter, with waitFor covering the asynchronous writes.
 */
package cu.ticket.reminder.notifications

import cu.ticket.reminder.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.ui.notifications.NotificationsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.host.StartSettings
import unnamed.NotificationDetailFragment
import unnamed.NotificationSwipeCallback
import unnamed.NotificationViewHolder
import unnamed.NotificationsViewModel
import unnamed.SaveItemsTask

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest {

    /** id -> (isRead, isHide) of the stored rows. */
    private fun rows(): Map<String, Pair<Boolean, Boolean>> {
        val result = HashMap<String, Pair<Boolean, Boolean>>()
        // The query has no WHERE clause, so hidden rows come back along with the rest.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
            .query("SELECT id, isRead, isHide FROM notifications").use { c ->
                while (c.moveToNext()) result[c.getString(0)] = Pair(c.getInt(1) != 0, c.getInt(2) != 0)
            }
        return result
    }

    private fun confirm(fab: View) {
        // The click opens a confirmation dialog, and the positive button of the latest dialog
        // carries out the action.
        fab.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theTabListsTheStoredItemsOpensOneAsReadSwipesOneAwayAndTheBulkButtonsMarkAllReadAndDeleteAll() {
        val server = StartSettings.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            runBlocking {
                // SaveItemsTask.run is given the runBlocking scope, so the three items are stored
                // before the activity is built.
                SaveItemsTask(context, listOf(
                    Notification("n-1", "Bienvenido", "Ya puede seguir sus turnos.", date = "1704880800000", type = "NOTICIA"),
                    Notification("n-2", "Mantenimiento", "El servicio se detendrá.", date = "1704967200000", type = "ALERTA",
                        externalLink = "http://127.0.0.1/aviso"),
                    Notification("n-3", "Turno", "Su turno se acerca.", email = "ana@example.com", date = "1705000000000", type = "INFO")
                ), null).run(this)
            }
            StartSettings.bindMainService()
            val intent = Intent(context, MainActivity::class.java).putExtra("fragment_to_open", "NotificationsFragment")
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar) as NavHostFragment
            val fragment = navHost.childFragmentManager.fragments.single() as NotificationsFragment
            val list = fragment.binding!!.recyclerView as RecyclerView
            waitFor { fragment.adapter!!.itemCount == 3 }
            val holders = (0 until 3).map { list.findViewHolderForAdapterPosition(it) as NotificationViewHolder }
            // Rows are newest first by date: n-3 (INFO), then n-2 (ALERTA), then n-1 (NOTICIA).
            assertEquals(listOf("INFO", "ALERTA", "NOTICIA"), holders.map { it.binding.type.text.toString() })

            // The progress bar follows the loading flag
            val progress = fragment.binding!!.progress as View
            assertEquals(View.GONE, progress.visibility)
            (fragment.viewModelLazy.value as NotificationsViewModel).notifications.value = true
            // The bar is visible right after the flag is set to true, with no looper step in
            // between.
            assertEquals(View.VISIBLE, progress.visibility)

            // A row opens its detail, which marks it read
            holders[1].binding.container.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val detail = fragment.childFragmentManager.findFragmentByTag("notification_detail") as NotificationDetailFragment
            // Position 1 holds n-2, the row just clicked. The adapter's copy turns read once the
            // database write comes back.
            waitFor { (fragment.adapter!!.currentList[1] as Notification).isRead }
            assertEquals(Pair(true, false), rows().getValue("n-2"))
            assertEquals("Mantenimiento", detail.binding.titleText.text.toString())
            // n-2 is the only item with an externalLink, and its detail shows the action button.
            assertEquals(View.VISIBLE, detail.binding.actionButton.visibility)
            detail.dismiss()

            // A swipe hides a row
            val first = list.findViewHolderForAdapterPosition(0)!!
            // Calls the swipe callback directly instead of simulating a drag. Position 0 is n-3,
            // which then stays stored with isHide set.
            NotificationSwipeCallback(fragment).onSwiped(first, ItemTouchHelper.LEFT)
            waitFor { fragment.adapter!!.itemCount == 2 }
            assertEquals(Pair(false, true), rows().getValue("n-3"))

            // The bulk buttons, each confirmed: mark all read, then delete all
            confirm(fragment.binding!!.fabSecond as View)
            waitFor { rows().values.all { it.first } }
            // The second bulk action removes the rows from the table itself, as the zero count
            // below shows, rather than hiding them.
            confirm(fragment.binding!!.fabAdd as View)
            waitFor { fragment.adapter!!.itemCount == 0 }
            assertEquals(0, rows().size)
        } finally {
            server.stop()
        }
    }
}
