package com.tf.thinkdroid.show;

import tfm.shapes.Refreshable;

/**
 * Frees what the activity can draw again when memory runs short: the slide views' bitmaps and the
 * pooled bitmaps of the thumbnails.
 */
class MemoryListener implements Refreshable {

    private final ShowActivity activity;

    MemoryListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        if (activity.getViewProvider() != null && !activity.isFullScreenMode()) {
            activity.getViewProvider().clearSlideViews();
        }
        ConfigurationTask.clearPool();
    }
}
