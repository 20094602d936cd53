package unnamed

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkRequest
import java.util.UUID
import java.util.concurrent.TimeUnit

// WorkManager 2.9.1's one-time request builder and unique work continuation as the Java state machines
// spell them (the builder's inlined work spec and tags, the request's id, ExistingWorkPolicy).

/** The fields of a request's work spec that the inlined builder calls set. */
class WorkSpecFields {
    @JvmField
    var constraints: Constraints = Constraints.NONE

    @JvmField
    var initialDelay = 0L

    @JvmField
    var input: Data = Data.EMPTY
}

/** WorkRequest.Builder: the spec (named workSpec or spec by the callers) and the tags. */
abstract class WorkRequestBuilder(@JvmField val workerClass: Class<out ListenableWorker>) {
    @JvmField
    val workSpec = WorkSpecFields()

    @JvmField
    val spec = workSpec

    @JvmField
    val tags = LinkedHashSet<String>()

    fun setInitialDelay(duration: Long, unit: TimeUnit): WorkRequestBuilder {
        workSpec.initialDelay = unit.toMillis(duration)
        return this
    }

    abstract fun build(): WorkRequestInfo
}

/** A built request and its id. */
open class WorkRequestInfo(@JvmField val request: WorkRequest) {
    @JvmField
    val id: UUID = request.id
}

class OneTimeWorkInfo(request: OneTimeWorkRequest) : WorkRequestInfo(request)

/** OneTimeWorkRequest.Builder. */
class OneTimeWorkBuilder(workerClass: Class<out ListenableWorker>) : WorkRequestBuilder(workerClass) {
    override fun build(): WorkRequestInfo {
        val builder = OneTimeWorkRequest.Builder(workerClass)
            .setInitialDelay(workSpec.initialDelay, TimeUnit.MILLISECONDS)
            .setConstraints(workSpec.constraints)
            .setInputData(workSpec.input)
        tags.forEach { builder.addTag(it) }
        return OneTimeWorkInfo(builder.build())
    }
}

/** ExistingWorkPolicy. */
enum class WorkPolicy(@JvmField val policy: ExistingWorkPolicy) {
    REPLACE(ExistingWorkPolicy.REPLACE),
    KEEP(ExistingWorkPolicy.KEEP),
    APPEND(ExistingWorkPolicy.APPEND),
    APPEND_OR_REPLACE(ExistingWorkPolicy.APPEND_OR_REPLACE),
}

/** A unique work continuation (WorkContinuationImpl with no parents: the trailing default mask). */
class WorkContinuationHolder(
    private val scheduler: WorkScheduler,
    private val name: String,
    private val policy: WorkPolicy,
    private val requests: List<*>,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) {
    @Suppress("UNCHECKED_CAST")
    fun enqueue(): Operation =
        scheduler.manager.beginUniqueWork(name, policy.policy, requests.map { (it as WorkRequestInfo).request as OneTimeWorkRequest }).enqueue()
}
