/*
 * Exercises the dashboard's alarm list in MainActivity. A stored alarm appears, its switch stores
 * it disabled, and the add button moves to the user tab. A rebound row drops the previous alarm's
 * date. The reminder-time picker stores the time and schedules a work and a repeating alarm, and
 * the row menu edits the threshold and deletes after confirmation. Alarms are written and read
 * through the DAO off the main thread, and the list is measured and laid out by hand so its view
 * holders exist.
 */
package cu.ticket.reminder.ui.dashboard

import cu.ticket.reminder.offMain
import cu.ticket.reminder.waitFor
import android.app.AlarmManager
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import androidx.work.WorkManager
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.timepicker.MaterialTimePicker
import cu.ticket.reminder.models.AlarmTime
import java.util.Calendar
import org.junit.Assert.assertTrue
import unnamed.LicenseRepository
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.materialswitch.MaterialSwitch
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.host.StartSettings

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AlarmFragmentTest {

    /**
     * A getter, so each use asks AppDatabase for the instance belonging to the current
     * application.
     */
    private val alarms get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).alarmDao()

    /** Ana's stored alarm on the dashboard tab: the activity and the alarm's laid-out row. */
    private fun dashboardWithOneAlarm(): Pair<MainActivity, android.view.View> {
        StartSettings.bindMainService()
        // Alarm 501 with threshold 20, the value the edit dialog later shows; Room queries run off
        // the main thread through offMain.
        offMain { alarms.insertAll(listOf(Alarm(501, email = "ana@example.com", umbral_min = 20,
            localDenominacion = "Tienda Centro", servicioDenominacion = "Venta de módulo", client = "Ana"))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity.binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_dashboard
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.reminder_list)!!
        // The list fills from the database asynchronously, so the count is polled.
        waitFor { list.adapter!!.itemCount == 1 }
        // Measuring and laying the list out creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return activity to list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theDashboardListsTheStoredAlarmsAndTheSwitchStoresTheAlarmOff() {
        val server = StartSettings.start()
        try {
            val (activity, row) = dashboardWithOneAlarm()
            assertEquals("Tienda Centro", row.findViewById<android.widget.TextView>(R.id.localText)?.text?.toString())
            // The switch's change is stored asynchronously; waitFor polls the DAO until the single
            // row reads disabled.
            row.findViewById<MaterialSwitch>(R.id.enableSwitch)!!.performClick()
            waitFor { !offMain { alarms.getAll().single().isEnable } }
            assertFalse(offMain { alarms.getAll().single().isEnable })

            // An alarm is made from a ticket: the add button opens the accounts, whose rows open their tickets
            activity.findViewById<android.view.View>(R.id.add_reminder)!!.performClick()
            // The add button switches the bottom bar to the user tab.
            assertEquals(R.id.navigation_user, (activity.binding.navView as BottomNavigationView).selectedItemId)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aRowHandedOnToAnAlarmWithoutUpdateTimeShowsNoDate() {
        val server = StartSettings.start()
        try {
            val (activity, _) = dashboardWithOneAlarm()
            // A second alarm, 502, that has a last_update.
            offMain { alarms.insertAll(listOf(Alarm(502, email = "ana@example.com", last_update = 1765900800000,
                localDenominacion = "Tienda Norte", servicioDenominacion = "Venta de módulo", client = "Ana"))) }
            val list = activity.findViewById<RecyclerView>(R.id.reminder_list)!!
            waitFor { list.adapter!!.itemCount == 2 }
            list.measure(0, 0); list.layout(0, 0, 1080, 2000)
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // Row order is not assumed; the position of alarm 502 is found in the adapter's
            // current list.
            val dated = (0..1).first { ((adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList[it] as Alarm).id_sala_espera == 502 }
            val holder = list.findViewHolderForAdapterPosition(dated)!!
            val date = holder.itemView.findViewById<android.widget.TextView>(R.id.lastUpdateText)!!
            // Alarm 502's row shows a date built from its last_update.
            assertTrue(date.text.isNotEmpty())
            // The row is bound again to the other alarm, as RecyclerView does with a recycled row
            adapter.bindViewHolder(holder, 1 - dated)
            // Binding the alarm with no update time clears the text instead of keeping the date
            // left in the row.
            assertEquals("", date.text.toString())
        } finally {
            // The other tests expect alarm 501 alone
            offMain { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).openHelper.writableDatabase.execSQL("DELETE FROM alarms WHERE id_sala_espera = ?", arrayOf(502)) }
            server.stop()
        }
    }

    @Test
    fun theReminderTimeButtonStoresTheChosenTimeShowsItAndSchedulesTheWorkAndTheAlarm() {
        val server = StartSettings.start()
        try {
            StartSettings.bindMainService()
            val context = RuntimeEnvironment.getApplication()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            (activity.binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_dashboard
            shadowOf(Looper.getMainLooper()).idle()
            val button = activity.findViewById<ExtendedFloatingActionButton>(R.id.alarmTimeButton)!!
            button.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The picker is a child fragment of the current nav destination, tagged
            // alarm_time_picker.
            val picker = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("alarm_time_picker") as MaterialTimePicker
            picker.setHour(8)
            picker.setMinute(30)
            // The OK button's id is looked up by name at run time, in the app's package resources.
            picker.requireView().findViewById<android.view.View>(context.resources.getIdentifier("material_timepicker_ok_button", "id", context.packageName))!!.performClick()
            // Setting 8 and 30 shows as "8:30 AM" in 12-hour form once the choice is handled.
            waitFor { button.text.toString() == "8:30 AM" }

            assertEquals("8:30 AM", button.text.toString())
            // The chosen time is stored as well as shown.
            assertEquals(AlarmTime(8, 30), LicenseRepository().loadAlarmTime())
            val work = offMain { WorkManager.getInstance(context).getWorkInfosForUniqueWork("ticket_reminder_periodic_sync").get() }
            // The unique periodic work is enqueued exactly once, with its tag.
            assertTrue(work.single().tags.contains("ticket_reminder_work_tag"))
            val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
            // The alarm repeats every half day, and its next trigger falls at 08:30 local time and
            // in the future.
            assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.interval)
            val next = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            assertEquals(8, next.get(Calendar.HOUR_OF_DAY))
            assertEquals(30, next.get(Calendar.MINUTE))
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theRowMenuEditsTheThresholdAndDeletesTheAlarmAfterConfirmation() {
        val server = StartSettings.start()
        try {
            val (activity, row) = dashboardWithOneAlarm()
            val menuButton = row.findViewById<android.view.View>(R.id.menuButton)!!

            menuButton.performClick()
            var popup = ShadowPopupMenu.getLatestPopupMenu()
            // The popup's listener is invoked directly with the edit item, as a tap on it would
            // do.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.edit))
            val tabs = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar)!!.childFragmentManager
            // The dialog is added to the nav host's child manager; executing pending transactions
            // makes it findable by tag.
            tabs.executePendingTransactions()
            val edit = tabs.findFragmentByTag("add_alarm") as unnamed.AddAlarmDialog
            // The dialog loads its alarm asynchronously, and the input is filled only after that.
            waitFor { edit.alarm != null }
            val threshold = edit.requireView().findViewById<android.widget.EditText>(R.id.thresholdInput)!!
            // The stored threshold, 20, is shown before the edit.
            assertEquals("20", threshold.text.toString())
            threshold.setText("15")
            edit.requireView().findViewById<android.view.View>(R.id.alarmSaveButton)!!.performClick()
            // Saving writes 15 to the stored alarm, which the DAO is polled for.
            waitFor { offMain { alarms.getAll().single().umbral_min } == 15 }
            assertEquals(15, offMain { alarms.getAll().single().umbral_min })

            menuButton.performClick()
            popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.delete))
            // Idling shows the confirmation dialog that the delete item opens.
            shadowOf(Looper.getMainLooper()).idle()
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.text_dialog_content_alert_for_delete_alarm), confirm.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
            // The positive button confirms the delete.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The row leaves the list at once
            val list = activity.findViewById<RecyclerView>(R.id.reminder_list)!!
            waitFor { list.adapter!!.itemCount == 0 }
            // The alarm is gone from the database as well as from the list.
            assertTrue(offMain { alarms.getAll() }.isEmpty())
        } finally {
            server.stop()
        }
    }
}
