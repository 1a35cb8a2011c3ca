package com.tf.thinkdroid.common.widget;

/**
 * Told before the options menu of an action bar manager is shown.
 */
public interface OnPrepareOptionsMenuListener {

    boolean onPrepareOptionsMenu(IActionbarManager actionbarManager);
}
