package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;

// Pieces reached through TaskDispatcher's merged Function1 kinds: the app's notification texts
// (3, 4) and library copies (kotlinx.serialization descriptors, ktor timeout, datastore defaults,
// a channel reader) with only the members those kinds use.

/** Indexed items (kind 0). */
interface ItemProvider {
    Object itemAt(Integer index);
}

/** A storage whose files carry its source (kind 1). */
final class StorageConfig {
    public final Object source;

    StorageConfig(Object source) {
        this.source = source;
    }
}

final class FileEntry {
    public final Object source;
    public final File file;

    FileEntry(Object source, File file) {
        this.source = source;
        this.file = file;
    }
}

/** A callback completed with a value (kind 2). */
interface PendingCallback {
    void complete(Object value);
}

interface CallbackOwner {
}

/** The texts of a notification being built: title, short text and expanded text (kinds 3, 4). */
final class NotificationContent {
    public String title;
    public String text;
    public CharSequence bigText;
    public Bitmap picture;
}

/** Default values to put where a store has none (kind 7). */
final class Defaults {
    /** The shared empty default. */
    public static final Defaults EMPTY = new Defaults();

    public final ArrayList<DefaultEntry> entries = new ArrayList<>();
}

final class DefaultEntry {
    public final ValueKey type;
    public final Object value;

    DefaultEntry(ValueKey type, Object value) {
        this.type = type;
        this.value = value;
    }
}

final class ValueKey {
    public final ValueStore store;

    ValueKey(ValueStore store) {
        this.store = store;
    }
}

interface ValueStore {
    Object get(Object owner);

    void putValue(Object owner, Object value);
}

/** A serial descriptor read by element (kotlinx.serialization SerialDescriptor). */
interface Descriptor extends SerialDescriptor {
    default String elementName(int index) {
        return getElementName(index);
    }

    default Descriptor elementDescriptor(int index) {
        return (Descriptor) getElementDescriptor(index);
    }

    default String serialName() {
        return getSerialName();
    }
}

/** The polymorphic serializer's base class (kind 10). */
final class PolymorphicType {
    public final BaseClass baseClass;

    PolymorphicType(KClass kotlinClass) {
        this.baseClass = new BaseClass(kotlinClass);
    }

    static final class BaseClass {
        public final KClass kotlinClass;

        BaseClass(KClass kotlinClass) {
            this.kotlinClass = kotlinClass;
        }

        public String simpleName() {
            return kotlinClass.getSimpleName();
        }
    }
}

final class StringDescriptors {
    public static final SerialDescriptor descriptor = PrimitiveSerialDescriptor("kotlin.String");

    private StringDescriptors() {
    }

    private static SerialDescriptor PrimitiveSerialDescriptor(String name) {
        return SerialDescriptorsKt.PrimitiveSerialDescriptor(name, PrimitiveKind.STRING.INSTANCE);
    }
}

final class Descriptors {
    private Descriptors() {
    }

    public static SerialDescriptor build(String serialName, SerialKind kind, SerialDescriptor[] typeParameters) {
        return SerialDescriptorsKt.buildSerialDescriptor(serialName, kind, typeParameters, builder -> kotlin.Unit.INSTANCE);
    }
}

final class DescriptorKinds {
    public static final SerialKind valueKind = SerialKind.CONTEXTUAL.INSTANCE;
    public static final SerialKind POLYMORPHIC = PolymorphicKind.OPEN.INSTANCE;

    private DescriptorKinds() {
    }
}

final class EmptyLists {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyLists() {
    }
}

/** A request's timeout setting (kind 11). */
final class TimeoutRequest {
    public final Settings settings;

    TimeoutRequest(long durationMillis) {
        this.settings = new Settings(durationMillis);
    }

    static final class Settings {
        public final long duration;

        Settings(long duration) {
            this.duration = duration;
        }
    }
}

interface ClientPlugin {
}

final class TimeoutPlugins {
    public static final ClientPlugin instance = new ClientPlugin() {
    };

    private TimeoutPlugins() {
    }
}

final class Durations {
    private Durations() {
    }

    public static Long toMillis(long millis) {
        return millis;
    }
}

/** The lazily made value of an attribute: kind 18 is the engine capabilities map. */
final class BoundedQueue implements Function0 {
    public final int kind;

    BoundedQueue(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 18) {
            return new LinkedHashMap<>();
        }
        throw new IllegalArgumentException("No value of kind " + kind);
    }
}

/** A reader over a channel, closed with the first failure (kind 12). */
final class ChannelReader {
    public final ClosableResource channel;
    public ClosedToken closeCause;

    ChannelReader(ClosableResource channel) {
        this.channel = channel;
    }
}

final class ClosedToken {
    public final CancellationException cause;

    ClosedToken(CancellationException cause) {
        this.cause = cause;
    }
}

final class ScopeContext {
}

/** Holds the scope it is given (kind 13). */
final class ScopeHolder {
    public ScopeContext scope;
}

/** Log levels, in the order KermitSupabaseLogger maps them by ordinal. */
enum LogLevel {
    DEBUG, INFO, WARN, ERROR, ASSERT
}

/** The state a user ref is set to (kind 16). */
final class Payload {
}

/** The three serializers of a Triple (kind 17). */
final class TripleParts {
    public final kotlinx.serialization.KSerializer first;
    public final kotlinx.serialization.KSerializer second;
    public final kotlinx.serialization.KSerializer third;

    TripleParts(kotlinx.serialization.KSerializer first, kotlinx.serialization.KSerializer second, kotlinx.serialization.KSerializer third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

/** ktor's request builder as the timeout plugin's install reads it (kind 11): its attributes. */
final class RequestBuilder {
    public final io.ktor.util.Attributes attributes = io.ktor.util.AttributesJvmKt.Attributes(false);
}
