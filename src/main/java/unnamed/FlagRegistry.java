package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The FlagCaches a refresh reloads.
 */
public final class FlagRegistry {
    public static final List<FlagCache> resettables = new CopyOnWriteArrayList<>();
}
