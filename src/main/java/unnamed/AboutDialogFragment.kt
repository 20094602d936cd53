/*
 * Shows an about dialog. onCreateView inflates the about_dialog layout, looks up each required
 * child view and bundles them into a PurchaseFlowHolder stored in binding. If any view is missing,
 * it returns null instead. onViewCreated then wires the close button to dismiss, fills in the
 * version text, and launches kind 0 of DispatchingSuspendLambda in the lifecycle scope. onStart
 * makes the window background transparent, and onDestroyView clears binding, so binding is set
 * only between onCreateView and onDestroyView.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.balysv.materialripple.MaterialRippleLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import cu.ticket.reminder.R

class AboutDialogFragment : BaseDialogFragment() {

    /**
     * Holds the looked-up views while the fragment has a view; it is null before onCreateView,
     * after a failed lookup, and after onDestroyView.
     */
    var binding: PurchaseFlowHolder? = null
    val viewModelHolder = LazyValue {}
    // The preferences repository whose settings kind 0 of DispatchingSuspendLambda collects.
    val preferencesRepository = LazyValue(IndexedInitializer(12))

    override fun onStart() {
        super.onStart()
        // Clears the dialog window's own background so only the inflated MaterialCardView root is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View) {
        // Uses !!, so this relies on onCreateView having completed every lookup and set binding.
        binding!!.run {
            (closeButton as ImageButton).setOnClickListener { dismiss() }
            (versionName as TextView).text = "v1.0.8"
        }
        // The job is tied to this fragment's lifecycle scope, so it stops with the fragment rather
        // than outliving the dialog.
        CoroutineLauncher.launch(
            LifecycleScopeProvider.lifecycleScope(this),
            null,
            null,
            DispatchingSuspendLambda(this, null, 0),
            3
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(
            /* resource = */ R.layout.about_dialog,
            /* root = */ container,
            /* attachToRoot = */ false
        )

        val versionNameId = R.id.versionName
        // Every required view follows the same pattern: on a missing ID, report the resource name
        // through Errors.fail and return null, so no binding is built from a partial layout.
        val versionName = SharedUtils.findChildViewById(view, versionNameId) as TextView? ?: run {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(versionNameId)))
            return null
        }

        val closeButtonId = R.id.closeButton
        val closeButton = SharedUtils.findChildViewById(view, closeButtonId) as ImageButton? ?: run {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(closeButtonId)))
            return null
        }

        val btnCodeSourceId = R.id.btnCodeSource
        val btnCodeSource = SharedUtils.findChildViewById(view, btnCodeSourceId) as MaterialRippleLayout? ?: run {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(btnCodeSourceId)))
            return null
        }

        val btnLicenseId = R.id.btnLicense
        val btnLicense = SharedUtils.findChildViewById(view, btnLicenseId) as MaterialButton? ?: run {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(btnLicenseId)))
            return null
        }

        val btnCodeId = R.id.btnCode
        if (SharedUtils.findChildViewById(view, btnCodeId) as LinearLayout? == null) {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(btnCodeId)))
            return null
        }

        val btnPrivacyPolicyId = R.id.btnPrivacyPolicy
        if (SharedUtils.findChildViewById(view, btnPrivacyPolicyId) as LinearLayout? == null) {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(btnPrivacyPolicyId)))
            return null
        }

        val versionId = R.id.version
        val version = SharedUtils.findChildViewById(view, versionId) as TextView? ?: run {
            Errors.fail("Missing required view with ID: ".plus(view.resources.getResourceName(versionId)))
            return null
        }

        // Built only after all seven lookups succeed, with the card root cast from the inflated
        // view.
        binding = PurchaseFlowHolder(
            view as MaterialCardView,
            versionName,
            closeButton,
            btnCodeSource,
            btnLicense,
            version,
            4
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
