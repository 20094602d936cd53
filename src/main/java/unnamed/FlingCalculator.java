/*
 * Computes corner geometry for two directions that meet at pivot, one from pivot toward start and
 * one toward end. The constructor turns them into unit vectors and derives limit = scale·(1+cos
 * θ)/sin θ, which is scale·cot(θ/2), where θ is the angle between them. getMaxOffset stretches
 * limit by (1+decay), and velocityAt ramps from 0 to decay across that band. The static
 * createCurve uses no instance state: it builds a CubicPath from four points derived from the
 * offsets it is given.
 */
package unnamed;

public final class FlingCalculator {
    public final long startDistance;
    public final long endDistance;
    public final float scale;
    public final float decay;
    public final float limit;
    public final long start;
    public final long pivot;
    public final long end;
    public long offset;

    public FlingCalculator(long start, long pivot, long end, Vector2 vector2) {
        this.start = start;
        this.pivot = pivot;
        this.end = end;
        this.startDistance = OffsetMath.normalized(OffsetMath.minus(start, pivot));
        this.endDistance = OffsetMath.normalized(OffsetMath.minus(end, pivot));
        this.scale = vector2.x;
        this.decay = vector2.y;
        // Both vectors have unit length, so dot is cos θ, and sqrt is sin θ for θ in [0, π].
        float dot = OffsetMath.dot(this.startDistance, this.endDistance);
        float sqrt = (float) Math.sqrt(1.0f - dot * dot);
        // When sin θ ≤ 0.001 the directions are nearly parallel or opposite and the ratio would
        // blow up, so limit is 0. Perpendicular directions give dot 0, sqrt 1 and limit = scale;
        // at 60° dot is 0.5, sqrt ≈ 0.866 and limit ≈ 1.732·scale.
        this.limit = sqrt > 0.001 ? (dot + 1.0f) * this.scale / sqrt : 0.0f;
        this.offset = Offset.pack(0.0f, 0.0f);
    }

    public final float getMaxOffset() {
        return this.limit * (1.0f + this.decay);
    }

    public final float velocityAt(float distance) {
        float maxOffset = getMaxOffset();
        float decay = this.decay;
        // With limit 10 and decay 0.5, maxOffset is 15, so distance 20 gives 0.5, 12.5 gives
        // 2.5·0.5/5 = 0.25 and 8 gives 0. The ramp runs only when limit < distance ≤ maxOffset, so
        // its divisor is positive.
        if (distance > maxOffset) {
            return decay;
        }
        float limit = this.limit;
        if (distance > limit) {
            return (distance - limit) * decay / (getMaxOffset() - limit);
        }
        return 0.0f;
    }

    public static CubicPath createCurve(float endScale, float decay, long end, long pivot, long normalA, long normalB, long startPoint, float maxIterations) {
        // This is the unit direction from end toward pivot; controlPointB sits endScale·(1+decay)
        // along it from end.
        long endDistance = OffsetMath.normalized(OffsetMath.minus(pivot, end));
        long controlPointB = OffsetMath.plus(end, OffsetMath.times(OffsetMath.times(endDistance, endScale), 1.0f + decay));

        long midpoint = OffsetMath.div(OffsetMath.plus(normalA, normalB), 2.0f);
        // Moves from normalA toward the midpoint of normalA and normalB by the fraction decay: 0
        // keeps normalA and 1 gives the midpoint.
        long interpolatedControlC = Offset.pack(
                GeometryUtils.lerp(OffsetMath.getX(normalA), OffsetMath.getX(midpoint), decay),
                GeometryUtils.lerp(OffsetMath.getY(normalA), OffsetMath.getY(midpoint), decay));

        // endPoint lies maxIterations units from startPoint toward that blended point. A
        // zero-length difference goes to Failures.illegalArgument inside normalize.
        long endPoint = OffsetMath.plus(startPoint, OffsetMath.times(
                GeometryUtils.normalize(
                        OffsetMath.getX(interpolatedControlC) - OffsetMath.getX(startPoint),
                        OffsetMath.getY(interpolatedControlC) - OffsetMath.getY(startPoint)),
                maxIterations));
        long tangent = OffsetMath.minus(endPoint, startPoint);
        long perpendicular = Offset.pack(-OffsetMath.getY(tangent), OffsetMath.getX(tangent));
        // Two quarter-turns give the negated tangent, so normalVector is parallel to the tangent;
        // the sign cancels in numerator/denominator.
        long normalVector = Offset.pack(-OffsetMath.getY(perpendicular), OffsetMath.getX(perpendicular));

        // Point where the ray from pivot meets the line through endPoint perpendicular to the tangent
        float denominator = OffsetMath.dot(endDistance, normalVector);
        Offset cornerPosition;
        // The intersection is skipped, keeping normalA, when the ray is within 0.0001 of parallel
        // to the line or when |numerator/denominator| would exceed 10000.
        if (!(Math.abs(denominator) < 0.0001f)) {
            float numerator = OffsetMath.dot(OffsetMath.minus(endPoint, pivot), normalVector);
            if (!(Math.abs(denominator) < Math.abs(numerator) * 0.0001f)) {
                long intersection = OffsetMath.plus(pivot, OffsetMath.times(endDistance, numerator / denominator));
                cornerPosition = new Offset(intersection);
            } else {
                cornerPosition = null;
            }
        } else {
            cornerPosition = null;
        }

        if (cornerPosition != null) {
            normalA = cornerPosition.packedValue;
        }

        // This point lies one third of the way from normalA to controlPointB.
        long blendedControl = OffsetMath.div(OffsetMath.plus(controlPointB, OffsetMath.times(normalA, 2.0f)), 3.0f);
        // Holds x,y pairs in path order: controlPointB, blendedControl, the possibly moved
        // normalA, endPoint.
        float[] pathPoints = new float[]{OffsetMath.getX(controlPointB), OffsetMath.getY(controlPointB),
                OffsetMath.getX(blendedControl), OffsetMath.getY(blendedControl), OffsetMath.getX(normalA),
                OffsetMath.getY(normalA), OffsetMath.getX(endPoint), OffsetMath.getY(endPoint)};
        return new CubicPath(pathPoints);
    }
}
