/*
 * Float helpers for points packed into longs by Offset.pack: polar angle and conversion, unit
 * vectors, interpolation, and a modulo that follows the divisor's sign.
 */
package unnamed;

public abstract class GeometryUtils {
    public static final float PI = 3.1415927f;
    public static final float TAU = 6.2831855f;

    public static final long Zero = Offset.pack(0.0f, 0.0f);

    public static final float polarAngle(float dx, float dy) {
        // Shifts atan2's range into [0, 2π), so -π/2 becomes 3π/2.
        return (((float) Math.atan2(dy, dx)) + TAU) % TAU;
    }

    public static long fromPolar(float distance, float angle) {
        return OffsetMath.plus(OffsetMath.times(Offset.pack(((float) Math.cos(angle)), ((float) Math.sin(angle))), distance), Zero);
    }

    public static final long normalize(float dx, float dy) {
        float magnitude = (float) Math.sqrt((dx * dx) + (dy * dy));
        if (magnitude > 0.0f) {
            return Offset.pack(dx / magnitude, dy / magnitude);
        }
        Failures.illegalArgument("Required distance greater than zero");
        return 0L;
    }

    public static final float lerp(float a, float b, float t) {
        return (a * (1.0f - t)) + (b * t);
    }

    public static final float mod(float x, float mod) {
        // mod(-1, 3) computes -1 % 3 = -1, then (-1 + 3) % 3 = 2.
        return ((x % mod) + mod) % mod;
    }
}
