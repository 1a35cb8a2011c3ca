package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The row of commands that shows over a document where the user touched it.
 */
public class TFContextMenu extends PopupWindow {

    public TFContextMenu(Context context) {
        super(new LinearLayout(context), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
