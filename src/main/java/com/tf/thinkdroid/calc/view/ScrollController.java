package com.tf.thinkdroid.calc.view;

import android.view.View;
import android.widget.Scroller;

/**
 * Animates the scroll position of a {@link SheetViewport}: a smooth scroll to a point or a fling.
 * Each animation frame moves the viewport to the scroller's position.
 */
class ScrollController implements Runnable {
    private final SheetViewport viewport;
    private Scroller scroller;
    private View source;

    ScrollController(SheetViewport viewport) {
        this.viewport = viewport;
    }

    private Scroller scroller() {
        if (scroller == null) {
            scroller = new Scroller(viewport.view.getContext());
        }
        return scroller;
    }

    boolean isScrolling() {
        return scroller != null && !scroller.isFinished();
    }

    void stop() {
        if (scroller != null) {
            scroller.forceFinished(true);
        }
    }

    void scrollTo(Object source, int x, int y, int duration) {
        int sx = viewport.getScrollX();
        int sy = viewport.getScrollY();
        scroller().startScroll(sx, sy, x - sx, y - sy, duration);
        start(source);
    }

    void fling(Object source, int velocityX, int velocityY) {
        scroller().fling(viewport.getScrollX(), viewport.getScrollY(), velocityX, velocityY,
                0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        start(source);
    }

    private void start(Object source) {
        this.source = source instanceof View ? (View) source : viewport.view;
        this.source.postOnAnimation(this);
    }

    /** One frame: moves the viewport, and asks for the next frame while the animation runs. */
    void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            viewport.fireMovedBy(scroller.getCurrX(), scroller.getCurrY());
            if (!scroller.isFinished() && source != null) {
                source.postOnAnimation(this);
            }
        }
    }

    @Override
    public void run() {
        computeScroll();
    }
}
