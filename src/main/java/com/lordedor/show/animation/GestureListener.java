package com.lordedor.show.animation;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The touches on the slide show: a tap runs the slide's next animation step, or goes to the next
 * slide when none is left; a fling goes forward (to the left or up) or back; a long press shows or
 * hides the show's controls.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /** The slowest fling that counts, in pixels per second. */
    private static final float MIN_VELOCITY = 300f;

    private final SlideShowView view;

    public GestureListener(SlideShowView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        view.advance();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float velocity = Math.abs(velocityX) >= Math.abs(velocityY) ? velocityX : velocityY;
        if (Math.abs(velocity) < MIN_VELOCITY) {
            return false;
        }
        if (velocity < 0) {
            view.advance();
        } else {
            view.retreat();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.toggleControls();
    }
}
