/*
 * Bundles users with optional tickets and alarms, plus flags choosing which of them to export.
 */
package cu.ticket.reminder.models

data class ExportConfig(
    val users: List<User>,
    val tickets: List<Ticket>?=null,
    val alarms: List<Alarm>?=null,
    val version: Int=23,
    val exportUsers: Boolean=true,
    val exportTickets: Boolean=false,
    val exportAlarms: Boolean=false,
)
