/*
 * Stores and reads the app's licence plan, developer licence, alarm time, settings and boolean
 * flags in EncryptedDataStore, each under a fixed preference key. Every accessor first goes
 * through requireDataStore, so EncryptedDataStore.init must have run before any call, or an
 * IllegalStateException is thrown. Object reads come back as Flows from getObject, and the load
 * helpers block on Dispatchers.IO to take the first emission. Writes are suspend calls to
 * putObject. The companion keeps one lazily built shared instance that its helpers delegate to,
 * and the typealiases let callers name the same class in several ways.
 */
package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import cu.ticket.reminder.models.AlarmTime
import cu.ticket.reminder.models.AppSettings
import cu.ticket.reminder.models.DevLicence
import cu.ticket.reminder.models.LicensePlan
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Repositorio central de datos. Gestiona las preferencias cifradas
 * a través de EncryptedDataStore.
 *
 * EncryptedDataStore.init(context) debe llamarse en Application.onCreate()
 * antes de usar este repositorio.
 */
class LicenseRepository {

    // ── Claves internas de preferencia ────────────────────────────────────────

    companion object {
        const val KEY_LICENSE_PREF      = "fdgh536fghfdghhg45sadfsdgfdh"
        const val KEY_DEV_PREF          = "y78345ytg9485hvg8943yhtrg09345"
        const val KEY_ALARM_TIME        = "fnu89234y9r0f8y234988f2430jisdubngfin4dfgasd"
        const val KEY_APP_SETTINGS      = "app_settings"
        const val KEY_LAST_SERVER_DATE  = "_last_server_date"

        /**
         * Built on the first companion call and then reused by every companion helper; instances
         * made elsewhere with LicenseRepository() are separate objects, but they reach the same
         * EncryptedDataStore.instance.
         */
        private val shared by lazy { LicenseRepository() }

        fun settingsFlow(): Flow<AppSettings?> = shared.getAppSettings()

        fun booleanFlow(key: String, defaultValue: Boolean): Flow<Boolean> = shared.getBooleanFlow(key, defaultValue)

        fun booleanPreference(key: String, defaultValue: Boolean): Flow<Boolean> = shared.getBooleanFlow(key, defaultValue)

        fun flowFor(key: String, defaultValue: Boolean): Flow<Boolean> = shared.getBooleanFlow(key, defaultValue)

        fun dataStore(): EncryptedDataStore = shared.store()

        fun preferences(): EncryptedDataStore = shared.store()

        /**
         * currentSession and getCurrentPlan both block the calling thread until the stored plan,
         * or null, is read.
         */
        fun currentSession(): LicensePlan? = shared.loadLicensePlan()

        fun getCurrentPlan(): LicensePlan? = shared.loadLicensePlan()

        fun currentAlarmTime(): AlarmTime? = shared.loadAlarmTime()
    }

    /**
     * Fecha HTTP guardada del último servidor.
     * Si aún no existe se devuelve "Mon, 31 Jul 2023 23:59:59 GMT".
     */
    fun getLastServerDate(): String = runBlocking(Dispatchers.IO) {
        // The literal is passed to getString as the fallback for when the key has never been
        // written; runBlocking holds the caller until the first value arrives.
        requireDataStore().getString(stringPreferencesKey(KEY_LAST_SERVER_DATE), "Mon, 31 Jul 2023 23:59:59 GMT").first()
    }

    /**
     * Every read and write path goes through this, so none of them can reach the store before it
     * exists.
     */
    private fun requireDataStore() = EncryptedDataStore.instance
        ?: throw IllegalStateException("EncryptedDataStore no ha sido inicializado. Llama a EncryptedDataStore.init(context) en Application.onCreate()")

    fun getLicensePlan(): Flow<LicensePlan?> =
        requireDataStore().getObject(stringPreferencesKey(KEY_LICENSE_PREF))

    fun getAlarmTime(): Flow<AlarmTime?> =
        requireDataStore().getObject(stringPreferencesKey(KEY_ALARM_TIME))

    suspend fun saveLicensePlan(plan: LicensePlan) {
        requireDataStore().putObject(stringPreferencesKey(KEY_LICENSE_PREF), plan)
    }

    suspend fun saveDevLicence(dev: DevLicence) {
        requireDataStore().putObject(stringPreferencesKey(KEY_DEV_PREF), dev)
    }

    suspend fun saveAlarmTime(alarm: AlarmTime) {
        requireDataStore().putObject(stringPreferencesKey(KEY_ALARM_TIME), alarm)
    }

    // ── AppSettings ───────────────────────────────────────────────────────────

    fun getAppSettings(): Flow<AppSettings?> =
        requireDataStore().getObject(stringPreferencesKey(KEY_APP_SETTINGS))

    suspend fun saveAppSettings(settings: AppSettings) {
        requireDataStore().putObject(stringPreferencesKey(KEY_APP_SETTINGS), settings)
    }

    // ── Blocking (coroutine-safe) ─────────────────────────────────────────────

    fun loadLicensePlan(): LicensePlan? = runBlocking(Dispatchers.IO) {
        // firstOrNull yields null both when nothing is stored and when the flow completes without
        // emitting.
        getLicensePlan().firstOrNull()
    }

    fun loadAlarmTime(): AlarmTime? = runBlocking(Dispatchers.IO) {
        getAlarmTime().firstOrNull()
    }

    /** Flujo del valor booleano guardado bajo [key], o [defaultValue] si no existe. */
    fun getBooleanFlow(key: String, defaultValue: Boolean): Flow<Boolean> {
        val preferenceKey = booleanPreferencesKey(key)
        // Reads the raw preferences flow rather than getObject, so it re-emits on every
        // preferences change; for example, an absent key with defaultValue true emits true until a
        // boolean is stored under that name.
        return requireDataStore().dataStore.data.map { it[preferenceKey] ?: defaultValue }
    }

    /**
     * Despite its name, this returns the same boolean flow as getBooleanFlow and creates nothing.
     */
    fun createStringStore(key: String, defaultValue: Boolean): Flow<Boolean> = getBooleanFlow(key, defaultValue)

    fun store(): EncryptedDataStore = requireDataStore()

    fun load(): LicensePlan? = loadLicensePlan()

    /** The stored plan, read as a suspend call (SuspendingContinuation resumes it); the first argument is not read. */
    suspend fun load(unused: Any?): LicensePlan? = getLicensePlan().firstOrNull()

    suspend fun saveSettings(settings: AppSettings) = saveAppSettings(settings)

    /** Saves the plan from a state machine: returns COROUTINE_SUSPENDED and resumes [continuation] when done. */
    fun applyPlan(plan: LicensePlan?, continuation: Continuation<Any?>): Any? =
        (suspend { if (plan != null) saveLicensePlan(plan) }).startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Like applyPlan, this runs the save on the caller's thread with no dispatcher; the caller
     * must treat a COROUTINE_SUSPENDED return as "result comes later through continuation".
     */
    fun saveLicence(dev: DevLicence, continuation: Continuation<Any?>): Any? =
        (suspend { saveDevLicence(dev) }).startCoroutineUninterceptedOrReturn(continuation)
}

/**
 * All six aliases name this one class, so any of them builds an independent LicenseRepository over
 * the shared store.
 */
typealias PreferencesRepository = LicenseRepository
typealias SessionStore = LicenseRepository
typealias PreferenceStore = LicenseRepository
typealias AppRepository = LicenseRepository
typealias SettingsRepository = LicenseRepository
typealias AlarmTimeStore = LicenseRepository
