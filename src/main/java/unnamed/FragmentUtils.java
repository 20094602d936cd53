/*
 * Strict-mode helpers for dialog fragments. reportReusedFragment builds a violation that names the
 * fragment and its previous id, logs it at debug level when that level is loggable, and then
 * resolves the policy by walking the fragment's parent chain.
 */
package unnamed;

import android.util.Log;

public abstract class FragmentUtils {

    public static final FragmentPolicy DEFAULT_POLICY = FragmentPolicy.LAX;

    /**
     * Climbs from the fragment through getParentFragment until it reaches null, touching the
     * parent fragment manager of each added fragment. The result is always DEFAULT_POLICY (LAX),
     * and a null fragment returns it at once.
     */
    public static FragmentPolicy walkFragmentChain(BaseDialogFragment fragment) {
        BaseDialogFragment effectiveFragment = fragment;
        while (effectiveFragment != null) {
            if (effectiveFragment.isAdded()) {
                effectiveFragment.getParentFragmentManager();
            }
            effectiveFragment = (BaseDialogFragment) effectiveFragment.getParentFragment();
        }
        return DEFAULT_POLICY;
    }

    public static void logStrictModeViolation(FragmentViolation violation) {
        if (FragmentHost.isLoggable(3)) {
            BaseDialogFragment fragment = violation.fragment;
            StringBuilder message = new StringBuilder("StrictMode violation in ");
            Class<? extends BaseDialogFragment> fragmentClass = fragment.getClass();
            message.append(fragmentClass.getName());
            Log.d("FragmentManager", message.toString(), violation);
        }
    }

    public static final void reportReusedFragment(BaseDialogFragment fragment, String previousTargetWho) {
        String targetWho = previousTargetWho;
        // Throws NullPointerException when the previous target id is null, before any violation is
        // built.
        targetWho.getClass();
        FragmentViolation violation = new FragmentViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + targetWho);
        logStrictModeViolation(violation);
        walkFragmentChain(fragment).getClass();
    }
}
