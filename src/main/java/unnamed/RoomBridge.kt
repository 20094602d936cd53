/*
 * Adapts Room's RoomDatabase to four abstract hooks that a subclass fills in. It turns their
 * KClass and untyped results into the typed sets, maps and migrations Room asks for, and it builds
 * the SQLite open helper around the subclass's open delegate. AppDatabaseOpenDelegate creates and
 * drops the four-table schema at version 9. On open it hands the database to opened, so the
 * database it is given must be a GeneratedRoomDatabase or onOpen throws ClassCastException. The
 * migration classes leave every table as it is.
 */
package unnamed

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import kotlin.reflect.KClass

// androidx.room RoomDatabase with the members that Room's generated AppDatabase_Impl overrides (createAutoMigrations,
// createOpenDelegate, getRequiredAutoMigrationSpecClasses, getRequiredTypeConverterClasses), carried onto the
// room-runtime 2.6.1 members; createInvalidationTracker is room-runtime's own.

abstract class GeneratedRoomDatabase : RoomDatabase() {
    /**
     * getAutoMigrations casts each element of this list to Migration, so any other element throws
     * ClassCastException there.
     */
    abstract fun createAutoMigrations(map: LinkedHashMap<Class<*>, Any>): List<Any>
    abstract fun createOpenDelegate(): RoomOpenHelper.Delegate
    abstract fun getRequiredAutoMigrationSpecClasses(): Set<Class<*>>
    abstract fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>>

    /** What Room's generated delegate does on open: the open database kept, its invalidation tracker started. */
    fun opened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    /**
     * The specs are copied into a LinkedHashMap, keeping the given map's iteration order, before
     * the subclass sees them.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        createAutoMigrations(LinkedHashMap(autoMigrationSpecs)).map { it as Migration }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Each helper gets a fresh delegate, and the runtime class name is passed where
        // RoomOpenHelper takes the identity hash.
        val callback = RoomOpenHelper(config, createOpenDelegate(), javaClass.name)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = getRequiredAutoMigrationSpecClasses() as Set<Class<out AutoMigrationSpec>>

    /**
     * Keys and values change from KClass to Java Class, so {Dao::class: [Conv::class]} becomes
     * {Dao.class: [Conv.class]}.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
        getRequiredTypeConverterClasses().entries.associate { (dao, converters) -> dao.java to converters.map { it.java } }

    override fun clearAllTables() {
        val database = openHelper.writableDatabase
        val tables = ArrayList<String>()
        // All table names are read and the cursor is closed before any DELETE runs;
        // room_master_table and android_metadata are kept.
        database.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata', 'room_master_table')").use {
            while (it.moveToNext()) tables.add(it.getString(0))
        }
        // Each DELETE runs on its own, outside a transaction, so a failure part way leaves earlier
        // tables empty and later ones untouched.
        for (table in tables) database.execSQL("DELETE FROM `$table`")
    }
}

/** The schema of AppDatabase (version 9): the four tables of its entities. */
class AppDatabaseOpenDelegate(private val database: RoomDatabase) : RoomOpenHelper.Delegate(9) {
    /**
     * IF NOT EXISTS makes rerunning this on a database that already has these tables harmless;
     * tickets and alarms both key on id_sala_espera.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`email` TEXT NOT NULL, `password` TEXT NOT NULL, `user_data` TEXT, `profile` TEXT, `avatar` TEXT, `status` INTEGER NOT NULL, `status_msg` TEXT, PRIMARY KEY(`email`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `email` TEXT, `additionalData` TEXT, `image` TEXT, `lottieUrl` TEXT, `lottieBigImageUrl` TEXT, `externalLink` TEXT, `date` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `isHide` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`id_sala_espera` INTEGER NOT NULL, `email` TEXT NOT NULL, `local_denominacion` TEXT, `servicio_denominacion` TEXT, `fecha_desde` TEXT, `id_local` INTEGER, `id_cliente` INTEGER, `provincia` TEXT, `municipio` TEXT, `id_local_servicio` INTEGER, `cantidad_reservada` INTEGER, `cliente` TEXT, `turnos` TEXT, PRIMARY KEY(`id_sala_espera`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `alarms` (`id_sala_espera` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, `expired` INTEGER NOT NULL, `email` TEXT NOT NULL, `umbral_min` INTEGER NOT NULL, `last_update` INTEGER, `localDenominacion` TEXT NOT NULL, `servicioDenominacion` TEXT NOT NULL, `client` TEXT NOT NULL, PRIMARY KEY(`id_sala_espera`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // IF EXISTS lets the drop go on even when some of the tables are missing.
        for (table in listOf("users", "notifications", "tickets", "alarms")) db.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    /** As Room's generated delegate: the database is kept open and its invalidation tracker started (its triggers tell the table observers). */
    override fun onOpen(db: SupportSQLiteDatabase) {
        (database as GeneratedRoomDatabase).opened(db)
    }
}

/**
 * The auto-migrations 1 -> 2 ... 7 -> 8 (VersionMigration) and 8 -> 9 (MigrationStep). They change
 * nothing: a fresh install creates the schema above.
 */
class VersionMigration(from: Int, to: Int, val kind: Int) : Migration(from, to) {
    /**
     * Room runs migrate for each step as the version moves up, and the empty body leaves all
     * tables as they were.
     */
    override fun migrate(db: SupportSQLiteDatabase) {}
}

class MigrationStep(val kind: Int) : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}
