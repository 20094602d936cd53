/*
 * Shows the licence screen: it builds its view bindings by hand from one layout, lets the user
 * start licence checks through LicenseViewModel, and redraws the plan card whenever the view
 * model's plan changes. onCreateView must run first, because onViewCreated and updatePlanViews use
 * the lateinit bindings it fills. onViewCreated clears the plan and starts an installed-app check.
 * It then wires the buttons and the plan pager and loads the stored plan into the live data, whose
 * observer copies it into plan and calls updatePlanViews. updatePlanViews reads only the plan
 * field and ends by turning the loading flag off, so every redraw also hides the progress layout.
 */
package cu.ticket.reminder.ui.license

import android.annotation.SuppressLint
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import unnamed.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.loadingindicator.LoadingIndicator
import cu.ticket.reminder.R
import cu.ticket.reminder.models.LicensePlan
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import unnamed.LicenseButtonsBinding
import unnamed.PagerBinding
import unnamed.PlanBinding
import unnamed.PlanItemBinding
import unnamed.PlanPagerAdapter
import unnamed.LicenseBinding

class LicenseFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
     * through the !! operator, for example from a coroutine still running after the view is gone.
     */
    private var _binding: LicenseBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled in onCreateView. All three lateinit bindings wrap views found under the same root as
     * binding, so they belong to the current view only.
     */
    private lateinit var _dialogBinding: PlanBinding
    private lateinit var _fragmentViewPagerBinding: PagerBinding
    private lateinit var _buttonsBinding: LicenseButtonsBinding

    /**
     * The last plan received from planLiveData. updatePlanViews renders from this field, so
     * setting the field alone redraws nothing.
     */
    var plan: LicensePlan? = null

    val viewModel: LicenseViewModel by viewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the plan first means the observer registered below starts from null until the
        // stored plan is loaded. It does not show a plan that the view model kept from an earlier
        // view.
        viewModel._planLiveData.value = null

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.progressBarLayout.isVisible = loading
        }

        // The view model and context are captured before the launch. viewModelScope outlives the
        // view, so the check keeps going after the view is destroyed.
        val model = viewModel
        val context = requireContext()
        model.viewModelScope.launch {
            model.validateInstalledLicense(context)
        }

        with(_dialogBinding) {
            // Toggles the verification details with an animated layout change. updatePlanViews
            // also opens this container when the plan is valid.
            verifyToogle.setOnClickListener {
                TransitionManager.beginDelayedTransition(verifyCard, AutoTransition())
                verifyLicenseContainer.isVisible = !verifyLicenseContainer.isVisible
            }
        }

        with(_buttonsBinding) {
            // Both buttons pass no source, so validateLicense reads the payment gateway from the
            // stored plan. btnApkis asks for the installed-app check, and btnLicensePurhase asks
            // for the purchase check by licence id.
            btnApkis.setOnClickListener {
                viewModel.validateLicense(
                    context = requireContext(),
                    source = null,
                    checkInstalled = true,
                    notifyResult = false,
                )
            }

            btnLicensePurhase.setOnClickListener {
                viewModel.validateLicense(
                    context = requireContext(),
                    source = null,
                    checkInstalled = false,
                    notifyResult = false,
                )
            }
        }

        val plansViewPager = _fragmentViewPagerBinding.root as ViewPager2
        val adapter =
            PlanPagerAdapter(viewModel.plans) {
                viewModel.validateLicense(
                    context = requireContext(),
                    source = null,
                    checkInstalled = false,
                    notifyResult = false,
                )
            }

        plansViewPager.adapter = adapter
        // Keeps two pages on each side attached. With clipping turned off and 48 px of side
        // padding, neighbouring plans stay visible at the edges.
        plansViewPager.offscreenPageLimit = 2
        // Starts on index 1, the second entry of viewModel.plans, without animation.
        plansViewPager.setCurrentItem(1, false)
        plansViewPager.clipToPadding = false
        plansViewPager.clipChildren = false
        plansViewPager.setPadding(48, 0, 48, 0)
        // Scales height by distance from the centre: position 0 gives 1.0, position ±1 gives 0.9,
        // and position 0.5 gives 0.95.
        plansViewPager.setPageTransformer { page, position ->
            page.scaleY = 0.9f + (1 - abs(position)) * 0.1f
        }

        lifecycleScope.launch {
            // Loads the saved plan and sets it on the mutable live data, so the observer below
            // copies it into plan and renders it.
            viewModel._planLiveData.value = viewModel.settings.loadLicensePlan()
        }

        viewModel.planLiveData.observe(viewLifecycleOwner) {
            plan = it
            updatePlanViews()
        }
    }

    /**
     * Redraws the plan card from plan. A non-null plan shows purchasePlanContainer and hides
     * livePlanContainer, and null does the reverse. The feature and limit lists are emptied before
     * refilling, because onStart and the plan observer both call this method and rows would
     * otherwise pile up. The card colour ends green for a valid signed plan, pending for a valid
     * plan without a signature, and red otherwise, including when plan is null.
     */
    @SuppressLint("SetTextI18n", "DefaultLocale")
    fun updatePlanViews() {
        val livePlanContainer = binding.livePlanContainer
        val purchasePlanContainer = binding.purchasePlanContainer

        if (plan != null) {
            purchasePlanContainer.isVisible = true
            livePlanContainer.isGone = true
        } else {
            livePlanContainer.isVisible = true
            purchasePlanContainer.isGone = true
        }

        with(_dialogBinding) {
            tvPlanName.text = plan?.name
            tvPlanPrice.text = "$${plan?.price}"
            tvPlanDesc.text = root.context.getString(R.string.plan_devices, plan?.userLimit)

            planFeatures.removeAllViews()
            val inflater = layoutInflater
            plan?.features?.forEach { feature ->
                (PagerBinding.inflate(inflater, planFeatures).root as TextView).text = feature
            }

            planLimits.removeAllViews()
            plan?.disabledfeatures?.forEach { limit ->
                (PlanItemBinding.inflate(inflater, planLimits).root as TextView).text = limit
            }

            var colorSurfaceContainer: Int
            if (plan?.isValid() == true) {
                chipPlanState.apply {
                    text = getString(R.string.validated)
                    setChipIconResource(R.drawable.ic_circle_check)
                    colorSurfaceContainer = R.color.green_container
                    chipIconTint = ContextCompat.getColorStateList(requireContext(), R.color.green_container)
                }

                rawLicenseStartDate.isVisible = false
                _buttonsBinding.purchaseButtonsLayout.isVisible = false

                // Opens the verification details only when they are closed, so a redraw does not
                // replay the transition.
                if (!verifyLicenseContainer.isVisible) {
                    TransitionManager.beginDelayedTransition(verifyCard, AutoTransition())
                    verifyLicenseContainer.isVisible = true
                    verifyToogle.setImageResource(R.drawable.ic_clear_arrow)
                }

                if (plan?.signature != null) {
                    licenseExpirationContainer.isVisible = true
                    rawLicenseStartDate.isVisible = false
                    tvSignature.text = plan?.signature

                    // Days from today to expirationDate, floored at 0. An expiry 5 days ahead
                    // gives 5, and today or a past date gives 0. A missing expiration date, or one
                    // that LocalDate.parse rejects as not ISO, also gives 0.
                    val daysLeft: Long =
                        plan?.expirationDate
                            ?.let { expiration ->
                                try {
                                    val expireAt = LocalDate.parse(expiration)
                                    val today = LocalDate.now()
                                    val daysLeft = today.until(expireAt, ChronoUnit.DAYS)

                                    if (daysLeft > 0) {
                                        return@let daysLeft
                                    } else {
                                        return@let 0L
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0L
                                }
                            }
                            ?: 0

                    tvLicenseExpirationDays.text = "${daysLeft.absoluteValue.toInt()} días"
                } else {
                    rawLicenseStartDate.isVisible = true
                    rawLicenseStartDate.text = getString(R.string.manual_validation)
                    licenseExpirationContainer.isVisible = false
                    // A valid plan without a signature replaces the green chosen in the chip block
                    // with the pending colour.
                    colorSurfaceContainer = R.color.pending_container
                }
            } else {
                chipPlanState.apply {
                    text = getString(R.string.not_validated)
                    setChipIconResource(R.drawable.ic_circle_error)
                    colorSurfaceContainer = R.color.red_container
                    chipIconTint = ContextCompat.getColorStateList(requireContext(), R.color.red_container)
                }

                rawLicenseStartDate.text = plan?.statusTxt
                rawLicenseStartDate.isVisible = true
                _buttonsBinding.purchaseButtonsLayout.isVisible = true
                licenseExpirationContainer.isVisible = false
            }

            planContainer.setCardBackgroundColor(requireContext().getColor(colorSurfaceContainer))
        }

        // Runs after the redraw to hide the progress layout through the loading observer.
        lifecycleScope.launch {
            viewModel.loading.value = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Redraws from the current plan field each time the fragment starts.
        lifecycleScope.launch {
            updatePlanViews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates the layout and looks up each child by resource id. findRequiredView throws if a
        // view is missing, so each lookup also checks that the layout contains that view, even
        // where the result is unused.
        val view = inflater.inflate(2131427390, container, false)
        val purchasePlanContainer = findRequiredView<LinearLayout>(view, 2131230795)
        val livePlanContainer = findRequiredView<LinearLayout>(view, 2131230912)
        findRequiredView<NestedScrollView>(view, 2131231104)
        val loadingIndicator = findRequiredView<LoadingIndicator>(view, 2131231119)
        _binding = LicenseBinding(view as ConstraintLayout, purchasePlanContainer, livePlanContainer, loadingIndicator, 15)

        findRequiredView<TextView>(view, 2131231048)
        findRequiredView<TextView>(view, 2131231049)
        val plansViewPager = findRequiredView<ViewPager2>(view, 2131231105)
        findRequiredView<LinearLayout>(view, 2131231111)
        _fragmentViewPagerBinding = PagerBinding(23, plansViewPager)

        // The plan card views and the button views are both searched from the whole layout root,
        // so their ids may sit anywhere in it.
        val planRoot = binding.root
        val licenseExpirationContainer = findRequiredView<LinearLayout>(planRoot, 2131230794)
        val planLimits = findRequiredView<LinearLayout>(planRoot, 2131230975)
        val tvSignature = findRequiredView<TextView>(planRoot, 2131231010)
        val tvLicenseExpirationDays = findRequiredView<TextView>(planRoot, 2131231097)
        val verifyCard = findRequiredView<MaterialCardView>(planRoot, 2131231102)
        val chipPlanState = findRequiredView<Chip>(planRoot, 2131231106)
        val verifyLicenseContainer = findRequiredView<LinearLayout>(planRoot, 2131231128)
        val verifyToogle = findRequiredView<ImageButton>(planRoot, 2131231174)
        val tvPlanDesc = findRequiredView<TextView>(planRoot, 2131231281)
        val tvPlanPrice = findRequiredView<TextView>(planRoot, 2131231282)
        val planFeatures = findRequiredView<LinearLayout>(planRoot, 2131231336)
        findRequiredView<MaterialDivider>(planRoot, 2131231337)
        val tvPlanName = findRequiredView<TextView>(planRoot, 2131231338)
        val planContainer = findRequiredView<MaterialCardView>(planRoot, 2131231379)
        val rawLicenseStartDate = findRequiredView<TextView>(planRoot, 2131231380)
        _dialogBinding =
            PlanBinding(
                planRoot, licenseExpirationContainer, planLimits, tvSignature, tvLicenseExpirationDays,
                verifyCard, chipPlanState, verifyLicenseContainer, verifyToogle, tvPlanDesc,
                tvPlanPrice, planFeatures, tvPlanName, planContainer, rawLicenseStartDate,
            )

        val buttonsRoot = binding.root
        val firstChip = findRequiredView<Chip>(buttonsRoot, 2131230817)
        val secondChip = findRequiredView<Chip>(buttonsRoot, 2131230818)
        val firstButton = findRequiredView<MaterialButton>(buttonsRoot, 2131230886)
        val firstButtonLayout = findRequiredView<LinearLayout>(buttonsRoot, 2131230887)
        val btnApkis = findRequiredView<MaterialButton>(buttonsRoot, 2131230888)
        val purchaseButtonsLayout = findRequiredView<LinearLayout>(buttonsRoot, 2131230889)
        val btnLicensePurhase = findRequiredView<MaterialButton>(buttonsRoot, 2131230911)
        _buttonsBinding =
            LicenseButtonsBinding(
                firstChip, secondChip, firstButton, firstButtonLayout,
                btnApkis, purchaseButtonsLayout, btnLicensePurhase, 2,
            )

        return binding.root
    }

    // Fails the same way generated view bindings do when a required child view is absent.
    private fun <T : View> findRequiredView(
        root: View,
        id: Int,
    ): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Drops the binding before the view is released. The lateinit bindings keep their views until
     * the next onCreateView replaces them.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
