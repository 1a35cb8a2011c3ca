package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view over a document that shows its tracker; it is drawn again when the tracker changes.
 */
public class TrackerView extends View {

    private Tracker tracker;

    public TrackerView(Context context) {
        super(context);
    }

    public TrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
        invalidate();
    }
}
