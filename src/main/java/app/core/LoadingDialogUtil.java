/*
 * Keeps the current loading dialog in one static field. Public show and dismiss calls switch to
 * the UI thread through AppUtils.runOnUiThread. There, showLoadingDialog discards any previous
 * dialog before creating the next one, so repeated show calls replace the dialog instead of
 * stacking new ones.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.baidu.baselibrary.util.AppUtils;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.LoadingDialog;

import app.anim.enter.DialogEnterAnimation;
import app.anim.exit.DialogAnimation;
import com.baidu.baselibrary.util.AppContext;

public class LoadingDialogUtil {

    @SuppressLint("StaticFieldLeak")
    private static LoadingDialog loadingDialog;

    /**
     * A dialog that is no longer showing stays in the field; the next show call dismisses and
     * replaces it.
     */
    private static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private static void showLoadingDialog(Context context, String content, boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Only an activity can be checked for being destroyed or finishing; any other context goes
        // straight on to create the dialog.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(content);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showAnim(new DialogEnterAnimation()).dismissAnim(new DialogAnimation()).widthScale(0f).heightScale(0f).show();
    }

    public static void dismissLoading() {
        AppUtils.runOnUiThread(() -> {
            dismissLoadingDialog();
        });
    }

    public static void showDefaultLoading() {
        showLoading(AppContext.getInstance().getTopActivity(), AppUtils.getResources().getString(R.string.loading));
    }

    public static void showLoading(Context context, String content) {
        showLoadingWithCancel(context, content, false);
    }

    /**
     * A null context returns before anything is posted. showDefaultLoading passes the top
     * activity, so when there is no top activity, nothing is shown.
     */
    public static void showLoadingWithCancel(Context context, String content, boolean cancelable) {
        if (context == null) {
            return;
        }
        AppUtils.runOnUiThread(() -> {
            showLoadingDialog(context, content, cancelable);
        });
    }
}
