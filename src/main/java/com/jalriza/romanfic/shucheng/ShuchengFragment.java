package com.jalriza.romanfic.shucheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.baselibrary.fragment.CustomFragment;

import org.greenrobot.eventbus.EventBus;

import config.PageConstants;
import event.SelectFragmentEvent;

/**
 * The bookstore host (shucheng), the discover tab: it shows the store's main page, a BookstoreSubFragment
 * with its page code, name and index, and tells the pages which one is showing.
 */
public class ShuchengFragment extends CustomFragment {
    /** The index of the page showing; a page reports its exposure only while it is this one. */
    public static int currentIndex = PageConstants.MAIN;
    static final String MAIN_PAGE_CODE = "1";

    @Override
    public ViewGroup O0(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void b1(View view, Bundle savedInstanceState) {
        Bundle args = new Bundle();
        args.putString("pageCode", MAIN_PAGE_CODE);
        args.putString("pageName", "bookstore");
        args.putInt("pageIndex", PageConstants.MAIN);
        Fragment page = new BookstoreSubFragment();
        page.setArguments(args);
        P().d0(page, (ViewGroup) view);
    }

    @Override
    public void X0() {
        super.X0();
        currentIndex = PageConstants.MAIN;
        EventBus.getDefault().post(new SelectFragmentEvent(MAIN_PAGE_CODE));
    }
}
