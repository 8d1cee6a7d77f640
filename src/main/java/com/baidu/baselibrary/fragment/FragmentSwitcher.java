package com.baidu.baselibrary.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts fragments into a container of a screen's fragment manager, and switches between two
 * fragments of one container by hiding one and showing (adding if needed) the other.
 */
public class FragmentSwitcher {
    private final FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Replaces whatever the container shows with {@code fragment}. */
    public void loadFragment(Fragment fragment, ViewGroup container) {
        // Every fragment in the container is removed, and the commit runs before this returns.
        fragmentManager.beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }

    /** Hides {@code current} and shows {@code target} in the same container. */
    public static void switchFragment(Fragment current, Fragment target) {
        // The current fragment's manager is used, so the target must belong to that same manager.
        FragmentManager manager = current.getParentFragmentManager();
        if (target.isAdded()) {
            manager.beginTransaction().hide(current).show(target).commitNowAllowingStateLoss();
        } else {
            // The target goes into the current fragment's container id. The hidden fragment stays
            // added and keeps its state.
            manager.beginTransaction().hide(current).add(current.getId(), target).commitNowAllowingStateLoss();
        }
    }
}
