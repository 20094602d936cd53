/*
 * Packs thirty suspend blocks into one coroutine state machine. caseIndex picks the block, and
 * label records where it resumes. capturedA, capturedB and capturedC carry the block's inputs and
 * whatever it must keep across a suspension. invoke builds a fresh instance through create, which
 * re-casts the captured values for the chosen case and, for many cases, stores invoke's first
 * argument (a scope, sink, writer, session or connection) in capturedA or capturedB; it then runs
 * invokeSuspend with Unit. invokeSuspend dispatches on caseIndex, inline or to a private helper.
 * On label 0 each branch does its setup, sets the next label before a suspending call and returns
 * COROUTINE_SUSPENDED if that call suspends; the next call re-enters at that label with the
 * callee's result.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import cu.uci.android.apklis_license_validator.LicenseValidators
import android.content.Context
import android.content.res.ColorStateList
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.view.InputEvent
import android.widget.LinearLayout
import android.widget.Toast

import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import cu.ticket.reminder.models.DevLicence
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.dashboard.AlarmFragment
import cu.ticket.reminder.ui.license.LicenseViewModel
import cu.ticket.reminder.ui.setting.SettingFragment

import java.io.File
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

// Shared state machine for several suspend blocks; caseIndex selects which block runs.
class CoroutineBranches : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the state machine: 0 before the first run, then the value set just before
     * each suspending call. A value a branch does not expect raises the "resume before invoke"
     * illegal-state error instead of running any step.
     */
    @JvmField
    var label = 0

    /**
     * Selects the block in create, invokeSuspend and invoke. It is fixed at construction, and
     * create copies it into every instance it builds, so a fresh instance always runs the same
     * block as the one it came from.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Third captured input. It is a val because no block reassigns it, unlike capturedA and
     * capturedB, which several blocks reuse to hold locals across a suspension (case 28, for
     * example, swaps the connection out for the tracker and lock).
     */
    @JvmField
    val capturedC: Any?

    @JvmField
    var capturedB: Any? = null

    /**
     * First captured input, and the slot create fills with invoke's first argument for most cases.
     * Several branches set it to null before their last suspension once nothing reads it on
     * resume, or overwrite it with the value the resumed step needs.
     */
    @JvmField
    var capturedA: Any? = null

    /**
     * Three-value form, used when all three inputs are known as the block is created, as in cases
     * 0 to 3, 13, 16, 21, 26, 27 and the default case.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        capturedA = first
        capturedB = second
        capturedC = third
    }

    /**
     * Two-value form. capturedA stays null unless create then assigns invoke's argument to it, as
     * it does for every case built this way except 22.
     */
    constructor(second: Any?, third: Any?, completion: Continuation?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        capturedB = second
        capturedC = third
    }

    /**
     * One-value form. capturedA and capturedB start null; cases 7, 17 and 28 then put invoke's
     * argument in capturedB, and case 25 leaves both empty because it reads only the fragment.
     */
    constructor(third: Any?, completion: Continuation?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        capturedC = third
    }

    /**
     * Case 20 turns the WorkConstraints in capturedB into a NetworkRequest. It registers that
     * request so that constraint updates reach onState, which is tied to the producer scope in
     * capturedA. It then suspends in awaitClose with a CloseHandler built around the matching
     * cancel action, so the registration lives exactly as long as the producer's channel stays
     * open.
     */
    private fun awaitNetworkConstraint(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Resumed from awaitClose: a failed result is rethrown, otherwise the block ends with
            // Unit.
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            val scope = capturedA as ProducerCoroutine
            // An explicit request stored in the constraints takes priority. Only when it is null
            // is a request derived from requiredNetworkType.
            var request = (capturedB as WorkConstraints).requiredNetworkRequest()
            if (request == null) {
                val networkType = (capturedB as WorkConstraints).requiredNetworkType
                // NOT_REQUIRED leaves request null, which makes the block close the scope below
                // without registering anything.
                if (networkType == NetworkTypeEnum.NOT_REQUIRED) {
                    request = null
                } else {
                    // The base request adds two capabilities and removes two others by their
                    // numeric codes. The branches below add at most one more capability or a
                    // transport on top of this.
                    var builder = NetworkRequest.Builder().addCapability(12).addCapability(16)
                        .removeCapability(15).removeCapability(13)
                    // API 30 and later with TEMPORARILY_UNMETERED adds its own capability and
                    // skips the ordinal switch. On older versions that type falls through to the
                    // switch like any other.
                    if (Build.VERSION.SDK_INT >= 30 && networkType == NetworkTypeEnum.TEMPORARILY_UNMETERED) {
                        request = builder.addCapability(25).build()
                    } else {
                        // The choice goes by the enum's ordinal, not its name. Ordinals 2, 3 and 4
                        // each add one item, and any other ordinal builds the base request
                        // unchanged. Reordering the enum's constants would silently change which
                        // request is built.
                        when (networkType.ordinal) {
                            2 -> builder = builder.addCapability(11)
                            3 -> builder = builder.addCapability(18)
                            4 -> builder = builder.addTransportType(0)
                        }
                        request = builder.build()
                    }
                }
            }
            // No request means no network requirement. The channel is closed with no cause and
            // nothing is registered, so the block returns without awaitClose.
            if (request == null) {
                scope.close(null)
                return UnitValue.INSTANCE
            }
            // Launches SuspendTaskLambda case 23 on the same producer scope. onState is built from
            // that job, code 11 and the scope, and it is the single receiver of every constraint
            // result pushed below.
            val job = CoroutineBuilders.launch(scope, null, null, SuspendTaskLambda(capturedC as Context2, scope, null, 23), 3)
            val onState = SwitchCallback(job, 11, scope)
            val cancelAction: CancelAction
            // API 30 and later share one default-network callback across all requests kept in a
            // static map. Older versions register a separate callback for each request.
            if (Build.VERSION.SDK_INT >= 30) {
                val controller = NetworkConstraintController.instance
                val connectivityManager = (capturedC as Context2).connectivityManager
                // The emptiness check, the map insert and the register decision run under one
                // lock, so two callers cannot both see an empty map and register the shared
                // callback twice.
                synchronized(NetworkConstraintController.lock) {
                    val requests = NetworkConstraintController.requests
                    // Emptiness is read before inserting, so only the entry that fills an empty
                    // map registers the shared callback.
                    val empty = requests.isEmpty()
                    requests[onState] = request
                    if (empty) {
                        WorkLogger.get().debug(TagNames.tag, "NetworkRequestConstraintController register shared callback")
                        connectivityManager.registerDefaultNetworkCallback(controller)
                    } else if (NetworkConstraintController.initialized && NetworkConstraintController.blocked != null) {
                        WorkLogger.get().debug(TagNames.tag, "NetworkRequestConstraintController send initial capabilities")
                        val capabilities = NetworkConstraintController.capabilities
                        val blocked = NetworkConstraintController.blocked
                        onState.update(
                            if (!blocked && request.canBeSatisfiedBy(capabilities)) ConstraintsMet.INSTANCE else ConstraintResult(7)
                        )
                    }
                }
                cancelAction = GuardedCallback(onState, 13, connectivityManager)
            } else {
                val connectivityManager = (capturedC as Context2).connectivityManager
                val callback = NetworkCallbackAdapter(onState)
                // registered stays false if registerNetworkCallback throws. The flag, the callback
                // and the manager are all handed to the CallbackCanceller.
                val registered = RefBoolean()
                try {
                    WorkLogger.get().debug(TagNames.tag, "NetworkRequestConstraintController register callback")
                    connectivityManager.registerNetworkCallback(request, callback)
                    registered.element = true
                } catch (e: RuntimeException) {
                    // Only an exception whose class name ends in TooManyRequestsException is
                    // absorbed. The match is by name and case-sensitive; any other runtime
                    // exception propagates out of the block.
                    if (!StringUtils.endsWith(e.javaClass.name, "TooManyRequestsException", false)) {
                        throw e
                    }
                    val logger = WorkLogger.get()
                    val tag = TagNames.tag
                    // The message is logged only when the logger's minimum level is 3 or lower,
                    // the level at which Log.d output is emitted.
                    if (logger.minLevel <= 3) {
                        Log.d(tag, "NetworkRequestConstraintController couldn't register callback", e)
                    }
                    // When the callback limit is hit, the request is reported as not met instead
                    // of failing the block, so the producer stays open with an unsatisfied result.
                    onState.update(ConstraintResult(7))
                }
                cancelAction = CallbackCanceller(registered, connectivityManager, callback, 2)
            }
            val closeHandler = CloseHandler(1, cancelAction)
            // label is set before awaitClose so that a suspended call resumes into the label 1
            // branch above.
            label = 1
            if (ChannelUtils.awaitClose(scope, closeHandler, this) === suspended) {
                return suspended
            }
        }
        return UnitValue.INSTANCE
    }

    /**
     * Case 23 runs the block in capturedC on the scope in capturedA and completes the
     * CompletableJob from capturedB with the outcome. Exceptions thrown by the block or delivered
     * on resume are not rethrown here; they are turned into a failed completion of that job.
     */
    private fun completeWith(result: Any?): Any? {
        var outcome: Any? = result
        val deferred: CompletableJob
        if (label == 0) {
            ResultUtils.throwOnFailure(result)
            val scope = capturedA as CoroutineScopeHandle
            deferred = capturedB as CompletableJob
            val block = capturedC as Function2<Any?, Any?, Any?>
            try {
                // The job moves into capturedA before the call because capturedA is the slot read
                // back on resume at label 1. The scope is not needed after the block starts.
                capturedA = deferred
                label = 1
                outcome = block.invoke(scope, this)
            } catch (e: Throwable) {
                // A synchronous throw is captured as a failure value, so it takes the same
                // completion path as a failure delivered on resume.
                outcome = ResultFailure(e)
            }
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        } else {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            deferred = capturedA as CompletableJob
            try {
                ResultUtils.throwOnFailure(result)
            } catch (e: Throwable) {
                outcome = ResultFailure(e)
            }
        }
        // A failure becomes FailedCompletion(error, false). A plain value, including null, is
        // passed to completeWith unchanged.
        val error = Results.exceptionOrNull(outcome)
        if (error == null) {
            deferred.completeWith(outcome)
        } else {
            deferred.completeWith(FailedCompletion(error, false))
        }
        return UnitValue.INSTANCE
    }

    /**
     * Case 24 disables the settings row, awaits an async SuspendTaskLambda2 (case 4) for the
     * fragment, then shows a toast and updates the account state from the current user's email.
     * Exceptions from any of these steps are collected in failure and passed to
     * handleRefreshError. Other Throwables re-enable the row and are rethrown, so the row is
     * enabled again on every exit.
     */
    private fun requestLicenseRefresh(result: Any?): Any? {
        val fragment = capturedC as SettingFragment
        val binding = capturedB as SettingsRowBinding
        val scope = capturedA as CoroutineScopeHandle?
        var failure: Exception? = null
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultUtils.throwOnFailure(result)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                (binding.root as LinearLayout).setEnabled(true)
                throw e
            }
        } else {
            ResultUtils.throwOnFailure(result)
            var outcome: Any? = null
            try {
                (binding.root as LinearLayout).setEnabled(false)
                val job = CoroutineBuilders.async(scope, null, SuspendTaskLambda2(fragment, null, 4), 3)
                // The scope was needed only to start the job, so capturedA is cleared before
                // suspending.
                capturedA = null
                label = 1
                outcome = job.await(this)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                (binding.root as LinearLayout).setEnabled(true)
                throw e
            }
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            // Suspends only if the await really suspended and nothing failed. Otherwise it falls
            // through to the shared completion code with either the outcome or the failure.
            if (failure == null && outcome === suspended) {
                return suspended
            }
        }
        // Runs on both the direct and the resumed path when no failure occurred. The awaited value
        // itself is never read.
        if (failure == null) {
            try {
                val context = fragment.requireContext()
                Toast.makeText(context, context.getString(2131886554), 0).show()
                // SupabaseModule must exist before SupabaseService.auth() is used. A missing
                // module becomes an ordinary failure and goes through handleRefreshError like any
                // other.
                if (SupabaseModule.instance == null) {
                    throw IllegalStateException("SupabaseModule not initialized")
                }
                val user = SupabaseService.auth().currentUserOrNull()
                // Passes true with the signed-in user's email, or null when currentUserOrNull
                // finds no user.
                SettingFragment.updateAccountState(fragment, true, if (user != null) user.email else null)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                (binding.root as LinearLayout).setEnabled(true)
                throw e
            }
        }
        if (failure != null) {
            try {
                handleRefreshError(failure)
            } catch (e: Throwable) {
                (binding.root as LinearLayout).setEnabled(true)
                throw e
            }
        }
        (binding.root as LinearLayout).setEnabled(true)
        return UnitValue.INSTANCE
    }

    // Network failures are expected and not reported; anything else goes to the crash reporter.
    private fun handleRefreshError(e: Exception) {
        // The six types are matched with is, so their subclasses are skipped too. Every other
        // exception, including IllegalStateException and parse errors, is recorded with
        // Crashlytics.
        if (e !is SocketTimeoutException && e !is SSLHandshakeException && e !is SocketException &&
            e !is SSLException && e !is UnknownHostException && e !is NoSuchElementException
        ) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Case 25 attaches click listeners to four views of the fragment's binding, waits 500 ms, then
     * styles two chips. The fourth chip shows whether the app ignores battery optimisation. The
     * third chip shows whether any installed package is on the auto-start helper's list.
     */
    private fun setupSettingsChips(result: Any?): Any? {
        var fragment = capturedC as SettingFragment
        val binding: ChipBinding
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume, both the fragment and the binding come from the slots saved before the
            // delay.
            binding = capturedB as ChipBinding
            fragment = capturedA as SettingFragment
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            binding = fragment.binding
            (binding.second as LinearLayout).setOnClickListener(SettingsClickListener(fragment, 10))
            (binding.first as LinearLayout).setOnClickListener(SettingsClickListener(fragment, 11))
            (binding.fourth as Chip).setOnClickListener(SettingsClickListener(fragment, 12))
            (binding.third as Chip).setOnClickListener(SettingsClickListener(fragment, 13))
            // The pause runs after the listeners are attached and before either chip state is
            // read.
            val delay = ListHelpers.intToDuration(500, TimeUnitKind.MILLISECONDS)
            // Saved so that the label 1 branch can restore both values after delayDuration
            // resumes.
            capturedA = fragment
            capturedB = binding
            label = 1
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (SuspendUtils.delayDuration(delay, this) === suspended) {
                return suspended
            }
        }
        // Not ignoring optimisations gets one icon, tint and text set; ignoring gets the
        // alternative set with a holo_green_dark tint. The third chip below reuses the same two
        // sets.
        if (!(fragment.powerManagerLazy.value as PowerManager).isIgnoringBatteryOptimizations(fragment.appPackageName)) {
            val chip = binding.fourth as Chip
            chip.setChipIcon(fragment.requireContext().getDrawable(2131165439))
            chip.setChipIconTint(ColorStateList.valueOf(fragment.requireContext().getColor(2131035200)))
            chip.setText(fragment.getString(2131886125))
        } else {
            val chip = binding.fourth as Chip
            chip.setChipIcon(fragment.requireContext().getDrawable(2131165397))
            chip.setChipIconTint(ColorStateList.valueOf(fragment.requireContext().getColor(android.R.color.holo_green_dark)))
            chip.setText(fragment.getString(2131886197))
        }
        val autoStartHelper = AutoStartHelper.lazyInstance.value as AutoStartHelper
        val context = fragment.requireContext()
        // The loop stops at the first installed package whose name is in autoStartPackages. The
        // order of the installed list therefore does not change the result.
        val installedApplications = context.packageManager.getInstalledApplications(0)
        val iterator = installedApplications.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            if (!autoStartHelper.autoStartPackages.contains(info.packageName)) {
                continue
            }
            // A match styles the third chip and returns at once, so the chip is updated only once
            // per run.
            val chip = binding.third as Chip
            chip.setChipIcon(fragment.requireContext().getDrawable(2131165439))
            chip.setChipIconTint(ColorStateList.valueOf(fragment.requireContext().getColor(2131035200)))
            chip.setText(fragment.getString(2131886125))
            return UnitValue.INSTANCE
        }
        // Reached only when no installed package matched, so the third chip gets the green set.
        val chip = binding.third as Chip
        chip.setChipIcon(fragment.requireContext().getDrawable(2131165397))
        chip.setChipIconTint(ColorStateList.valueOf(fragment.requireContext().getColor(android.R.color.holo_green_dark)))
        chip.setText(fragment.getString(2131886197))
        return UnitValue.INSTANCE
    }

    /**
     * Case 26 signs up with the email and password in capturedB and capturedC through the email
     * provider, and dismisses the RegisterSheet in capturedA on success. An Exception from setup,
     * sign-up or dismiss is shown with showError. The loading state turned on at the start is
     * turned off on every exit, including a rethrown non-Exception Throwable.
     */
    private fun runWithLoadingState(result: Any?): Any? {
        val sheet = capturedA as RegisterSheet
        var failure: Exception? = null
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultUtils.throwOnFailure(result)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                RegisterSheet.setLoading(sheet, false)
                throw e
            }
        } else {
            ResultUtils.throwOnFailure(result)
            RegisterSheet.setLoading(sheet, true)
            var outcome: Any? = null
            try {
                if (SupabaseModule.instance == null) {
                    throw IllegalStateException("SupabaseModule not initialized")
                }
                val email = capturedB as String
                val password = capturedC as String
                // label is set before the call so that a suspended sign-up resumes into the label
                // 1 branch. There, the result is only checked for failure and never read.
                label = 1
                outcome = AuthService.signUpWith(SupabaseService.auth(), EmailProvider.INSTANCE, SignUpConfig(email, password, 3), this, 2)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                RegisterSheet.setLoading(sheet, false)
                throw e
            }
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (failure == null && outcome === suspended) {
                return suspended
            }
        }
        if (failure == null) {
            try {
                sheet.dismiss()
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                RegisterSheet.setLoading(sheet, false)
                throw e
            }
        }
        if (failure != null) {
            try {
                // A failure with a null message falls back to a string resource, so showError
                // always receives text.
                val message = failure.message ?: sheet.getString(2131886534)
                sheet.showError(message)
            } catch (e: Throwable) {
                RegisterSheet.setLoading(sheet, false)
                throw e
            }
        }
        RegisterSheet.setLoading(sheet, false)
        return UnitValue.INSTANCE
    }

    /**
     * Case 27 follows the same loading, dismiss and error flow as case 26, but for LoginSheet. It
     * calls signIn on the SupabaseModule instance itself rather than going through
     * SupabaseService.auth().
     */
    private fun runWithLoadingAction(result: Any?): Any? {
        val sheet = capturedA as LoginSheet
        var failure: Exception? = null
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultUtils.throwOnFailure(result)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                LoginSheet.setLoading(sheet, false)
                throw e
            }
        } else {
            ResultUtils.throwOnFailure(result)
            LoginSheet.setLoading(sheet, true)
            var outcome: Any? = null
            try {
                val service = SupabaseModule.instance
                if (service == null) {
                    throw IllegalStateException("SupabaseModule not initialized")
                }
                val email = capturedB as String
                val password = capturedC as String
                label = 1
                outcome = service.signIn(email, password, this)
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                LoginSheet.setLoading(sheet, false)
                throw e
            }
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (failure == null && outcome === suspended) {
                return suspended
            }
        }
        if (failure == null) {
            try {
                sheet.dismiss()
            } catch (e: Exception) {
                failure = e
            } catch (e: Throwable) {
                LoginSheet.setLoading(sheet, false)
                throw e
            }
        }
        if (failure != null) {
            try {
                val message = failure.message ?: sheet.getString(2131886534)
                sheet.showError(message)
            } catch (e: Throwable) {
                LoginSheet.setLoading(sheet, false)
                throw e
            }
        }
        LoginSheet.setLoading(sheet, false)
        return UnitValue.INSTANCE
    }

    /**
     * Case 28 first checks the connection in capturedB. If no transaction is open, it takes the
     * tracker's syncLock, works out under its state lock which tables changed between observed and
     * unobserved, and, if any did, runs a TriggerSyncTask in an IMMEDIATE transaction. syncLock is
     * held from before the diff to the end, across the transaction's suspension. Every exit after
     * locking resets syncing and unlocks.
     */
    private fun syncObservedTables(result: Any?): Any? {
        val done = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val syncLock: ReentrantLock
        val tracker: ObservedTableTracker
        // Label 2 is the resume after the transaction. The lock and tracker were stored in
        // capturedA and capturedB beforehand, since the connection is not needed again.
        if (label == 2) {
            syncLock = capturedA as ReentrantLock
            tracker = capturedB as ObservedTableTracker
            try {
                ResultUtils.throwOnFailure(result)
            } catch (e: Throwable) {
                try {
                    tracker.syncing = false
                } finally {
                    syncLock.unlock()
                }
                throw e
            }
        } else {
            val connection: TransactionConnection
            val inTransaction: Any?
            if (label == 0) {
                ResultUtils.throwOnFailure(result)
                connection = capturedB as TransactionConnection
                capturedB = connection
                label = 1
                // Asking the connection whether a transaction is open may itself suspend, which is
                // why label 1 exists.
                inTransaction = connection.isInTransaction(this)
                if (inTransaction === suspended) {
                    return suspended
                }
            } else if (label == 1) {
                connection = capturedB as TransactionConnection
                ResultUtils.throwOnFailure(result)
                inTransaction = result
            } else {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Inside an open transaction the sync is skipped entirely and no lock is taken, so the
            // final unlock is never reached on this path.
            if (inTransaction as Boolean) {
                return done
            }
            val holder = capturedC as GenericHolder
            tracker = holder.secondOption as ObservedTableTracker
            // lock() has no matching unlock in this section. The lock is released in the catch
            // below, in the transaction's failure handler, or in the closing block.
            syncLock = tracker.syncLock
            syncLock.lock()
            var operations: Array<TableOperation?>? = null
            try {
                tracker.syncing = true
                val stateLock = tracker.lock
                stateLock.lock()
                try {
                    // needsSync is tested and cleared while the state lock is held, so another
                    // thread holding that lock cannot slip between the check and the reset.
                    if (tracker.needsSync) {
                        tracker.needsSync = false
                        val length = tracker.observerCounts.size
                        val pending = arrayOfNulls<TableOperation>(length)
                        var changed = false
                        // Worked example: observerCounts [2, 0, 0] with observedFlags [false,
                        // true, false] gives ADD, REMOVE, NO_OP, and the flags become [true,
                        // false, false]. If every entry were NO_OP, changed stays false,
                        // operations is null and no transaction runs.
                        for (index in 0 until length) {
                            val observed = tracker.observerCounts[index] > 0L
                            val flags = tracker.observedFlags
                            val operation: TableOperation
                            if (observed != flags[index]) {
                                flags[index] = observed
                                operation = if (observed) TableOperation.ADD else TableOperation.REMOVE
                                changed = true
                            } else {
                                operation = TableOperation.NO_OP
                            }
                            pending[index] = operation
                        }
                        operations = if (changed) pending else null
                    } else {
                        operations = null
                    }
                } finally {
                    stateLock.unlock()
                }
            } catch (e: Throwable) {
                // An error while diffing releases the sync lock before rethrowing, so the lock is
                // not left held.
                syncLock.unlock()
                throw e
            }
            if (operations != null && operations.isNotEmpty()) {
                var outcome: Any? = null
                try {
                    val mode = TransactionMode.IMMEDIATE
                    val task = TriggerSyncTask(operations, holder, connection, null)
                    // The tracker and lock are stored before suspending because the label 2 branch
                    // reads them back from capturedB and capturedA.
                    capturedB = tracker
                    capturedA = syncLock
                    label = 2
                    outcome = connection.withTransaction(mode, task, this)
                } catch (e: Throwable) {
                    try {
                        tracker.syncing = false
                    } finally {
                        syncLock.unlock()
                    }
                    throw e
                }
                if (outcome === suspended) {
                    return suspended
                }
            }
        }
        // Reached after a completed transaction, when nothing changed, or on resume at label 2. It
        // clears syncing and unlocks even if that assignment throws.
        try {
            tracker.syncing = false
        } finally {
            syncLock.unlock()
        }
        return done
    }

    /**
     * Case 18 finds the boundary in the call's Content-Type and stores a MultipartReader in the
     * ValueRef from capturedB. It then reads parts one at a time and emits each part's body into
     * the sink in capturedA, suspending on each emit. It returns Unit after the closing delimiter,
     * and throws MultipartException on a missing boundary or malformed framing.
     */
    private fun parseMultipartBody(result: Any?): Any? {
        val call = capturedC as IncomingCall
        val readerRef = capturedB as ValueRef
        val sink: FlowSink?
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            sink = capturedA as FlowSink?
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            sink = capturedA as FlowSink?
            val source = call.body
            val contentType = ServiceHelpers.contentTypeOf(call.headers)
            val boundary: String?
            if (contentType != null) {
                // The Content-Type is split on ';' and each piece is trimmed. The first piece that
                // starts with "boundary=", matched case-sensitively, is used.
                val parts = StringHelpers.splitBy(contentType, charArrayOf(';'))
                val trimmedParts = ArrayList<Any?>(CollectionHelpers.sizeOrDefault(parts, 10))
                for (part in parts as Iterable<String>) {
                    trimmedParts.add(StringHelpers.trimmed(part).toString())
                }
                var found: Any? = null
                val iterator = trimmedParts.iterator()
                while (iterator.hasNext()) {
                    val candidate = iterator.next()
                    if (StringUtils.startsWith(candidate as String, "boundary=", false)) {
                        found = candidate
                        break
                    }
                }
                val boundaryParam = found as String?
                if (boundaryParam != null) {
                    // The value is the second element after splitting on '=', or null when there
                    // is none. For example, boundary="abc" gives "abc" with its quotes still
                    // attached.
                    val value = ListAccess.getOrNull(1, StringHelpers.splitBy(boundaryParam, charArrayOf('='))) as String?
                    if (value != null) {
                        // Strip surrounding quote characters from both ends of the value.
                        val quotes = charArrayOf('"', '\'')
                        // Trims quote characters from both ends. The loop first advances start
                        // past leading quotes, then, at the first non-quote, switches to moving
                        // end back past trailing quotes. Example: the value with surrounding
                        // double quotes around abc has length 5, giving start 1 and end 3, so the
                        // substring is abc.
                        var end = value.length - 1
                        var start = 0
                        var trimmingEnd = false
                        var quoteIndex = 0
                        while (start <= end) {
                            val charAt = value[if (!trimmingEnd) start else end]
                            while (true) {
                                // quoteIndex walks the two quote characters, and -1 means the
                                // current character matched neither. It is reset to 0 after each
                                // step.
                                if (quoteIndex >= 2) {
                                    quoteIndex = -1
                                    break
                                }
                                if (charAt == quotes[quoteIndex]) {
                                    break
                                }
                                quoteIndex++
                            }
                            val isQuote = quoteIndex >= 0
                            if (!trimmingEnd) {
                                if (!isQuote) {
                                    trimmingEnd = true
                                } else {
                                    start++
                                }
                            } else {
                                if (!isQuote) {
                                    break
                                }
                                end--
                            }
                            quoteIndex = 0
                        }
                        boundary = value.subSequence(start, end + 1).toString()
                    } else {
                        boundary = null
                    }
                } else {
                    boundary = null
                }
            } else {
                boundary = null
            }
            if (boundary == null) {
                throw MultipartException("Expected the Content-Type to have a boundary parameter", null)
            }
            // The reader is kept in the ValueRef rather than a local so that the loop below finds
            // it again after a suspended emit.
            readerRef.element = MultipartReader(source, boundary)
        }
        while (true) {
            val reader = readerRef.element as MultipartReader
            val boundaryBytes = reader.boundaryBytes
            val source = reader.source
            // A closed reader leaves the loop, and the block then fails with the "closed" error.
            if (reader.closed) {
                break
            }
            val part: StreamPart? = run nextPart@{
                if (!reader.finished) {
                    // Before the first part, when the source starts exactly with the boundary
                    // bytes, only those bytes are skipped. Otherwise, the bytes reported by
                    // bytesRemaining are skipped in chunks of up to 8192 until it reports 0, and
                    // then the delimiter bytes are skipped.
                    if (reader.partCount != 0 || !source.rangeEquals(0L, boundaryBytes)) {
                        while (true) {
                            val remaining = reader.bytesRemaining(8192L)
                            if (remaining == 0L) {
                                break
                            }
                            source.skip(remaining)
                        }
                        source.skip(reader.delimiterBytes.byteCount().toLong())
                    } else {
                        source.skip(boundaryBytes.byteCount().toLong())
                    }
                    var sawWhitespace = false
                    while (true) {
                        // select matches the next bytes against reader.selectOptions and returns
                        // the matched option's index, or -1. Here 0 and 2 end the body, 1 starts a
                        // part, and 3 and 4 only record whitespace and loop again.
                        when (source.select(reader.selectOptions)) {
                            -1 -> {
                                // No option matched: an exhausted source means the body ended
                                // early, and anything else is stray data.
                                if (source.exhausted()) {
                                    throw MultipartException("premature end of multipart body", null)
                                }
                                throw MultipartException("unexpected characters after boundary", null)
                            }
                            0 -> {
                                // Ending the body is valid only after at least one part has been
                                // read.
                                if (reader.partCount == 0) {
                                    throw MultipartException("expected at least 1 part", null)
                                }
                                reader.finished = true
                                return@nextPart null
                            }
                            1 -> {
                                reader.partCount++
                                val headers = ArrayList<Any?>()
                                while (true) {
                                    // Header lines are read until the first empty line. Each line
                                    // must contain ':', and it is split at the first colon with
                                    // both sides trimmed.
                                    val line = source.readLineStrict()
                                    if (line.length == 0) {
                                        // The empty line ends the headers. The part's body becomes
                                        // a PartSource over the reader, recorded as currentPart,
                                        // and is wrapped in OpenSource for the caller.
                                        val partSource = PartSource(reader)
                                        reader.currentPart = partSource
                                        val body = OpenSource(partSource)
                                        return@nextPart StreamPart(headers, body)
                                    }
                                    var colon = StringHelpers.indexOfChar(line, ':', 0, 6)
                                    if (colon == -1) {
                                        Failures.protocolError("Unexpected header: " + line)
                                        return null
                                    }
                                    val name = StringHelpers.trimmed(line.substring(0, colon)).toString()
                                    colon++
                                    val value = StringHelpers.trimmed(line.substring(colon)).toString()
                                    headers.add(HeaderPair(name, value))
                                }
                            }
                            2 -> {
                                // Option 2 after whitespace is rejected. On its own it ends the
                                // body just as option 0 does.
                                if (sawWhitespace) {
                                    throw MultipartException("unexpected characters after boundary", null)
                                }
                                if (reader.partCount == 0) {
                                    throw MultipartException("expected at least 1 part", null)
                                }
                                reader.finished = true
                                break
                            }
                            3, 4 -> sawWhitespace = true
                        }
                    }
                }
                // Reached after finished was set by option 2, or when the reader was already
                // finished, so the caller sees no part and returns Unit.
                null
            }
            if (part == null) {
                return UnitValue.INSTANCE
            }
            val body = part.body as OpenSource
            // The sink is stored before emitting so that, after resuming at label 1, the loop
            // picks up the reader again and continues with the next part.
            capturedA = sink
            label = 1
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (sink!!.emit(body, this) === suspended) {
                return suspended
            }
        }
        // Only a closed reader gets here; the error is raised instead of returning a result.
        Errors.illegalState("closed")
        return null
    }

    /**
     * Builds the instance that invoke runs. Each case re-casts the captured values to the types
     * its block expects and copies them into a new instance with the same caseIndex. Where the
     * case uses it, value (invoke's first argument) is stored in capturedA, or in capturedB for
     * cases 7, 17 and 28. Cases 0 to 3, 13, 16, 21, 22, 25 to 27 and the default ignore value.
     */
    override fun create(completion: Continuation?, value: Any?): Continuation {
        val third = capturedC
        // Any caseIndex not listed, including 29, falls to the default branch and is rebuilt as
        // case 29.
        when (caseIndex) {
            0 -> return CoroutineBranches(capturedA as DebouncedAction?, capturedB as AccountSelection?, third as User?, completion, 0)
            1 -> return CoroutineBranches(capturedA as Context?, capturedB as String?, third as LicenseListener?, completion, 1)
            2 -> return CoroutineBranches(capturedA as Context?, capturedB as String?, third as LicenseListener?, completion, 2)
            // Case 3 is also built directly by case 4, which hands it to withContext instead of
            // going through invoke.
            3 -> return CoroutineBranches(capturedA as GraphqlRequestClient?, capturedB as GenericHolder?, third as ProducerCoroutine?, completion, 3)
            4 -> {
                val task = CoroutineBranches(capturedB as GraphqlRequestClient?, third as GenericHolder?, completion, 4)
                task.capturedA = value
                return task
            }
            5 -> {
                val task = CoroutineBranches(capturedB as AuthImpl?, third as AuthSessionSource?, completion, 5)
                task.capturedA = value
                return task
            }
            6 -> {
                val task = CoroutineBranches(capturedB as FlowSink?, third as ChannelFlowSource?, completion, 6)
                task.capturedA = value
                return task
            }
            7 -> {
                val task = CoroutineBranches(third as DataStoreImpl?, completion, 7)
                task.capturedB = value
                return task
            }
            8 -> {
                val task = CoroutineBranches(capturedB as DataStoreImpl?, third as Function2<Any?, Any?, Any?>?, completion, 8)
                task.capturedA = value
                return task
            }
            9 -> {
                // Case 9 keeps capturedB untyped here; invokeSuspend casts it to ReadChannel only
                // where it is used.
                val task = CoroutineBranches(capturedB, third as JobHandle?, completion, 9)
                task.capturedA = value
                return task
            }
            10 -> {
                val task = CoroutineBranches(capturedB as InterceptorChain?, third as GenericHolder?, completion, 10)
                task.capturedA = value
                return task
            }
            11 -> {
                val task = CoroutineBranches(capturedB as LifecycleSource?, third as FlowSource?, completion, 11)
                task.capturedA = value
                return task
            }
            12 -> {
                val task = CoroutineBranches(capturedB as FlowOperator?, third as ItemTransform?, completion, 12)
                task.capturedA = value
                return task
            }
            13 -> return CoroutineBranches(capturedA as Long?, capturedB as RequestData?, third as CancellableJob?, completion, 13)
            14 -> {
                val task = CoroutineBranches(capturedB as LicenseViewModel?, third as Context?, completion, 14)
                task.capturedA = value
                return task
            }
            15 -> {
                val task = CoroutineBranches(capturedB as Function2<Any?, Any?, Any?>?, third as CompletionResolver?, completion, 15)
                task.capturedA = value
                return task
            }
            16 -> return CoroutineBranches(capturedA as MeasurementApi?, capturedB as Uri?, third as InputEvent?, completion, 16)
            17 -> {
                val task = CoroutineBranches(third as File?, completion, 17)
                task.capturedB = value
                return task
            }
            18 -> {
                val task = CoroutineBranches(capturedB as ValueRef?, third as IncomingCall?, completion, 18)
                task.capturedA = value
                return task
            }
            19 -> {
                val task = CoroutineBranches(capturedB as ByteSource?, third as ByteWriter?, completion, 19)
                task.capturedA = value
                return task
            }
            20 -> {
                val task = CoroutineBranches(capturedB as WorkConstraints?, third as Context2?, completion, 20)
                task.capturedA = value
                return task
            }
            21 -> return CoroutineBranches(capturedA as Boolean?, capturedB as Notification?, third as NotificationsViewModel?, completion, 21)
            22 -> return CoroutineBranches(capturedB as ValueRef?, third as ValueSupplier?, completion, 22)
            23 -> {
                val task = CoroutineBranches(capturedB as CompletableJob?, third as Function2<Any?, Any?, Any?>?, completion, 23)
                task.capturedA = value
                return task
            }
            24 -> {
                val task = CoroutineBranches(capturedB as SettingsRowBinding?, third as SettingFragment?, completion, 24)
                task.capturedA = value
                return task
            }
            25 -> return CoroutineBranches(third as SettingFragment?, completion, 25)
            26 -> return CoroutineBranches(capturedA as RegisterSheet?, capturedB as String?, third as String?, completion, 26)
            27 -> return CoroutineBranches(capturedA as LoginSheet?, capturedB as String?, third as String?, completion, 27)
            28 -> {
                val task = CoroutineBranches(third as GenericHolder?, completion, 28)
                task.capturedB = value
                return task
            }
            else -> return CoroutineBranches(capturedA as AuthService?, capturedB as UserSession?, third as ResultSink?, completion, 29)
        }
    }

    /**
     * Runs one step of the selected block. In each branch, label 0 checks the incoming result,
     * does its setup, sets label to the next resume point, and returns COROUTINE_SUSPENDED if the
     * suspending call suspends. A later call resumes at that label with the callee's result. Cases
     * 18, 20 and 23 to 28 are delegated to private helpers, and case 29 is the default branch.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (caseIndex) {
            // Case 0 applies an account selection behind a click guard. ready is set false at the
            // start and set true again only after a 2000 ms delay, so it stays false for about two
            // seconds after each run.
            0 -> {
                val clickGuard = capturedA as DebouncedAction
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    clickGuard.ready = false
                    val callback = (capturedB as AccountSelection).listener
                    // With no listener the selection is skipped, but the guard still waits out the
                    // full delay.
                    if (callback != null) {
                        val user = capturedC as User
                        val fragment = callback.fragment as AlarmFragment
                        // Stores the chosen email, shows it on the account button and expands the
                        // button, reloads the alarms and closes the dialog, in that order.
                        fragment.selectedEmail = user.email
                        (fragment.binding.accountButton as ExtendedFloatingActionButton).setText(fragment.selectedEmail)
                        (fragment.binding.accountButton as ExtendedFloatingActionButton).extend()
                        fragment.refreshAlarms()
                        fragment.dialog.dismiss()
                    }
                    // label is set before delayMillis so that the resumed call skips straight to
                    // re-enabling the guard.
                    label = 1
                    if (SuspendUtils.delayMillis(2000L, this) === suspended) {
                        return suspended
                    }
                }
                clickGuard.ready = true
                return UnitValue.INSTANCE
            }
            // Case 1 fetches payment info for the code in capturedB through LicenseValidators,
            // logs it, and hands it to the listener on the main dispatcher through MainThreadTask
            // case 1. Any Exception from the fetch, the cast or that hand-off is logged and
            // delivered through MainThreadTask case 2, again on the main dispatcher. Labels 1, 2
            // and 3 resume after the fetch, the success hand-off and the error hand-off.
            1 -> {
                val listener = capturedC as LicenseListener
                val context = capturedA as Context
                var failure: Exception? = null
                when (label) {
                    // Labels 0 and 1 share one try, so a fetch failure thrown directly and one
                    // delivered on resume land in the same catch.
                    0, 1 -> {
                        if (label == 0) {
                            ResultUtils.throwOnFailure(result)
                        }
                        try {
                            val response: Any?
                            if (label == 0) {
                                val validator = LicenseValidators.instance
                                val code = capturedB as String
                                label = 1
                                response = validator.fetchPaymentInfo(context, code, this)
                                if (response === suspended) {
                                    return suspended
                                }
                            } else {
                                ResultUtils.throwOnFailure(result)
                                response = result
                            }
                            // The response must be a Map. Any other type throws
                            // ClassCastException, which is an Exception and takes the error path.
                            val info = response as Map<*, *>
                            Log.d("ApklisLicenseValidator", context.getString(2131886505, info))
                            val dispatcher = MainDispatcherHolder.dispatcher
                            val task = MainThreadTask(info, listener, context, null, 1)
                            label = 2
                            if (CoroutineBuilders.withContext(dispatcher, task, this) === suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    // A failure from the success hand-off is also routed to the error hand-off, so
                    // the listener hears about it.
                    2 -> try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Exception) {
                        failure = e
                    }
                    3 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A failure from the error hand-off itself, at label 3, is rethrown and not
                // handled again.
                if (failure != null) {
                    Log.e("ApklisLicenseValidator", context.getString(2131886233, failure))
                    val task = MainThreadTask(listener, context, failure, null, 2)
                    label = 3
                    if (CoroutineBuilders.withContext(MainDispatcherHolder.dispatcher, task, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Case 2 follows the same flow as case 1, but for licence info: it calls
            // fetchLicenseInfo, uses MainThreadTask cases 3 and 4, and logs different strings.
            2 -> {
                val listener = capturedC as LicenseListener
                val context = capturedA as Context
                var failure: Exception? = null
                when (label) {
                    0, 1 -> {
                        if (label == 0) {
                            ResultUtils.throwOnFailure(result)
                        }
                        try {
                            val response: Any?
                            if (label == 0) {
                                val validator = LicenseValidators.instance
                                val code = capturedB as String
                                label = 1
                                response = validator.fetchLicenseInfo(context, code, this)
                                if (response === suspended) {
                                    return suspended
                                }
                            } else {
                                ResultUtils.throwOnFailure(result)
                                response = result
                            }
                            val info = response as Map<*, *>
                            Log.d("ApklisLicenseValidator", context.getString(2131886576, info))
                            val dispatcher = MainDispatcherHolder.dispatcher
                            val task = MainThreadTask(info, listener, context, null, 3)
                            label = 2
                            if (CoroutineBuilders.withContext(dispatcher, task, this) === suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    2 -> try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Exception) {
                        failure = e
                    }
                    3 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (failure != null) {
                    Log.e("ApklisLicenseValidator", context.getString(2131886237, failure))
                    val task = MainThreadTask(listener, context, failure, null, 4)
                    label = 3
                    if (CoroutineBuilders.withContext(MainDispatcherHolder.dispatcher, task, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Case 3 builds the request and interceptor chain for the client, then collects the
            // resulting flow into the producer scope's channel through ChannelCollector. When
            // started by case 4, it runs on the client's base dispatcher.
            3 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val client = capturedA as GraphqlRequestClient
                    val request = capturedB as GenericHolder
                    val emptyList = Lists.EMPTY
                    val groups = client.interceptorGroups
                    val builder = request.newBuilder()
                    // The context layers are combined in the order base, extra, custom, then the
                    // request's own context as the last operand of plus.
                    builder.context = client.baseContext.plus(client.extraContext).plus(client.customContext)
                        .plus(builder.context as ContextChain)
                    val method = builder.method as RequestMethod?
                    builder.method = method ?: null
                    val firstOption = builder.firstOption as Boolean?
                    builder.firstOption = firstOption ?: null
                    val secondOption = builder.secondOption as Boolean?
                    builder.secondOption = secondOption ?: null
                    val thirdOption = builder.thirdOption as Boolean?
                    builder.thirdOption = thirdOption ?: null
                    // The header list is the empty default followed by the request's headers, or
                    // just the default when the request has none.
                    val headersList = ListHelpers.newListBuilder()
                    headersList.addAll(emptyList)
                    val headers = builder.headers as List<*>?
                    headersList.addAll(headers ?: emptyList)
                    builder.headers = ListHelpers.buildList(headersList)
                    val fourthOption = builder.fourthOption as Boolean?
                    builder.fourthOption = fourthOption ?: null
                    val fifthOption = builder.fifthOption as Boolean?
                    builder.fifthOption = fifthOption ?: null
                    builder.options = client.options
                    val built = builder.build()
                    // The interceptor order is fixed: before-cache, cache stage, after-cache, a
                    // BuiltInInterceptor(0), before-network, and the client's network interceptor
                    // last. The first element is called with an InterceptorChain built over the
                    // whole list.
                    val interceptors = ListHelpers.newListBuilder()
                    interceptors.addAll(groups.beforeCache)
                    interceptors.addAll(groups.cacheStage)
                    interceptors.addAll(groups.afterCache)
                    interceptors.add(BuiltInInterceptor(0))
                    interceptors.addAll(groups.beforeNetwork)
                    interceptors.add(client.networkInterceptor)
                    val chainList = ListHelpers.buildList(interceptors)
                    // The built-in and network interceptors are always added, so the list has at
                    // least two entries when this check runs.
                    if (chainList.count() <= 0) {
                        Errors.illegalState("Check failed.")
                        return null
                    }
                    val flow = (chainList.get(0) as FlowInterceptor).intercept(built, InterceptorChain(1, 3, chainList))
                    val scope = capturedC as ProducerCoroutine
                    val collector = ChannelCollector(scope, 0)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Case 4 runs case 3 on the client's base dispatcher with withContext, for the
            // producer scope in capturedA. It iterates client.listeners before the call and again
            // afterwards, on both success and failure, and throws if any listener exists. The
            // block therefore completes only while that list is empty.
            4 -> {
                val client = capturedB as GraphqlRequestClient
                var failure: Throwable? = null
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = capturedA as ProducerCoroutine
                    val listeners = client.listeners.iterator()
                    if (listeners.hasNext()) {
                        throw IteratorErrors.unexpectedElement(listeners)
                    }
                    try {
                        val dispatcher = client.baseContext.dispatcher
                        val request = capturedC as GenericHolder
                        val task = CoroutineBranches(client, request, scope, null, 3)
                        label = 1
                        if (CoroutineBuilders.withContext(dispatcher, task, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure != null) {
                    // On failure the listener check runs first; with no listeners, the original
                    // failure is rethrown.
                    val iterator = client.listeners.iterator()
                    if (iterator.hasNext()) {
                        throw IteratorErrors.unexpectedElement(iterator)
                    }
                    throw failure
                }
                val iterator = client.listeners.iterator()
                if (iterator.hasNext()) {
                    throw IteratorErrors.unexpectedElement(iterator)
                }
                return UnitValue.INSTANCE
            }
            // Case 5 imports the UserSession passed to invoke into the AuthImpl, using a
            // SessionUpdate built from the source in capturedC. Nothing else runs after the
            // import.
            5 -> {
                val session = capturedA as UserSession?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val auth = capturedB as AuthImpl
                    val source = capturedC as AuthSessionSource
                    val update = SessionUpdate(source)
                    capturedA = null
                    label = 1
                    if (AuthService.importSession(auth, session, update, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Case 6 creates a channel from the ChannelFlowSource's capacity and overflow and
            // starts a ProducerCoroutine on it in a context derived from the scope and the source.
            // It runs SuspendTaskLambda case 6 there with ATOMIC start, then emits everything
            // produced into the sink.
            6 -> {
                val done = UnitValue.INSTANCE
                val scope = capturedA as CoroutineScopeHandle?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val sink = capturedB as FlowSink
                    val source = capturedC as ChannelFlowSource
                    val context = source.context
                    val capacity = source.capacity
                    // A capacity of -3 is replaced by -2 before the channel is created; every
                    // other value passes through unchanged.
                    val adjustedCapacity = if (capacity == -3) -2 else capacity
                    val overflow = source.overflow
                    val start = StartMode.ATOMIC
                    val block = SuspendTaskLambda(source, null, 6)
                    val channel = FlowUtils.createChannel(adjustedCapacity, 4, overflow)
                    val newContext = CoroutineHelpers.newContext(scope, context)
                    val producer = ProducerCoroutine(newContext, channel)
                    producer.start(start, producer, block)
                    capturedA = null
                    label = 1
                    val emitted = GeneralUtils.emitAllFromChannel(sink, producer, true, this)
                    if ((if (emitted !== suspended) done else emitted) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Case 7 reads the store's current state on the store's scope and emits its value if
            // it is Ready. It then emits the rest of the store's state flow after that value.
            // Labels 1, 2 and 3 resume after the read, the first emit and emitAll.
            7 -> {
                val done = UnitValue.INSTANCE
                val store = capturedC as DataStoreImpl
                val sink: FlowSink?
                val current: DataStoreState?
                if (label == 2) {
                    current = capturedA as ReadyState?
                    sink = capturedB as FlowSink?
                    ResultUtils.throwOnFailure(result)
                } else {
                    val loaded: Any?
                    if (label == 0) {
                        ResultUtils.throwOnFailure(result)
                        sink = capturedB as FlowSink?
                        capturedB = sink
                        label = 1
                        loaded = CoroutineBuilders.withContext(store.scope.context(), DataStoreStep(store, null, 2), this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    } else if (label == 1) {
                        sink = capturedB as FlowSink?
                        ResultUtils.throwOnFailure(result)
                        loaded = result
                    } else if (label == 3) {
                        ResultUtils.throwOnFailure(result)
                        return done
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Only ReadyState proceeds. FailedState rethrows its error, ClosedState ends
                    // quietly, Uninitialized and Stale states are reported as an internal
                    // DataStore error, and any other type reaches noWhenBranch.
                    current = loaded as DataStoreState?
                    if (current !is ReadyState) {
                        if (current !is UninitializedState) {
                            if (current is FailedState) {
                                throw current.error
                            }
                            if (current is ClosedState) {
                                return done
                            }
                            if (current is StaleState) {
                                Errors.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                                return null
                            }
                            Failures.noWhenBranch()
                            return null
                        }
                        Errors.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return null
                    }
                    val value = current.value
                    capturedB = sink
                    capturedA = current
                    label = 2
                    if (sink!!.emit(value, this) === suspended) {
                        return suspended
                    }
                }
                // The follow-up flow is built on the store's state flow from a read step, a
                // predicate transform, an operator with ValueLambda over the state just emitted,
                // distinct values, and a completion hook for the store. The nesting order here
                // sets the order of the operators.
                val stateFlow = store.stateHolder.stateFlow as StateFlowHolder
                val readStep = DataStoreStep(store, null, 0)
                val started = FlowOperator(readStep, 0, stateFlow)
                val predicate = PredicateLambda(2, null, 1)
                val transformed = FlowTransform(started, predicate, 0)
                val afterCurrent = ValueLambda(current, null, 1)
                val filtered = FlowOperator(transformed, 2, afterCurrent)
                val distinct = DistinctFlow(0, filtered)
                val onCompletion = CompletionLambda(store, null)
                val withCompletion = FlowWithCompletion(distinct, onCompletion, 0)
                // The captured state and sink are released before the last suspension because
                // nothing reads them on resume at label 3.
                capturedB = null
                capturedA = null
                label = 3
                if (FlowUtils.emitAll(sink, withCompletion, this) === suspended) {
                    return suspended
                }
                return done
            }
            // Case 8 sends an UpdateMessage with the transform in capturedC and a new
            // CompletableJob to the store's actor channel. It starts the actor loop when needed,
            // then returns the job's awaited result, or COROUTINE_SUSPENDED.
            8 -> {
                val store = capturedB as DataStoreImpl
                var outcome: Any? = null
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = capturedA as CoroutineScopeHandle
                    val deferred = ChannelUtils.completableJob()
                    var state = store.stateHolder.currentState()
                    // A ReadyState is sent as a StaleState with the same version; any other state
                    // is sent as it is.
                    if (state is ReadyState) {
                        val version = state.version
                        state = StaleState(version)
                    }
                    val transform = capturedC as Function2<Any?, Any?, Any?>
                    val context = scope.context()
                    val message = UpdateMessage(transform, deferred, state, context)
                    val actor = store.actor
                    val sendResult = (actor.third as BufferedChannel).trySend(message)
                    // A closed channel rethrows its cause, or a ClosedChannelError when it closed
                    // without one.
                    if (sendResult is ChannelClosed) {
                        val cause = sendResult.cause
                        throw cause ?: ClosedChannelError(1, "Channel was closed normally")
                    }
                    if (sendResult !is ChannelFailed) {
                        // The counter goes up once for each accepted message. Only the message
                        // that moves it from 0 to 1 launches an ActorLoop on the actor's scope;
                        // later messages rely on the loop already started.
                        if (((actor.fourth as CounterHolder).counter as AtomicInteger).getAndIncrement() == 0) {
                            CoroutineBuilders.launch(actor.first as CoroutineScopeHandle, null, null, ActorLoop(actor, null, 3), 3)
                        }
                        label = 1
                        outcome = deferred.await(this)
                        if (outcome === suspended) {
                            outcome = suspended
                        }
                    } else {
                        Errors.illegalState("Check failed.")
                    }
                }
                return outcome
            }
            // Case 9 copies the ReadChannel in capturedB into the writer scope's channel with no
            // length limit, then rethrows the source's closed cause if it has one. Any failure
            // cancels the job in capturedC: a CancellationException is passed as it is, and
            // anything else is wrapped as "Receive failed". The original is rethrown in both
            // cases.
            9 -> {
                val job = capturedC as JobHandle
                val source = capturedB
                val writer = capturedA as WriterScope?
                if (label != 0 && label != 1) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                }
                try {
                    if (label != 0) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        val channel = source as ReadChannel
                        val output = writer!!.channel
                        capturedA = null
                        label = 1
                        if (SuspendUtils.copyTo(channel, output, Long.MAX_VALUE, this) === suspended) {
                            return suspended
                        }
                    }
                    val channel = source as ReadChannel
                    val cause = channel.closedCause()
                    if (cause != null) {
                        throw cause
                    }
                } catch (e: CancellationException) {
                    JobUtils.cancel(job, e)
                    throw e
                } catch (e: Throwable) {
                    JobUtils.cancel(job, CoroutineHelpers.cancellationException("Receive failed", e))
                    throw e
                }
                return UnitValue.INSTANCE
            }
            // Case 10 first proceeds with a copy of the request whose context carries a
            // CacheBypassElement. It takes only the first response from that flow and emits it
            // with isLast false. It then proceeds with the original request and emits all of its
            // responses, so the sink sees that single response followed by the whole second flow.
            10 -> {
                val request = capturedC as GenericHolder
                val chain = capturedB as InterceptorChain
                val sink: FlowSink?
                if (label == 2) {
                    sink = capturedA as FlowSink?
                    ResultUtils.throwOnFailure(result)
                } else {
                    val response: Any?
                    if (label == 0) {
                        ResultUtils.throwOnFailure(result)
                        sink = capturedA as FlowSink?
                        val builder = request.newBuilder()
                        val bypass = CacheBypassElement()
                        builder.context = (builder.context as ContextChain).plus(bypass)
                        val flow = chain.proceed(builder.build())
                        capturedA = sink
                        label = 1
                        response = FlowUtils.first(flow, this)
                        if (response === suspended) {
                            return suspended
                        }
                    } else if (label == 1) {
                        sink = capturedA as FlowSink?
                        ResultUtils.throwOnFailure(result)
                        response = result
                    } else if (label == 3) {
                        ResultUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // The copy is marked isLast = false before it is emitted; the second proceed
                    // below supplies the remaining responses.
                    val responseBuilder = (response as Response).newBuilder()
                    responseBuilder.isLast = false
                    val partial = responseBuilder.build()
                    capturedA = sink
                    label = 2
                    if (sink!!.emit(partial, this) === suspended) {
                        return suspended
                    }
                }
                // The second proceed uses the original request, without the bypass element.
                val flow = chain.proceed(request)
                capturedA = null
                label = 3
                if (FlowUtils.emitAll(sink, flow, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
            // Case 11 collects the flow in capturedC through SuspendTaskLambda case 16 while the
            // lifecycle owner is at least STARTED, using repeatOnLifecycle.
            11 -> {
                val scope: ProducerCoroutine?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = capturedA as ProducerCoroutine?
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    scope = capturedA as ProducerCoroutine?
                    val owner = capturedB as LifecycleSource
                    val state = LifecycleState.STARTED
                    val flow = capturedC as FlowSource
                    val block = SuspendTaskLambda(flow, scope, null, 16)
                    capturedA = scope
                    label = 1
                    if (GeneralUtils.repeatOnLifecycle(owner, state, block, this) === suspended) {
                        return suspended
                    }
                }
                // The producer is closed with no cause once repeatOnLifecycle returns normally. A
                // failure from that call propagates without reaching this close.
                scope!!.close(null)
                return UnitValue.INSTANCE
            }
            // Case 12 collects upstream through a CollectorLambda around a FlowCollectorWrapper
            // built from the transform and the sink. The wrapper is kept in capturedA so that,
            // after a resume, the abort check below can compare owners.
            12 -> {
                val collector: FlowCollectorWrapper
                // abort is read only after one of the catch blocks has set it; every other path
                // returns first.
                lateinit var abort: AbortFlowException
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    collector = capturedA as FlowCollectorWrapper
                    try {
                        ResultUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    } catch (e: AbortFlowException) {
                        abort = e
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val sink = capturedA as FlowSink
                    val upstream = capturedB as FlowOperator
                    val transform = capturedC as ItemTransform
                    collector = FlowCollectorWrapper(transform, sink)
                    try {
                        val lambda = CollectorLambda(3, collector)
                        capturedA = collector
                        label = 1
                        if (upstream.collect(lambda, this) === suspended) {
                            return suspended
                        }
                        return UnitValue.INSTANCE
                    } catch (e: AbortFlowException) {
                        abort = e
                    }
                }
                // Only an abort raised by this collector ends the flow quietly.
                if (abort.owner !== collector) {
                    throw abort
                }
                return UnitValue.INSTANCE
            }
            // Case 13 is a request-timeout watchdog. It waits for the number of milliseconds in
            // capturedA, then cancels the job in capturedC with a cancellation exception that
            // wraps a RequestTimeoutException for the request URL and the configured timeout.
            13 -> {
                val requestData = capturedB as RequestData
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val delay = ListHelpers.longToDuration(capturedA as Long, TimeUnitKind.MILLISECONDS)
                    label = 1
                    if (SuspendUtils.delayDuration(delay, this) === suspended) {
                        return suspended
                    }
                }
                val url = requestData.url
                val urlText = url.asString()
                val capability = TimeoutCapability.INSTANCE
                // The timeout reported is requestTimeoutMillis from the TimeoutCapability entry in
                // the request's capabilities. Without that map or entry it is null.
                val capabilities = requestData.attributes.getOrNull(EngineKeys.capabilities) as Map<*, *>?
                val config = (if (capabilities != null) capabilities[capability] else null) as TimeoutConfig?
                val timeout = if (config != null) config.requestTimeoutMillis else null
                val error: Throwable = RequestTimeoutException(urlText, timeout, null)
                val logger = Loggers.logger
                if (logger.isTraceEnabled()) {
                    logger.trace("Request timeout: $url")
                }
                val job = capturedC as CancellableJob
                val message = error.message
                // The target job is cancelled; this block itself ends normally with Unit.
                job.cancel(CoroutineHelpers.cancellationException(message, error))
                return UnitValue.INSTANCE
            }
            // Case 14 sets loading, fetches a DevLicence on the IO dispatcher through ValueLambda
            // case 7, and, if one came back, sets its status from its expiry date and saves it
            // through the repository. loading is set false after the save resumes at label 2, or
            // right away when no licence was returned.
            14 -> {
                val viewModel = capturedB as LicenseViewModel
                val loading = viewModel.loading
                val scope = capturedA as CoroutineScopeHandle?
                val fetched: Any?
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            ResultUtils.throwOnFailure(result)
                            loading.update(false)
                            return UnitValue.INSTANCE
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    fetched = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    loading.update(true)
                    val dispatcher = IoDispatcher.INSTANCE
                    val context = capturedC as Context
                    val job = CoroutineBuilders.async(scope, dispatcher, ValueLambda(viewModel, context, null, 7), 2)
                    capturedA = null
                    label = 1
                    fetched = job.await(this)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                val licence = fetched as DevLicence?
                if (licence != null) {
                    capturedA = null
                    label = 2
                    val today = DateUtils.today()
                    val expireAt = licence.expire_at
                    val time: Long = try {
                        // expire_at is parsed as yyyy-MM-dd in the English locale. A parse failure
                        // is reported, since it is not one of the listed network types, and gives
                        // time 0, so status becomes false.
                        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        val date = format.parse(expireAt)
                        date.time
                    } catch (e: Exception) {
                        if (e !is SocketTimeoutException && e !is SSLHandshakeException && e !is SocketException &&
                            e !is SSLException && e !is UnknownHostException && e !is NoSuchElementException
                        ) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                        0L
                    }
                    // status is true only when the expiry instant is strictly later than
                    // DateParser.toMillis of today's date.
                    licence.status = time > DateParser.toMillis(today)
                    if (viewModel.repository.saveLicence(licence, this) === suspended) {
                        return suspended
                    }
                }
                loading.update(false)
                return UnitValue.INSTANCE
            }
            // Case 15 runs the block in capturedB on the scope and settles the CompletionResolver
            // in capturedC. A value is passed to set and any failure to setException. On
            // CancellationException the resolver is marked cancelled instead.
            15 -> {
                val completer = capturedC as CompletionResolver
                if (label != 0 && label != 1) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                var scope: CoroutineScopeHandle? = null
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    scope = capturedA as CoroutineScopeHandle
                }
                try {
                    val value: Any?
                    if (label != 0) {
                        ResultUtils.throwOnFailure(result)
                        value = result
                    } else {
                        val block = capturedB as Function2<Any?, Any?, Any?>
                        label = 1
                        value = block.invoke(scope, this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    completer.set(value)
                } catch (e: CancellationException) {
                    completer.cancelled = true
                    val future = completer.future
                    // The tag, future and cancellation source are cleared only when cancelling the
                    // future's delegate returns true; cancelled is set either way.
                    if (future != null && future.delegate.cancel(true)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationSource = null
                    }
                } catch (e: Throwable) {
                    completer.setException(e)
                }
                return UnitValue.INSTANCE
            }
            // Case 16 registers a source for the Uri and InputEvent through the manager of the
            // MeasurementApi in capturedA. The result of registerSource is not used.
            16 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val manager = (capturedA as MeasurementApi).manager
                    val uri = capturedB as Uri
                    val event = capturedC as InputEvent
                    label = 1
                    if (manager.registerSource(uri, event, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Case 17 watches the parent directory of the file in capturedC and feeds changes to
            // the producer scope through a SwitchCallback with code 8. Observers are shared per
            // canonical directory path in DirectoryObserver.OBSERVERS. The block then sends one
            // Unit into the channel and waits in awaitClose.
            17 -> {
                val scope: ProducerCoroutine?
                val removal: ObserverRemoval?
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.INSTANCE
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    removal = capturedA as ObserverRemoval?
                    scope = capturedB as ProducerCoroutine?
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    scope = capturedB as ProducerCoroutine?
                    val file = capturedC as File
                    val listener = SwitchCallback(file, 8, scope)
                    val parentFile = file.parentFile
                    val path = parentFile.canonicalFile.path
                    // The lookup, insert and listener registration happen under one lock, so each
                    // path gets a single observer. startWatching runs when that observer's
                    // listener count becomes 1.
                    synchronized(DirectoryObserver.LOCK) {
                        val observers = DirectoryObserver.OBSERVERS
                        var observer = observers[path]
                        if (observer == null) {
                            observer = DirectoryObserver(Objects.requireNonNull(path))
                            observers[path] = observer
                        }
                        val directoryObserver = observer as DirectoryObserver
                        directoryObserver.listeners.add(listener)
                        if (directoryObserver.listeners.size == 1) {
                            directoryObserver.startWatching()
                        }
                    }
                    removal = ObserverRemoval(path, 1, listener)
                    val unit = UnitValue.INSTANCE
                    capturedB = scope
                    capturedA = removal
                    label = 1
                    // One Unit is sent right after subscribing, so a collector gets a signal
                    // without waiting for the first file event.
                    if (scope!!.channel.send(this, unit) === suspended) {
                        return suspended
                    }
                }
                // ActionLambda with code 16 carries the ObserverRemoval for this listener's path
                // and is run through awaitClose when the channel closes.
                val closeAction = ActionLambda(16, removal)
                capturedB = null
                capturedA = null
                label = 2
                if (ChannelUtils.awaitClose(scope, closeAction, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
            18 -> return parseMultipartBody(result)
            // Case 19 copies from the ByteSource into the writer scope's channel through
            // ChannelCopier with a size argument of 8193, then flushes and closes the channel.
            // Labels 1 and 2 resume after the copy and after the close.
            19 -> {
                val writer = capturedA as WriterScope?
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.INSTANCE
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val source = capturedB as ByteSource
                    val target = capturedC as ByteWriter
                    val channel = writer!!.channel
                    capturedA = writer
                    label = 1
                    // The writer is kept in capturedA across the copy because the flush step after
                    // resuming needs its channel.
                    if (ChannelCopier(target, source, channel, 8193L).run(true, this) === suspended) {
                        return suspended
                    }
                }
                val channel = writer!!.channel
                capturedA = null
                label = 2
                if (channel.flushAndClose(this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
            20 -> return awaitNetworkConstraint(result)
            // Case 21 checks capturedA and the notification type. When capturedA is true and the
            // type is INFO, it loads a User on the IO dispatcher and, if one exists, updates that
            // user with this notification's id. On every path that does not fail, it then marks
            // the notification read and launches a NotificationTask for it without awaiting.
            21 -> {
                val notification = capturedB as Notification
                val viewModel = capturedC as NotificationsViewModel
                run lookup@{
                    val loaded: Any?
                    if (label == 0) {
                        ResultUtils.throwOnFailure(result)
                        // A null or false flag, or any type other than INFO, skips both lookups
                        // and goes straight to marking the notification read.
                        if ((capturedA as Boolean?) != true || notification.type != "INFO") {
                            return@lookup
                        }
                        val scope = ViewModelScopes.scopeOf(viewModel)
                        val job = CoroutineBuilders.async(scope, IoDispatcher.INSTANCE, NotificationTask(notification, viewModel, null), 2)
                        label = 1
                        loaded = job.await(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    } else if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        loaded = result
                    } else if (label == 2) {
                        ResultUtils.throwOnFailure(result)
                        return@lookup
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val user = loaded as User?
                    val ids = ListHelpers.listOf(notification.id)
                    if (user != null) {
                        val scope = ViewModelScopes.scopeOf(viewModel)
                        val job = CoroutineBuilders.async(scope, IoDispatcher.INSTANCE, UserUpdateTask(viewModel, user, ids, null, 1), 2)
                        label = 2
                        if (job.await(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Runs after every exit from lookup, including the resume at label 2 and a null
                // user.
                notification.read = true
                val scope = ViewModelScopes.scopeOf(viewModel)
                CoroutineBuilders.launch(scope, IoDispatcher.INSTANCE, null, NotificationTask(viewModel, notification, null), 2)
                return UnitValue.INSTANCE
            }
            // Case 22 awaits the supplier and stores the value in the ValueRef. The ref is kept in
            // capturedA across the suspension because capturedB is read only on the first run.
            22 -> {
                val ref: ValueRef?
                val value: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ref = capturedA as ValueRef?
                    ResultUtils.throwOnFailure(result)
                    value = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    ref = capturedB as ValueRef?
                    val supplier = capturedC as ValueSupplier
                    capturedA = ref
                    label = 1
                    value = supplier.get(this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                ref!!.element = value
                return UnitValue.INSTANCE
            }
            23 -> return completeWith(result)
            24 -> return requestLicenseRefresh(result)
            25 -> return setupSettingsChips(result)
            26 -> return runWithLoadingState(result)
            27 -> return runWithLoadingAction(result)
            28 -> return syncObservedTables(result)
            else -> {
                // Case 29 is the default branch. It fetches the user for the session's access
                // token and builds a copy of the session carrying the loaded UserInfo. It passes
                // that copy to the ResultSink, then imports it into the auth service with
                // DefaultSessionEvent.
                val session = capturedB as UserSession
                val auth = capturedA as AuthService
                val loaded: Any?
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.INSTANCE
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val token = session.accessToken
                    label = 1
                    loaded = ServiceHelpers.retrieveUser(auth, token, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val updated = UserSession.copyWith(session, null, null, null, null, loaded as UserInfo?, 447)
                (capturedC as ResultSink).accept(updated)
                val event = DefaultSessionEvent.INSTANCE
                // The sink already received the updated session before the import starts, so its
                // value does not depend on the import succeeding.
                label = 2
                if (AuthService.importSession(auth, updated, event, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
        }
    }

    /**
     * Function2 entry point: first is the receiver value and second is the completion. It builds a
     * fresh instance with create and runs its first step with Unit, returning that step's result
     * or COROUTINE_SUSPENDED. The grouping below only decides the cast applied to first; create
     * then decides whether the value is kept.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val unit = UnitValue.INSTANCE
        when (caseIndex) {
            4, 11, 17, 20 -> {
                val scope = first as ProducerCoroutine?
                return (create(second as Continuation?, scope) as CoroutineBranches).invokeSuspend(unit)
            }
            5 -> {
                val session = first as UserSession?
                return (create(second as Continuation?, session) as CoroutineBranches).invokeSuspend(unit)
            }
            7, 10, 12, 18 -> {
                val sink = first as FlowSink?
                return (create(second as Continuation?, sink) as CoroutineBranches).invokeSuspend(unit)
            }
            9, 19 -> {
                val writer = first as WriterScope?
                return (create(second as Continuation?, writer) as CoroutineBranches).invokeSuspend(unit)
            }
            28 -> {
                val connection = first as TransactionConnection?
                return (create(second as Continuation?, connection) as CoroutineBranches).invokeSuspend(unit)
            }
            else -> {
                // Every other case casts first to CoroutineScopeHandle, including cases whose
                // create ignores the value.
                val scope = first as CoroutineScopeHandle?
                return (create(second as Continuation?, scope) as CoroutineBranches).invokeSuspend(unit)
            }
        }
    }
}
