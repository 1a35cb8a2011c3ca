package com.tf.thinkdroid.common.widget.track;

import android.content.Context;

import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;

/**
 * Tracks a shape through the adapter that reads and writes its bounds, keeping it at least the
 * minimum size.
 */
public class ShapeTracker extends Tracker {

    private final Context context;
    private final ShapeBoundsAdapter adapter;
    private final int minSize;
    private BoundsListener boundsListener;

    public ShapeTracker(Context context, ShapeBoundsAdapter adapter, int minSize) {
        this.context = context;
        this.adapter = adapter;
        this.minSize = minSize;
    }

    public void setBoundsListener(BoundsListener boundsListener) {
        this.boundsListener = boundsListener;
    }
}
