/*
 * Runs one of seventeen small coroutine bodies, chosen by kind: alarm list display, DataStore
 * version and key checks, preference key removal, the import and notification dialogs, a license
 * lookup through a content provider, lifecycle observer setup, user removal, stream reading and
 * login error reporting. A caller builds an instance with kind, a captured value and, for some
 * kinds, a second value in state. invoke then calls create for a fresh instance bound to the
 * receiver and runs invokeSuspend on it at once. create either copies both fields or puts the
 * receiver into state, so each body reads its inputs only from state and capture. invokeSuspend
 * keeps no resume point, so a body runs start to finish within one call.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.datastore.core.Data;
import androidx.datastore.core.State;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import cu.ticket.reminder.models.LicensePlan;
import cu.ticket.reminder.models.Notification;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.ui.dashboard.AlarmFragment;
import cu.ticket.reminder.ui.license.LicenseViewModel;
import cu.ticket.reminder.ui.user.UserFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Several suspend lambdas merged into one class; {@code kind} selects which body runs.
 */
public final class LicenseSyncTask extends SuspendLambda implements Function2 {
    /**
     * Selects the branch in create, invokeSuspend and invoke. Values 0 to 15 have their own
     * branches; any other value takes the default branches, which handle the login error, and
     * create rebuilds such an instance with kind 16.
     */
    public final int kind;
    /**
     * Input fixed at construction, such as the fragment, preference key, intent or message a body
     * works on. Its expected type depends on kind, and a mismatched type fails with a
     * ClassCastException when the body casts it.
     */
    public final Object capture;
    /**
     * Second input. The four-argument constructor sets it. For kinds 1, 2, 4, 5, 8, 9, 11 and 12,
     * create sets it to the receiver passed to invoke, which is why the field is not final.
     */
    public Object state;

    /**
     * Sets both inputs up front. create uses this form for kinds 0, 3, 6, 7, 10 and 13 to 16,
     * where the body reads state and capture as given and the receiver is dropped.
     */
    public LicenseSyncTask(Object state, Object capture, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.state = state;
        this.capture = capture;
    }

    /**
     * Builds a new instance for one run, so each call gets its own state field and never shares it
     * with an earlier run. The cast in each branch checks the stored value's type before the body
     * runs; kind 9 passes capture on uncast.
     */
    @Override
    public final Continuation create(Continuation completion, Object receiver) {
        int kind = this.kind;
        Object capture = this.capture;
        // For kinds 1, 2, 4, 5, 8, 9, 11 and 12 the receiver is stored in state after the
        // three-argument constructor carries capture. All other kinds copy state and capture
        // unchanged and ignore the receiver.
        switch (kind) {
            case 0:
                return new LicenseSyncTask((List) this.state, (AlarmFragment) capture, completion, 0);
            case 1:
                {
                    LicenseSyncTask task = new LicenseSyncTask((State) capture, completion, 1);
                    task.state = receiver;
                    return task;
                }
            case 2:
                {
                    LicenseSyncTask task = new LicenseSyncTask((Preferences.Key) capture, completion, 2);
                    task.state = receiver;
                    return task;
                }
            case 3:
                return new LicenseSyncTask((ImportDialog) this.state, (Intent) capture, completion, 3);
            case 4:
                {
                    LicenseSyncTask task = new LicenseSyncTask((Ref.ObjectRef) capture, completion, 4);
                    task.state = receiver;
                    return task;
                }
            case 5:
                {
                    LicenseSyncTask task = new LicenseSyncTask((Function0) capture, completion, 5);
                    task.state = receiver;
                    return task;
                }
            case 6:
                return new LicenseSyncTask((Context) this.state, (Ref.ObjectRef) capture, completion, 6);
            case 7:
                return new LicenseSyncTask((LicenseViewModel) this.state, (Context) capture, completion, 7);
            case 8:
                {
                    LicenseSyncTask task = new LicenseSyncTask((LifecycleCoroutineScopeImpl) capture, completion, 8);
                    task.state = receiver;
                    return task;
                }
            case 9:
                {
                    LicenseSyncTask task = new LicenseSyncTask(capture, completion, 9);
                    task.state = receiver;
                    return task;
                }
            case 10:
                return new LicenseSyncTask((NotificationDialog) this.state, (Notification) capture, completion, 10);
            case 11:
                {
                    LicenseSyncTask task = new LicenseSyncTask((Function2) capture, completion, 11);
                    task.state = receiver;
                    return task;
                }
            case 12:
                {
                    LicenseSyncTask task = new LicenseSyncTask((Set) capture, completion, 12);
                    task.state = receiver;
                    return task;
                }
            case 13:
                return new LicenseSyncTask((UserFragment) this.state, (User) capture, completion, 13);
            case 14:
                return new LicenseSyncTask((ImportViewModel) this.state, (Context) capture, completion, 14);
            case 15:
                return new LicenseSyncTask((BufferedReader) this.state, (InputStream) capture, completion, 15);
            default:
                // Any kind without its own case, 16 included, is rebuilt as kind 16, so state must
                // hold a LoginViewModel and capture a String or the casts here throw.
                return new LicenseSyncTask((LoginViewModel) this.state, (String) capture, completion, 16);
        }
    }

    /**
     * Dispatches on kind and returns the body's value: Unit for most kinds, a Boolean for kinds 1
     * and 12, a LicenseCheckResult for kind 6, and a StringBuilder for kind 15.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // The catch-all around the switch sends each throwable through rethrow, which throws it
        // unchanged. Checked exceptions such as an IOException from readLine or close therefore
        // leave unwrapped.
        try {
            int kind = this.kind;
            // Only case 6 assigns cursor. It starts null, so a provider lookup that yields no
            // client leaves it null and reaches the not-found handling.
            Cursor cursor = null;
            // Shared false result for cases 1 and 12. Case 12 sets it to true when its test
            // passes, and case 1 returns it when the version test fails.
            boolean matched = false;
            Unit unit = Unit.INSTANCE;
            Object capture = this.capture;
            switch (kind) {
                case 0:
                    {
                        ResultUtils.throwOnFailure(result);
                        List alarms = (List) this.state;
                        boolean empty = alarms.isEmpty();
                        AlarmFragment fragment = (AlarmFragment) capture;
                        // The same binding's floating button is hidden for an empty list and shown
                        // for any other, before the list reaches the adapter.
                        ButtonState binding = fragment.binding;
                        if (empty) {
                            binding.getClass();
                            ((FloatingActionButton) binding.fab).hide();
                        } else {
                            binding.getClass();
                            ((FloatingActionButton) binding.fab).show();
                        }
                        // A null adapter skips only the submit. The button visibility above has
                        // already been updated for this list.
                        AlarmAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.submitList(alarms);
                        }
                        return unit;
                    }
                case 1:
                    {
                        ResultUtils.throwOnFailure(result);
                        State current = (State) this.state;
                        // This is true only when current is a Data and its version is at most capture's
                        // version. For example, 3 against 5 gives true and 6 against 5 gives false.
                        // Capture is cast to Data only after current passes the instanceof test.
                        return current instanceof Data && ((Data) current).getVersion() <= ((Data) (State) capture).getVersion() ? true : matched;
                    }
                case 2:
                    {
                        // The receiver, held in state, is the editable preferences. This body only
                        // removes the captured key from it and returns Unit.
                        MutablePreferences preferences = (MutablePreferences) this.state;
                        ResultUtils.throwOnFailure(result);
                        preferences.remove((Preferences.Key) capture);
                        return unit;
                    }
                case 3:
                    {
                        ResultUtils.throwOnFailure(result);
                        ImportDialog dialog = (ImportDialog) this.state;
                        // The view model comes from the dialog's holder and is used both as the
                        // launch scope and as an argument to ImportJob.
                        ImportViewModel viewModel = (ImportViewModel) dialog.viewModel.getValue();
                        Context context = dialog.requireContext();
                        Uri data = ((Intent) capture).getData();
                        ImportDialogBinding firstBinding = dialog.binding;
                        firstBinding.getClass();
                        // Both switch states are read here, before the launch, so ImportJob
                        // receives plain booleans and not the views.
                        boolean firstChecked = ((SwitchMaterial) firstBinding.firstSwitch).isChecked();
                        ImportDialogBinding secondBinding = dialog.binding;
                        secondBinding.getClass();
                        boolean secondChecked = ((SwitchMaterial) secondBinding.secondSwitch).isChecked();
                        viewModel.getClass();
                        CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                        // secondChecked is passed before firstChecked, so keep that order if ImportJob
                        // changes. The work goes to a scope taken from the view model, not the
                        // dialog. The intent data may be null and is passed on unchanged.
                        CoroutineBuilders.launch(scope, Dispatchers.getIO(), null, (Function2) new ImportJob(context, viewModel, secondChecked, firstChecked, data, null), 2);
                        // launch returns without waiting for the import, so the dialog is
                        // dismissed while the job may still be running in the view model's scope
                        // on the IO dispatcher.
                        dialog.dismissInternal(false, false);
                        return unit;
                    }
                case 4:
                    {
                        ResultUtils.throwOnFailure(result);
                        // Only the first non-null element is kept. Later elements never replace
                        // ref.element, and a null element leaves it untouched.
                        Object element = ((ElementHolder) this.state).element;
                        if (element != null) {
                            Ref.ObjectRef ref = (Ref.ObjectRef) capture;
                            if (ref.element == null) {
                                ref.element = element;
                            }
                        }
                        return unit;
                    }
                case 5:
                    {
                        // Runs the captured action on the calling thread between registering a
                        // completion handler on the scope's job and disposing the thread state. An
                        // InterruptedException from this block becomes a CancellationException
                        // with the original as its cause.
                        CoroutineScope scope = (CoroutineScope) this.state;
                        ResultUtils.throwOnFailure(result);
                        CoroutineContext context = scope.getCoroutineContext();
                        Function0 action = (Function0) capture;
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // The thread state is bound to the job of the scope's context before the action
                            // runs.
                            ThreadState threadState = new ThreadState();
                            // The two true flags ask for the handler to run once the job starts
                            // cancelling, and at once if it has already done so. Each firing
                            // disposes the thread state, and the returned handle is kept in
                            // cancelHandle.
                            threadState.cancelHandle = JobKt.getJob(context).invokeOnCompletion(true, true, cause -> {
                                threadState.dispose();
                                return Unit.INSTANCE;
                            });
                            AtomicIntegerFieldUpdater updater = ThreadState.stateUpdater;
                            int current;
                            // State 0 is swapped for 0, which leaves it as is and ends the loop.
                            // States 2 and 3 also end it. Any other state goes to ThreadState.invalidState and then
                            // throws.
                            do {
                                current = updater.get(threadState);
                                if (current != 0) {
                                    if (current != 2 && current != 3) {
                                        ThreadState.invalidState(current);
                                        throw null;
                                    }
                                    break;
                                }
                            } while (!updater.compareAndSet(threadState, current, 0));
                            // threadState.dispose() runs even when the action throws.
                            try {
                                action.invoke();
                            } finally {
                                threadState.dispose();
                            }
                            return unit;
                        } catch (InterruptedException e) {
                            throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                    .initCause(e);
                        }
                    }
                case 6:
                    {
                        // Looks up the captured plan's license through a content provider and
                        // returns a LicenseCheckResult. Failures inside the try are recorded in
                        // that result with status ERROR and are not thrown.
                        LicenseStatus error = LicenseStatus.ERROR;
                        ResultUtils.throwOnFailure(result);
                        Context context = (Context) this.state;
                        // capture must be a Ref.ObjectRef whose element holds a LicensePlan. A null planUuid
                        // throws here, outside the try, so it propagates instead of producing an
                        // ERROR result.
                        String planUuid = ((LicensePlan) ((Ref.ObjectRef) capture).element).licenseUuid;
                        planUuid.getClass();
                        // The result starts with every field null and status PENDING. A lookup
                        // that finds no row replaces this with ERROR and a not-found message.
                        LicenseCheckResult check = new LicenseCheckResult();
                        check.licenseUuid = null;
                        check.uuid = null;
                        check.expireIn = null;
                        // pending also serves as the parsed status for a "PENDING" row in the
                        // switch below, so that row leaves the same constant in place.
                        LicenseStatus pending = check.status = LicenseStatus.PENDING;
                        check.error = null;
                        // The plan's license UUID is appended as the last path segment of the
                        // provider URI, so the query asks for that one license.
                        Uri uri = Uri.parse("content://cu.apkuba.license.Provider/licenses/".concat(planUuid));
                        try {
                            // acquireContentProviderClient returns null when no provider matches
                            // the URI. In that case no query runs and cursor stays null.
                            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                            if (client != null) {
                                cursor = client.query(uri, null, null, null, null);
                            }
                            // A null cursor sets ERROR here and the else branch below sets it
                            // again with the same message, so a missing client or a null query
                            // result gives one outcome.
                            if (cursor == null) {
                                check.status = error;
                                check.error = new Exception("La licencia no se encontr\u00f3 en ApKuba");
                            }
                            // moveToFirst is false for an empty cursor, which also gives the
                            // not-found ERROR. Each row overwrites the fields, so with several
                            // rows the last one wins, and each row is logged as it is read.
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    // getColumnIndexOrThrow throws IllegalArgumentException when a
                                    // column is absent. The catch below turns that into an ERROR
                                    // result carrying the exception.
                                    String uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                                    String licenseUuid = cursor.getString(cursor.getColumnIndexOrThrow("license_uuid"));
                                    String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                                    String expireIn = cursor.getString(cursor.getColumnIndexOrThrow("expire_in"));
                                    check.licenseUuid = licenseUuid;
                                    check.uuid = uuid;
                                    check.expireIn = expireIn;
                                    LicenseStatus parsed;
                                    if (status != null) {
                                        // Status text maps onto the enum by exact, case-sensitive
                                        // match. For example "PAYED" gives PAYED, while "payed",
                                        // an unknown word or a null column value gives ERROR.
                                        switch (status) {
                                            case "INVALID":
                                                parsed = LicenseStatus.INVALID;
                                                break;
                                            case "CANCELLED":
                                                parsed = LicenseStatus.CANCELLED;
                                                break;
                                            case "EXPIRED":
                                                parsed = LicenseStatus.EXPIRED;
                                                break;
                                            case "PENDING":
                                                parsed = pending;
                                                break;
                                            case "PAYED":
                                                parsed = LicenseStatus.PAYED;
                                                break;
                                            default:
                                                parsed = error;
                                                break;
                                        }
                                    } else {
                                        parsed = error;
                                    }
                                    check.status = parsed;
                                    Object[] args = {check};
                                    AppLog.DEFAULT.log(4, "apklisCheck %s", args);
                                } while (cursor.moveToNext());
                            } else {
                                check.status = error;
                                check.error = new Exception("La licencia no se encontr\u00f3 en ApKuba");
                            }
                            if (client != null) {
                                client.close();
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        } catch (Exception e) {
                            // Any exception from the lookup replaces the status with ERROR and
                            // stores the exception as error. Fields already copied from a row
                            // before the failure stay set.
                            check.status = error;
                            check.error = e;
                        }
                        return check;
                    }
                case 7:
                    ResultUtils.throwOnFailure(result);
                    // Hands the captured context to the view model's license repository and
                    // returns whatever checkLicense returns as this body's result.
                    return ((LicenseViewModel) this.state).licenseRepository.checkLicense((Context) capture);
                case 8:
                    {
                        ResultUtils.throwOnFailure(result);
                        CoroutineScope scope = (CoroutineScope) this.state;
                        LifecycleCoroutineScopeImpl lifecycleScope = (LifecycleCoroutineScopeImpl) capture;
                        Lifecycle lifecycle = lifecycleScope.getLifecycle$lifecycle_common();
                        // States rank DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, so this
                        // test fails only for DESTROYED. Then no observer is added and the
                        // receiver scope's job is cancelled.
                        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                            lifecycle.addObserver(lifecycleScope);
                        } else {
                            // A scope context without a Job leaves nothing to cancel, and the body
                            // still returns Unit.
                            Job job = (Job) scope.getCoroutineContext().get(Job.Key);
                            if (job != null) {
                                job.cancel(null);
                            }
                        }
                        return unit;
                    }
                case 9:
                    {
                        ResultUtils.throwOnFailure(result);
                        CoroutineScope scope = (CoroutineScope) this.state;
                        throw null;
                    }
                case 10:
                    {
                        ResultUtils.throwOnFailure(result);
                        NotificationDialog dialog = (NotificationDialog) this.state;
                        // The notification's id is checked for null before the database task is
                        // built, so a null id throws here, before any database work, and the
                        // dialog stays open.
                        NotificationRepository repository = (NotificationRepository) dialog.notificationRepository.getValue();
                        String id = ((Notification) capture).getId();
                        repository.getClass();
                        id.getClass();
                        ListUtils.performBlocking(repository.database, false, true, new WorkSpecQueryTask(10, id));
                        // dismiss comes after the blocking database call, so the dialog closes
                        // only once that call has returned without throwing.
                        dialog.dismiss();
                        return unit;
                    }
                case 11:
                    {
                        ResultUtils.throwOnFailure(result);
                        // The context must hold a ContinuationInterceptor element. Without one, getClass
                        // throws here.
                        CoroutineContext.Element element = ((CoroutineScope) this.state).getCoroutineContext().get(ContinuationInterceptor.Key);
                        element.getClass();
                        ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
                        // outcome starts as the interceptor but is replaced before either return
                        // below.
                        Object outcome = interceptor;
                        // The block starts on this thread at once because
                        // CoroutineStart.UNDISPATCHED runs it without dispatch until its first
                        // suspension. It runs in GlobalScope, so it is not a child of the receiver
                        // scope's job.
                        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred(null);
                        CompleteDeferredBlock block = new CompleteDeferredBlock(deferred, (Function2) capture, null, 23);
                        CoroutineBuilders.launch(GlobalScope.INSTANCE, interceptor, CoroutineStart.UNDISPATCHED, block, 0);
                        // The loop waits while the deferred is not completed. An interrupted wait is
                        // retried rather than abandoned. Once the deferred is completed, the
                        // result comes from deferred.getCompleted().
                        while (!deferred.isCompleted()) {
                            try {
                                if (false) {
                                    throw (InterruptedException) null;
                                }
                                outcome = CoroutineBuilders.runBlocking(interceptor, new ContextBlock(deferred, null, 12));
                            } catch (InterruptedException e) {
                                continue;
                            }
                            return outcome;
                        }
                        outcome = deferred.getCompleted();
                        return outcome;
                    }
                case 12:
                    {
                        ResultUtils.throwOnFailure(result);
                        // names holds the string name of each stored key. collectionSizeOrDefault
                        // gives the key count as the starting capacity, or 10 if keys is not a
                        // Collection.
                        Iterable keys = ((Preferences) this.state).asMap().keySet();
                        // Only the name of each key is kept for the membership test below.
                        ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
                        for (Preferences.Key key : (Iterable<Preferences.Key>) keys) {
                            names.add(key.getName());
                        }
                        Set wanted = (Set) capture;
                        // The result is true when wanted is MIGRATE_ALL_KEYS, or when some wanted name is
                        // missing. For example, with names {a, b}, the set {a, c} gives true and
                        // {a} gives false. An empty wanted set gives false.
                        if (wanted != SharedPreferencesMigrationKt.getMIGRATE_ALL_KEYS()) {
                            if (wanted == null || !wanted.isEmpty()) {
                                Iterator iterator = wanted.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        return matched;
                                    }
                                } while (names.contains((String) iterator.next()));
                                matched = true;
                            }
                        } else {
                            matched = true;
                        }
                        return matched;
                    }
                case 13:
                    {
                        ResultUtils.throwOnFailure(result);
                        UserFragment fragment = (UserFragment) this.state;
                        // Removes a user's data in a fixed order: alarms by email, the account
                        // store entry, notifications by email, and last the user row. A null email
                        // throws at its check before the first deletion. If a later step throws,
                        // the earlier removals stay done.
                        AlarmRepository alarmRepository = (AlarmRepository) fragment.alarmRepository.getValue();
                        User user = (User) capture;
                        String email = user.getEmail();
                        alarmRepository.getClass();
                        email.getClass();
                        ListUtils.performBlocking(alarmRepository.database, false, true, new WorkSpecQueryTask(1, email));
                        ((AccountStore) fragment.accountStore.getValue()).remove(user.getEmail());
                        NotificationRepository notificationRepository = (NotificationRepository) fragment.notificationRepository.getValue();
                        String userEmail = user.getEmail();
                        notificationRepository.getClass();
                        userEmail.getClass();
                        ListUtils.performBlocking(notificationRepository.database, false, true, new WorkSpecQueryTask(9, userEmail));
                        UserRepository userRepository = (UserRepository) fragment.userRepository.getValue();
                        userRepository.getClass();
                        // The user row is deleted last, after the alarms and notifications keyed
                        // by its email.
                        ListUtils.performBlocking(userRepository.database, false, true, new UserDeleteTask(userRepository, user, 1));
                        return unit;
                    }
                case 14:
                    {
                        ResultUtils.throwOnFailure(result);
                        Application application = ((ImportViewModel) this.state).application;
                        // A null application throws here, before the string is read and before any
                        // toast is shown.
                        application.getClass();
                        // The text comes from the passed context, but the application is handed to
                        // Toast.makeText.
                        Toast.makeText(application, ((Context) capture).getString(2131886221), Toast.LENGTH_SHORT).show();
                        return unit;
                    }
                case 15:
                    {
                        // Reads the reader to its end and returns the StringBuilder itself, not a
                        // String. readLine drops each line terminator and one '\n' is appended per
                        // line, so "a\r\nb" comes back as "a\nb\n", and empty input gives an empty
                        // builder.
                        BufferedReader reader = (BufferedReader) this.state;
                        ResultUtils.throwOnFailure(result);
                        StringBuilder builder = new StringBuilder();
                        try {
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                builder.append(line);
                                builder.append('\n');
                            }
                        } finally {
                            // The stream is closed before the reader, also when a read fails. A
                            // null stream skips only its own close.
                            InputStream stream = (InputStream) capture;
                            if (stream != null) {
                                stream.close();
                            }
                            reader.close();
                        }
                        return builder;
                    }
                default:
                    {
                        ResultUtils.throwOnFailure(result);
                        LoginViewModel viewModel = (LoginViewModel) this.state;
                        // The error message and status -1 are posted for each message, null
                        // included. postValue allows posting from a background thread; observers
                        // receive the value later on the main thread.
                        MutableLiveData errorMessage = viewModel.errorMessage;
                        String message = (String) capture;
                        errorMessage.postValue(message);
                        viewModel.status.postValue(new Integer(-1));
                        // loggedIn is set to false only when contains finds either phrase. A null
                        // message leaves loggedIn untouched.
                        if (message != null && StringsKt.contains(message, "authentication failed", false)
                                || message != null && StringsKt.contains(message, "Contrasena expirada", false)) {
                            // Matching is case-sensitive because ignoreCase is false, so
                            // "Authentication failed" with a capital A does not post false here.
                            viewModel.loggedIn.postValue(Boolean.FALSE);
                        }
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs one pass: create builds a fresh instance bound to the receiver, and invokeSuspend runs
     * its body with Unit as the result argument. Kinds 1, 6, 7, 11, 12 and 15 return the body's
     * value; the other kinds drop it and return Unit.
     */
    @Override
    public final Object invoke(Object receiver, Object completion) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    State current = (State) receiver;
                    return ((LicenseSyncTask) create((Continuation) completion, current)).invokeSuspend(unit);
                }
            case 2:
                {
                    MutablePreferences preferences = (MutablePreferences) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, preferences)).invokeSuspend(unit);
                    return unit;
                }
            case 3:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 4:
                {
                    ElementHolder holder = (ElementHolder) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, holder)).invokeSuspend(unit);
                    return unit;
                }
            case 5:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 6:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    return ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                }
            case 7:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    return ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                }
            case 8:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 9:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    throw null;
                }
            case 10:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 11:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    return ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                }
            case 12:
                {
                    Preferences preferences = (Preferences) receiver;
                    return ((LicenseSyncTask) create((Continuation) completion, preferences)).invokeSuspend(unit);
                }
            case 13:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 14:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
            case 15:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    return ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                }
            default:
                {
                    CoroutineScope scope = (CoroutineScope) receiver;
                    ((LicenseSyncTask) create((Continuation) completion, scope)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    /**
     * create uses this form for kinds 1, 2, 4, 5, 8, 9, 11 and 12 and then sets state to the
     * receiver. state stays null until that assignment.
     */
    public LicenseSyncTask(Object capture, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.capture = capture;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass the throws clause. The
        // RuntimeException return type lets callers write throw rethrow(...), so the compiler sees
        // that the path ends there.
        throw (T) thrown;
    }
}
