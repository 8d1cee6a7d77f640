package com.tencent.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    /** Puts the fragment in the container in place of what it holds, optionally on the back stack. */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            // A null name means the back stack entry cannot be popped by name.
            transaction.addToBackStack(null);
        }
        // This commits even after the state is saved; the change can then be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
