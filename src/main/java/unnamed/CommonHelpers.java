/*
 * Appends the four values to the caller's builder through HtmlStringBuilders.appendAll, then
 * returns everything the builder holds.
 */
package unnamed;

/** An outlined string template ending in toString. */
public final class CommonHelpers {
    private CommonHelpers() {
    }

    public static String appendAllAndBuild(StringBuilder builder, Object first, String second, Object third, String fourth) {
        HtmlStringBuilders.appendAll(builder, first, second, third, fourth);
        return builder.toString();
    }
}
