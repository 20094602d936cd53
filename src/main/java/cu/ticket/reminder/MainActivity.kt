/*
 * Runs the app's main screen: it builds the layout around a bottom navigation bar and a toolbar,
 * finishes Supabase sign-in when launched through the auth redirect, wires navigation, asks for
 * the notification permission, checks a stored flag before anything else may run, and starts and
 * binds MainService. Startup work runs as coroutines on the lifecycle scope or the notifications
 * view model's scope instead of blocking onCreate, apart from one runBlocking read of the flag.
 * Talk with the service goes through Messengers: serviceMessenger and serviceBound are read in
 * onStop and sendServiceMessage, and replyMessenger rides along as replyTo on each outgoing
 * message. The companion's showUpdatePrompt compares a version number from native code against a
 * versions table to block the app or offer an update.
 */
@file:OptIn(io.github.jan.supabase.annotations.SupabaseInternal::class)

package cu.ticket.reminder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.LifecycleScopes
import unnamed.controller
import unnamed.positiveButtonView
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView

import cu.ticket.reminder.services.MainService
import cu.ticket.reminder.ui.license.LicenseViewModel

import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.parseFragmentAndImportSession

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AboutDialogFragment
import unnamed.ActivityMainBinding
import unnamed.AppRuntime
import unnamed.AuthCallback
import unnamed.BindingViews
import unnamed.BoundServiceConnection
import unnamed.Coroutines
import unnamed.DialogBuilder
import unnamed.DialogClickHandler
import unnamed.DialogParams
import unnamed.EmptyContext
import unnamed.Errors
import unnamed.Event
import unnamed.Failures
import unnamed.FirstValueBlock
import unnamed.GenericTask
import unnamed.HostActivity
import unnamed.IndexedCallback
import unnamed.IndexedFunction
import unnamed.LazyValue
import unnamed.MainActivityLazyInit
import unnamed.MainLaunchBlock
import unnamed.NavBarDestinationListener
import unnamed.NavBarView
import unnamed.NotificationsViewModel
import unnamed.ObserverAdapter
import unnamed.SessionStore
import unnamed.SharedDispatcher
import unnamed.SharedInit
import unnamed.SupabaseModule
import unnamed.ServiceFactory
import unnamed.TreeLog
import unnamed.UpdateClickHandler
import unnamed.ViewModelScopes

class MainActivity : HostActivity() {

    /**
     * Assigned only once the root, the bottom navigation and the toolbar have all been found;
     * reading it after onCreate returned early throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Each holder is read through .value and cast where it is used, for example to
     * NotificationsViewModel or LicenseViewModel, so the cast and the index given to
     * MainActivityLazyInit must agree.
     */
    val sharedViewModel: LazyValue<Any?> = LazyValue(MainActivityLazyInit(this, 0))
    val profileViewModel: LazyValue<Any?> = LazyValue(MainActivityLazyInit(this, 1))
    /**
     * Built by ServiceFactory without a reference to this activity, unlike the holders around it.
     */
    val sessionManager: LazyValue<Any?> = LazyValue(ServiceFactory(13))
    val notificationsViewModel: LazyValue<Any?> = LazyValue(MainActivityLazyInit(this, 2))
    val licenseViewModel: LazyValue<Any?> = LazyValue(MainActivityLazyInit(this, 3))

    /**
     * Started in onCreate only after the layout checks pass, and stopped in onDestroy.
     */
    val handlerThread: HandlerThread = HandlerThread("MainActivityHandle")
    /**
     * onStop sends its final message and unbinds only while serviceBound is true, then clears it
     * so a second onStop does not unbind again.
     */
    var serviceMessenger: Messenger? = null
    var serviceBound = false
    var needsLicenseRefresh = false

    /**
     * Attached as replyTo to every Message sent to the service, both in onStop and in
     * sendServiceMessage, so the service has a channel back to this activity.
     */
    val replyMessenger: LazyValue<Any?> = LazyValue(MainActivityLazyInit(this, 4))

    /**
     * The same instance must go to bindService in onStart and to unbindService in onStop, since
     * unbinding matches by connection object.
     */
    val serviceConnection: BoundServiceConnection = BoundServiceConnection(1, this)

    /**
     * Registered in a field initializer, which runs during construction, because
     * registerForActivityResult must be called before the activity starts; the grant result
     * arrives in IndexedCallback(12, this).
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        IndexedCallback(12, this)
    )

    /**
     * The steps run in a fixed order: views and binding come first, since everything after reads
     * binding; then the Supabase client check, which stops onCreate if the application has not
     * built the client; then the auth redirect, navigation, startup coroutines, the flag check,
     * the foreground service and the notifications observer.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val view = layoutInflater.inflate(2131427356, null, false)
        // missingId always holds the ID being checked, so the error names the first absent view;
        // for example, with the app bar present but no bottom navigation, it is 2131231208 when
        // the check fails.
        var missingId = 2131230819
        var root: CoordinatorLayout? = null
        var bottomNav: BottomNavigationView? = null
        var materialToolbar: MaterialToolbar? = null
        // The app bar is only checked for presence; once it is found, the inflated view itself is
        // taken as the CoordinatorLayout root.
        if (BindingViews.findChild(view, 2131230819) as AppBarLayout? != null) {
            root = view as CoordinatorLayout
            missingId = 2131231208
            bottomNav = BindingViews.findChild(view, 2131231208) as BottomNavigationView?
            if (bottomNav != null) {
                missingId = 2131231434
                materialToolbar = BindingViews.findChild(view, 2131231434) as MaterialToolbar?
            }
        }
        // If Failures.nullPointer returns, onCreate stops here with binding unassigned and no
        // content view set.
        if (root == null || bottomNav == null || materialToolbar == null) {
            Failures.nullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }
        binding = ActivityMainBinding(root, bottomNav, materialToolbar)
        setContentView(root)

        handlerThread.start()

        // MyApp.onCreate calls this same initialize earlier in the process, so this is a repeat
        // call.
        SharedInit.getInstance().initialize()

        // MyApp.onCreate sets this client; null means that setup did not complete, and onCreate
        // stops after the illegal-state report.
        val client = SupabaseModule.client
        if (client == null) {
            Errors.illegalState("SupabaseClient not initialized. Call SupabaseModule.initialize(context) first.")
            return
        }

        // Handle auth deep links (implicit and PKCE flows)
        val launchIntent = intent
        // onSuccess is shared by both flows; onFailure is reached only from the PKCE exchange,
        // since the implicit path hands just onSuccess to parseFragmentAndImportSession.
        val onSuccess = AuthCallback(4)
        val onFailure = AuthCallback(5)
        val data = launchIntent.data
        // A launch URI counts as an auth redirect only when its scheme and host both equal the
        // Auth plugin's configured values, which MyApp sets to the scheme cu.ticket.reminder and
        // the host login.
        if (data != null) {
            val scheme = data.scheme
            if (scheme != null) {
                val host = data.host
                if (host != null
                    && scheme == client.auth.config.scheme
                    && host == client.auth.config.host
                ) {
                    // Branches on the enum's declaration order: ordinal 0 is handled as the
                    // implicit flow with tokens in the URI fragment, ordinal 1 as PKCE; MyApp
                    // installs FlowType.IMPLICIT, so branch 0 is the one taken with that client.
                    when (client.auth.config.flowType.ordinal) {
                        0 -> {
                            // A redirect without a fragment is ignored, and neither callback is
                            // called.
                            val fragment = data.fragment
                            if (fragment != null) {
                                // Parses the session from the fragment and imports it on the auth scope.
                                client.auth.parseFragmentAndImportSession(fragment, onSuccess)
                            }
                        }
                        1 -> {
                            // PKCE: look for an authorization code in the query
                            val code = data.getQueryParameter("code")
                            // A redirect without a code parameter is likewise ignored.
                            if (code != null) {
                                // The exchange runs on the auth dispatcher, not in onCreate.
                                // onSuccess or onFailure reports the result.
                                CoroutineScope(client.auth.config.coroutineDispatcher).launch {
                                    try {
                                        onSuccess(client.auth.exchangeCodeForSession(code))
                                    } catch (e: Exception) {
                                        onFailure(e)
                                    }
                                }
                            }
                        }
                        else -> {
                            // Any other ordinal reaches noWhenBranch, and onCreate returns before
                            // navigation is set up.
                            Failures.noWhenBranch()
                            return
                        }
                    }
                }
            }
        }

        // Attach the toolbar as the support action bar
        val toolbar: Toolbar = binding.toolbar as MaterialToolbar
        // Makes the toolbar host the about_menu items that onCreateOptionsMenu inflates.
        setSupportActionBar(toolbar)

        val navView: NavBarView = binding.navView as BottomNavigationView

        // The cast throws if the container holds no fragment or a fragment of another type.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_navigation_bar) as NavHostFragment
        val navController = navHost.navController
        if (navController == null) {
            Failures.throwUninitialized("navController")
            throw NullPointerException()
        }

        // ✅ Configurar BottomNavigation con el NavController
        navView.setOnItemSelectedListener(IndexedCallback(14, navController))
        // The WeakReference lets the nav bar be collected even though navController keeps this
        // listener registered.
        val destinationListener = NavBarDestinationListener(WeakReference(navView), navController)
        // The listener is told at once of the destination already showing, so the right tab is
        // selected at startup.
        navController.addOnDestinationChangedListener(destinationListener)

        sessionManager.value as SessionStore
        // Block 1 starts only when no session is stored, while blocks 2 and 3 start on every
        // create.
        if (SessionStore.currentSession() == null) {
            Coroutines.launch(LifecycleScopes.lifecycleScope(this), null, null, MainLaunchBlock(this, null, 1), 3)
        }

        // Manejar navegación desde notificación
        intent.getStringExtra("fragment_to_open")?.let { fragmentToOpen ->
            if (fragmentToOpen == "NotificationsFragment") {
                (binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_notifications
            }
        }

        // Solicitar permisos de notificación
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result comes later through the launcher's callback and onCreate does not wait,
            // so nothing below may assume the permission was granted.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        Coroutines.launch(LifecycleScopes.lifecycleScope(this), null, null, MainLaunchBlock(this, null, 2), 3)
        Coroutines.launch(LifecycleScopes.lifecycleScope(this), null, null, MainLaunchBlock(this, null, 3), 3)

        // Read the stored flag synchronously before deciding what to show
        sessionManager.value as SessionStore
        // FirstValueBlock takes the first value the flow emits, and runBlocking waits for it on
        // the main thread, so a slow store delays startup.
        val storedFlag = SessionStore.flowFor("ghtrhtr540dfgdsfghgk789iokv65etyh", true)
        val firstValue = FirstValueBlock(storedFlag, null, 0)
        // Exactly one path runs: false shows a blocking warning whose button goes to
        // DialogClickHandler(this, 3), and true starts launch block 0 instead.
        if (!(Coroutines.runBlocking(EmptyContext.instance, firstValue) as Boolean)) {
            val dialogBuilder = DialogBuilder(this)
            val alertController = dialogBuilder.params as DialogParams
            alertController.iconId = R.drawable.ic_baseline_blur_on_24
            alertController.title = getString(R.string.warning)
            alertController.message = getString(R.string.needUpdatehehe)
            // Back presses and outside taps cannot dismiss it, so the positive button is the only
            // way out.
            alertController.cancelable = false
            dialogBuilder.setPositiveButton(resources.getString(R.string.ok), DialogClickHandler(this, 3))
            dialogBuilder.show()
        } else {
            Coroutines.launch(LifecycleScopes.lifecycleScope(this), null, null, MainLaunchBlock(this, null, 0), 3)
        }

        // Iniciar el servicio en primer plano
        try {
            // A refused start is only printed, and the activity carries on without the service
            // running.
            startForegroundService(Intent(this, MainService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (notificationsViewModel.value as NotificationsViewModel).state
            .observe(this, ObserverAdapter(2, IndexedFunction(29, this)))

        // The observer above is bound to this activity's lifecycle, while GenericTask kind 4 runs
        // on the IO dispatcher in the view model's own scope.
        val notificationsVm = notificationsViewModel.value as NotificationsViewModel
        Coroutines.launch(
            ViewModelScopes.scopeOf(notificationsVm), SharedDispatcher.io, null,
            GenericTask(notificationsVm, null, 4), 2
        )
    }

    /**
     * Returning true makes the inflated menu show in the toolbar set as the action bar in
     * onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.about_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely ends the looper after messages already due; if onCreate returned before the
        // thread was started, there is no looper and the call does nothing.
        handlerThread.quitSafely()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the about item is handled here, by showing AboutDialogFragment under the tag
        // about_dialog; other items go to the default handling.
        return when (item.itemId) {
            R.id.menu_about -> {
                val dialog = AboutDialogFragment()
                dialog.show(supportFragmentManager, "about_dialog")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs after onCreate and onStart on every launch and on each return to the foreground, so the
     * license is validated at least once per launch.
     */
    override fun onResume() {
        super.onResume()

        // Reset the flag when we're back in the app
        needsLicenseRefresh = false

        // Refresh license data when returning to the app
        (licenseViewModel.value as LicenseViewModel).validateLicense(this, null, true, false)
    }

    override fun onStart() {
        super.onStart()
        // Vincular a MainService cuando la actividad se inicia
        val intent = Intent(this, MainService::class.java)
        // Paired with unbindService in onStop through the same serviceConnection.
        bindService(intent, serviceConnection, 1)
    }


    override fun onStop() {
        super.onStop()
        // Before unbinding, one message with code 5468789 and replyMessenger is sent if a service
        // messenger is known; a failed send is only logged, and the unbind still happens.
        if (serviceBound) {
            if (serviceMessenger != null) {
                try {
                    val msg = Message.obtain(null, 5468789)
                    msg.replyTo = replyMessenger.value as Messenger
                    serviceMessenger?.send(msg)
                } catch (e: Exception) {
                    TreeLog.forest.log(7, " The service has crashed")
                }
            }
            unbindService(serviceConnection)
            serviceBound = false
        }
    }

    // Función para obtener el número de versión actual de la app
    private external fun getVersionNumber(): Int

    companion object {

        /** Read by the session store's factory (ServiceFactory kind 13), which first loads this class. */
        const val DEFAULT_FLAG = 0

        /**
         * Makes two independent checks over event.versions. The entry matching the native version
         * number, if disabled, blocks the app with a non-cancelable warning. The last enabled
         * entry, if its versionCode is above 23, offers an update. Both dialogs can appear
         * together: if installed version 20 is disabled and the last enabled entry, 25, is
         * mandatory, the warning shows alongside an update prompt that cannot be cancelled.
         * Dialogs need the main thread.
         */
        @JvmStatic
        fun showUpdatePrompt(activity: MainActivity, event: Event?) {
            if (event != null) {
                val table = event.versions
                if (!table.isEmpty()) {
                    // If several entries share the installed code, find returns the first.
                    val currentVersion = table.find { it?.versionCode == activity.getVersionNumber() }

                    if (currentVersion != null) {
                        var description = currentVersion.description
                        if (!currentVersion.enabled) {
                            val dialogBuilder = DialogBuilder(activity)
                            val params = dialogBuilder.params as DialogParams
                            params.iconId = R.drawable.ic_baseline_blur_on_24
                            params.title = activity.getString(R.string.warning)
                            // A null or empty description falls back to the same needUpdatehehe
                            // text used by onCreate's flag check.
                            if (description == null || description == "") {
                                description = activity.getString(R.string.needUpdatehehe)
                            }

                            params.message = description // Usar descripción si existe
                            params.cancelable = false
                            dialogBuilder.setPositiveButton(
                                activity.resources.getString(R.string.ok),
                                DialogClickHandler(activity, 2)
                            )
                            dialogBuilder.show()
                        }
                    }
                    try {
                        // last with a predicate throws NoSuchElementException when no entry is
                        // enabled, and the catch below turns that into a silent return; null
                        // entries count as not enabled.
                        val latestActive = table.last { it?.enabled ?: false }

                        if (latestActive != null && latestActive.versionCode > 23 && latestActive.enabled) {
                            val dialogBuilder = DialogBuilder(activity)
                            val params = dialogBuilder.params as DialogParams
                            params.iconId = R.drawable.ic_baseline_notifications_24
                            params.title = activity.resources.getString(R.string.new_version_available_message) + " " + latestActive.versionName
                            params.message = latestActive.changelog
                            params.cancelable = !latestActive.mandatory
                            // The button is added without a listener and gets UpdateClickHandler
                            // only after show(), since the button view is reached through the
                            // shown dialog's controller.
                            dialogBuilder.setPositiveButton(
                                activity.resources.getString(R.string.update_now),
                                null
                            )
                            val dialog = dialogBuilder.show()
                            dialog.controller.positiveButtonView.setOnClickListener(
                                UpdateClickHandler(latestActive, dialog, activity, 1)
                            )
                        }
                    } catch (e: Exception) {
                        return
                    }
                }
            }
        }

        /**
         * Sends the given what code with replyMessenger attached; nothing is sent when no service
         * messenger is set, send errors are only printed, and, unlike onStop, serviceBound is not
         * checked.
         */
        @JvmStatic
        fun sendServiceMessage(activity: MainActivity, what: Int) {
            try {
                val message = Message.obtain(null, what)
                message.replyTo = activity.replyMessenger.value as Messenger
                activity.serviceMessenger?.send(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
