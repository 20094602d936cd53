/*
 * Runs one of many small coroutine bodies, chosen by caseIndex. The bodies cover saving fetched
 * notifications, scheduling alarms from a time picker, collecting database and channel flows,
 * preference-store updates and edits, constraint tracking, HTTP request execution,
 * sessions-settings parsing and enqueueing a background work request. invoke calls create to build
 * a fresh instance holding the captured firstArg and secondArg, with resumeLabel at 0, and then
 * drives it through invokeSuspend. Most bodies set resumeLabel to a step number before a
 * suspending call and return COROUTINE_SUSPENDED when that call suspends. When the body is
 * re-entered, it checks the result and continues after that call. Cases 20 and 21 never suspend
 * and use resumeLabel to carry an int argument.
 */
package unnamed

import android.net.Uri
import android.util.Log

import com.google.android.material.timepicker.MaterialTimePicker

import cu.ticket.reminder.connection.OkHttp
import cu.ticket.reminder.models.LicensePlan
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.services.MainService
import cu.ticket.reminder.ui.dashboard.AlarmFragment
import cu.ticket.reminder.ui.license.LicenseFragment
import cu.ticket.reminder.workers.ActualizacionDatosWorker
import cu.ticket.reminder.workers.NotificationWorker
import cu.ticket.reminder.workers.TaskWorker

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

/**
 * Several suspend lambda bodies merged into one class; [caseIndex] selects the body that runs.
 */
class SuspendTaskLambda : SuspendLambda, TwoArgFunction {
    /**
     * Chooses the branch in both create and invokeSuspend. Values 0 through 28 have their own
     * bodies. Any other value runs the sessions-settings body, and create rebuilds such instances
     * with index 29.
     */
    val caseIndex: Int

    // State-machine label; cases 20 and 21 use it to carry an extra int argument instead.
    var resumeLabel: Int = 0
    /**
     * Holds the first captured value, or the value passed to invoke, depending on the case. Cases
     * 4, 6, 7, 8 and 26 null it before suspending, so the instance stops referencing that value
     * while it waits.
     */
    var firstArg: Any? = null
    /**
     * Holds the second captured value, for example a worker, a time picker, a flow or a fetcher.
     * No body clears it, so it stays reachable for the lifetime of the instance.
     */
    var secondArg: Any? = null

    /**
     * Builds case 20, storing the status code in resumeLabel. A negative code is later skipped
     * rather than posted.
     */
    constructor(code: Int, model: TaskStatusModel?, message: String?, completion: ContinuationRef?) : super(2, completion) {
        caseIndex = 20
        resumeLabel = code
        firstArg = model
        secondArg = message
    }

    /**
     * Builds case 21, storing the alarm id in resumeLabel. The body later copies that value into
     * the work request input under "alarmId".
     */
    constructor(service: MainService?, userId: String?, alarmId: Int, completion: ContinuationRef?) : super(2, completion) {
        caseIndex = 21
        firstArg = service
        secondArg = userId
        resumeLabel = alarmId
    }

    /**
     * Leaves firstArg null. create fills it afterwards with the value passed to invoke, which is
     * how cases 4 to 8, 14, 26 and the settings case receive their per-call argument.
     */
    constructor(second: Any?, completion: ContinuationRef?, index: Int) : super(2, completion) {
        caseIndex = index
        secondArg = second
    }

    /**
     * General form for cases that capture two values up front. create copies both into the new
     * instance unchanged.
     */
    constructor(first: Any?, second: Any?, completion: ContinuationRef?, index: Int) : super(2, completion) {
        caseIndex = index
        firstArg = first
        secondArg = second
    }

    /**
     * Builds case 11 with the item list in firstArg. secondArg is filled later by create with the
     * invoke value.
     */
    constructor(items: List<*>?, completion: ContinuationRef?) : super(2, completion) {
        caseIndex = 11
        firstArg = items
    }

    /**
     * Returns a new instance for each invocation, so every run starts at resumeLabel 0 and does
     * not share step progress with the prototype. The invoke value goes to firstArg or secondArg
     * depending on the case; for example, in case 5 the producer channel passed to invoke becomes
     * firstArg and the captured controller stays in secondArg.
     */
    override fun create(completion: ContinuationRef?, value: Any?): ContinuationRef {
        return when (caseIndex) {
            // These cases capture only secondArg and take firstArg from the invoke value.
            4, 5, 6, 7, 8, 14, 26 -> {
                val lambda = SuspendTaskLambda(secondArg, completion, caseIndex)
                lambda.firstArg = value
                lambda
            }
            // Case 11 is the reverse: the captured list stays in firstArg and the invoke value
            // becomes secondArg.
            11 -> {
                val lambda = SuspendTaskLambda(firstArg as List<*>?, completion)
                lambda.secondArg = value
                lambda
            }
            // Copies the stored code back through the case-20 constructor, which puts it into
            // resumeLabel again.
            20 -> SuspendTaskLambda(resumeLabel, firstArg as TaskStatusModel?, secondArg as String?, completion)
            // The alarm id is copied the same way, so it survives into the new instance.
            21 -> SuspendTaskLambda(firstArg as MainService?, secondArg as String?, resumeLabel, completion)
            in 0..28 -> SuspendTaskLambda(firstArg, secondArg, completion, caseIndex)
            else -> {
                // Indices outside 0 through 28 are rebuilt as 29, with the invoke value as
                // firstArg. For the settings body, that value is the fetched JSON object.
                val lambda = SuspendTaskLambda(secondArg, completion, 29)
                lambda.firstArg = value
                lambda
            }
        }
    }

    /**
     * Shared protocol for the branches: label 0 means first entry. Before a suspending call the
     * label is set to the next step; if the call returns the suspension marker, that marker is
     * returned. On re-entry with that label, throwOnFailure rethrows a failed result and otherwise
     * execution continues after the call. Any unexpected label is handed to Checks.fail with the
     * message "call to 'resume' before 'invoke'".
     */
    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                // The worker is read on every entry, because its context and showNotification flag
                // are needed after the save completes.
                val worker = secondArg as ActualizacionDatosWorker
                val context = worker.applicationContext
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The list to store arrives as the invoke value, through create.
                    val items = firstArg as List<*>?
                    resumeLabel = 1
                    // Saves the items on the IO dispatcher through SaveItemsTask. The calling
                    // coroutine waits for the save to finish before it checks the notification
                    // flag.
                    val outcome = CoroutineBuilders.withContext(IoDispatcher.INSTANCE, SaveItemsTask(context, items, null), this)
                    // Any non-suspended value is turned into Unit, so only the suspension marker
                    // changes control flow here.
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                // The follow-up action with code 12 runs only when the worker asked for a
                // notification and the save has completed.
                if (worker.showNotification) {
                    ContextAction(Objects.requireNonNull(context), 12).run()
                }
                return unit
            }
            1 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Gets the users view model through the fragment's lazy holder, so the
                    // fragment must still be attached when this body runs.
                    val usersModel = (firstArg as AlarmFragment).usersViewModel.value as UsersViewModel
                    // Builds a flow over the database table named "users", with UsersQuery
                    // producing its values.
                    val flow = RoomFlows.createFlow(usersModel.database, arrayOf("users"), UsersQuery(usersModel, 2))
                    val sink = secondArg as UserListSink
                    // Each emitted value is passed on to the captured sink through this collector.
                    val collector = ForwardingCollector(1, sink)
                    resumeLabel = 1
                    // collect keeps this coroutine busy for as long as the flow emits. It finishes
                    // only when the flow completes or the scope is cancelled.
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            2 -> {
                // The picker's hour and minute are read when the body starts, after the user has
                // confirmed a time.
                val picker = secondArg as MaterialTimePicker
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Schedules an alarm at the picked hour and minute, using the fragment's
                    // context. requireContext fails if the fragment is detached.
                    val scheduler = AlarmScheduler.INSTANCE
                    val context = (firstArg as AlarmFragment).requireContext()
                    val hour = picker.hour
                    val minute = picker.minute
                    resumeLabel = 1
                    if (scheduler.scheduleAlarm(context, hour, minute, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            3 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Resolves the parent of the captured session node and takes its storage slot,
                    // which supplies the backend and the key.
                    val slot = (NodeLookup.resolve((firstArg as SessionNode).parent) as SessionNode).storage
                    val value = secondArg as String?
                    resumeLabel = 1
                    val backend = slot.backend as StorageBackend
                    val key = slot.key as String?
                    var outcome = CoroutineBuilders.withContext(backend.dispatcher as ContextElement, StorageTask(backend, key, value, null, 9), this)
                    if (outcome !== suspended) {
                        outcome = unit
                    }
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            4 -> {
                // The event is read into a local before firstArg is cleared below, so dispatch
                // still receives it.
                val event = firstArg as NodeEvent?
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val node = secondArg as SessionNode
                    val marker = EventMarker()
                    firstArg = null
                    resumeLabel = 1
                    // Dispatches the event to the node with a new marker object, suspending until
                    // the dispatch completes.
                    if (NodeEvents.dispatch(node, event, marker, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            5 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The producer channel comes from invoke and the controller is captured, so
                    // each collection gets its own listener bound to its own channel.
                    val channel = firstArg as ProducerChannel
                    val controller = secondArg as TrackerController
                    val listener = TrackerListener(controller, channel)
                    val tracker = controller.tracker
                    // Registration and the first state send happen under the tracker's lock, so a
                    // concurrent state change cannot interleave with setting up the first
                    // listener.
                    synchronized(tracker.lock) {
                        // A listener that is already registered is not added again, and then no
                        // initial state is sent.
                        if (tracker.listeners.add(listener)) {
                            // The first listener starts tracking and fixes the initial state.
                            if (tracker.listeners.size == 1) {
                                // The first listener reads the current state and starts tracking.
                                // Later listeners reuse the cached currentState.
                                tracker.currentState = tracker.readState()
                                LogProvider.get().debug(TrackerTags.TAG, tracker.javaClass.simpleName + ": initial state = " + tracker.currentState)
                                tracker.startTracking()
                            }
                            val state: ConstraintState
                            // Converts the tracker state into a constraint result: NotMetState
                            // carries the controller's reason code, otherwise MetState is sent.
                            if (controller.isConstrained(tracker.currentState)) {
                                val reason = controller.reasonCode()
                                state = NotMetState(reason)
                            } else {
                                state = MetState.INSTANCE
                            }
                            // trySend does not suspend, so it is safe to call while holding the
                            // lock.
                            channel.trySend(state)
                        }
                    }
                    val sameController = secondArg as TrackerController
                    val unregister = UnregisterAction(sameController, 0, listener)
                    resumeLabel = 1
                    // Suspends until the channel is closed, then runs UnregisterAction to remove
                    // this listener from the tracker.
                    if (FlowHelpers.awaitClose(channel, unregister, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            6 -> {
                // Read before firstArg is cleared, so the collection target survives the reset.
                val channel = firstArg as ProducerChannel?
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val flow = secondArg as BufferedFlow
                    firstArg = null
                    resumeLabel = 1
                    // Forwards the flow's values into the producer channel and suspends until that
                    // is finished.
                    if (flow.collectTo(channel, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            7 -> {
                // The downstream receiver comes from invoke and is kept in a local before firstArg
                // is cleared.
                val receiver = firstArg as FlowReceiver?
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val flow = secondArg as BufferedFlow
                    firstArg = null
                    resumeLabel = 1
                    // Collects from the upstream flow straight into the receiver, skipping the
                    // buffered flow's own handling.
                    val outcome = (flow.upstream as FlowCollectable).collect(receiver, this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            8 -> {
                // Starts as Unit and becomes a ClosedResult only if sending fails.
                var value: Any? = unit
                val label = resumeLabel
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, a failure in result is caught and boxed instead of being
                    // rethrown, so a failed send still produces a result value.
                    outcome = try {
                        ResultUtils.throwOnFailure(result)
                        value
                    } catch (e: Throwable) {
                        FailureBox(e)
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val channel = secondArg as SendChannelHolder
                    outcome = try {
                        firstArg = null
                        resumeLabel = 1
                        // The suspending send is wrapped in try as well, so both an immediate and
                        // a resumed failure follow the same path.
                        if (channel.send(this, value) === suspended) {
                            return suspended
                        }
                        value
                    } catch (e: Throwable) {
                        FailureBox(e)
                    }
                }
                // Example: if send throws an error, the body returns
                // SendResult(ClosedResult(error)). A successful send returns SendResult(Unit).
                if (outcome is FailureBox) {
                    val error = ResultBox.errorOf(outcome)
                    value = ClosedResult(error)
                }
                return SendResult(value)
            }
            9 -> {
                // Starts as the suspension marker. It is returned unchanged if the delegated
                // function suspends.
                var outcome: Any? = suspended
                val label = resumeLabel
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val function = firstArg as TwoArgFunction
                    val argument = secondArg as FlowArgument?
                    resumeLabel = 1
                    // Calls the captured two-argument function with the flow argument and this
                    // continuation, so its result becomes this body's result.
                    val next = function.invoke(argument, this)
                    if (next !== outcome) {
                        outcome = next
                    }
                }
                return outcome
            }
            10 -> {
                var outcome: Any? = suspended
                val label = resumeLabel
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        // After resuming, the function's result is passed through unchanged.
                        outcome = result
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val function = firstArg as TwoArgFunction
                    // Unwraps the value before calling the function; the wrapper itself is not
                    // passed on.
                    val wrapped = (secondArg as ValueWrapper).value
                    resumeLabel = 1
                    val next = function.invoke(wrapped, this)
                    if (next !== outcome) {
                        outcome = next
                    }
                }
                return outcome
            }
            11 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val initializer = secondArg as StoreInitializer?
                    val items = firstArg as List<*>?
                    resumeLabel = 1
                    // Applies every item in the list with the initializer and suspends until all
                    // of them have been processed.
                    if (FlowHelpers.applyAll(items, initializer, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            12 -> {
                // The update message supplies the transform, the caller's context and the last
                // state the caller observed.
                val message = secondArg as UpdateMessage
                val store = firstArg as PrefsStore
                val label = resumeLabel
                if (label != 0) {
                    // Labels 1 and 3 resume after the locked transform and return its result.
                    // Label 2 resumes after a reread and falls through to run the transform.
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        return result
                    }
                    if (label != 2) {
                        if (label != 3) {
                            Checks.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                        return result
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Takes a snapshot of the store state to decide how the update proceeds.
                    val state = store.stateFlow.current()
                    // With data already loaded, the transform runs at once under the coordinator
                    // lock.
                    if (state is DataState) {
                        val transform = message.transform
                        val callerContext = message.callerContext
                        resumeLabel = 1
                        val outcome = store.coordinator().lock(TransformTask(store, callerContext, transform, null), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                        return outcome
                    }
                    // Only a read error or an uninitialized state can lead to a reread. A final
                    // state rethrows its stored error, and any other state type is treated as a
                    // failure.
                    if (state !is ReadErrorState && state !is UninitializedState) {
                        if (state is FinalState) {
                            throw state.error
                        }
                        if (state is UnexpectedState) {
                            Checks.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        Unreachable.fail()
                        return null
                    }
                    // A read error that differs from the state the caller saw is rethrown rather
                    // than retried. For example, if the message's lastState is Uninitialized but
                    // the store now holds ReadError E, E is thrown.
                    if (state !== message.lastState) {
                        throw (state as ReadErrorState).error
                    }
                    resumeLabel = 2
                    // Reads and initializes the store, then continues to the transform below once
                    // the read is done.
                    if (PrefsStore.readAndInit(store, this) === suspended) {
                        return suspended
                    }
                }
                val transform = message.transform
                val callerContext = message.callerContext
                resumeLabel = 3
                // Runs the transform under the coordinator lock after the reread, with step 3 used
                // for the resume.
                val outcome = store.coordinator().lock(TransformTask(store, callerContext, transform, null), this)
                if (outcome !== suspended) {
                    return outcome
                }
                return suspended
            }
            13 -> {
                var outcome: Any? = suspended
                val label = resumeLabel
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val function = firstArg as TwoArgFunction
                    // Passes only the data carried by the DataState to the function.
                    val data = (secondArg as DataState).data
                    resumeLabel = 1
                    val next = function.invoke(data, this)
                    if (next !== outcome) {
                        outcome = next
                    }
                }
                return outcome
            }
            14 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val message = firstArg as UpdateMessage?
                    val store = secondArg as PrefsStore?
                    resumeLabel = 1
                    // Hands the message to the store's update handler and suspends until that
                    // handler finishes.
                    if (PrefsStore.handleUpdate(store, message, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            15 -> {
                // The initializer is read on every entry, because its settings are needed after
                // each resume.
                val initializer = firstArg as SessionsInitializer
                val settings = initializer.settings
                val label = resumeLabel
                // Label 2 resumes after updateSettings and goes straight to the enabled check.
                // Label 1 resumes with the subscriber map.
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                } else {
                    val subscribers: Any?
                    if (label != 0) {
                        if (label != 1) {
                            Checks.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                        subscribers = result
                    } else {
                        ResultUtils.throwOnFailure(result)
                        val registry = SubscriberRegistry.INSTANCE
                        resumeLabel = 1
                        subscribers = registry.getSubscribers(this)
                        if (subscribers === suspended) {
                            return suspended
                        }
                    }
                    // The subscriber map is walked by value, and each value is expected to be a
                    // SubscriberEntry.
                    val entries = (subscribers as Map<*, *>).values
                    // Settings are only refreshed when at least one subscriber collects data.
                    if (entries.none { (it as SubscriberEntry).subscriber.isDataCollectionEnabled() }) {
                        Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                        return unit
                    }
                    // Refreshes the settings before reading the sessions flag, so remote values
                    // can take effect.
                    resumeLabel = 2
                    if (settings.updateSettings(this) === suspended) {
                        return suspended
                    }
                }
                // Local settings take priority over remote ones. If neither defines the flag,
                // sessions are treated as enabled.
                val sessionsEnabled = settings.localSettings.sessionEnabled() ?: settings.remoteSettings.sessionEnabled() ?: true
                if (!sessionsEnabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val app = initializer.app
                    val listener = CallbackAdapter(22)
                    // checkNotDeleted runs before the listener is added to the app's lifecycle
                    // listeners.
                    app.checkNotDeleted()
                    app.lifecycleListeners.add(listener)
                }
                return unit
            }
            16 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val flow = firstArg as FlowCollectable
                    // Values from the flow are forwarded into this producer channel.
                    val channel = secondArg as ProducerChannel?
                    val forwarder = ChannelForwarder(channel, 1)
                    resumeLabel = 1
                    if (flow.collect(forwarder, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            17 -> {
                val engine = firstArg as EngineHandle
                val label = resumeLabel
                var outcome: Any?
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Looks up the job in the engine's scope context.
                    val job = engine.scopeContext().findElement(JobKeys.KEY) as JobHandle?
                    if (if (job != null) !job.isRunning() else true) {
                        // Requests are refused when the job is absent or no longer running.
                        throw ClientClosedException(0, "Client already closed")
                    }
                    val request = secondArg as RequestData?
                    resumeLabel = 1
                    // The executor's response, or the suspension marker, is returned as this
                    // body's result.
                    outcome = (engine as RequestExecutor).execute(request, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            18 -> {
                val javaStore = firstArg as JavaPrefsStore
                // This flag marks an edit in progress, and it guards against calling edit from
                // inside an edit callback.
                val editing = javaStore.editing
                val label = resumeLabel
                var outcome: Any? = null
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } catch (e: Throwable) {
                        // A failed resume clears the flag before rethrowing, so later edits are
                        // not blocked.
                        editing.set(false)
                        throw e
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val current = editing.get()
                    // Re-entry is detected only through this flag. A nested call fails before the
                    // flag is changed.
                    if (current == true) {
                        Checks.fail("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        return null
                    }
                    editing.set(true)
                    try {
                        val store = javaStore.store
                        val callback = secondArg as EditCallback?
                        val task = EditTask(callback, null)
                        resumeLabel = 1
                        // Runs the callback through EditTask inside the store's edit. The flag
                        // stays set while the coroutine is suspended.
                        outcome = PrefsEditing.edit(store, task, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                }
                // The cast is inside try so the flag is cleared even if the result has an
                // unexpected type.
                val snapshot = try {
                    outcome as PrefsSnapshot?
                } catch (e: Throwable) {
                    editing.set(false)
                    throw e
                }
                // The flag is cleared on the normal path too, so after this point it is false on
                // every path that finishes the edit.
                editing.set(false)
                return snapshot
            }
            19 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Gets the repository through the fragment's lazy holder and applies the
                    // chosen plan, suspending until it is stored.
                    val repository = (firstArg as LicenseFragment).repository.value as AppRepository
                    val plan = secondArg as LicensePlan?
                    resumeLabel = 1
                    if (repository.applyPlan(plan, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            20 -> {
                val message = secondArg as String?
                val model = firstArg as TaskStatusModel
                ResultUtils.throwOnFailure(result)
                val code = resumeLabel
                // A negative code is not posted, so the code value keeps whatever was posted
                // before.
                if (code >= 0) {
                    model.codeState.post(code)
                }
                model.messageState.post(message)
                // Posts -1 to the progress value.
                model.progressState.post(-1)
                // Only when the message matches "authentication failed" is the logged-in value
                // posted as false. A null message leaves it unchanged.
                if (message != null && StringChecks.matches(message, "authentication failed", false)) {
                    model.loggedInState.post(false)
                }
                return unit
            }
            21 -> {
                ResultUtils.throwOnFailure(result)
                val service = firstArg as MainService
                val userId = secondArg as String?
                val alarmId = resumeLabel
                val observer = service.workObserver
                (service.statusRepository.value as StatusHolder).runningState.update(true)
                // Shows a short toast announcing that the task run has started.
                ToastFactory.make(0, service, "Se inici\u00f3 la ejecuci\u00f3n de la tarea").show()
                val requiredFeatures = LinkedHashSet<Any?>()
                // The work request requires a connected network. The other constraint flags are
                // off and the two -1 values are passed unchanged.
                val networkType = NetworkKind.CONNECTED
                val networkRequest = NetworkRequestHolder(null)
                val features = CollectionUtils.toSet(requiredFeatures)
                val constraints = WorkConstraints(networkRequest, networkType, false, false, false, false, -1L, -1L, features)
                val inputMap = LinkedHashMap<String, Any?>()
                // The worker receives userId and alarmId as input data, and the input is validated
                // before the request is built.
                inputMap["userId"] = userId
                inputMap["alarmId"] = alarmId
                val input = WorkData(inputMap)
                WorkDataValidator.validate(input)
                // Builds a one-time request for TaskWorker with the constraints and input above,
                // then enqueues it.
                val builder: WorkRequestBuilder = OneTimeRequestBuilder(TaskWorker::class.java)
                builder.spec.constraints = constraints
                builder.spec.input = input
                val request = builder.build() as OneTimeRequest
                val workManager = service.workManager
                (workManager.value as WorkScheduler).enqueue(request)
                val newId = request.id
                val previousId = service.currentWorkId
                // Stop watching the previous run before observing the new one.
                if (previousId != null) {
                    (workManager.value as WorkScheduler).workInfoById(previousId).stopObserving(observer)
                }
                // The new id is stored so the next run can detach this observer before attaching
                // it again.
                service.currentWorkId = newId
                (workManager.value as WorkScheduler).workInfoById(newId).observeAlways(observer)
                return unit
            }
            22 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Imports from the given URI through the controller's importer. A null URI is
                    // passed on as it is.
                    val importer = (firstArg as ImportController).importer
                    val uri = secondArg as Uri?
                    resumeLabel = 1
                    if (importer.importFrom(uri, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            23 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    resumeLabel = 1
                    // Waits one second before reporting. If the scope is cancelled during the
                    // wait, nothing is sent.
                    if (Delays.delay(1000L, this) === suspended) {
                        return suspended
                    }
                }
                LogProvider.get().debug(NetworkTags.TAG,
                        "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
                (secondArg as ProducerChannel).trySend(NotMetState(7))
                return unit
            }
            24 -> {
                // The worker's application context is used both for saving and for the follow-up
                // action.
                val context = (secondArg as NotificationWorker).applicationContext
                val notifications = firstArg as List<*>
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    resumeLabel = 1
                    // Saves all fetched notifications on the IO dispatcher before filtering them.
                    val outcome = CoroutineBuilders.withContext(IoDispatcher.INSTANCE, SaveItemsTask(context, notifications, null), this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                val relevant = ArrayList<Any?>()
                // Only notifications of type TICKET or INFO count. For example, the types [TICKET,
                // PROMO] give one relevant item, so the action runs.
                for (item in notifications) {
                    val notification = item as Notification
                    if (notification.type != "TICKET" && notification.type != "INFO") {
                        continue
                    }
                    relevant.add(item)
                }
                // The action with code 12 runs at most once, however many notifications are
                // relevant.
                if (relevant.isNotEmpty()) {
                    ContextAction(Objects.requireNonNull(context), 12).run()
                }
                return unit
            }
            25 -> {
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val repository = (firstArg as OkHttp).repository.value as AppRepository
                    val serverDate = secondArg as String?
                    resumeLabel = 1
                    // Stores the server date string under the preference key "_last_server_date".
                    if (AppRepository.preferences().putString("_last_server_date", serverDate, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            26 -> {
                val producer = firstArg as ProducerScopeItem?
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val sink = secondArg as ChannelFlowSink
                    // The producer must be non-null here, because !! throws otherwise. Its channel
                    // is passed to the sink's action.
                    val channel = producer!!.channel
                    firstArg = null
                    resumeLabel = 1
                    // Runs the sink's action with the channel and suspends until the action
                    // returns.
                    val outcome = sink.action.call(channel, this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            27 -> {
                val picker = secondArg as MaterialTimePicker
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scheduler = AlarmScheduler.INSTANCE
                    // Same scheduling as case 2, but takes the context from an AlarmDialog instead
                    // of the fragment.
                    val context = (firstArg as AlarmDialog).requireContext()
                    val hour = picker.hour
                    val minute = picker.minute
                    resumeLabel = 1
                    if (scheduler.scheduleAlarm(context, hour, minute, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            28 -> {
                var outcome: Any? = suspended
                val label = resumeLabel
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val function = firstArg as TwoArgFunction
                    val argument = secondArg as ValueArgument?
                    resumeLabel = 1
                    // Delegates to the captured function with the value argument and returns its
                    // result, or the suspension marker.
                    val next = function.invoke(argument, this)
                    if (next !== outcome) {
                        outcome = next
                    }
                }
                return outcome
            }
            else -> {
                // The fetcher is read on every entry. Only its cache is needed, and only for the
                // write.
                val fetcher = secondArg as RemoteSettingsFetcher
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The fetched JSON arrives as the invoke value, placed in firstArg by create.
                    val json = firstArg as JSONObject
                    Log.d("FirebaseSessions", "Fetched settings: $json")
                    var sessionsEnabled: Boolean? = null
                    var samplingRate: Double? = null
                    var sessionTimeout: Int? = null
                    var cacheDuration: Int? = null
                    // Without "app_quality", all four values stay null and the default cache
                    // duration is used.
                    if (json.has("app_quality")) {
                        val quality = json.get("app_quality") as JSONObject
                        // Values parsed before a failure are kept.
                        try {
                            sessionsEnabled = if (quality.has("sessions_enabled")) quality.get("sessions_enabled") as Boolean else null
                            samplingRate = if (quality.has("sampling_rate")) quality.get("sampling_rate") as Double else null
                            sessionTimeout = if (quality.has("session_timeout_seconds")) quality.get("session_timeout_seconds") as Int else null
                            if (quality.has("cache_duration")) {
                                cacheDuration = quality.get("cache_duration") as Int
                            }
                        } catch (e: JSONException) {
                            Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                        }
                    }
                    val cache = fetcher.cache
                    // A missing cache duration falls back to the fetcher's default.
                    val duration = cacheDuration ?: RemoteSettingsFetcher.DEFAULT_CACHE_DURATION
                    // The fetch time is stored with the configs.
                    val fetchedAt = TimeSource.now().millis
                    val configs = SessionConfigs(sessionsEnabled, samplingRate, sessionTimeout, duration, fetchedAt)
                    resumeLabel = 1
                    // Writes the parsed configs to the settings cache and suspends until the write
                    // completes.
                    if (cache.updateConfigs(configs, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }

    /**
     * Entry point: the second argument is the completion and the first is the per-call value. A
     * fresh instance from create then runs with Unit as its initial result.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val lambda = create(second as ContinuationRef?, first) as SuspendTaskLambda
        // Cases 20 and 21 always complete with Unit.
        if (caseIndex == 20 || caseIndex == 21) {
            lambda.invokeSuspend(unit)
            return unit
        }
        // For the other cases, the body's return value is passed back to the caller, including the
        // suspension marker when the body suspends.
        return lambda.invokeSuspend(unit)
    }
}
