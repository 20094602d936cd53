package unnamed;

public final class FlagsProperty2 extends PropertyAccessor {
    public static final int VERSION = 0;

    static {
        // The instance built here is not stored anywhere.
        new FlagsProperty2(FlagsOwner.class, "flags", "getFlags$kotlin_metadata()I", 0);
    }

    public FlagsProperty2(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public final Object get(Object obj) {
        return ((FlagsOwner) obj).flags;
    }

    /**
     * Any Number is accepted and cut to an int by intValue, so a Long above the int range wraps.
     */
    @Override
    public final void set(Object obj, Object obj2) {
        ((FlagsOwner) obj).flags = ((Number) obj2).intValue();
    }

}
