/*
 * Joins parts in order on a StringBuilder: the five-part builderOf hands its last four parts to
 * the four-part appendAll, concat turns that builder into a String, and the two-string appendAll
 * goes through appendAndBuild.
 */
package unnamed;

/** The outlined string templates: each part appended in order, null written as "null" like a template. */
public final class HtmlStringBuilders {
    private HtmlStringBuilders() {
    }

    public static StringBuilder builderOf(String first, Object second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Example: ("a", 1, "b", 2, "c") gives a builder holding "a1b2c".
     */
    public static StringBuilder builderOf(String first, Object second, String third, Object fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        appendAll(builder, second, third, fourth, fifth);
        return builder;
    }

    public static void appendAll(StringBuilder builder, Object first, String second, Object third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String concat(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth).toString();
    }

    /**
     * Returns the builder's whole text, not just the two new parts, and the builder keeps them for
     * later appends.
     */
    public static String appendAndBuild(StringBuilder builder, Object first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** The builder's text with first and second appended. */
    public static String appendAll(StringBuilder builder, String first, String second) {
        return appendAndBuild(builder, first, second);
    }
}
