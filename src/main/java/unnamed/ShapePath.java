/*
 * Holds a name, an index, an edge and a compat flag. createEdgePath builds an EdgePathOperation
 * from the bounds, the receiver and this instance, and does not hand the transform on.
 */
package unnamed;

public final class ShapePath implements PathProvider {
    public final String name;
    public final int index;
    public final ShapeEdge edge;
    public final boolean compat;

    public ShapePath(String name, int index, ShapeEdge edge, boolean compat) {
        this.name = name;
        this.index = index;
        this.edge = edge;
        this.compat = compat;
    }

    @Override // unnamed.PathProvider
    public final PathOperation createEdgePath(ShapeBounds shapeBounds, ShapeTransform shapeTransform, PathReceiver pathReceiver) {
        return new EdgePathOperation(shapeBounds, pathReceiver, this);
    }

    /**
     * The text covers name and index only; edge and compat are left out.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ShapePath{name=");
        sb.append(this.name);
        sb.append(", index=");
        return StringFormatting.appendAndClose(sb, this.index, '}');
    }
}
