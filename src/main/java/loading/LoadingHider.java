package loading;

import app.core.LoadingDialogUtil;

/** Hides the app's loading dialog. */
public class LoadingHider {
    public void hide() {
        LoadingDialogUtil.dismissLoading();
    }
}
