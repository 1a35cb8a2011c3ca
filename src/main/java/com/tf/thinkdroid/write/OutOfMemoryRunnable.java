package com.tf.thinkdroid.write;

/** Runs the activity's out-of-memory handling on the UI thread. */
class OutOfMemoryRunnable implements Runnable {
    private final WriteActivity activity;

    OutOfMemoryRunnable(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleAfterOutOfMemoryImpl();
    }
}
