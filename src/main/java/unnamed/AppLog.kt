package unnamed

import timber.log.Timber

/** The app's log, Timber's forest of trees; TreeLog and Logs are other names for it. */
object AppLog {
    @JvmField
    val tree: Timber.Forest = Timber.Forest

    @JvmField
    val forest: Timber.Forest = Timber.Forest

    @JvmField
    val DEFAULT: Timber.Forest = Timber.Forest

    @JvmField
    val logger: Timber.Forest = Timber.Forest

    @JvmStatic
    fun log(priority: Int, message: String) = Timber.Forest.log(priority, message)
}

typealias TreeLog = AppLog
typealias Logs = AppLog
typealias LogcatLogger = Timber.DebugTree
