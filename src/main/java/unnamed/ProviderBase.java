package unnamed;

import java.util.List;

/**
 * Subclasses supply lookups keyed by TypeKey and by ItemKey.
 */
public abstract class ProviderBase {

    public ProviderBase() {}

    public abstract ResolvedItem resolveItem(TypeKey key);

    public abstract ResolvedFactory resolveFactory(ItemKey key);

    public abstract boolean matches(TypeKey key);

    public abstract List findAll(ItemKey key);

    public abstract boolean isEnabled();

    public abstract boolean canHandle(ItemKey key, ResolvedItem item);

    /**
     * Takes an int it ignores and behaves like the no-argument constructor.
     */
    public ProviderBase(int i) {}

}
