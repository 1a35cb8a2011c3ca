package com.tf.thinkdroid.common.app;

import android.os.Handler;
import android.os.Process;
import android.util.Log;

/**
 * Ends the viewer's process once its last viewer has gone, so that the next document opens in a fresh
 * process; while a viewer is still alive it looks again a little later.
 */
class SuicideTask implements Runnable {

    private static final long RETRY_DELAY = 500L;

    private final String additionalInfo;
    private final Handler handler;

    SuicideTask(String additionalInfo, Handler handler) {
        this.additionalInfo = additionalInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (TFActivity.hasSibling()) {
            handler.postDelayed(this, RETRY_DELAY);
            return;
        }
        if (additionalInfo != null) {
            Log.d("Thinkdroid", "killing the process after " + additionalInfo);
        }
        Process.killProcess(Process.myPid());
    }
}
