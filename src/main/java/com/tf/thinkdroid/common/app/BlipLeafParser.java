package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the out-of-memory message of a viewer. When the document is too large to show at all, closing
 * the message ends the viewer; otherwise the viewer goes on with what it has.
 */
class BlipLeafParser implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final TFActivity activity;
    private final AlertDialog.Builder builder;
    private final boolean isLarge;

    BlipLeafParser(TFActivity activity, AlertDialog.Builder builder, boolean isLarge) {
        this.activity = activity;
        this.builder = builder;
        this.isLarge = isLarge;
    }

    @Override
    public void run() {
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setOnCancelListener(this);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (isLarge) {
            activity.finish();
        }
    }
}
