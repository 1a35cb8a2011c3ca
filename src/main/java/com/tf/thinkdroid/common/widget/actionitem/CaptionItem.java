package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.widget.TextView;

/**
 * The caption line at the top of a popup.
 */
public class CaptionItem extends TextView {

    public CaptionItem(Context context) {
        super(context);
        setSingleLine(true);
    }

    /**
     * The caption never grows wider than the popup.
     */
    public void setCaptionWidth(int width) {
        setMaxWidth(width);
    }
}
