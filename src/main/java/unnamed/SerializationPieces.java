package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;
import kotlinx.serialization.ContextualSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuilder;

import cu.ticket.reminder.models.LicensePlan;

/*
 * kotlinx.serialization names used by the Java callers (ServiceFactory's serializer lazies,
 * SyncUserDataSerializer): each one is the real kotlinx-serialization serializer, descriptor or
 * module builder under the name the callers use.
 */

/** A serializer that hands every call to a real kotlinx serializer. */
abstract class DelegatingSerializer implements TypeSerializer {
    final KSerializer delegate;

    DelegatingSerializer(KSerializer delegate) {
        this.delegate = delegate;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        delegate.serialize(encoder, value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return delegate.deserialize(decoder);
    }
}

/** ListSerializer(element); the kind is the merged class's selector (0: strings, 2: plans), both lists. */
final class CollectionSerializer extends DelegatingSerializer {
    CollectionSerializer(KSerializer element, int kind) {
        super(new ArrayListSerializer(element));
    }
}

/** MapSerializer(key, value) (a LinkedHashMap). */
final class KeyValueSerializer extends DelegatingSerializer {
    KeyValueSerializer(KSerializer key, KSerializer value, int kind) {
        super(new LinkedHashMapSerializer(key, value));
    }
}

/** The enum serializer kotlinx builds for an enum without its own: values by name. */
final class EnumTypeSerializer extends DelegatingSerializer {
    EnumTypeSerializer(String serialName, Enum[] values) {
        super(new EnumSerializer(serialName, values));
    }
}

/** String.serializer(). */
final class TextSerializer extends DelegatingSerializer {
    static final TextSerializer INSTANCE = new TextSerializer();

    private TextSerializer() {
        super(BuiltinSerializersKt.serializer(kotlin.jvm.internal.StringCompanionObject.INSTANCE));
    }
}

/** A contextual serializer for values of any type (the module supplies it). */
final class AnyValueSerializer {
    static final KSerializer INSTANCE = new ContextualSerializer(Reflection.getOrCreateKotlinClass(Object.class));
}

/** The serializer the plugin generates for LicensePlan. */
final class LicensePlanSerializer {
    static final KSerializer INSTANCE = LicensePlan.Companion.serializer();
}

/** The owner of the Unit descriptor lazy (kotlinx ObjectSerializer of kotlin.Unit). */
final class UnitHolder {
}

/** A structure kind of a descriptor: StructureKind.OBJECT / CLASS. */
final class TypeKind {
    static final TypeKind OBJECT = new TypeKind(StructureKind.OBJECT.INSTANCE);
    static final TypeKind CLASS = new TypeKind(StructureKind.CLASS.INSTANCE);

    final SerialKind kind;

    private TypeKind(SerialKind kind) {
        this.kind = kind;
    }
}

/** kotlinx SerialDescriptor. */
interface TypeDescriptor extends SerialDescriptor {
}

/** The element list a descriptor is built from (ClassSerialDescriptorBuilder). */
final class DescriptorBuilder {
    final String serialName;
    List annotations = new ArrayList();
    final List<String> elementNames = new ArrayList<>();
    final List<SerialDescriptor> elementDescriptors = new ArrayList<>();

    DescriptorBuilder(String serialName) {
        this.serialName = serialName;
    }

    void element(String name, SerialDescriptor descriptor) {
        elementNames.add(name);
        elementDescriptors.add(descriptor);
    }
}

/** buildSerialDescriptor(serialName, kind, typeParameters) over the builder's elements. */
final class SimpleDescriptor implements TypeDescriptor {
    private final SerialDescriptor delegate;

    SimpleDescriptor(String serialName, TypeKind kind, int elementsCount, List typeParameters, DescriptorBuilder builder) {
        SerialDescriptor[] parameters = (SerialDescriptor[]) typeParameters.toArray(new SerialDescriptor[0]);
        delegate = SerialDescriptorsKt.buildSerialDescriptor(serialName, kind.kind, parameters, classBuilder -> {
            classBuilder.setAnnotations(builder.annotations);
            for (int i = 0; i < elementsCount; i++) {
                classBuilder.element(builder.elementNames.get(i), builder.elementDescriptors.get(i), CollectionsKt.emptyList(), false);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public String getSerialName() {
        return delegate.getSerialName();
    }

    @Override
    public SerialKind getKind() {
        return delegate.getKind();
    }

    @Override
    public List<Annotation> getAnnotations() {
        return delegate.getAnnotations();
    }

    @Override
    public int getElementsCount() {
        return delegate.getElementsCount();
    }

    @Override
    public String getElementName(int index) {
        return delegate.getElementName(index);
    }

    @Override
    public int getElementIndex(String name) {
        return delegate.getElementIndex(name);
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        return delegate.getElementAnnotations(index);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return delegate.getElementDescriptor(index);
    }

    @Override
    public boolean isElementOptional(int index) {
        return delegate.isElementOptional(index);
    }
}

/** A serializers module under construction (SerializersModuleBuilder, contextual providers). */
final class RegistryBuilder {
    private final SerializersModuleBuilder builder = new SerializersModuleBuilder();

    RegistryBuilder(int kind) {
    }

    void register(KClass type, kotlin.jvm.functions.Function1 provider) {
        builder.contextual(type, provider);
    }

    SerializersModule build() {
        return builder.build();
    }
}

/** Reflection.getOrCreateKotlinClass. */
final class ClassRegistry {
    static final ClassRegistry INSTANCE = new ClassRegistry();

    KClass classFor(Class type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}

/** The generic type registered contextually in ServiceFactory kind 17: it is written as its one type argument. */
final class RegisteredType {
}

/** Kotlin's empty list. */
final class EmptyCollection {
    static final List INSTANCE = CollectionsKt.emptyList();
}

/** Array helpers of the Kotlin standard library. */
final class ArrayUtils {
    static List toList(Object[] array) {
        return ArraysKt.toList(array);
    }
}

/** String checks of the Kotlin standard library (kotlin.text). */
final class StringChecks {
    static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    static boolean matches(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}

/** A kotlinx KSerializer. */
interface TypeSerializer extends KSerializer {
}

final class SerializerUtils {
    /** The nullable form of a serializer. */
    static TypeSerializer nullable(KSerializer serializer) {
        return new Wrapped(BuiltinSerializersKt.getNullable(serializer));
    }

    static final class Wrapped extends DelegatingSerializer {
        Wrapped(KSerializer delegate) {
            super(delegate);
        }
    }
}

/** The descriptor the serialization plugin generates for a class: its elements by name. */
final class GeneratedDescriptor extends kotlinx.serialization.internal.PluginGeneratedSerialDescriptor implements TypeDescriptor {
    GeneratedDescriptor(String serialName, kotlinx.serialization.internal.GeneratedSerializer serializer, int elementsCount) {
        super(serialName, serializer, elementsCount);
    }
}

/** An element index the descriptor does not have. */
final class UnknownElementException extends kotlinx.serialization.SerializationException {
    UnknownElementException(int index) {
        super("An unknown field for index " + index);
    }
}
