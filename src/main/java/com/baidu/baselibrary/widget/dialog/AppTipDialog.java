/*
 * Makes a two-button alert on CommonAlertFragment; setListener maps the click on tv_confirm to
 * onConfirm and every other view click to onCancel.
 */
package com.baidu.baselibrary.widget.dialog;

import com.baidu.baselibrary.base.fragment.CommonAlertFragment;
import com.jalriza.romanfic.R;

/** An alert with a confirm and a cancel button. */
public class AppTipDialog extends CommonAlertFragment {

    /** Told which button was clicked. */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public static AppTipDialog newInstance(String title, String message, String confirmText, String cancelText, boolean night) {
        AppTipDialog dialog = new AppTipDialog();
        // Unlike AppAlertDialog, nothing here sets cancelable or outside-tap behaviour, so the
        // base class's settings stand.
        dialog.setTitle(title).setMessage(message).setConfirmText(confirmText).setCancelText(cancelText).setNight(night);
        return dialog;
    }

    public void setListener(Listener listener) {
        setOnViewClickListener((viewId, objects) -> {
            if (listener == null) {
                return;
            }
            if (viewId == R.id.tv_confirm) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        });
    }
}
