/*
 * Base of the MVP fragments. In onCreate it stores the host activity, makes the presenter and
 * registers with EventBus when allowed. createView inflates and binds the layout, and onViewReady
 * runs the setup hooks in a fixed order. Teardown hides the loading dialog with the view, then
 * leaves EventBus and ends the presenter in onDestroy. The loading indicator and the toast helpers
 * are shared by every subclass page.
 */
package com.baidu.baselibrary.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.BasePresenter;
import com.baidu.baselibrary.base.ViewBindings;
import com.baidu.baselibrary.fragment.CustomFragment;
import com.baidu.baselibrary.widget.dialog.LoadingIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the MVP fragments. The view is {@link #getLayoutId()} bound to VB; the presenter P is
 * made with no arguments and this fragment attached as its view; EventBus is registered when the
 * class has @Subscribe methods and {@link #isRegisterEventBus()} allows it. Once the view is made
 * the hooks run in this order: readArguments, initView, initLayoutManagers, initListener,
 * bindListeners, initData, loadData.
 */
public abstract class BaseFragment<VB, P> extends CustomFragment {
    public VB binding;
    public VB mBinding;
    public View mRootView;
    public P presenter;
    public FragmentActivity activity;
    public FragmentActivity mContext;
    /**
     * One loading dialog per fragment, shown and hidden through showLoading.
     */
    private final LoadingIndicator loading = new LoadingIndicator();

    /** A new fragment of {@code type} with {@code arguments}. */
    public static <T extends Fragment> T newInstance(Class<T> type, Bundle arguments) {
        try {
            // Needs a no-argument constructor that can be called; any reflective failure comes
            // back as an IllegalArgumentException naming the type.
            T fragment = type.getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity and the presenter are both set before the superclass's onCreate runs.
        activity = mContext = requireActivity();
        presenter = BasePresenter.createFor(this, BaseFragment.class);
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (isRegisterEventBus() && BaseActivity.hasSubscribers(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Zero, the default, means no layout: nothing is inflated, and mRootView and binding stay
        // unset.
        if (layoutId == 0) {
            return null;
        }
        mRootView = inflater.inflate(layoutId, parent, false);
        // VB comes from the subclass's type argument. When that is not a concrete class, bind
        // falls back to the layout's name, and binding is null if neither gives a class.
        binding = mBinding =
                ViewBindings.bind(ViewBindings.typeArgument(getClass(), BaseFragment.class, 0), mRootView, layoutId);
        // The layout's root must be a ViewGroup, or this cast throws.
        return (ViewGroup) mRootView;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        readArguments();
        initView();
        initLayoutManagers();
        initListener();
        bindListeners();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is hidden before the view goes, so it is not left over a page with no
        // view.
        showLoading(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only a BasePresenter is told of the end; any other P is left as it is.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected boolean isRegisterEventBus() {
        return true;
    }

    protected void readArguments() {
    }

    protected void initView() {
    }

    protected void initLayoutManagers() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Shows or hides a small blocking loading dialog over the page. */
    public void showLoading(boolean show) {
        loading.setVisible(getContext(), show);
    }

    public void showToast(String message) {
        showTip(message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public void showTopTip(String message, int duration) {
        showTip(message, duration, Gravity.TOP);
    }

    public void showBottomTip(String message, int duration) {
        showTip(message, duration, Gravity.BOTTOM);
    }

    private void showTip(String message, int duration, int gravity) {
        // Once the fragment has left its activity, getContext is null and the tip is dropped.
        if (getContext() != null) {
            Toast toast = Toast.makeText(getContext(), message, duration);
            // Only top tips get a gravity; bottom tips keep the toast's default place.
            if (gravity == Gravity.TOP) {
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            toast.show();
        }
    }
}
