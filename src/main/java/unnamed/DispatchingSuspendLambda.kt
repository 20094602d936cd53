/*
 * Runs one of many small coroutine bodies, chosen by kind, from a single state-machine class that
 * serves as a two-argument suspend function. invoke casts its arguments to a scope and a
 * continuation, builds a fresh copy through create with the same kind and receiver, and runs the
 * copy's invokeSuspend with Unit. Inside invokeSuspend each kind casts receiver to the object it
 * works on and uses stateLabel as its resume point: 0 is the first run, 1 is a resume after a
 * suspending call (kind 4 also uses 2), and any other label raises an illegal-state error. Kind 11
 * differs: stateLabel holds a byte count, and its body never suspends.
 */
package unnamed

import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

import cu.ticket.reminder.MainActivity
import cu.ticket.reminder.MyApp
import cu.ticket.reminder.StartActivity
import cu.ticket.reminder.connection.Setting
import cu.ticket.reminder.models.AppSettings
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.ui.user.UserFragment
import cu.ticket.reminder.ui.welcome.WelcomeActivity
import cu.uci.android.apklis_license_validator.QrDialogActivity

import java.io.EOFException
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Extends SuspendLambda with arity 2 and implements TwoArgFunction, so an instance can be passed
 * where a (scope, continuation) suspend block is expected. invoke never runs the instance it is
 * called on; it runs a copy made by create.
 */
class DispatchingSuspendLambda : SuspendLambda, TwoArgFunction
{
    // Picks the body in both create and invokeSuspend. Kinds 0 through 24 have their own branches,
    // and any other value runs the last branch, which create also turns into 25.
    val kind: Int
    // The object the chosen body works on, cast to a different type for each kind. If a kind is
    // paired with a receiver of the wrong type, the body fails with ClassCastException when it
    // runs.
    val receiver: Any?

    // Resume label; kind 11 keeps its requested byte count here instead
    var stateLabel: Int = 0

    // Used only for kind 11. The requested byte count goes into stateLabel, so this kind has no
    // resume labels of its own.
    constructor(reader: StreamReader, byteCount: Int, completion: CoroutineContinuation?) : super(2, completion) {
        kind = 11
        receiver = reader
        stateLabel = byteCount
    }

    // General constructor. stateLabel keeps its initial 0, so a new instance starts its body at
    // the first step.
    constructor(receiver: Any?, completion: CoroutineContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
    }

    // Builds the copy that actually runs: same receiver and kind, the given completion, and the
    // value argument ignored. For kind 11 the current stateLabel is copied as the byte count, so a
    // reader asked for 8 bytes yields a copy that also asks for 8. Any kind outside 0..24 comes
    // out as 25.
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        return when (kind) {
            0 -> { DispatchingSuspendLambda(receiver, completion, 0) }
            1 -> { DispatchingSuspendLambda(receiver, completion, 1) }
            2 -> { DispatchingSuspendLambda(receiver, completion, 2) }
            3 -> { DispatchingSuspendLambda(receiver, completion, 3) }
            4 -> { DispatchingSuspendLambda(receiver, completion, 4) }
            5 -> { DispatchingSuspendLambda(receiver, completion, 5) }
            6 -> { DispatchingSuspendLambda(receiver, completion, 6) }
            7 -> { DispatchingSuspendLambda(receiver, completion, 7) }
            8 -> { DispatchingSuspendLambda(receiver, completion, 8) }
            9 -> { DispatchingSuspendLambda(receiver, completion, 9) }
            10 -> { DispatchingSuspendLambda(receiver, completion, 10) }
            11 -> { DispatchingSuspendLambda(receiver as StreamReader, stateLabel, completion) }
            12 -> { DispatchingSuspendLambda(receiver, completion, 12) }
            13 -> { DispatchingSuspendLambda(receiver, completion, 13) }
            14 -> { DispatchingSuspendLambda(receiver, completion, 14) }
            15 -> { DispatchingSuspendLambda(receiver, completion, 15) }
            16 -> { DispatchingSuspendLambda(receiver, completion, 16) }
            17 -> { DispatchingSuspendLambda(receiver, completion, 17) }
            18 -> { DispatchingSuspendLambda(receiver, completion, 18) }
            19 -> { DispatchingSuspendLambda(receiver, completion, 19) }
            20 -> { DispatchingSuspendLambda(receiver, completion, 20) }
            21 -> { DispatchingSuspendLambda(receiver, completion, 21) }
            22 -> { DispatchingSuspendLambda(receiver, completion, 22) }
            23 -> { DispatchingSuspendLambda(receiver, completion, 23) }
            24 -> { DispatchingSuspendLambda(receiver, completion, 24) }
            else -> { DispatchingSuspendLambda(receiver, completion, 25) }
        }
    }

    // p1 is only checked by the cast to CoroutineScopeHandle and then passed as create's ignored
    // value. A p2 that is not a CoroutineContinuation throws ClassCastException before any body
    // runs.
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScopeHandle
        val completion = p2 as CoroutineContinuation
        return when (kind) {
            // Kind 11 discards what invokeSuspend returned and always reports Unit. Its body makes
            // no suspending call, so the read loop has finished before invoke returns.
            11 -> {
                (create(completion, scope) as DispatchingSuspendLambda).invokeSuspend(UnitValue.INSTANCE)
                UnitValue.INSTANCE
            }
            else -> { (create(completion, scope) as DispatchingSuspendLambda).invokeSuspend(UnitValue.INSTANCE) }
        }
    }

    // Runs one step of the chosen body. Each branch sets the label to 1 before its suspending
    // call, so when the callee later resumes this continuation, the same when picks up the result
    // instead of repeating the first step. ResultSupport.throwOnFailure rethrows a failed result
    // at both entry points.
    override fun invokeSuspend(result: Any?): Any? {
        // Each suspending call's return is compared by identity against this marker, to tell real
        // suspension apart from an immediate value.
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        // Holds the value passed up by kinds that return a result (1, 5, 12 and 13 to 15); the
        // other kinds return Unit.
        var unitResult: Any? = null
        return when (kind) {
            0 -> {
                // Kind 0 collects the settings flow into FlowCollectorLambda(0, ...) bound to the
                // fragment; the body ends only when collection completes.
                val settingsCollector = receiver as AboutDialogFragment
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        // Forces the lazily created repository
                        settingsCollector.preferencesRepository.value as PreferencesRepository
                        // settingsFlow is called on PreferencesRepository itself, not on the
                        // instance resolved on the line above.
                        val t = PreferencesRepository.settingsFlow()
                        stateLabel = 1
                        // If collection completes without suspending, label 1 is skipped and the
                        // body goes straight to the Unit result.
                        if (t.collect(FlowCollectorLambda(0, settingsCollector), this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 1 awaits the PendingValue with the argument 1 and returns what it produces, so
            // the caller gets the awaited value, not Unit.
            1 -> {
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val pending = receiver as PendingValue
                        stateLabel = 1
                        unitResult = pending.await(1, this)
                        if (unitResult === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        unitResult = result
                    }
                    else -> ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                }
                unitResult
            }
            // Kind 2 drives the receiver flow with NoOpCollector, so only the flow's own side
            // effects matter and every emitted value is dropped.
            2 -> {
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val flow = receiver as CollectableFlow
                        stateLabel = 1
                        if (flow.collect(NoOpCollector.INSTANCE, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 3 reads the first value of the ListRepository store's data and returns its
            // items. If the flow ends without a value it yields null, and the body returns
            // EmptyItems.INSTANCE instead.
            3 -> {
                val snapshot: Any?
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val data = (receiver as ListRepository).store.data()
                        stateLabel = 1
                        snapshot = FlowOperators.firstOrNull(data, this)
                        if (snapshot === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        snapshot = result
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The nullable cast accepts the null from firstOrNull; a non-null snapshot of any
                // other type throws here.
                val holder = snapshot as ItemsHolder?
                if (holder != null) holder.items() else EmptyItems.INSTANCE
            }

            // Kind 4 runs the Setting call from the syncer's connection, turns the returned
            // GraphqlCall into a flow and collects it into FlowCollectorLambda(5, syncer). Label 0
            // is before the call, label 1 is after the call resumed, and label 2 is after
            // collection resumed.
            4 -> {
                val syncer = receiver as SettingsSyncer
                when (stateLabel) {
                    // Only label 0 checks the result here. Labels 1 and 2 check it inside the try
                    // below, so a failed resume is printed instead of thrown.
                    0 -> ResultSupport.throwOnFailure(result)
                    1, 2 -> {}
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Any Exception from the call, the flow conversion, the collection or a failed
                // resume is printed and turned into a Unit result, so the caller never sees it.
                return try {
                    val provider: Any?
                    when (stateLabel) {
                        0 -> {
                            val connection = syncer.connection
                            stateLabel = 1
                            provider = ((connection.settingLazy as LazyHolder).value as Setting).execute()
                            if (provider === suspended) return suspended
                        }
                        1 -> {
                            ResultSupport.throwOnFailure(result)
                            provider = result
                        }
                        else -> {
                            // Label 2 means collection has already finished, so all that remains
                            // is checking its result.
                            ResultSupport.throwOnFailure(result)
                            return UnitValue.INSTANCE
                        }
                    }
                    val flow = (provider as GraphqlCall).toFlow()
                    val errorHandler = FlowErrorLambda(3, null, 1)
                    val catching = CatchingFlow(flow, errorHandler, 1)
                    val collector = FlowCollectorLambda(5, syncer)
                    // Label 2 is set before collecting, so a resume lands in the else branch above
                    // and returns Unit.
                    stateLabel = 2
                    if (catching.collect(collector, this) === suspended) return suspended
                    UnitValue.INSTANCE
                } catch (e: Exception) {
                    e.printStackTrace()
                    UnitValue.INSTANCE
                }
            }
            // Kind 5 runs the wrapper's task and returns its result. On suspension the marker is
            // stored in unitResult and returned at the end, which has the same effect as returning
            // it at once.
            5 -> {
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val task = (receiver as TaskWrapper).task
                        stateLabel = 1
                        unitResult = task.execute(this)
                        if (unitResult === suspended) unitResult = suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        unitResult = result
                    }
                    else -> ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                }
                unitResult
            }
            // Kind 6 schedules periodic sync for the app when a user session exists and auto sync
            // is enabled. A missing module, a failed session check or a failed resume each end the
            // body with Unit and schedule nothing.
            6 -> {
                var logged: Any?
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        try {
                            SupabaseModule.instance
                                ?: throw IllegalStateException("SupabaseModule not initialized")

                            // Whether a user session is present
                            stateLabel = 1
                            // currentSessionOrNull is called without this continuation, so its
                            // answer is available at once and the body goes on to the sync setup
                            // in the same run.
                            logged = SupabaseAccess.auth().currentSessionOrNull() != null
                            if (logged === suspended) return suspended
                        } catch (_: Exception) {
                            return UnitValue.INSTANCE
                        }
                    }
                    1 -> {
                        try {
                            ResultSupport.throwOnFailure(result)
                            logged = result
                        } catch (_: Exception) {
                            return UnitValue.INSTANCE
                        }
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    if (logged as Boolean) {
                        // Reads auto_sync_enabled, which defaults to false when absent, and waits
                        // for its first value through runBlocking. Only true goes on to
                        // scheduling.
                        val autoSync = PreferencesRepository.booleanFlow("auto_sync_enabled", false)
                        if (CoroutineBuilders.runBlocking(EmptyContext.INSTANCE, FlowFirstLambda(autoSync, null, 2)) as Boolean) {
                            val app = receiver as MyApp
                            val dataStore = PreferencesRepository.dataStore()
                            val intervalKey = PreferenceKey("auto_sync_interval")
                            val data = dataStore.preferences().data()
                            // The interval defaults to 6 when auto_sync_interval is not stored.
                            // The value read is cast to Number and converted with toLong, so any
                            // stored numeric type is accepted.
                            val interval = PreferenceValueFlow(data, intervalKey, 6L)
                            SyncScheduler.schedulePeriodicSync(
                                app,
                                (CoroutineBuilders.runBlocking(EmptyContext.INSTANCE, FlowValueLambda(interval, null, 0)) as Number).toLong()
                            )
                        }
                    }
                } catch (_: Exception) {
                    // Errors skip the sync setup
                }
                UnitValue.INSTANCE
            }
            // Kind 7 loads a Notification on a background async task in the fragment's lifecycle
            // scope. Back in this coroutine, it marks the notification read if needed and fills
            // the detail views from it.
            7 -> {
                // Load notification data
                val fragment = receiver as NotificationDetailFragment
                val loaded: Any?
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val scope = LifecycleScopes.lifecycleScope(fragment)
                        // The async result is awaited right away, so the view code below always
                        // runs after the load has finished.
                        val deferred = CoroutineBuilders.async(
                            scope, DispatcherProvider.BACKGROUND, FragmentTaskLambda(fragment, null, 3), 2
                        )
                        stateLabel = 1
                        loaded = deferred.await(this)
                        if (loaded === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        loaded = result
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // If the load produced another type or null, this cast fails before any view is
                // touched.
                val notification = loaded as Notification

                // Mark notification as read
                if (!notification.isRead()) {
                    // Marking goes through the notification's view model. The settings are read
                    // synchronously first; if they are null, markAsRead is passed to the launched
                    // task as null.
                    val vm = fragment.viewModel.value as NotificationViewModel
                    vm.preferencesRepository.value as PreferencesRepository
                    val t = PreferencesRepository.settingsFlow()
                    // runBlocking with a kind-15 copy of this class returns the first value of the
                    // settings flow, using the first() body that 15 shares with 13 and 14.
                    val settings = CoroutineBuilders.runBlocking(
                        EmptyContext.INSTANCE, DispatchingSuspendLambda(t, null, 15)
                    ) as AppSettings?
                    val markAsRead: Boolean? = settings?.getMarkAsRead()
                    // The update runs as a separately launched job, so the view code below does
                    // not wait for it.
                    CoroutineBuilders.launch(
                        ViewModelScopes.of(vm),
                        DispatcherProvider.BACKGROUND, null, ViewModelTaskLambda(markAsRead, notification, vm, null, 21), 2
                    )
                }

                // Set clickable event
                fragment.binding.clickArea.setOnClickListener(NotificationClickListener(fragment, notification, 0))

                // Set title
                fragment.binding.titleText.text = Html.fromHtml(notification.getTitle(), Html.FROM_HTML_MODE_COMPACT)
                // Selecting the title is what starts marquee scrolling in a TextView, if the view
                // is set up for it.
                fragment.binding.titleText.isSelected = true

                // Set notification type
                (fragment.binding.toolbar as MaterialToolbar).title = when (notification.getType()) {
                    "TICKET" -> "Nuevo ticket"
                    "NOTICIA" -> "Nuevo aviso"
                    "ALERTA" -> "Nueva alerta"
                    else -> "Nueva notificaci\u00f3n"
                }

                // Set Content
                fragment.binding.contentText.text =
                    Html.fromHtml(notification.getContent(), Html.FROM_HTML_MODE_COMPACT)

                // Set date
                fragment.binding.dateText.text = DateFormats.formatDate(notification.getDate())

                (fragment.binding.typeChip as Chip).text = notification.getType()
                // The chip's text is the raw type string, while its colour and icon come from the
                // matching branch below. Any type other than ALERTA, NOTICIA or TICKET falls to
                // the last branch.
                val type = fragment.binding.typeChip as Chip
                when (notification.getType()) {
                    "ALERTA" -> {
                        // Warning
                        type.setChipBackgroundColorResource(2131034200)
                        type.chipIcon = fragment.requireContext().getDrawable(2131165615)
                    }
                    "NOTICIA" -> {
                        // News
                        type.setChipBackgroundColorResource(2131034278)
                        type.chipIcon = fragment.requireContext().getDrawable(2131165346)
                    }
                    "TICKET" -> {
                        // Ticket
                        type.setChipBackgroundColorResource(2131035190)
                        type.chipIcon = fragment.requireContext().getDrawable(2131165422)
                    }
                    else -> {
                        // Other
                        type.setChipBackgroundColorResource(2131034159)
                        type.chipIcon = fragment.requireContext().getDrawable(2131165477)
                    }
                }

                // Set Image
                if (notification.getLottieBigImageUrl() != null) {
                    // Set lottie big image (Lottie animation)
                    fragment.binding.imageContainer.visibility = View.VISIBLE
                    // The big animation takes priority over the network image: when both are set,
                    // only the animation is shown.
                    val lav = (fragment.binding.bigLottieView as LottieAnimationView)
                    lav.visibility = View.VISIBLE
                    // The failure listener is registered before the URL is set, so a failure while
                    // loading reaches it. The same order is used with AnimationFailureHandler(2)
                    // below.
                    lav.setFailureListener(AnimationFailureHandler(1))
                    lav.setAnimationFromUrl(notification.getLottieBigImageUrl())
                } else if (notification.getImage() != null) {
                    // Set Big image (Network image)
                    fragment.binding.imageContainer.visibility = View.VISIBLE
                    fragment.binding.imageView.visibility = View.VISIBLE
                    // The placeholder resource is set on the request before into starts loading
                    // into imageView.
                    val request = ImageLoader.get().load(notification.getImage())
                    request.placeholder(2131165476)
                    request.into(fragment.binding.imageView, null)
                }

                // Show action button and set click event
                if (notification.getExternalLink() != null) {
                    (fragment.binding.actionButton as MaterialButton).visibility = View.VISIBLE;
                    (fragment.binding.actionButton as MaterialButton).setOnClickListener(NotificationClickListener(fragment, notification, 1))
                }

                // Set lottie image (Lottie animation)
                if (notification.getLottieUrl() != null) {
                    // The small animation does not depend on the big-image choice above, so both
                    // animations can show at once. Views in this body are only ever switched to
                    // VISIBLE, never back.
                    val lav = (fragment.binding.lottieView as LottieAnimationView)
                    lav.visibility = View.VISIBLE
                    lav.setFailureListener(AnimationFailureHandler(2))
                    lav.setAnimationFromUrl(notification.getLottieUrl())
                }

                UnitValue.INSTANCE
            }
            // Kind 8 waits for the job found in the owner's context to finish, then shuts down
            // every worker: each entry's connection is resolved and its ThreadPoolExecutor is shut
            // down.
            8 -> {
                val self = receiver as WorkerPoolOwner
                // Read once up front, so both cleanup loops walk the same map.
                val optimized = self.workers
                when (stateLabel) {
                    0 -> ResultSupport.throwOnFailure(result)
                    1 -> {}
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    if (stateLabel == 0) {
                        // requireJob returns the job of self.context; waiting on it is what keeps
                        // the workers alive until that job ends.
                        val job = JobLookup.requireJob(self.context)
                        stateLabel = 1
                        // Suspending leaves the workers running until resumed
                        if (job.join(this) === suspended) return suspended
                    } else {
                        ResultSupport.throwOnFailure(result)
                    }
                } catch (e: Throwable) {
                    // The same shutdown runs on failure or cancellation before the throwable is
                    // rethrown, so the executors are stopped however the wait ends.
                    for (entry in optimized.entries) {
                        val value = entry.value as WorkerEntry
                        value.connection.resolve()
                        (value.executorLazy.resolve() as ThreadPoolExecutor).shutdown()
                    }
                    throw e
                }
                for (entry in optimized.entries) {
                    val value = entry.value as WorkerEntry
                    value.connection.resolve()
                    (value.executorLazy.resolve() as ThreadPoolExecutor).shutdown()
                }

                UnitValue.INSTANCE
            }
            // Kind 9 has the same shape as kind 0, but it collects the settings flow into
            // FlowCollectorLambda(6, ...) bound to the SettingsWatcher.
            9 -> {
                val watcher = receiver as SettingsWatcher
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        watcher.preferencesRepository.value as PreferencesRepository
                        val t = PreferencesRepository.settingsFlow()
                        val collector = FlowCollectorLambda(6, watcher)
                        stateLabel = 1
                        if (t.collect(collector, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 10 waits 2000 ms, then calls reconnect only when u is false and t reports not
            // connected. Every other case with a non-null t just logs at debug level.
            10 -> {
                // Wait before checking the WebSocket connection
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        stateLabel = 1
                        if (Delays.delay(2000L, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }

                // Check connection status
                val qrDialogActivity = receiver as QrDialogActivity
                // A null t skips both the reconnect and the logging.
                qrDialogActivity.t?.let { client ->
                    if (!qrDialogActivity.u && !client.connected) {
                        Log.w(
                            "QrDialogActivity",
                            "WebSocket not connected, attempting reconnection"
                        )
                        client.reconnect()
                    } else {
                        Log.d(
                            "QrDialogActivity",
                            "WebSocket connection is healthy or reconnection in progress"
                        )
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 11 fills the reader's buffer from its upstream source until the buffer holds
            // stateLabel bytes or the source reports end of stream, without suspending.
            11 -> {
                val source = receiver as StreamReader
                val rawSource = source.upstream
                val buffer = source.buffer
                ResultSupport.throwOnFailure(result)
                // Starting at 0 lets the loop run. If the buffer already holds enough bytes, read
                // stays 0 and the end-of-stream cleanup below is skipped.
                var read = 0L
                // Reads until the buffer holds the requested byte count or the stream ends
                while (buffer.size < stateLabel && read >= 0L) {
                    // Preset to -1 so that an EOFException, which leaves read untouched, counts as
                    // end of stream. Example: asking for 8 bytes with 3 buffered, a read of 5
                    // stops the loop at 8 with read 5, so the source stays open; a read of -1
                    // instead ends the loop and closes it.
                    read = -1L
                    try {
                        read = rawSource.read(buffer, Long.MAX_VALUE)
                    } catch (e2: EOFException) {
                        // End of stream: read stays -1 and the loop ends
                    } catch (e2: IOException) {
                        // Prefer the reader's recorded failure over the I/O error
                        val errorHandler = source.failure()
                        // A thrown I/O error skips the end-of-stream cleanup below, because that
                        // cleanup is reached only after the loop.
                        if (errorHandler != null) {
                            throw errorHandler
                        } else {
                            throw e2
                        }
                    }
                }
                // Only end of stream reaches here with -1. The upstream is closed and the signal
                // completed first, so both happen even when a recorded failure is then thrown
                // instead of marking the reader CLOSED.
                if (read == -1L) {
                    rawSource.close()
                    source.signal.complete()
                    val errorHandler = source.failure()
                    if (errorHandler != null) {
                        throw errorHandler
                    }
                    // CLOSED is set only when no failure was recorded.
                    source.state = CoroutineSupport.CLOSED
                }
                UnitValue.INSTANCE
            }
            // Kind 12 awaits the DeferredTask and returns its value; as in kind 5, a suspension
            // marker is passed back through unitResult.
            12 -> {
                val deferred = receiver as DeferredTask
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        stateLabel = 1
                        unitResult = deferred.await(this)
                        if (unitResult === suspended) unitResult = suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        unitResult = result
                    }
                    else -> ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                }
                unitResult
            }
            // Kinds 13, 14 and 15 share one body that returns the first value of the receiver
            // flow. Kind 15 is the copy built in kind 7 to read the settings.
            13, 14, 15 -> {
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val flow = receiver as FlowSource
                        stateLabel = 1
                        unitResult = FlowOperators.first(flow, this)
                        if (unitResult === suspended) unitResult = suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        unitResult = result
                    }
                    else -> ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                }
                unitResult
            }
            // Kind 16 loads a saved session through AuthClientImpl.loadFromStorage, passing
            // config.autoLoadFromStorage and false, and acts on the Boolean it returns. false
            // stops auto refresh and logs that no session was found, while true only logs. Both
            // messages are written at DEBUG, and only if the sink accepts that level.
            16 -> {
                val authClient = receiver as AuthClient
                val booleanValue: Boolean
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        stateLabel = 1
                        val impl = authClient as AuthClientImpl
                        val it = impl.loadFromStorage(impl.config.autoLoadFromStorage, false, this)
                        if (it === suspended) return suspended
                        booleanValue = it as Boolean
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        booleanValue = result as Boolean
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val level = LogSeverity.DEBUG
                val logger = (authClient as AuthClientImpl).logger
                val sink = logger.sink as LogSink
                val tag = logger.tag as String
                if (!booleanValue) {
                    if (sink.isLoggable(level)) sink.log(level, tag, null, "No session found, not starting auto refresh")
                    // stopAutoRefresh runs whether or not the debug message was logged.
                    AuthRefresh.stopAutoRefresh(authClient)
                } else if (sink.isLoggable(level)) {
                    sink.log(level, tag, null, "Session found, auto refresh started")
                }
                UnitValue.INSTANCE
            }
            // Kind 17 runs StartActivity.runStartup for the activity and ends with Unit once it
            // finishes.
            17 -> {
                val activity = receiver as StartActivity
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        stateLabel = 1
                        if (StartActivity.runStartup(activity, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 18 waits for one message from the socket protocol and checks it, by its type
            // entry, as the reply to a connection request.
            18 -> {
                val m: Map<*, *>
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val protocol = receiver as SocketProtocol
                        stateLabel = 1
                        val it = protocol.receiveMessage(this)
                        if (it === suspended) return suspended
                        m = it as Map<*, *>
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                        m = result as Map<*, *>
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // connection_ack is accepted silently, and connection_error throws
                // ConnectionErrorException carrying the whole map. Any other type, including a
                // missing one, is only printed to standard output, so the body still ends with
                // Unit.
                when (val type = m["type"]) {
                    "connection_ack" -> {}
                    "connection_error" -> throw ConnectionErrorException(
                        null,
                        "Connection error:\n$m"
                    )
                    else -> println("unknown message while waiting for connection_ack: '$type")
                }
                UnitValue.INSTANCE
            }
            // Kind 19 signs in with default providers from a SignInDialog. Loading is switched on
            // only on the first run (label 0), the dialog is dismissed on success, and every way
            // out, normal or thrown, switches loading off again.
            19 -> {
                val dialog = receiver as SignInDialog
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        SignInDialog.setLoading(dialog, true)
                    }
                    1 -> {}
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The inner catch turns any Exception into a message shown in the dialog,
                // including a failed resume rethrown by throwOnFailure and the missing-module
                // error. The outer catch sees only what the inner one lets through, such as an
                // Error, and rethrows it after clearing the loading state.
                try {
                    try {
                        if (stateLabel == 0) {
                            // Sign in
                            SupabaseModule.instance
                                ?: throw IllegalStateException("SupabaseModule not initialized")
                            stateLabel = 1
                            // The arguments null and 6 are passed to signInWithDefaults as they
                            // stand. Label 1 is set first, so a resume continues at the dismiss
                            // step.
                            if (AuthClient.signInWithDefaults(SupabaseAccess.auth(), SignInProviders.DEFAULT, null, this, 6) === suspended) return suspended
                        } else {
                            ResultSupport.throwOnFailure(result)
                        }

                        // On success close the dialog
                        dialog.dismissDialog(false, false)
                    } catch (e: Exception) {
                        // If the exception has no message, a string resource of the dialog is
                        // shown instead.
                        val msg = e.message ?: dialog.getString(2131886534)
                        dialog.showError(msg)
                    }
                } catch (e: Throwable) {
                    SignInDialog.setLoading(dialog, false)
                    throw e
                }
                SignInDialog.setLoading(dialog, false)

                UnitValue.INSTANCE
            }
            // Kind 20 runs the same sign-in flow as kind 19 for a SignInSheet: loading on at first
            // entry, dismiss on success, an error message on Exception, and loading off on every
            // exit.
            20 -> {
                val sheet = receiver as SignInSheet
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        SignInSheet.setLoading(sheet, true)
                    }
                    1 -> {}
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    try {
                        if (stateLabel == 0) {
                            // Sign in
                            SupabaseModule.instance
                                ?: throw IllegalStateException("SupabaseModule not initialized")
                            stateLabel = 1
                            if (AuthClient.signInWithDefaults(SupabaseAccess.auth(), SignInProviders.DEFAULT, null, this, 6) === suspended) return suspended
                        } else {
                            ResultSupport.throwOnFailure(result)
                        }

                        // On success close the dialog
                        sheet.dismissDialog(false, false)
                    } catch (e: Exception) {
                        val msg = e.message ?: sheet.getString(2131886534)
                        sheet.showError(msg)
                    }
                } catch (e: Throwable) {
                    SignInSheet.setLoading(sheet, false)
                    throw e
                }
                SignInSheet.setLoading(sheet, false)

                UnitValue.INSTANCE
            }
            // Kind 21 runs the BackgroundJob and ends with Unit, discarding whatever run produced.
            21 -> {
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val job = receiver as BackgroundJob
                        stateLabel = 1
                        if (job.run(this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 22 observes the users table through the user view model's client, with
            // UserQueryLambda(viewModel, 2) passed as the third argument. It collects the changes
            // into FlowCollectorLambda(9, ...) for the fragment until the flow completes.
            22 -> {
                val userFragment = receiver as UserFragment
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val viewModel = userFragment.userViewModel.value as UserViewModel
                        val t = RealtimeQueries.observeTables(
                            viewModel.client,
                            arrayOf("users"),
                            (UserQueryLambda(viewModel, 2))
                        )
                        val collector = FlowCollectorLambda(9, userFragment)
                        stateLabel = 1
                        if (t.collect(collector, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 23 posts false to the controller's state, then cancels its job and waits for it
            // to finish. The label is set before the cancel, so a resume from join continues at
            // label 1.
            23 -> {
                val controller = receiver as ReconnectController
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        controller.state.post(false)
                        val job = controller.job
                        stateLabel = 1
                        job.cancel(null)
                        if (job.join(this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            // Kind 24 waits for SocketProtocol.awaitAcknowledgement on the holder's protocol, then
            // ends with Unit; a failed acknowledgement arrives through throwOnFailure on resume.
            24 -> {
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val protocol = (receiver as ProtocolHolder).protocol as SocketProtocol
                        stateLabel = 1
                        if (SocketProtocol.awaitAcknowledgement(protocol, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            else -> {
                // The last branch (25 and any other kind) stores false under a fixed key in the
                // preferences data store, then opens MainActivity and finishes this activity.
                // Navigation happens only after the write completes, so a failed write leaves the
                // welcome screen in place.
                val self = receiver as WelcomeActivity
                when (stateLabel) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        // The cast only resolves the lazy modelFactory value; the data store is
                        // taken from PreferencesRepository itself.
                        self.modelFactory.value as PreferencesRepository
                        stateLabel = 1
                        if (PreferencesRepository.dataStore().setBoolean("54y6b8t585t9g54", false, this) === suspended) return suspended
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Calling finish after startActivity removes the welcome screen from the back
                // stack, so pressing back does not return to it.
                self.startActivity(Intent(self, MainActivity::class.java))
                self.finish()
                UnitValue.INSTANCE
            }
        }
    }
}
