package unnamed;

/** The kinds of Kotlin class-file header (KotlinClassHeader.Kind). */
public enum HeaderKind {
    UNKNOWN, CLASS, FILE_FACADE, SYNTHETIC_CLASS, MULTIFILE_CLASS, MULTIFILE_CLASS_PART
}
