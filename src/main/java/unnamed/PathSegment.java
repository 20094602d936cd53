package unnamed;

import com.google.android.material.shape.ShapePath;

/** Material's ShapePath.PathOperation under the name ArcSegment extends. */
public abstract class PathSegment extends ShapePath.PathOperation {
}
