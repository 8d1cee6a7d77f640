/*
 * Turns pages vertically. The first move past the touch slop picks the direction, swaps the
 * bitmaps and asks the callback whether a page exists that way. If one does, the pages follow the
 * finger, and lifting the finger starts a linear scroll to a full page height, or back to the
 * start when cancelled. onAnimEnd reports a cancel or a turn and clears the drag state. While a
 * turn runs, draw clips the moving pages to the area inside the margins, so the margin strips show
 * only nextBitmap.
 */
package com.jalriza.reader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical paging inside the page area (between the top and bottom margins): dragging up moves
 * to the next page, dragging down to the previous one; the pages move with the finger.
 */
public class ScrollPageAnim extends PageAnimation {
    private final int marginWidth;
    private final int marginHeight;
    private boolean moving;
    /**
     * Set true once the callback confirms a page in the drag's direction. While it is false, moves
     * and the lift draw and animate nothing.
     */
    private boolean has;
    private boolean cancel;

    public ScrollPageAnim(int w, int h, int marginWidth, int marginHeight, View view, PageAnimCallback listener) {
        super(w, h, view, listener);
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
    }

    /** Drops a half-done scroll: the page last drawn is shown again in place. */
    public void resetScroll() {
        moving = false;
        running = false;
        cancel = false;
        // Unlike abortAnim, this stops the scroll without calling onAnimEnd, so neither pageCancel
        // nor onPageTurned is called.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a settle finishes it at once and reports its result before the
                // new drag starts.
                abortAnim();
                setStartPoint(x, y);
                setTouchPoint(x, y);
                moving = false;
                has = false;
                cancel = false;
                break;
            case MotionEvent.ACTION_MOVE:
                setTouchPoint(x, y);
                if (!moving) {
                    if (Math.abs(startY - y) < slop) {
                        return true;
                    }
                    moving = true;
                    setDirection(y < startY ? Effect.NEXT : Effect.PRE);
                    // The bitmaps are swapped only on the first move past the slop, so a tap
                    // leaves both as they are.
                    swapBitmaps();
                    has = direction == Effect.NEXT ? listener.hasNext() : listener.hasPrev();
                }
                if (has) {
                    // This is decided again on every move from the latest step alone. A NEXT drag
                    // whose last move goes down by even 1 px is cancelled, and the next upward
                    // move undoes the cancel.
                    cancel = direction == Effect.NEXT ? y - lastY > 0 : y - lastY < 0;
                    running = true;
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moving && has) {
                    startAnim();
                    view.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float offset() {
        float dis = touchY - startY;
        // The result is clamped to 0..viewHeight. With startY 800, touchY 500 and NEXT the offset
        // is 300; a finger below the start gives 0.
        return Math.max(0, Math.min(viewHeight, direction == Effect.NEXT ? -dis : dis));
    }

    @Override
    public void startAnim() {
        running = true;
        int travel = cancel ? 0 : direction == Effect.NEXT ? -viewHeight : viewHeight;
        // Example: viewHeight 2000, startY 1500, touchY 1000, NEXT and not cancelled. travel is
        // -2000, so dy = 1500 - 2000 - 1000 = -1500 and the duration is 1500*400/2000 = 300 ms.
        // The duration never falls below 100 ms.
        int dy = (int) (startY + travel - touchY);
        scroller.startScroll((int) touchX, (int) touchY, 0, dy, Math.max(100, Math.abs(dy) * 400 / Math.max(1, viewHeight)));
    }

    @Override
    protected void onAnimEnd() {
        if (cancel) {
            listener.pageCancel();
            // After a cancel the page still shown is curBitmap, so it is copied into nextBitmap,
            // which draw shows when idle.
            nextBitmap = curBitmap.copy(Bitmap.Config.RGB_565, true);
        } else {
            listener.onPageTurned();
        }
        moving = false;
        cancel = false;
    }

    @Override
    public void abortAnim() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            running = false;
            onAnimEnd();
            view.postInvalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            return;
        }
        int dis = (int) offset();
        canvas.drawBitmap(nextBitmap, 0, 0, null);
        canvas.save();
        canvas.clipRect(marginWidth, marginHeight, viewWidth - marginWidth, viewHeight - marginHeight);
        if (direction == Effect.NEXT) {
            // For NEXT the current page moves up by the offset and the next page follows below it.
            // An offset of 300 on a 2000 px view puts the next page's top at y 1700.
            canvas.drawBitmap(curBitmap, 0, -dis, null);
            canvas.drawBitmap(nextBitmap, 0, viewHeight - dis, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, dis - viewHeight, null);
            canvas.drawBitmap(curBitmap, 0, dis, null);
        }
        canvas.restore();
    }
}
