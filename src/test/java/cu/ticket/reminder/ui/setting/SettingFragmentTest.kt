/*
 * Drives the settings tab of MainActivity against a StandInServer that StartSettings starts for
 * each test, and the app's Supabase client talks to it. Tests create accounts straight over HTTP,
 * then act through the tab's views and sign-in sheets. They wait on view state with waitFor and
 * check results in the server's stored tables, the Room database, DataStore preferences and
 * WorkManager. SupabaseModule.initialized is reset when each test instance is built, and again
 * before a simulated restart, so the client is rebuilt for the current server.
 */
package cu.ticket.reminder.ui.setting

import cu.ticket.reminder.offMain
import cu.ticket.reminder.waitFor
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.host.StartSettings
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.work.OneTimeWorkRequest
import unnamed.CloudSyncWorker
import stubs.server.StandInServer
import unnamed.DatabaseConnection
import unnamed.LicenseRepository
import unnamed.LoginDialogFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import unnamed.SupabaseAccess
import unnamed.SupabaseModule
import unnamed.TicketInsertAdapter
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.Executors

/** The settings tab from MainActivity against the stand-in server's Supabase, and MainActivity's auth deep link. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    /**
     * Built with the test instance, so each test method gets its own server, which stopServer
     * shuts down afterwards.
     */
    private val server: StandInServer = StartSettings.start()

    // A fresh process: MyApp builds its Supabase client again, against this test's server.
    init { SupabaseModule.initialized = false }
    /**
     * A getter, so the application is only fetched when first used, in step with the lazily loaded
     * application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    /** The account made as the sign-up would (the stand-in confirms it at once); its session's answer. */
    private fun signUp(email: String, password: String) = JsonParser.parseString(HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI(server.url() + "/auth/v1/signup")).header("apikey", "stand-in-anon-key")
            .POST(HttpRequest.BodyPublishers.ofString("""{"email":"$email","password":"$password","data":{"full_name":"Eva Paz"}}""")).build(),
        HttpResponse.BodyHandlers.ofString()).body()).asJsonObject

    /** Idles the main looper until the network answers (10 s at most). */

    private fun rows(table: String) = server.store().getAsJsonObject("tables").getAsJsonObject(table).getAsJsonArray("rows")

    /**
     * The future's get() blocks until WorkManager reports the work infos of the unique periodic
     * sync.
     */
    private fun syncWork() = offMain { WorkManager.getInstance(context).getWorkInfosForUniqueWork("supabase_periodic_sync").get() }

    private fun settingsTab(): SettingFragment {
        StartSettings.bindMainService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling after setup lets the activity finish its start-up work before the tab is
        // switched; the second idle commits the navigation, so the primary navigation fragment is
        // the settings fragment the cast expects.
        shadowOf(Looper.getMainLooper()).idle()
        (activity.binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_settings
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as SettingFragment
    }

    @Test
    fun signInShowsTheProfileBacksUpRestoresSwitchesAutoSyncAndSignsOut() {
        // The account must exist on the server before the sheet can sign in with it.
        signUp("eva@example.com", "secreta1")
        // Android's start-up initialises WorkManager (its initializer provider).
        offMain { WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(Executors.newSingleThreadExecutor()).build()) }
        val database = AppDatabase.getInstance(context)
        // Two local accounts and one alarm give the backup two user_data rows and one alarms row
        // to upload.
        for (email in listOf("ana@example.com", "luis@example.com")) {
            TicketInsertAdapter(1, database.userDao()).insert(DatabaseConnection(database.openHelper.writableDatabase), User(email, "clave", null, null, null, true, "ok"))
        }
        offMain { database.alarmDao().insertAll(listOf(Alarm(501, email = "ana@example.com", localDenominacion = "Tienda", servicioDenominacion = "Venta", client = "Ana"))) }
        val fragment = settingsTab()
        val profile = fragment.settingsBinding!!
        // Signed out: the sign-in card shows and the signed-in layout is hidden.
        assertEquals(View.VISIBLE, profile.profileCard.visibility)
        assertEquals(View.GONE, profile.signedInLayout.visibility)
        // The battery chip asks to leave the app out of battery optimisation.
        fragment.chipBinding!!.fourth.performClick()
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(fragment.requireActivity()).nextStartedActivity.action)

        // Sign-in sheet: a wrong password shows the server's error, the right one closes the sheet.
        profile.signInButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag("sign_in") as LoginDialogFragment
        // Google sign-in has no browser here: the failure shows in the sheet, which stays open.
        sheet.binding!!.button.performClick()
        waitFor { sheet.binding!!.textView.visibility == View.VISIBLE }
        assertTrue(sheet.binding!!.progressBar.visibility == View.GONE && sheet.dialog!!.isShowing)
        sheet.binding!!.emailInput.setText("eva@example.com")
        sheet.binding!!.passwordInput.setText("equivocada")
        sheet.binding!!.materialButton.performClick()
        // The error text is the server's refusal of the wrong password, shown in the sheet's text
        // view while the sheet stays open.
        waitFor { sheet.binding!!.textView.text.contains("Invalid login credentials") }
        sheet.binding!!.passwordInput.setText("secreta1")
        sheet.binding!!.materialButton.performClick()
        // A successful sign-in removes the sheet from the child fragment manager.
        waitFor { fragment.childFragmentManager.findFragmentByTag("sign_in") == null }

        // Profile: email, name from the metadata, the placeholder avatar, never synced, switch off.
        waitFor { profile.signedInLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, profile.profileCard.visibility)
        assertEquals("eva@example.com", profile.emailText.text.toString())
        assertEquals("Eva Paz", profile.nameText.text.toString())
        assertEquals(fragment.getString(R.string.never_synced), profile.lastSyncText.text.toString())
        assertEquals(false, profile.autoSyncSwitch.isChecked)

        // Backup: both accounts and the alarm, keyed by the user.
        val userId = SupabaseAccess.auth().currentUserOrNull()!!.id
        profile.backupButton.performClick()
        // Waits for the one preferences row, then checks the two user_data emails, the alarm's
        // id_sala_espera of 501, and the user_id on every row of all three tables.
        waitFor { rows("user_preferences").size() == 1 }
        assertEquals(setOf("ana@example.com", "luis@example.com"), rows("user_data").map { it.asJsonObject["email"].asString }.toSet())
        assertEquals(501, rows("alarms").single().asJsonObject["id_sala_espera"].asInt)
        assertTrue((rows("user_data") + rows("alarms") + rows("user_preferences")).all { it.asJsonObject["user_id"].asString == userId })
        // Its time is stored as the last sync.
        val lastSync = { runBlocking { LicenseRepository.dataStore().dataStore.data.first()[longPreferencesKey("last_sync_timestamp")] } }
        waitFor { lastSync() != null }
        assertTrue(lastSync()!! > 0L)
        // The text follows the backup; after a restart of the app the session and that time are still shown.
        waitFor { profile.lastSyncText.text.toString() != fragment.getString(R.string.never_synced) }
        val synced = profile.lastSyncText.text.toString()
        // Resetting the flag and calling onCreate again makes the application build its Supabase
        // client anew, as in a new process; the session and last sync time must then come from
        // what was persisted.
        SupabaseModule.initialized = false
        RuntimeEnvironment.getApplication().onCreate()
        val restarted = settingsTab().settingsBinding!!
        waitFor { restarted.signedInLayout.visibility == View.VISIBLE }
        assertEquals("eva@example.com", restarted.emailText.text.toString())
        assertEquals(synced, restarted.lastSyncText.text.toString())

        // Data lost locally, the sync row restores what is missing and leaves what is there (luis's newer password).
        offMain {
            // Raw SQL changes the local data without the DAOs: one account is removed, the other
            // gets a new password, and every alarm is deleted.
            database.openHelper.writableDatabase.execSQL("DELETE FROM users WHERE email = 'ana@example.com'")
            database.openHelper.writableDatabase.execSQL("UPDATE users SET password = 'nueva' WHERE email = 'luis@example.com'")
            database.openHelper.writableDatabase.execSQL("DELETE FROM alarms")
        }
        // Restoring fills only gaps. The deleted account returns with its backed-up password,
        // clave. The kept account keeps its local password, nueva, over the backed-up one. The one
        // backed-up alarm comes back.
        profile.syncRow.performClick()
        // The sync row is enabled again when the restore ends; an alarm count of one confirms the
        // alarms came back.
        waitFor { profile.syncRow.isEnabled && offMain { database.alarmDao().getAll() }.size == 1 }
        assertEquals(mapOf("ana@example.com" to "clave", "luis@example.com" to "nueva"), database.userDao().getAll().associate { it.email to it.password })
        assertEquals("Tienda", offMain { database.alarmDao().getAll() }.single().localDenominacion)

        // Auto-sync: on schedules the periodic sync, off cancels it.
        profile.autoSyncSwitch.isChecked = true
        // Idling lets the switch's listener schedule the work and store the preference.
        shadowOf(Looper.getMainLooper()).idle()
        // The periodic work may already have started its first run
        assertTrue(syncWork().single().state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
        // The auto_sync_enabled preference is read with false as its default, so a value that was
        // never written fails the check.
        assertEquals(true, runBlocking { LicenseRepository.booleanPreference("auto_sync_enabled", false).first() })
        // The sync's work backs up what changed since (a new alarm).
        offMain { database.alarmDao().insertAll(listOf(Alarm(502, email = "luis@example.com", localDenominacion = "Tienda", servicioDenominacion = "Venta", client = "Luis"))) }
        // A one-time CloudSyncWorker runs a sync now instead of waiting on the periodic schedule;
        // the new alarm 502 must then join 501 on the server, two rows in all.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(CloudSyncWorker::class.java))
        waitFor { rows("alarms").size() == 2 }
        assertEquals(2, rows("alarms").size())
        profile.autoSyncSwitch.isChecked = false
        // Switching off cancels the unique periodic work, whose single info ends CANCELLED.
        waitFor { syncWork().single().state == WorkInfo.State.CANCELLED }

        profile.signOutButton.performClick()
        // Signing out brings back the sign-in card.
        waitFor { profile.profileCard.visibility == View.VISIBLE }
        assertEquals(View.GONE, profile.signedInLayout.visibility)
    }

    @Test
    fun theSignInDialogsCreateAccountSignsUpShowingTheServersRefusals() {
        // This account exists first, so signing it up again is refused.
        signUp("eva@example.com", "secreta1")
        val fragment = settingsTab()
        fragment.settingsBinding!!.signInButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val signIn = fragment.childFragmentManager.findFragmentByTag("sign_in") as LoginDialogFragment
        // The sign-in sheet's sign-up button replaces the sign_in sheet with a sign_up sheet.
        signIn.requireView().findViewById<View>(R.id.signUpButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, fragment.childFragmentManager.findFragmentByTag("sign_in"))
        val sheet = fragment.childFragmentManager.findFragmentByTag("sign_up") as LoginDialogFragment
        val binding = sheet.binding!!
        // The server refuses each pair with the given text: first an email already registered,
        // then a new email with a five-character password against the six-character minimum.
        for ((email, password, refusal) in listOf(Triple("eva@example.com", "secreta1", "User already registered"),
                Triple("leo@example.com", "corta", "Password should be at least 6 characters"))) {
            binding.emailInput.setText(email)
            binding.passwordInput.setText(password)
            binding.materialButton.performClick()
            waitFor { binding.textView.text.contains(refusal) }
        }
        // Only the password changes, so the successful sign-up uses the second pair's email still
        // in the field, which the profile then shows.
        binding.passwordInput.setText("secreta2")
        binding.materialButton.performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("sign_up") == null }
        val profile = fragment.settingsBinding!!
        waitFor { profile.signedInLayout.visibility == View.VISIBLE }
        assertEquals("leo@example.com", profile.emailText.text.toString())
    }

    @Test
    fun authDeepLinkWithImplicitTokensImportsTheSession() {
        val session = signUp("eva@example.com", "secreta1")
        StartSettings.bindMainService()
        // The tokens ride in the URI fragment in the implicit-flow form, with a lifetime of 3600
        // seconds and bearer type; MainActivity is started with this view intent.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("cu.ticket.reminder://login#access_token=" + session["access_token"].asString
            + "&refresh_token=" + session["refresh_token"].asString + "&expires_in=3600&token_type=bearer"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        // The import is done once auth reports a current user, whose email must match the
        // signed-up account.
        waitFor { SupabaseAccess.auth().currentUserOrNull() != null }
        assertEquals("eva@example.com", SupabaseAccess.auth().currentUserOrNull()!!.email)
    }
}
