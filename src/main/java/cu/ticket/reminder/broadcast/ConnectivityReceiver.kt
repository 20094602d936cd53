/*
 * Logs each call, then starts MainService as a foreground service; a null context skips the start,
 * and the intent is never read.
 */
package cu.ticket.reminder.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cu.ticket.reminder.services.MainService
import unnamed.AppLog

class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLog.log(4, "ConnectivityReceiver called")
        context?.startForegroundService(Intent(context, MainService::class.java))
    }
}
