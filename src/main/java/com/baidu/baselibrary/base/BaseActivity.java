package com.baidu.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.baselibrary.fragment.FragmentSwitcher;
import com.baidu.baselibrary.request.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the MVP screens. onCreate lays the page's layout ({@link #getLayoutId()}) into the
 * base layout under the title bar and binds it to B, makes the presenter P (no-arg) with this
 * screen as its view, registers with EventBus when the class has @Subscribe methods, then calls
 * the hooks in this order: readIntentExtras, initWindow, initToolbar, initView (with the saved
 * state, then without), initViews, initListener, bindListeners, initData (without the saved
 * state, then with).
 */
public abstract class BaseActivity<B, P> extends AppCompatActivity implements ErrorView {
    public B binding;
    public B mBinding;
    public BaseLayoutBinding baseBinding;
    public P presenter;
    public Activity activity;
    public Context context;
    /**
     * Messages go to handleMessage on the main thread; onDestroy drops those still queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private FragmentSwitcher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // Fullscreen is set before any content view is made.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        baseBinding = BaseLayoutBinding.inflate(getLayoutInflater());
        // 0 means no page layout: binding and mBinding stay null and only the base layout shows.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View content = getLayoutInflater().inflate(layoutId, baseBinding.content, false);
            // Index 0 puts the page before any child the base content view already has.
            baseBinding.content.addView(content, 0);
            // The binding type is type argument 0 (B) of the screen's BaseActivity.
            binding = mBinding = ViewBindings.bind(ViewBindings.typeArgument(getClass(), BaseActivity.class, 0), content, layoutId);
        }
        setContentView(baseBinding.root);
        if (isDarkFont()) {
            // This replaces any other system UI visibility flags on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Made before EventBus and the hooks, so every hook can use presenter (null when P is not
        // a class).
        presenter = createPresenter();
        // EventBus throws on registering a class without @Subscribe methods, and on a second
        // register; both are checked first.
        if (isUseEventBus() && hasSubscribers(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readIntentExtras();
        initWindow();
        initToolbar(savedInstanceState);
        initView(savedInstanceState);
        initView();
        initViews();
        initListener();
        bindListeners();
        // initData() runs before initData(savedInstanceState), the reverse of the two initView
        // calls.
        initData();
        initData(savedInstanceState);
    }

    /** The presenter of type P, made with its no-arg constructor and attached to this screen. */
    protected P createPresenter() {
        return BasePresenter.createFor(this, BaseActivity.class);
    }

    /** Whether the class has EventBus @Subscribe methods, which registering requires. */
    public static boolean hasSubscribers(Class<?> cls) {
        // Superclasses count, so a subscriber inherited from a base screen is found.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A request of the screen failed; screens that show it override this. */
    @Override
    public void onError(ApiException e) {
    }

    /** The screen's content could not be loaded. */
    public void showLoadError(ApiException e) {
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first, so none runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaching the view leaves answers that arrive later with a null mView.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void readIntentExtras() {
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isToolbarBackEnabled() {
        return true;
    }

    /** Whether the status bar uses dark icons. */
    protected boolean isDarkFont() {
        return false;
    }

    protected boolean isUseEventBus() {
        return true;
    }

    protected void initWindow() {
    }

    protected void initToolbar(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** Called to load the page again after a failed load. */
    protected void onReload() {
    }

    /** Messages sent to {@link #handler}; true when handled. */
    public boolean handleMessage(Message message) {
        return false;
    }

    public void setPageTitle(CharSequence title) {
        // Sets both the activity title and the visible title bar.
        setTitle(title);
        baseBinding.titleBar.setTitle(title);
    }

    public void setLoadingVisible(boolean visible) {
        baseBinding.loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public FragmentSwitcher getFragmentHelper() {
        // Made on first use, one per screen.
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager());
        }
        return fragmentSwitcher;
    }
}
