/*
 * Holds a single tracker for a drawing shape. setShapeBoundsAdapter installs a new ShapeTracker
 * built from the adapter, or removes the tracker when the adapter is null. The target getter and
 * setter pass the shape through whichever tracker is installed, returning null or doing nothing
 * when none is set.
 */
package com.tf.thinkdroid.drawing.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.drawing.Shape;
import com.tf.thinkdroid.common.app.ScreenMetrics;
import com.tf.thinkdroid.common.widget.track.BoundsListener;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.track.TrackerView;

public class DrawingTrackerView extends TrackerView{
    public DrawingTrackerView(Context context) {
        super(context);
    }

    public DrawingTrackerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawingTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Shape getTargetShape() {
        Tracker tracker = getTracker();
        // The target is cast to Shape, so a tracker holding a target of another type throws
        // ClassCastException here.
        return tracker != null
                ? (Shape) tracker.getTarget()
                : null;
    }

    public void setShapeBoundsAdapter(ShapeBoundsAdapter shapeAdapter,
            BoundsListener boundsListener) {
        if(shapeAdapter != null) {
            Context context = getContext();
            // The minimum tracker size is 5% of ScreenMetrics.displaySize, truncated to int; for
            // example 1080 gives 54.
            int minSize = (int) (ScreenMetrics.displaySize * 0.05f);
            ShapeTracker shapeTracker = new ShapeTracker(context, shapeAdapter, minSize);
            shapeTracker.setBoundsListener(boundsListener);
            setTracker(shapeTracker);

        } else {
            setTracker(null);
        }
    }

    public void setTargetShape(Shape shape) {
        Tracker tracker = getTracker();
        if(tracker!=null)
            tracker.setTarget(shape);
    }


}
