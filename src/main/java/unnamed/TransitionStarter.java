/*
 * Starts a pending transition on its scene root at the next pre-draw, or tears it down if the root
 * leaves the window first. On pre-draw it unhooks itself and records the transition in the
 * per-root running list shared through TransitionManager2. It then captures values, pairs start
 * and end values into two parallel lists, cancels conflicting animators in the same window and
 * plays the transition. Each callback removes both listeners, so whichever fires first keeps the
 * other from running afterward. Neither field is null-checked, so both must be set before this
 * object is registered.
 */
package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import java.util.ArrayList;

import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;
import java.util.Iterator;

public final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    /**
     * The transition to start on pre-draw, or to cancel if the root detaches first.
     */
    public Transition transition;
    public ViewGroup sceneRoot;

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        View view;
        Transition transition = this.transition;
        ViewGroup viewGroup = this.sceneRoot;
        // Unhooks both listeners first, so this one-shot starter never runs for later frames.
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        // A root that is no longer pending, for example one dropped by onViewDetachedFromWindow,
        // has nothing to start. Returning true still lets the frame draw.
        if (!TransitionManager2.pendingScenes.remove(viewGroup)) {
            return true;
        }
        ObjectArrayMap runningTransitions = TransitionManager2.getRunningTransitions();
        ArrayList arrayList = (ArrayList) runningTransitions.get(viewGroup);
        ArrayList arrayList2 = null;
        // The first transition on a root creates and stores that root's list. Otherwise the
        // transitions already running are copied before this one is added, so only they are
        // resumed below.
        if (arrayList == null) {
            arrayList = new ArrayList();
            runningTransitions.put(viewGroup, arrayList);
        } else if (arrayList.size() > 0) {
            arrayList2 = new ArrayList(arrayList);
        }
        arrayList.add(transition);
        transition.addListener(new RunningTransitionsListener(this, runningTransitions));
        transition.captureValues(viewGroup, false);
        // Earlier transitions are resumed only after this one has captured its values.
        if (arrayList2 != null) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).resume(viewGroup);
            }
        }
        transition.startValuesList = new ArrayList();
        transition.endValuesList = new ArrayList();
        TransitionValuesStore transitionValuesMaps = transition.startValues;
        TransitionValuesStore transitionValuesMaps2 = transition.endValues;
        // Works on copies of the view-keyed maps, so pairs removed during matching leave
        // transition.startValues and endValues intact for playTransition.
        SimpleMap objectArrayMap = new ObjectArrayMap((ObjectArrayMap) transitionValuesMaps.viewValues);
        SimpleMap objectArrayMap2 = new ObjectArrayMap((ObjectArrayMap) transitionValuesMaps2.viewValues);
        int i = 0;
        while (true) {
            // Each entry of matchOrder picks a matching mode: 1 by view instance, 2 by nameValues
            // key, 3 by idValues key and 4 by itemIdValues key, and other values are skipped. A
            // pair found by an earlier mode is removed from both copies, so a later mode cannot
            // match it again.
            int[] iArr = transition.matchOrder;
            if (i < iArr.length) {
                int i2 = iArr[i];
                if (i2 != 1) {
                    if (i2 != 2) {
                        if (i2 != 3) {
                            if (i2 == 4) {
                                LongSparseArray longSparseArray = (LongSparseArray) transitionValuesMaps.itemIdValues;
                                LongSparseArray longSparseArray2 = (LongSparseArray) transitionValuesMaps2.itemIdValues;
                                int size = longSparseArray.size();
                                for (int i3 = 0; i3 < size; i3++) {
                                    View view2 = (View) longSparseArray.valueAt(i3);
                                    // Both views must be valid targets and each must still have
                                    // values in the copies. Otherwise the start view stays for a
                                    // later mode or for the unmatched pass.
                                    if (view2 != null && transition.isValidTarget(view2) && (view = (View) longSparseArray2.get(longSparseArray.keyAt(i3))) != null && transition.isValidTarget(view)) {
                                        TransitionValues transitionValues = (TransitionValues) objectArrayMap.get(view2);
                                        TransitionValues transitionValues2 = (TransitionValues) objectArrayMap2.get(view);
                                        if (transitionValues != null && transitionValues2 != null) {
                                            transition.startValuesList.add(transitionValues);
                                            transition.endValuesList.add(transitionValues2);
                                            objectArrayMap.remove(view2);
                                            objectArrayMap2.remove(view);
                                        }
                                    }
                                }
                            }
                        } else {
                            SparseArray sparseArray = (SparseArray) transitionValuesMaps.idValues;
                            SparseArray sparseArray2 = (SparseArray) transitionValuesMaps2.idValues;
                            int size2 = sparseArray.size();
                            for (int i4 = 0; i4 < size2; i4++) {
                                View view3 = (View) sparseArray.valueAt(i4);
                                if (view3 != null && transition.isValidTarget(view3)) {
                                    View view4 = (View) sparseArray2.get(sparseArray.keyAt(i4));
                                    if (view4 != null && transition.isValidTarget(view4)) {
                                        TransitionValues transitionValues3 = (TransitionValues) objectArrayMap.get(view3);
                                        TransitionValues transitionValues4 = (TransitionValues) objectArrayMap2.get(view4);
                                        if (transitionValues3 != null && transitionValues4 != null) {
                                            transition.startValuesList.add(transitionValues3);
                                            transition.endValuesList.add(transitionValues4);
                                            objectArrayMap.remove(view3);
                                            objectArrayMap2.remove(view4);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A name match needs the same key in both name maps, so views stored under
                        // different keys stay unmatched here.
                        SimpleMap objectArrayMap3 = (ObjectArrayMap) transitionValuesMaps.nameValues;
                        SimpleMap objectArrayMap4 = (ObjectArrayMap) transitionValuesMaps2.nameValues;
                        int i5 = objectArrayMap3.size;
                        for (int i6 = 0; i6 < i5; i6++) {
                            View view5 = (View) objectArrayMap3.valueAt(i6);
                            if (view5 != null && transition.isValidTarget(view5)) {
                                View view6 = (View) objectArrayMap4.get(objectArrayMap3.keyAt(i6));
                                if (view6 != null && transition.isValidTarget(view6)) {
                                    TransitionValues transitionValues5 = (TransitionValues) objectArrayMap.get(view5);
                                    TransitionValues transitionValues6 = (TransitionValues) objectArrayMap2.get(view6);
                                    if (transitionValues5 != null && transitionValues6 != null) {
                                        transition.startValuesList.add(transitionValues5);
                                        transition.endValuesList.add(transitionValues6);
                                        objectArrayMap.remove(view5);
                                        objectArrayMap2.remove(view6);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Walks backward because removeAt shifts later indexes down. If an end entry
                    // exists but its view is not a valid target, it is still taken out of the end
                    // copy while the start entry stays.
                    for (int i7 = objectArrayMap.size - 1; i7 >= 0; i7--) {
                        View view7 = (View) objectArrayMap.keyAt(i7);
                        if (view7 != null && transition.isValidTarget(view7)) {
                            TransitionValues transitionValues7 = (TransitionValues) objectArrayMap2.remove(view7);
                            if (transitionValues7 != null && transition.isValidTarget(transitionValues7.view)) {
                                TransitionValues transitionValues8 = (TransitionValues) objectArrayMap.removeAt(i7);
                                transition.startValuesList.add(transitionValues8);
                                transition.endValuesList.add(transitionValues7);
                            }
                        }
                    }
                }
                i++;
            } else {
                // Leftovers get a null partner so the two lists stay index-aligned. With start
                // views A and B and end views A and C, instance matching pairs A, then B becomes
                // (B, null) and C becomes (null, C), giving three entries in each list.
                for (int i8 = 0; i8 < objectArrayMap.size; i8++) {
                    TransitionValues transitionValues9 = (TransitionValues) objectArrayMap.valueAt(i8);
                    if (transition.isValidTarget(transitionValues9.view)) {
                        transition.startValuesList.add(transitionValues9);
                        transition.endValuesList.add(null);
                    }
                }
                for (int i9 = 0; i9 < objectArrayMap2.size; i9++) {
                    TransitionValues transitionValues10 = (TransitionValues) objectArrayMap2.valueAt(i9);
                    if (transition.isValidTarget(transitionValues10.view)) {
                        transition.endValuesList.add(transitionValues10);
                        transition.startValuesList.add(null);
                    }
                }
                // Walks backward because entries may be removed from runningAnimators inside the
                // loop.
                SimpleMap runningAnimators = Transition.getRunningAnimators();
                int i10 = runningAnimators.size;
                WindowId windowId = viewGroup.getWindowId();
                for (int i11 = i10 - 1; i11 >= 0; i11--) {
                    Animator animator2 = (Animator) runningAnimators.keyAt(i11);
                    if (animator2 != null) {
                        AnimatorInfo animatorInfo = (AnimatorInfo) runningAnimators.get(animator2);
                        if (animatorInfo != null) {
                            Transition transition2 = animatorInfo.transition;
                            View view8 = animatorInfo.view;
                            // Only animators whose view lives in the scene root's window are
                            // considered.
                            if (view8 != null && windowId.equals(animatorInfo.windowId)) {
                                TransitionValues transitionValues11 = animatorInfo.values;
                                TransitionValues matchedTransitionValues = transition.getMatchedTransitionValues(view8, true);
                                TransitionValues tvOppositeValuesFix = transition.getOppositeTransitionValues(view8, true);
                                // When there are neither matched nor opposite values, the view's
                                // end values are looked up directly in the full end store rather
                                // than in the copy.
                                if (matchedTransitionValues == null && tvOppositeValuesFix == null) {
                                    tvOppositeValuesFix = (TransitionValues) ((ObjectArrayMap) transition.endValues.viewValues).get(view8);
                                }
                                // If the older transition reports a change is needed between its
                                // recorded values and the new ones, an animator that is running or
                                // started is cancelled. One not yet started is instead dropped
                                // from the map.
                                if ((matchedTransitionValues != null || tvOppositeValuesFix != null) && transition2.isTransitionRequired(transitionValues11, tvOppositeValuesFix)) {
                                    transition2.getRootTransition().getClass();
                                    if (animator2.isRunning() || animator2.isStarted()) {
                                        animator2.cancel();
                                    } else {
                                        runningAnimators.remove(animator2);
                                    }
                                }
                            }
                        }
                    }
                }
                // Plays with the full stores plus the paired lists, then ends the transition.
                // Returning true lets the pending frame draw.
                transition.playTransition(viewGroup, transition.startValues, transition.endValues, transition.startValuesList, transition.endValuesList);
                transition.end();
                return true;
            }
        }
    }

    /**
     * Attaching needs no action; only a detach before the pre-draw matters.
     */
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Undoes the registration: both listeners and the pending entry are removed. Removing the
        // pending entry also makes onPreDraw return early if it is still invoked.
        View view2 = this.sceneRoot;
        view2.getViewTreeObserver().removeOnPreDrawListener(this);
        view2.removeOnAttachStateChangeListener(this);
        TransitionManager2.pendingScenes.remove(view2);
        ArrayList arrayList = (ArrayList) TransitionManager2.getRunningTransitions().get(view2);
        // Transitions already running on the root are resumed before this one is cancelled with
        // true.
        if (arrayList != null && arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).resume(view2);
            }
        }
        this.transition.cancel(true);
    }
}
