package web;

import com.baidu.baselibrary.util.AppUtils;
import java.util.Locale;

import common.LanguageUtil;
import helper.ViewUtils;
import host.AppUrls;

/** The app's static web pages on its server, per app name and language like the policy pages. */
public class WebUrls {
    /** The full reward rules page, e.g. base + "static/pt/foo/en/reward_rules.html". */
    public static String getRewardRulesUrl() {
        // Locale.ROOT keeps locale rules such as Turkish casing out of the path. baseUrl must end
        // with a slash.
        return AppUrls.baseUrl + "static/pt/" + AppUtils.getAppName(ViewUtils.getAppContext()).toLowerCase(Locale.ROOT)
                + "/" + LanguageUtil.getLanguage() + "/reward_rules.html";
    }
}
