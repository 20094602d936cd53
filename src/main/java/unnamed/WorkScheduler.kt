package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import androidx.work.impl.utils.taskexecutor.SerialExecutor
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// WorkManager (work-runtime 2.9.1) under the names its callers give it and the pieces of
// its inlined request builders and cancel operations.

/** The app's WorkManager: WorkManagerImpl with the members its callers name. */
class WorkScheduler private constructor(@JvmField val manager: WorkManagerImpl) {
    /** WorkManager 2.9.1 has no tracer: the inlined operations get none. */
    val configuration = WorkTracing()

    @JvmField
    val taskExecutor = WorkTaskQueues(manager.workTaskExecutor)

    /** Cancels the work tagged so, on the calling (serial) thread, as CancelWorkRunnable does for cancelAllWorkByTag. */
    fun cancelWorkWithTag(tag: String) = CancelWorkRunnable.forTag(tag, manager).run()

    fun enqueueUniquePeriodicWork(name: String, policy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest): Operation =
        manager.enqueueUniquePeriodicWork(name, policy, request)

    fun enqueue(request: WorkRequest): Operation = manager.enqueue(request)

    fun workInfoById(id: UUID): LiveData<WorkInfo> = manager.getWorkInfoByIdLiveData(id)

    fun getWorkInfoLiveData(id: UUID): LiveData<WorkInfo> = manager.getWorkInfoByIdLiveData(id)

    /** Cancels the work with this id. */
    fun cancel(id: String) = manager.cancelWorkById(UUID.fromString(id))

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = WorkScheduler(WorkManagerImpl.getInstance(context))
    }
}

typealias WorkManagerProvider = WorkScheduler
typealias UniqueWorkPolicy = ExistingPeriodicWorkPolicy
typealias NetworkTypeEnum = NetworkType

class WorkTracing {
    val tracer: Any? = null
}

/** The serial executor of WorkManager's task executor. */
class WorkTaskQueues(executor: TaskExecutor) {
    val serialTaskExecutor: SerialExecutor = executor.serialTaskExecutor
}

/** The inlined launchOperation: runs the block on the given executor. */
object OperationLauncher {
    @JvmStatic
    fun launchOperation(tracer: Any?, name: String, executor: Executor, block: () -> Unit) = executor.execute { block() }
}

/** The network request of a constraint (NetworkRequestCompat); WorkManager 2.9.1 takes only the network type. */
class NetworkRequest2(val request: android.net.NetworkRequest?) {
    companion object
}

/** Constraints in the argument order its callers use. */
fun ConstraintsHolder(
    networkRequest: NetworkRequest2,
    networkType: NetworkType,
    requiresCharging: Boolean,
    requiresDeviceIdle: Boolean,
    requiresBatteryNotLow: Boolean,
    requiresStorageNotLow: Boolean,
    contentTriggerUpdateDelayMillis: Long,
    contentTriggerMaxDelayMillis: Long,
    contentUriTriggers: Set<Any?>,
) = Constraints(
    networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow,
    contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis, contentUriTriggers.filterIsInstance<Constraints.ContentUriTrigger>().toSet(),
)

/** The fields of a request's work spec that the inlined builder calls set. */
class RequestSpec {
    var initialDelay = 0L
    var constraints: Constraints = Constraints.NONE
    var input: Data = Data.EMPTY
}

/** PeriodicWorkRequest.Builder (repeat interval in hours) with its inlined spec and tags. */
class PeriodicRequestBuilder(private val workerClass: Class<out ListenableWorker>, private val repeatHours: Long) {
    val workSpec = RequestSpec()
    val tags = LinkedHashSet<String>()
    private var keepResultsMillis = -1L

    /** keepResultsForAtLeast. */
    fun setDuration(duration: Long, unit: TimeUnit): PeriodicRequestBuilder {
        keepResultsMillis = unit.toMillis(duration)
        return this
    }

    fun build(): PeriodicWorkRequest {
        val builder = PeriodicWorkRequest.Builder(workerClass, repeatHours, TimeUnit.HOURS)
            .setInitialDelay(workSpec.initialDelay, TimeUnit.MILLISECONDS)
            .setConstraints(workSpec.constraints)
            .setInputData(workSpec.input)
        if (keepResultsMillis >= 0) builder.keepResultsForAtLeast(keepResultsMillis, TimeUnit.MILLISECONDS)
        tags.forEach { builder.addTag(it) }
        return builder.build()
    }
}

/** LiveData.observeForever / removeObserver under the names SuspendTaskLambda uses. */
fun <T> LiveData<T>.observeAlways(observer: Observer<in T>) = observeForever(observer)

fun <T> LiveData<T>.stopObserving(observer: Observer<in T>) = removeObserver(observer)
