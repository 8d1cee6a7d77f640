package com.jalriza.reader.page.animation;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** The turning page slides off (or back on) over the page below, with a shadow on its edge. */
public class CoverPageAnim extends HorizonPageAnim {
    private final Rect src = new Rect();
    private final Rect dest = new Rect();
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});

    public CoverPageAnim(int w, int h, View view, PageAnimCallback listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        int dis = (int) offset();
        if (direction == Effect.NEXT) {
            // the current page moves left and uncovers the next page
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            // Example: with width 1080 and dis 300, the current page's columns 300..1080 go to
            // 0..780, so its left part is off screen.
            src.set(dis, 0, viewWidth, viewHeight);
            dest.set(0, 0, viewWidth - dis, viewHeight);
            canvas.drawBitmap(curBitmap, src, dest, null);
            drawShadow(canvas, viewWidth - dis);
        } else {
            // the previous page comes in from the left over the current page
            canvas.drawBitmap(curBitmap, 0, 0, null);
            // With dis 300, the previous page's rightmost 300 columns (780..1080) are drawn at
            // 0..300.
            src.set(viewWidth - dis, 0, viewWidth, viewHeight);
            dest.set(0, 0, dis, viewHeight);
            canvas.drawBitmap(nextBitmap, src, dest, null);
            drawShadow(canvas, dis);
        }
    }

    private void drawShadow(Canvas canvas, int left) {
        // The 30 px gradient lies just right of the moving edge, dark at the edge and fading
        // outward.
        shadow.setBounds(left, 0, left + 30, viewHeight);
        shadow.draw(canvas);
    }
}
