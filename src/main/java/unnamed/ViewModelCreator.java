package unnamed;

import kotlin.jvm.functions.Function0;

import cu.ticket.reminder.database.AppDatabase;

/**
 * Lazily supplies one of two dependencies for a PremiumBottomSheet, chosen by type: 0 yields the
 * notification DAO from the app database, and any other value yields the sheet's PremiumViewModel.
 */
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
        Resources2 welcome = this.owner;
        switch (value) {
            case 0:
                return AppDatabase.Companion.getInstance(welcome.requireContext()).notificationDao();
            default:
                ModelStore store = welcome.getViewModelStore();
                ModelFactory factory = RequiredFieldChecks.defaultFactory(welcome);
                ExtrasBundle extras = RequiredFieldChecks.defaultExtras(welcome);
                ViewModelRetriever viewModelProvider = new ViewModelRetriever(store, factory, extras);
                TypeReference kClass = ClassReferences.factory.getClassReference(PremiumViewModel.class);
                String qualifiedName = kClass.getQualifiedName();
                // Local and anonymous classes have no qualified name, so they cannot form a key
                // and are rejected.
                if (qualifiedName != null) {
                    // The key is the default-key prefix plus the qualified class name, so repeated
                    // calls on the same store look up the same entry.
                    return (PremiumViewModel) viewModelProvider.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName);
                }
                Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
                return null;
        }
    }
}
