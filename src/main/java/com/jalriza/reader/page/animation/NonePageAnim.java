package com.jalriza.reader.page.animation;

import android.graphics.Canvas;
import android.view.View;

/** No movement: the page changes at once when the turn ends. */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, PageAnimCallback listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        canvas.drawBitmap(curBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        running = true;
        // With zero duration the scroller reaches its end on the first step, so the turn or cancel
        // lands in one frame.
        scroller.startScroll((int) touchX, 0, settleDistance(), 0, 0);
    }
}
