/*
 * Contract for classes that create and show dialogs by integer id.
 */
package com.zenrivio.apps.easmail.view;

import android.app.Dialog;

public interface DialogCreatable {
    public Dialog showDialog(int id);


    public Dialog onCreateDialog(int id);
}
