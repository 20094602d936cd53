package unnamed

import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

// The measurement core that the session tracking, log forwarding and deferred deep link code of
// DelegatingHolder and DelegatingHolder2 run against, with only the members they use. Nothing in the
// app runs through it (the app's analytics is the FirebaseAnalytics stand-in).

/** A component that runs on the measurement host. */
abstract class HostedComponent {
    abstract val host: Any?
}

abstract class LogForwarder : HostedComponent()

abstract class SessionTracker : HostedComponent() {
    abstract fun checkWorkerThread()

    abstract fun checkInitialized()
}

/** One log level of the measurement logger; the arguments follow the message. */
class LogChannel(private val priority: Int) {
    fun log(message: String) {
        Log.println(priority, "FA", message)
    }

    fun logValue(value: Any?, message: String) = log("$message: $value")

    fun logPair(first: Any?, second: Any?, message: String) = log("$message: $first, $second")

    fun logTriple(message: String, first: Any?, second: Any?, third: Any?) = log("$message: $first, $second, $third")

    fun logWith(value: Any?, message: String) = logValue(value, message)

    fun logWithPair(first: Any?, second: Any?, message: String) = logPair(first, second, message)

    fun logWithTriple(message: String, first: Any?, second: Any?, third: Any?) = logTriple(message, first, second, third)
}

/** The measurement host: its stored state, logger, flags, event recorder and identity. */
abstract class AnalyticsHost {
    abstract val store: Store
    abstract val logger: Logger
    abstract val config: Config
    abstract val recorder: Recorder
    abstract val persistedState: PersistedState
    abstract val validator: Component
    abstract val context: Context
    abstract val eventLogger: EventLogger

    abstract fun identity(): Identity

    abstract fun isEnabled(): Boolean

    abstract class Store {
        abstract val sessionPending: AtomicBoolean
        abstract val lastActivity: AtomicLong
        abstract val sessionId: AtomicLong
        abstract val firstReferrer: AtomicReference<String?>

        abstract fun isSessionExpired(timeMillis: Long): Boolean
    }

    class Logger {
        val verbose = LogChannel(Log.VERBOSE)
        val debug = LogChannel(Log.DEBUG)
        val info = LogChannel(Log.INFO)
        val warn = LogChannel(Log.WARN)
        val warnMonitored = LogChannel(Log.WARN)
        val warnFromService = LogChannel(Log.WARN)
        val error = LogChannel(Log.ERROR)
        val errorMonitored = LogChannel(Log.ERROR)
        val errorFromService = LogChannel(Log.ERROR)
        val warning get() = warn
    }

    interface Config {
        fun isFlagEnabled(scope: String?, flag: Any?): Boolean
    }

    interface Recorder {
        fun setUserProperty(timeMillis: Long, value: Any?, origin: String, name: String)

        fun logEvent(timeMillis: Long, elapsedMillis: Long, params: Bundle, origin: String, name: String)
    }

    interface PersistedState {
        val deepLinkRetrieved: AtomicBoolean
    }

    interface Component {
        val owner: Any?
    }

    interface EventLogger {
        fun logEvent(origin: String, name: String, params: Bundle)
    }

    interface Identity {
        fun resetIds()
    }

    companion object {
        fun ensureStore(store: Any?) = checkComponent(store)

        fun ensureLogger(logger: Any?) = checkComponent(logger)

        fun ensureRecorder(recorder: Any?) = checkComponent(recorder)

        fun checkInitialized(component: Any?) = checkComponent(component)

        fun checkComponent(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}

typealias AnalyticsCore = AnalyticsHost

object AnalyticsFlags {
    @JvmField
    val sessionFlag = Any()
}

/** Logs an event that the measurement service itself raises. */
interface InternalEventHandler {
    fun logEventIfValid(originName: String?, event: String?, params: Bundle?)
}

interface InternalEventSink {
    fun logInternalEvent(origin: String, name: String, params: Bundle?)
}

/** The answer to a measurement network request. */
interface ResponseReceiver {
    fun onResponse(url: String, statusCode: Int, errBody: Throwable?, imageFailure: ByteArray?, headers: Map<String?, List<String?>?>)
}

interface FailureRelay {
    fun relayFailure(url: String, statusCode: Int, errBody: Throwable?, imageFailure: ByteArray?, headers: Map<String?, List<String?>?>)
}

interface DeepLinkCallback {
    fun handleDeepLinkResponse(statusCode: Int, errBody: Throwable?, data: ByteArray?)
}

object BroadcastHelper {
    fun configure(options: BroadcastOptions): BroadcastOptions = options

    fun sendBroadcast(context: Context, intent: Intent, options: Bundle?) {
        context.sendBroadcast(intent, null, options)
    }
}

/** The listener the measurement SDK is given for a holder. */
class MeasurementListener(@JvmField val kind: Int, @JvmField val holder: Any?)

interface FilterValueAdapter
