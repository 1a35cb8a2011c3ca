package com.tf.thinkdroid.show;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touches on the slide shown: a fling along the scrolling direction (vertical or horizontal, as
 * set) goes to the next or the previous slide, a double tap toggles the zoom, and a long press
 * opens the slide's context menu.
 */
public class InputHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /** A fling shorter than this (in pixels) is ignored. */
    private static final float MIN_FLING = 40f;

    private final ShowActivity activity;

    private final boolean flingEnabled;

    private final boolean zoomEnabled;

    private final boolean longPressEnabled;

    private final GestureDetector detector;

    public InputHandler(ShowActivity activity, boolean flingEnabled, boolean zoomEnabled, boolean longPressEnabled) {
        this.activity = activity;
        this.flingEnabled = flingEnabled;
        this.zoomEnabled = zoomEnabled;
        this.longPressEnabled = longPressEnabled;
        this.detector = new GestureDetector(activity, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        if (!flingEnabled || from == null || to == null || activity.isSlideViewScrolling()) {
            return false;
        }
        float dx = to.getX() - from.getX();
        float dy = to.getY() - from.getY();
        float along = activity.isVerticalPageScrolling() ? dy : dx;
        float across = activity.isVerticalPageScrolling() ? dx : dy;
        if (Math.abs(along) < MIN_FLING || Math.abs(along) < Math.abs(across)) {
            return false;
        }
        return flipTo(along < 0);
    }

    /** Goes to the next slide (forward) or to the previous one. */
    boolean flipTo(boolean forward) {
        ShowCore core = activity.getCore();
        if (core == null) {
            return false;
        }
        return forward ? core.showNextSlide() : core.showPreviousSlide();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!zoomEnabled || activity.getViewHandler() == null) {
            return false;
        }
        ViewHandler handler = activity.getViewHandler();
        handler.setZoom(handler.getZoom() > 1f ? 1f : 2f);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longPressEnabled) {
            activity.createContextMenu(0, activity.isFullScreenMode(), false);
        }
    }
}
