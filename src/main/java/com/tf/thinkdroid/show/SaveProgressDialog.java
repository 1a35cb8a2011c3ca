package com.tf.thinkdroid.show;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress of a save. Cancelling it keeps the viewer open when it was to close after the save.
 */
class SaveProgressDialog extends ProgressDialog {

    private final ShowActivity activity;

    SaveProgressDialog(Context context, ShowActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void cancel() {
        super.cancel();
        activity.pd = null;
        activity.setFinishAfterSave(false);
    }
}
