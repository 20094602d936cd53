/*
 * Runs one of nine suspend actions chosen by caseId, and each action casts caller, captured and
 * the run argument to the types it needs. The actions check for a transaction before running a
 * block, turn auto sync off, update the session with a fallback, drain a channel by a pending
 * counter, and collect changes under a lock. The rest forward a value to a flow collector, open an
 * import dialog, start a sync, or emit a change event.
 */
package unnamed

import android.content.Intent
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.materialswitch.MaterialSwitch
import cu.ticket.reminder.models.ExportConfig
import cu.ticket.reminder.ui.setting.SettingFragment
import cu.ticket.reminder.ui.user.UserFragment
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.FlowCollector

/**
 * The meaning of caller and captured depends on caseId; one case may use only one of them.
 */
class CaseTask(private val caller: Any?, private val captured: Any?, private val caseId: Int) {

    /**
     * This form leaves caller null, so it suits only cases 0, 3, 5 and 7, which never cast caller;
     * the other cases fail on the null cast.
     */
    constructor(captured: Any?, caseId: Int) : this(null, captured, caseId)

    suspend fun run(o: Any?): Any? {
        return when(caseId) {
            0 -> {
                // Case 0 reads the transaction marker from the coroutine context of the scope
                // passed to run, and the captured block runs only when that marker is present.
                val transaction = (o as TaskScope).context().get(TransactionMarker.KEY)

                when (transaction) {
                    null -> {
                        // Without a marker the block is never invoked.
                        Preconditions.fail("Expected a TransactionElement in the CoroutineContext but none was found.")
                        null
                    }
                    else -> {
                        (captured as SuspendBlock).invoke()
                    }
                }
            }
            1 -> {
                val fragment = captured as SettingFragment
                ((caller as SettingsBinding).autoSyncSwitch as MaterialSwitch).setChecked(false)
                fragment.preferencesRepository().store().putBoolean("auto_sync_enabled", false)
                // Cancel the WorkManager periodic sync
                val workScheduler = WorkScheduler.getInstance(fragment.requireContext())
                val tracer = workScheduler.configuration.tracer
                // The label joins a fixed prefix with the unique work name, and the cancel task is
                // launched on the scheduler's serial executor with its tracer.
                val label = "CancelWorkByName_" + "supabase_periodic_sync"
                val executor = workScheduler.taskExecutor.serialExecutor as SerialTaskQueue
                OperationLauncher.launch(tracer, label, executor, CancelWorkTask(workScheduler, 0))
                MessageBar.make(
                    null,
                    fragment.rootBinding!!.root as ConstraintLayout,
                    fragment.getString(2131886325),
                ).show()
                Unit
            }
            2 -> {
                val settings = captured as SessionSnapshot
                val localRef = caller as SessionRepository

                try {
                    // Case 2 updates the stored session through a SessionUpdateBlock; only a
                    // failed update leads to the fallback below.
                    localRef.dataStore.updateData(SessionUpdateBlock(localRef, null, 1))
                } catch (e: Exception) {
                    Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: ${e.message}")
                    // After a failure, a new session is made only when needsNewSession reports
                    // that the snapshot needs one; otherwise the action ends with Unit.
                    if (!localRef.needsNewSession(settings)) {
                        return Unit
                    }

                    // Fall back to a freshly generated session
                    val sessionData = localRef.sessionGenerator.generate(settings.details)
                    // The current session becomes a copy of the snapshot that holds the generated
                    // data, and that data is saved by a task launched on the store's background
                    // context rather than awaited here.
                    localRef.currentSession = SessionSnapshot.copyOf(settings, sessionData, null, null, 4)

                    val store = localRef.store
                    CoroutineLauncher.launch(ScopeFactory.scopeOf(store.backgroundContext), null, null, StoreSessionTask(store, sessionData, null), 3)

                    localRef.applySession(sessionData.sessionId, SessionSource.FALLBACK)
                }
                Unit
            }
            3 -> {
                val worker = captured as ChannelWorker

                // Case 3 needs a positive pending count before it starts and returns null at zero
                // or below.
                if (((worker.pending as ValueHolder).value as AtomicInteger).get() <= 0) {
                    Preconditions.fail("Check failed.")
                    return null
                }

                while (true) {
                    // Each pass checks that the worker's scope is still active, receives one item,
                    // hands it to the handler and decrements the count; with a count of 2, the
                    // loop handles two items and then returns Unit.
                    JobChecks.ensureActive((worker.scope as TaskScope).context())
                    val handler = worker.handler as ItemHandler
                    val item = (worker.channel as ItemChannel).receive()
                    handler.invoke(item)
                    val counter = (worker.pending as ValueHolder).value as AtomicInteger

                    if (counter.decrementAndGet() == 0) {
                        return Unit
                    }
                }
            }
            4 -> {
                val lock = captured as LockHandle
                // The lock is released in finally, so it is freed even when collectChanges throws.
                try {
                    (caller as ChangeTracker).collectChanges()
                } finally {
                    lock.release()
                }
                Unit
            }
            5 -> {
                (captured as FlowCollector<Any?>).emit(o)
            }
            6 -> {
                val userFragment = caller as UserFragment
                val exportService = userFragment.exportServiceLazy.value

                // Case 6 loads an export config from the intent's data; a null config means no
                // dialog is shown.
                val exportConfig: ExportConfig? = (exportService as ExportService).loadConfig(userFragment.requireContext(), (captured as Intent).data);
                if (exportConfig != null) {
                    // The dialog gets both the config and the original intent, and it is shown on
                    // the child fragment manager under the tag import.
                    ImportDialog().apply {
                        config = exportConfig
                        intent = captured as Intent
                    }.show(userFragment.childFragmentManager, "import")
                }
                Unit
            }
            7 -> {
                val scope = o as TaskScope
                val controller = captured as SyncController
                // Case 7 runs the sync within the scope passed to run.
                controller.runSync(scope)
                Unit
            }
            else -> {
                (caller as SyncController).events.emit(ChangeEvent(captured as ChangeTracker))
                // Any other caseId emits a ChangeEvent for the captured tracker on the
                // controller's events before returning Unit.
                Unit
            }
        }
    }
}
