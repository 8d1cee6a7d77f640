/*
 * Holds at most one spinner dialog, created on the first show and dropped on hide.
 */
package com.baidu.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A small blocking dialog with a spinner, shown over a page while it loads. */
public class LoadingIndicator {
    private Dialog dialog;

    public void setVisible(Context context, boolean visible) {
        // A repeated show while one is up, or a null context, does nothing; a hide with none
        // showing also does nothing.
        if (visible && dialog == null && context != null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            // Back can't dismiss it, so only setVisible(false) closes it.
            dialog.setCancelable(false);
            dialog.show();
        } else if (!visible && dialog != null) {
            dialog.dismiss();
            // Cleared so the next show builds a new dialog.
            dialog = null;
        }
    }
}
