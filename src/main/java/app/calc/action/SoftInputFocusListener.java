/*
 * Shows the dialog's soft keyboard whenever the watched view gains focus; losing focus changes
 * nothing.
 */
package app.calc.action;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Turns on the soft input when new focus is gained.
 *
 */
class SoftInputFocusListener implements View.OnFocusChangeListener {
    final GotoReferenceAction owner;
    final Dialog dialog;
    
    SoftInputFocusListener(GotoReferenceAction owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The mode is set on the dialog's window rather than the activity's, so it applies
            // while the dialog is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
};
