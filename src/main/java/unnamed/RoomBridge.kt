package unnamed

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import kotlin.reflect.KClass

// androidx.room RoomDatabase as the generated AppDatabase_Impl names its members (createAutoMigrations c,
// createInvalidationTracker d, createOpenDelegate e, required spec classes j, required converter classes k),
// carried onto the room-runtime 2.6.1 members.

typealias v22 = InvalidationTracker
typealias t41 = RoomOpenHelper.Delegate

abstract class b14 : RoomDatabase() {
    abstract fun c(map: LinkedHashMap<Class<*>, Any>): List<Any>
    abstract fun d(): v22
    abstract fun e(): t41
    abstract fun j(): Set<Class<*>>
    abstract fun k(): LinkedHashMap<KClass<*>, List<KClass<*>>>

    /** What Room's generated delegate does on open: the open database kept, its invalidation tracker started. */
    fun opened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        c(LinkedHashMap(autoMigrationSpecs)).map { it as Migration }

    override fun createInvalidationTracker(): InvalidationTracker = d()

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, e(), javaClass.name)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = j() as Set<Class<out AutoMigrationSpec>>

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
        k().entries.associate { (dao, converters) -> dao.java to converters.map { it.java } }

    override fun clearAllTables() {
        val database = openHelper.writableDatabase
        val tables = ArrayList<String>()
        database.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata', 'room_master_table')").use {
            while (it.moveToNext()) tables.add(it.getString(0))
        }
        for (table in tables) database.execSQL("DELETE FROM `$table`")
    }
}

/** The schema of AppDatabase (version 9): the four tables of its entities. */
class AppDatabaseOpenDelegate(private val database: RoomDatabase) : RoomOpenHelper.Delegate(9) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`email` TEXT NOT NULL, `password` TEXT NOT NULL, `user_data` TEXT, `profile` TEXT, `avatar` TEXT, `status` INTEGER NOT NULL, `status_msg` TEXT, PRIMARY KEY(`email`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `email` TEXT, `additionalData` TEXT, `image` TEXT, `lottieUrl` TEXT, `lottieBigImageUrl` TEXT, `externalLink` TEXT, `date` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `isHide` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`id_sala_espera` INTEGER NOT NULL, `email` TEXT NOT NULL, `local_denominacion` TEXT, `servicio_denominacion` TEXT, `fecha_desde` TEXT, `id_local` INTEGER, `id_cliente` INTEGER, `provincia` TEXT, `municipio` TEXT, `id_local_servicio` INTEGER, `cantidad_reservada` INTEGER, `cliente` TEXT, `turnos` TEXT, PRIMARY KEY(`id_sala_espera`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `alarms` (`id_sala_espera` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, `expired` INTEGER NOT NULL, `email` TEXT NOT NULL, `umbral_min` INTEGER NOT NULL, `last_update` INTEGER, `localDenominacion` TEXT NOT NULL, `servicioDenominacion` TEXT NOT NULL, `client` TEXT NOT NULL, PRIMARY KEY(`id_sala_espera`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in listOf("users", "notifications", "tickets", "alarms")) db.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    /** As Room's generated delegate: the database is kept open and its invalidation tracker started (its triggers tell the table observers). */
    override fun onOpen(db: SupportSQLiteDatabase) {
        (database as b14).opened(db)
    }
}

/**
 * The auto-migrations 1 -> 2 ... 7 -> 8 (VersionMigration) and 8 -> 9 (MigrationStep). Their generated
 * bodies are not in the tree, so they change nothing: a fresh install creates the schema above.
 */
class VersionMigration(from: Int, to: Int, val kind: Int) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}

class MigrationStep(val kind: Int) : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}
