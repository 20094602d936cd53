package unnamed;

/**
 * The header ClassResource carries with its class (kotlin-reflect KotlinClassHeader); ClassResource
 * reads none of it.
 */
public final class ResourceLoader {
    /** The multifile facade a multifile class part belongs to, if any. */
    public String multifileClassName;

    /** What kind of class file the header describes. */
    public HeaderKind kind = HeaderKind.UNKNOWN;
}
