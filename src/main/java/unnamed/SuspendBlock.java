/*
 * Packs nine coroutine bodies into one suspend lambda class, chosen by kind, and each body acts on
 * a target whose type depends on that kind. invoke builds a fresh instance through create, which
 * casts the stored target to the type that kind expects, then runs invokeSuspend once with Unit.
 * Each body first passes the resume result to ResultUtils.throwOnFailure and then runs to the end
 * without suspending. The bodies run an alarm DAO task, show toasts, schedule a background
 * data-update job, load a notification, fetch an image bitmap, close a connector, show a dialog or
 * open a socket.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import cu.ticket.reminder.MainActivity;
import cu.ticket.reminder.R;
import cu.ticket.reminder.models.Alarm;
import cu.ticket.reminder.models.Notification;
import cu.ticket.reminder.services.MainService;
import cu.ticket.reminder.workers.ActualizacionDatosWorker;
import cu.ticket.reminder.workers.TaskWorker;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class SuspendBlock extends SuspendLambda implements Function2 {
    // Selects which of the bundled coroutine bodies runs
    public final int kind;
    /**
     * The object the body works on; its expected class is fixed by kind (see create), and a
     * mismatched pair fails there with ClassCastException.
     */
    public final Object target;

    public SuspendBlock(Object target, Continuation continuation, int kind) {
        // Arity 2 matches Function2's two arguments, the incoming value and the continuation.
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        int i = this.kind;
        Object target = this.target;
        // The value argument is ignored, and the new instance keeps this target and kind. Any kind
        // outside 0 to 7, including a negative one, is rebuilt as kind 8 with a PubSubClient
        // target.
        switch (i) {
            case 0:
                return new SuspendBlock((AlarmScreen) target, continuation, 0);
            case 1:
                return new SuspendBlock((MainActivity) target, continuation, 1);
            case 2:
                return new SuspendBlock((MainService) target, continuation, 2);
            case 3:
                return new SuspendBlock((NotificationDetailFragment) target, continuation, 3);
            case 4:
                return new SuspendBlock((Notification) target, continuation, 4);
            case 5:
                return new SuspendBlock((FlowScope) target, continuation, 5);
            case 6:
                return new SuspendBlock((Connector) target, continuation, 6);
            case 7:
                return new SuspendBlock((TaskWorker) target, continuation, 7);
            default:
                return new SuspendBlock((PubSubClient) target, continuation, 8);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Bitmap bitmap = null;
        switch (i) {
            case 0:
                ResultUtils.throwOnFailure(result);
                AlarmScreen alarmScreen = (AlarmScreen) this.target;
                Alarm alarm = alarmScreen.alarm;
                // With no alarm there is nothing to write; the DAO is only pulled from its lazy
                // holder when an alarm exists.
                if (alarm != null) {
                    AlarmDaoImpl alarmDao = (AlarmDaoImpl) alarmScreen.alarmDaoLazy.getValue();
                    ListUtils.performBlocking(alarmDao.db, false, true, new SwitchCallback(alarmDao, 1, alarm));
                }
                return unit;
            case 1:
                ResultUtils.throwOnFailure(result);
                MainActivity mainActivity = (MainActivity) this.target;
                ToastHelper.info(0, mainActivity, mainActivity.getString(R.string.prueba_notificacion)).show();
                return unit;
            case 2:
                ResultUtils.throwOnFailure(result);
                MainService mainService = (MainService) this.target;
                ServiceCallback serviceCallback = mainService.serviceCallback;
                LazyValue lazyJson = mainService.lazyJson;
                // Only an exact FALSE starts the job; TRUE or null falls to the warning branch, so
                // a second tap does not enqueue again.
                if (EqualityUtils.areEqual(((ServiceState) lazyJson.getValue()).running.getValue(), Boolean.FALSE)) {
                    ((ServiceState) lazyJson.getValue()).running.postValue(Boolean.TRUE);
                    ToastHelper.success(0, mainService, "Se inició la ejecución de las tareas").show();
                    Object requestCompanion = NetworkRequest2.Companion;
                    LinkedHashSet set = new LinkedHashSet<>();
                    NetworkRequest2 networkRequest = new NetworkRequest2(null);
                    Set triggers = CollectionUtils.toSet(set);
                    Object constraintsCompanion = Constraints.Companion;
                    NetworkType networkType = NetworkType.CONNECTED;
                    // The job may only run while a network connection is available.
                    Constraints constraints = WorkSchedulerKt.ConstraintsHolder(networkRequest, networkType, false, false, false, false, -1L, -1L, triggers);
                    WorkScheduler scheduler = WorkScheduler.getInstance(mainService);
                    WorkRequestBuilder builder = new OneTimeWorkBuilder(ActualizacionDatosWorker.class);
                    builder.workSpec.constraints = constraints;
                    // The one-time update job waits 5 seconds after enqueueing and carries a fixed
                    // tag.
                    WorkRequestBuilder delayed = (OneTimeWorkBuilder) builder.setInitialDelay(5L, TimeUnit.SECONDS);
                    delayed.tags.add("ticket_reminder_simple_work_tag");
                    WorkRequestInfo request = (OneTimeWorkInfo) delayed.build();
                    UUID id = request.id;
                    List requests = ListUtils.listOf(request);
                    WorkPolicy policy = WorkPolicy.REPLACE;
                    // Enqueued as unique work under a fixed name with policy REPLACE, so each
                    // start targets the same named job.
                    new WorkContinuationHolder(scheduler, "ticket_reminder_simple_sync", policy, requests, 0).enqueue();
                    // The callback moves from the previous job's status LiveData to the new one's,
                    // so an observeForever registration is not left on a stale job and the
                    // callback tracks only the latest job.
                    UUID previousId = mainService.workId;
                    if (previousId != null) {
                        scheduler.getWorkInfoLiveData(previousId).removeObserver(serviceCallback);
                    }
                    mainService.workId = id;
                    scheduler.getWorkInfoLiveData(id).observeForever(serviceCallback);
                } else {
                    ToastHelper.warning(mainService, "Las tareas ya están en ejecución").show();
                }
                return unit;
            case 3:
                ResultUtils.throwOnFailure(result);
                NotificationDetailFragment premiumBottomSheet = (NotificationDetailFragment) this.target;
                NotificationDaoImpl notificationDao = (NotificationDaoImpl) premiumBottomSheet.firstViewModel.getValue();
                // requireArguments throws if the fragment has no arguments; a missing "id" key
                // gives null.
                String notificationId = premiumBottomSheet.requireArguments().getString("id");
                // Unlike most kinds, this body returns the queried notification instead of Unit.
                return (Notification) ListUtils.performBlocking(notificationDao.db, true, false, new WorkSpecQueryTask(7, notificationId));
            case 4:
                ResultUtils.throwOnFailure(result);
                // Picasso's blocking get(): null when there is no URI to load.
                com.squareup.picasso.RequestCreator requestBuilder = com.squareup.picasso.Picasso.get().load(((Notification) this.target).getImage());
                // The blocking load only happens off the main thread; on the main thread
                // Failures.illegalState is called instead, and null is returned if that call
                // returns.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    try {
                        bitmap = requestBuilder.get();
                    } catch (java.io.IOException e) {
                        // The checked IOException is rethrown unchecked, since invokeSuspend
                        // declares no checked exceptions.
                        throw sneakyThrow(e);
                    }
                } else {
                    Failures.illegalState("Method call should not happen from the main thread.");
                }
                return bitmap;
            case 5:
                ResultUtils.throwOnFailure(result);
                // Simply hands the target scope back as the result.
                return (FlowScope) this.target;
            case 6:
                ResultUtils.throwOnFailure(result);
                ConnectorImpl connector = (ConnectorImpl) (Connector) this.target;
                // The status is reset only after close returns, so a close that throws leaves the
                // status unchanged.
                connector.close();
                connector.setStatus(Status.DEFAULT);
                return unit;
            case 7:
                ResultUtils.throwOnFailure(result);
                TaskWorker taskWorker = (TaskWorker) this.target;
                // The dialog is shown only when the worker has recorded that it notified.
                if (taskWorker.notified) {
                    Object shared = NoticeDialog.shared;
                    Context context = taskWorker.getAppContext();
                    new NoticeDialog(context, 12).show();
                }
                return unit;
            default:
                PubSubClient client = (PubSubClient) this.target;
                ResultUtils.throwOnFailure(result);
                try {
                    PurchaseFlowHolder flowHolder = new PurchaseFlowHolder(20);
                    flowHolder.setUrl("wss://pubsub.example");
                    SocketRequest pair = new SocketRequest(flowHolder);
                    SocketOpener opener = client.socketOpener;
                    // With no opener configured, the socket field is set to null rather than left
                    // with its old value.
                    client.socket = opener != null ? opener.open(pair, new SocketListener(client)) : null;
                } catch (Exception e) {
                    PubSubEvents events = client.events;
                    ConnectionEvent event = new ConnectionEvent(false, 4, e.getMessage());
                    events.emit(null, event);
                    PubSubListener listener = client.listener;
                    if (listener != null) {
                        String message = e.getMessage();
                        listener.onError(message == null ? "Failed to connect" : message);
                    }
                    if (client.debug) {
                        StringBuilder sb = new StringBuilder("Setup failed: ");
                        sb.append(e.getMessage());
                        PubSubClient.log(client, sb.toString());
                    }
                }
                return unit;
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Every kind takes the same path: a fresh instance from create, resumed once with Unit.
        switch (this.kind) {
            case 0:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SuspendBlock) create((Continuation) continuation, value)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * The cast to T is erased, so the Throwable is thrown as it is with no checked-exception
     * declaration needed. The RuntimeException return type lets callers write throw
     * sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
