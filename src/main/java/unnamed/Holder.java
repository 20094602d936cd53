package unnamed;

/** A holder of a DispatchTask whose result DispatchTask kind 13 returns. */
public final class Holder {
    public final DispatchTask kind;

    public Holder(DispatchTask kind) {
        this.kind = kind;
    }
}
