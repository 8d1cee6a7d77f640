package com.baidu.baselibrary.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.BasePresenter;
import com.baidu.baselibrary.base.ViewBindings;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the dialogs. The content is {@link #getLayoutId()} bound to VB, the presenter P is made
 * with no arguments and this dialog attached as its view, EventBus is registered when the class
 * has @Subscribe methods. The window takes the size, gravity, style and animation the hooks give.
 * Once the view is made the hooks run in this order: initExtra, initView, setupLinkText,
 * initListener, initData, loadData.
 */
public abstract class BaseDialogFragment<VB, P> extends DialogFragment {
    /**
     * binding and mBinding always hold the same object; both are set in onCreateView.
     */
    public VB binding;
    public VB mBinding;
    public P presenter;
    public FragmentActivity activity;
    public FragmentActivity mContext;
    /** Where the dialog was opened from, as given in the arguments under "source". */
    public String mSource;
    public OnViewClickListener viewClickListener;
    public OnResultListener resultListener;
    private ProgressBar loadingView;

    /** A click on one of the dialog's views, with what goes with it. */
    public interface OnViewClickListener {
        void onViewClick(int viewId, Object... objects);
    }

    /** A result the dialog hands back. */
    public interface OnResultListener {
        void onResult(int code, Object result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws when the dialog is not attached; onCreate always runs after
        // attach.
        activity = mContext = requireActivity();
        // mSource is null when there are no arguments or no "source" entry.
        mSource = getArguments() != null ? getArguments().getString("source") : null;
        // setStyle must come before the dialog is created; theme 0 keeps DialogFragment's default
        // theme.
        setStyle(STYLE_NO_TITLE, getDialogStyle());
        // By default this passes the current cancelable value back, which leaves it unchanged.
        setCancelable(isDialogCancelable());
        presenter = BasePresenter.createFor(this, BaseDialogFragment.class);
        // EventBus throws when a class with no @Subscribe methods registers, or when one instance
        // registers twice; both checks prevent that.
        if (BaseActivity.hasSubscribers(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // When typeArgument gives null, the binding class is found from the layout's name; binding
        // stays null if neither gives one.
        binding = mBinding = ViewBindings.bind(ViewBindings.typeArgument(getClass(), BaseDialogFragment.class, 0), root, getLayoutId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so binding is set before initView.
        super.onViewCreated(view, savedInstanceState);
        initExtra();
        initView();
        setupLinkText();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog; nothing
        // is applied then.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getDialogWidth();
            params.height = getDialogHeight();
            params.gravity = getGravity();
            window.setAttributes(params);
            // 0 means no animation style was given, so the theme's stays.
            if (getAnimationStyle() != 0) {
                window.setWindowAnimations(getAnimationStyle());
            }
            getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    @Override
    public void onDestroy() {
        // Checked first because unregistering an instance that never registered only logs a
        // warning in EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only a BasePresenter is told; a null presenter or one of another type is skipped.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected int getDialogStyle() {
        return 0;
    }

    protected int getAnimationStyle() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Returns the current value, so the default keeps whatever cancelable state the dialog has.
     */
    protected boolean isDialogCancelable() {
        return isCancelable();
    }

    protected void initExtra() {
    }

    protected void initView() {
    }

    protected void setupLinkText() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Shows or hides a loading indicator over the dialog's content. */
    public void showLoading(boolean show) {
        // getView() is null before onCreateView and after the view is destroyed, and a root that
        // is not a ViewGroup cannot hold the indicator.
        if (!(getView() instanceof ViewGroup)) {
            return;
        }
        // A second show(true) keeps the one indicator; show(false) with none shown does nothing.
        if (show && loadingView == null) {
            loadingView = new ProgressBar(requireContext());
            ((ViewGroup) getView()).addView(loadingView);
        } else if (!show && loadingView != null) {
            ((ViewGroup) getView()).removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Returns this so the call can be chained with show.
     */
    public BaseDialogFragment<VB, P> setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
        return this;
    }

    /**
     * Shows the dialog over the activity. Once the activity's state is saved (it is stopped under
     * another screen) the dialog is added allowing state loss: it shows when the screen is back,
     * or is dropped with the screen.
     */
    public void show(FragmentActivity activity, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // isStateSaved is true after onSaveInstanceState; a plain show would then throw
        // IllegalStateException on commit.
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            show(manager, tag);
        }
    }

    public void showDialog(Context context, String tag) {
        // context must be a FragmentActivity, or the cast throws ClassCastException.
        show((FragmentActivity) context, tag);
    }
}
