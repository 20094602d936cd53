package unnamed;

import kotlin.jvm.functions.Function1;

import java.lang.reflect.Type;

public final class TypeToStringFunction extends NamedFunctionRef implements Function1 {
    /**
     * Shared instance; invoke takes one argument, which must be a Type, or the cast throws.
     */
    public static final TypeToStringFunction INSTANCE = new TypeToStringFunction(1, FragmentKt.class, "typeToString",
            "typeToString(Ljava/lang/reflect/Type;)Ljava/lang/String;", 1);

    public TypeToStringFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        Type type = (Type) obj;
        return FragmentKt.typeToString(type);
    }
}
