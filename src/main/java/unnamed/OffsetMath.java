/*
 * Unpacks Offset longs into x and y floats, works on each component, and packs the result again
 * with Offset.pack, so every operation is a pure function on longs.
 */
package unnamed;

/**
 * Vector arithmetic on packed Offsets (graphics-shapes Point operators).
 */
public final class OffsetMath {
    public static float getX(long offset) {
        // The arithmetic shift brings the x bits down; for example, pack(1f, 2f) gives back 1f
        // here.
        return Float.intBitsToFloat((int) (offset >> 32));
    }

    public static float getY(long offset) {
        return Float.intBitsToFloat((int) offset);
    }

    public static long plus(long a, long b) {
        return Offset.pack(getX(a) + getX(b), getY(a) + getY(b));
    }

    public static long minus(long a, long b) {
        return Offset.pack(getX(a) - getX(b), getY(a) - getY(b));
    }

    public static long times(long a, float factor) {
        return Offset.pack(getX(a) * factor, getY(a) * factor);
    }

    public static long div(long a, float divisor) {
        // A zero divisor gives infinite or NaN components, as float division does, not an
        // exception.
        return Offset.pack(getX(a) / divisor, getY(a) / divisor);
    }

    public static float dot(long a, long b) {
        return getX(a) * getX(b) + getY(a) * getY(b);
    }

    public static long normalized(long a) {
        return GeometryUtils.normalize(getX(a), getY(a));
    }
}
