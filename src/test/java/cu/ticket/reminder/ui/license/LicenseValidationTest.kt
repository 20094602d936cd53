/*
 * Checks LicenseViewModel's purchase check under Robolectric. Each test stores a plan through the
 * view model's settings, starts validateLicense against the APKALIS source, pumps the main looper
 * until planLiveData gets a value, and reads back the plan the check saved. With no preset answer,
 * a plan saved as paid comes back as ERROR; with a paid answer set through
 * ApklisLicenseValidator.answerForTest, the paid plan is saved.
 */
package cu.ticket.reminder.ui.license

import android.os.Looper
import cu.ticket.reminder.models.LicensePlan
import cu.uci.android.apklis_license_validator.ApklisLicenseValidator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.EncryptedDataStore
import unnamed.LicenseSource
import unnamed.LicenseStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LicenseValidationTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var viewModel: LicenseViewModel

    @Before
    fun setUp() {
        System.loadLibrary("ticket-lib")
        EncryptedDataStore.init(app)
        viewModel = LicenseViewModel(app)
    }

    @After
    fun tearDown() {
        // The test answer is held by ApklisLicenseValidator itself rather than by the test
        // instance, so clearing it here keeps the paid answer from reaching the next test.
        ApklisLicenseValidator.answerForTest(null)
    }

    /** Stores plan, runs the purchase check on it and waits until the check has stored its outcome. */
    private fun purchaseCheck(plan: LicensePlan): LicensePlan {
        runBlocking { viewModel.settings.saveLicensePlan(plan) }
        viewModel.validateLicense(app, LicenseSource.APKALIS, checkInstalled = false, notifyResult = false)
        val deadline = System.currentTimeMillis() + 5000
        // Robolectric keeps the main looper paused, so idle() runs the posted work that sets
        // planLiveData; after five seconds the loop gives up and the stored plan is read anyway.
        while (viewModel.planLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.settings.loadLicensePlan()!!
    }

    @Test
    fun aPlanStoredAsPaidIsNotValidAfterTheCheck() {
        val stored = viewModel.plans[1].copy().apply { isActive = true; localStatus = LicenseStatus.PAYED }

        val checked = purchaseCheck(stored)

        assertEquals(LicenseStatus.ERROR, checked.localStatus)
        assertFalse(checked.isActive)
        assertFalse(checked.isValid())
    }

    @Test
    fun onlyThePaidAnswerSetByTheTestSavesAPaidPlan() {
        ApklisLicenseValidator.answerForTest(
            mapOf("success" to true, "paid" to true, "license" to "YOUR_MAX_LICENSE_UUID"),
        )

        val checked = purchaseCheck(viewModel.plans[0])

        assertEquals("max", checked.id)
        assertEquals(LicenseStatus.PAYED, checked.localStatus)
        assertTrue(checked.isValid())
    }
}
