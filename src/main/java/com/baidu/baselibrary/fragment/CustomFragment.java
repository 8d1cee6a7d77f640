package com.baidu.baselibrary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/**
 * A fragment that can also be run as a page by hand (see {@link FragmentFactory}): its view is
 * made as soon as it is created, and its host moves it with the dispatch methods. The view is made
 * once and kept while the fragment lives, so a page hidden and shown again keeps its state.
 * <p>
 * Subclasses override the hooks: createView makes the view, onViewReady is told it was made,
 * onCreated runs in onCreate, onResumed in onResume, onViewDestroyed in onDestroyView, and
 * isDarkFont tells whether the status bar wants dark icons.
 */
public class CustomFragment extends Fragment {
    private View rootView;
    private boolean viewBound;
    private Fragment hostPage;
    private FragmentSwitcher switcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // makeView may have made the view already. A later call from the fragment manager then
        // gets the same view back instead of a second one.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady runs once per view, even when onViewCreated is called again for it.
        if (!viewBound) {
            viewBound = true;
            onViewReady(view, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
        // After this the next onCreateView makes a fresh view, and onViewReady runs again for it.
        rootView = null;
        viewBound = false;
    }

    /** The view, also while it was made by hand and the fragment manager has not taken it yet. */
    @Override
    @NonNull
    public View getView() {
        View view = super.getView();
        return view != null ? view : rootView;
    }

    /**
     * Saved state is null here. onViewReady does not run on this path; it waits for onViewCreated
     * from the fragment manager.
     */
    void makeView(LayoutInflater inflater, ViewGroup container) {
        onCreateView(inflater, container, null);
    }

    public void onCreated(Bundle savedInstanceState) {
    }

    /**
     * Returning null means the fragment has no view.
     */
    public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    public void onViewReady(View view, Bundle savedInstanceState) {
    }

    public void onResumed() {
    }

    public void onViewDestroyed() {
    }

    public boolean isDarkFont() {
        return true;
    }

    /** Back press while this page shows; true when the page used it. */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Never returns null. Changes to the returned Bundle are changes to the arguments.
     */
    public Bundle getOrCreateArguments() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    /** Links this page to the page that hosts it. */
    public void setHostPage(Fragment hostPage) {
        this.hostPage = hostPage;
    }

    public Context getHostContext() {
        // With no host page set, this falls back to this fragment's own context.
        return hostPage != null ? hostPage.getContext() : getContext();
    }

    /** Puts child fragments into containers of this page. */
    public FragmentSwitcher getFragmentHelper() {
        // Made once per fragment on first use, over the child fragment manager.
        if (switcher == null) {
            switcher = new FragmentSwitcher(getChildFragmentManager());
        }
        return switcher;
    }

    public void switchFragment(Fragment current, Fragment target) {
        FragmentSwitcher.switchFragment(current, target);
    }

    // Hand-driven lifecycle. A hidden page keeps its view, so it stays started; only showing
    // and hiding move it between resumed and started.

    public void dispatchStart() {
        moveTo(Lifecycle.State.STARTED);
    }

    public void dispatchResume() {
        moveTo(Lifecycle.State.RESUMED);
    }

    public void dispatchPause() {
        moveTo(Lifecycle.State.STARTED);
    }

    public void dispatchStop() {
        moveTo(Lifecycle.State.STARTED);
    }

    /**
     * Nothing happens when the fragment is not added or its manager is destroyed. Otherwise it is
     * removed before this returns.
     */
    public void dispatchDestroy() {
        FragmentManager manager = isAdded() ? getParentFragmentManager() : null;
        if (manager != null && !manager.isDestroyed()) {
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode) {
        onMultiWindowModeChanged(isInMultiWindowMode);
    }

    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    /**
     * setMaxLifecycle caps the state rather than setting it. The commit runs at once and is
     * allowed after state has been saved.
     */
    private void moveTo(Lifecycle.State state) {
        if (isAdded() && !getParentFragmentManager().isDestroyed()) {
            getParentFragmentManager().beginTransaction().setMaxLifecycle(this, state).commitNowAllowingStateLoss();
        }
    }
}
