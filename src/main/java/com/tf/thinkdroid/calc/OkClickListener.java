package com.tf.thinkdroid.calc;

import android.content.DialogInterface;

/**
 * OK on the message of a wrong password asks for the password again; on the message that an
 * encrypted document can't be opened it closes the viewer.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    private final CalcViewerActivity activity;

    OkClickListener(CalcViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.isStatus(CalcViewerActivity.FLAG_PWD_INCORRECT)) {
            activity.showDialog(CalcViewerActivity.DIALOG_PASSWORD);
        } else {
            activity.finish();
        }
    }
}
