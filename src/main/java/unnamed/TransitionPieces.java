package unnamed;

import java.util.ArrayList;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowId;

import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

/*
 * The androidx.transition internals TransitionStarter (TransitionManager's scene-change listener)
 * reads: the transition's captured values and matching, the running transitions and animators.
 */

/** An array-backed map (androidx.collection's SimpleArrayMap): keys and values by index, size a field. */
class SimpleMap {
    private final ArrayList<Object> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();
    int size;

    SimpleMap() {
    }

    SimpleMap(SimpleMap map) {
        if (map != null) {
            keys.addAll(map.keys);
            values.addAll(map.values);
            size = map.size;
        }
    }

    Object keyAt(int index) {
        return keys.get(index);
    }

    Object valueAt(int index) {
        return values.get(index);
    }

    Object get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    Object put(Object key, Object value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        size = keys.size();
        return null;
    }

    Object removeAt(int index) {
        keys.remove(index);
        Object value = values.remove(index);
        size = keys.size();
        return value;
    }

    Object remove(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : removeAt(index);
    }
}

final class ObjectArrayMap extends SimpleMap {
    ObjectArrayMap() {
    }

    ObjectArrayMap(ObjectArrayMap map) {
        super(map);
    }
}

/** A transition's captured values: by view, by id, by item id and by transition name. */
final class TransitionValuesStore {
    final ObjectArrayMap viewValues = new ObjectArrayMap();
    final SparseArray idValues = new SparseArray();
    final LongSparseArray itemIdValues = new LongSparseArray();
    final ObjectArrayMap nameValues = new ObjectArrayMap();
}

/** A transition: captures start and end values and plays its animators (androidx Transition). */
abstract class Transition {
    private static final ObjectArrayMap runningAnimators = new ObjectArrayMap();

    TransitionValuesStore startValues = new TransitionValuesStore();
    TransitionValuesStore endValues = new TransitionValuesStore();
    ArrayList startValuesList;
    ArrayList endValuesList;
    int[] matchOrder = {2, 1, 3, 4};

    /** The animators running, with what each animates. */
    static SimpleMap getRunningAnimators() {
        return runningAnimators;
    }

    abstract void addListener(RunningTransitionsListener listener);

    abstract void captureValues(ViewGroup sceneRoot, boolean start);

    abstract void resume(View sceneRoot);

    abstract boolean isValidTarget(View view);

    abstract TransitionValues getMatchedTransitionValues(View view, boolean start);

    abstract TransitionValues getOppositeTransitionValues(View view, boolean start);

    abstract boolean isTransitionRequired(TransitionValues startValues, TransitionValues endValues);

    abstract Transition getRootTransition();

    abstract void playTransition(ViewGroup sceneRoot, TransitionValuesStore startValues, TransitionValuesStore endValues, ArrayList startValuesList, ArrayList endValuesList);

    abstract void end();

    abstract void cancel(boolean isCanceled);
}

/** What a running animator animates. */
final class AnimatorInfo {
    View view;
    TransitionValues values;
    WindowId windowId;
    Transition transition;
}

/** TransitionManager's pending scenes and running transitions by scene root. */
final class TransitionManager2 {
    static final ArrayList pendingScenes = new ArrayList();
    private static final ObjectArrayMap runningTransitions = new ObjectArrayMap();

    static ObjectArrayMap getRunningTransitions() {
        return runningTransitions;
    }
}

/** Removes a transition from its scene root's running list when it ends. */
final class RunningTransitionsListener {
    final TransitionStarter starter;
    final ObjectArrayMap runningTransitions;

    RunningTransitionsListener(TransitionStarter starter, ObjectArrayMap runningTransitions) {
        this.starter = starter;
        this.runningTransitions = runningTransitions;
    }
}
