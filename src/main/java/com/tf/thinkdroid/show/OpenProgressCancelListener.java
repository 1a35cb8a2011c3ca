/*
 * Handles a cancel of the progress dialog by dropping the activity's reference to it and then
 * finishing the activity.
 */
package com.tf.thinkdroid.show;

import android.content.DialogInterface;

/** Cancelling the opening's progress dialog closes the viewer. */
class OpenProgressCancelListener implements DialogInterface.OnCancelListener {

    private final ShowActivity activity;

    OpenProgressCancelListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared first, so the activity holds no reference to the cancelled dialog.
        activity.pd = null;
        activity.finish();
    }
}
