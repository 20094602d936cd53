package unnamed;

public final class ShortValue extends ValueNode {
    public final short value;

    public ShortValue(short value) {
        this.value = value;
    }

    /**
     * Each call makes a new ShortBox.
     */
    @Override
    public final Object toWrapper() {
        return new ShortBox(value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ShortValue)) return false;
        return value == ((ShortValue) obj).value;
    }

    @Override
    public final int hashCode() {
        // Hashes only value, matching equals.
        return Short.hashCode(value);
    }
}
