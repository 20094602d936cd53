/*
 * Runs one of two actions on an AutoCompletePopup's drop-down list, chosen by the kind code fixed
 * at construction. It reads the owner's dropDownList, maxItems and popup fields only when it runs,
 * so it acts on their state at that moment.
 */
package unnamed;

import android.view.View;

public final class PopupRunnable implements Runnable {
    // 0 hides the list selection; any other value re-shows the popup when the list has grown
    public final int kind;
    public final AutoCompletePopup owner;

    public PopupRunnable(AutoCompletePopup autoCompletePopup, int i) {
        this.kind = i;
        this.owner = autoCompletePopup;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AutoCompletePopup autoCompletePopup = this.owner;
        switch (i) {
            case 0:
                DropDownListView dropDownListView2 = autoCompletePopup.dropDownList;
                if (dropDownListView2 != null) {
                    dropDownListView2.setListSelectionHidden(true);
                    // A layout pass is requested after the flag changes so the list is measured
                    // and drawn again.
                    dropDownListView2.requestLayout();
                }
                break;
            default:
                View view = autoCompletePopup.dropDownList;
                // Re-shows only if the list is still attached, holds more items than it has child
                // views (e.g. count 12 with 8 children), and has no more than maxItems children.
                if (view != null && view.isAttachedToWindow()
                        && autoCompletePopup.dropDownList.getCount() > autoCompletePopup.dropDownList.getChildCount()
                        && autoCompletePopup.dropDownList.getChildCount() <= autoCompletePopup.maxItems) {
                    // The input method mode is set before show() so the popup is shown with it.
                    autoCompletePopup.popup.setInputMethodMode(2);
                    autoCompletePopup.show();
                }
                break;
        }
    }
}
