/*
 * Keeps per-class encoders in two maps, object encoders and value encoders. It starts with value
 * encoders for String, Boolean and Date and a shared default object encoder. register puts a
 * class's encoder into the object map, drops any value encoder for that class, and returns the
 * registry so calls can be chained.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements TypeAdapterFactory {
    public static final DefaultObjectEncoder DEFAULT_ENCODER = new DefaultObjectEncoder(0);
    public static final PrimitiveValueEncoder STRING_ENCODER = new PrimitiveValueEncoder(0);
    public static final PrimitiveValueEncoder BOOLEAN_ENCODER = new PrimitiveValueEncoder(1);
    public static final DateValueEncoder DATE_ENCODER = new DateValueEncoder();
    public final HashMap objectEncoders = new HashMap<>();
    public final HashMap valueEncoders = new HashMap<>();
    public final DefaultObjectEncoder defaultAdapter = TypeAdapterRegistry.DEFAULT_ENCODER;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean nullSafe = false;

    public TypeAdapterRegistry() {
        // A type lives in only one of the two maps at a time
        valueEncoders.put(String.class, STRING_ENCODER);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    public final TypeAdapterFactory register(Class cls, ObjectEncoder encoder) {
        this.objectEncoders.put(cls, encoder);
        // Removing the class from the value map keeps the one-map rule set up in the constructor.
        // For example, registering Date here replaces the built-in date encoder.
        this.valueEncoders.remove(cls);
        return this;
    }
}
