/*
 * Syncs users through a SyncViewModel while its loading state is true. Only enabled == true runs
 * the sync; null and false skip it. The sync loads the user IDs, then fetches each user and that
 * user's records on IO and stores them, one ID at a time. In every case it then launches
 * finishSync and sets loading back to false.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import cu.ticket.reminder.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class UserSyncTask(
    private val enabled: Boolean?,
    private val viewModel: SyncViewModel
) {
    suspend fun run() {
        val loading = viewModel.loading
        if (enabled == true) {
            loading.update(true)
            val ids: List<String> = viewModel.viewModelScope.async(Dispatchers.IO) { viewModel.loadUserIds() }.await()
            for (id in ids) {
                // Each async is awaited at once, so the steps run one after another rather than in
                // parallel.
                val user: User? = viewModel.viewModelScope.async(Dispatchers.IO) { viewModel.findUser(id) }.await()
                val records: List<*> = viewModel.viewModelScope.async(Dispatchers.IO) { viewModel.loadRecords(id) }.await()
                // If no user is found, the loaded records are discarded.
                if (user != null) {
                    viewModel.viewModelScope.async(Dispatchers.IO) { viewModel.storeUser(user, records) }.await()
                }
            }
        }
        // launch is not awaited, so loading can turn false before finishSync has finished.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.finishSync() }
        loading.update(false)
    }
}
