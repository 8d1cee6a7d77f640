package com.jalriza.reader.page.animation;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A page curl: the turning page is folded along a line through the touch point; the part past
 * the fold shows the page below, and the fold casts a shadow.
 */
public class SimulationPageAnim extends HorizonPageAnim {
    private final Path fold = new Path();
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x55000000, 0x00000000});

    public SimulationPageAnim(int w, int h, View view, PageAnimCallback listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float dis = offset();
        // the fold line leans with the finger's height: lower touches fold the bottom corner more
        float foldX = direction == Effect.NEXT ? viewWidth - dis : dis;
        // touchY is clamped to the view height first. Example: touchY 1000 of 2000 with dis 400
        // gives 0.5 * 400 * 0.3 = 60 px, so the fold runs from foldX + 60 at the top to foldX - 60
        // at the bottom.
        float lean = Math.max(0, Math.min(viewHeight, touchY)) / viewHeight * dis * 0.3f;
        fold.reset();
        fold.moveTo(foldX + lean, 0);
        fold.lineTo(viewWidth, 0);
        fold.lineTo(viewWidth, viewHeight);
        fold.lineTo(foldX - lean, viewHeight);
        fold.close();
        // the part of the turning page before the fold, then the page below past it
        canvas.drawBitmap(direction == Effect.NEXT ? curBitmap : nextBitmap, 0, 0, null);
        canvas.save();
        canvas.clipPath(fold);
        canvas.drawBitmap(direction == Effect.NEXT ? nextBitmap : curBitmap, 0, 0, null);
        canvas.restore();
        // The 40 px shadow lies left of the fold's middle, dark at the fold and fading leftward.
        shadow.setBounds((int) (foldX - 40), 0, (int) foldX, viewHeight);
        shadow.draw(canvas);
    }
}
