package com.tf.thinkdroid.write;

import android.view.View;

/** Tells the activity when the find bar's text field gains or loses the focus. */
class FinderFocusListener implements View.OnFocusChangeListener {
    private final WriteActivity activity;

    FinderFocusListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.handleFinderViewEditTextFocusChanged(hasFocus);
    }
}
