/*
 * Search page. start puts the search source and, unless it is the default placeholder, a keyword
 * into a Bundle nested under "SEARCH_BUNDLE". onCreate passes that Bundle to a ToSearchFragment
 * loaded into search_container and sends a search-show event. The page slides in from the right
 * edge and leaves by sliding right.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.fragment.BaseCustomFragment;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.benefit.novelverse.databinding.ActivitySearchBinding;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.sou.ToSearchFragment;

import search.SearchInitializer;

/**
 * 搜索页面
 */
public class ProvideInstituteTurn extends BaseActivity<ActivitySearchBinding, EmptyPresenter> {
    /**
     * These keys are shared by start, which writes the nested Bundle, and onCreate, which reads it
     * back for the fragment.
     */
    static String searchKeyName = "SEARCH_KEY";

    static String searchBundleName = "SEARCH_BUNDLE";
    static String searchSourceName = "search_source";
    private String tag;
    private short state;
    public static void start(Activity activity, String keyword, String source) {
        Intent intent = new Intent(activity, ProvideInstituteTurn.class);
        Bundle bundle = new Bundle();
        bundle.putString(searchSourceName, source);
        intent.putExtra(searchBundleName, bundle);
        // Example: "Search Books" is left out, so the fragment gets only the source. The
        // two-argument start passes "", which is not that text, so an empty keyword is stored.
        if (!keyword.equals("Search Books")) {// 默认搜索词过滤
            bundle.putString(searchKeyName, keyword);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.anim_none);
    }

    public static void start(Activity activity, String source) {
        start(activity, "", source);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out);
        resetState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nested Bundle is taken from the intent as built by start. The fragment receives it
        // as its arguments.
        BaseCustomFragment fragment = BaseCustomFragment.newInstance(ToSearchFragment.class, getIntent().getBundleExtra(searchBundleName));
        getFragmentHelper().loadFragment(fragment, findViewById(R.id.search_container));
        EventTracker.trackSearchShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initListener() {
        // Each call to initListener creates and initializes a new SearchInitializer.
        initSearchFragment();
    }

    public void initSearchFragment() {
        SearchInitializer initializer = new SearchInitializer();
        initializer.init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View titleBar = findViewById(R.id.titleBar);
        // The base title bar is hidden on this page.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        resetState();
    }

    /**
     * Sets fixed starting values and is called from both initData and finish.
     */
    public void resetState() {
        tag = "adsfasfs";
        state = 1;
    }
}
