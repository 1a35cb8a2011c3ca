package com.tf.thinkdroid.calc;

/** Shows the book's first sheet and its tabs. */
class ShowFirstViewRunnable implements Runnable {
    private final CalcViewerActivity activity;

    ShowFirstViewRunnable(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initFirstViewWithModel();
    }
}
