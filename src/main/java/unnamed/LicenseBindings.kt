package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.loadingindicator.LoadingIndicator
import cu.ticket.reminder.R

/** The views of the licence screen (layout fragment_license) that LicenseFragment uses. */
class LicenseBinding(
    val root: ConstraintLayout,
    val purchasePlanContainer: LinearLayout,
    val livePlanContainer: LinearLayout,
    val progressBarLayout: LoadingIndicator,
    val kind: Int,
)

/** The current-plan card of the licence screen. */
class PlanBinding(
    val root: View,
    val licenseExpirationContainer: LinearLayout,
    val planLimits: LinearLayout,
    val tvSignature: TextView,
    val tvLicenseExpirationDays: TextView,
    val verifyCard: MaterialCardView,
    val chipPlanState: Chip,
    val verifyLicenseContainer: LinearLayout,
    val verifyToogle: ImageButton,
    val tvPlanDesc: TextView,
    val tvPlanPrice: TextView,
    val planFeatures: LinearLayout,
    val tvPlanName: TextView,
    val planContainer: MaterialCardView,
    val rawLicenseStartDate: TextView,
)

/** The purchase buttons of the licence screen. */
class LicenseButtonsBinding(
    val firstChip: Chip,
    val secondChip: Chip,
    val firstButton: MaterialButton,
    val firstButtonLayout: LinearLayout,
    val btnApkis: MaterialButton,
    val purchaseButtonsLayout: LinearLayout,
    val btnLicensePurhase: MaterialButton,
    val kind: Int,
)

/** The plans pager of the licence screen; inflate makes a feature row (item_plan_feature) in parent. */
class PagerBinding(val kind: Int, val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PagerBinding =
            PagerBinding(0, inflater.inflate(R.layout.item_plan_feature, parent, false).also { parent.addView(it) })
    }
}

/** A limit row (item_plan_limit) of the current-plan card, made in parent. */
class PlanItemBinding(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PlanItemBinding =
            PlanItemBinding(inflater.inflate(R.layout.item_plan_limit, parent, false).also { parent.addView(it) })
    }
}
