package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

// Pieces reached through LambdaDispatcher's merged Function1 kinds: the open-source licence list's
// model (kind 6) and library copies (channels, ktor client scope and plugins, Room cursors, URL
// encoding) with only the members those kinds use.

/** A channel closed with its first cause (kind 0). */
abstract class ClosedCauseHolder {
    public Throwable _closedCause;

    public void close(Throwable cause) {
        _closedCause = cause;
    }
}

final class TreeElement {
}

/** A JSON tree encoder (kind 2): puts each element under the tag on top of its tag stack. */
abstract class Sink {
    public final java.util.ArrayList<String> tagStack = new java.util.ArrayList<>();

    public abstract void putElement(TreeElement element, String tag);
}

final class EmptyCollections {
    public static final List LIST = CollectionsKt.emptyList();

    private EmptyCollections() {
    }
}

/** A licence of a library (kind 6) and its version (kind 28). */
final class Dependency {
    public final String id;
    public final String version;

    Dependency(String id, String version) {
        this.id = id;
        this.version = version;
    }
}

final class Developer {
    public final String name;
    public final String organisationUrl;

    Developer(String name, String organisationUrl) {
        this.name = name;
        this.organisationUrl = organisationUrl;
    }
}

final class Organization {
    public final String name;
    public final String url;

    Organization(String name, String url) {
        this.name = name;
        this.url = url;
    }
}

final class ScmInfo {
    public final String connection;
    public final String developerConnection;
    public final String url;

    ScmInfo(String connection, String developerConnection, String url) {
        this.connection = connection;
        this.developerConnection = developerConnection;
        this.url = url;
    }
}

final class Funding {
    public final String platform;
    public final String url;

    Funding(String platform, String url) {
        this.platform = platform;
        this.url = url;
    }
}

/** A source whose keys are mapped before lookup (kind 7). */
class MappedSource {
    public final Function1 keyMapper;

    MappedSource(Function1 keyMapper) {
        this.keyMapper = keyMapper;
    }
}

final class ResolutionAnchorProvider extends MappedSource {
    ResolutionAnchorProvider(Function1 keyMapper) {
        super(keyMapper);
    }
}

interface CloseableChannel {
    boolean close(Throwable cause);
}

/** Percent-encoding tables (kind 9). */
final class UrlEncoder {
    public static final Set<Byte> unreservedBytes;
    public static final Set<Byte> extraSafeBytes;

    static {
        java.util.HashSet<Byte> unreserved = new java.util.HashSet<>();
        for (char c = 'a'; c <= 'z'; c++) unreserved.add((byte) c);
        for (char c = 'A'; c <= 'Z'; c++) unreserved.add((byte) c);
        for (char c = '0'; c <= '9'; c++) unreserved.add((byte) c);
        for (char c : "-._~".toCharArray()) unreserved.add((byte) c);
        unreservedBytes = unreserved;
        java.util.HashSet<Byte> extra = new java.util.HashSet<>();
        for (char c : ":@!$&'()*+,;=/?".toCharArray()) extra.add((byte) c);
        extraSafeBytes = extra;
    }

    private UrlEncoder() {
    }

    public static String percentEncode(byte value) {
        return String.format("%%%02X", value & 0xff);
    }

    /** Encodes every byte of text's UTF-8 form that is not unreserved (spaces as %20, or '+' when spaceToPlus). */
    public static String encode(String text, boolean spaceToPlus) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (unreservedBytes.contains(b)) {
                sb.append((char) b);
            } else if (b == 32 && spaceToPlus) {
                sb.append('+');
            } else {
                sb.append(percentEncode(b));
            }
        }
        return sb.toString();
    }
}

/** A producer's lazily opened resource and its output (kind 10). */
final class ProducerState {
    public final LazyValue resource;
    public final kotlinx.coroutines.channels.SendChannel output;

    ProducerState(LazyValue resource, kotlinx.coroutines.channels.SendChannel output) {
        this.resource = resource;
        this.output = output;
    }
}

interface ClosableResource {
    void close();
}

/** A web socket sender (kind 12) and a queued send (kind 21 of DispatchTask). */
class Sender {
    public final Kind kind;
    public final Object payload;

    /** What a queued send does with its payload. */
    interface Kind {
        Object handle(Object payload);
    }

    Sender(Kind kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public boolean close(int code, String reason) {
        return false;
    }
}

final class TimeZones {
    public static final TimeZone zone = TimeZone.getTimeZone("UTC");

    private TimeZones() {
    }
}

/** A query's cursor (kinds 14, 24, 25). */
final class Cursor2 {
    public final Cursor cursor;

    Cursor2(Cursor cursor) {
        this.cursor = cursor;
    }

    public String getString(int index) {
        return cursor.getString(index);
    }
}

final class SuccessResult {
    public final Object value;

    SuccessResult(Object value) {
        this.value = value;
    }
}

final class SessionState {
    public final Object session;
    public final Object backgroundTime;
    public final Object sessionId;

    SessionState(Object session, Object backgroundTime, Object sessionId) {
        this.session = session;
        this.backgroundTime = backgroundTime;
        this.sessionId = sessionId;
    }
}

/** A cache: an HTTP response cache with its kind (kind 16), or a navigator host's container (DispatchTask). */
class Cache {
    public final int kind;
    public final Context context;
    public final Object host;

    Cache(int kind) {
        this.kind = kind;
        this.context = null;
        this.host = null;
    }

    Cache(Context context, Object host, int containerId) {
        this.kind = containerId;
        this.context = context;
        this.host = host;
    }
}

final class PendingCall {
    public final Cache cache;
    public final int kind;
    public final Object request;

    PendingCall(Cache cache, int kind, Object request) {
        this.cache = cache;
        this.kind = kind;
        this.request = request;
    }
}

/** A client's coroutine scope (kind 18). */
interface ScopeRef extends CoroutineScope {
    void close();
}

abstract class SharedScopeRef implements ScopeRef {
    public volatile int count;
    public static final AtomicIntegerFieldUpdater<SharedScopeRef> refCount = AtomicIntegerFieldUpdater.newUpdater(SharedScopeRef.class, "count");
}

final class CancellationErrors {
    private CancellationErrors() {
    }

    public static CancellationException create(String message, Throwable cause) {
        return CoroutineHelpers.cancellationException(message, cause);
    }
}

/** A client plugin stage (kind 19). */
interface Stage {
    Object getKey();

    Object prepare(Function1 configure);

    void install(Object plugin, Owner owner);
}

/** A client: attributes, config installers and its job (kinds 19, 20). */
class Owner {
    public final OwnerAttributes attributes = new OwnerAttributes();
    public final OwnerConfig config = new OwnerConfig();
    public final OwnerJob job = new OwnerJob();

    static final class OwnerAttributes {
        private final LinkedHashMap<Object, Object> values = new LinkedHashMap<>();

        public Object computeIfAbsent(Object key, Function0 block) {
            Object value = values.get(key);
            if (value == null) {
                value = block.invoke();
                values.put(key, value);
            }
            return value;
        }
    }

    static final class OwnerConfig {
        public final LinkedHashMap installers = new LinkedHashMap();
    }

    static final class OwnerJob {
        public Object signal;

        public void signal(Object value) {
            signal = value;
        }
    }
}

final class DispatcherKey {
    public static final Object KEY = new Object();

    private DispatcherKey() {
    }
}

/** The lazily made value of an attribute: kind 15 is the installed plugins' map. */
final class DefaultFactory implements Function0 {
    public final int kind;

    DefaultFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new ResultMap();
    }
}

final class ResultMap extends LinkedHashMap<Object, Object> {
}

final class JobSignals {
    public static final Object FINISH = new Object();

    private JobSignals() {
    }
}

interface RequestHandle {
    void cancel(CancellationException cause);

    void complete();
}

interface Disposable {
    void dispose();
}

interface Cancelable {
    void cancel(CancellationException cause);
}

interface Engine {
    Object create(String first, String second);
}

interface WorkDatabaseWriter {
    void bindString(int index, String value);
}

final class OptionsBuilder {
    public Object args;
}

/** A value handed to a result consumer (kind 4). */
final class ResultValue {
    public final Object value;
    public final kotlinx.datetime.Instant expiresAt;

    ResultValue(Object value, kotlinx.datetime.Instant expiresAt) {
        this.value = value;
        this.expiresAt = expiresAt;
    }
}
