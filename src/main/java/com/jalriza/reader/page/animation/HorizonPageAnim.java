package com.jalriza.reader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sideways turn between two bitmaps: the page shown and the page turned to. A drag decides the
 * direction on its first move; a drag back against it cancels the turn.
 */
public abstract class HorizonPageAnim extends PageAnimation {
    protected boolean cancel;
    private boolean moving;
    private boolean noNext;

    protected HorizonPageAnim(int w, int h, View view, PageAnimCallback listener) {
        super(w, h, view, listener);
    }

    /**
     * Starts a turn: the page shown (the last one drawn) becomes the current bitmap, and the other
     * bitmap is free for the page turned to.
     */
    public void resetTurn() {
        swapBitmaps();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Every event updates the touch point first, so lastX holds the previous event's x for the
        // cancel test below.
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setStartPoint(x, y);
                moving = false;
                noNext = false;
                cancel = false;
                abortAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moving) {
                    // Inside the touch slop the gesture may still be a tap, so no direction is
                    // chosen yet.
                    if (Math.abs(startX - x) < slop) {
                        return true;
                    }
                    moving = true;
                    Effect effect = x < startX ? Effect.NEXT : Effect.PRE;
                    // With no page that way, noNext makes the rest of the gesture draw and settle
                    // nothing.
                    if (!beginTurn(effect)) {
                        return true;
                    }
                } else if (!noNext) {
                    // Only the last move counts: moving back by one pixel cancels, and moving
                    // forward again clears it.
                    cancel = direction == Effect.NEXT ? x - lastX > 0 : x - lastX < 0;
                }
                if (!noNext) {
                    running = true;
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moving) {
                    // A tap turns forward on the right half and back on the left half.
                    moving = true;
                    if (!beginTurn(x < viewWidth / 2f ? Effect.PRE : Effect.NEXT)) {
                        return true;
                    }
                }
                if (!noNext) {
                    startAnim();
                    view.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean beginTurn(Effect effect) {
        setDirection(effect);
        boolean has = effect == Effect.NEXT ? listener.hasNext() : listener.hasPrev();
        noNext = !has;
        return has;
    }

    @Override
    protected void onAnimEnd() {
        if (cancel) {
            listener.pageCancel();
        } else {
            listener.onPageTurned();
        }
    }

    @Override
    public void startAnim() {
        running = true;
        int dx = settleDistance();
        // The duration grows with distance: 400 ms for a full width, never under 100 ms.
        // Math.max(1, …) keeps a zero width from dividing by zero.
        scroller.startScroll((int) touchX, 0, dx, 0, Math.max(100, Math.abs(dx) * 400 / Math.max(1, viewWidth)));
    }

    /** How far the touch point still travels to end the turn (or to undo it when cancelled). */
    protected int settleDistance() {
        // Example going NEXT with width 1080, start 900 and touch 600: 900 - 1080 - 600 = -780 px
        // still to go. If cancelled, it is 300 px back to the start.
        int travel = cancel ? 0 : direction == Effect.NEXT ? -viewWidth : viewWidth;
        return (int) (startX + travel - touchX);
    }

    @Override
    public void abortAnim() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            running = false;
            setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            onAnimEnd();
            view.postInvalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            drawMove(canvas);
        } else {
            if (cancel) {
                // A cancel leaves the page shown in place. It is copied into nextBitmap, which
                // drawStatic draws, and cancel clears so this runs once.
                nextBitmap = curBitmap.copy(Bitmap.Config.RGB_565, true);
                cancel = false;
            }
            drawStatic(canvas);
        }
    }

    /** The page as it lies when no turn runs. */
    protected void drawStatic(Canvas canvas) {
        canvas.drawBitmap(nextBitmap, 0, 0, null);
    }

    /** The two pages while the finger or the settle animation moves them. */
    protected abstract void drawMove(Canvas canvas);

    /** How far the turning page has moved, from 0 to the view's width. */
    protected float offset() {
        float dis = touchX - startX;
        if (direction == Effect.NEXT) {
            return Math.max(0, Math.min(viewWidth, -dis));
        }
        return Math.max(0, Math.min(viewWidth, dis));
    }
}
