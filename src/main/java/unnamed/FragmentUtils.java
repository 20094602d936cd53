package unnamed;

import android.util.Log;

public abstract class FragmentUtils {

    public static final FragmentPolicy DEFAULT_POLICY = FragmentPolicy.LAX;

    public static FragmentPolicy walkFragmentChain(Resources2 fragment) {
        Resources2 effectiveFragment = fragment;
        while (effectiveFragment != null) {
            if (effectiveFragment.isAdded()) {
                effectiveFragment.getParentFragmentManager();
            }
            effectiveFragment = (Resources2) effectiveFragment.getParentFragment();
        }
        return DEFAULT_POLICY;
    }

    public static void logStrictModeViolation(FragmentViolation violation) {
        if (FragmentHost.isLoggable(3)) {
            Resources2 fragment = violation.fragment;
            StringBuilder message = new StringBuilder("StrictMode violation in ");
            Class<? extends Resources2> fragmentClass = fragment.getClass();
            message.append(fragmentClass.getName());
            Log.d("FragmentManager", message.toString(), violation);
        }
    }

    public static final void reportReusedFragment(Resources2 fragment, String previousTargetWho) {
        String targetWho = previousTargetWho;
        targetWho.getClass();
        FragmentViolation violation = new FragmentViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + targetWho);
        logStrictModeViolation(violation);
        walkFragmentChain(fragment).getClass();
    }
}
