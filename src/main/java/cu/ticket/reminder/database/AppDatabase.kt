/*
 * Declares the Room database behind four DAO accessors and keeps one instance per process,
 * reachable through getInstance and through provider, which points at the companion itself.
 */
package cu.ticket.reminder.database

import android.content.Context
import androidx.room.Room

import unnamed.DatabaseProvider
import unnamed.GeneratedRoomDatabase
import unnamed.NotificationDao
import unnamed.TicketDao
import unnamed.UserDao
import unnamed.UserDatabase

abstract class AppDatabase : GeneratedRoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun notificationDao(): NotificationDao
    abstract fun ticketDao(): TicketDao
    abstract fun alarmDao(): UserDatabase
    companion object : DatabaseProvider { @Volatile var instance: AppDatabase? = null

        @JvmField
        val provider: DatabaseProvider = this

        @JvmStatic
        override fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The check is repeated under the lock so that a thread that waited does not build
                // a second database, and applicationContext avoids holding a shorter-lived
                // context.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database").build().also { instance = it }
            }
    }
}
