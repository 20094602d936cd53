package unnamed

import android.os.Build
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

// Keeps the controllers that apply to the spec and passes their combined, de-duplicated state to the listener.
suspend fun trackConstraints(tracker: WorkConstraintsTracker, spec: WorkSpec, listener: OnConstraintsStateChangedListener) {

    // Only controllers for which hasConstraint(spec) is true are kept. The cast throws if an element
    // is not a ConstraintController.
    val controllers = tracker.controllers.filter { (it as ConstraintController).hasConstraint(spec) }

    val flows = controllers.map { (it as ConstraintController).track(spec.constraints) }

    val flow = CombinedConstraintsFlow(5, flows.toList().toTypedArray()).distinctUntilChanged()

    flow.collect(ConstraintsStateCollector(listener, 3, spec))

}

suspend fun runWork(parameter: WorkerWrapperParams, param: ListenableWorker, updater: ForegroundUpdater): Any? {

    val spec = parameter.workSpec

    val context = parameter.appContext

    // Expedited work on older releases is first moved to the foreground on the main executor.
    if (spec.expedited && Build.VERSION.SDK_INT < 31) {
        val executor = parameter.workTaskExecutor.mainThreadExecutor
        // withContext suspends until runInForeground returns, so the foreground step finishes
        // before the work starts.
        withContext(executor.asCoroutineDispatcher()) {
            runInForeground(param, spec, updater, context)
        }
    }

    Logger.get().debug(WorkerWrapper.TAG, "Starting work for " + spec.workerClassName)

    val work = param.startWork()

    return WorkerWrapper.awaitResult(work, param)

}
