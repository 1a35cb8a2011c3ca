package com.tf.thinkdroid.write.viewer;

/**
 * Where a touch gesture on the document stands: its state (0 idle, other values a gesture the
 * editor keeps to itself), whether a selection is being tracked or dragged, and whether the
 * finger has moved since it went down.
 */
class GestureState {
    /** How far, in pixels, the finger may move and still tap. */
    private static final float SLOP = 8f;
    private final TextboxTouchController owner;
    private int state;
    private boolean tracking;
    private boolean dragging;

    GestureState(TextboxTouchController owner) {
        this.owner = owner;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    boolean isTracking() {
        return tracking;
    }

    void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    boolean isDragging() {
        return dragging;
    }

    void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Whether the last position is further than the slop from where the finger went down. */
    boolean hasMoved() {
        return owner.lastX >= 0
                && (Math.abs(owner.lastX - owner.downX) > SLOP || Math.abs(owner.lastY - owner.downY) > SLOP);
    }
}
