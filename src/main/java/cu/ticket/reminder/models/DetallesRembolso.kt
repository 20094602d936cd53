/*
 * Pairs an integer value with a discount held as a string.
 */
package cu.ticket.reminder.models

data class DetallesRembolso(val valor: Int, val descuento: String)
