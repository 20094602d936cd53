package unnamed;

import android.view.View;
import java.lang.reflect.Field;

/**
 * ViewCompatHelper below API 29 (androidx.transition ViewUtilsBase): bounds set one side at a time,
 * the transition visibility written into View.mViewFlags.
 */
public class ViewImpl {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTransitionAlpha(View view, int visibility) {
        try {
            Field viewFlags = View.class.getDeclaredField("mViewFlags");
            viewFlags.setAccessible(true);
            viewFlags.setInt(view, (viewFlags.getInt(view) & ~0x0C) | visibility);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
