package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * protobuf-lite's ExtendableMessage (kotlin-reflect's runtime) for the metadata message
 * ConfigMessage: a message that may carry extensions. No extensions are registered here, so there
 * are none to check, size or write.
 */
public abstract class ExtendableMessage extends GeneratedMessageLite {
    protected ExtendableMessage() {
    }

    protected ExtendableMessage(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    protected final boolean extensionsAreInitialized() {
        return true;
    }

    protected final int extensionsSerializedSize() {
        return 0;
    }
}
