package com.tf.thinkdroid.calc;

/** Asks the user for the charset of a text file. */
class CharsetPromptRunnable implements Runnable {
    private final CalcViewerActivity activity;

    CharsetPromptRunnable(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showDialog(CalcViewerActivity.DIALOG_TEXT_ENCODING);
        }
    }
}
