/*
 * Checks the app's Room database and encrypted preference store under Robolectric. The schema must
 * hold the four named tables. A User row written through TicketInsertAdapter must read back
 * through the user DAO with its status fields. An AppSettings object stored under a string key
 * must come back from the store's flow.
 */
package cu.ticket.reminder.database

import android.app.Application
import androidx.datastore.preferences.core.stringPreferencesKey
import org.robolectric.RuntimeEnvironment
import cu.ticket.reminder.models.AppSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import cu.ticket.reminder.models.User
import unnamed.DatabaseConnection
import unnamed.EncryptedDataStore
import unnamed.TicketInsertAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    @Test
    fun databaseOpensWithItsFourTables() {
        val context = RuntimeEnvironment.getApplication()
        val database = AppDatabase.getInstance(context).openHelper.writableDatabase
        val tables = ArrayList<String>()
        // The IN list keeps only the app's tables, leaving out any others listed in sqlite_master.
        // ORDER BY name fixes the order that is compared below.
        database.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('users', 'tickets', 'alarms', 'notifications') ORDER BY name").use {
            while (it.moveToNext()) tables.add(it.getString(0))
        }
        assertEquals(listOf("alarms", "notifications", "tickets", "users"), tables)
    }

    @Test
    fun userRowWrittenByItsInsertAdapterReadsBackWithItsStatus() {
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao()
        val connection = DatabaseConnection(dao.db.openHelper.writableDatabase)
        TicketInsertAdapter(1, dao).insert(connection, User("a@b.cu", "secret", null, null, null, false, "pendiente"))
        // single with a predicate fails if no row, or more than one row, has this email.
        val user = dao.getAll().single { it.email == "a@b.cu" }
        assertEquals(false, user.status)
        assertEquals("pendiente", user.statusMsg)
    }

    @Test
    fun storedSettingsReadBack() = runBlocking {
        EncryptedDataStore.init(RuntimeEnvironment.getApplication())
        val store = EncryptedDataStore.instance!!
        val key = stringPreferencesKey("app_settings")
        store.putObject(key, AppSettings(markAsRead = true))
        assertEquals(true, store.getObject<AppSettings>(key).first()!!.markAsRead)
    }
}
