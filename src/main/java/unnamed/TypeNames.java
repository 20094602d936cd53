package unnamed;

public abstract class TypeNames {
    public static final SchemaType FLOAT_TYPE = new SchemaType("Float");
}
