/*
 * Declares a PopupWindow subclass, created only through its package-private constructor.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.widget.PopupWindow;

public class PopupBar extends PopupWindow {
    PopupBar(Context context) {
        super(context);
    }

}
