package com.tf.thinkdroid.calc;

import tfm.event.PooledPropertyEvent;

/** The first view is up: the views take the book (its shapes, their header measures). */
class ViewReadyRunnable implements Runnable {
    private final CalcViewerActivity activity;

    ViewReadyRunnable(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PooledPropertyEvent event = PooledPropertyEvent.obtain(activity.getBook(), "activeBook", null, activity.getBook());
        activity.fireEvent(event);
        event.recycle();
    }
}
