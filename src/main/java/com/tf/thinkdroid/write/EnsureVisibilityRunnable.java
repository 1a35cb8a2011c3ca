/*
 * Scrolls the container vertically, and only when the chosen end of the range lies partly outside
 * the visible band.
 */
package com.tf.thinkdroid.write;

import java.awt.Rectangle;

import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.write.model.TextRange;

/** Scrolls the container so that a text range is on screen. */
class EnsureVisibilityRunnable implements Runnable {
    private final WriteActivity activity;
    private final TextRange range;
    private final boolean endVisible;

    EnsureVisibilityRunnable(WriteActivity activity, TextRange range, boolean endVisible) {
        this.activity = activity;
        this.range = range;
        this.endVisible = endVisible;
    }

    @Override
    public void run() {
        AndroidRootView root = activity.getRootView();
        if (root == null || range == null || activity.getContainerView() == null) {
            return;
        }
        // endVisible picks which end of the range must be shown.
        int pos = endVisible ? range.getEnd() : range.getStart();
        Rectangle r = root.getRectForPosition(range.getStoryId(), pos, range.getStartAffinity());
        if (r == null) {
            return;
        }
        android.view.View c = activity.getContainerView();
        int top = c.getScrollY();
        int h = c.getHeight();
        // The scroll puts the position a third of the way down the view: with height 600 and r.y
        // at 1800, the new scroll is 1600. The scroll position never goes below 0.
        if (r.y < top || r.y + r.height > top + h) {
            c.scrollTo(c.getScrollX(), Math.max(0, r.y - h / 3));
        }
    }
}
