package unnamed;

/*
 * The edge-path pieces ShapePath (a named, indexed edge of a shape) implements and creates: an
 * operation holding the bounds, the receiver and the path it draws.
 */

/** Creates the path operation of one edge. */
interface PathProvider {
    PathOperation createEdgePath(ShapeBounds shapeBounds, ShapeTransform shapeTransform, PathReceiver pathReceiver);
}

/** The edge description a ShapePath carries. */
final class ShapeEdge {
}

/** The bounds a shape is drawn in. */
final class ShapeBounds {
}

/** The transform applied to a shape. */
final class ShapeTransform {
}

/** Receives the drawn path. */
interface PathReceiver {
}

/** One operation of a path. */
abstract class PathOperation {
}

/** The operation that draws one edge of a shape into a receiver. */
final class EdgePathOperation extends PathOperation {
    final ShapeBounds bounds;
    final PathReceiver receiver;
    final PathProvider path;

    EdgePathOperation(ShapeBounds bounds, PathReceiver receiver, PathProvider path) {
        this.bounds = bounds;
        this.receiver = receiver;
        this.path = path;
    }
}

final class StringFormatting {
    /** Appends value and the closing character, and returns the text. */
    static String appendAndClose(StringBuilder builder, int value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }
}
