/*
 * Packs one deferred action into a no-argument function whose behaviour is picked by an integer
 * kind, with three untyped references whose meaning changes per kind. Kind 0 resolves a list of
 * names against a profile's endpoint address. Kind 1 asks a lazily created product loader to load
 * a collection. Kind 2 unregisters a network callback. Kind 3 serves products from a cache and
 * fetches the rest remotely. Any other kind applies an update policy to uniquely named work stored
 * in a database.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.net.ConnectivityManager;


import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UniqueWorkEnqueueTask implements Function0 {

    /**
     * Selects the branch of invoke: 0 to 3 pick a specific action and every other value falls
     * through to the named-work update.
     */
    public final int kind;

    /**
     * Each reference is cast inside invoke to the type its kind expects, so a mismatch with kind
     * surfaces only as a ClassCastException when invoked.
     */
    public final Object inputRef;

    public final Object ownerRef;

    public final Object extraRef;

    /**
     * The parameter order is owner, input, extra, then kind, which differs from the field order.
     */
    public UniqueWorkEnqueueTask(Object ownerRef, Object inputRef, Object extraRef, int kind) {
        this.kind = kind;
        this.ownerRef = ownerRef;
        this.inputRef = inputRef;
        this.extraRef = extraRef;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object input = this.inputRef;
        Object obj = this.ownerRef;
        Object extraRef = this.extraRef;
        switch (kind) {
            // The repository's client does the resolving, and the profile only supplies the target
            // address.
            case 0: {
                AddressRepository repository = (AddressRepository) obj;
                AddressClient client = repository.client;
                NameSource nameSource = (NameSource) input;
                List<String> names = nameSource.names();
                ConnectionProfile profile = (ConnectionProfile) extraRef;
                String url = profile.endpoint.address;
                return client.resolve(url, names);
            }
            // getValue on the lazy holder creates the loader on first use, and later calls reuse
            // it.
            case 1: {
                PurchaseFlowHolder purchaseFlowHolder = (PurchaseFlowHolder) obj;
                return ((ProductLoader) ((LazyValue) purchaseFlowHolder.data).getValue()).load((Collection) input, (Completion) extraRef);
            }
            case 2: {
                NetworkCallbackState callbackState = (NetworkCallbackState) obj;
                ConnectivityManager connectivityManager = (ConnectivityManager) input;
                NetworkStateCallback callback = (NetworkStateCallback) extraRef;
                // Unregistering happens only while the state says registered; both paths return
                // Unit.
                if (callbackState.registered) {
                    WorkLogger logger = WorkLogger.get();
                    String tag = ConstraintsTracking.TAG;
                    logger.debug(tag, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback(callback);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Collection collection = (Collection) obj;
                ProductRepository repository = (ProductRepository) input;
                Completion completion = (Completion) extraRef;
                // The sizing helper's result is floored at 16, so small inputs still get a 16-slot
                // map.
                int sizeHint = MapSizing.capacity(Iterables.sizeOrDefault(collection, 10));
                LinkedHashMap byName = new LinkedHashMap(sizeHint < 16 ? 16 : sizeHint);
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    String name = (String) next;
                    // Every name is kept in insertion order, mapped to its cached entry or to null
                    // when nothing is cached.
                    ProductEntry cached = repository.findCached(name, completion);
                    byName.put(next, cached);
                }
                // Keep only the names that have no cached entry
                LinkedHashMap missing = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) byName.entrySet()) {
                    if (((ProductEntry) entry.getValue()) == null) missing.put(entry.getKey(), entry.getValue());
                }
                Set keySet = missing.keySet();
                RemoteProducts remote = (RemoteProducts) repository.remote;
                // With no remote source, or a null fetch result, nothing is fetched and the result
                // holds cached entries only.
                Collection products = remote != null ? remote.fetch(keySet, completion) : null;
                if (products == null) products = Nullability.EMPTY;
                Iterator it2 = products.iterator();
                while (it2.hasNext()) {
                    ProductEntry product = (ProductEntry) it2.next();
                    CachedProduct cachedProduct = new CachedProduct(product);
                    // Fetched products are stored under their key, so a later call finds them in
                    // the cache and skips the remote fetch.
                    repository.cache.put(product.key, cachedProduct);
                }
                // Fetched products come first, then the non-null cached ones; for names a, b, c
                // with only a cached, the result is the fetched entries for b and c, followed by
                // a.
                return CollectionUtils.plus(products, CollectionUtils.filterNotNull(byName.values()));
            }
            default: {
                WorkController controller = (WorkController) obj;
                WorkSpecQueries queries = controller.database.x();
                String name = (String) input;
                // Each entry pairs a work id with its state for this unique name; the count
                // decides the path.
                List entries = queries.idsAndStatesForName(name);
                if (entries.size() <= 1) {
                    WorkNameInfo workNameInfo = (WorkNameInfo) CollectionUtils.firstOrNull(entries);
                    // With no work under the name, the request is enqueued as a new single-item
                    // chain under the KEEP policy.
                    if (workNameInfo == null) {
                        List requests = ListUtils.listOf((WorkRequestData) extraRef);
                        WorkChain chain = new WorkChain(controller, name, ExistingPolicy.KEEP, requests, 0);
                        WorkEnqueuer.enqueue(chain);
                    } else {
                        String id = workNameInfo.id;
                        WorkSpecRecord spec = queries.find(id);
                        // A name that points to an id with no stored spec is reported as an
                        // illegal argument, and null is returned.
                        if (spec == null) {
                            Failures.illegalArgument(HtmlStringBuilders.concat("WorkSpec with ", id, ", that matches a name \"", name, "\", wasn't found"));
                            return null;
                        } else if (!spec.isPeriodic()) {
                            Failures.fail("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.");
                            return null;
                        } else if (workNameInfo.state == WorkInfoState.CANCELLED) {
                            queries.delete(id);
                            List cancelledRequests = ListUtils.listOf((WorkRequestData) extraRef);
                            WorkChain cancelledChain = new WorkChain(controller, name, ExistingPolicy.KEEP, cancelledRequests, 0);
                            WorkEnqueuer.enqueue(cancelledChain);
                        } else {
                            WorkRequestData request = (WorkRequestData) extraRef;
                            WorkProcessor processor = controller.processor;
                            WorkDatabase workDatabase = controller.database;
                            HttpClientConfig httpClientConfig = controller.config;
                            List list = controller.schedulers;
                            // The copy takes the existing id, so the update targets the stored
                            // record instead of creating a new one.
                            WorkSpecRecord newWorkSpec = WorkSpecRecord.copyWith(request.spec, workNameInfo.id, null, null, 0, 0L, 0, 0, 0L, 0, 33554430);
                            Set tags = request.tags;
                            String workId = newWorkSpec.id;
                            WorkDatabase db = workDatabase;
                            WorkSpecQueries workSpecDao = db.x();
                            // The spec is read again by the copied id; a missing record is
                            // reported as an illegal state.
                            WorkSpecRecord w = workSpecDao.find(workId);
                            if (w == null) {
                                Failures.illegalState(StringSteps.concat("Worker with ", workId, " doesn't exist"));
                                return null;
                            } else {
                                WorkInfoState state = w.state;
                                // Finished work is left unchanged, and the branch still returns
                                // Unit.
                                if (!state.isFinished()) {
                                    // Periodic and one-time specs can't replace each other; a
                                    // mismatch in either direction throws.
                                    if (w.isPeriodic() ^ newWorkSpec.isPeriodic()) {
                                        StringBuilder sb = new StringBuilder("Can't update ");
                                        sb.append(w.isPeriodic() ? "Periodic" : "OneTime");
                                        sb.append(" Worker to ");
                                        throw new UnsupportedOperationException(HtmlStringBuilders.appendAll(sb,
                                                newWorkSpec.isPeriodic() ? "Periodic" : "OneTime",
                                                " Worker. Update operation must preserve worker's type."));
                                    }
                                    boolean rescheduleNeeded;
                                    // Whether the work is currently running is read under the
                                    // processor's lock; running work is not cancelled or
                                    // rescheduled here.
                                    synchronized (processor.lock) {
                                        if (processor.findRunning(workId) != null) {
                                            rescheduleNeeded = true;
                                        } else {
                                            rescheduleNeeded = false;
                                        }
                                    }
                                    // Idle work is cancelled in every scheduler before the update,
                                    // then scheduled again afterwards.
                                    if (!rescheduleNeeded) {
                                        for (Object scheduler : list) {
                                            ((WorkScheduler) scheduler).cancel(workId);
                                        }
                                    }
                                    SpecUpdate listener = new SpecUpdate(db, w, newWorkSpec, list, workId, tags, rescheduleNeeded);

                                    // The update is wrapped in a TransactionRunnable and passed to
                                    // the database's p method, which runs it.
                                    db.p(new TransactionRunnable(0, listener));
                                    if (!rescheduleNeeded) {
                                        SchedulerUtils.schedule(httpClientConfig, db, list);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Several entries under one name make a chain, which this update path refuses.
                    Failures.fail("Can't apply UPDATE policy to the chains of work.");
                    return null;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
