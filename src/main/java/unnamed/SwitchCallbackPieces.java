package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

// Library copies reached only through SwitchCallback's merged lambda kinds (navigation, datastore,
// WorkManager and OkHttp internals): the members those kinds read, nothing more.

/** The request a client callback configures (kind 2). */
final class RequestContext {
}

/** A cached bitmap and its size (Picasso's BitmapAndSize); kind 3 passes it through as the inserted entity. */
final class CacheEntry {
    public final Bitmap bitmap;
    public final int size;

    CacheEntry(Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        this.size = size;
    }
}

/** A receiver whose monitor guards its handles' release. */
class Receiver {
    public boolean hasErrors;
}

/** A releasable, closeable resource. */
class ResourceHandle implements Closeable {
    private boolean released;

    public void release() {
        released = true;
    }

    @Override
    public void close() {
        release();
    }
}

final class HandlerHolder {
    public final Handler handler;

    HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}

/** A value read at call time. */
interface KeyValue {
    Object get();
}

interface PairWriter {
    void put(String name, Object value);
}

/** The result of a failed channel offer. */
final class ChannelFailure {
}

/** A navigation route: its id. */
final class RouteInfo {
    public int id;
    public final Bundle arguments = new Bundle();

    public Bundle params() {
        return arguments;
    }
}

/** A navigation destination: its route and parent. */
class NavigationEntry {
    public final RouteInfo route = new RouteInfo();
    public NavigationEntry parent;

    public Bundle matchRoute(Bundle params) {
        return params;
    }
}

/** A dialog destination. */
class NavigationDialog extends NavigationEntry {
}

/** The navigation controller: its back queue and the state it restores. */
class NavigationController {
    public Object lifecycleObserver;
    public Object navigatorProvider;
    public Object lifecycleOwner;
    public Object viewModel;
    public final ArrayDeque<NavigationEntry> backQueue = new ArrayDeque<>();
    public final LinkedHashMap backStackStates = new LinkedHashMap();
    public final Map backStackMap = new LinkedHashMap();
    public Bundle navigatorStateToRestore;
    public Bundle[] backStackToRestore;
    public NavigationEntry graph;

    public NavigationDialog currentDialog() {
        NavigationEntry entry = currentEntry();
        return entry instanceof NavigationDialog ? (NavigationDialog) entry : null;
    }

    public NavigationEntry currentEntry() {
        return backQueue.peekLast();
    }

    /** The current entry, as the type the caller reads it as (the navigation copies name it differently). */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentEntry() {
        return (T) currentEntry();
    }

    public void setGraph(NavigationEntry graph, Bundle arguments) {
        this.graph = graph;
    }

    public boolean popBackStack(int id, boolean inclusive, boolean saveState) {
        Iterator<NavigationEntry> it = backQueue.descendingIterator();
        while (it.hasNext()) {
            NavigationEntry entry = it.next();
            if (entry.route.id == id) {
                if (!inclusive) {
                    return true;
                }
                it.remove();
                return true;
            }
            it.remove();
        }
        return false;
    }

    public void dispatchChanges() {
    }
}

/** The navigation host's controller, its graph inflater and whether a deep link was handled. */
final class NavigationHolder {
    public final android.content.Context context;
    public final NavigationController controller = new NavigationController();
    public LazyValue graphInflater;
    public boolean deepLinkHandled;
    public int graphId;

    NavigationHolder(android.content.Context context) {
        this.context = context;
    }
}

/** Steps from a destination to its parent (0) or to the start of its graph (1). */
final class ChildSelector implements Function1 {
    public final int kind;

    ChildSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object entry) {
        return ((NavigationEntry) entry).parent;
    }
}

/** kotlin.sequences functions for the Java callers. */
final class SequenceUtils {
    private SequenceUtils() {
    }

    public static Sequence generate(Function1 next, Object seed) {
        return SequencesKt.generateSequence(seed, next);
    }

    public static Object last(Sequence sequence) {
        return SequencesKt.last(sequence);
    }
}

/** Matches route arguments. */
final class Matcher {
}

/** A navigation request: the route and the destination it names. */
class NavigationRequest {
    public RouteInfo route = new RouteInfo();
    public NavigationEntry entry;
}

/** Resolves a request's destination and makes requests. */
interface Resolver {
    NavigationEntry resolve(NavigationEntry entry, Bundle params, Matcher matcher);

    RequestFactory factory();

    interface RequestFactory {
        NavigationRequest create(NavigationEntry entry, Bundle params);
    }
}

/** A channel's close cause. */
final class ClosedCause {
}

/** An entity store with its insert adapter. */
class SettingsStore {
    public InsertStatementAdapter dao;
}

final class SettingsEntry {
}

interface InvocationInterceptor {
    Object apply(Invocation invocation, Object argument);
}

final class Invocation {
}

class MigrationStore {
    public InsertStatementAdapter dao;
}

final class MigrationEntry {
}

class WorkSpecStore {
    public InsertStatementAdapter dao;
}

final class WorkSpecEntry {
}

/** A pending row the default kind inserts (WorkManager's work tag rows extend it). */
class PendingAsset {
}
