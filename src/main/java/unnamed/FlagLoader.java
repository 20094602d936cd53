package unnamed;

/**
 * Reads a flag's current value for FlagCache.
 */
public interface FlagLoader {
    Object load();
}
