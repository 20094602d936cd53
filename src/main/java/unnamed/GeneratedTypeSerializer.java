package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.json.JsonObject;

/**
 * kotlinx-serialization's GeneratedSerializer (what the serialization plugin generates for a
 * class), as the generated SyncUserDataSerializer implements it; its JSON-object element serializer
 * is nested here.
 */
public interface GeneratedTypeSerializer extends GeneratedSerializer {
    @Override
    TypeSerializer[] childSerializers();

    /** The serializer of JsonObject values. */
    final class DataSerializer {
        static final TypeSerializer INSTANCE = new SerializerUtils.Wrapped(JsonObject.Companion.serializer());

        private DataSerializer() {
        }
    }
}
