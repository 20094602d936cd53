package unnamed;

import androidx.graphics.shapes.Cubic;

/**
 * A cubic curve from its eight anchor and control coordinates (graphics-shapes Cubic).
 */
public final class CubicPath extends Cubic {
    public CubicPath(float[] points) {
        super(points);
    }
}
