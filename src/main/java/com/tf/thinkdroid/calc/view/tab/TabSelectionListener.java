package com.tf.thinkdroid.calc.view.tab;

/**
 * Told when a sheet tab is selected: manual is true when the user chose it.
 */
public interface TabSelectionListener {
    void onTabSelected(boolean manual, int position);
}
