package unnamed;

public final class SingletonProvider implements Provider2 {
    public static final SingletonProvider instance = new SingletonProvider();
    public final LazyValue provider = new LazyValue(new DataSource());

    public SingletonProvider() {}

    @Override
    public final Object get() {
        return (DataSource) provider.value;
    }
}
