/*
 * Runs the top-up screen, from choosing a platform and an amount through to paying, plus restoring
 * earlier purchases. readIntentExtras records where the visit came from (book, market, task, push,
 * recommended product, batch flag), builds the amount adapter and asks the view model for
 * platforms and their rules. The view model answers through showPlatforms, onProductsLoaded,
 * showRechargeOrder and onRechargeError. The adapter reports each pick to showSelectedProduct,
 * which sets selectedProduct for the pay button. A pay click either hands the product to the SDK
 * through payWithSdk or asks the server for an order through createOrder. The pay button is
 * disabled during a payment and re-enabled by the error, cancel, order and SDK callbacks.
 */
package com.jalriza.prisonerSequenceDestructive.prove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.startup.AppFlags;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.util.ClickUtils;
import com.baidu.baselibrary.util.SpUtils;
import com.baidu.baselibrary.util.UserUtil;
import com.baidu.baselibrary.util.ListUtils;
import com.baidu.baselibrary.widget.TitleBar;
import com.benefit.novelverse.databinding.ModuleActivityPayBinding;
import com.jalriza.calculation.consequence.BaseMvvmActivity;
import com.jalriza.exitCarpenterUniversalActual.legal.UniversityFactor;
import com.jalriza.possiblyUprightAccess.AttainMaximumAdministration4;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.js.PayAmountViewHolder;
import com.jalriza.romanfic.js.PayAmountItemDecoration;
import com.jalriza.romanfic.shucheng.RestoreTipFragment;
import com.jalriza.support.feedback.SendFeedbackActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.github.bean.database.table.RechargeFailOrder;
import com.github.bean.qianbao.RechargePlatformBean;
import com.github.bean.user.User;
import com.github.bean.zhifu.RechargeOrderBean;
import com.github.bean.zhifu.ZhifuBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import event.LoginEvent;
import event.BalanceChangedEvent;
import event.CancelPayEvent;
import event.LoadingEvent;
import event.MarketRechargeEvent;

import app.view.RechargeCallback;

import app.core.LoadingDialogUtil;
import app.core.DialogHelper;
import app.core.LinkHelper;
import core.PayReporter;

import helper.ViewUtils;
import common.ServiceConfig;
import common.RechargeRecorder;

import java.util.ArrayList;
import java.util.List;

import com.baidu.baselibrary.util.AppContext;

import app.router.Router;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import payment.PayCallback;
import payment.PushManager;

import html.HtmlUtil;

import log.Logger;

import app.account.LoginManager;

import billing.BillingManager;

public class Resolution extends BaseMvvmActivity<ModuleActivityPayBinding, UniversityFactor> implements RechargeCallback {
    /**
     * Starts as the platform from createGooglePlatform; selectDefaultPlatform and
     * onPlatformChanged replace it and copy its code into platformCode, so the two stay in step.
     */
    private RechargePlatformBean selectedPlatform = RechargePlatformBean.createGooglePlatform();
    private int platformCode = 1;
    /**
     * Null until showPlatforms receives a non-empty list; selectDefaultPlatform and refreshRules
     * check for emptiness before walking it.
     */
    private List<RechargePlatformBean> platforms;
    /**
     * An empty bookId means no book context: tracking then sends an empty id and an empty content
     * type instead of "book".
     */
    private String bookId = "";
    /**
     * Set in initViews from the user's is_paying flag; it decides whether the platform picker
     * shows, whether a platform change is saved, and whether showRestoreTip may show its dialog.
     */
    private boolean isPaying;
    private boolean isBatchPurchase = false; // 是否是批量购买
    private PayAmountAdapter amountAdapter; // 列表

    /**
     * Every launcher uses the same slide-in animation; the extra keys must match the ones read in
     * readIntentExtras.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, Resolution.class);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_right_in_slow, R.anim.anim_none);
    }

    /**
     * The recommend id becomes the adapter's selectedId, so that product is preselected once the
     * rules load.
     */
    public static void startWithRecommendId(Activity activity, int id) {
        Intent starter = new Intent(activity, Resolution.class);
        starter.putExtra("RECOMMEND_ID", id);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_right_in_slow, R.anim.anim_none);
    }

    /**
     * With the batch flag set, onPaySuccess also posts a BalanceChangedEvent before the screen
     * closes.
     */
    public static void startBatchPurchase(Activity activity, int id, String bookId) {
        Intent starter = new Intent(activity, Resolution.class);
        starter.putExtra("RECOMMEND_ID", id);
        starter.putExtra("bookId", bookId);
        starter.putExtra("isBatchPurchase", true);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_right_in_slow, R.anim.anim_none);
    }


    /**
     * The market id is forwarded with the order, and a successful SDK payment posts a
     * MarketRechargeEvent carrying it.
     */
    public static void startWithMarketId(Activity activity, String id) {
        Intent starter = new Intent(activity, Resolution.class);
        starter.putExtra("marketId", id);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_right_in_slow, R.anim.anim_none);
    }

    public static void startWithTaskId(Activity activity, String taskId, String bookId) {
        Intent starter = new Intent(activity, Resolution.class);
        starter.putExtra("taskId", taskId);
        starter.putExtra("bookId", bookId);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_right_in_slow, R.anim.anim_none);
    }


    public static void startWithPushId(Activity activity, String pushId) {
        Intent starter = new Intent(activity, Resolution.class);
        starter.putExtra("pushId", pushId);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_right_in_slow, R.anim.anim_none);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_pay;
    }

    private ZhifuBean selectedProduct; // 当前选中的商品

    private String marketId = ""; // 市场

    private String taskId = ""; // 任务id

    private String pushId = ""; // PUSH ID



    /**
     * Asks for the platform rules again each time the page becomes visible, so the list is
     * refreshed after returning from screens such as login.
     */
    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        viewModel.getPayPlatformRules();
    }

    @Override
    protected void readIntentExtras() {
        // With no intent or no extras, every field keeps its default: recommend id 0 and empty
        // strings.
        Intent intent = getIntent();
        int recommendId = 0;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                recommendId = bundle.getInt("RECOMMEND_ID", 0);
                bookId = bundle.getString("bookId", "");
                isBatchPurchase = bundle.getBoolean("isBatchPurchase", false);
                marketId = bundle.getString("marketId", "");
                taskId = bundle.getString("taskId", "");
                pushId = bundle.getString("pushId", "");
            }
        }

        // Falls back to the global PayConfig.marketId, which onDestroy clears, so a later visit
        // without the extra starts with an empty market.
        if (TextUtils.isEmpty(marketId)) {
            marketId = config.PayConfig.marketId;
        }
        // Without a book, the tracker's source is reset so events from this visit are not credited
        // to an earlier book.
        if (TextUtils.isEmpty(bookId)) {
            EventTracker.INSTANCE.resetSource("", "", -1, "");
        }
        EventTracker.INSTANCE.setBookId(bookId);
        viewModel.getPayPlatformRules();
        // showPlatforms, selectDefaultPlatform, refreshRules and onProductsLoaded all use
        // amountAdapter, so it is created here along with the request for rules.
        amountAdapter = new PayAmountAdapter(this, recommendId, product -> showSelectedProduct(product));
        binding.rvAmount.setAdapter(amountAdapter);
        binding.pendingOrderView.getPendingOrder();
    }


    private void initAmountList() {
        RecyclerView rvAmount = findViewById(R.id.pay_amount_recyclerview);
        rvAmount.setHasFixedSize(true);
        // Two columns; onAttachedToRecyclerView gives each item a span of 1, so every row holds
        // two amounts.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvAmount.setLayoutManager(gridLayoutManager);
        rvAmount.addItemDecoration(new PayAmountItemDecoration());
        // Change animations are switched off because each selection rebinds the whole list with
        // notifyDataSetChanged, which would otherwise make every cell flicker.
        if (rvAmount.getItemAnimator() != null) {
            ((DefaultItemAnimator) rvAmount.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected boolean isToolbarBackEnabled() {
        return true;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        setPageTitle(getString(R.string.pp_top_up));
        // The right-hand title text is the restore button; its colour is later set by
        // applyTitleColor or by loadFailOrders to signal whether anything can be restored.
        baseBinding.titleBar.setRightText(getString(R.string.pp_pay_restore)).setRightVisible(true).setRightTextColor(ContextCompat.getColor(this, R.color.pp_color_999999)).setRightEnabled(true).setOnToolbarClickListener(new TitleBar.OnToolbarClickListener() {
            @Override
            public void onRightClick() {
                // Marks a restore as running so that hideLoading shows the success toast when a
                // successful LoadingEvent arrives.
                isRestoring = true;
                BillingManager.getInstance().restorePurchases();
                loadFailOrders();

                // loadFailOrders runs on a background thread, so the ids tracked here come from
                // the previous completed load, such as the one started in initViews.
                EventTracker.INSTANCE.trackClick("", "top_up_restore", joinFailOrderIds());
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

    @Override
    protected void bindListeners() {
        binding.btnPay.setOnClickListener(this::onPayClick);
        binding.payMethodView.setOnPayMethodChangeListener(this::onPlatformChanged);
        binding.tvContact.setOnClickListener(this::onSupportClick);
    }

    /**
     * Records whether the pay button or the contact text was clicked last;
     * onCancelRechargeLoginEvent replays the pay click only when it was the pay button.
     */
    private int lastClickedId;

    @SensorsDataInstrumented
    private void onSupportClick(View view) {
        lastClickedId = binding.tvContact.getId();
        SendFeedbackActivity.startFeedback(this, 4);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Passed to HtmlUtil.buildPolicyText as a link handler, so it runs when the user taps that
     * link in the agreement text.
     */
    @SensorsDataInstrumented
    private void onServiceClick(View view) {
        Router.openString(this, ServiceConfig.getServiceUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPolicyClick(View view) {
        // Also used as a link handler in the agreement text; it hands the current user id to
        // LinkHelper.copyText.
        LinkHelper.copyText(this, "", UserUtil.getUserId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPayClick(View view) {
        lastClickedId = binding.btnPay.getId();
        // First gate: when the saved need_recharge_login flag is set and no account is logged in,
        // the login page opens and nothing is paid.
        boolean needLogin = SpUtils.getBoolean("need_recharge_login", false);
        if (!LoginManager.getInstance().isAccountLogin() && needLogin) {
            EventTracker.setLoginSource("top_up");
            Router.openString(this, "/app/login/LoginActivity");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Second gate: a guest with AppFlags.enabled gets the sign-in dialog and the button stays
        // enabled; onCancelRechargeLoginEvent clears the flag after login and replays this click.
        if (!LoginManager.getInstance().isAccountLogin() && AppFlags.enabled) {
            EventTracker.setLoginSource("top_up");
            DialogHelper.showPaySignDialog(this);
        } else {
            // Platforms for which useSdk is true pay through the SDK callback; the others create a
            // server order, whose result comes back through showRechargeOrder or onRechargeError.
            if (RechargePlatformBean.useSdk(selectedPlatform)) {
                payWithSdk();
            } else {
                createOrder();
            }
            // Re-enabled by onRechargeError, onCancelPay, showRechargeOrder, or the SDK onFail and
            // onSuccess callbacks.
            binding.btnPay.setEnabled(false); // 防止重复提交
            EventTracker.INSTANCE.trackButtonClick(getString(R.string.top_up_page), "top_up_button", "15", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showPlatforms(@NonNull List<RechargePlatformBean> platforms) {
        // An empty list is ignored, so the platforms and rules already on screen stay in place.
        if (ListUtils.isNotEmpty(platforms)) {
            this.platforms = platforms;
            // 未充值过且处于受限模式时不展示支付方式，直接选默认平台
            if (config.PayConfig.restrictedMode == 0 || isPaying) {
                binding.payMethodView.setPlatforms(platforms);
            } else {
                selectDefaultPlatform();
            }
        }
    }

    /**
     * Set only by the restore button in the title bar.
     */
    private boolean isRestoring = false; // 是否正在恢复

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideLoading(LoadingEvent event) {
        // Events can arrive after the activity starts finishing, when touching its views is no
        // longer useful.
        if (isFinishing() || isDestroyed()) return;
        // A status of 1 shows the loading view; any other status hides it.
        setLoadingVisible(event.getStatus() == 1);

        if (isRestoring && event.isSuccess()) {
            // 成功，就直接提示成功
            ToastUtils.showShort(getString(R.string.pp_restore_success));
            binding.pendingOrderView.getPendingOrder();
        }
    }

    @Override
    public void onRechargeError(@Nullable ApiException error) {
        binding.btnPay.setEnabled(true);

        // A null error only re-enables the button; otherwise the platform code and message are
        // logged.
        if (error != null) {
            Logger.log("PayActivity", "createOrderFail--->rechargePlatform==" + platformCode + " ,exception==" + error.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelRechargeLoginEvent(LoginEvent event) {
        // Cleared first so that the replayed click below passes the guest check and pays instead
        // of showing the sign-in dialog again.
        AppFlags.enabled = false;
        if (lastClickedId == binding.btnPay.getId()) {
            binding.btnPay.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global market id so it does not leak into the next visit that arrives without
        // one.
        config.PayConfig.marketId = "";
        EventTracker.INSTANCE.clear();
    }

    private void selectDefaultPlatform() {
        if (ListUtils.isNotEmpty(platforms)) {
            // Picks the first platform that is checked and has rules, for example the second of
            // three if only that one has getChecked() == 1; when none qualifies, the current
            // platform and amount list are left unchanged.
            for (RechargePlatformBean rechargePlatformBean : platforms) {
                if (rechargePlatformBean.getChecked() == 1) {
                    if (ListUtils.isNotEmpty(rechargePlatformBean.getRules_info())) {
                        selectedPlatform = rechargePlatformBean;
                        platformCode = selectedPlatform.getCode();
                        amountAdapter.setItems(selectedPlatform.getRules_info());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 刷新支付类型
     *
     * @param platform 支付平台
     */
    private void onPlatformChanged(RechargePlatformBean platform) {
        // Called by the picker's change listener; stores the new platform, then reloads the
        // amounts for it.
        selectedPlatform = platform;
        platformCode = selectedPlatform.getCode();
        // The choice is saved only for paying users, the only ones who see the picker unless
        // showRestoreTip reveals it.
        if (isPaying) {
            UserUtil.savePayPlatform(platformCode);
        }
        refreshRules();
    }

    /**
     * 刷新充值面额
     */
    private void refreshRules() {
        // There is no break, so if two platforms share a code, the amounts of the last one with
        // non-empty rules end up in the list.
        if (ListUtils.isNotEmpty(platforms)) {
            for (RechargePlatformBean rechargePlatformBean : platforms) {
                if (rechargePlatformBean.getCode() == platformCode) {
                    if (ListUtils.isNotEmpty(rechargePlatformBean.getRules_info())) {
                        amountAdapter.setItems(rechargePlatformBean.getRules_info());
                    }
                }
            }
        }
    }

    /**
     * Written on the io thread by loadFailOrders and read on the main thread by joinFailOrderIds.
     */
    private List<RechargeFailOrder> failOrders;

    /**
     * Reads the stored failed orders on the io thread and handles the result on the main thread. A
     * non-empty list opens the failed-order screen with a copy of the list and darkens the restore
     * text. An empty list falls through to queryPurchaseRestore, which picks the colour from the
     * purchase history.
     */
    @SuppressLint("CheckResult")
    private void loadFailOrders() {
        Observable.create((ObservableEmitter<List<RechargeFailOrder>> emitter) -> {
            failOrders = RechargeFailOrder.getFailOrders();

            emitter.onNext(failOrders);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(list -> {
            if (ListUtils.isNotEmpty(list)) {
                AttainMaximumAdministration4.Companion.start(this, new ArrayList<>(list));
                baseBinding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.pp_color_333333));
            } else {
                queryPurchaseRestore();
            }
        });
    }

    private String joinFailOrderIds() {
        // Joins the order numbers with commas and drops the trailing one: orders A1 and B2 give
        // "A1,B2," and then "A1,B2"; no orders give "".
        StringBuilder orderNo = new StringBuilder();
        if (ListUtils.isNotEmpty(failOrders)) {
            for (RechargeFailOrder failOrder : failOrders) {
                orderNo.append(failOrder.orderNo);
                orderNo.append(",");
            }
        }

        String ids = orderNo.toString();
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    private String getPayPlatformName() {
        // Pay types 1, 2 and 6 map to fixed names; any other type uses the selected platform's own
        // name, with the type-1 name as the last fallback.
        if (binding.payMethodView.payType == 1) {
            return "google pay";
        } else if (binding.payMethodView.payType == 2) {
            return "PayPal";
        } else if (binding.payMethodView.payType == 6) {
            return "stripe";
        } else if (selectedPlatform != null) {
            return selectedPlatform.getPlatform();
        } else {
            return "google pay";
        }
    }

    private void queryPurchaseRestore() {
        // The history callback feeds applyTitleColor: the darker colour when a purchase history
        // exists, the grey one otherwise.
        BillingManager.getInstance().queryPurchaseHistory(isExistHistory -> applyTitleColor(isExistHistory));
    }

    private void payWithSdk() {
        // Without a selected product nothing is paid; the loading view is shown only after this
        // check.
        if (selectedProduct == null) {
            return;
        }
        dismissLoadingAsync();
        PushManager.getInstance().pay(this, UserUtil.getUserId(), selectedProduct.id + "", binding.payMethodView.payType, selectedPlatform.getPayment(), selectedProduct.platformProductId, selectedProduct.platformProductId, selectedProduct.rechargeFace, selectedProduct.rechargeMoney, selectedProduct.productPrice, bookId, marketId, taskId, pushId, new PayCallback() {
            // Set by onOrderCreated so that onFail and onSuccess can report the order; if the SDK
            // fails before creating an order, it stays null and no result is tracked.
            RechargeOrderBean order = null;

            @Override
            public void onFail(int errorCode, String errorStr) {
                // The SDK may call back off the main thread, so the view work is posted to the UI
                // thread.
                com.baidu.baselibrary.util.ThreadUtils.runOnUiThread(() -> onPayError(errorCode, errorStr));

                if (order != null) {
                    EventTracker.INSTANCE.trackRechargeResult(TextUtils.isEmpty(bookId) ? "" : bookId, !TextUtils.isEmpty(bookId) ? "book" : "", order.orderNo, false, errorStr, selectedProduct.rechargeMoney, selectedProduct.rechargeFace, selectedProduct.rechargeGive, getPayPlatformName(), order.primaryAmount, order.primaryGiveAmount, order.primaryActivityAmount);
                }
            }

            private void onPayError(int errorCode, String errorStr) {
                hideLoadingDialog();
                binding.btnPay.setEnabled(true);
                // The five codes in this chain all show the restore tip, and the four codes in the
                // next chain each get their own toast or a pending-order refresh. The two sets do
                // not overlap, so a code triggers at most one of these actions; any other code
                // only hides the loading view and re-enables the button.
                if (errorCode == 3) {
                    showRestoreTip();
                } else if (errorCode == 100013) {
                    showRestoreTip();
                } else if (errorCode == 2) {
                    showRestoreTip();
                } else if (errorCode == -3) {
                    showRestoreTip();
                } else if (errorCode == 6) {
                    showRestoreTip();
                }
                if (errorCode == 100012) {
                    ToastUtils.showShort(ViewUtils.getString(R.string.top_up_failed));
                } else if (errorCode == 100014) {
                    ToastUtils.showShort(ViewUtils.getString(R.string.top_up_cancel));
                } else if (errorCode == 100015) {
                    ToastUtils.showShort(errorStr);
                } else if (errorCode == 20029) {
                    binding.pendingOrderView.getPendingOrder();
                }
            }

            @Override
            public void onOrderCreated(RechargeOrderBean order) {
                this.order = order;
                if (order != null) {
                    EventTracker.INSTANCE.trackOrderCreated(TextUtils.isEmpty(bookId) ? "" : bookId, !TextUtils.isEmpty(bookId) ? "book" : "", order.orderNo, selectedProduct.rechargeMoney, selectedProduct.rechargeFace, selectedProduct.rechargeGive, getPayPlatformName(), !isPaying, order.primaryAmount, order.primaryGiveAmount, order.primaryActivityAmount);
                }
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                // The market event is posted only when this visit carried a market id.
                if (!TextUtils.isEmpty(marketId)) {
                    com.baidu.baselibrary.util.EventBusUtils.post(new MarketRechargeEvent(marketId));
                }
                binding.btnPay.setEnabled(true);
                com.baidu.baselibrary.util.ThreadUtils.runOnUiThread(() -> onPaySuccessToast());

                // Records the product and coin amount, posts a balance change for other screens,
                // tracks the result if an order exists, then closes the screen.
                RechargeRecorder.getInstance().record(selectedProduct.platformProductId, selectedProduct.rechargeFace);
                com.baidu.baselibrary.util.EventBusUtils.post(new BalanceChangedEvent());

                if (order != null) {
                    EventTracker.INSTANCE.trackRechargeResult(TextUtils.isEmpty(bookId) ? "" : bookId, !TextUtils.isEmpty(bookId) ? "book" : "", order.orderNo, true, "", selectedProduct.rechargeMoney, selectedProduct.rechargeFace, selectedProduct.rechargeGive, getPayPlatformName(), order.primaryAmount, order.primaryGiveAmount, order.primaryActivityAmount);
                }
                finish();
            }

            private void onPaySuccessToast() {
                ToastUtils.showShort(getString(R.string.top_up_successful));
                binding.pendingOrderView.getPendingOrder();
            }
        });
    }

    /**
     * 显示选中的商品
     */
    private void showSelectedProduct(ZhifuBean product) {
        // A null product clears the selection but leaves the total text as it was.
        selectedProduct = product;

        if (product != null) {
            // With a bonus, both numbers are shown: a face of 100 with a give of 20 fills
            // total_coins_bonus with 100 and 20, and a give of 0 uses total_coins with 100 alone.
            if (product.rechargeGive > 0) {
                binding.tvTotalCoins.setText(getString(R.string.total_coins_bonus, product.rechargeFace, selectedProduct.rechargeGive));
            } else {
                binding.tvTotalCoins.setText(getString(R.string.total_coins, product.rechargeFace));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        User user = LoginManager.getInstance().getUser();
        // A missing user counts as not paying, so the picker and its title are hidden and
        // showPlatforms uses the default platform.
        isPaying = user != null && LoginManager.getInstance().getUser().is_paying == 1; // 是否充值过
        binding.payMethodView.setVisibility(isPaying ? View.VISIBLE : View.GONE);
        binding.payMethodTitle.setVisibility(isPaying ? View.VISIBLE : View.GONE);
        binding.pendingOrderView.setup();

        // LinkMovementMethod lets the link spans in the agreement text respond to taps, which
        // route to onPolicyClick and onServiceClick.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setText(HtmlUtil.buildPolicyText(UserUtil.getUserId(), this::onPolicyClick, this::onServiceClick));
        binding.tvContact.setText(HtmlUtil.buildContactText(null));
        initAmountList();
        // Run on open as well as on restore, so the restore text's colour reflects stored failures
        // or purchase history from the start.
        loadFailOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelPay(CancelPayEvent event) {
        // A cancelled payment re-enables the pay button so another attempt can be made.
        binding.btnPay.setEnabled(true);
    }

    private void launchApprovalPay(RechargeOrderBean order) {
        // Only an order with an approval URL opens the payment page; without one nothing opens,
        // though showRechargeOrder still re-enables the button.
        if (!TextUtils.isEmpty(order.approvalUrl)) {
            PayReporter.getInstance().report(this, selectedProduct.rechargeMoney);

            Instead.Companion.start(this, order.orderNo, String.valueOf(selectedProduct.id), platformCode, bookId, order.approvalUrl);
        }
    }

    private void hideLoadingDialog() {
        // Both loading helpers post to the UI thread because the SDK callbacks may arrive on other
        // threads.
        com.baidu.baselibrary.util.ThreadUtils.runOnUiThread(LoadingDialogUtil::dismissLoading);
    }

    private void dismissLoadingAsync() {
        com.baidu.baselibrary.util.ThreadUtils.runOnUiThread(() -> showLoading());
    }

    private void createOrder() {
        if (selectedProduct == null) {
            return;
        }
        // The server path: the order result arrives through showRechargeOrder, a failure through
        // onRechargeError.
        viewModel.rechargeOrder(selectedProduct.id + "", platformCode, selectedPlatform.getPayment(), bookId, marketId, taskId, pushId);
    }

    private void showLoading() {
        // Shown on the top activity from AppContext.
        LoadingDialogUtil.showLoadingWithCancel(AppContext.getInstance().getTopActivity(), getString(R.string.loading), false);
    }

    private void applyTitleColor(boolean isExistHistory) {
        baseBinding.titleBar.setRightTextColor(ContextCompat.getColor(this, isExistHistory ? R.color.pp_color_333333 : R.color.pp_color_999999));
    }

    @Override
    public void onProductsLoaded(List<? extends ZhifuBean> products) {
        // Raw cast because the adapter takes a List of ZhifuBean; the list replaces the current
        // amounts and the selection is rebuilt.
        amountAdapter.setItems((List) products);
    }

    @Override
    public void showRechargeOrder(@NonNull RechargeOrderBean order) {
        launchApprovalPay(order);
        binding.btnPay.setEnabled(true);
        EventTracker.INSTANCE.trackOrderCreated(TextUtils.isEmpty(bookId) ? "" : bookId, !TextUtils.isEmpty(bookId) ? "book" : "", order.orderNo, selectedProduct.rechargeMoney, selectedProduct.rechargeFace, selectedProduct.rechargeGive, getPayPlatformName(), !isPaying, order.primaryAmount, order.primaryGiveAmount, order.primaryActivityAmount);
        Logger.log("PayActivity", "createOrderSuccess--->rechargePlatform==" + platformCode + " ,order==" + order.orderNo);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(pay.PaySuccessEvent payEvent) {
        // Batch purchases also post a balance change before closing; every payment success closes
        // the screen.
        if (isBatchPurchase) {
            com.baidu.baselibrary.util.EventBusUtils.post(new BalanceChangedEvent());
        }
        finish();
    }

    /**
     * 显示 Restore 提示
     */
    private void showRestoreTip() {
        // 2 秒内不可以做
        if (ClickUtils.isFastClick(2000)) {
            return;
        }

        // The dialog is only for non-paying users whose picker is hidden while restrictedMode is
        // non-zero. Tapping the report view turns restricted mode off, reveals the picker and
        // reloads the rules, so showPlatforms then fills the picker.
        if (!isPaying && binding.payMethodView.getVisibility() != View.VISIBLE) {
            if (config.PayConfig.restrictedMode == 0) {
                return;
            }

            // Closes any open dialog first so the tip is not stacked on top of another one.
            dismissDialogFragments();
            BaseDialogFragment dialogFragment = RestoreTipFragment.newInstance(1);
            dialogFragment.setOnViewClickListener((vId, data) -> {
                if (vId == R.id.tv_report) {
                    config.PayConfig.restrictedMode = 0;

                    // 显示充值列表
                    if (!isPaying && binding.payMethodView.getVisibility() == View.GONE) {
                        binding.payMethodTitle.setVisibility(View.VISIBLE);
                        binding.payMethodView.setVisibility(View.VISIBLE);

                        viewModel.getPayPlatformRules();
                    }
                }
            });
            dialogFragment.show(this, "restoreTip");
        }
    }

    /**
     * 隐藏已显示的弹窗
     */
    private void dismissDialogFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (ListUtils.isNotEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Single-choice grid of amounts. Each item's checked flag mirrors selectedItem, and selectedId
     * holds the preferred product id from the launch extras (0 when none was given).
     */
    public static class PayAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Activity context;
        // 当前选中项
        public ZhifuBean selectedItem;
        // 当前选中项ID
        public int selectedId;
        /**
         * Created empty in the constructor, and setItems copies the caller's list into it instead
         * of keeping that list.
         */
        List<ZhifuBean> items;

        private final OnItemSelectedListener listener;

        public interface OnItemSelectedListener {
            void onItemSelected(ZhifuBean product);
        }

        public PayAmountAdapter(Activity context, int selectedId, OnItemSelectedListener listener) {
            this.context = context;
            this.selectedId = selectedId;
            this.listener = listener;
            this.items = new ArrayList<>();
        }

        @SuppressLint("NotifyDataSetChanged")
        private void notifySelectionChanged() {
            if (selectedItem != null) {
                selectedItem.checked = true;
                if (listener != null) {
                    listener.onItemSelected(selectedItem);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * 选中
         *
         * @param product 商品
         */
        private void select(ZhifuBean product) {
            // Clears all flags first so only the tapped item stays checked.
            clearSelection(); // 先清空选中状态
            selectedItem = product;
            notifySelectionChanged();
        }

        /**
         * 清空所有选中状态
         */
        private void clearSelection() {
            for (ZhifuBean item : items) {
                item.checked = false;
            }
        }

        /**
         * Picks the selection in three steps. First, an item whose id equals selectedId.
         * Otherwise, the last item that arrived checked, since the second loop has no break.
         * Otherwise, the first item. For ids 5, 6 and 7 with selectedId 6, item 6 is chosen; with
         * selectedId 0 and only 7 checked, item 7; with none checked, item 5.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setItems(List<ZhifuBean> items) {
            // 重置当前选中项
            selectedItem = null;

            // 添加数据
            this.items.clear();
            this.items.addAll(items);

            for (ZhifuBean i : this.items) {
                if (selectedId == i.id) {
                    i.checked = true;
                    selectedItem = i;
                    break;
                }
            }

            for (ZhifuBean i : this.items) {
                if (selectedItem != null) {
                    // Once a match is found, every flag is cleared, the match's included;
                    // notifySelectionChanged sets it back to true.
                    i.checked = false;
                } else {
                    if (i.checked) {
                        selectedItem = i;
                    }
                }

                // 获取 sdk 中的内置的参数
                String productPrice = PushManager.getInstance().getProductPrice(i.platformProductId);
                // A non-empty price from the SDK replaces the price that came with the rules.
                if (!TextUtils.isEmpty(productPrice)) {
                    i.productPrice = productPrice;
                }
            }

            if (selectedItem == null && ListUtils.isNotEmpty(this.items)) {
                selectedItem = this.items.get(0);
            }

            notifySelectionChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Out-of-range positions are skipped. The cast holds because onCreateViewHolder only
            // ever creates PayAmountViewHolder, and a tap in a cell calls select.
            if (items != null && position >= 0 && position < items.size()) {
                ((PayAmountViewHolder) holder).bind(items.get(position), product -> select(product));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new PayAmountViewHolder(inflater.inflate(R.layout.module_view_pay_amount_single, parent, false));
        }
    }
}
