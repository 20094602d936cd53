package unnamed;

public final class SyncUserDataSerializer implements GeneratedTypeSerializer {
    public static final SyncUserDataSerializer INSTANCE;

    private static final TypeDescriptor descriptor;

    static {
        SyncUserDataSerializer serializer = new SyncUserDataSerializer();
        INSTANCE = serializer;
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
        return new TypeSerializer[]{text, text, DataSerializer.INSTANCE, nullableText};
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        String syncedAt = null;
        TypeDescriptor serialDescriptor = descriptor;
        StructureDecoder composite = decoder.beginStructure(serialDescriptor);
        int i = 0;
        boolean reading = true;
        DataObject data = null;
        String userId = null;
        String email = null;
        while (reading) {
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
                data = (DataObject) composite.decodeSerializableElement(serialDescriptor, 2, DataSerializer.INSTANCE, data);
                i |= 4;
            } else {
                if (index != 3) {
                    throw new UnknownElementException(index);
                }
                syncedAt = (String) composite.decodeNullableSerializableElement(serialDescriptor, 3, TextSerializer.INSTANCE, syncedAt);
                i |= 8;
            }
        }
        composite.endStructure(serialDescriptor);
        return new SyncUserData(i, userId, email, data, syncedAt);
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        SyncUserData value = (SyncUserData) obj;
        value.getClass();
        TypeDescriptor serialDescriptor = descriptor;
        StructureEncoder composite = encoder.beginStructure(serialDescriptor);
        String syncedAt = value.syncedAt;
        composite.encodeStringElement(serialDescriptor, 0, value.userId);
        composite.encodeStringElement(serialDescriptor, 1, value.email);
        composite.encodeSerializableElement(serialDescriptor, 2, DataSerializer.INSTANCE, value.data);
        if (composite.shouldEncodeElementDefault(serialDescriptor) || syncedAt != null) {
            composite.encodeNullableSerializableElement(serialDescriptor, 3, TextSerializer.INSTANCE, syncedAt);
        }
        composite.endStructure(serialDescriptor);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
