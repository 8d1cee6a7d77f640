package com.jalriza.user.wallet;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.database.AppDatabase;
import com.jalriza.exitCarpenterUniversalActual.legal.Culture;
import com.jalriza.prisonerSequenceDestructive.prove.Resolution;
import com.jalriza.romanfic.R;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.common.util.PreferencesUtil;

import java.lang.reflect.Proxy;

import app.account.LoginManager;
import app.api.ApiUrls;
import app.view.RewardSignCallback;
import host.AppUrls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;

/** The wallet shows the visitor's balance from the server; a top-up from it stays unpaid (billing stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpTest {


    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void aVisitorWhoSignedInToday() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class).databaseName("wallet_test").build()).build());
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        ApiUrls.initUrls();
        PreferencesUtil.put("device_id", "device-" + System.nanoTime());
        boolean[] done = {false};
        LoginManager.getInstance().ensureLogin(result -> done[0] = true);
        await(() -> done[0]);
        // the daily sign-in gives the visitor a bonus at the server
        Culture sign = new Culture();
        sign.attachView((RewardSignCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardSignCallback.class}, (p, m, a) -> done[0] = false));
        sign.getSignTaskData(false);
        await(() -> !done[0]);
    }

    private UserWalletActivity openWallet() throws InterruptedException {
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        await(() -> !text(wallet, R.id.secondary_balance_text).isEmpty());
        return wallet;
    }

    @Test
    public void theWalletShowsTheServersCoinsAndBonus() throws Exception {
        UserWalletActivity wallet = openWallet();
        assertEquals("0", text(wallet, R.id.primary_balance_text));
        assertEquals("10", text(wallet, R.id.secondary_balance_text));
    }

    @Test
    public void aTopUpFromTheWalletListsTheProductsAndStaysUnpaid() throws Exception {
        UserWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.my_wallet_button).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        Resolution topUp = Robolectric.buildActivity(Resolution.class, open).setup().get();
        RecyclerView amounts = topUp.findViewById(R.id.pay_amount_recyclerview);
        await(() -> amounts.getAdapter().getItemCount() == 3);
        amounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        amounts.layout(0, 0, 1080, 1920);
        View second = amounts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("4.99", ((TextView) second.findViewById(R.id.pay_amount_single_left_amount2)).getText().toString());
        second.performClick();
        assertTrue(text(topUp, R.id.tv_total_coins), text(topUp, R.id.tv_total_coins).contains("500"));

        topUp.findViewById(R.id.btn_pay).performClick();
        assertFalse("paying started", topUp.findViewById(R.id.btn_pay).isEnabled());
        // the billing stand-in never pays: the button comes back and the page stays
        await(() -> topUp.findViewById(R.id.btn_pay).isEnabled());
        assertFalse(topUp.isFinishing());

        UserWalletActivity again = openWallet();
        assertEquals("0", text(again, R.id.primary_balance_text));
        assertEquals("10", text(again, R.id.secondary_balance_text));
    }
}
