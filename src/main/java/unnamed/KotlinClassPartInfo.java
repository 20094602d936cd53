package unnamed;

/**
 * Describes a compiled Kotlin class as a container source. When the class is a multifile class
 * part, it also records the name of its facade.
 */
public final class KotlinClassPartInfo implements ContainerSource {
    public final InternalClassName className;
    public final InternalClassName multifileFacadeName;
    public final ClassResource data;

    public KotlinClassPartInfo(ClassResource classResource, ConfigMessage configMessage, StringTable reporter, boolean newApi, SourceBinding bindingContext) {
        ClassIdentifier classId = ClassIdResolver.resolve(classResource.type);
        this.className = new InternalClassName(InternalClassName.byClassId(classId));
        ResourceLoader metadata = classResource.loader;
        String facadeName = metadata.multifileClassName;
        HeaderKind intersectionIndex = metadata.kind;
        HeaderKind multifileClassPart = HeaderKind.MULTIFILE_CLASS_PART;
        // The facade name is kept only for a MULTIFILE_CLASS_PART header with a non-empty name;
        // every other case stores null.
        this.multifileFacadeName = (facadeName == null || facadeName.length() <= 0 || intersectionIndex != multifileClassPart) ? null : InternalClassName.byInternalName(facadeName);
        this.data = classResource;
        ExtensionKey logger = JvmExtensions.moduleName;
        Integer depth = (Integer) ExtensionReader.getExtension(configMessage, logger);
        // The module-name string is read only when the extension is present.
        if (depth != null) {
            reporter.getString(depth);
        }
    }

    public final ClassIdentifier classId() {
        PackageName packageName;
        InternalClassName name = this.className;
        String stream = name.internalName;
        // 47 is '/', the package separator in internal names.
        int index = stream.lastIndexOf(47);
        // No slash means the class is in the root package.
        if (index == -1) {
            packageName = PackageName.ROOT;
            if (packageName == null) {
                InternalClassName.reportNullArgument(9);
                throw null;
            }
        } else {
            packageName = new PackageName(stream.substring(0, index).replace('/', '.'));
        }
        String path = name.nameText();
        // The short name is the text after the last '/'. For example, internal name "a/b/C" gives
        // package a.b and name C.
        return new ClassIdentifier(packageName, TypeArgument.of(StringExtensions.substringAfterLast(path, '/')));
    }

    @Override // unnamed.ContainerSource
    public final String getPresentableString() {
        // For the class above, this renders as Class 'a.b.C'.
        return StringBuilders.appendAndClose(new StringBuilder("Class '"), classId().toQualifiedName().unsafeName.value, '\'');
    }

    @Override
    public final String toString() {
        return KotlinClassPartInfo.class.getSimpleName() + ": " + this.className;
    }

    // kotlin-reflect's pieces of this container source (JvmClassName, ClassId, the metadata's
    // module-name extension), nested so their names stay apart from the package's.

    /** A JVM internal class name, such as kotlin/collections/CollectionsKt. */
    static final class InternalClassName {
        final String internalName;

        InternalClassName(String internalName) {
            this.internalName = internalName;
        }

        /** The internal name of a class id: package with '/', nested classes with '$'. */
        static String byClassId(ClassIdentifier classId) {
            String relative = classId.relativeName.replace('.', '$');
            return classId.packageName.name.isEmpty() ? relative : classId.packageName.name.replace('.', '/') + "/" + relative;
        }

        static InternalClassName byInternalName(String internalName) {
            return new InternalClassName(internalName);
        }

        String nameText() {
            return internalName;
        }

        static void reportNullArgument(int index) {
            throw new IllegalArgumentException("Argument " + index + " must not be null");
        }

        @Override
        public String toString() {
            return internalName;
        }
    }

    /** A class's id: its package and its name within the package. */
    static final class ClassIdentifier {
        final PackageName packageName;
        final String relativeName;

        ClassIdentifier(PackageName packageName, TypeArgument relativeName) {
            this.packageName = packageName;
            this.relativeName = relativeName.name;
        }

        QualifiedForm toQualifiedName() {
            return new QualifiedForm(packageName.name.isEmpty() ? relativeName : packageName.name + "." + relativeName);
        }
    }

    /** A fully qualified name, unsafe form. */
    static final class QualifiedForm {
        final UnsafeName unsafeName;

        QualifiedForm(String value) {
            this.unsafeName = new UnsafeName(value);
        }
    }

    static final class UnsafeName {
        final String value;

        UnsafeName(String value) {
            this.value = value;
        }
    }

    /** A simple name. */
    static final class TypeArgument {
        final String name;

        private TypeArgument(String name) {
            this.name = name;
        }

        static TypeArgument of(String name) {
            return new TypeArgument(name);
        }
    }

    static final class ClassIdResolver {
        /** The class id of a class: its package, and its name with outer classes joined by '.'. */
        static ClassIdentifier resolve(Class<?> type) {
            Package pkg = type.getPackage();
            String packageName = pkg == null ? "" : pkg.getName();
            String binaryName = type.getName();
            String relative = packageName.isEmpty() ? binaryName : binaryName.substring(packageName.length() + 1);
            return new ClassIdentifier(new PackageName(packageName), TypeArgument.of(relative.replace('$', '.')));
        }
    }

    /** An extension of a metadata message. */
    static final class ExtensionKey {
        final int fieldNumber;

        ExtensionKey(int fieldNumber) {
            this.fieldNumber = fieldNumber;
        }
    }

    /** The JVM metadata extensions: the package's module name (field 101). */
    static final class JvmExtensions {
        static final ExtensionKey moduleName = new ExtensionKey(101);
    }

    static final class ExtensionReader {
        /** The extension's value in the message: no extensions are registered, so none is read. */
        static Object getExtension(ConfigMessage message, ExtensionKey key) {
            return null;
        }
    }

    /** The metadata's string table. */
    interface StringTable {
        String getString(int index);
    }

    /** How the container is bound to its sources. */
    static final class SourceBinding {
    }

    static final class StringBuilders {
        static String appendAndClose(StringBuilder builder, String value, char close) {
            return builder.append(value).append(close).toString();
        }
    }
}
