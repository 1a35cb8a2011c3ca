/*
 * Refreshes the sheet tabs on the UI thread, but only if the setting still has the value this
 * runnable was made with, so a change reverted before it runs does nothing.
 */
package com.tf.thinkdroid.calc;

/** The setting for hidden sheets changed: their tabs show or go. */
class HiddenSheetsRunnable implements Runnable {
    private final CalcViewerActivity activity;
    private final boolean showsHiddenSheets;

    HiddenSheetsRunnable(CalcViewerActivity activity, boolean showsHiddenSheets) {
        this.activity = activity;
        this.showsHiddenSheets = showsHiddenSheets;
    }

    @Override
    public void run() {
        if (activity.getTabContainer() != null && activity.showsHiddenSheets() == showsHiddenSheets) {
            activity.getTabContainer().refreshTabs();
        }
    }
}
