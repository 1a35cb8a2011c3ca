package com.tf.thinkdroid.show;

import android.view.View;

import com.tf.thinkdroid.show.widget.SlideShowControls;

/**
 * Hides the slide show's controls once they have been left alone for a while, and shows the menu
 * button again in their place.
 */
class TimeOutFadeOutTask implements Runnable {

    private final ShowActivity activity;

    TimeOutFadeOutTask(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFullScreenMode()) {
            return;
        }
        SlideShowControls controls = activity.getSlideShowControls();
        if (controls != null && controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);
        }
        View menuButton = activity.getSlideShowMenuButton();
        if (menuButton != null) {
            menuButton.setVisibility(View.VISIBLE);
        }
    }
}
