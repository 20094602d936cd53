package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

/*
 * Small holders that PlayerCompletionListener and PopupRunnable work on: the current MediaPlayer
 * holder, and AppCompat's list popup (ListPopupWindow) with its drop-down list.
 */

/** Holds the player that is playing, if any. */
final class PlayerHolder {
    Object player;
}

/** AppCompat's list popup: a drop-down list shown in a PopupWindow below its anchor. */
class AutoCompletePopup {
    final PopupWindow popup;
    DropDownListView dropDownList;
    View anchor;
    int maxItems = Integer.MAX_VALUE;

    AutoCompletePopup(Context context) {
        this.popup = new PopupWindow(context);
    }

    void show() {
        if (dropDownList != null) {
            popup.setContentView(dropDownList);
        }
        if (anchor != null) {
            popup.showAsDropDown(anchor);
        }
    }
}

/** The list inside a drop-down popup; its selection can be hidden. */
class DropDownListView extends ListView {
    boolean listSelectionHidden;

    DropDownListView(Context context) {
        super(context);
    }

    void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
