package com.tf.thinkdroid.calc;

/** Starts loading the viewer's document (unless the viewer is closing). */
class LoadRunnable implements Runnable {
    private final CalcViewerActivity activity;

    LoadRunnable(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.initFirstView();
        }
    }
}
