/*
 * Builds a vertical, centred stack of three text lines in code: title, price and action prompt.
 * bindChapter fills them from the chapter and its intro and keeps the callback. Every touch on the
 * panel is passed to that callback and consumed here.
 */
package com.meta.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.bean.database.table.BookChapter;
import com.github.bean.model.ChapterIntroBean;

/**
 * The pay panel over a locked chapter's page: the chapter, its price and whether the balance
 * covers it. Touches go back to the page, where the reader handles the unlock tap.
 */
public class ReadPayView extends LinearLayout {

    public interface TouchCallback {
        void onTouch(MotionEvent event);

        void onRefresh();
    }

    private final TextView titleView;
    private final TextView priceView;
    private final TextView actionView;
    private TouchCallback callback;

    public ReadPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Text sizes in sp: title 20, price 16, action 18, stacked top to bottom in this order.
        titleView = addText(20);
        priceView = addText(16);
        actionView = addText(18);
    }

    private TextView addText(int sp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        view.setPadding(0, 16, 0, 16);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bindChapter(BookChapter chapter, ChapterIntroBean intro, String bookTitle, TouchCallback callback) {
        this.callback = callback;
        // With no book title only the chapter title shows; otherwise the book title sits on its
        // own line above it.
        titleView.setText(bookTitle == null ? chapter.title : bookTitle + "\n" + chapter.title);
        priceView.setText("Price: " + intro.price + " coins");
        // notEnough is a Boolean object, so null counts as enough and only an explicit true asks
        // for a top-up.
        actionView.setText(Boolean.TRUE.equals(intro.notEnough) ? "Top up to unlock" : "Tap to unlock");
        // onRefresh is called right after the texts change, so callback must be non-null here.
        callback.onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.onTouch(event);
        }
        // Returning true consumes every touch sequence, so the rest of the gesture keeps arriving
        // here even with no callback.
        return true;
    }
}
