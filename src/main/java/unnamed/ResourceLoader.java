package unnamed;

/**
 * The header ClassResource carries with its class (kotlin-reflect KotlinClassHeader); ClassResource
 * reads none of it.
 */
public final class ResourceLoader {
}
