/*
 * Builds a two-button alert dialog whose buttons both forward to one listener field. The click
 * handlers read that field only when a button is tapped, so setListener works whether it is called
 * before or after the dialog is shown. With no listener set, a tap is not forwarded anywhere.
 */
package widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A two-button prompt. Empty button texts fall back to the platform's OK and Cancel; the night
 * flag gives the dark dialog theme.
 */
public class TipDialog extends AlertDialog {

    /**
     * Null is allowed and means button taps are not forwarded.
     */
    private Listener listener;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Private, so every instance comes from create, which is what attaches the buttons.
     */
    private TipDialog(Context context, boolean night) {
        super(context, night ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    public static TipDialog create(Context context, String title, String content, String confirmText,
                                   String cancelText, boolean night) {
        TipDialog dialog = new TipDialog(context, night);
        dialog.setTitle(title);
        dialog.setMessage(content);
        // A null or empty confirmText shows the platform's localised OK text instead. The cancel
        // button falls back to Cancel in the same way.
        dialog.setButton(BUTTON_POSITIVE, TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                (d, which) -> {
                    if (dialog.listener != null) dialog.listener.onConfirm();
                });
        dialog.setButton(BUTTON_NEGATIVE, TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                (d, which) -> {
                    if (dialog.listener != null) dialog.listener.onCancel();
                });
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
