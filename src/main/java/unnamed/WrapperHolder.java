package unnamed;

public final class WrapperHolder {
    public final Wrapped delegate;

    /**
     * Stores the given reference unchanged. Null is accepted as is.
     */
    public WrapperHolder(Wrapped wrapped) {
        this.delegate = wrapped;
    }
}
