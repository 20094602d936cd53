package unnamed;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/** The ViewModelStoreOwner a ViewModel lazy of DispatchTask reads its store and defaults from. */
public final class OwnerScope {
    public final ViewModelStoreOwner owner;

    public OwnerScope(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    public ViewModelStore getStore() {
        return owner.getViewModelStore();
    }
}
