package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.replace for the Java callers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
