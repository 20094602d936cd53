/*
 * Receives values from a coroutine flow and routes them by the `kind` chosen at construction. Kind
 * 0 takes an `AlarmTime` and shows its hour and minute as 12‑hour text on the fragment's floating
 * action button. Any other kind takes a list and starts a `LicenseSyncTask` in the fragment's
 * lifecycle scope. The task is launched and not awaited. Both paths return `Unit` straight away.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cu.ticket.reminder.models.AlarmTime;
import cu.ticket.reminder.ui.dashboard.AlarmFragment;

import java.util.List;
import java.util.Locale;

public final class AlarmTimeObserver implements FlowCollector {

    /**
     * Picks the branch in `emit`: 0 handles alarm times, and every other value handles lists, so
     * the flow being collected must emit the matching type or the cast fails.
     */
    public final int kind;
    public final AlarmFragment fragment;

    public AlarmTimeObserver(AlarmFragment alarmFragment, int i) {
        this.kind = i;
        this.fragment = alarmFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        AlarmFragment alarmFragment = this.fragment;
        switch (i) {
            case 0:
                AlarmTime alarmTime = (AlarmTime) obj;
                // A null alarm time leaves the button as it was, so its previous label stays
                // visible.
                if (alarmTime != null) {
                    PurchaseFlowHolder purchaseFlowHolder = alarmFragment.alarmTimeBinding;
                    // The binding holder's `name` field is cast to the alarm button, so that field
                    // must hold an `ExtendedFloatingActionButton` for this branch.
                    ExtendedFloatingActionButton alarmTimeButton = (ExtendedFloatingActionButton) purchaseFlowHolder.name;
                    Locale locale = TicketTextFormatter.LOCALE;
                    // For example, hour 14 and minute 5 are passed here unchanged, and
                    // `TicketTextFormatter` builds the 12‑hour label from them.
                    alarmTimeButton.setText(TicketTextFormatter.formatTime12h(alarmTime.getAlarmHour(), alarmTime.getAlarmMin()));
                    // Expands the button after its text is set, so it shows the new label and not
                    // only its icon.
                    alarmTimeButton.extend();
                }
                return unit;
            default:
                List list = (List) obj;
                // The list is handed to a coroutine in the fragment's lifecycle scope rather than
                // processed here, so `emit` returns before the sync task runs.
                CoroutineBuilders.launch(FragmentKt.lifecycleScope(alarmFragment), null, null, new LicenseSyncTask(list, alarmFragment, null, 0), 3);
                return unit;
        }
    }
}
