package com.jalriza.romanfic.shucheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.baselibrary.fragment.CustomFragment;
import com.jalriza.romanfic.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import config.PageConstants;
import event.SelectFragmentEvent;

/**
 * The bookstore host (shucheng), the discover tab: its pages are the store's main page (a
 * BookstoreSubFragment with its page code, name and index), the ranking and the genres, one shown
 * at a time under a row of tabs. Each page is made the first time its tab is opened and kept; the
 * host tells the pages which one is showing.
 */
public class ShuchengFragment extends CustomFragment {
    /** The index of the page showing; a page reports its exposure only while it is this one. */
    public static int currentIndex = PageConstants.MAIN;
    /**
     * Used both as the main page's pageCode argument and as the code announced for it.
     */
    static final String MAIN_PAGE_CODE = "1";
    /** The code each page is announced under when it shows, by page index. */
    private static final String[] PAGE_CODES = {MAIN_PAGE_CODE, "ranking", "genres"};

    /**
     * Indexes into pages, PAGE_CODES and tabs must line up: store, ranking, genres in that order.
     */
    private final Fragment[] pages = new Fragment[PAGE_CODES.length];
    private TextView[] tabs;
    private ViewGroup content;
    /**
     * -1 means no page is loaded yet. selectPage then loads the page instead of switching.
     */
    private int showing = -1;

    @Override
    public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_shucheng, parent, false);
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        tabs = new TextView[]{view.findViewById(R.id.shucheng_tab_store),
                view.findViewById(R.id.shucheng_tab_ranking), view.findViewById(R.id.shucheng_tab_genres)};
        content = view.findViewById(R.id.shucheng_content);
        for (int i = 0; i < tabs.length; i++) {
            // A per-pass copy, because the lambda can only capture an effectively final local.
            int index = i;
            tabs[i].setOnClickListener(v -> {
                selectPage(index);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // The first selection loads the main page and announces it.
        selectPage(PageConstants.MAIN);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Relies on onViewReady having selected a page first; showing of -1 would index outside
        // PAGE_CODES.
        currentIndex = showing;
        EventBus.getDefault().post(new SelectFragmentEvent(PAGE_CODES[showing]));
    }

    /** Shows the page at {@code index}: the first one is put into the container, later ones switched to. */
    private void selectPage(int index) {
        // Tabs are restyled even when the showing tab is tapped again.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundResource(i == index ? R.drawable.bg_ranking_title_select : R.drawable.bg_ranking_title);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_ranking_title_select : R.color.color_ranking_title, null));
        }
        // Tapping the showing tab again posts no event and does not reload the page.
        if (index == showing) {
            return;
        }
        if (pages[index] == null) {
            // Created on the first visit and kept for later switches.
            pages[index] = createPage(index);
        }
        if (showing < 0) {
            getFragmentHelper().loadFragment(pages[index], content);
        } else {
            switchFragment(pages[showing], pages[index]);
        }
        showing = index;
        currentIndex = index;
        EventBus.getDefault().post(new SelectFragmentEvent(PAGE_CODES[index]));
    }

    /** A page with the arguments it reads. */
    private Fragment createPage(int index) {
        Bundle args = new Bundle();
        Fragment page;
        if (index == PageConstants.RANKING) {
            page = new BooksRankFragment();
        } else if (index == PageConstants.GENRES) {
            // A sub tab: the host already sits below the status bar.
            args.putBoolean("isSubTab", true);
            page = new BookGenresFragment();
        } else {
            // The main page reads its code, name and index from these arguments.
            args.putString("pageCode", MAIN_PAGE_CODE);
            args.putString("pageName", "bookstore");
            args.putInt("pageIndex", PageConstants.MAIN);
            page = new BookstoreSubFragment();
        }
        page.setArguments(args);
        return page;
    }
}
