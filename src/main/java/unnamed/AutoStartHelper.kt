package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * The device makers' autostart / battery managers: the settings chips check whether one is installed
 * (autoStartPackages), TicketTextFormatter.openAutoStartSettings opens the first of its screens that
 * the device has.
 */
class AutoStartHelper {
    /** The packages of the autostart managers that openAutoStartSettings knows. */
    val autoStartPackages = listOf(
        "com.asus.mobilemanager", "com.miui.securitycenter", "com.letv.android.letvsafe", "com.huawei.systemmanager",
        "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager",
        "com.evenwell.powersaving.g3", "com.samsung.android.lool", "com.oneplus.security"
    )

    companion object {
        @JvmField
        val instanceHolder: Lazy<AutoStartHelper> = lazy { AutoStartHelper() }

        val lazyInstance: Lazy<AutoStartHelper>
            get() = instanceHolder

        /** An intent for one screen of a maker's manager; newTask starts it in a new task. */
        @JvmStatic
        fun createIntent(packageName: String, className: String, newTask: Boolean): Intent {
            val intent = Intent().setComponent(ComponentName(packageName, className))
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /** True when one of the packages is installed and (open) one of its screens was started, or (not open) can be. */
        @JvmStatic
        fun openFirstAvailable(context: Context, packages: List<String>, intents: List<Intent>, open: Boolean): Boolean {
            val installed = packages.any {
                try {
                    context.packageManager.getPackageInfo(it, 0)
                    true
                } catch (missing: PackageManager.NameNotFoundException) {
                    false
                }
            }
            if (!installed) return false
            return if (open) startFirstResolvable(context, intents) else intents.any { context.packageManager.resolveActivity(it, 0) != null }
        }

        /** Starts the first intent that resolves to an activity; false when none could be started. */
        @JvmStatic
        fun startFirstResolvable(context: Context, intents: List<Intent>): Boolean {
            for (intent in intents) {
                if (context.packageManager.resolveActivity(intent, 0) == null) continue
                try {
                    context.startActivity(intent)
                    return true
                } catch (error: Exception) {
                    Logs.tree.log(android.util.Log.ERROR, error.toString())
                }
            }
            return false
        }
    }
}
