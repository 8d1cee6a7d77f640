/*
 * Makes a one-button alert on CommonAlertFragment. newInstance hides the cancel button and feeds
 * one cancelable flag to both the outside-tap setting and setCancelable; setListener passes
 * confirm taps on.
 */
package com.baidu.baselibrary.widget.dialog;

import com.baidu.baselibrary.base.fragment.CommonAlertFragment;
import com.jalriza.romanfic.R;

/** An alert with one confirm button. */
public class AppAlertDialog extends CommonAlertFragment {

    /** Told when the confirm button is clicked. */
    public interface Listener {
        void onConfirm();
    }

    public static AppAlertDialog newInstance(String title, String message, String confirmText, boolean cancelable, boolean night) {
        AppAlertDialog dialog = new AppAlertDialog();
        dialog.setTitle(title).setMessage(message).setConfirmText(confirmText).setCancelVisible(false)
                .setCancelOutside(cancelable).setNight(night);
        // The same flag again, through setCancelable.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setListener(Listener listener) {
        // Clicks on any view other than tv_confirm are dropped, as is every click while listener
        // is null.
        setOnViewClickListener((viewId, objects) -> {
            if (viewId == R.id.tv_confirm && listener != null) {
                listener.onConfirm();
            }
        });
    }
}
