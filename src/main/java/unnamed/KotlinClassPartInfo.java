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
        MetadataHeader metadata = classResource.loader;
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
}
