/*
 * Creates one button inside this container and exposes only its click listener, so callers attach
 * the exit action without reaching the button itself.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tf.thinkdroid.common.widget.DimmedTimeOutView;

/** The button that leaves full screen mode. */
public class FullscreenControls extends DimmedTimeOutView {
    private final Button exit;

    public FullscreenControls(Context context) {
        this(context, null);
    }

    public FullscreenControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        exit = new Button(context);
        exit.setText("\u2922");
        addView(exit);
    }

    /**
     * Replaces any listener set before, since a button keeps a single click listener.
     */
    public void setOnExitClickListener(View.OnClickListener l) {
        exit.setOnClickListener(l);
    }
}
