package com.tf.thinkdroid.show.common.widget;

/**
 * After the strip turned, scrolls it to show the current slide with as many thumbnails as showed
 * before, and lets it draw again.
 */
class OrientationChangeRunnable implements Runnable {

    private final DrawableSlidesView view;

    /** How many thumbnails were visible besides the first. */
    private final int visibleSpan;

    OrientationChangeRunnable(DrawableSlidesView view, int visibleSpan) {
        this.view = view;
        this.visibleSpan = visibleSpan;
    }

    @Override
    public void run() {
        view.mIsWait = false;
        view.setPositioning();
        view.invalidate();
    }

    int getVisibleSpan() {
        return visibleSpan;
    }
}
