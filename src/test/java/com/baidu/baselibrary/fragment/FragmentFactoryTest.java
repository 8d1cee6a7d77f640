/*
 * Builds a CustomFragment subclass through FragmentFactory.create while the host activity is only
 * created, then drives it by hand with the dispatch methods and checks its Lifecycle state after
 * each step. Page records each hook it receives in calls, so one list at the end checks both which
 * hooks fired and their order. The same View object must come back from getView across every step.
 * The arguments Bundle checks that the isSubTab flag reaches the page.
 */
package com.baidu.baselibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {

    public static class Page extends CustomFragment {
        /**
         * Hooks in the order they fired; the final assertion compares the whole list, so an extra
         * or missing hook fails the test.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            calls.add("createView");
            // Only the view's identity is checked later, so an empty FrameLayout is enough.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewReady(View view, Bundle savedInstanceState) {
            calls.add("onViewReady");
        }

        @Override
        public void onResumed() {
            calls.add("onResumed");
        }

        @Override
        public void onPause() {
            super.onPause();
            calls.add("pause");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // The base class runs first; the extra key lets the test prove that saveState reaches
            // this override.
            super.onSaveInstanceState(outState);
            outState.putString("page", "saved");
        }
    }

    /**
     * Reads the page's own Lifecycle, not the host's, so the states asserted below are the page's.
     */
    private static Lifecycle.State state(Page page) {
        return page.getLifecycle().getCurrentState();
    }

    @Test
    public void hostDrivesThePageByHandAndItKeepsItsView() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Bundle arguments = new Bundle();
        arguments.putBoolean("isSubTab", true);

        // While the host is still being created the page already has its view, as the host adds it.
        Page page = (Page) FragmentFactory.create(activity, Page.class, container, arguments);
        View view = page.getView();
        assertNotNull(view);
        assertEquals(true, page.getOrCreateArguments().getBoolean("isSubTab"));
        container.addView(view);

        // Starting and resuming the host leaves the page at STARTED, so the page reaches RESUMED
        // only through dispatchResume.
        controller.start().resume();
        assertSame(view, page.getView());
        assertEquals(Lifecycle.State.STARTED, state(page));

        page.dispatchStart();
        page.dispatchResume();
        assertEquals(Lifecycle.State.RESUMED, state(page));

        // Pause then stop returns the state to STARTED, not CREATED, and the view is not replaced.
        page.dispatchPause();
        page.dispatchStop();
        assertEquals(Lifecycle.State.STARTED, state(page));
        assertSame(view, page.getView());

        // This second resume adds the second "onResumed" to calls; "pause" appears only once
        // because dispatchStop records nothing.
        page.dispatchResume();
        Bundle saved = new Bundle();
        page.saveState(saved);
        assertEquals("saved", saved.getString("page"));
        assertEquals(List.of("createView", "onViewReady", "onResumed", "pause", "onResumed"), page.calls);

        // After destroy the page reports that it is no longer added.
        page.dispatchDestroy();
        assertFalse(page.isAdded());
    }
}
