package unnamed;

/**
 * Holds one factory built when the class loads; every read of the static field returns the same
 * instance.
 */
public abstract class SerializerHolder {
    public static final ModelFactory serializer;

    static {
        FactoryBuilder builder = new FactoryBuilder(1);
        SerializerRegistration registration = new SerializerRegistration(29);
        builder.register(ClassReflection.INSTANCE.classOf(ReaderType.class), registration);
        // The factory knows only the single registration added above.
        serializer = builder.build();
    }
}
