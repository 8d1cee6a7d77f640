package com.baidu.baselibrary.util;

import android.text.TextUtils;
import android.widget.Toast;

/** A short toast of the application context, shown on the main thread. */
public class AppToast {
    public static void show(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Called on the main thread, the toast shows at once; from another thread it is posted to
        // the main thread.
        AppUtils.runOnUiThread(() -> Toast.makeText(AppUtils.getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
