package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/*
 * Pieces of the library copies in DispatchTask: the NavHostFragment.onCreate copy (kind 18) and the
 * ktor InputStream reader copy (kind 19). The app never runs them; they hold only what those copies use.
 */

/** The saved-state readers' error for a key whose value is missing or of another type. */
final class BundleErrors {
    private BundleErrors() {
    }

    static void throwMissingArgument(String key) {
        throw new IllegalArgumentException("No valid saved state was found for the key '" + key + "'.");
    }
}

/** One saved back-stack entry, as restored from its Bundle. */
final class BackStackEntryState {
    public final Bundle state;

    BackStackEntryState(Bundle state) {
        this.state = state;
    }
}

/**
 * The saved-state providers the copy registers: 1 the controller's state (back stack ids and the
 * deep-link flag, under the keys the copy restores), 2 the graph id (an empty Bundle when none).
 */
final class ActionSupplier implements SavedStateRegistry.SavedStateProvider {
    private final int kind;
    private final NavigationHolder holder;

    ActionSupplier(int kind, NavigationHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        if (kind == 2) {
            if (holder.graphId != 0) {
                state.putInt("android-support-nav:fragment:graphId", holder.graphId);
            }
            return state;
        }
        Map<Object, Object> backStackMap = holder.controller.backStackMap;
        if (!backStackMap.isEmpty()) {
            int[] destinationIds = new int[backStackMap.size()];
            ArrayList<String> backStackIds = new ArrayList<>();
            int index = 0;
            for (Map.Entry<Object, Object> entry : backStackMap.entrySet()) {
                destinationIds[index++] = (Integer) entry.getKey();
                backStackIds.add(entry.getValue() != null ? (String) entry.getValue() : "");
            }
            state.putIntArray("android-support-nav:controller:backStackDestIds", destinationIds);
            state.putStringArrayList("android-support-nav:controller:backStackIds", backStackIds);
        }
        if (holder.deepLinkHandled) {
            state.putBoolean("android-support-nav:controller:deepLinkHandled", true);
        }
        return state;
    }
}

/** Turns a navigation graph resource id into the copy's graph destination (it keeps no more than that). */
final class GraphInflater {
    NavigationEntry inflate(int graphId) {
        return new NavigationEntry();
    }
}

/** The reader copy's input: mode 0 holds a ByteSource, any other mode an InputStream. */
final class ReaderHolder {
    public final int mode;
    public final Object source;

    ReaderHolder(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }
}

/** An InputStream read as a ByteSource. */
final class BufferedInput implements ByteSource {
    public final InputStream input;

    BufferedInput(InputStream input) {
        this.input = input;
    }
}
