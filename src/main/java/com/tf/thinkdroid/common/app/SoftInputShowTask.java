package com.tf.thinkdroid.common.app;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for a view again after the screen turned.
 */
class SoftInputShowTask implements Runnable {

    private final TFActivity activity;
    private final InputMethodManager imm;
    private final View view;

    SoftInputShowTask(TFActivity activity, InputMethodManager imm, View view) {
        this.activity = activity;
        this.imm = imm;
        this.view = view;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            imm.showSoftInput(view, 0);
        }
    }
}
