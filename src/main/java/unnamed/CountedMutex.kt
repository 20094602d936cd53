/*
 * Pairs a coroutine Mutex with a shared counter read through counter.value. collectWith tries the
 * lock without suspending, and forwardTo suspends until it holds the lock. emitOne and sendAll
 * read or increment the counter atomically and never touch the lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CountedMutex(name: String) : CountedCoordinator {
    val mutex: Mutex = Mutex()
    val counter: ValueHolder = ValueHolder(7)

    override val dispatcher: CoroutineSetting = SettingWrapper(3, SettingBlock(2, null))

    override suspend fun collectWith(collector: suspend (Boolean) -> Any?): Any? {
        // The collector runs whether or not the lock was free; only a lock taken here is released
        val locked = mutex.tryLock()
        try {
            return collector(locked)
        } finally {
            if (locked) {
                mutex.unlock()
            }
        }
    }

    override suspend fun emitOne(): Int {
        return (counter.value as AtomicInteger).get()
    }

    override suspend fun sendAll(): Int {
        // Returns the updated count, so concurrent callers get distinct values even without
        // holding the mutex.
        return (counter.value as AtomicInteger).incrementAndGet()
    }

    override suspend fun forwardTo(task: suspend () -> Any?): Any? {
        mutex.withLock {
            return task()
        }
    }
    
}
