/*
 * Handles the back key on release: while the find bar shows, back hides it and the key counts as
 * consumed; otherwise returning false leaves the key to other handling.
 */
package com.tf.thinkdroid.calc;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.KeyHandler;

/** The viewer's keys: back closes the find bar when it shows. */
class CalcKeyHandler extends KeyHandler {
    private final CalcViewerActivity activity;

    CalcKeyHandler(CalcViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.getBookView() != null && activity.getBookView().isFinderShown()) {
            activity.getBookView().showFinder(false);
            return true;
        }
        return false;
    }
}
