package com.tf.thinkdroid.write.viewer;

import android.view.MotionEvent;

/**
 * Handles the touches on the document. The controller passes each touch under the name of what
 * it is (down, move, up, tap, double tap, long press).
 */
interface TouchHandler {
    boolean onDown(MotionEvent e, TextboxTouchController editor);

    boolean onMove(MotionEvent e, TextboxTouchController editor);

    boolean onUp(MotionEvent e, TextboxTouchController editor);

    boolean onTap(MotionEvent e, TextboxTouchController editor);

    /** A double tap starts tracking a selection. */
    boolean onTrackStart(MotionEvent e, TextboxTouchController editor);

    void onLongPress(MotionEvent e, TextboxTouchController editor);

    default boolean down(MotionEvent e, TextboxTouchController editor) {
        return onDown(e, editor);
    }

    default boolean consumeTouch(MotionEvent e, TextboxTouchController editor) {
        return onMove(e, editor);
    }

    default boolean release(MotionEvent e, TextboxTouchController editor) {
        return onUp(e, editor);
    }

    default boolean tap(MotionEvent e, TextboxTouchController editor) {
        return onTap(e, editor);
    }

    default boolean doubleTap(MotionEvent e, TextboxTouchController editor) {
        return onTrackStart(e, editor);
    }

    default void longPress(MotionEvent e, TextboxTouchController editor) {
        onLongPress(e, editor);
    }
}
