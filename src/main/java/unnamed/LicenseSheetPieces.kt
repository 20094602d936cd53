package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.switchmaterial.SwitchMaterial
import cu.ticket.reminder.models.DevLicence
import cu.ticket.reminder.models.LicensePlan
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// The pieces of the licence sheets PremiumBottomSheet and PlanOptionsDialog (nothing in the first
// commit opens them): their view model over the stored plan, their bindings and the plan's fields
// under the names they read. Not the licence screen's view model (ui.license.LicenseViewModel).

/** Where the sheets' view model reads the plan: the stored licence plan. */
object LicenseManager {
    fun activePlan(): LicensePlan? = LicenseRepository.currentSession()
}

/** The APK check the premium sheet runs first; its check does nothing. */
object LicenseChecker

class IntegrityViewModel(val checker: LicenseChecker) {
    suspend fun check() {}
}

class LicenseSheetState(val errorMessage: String?, val activePlan: LicensePlan?, val devLicences: List<DevLicence>)

/** The sheets' state: the stored plan; the developer licences' list is always empty. */
class LicenseViewModel(val manager: LicenseManager) {
    private val mutableState = MutableStateFlow(LicenseSheetState(null, manager.activePlan(), emptyList()))
    val state: StateFlow<LicenseSheetState> = mutableState

    /** Re-reads the stored plan (after the SMS permission is granted). */
    fun syncFromSheets() {
        mutableState.value = LicenseSheetState(null, manager.activePlan(), emptyList())
    }
}

/** The badge of a developer licence given for contributing to the project. */
const val BADGE_GMIC = "GMIC"

/** The stored developer licence carries no badge and no drive code. */
val DevLicence.badge: String? get() = null
val DevLicence.drivecode: String? get() = null

val LicensePlan.planName: String get() = name
val LicensePlan.isValid: Boolean get() = isValid()
val LicensePlan.deviceId: String get() = licenseUuid

/** Views of layout sheet_premium. */
class PremiumBottomSheetBinding(
    val root: LinearLayout, val tvErrorMessage: TextView, val tvPlanDescription: TextView, val btnActivate: MaterialButton,
    val ivMiniTicketLogo: ImageView, val lottieAnimation: LottieAnimationView, val lottieGoldCrown: LottieAnimationView,
    val laurelCard: MaterialCardView, val btnBackToMain: MaterialButton, val tvPlanName: TextView,
    val toolbar: MaterialToolbar, val tvStatusBadge: Chip
)

/** Views of layout dialog_plan_options. */
class SwitchPair(
    val root: LinearLayout, val button: MaterialButton, val imageButton: android.widget.ImageButton, val button2: MaterialButton,
    val textView: TextView, val switch1: SwitchMaterial, val switch2: SwitchMaterial
)

/** The reports' format choice (PDF / CSV): an empty dialog, whatever newInstance is given. */
class ReportOptionsDialog : DialogFragment() {
    companion object {
        fun newInstance(deviceId: String, flag: Boolean): ReportOptionsDialog = ReportOptionsDialog()
    }
}
