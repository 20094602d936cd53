package unnamed;

public abstract class ConfigDefaults {
    public static final DurationConstant DEFAULT_CONFIG = new DurationConstant(24);
}
