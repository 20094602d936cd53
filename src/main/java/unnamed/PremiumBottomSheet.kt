/*
 * Shows a bottom sheet that describes the user's active licence plan. onCreateView binds each
 * required child view into a PremiumBottomSheetBinding, and onStart opens the sheet fully
 * expanded. In a coroutine tied to the view's lifecycle, onViewCreated first runs the integrity
 * check and then collects the licence view model's state. For each state it shows or hides the
 * error text and, when a plan is present, sets the plan name, description, button labels, status
 * badge and the visible animation or image. A plan counts as GMIC when its id matches the
 * drivecode of the first stored developer licence carrying BADGE_GMIC. Otherwise it counts as gold
 * when export is allowed, and otherwise it is shown by its validity alone.
 */
package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import cu.ticket.reminder.models.DevLicence
import kotlinx.coroutines.launch

class PremiumBottomSheet : BaseBottomSheetFragment() {

    private var _b: PremiumBottomSheetBinding? = null
    private val b get() = _b!!

    /**
     * Both view models are created directly and live only as long as this fragment instance.
     */
    private val vm: LicenseViewModel  by lazy { LicenseViewModel(LicenseManager) }
    private val ivm: IntegrityViewModel by lazy { IntegrityViewModel(LicenseChecker) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the dialog hosts the returned root.
        val view = inflater.inflate(2131427389, container, false)
        // Enlaza las vistas del layout; falla si falta alguna
        var missingId = 2131230934
        // missingId tracks the view about to be looked up, so the exception below names the first
        // one that was not found.
        val tvErrorMessage = ViewBindings.findChildViewById<TextView>(view, 2131230934)
        if (tvErrorMessage != null) {
            missingId = 2131230947
            val tvPlanDescription = ViewBindings.findChildViewById<TextView>(view, 2131230947)
            if (tvPlanDescription != null) {
                missingId = 2131230953
                val btnActivate = ViewBindings.findChildViewById<MaterialButton>(view, 2131230953)
                if (btnActivate != null) {
                    missingId = 2131231068
                    val ivMiniTicketLogo = ViewBindings.findChildViewById<ImageView>(view, 2131231068)
                    if (ivMiniTicketLogo != null) {
                        missingId = 2131231123
                        val lottieAnimation = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131231123)
                        if (lottieAnimation != null) {
                            missingId = 2131231125
                            val lottieGoldCrown = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131231125)
                            if (lottieGoldCrown != null) {
                                missingId = 2131231129
                                val laurelCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131231129)
                                if (laurelCard != null) {
                                    missingId = 2131231241
                                    val btnBackToMain = ViewBindings.findChildViewById<MaterialButton>(view, 2131231241)
                                    if (btnBackToMain != null) {
                                        missingId = 2131231423
                                        val tvPlanName = ViewBindings.findChildViewById<TextView>(view, 2131231423)
                                        if (tvPlanName != null) {
                                            missingId = 2131231432
                                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131231432)
                                            if (toolbar != null) {
                                                missingId = 2131231462
                                                val tvStatusBadge = ViewBindings.findChildViewById<Chip>(view, 2131231462)
                                                if (tvStatusBadge != null) {
                                                    // Throws ClassCastException if the layout root is
                                                    // not a LinearLayout.
                                                    val root = view as LinearLayout
                                                    _b = PremiumBottomSheetBinding(root, tvErrorMessage, tvPlanDescription,
                                                        btnActivate, ivMiniTicketLogo, lottieAnimation, lottieGoldCrown,
                                                        laurelCard, btnBackToMain, tvPlanName, toolbar, tvStatusBadge)
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        // Leaves the default behaviour in place if the dialog is not a BottomSheetDialog or its
        // sheet container cannot be found.
        val bsd = dialog as? BottomSheetDialog ?: return
        val sheet = bsd.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet) ?: return
        // skipCollapsed makes a downward drag or dismiss go straight from expanded to hidden, and
        // isHideable allows that hiding.
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable    = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        b.toolbar.setNavigationOnClickListener { dismiss() }

        // The scope is cancelled when the view is destroyed, which ends the collection that writes
        // to b.
        viewLifecycleOwner.lifecycleScope.launch {
            // Integridad del APK
            ivm.check()

            // Collection starts only after ivm.check() returns, so no state is rendered while the
            // check is still running.
            vm.state.collect { s ->
                if (s.errorMessage != null) {
                    // An error message, when present, is shown on top of the plan details, which
                    // are still updated below.
                    b.tvErrorMessage.text = s.errorMessage
                    b.tvErrorMessage.visibility = View.VISIBLE
                } else b.tvErrorMessage.visibility = View.GONE

                // With no active plan, nothing below runs, so the plan views keep whatever they
                // showed before.
                s.activePlan?.let { plan ->
                    // Buscar GMIC en las licencias dev guardadas
                    val gmicId = s.devLicences.firstOrNull {
                        it.badge == BADGE_GMIC
                    }?.drivecode

                    // For example, gmicId "A1" with plan.id "A1" gives GMIC, while a null or empty
                    // gmicId never does.
                    val isGmic = !gmicId.isNullOrEmpty() && plan.id == gmicId
                    // GMIC takes precedence, and gold depends only on allowExport, not on
                    // validity, so an invalid export-enabled plan still counts as gold.
                    val isGold = !isGmic && plan.allowExport

                    // GMIC plans get a fixed name; all others show their own planName.
                    b.tvPlanName.text = if (isGmic)
                        "MiTicket Reminder GMIC" else plan.planName

                    // The description follows the same precedence as the classification: GMIC,
                    // then gold, then the basic feature list.
                    b.tvPlanDescription.text =
                        when {
                            isGmic -> "Todas las funciones por contribuir al proyecto"
                            isGold -> "Exportar reportes a PDF y CSV"
                            else   -> "Buscar por identificación, gestionar 3 eventos y reportes de deudas"
                        }

                    // GMIC and gold plans get the manage label; the rest get the upgrade label.
                    b.btnActivate.text   =
                        if (isGmic || isGold) "Gestionar licencia" else "Incrementar licencia"
                    b.btnBackToMain.text = if (plan.isValid) "Continuar" else "Volver"
                    // An invalid plan leaves the continue button disabled and dimmed to 0.6 alpha.
                    b.btnBackToMain.isEnabled = plan.isValid
                    b.btnBackToMain.alpha     = if (plan.isValid) 1f else 0.6f

                    b.tvStatusBadge.text = if (plan.isValid) "✓ Válida" else "Inválida"
                    // The invalid colour is also reused as the button tint below, while a valid
                    // plan uses a separate tint.
                    val color = if (plan.isValid) 0xFF00C853.toInt() else 0xFFE63946.toInt()
                    b.tvStatusBadge.setTextColor(color)
                    b.btnBackToMain.backgroundTintList =
                        ColorStateList.valueOf(if (plan.isValid) 0xFF304354.toInt() else color)

                    // Animación según tipo
                    when {
                        // Every branch sets all four visibilities, so views from an earlier state
                        // do not stay on screen. This branch stops the main animation and shows
                        // the logo and laurel card.
                        isGmic -> {
                            b.lottieAnimation.cancelAnimation()
                            b.lottieGoldCrown.visibility = View.GONE
                            b.lottieAnimation.visibility = View.GONE
                            b.ivMiniTicketLogo.visibility = View.VISIBLE
                            b.laurelCard.visibility = View.VISIBLE
                        }
                        // The gold branch shows and plays only the crown animation.
                        isGold -> {
                            b.laurelCard.visibility = View.GONE
                            b.ivMiniTicketLogo.visibility = View.GONE
                            b.lottieGoldCrown.visibility = View.VISIBLE
                            b.lottieAnimation.visibility = View.GONE
                            b.lottieGoldCrown.playAnimation()
                        }
                        // A valid basic plan plays the validation animation once, since
                        // repeatCount 0 means no repeats.
                        plan.isValid -> {
                            b.laurelCard.visibility = View.GONE
                            b.ivMiniTicketLogo.visibility = View.GONE
                            b.lottieGoldCrown.visibility = View.GONE
                            b.lottieAnimation.visibility = View.VISIBLE
                            b.lottieAnimation.setAnimation("animationvalidate.json")
                            b.lottieAnimation.repeatCount = 0
                            b.lottieAnimation.playAnimation()
                        }
                        else -> {
                            b.laurelCard.visibility = View.GONE
                            b.ivMiniTicketLogo.visibility = View.GONE
                            b.lottieGoldCrown.visibility = View.GONE
                            b.lottieAnimation.visibility = View.VISIBLE
                            b.lottieAnimation.setAnimation("animationinvalid.json")
                            // repeatCount 1 makes the invalid animation play twice: once, then one
                            // repeat.
                            b.lottieAnimation.repeatCount = 1
                            b.lottieAnimation.playAnimation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the binding keeps the fragment from holding destroyed views; b throws if used
     * afterwards.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
