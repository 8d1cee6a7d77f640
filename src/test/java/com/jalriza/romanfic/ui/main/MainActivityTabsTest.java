package com.jalriza.romanfic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.baselibrary.util.AppUtils;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.ToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.api.ApiUrls;
import common.DomainStore;
import host.AppUrls;
import server.ApiServer;
import tabconfig.TabConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void clickOnEachTabButtonShowsThatTabsPage() {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        AppUtils.init();
        DomainStore.saveDomains(Collections.singletonList(ApiServer.start().baseUrl()));
        AppUrls.baseUrl = AppUrls.searchUrl = AppUrls.reportUrl = DomainStore.getBaseUrl();
        ApiUrls.initUrls();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup pages = activity.findViewById(R.id.fragment_layout);
        int[] buttons = {R.id.main_tab_0, R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3};
        for (int tab = 0; tab < buttons.length; tab++) {
            activity.findViewById(buttons[tab]).performClick();
            ShadowLooper.idleMainLooper();

            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(TabConfig.getFragmentClass(tab).getName());
            assertSame(pages, page.getView().getParent());
            for (int i = 0; i < pages.getChildCount(); i++) {
                View child = pages.getChildAt(i);
                assertEquals(child == page.getView() ? View.VISIBLE : View.GONE, child.getVisibility());
            }
            for (int i = 0; i < buttons.length; i++) {
                assertEquals(i == tab, ((ToolBar) activity.findViewById(buttons[i])).isChecked());
            }
        }
    }
}
