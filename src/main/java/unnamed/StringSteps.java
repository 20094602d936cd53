package unnamed;

/** String steps several classes share: a hash step, an index message, a three-part concatenation. */
public final class StringSteps {
    private StringSteps() {
    }

    public static int hashStep(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String formatIndex(int index, String message, StringBuilder builder) {
        builder.append(message);
        builder.append(index);
        return builder.toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
