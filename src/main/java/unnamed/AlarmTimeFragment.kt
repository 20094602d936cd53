/*
 * Dialog fragment that shows the stored alarm time on a button in 12-hour form, saving a default
 * time first when nothing is stored. onCreateView builds the binding after checking each required
 * child view, onViewCreated reads it, and onDestroyView clears it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import cu.ticket.reminder.models.AlarmTime
import kotlinx.coroutines.launch

class AlarmTimeFragment : BaseDialogFragment() {

    private var _binding: AlarmTimeBinding? = null
    /**
     * Throws if used before onCreateView builds the binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private val viewModel by lazy { AlarmTimeStore() }
    /**
     * Fallback used when nothing is stored, and the value that gets saved in that case.
     */
    private var alarmTime = AlarmTime()

    override fun onViewCreated(view: View) {
        // Store the default alarm time when none has been saved yet
        if (viewModel.loadAlarmTime() == null) {
            lifecycleScope.launch {
                viewModel.saveAlarmTime(alarmTime)
            }
        }

        lifecycleScope.launch {
            alarmTime = viewModel.loadAlarmTime() ?: alarmTime
        }

        binding.alarmTimeButton.text = TicketTextFormatter.formatTime12h(alarmTime.alarmHour, alarmTime.alarmMin)
        binding.alarmTimeButton.setOnClickListener {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View? {
        val inflated = inflater.inflate(2131427400, parent, false)
        // Holds the ID of the view being checked, so the failure message names the first required
        // child that is missing.
        var id = 2131230927
        val button = ViewLookup.findChild<MaterialButton>(inflated, 2131230927)
        if (button != null) {
            val root = inflated as LinearLayout
            id = 2131231035
            if (ViewLookup.findChild<MaterialTextView>(inflated, 2131231035) != null) {
                id = 2131231103
                if (ViewLookup.findChild<LottieAnimationView>(inflated, 2131231103) != null) {
                    id = 2131231114
                    if (ViewLookup.findChild<MaterialTextView>(inflated, 2131231114) != null) {
                        // Only the root and the button are kept in the binding; the other children
                        // are just checked for presence.
                        _binding = AlarmTimeBinding(root, button)
                        return root
                    }
                }
            }
        }
        Failures.fail("Missing required view with ID: " + inflated.resources.getResourceName(id))
        return null
    }

    override fun onDestroyView() {
        called = true
        _binding = null
    }
}
