/*
 * Schedules a repeating data refresh at a given hour and minute, both as periodic background work
 * that needs a network connection and as a repeating wall-clock alarm, then stores the chosen
 * time. Earlier tagged work and the matching alarm are cancelled before the new ones are set. The
 * suspend function returns true on success; cancellation is rethrown, other failures return false,
 * and only failures outside a set of network and lookup exceptions are reported to Crashlytics.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import cu.ticket.reminder.broadcast.ActualizacionDatosReceiver
import cu.ticket.reminder.models.AlarmTime
import cu.ticket.reminder.workers.ActualizacionDatosWorker
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

object ReminderScheduler {

    private val alarmTimeStore by lazy { AlarmTimeStore() }

    suspend fun setWorkAlarm(context: Context, hour: Int, minute: Int): Boolean {
        AppLog.tree.log(4, "setWorkAlarm called")
        return try {
            val workManager = WorkScheduler.getInstance(context)

            // Cancel previously scheduled work with the same tag
            OperationLauncher.launchOperation(
                workManager.configuration.tracer,
                "CancelWorkByTag_" + "ticket_reminder_work_tag",
                workManager.taskExecutor.serialTaskExecutor,
            ) {
                workManager.cancelWorkWithTag("ticket_reminder_work_tag")
            }

            // Initial delay to hit the target time today, or tomorrow if it has already passed
            val now = Calendar.getInstance()
            val target = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                // Seconds are zeroed but milliseconds keep their current value, so a target at or
                // before now, such as 09:30:00 when it is 09:30:15, moves to tomorrow.
                if (before(now)) add(Calendar.DAY_OF_MONTH, 1)
            }
            // Always positive and at most one day: at 14:00 with a target of 09:30 the target
            // moves to the next day and the delay is 19.5 hours, 70,200,000 ms.
            val initialDelay = target.timeInMillis - now.timeInMillis

            // Periodic work only runs with a network connection
            val workConstraints = ConstraintsHolder(
                NetworkRequest2(null),
                NetworkTypeEnum.CONNECTED,
                false,
                false,
                false,
                false,
                -1L,
                -1L,
                LinkedHashSet<Any?>().toSet(),
            )

            val builder = PeriodicRequestBuilder(ActualizacionDatosWorker::class.java, 12L)
            val unit = TimeUnit.MILLISECONDS
            // Converting milliseconds to milliseconds leaves initialDelay unchanged.
            builder.workSpec.initialDelay = unit.toMillis(initialDelay)
            // Rejects a delay that would overflow when added to the current epoch time; a delay of
            // at most one day never reaches this.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= builder.workSpec.initialDelay) {
                throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
            }
            builder.workSpec.constraints = workConstraints
            val durationBuilder = builder.setDuration(900000L, unit)
            // This tag is the one cancelWorkWithTag removes on the next call.
            durationBuilder.tags.add("ticket_reminder_work_tag")
            val workRequest = durationBuilder.build()

            WorkScheduler.getInstance(context).enqueueUniquePeriodicWork(
                "ticket_reminder_periodic_sync",
                UniqueWorkPolicy.CANCEL_AND_REENQUEUE,
                workRequest,
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Request code 0 and the same receiver intent make this PendingIntent match the one
            // from an earlier call, so the cancel below removes that alarm.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, ActualizacionDatosReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE,
            )

            // Cancel existing alarm with the same PendingIntent before re-scheduling
            alarmManager.cancel(pendingIntent)

            // The trigger time is wall-clock time, so an RTC alarm type is used
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                target.timeInMillis,
                AlarmManager.INTERVAL_HALF_DAY,
                pendingIntent,
            )

            // Reached only if every step above succeeded, so a failed call does not save the new
            // time.
            alarmTimeStore.saveAlarmTime(AlarmTime(hour, minute))
            true
        } catch (e: Exception) {
            // A cancelled caller gets its cancellation back
            if (e is CancellationException) throw e
            // Network failures are expected and not reported
            if (e !is SocketTimeoutException &&
                e !is SSLHandshakeException &&
                e !is SocketException &&
                e !is SSLException &&
                e !is UnknownHostException &&
                e !is NoSuchElementException
            ) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // False means the time was not saved; scheduling steps that finished before the
            // failure are not undone.
            false
        }
    }

}
