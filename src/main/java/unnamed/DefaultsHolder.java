package unnamed;

public abstract class DefaultsHolder {
    /**
     * POOL is created once, when this class is first initialized, and is shared by every user.
     */
    public static final SupabaseRepository POOL = new SupabaseRepository(3);
}
