package com.tf.thinkdroid.show;

import android.view.MenuItem;

import com.tf.thinkdroid.common.app.Action;

/**
 * Runs the action of a menu item; during a slide show the controls' fade-out starts again.
 */
class BlipLeafParser implements MenuItem.OnMenuItemClickListener {

    private final ShowActivity activity;

    BlipLeafParser(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Action action = activity.getAction(item.getItemId());
        if (action == null) {
            return false;
        }
        if (activity.isFullScreenMode()) {
            activity.restartTimeOutWithFadeOut();
        }
        return action.onMenuItemClick(item);
    }
}
