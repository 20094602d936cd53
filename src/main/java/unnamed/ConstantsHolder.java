package unnamed;

public abstract class ConstantsHolder {

    /**
     * Created once at class load from a fixed hex string.
     */
    public static final ByteSequence DEFAULT_KEY_VALUE;

    static {
        ByteSequence empty = ByteSequence.EMPTY;
        DEFAULT_KEY_VALUE = ByteSequences.fromHex("000000ffff");
    }

}
