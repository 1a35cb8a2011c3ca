package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** A dialog that asks to confirm an action: its title, message, and the two buttons. */
public class ConfirmationDialog {

    /**
     * The dialog for showDialog(id): confirming runs the action and both buttons remove the
     * dialog.
     */
    public static Dialog create(final Activity activity, final int dialogId, int title, int message, int confirmButton,
            int cancelButton, final Runnable action) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirmButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.removeDialog(dialogId);
                        action.run();
                    }
                }).setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.removeDialog(dialogId);
                    }
                }).create();
    }
}
