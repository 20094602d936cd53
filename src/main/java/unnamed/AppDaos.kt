/*
 * Provides the DAOs of AppDatabase, each holding its RoomDatabase. UserDao and TicketDao also hold
 * a UserConverters, which turns Gson-encoded columns back into models. UserDao.getAll hands a
 * connection over the writable database to UserQueryCallable. TicketDao.insertAll writes tickets
 * through TicketInsertAdapter inside one transaction. The alarms DAO, UserDatabase, writes alarms
 * with raw SQL and reads them back through one private query helper that maps cursor rows to
 * Alarm. The _Impl classes only pass the database on to the repository classes they extend.
 */
package unnamed

import android.content.Context
import androidx.room.RoomDatabase
import cu.ticket.reminder.database.AppDatabase
import com.google.gson.Gson
import androidx.sqlite.db.SimpleSQLiteQuery
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.Avatar
import cu.ticket.reminder.models.Cliente
import cu.ticket.reminder.models.Profile
import cu.ticket.reminder.models.Ticket
import cu.ticket.reminder.models.Turno
import cu.ticket.reminder.models.User
import cu.ticket.reminder.models.UserData

// The DAOs of AppDatabase. The callers run their generated statements themselves
// (performBlocking(dao.db, ..., statement block)), so a DAO holds its database and column converters.

/** AppDatabase's companion as the Java callers name it (AppDatabase.provider). */
interface DatabaseProvider {
    fun getInstance(context: Context): AppDatabase
}

/** Column converters: the Gson-encoded columns of users and tickets. */
class UserConverters {
    @JvmField
    val gson = Gson()

    /**
     * A null column stays null without calling Gson; otherwise Gson decodes the JSON text using
     * the model's own type token.
     */
    fun toUserData(value: String?): UserData? = value?.let { gson.fromJson<UserData>(it, UserData.type) }

    fun toProfile(value: String?): Profile? = value?.let { gson.fromJson<Profile>(it, Profile.type) }

    fun toAvatar(value: String?): Avatar? = value?.let { gson.fromJson<Avatar>(it, Avatar.type) }

    fun toCliente(value: String?): Cliente? = value?.let { gson.fromJson<Cliente>(it, Cliente.type) }

    /**
     * Gson decodes the whole list with the element type token that Turno supplies.
     */
    fun toTurnos(value: String?): List<Turno>? = value?.let { gson.fromJson<List<Turno>>(it, Turno.type) }

    fun clienteFromString(value: String?): Cliente? = toCliente(value)

    fun turnosFromString(value: String?): List<Turno>? = toTurnos(value)
}

abstract class UserDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val converters = UserConverters()

    @Suppress("UNCHECKED_CAST")
    fun getAll(): List<User> = UserQueryCallable(this, 1).call(DatabaseConnection(db.openHelper.writableDatabase)) as List<User>
}

abstract class TicketDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val converters = UserConverters()

    /**
     * Room's runInTransaction rolls back on an exception, so either all the tickets are stored or
     * none are; one adapter serves every ticket.
     */
    fun insertAll(tickets: List<Ticket>) = db.runInTransaction {
        val adapter = TicketInsertAdapter(0, this)
        for (ticket in tickets) adapter.insert(DatabaseConnection(db.openHelper.writableDatabase), ticket)
    }
}

abstract class NotificationDao(@JvmField val db: RoomDatabase)

/** The alarms DAO (AppDatabase.alarmDao()). */
abstract class UserDatabase(@JvmField val db: RoomDatabase) {
    fun getAll(): List<Alarm> = query("SELECT * FROM alarms")

    /** The enabled alarms of one account. */
    fun getEnabled(email: String): List<Alarm> = query("SELECT * FROM alarms where email=? and isEnable=1", email)

    fun insertAll(alarms: List<Alarm>) = db.runInTransaction {
        for (alarm in alarms) {
            // A row that conflicts on a unique key is replaced instead of failing; execSQL binds
            // Boolean values as 1 or 0, which matches the isEnable=1 filter and the != 0 reads
            // below.
            db.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO `alarms` (`id_sala_espera`,`isEnable`,`expired`,`email`,`umbral_min`,`last_update`,`localDenominacion`,`servicioDenominacion`,`client`) VALUES (?,?,?,?,?,?,?,?,?)",
                arrayOf(alarm.id_sala_espera, alarm.isEnable, alarm.expired, alarm.email, alarm.umbral_min, alarm.last_update, alarm.localDenominacion, alarm.servicioDenominacion, alarm.client)
            )
        }
    }

    private fun query(sql: String, vararg arguments: Any?): List<Alarm> =
        db.openHelper.writableDatabase.query(SimpleSQLiteQuery(sql, arguments)).use {
            val alarms = ArrayList<Alarm>()
            while (it.moveToNext()) {
                // Columns are found by name, and a missing column throws. Flags are true for any
                // non-zero value. last_update is checked with isNull first, because getLong would
                // turn NULL into 0.
                alarms.add(Alarm(
                    it.getInt(it.getColumnIndexOrThrow("id_sala_espera")), it.getInt(it.getColumnIndexOrThrow("isEnable")) != 0,
                    it.getInt(it.getColumnIndexOrThrow("expired")) != 0, it.getString(it.getColumnIndexOrThrow("email")),
                    it.getInt(it.getColumnIndexOrThrow("umbral_min")),
                    it.getColumnIndexOrThrow("last_update").let { index -> if (it.isNull(index)) null else it.getLong(index) },
                    it.getString(it.getColumnIndexOrThrow("localDenominacion")), it.getString(it.getColumnIndexOrThrow("servicioDenominacion")),
                    it.getString(it.getColumnIndexOrThrow("client"))
                ))
            }
            // A query with no matching rows gives an empty list, not null.
            alarms
        }
}

class UserDao_Impl(db: RoomDatabase) : UserRepository(db)

class TicketDao_Impl(db: RoomDatabase) : TicketRepository(db)

class NotificationDao_Impl(db: RoomDatabase) : NotificationRepository(db)

class UserDatabase_Impl(db: RoomDatabase) : AlarmRepository(db)
