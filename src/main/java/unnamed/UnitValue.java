package unnamed;

import kotlin.Unit;

/** Holder of kotlin.Unit under the name the decompiled Kotlin files use. */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
