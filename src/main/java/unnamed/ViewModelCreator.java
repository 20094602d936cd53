/*
 * Supplies one of two objects for the owning bottom sheet on invoke, chosen by type. Type 0 gets
 * the notificationDao of the AppDatabase instance obtained with the owner's context. Any other
 * type gets the NotificationsViewModel held in the owner's ViewModelStore. requireContext and
 * getViewModelStore are read at invoke time, so the call must come while the fragment is attached.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModelProvider;

import cu.ticket.reminder.database.AppDatabase;

public final class ViewModelCreator implements Function0 {
    public final int type;
    public final PremiumBottomSheet owner;

    public ViewModelCreator(PremiumBottomSheet welcome, int value) {
        this.type = value;
        this.owner = welcome;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int value = this.type;
        androidx.fragment.app.Fragment welcome = this.owner;
        switch (value) {
            case 0:
                return AppDatabase.Companion.getInstance(welcome.requireContext()).notificationDao();
            default:
                androidx.lifecycle.ViewModelStore store = welcome.getViewModelStore();
                ViewModelProvider.Factory factory = welcome.getDefaultViewModelProviderFactory();
                androidx.lifecycle.viewmodel.CreationExtras extras = welcome.getDefaultViewModelCreationExtras();
                ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
                KClass kClass = Reflection.getOrCreateKotlinClass(NotificationsViewModel.class);
                String qualifiedName = kClass.getQualifiedName();
                if (qualifiedName != null) {
                    // The key matches the one ViewModelProvider.get(Class) builds, so other
                    // default lookups of the class in this store share the instance. If none
                    // exists yet, the default factory creates it with the owner's extras.
                    return (NotificationsViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, kClass);
                }
                Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
                return null;
        }
    }
}
