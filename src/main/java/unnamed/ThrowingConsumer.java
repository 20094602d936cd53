package unnamed;

import java.util.function.Consumer;

public final class ThrowingConsumer implements Consumer {
    public final int label;

    public ThrowingConsumer(int label) {
        this.label = label;
    }

    // Every branch rejects its input
    @Override
    public final void accept(Object value) {
        switch (label) {
            case 0:
                // A null value in label 0 ends in a NullPointerException from throw null. Any
                // other value or label ends in ClassCastException.
                if (value == null) {
                    SharedState unused = ConsumerSource.shared;
                    throw null;
                }
                throw new ClassCastException();
            default:
                throw new ClassCastException();
        }
    }
}
