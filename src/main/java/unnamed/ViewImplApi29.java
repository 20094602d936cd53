package unnamed;

import android.view.View;

/**
 * ViewCompatHelper from API 29 on, where View has these calls itself.
 */
public class ViewImplApi29 extends ViewImpl {
    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionAlpha(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }
}
