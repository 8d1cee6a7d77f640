/*
 * A single shared helper that builds app dialogs themed by the reader's night-mode setting,
 * attaches the caller's listener and shows them. The three FragmentManager methods share one
 * pattern: create the dialog, set its listener, then skip showing if a BaseDialogFragment is
 * already registered under that method's tag. This keeps at most one such dialog per tag on
 * screen. The Context-based method has no such check and shows a new dialog on every call.
 */
package dialog;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.baselibrary.widget.dialog.AppAlertDialog;
import com.baidu.baselibrary.widget.dialog.AppTipDialog;
import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.jalriza.profile.ChangeSexDialog;

import app.reader.settings.ReaderSettings;
import widget.TipDialog;

public class DialogHelper {

    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    private DialogHelper() {
    }

    /**
     * 显示带有确定按钮的提示Dialog
     *
     * @param fragmentManager 用于显示Dialog的FragmentManager
     * @param title 标题
     * @param message 提示信息
     * @param confirmText 确定按钮文字
     * @param cancelable 是否可取消
     * @param listener 对话框监听器
     */
    public void showAlertDialog(FragmentManager fragmentManager, String title, String message,
                                String confirmText, boolean cancelable, AppAlertDialog.Listener listener) {
        // Night mode is read from ReaderSettings once, when the dialog is created.
        final AppAlertDialog alertDialog = AppAlertDialog.newInstance(title, message, confirmText, cancelable, ReaderSettings.getInstance().isNightMode());
        alertDialog.setListener(listener);
        Fragment frm = fragmentManager.findFragmentByTag("dialog_app_alert");
        // On this early return the new dialog and its listener are dropped. A fragment under the
        // tag that is not a BaseDialogFragment does not block showing.
        if (frm instanceof BaseDialogFragment) {
            return;
        }
        alertDialog.show(fragmentManager, "dialog_app_alert");
    }

    public void showTipDialog(FragmentManager fragmentManager, String title, String message,
                              String confirmText, String cancelText, AppTipDialog.Listener listener) {
        final AppTipDialog alertDialog =  AppTipDialog.newInstance(title, message, confirmText, cancelText, ReaderSettings.getInstance().isNightMode());
        alertDialog.setListener(listener);
        // This check uses its own tag, separate from the alert dialog's, so an alert and a tip
        // dialog can be shown at the same time.
        Fragment frm = fragmentManager.findFragmentByTag("dialog_exit_read");
        if (frm instanceof BaseDialogFragment) {
            return;
        }
        alertDialog.show(fragmentManager, "dialog_exit_read");
    }

    public void showAppDialog(Context context, String title, String content, String confirmText, String cancelText, TipDialog.Listener listener) {
        final TipDialog tipDialog = TipDialog.create(context, title, content, confirmText, cancelText, ReaderSettings.getInstance().isNightMode());
        tipDialog.setListener(listener);
        tipDialog.show();
    }

    public void showChangeSexDialog(FragmentManager fragmentManager, int sex,
                                    ChangeSexDialog.OnSexSelectedListener listener) {
        final ChangeSexDialog dialog = ChangeSexDialog.newInstance(sex);
        dialog.setOnSexSelectedListener(listener);
        Fragment frm = fragmentManager.findFragmentByTag("dialog_change_sex");
        if (frm instanceof BaseDialogFragment) {
            return;
        }
        dialog.show(fragmentManager, "dialog_change_sex");
    }
}
