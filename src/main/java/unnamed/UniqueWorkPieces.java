package unnamed;

import android.net.ConnectivityManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;

// Pieces reached through UniqueWorkEnqueueTask's merged Function0 kinds (a name resolver, a product
// loader and cache, WorkManager's network callback and unique periodic enqueue) and the unique work
// chain the service's messenger enqueues: only the members those kinds use.

/** Resolves names against an endpoint (kind 0). */
final class AddressRepository {
    public final AddressClient client;

    AddressRepository(AddressClient client) {
        this.client = client;
    }
}

interface AddressClient {
    Object resolve(String url, List<String> names);
}

interface NameSource {
    List<String> names();
}

final class ConnectionProfile {
    public final Endpoint endpoint;

    ConnectionProfile(String address) {
        this.endpoint = new Endpoint(address);
    }

    static final class Endpoint {
        public final String address;

        Endpoint(String address) {
            this.address = address;
        }
    }
}

/** Loads products by name (kind 1). */
interface ProductLoader {
    Object load(Collection names, Completion completion);
}

interface Completion {
}

/** WorkManager's network request callback and whether it is registered (kind 2). */
final class NetworkCallbackState {
    public boolean registered;
}

class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
}

final class ConstraintsTracking {
    public static final String TAG = "WM-WorkConstraintsTrack";

    private ConstraintsTracking() {
    }
}

/** Cached products and the remote they are fetched from (kind 3). */
final class ProductRepository {
    public final Map<Object, CachedProduct> cache;
    public final Object remote;

    ProductRepository(Map<Object, CachedProduct> cache, Object remote) {
        this.cache = cache;
        this.remote = remote;
    }

    public ProductEntry findCached(String name, Completion completion) {
        CachedProduct cached = cache.get(name);
        return cached != null ? cached.product : null;
    }
}

final class ProductEntry {
    public final Object key;

    ProductEntry(Object key) {
        this.key = key;
    }
}

interface RemoteProducts {
    Collection fetch(Set names, Completion completion);
}

final class CachedProduct {
    public final ProductEntry product;

    CachedProduct(ProductEntry product) {
        this.product = product;
    }
}

final class MapSizing {
    private MapSizing() {
    }

    /** kotlin's mapCapacity: a capacity that holds expectedSize entries at the default load factor. */
    public static int capacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < 1073741824 ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}

final class Iterables {
    private Iterables() {
    }

    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}

final class Nullability {
    public static final Collection EMPTY = Collections.emptyList();

    private Nullability() {
    }
}

/** WorkSpecDao: ids and states by unique name, find and delete by id. */
interface WorkSpecQueries {
    List idsAndStatesForName(String name);

    WorkSpecRecord find(String id);

    void delete(String id);
}

/** WorkManager's database: its work spec dao (x) and transactions (p). */
abstract class WorkDatabase {
    public abstract WorkSpecQueries x();

    public abstract void p(Runnable runnable);
}

/** A work request's spec and tags. */
final class WorkRequestData {
    public final WorkSpecRecord spec;
    public final Set tags;

    WorkRequestData(WorkSpecRecord spec, Set tags) {
        this.spec = spec;
        this.tags = tags;
    }
}

/** ExistingWorkPolicy. */
enum ExistingPolicy {
    REPLACE(androidx.work.ExistingWorkPolicy.REPLACE),
    KEEP(androidx.work.ExistingWorkPolicy.KEEP),
    APPEND(androidx.work.ExistingWorkPolicy.APPEND),
    APPEND_OR_REPLACE(androidx.work.ExistingWorkPolicy.APPEND_OR_REPLACE);

    public final androidx.work.ExistingWorkPolicy policy;

    ExistingPolicy(androidx.work.ExistingWorkPolicy policy) {
        this.policy = policy;
    }
}

/**
 * A unique work continuation (WorkContinuationImpl, the trailing default mask leaves it without
 * parents). On the app's WorkScheduler, enqueue hands the requests to WorkManager as unique work.
 */
final class WorkChain {
    public final Object manager;
    public final String name;
    public final ExistingPolicy policy;
    public final List requests;

    WorkChain(Object manager, String name, ExistingPolicy policy, List requests, int mask) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public androidx.work.Operation enqueue() {
        List<OneTimeWorkRequest> work = new ArrayList<>();
        for (Object request : requests) {
            WorkRequest real = request instanceof WorkRequestInfo ? ((WorkRequestInfo) request).request : (WorkRequest) request;
            work.add((OneTimeWorkRequest) real);
        }
        return ((WorkScheduler) manager).manager.beginUniqueWork(name, policy.policy, work).enqueue();
    }
}

final class WorkEnqueuer {
    private WorkEnqueuer() {
    }

    public static androidx.work.Operation enqueue(WorkChain chain) {
        return chain.enqueue();
    }
}

/** WorkManager's processor: its lock and running work. */
final class WorkProcessor {
    public final Object lock = new Object();
    private final Map<String, Object> running = new java.util.HashMap<>();

    public Object findRunning(String id) {
        return running.get(id);
    }
}

/** Writes the updated spec and tags in the transaction. */
final class SpecUpdate {
    public final WorkDatabase database;
    public final WorkSpecRecord oldSpec;
    public final WorkSpecRecord newSpec;
    public final List schedulers;
    public final String workId;
    public final Set tags;
    public final boolean rescheduleNeeded;

    SpecUpdate(WorkDatabase database, WorkSpecRecord oldSpec, WorkSpecRecord newSpec, List schedulers, String workId, Set tags, boolean rescheduleNeeded) {
        this.database = database;
        this.oldSpec = oldSpec;
        this.newSpec = newSpec;
        this.schedulers = schedulers;
        this.workId = workId;
        this.tags = tags;
        this.rescheduleNeeded = rescheduleNeeded;
    }
}

final class TransactionRunnable implements Runnable {
    public final int kind;
    public final SpecUpdate update;

    TransactionRunnable(int kind, SpecUpdate update) {
        this.kind = kind;
        this.update = update;
    }

    /** The copy's update (WorkerUpdater.updateWorkImpl), left empty; nothing reaches it. */
    @Override
    public void run() {
    }
}
