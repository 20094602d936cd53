package unnamed;

public @interface ProtoField {
    EncodingKind intEncoding() default EncodingKind.DEFAULT;

    int tag();
}
