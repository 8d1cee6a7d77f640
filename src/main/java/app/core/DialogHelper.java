/*
 * Shows account and payment alert dialogs on a FragmentActivity. Each public method returns early
 * for a null, destroyed or finishing activity. It then calls dismissDialogs to close every
 * DialogFragment already attached to the activity, so only the new dialog remains, builds a fresh
 * alert and shows it under a fixed tag. Each dialog's click listener does the follow-up work:
 * routing to login, reporting to PaySignHandler, posting bus events or calling LoginManager.
 */
package app.core;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.base.fragment.CommonAlertFragment;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.EventBusUtils;
import com.jalriza.common.model.AccountFlags;
import com.jalriza.pay.PaySignHandler;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.ReaderLoginDialog;
import app.account.LoginManager;
import event.LoginEvent;
import event.MergeAssetsEvent;
import app.router.Router;
import html.HtmlUtil;

import java.util.List;

public class DialogHelper {

    /**
     * Uses dismissAllowingStateLoss so that closing still works after the activity has saved its
     * state. Only fragments held directly by the support manager are checked, not nested child
     * fragments, and an empty list does nothing.
     */
    private static void dismissDialogs(FragmentActivity act) {
        List<Fragment> list = act.getSupportFragmentManager().getFragments();
        if (CollectionUtils.isNotEmpty(list)) {
            for (Fragment fragment : list) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Informational alert with the cancel button hidden: the login-type name is put into an HTML
     * format string for the message, and confirm only dismisses the dialog.
     */
    public static void showPaySignHint(FragmentActivity activity, String loginTypeName) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dismissDialogs(activity);
        final CommonAlertFragment dialog = new CommonAlertFragment();
        dialog.setTitle(activity.getString(R.string.pp_reminder))
                .setMessage(HtmlUtil.fromHtml(activity.getString(R.string.pp_already_bind_hint, loginTypeName)))
                .setMessageColor(ContextCompat.getColor(activity, R.color.pp_color_999999)).setCancelVisible(false)
                .setConfirmText(activity.getString(R.string.pp_got_it))
                .setConfirmColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark)).setBackgroundRes(R.drawable.white_radius10_corner)
                .setOnViewClickListener(new BaseDialogFragment.OnViewClickListener() {
                    @Override
                    public void onViewClick(int viewId, Object... objects) {
                        if (viewId == R.id.tv_confirm) {
                            dialog.dismiss();
                        }
                    }
                });
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        // Uses the tag PaySignHint, the same tag showPaySignDialog uses.
        dialog.showDialog(activity, "PaySignHint");
    }

    /**
     * Asks whether to sign in before paying. Both buttons report the choice to
     * PaySignHandler.onChoice, and the third argument is true only for cancel.
     */
    public static void showPaySignDialog(final FragmentActivity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dismissDialogs(activity);
        final CommonAlertFragment dialog = new CommonAlertFragment();
        dialog.setTitle(activity.getString(R.string.pp_attention))
                .setMessage(activity.getString(R.string.pp_pay_sign_hint)).setMessageColor(ContextCompat.getColor(activity, R.color.pp_color_999999))
                .setCancelText(activity.getString(R.string.pp_pay_sign_cancel)).setCancelColor(ContextCompat.getColor(activity, R.color.pp_color_333333))
                .setConfirmText(activity.getString(R.string.pp_sign_in)).setConfirmColor(ContextCompat.getColor(activity, R.color.color_login_earn_bonus_text))
                .setOnViewClickListener(new BaseDialogFragment.OnViewClickListener() {
                    @Override
                    public void onViewClick(int viewId, Object... objects) {
                        if (viewId == R.id.tv_confirm) {
                            // Confirm opens the login screen by route string, then tells
                            // PaySignHandler that the user chose to sign in.
                            Router.openString(activity, "/app/login/LoginActivity");
                            PaySignHandler.onChoice(activity, true, false);
                        } else if (viewId == R.id.tv_cancel) {
                            // Cancel first posts a LoginEvent built with true on the event bus,
                            // then reports the cancel choice to PaySignHandler.
                            EventBusUtils.post(new LoginEvent(true));
                            PaySignHandler.onChoice(activity, true, true);
                        }
                    }
                });
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        dialog.showDialog(activity, "PaySignHint");
    }

    /**
     * Confirms an account switch for the given login type; the dialog is shown under the tag
     * LoginMergeAssets.
     */
    public static void showSwitchAccountDialog(final FragmentActivity activity, final int loginType) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dismissDialogs(activity);
        final CommonAlertFragment dialog = new CommonAlertFragment();
        dialog.setTitle(activity.getString(R.string.pp_switch_account))
                .setMessage(activity.getString(R.string.pp_switch_account_hint)).setMessageColor(ContextCompat.getColor(activity, R.color.pp_color_999999))
                .setConfirmText(activity.getString(R.string.pp_confirm)).setConfirmColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                .setCancelText(activity.getString(R.string.cancel)).setCancelColor(ContextCompat.getColor(activity, R.color.pp_color_333333))
                .setBackgroundRes(R.drawable.white_radius10_corner)
                .setOnViewClickListener(new BaseDialogFragment.OnViewClickListener() {
                    @Override
                    public void onViewClick(int viewId, Object... objects) {
                        if (viewId == R.id.tv_confirm) {
                            // The merge flag is set to "1" before either branch runs, so whatever
                            // handles the next step sees it set. Login type 7 posts a
                            // MergeAssetsEvent instead of logging in; every other type calls
                            // performLogin with that type and a null second argument.
                            AccountFlags.setMergeFlag("1");
                            if (loginType == 7) {
                                EventBusUtils.post(new MergeAssetsEvent());
                            } else {
                                LoginManager.getInstance().performLogin(loginType, null);
                            }
                            dialog.dismiss();
                        }
                    }
                });
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        dialog.showDialog(activity, "LoginMergeAssets");
    }

    /**
     * Clears other dialogs, then shows ReaderLoginDialog; unlike the alerts above, its content and
     * buttons come from that class itself.
     */
    public static void showReaderLoginWarning(FragmentActivity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dismissDialogs(activity);
        final ReaderLoginDialog warningDialog = new ReaderLoginDialog();
        if (warningDialog.isAdded()) {
            warningDialog.dismiss();
        }
        warningDialog.showDialog(activity, "readerLoginWarning");
    }

}
