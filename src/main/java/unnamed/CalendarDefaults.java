package unnamed;

public abstract class CalendarDefaults {
    /**
     * A single shared RouteInfo, created when this class is first loaded.
     */
    public static final RouteInfo instance = new RouteInfo();
}
