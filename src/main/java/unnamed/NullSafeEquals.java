package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Intrinsics.areEqual under the name the compiled code calls, and the base of StringSource (a
 * kotlin-reflect JvmFunctionSignature whose text is its asString()).
 */
public abstract class NullSafeEquals {
    public NullSafeEquals(int kind) {
    }

    /** Kotlin's checkNotNull: the value, or a NullPointerException when it is null. */
    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** The value of a lazily computed property (kotlin-reflect's storage getValue). */
    public static Object readProperty(Object lazyValue, Object property) {
        return ((kotlin.Lazy) lazyValue).getValue();
    }

    public abstract String getText();
}
