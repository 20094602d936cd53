/*
 * Room's concrete implementation of AppDatabase supplies the migration list, open delegate,
 * invalidation tracker and converter map that Room's base class asks for while opening the
 * database, and hands out one DAO object of each kind. Each DAO object is built lazily from this
 * instance and then reused, so every accessor call on the same database returns the same object.
 */
package cu.ticket.reminder.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.reflect.KClass
import unnamed.AppDatabaseOpenDelegate
import unnamed.MigrationStep
import unnamed.NotificationDao
import unnamed.NotificationDao_Impl
import unnamed.TicketDao
import unnamed.TicketDao_Impl
import unnamed.UserDao
import unnamed.UserDao_Impl
import unnamed.UserDatabase
import unnamed.UserDatabase_Impl
import unnamed.VersionMigration

class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first userDao() call; the by-lazy delegate is synchronized by default, so
   * concurrent first calls still share one instance.
   */
  private val userDao: UserDao by lazy { UserDao_Impl(this) }

  private val notificationDao: NotificationDao by lazy { NotificationDao_Impl(this) }

  private val ticketDao: TicketDao by lazy { TicketDao_Impl(this) }

  private val alarmDao: UserDatabase by lazy { UserDatabase_Impl(this) }

  // Migrations registered for this database
  override fun createAutoMigrations(map: LinkedHashMap<Class<*>, Any>): List<Any> {
      val _autoMigrations: MutableList<Any> = ArrayList()
      // Steps chain consecutive schema versions, one to two and so on up to seven to eight,
      // covering each upgrade from version 1 through version 8.
      _autoMigrations.add(VersionMigration(1, 2, 10))
      _autoMigrations.add(VersionMigration(2, 3, 11))
      _autoMigrations.add(VersionMigration(3, 4, 12))
      _autoMigrations.add(VersionMigration(4, 5, 13))
      _autoMigrations.add(VersionMigration(5, 6, 14))
      _autoMigrations.add(VersionMigration(6, 7, 15))
      _autoMigrations.add(VersionMigration(7, 8, 16))
      _autoMigrations.add(MigrationStep(0))
      return _autoMigrations
  }

  override fun createOpenDelegate(): RoomOpenHelper.Delegate {
    val _openDelegate: RoomOpenHelper.Delegate = AppDatabaseOpenDelegate(this)
    return _openDelegate
  }

  // Tracker over the app's tables
  override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val tablesMap: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow-table and view maps are empty, so observers are notified only by writes to these
    // four named tables.
    return InvalidationTracker(this, shadowTablesMap, tablesMap, "users", "notifications", "tickets", "alarms")
  }

  override fun getRequiredAutoMigrationSpecClasses(): Set<Class<*>> {
    // An empty set means no auto-migration spec class has to be supplied.
    return LinkedHashSet()
  }

  // Each DAO mapped to an empty list
  override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        _typeConvertersMap.put(UserDatabase::class, emptyList())
            _typeConvertersMap.put(NotificationDao::class, emptyList())
            _typeConvertersMap.put(TicketDao::class, emptyList())
            _typeConvertersMap.put(UserDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun userDao(): UserDao = userDao

  public override fun notificationDao(): NotificationDao = notificationDao

  public override fun ticketDao(): TicketDao = ticketDao

  public override fun alarmDao(): UserDatabase = alarmDao
}
