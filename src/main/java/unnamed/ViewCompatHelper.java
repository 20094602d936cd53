/*
 * Routes view-bounds and transition-alpha calls to one implementation picked once at class load:
 * ViewImplApi29 on API level 29 and above, ViewImpl otherwise. It also defines a property key for
 * transition alpha.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewCompatHelper {
    public static ViewImpl IMPL;

    static {
        // SDK_INT is fixed for the running process, so the choice only needs to be made once.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewImplApi29();
        } else {
            IMPL = new ViewImpl();
        }
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, int i) {
        IMPL.setTransitionAlpha(view, i);
    }

    public static final PropertyKey TRANSITION_ALPHA;

    static {
        TRANSITION_ALPHA = new PropertyKey(19, Float.class,
                "translationAlpha");
        new PropertyKey(20, Rect.class,
                "clipBounds");
    }
}
