/*
 * Forwards the find bar's keyboard-open event to the viewer's onSystemKeyboardShow; it keeps no
 * state of its own.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.widget.FinderView;

/** The find bar's keyboard opened. */
class KeyboardOpenListener implements FinderView.OnKeyboardOpenListener {
    private final CalcViewerActivity activity;

    KeyboardOpenListener(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardOpen() {
        activity.onSystemKeyboardShow();
    }
}
