package unnamed;

import android.content.Context;

/**
 * The context flags are read in; while none is set, every FlagCache answers its default.
 */
public final class FlagEnvironment {
    public static volatile Context context;
}
