/*
 * Shows a dialog that reports which parts of an ExportConfig (tickets and alarms) will be exported
 * and lets the user save that config. onCreateView inflates the layout, looks up every required
 * child view and fills the binding. onViewCreated then reads the binding and exportConfig to wire
 * the buttons, set the checkboxes and labels, and show a warning naming the excluded parts.
 * exportConfig must be assigned before the view is created, and onDestroyView clears the binding
 * again. onStart sizes the window each time the dialog starts.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import com.google.android.material.button.MaterialButton
import cu.ticket.reminder.models.ExportConfig

class ExportDialogFragment : BaseDialogFragment() {
    /** The activity whose ViewModelStore holds this dialog's activity-scoped ViewModel (DispatchTask kind 5). */
    fun getOwnerScope(): OwnerScope = OwnerScope(requireActivity())

    /**
     * Non-null only from a successful onCreateView until onDestroyView; onViewCreated dereferences
     * it with !!, so it depends on that order.
     */
    private var binding: ExportViewBinding? = null
    /**
     * Must be set before onViewCreated runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exportConfig: ExportConfig
    private val lazyHelper by lazy { requireActivity() }

    override fun onStart() {
        super.onStart()
        // If there is no dialog or window, the default size is kept.
        dialog?.window?.let { window ->
            val width = (resources.displayMetrics.widthPixels * 0.92).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View) {
        binding!!.let {
            it.closeButton.setOnClickListener { dismiss() }
            // Confirm only dismisses, like close; neither saves the config.
            it.confirmButton.setOnClickListener { dismiss() }
            // Saves the config through ExportService before dismissing, so the save happens while
            // the context is still available.
            it.exportButton.setOnClickListener { ExportService().saveConfig(requireContext(), exportConfig); dismiss() }
            // Export needs a valid plan that allows it (as PlanOptionsDialog's export switches)
            it.exportButton.isEnabled = LicenseRepository().loadLicensePlan()?.let { plan -> plan.isValid() && plan.allowExport } == true

            val exportTickets = exportConfig.exportTickets
            // The checkbox only mirrors the config: when the flag is false it is both unchecked
            // and disabled, so the user cannot switch a part on here.
            it.ticketsCheck.isEnabled = exportTickets
            it.ticketsCheck.isChecked = exportTickets
            // The label for false uses the same string resource as the alarms label does in its
            // false case.
            it.ticketsLabel.text = if (exportTickets) getString(2131886301) else getString(2131886297)

            val exportAlarms = exportConfig.exportAlarms
            it.alarmsCheck.isEnabled = exportAlarms
            it.alarmsCheck.isChecked = exportAlarms
            it.alarmsLabel.text = if (exportAlarms) getString(2131886294) else getString(2131886297)

            // The warning appears when at least one part is excluded. For example, tickets true
            // and alarms false shows it; both true hides it.
            val showWarning = !(exportConfig.exportTickets && exportConfig.exportAlarms)
            it.warningLayout.isGone = !showWarning
            if (showWarning){
                // Lists the excluded parts in a fixed order, tickets first. With both excluded the
                // list has two entries, which are joined with ", ".
                val parts = buildList {
                    if (!exportConfig.exportTickets) add(getString(2131886251))
                    if (!exportConfig.exportAlarms) add(getString(2131886246))
                }
                // The joined list is the single format argument of the warning string.
                it.warningText.text = resources.getString(2131886305, parts.joinToString(", "))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(2131427378, container, false)
        // Declared outside run so the throw below can name the lookup that failed.
        var id = 0
        // Stops at the first required child view that is missing
        run {
            id = 2131230840
            val warningLayout = view.findViewById<LinearLayout>(id) ?: return@run
            id = 2131230872
            val confirmButton = view.findViewById<MaterialButton>(id) ?: return@run
            id = 2131230874
            val closeButton = view.findViewById<ImageButton>(id) ?: return@run
            id = 2131230877
            val exportButton = view.findViewById<MaterialButton>(id) ?: return@run
            id = 2131230905
            val alarmsCheck = view.findViewById<CheckBox>(id) ?: return@run
            id = 2131230906
            val ticketsCheck = view.findViewById<CheckBox>(id) ?: return@run
            id = 2131231061
            // These four views are not kept in the binding, but a missing one still aborts
            // creation.
            view.findViewById<ImageView>(id) ?: return@run
            id = 2131231062
            view.findViewById<ImageView>(id) ?: return@run
            id = 2131231093
            view.findViewById<LinearLayout>(id) ?: return@run
            id = 2131231094
            view.findViewById<LinearLayout>(id) ?: return@run
            id = 2131231456
            val alarmsLabel = view.findViewById<TextView>(id) ?: return@run
            id = 2131231457
            val ticketsLabel = view.findViewById<TextView>(id) ?: return@run
            id = 2131231460
            val warningText = view.findViewById<TextView>(id) ?: return@run
            // Assumes the inflated root is a LinearLayout; any other root throws
            // ClassCastException.
            val root = view as LinearLayout
            binding = ExportViewBinding().apply {
                this.warningLayout = warningLayout
                this.confirmButton = confirmButton
                this.closeButton = closeButton
                this.exportButton = exportButton
                this.alarmsCheck = alarmsCheck
                this.ticketsCheck = ticketsCheck
                this.alarmsLabel = alarmsLabel
                this.ticketsLabel = ticketsLabel
                this.warningText = warningText
            }
            // run is inline, so this returns from onCreateView itself and skips the throw.
            return root
        }
        // Reached only when a lookup returned null; id still holds that view's ID, which
        // getResourceName turns into a readable name.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they are not held after the view is gone; a recreated view
        // gets a fresh binding.
        binding = null
    }
}
