package unnamed

import androidx.room.RoomDatabase
import cu.ticket.reminder.models.Alarm

// The DAOs of AppDatabase under the names the Java state machines cast them to: the database as `db`
// (SuspendBlock) or `database` (LicenseSyncTask), the entity insert adapter as `dao` (SwitchCallback).
// AppDatabase's DAO implementations (AppDaos.kt) extend these, so every name reaches the same object.

open class AlarmDaoImpl(db: RoomDatabase) : UserDatabase(db)

open class AlarmRepository(db: RoomDatabase) : AlarmDaoImpl(db) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val dao = AlarmInsertAdapter()
}

open class NotificationDaoImpl(db: RoomDatabase) : NotificationDao(db)

open class NotificationRepository(db: RoomDatabase) : NotificationDaoImpl(db) {
    @JvmField
    val database: RoomDatabase = db
}

open class UserRepository(db: RoomDatabase) : UserDao(db) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val dao = TicketInsertAdapter(1, this)
}

/** The ticket DAO under the name the account delete casts it to (LicenseSyncTask 13): removes an account's tickets. */
open class AccountStore(db: RoomDatabase) : TicketDao(db) {
    fun remove(email: String) {
        ListUtils.performBlocking(db, false, true) { connection ->
            val statement = (connection as DatabaseConnection).prepare("DELETE FROM tickets where email=?")
            try {
                statement.bindText(1, email)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}

open class TicketRepository(db: RoomDatabase) : AccountStore(db) {
    @JvmField
    val dao = TicketInsertAdapter(0, this)
}

/** Inserts an alarm row (replacing the row of the same waiting room). */
class AlarmInsertAdapter : InsertStatementAdapter(0) {
    override fun bind(statement: QueryCursor, entity: Any?) {
        val alarm = entity as Alarm
        statement.bindLong(1, alarm.id_sala_espera.toLong())
        statement.bindLong(2, if (alarm.isEnable) 1L else 0L)
        statement.bindLong(3, if (alarm.expired) 1L else 0L)
        statement.bindText(4, alarm.email)
        statement.bindLong(5, alarm.umbral_min.toLong())
        val lastUpdate = alarm.last_update
        if (lastUpdate == null) statement.bindNull(6) else statement.bindLong(6, lastUpdate)
        statement.bindText(7, alarm.localDenominacion)
        statement.bindText(8, alarm.servicioDenominacion)
        statement.bindText(9, alarm.client)
    }

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `alarms` (`id_sala_espera`,`isEnable`,`expired`,`email`,`umbral_min`,`last_update`,`localDenominacion`,`servicioDenominacion`,`client`) VALUES (?,?,?,?,?,?,?,?,?)"
}

/** The user DAO's delete lambda (kind 1): removes the user's row. */
class UserDeleteTask(@JvmField val repository: UserRepository, @JvmField val user: cu.ticket.reminder.models.User, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(connection: Any?): Any? {
        val statement = (connection as DatabaseConnection).prepare("DELETE FROM `users` WHERE `email` = ?")
        try {
            statement.bindText(1, user.email)
            statement.step()
        } finally {
            statement.close()
        }
        return Unit
    }
}
