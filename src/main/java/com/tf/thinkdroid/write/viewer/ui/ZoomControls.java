package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.tf.thinkdroid.common.widget.DimmedTimeOutView;

/** The floating zoom in / zoom out buttons, and the zoom steps the zoom actions use. */
public class ZoomControls extends DimmedTimeOutView {
    /** The zoom levels of the zoom menu, in percent. */
    public static final int[] ZOOM_VALUES = {50, 75, 100, 125, 150, 200, 300, 400};
    /** The steps the zoom in and zoom out buttons go through, in percent. */
    public static final int[] ZOOM_CONTROL_VALUES = {25, 50, 75, 100, 125, 150, 175, 200, 250, 300, 350, 400};
    public static final float MIN_ZOOM = 0.25f;
    public static final float MAX_ZOOM = 4.0f;

    private final Button zoomIn;
    private final Button zoomOut;
    private long zoomSpeed;

    public ZoomControls(Context context) {
        this(context, null);
    }

    public ZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        zoomOut = new Button(context);
        zoomOut.setText("\u2212");
        zoomIn = new Button(context);
        zoomIn.setText("+");
        addView(zoomOut);
        addView(zoomIn);
    }

    public void setOnZoomInClickListener(View.OnClickListener l) {
        zoomIn.setOnClickListener(l);
    }

    public void setOnZoomOutClickListener(View.OnClickListener l) {
        zoomOut.setOnClickListener(l);
    }

    /** How often a held button repeats, in milliseconds. */
    public void setZoomSpeed(long speed) {
        zoomSpeed = speed;
    }

    public long getZoomSpeed() {
        return zoomSpeed;
    }
}
