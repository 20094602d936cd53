/*
 * Builds, once at class load, a view-model factory that knows one model class, ReaderType, created
 * through the registration object. FactoryBuilder collects class-to-initializer pairs in an
 * androidx initializer factory builder. ClassReflection turns a Java class into the Kotlin class
 * that registration needs. build wraps the finished factory so it can be typed as the nested
 * ModelFactory.
 */
package unnamed;

public abstract class SerializerHolder {
    public static final ModelFactory serializer;

    static {
        FactoryBuilder builder = new FactoryBuilder(1);
        SerializerRegistration registration = new SerializerRegistration(29);
        builder.register(ClassReflection.INSTANCE.classOf(ReaderType.class), registration);
        serializer = builder.build();
    }

    // androidx.lifecycle's initializer factory under the names used above, nested so they stay apart
    // from the package's ModelFactory.

    /** A ViewModelProvider.Factory. */
    public interface ModelFactory extends androidx.lifecycle.ViewModelProvider.Factory {
    }

    /** InitializerViewModelFactoryBuilder: one initializer per model class. */
    static final class FactoryBuilder {
        private final androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder builder =
                new androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder();

        /**
         * The kind argument is ignored.
         */
        FactoryBuilder(int kind) {
        }

        void register(kotlin.reflect.KClass modelClass, kotlin.jvm.functions.Function1 initializer) {
            builder.addInitializer(modelClass, initializer);
        }

        ModelFactory build() {
            androidx.lifecycle.ViewModelProvider.Factory factory = builder.build();
            return new ModelFactory() {
                @Override
                public androidx.lifecycle.ViewModel create(Class modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
                    // Forwards each request unchanged to the factory built from the registered
                    // initializers.
                    return factory.create(modelClass, extras);
                }
            };
        }
    }

    /** Kotlin class references. */
    static final class ClassReflection {
        static final ClassReflection INSTANCE = new ClassReflection();

        kotlin.reflect.KClass classOf(Class type) {
            return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type);
        }
    }
}
