/*
 * Opens AboutUsActivity and clicks its terms entry, then checks that the started intent targets
 * WebActivity. That same intent is built into a WebActivity, which must show its title bar with
 * "Terms of Service". Its WebView must have last loaded the terms page under the local server's
 * base URL.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.baselibrary.util.AppUtils;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.ui.activity.WebActivity;

import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/** About us (as the Me tab opens it) opens its Terms of Service in the web screen, under the page's title. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsWebPageTest {

    @Test
    public void termsOfServiceOpensInTheWebScreenWithItsTitleAndAddress() {
        // Hands AppUtils the application and a main-looper handler before any screen is built.
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.user_pact).performClick();

        // Robolectric records started activities instead of launching them; replaying the recorded
        // intent gives WebActivity exactly the extras AboutUsActivity put on it.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // Runs posted main-thread work so the title and page load are done before they are read.
        ShadowLooper.idleMainLooper();
        TextView title = web.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_layout).getVisibility());
        assertEquals("Terms of Service", title.getText().toString());
        // The WebView is taken as the first child of the web_content frame; the cast fails if
        // anything else sits there first.
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.web_content)).getChildAt(0);
        assertEquals(AppUrls.baseUrl + "static/pt/romanfic/en/terms_of_service.html", shadowOf(page).getLastLoadedUrl());
    }
}
