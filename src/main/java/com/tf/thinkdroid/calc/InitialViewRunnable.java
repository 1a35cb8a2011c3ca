package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVCalcSheet;

/** The shown sheet was read again: the view starts over at its top left. */
class InitialViewRunnable implements Runnable {
    private final CalcViewerActivity activity;
    private final CVCalcSheet sheet;

    InitialViewRunnable(CalcViewerActivity activity, CVCalcSheet sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void run() {
        if (activity.getBookView() != null && activity.getBookView().getBook() != null) {
            activity.getBookView().refreshSheetView(sheet);
            activity.getBookView().requestLayout();
        }
    }
}
