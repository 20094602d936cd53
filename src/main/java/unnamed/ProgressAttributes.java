package unnamed;

/**
 * Upload and download keys carry the same listener type and differ only by name.
 */
public abstract class ProgressAttributes {
    public static final Lifecycle UPLOAD_PROGRESS_KEY;
    public static final Lifecycle DOWNLOAD_PROGRESS_KEY;
    public static final PluginDefinition BODY_PROGRESS;

    static {
        ClassInfo uploadClass = TypeReflection.factory.classOf(ProgressListener.class);
        TypeRef downloadType = null;
        TypeRef uploadType = null;
        try {
            // If this throws, the key is built with a null type and the class alone.
            uploadType = TypeReflection.typeOf(ProgressListener.class);
        } catch (Throwable ignored) {
            // the full type is optional; the class alone is enough
        }
        UPLOAD_PROGRESS_KEY = new Lifecycle("UploadProgressListenerAttributeKey", new TypeDescriptor(uploadClass, uploadType));
        ClassInfo downloadClass = TypeReflection.factory.classOf(ProgressListener.class);
        try {
            downloadType = TypeReflection.typeOf(ProgressListener.class);
        } catch (Throwable ignored) {
            // the full type is optional; the class alone is enough
        }
        DOWNLOAD_PROGRESS_KEY = new Lifecycle("DownloadProgressListenerAttributeKey", new TypeDescriptor(downloadClass, downloadType));
        IndexedFactory bodyFactory = new IndexedFactory(7);
        BoundedQueue bodyConfig = new BoundedQueue(5);
        BODY_PROGRESS = new PluginDefinition("BodyProgress", bodyConfig, bodyFactory);
    }

    // ktor's pieces of the BodyProgress plugin, under the names this class uses (nested, so they do
    // not clash with the package's own Lifecycle, TypeDescriptor and TypeRef).

    /** The listener the keys carry. */
    public interface ProgressListener {
    }

    /** A class reference (KClass). */
    static final class ClassInfo {
        final kotlin.reflect.KClass kClass;

        ClassInfo(kotlin.reflect.KClass kClass) {
            this.kClass = kClass;
        }
    }

    /** A full type (KType). */
    static final class TypeRef {
        final kotlin.reflect.KType kType;

        TypeRef(kotlin.reflect.KType kType) {
            this.kType = kType;
        }
    }

    /** Kotlin reflection: class references and full types. */
    static final class TypeReflection {
        static final TypeReflection factory = new TypeReflection();

        ClassInfo classOf(Class type) {
            return new ClassInfo(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type));
        }

        static TypeRef typeOf(Class type) {
            return new TypeRef(kotlin.jvm.internal.Reflection.typeOf(type));
        }
    }

    /** ktor's TypeInfo of a key. */
    static final class TypeDescriptor {
        final io.ktor.util.reflect.TypeInfo info;

        TypeDescriptor(ClassInfo type, TypeRef kotlinType) {
            this.info = new io.ktor.util.reflect.TypeInfo(type.kClass, kotlinType == null ? null : kotlinType.kType);
        }
    }

    /** ktor's AttributeKey. */
    public static final class Lifecycle {
        public final io.ktor.util.AttributeKey key;

        Lifecycle(String name, TypeDescriptor type) {
            this.key = new io.ktor.util.AttributeKey(name, type.info);
        }
    }

    /** The plugin's (empty) configuration, made for each install. */
    static final class BoundedQueue implements kotlin.jvm.functions.Function0 {
        final int kind;

        BoundedQueue(int kind) {
            this.kind = kind;
        }

        @Override
        public Object invoke() {
            return kotlin.Unit.INSTANCE;
        }
    }

    /** The plugin's body (kind 7 of the merged plugin bodies). */
    static final class IndexedFactory {
        final int kind;

        IndexedFactory(int kind) {
            this.kind = kind;
        }
    }

    /** A client plugin: its name, configuration factory and body. */
    public static final class PluginDefinition {
        public final String name;
        final kotlin.jvm.functions.Function0 createConfiguration;
        final IndexedFactory body;

        PluginDefinition(String name, kotlin.jvm.functions.Function0 createConfiguration, IndexedFactory body) {
            this.name = name;
            this.createConfiguration = createConfiguration;
            this.body = body;
        }
    }
}
