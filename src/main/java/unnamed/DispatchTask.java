/*
 * Runs one of many small deferred actions behind Kotlin's Function0: the int kind picks an arm of
 * the switch in run(), and payload is cast to whatever type that arm expects. invoke() simply
 * calls run(). The arms look up view models through a ViewModelStore-backed provider, build SQLite
 * open helpers, close or dispose resources, attach a navigation controller to a NavHostFragment
 * and restore its saved state, or collect classpath roots, opening jar files as zip archives. Any
 * Throwable raised inside an arm is rethrown unchanged through rethrow(), so checked exceptions
 * reach callers of invoke() without being wrapped. kind and payload must agree; a payload of the
 * wrong type fails with ClassCastException at the arm's cast.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.serialization.descriptors.SerialDescriptor;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

import okio.Path;

public final class DispatchTask implements Function0 {
    /**
     * Selects the arm of run(): values 0 to 28 have their own arms, and any other value falls to
     * the default arm, which treats payload as a Callable. Final, so one task always runs the same
     * arm.
     */
    public final int kind;

    /**
     * The single input of the chosen arm; its runtime type must match kind, for example a File for
     * kind 6, a String for kind 17, a NavHostFragment for kind 18.
     */
    public final Object payload;

    public DispatchTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Delegates to run(), so a task can be handed to any code that expects a Function0 and
        // still behave like a direct call.
        return run();
    }

    /**
     * Each arm casts payload, does its work and returns a value, or Unit.INSTANCE for arms that
     * act only by side effect. The outer try catches every Throwable, including checked
     * IOException and InterruptedException from the arms, and passes it to rethrow(), so nothing
     * is wrapped or lost.
     */
    public final Object run() {
        try {
            switch (this.kind) {
                case 0:
                    {
                        Object[] items = (Object[]) this.payload;
                        // getClass() serves as a null check: a null array throws
                        // NullPointerException here instead of being wrapped.
                        items.getClass();
                        // The wrapper is built around the same array object that was passed in.
                        return new ArrayWrapper(items);
                    }
                case 1:
                    // Each run of kind 1 returns a fresh iterator, so running the task twice
                    // iterates from the start again.
                    return ((Iterable) this.payload).iterator();
                case 2:
                    // Hands the factory the name ":memory:", the name SQLite reserves for a
                    // database held in memory rather than in a file.
                    return ((DatabaseFactory) this.payload).create(":memory:");
                case 3:
                    {
                        // Kind 3 moves the source's nodes behind a new ListHead and returns that
                        // head instead of changing the source in place.
                        ListNode source = (ListNode) this.payload;
                        ListNode head = new ListHead();
                        // The source chain is detached before the walk and linked in only at the
                        // end, after the last node reachable from the new head.
                        ListNode detached = source.detach();
                        ListNode tail = head;
                        // Walk to the last node of the new list before appending.
                        while (true) {
                            ListNode next = (ListNode) tail.next;
                            if (next == null) {
                                break;
                            }
                            tail = next;
                        }
                        // When the fresh head has no successor the loop ends at once and tail is
                        // the head itself, so the detached chain becomes head.next.
                        tail.next = detached;
                        return head;
                    }
                case 4:
                    // Runs the nested task synchronously on the current thread; if it returns
                    // something other than a PendingResult, the cast throws ClassCastException.
                    return (PendingResult) ((DispatchTask) this.payload).run();
                case 5:
                    {
                        // Kind 5 fetches the AppContext view model from the owner's store; kinds
                        // 10, 15 and 20 repeat the same steps with other owners or view-model
                        // classes, so a change to one usually belongs in all four.
                        OwnerScope owner = ((ExportDialogFragment) this.payload).getOwnerScope();
                        ViewModelStore store = owner.getStore();
                        ViewModelFactory factory = OwnerDefaults.defaultFactory(owner);
                        CreationExtras extras = OwnerDefaults.defaultExtras(owner);
                        // Null checks on the default factory and extras before they go into the
                        // provider.
                        factory.getClass();
                        extras.getClass();
                        TransitionValuesMaps provider = new TransitionValuesMaps(store, factory, extras);
                        KClass modelClass = Reflection.factory.createKotlinClass(AppContext.class);
                        String qualifiedName = modelClass.getQualifiedName();
                        AppContext model;
                        if (qualifiedName != null) {
                            // The key joins the ViewModelProvider default-key prefix with the
                            // class's qualified name, so every lookup of the same class in the
                            // same store uses the same key.
                            model = (AppContext) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
                        } else {
                            // Kotlin reports a null qualified name for local and anonymous
                            // classes, which have no stable key; if Failures.fail returns instead
                            // of throwing, the arm returns null.
                            Failures.fail("Local and anonymous classes can not be ViewModels");
                            model = null;
                        }
                        return model;
                    }
                case 6:
                    {
                        File file = (File) this.payload;
                        // Holds DatabaseRegistry.lock so the removal cannot interleave with other
                        // code that reads or writes the registry map under the same lock.
                        synchronized (DatabaseRegistry.lock) {
                            // The registry is keyed by absolute path, so a relative and an
                            // absolute File naming the same location remove the same entry.
                            DatabaseRegistry.instances.remove(file.getAbsolutePath());
                        }
                        return Unit.INSTANCE;
                    }
                case 7:
                    ((Gate) this.payload).latch.await();
                    return Unit.INSTANCE;
                case 8:
                    {
                        // Kind 8 builds the open helper: a named database marked noBackup is moved
                        // into the app's no-backup directory, and every other config passes its
                        // name through unchanged, null included.
                        DatabaseConfig config = (DatabaseConfig) this.payload;
                        String name = config.name;
                        SQLiteOpenHelper helper;
                        // Both conditions are needed: a null name cannot become a file, and
                        // without noBackup the name is left for the helper to resolve itself.
                        if (name != null && config.noBackup) {
                            Context context = config.context;
                            context.getClass();
                            File noBackupFilesDir = context.getNoBackupFilesDir();
                            // requireNonNull turns a null no-backup directory into a
                            // NullPointerException here instead of a file under a null parent.
                            File file = new File(Objects.requireNonNull(noBackupFilesDir), name);
                            Context helperContext = config.context;
                            String absolutePath = file.getAbsolutePath();
                            MigrationContainer migrations = new MigrationContainer(23);
                            DatabaseCallback callback = config.callback;
                            boolean debug = config.debug;
                            // The helper receives the absolute path of the no-backup file, for
                            // example a name "app.db" becomes that directory's path followed by
                            // "/app.db".
                            helper = new OpenHelper(helperContext, absolutePath, migrations, callback, debug);
                        } else {
                            Context context = config.context;
                            String databaseName = config.name;
                            MigrationContainer migrations = new MigrationContainer(23);
                            DatabaseCallback callback = config.callback;
                            boolean debug = config.debug;
                            helper = new OpenHelper(context, databaseName, migrations, callback, debug);
                        }
                        // Applied after construction in both branches, so every helper returned by
                        // kind 8 carries the config's write-ahead-logging choice.
                        helper.setWriteAheadLoggingEnabled(config.writeAheadLogging);
                        return helper;
                    }
                case 9:
                    {
                        ConnectionHandler connection = (ConnectionHandler) this.payload;
                        connection.getClass();
                        try {
                            // Sends one ping through the connection's writer; the three arguments
                            // are passed as given.
                            connection.writer.ping(2, 0, false);
                        } catch (IOException e) {
                            ErrorCode code = ErrorCode.PROTOCOL_ERROR;
                            connection.closeConnection(code, code, e);
                        }
                        return Unit.INSTANCE;
                    }
                case 10:
                    {
                        // Same view-model lookup as kind 5, with the owner taken from a LazyHost.
                        OwnerScope owner = ((LazyHost) this.payload).getOwnerScope();
                        ViewModelStore store = owner.getStore();
                        ViewModelFactory factory = OwnerDefaults.defaultFactory(owner);
                        CreationExtras extras = OwnerDefaults.defaultExtras(owner);
                        factory.getClass();
                        extras.getClass();
                        TransitionValuesMaps provider = new TransitionValuesMaps(store, factory, extras);
                        KClass modelClass = Reflection.factory.createKotlinClass(AppContext.class);
                        String qualifiedName = modelClass.getQualifiedName();
                        AppContext model;
                        if (qualifiedName != null) {
                            model = (AppContext) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
                        } else {
                            Failures.fail("Local and anonymous classes can not be ViewModels");
                            model = null;
                        }
                        return model;
                    }
                case 11:
                    {
                        TaskStatus status = ((TaskStatusHolder) this.payload).status;
                        // Returns true when the status is inactive or complete; it is false only
                        // when the status is active and not yet complete.
                        return !status.isActive() || status.isComplete();
                    }
                case 12:
                    // Kind 12 just returns its payload, cast to PendingResult.
                    return (PendingResult) this.payload;
                case 13:
                    // Runs the task kept in the holder's field named kind and casts its result,
                    // like kind 4 but one level deeper.
                    return (PendingResult) ((TaskHolder) this.payload).kind.run();
                case 14:
                    {
                        // The wrapper's field named kind is read as a plain value, not as a
                        // selector.
                        Object value = ((Wrapper2) this.payload).kind;
                        Result result;
                        if (value instanceof Result) {
                            result = (Result) value;
                        } else {
                            result = null;
                        }
                        // Unwraps only Result instances: a Result holding "x" yields "x", while a
                        // String or null in the field yields null.
                        return result != null ? result.getValue() : null;
                    }
                case 15:
                    {
                        // Same view-model lookup as kind 5, keyed by LoginViewModel and using the
                        // PrimaryHost's owner.
                        OwnerScope owner = ((PrimaryHost) this.payload).getOwnerScope();
                        ViewModelStore store = owner.getStore();
                        ViewModelFactory factory = OwnerDefaults.defaultFactory(owner);
                        CreationExtras extras = OwnerDefaults.defaultExtras(owner);
                        factory.getClass();
                        extras.getClass();
                        TransitionValuesMaps provider = new TransitionValuesMaps(store, factory, extras);
                        KClass modelClass = Reflection.factory.createKotlinClass(LoginViewModel.class);
                        String qualifiedName = modelClass.getQualifiedName();
                        LoginViewModel model;
                        if (qualifiedName != null) {
                            model = (LoginViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
                        } else {
                            Failures.fail("Local and anonymous classes can not be ViewModels");
                            model = null;
                        }
                        return model;
                    }
                case 16:
                    ((Disposable) this.payload).dispose();
                    return Unit.INSTANCE;
                case 17:
                    {
                        String route = (String) this.payload;
                        // Builds a request holding only the route string; the other two arguments
                        // are left null.
                        return new RouteRequest(route, null, null);
                    }
                case 18:
                    {
                        // Kind 18 attaches a new navigation holder to the fragment, gives its
                        // controller the fragment's lifecycle and view model, registers the dialog
                        // and fragment navigators, restores any saved controller state, registers
                        // providers that save it again, and finally sets the graph.
                        NavHostFragment fragment = (NavHostFragment) this.payload;
                        Context context = fragment.getContext();
                        // A null context means the fragment is not attached yet, so the arm goes
                        // to the check at the end and no controller is built.
                        if (context != null) {
                            NavigationHolder holder = new NavigationHolder(context);
                            LazyValue inflaterLazy = holder.graphInflater;
                            NavigationController controller = holder.controller;
                            LifecycleObserver observer = (LifecycleObserver) controller.lifecycleObserver;
                            NavigatorProvider navigatorProvider = (NavigatorProvider) controller.navigatorProvider;
                            LifecycleOwner previousOwner = (LifecycleOwner) controller.lifecycleOwner;
                            // The observer moves only when the owner changes; it is first removed
                            // from the previous owner's lifecycle so it is never registered on two
                            // lifecycles at once.
                            if (fragment != previousOwner) {
                                if (previousOwner != null) {
                                    Lifecycle registry = previousOwner.getLifecycle();
                                    if (registry != null) {
                                        registry.removeObserver(observer);
                                    }
                                }
                                controller.lifecycleOwner = fragment;
                                fragment.getLifecycle().addObserver(observer);
                            }
                            // Looks up the ReaderType view model in the fragment's own store and
                            // compares it with the one the controller already holds.
                            ViewModelStore store = fragment.getViewModelStore();
                            ReaderType currentViewModel = (ReaderType) controller.viewModel;
                            SerializerHolder.ModelFactory factory = SerializerHolder.serializer;
                            CreationExtras extras = CreationExtras.Empty.INSTANCE;
                            factory.getClass();
                            extras.getClass();
                            TransitionValuesMaps provider = new TransitionValuesMaps(store, factory, extras);
                            ReflectionFactory reflection = Reflection.factory;
                            KClass modelClass = reflection.createKotlinClass(ReaderType.class);
                            String qualifiedName = modelClass.getQualifiedName();
                            if (qualifiedName != null) {
                                if (!Intrinsics.areEqual(currentViewModel,
                                        (ReaderType) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName)))) {
                                    // Replacing the controller's view model is allowed only while
                                    // its back queue is empty; once entries exist the arm stops
                                    // with a check failure and returns null.
                                    if (!controller.backQueue.isEmpty()) {
                                        Failures.check("ViewModelStore should be set before setGraph call");
                                        return null;
                                    }
                                    // Repeats the lookup with a new provider over the same store,
                                    // factory and extras, and stores the result in the controller.
                                    TransitionValuesMaps newProvider = new TransitionValuesMaps(store, factory, extras);
                                    KClass newModelClass = reflection.createKotlinClass(ReaderType.class);
                                    String newQualifiedName = newModelClass.getQualifiedName();
                                    if (newQualifiedName == null) {
                                        Failures.fail("Local and anonymous classes can not be ViewModels");
                                        return null;
                                    }
                                    controller.viewModel = (ReaderType) newProvider.get(newModelClass,
                                            "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(newQualifiedName));
                                }
                                Context navigatorContext = fragment.requireContext();
                                FragmentManager childHost = fragment.getChildFragmentManager();
                                childHost.getClass();
                                // Dialog destinations are shown through the fragment's child
                                // FragmentManager.
                                navigatorProvider.addNavigator(new DialogFragmentNavigator(navigatorContext, childHost));
                                Context containerContext = fragment.requireContext();
                                FragmentManager containerHost = fragment.getChildFragmentManager();
                                containerHost.getClass();
                                int containerId = fragment.getId();
                                // Falls back to the default container view id when the fragment has none.
                                int resolvedContainerId = containerId == 0 || containerId == -1 ? 2131231207 : containerId;
                                // Fragment destinations use the same child manager and the
                                // resolved container id.
                                navigatorProvider.addNavigator(new FragmentNavigator(containerContext, containerHost, resolvedContainerId));
                                // SavedStateRegistry gives back the bundle for a key only once
                                // after a restore and returns null on later calls, so this restore
                                // path runs at most once per saved state.
                                Bundle state = fragment.getSavedStateRegistry().consumeRestoredStateForKey("android-support-nav:fragment:navControllerState");
                                if (state != null) {
                                    // The class loader is set before any nested bundle is read, so
                                    // parcelled values can be rebuilt with the app's classes.
                                    state.setClassLoader(context.getClassLoader());
                                    LinkedHashMap backStackStates = controller.backStackStates;
                                    Bundle navigatorState;
                                    // The navigator state is optional: a missing key gives null,
                                    // while a key present with a null bundle is reported as a
                                    // missing argument.
                                    if (state.containsKey("android-support-nav:controller:navigatorState")) {
                                        navigatorState = state.getBundle("android-support-nav:controller:navigatorState");
                                        if (navigatorState == null) {
                                            BundleErrors.throwMissingArgument("android-support-nav:controller:navigatorState");
                                            throw null;
                                        }
                                    } else {
                                        navigatorState = null;
                                    }
                                    controller.navigatorStateToRestore = navigatorState;
                                    // The saved back stack becomes an array of bundles, or null
                                    // when the key is absent.
                                    controller.backStackToRestore = state.containsKey("android-support-nav:controller:backStack")
                                            ? (Bundle[]) DataConverter.getBundleList(state, "android-support-nav:controller:backStack")
                                            .toArray(new Bundle[0]) : null;
                                    // Cleared before refilling, so states from an earlier restore
                                    // never mix with the ones read now.
                                    backStackStates.clear();
                                    // Both arrays must exist to rebuild the map; destination ids
                                    // and back-stack ids are paired by position.
                                    if (state.containsKey("android-support-nav:controller:backStackDestIds")
                                            && state.containsKey("android-support-nav:controller:backStackIds")) {
                                        int[] destinationIds = state.getIntArray("android-support-nav:controller:backStackDestIds");
                                        if (destinationIds == null) {
                                            BundleErrors.throwMissingArgument("android-support-nav:controller:backStackDestIds");
                                            throw null;
                                        }
                                        List backStackIds = state.getStringArrayList("android-support-nav:controller:backStackIds");
                                        if (backStackIds == null) {
                                            BundleErrors.throwMissingArgument("android-support-nav:controller:backStackIds");
                                            throw null;
                                        }
                                        int index = 0;
                                        for (int destinationId : destinationIds) {
                                            int nextIndex = index + 1;
                                            Integer boxedId = destinationId;
                                            // An empty string marks a destination with no
                                            // back-stack id: ids [5, 7] with ["a", ""] give 5→"a"
                                            // and 7→null.
                                            controller.backStackMap.put(boxedId,
                                                    !Intrinsics.areEqual(backStackIds.get(index), "")
                                                    ? (String) backStackIds.get(index) : null);
                                            index = nextIndex;
                                        }
                                    }
                                    if (state.containsKey("android-support-nav:controller:backStackStates")) {
                                        Iterable stateIds = state.getStringArrayList("android-support-nav:controller:backStackStates");
                                        if (stateIds == null) {
                                            BundleErrors.throwMissingArgument("android-support-nav:controller:backStackStates");
                                            throw null;
                                        }
                                        // Each listed state id has its own key, the shared prefix
                                        // plus ":" plus the id; ids without such a key are
                                        // skipped.
                                        for (String stateId : (Iterable<String>) stateIds) {
                                            if (state.containsKey("android-support-nav:controller:backStackStates:"
                                                    + stateId)) {
                                                List savedEntries = DataConverter.getBundleList(state,
                                                        "android-support-nav:controller:backStackStates:" + stateId);
                                                int size = savedEntries.size();
                                                // Entries go in with addLast, so the deque keeps the
                                                // order in which they were saved.
                                                kotlin.collections.ArrayDeque entryStates = new kotlin.collections.ArrayDeque(size);
                                                for (Bundle entryBundle : (List<Bundle>) savedEntries) {
                                                    entryStates.addLast(new BackStackEntryState(entryBundle));
                                                }
                                                backStackStates.put(stateId, entryStates);
                                            }
                                        }
                                    }
                                    boolean handledFlag = state.getBoolean("android-support-nav:controller:deepLinkHandled",
                                            false);
                                    Boolean handled;
                                    // Reading with both defaults tells whether the key was present at all.
                                    if (!handledFlag && state.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                                        handled = null;
                                    } else {
                                        handled = handledFlag;
                                    }
                                    // Tracing the two reads: a missing key gives false then true,
                                    // so handled is null and the flag becomes false; a stored true
                                    // gives true; a stored false gives false on both reads.
                                    holder.deepLinkHandled = handled != null ? handled.booleanValue() : false;
                                }
                                // Registered after the restored bundle was consumed, so the same
                                // key is read once and then written by ActionSupplier(1, holder)
                                // whenever state is saved; registering a key that is already
                                // present throws.
                                fragment.getSavedStateRegistry().registerSavedStateProvider("android-support-nav:fragment:navControllerState", new ActionSupplier(1, holder));
                                BaseBundle graphState = fragment.getSavedStateRegistry().consumeRestoredStateForKey("android-support-nav:fragment:graphId");
                                if (graphState != null) {
                                    // A graph id from saved state takes precedence over the id in
                                    // the fragment's arguments.
                                    holder.graphId = graphState.getInt("android-support-nav:fragment:graphId");
                                }
                                fragment.getSavedStateRegistry().registerSavedStateProvider("android-support-nav:fragment:graphId", new ActionSupplier(2, holder));
                                int graphId = holder.graphId;
                                // A saved id inflates the graph with no start arguments; otherwise
                                // the arguments' graph id is used with their start-destination
                                // bundle, and when both are 0 no graph is set and the holder is
                                // returned without one.
                                if (graphId != 0) {
                                    controller.setGraph(((GraphInflater) inflaterLazy.getValue()).inflate(graphId), null);
                                } else {
                                    Bundle arguments = fragment.getArguments();
                                    int argumentGraphId;
                                    if (arguments != null) {
                                        argumentGraphId = arguments.getInt("android-support-nav:fragment:graphId");
                                    } else {
                                        argumentGraphId = 0;
                                    }
                                    Bundle startArguments = arguments != null
                                            ? arguments.getBundle("android-support-nav:fragment:startDestinationArgs") : null;
                                    if (argumentGraphId != 0) {
                                        controller.setGraph(((GraphInflater) inflaterLazy.getValue()).inflate(argumentGraphId), startArguments);
                                    }
                                }
                                return holder;
                            }
                            // Reached only when ReaderType has no qualified name.
                            Failures.fail("Local and anonymous classes can not be ViewModels");
                        } else {
                            // The controller cannot be built before the fragment is attached; if
                            // check returns, the arm yields null.
                            Failures.check("NavController cannot be created before the fragment is attached");
                        }
                        return null;
                    }
                case 19:
                    {
                        ReaderHolder holder = (ReaderHolder) this.payload;
                        ByteSource source;
                        // Mode 0 means the holder's source already is a ByteSource; any other mode
                        // treats it as an InputStream.
                        switch (holder.mode) {
                            case 0:
                                source = (ByteSource) holder.source;
                                break;
                            default:
                                {
                                    InputStream input = (InputStream) holder.source;
                                    CoroutineDispatcher dispatcher = Dispatchers.getIO();
                                    CoroutineStart start = CoroutineStart.DEFAULT;
                                    CoroutineContext contextElement = EmptyCoroutineContext.INSTANCE;
                                    input.getClass();
                                    start.getClass();
                                    contextElement.getClass();
                                    int defaultValue = 4096;
                                    // The stream is wrapped in a BufferedInput, which is what the
                                    // arm returns for every mode other than 0.
                                    BufferedInput buffered = new BufferedInput(input);
                                    source = buffered;
                                    break;
                                }
                        }
                        return source;
                    }
                case 20:
                    {
                        OwnerScope owner = ((StateOwner) this.payload).getOwnerScope();
                        ViewModelStore store = owner.getStore();
                        ViewModelFactory factory = OwnerDefaults.defaultFactory(owner);
                        CreationExtras extras = OwnerDefaults.defaultExtras(owner);
                        factory.getClass();
                        extras.getClass();
                        TransitionValuesMaps provider = new TransitionValuesMaps(store, factory, extras);
                        KClass modelClass = Reflection.factory.createKotlinClass(WelcomeViewModel.class);
                        String qualifiedName = modelClass.getQualifiedName();
                        WelcomeViewModel model;
                        if (qualifiedName != null) {
                            model = (WelcomeViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
                        } else {
                            Failures.fail("Local and anonymous classes can not be ViewModels");
                            model = null;
                        }
                        return model;
                    }
                case 21:
                    {
                        Sender sender = (Sender) this.payload;
                        // Forwards the sender's payload to the handler kept in its field named
                        // kind and returns whatever that handler returns.
                        return sender.kind.handle(sender.payload);
                    }
                case 22:
                    {
                        PolymorphicHolder holder = (PolymorphicHolder) this.payload;
                        // Builds a descriptor named "kotlinx.serialization.Polymorphic" of kind
                        // POLYMORPHIC with no type parameters, using a TaskDispatcher of kind 10
                        // over the holder as its builder.
                        SerialDescriptor descriptor = SerialDescriptors.buildSerialDescriptor("kotlinx.serialization.Polymorphic", DescriptorKinds.POLYMORPHIC, new TypeDescriptor[0], new TaskDispatcher(10, holder));
                        KClass baseClass = holder.baseClass;
                        baseClass.getClass();
                        // The descriptor is paired with the holder's base class, which is
                        // null-checked first.
                        return new PolymorphicDescriptor(descriptor, baseClass);
                    }
                case 23:
                    {
                        // Kind 23 accepts the produced file only if its extension is
                        // "preferences_pb" and returns its absolute form.
                        File file = (File) ((FileFactory) this.payload).create();
                        String name = file.getName();
                        name.getClass();
                        String extension = "";
                        // The extension is the text after the '.' found by lastIndexOf:
                        // "settings.preferences_pb" gives "preferences_pb", while a name with no
                        // dot keeps the empty extension and is rejected.
                        int dotIndex = StringExtensions.lastIndexOf(name, '.', 0, 6);
                        if (dotIndex != -1) {
                            dotIndex++;
                            extension = name.substring(dotIndex, name.length());
                        }
                        File absoluteFile;
                        if (extension.equals("preferences_pb")) {
                            absoluteFile = file.getAbsoluteFile();
                            absoluteFile.getClass();
                        } else {
                            // Reports the mismatch with the file and both message parts; if raise
                            // returns, the arm returns null.
                            ErrorMessages.raise(file, " does not match required extension for Preferences file: preferences_pb",
                                    "File extension for file: ");
                            absoluteFile = null;
                        }
                        return absoluteFile;
                    }
                case 24:
                    {
                        ((UuidSource) this.payload).getClass();
                        // Only the payload's presence is checked; each run returns a new random
                        // UUID in its standard 36-character string form.
                        UUID uuid = UUID.randomUUID();
                        uuid.getClass();
                        String value = uuid.toString();
                        value.getClass();
                        return value;
                    }
                case 25:
                    // Closes the handle quietly, so a failing close does not end the task.
                    IoUtils.closeQuietly((ResourceHandle) this.payload);
                    return Unit.INSTANCE;
                case 26:
                    // Reads the ref's element when the task runs, not when it was created, so it
                    // closes whatever Closeable was stored there last.
                    IoUtils.closeQuietly((Closeable) ((Ref.ObjectRef) this.payload).element);
                    return Unit.INSTANCE;
                case 27:
                    {
                        StateHandle handle = ((StateContainer) this.payload).handle;
                        handle.getClass();
                        // The handle is null-checked, then invalidated; the arm returns Unit.
                        handle.invalidate();
                        return Unit.INSTANCE;
                    }
                case 28:
                    {
                        // Kind 28 collects filesystem roots for the class loader: directory
                        // entries become (fileSystem, path) pairs, and every jar that carries a
                        // manifest is opened as a zip file system rooted at ClasspathScanner.ROOT.
                        ClasspathScanner scanner = (ClasspathScanner) this.payload;
                        ClassLoader classLoader = scanner.classLoader;
                        FileSystemHolder fileSystem = scanner.fileSystem;
                        // Resources named "" give the class loader's directory roots; only file:
                        // URLs become roots.
                        Enumeration<URL> resources = classLoader.getResources("");
                        resources.getClass();
                        Iterable directoryUrls = Collections.list(resources);
                        directoryUrls.getClass();
                        ArrayList roots = new ArrayList<>();
                        for (URL url : (Iterable<URL>) directoryUrls) {
                            url.getClass();
                            Pair root;
                            // URLs with another protocol give a null root and are skipped at the
                            // add below.
                            if (!Intrinsics.areEqual(url.getProtocol(), "file")) {
                                root = null;
                            } else {
                                String separator = Path.DIRECTORY_SEPARATOR;
                                URI uri = url.toURI();
                                Path path = Path.get(new File(uri));
                                root = new Pair(fileSystem, path);
                            }
                            if (root != null) {
                                roots.add(root);
                            }
                        }
                        // Each jar is found through its META-INF/MANIFEST.MF, so jars without a
                        // manifest are not listed.
                        Enumeration<URL> manifests = classLoader.getResources("META-INF/MANIFEST.MF");
                        manifests.getClass();
                        Iterable manifestUrls = Collections.list(manifests);
                        manifestUrls.getClass();
                        ArrayList jarRoots = new ArrayList<>();
                        for (URL url : (Iterable<URL>) manifestUrls) {
                            url.getClass();
                            String spec = url.toString();
                            spec.getClass();
                            int separatorIndex;
                            Pair root;
                            // For "jar:file:/x/app.jar!/META-INF/MANIFEST.MF", substring(4, index
                            // of "!") drops "jar:" and keeps "file:/x/app.jar", which becomes the
                            // jar's path.
                            if (StringUtils.startsWith(spec, "jar:file:", false) && (separatorIndex = StringExtensions.indexOf(0, 6, spec, "!")) != -1) {
                                String separator = Path.DIRECTORY_SEPARATOR;
                                URI uri = URI.create(spec.substring(4, separatorIndex));
                                Path jarPath = Path.get(new File(uri));
                                // The zip is read through this source; it is closed on both the
                                // success path and the failure path below.
                                BoundedSource zipSource = fileSystem.openZip(jarPath);
                                ZipFileSystem zipFileSystem;
                                opened: {
                                    try {
                                        long size = zipSource.size();
                                        // The end record is at least 22 bytes long, so the first
                                        // candidate sits 22 bytes before the end and smaller
                                        // archives are rejected at once.
                                        long recordOffset = size - 22L;
                                        if (recordOffset < 0L) {
                                            String message = "not a zip: size=" + zipSource.size();
                                            throw new IOException(message);
                                        }
                                        // Scan backwards for the end-of-central-directory record.
                                        long scanLimit = Math.max(size - 65558L, 0L);
                                        // Counts central-directory entries read; it is compared
                                        // with the record's entry count below.
                                        long entryIndex = 0L;
                                        do {
                                            RawSource recordSource = zipSource.openAt(recordOffset);
                                            ZipReader reader = new ZipReader(recordSource);
                                            candidate: {
                                                int commentLength;
                                                DirectoryRecord record;
                                                try {
                                                    // A signature mismatch leaves this offset and moves
                                                    // on to the next lower one.
                                                    if (reader.readIntLe() != 101010256) {
                                                        break candidate;
                                                    }
                                                    // Unsigned 16-bit fields; an archive split over
                                                    // several disks, or with differing entry counts, is
                                                    // rejected.
                                                    int diskNumber = reader.readShortLe() & 0xffff;
                                                    int diskWithCentralDirectory = reader.readShortLe() & 0xffff;
                                                    int diskEntryCount = reader.readShortLe() & 0xffff;
                                                    int totalEntryCount = reader.readShortLe() & 0xffff;
                                                    long entryCount = diskEntryCount;
                                                    if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                        throw new IOException("unsupported zip: spanned");
                                                    }
                                                    // Skips the 4-byte central directory size; only the
                                                    // directory's offset is needed.
                                                    reader.skip(4L);
                                                    // Masked so offsets above 2^31 stay positive instead
                                                    // of wrapping negative.
                                                    long directoryOffset = reader.readIntLe() & 0xffffffffL;
                                                    commentLength = reader.readShortLe() & 0xffff;
                                                    record = new DirectoryRecord(commentLength, entryCount, directoryOffset);
                                                    // Reads past the comment; the finally block closes
                                                    // the reader whether parsing succeeds or fails.
                                                    reader.readString(commentLength);
                                                } finally {
                                                    reader.close();
                                                }
                                                // A zip64 locator, if present, sits right before the record.
                                                long locatorOffset = recordOffset - 20L;
                                                // A locator can exist only when there are bytes
                                                // before the record.
                                                if (locatorOffset > 0L) {
                                                    RawSource locatorSource = zipSource.openAt(locatorOffset);
                                                    ZipReader locatorReader = new ZipReader(locatorSource);
                                                    Throwable failure;
                                                    zip64Locator: {
                                                        try {
                                                            // Without the locator signature the classic record
                                                            // is kept as it is.
                                                            if (locatorReader.readIntLe() == 117853008) {
                                                                int diskWithRecord = locatorReader.readIntLe();
                                                                long zip64RecordOffset = locatorReader.readLongLe();
                                                                // Only a single-disk archive is supported; any other
                                                                // disk count is rejected as spanned.
                                                                if (locatorReader.readIntLe() != 1 || diskWithRecord != 0) {
                                                                    throw new IOException("unsupported zip: spanned");
                                                                }
                                                                RawSource zip64Source = zipSource.openAt(zip64RecordOffset);
                                                                ZipReader zip64Reader = new ZipReader(zip64Source);
                                                                Throwable error;
                                                                zip64Record: {
                                                                    DirectoryRecord zip64Directory;
                                                                    try {
                                                                        int signature = zip64Reader.readIntLe();
                                                                        // The zip64 record's signature must match exactly;
                                                                        // the error shows both values in hex.
                                                                        if (signature != 101075792) {
                                                                            String message = "bad zip: expected "
                                                                                    + ZipUtils.toHex(101075792) + " but was "
                                                                                    + ZipUtils.toHex(signature);
                                                                            throw new IOException(message);
                                                                        }
                                                                        // Skips the 8-byte record size and the two 2-byte
                                                                        // version fields.
                                                                        zip64Reader.skip(12L);
                                                                        int diskNumber = zip64Reader.readIntLe();
                                                                        int diskWithCentralDirectory = zip64Reader.readIntLe();
                                                                        long entryCount = zip64Reader.readLongLe();
                                                                        // The entry count on this disk and the total entry
                                                                        // count must agree.
                                                                        if (entryCount != zip64Reader.readLongLe() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                                            throw new IOException("unsupported zip: spanned");
                                                                        }
                                                                        // Skips the 8-byte directory size to reach the
                                                                        // 64-bit directory offset.
                                                                        zip64Reader.skip(8L);
                                                                        long directoryOffset = zip64Reader.readLongLe();
                                                                        // The zip64 values replace the classic record; the
                                                                        // comment length is carried over from the classic
                                                                        // record.
                                                                        zip64Directory = new DirectoryRecord(commentLength, entryCount, directoryOffset);
                                                                    } catch (Throwable cause) {
                                                                        try {
                                                                            zip64Reader.close();
                                                                        } catch (Throwable suppressed) {
                                                                            // A failure while closing is attached as suppressed,
                                                                            // so the original error is the one rethrown.
                                                                            ExceptionsKt.addSuppressed(cause, suppressed);
                                                                        }
                                                                        error = cause;
                                                                        break zip64Record;
                                                                    }
                                                                    try {
                                                                        zip64Reader.close();
                                                                        error = null;
                                                                    } catch (Throwable cause) {
                                                                        error = cause;
                                                                    }
                                                                    // Only a fully read zip64 record replaces the
                                                                    // classic one; errors leave through error instead.
                                                                    record = zip64Directory;
                                                                }
                                                                if (error != null) {
                                                                    throw error;
                                                                }
                                                            }
                                                        } catch (Throwable error) {
                                                            try {
                                                                locatorReader.close();
                                                            } catch (Throwable cause) {
                                                                ExceptionsKt.addSuppressed(error, cause);
                                                            }
                                                            failure = error;
                                                            break zip64Locator;
                                                        }
                                                        try {
                                                            locatorReader.close();
                                                            failure = null;
                                                        } catch (Throwable error) {
                                                            failure = error;
                                                        }
                                                    }
                                                    if (failure != null) {
                                                        throw failure;
                                                    }
                                                }
                                                // Central-directory entries are read from the offset
                                                // recorded in whichever record was kept.
                                                ArrayList entries = new ArrayList<>();
                                                RawSource directorySource = zipSource.openAt(record.centralDirectoryOffset);
                                                ZipReader directoryReader = new ZipReader(directorySource);
                                                Throwable failure;
                                                entriesRead: {
                                                    Throwable error;
                                                    entriesFailed: {
                                                        long entryCount;
                                                        try {
                                                            entryCount = record.entryCount;
                                                        } catch (Throwable cause) {
                                                            error = cause;
                                                            break entriesFailed;
                                                        }
                                                        while (true) {
                                                            readNext: {
                                                                CentralEntry entry;
                                                                long localHeaderOffset;
                                                                try {
                                                                    // Stops once as many entries were read as the record
                                                                    // declares.
                                                                    if (entryIndex >= entryCount) {
                                                                        break readNext;
                                                                    }
                                                                    entry = ZipUtils.readCentralEntry(directoryReader);
                                                                    localHeaderOffset = entry.localHeaderOffset;
                                                                } catch (Throwable cause) {
                                                                    error = cause;
                                                                    break;
                                                                }
                                                                try {
                                                                    // A local header must lie before the central
                                                                    // directory; anything else is reported as a bad zip.
                                                                    if (localHeaderOffset >= record.centralDirectoryOffset) {
                                                                        throw new IOException("bad zip: local file header offset >= central directory offset");
                                                                    }
                                                                    Path entryRoot = ClasspathScanner.ROOT;
                                                                    // Only entries accepted by PathFilter go into the
                                                                    // index; every entry still counts toward entryIndex.
                                                                    if (PathFilter.accepts(entry.path)) {
                                                                        entries.add(entry);
                                                                    }
                                                                    entryIndex += 1L;
                                                                    continue;
                                                                } catch (Throwable cause) {
                                                                    error = cause;
                                                                    break;
                                                                }
                                                            }
                                                            try {
                                                                // Normal end of the entry loop: the reader is
                                                                // closed, and only a failing close is carried out as
                                                                // failure.
                                                                directoryReader.close();
                                                                failure = null;
                                                                break entriesRead;
                                                            } catch (Throwable cause) {
                                                                failure = cause;
                                                                break entriesRead;
                                                            }
                                                        }
                                                    }
                                                    // Failure path: the reader is still closed and any
                                                    // close error is added as suppressed.
                                                    Throwable cause = error;
                                                    try {
                                                        directoryReader.close();
                                                    } catch (Throwable suppressed) {
                                                        ExceptionsKt.addSuppressed(cause, suppressed);
                                                    }
                                                    failure = cause;
                                                }
                                                if (failure != null) {
                                                    throw failure;
                                                }
                                                LinkedHashMap index = ZipUtils.buildIndex(entries);
                                                // The jar's file system is built from the filtered
                                                // entry index, the jar path and the outer file
                                                // system.
                                                zipFileSystem = new ZipFileSystem(jarPath, fileSystem, index);
                                                break opened;
                                            }
                                            // Moves the candidate one byte earlier and retries
                                            // until the scan limit is passed.
                                            recordOffset += -1L;
                                        } while (recordOffset >= scanLimit);
                                        // Reached only when no offset in the scanned range held
                                        // the signature.
                                        throw new IOException("not a zip: end of central directory signature not found");
                                    } catch (Throwable failure) {
                                        // Any failure closes the zip source and is rethrown, so
                                        // one unreadable jar ends the whole kind 28 task.
                                        Throwable error = failure;
                                        if (zipSource != null) {
                                            try {
                                                zipSource.close();
                                            } catch (Throwable cause) {
                                                ExceptionsKt.addSuppressed(error, cause);
                                            }
                                        }
                                        throw error;
                                    }
                                }
                                try {
                                    // The zip source is closed once the file system is built;
                                    // errors from this close are ignored.
                                    zipSource.close();
                                } catch (Throwable ignored) {}
                                Path zipRoot = ClasspathScanner.ROOT;
                                root = new Pair(zipFileSystem, zipRoot);
                            } else {
                                root = null;
                            }
                            if (root != null) {
                                jarRoots.add(root);
                            }
                        }
                        // Combines the jar roots and the directory roots into one result.
                        return CollectionUtils.plus(jarRoots, roots);
                    }
                default:
                    // Any kind without its own arm runs payload as a Callable and returns its
                    // result.
                    return ((Callable) this.payload).call();
            }
        } catch (Throwable thrown) {
            // rethrow() never returns; it is written inside throw only so the compiler accepts the
            // end of the catch block.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The result type the copy of kind 14 unwraps (nested: a top-level Result would shadow kotlin.Result in this package). */
    static final class Result {
        /**
         * Set once in the constructor and read only through getValue().
         */
        private final Object value;

        Result(Object value) {
            this.value = value;
        }

        /**
         * Returns the stored value, which may be null.
         */
        public Object getValue() {
            return value;
        }
    }
}
