/*
 * Shows a ranking page with three tabs (all, completed and ongoing), each backed by a
 * BookStoreTopChartsFragment built with list type 0, 2 or 1 the first time its tab is picked and
 * reused afterwards. A tab click restyles all three tabs, hands the chosen child to showFragment,
 * then logs a tracking click. showFragment records the visible child in currentFragment and
 * chooses between an initial load and a switch. The page reports itself as discover_ranking both
 * on resume and to the Sensors auto-tracker.
 */
package com.jalriza.romanfic.shucheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.baselibrary.fragment.CustomFragment;
import com.baidu.baselibrary.util.ScreenUtils;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONObject;

public class WolfBooksRankFragment extends CustomFragment implements ScreenAutoTracker {

    private TextView tabAll;
    private TextView tabCompleted;
    private TextView tabOngoing;
    private ViewGroup contentContainer;
    private BookStoreTopChartsFragment allFragment;
    private BookStoreTopChartsFragment completedTabFragment;
    private BookStoreTopChartsFragment ongoingTabFragment;
    /**
     * The child last passed to showFragment; null until initView's selectAllTab shows the all tab.
     */
    private BookStoreTopChartsFragment currentFragment;
    private View fakeStatusBar;

    @Override
    public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the layout's own root is returned, not parent.
        return (ViewGroup) inflater.inflate(R.layout.module_wolf_rank_fragment, parent, false);
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // The manual page view uses the same discover_ranking name that getScreenUrl and
        // getTrackProperties give the auto-tracker.
        EventTracker.trackPageView("discover_ranking");
    }

    @Override
    public String getScreenUrl() {
        return "discover_ranking";
    }

    @Override
    public JSONObject getTrackProperties() {
        return EventTracker.getPageProperties("discover_ranking");
    }

    private void initView(View root) {
        tabAll = root.findViewById(R.id.top_charts_tab_all);
        tabCompleted = root.findViewById(R.id.top_charts_tab_completed);
        tabOngoing = root.findViewById(R.id.top_charts_tab_ongoing);
        contentContainer = root.findViewById(R.id.top_charts_content);
        fakeStatusBar = root.findViewById(R.id.fake_status_bar);
        // A host that passes isSubTab=true gets a zero-height spacer; when the argument is missing
        // it defaults to false and the spacer takes the status bar height.
        if (getOrCreateArguments().getBoolean("isSubTab", false)) {
            fakeStatusBar.getLayoutParams().height = 0;
        } else {
            fakeStatusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        }
        // Each tab passes its own fixed name and position string to trackClick, and the Sensors
        // click is tracked last.
        tabAll.setOnClickListener(
                view -> {
                    selectAllTab();
                    EventTracker.trackClick("discover_rankings", "tab_discover_ranking_all", "6", "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

        tabCompleted.setOnClickListener(
                view -> {
                    // All three tabs are restyled on every tap, so exactly one ends up with the
                    // selected look.
                    setTabSelected(tabAll, false);
                    setTabSelected(tabCompleted, true);
                    setTabSelected(tabOngoing, false);

                    // The completed tab uses list type 2. The fragment is created and linked via
                    // setHostPage only on the first tap.
                    if (completedTabFragment == null) {
                        completedTabFragment = BookStoreTopChartsFragment.newInstance(2);
                        completedTabFragment.setHostPage(this);
                    }
                    showFragment(completedTabFragment);
                    EventTracker.trackClick(
                            "discover_rankings", "tab_discover_ranking_completed", "7", "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

        tabOngoing.setOnClickListener(
                view -> {
                    setTabSelected(tabAll, false);
                    setTabSelected(tabCompleted, false);
                    setTabSelected(tabOngoing, true);

                    // The ongoing tab uses list type 1, and its fragment is created and linked on
                    // the first tap, like the completed tab.
                    if (ongoingTabFragment == null) {
                        ongoingTabFragment = BookStoreTopChartsFragment.newInstance(1);
                        ongoingTabFragment.setHostPage(this);
                    }
                    showFragment(ongoingTabFragment);
                    EventTracker.trackClick(
                            "discover_rankings", "tab_discover_ranking_ongoing", "8", "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

        // Runs last, after the views are found and listeners set, so the all tab's child is the
        // first content shown.
        selectAllTab();
    }

    private void selectAllTab() {
        setTabSelected(tabAll, true);
        setTabSelected(tabCompleted, false);
        setTabSelected(tabOngoing, false);

        if (allFragment == null) {
            // The all tab uses list type 0.
            allFragment = BookStoreTopChartsFragment.newInstance(0);
            allFragment.setHostPage(this);
        }
        showFragment(allFragment);
    }

    private void setTabSelected(TextView tab, boolean selected) {
        // Without getActivity() there are no resources to style with, so the tab keeps its old look.
        if (getActivity() == null) {
            return;
        }
        if (selected) {
            tab.setBackgroundResource(R.drawable.bg_ranking_title_select);
            tab.setTextColor(getActivity().getResources().getColor(R.color.color_ranking_title_select));
        } else {
            tab.setBackgroundResource(R.drawable.bg_ranking_title);
            tab.setTextColor(getActivity().getResources().getColor(R.color.color_ranking_title));
        }
    }

    /**
     * Null and already-shown fragments are ignored. The first fragment is added into the
     * container, and later ones switch away from the current one with switchFragment.
     */
    private void showFragment(BookStoreTopChartsFragment next) {
        if (next == null) {
            return;
        }
        // For example, with all shown and completed tapped, currentFragment is all, so
        // switchFragment(all, completed) runs; tapping completed again returns here with no
        // change.
        if (currentFragment == next) {
            return;
        }
        if (currentFragment == null) {
            getFragmentHelper().loadFragment(next, contentContainer);
        } else {
            switchFragment(currentFragment, next);
        }
        currentFragment = next;
    }
}
