/*
 * Checks the store license check under Robolectric. With no store package installed,
 * Utils.checkLicense reports NotInstalled. Once a package of the store's name is installed through
 * the shadow package manager with an arbitrary signature, it reports InvalidSignature instead.
 */
package cu.apkuba.sdk.utils

import android.content.pm.PackageInfo
import android.content.pm.Signature
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.LicenseStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun storeSignatureCheckNeverAnswersValid() {
        // This runs before any install, so the package manager of the test's application holds no
        // store package yet.
        assertEquals(LicenseStatus.NotInstalled, Utils.checkLicense(context))

        // The native stand-in names the store "stand.in.store"; installed with any signature, its hash
        // cannot match the stand-in key.
        val store = PackageInfo().apply {
            packageName = "stand.in.store"
            longVersionCode = 5
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(byteArrayOf(1, 2, 3, 4)))
        }
        shadowOf(context.packageManager).installPackage(store)
        assertEquals(LicenseStatus.InvalidSignature, Utils.checkLicense(context))
    }
}
