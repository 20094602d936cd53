package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The app's preference store (androidx DataStore preferences) behind LicenseRepository: objects are
 * kept as JSON strings under their keys. EncryptedDataStore.init(context) runs once at start-up.
 * No cipher is applied here: the one cipher helper of the tree (tools.Aes) holds no keys in this build.
 */
class EncryptedDataStore private constructor(val dataStore: DataStore<Preferences>) {

    companion object {
        @Volatile
        var instance: EncryptedDataStore? = null

        val json = Json { ignoreUnknownKeys = true }

        @JvmStatic
        fun init(context: Context) {
            synchronized(this) {
                if (instance == null) {
                    val appContext = context.applicationContext
                    instance = EncryptedDataStore(PreferenceDataStoreFactory.create { appContext.preferencesDataStoreFile("encrypted_prefs") })
                }
            }
        }
    }

    /** The stored string, or [defaultValue] when the key is absent. */
    fun getString(key: Preferences.Key<String>, defaultValue: String): Flow<String> =
        dataStore.data.map { it[key] ?: defaultValue }

    /** The object stored as JSON under [key]; null when absent or unreadable. */
    inline fun <reified T> getObject(key: Preferences.Key<String>): Flow<T?> =
        dataStore.data.map { preferences ->
            preferences[key]?.let { stored ->
                try {
                    json.decodeFromString<T>(stored)
                } catch (e: Exception) {
                    null
                }
            }
        }

    suspend inline fun <reified T> putObject(key: Preferences.Key<String>, value: T) {
        val encoded = json.encodeToString(value)
        dataStore.edit { it[key] = encoded }
    }

    fun preferences(): EncryptedDataStore = this

    fun data(): Flow<Preferences> = dataStore.data

    fun asFlow(): Flow<Preferences> = dataStore.data

    /** Writes from a state machine: returns COROUTINE_SUSPENDED and resumes [continuation] when done. */
    fun setBoolean(key: String, value: Boolean, continuation: Continuation<Any?>): Any? =
        (suspend { dataStore.edit { it[booleanPreferencesKey(key)] = value } }).startCoroutineUninterceptedOrReturn(continuation)

    fun putString(key: String, value: String?, continuation: Continuation<Any?>): Any? =
        (suspend { dataStore.edit { if (value != null) it[stringPreferencesKey(key)] = value } }).startCoroutineUninterceptedOrReturn(continuation)

    /** Blocks the caller until the value is written. */
    fun putBoolean(key: String, value: Boolean) {
        runBlocking(Dispatchers.IO) { dataStore.edit { it[booleanPreferencesKey(key)] = value } }
    }
}
