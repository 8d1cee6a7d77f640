/*
 * Builds a BaseActivity subclass through Robolectric's full lifecycle and records each hook it
 * overrides, together with whether binding and presenter were already set. The expected list fixes
 * the order from readIntentExtras to initData and requires both objects to exist in every hook. It
 * also checks the binding's root, the presenter's link back to the activity, EventBus delivery
 * while the activity is alive, and that destroy detaches the presenter and unregisters the
 * activity.
 */
package com.baidu.baselibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;

import com.jalriza.romanfic.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A binding as the hand-written ones are: static bind(View), getRoot(). */
    public static class ListBinding {
        /**
         * Holds the view that bind receives. The test later checks it is the layout's root.
         */
        final View root;

        ListBinding(View root) {
            this.root = root;
        }

        /**
         * Only wraps the given view; no lookup is done here.
         */
        public static ListBinding bind(View root) {
            return new ListBinding(root);
        }

        public View getRoot() {
            return root;
        }
    }

    /**
     * Empty on purpose. The test expects its mView to be the activity until destroy.
     */
    public static class ListPresenter extends BasePresenter<Object> {
    }

    public static class HookActivity extends BaseActivity<ListBinding, ListPresenter> {
        final List<String> calls = new ArrayList<>();
        int events;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so it is already in place when the
            // base class builds the views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.base_list;
        }

        private void record(String hook) {
            // For example, "initViewtruetrue" means initView ran with both binding and presenter
            // non-null.
            calls.add(hook + (binding != null) + (presenter != null));
        }

        @Override
        protected void readIntentExtras() {
            record("readIntentExtras");
        }

        @Override
        protected void initWindow() {
            record("initWindow");
        }

        @Override
        protected void initToolbar(Bundle savedInstanceState) {
            record("initToolbar");
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            record("initView");
        }

        @Override
        protected void initViews() {
            record("initViews");
        }

        @Override
        protected void initListener() {
            record("initListener");
        }

        @Override
        protected void bindListeners() {
            record("bindListeners");
        }

        @Override
        protected void initData() {
            record("initData");
        }

        @Subscribe
        public void onEvent(String event) {
            // Counts String events delivered from the default EventBus while the activity is
            // registered.
            events++;
        }
    }

    @Test
    public void createsBindingAndPresenterThenRunsHooksInOrderAndRegistersOnce() {
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        HookActivity activity = controller.get();

        assertEquals(Arrays.asList("readIntentExtrastruetrue", "initWindowtruetrue", "initToolbartruetrue",
                "initViewtruetrue", "initViewstruetrue", "initListenertruetrue", "bindListenerstruetrue",
                "initDatatruetrue"), activity.calls);
        // The binding must wrap the inflated layout root, the view with id base_list.
        assertSame(activity.findViewById(R.id.base_list), activity.binding.getRoot());
        // mBinding must be the very same object as binding.
        assertSame(activity.binding, activity.mBinding);
        assertSame(activity, activity.presenter.mView);

        EventBus.getDefault().post("event");
        // One post must give exactly one call to the handler.
        assertEquals(1, activity.events);

        // Keeps a reference because the check after destroy reads the presenter's mView.
        ListPresenter presenter = activity.presenter;
        controller.destroy();
        assertNull(presenter.mView);
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
