package unnamed

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.ExportConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The import of a backup file (LicenseSyncTask kind 3 launches it on the IO dispatcher with the
 * dialog's two switches): reads the file's text (kind 15), parses the exported ExportConfig, stores
 * its accounts, and its tickets and alarms when their switches are on, then shows the
 * import-finished message (kind 14) on the main thread.
 */
class ImportJob(
    private val context: Context,
    private val viewModel: ImportViewModel,
    private val importAlarms: Boolean,
    private val importTickets: Boolean,
    private val uri: Uri?,
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val input = context.contentResolver.openInputStream(uri ?: return) ?: return
        val text = runTask(scope, LicenseSyncTask(BufferedReader(InputStreamReader(input)), input, null, 15)).toString()
        val config = Gson().fromJson(text, ExportConfig::class.java)
        val database = AppDatabase.getInstance(context)
        val users = database.userDao() as UserRepository
        database.runInTransaction {
            val connection = DatabaseConnection(database.openHelper.writableDatabase)
            for (user in config.users) users.dao.insert(connection, user)
        }
        if (importTickets) config.tickets?.let { database.ticketDao().insertAll(it) }
        if (importAlarms) config.alarms?.let { database.alarmDao().insertAll(it) }
        withContext(Dispatchers.Main) { runTask(this, LicenseSyncTask(viewModel, context, null, 14)) }
    }

    private suspend fun runTask(scope: CoroutineScope, task: LicenseSyncTask): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation -> task.invoke(scope, continuation) }
}
