package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import okio.BufferedSource;
import okio.FileHandle;
import okio.FileSystem;
import okio.Okio;
import okio.Path;
import okio.Source;

// Pieces reached through DispatchTask's merged Function0 kinds: the ViewModel lazies (5, 10, 15,
// 20) on androidx.lifecycle's ViewModelProvider, and library copies (sqlite open helper, datastore
// file registry, okio's classpath zip roots, OkHttp's ping) with only the members those kinds use.

/** An array's iterator (kind 0). */
final class ArrayWrapper implements Iterator {
    private final Object[] items;
    private int index;

    ArrayWrapper(Object[] items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return index < items.length;
    }

    @Override
    public Object next() {
        if (index >= items.length) {
            throw new NoSuchElementException(String.valueOf(index));
        }
        return items[index++];
    }
}

/** Opens a database by name (kind 2). */
interface DatabaseFactory {
    Object create(String name);
}

/** A node of a singly linked list (kind 3). */
class ListNode {
    public Object next;

    /** Unlinks the nodes after this one and returns the first of them. */
    public ListNode detach() {
        ListNode rest = (ListNode) next;
        next = null;
        return rest;
    }
}

final class ListHead extends ListNode {
}

/** A deferred result (kinds 4, 12, 13). */
class PendingResult {
}

/** A ViewModelProvider.Factory. */
final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelProvider.Factory delegate;

    ViewModelFactory(ViewModelProvider.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return delegate.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        return delegate.create(modelClass, extras);
    }
}

/** The owner's default factory and creation extras (ViewModelProvider's defaults). */
final class OwnerDefaults {
    private OwnerDefaults() {
    }

    public static ViewModelFactory defaultFactory(OwnerScope scope) {
        ViewModelStoreOwner owner = scope.owner;
        return new ViewModelFactory(owner instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
                : new ViewModelProvider.NewInstanceFactory());
    }

    public static CreationExtras defaultExtras(OwnerScope scope) {
        ViewModelStoreOwner owner = scope.owner;
        return owner instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras()
                : CreationExtras.Empty.INSTANCE;
    }
}

/** ViewModelProvider(store, factory, extras): get(class, key). */
final class TransitionValuesMaps {
    private final ViewModelProvider provider;

    TransitionValuesMaps(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory, extras);
    }

    public Object get(KClass modelClass, String key) {
        return provider.get(key, (Class<ViewModel>) JvmClassMappingKt.getJavaClass(modelClass));
    }
}

/** kotlin.jvm.internal.Reflection's factory as the callers read it. */
final class Reflection {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private Reflection() {
    }
}

final class ReflectionFactory {
    public KClass createKotlinClass(Class javaClass) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass);
    }
}

/** The activity-scoped ViewModel of the export dialog (kinds 5, 10). */
class AppContext extends ViewModel {
}

/** Hosts of `by viewModels()` lazies: the owner whose store holds the ViewModel. */
interface LazyHost {
    OwnerScope getOwnerScope();
}

interface PrimaryHost {
    OwnerScope getOwnerScope();
}

interface StateOwner {
    OwnerScope getOwnerScope();
}

/** The files with an open data store (kind 6). */
final class DatabaseRegistry {
    public static final Object lock = new Object();
    public static final Map<String, Object> instances = new LinkedHashMap<>();

    private DatabaseRegistry() {
    }
}

final class Gate {
    public final CountDownLatch latch;

    Gate(CountDownLatch latch) {
        this.latch = latch;
    }
}

/** An open helper's configuration (kind 8). */
final class DatabaseConfig {
    public Context context;
    public String name;
    public DatabaseCallback callback;
    public boolean noBackup;
    public boolean debug;
    public boolean writeAheadLogging;
}

/** The helper's reference to its open database. */
final class MigrationContainer {
    public final int kind;
    public SQLiteDatabase database;

    MigrationContainer(int kind) {
        this.kind = kind;
    }
}

/** Creates and upgrades the schema. */
abstract class DatabaseCallback {
    public final int version;

    DatabaseCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

final class OpenHelper extends SQLiteOpenHelper {
    public final MigrationContainer migrations;
    public final DatabaseCallback callback;
    public final boolean debug;

    OpenHelper(Context context, String name, MigrationContainer migrations, DatabaseCallback callback, boolean debug) {
        super(context, name, null, callback.version);
        this.migrations = migrations;
        this.callback = callback;
        this.debug = debug;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        migrations.database = db;
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrations.database = db;
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}

/** An HTTP/2 connection: its frame writer and close (kind 9). */
abstract class ConnectionHandler {
    public final FrameWriter writer;

    ConnectionHandler(FrameWriter writer) {
        this.writer = writer;
    }

    public abstract void closeConnection(ErrorCode connectionCode, ErrorCode streamCode, IOException cause);

    interface FrameWriter {
        void ping(int payload1, int payload2, boolean ack) throws IOException;
    }
}

enum ErrorCode {
    NO_ERROR, PROTOCOL_ERROR, INTERNAL_ERROR, FLOW_CONTROL_ERROR, REFUSED_STREAM, CANCEL, COMPRESSION_ERROR, CONNECT_ERROR, ENHANCE_YOUR_CALM, INADEQUATE_SECURITY, HTTP_1_1_REQUIRED
}

/** A deep link for a route (kind 17). */
final class RouteRequest {
    public final String uriPattern;
    public final String action;
    public final String mimeType;

    RouteRequest(String uriPattern, String action, String mimeType) {
        this.uriPattern = uriPattern;
        this.action = action;
        this.mimeType = mimeType;
    }
}

final class Wrapper2 {
    public final Object kind;

    Wrapper2(Object kind) {
        this.kind = kind;
    }
}

/** Makes the data store's file (kind 23). */
interface FileFactory {
    Object create();
}

final class ErrorMessages {
    private ErrorMessages() {
    }

    public static void raise(Object value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}

final class UuidSource {
}

final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}

/** Something invalidated on request (kind 27). */
interface StateHandle {
    void invalidate();
}

final class StateContainer {
    public StateHandle handle;
}

/** The class loader and file system of a classpath resource file system (kind 28). */
final class ClasspathScanner {
    public static final Path ROOT = Path.get("/");
    public final ClassLoader classLoader;
    public final FileSystemHolder fileSystem;

    ClasspathScanner(ClassLoader classLoader, FileSystemHolder fileSystem) {
        this.classLoader = classLoader;
        this.fileSystem = fileSystem;
    }
}

final class FileSystemHolder {
    public final FileSystem fileSystem;

    FileSystemHolder(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public BoundedSource openZip(Path path) throws IOException {
        return new BoundedSource(fileSystem.openReadOnly(path));
    }
}

/** A read-only file: its size and sources from an offset. */
final class BoundedSource implements Closeable {
    private final FileHandle handle;

    BoundedSource(FileHandle handle) {
        this.handle = handle;
    }

    public long size() throws IOException {
        return handle.size();
    }

    public RawSource openAt(long offset) throws IOException {
        return new RawSource(handle.source(offset));
    }

    @Override
    public void close() throws IOException {
        handle.close();
    }
}

final class RawSource {
    public final Source source;

    RawSource(Source source) {
        this.source = source;
    }
}

/** A buffered little-endian reader over a source. */
final class ZipReader implements Closeable {
    private final BufferedSource source;

    ZipReader(RawSource raw) {
        this.source = Okio.buffer(raw.source);
    }

    public int readIntLe() throws IOException {
        return source.readIntLe();
    }

    public short readShortLe() throws IOException {
        return source.readShortLe();
    }

    public long readLongLe() throws IOException {
        return source.readLongLe();
    }

    public void skip(long count) throws IOException {
        source.skip(count);
    }

    public String readString(int length) throws IOException {
        return source.readUtf8(length);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}

/** The end of central directory record. */
final class DirectoryRecord {
    public final int commentLength;
    public final long entryCount;
    public final long centralDirectoryOffset;

    DirectoryRecord(int commentLength, long entryCount, long centralDirectoryOffset) {
        this.commentLength = commentLength;
        this.entryCount = entryCount;
        this.centralDirectoryOffset = centralDirectoryOffset;
    }
}

final class CentralEntry {
    public final Path path;
    public final long localHeaderOffset;

    CentralEntry(Path path, long localHeaderOffset) {
        this.path = path;
        this.localHeaderOffset = localHeaderOffset;
    }
}

final class ZipUtils {
    private ZipUtils() {
    }

    public static String toHex(int value) {
        return "0x" + Integer.toHexString(value);
    }

    /** Reads one central directory file header: its name and its local header offset. */
    public static CentralEntry readCentralEntry(ZipReader reader) throws IOException {
        int signature = reader.readIntLe();
        if (signature != 33639248) {
            throw new IOException("bad zip: expected " + toHex(33639248) + " but was " + toHex(signature));
        }
        reader.skip(24L);
        int nameLength = reader.readShortLe() & 0xffff;
        int extraLength = reader.readShortLe() & 0xffff;
        int commentLength = reader.readShortLe() & 0xffff;
        reader.skip(8L);
        long localHeaderOffset = reader.readIntLe() & 0xffffffffL;
        String name = reader.readString(nameLength);
        reader.skip(extraLength);
        reader.skip(commentLength);
        return new CentralEntry(ClasspathScanner.ROOT.resolve(name), localHeaderOffset);
    }

    /** The entries by path. */
    public static LinkedHashMap buildIndex(List entries) {
        LinkedHashMap index = new LinkedHashMap();
        for (Object entry : entries) {
            index.put(((CentralEntry) entry).path, entry);
        }
        return index;
    }
}

/** Keeps entries that are not class files. */
final class PathFilter {
    private PathFilter() {
    }

    public static boolean accepts(Path path) {
        return !path.name().endsWith(".class");
    }
}

/** A zip file's entries as a file system. */
final class ZipFileSystem {
    public final Path zipPath;
    public final FileSystemHolder fileSystem;
    public final LinkedHashMap entries;

    ZipFileSystem(Path zipPath, FileSystemHolder fileSystem, LinkedHashMap entries) {
        this.zipPath = zipPath;
        this.fileSystem = fileSystem;
        this.entries = entries;
    }
}

/** The polymorphic serializer's base class (kind 22). */
final class PolymorphicHolder {
    public final KClass baseClass;

    PolymorphicHolder(KClass baseClass) {
        this.baseClass = baseClass;
    }
}

/** A descriptor with the class it is the context of (kotlinx.serialization's withContext). */
final class PolymorphicDescriptor {
    public final kotlinx.serialization.descriptors.SerialDescriptor original;
    public final KClass kClass;

    PolymorphicDescriptor(kotlinx.serialization.descriptors.SerialDescriptor original, KClass kClass) {
        this.original = original;
        this.kClass = kClass;
    }
}

/** A task's state (kind 11): whether it is active and whether it has completed. */
interface TaskStatus {
    boolean isActive();

    boolean isComplete();
}

/** What kind 11 reads the task's state from. */
final class TaskStatusHolder {
    public final TaskStatus status;

    TaskStatusHolder(TaskStatus status) {
        this.status = status;
    }
}
