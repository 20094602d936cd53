package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import cu.ticket.reminder.ui.welcome.WelcomeActivity;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class OnBackPressedDispatcher {

    /**
     * Set elsewhere during a gesture; dispatchOnBackPressed prefers it over searching the stack,
     * and both that method and onBackCancelled clear it.
     */
    public OnBackPressedCallback inProgressCallback;
    public OnBackInvokedDispatcher invokedDispatcher;
    /**
     * Tracks whether onBackInvokedCallback is currently registered, so updateRegistration never
     * registers or unregisters it twice.
     */
    public boolean backInvokedCallbackRegistered;
    /**
     * Last result of updateEnabledCallbacks; a change in it is what triggers a registration
     * update.
     */
    public boolean hasEnabledCallbacks;
    public final Runnable fallbackOnBackPressed;
    public final CallbackStack callbacks;
    public OnBackInvokedCallback onBackInvokedCallback;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
        this.callbacks = new CallbackStack();
        int sdk = Build.VERSION.SDK_INT;
        // Below API 33 no system callback is built, so onBackInvokedCallback stays null and
        // updateRegistration does nothing.
        if (sdk >= 33) {
            OnBackInvokedCallback callback;
            // API 34 and up gets a callback built from four handler objects, two of kind 0 and two
            // of kind 1; API 33 gets a single handler of kind 2.
            if (sdk >= 34) {
                OnBackPressedDispatcher2 onStart = new OnBackPressedDispatcher2(this, 0);
                OnBackPressedDispatcher2 onProgress = new OnBackPressedDispatcher2(this, 1);
                OnBackPressedDispatcher1 onInvoke = new OnBackPressedDispatcher1(this, 0);
                OnBackPressedDispatcher1 onCancel = new OnBackPressedDispatcher1(this, 1);
                callback = Api34Callbacks.INSTANCE.createCallback(onStart, onProgress, onInvoke, onCancel);
            } else {
                OnBackPressedDispatcher1 onInvoke = new OnBackPressedDispatcher1(this, 2);
                callback = Api33Callbacks.INSTANCE.createCallback(onInvoke);
            }
            this.onBackInvokedCallback = callback;
        }
    }

    public final void addCallback(LifecycleOwner owner, OnBackPressedCallback onBackPressedCallback) {
        Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed owner gets nothing registered, and the enabled state is not recomputed.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // The cancellable ties the dispatcher, the lifecycle and the callback together and is
        // stored in the callback's cancellables list.
        OnBackPressedCancellable cancellable = new OnBackPressedCancellable(this, lifecycle, onBackPressedCallback);
        onBackPressedCallback.cancellables.add(cancellable);
        updateEnabledCallbacks();
        // After the first recompute above, the callback's enabledChangedCallback is set to a
        // reference to updateEnabledCallbacks.
        onBackPressedCallback.enabledChangedCallback = new UpdateCallbacksReference(0, this, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 0, 0);
    }

    public final void onBackCancelled() {
        if (this.inProgressCallback == null) {
            // Looks up the last enabled callback; the result is not used further.
            List stack = this.callbacks;
            ListIterator iterator = stack.listIterator(stack.size());
            while (true) {
                Object element;
                if (iterator.hasPrevious()) {
                    element = iterator.previous();
                    if (!((OnBackPressedCallback) element).enabled) {
                        continue;
                    }
                } else {
                    element = null;
                }
                OnBackPressedCallback callback = (OnBackPressedCallback) element;
                break;
            }
        }
        // Cleared whether or not a callback was in progress.
        this.inProgressCallback = null;
    }

    public final void dispatchOnBackPressed() {
        // A callback captured at gesture start wins; otherwise the stack is walked from its end
        // backward to the newest enabled callback, e.g. with [A enabled, B disabled] B is skipped
        // and A is chosen.
        OnBackPressedCallback callback = this.inProgressCallback;
        if (callback == null) {
            CallbackStack stack = this.callbacks;
            ListIterator iterator = stack.listIterator(stack.getSize());
            while (true) {
                Object element;
                if (iterator.hasPrevious()) {
                    element = iterator.previous();
                    if (!((OnBackPressedCallback) element).enabled) {
                        continue;
                    }
                } else {
                    element = null;
                }
                callback = (OnBackPressedCallback) element;
                break;
            }
        }

        // Cleared before the handler runs, so the same callback is not reused by the next press.
        this.inProgressCallback = null;
        if (callback != null) {
            // The callback's kind selects which owner handles the back press.
            switch (callback.kind) {
                case 0: {
                    // Pending actions run first; if the host's own callback is enabled it pops its
                    // back stack, otherwise the press is forwarded to the host's backDispatcher.
                    FragmentHost fragment = (FragmentHost) callback.owner;
                    fragment.runPendingActions(true);
                    if (fragment.backPressedCallback.enabled) {
                        fragment.popBackStack();
                        break;
                    }
                    fragment.backDispatcher.dispatchOnBackPressed();
                    break;
                }
                case 1: {
                    NavigationController controller = ((ScreenActivity2) callback.owner).controller;
                    // With an empty back queue nothing happens; otherwise the current
                    // destination's id is popped and changes are dispatched only if popBackStack
                    // reports a removal.
                    if (controller.backQueue.isEmpty()) {
                        break;
                    }
                    NavEntry currentEntry = controller.getCurrentEntry();
                    Route route = currentEntry.destination;
                    boolean removed = controller.popBackStack(route.id, true, false);
                    if (removed) {
                        controller.dispatchChanges();
                    }
                    break;
                }
                default: {
                    WelcomeActivity activity = (WelcomeActivity) callback.owner;
                    WelcomeBinding binding = activity.binding;
                    // On the first page a second press within 2000 ms exits: with lastPressTime
                    // 10000, a press at 11500 gives 12000 > 11500 and exits, while a press at
                    // 12500 shows the toast and records the new time.
                    if (((ViewPager2) binding.pager).getCurrentItem() == 0) {
                        if (activity.lastPressTime + 2000L <= System.currentTimeMillis()) {
                            Toaster.create(0, activity, activity.getString(2131886243)).show();
                            activity.lastPressTime = System.currentTimeMillis();
                            break;
                        }
                        System.exit(0);
                        // Reached only if System.exit returns.
                        StateErrors.fail("System.exit returned normally, while it was supposed to halt JVM.");
                        break;
                    }
                    // On later pages the pager moves back one page and the fab state refreshes,
                    // unless pageLocked holds true.
                    Object value = ((WelcomeViewModel) activity.viewModel.getValue()).pageLocked.getValue();
                    if (!(Boolean) value) {
                        WelcomeBinding layoutBinding = activity.binding;
                        ViewPager2 view = (ViewPager2) layoutBinding.pager;
                        view.setCurrentItem(view.getCurrentItem() - 1);
                        activity.updateFabState();
                    }
                    break;
                }
            }
            return;
        }
        // With no enabled callback and none in progress, the fallback handles the press.
        this.fallbackOnBackPressed.run();
    }

    /**
     * Does nothing until both invokedDispatcher and onBackInvokedCallback are set; it registers
     * when z is true and unregisters when it is false, each only if the flag shows the opposite
     * state.
     */
    public final void updateRegistration(boolean z) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.invokedDispatcher;
        if (onBackInvokedDispatcher != null) {
            OnBackInvokedCallback callback = this.onBackInvokedCallback;
            if (callback != null) {
                Api33Callbacks api = Api33Callbacks.INSTANCE;
                if (z && !backInvokedCallbackRegistered) {
                    api.register(onBackInvokedDispatcher, 0, callback);
                    backInvokedCallbackRegistered = true;
                    return;
                }
                if (!z && backInvokedCallbackRegistered) {
                    api.unregister(onBackInvokedDispatcher, callback);
                    backInvokedCallbackRegistered = false;
                }
            }
        }
    }

    public final void updateEnabledCallbacks() {
        // Scans the stack front to back and stops at the first enabled callback; only a flip of
        // the result on API 33 and up changes registration, e.g. going from none enabled to one
        // enabled registers the system callback.
        boolean hadEnabledCallbacks = this.hasEnabledCallbacks;
        boolean anyEnabled = false;
        CallbackStack stack = this.callbacks;
        search: {
            if (stack == null || !stack.isEmpty()) {
                Iterator iterator = stack.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break search;
                    }
                } while (!((OnBackPressedCallback) iterator.next()).enabled);
                anyEnabled = true;
            }
        }
        this.hasEnabledCallbacks = anyEnabled;
        if (anyEnabled != hadEnabledCallbacks && Build.VERSION.SDK_INT >= 33) {
            updateRegistration(anyEnabled);
        }
    }
}
