/*
 * Opens a phone maker's autostart settings screen, but only when one of the listed manager
 * packages is installed. openFirstAvailable checks the packages and, when asked to, passes the
 * intents to startFirstResolvable, which starts the first one that resolves and launches.
 * createIntent builds those intents for an explicit component. One shared instance comes from a
 * lazy holder.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

// The makers' autostart-manager screens that TicketTextFormatter.openAutoStartSettings opens: a screen is tried
// only when its manager package is installed; the first one that starts wins.
class AutoStartHelper {
    // The manager packages named in openAutoStartSettings; the settings chips look for them among the installed apps.
    val autoStartPackages: List<String> = listOf(
        "com.asus.mobilemanager", "com.miui.securitycenter", "com.letv.android.letvsafe", "com.huawei.systemmanager",
        "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager",
        "com.evenwell.powersaving.g3", "com.samsung.android.lool", "com.oneplus.security"
    )

    companion object {
        @JvmField
        val instanceHolder: Lazy<AutoStartHelper> = lazy { AutoStartHelper() }

        // This is the same Lazy object as instanceHolder, so both names give one instance.
        @JvmField
        val lazyInstance: Lazy<AutoStartHelper> = instanceHolder

        @JvmStatic
        fun createIntent(packageName: String, className: String, newTask: Boolean): Intent {
            val intent = Intent()
            intent.component = ComponentName(packageName, className)
            // FLAG_ACTIVITY_NEW_TASK is needed when the intent is started from a context that is
            // not an Activity.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        fun openFirstAvailable(context: Context, packages: List<String>, intents: List<Intent>, open: Boolean): Boolean {
            // One installed package is enough; NameNotFoundException means that package is absent.
            val installed = packages.any {
                try {
                    context.packageManager.getPackageInfo(it, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
            if (!installed) return false
            // With open false, the result only reports whether a manager is installed, and nothing
            // is started.
            return !open || startFirstResolvable(context, intents)
        }

        @JvmStatic
        fun startFirstResolvable(context: Context, intents: List<Intent>): Boolean {
            for (intent in intents) {
                // Intents that no activity resolves are skipped, a failed launch falls through to
                // the next intent, and false means none started.
                if (intent.resolveActivity(context.packageManager) == null) continue
                try {
                    context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                }
            }
            return false
        }
    }
}
