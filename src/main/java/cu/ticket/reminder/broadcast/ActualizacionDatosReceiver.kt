/*
 * Starts MainService as a foreground service for every broadcast received, whatever the intent's
 * action.
 */
package cu.ticket.reminder.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cu.ticket.reminder.services.MainService

class ActualizacionDatosReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        context.startForegroundService(Intent(context, MainService::class.java))
    }
}
