/*
 * Binds the splash screen: a FrameLayout root holding a ViewStub for the ad area. The stub is
 * wrapped in a ViewStubProxy at construction, so the ad layout is not inflated with the screen and
 * can be inflated later through the proxy.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewStubProxy;
import com.jalriza.romanfic.R;

/** View binding for layout activity_splash.xml, written by hand as the view-binding generator would write it. */
public final class ActivitySplashBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewStubProxy viewStubAd;

    private ActivitySplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The view with id view_stub_ad goes to ViewStubProxy's constructor, which takes a
        // ViewStub, so that id must name a ViewStub in the layout.
        viewStubAd = new ViewStubProxy(rootView.findViewById(R.id.view_stub_ad));
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        return new ActivitySplashBinding((FrameLayout) rootView);
    }
}
