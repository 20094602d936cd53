package unnamed;

/**
 * One step of a data class's hashCode: adds the long field's hash, then multiplies.
 */
public final class HashMixer {
    public static int mixLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
