/*
 * Base of the page-turn effects. It holds the view size, a Scroller with a linear interpolator,
 * two RGB_565 page bitmaps, and the start, current and previous touch points. Subclasses record
 * touches through setStartPoint and setTouchPoint and start a settle scroll in startAnim. Each
 * call to scrollAnim moves the touch point along that scroll and calls onAnimEnd when it reaches
 * the end. Every setTouchPoint is also passed to the callback's onAnimMove.
 */
package com.jalriza.reader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * A page-turn effect of the reader's PageView: it owns the page bitmaps, follows the finger and
 * asks its callback whether a page exists in the turn's direction.
 */
public abstract class PageAnimation {

    /**
     * The subclasses call hasPrev or hasNext to decide whether a turn may start. After a turn
     * settles they call pageCancel or onPageTurned to report how it ended.
     */
    public interface PageAnimCallback {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();

        void onPageTurned();

        void onAnimMove(float x, float y);
    }

    public enum Effect {
        NEXT, PRE
    }

    protected final View view;
    protected final PageAnimCallback listener;
    protected final Scroller scroller;
    protected final int viewWidth;
    protected final int viewHeight;
    protected Effect direction = Effect.NEXT;
    protected boolean running;
    protected float startX;
    protected float startY;
    protected float touchX;
    protected float touchY;
    protected float lastX;
    protected float lastY;
    /** The page shown and the page turned to. */
    protected Bitmap curBitmap;
    protected Bitmap nextBitmap;
    /**
     * This is the distance in pixels a finger must move before it counts as a drag, taken from the
     * system's scaled touch slop.
     */
    protected final int slop;

    protected PageAnimation(int w, int h, View view, PageAnimCallback listener) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.view = view;
        this.listener = listener;
        scroller = new Scroller(view.getContext(), new LinearInterpolator());
        // Both bitmaps are the size of the view. RGB_565 stores two bytes per pixel and has no
        // alpha channel.
        curBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** The page last drawn becomes the current bitmap; the other one is free for the next page. */
    protected void swapBitmaps() {
        Bitmap bitmap = curBitmap;
        curBitmap = nextBitmap;
        nextBitmap = bitmap;
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        // lastX and lastY are set here too, but the next setTouchPoint replaces them with the
        // previous touch point.
        lastX = x;
        lastY = y;
    }

    public void setTouchPoint(float x, float y) {
        // The old touch point becomes the last one, so the gap between lastX/lastY and
        // touchX/touchY is the movement of the latest event. Subclasses use that gap to detect a
        // drag back.
        lastX = touchX;
        lastY = touchY;
        touchX = x;
        touchY = y;
        listener.onAnimMove(x, y);
    }

    public void setDirection(Effect direction) {
        this.direction = direction;
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
    }

    public void scrollAnim() {
        if (scroller.computeScrollOffset()) {
            setTouchPoint(scroller.getCurrX(), scroller.getCurrY());
            // The end is detected by reaching the final position. A scroll of zero length or zero
            // duration therefore ends on the first call, and after that computeScrollOffset
            // returns false, so onAnimEnd runs once.
            if (scroller.getFinalX() == scroller.getCurrX() && scroller.getFinalY() == scroller.getCurrY()) {
                running = false;
                onAnimEnd();
            }
            view.postInvalidate();
        }
    }

    /** Called once the settle animation of a turn has finished. */
    protected void onAnimEnd() {
    }

    public abstract void startAnim();

    public abstract void abortAnim();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /**
     * getBgBitmap and getNextBitmap return the same bitmap.
     */
    public Bitmap getBgBitmap() {
        return nextBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return curBitmap;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }
}
