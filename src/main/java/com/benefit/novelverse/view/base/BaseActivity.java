package com.benefit.novelverse.view.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.widget.dialog.LoadingIndicator;
import com.jalriza.romanfic.R;

/**
 * Base of the screens that lay out their own content: a main-thread {@link #handler} cleared with
 * the screen, a loading indicator, and the shared title bar of the page's layout (id titleBar).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Runs on the main thread whatever thread builds the screen. onDestroy drops every pending
     * callback, so nothing posted here runs after the screen is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final LoadingIndicator loading = new LoadingIndicator();

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Hides the indicator before the screen is torn down, so it is not left showing over a
        // destroyed screen.
        loading.setVisible(this, false);
        super.onDestroy();
    }

    public void showLoading(boolean show) {
        loading.setVisible(this, show);
    }

    public void cancelLoading() {
        showLoading(false);
    }

    /** The screen's content could not be loaded; screens that show it override this. */
    public void showLoadError(ApiException e) {
    }

    /** Whether the title bar's back navigation closes the screen. */
    protected boolean isNavigationEnabled() {
        return true;
    }

    /**
     * Null when the page's layout has no view with id titleBar.
     */
    public View getTitleBar() {
        return findViewById(R.id.titleBar);
    }

    /** Sets up the shared title bar: back navigation, when enabled, closes the screen. */
    protected void initTitleBar() {
        View titleBar = getTitleBar();
        if (titleBar != null && isNavigationEnabled()) {
            // A click anywhere on the title bar view goes back, not only a tap on an icon.
            titleBar.setOnClickListener(v -> onBackPressed());
        }
    }
}
