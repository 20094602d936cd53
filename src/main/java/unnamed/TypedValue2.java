package unnamed;

/**
 * Pairs a value with its ValueDescriptor. Neither is checked for null.
 */
public final class TypedValue2 {

    public final Object value;
    public final ValueDescriptor type;

    public TypedValue2(ValueDescriptor type, Object value) {
        this.type = type;
        this.value = value;
    }

}
