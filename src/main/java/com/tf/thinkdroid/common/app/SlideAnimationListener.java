package com.tf.thinkdroid.common.app;

import android.content.Intent;

/**
 * Ends a viewer and starts it again with a new Intent.
 */
class SlideAnimationListener implements Runnable {

    private final TFActivity activity;
    private final Intent intent;

    SlideAnimationListener(TFActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.onBeforeDestroy();
        activity.finishQuietly();
        activity.requestRelaunch(intent);
    }
}
