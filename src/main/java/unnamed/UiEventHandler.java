/*
 * Dispatches messages on its looper in one of five ways fixed by mode, with target cast to the
 * type that mode expects. Mode 0 relays dialog clicks and dismissals. Mode 1 runs an image
 * dispatcher's retries, cancels, completions, batching, network changes and tag pauses, sending
 * results to its main handler. Mode 2 drives an activity, and mode 3 a service's work, clients and
 * coroutines. Any other mode counts image statistics.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import cu.ticket.reminder.MainActivity;
import cu.ticket.reminder.services.MainService;
import cu.ticket.reminder.workers.NotificationWorker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class UiEventHandler extends Handler {
    /**
     * Fixed per instance; a target whose type doesn't match the mode's cast fails with
     * ClassCastException on the first message.
     */
    public final int mode;
    /**
     * Left mutable so the no-argument constructor's instance can be given a target later; mode 0
     * reads it as a WeakReference to a DialogInterface.
     */
    public Object target;

    /**
     * Binds to the calling thread's looper through Handler's no-argument constructor and uses mode
     * 0 with no target yet.
     */
    public UiEventHandler() {
        super();
        this.mode = 0;
    }

    public UiEventHandler(Looper looper, Object target, int value) {
        super(looper);
        this.mode = value;
        this.target = target;
    }

    public UiEventHandler(ContextWrapper contextWrapper, Looper looper, int i) {
        super(looper);
        this.mode = i;
        this.target = contextWrapper;
    }

    @Override
    public final void handleMessage(Message message) {
        ArrayList list = null;
        NetworkInfo networkInfo = null;
        switch (this.mode) {
            case 0:
                int i = message.what;
                // Codes -3, -2 and -1 are DialogInterface's neutral, negative and positive button
                // ids. The listener in obj gets the referenced dialog, or null once that dialog
                // has been collected, along with the same code. Code 1 dismisses the dialog
                // carried in obj, and other codes are ignored.
                if (i == -3 || i == -2 || i == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                    return;
                } else if (i == 1) {
                    ((DialogInterface) message.obj).dismiss();
                    return;
                } else {
                    return;
                }
            case 1:
                ImageDispatcher imageLoader = (ImageDispatcher) this.target;
                int messageType = message.what;
                int index = 0;
                // Code 5 retries a failed hunter. A hunter whose future was cancelled is left
                // alone, and a shut-down executor means plain failure with no replay. Otherwise,
                // with retryCount 2, the count drops to 1 and the source handler decides from the
                // network info; that info is read only when the dispatcher watches the network and
                // stays null otherwise.
                if (messageType == 5) {
                    ImageHunter bitmapHunter = (ImageHunter) message.obj;
                    WeakHashMap failed = imageLoader.failedActions;
                    boolean scansNetwork = imageLoader.watchesNetwork;
                    ImageExecutor threadPoolExecutor = imageLoader.executor;
                    boolean shouldRetry;
                    Future future = bitmapHunter.future;
                    SourceHandler requestHandler = bitmapHunter.requestHandler;
                    if (future == null || !future.isCancelled()) {
                        if (threadPoolExecutor.isShutdown()) {
                            imageLoader.handleFailure(bitmapHunter, false);
                            return;
                        }
                        if (scansNetwork) {
                            Context context = imageLoader.context;
                            StringBuilder sb = ImageUtils.sharedBuilder;
                            networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                        }
                        if (bitmapHunter.retryCount <= 0) {
                            shouldRetry = false;
                        } else {
                            bitmapHunter.retryCount--;
                            shouldRetry = requestHandler.shouldRetry(networkInfo);
                        }
                        // Without a retry, replay is chosen only when the network is watched and
                        // the source is a NetworkSourceHandler. Each replayed action with a live
                        // target is flagged willReplay and parked in failedActions by target,
                        // where code 9 picks it up once the network connects.
                        if (!shouldRetry) {
                            if (scansNetwork) {
                                shouldRetry = requestHandler instanceof NetworkSourceHandler;
                            }
                            imageLoader.handleFailure(bitmapHunter, shouldRetry);
                            if (shouldRetry) {
                                ImageRequestAction action = bitmapHunter.action;
                                if (action != null) {
                                    Object target2 = action.getTarget();
                                    if (target2 != null) {
                                        action.willReplay = true;
                                        failed.put(target2, action);
                                    }
                                }
                                List<ImageRequestAction> actions = bitmapHunter.actions;
                                if (actions != null) {
                                    int cnt = actions.size();
                                    while (index < cnt) {
                                        ImageRequestAction action2 = actions.get(index);
                                        Object target3 = action2.getTarget();
                                        if (target3 != null) {
                                            action2.willReplay = true;
                                            failed.put(target3, action2);
                                        }
                                        index++;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        bitmapHunter.service.getClass();
                        // Before resubmitting, a ContentLengthError sets bit 1 of networkPolicy,
                        // and the returned future replaces the old one that the cancelled check
                        // reads on a later retry.
                        if (bitmapHunter.exception instanceof ContentLengthError) {
                            bitmapHunter.networkPolicy |= 1;
                        }
                        bitmapHunter.future = threadPoolExecutor.submit(bitmapHunter);
                        return;
                    }
                    return;
                } else if (messageType == 6) {
                    // Code 6 reports the hunter's failure without replay.
                    imageLoader.handleFailure((ImageHunter) message.obj, false);
                    return;
                } else if (messageType == 1) {
                    // Code 1 submits the action in obj with the flag true; code 9 resubmits with
                    // false.
                    imageLoader.submitAction((ImageRequestAction) message.obj, true);
                    return;
                } else if (messageType == 2) {
                    // Code 2 cancels an action. It is detached from the hunter found under its
                    // key, and that hunter is dropped only when cancel returns true. Its target is
                    // then cleared from pausedActions, if its tag is paused, and from
                    // failedActions, so it is neither resumed nor replayed.
                    ImageRequestAction action3 = (ImageRequestAction) message.obj;
                    LinkedHashMap hunterMap = imageLoader.hunters;
                    String str = action3.key;
                    ImageHunter bitmapHunter2 = (ImageHunter) hunterMap.get(str);
                    if (bitmapHunter2 != null) {
                        bitmapHunter2.detach(action3);
                        if (bitmapHunter2.cancel()) {
                            hunterMap.remove(str);
                        }
                    }
                    if (imageLoader.pausedTags.contains(action3.tag)) {
                        imageLoader.pausedActions.remove(action3.getTarget());
                    }
                    imageLoader.failedActions.remove(action3.getTarget());
                    return;
                } else if (messageType == 7) {
                    // Code 7 flushes the batch. A copy goes to the main handler as code 8, even
                    // when it is empty, and the shared list is cleared, so hunters batched
                    // afterwards start a new list.
                    ArrayList batched = imageLoader.batch;
                    ArrayList copy = new ArrayList(batched);
                    batched.clear();
                    Handler handler = imageLoader.mainHandler;
                    handler.sendMessage(handler.obtainMessage(8, copy));
                    if (copy.isEmpty()) {
                        return;
                    }
                    ((ImageHunter) copy.get(0)).service.getClass();
                    return;
                } else if (messageType == 4) {
                    // Code 4 completes a hunter. The bitmap is cached under its key with its
                    // allocation size, then the hunter leaves hunters and joins the batch.
                    ImageHunter bitmapHunter3 = (ImageHunter) message.obj;
                    String key = bitmapHunter3.key;
                    MemoryCache memoryCache = imageLoader.cache;
                    Bitmap bitmap = bitmapHunter3.result;
                    LruCache lruCache = (BitmapLruCache) memoryCache.lruCache;
                    if (key != null && bitmap != null) {
                        StringBuilder sb = ImageUtils.sharedBuilder;
                        int size = bitmap.getAllocationByteCount();
                        if (size >= 0) {
                            // A bitmap bigger than the cache's whole capacity is not stored, and
                            // its key is removed instead; with a 4,000,000-byte cache, a
                            // 5,000,000-byte bitmap only evicts the key.
                            if (size > lruCache.maxSize()) {
                                lruCache.remove(key);
                            } else {
                                lruCache.put(key, new CacheEntry(bitmap, size));
                            }
                            imageLoader.hunters.remove(key);
                            imageLoader.addToBatch(bitmapHunter3);
                            bitmapHunter3.service.getClass();
                            return;
                        }
                        // A negative size, or a missing key or bitmap, goes to the error helpers
                        // instead of the cache.
                        ErrorHelpers.failWithValue(bitmap, "Negative size: ");
                        return;
                    }
                    Failures.raise("key == null || bitmap == null");
                    return;
                } else if (messageType == 9) {
                    // Code 9 follows a network change: the executor's thread count is set from the
                    // connection, then parked actions are replayed.
                    NetworkInfo networkInfo2 = (NetworkInfo) message.obj;
                    ImageExecutor service = imageLoader.executor;
                    WeakHashMap failedActions = imageLoader.failedActions;
                    if (service != null) {
                        // The thread count is 3 with no connection and 4 for getType 1, 6 or 9.
                        // For getType 0 it depends on getSubtype: 1 for subtypes 1 and 2, 2 for
                        // subtypes 3, 4, 5, 6 and 12, and 3 for any other subtype. Every other
                        // type gets 3.
                        if (networkInfo2 == null || !networkInfo2.isConnectedOrConnecting()) {
                            service.setThreadCount(3);
                        } else {
                            int type = networkInfo2.getType();
                            if (type != 0) {
                                if (type == 1 || type == 6 || type == 9) {
                                    service.setThreadCount(4);
                                } else {
                                    service.setThreadCount(3);
                                }
                            } else {
                                int subType = networkInfo2.getSubtype();
                                if (subType == 1 || subType == 2) {
                                    service.setThreadCount(1);
                                } else if (subType == 3 || subType == 4 || subType == 5 || subType == 6 || subType == 12) {
                                    service.setThreadCount(2);
                                } else if (subType == 13 || subType == 14 || subType == 15) {
                                    service.setThreadCount(3);
                                } else {
                                    service.setThreadCount(3);
                                }
                            }
                        }
                    }
                    // Replay needs a connected network, not merely a connecting one. Each parked
                    // action is removed through the iterator and resubmitted with the flag false.
                    if (networkInfo2 != null && networkInfo2.isConnected() && !failedActions.isEmpty()) {
                        Iterator it2 = failedActions.values().iterator();
                        while (it2.hasNext()) {
                            ImageRequestAction action5 = (ImageRequestAction) it2.next();
                            it2.remove();
                            ImageService owner = action5.service;
                            imageLoader.submitAction(action5, false);
                        }
                        return;
                    }
                    return;
                } else if (messageType == 10) {
                    // Code 10 is accepted and ignored, so it never reaches the unhandled path.
                    return;
                } else if (messageType == 11) {
                    // Code 11 pauses a tag, and only the first pause of a tag does any work. Every
                    // action with that tag is detached from its hunter and parked in pausedActions
                    // by target, and a hunter whose cancel returns true is dropped from hunters.
                    Object tag2 = message.obj;
                    Set pausedTags = imageLoader.pausedTags;
                    WeakHashMap batch = imageLoader.pausedActions;
                    if (pausedTags.add(tag2)) {
                        Iterator<ImageHunter> iterator = imageLoader.hunters.values().iterator();
                        while (iterator.hasNext()) {
                            ImageHunter bitmapHunter4 = iterator.next();
                            bitmapHunter4.service.getClass();
                            ImageRequestAction single = bitmapHunter4.action;
                            List<ImageRequestAction> multiple = bitmapHunter4.actions;
                            boolean hasMultiple = multiple != null && !multiple.isEmpty();
                            if (single != null || hasMultiple) {
                                if (single != null && single.tag.equals(tag2)) {
                                    bitmapHunter4.detach(single);
                                    batch.put(single.getTarget(), single);
                                }
                                if (hasMultiple) {
                                    // The list is walked from the end, so if detach removes an
                                    // entry, the entries still to be visited keep their positions.
                                    for (int position = multiple.size() - 1; position >= 0; position--) {
                                        ImageRequestAction action6 = multiple.get(position);
                                        if (action6.tag.equals(tag2)) {
                                            bitmapHunter4.detach(action6);
                                            batch.put(action6.getTarget(), action6);
                                        }
                                    }
                                }
                                if (bitmapHunter4.cancel()) {
                                    iterator.remove();
                                }
                            }
                        }
                        return;
                    }
                    return;
                } else if (messageType == 12) {
                    // Code 12 resumes a paused tag. Its parked actions are removed from
                    // pausedActions and sent together to the main handler as code 13. The list is
                    // created only on the first match, so nothing is sent when none match.
                    Object tag3 = message.obj;
                    if (imageLoader.pausedTags.remove(tag3)) {
                        Iterator iterator2 = imageLoader.pausedActions.values().iterator();
                        while (iterator2.hasNext()) {
                            ImageRequestAction action7 = (ImageRequestAction) iterator2.next();
                            if (action7.tag.equals(tag3)) {
                                if (list == null) {
                                    list = new ArrayList();
                                }
                                list.add(action7);
                                iterator2.remove();
                            }
                        }
                        if (list != null) {
                            Handler handler = imageLoader.mainHandler;
                            handler.sendMessage(handler.obtainMessage(13, list));
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    // Any other code is posted to the main thread wrapped in UnhandledMessageTask.
                    ImageService.mainThreadHandler.post(new UnhandledMessageTask(message, index));
                    return;
                }
            case 2:
                // Mode 2: one code finishes the activity and removes its task, another launches a
                // SuspendBlock in the activity's lifecycle scope, and any other code goes to
                // Handler's default handling.
                MainActivity activity = (MainActivity) this.target;
                int what = message.what;
                if (what == 54564545) {
                    activity.finishAndRemoveTask();
                    return;
                } else if (what != 43543525) {
                    super.handleMessage(message);
                    return;
                } else {
                    CoroutineBuilders.launch(LifecycleScopes.scopeOf(activity), null, null, new SuspendBlock(activity, null, 1), 3);
                    return;
                }
            case 3:
                MainService mainService = (MainService) this.target;
                kotlinx.coroutines.CoroutineScope scope = mainService.getScope();
                int request = message.what;
                // All work tagged "notification_sync" is cancelled before a fresh request with
                // that tag is enqueued. The new request needs a connected network, starts no
                // sooner than 30 seconds later, and joins the unique work under APPEND_OR_REPLACE.
                if (request == 5541) {
                    androidx.work.WorkManager manager = androidx.work.WorkManager.getInstance(mainService);
                    manager.cancelAllWorkByTag("notification_sync");
                    androidx.work.Constraints constraints = new androidx.work.Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
                    androidx.work.OneTimeWorkRequest workRequest = new androidx.work.OneTimeWorkRequest.Builder(NotificationWorker.class).setConstraints(constraints)
                            .setInitialDelay(30L, TimeUnit.SECONDS).addTag("notification_sync").build();
                    manager.enqueueUniqueWork("notification_periodic_sync", androidx.work.ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);
                } else if (request == 548674) {
                    // On the main thread: the block's toasts and its WorkInfo observer need the main looper.
                    CoroutineBuilders.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), null, new SuspendBlock(mainService, null, 2), 2);
                } else if (request == 5468789) {
                    // These two codes remove and add the sender's replyTo messenger in the
                    // service's shared tasks collection.
                    MainService.tasks.remove(message.replyTo);
                } else if (request == 5673567) {
                    MainService.tasks.add(message.replyTo);
                } else if (request == 657456758) {
                    // obj must be a String; it and arg1 are handed to a ServiceMessageBlock
                    // launched in the service's scope.
                    Object payload = message.obj;
                    String text = (String) payload;
                    int arg1 = message.arg1;
                    CoroutineBuilders.launch(scope, null, null, new ServiceMessageBlock(mainService, text, arg1, null), 3);
                } else {
                    super.handleMessage(message);
                }
                return;
            default:
                // The default mode keeps image statistics. Codes 2 and 3 add arg1 to a running
                // total and recompute the average with long division, so sizes 100 and 301 give a
                // total of 401, a count of 2 and an average of 200.
                ImageStats stats = (ImageStats) this.target;
                int event = message.what;
                if (event == 0) {
                    // Codes 0 and 1 only increment their counters.
                    stats.verifiedSendTries += 1L;
                } else if (event == 1) {
                    stats.cacheMisses += 1L;
                } else if (event == 2) {
                    // The original-size total is kept in availableTicketsSum, and the count is
                    // incremented before the division, so it is never zero there.
                    long size = message.arg1;
                    int count = ++stats.originalBitmapCount;
                    stats.averageOriginalBitmapSize = (stats.availableTicketsSum += size) / count;
                } else if (event == 3) {
                    long size = message.arg1;
                    stats.transformedBitmapCount++;
                    stats.averageTransformedBitmapSize = (stats.totalTransformedBitmapSize += size) / stats.transformedBitmapCount;
                } else if (event == 4) {
                    // Code 4 takes its size from a Long in obj rather than from arg1, and keeps
                    // the running total in verifiedSign.
                    Long downloaded = (Long) message.obj;
                    stats.downloadCount++;
                    long total = stats.verifiedSign;
                    stats.averageDownloadSize = (stats.verifiedSign = downloaded + total) / stats.downloadCount;
                } else {
                    // Other codes are posted to the main thread as unhandled.
                    ImageService.mainThreadHandler.post(new UnhandledMessageTask(message, 1));
                }
                return;
        }
    }
}
