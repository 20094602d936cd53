/*
 * Supplies one of two values from a single no‑argument function, picked by `kind`. Kind 0 returns
 * the notification DAO from the shared `AppDatabase` instance for the fragment's context. Any
 * other kind returns the fragment's `NotificationsViewModel`. It looks the model up through a
 * `ViewModelProvider` built from the fragment's own store, default factory and creation extras.
 * The model is keyed by its class's qualified name, so repeated calls against the same store
 * return the same instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModelProvider;

import cu.ticket.reminder.database.AppDatabase;
import cu.ticket.reminder.ui.notifications.NotificationsFragment;

public final class NotificationsViewModelFactory implements Function0 {

    /**
     * Selects the branch in `invoke`: 0 yields the DAO, and every other value yields the
     * ViewModel.
     */
    public final int kind;
    public final NotificationsFragment fragment;

    public NotificationsViewModelFactory(NotificationsFragment notificationsFragment, int i) {
        this.kind = i;
        this.fragment = notificationsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        NotificationsFragment notificationsFragment = this.fragment;
        switch (i) {
            case 0:
                // `requireContext` throws when the fragment is not attached, so this branch may
                // only run while it has a context.
                return AppDatabase.Companion.getInstance(notificationsFragment.requireContext()).notificationDao();
            default:
                // Using the fragment's own store means the ViewModel is kept and cleared with that
                // store, not with any one call.
                ViewModelProvider viewModelResolver = new ViewModelProvider(notificationsFragment.getViewModelStore(), notificationsFragment.getDefaultViewModelProviderFactory(), notificationsFragment.getDefaultViewModelCreationExtras());
                KClass findClass = Reflection.getOrCreateKotlinClass(NotificationsViewModel.class);
                String qualifiedName = findClass.getQualifiedName();
                if (qualifiedName != null) {
                    // The key is the fixed `DefaultKey:` prefix followed by the class's qualified
                    // name. This matches `ViewModelProvider`'s default lookup, so other default
                    // lookups of this class share the same instance.
                    return (NotificationsViewModel) viewModelResolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), findClass);
                }
                // Reached only when the Kotlin class has no qualified name, which is the case for
                // local and anonymous classes.
                Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
                return null;
        }
    }
}
