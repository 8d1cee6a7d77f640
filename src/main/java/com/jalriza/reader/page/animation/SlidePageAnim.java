/*
 * Both bitmaps are drawn shifted by the same offset, so the two pages stay edge to edge.
 */
package com.jalriza.reader.page.animation;

import android.graphics.Canvas;
import android.view.View;

/** Both pages move together, side by side. */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, View view, PageAnimCallback listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        int dis = (int) offset();
        if (direction == Effect.NEXT) {
            // With width 1080 and offset 300, the current page is drawn at x -300 and the next at
            // 780.
            canvas.drawBitmap(curBitmap, -dis, 0, null);
            canvas.drawBitmap(nextBitmap, viewWidth - dis, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, dis - viewWidth, 0, null);
            canvas.drawBitmap(curBitmap, dis, 0, null);
        }
    }
}
