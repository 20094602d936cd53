package unnamed

import com.google.firebase.analytics.FirebaseAnalytics

/** The app's one analytics instance, made once under its lock. */
object AppRuntime {
    @Volatile
    @JvmField
    var analytics: FirebaseAnalytics? = null

    @JvmField
    val analyticsLock = Any()
}
