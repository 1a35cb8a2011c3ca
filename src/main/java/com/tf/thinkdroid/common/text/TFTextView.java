package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.view.View;

/**
 * The view that a viewer draws its document's text in; subclasses lay out and draw the document.
 */
public abstract class TFTextView extends View {

    public TFTextView(Context context) {
        super(context);
    }
}
