package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Keeps the view of the first slide of the presentation being opened, so that it can be put on the
 * screen again at once when the screen is made again.
 */
public class SlideCache {

    private static SlideCache instance;

    private SlideView firstSlideView;

    public static synchronized SlideCache getInstance() {
        if (instance == null) {
            instance = new SlideCache();
        }
        return instance;
    }

    public synchronized SlideView getFirstSlideView() {
        return firstSlideView;
    }

    public synchronized void setFirstSlideView(SlideView view) {
        this.firstSlideView = view;
    }

    public synchronized void clear() {
        firstSlideView = null;
    }
}
