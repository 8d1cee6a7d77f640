/*
 * Reads a pending parameter string and, when it names this app's product and carries a source
 * account and merge code, shows the account merge dialog on the given activity. handleMergeAccount
 * first requires a non-empty UserUtil.getInfo value and a false "mergeAccount" preference. It then
 * parses the parameters as the query of a URL built on AppUrls.baseUrl and passes the values to
 * showMergeDialog. showMergeDialog dismisses each open DialogFragment on the support fragment
 * manager, then shows a new MergeAssetsFragment tagged "mergeAccount".
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.baselibrary.util.DeviceInfoUtils;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.ParamsUtils;
import com.tencent.common.util.PreferencesUtil;
import com.baidu.baselibrary.util.UserUtil;
import com.jalriza.romanfic.shucheng.MergeAssetsFragment;

import host.AppUrls;

import java.util.List;

public class AccountMergeHelper {

    /**
     * The UserUtil value only gates entry; the parameters actually parsed come from
     * ParamsUtils.getPendingParams.
     */
    public static void handleMergeAccount(Activity activity) {
        String mergeAccount = UserUtil.getInfo();
        if (TextUtils.isEmpty(mergeAccount)) {
            return;
        }
        // A stored true under "mergeAccount" ends the call here; an absent key reads as false, so
        // that case goes on.
        boolean alreadyShowMerge = PreferencesUtil.getBoolean("mergeAccount", false);
        if (alreadyShowMerge) {
            return;
        }
        mergeAccount = ParamsUtils.getPendingParams();
        if (TextUtils.isEmpty(mergeAccount)) {
            return;
        }
        // These empty defaults stay only if the URI is opaque. After parsing, getQueryParameter
        // returns null for any absent key, so coins, bonus and srcAppName can reach the dialog as
        // null.
        String srcAccount = "";
        String mergeCode = "";
        String destProductId = "";
        String coins = "";
        String bonus = "";
        String srcAppName = "";
        if (mergeAccount != null &&
                mergeAccount.contains("src_account") && mergeAccount.contains("merge_code")) {

            // Prefixing the base URL and "?" makes, e.g., "src_account=a&merge_code=b" the query
            // of a hierarchical URI, so each value is read and percent-decoded by its key.
            Uri uri = Uri.parse(AppUrls.baseUrl + "?" + mergeAccount);
            if (!uri.isOpaque()) {
                srcAccount = uri.getQueryParameter("src_account");
                mergeCode = uri.getQueryParameter("merge_code");
                srcAppName = uri.getQueryParameter("srcAppName");
                destProductId = uri.getQueryParameter("destProductId");
                coins = uri.getQueryParameter("coins");
                bonus = uri.getQueryParameter("bonus");
            }
            // 只处理目标产品为当前应用的合并请求
            if (!TextUtils.equals(destProductId, DeviceInfoUtils.getProductId())) {
                // TextUtils.equals treats two nulls as equal, so a request without destProductId
                // stops here unless getProductId also returns null.
                return;
            }
            if (!TextUtils.isEmpty(srcAccount) && !TextUtils.isEmpty(mergeCode)) {
                // A finishing or destroyed activity is not used to host a new dialog, so the
                // request is dropped in that case.
                if (activity != null && (!activity.isFinishing()) && (!activity.isDestroyed())) {
                    showMergeDialog(activity, srcAccount, mergeCode, coins, bonus, srcAppName);
                }
            }

        }
    }

    public static void showMergeDialog(Activity activity, String srcAccount,
                                       String mergeCode,
                                       String coins,
                                       String bonus,
                                       String srcAppName) {
        FragmentManager fm;
        // Only a FragmentActivity has the support fragment manager the dialog needs; any other
        // Activity returns without showing anything.
        if(activity instanceof FragmentActivity){
            fm = ((FragmentActivity) activity).getSupportFragmentManager();
        }else{
            return;
        }
        List<Fragment> fragments = fm.getFragments();
        // Dismissing with state loss allowed does not throw after the activity has saved its
        // state, and it leaves the merge dialog as the only dialog among these fragments.
        if (CollectionUtils.isNotEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }

        MergeAssetsFragment mergeDialog =
                MergeAssetsFragment.newInstance(srcAccount, mergeCode, coins, bonus, srcAppName);

        if (mergeDialog.isAdded()) {
            mergeDialog.dismiss();
        }
        mergeDialog.showDialog(activity, "mergeAccount");

    }
}
