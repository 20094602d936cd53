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
}
