/*
 * Forwards the find bar's keyboard-close event to the viewer's onSystemKeyboardHidden; it keeps no
 * state of its own.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.widget.FinderView;

/** The find bar's keyboard closed. */
class KeyboardCloseListener implements FinderView.OnKeyboardCloseListener {
    private final CalcViewerActivity activity;

    KeyboardCloseListener(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardClose() {
        activity.onSystemKeyboardHidden();
    }
}
