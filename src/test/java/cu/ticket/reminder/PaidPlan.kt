package cu.ticket.reminder

import cu.ticket.reminder.ui.license.LicenseViewModel
import cu.uci.android.apklis_license_validator.ApklisLicenseValidator
import kotlinx.coroutines.runBlocking
import unnamed.LicenseRepository
import unnamed.LicenseSource

/**
 * The test's own call sets the validator stand-in's answer to paid (Max); the app's purchase check
 * then stores the plan as valid. The test resets the answer with answerForTest(null).
 */
fun payMaxPlanForTest(activity: MainActivity) {
    ApklisLicenseValidator.answerForTest(mapOf("success" to true, "paid" to true, "license" to "YOUR_MAX_LICENSE_UUID"))
    val licenseViewModel = activity.licenseViewModel.value as LicenseViewModel
    runBlocking { LicenseRepository().saveLicensePlan(licenseViewModel.plans[0]) }
    licenseViewModel.validateLicense(activity, LicenseSource.APKALIS, false, false)
    waitFor { LicenseRepository().loadLicensePlan()!!.isValid() }
}
