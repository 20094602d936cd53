/*
 * Exposes a View attribute to animators through android.util.Property, with get and set branching
 * on the same kind test, so any kind other than 19 reads and writes the clip bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * The view properties transitions animate: kind 19 the transition alpha, kind 20 the clip bounds.
 */
public final class PropertyKey extends Property<View, Object> {
    public final int kind;

    public PropertyKey(int kind, Class type, String name) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Object get(View view) {
        return kind == 19 ? (Object) view.getTransitionAlpha() : view.getClipBounds();
    }

    @Override
    public void set(View view, Object value) {
        if (kind == 19) {
            // A null or non-Float value throws here.
            view.setTransitionAlpha((Float) value);
        } else {
            view.setClipBounds((Rect) value);
        }
    }
}
