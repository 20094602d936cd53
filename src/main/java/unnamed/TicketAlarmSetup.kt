/*
 * Fetches the ticket's alarm on the IO dispatcher, falls back to one built from the ticket, and
 * attaches the action button listener only after both awaits, so host.alarm is settled by then.
 */
package unnamed

import android.widget.Button
import androidx.lifecycle.lifecycleScope
import cu.ticket.reminder.models.Alarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Loads the alarm stored for the ticket; when there is none, builds one from the ticket itself.
suspend fun CoroutineScope.ticketAlarmSetup(host: TicketHost) {

    val requireTicket = host.requireArguments().getInt("ticket")

    // Each async is awaited at once, so the IO calls run one after another.
    host.alarm = host.lifecycleScope.async(Dispatchers.IO) { host.fetchAlarm(requireTicket) }.await()

    if (host.alarm == null) {
        // If fetchTicket returns null, host.T() runs instead and host.alarm stays null.
        host.lifecycleScope.async(Dispatchers.IO) { host.fetchTicket(requireTicket) }.await()?.let {
            host.alarm = Alarm(
                it.id_sala_espera,
                email                  = it.email,
                localDenominacion      = "${it.local_denominacion}",
                servicioDenominacion   = "${it.servicio_denominacion}",
                client                 = "${it.cliente?.nombre}" + " " + "${it.cliente?.apellidos}",
            )
        } ?: host.T()
    }

    (host.binding.actionButton as Button).setOnClickListener(TicketHostClickListener(host, 1))

}
