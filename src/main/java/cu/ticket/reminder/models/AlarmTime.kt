/*
 * Serializable alarm clock time whose defaults give 9:00 when fields are absent.
 */
package cu.ticket.reminder.models

import kotlinx.serialization.Serializable

@Serializable
data class AlarmTime(val alarmHour: Int = 9, val alarmMin: Int = 0)
