package cu.ticket.reminder

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The tests' waits.

/** Runs block on another thread and returns its result (Room refuses its queries on the main thread). */
fun <T> offMain(block: () -> T): T {
    var value: T? = null
    Thread { value = block() }.apply { start() }.join()
    @Suppress("UNCHECKED_CAST")
    return value as T
}

/** Runs the main looper's work until condition holds; fails after ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
        Thread.sleep(20)
    }
}

/** Enqueues request and runs the main looper (where WorkManager starts its workers) until the work ends; its database refuses the main thread. */
fun runWork(request: WorkRequest): WorkInfo {
    val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
    offMain { workManager.enqueue(request) }
    val info = { offMain { workManager.getWorkInfoById(request.id).get()!! } }
    waitFor { info().state.isFinished }
    return info()
}
