package helper;

import android.content.Context;

import app.core.LoadingDialogUtil;

/** Ends a page load: the app's loading dialog (e.g. of the visitor login the page started) is closed. */
public class PageLoadHelper {
    public static void onLoadFinished(Context context) {
        LoadingDialogUtil.dismissLoading();
    }
}
