package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements ObjectEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor logSourceDescriptor;
    public static final FieldDescriptor logEventDroppedDescriptor;

    static {
        ProtoEnumValue protoEnumValue = new ProtoEnumValue(1);
        HashMap hashMap = new HashMap();
        hashMap.put(ProtoField.class, protoEnumValue);
        logSourceDescriptor = new FieldDescriptor("logSource", Collections.unmodifiableMap(new HashMap(hashMap)));
        ProtoEnumValue protoEnumValue2 = new ProtoEnumValue(2);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(ProtoField.class, protoEnumValue2);
        logEventDroppedDescriptor = new FieldDescriptor("logEventDropped", Collections.unmodifiableMap(new HashMap(hashMap2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LogEvent logEvent = (LogEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.add(logSourceDescriptor, logEvent.logSource);
        objectEncoderContext.add(logEventDroppedDescriptor, logEvent.logEventDropped);
    }
}
