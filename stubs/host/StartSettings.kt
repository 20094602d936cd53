package stubs.host

import android.content.ComponentName
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import cu.ticket.reminder.services.MainService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Starts the stand-in server and points the app's settings at it, before the app is made (the start host and the start tests). */
object StartSettings {
    fun start(): StandInServer {
        val server = StandInServer.start(0)
        val url = server.url()
        System.setProperty("ticket.server.url", "$url/api")
        System.setProperty("ticket.service.url", url)
        System.setProperty("ticket.server.key", "stand-in-server-key")
        System.setProperty("ticket.app.filter", "cu.ticket.reminder")
        System.setProperty("ticket.app.package", "cu.ticket.reminder")
        System.setProperty("ticket.app.version", "23")
        System.setProperty("ticket.supabase.url", url)
        System.setProperty("ticket.supabase.key", "stand-in-anon-key")
        // The licence server is not played: nothing listens on this machine's HTTPS port, so its calls are refused.
        System.setProperty("ticket.licence.host", "localhost")
        return server
    }

    /**
     * Android's part in bindService: the app's own MainService, made here, answers the app's binds with its binder.
     * Android's start-up has initialised WorkManager (its initializer provider), which the service's requests use.
     */
    fun bindMainService() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager's own database refuses the main thread.
        if (!WorkManager.isInitialized()) Thread { WorkManager.initialize(app, Configuration.Builder().build()) }.apply { start() }.join()
        val intent = Intent(app, MainService::class.java)
        val service = Robolectric.buildService(MainService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MainService::class.java), service.onBind(intent))
    }
}
