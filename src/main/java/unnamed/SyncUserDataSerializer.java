/*
 * Serializer for SyncUserData over four elements in fixed index order: user_id, email, data and
 * synced_at. It is shared through a static descriptor and a singleton. Serialization writes the
 * elements by index and may skip a null synced_at. Deserialization takes indices in whatever order
 * the decoder yields them until it signals the end, then builds the object from what was read.
 */
package unnamed;

import cu.ticket.reminder.supabase.model.SyncUserData;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

public final class SyncUserDataSerializer implements GeneratedTypeSerializer {
    public static final SyncUserDataSerializer INSTANCE;

    private static final TypeDescriptor descriptor;

    static {
        SyncUserDataSerializer serializer = new SyncUserDataSerializer();
        INSTANCE = serializer;
        // The count 4 must equal the number of addElement calls below. Only synced_at is added
        // with true, and it is the only element serialize may leave out.
        GeneratedDescriptor generatedDescriptor = new GeneratedDescriptor("cu.ticket.reminder.supabase.model.SyncUserData", serializer, 4);
        generatedDescriptor.addElement("user_id", false);
        generatedDescriptor.addElement("email", false);
        generatedDescriptor.addElement("data", false);
        generatedDescriptor.addElement("synced_at", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final TypeSerializer[] childSerializers() {
        TextSerializer text = TextSerializer.INSTANCE;
        TypeSerializer nullableText = SerializerUtils.nullable(text);
        // Array positions match element indices 0 to 3; only synced_at uses a nullable serializer.
        return new TypeSerializer[]{text, text, DataSerializer.INSTANCE, nullableText};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        String syncedAt = null;
        TypeDescriptor serialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
        int i = 0;
        boolean reading = true;
        JsonObject data = null;
        String userId = null;
        String email = null;
        while (reading) {
            // -1 ends the loop; indices 0 to 3 fill the matching field and set bits 1, 2, 4 and 8
            // in i.
            int index = composite.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                userId = composite.decodeStringElement(serialDescriptor, 0);
                i |= 1;
            } else if (index == 1) {
                email = composite.decodeStringElement(serialDescriptor, 1);
                i |= 2;
            } else if (index == 2) {
                data = (JsonObject) composite.decodeSerializableElement(serialDescriptor, 2, DataSerializer.INSTANCE, data);
                i |= 4;
            } else {
                if (index != 3) {
                    // Any other index, such as 4, is rejected with UnknownElementException.
                    throw new UnknownElementException(index);
                }
                syncedAt = (String) composite.decodeNullableSerializableElement(serialDescriptor, 3, TextSerializer.INSTANCE, syncedAt);
                i |= 8;
            }
        }
        composite.endStructure(serialDescriptor);
        // Elements absent from the input stay null here; for example, input with only user_id and
        // email yields null data and a null syncedAt.
        return new SyncUserData(userId, email, data, syncedAt);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        SyncUserData value = (SyncUserData) obj;
        // Throws NullPointerException for a null value before the structure is opened.
        value.getClass();
        TypeDescriptor serialDescriptor = descriptor;
        CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
        String syncedAt = value.getSyncedAt();
        composite.encodeStringElement(serialDescriptor, 0, value.getUserId());
        composite.encodeStringElement(serialDescriptor, 1, value.getEmail());
        composite.encodeSerializableElement(serialDescriptor, 2, DataSerializer.INSTANCE, value.getData());
        // synced_at is written when it is non-null or when the encoder asks for defaults; a null
        // value under an encoder that omits defaults writes no synced_at element.
        if (composite.shouldEncodeElementDefault(serialDescriptor, 3) || syncedAt != null) {
            composite.encodeNullableSerializableElement(serialDescriptor, 3, TextSerializer.INSTANCE, syncedAt);
        }
        composite.endStructure(serialDescriptor);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
