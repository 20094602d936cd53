package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cu.ticket.reminder.models.User
import cu.ticket.reminder.workers.TicketService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * LoginFragment's view model: the ticket-service login of an account (TicketService.login stores its
 * tokens and profile in Room). loadingState is 1 while a login runs, 0 otherwise; a refused login puts
 * the service's message on the email field; the signed-in account is posted on loginResult.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    val emailError = MutableLiveData<String?>()
    val passwordErrorRes = MutableLiveData(0)
    val loadingState = MutableLiveData(0)
    val loginResult = MutableLiveData<User?>()

    /** The refused login's message, status (-1) and signed-out flag, as LicenseSyncTask's login branch posts them. */
    @JvmField
    val errorMessage = MutableLiveData<String?>()

    @JvmField
    val status = MutableLiveData<Int>()

    @JvmField
    val loggedIn = MutableLiveData<Boolean>()

    fun login(user: User) {
        loadingState.value = 1
        viewModelScope.launch {
            val result = runCatching { withContext(Dispatchers.IO) { TicketService.login(getApplication(), user) } }
            loadingState.value = 0
            val account = result.getOrNull()
            if (account != null && account.status) {
                loginResult.value = account
            } else {
                emailError.value = account?.statusMsg ?: result.exceptionOrNull()?.message
            }
        }
    }

    /** The account a dialog shows (the wait room's, WorkerCoroutine). */
    fun setUser(user: User) {
        loginResult.value = user
    }

    /** The refused login's message on the email field (LicenseActionCoroutine's login branch). */
    fun setErrorMessage(message: String?) {
        emailError.value = message
    }

    suspend fun reset() = withContext(Dispatchers.Main) {
        emailError.value = null
    }
}
