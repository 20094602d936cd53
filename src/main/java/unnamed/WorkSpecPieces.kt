package unnamed

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkInfo

// WorkManager's work-spec model (androidx.work.impl.model.WorkSpec, WorkSpec.IdAndState, WorkInfo.State,
// BackoffPolicy, OutOfQuotaPolicy, Data) as the copied WorkSpecDao bodies in WorkSpecQueryTask,
// SwitchCallback and UniqueWorkEnqueueTask name it. Library copies: only what their calls need.

enum class WorkInfoState {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

    fun isFinished(): Boolean = this == SUCCEEDED || this == FAILED || this == CANCELLED

    companion object {
        @JvmStatic
        fun fromState(state: WorkInfo.State): WorkInfoState = valueOf(state.name)
    }
}

/** BackoffPolicy. */
enum class qt { EXPONENTIAL, LINEAR }

/** OutOfQuotaPolicy. */
enum class xd3 { RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST }

/** androidx.work.Data as a work spec's input or output. */
class DataHolder(@JvmField val data: Data)

object DataConverter {
    @JvmStatic
    fun fromBlob(bytes: ByteArray): DataHolder = DataHolder(Data.fromByteArray(bytes))

    @JvmStatic
    fun toBlob(holder: DataHolder): ByteArray = holder.data.toByteArray()

    /** A bundle's list of bundles under key (savedstate's getSavedStateList). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getBundleList(bundle: android.os.Bundle, key: String): List<android.os.Bundle> =
        bundle.getParcelableArrayList<android.os.Bundle>(key) ?: throw IllegalArgumentException("No valid saved state was found for the key '$key'.")
}

/** The state column as WorkManager's WorkTypeConverters stores it. */
object WorkTypeConverters {
    @JvmStatic
    fun toInt(state: WorkInfoState): Int = state.ordinal
}

/** WorkSpec.IdAndState. */
class WorkNameInfo {
    @JvmField
    var id: String? = null

    @JvmField
    var state: WorkInfoState? = null
}

/** The binding lambda's target (a statement program). */
interface WorkDatabaseConnection {
    fun setString(index: Int, value: String?)
}

/** WorkSpec with its columns. */
class WorkSpecRecord(
    @JvmField val id: String,
    @JvmField val state: WorkInfoState,
    @JvmField val workerClassName: String,
    @JvmField val inputMergerClassName: String?,
    @JvmField val input: DataHolder,
    @JvmField val output: DataHolder,
    @JvmField val initialDelay: Long,
    @JvmField val intervalDuration: Long,
    @JvmField val flexDuration: Long,
    @JvmField val constraints: Constraints,
    @JvmField val runAttemptCount: Int,
    @JvmField val backoffPolicy: qt,
    @JvmField val backoffDelayDuration: Long,
    @JvmField val lastEnqueueTime: Long,
    @JvmField val minimumRetentionDuration: Long,
    @JvmField val scheduleRequestedAt: Long,
    @JvmField val runInForeground: Boolean,
    @JvmField val outOfQuotaPolicy: xd3,
    @JvmField val periodCount: Int,
    @JvmField val generation: Int,
    @JvmField val nextScheduleTimeOverride: Long,
    @JvmField val nextScheduleTimeOverrideGeneration: Int,
    @JvmField val stopReason: Int,
    @JvmField val traceTag: String?,
    @JvmField val backoffOnSystemInterruptions: Boolean?,
) {
    fun isPeriodic(): Boolean = intervalDuration != 0L

    companion object {
        /** WorkSpec.copy with its default mask: here only the id is given (bit 0 clear), every other field is kept. */
        @JvmStatic
        fun copyWith(
            spec: WorkSpecRecord, id: String, state: WorkInfoState?, workerClassName: String?, runAttemptCount: Int,
            lastEnqueueTime: Long, periodCount: Int, generation: Int, nextScheduleTimeOverride: Long, stopReason: Int, mask: Int,
        ): WorkSpecRecord = WorkSpecRecord(
            if (mask and 1 != 0) spec.id else id,
            if (mask and 2 != 0) spec.state else state!!,
            if (mask and 4 != 0) spec.workerClassName else workerClassName!!,
            spec.inputMergerClassName, spec.input, spec.output, spec.initialDelay, spec.intervalDuration, spec.flexDuration,
            spec.constraints, spec.runAttemptCount, spec.backoffPolicy, spec.backoffDelayDuration, spec.lastEnqueueTime,
            spec.minimumRetentionDuration, spec.scheduleRequestedAt, spec.runInForeground, spec.outOfQuotaPolicy, spec.periodCount,
            spec.generation, spec.nextScheduleTimeOverride, spec.nextScheduleTimeOverrideGeneration, spec.stopReason, spec.traceTag,
            spec.backoffOnSystemInterruptions,
        )
    }
}
