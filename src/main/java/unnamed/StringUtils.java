/*
 * Delegates each static method straight to Kotlin's StringsKt so Java callers get Kotlin's string
 * replace and prefix/suffix checks; the class holds no state.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.replace, startsWith and endsWith for the Java callers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Passing false makes matching case-sensitive; Kotlin replaces every occurrence of
        // oldValue, not just the first.
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
