/*
 * Applies a stored visibility constant to a view when run, and does nothing if the activity is
 * already finishing by then.
 */
package com.tf.thinkdroid.write;

import android.view.View;

/** Shows or hides a view of the activity. */
class ViewVisibilityRunnable implements Runnable {
    private final WriteActivity activity;
    private final View view;
    private final int visibility;

    ViewVisibilityRunnable(WriteActivity activity, View view, int visibility) {
        this.activity = activity;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        // The check is made at run time, not at construction.
        if (!activity.isFinishing()) {
            view.setVisibility(visibility);
        }
    }
}
