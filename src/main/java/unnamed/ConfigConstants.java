package unnamed;

public interface ConfigConstants {
    /**
     * Fields in an interface are implicitly static and final, so every implementer shares this one
     * default.
     */
    public static final DefaultAdapters DEFAULT_CONFIG = DefaultAdapters.DEFAULT;
}
