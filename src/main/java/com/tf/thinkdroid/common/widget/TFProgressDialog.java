package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The viewers' progress dialog: a spinning indicator with a message, which the user can't cancel.
 */
public class TFProgressDialog extends ProgressDialog {

    public TFProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
