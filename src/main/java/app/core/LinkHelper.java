/*
 * Clipboard and link helpers. openLink first offers the normalized link to the in-app router. Only
 * if the router declines does it handle web links itself: a link that needs login sends a
 * logged-out user to a separate activity, and any other web link opens in WebActivity with the
 * link passed as the url extra.
 */
package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.NoticeGrieve;
import com.jalriza.romanfic.ui.activity.WebActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import app.account.LoginManager;
import com.baidu.baselibrary.util.AppContext;
import app.router.Router;
import app.util.LinkUtil;

public class LinkHelper {

    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Returns true when a route or a web page was started. Returns false for a null context, a
     * blank link, a non-web link the router rejects, or a login-gated link while logged out.
     */
    public static boolean openLink(Context context, String link) {
        if (context == null) {
            return false;
        }
        if (StringUtils.isTrimEmpty(link)) {
            return false;
        } else if (Router.openString(context, LinkUtil.normalize(link))) {
            return true;
        } else {
            if (link.startsWith("http") || link.startsWith("https")) {
                if (link.contains("needLogin=1") && !LoginManager.getInstance().isLoggedIn()) {
                    // The login-required screen is started from the current top activity rather
                    // than the given context, and the method still returns false.
                    ActivityUtils.startActivity(AppContext.getInstance().getTopActivity(), NoticeGrieve.class, R.anim.activity_forward_enter, R.anim.activity_forward_exit);
                    return false;
                }
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", link);
                intent.putExtras(bundle);
                // Starting an activity from a context that is not an activity needs
                // FLAG_ACTIVITY_NEW_TASK; the transition animation can only be overridden when the
                // context is an activity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter, R.anim.activity_forward_exit);
                }
                return true;
            }
            return false;
        }
    }
}
