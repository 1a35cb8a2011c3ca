/*
 * Defers adding an orientation listener to the viewer until the runnable is run, such as when it
 * is posted to the UI thread's handler.
 */
package com.tf.thinkdroid.calc;

/** Adds an orientation listener on the UI thread. */
class OrientationAddRunnable implements Runnable {
    private final CalcViewerActivity activity;
    private final OrientationChangeListener listener;

    OrientationAddRunnable(CalcViewerActivity activity, OrientationChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        activity.addOrientationListener(listener);
    }
}
