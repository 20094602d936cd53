package cu.ticket.reminder

import unnamed.EncryptedDataStore
import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.logging.Level
import java.util.logging.Logger

import unnamed.AppGlobals
import unnamed.AppRuntime
import unnamed.AssetZoneRulesInit
import unnamed.AuthInstaller
import unnamed.AuthPlugin
import unnamed.AuthSettings
import unnamed.BackendClient
import unnamed.ClientConfig
import unnamed.ConfigLambda
import unnamed.ContextHolder
import unnamed.CoreUtils
import unnamed.Coroutines
import unnamed.DefaultSerializer
import unnamed.DispatcherDefaults
import unnamed.DispatcherProvider
import unnamed.Errors
import com.google.firebase.FirebaseApp
import unnamed.FlowKind
import unnamed.GenericTask
import unnamed.IndexedSupplier
import unnamed.JavaLoggerTarget
import unnamed.LazyValue
import unnamed.LogConfig
import unnamed.LogLevel
import unnamed.LogcatLogger
import unnamed.NamingStrategies
import unnamed.NetworkConfig
import unnamed.PluginDefaults
import unnamed.PluginEntry
import unnamed.PropertyNaming
import unnamed.RestSettings
import unnamed.Scopes
import unnamed.SessionStorages
import unnamed.SetupFactory
import unnamed.SharedInit
import unnamed.SupabaseSetup
import unnamed.TimeUnitKind
import unnamed.TimeZoneSetup
import unnamed.TreeLog
import org.threeten.bp.zone.ZoneRulesInitializer

class MyApp : Application() {
    val appScope = Scopes.scopeOf(DispatcherProvider.defaultDispatcher)

    companion object {
        init {
            // MainActivity.getVersionNumber is external, so this library must be loaded before it
            // is called. This runs when MyApp's class is first used, before any activity is
            // created.
            System.loadLibrary("ticket-lib")
        }
    }

    init {
        val loggerName = JavaLoggerTarget::class.qualifiedName

        // Configurar nivel de logging
        if (loggerName != null) {
            Logger.getLogger(loggerName).level = Level.FINE
        }

        val LogcatLoggerV3 = LogcatLogger()
        TreeLog.forest.plant(LogcatLoggerV3)
    }

    override fun onCreate() {
        super.onCreate()
        EncryptedDataStore.init(this)

        // Double-checked locking keeps analytics to a single instance.
        if (AppRuntime.analytics == null) {
            synchronized(AppRuntime.analyticsLock) {
                if (AppRuntime.analytics == null) {
                    val firebase = FirebaseApp.getInstance()
                    AppRuntime.analytics = FirebaseAnalytics.getInstance(firebase.applicationContext)
                }
            }
        }

        SharedInit.getInstance().initialize()

        val lock = ContextHolder.lock
        if (ContextHolder.instance == null) {
            synchronized(lock) {
                if (ContextHolder.instance == null) {
                    val holder = ContextHolder()
                    holder.appContext = applicationContext
                    ContextHolder.instance = holder
                }
            }
        }

        // Install the time zone rules initializer once
        if (!TimeZoneSetup.started.getAndSet(true)) {
            val initializer = AssetZoneRulesInit(this)
            // Throws if the rules are already initialized or an initializer was already set.
            ZoneRulesInitializer.setInitializer(initializer)
        }

        // Build the Supabase client once
        if (!SupabaseSetup.initialized) {
            val supabaseUrl = "https://project-ref.supabase.example"

            var endpoint: String? = "rest/v1"
            val requestTimeout = CoreUtils.toDuration(10, TimeUnitKind.SECONDS)
            val logLevel = LogLevel.INFO
            val loggerFactory = ConfigLambda(20)
            val lazyEngine = LazyValue(ConfigLambda(21))
            val engineSupplier = IndexedSupplier(29, lazyEngine)
            val dispatcher = DispatcherDefaults.shared
            val serializer = DefaultSerializer.lazyInstance.value as DefaultSerializer
            val plugins = ArrayList<Any>()
            val pluginConfigs = LinkedHashMap<String, PluginEntry>()

            // The URL must not already point at a module endpoint
            if (supabaseUrl.contains("realtime/v1")) {
                endpoint = "realtime/v1"
            } else if (supabaseUrl.contains("auth/v1")) {
                endpoint = "auth/v1"
            } else if (supabaseUrl.contains("storage/v1")) {
                endpoint = "storage/v1"
            } else if (!supabaseUrl.contains("rest/v1")) {
                endpoint = null
            }
            if (endpoint != null) {
                PropertyNaming.fail(
                    endpoint,
                    "), supabase-kt handles the url endpoints. If you want to use a custom url for a module, specify it within their builder but that's not necessary for normal Supabase projects",
                    "The Supabase URL should not contain ("
                )
                return
            }

            val useHttps = !supabaseUrl.startsWith("http://")

            val authInstaller = AuthPlugin.installer
            val authConfigure = ConfigLambda(22)
            val authSettings = AuthSettings()
            authSettings.retryDelay = CoreUtils.toDuration(10, TimeUnitKind.SECONDS)
            authSettings.autoRefresh = true
            authSettings.loadFromStorage = true
            authSettings.saveToStorage = true
            // With the implicit flow, MainActivity reads session tokens from the URL fragment.
            authSettings.flowType = FlowKind.IMPLICIT
            authSettings.lifecycleCallbacks = true
            authSettings.externalAction = PluginDefaults.externalAction
            authSettings.persistSession = true
            authSettings.sessionStorage = SessionStorages.defaultStorage
            // The configure lambda runs after the defaults, so it can override them.
            authConfigure.call(authSettings)
            pluginConfigs[AuthInstaller.key] = PluginEntry(authInstaller, 13, authSettings)

            val restInstaller = PluginDefaults.restInstaller
            val naming = NamingStrategies.defaultNaming
            val restTimeout = CoreUtils.toDuration(30, TimeUnitKind.SECONDS)
            val restSettings = RestSettings()
            restSettings.schema = "public"
            restSettings.propertyNaming = naming
            restSettings.requestTimeout = restTimeout
            pluginConfigs["rest"] = PluginEntry(restInstaller, 13, restSettings)

            val host = supabaseUrl.split("//").last()
            val logConfig = LogConfig(logLevel, loggerFactory)
            val networkConfig = NetworkConfig(useHttps, plugins, requestTimeout)
            val clientConfig = ClientConfig(host, logConfig, networkConfig, engineSupplier, dispatcher, pluginConfigs, serializer)
            AppGlobals.supabaseClient = BackendClient(clientConfig)
            SupabaseSetup.factory = SetupFactory(14)
            // This is set last. An early return above leaves the client null and the flag false.
            SupabaseSetup.initialized = true
        }

        Coroutines.launch(appScope, null, null, GenericTask(this, null, 6), 3)
    }
}
