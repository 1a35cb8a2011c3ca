package com.tf.thinkdroid.calc;

import android.content.DialogInterface;

/** The charset prompt was cancelled: the load stops and the viewer closes. */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final CalcViewerActivity activity;

    DialogCancelListener(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel();
        }
        activity.finish();
    }
}
