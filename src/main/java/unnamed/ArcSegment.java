/*
 * Adds an elliptical arc to a Path in the segment's own coordinate space. The path is moved into
 * that space with the inverse of the given transform, the arc from the stored bounds and angles is
 * appended, and the path is moved back.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcSegment extends PathSegment {
    public static final RectF TMP_RECT = new RectF();
    public final float bottom;
    public final float left;
    public final float right;
    public final float top;
    public float startAngle;
    public float sweepAngle;

    public ArcSegment(float left, float topArc, float rightArc, float bottomArc) {
        this.left = left;
        this.top = topArc;
        this.right = rightArc;
        this.bottom = bottomArc;
    }

    @Override // unnamed.PathSegment
    public final void applyToPath(Matrix transform, Path path) {
        Matrix inverse = this.matrix;
        transform.invert(inverse);
        path.transform(inverse);
        RectF rectF = TMP_RECT;
        rectF.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, the arc is joined to the path's current point by a line instead
        // of starting a new contour.
        path.arcTo(rectF, this.startAngle, this.sweepAngle, false);
        path.transform(transform);
    }
}
