package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

/**
 * Answers the question whether to save a changed document before a viewer opens another one: yes saves
 * it first; either way the viewer then opens the new document.
 */
class TimeOutFadeOutTask implements DialogInterface.OnClickListener {

    private final TFActivity activity;

    TimeOutFadeOutTask(TFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.doSaveAction(new ActionParams(1));
        }
        if (activity.saveCallback != null) {
            activity.saveCallback.run();
        }
    }
}
