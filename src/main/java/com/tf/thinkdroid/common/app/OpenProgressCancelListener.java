package com.tf.thinkdroid.common.app;

/**
 * Lets a viewer that was handed a content Uri go on once the viewer before it has gone (or after a few
 * seconds), waking it from its wait on the lock.
 */
class OpenProgressCancelListener extends Thread {

    private static final long STEP = 100L;
    private static final long LIMIT = 3000L;

    private final TFActivity activity;

    OpenProgressCancelListener(TFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            long waited = 0;
            do {
                Thread.sleep(STEP);
                waited += STEP;
            } while (TFActivity.hasSibling() && waited < LIMIT);
        } catch (InterruptedException e) {
            // wake the viewer now
        }
        synchronized (activity.lock) {
            activity.lock.notifyAll();
        }
    }
}
