package cu.ticket.reminder.database

import unnamed.NotificationDao
import unnamed.TicketDao
import unnamed.UserDao
import unnamed.UserDatabase
import unnamed.b14

abstract class AppDatabase : b14() {
    abstract fun userDao(): UserDao
    abstract fun notificationDao(): NotificationDao
    abstract fun ticketDao(): TicketDao
    abstract fun alarmDao(): UserDatabase
    companion object { @Volatile var instance: AppDatabase? = null }
}
