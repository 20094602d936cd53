package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.contains for the Java callers. */
public final class StringExtensions {
    private StringExtensions() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }

    /** Kotlin's indexOf(other, startIndex, ignoreCase) with its default mask (2: startIndex 0, 4: case-sensitive). */
    public static int indexOf(int startIndex, int mask, String text, String other) {
        return StringsKt.indexOf(text, other, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    /** Kotlin's lastIndexOf(char, startIndex, ignoreCase) with its default mask (2: from the last index, 4: case-sensitive). */
    public static int lastIndexOf(String text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex, false);
    }

    /** The text after the last delimiter, or all of it when there is none. */
    public static String substringAfterLast(String text, char delimiter) {
        return StringsKt.substringAfterLast(text, delimiter, text);
    }
}
