package com.jalriza.pay;

import androidx.fragment.app.FragmentActivity;

import com.jalriza.reliefCaptive.EventTracker;

/** Reports the choice made in the sign-in prompt shown before paying: sign in, or go on without an account. */
public class PaySignHandler {

    public static void onChoice(FragmentActivity activity, boolean beforePay, boolean skipped) {
        // Outside the pay flow the source goes out as an empty string rather than being left out.
        EventTracker.trackLoginDialogClick(activity.getClass().getSimpleName(), beforePay ? "pay" : "",
                skipped ? "skip" : "sign_in");
    }
}
