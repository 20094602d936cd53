package unnamed;

/*
 * The defaults HttpClientConfig (WorkManager's Configuration) is built from: the builder it is
 * given and the merged default objects it creates, each selected by its kind.
 */

/** The configuration's builder (no settings are read from it). */
final class HttpClientConfigBuilder {
}

/** A default object of the configuration (kind 17). */
final class BufferPool {
    final int kind;

    BufferPool(int kind) {
        this.kind = kind;
    }
}

/** A default object of the configuration (kind 16). */
final class DurationConstant {
    final int kind;

    DurationConstant(int kind) {
        this.kind = kind;
    }
}

/** A default object of the configuration (kind 26). */
final class CacheFactory {
    final int kind;

    CacheFactory(int kind) {
        this.kind = kind;
    }
}

/** The configuration's shared empty default. */
final class NullValue {
    static final NullValue INSTANCE = new NullValue();

    private NullValue() {
    }
}
