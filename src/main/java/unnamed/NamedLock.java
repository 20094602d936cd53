package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every instance built with the same name shares one ReentrantLock. It optionally adds a per-name
 * process file lock.
 */
public final class NamedLock {
    public static final SyncToken LOCK_GUARD = new SyncToken(2);
    public static final LinkedHashMap LOCKS = new LinkedHashMap();
    public final ReentrantLock lock;
    public final ProcessFileLock logger;

    public NamedLock(String name, boolean useFileLock) {
        ReentrantLock lock;
        // Lookup and insert must be atomic under LOCK_GUARD, or two threads could create different
        // locks for the same name.
        synchronized (LOCK_GUARD) {
            LinkedHashMap hashMap = LOCKS;
            Object obj = hashMap.get(name);
            if (obj == null) {
                obj = new ReentrantLock();
                hashMap.put(name, obj);
            }
            lock = (ReentrantLock) obj;
        }
        this.lock = lock;
        this.logger = useFileLock ? new ProcessFileLock(name) : null;
    }
}
