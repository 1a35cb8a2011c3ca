package com.tf.thinkdroid.show.flow;

import com.tf.thinkdroid.show.ShowActivity;

/** What the reading view tells the activity: a slide was tapped, the view came or went. */
public class FlowModeCallback {

    private final ShowActivity activity;

    public FlowModeCallback(ShowActivity activity) {
        this.activity = activity;
    }

    /** The slide of the index was tapped: it becomes the slide shown. */
    public void onSlideSelected(int index) {
        if (activity.getCore() != null) {
            activity.getCore().gotoSlide(index, false, false, true);
        }
    }

    public void onFlowEntered() {
        activity.updateActionbarItem();
    }

    public void onFlowExited() {
        activity.updateActionbarItem();
        activity.invalidateActiveSlide();
    }
}
