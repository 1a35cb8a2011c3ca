package com.tf.thinkdroid.common.widget.track;

/**
 * What a tracker view tracks: the object that is being moved or resized.
 */
public class Tracker {

    private Object target;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
