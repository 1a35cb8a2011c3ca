/*
 * A task that, once all pages are formatted, builds the activity's option menus, marks the
 * activity initialised and shows any hidden action bar items. Unless an error was recorded, it
 * also refreshes the root view's actions and enables every option menu item.
 */
package com.tf.thinkdroid.write.viewer;

import android.util.Log;

import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.WriteViewerActivity;

class FormatCompleteTask implements Runnable {
    final AndroidRootView mRootView;
    final WriteViewerActivity activity;
    FormatCompleteTask(final WriteViewerActivity activity, final AndroidRootView rootView) {
        this.activity = activity;
        mRootView = rootView;
    }
    @Override
    public void run() {
        Log.d("WriteEditorActivity", "called = AllPageFormatted on UI Thread from "+getClass().getSimpleName());
        activity.initOptionMenuMap();
        activity.initOptionMenu();
        // The flag is set only after both menu setup calls have returned.
        activity.mIsInit = true;
        IActionbarManager ab = activity.getActionbarManager();
        // The action bar is touched only when a manager exists and its items are currently hidden.
        if (ab != null && !ab.isShowActionbarItems()) {
            ab.showActionbarItems();
        }
        // Menus are enabled only when no error occurred.
        if(!activity.isErrorOccured()) {
            mRootView.refreshAllActions();
            activity.setAllOptionsMenuItemEnabled();
        }
    }
}
