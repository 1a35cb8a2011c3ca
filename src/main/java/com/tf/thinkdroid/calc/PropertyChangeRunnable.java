package com.tf.thinkdroid.calc;

import java.beans.PropertyChangeEvent;

/** Hands an event that came from another thread to the viewer on its UI thread. */
class PropertyChangeRunnable implements Runnable {
    private final CalcViewerActivity activity;
    private final PropertyChangeEvent event;

    PropertyChangeRunnable(CalcViewerActivity activity, PropertyChangeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.propertyChange(event);
    }
}
