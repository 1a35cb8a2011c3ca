package com.tf.thinkdroid.write;

/**
 * When every page is laid out: the view takes the height of all the pages, and the actions that need
 * the page count become usable.
 */
class PageAllFormattedRunnable implements Runnable {
    private final WriteActivity activity;

    PageAllFormattedRunnable(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isAllFormatted = true;
        if (activity.getRootView() != null) {
            activity.getRootView().requestLayout();
        }
        if (activity.getRootView() != null && activity.getActionbarManager() != null) {
            activity.getRootView().refreshAllActions();
        }
    }
}
