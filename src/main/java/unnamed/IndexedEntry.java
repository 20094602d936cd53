package unnamed;

/**
 * Immutable triple of a resource key, its index and its value.
 */
public final class IndexedEntry {

    public final ResourceKey key;
    public final int index;
    public final ResourceValue entry;

    public IndexedEntry(ResourceKey key, int index, ResourceValue entry) {
        this.key = key;
        this.index = index;
        this.entry = entry;
    }
}
