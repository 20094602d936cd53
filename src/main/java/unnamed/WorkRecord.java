package unnamed;

/**
 * A member signature (kotlin-reflect JvmMemberSignature) that StringSource describes.
 */
public interface WorkRecord {
    String describe();
}
