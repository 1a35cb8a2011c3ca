package com.tf.thinkdroid.common.app;

import android.view.View;

import com.tf.thinkdroid.common.widget.DimmedTimeOutView;

/**
 * Runs when the controls floating over a document have been left alone for a while: dims those that
 * dim and hides the others (see TFActivity.restartTimeOut).
 */
class InputHandler implements Runnable {

    private final TFActivity activity;

    InputHandler(TFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Object view : activity.mTimeOutViews) {
            if (view instanceof DimmedTimeOutView) {
                ((DimmedTimeOutView) view).toDimmed();
            } else {
                ((View) view).setVisibility(View.GONE);
            }
        }
    }
}
