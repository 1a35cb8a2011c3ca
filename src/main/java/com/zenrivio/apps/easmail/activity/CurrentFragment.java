/*
 * Callbacks that a hosting activity forwards to its current fragment, covering back, key, restore
 * and non-configuration-instance events.
 */
package com.zenrivio.apps.easmail.activity;

import android.os.Bundle;
import android.view.KeyEvent;

public interface CurrentFragment {
    void doOnBackPressed();
    void doOnRestoreInstanceState(Bundle savedInstanceState);
    Object doOnRetainCustomNonConfigurationInstance();
    boolean doOnKeyDown(int keyCode, KeyEvent event);
    boolean doOnKeyUp(int keyCode, KeyEvent event);
}
