/*
 * Checks the wallet against the server's account for a visitor who has just done the daily
 * sign-in. Before each test the visitor signs in, and RewardPresenter fetches the sign task; the
 * setup waits until any view callback arrives. openWallet then waits for the secondary balance to
 * be filled in. One test reads the two balances. The other goes to the top-up screen Resolution,
 * picks the second product, presses pay, and checks that a freshly opened wallet shows the same
 * balances.
 */
package com.jalriza.user.wallet;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriza.exitCarpenterUniversalActual.legal.RewardPresenter;
import com.jalriza.prisonerSequenceDestructive.prove.Resolution;
import com.jalriza.romanfic.R;

import java.lang.reflect.Proxy;

import app.view.RewardSignCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.Visitor;

/** The wallet shows the visitor's balance from the server; a top-up from it stays unpaid (billing stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpTest {


    /**
     * Reads the TextView with that id as a String, so it can be compared with assertEquals or
     * tested for emptiness.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void aVisitorWhoSignedInToday() throws Exception {
        Visitor.signIn("wallet_test");
        // the daily sign-in gives the visitor a bonus at the server; its answer clears the flag
        boolean[] done = {true};
        RewardPresenter sign = new RewardPresenter();
        // The handler ignores which RewardSignCallback method is called and with what arguments,
        // so whichever callback the presenter reaches first clears the flag.
        sign.attachView((RewardSignCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardSignCallback.class}, (p, m, a) -> done[0] = false));
        sign.getSignTaskData(false);
        await(() -> !done[0]);
    }

    private UserWalletActivity openWallet() throws InterruptedException {
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        // The secondary balance stays empty until the server answers, so non-empty text marks the
        // load as done; the primary balance is read without a wait of its own.
        await(() -> !text(wallet, R.id.secondary_balance_text).isEmpty());
        return wallet;
    }

    @Test
    public void theWalletShowsTheServersCoinsAndBonus() throws Exception {
        UserWalletActivity wallet = openWallet();
        assertEquals("0", text(wallet, R.id.primary_balance_text));
        // After the sign-in in setup the test expects 0 coins and a bonus of 10.
        assertEquals("10", text(wallet, R.id.secondary_balance_text));
    }

    @Test
    public void aTopUpFromTheWalletListsTheProductsAndStaysUnpaid() throws Exception {
        UserWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.my_wallet_button).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        Resolution topUp = Robolectric.buildActivity(Resolution.class, open).setup().get();
        RecyclerView amounts = topUp.findViewById(R.id.pay_amount_recyclerview);
        // The three products must be loaded before the layout below, or there would be no holder
        // at position 1.
        await(() -> amounts.getAdapter().getItemCount() == 3);
        amounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        amounts.layout(0, 0, 1080, 1920);
        // Position 1 is the second product, expected to be 4.99 and to put 500 into the coin total
        // once it is selected.
        View second = amounts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("4.99", ((TextView) second.findViewById(R.id.pay_amount_single_left_amount2)).getText().toString());
        second.performClick();
        assertTrue(text(topUp, R.id.tv_total_coins), text(topUp, R.id.tv_total_coins).contains("500"));

        topUp.findViewById(R.id.btn_pay).performClick();
        // Pay is disabled while paying is under way; the await below needs it enabled again before
        // the page is checked.
        assertFalse("paying started", topUp.findViewById(R.id.btn_pay).isEnabled());
        // the billing stand-in never pays: the button comes back and the page stays
        await(() -> topUp.findViewById(R.id.btn_pay).isEnabled());
        assertFalse(topUp.isFinishing());

        // A fresh wallet reloads the balances from the server, so the unchanged values show that
        // no coins were added.
        UserWalletActivity again = openWallet();
        assertEquals("0", text(again, R.id.primary_balance_text));
        assertEquals("10", text(again, R.id.secondary_balance_text));
    }
}
