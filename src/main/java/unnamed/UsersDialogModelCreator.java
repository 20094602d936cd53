/*
 * Supplies one dependency for a users dialog fragment, picked by kind. Kind 0 gives a
 * LoginViewModel scoped to the fragment; kinds 1, 2 and any other value give the ticket, user or
 * alarm DAO from the app database. Each invoke repeats the lookup, because nothing is cached in
 * this class.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModelProvider;

import cu.ticket.reminder.database.AppDatabase;

public final class UsersDialogModelCreator implements Function0 {
    public final int kind;
    public final UsersDialogFragment fragment;

    public UsersDialogModelCreator(UsersDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        AppDatabase appDatabase;
        int kind = this.kind;
        AppDatabase.Companion databaseProvider = AppDatabase.Companion;
        BaseDialogFragment host = this.fragment;
        switch (kind) {
            case 0:
                // The provider uses the fragment's own store, default factory and creation extras,
                // so the ViewModel lives as long as the fragment's ViewModel store.
                BaseDialogFragment owner = host;
                androidx.lifecycle.ViewModelStore store = owner.getViewModelStore();
                ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
                androidx.lifecycle.viewmodel.CreationExtras extras = owner.getDefaultViewModelCreationExtras();
                ViewModelProvider modelProvider = new ViewModelProvider(store, factory, extras);
                KClass classRef = Reflection.getOrCreateKotlinClass(LoginViewModel.class);
                String name = classRef.getQualifiedName();
                LoginViewModel viewModel;
                // Local and anonymous classes have no qualified name. That case is reported
                // through Failures, and null is returned if the call comes back.
                if (name != null) {
                    // The key is the default-key prefix joined to the qualified name, for example
                    // "androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.LoginViewModel".
                    // This is the same key that ViewModelProvider.get(Class) builds, so later
                    // lookups return the same instance.
                    viewModel = (LoginViewModel) modelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), classRef);
                } else {
                    Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
                    viewModel = null;
                }
                return viewModel;
            case 1:
                // requireContext throws if the fragment is not attached to a context.
                appDatabase = databaseProvider.getInstance(host.requireContext());
                return appDatabase.ticketDao();
            case 2:
                appDatabase = databaseProvider.getInstance(host.requireContext());
                return appDatabase.userDao();
            default:
                appDatabase = databaseProvider.getInstance(host.requireContext());
                return appDatabase.alarmDao();
        }
    }
}
