/*
 * Shows a dialog with a close button, a button that asks for the READ_SMS permission, two switches
 * and a button that opens the reports dialog. onCreateView looks up each required child view and
 * packs them into a SwitchPair, which onViewCreated then wires up. A granted permission triggers
 * vm.syncFromSheets, and a refusal shows a toast. The switches are enabled only when the stored
 * plan is valid and allows export, and the report button repeats that check against the view
 * model's current state. The binding exists only from onCreateView until onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

class PlanOptionsDialog : BaseDialogFragment() {

    private var _b: SwitchPair? = null
    /**
     * Throws if touched before onCreateView or after onDestroyView, since _b is null outside that
     * window.
     */
    private val b get() = _b!!

    /**
     * Built directly rather than through a ViewModelProvider, so it lives only as long as this
     * fragment instance.
     */
    private val vm: LicenseViewModel by lazy {
        LicenseViewModel(LicenseManager)
    }

    private val repository: LicenseRepository by lazy { LicenseRepository() }

    // ── Launcher: solicitud de permiso ────────────────────────────────────
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) vm.syncFromSheets()
        else android.widget.Toast.makeText(requireContext(),
            "Sin permiso SMS. Actívalo en Configuración.",
            android.widget.Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        val view = i.inflate(2131427377, c, false)
        // Enlaza las vistas del layout; falla si falta alguna
        var missingId = 2131230871
        // missingId is advanced before each lookup, so if one returns null, the exception names
        // the first absent view. The two ImageViews are checked for presence but not kept.
        val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131230871)
        if (button != null) {
            missingId = 2131230873
            val imageButton = ViewBindings.findChildViewById<ImageButton>(view, 2131230873)
            if (imageButton != null) {
                missingId = 2131230875
                val button2 = ViewBindings.findChildViewById<MaterialButton>(view, 2131230875)
                if (button2 != null) {
                    missingId = 2131230974
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131230974)
                    if (textView != null) {
                        missingId = 2131231061
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131231061) != null) {
                            missingId = 2131231062
                            if (ViewBindings.findChildViewById<ImageView>(view, 2131231062) != null) {
                                missingId = 2131231388
                                val switch1 = ViewBindings.findChildViewById<SwitchMaterial>(view, 2131231388)
                                if (switch1 != null) {
                                    missingId = 2131231389
                                    val switch2 = ViewBindings.findChildViewById<SwitchMaterial>(view, 2131231389)
                                    if (switch2 != null) {
                                        // The cast assumes the layout root is a LinearLayout and
                                        // throws ClassCastException otherwise.
                                        val root = view as LinearLayout
                                        _b = SwitchPair(root, button, imageButton, button2, textView,
                                            switch1, switch2)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        // Width is 92% of the screen, truncated: a 1080 px screen gives 1080 × 0.92 = 993.6, so
        // 993 px, while height wraps the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.92).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        b.imageButton.setOnClickListener { dismiss() }

        // Solicita el permiso SMS
        b.button.setOnClickListener {
            // The result is handled by permissionLauncher: a grant syncs, and a denial shows the
            // toast.
            permissionLauncher.launch(android.Manifest.permission.READ_SMS)
        }

        // Switches elegantes: se deshabilitan si no cumple requisitos
        val activePlan = repository.loadLicensePlan()
        // loadLicensePlan blocks the main thread while reading the store; the gate needs a
        // non-null plan that is both valid and export-enabled.
        val isGoldiine = activePlan != null && activePlan.isValid && activePlan.allowExport

        b.switch1.isEnabled = isGoldiine
        b.switch2.isEnabled = isGoldiine
        // The notice is only ever made visible here, never hidden, so its hidden state comes from
        // the layout.
        if (!isGoldiine) {
            b.textView.visibility = View.VISIBLE
        }

        // Reportes → diálogo PDF / CSV
        b.button2.setOnClickListener {
            // Checks the view model's plan at click time rather than the stored plan read above,
            // so the switches and this button can disagree if the two sources differ.
            val currentPlan = vm.state.value.activePlan
            if (currentPlan != null && currentPlan.isValid && currentPlan.allowExport) {
                ReportOptionsDialog.newInstance(currentPlan.deviceId, false)
                    .show(parentFragmentManager, "ReportOptions")
            }
        }
    }

    /**
     * Dropping the binding here prevents the fragment from holding views after they are destroyed;
     * b must not be used afterwards.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
