/*
 * Supplies custom accessibility text for a view by overriding node-info setup and setting the
 * node's text to a string looked up by resource id.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityTextDelegate extends View.AccessibilityDelegate {
  public final Resources resources;
  public final int textResId;

  public AccessibilityTextDelegate(Resources resources, int textResId) {
    this.resources = resources;
    this.textResId = textResId;
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    // This runs after the default setup, so the looked-up string replaces any text the superclass
    // set on the node.
    info.setText(this.resources.getString(this.textResId));
  }
}
