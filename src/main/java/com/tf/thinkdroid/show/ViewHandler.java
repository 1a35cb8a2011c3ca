package com.tf.thinkdroid.show;

import android.view.View;

import com.tf.thinkdroid.show.flow.FlowModeManager;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Keeps the slide screen in step with the slide shown: its zoom, the thumbnail strip's selection,
 * and the switch between the slide view and the reading (flow) view.
 */
public class ViewHandler {

    public static final float MIN_ZOOM = 0.5f;

    public static final float MAX_ZOOM = 4f;

    private final ShowActivity activity;

    private float zoom = 1f;

    public ViewHandler(ShowActivity activity) {
        this.activity = activity;
    }

    /** Applies the zoom to the slide shown and selects its thumbnail. */
    public void update() {
        SlideView view = activeView();
        if (view != null) {
            view.setScaleX(zoom);
            view.setScaleY(zoom);
        }
        ShowCore core = activity.getCore();
        if (core != null && core.getSession() != null) {
            activity.updateSlidesView();
        }
    }

    private SlideView activeView() {
        ShowCore core = activity.getCore();
        if (core == null || core.getSession() == null) {
            return null;
        }
        return activity.getSlideView(core.getActiveSlideIndex(), false);
    }

    public float getZoom() {
        return zoom;
    }

    /** Sets the zoom of the slide shown, kept between half and four times the fitted size. */
    public void setZoom(float zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        SlideView view = activeView();
        if (view != null) {
            view.setScaleX(this.zoom);
            view.setScaleY(this.zoom);
            view.invalidate();
        }
    }

    /** Goes from the slide view to the reading view. */
    public void showNextView() {
        FlowModeManager flow = activity.getFlowModeManager();
        if (flow != null && !flow.isFlowActive()) {
            flow.activate();
        }
    }

    /** Goes from the reading view back to the slide view. */
    public void showPreviousView() {
        FlowModeManager flow = activity.getFlowModeManager();
        if (flow != null && flow.isFlowActive()) {
            flow.deactivate();
            SlideView view = activeView();
            if (view != null) {
                activity.changeEmptySlideView(view);
            }
        }
    }

    /** Whether the slide's view is the one on screen. */
    public boolean isShown(View view) {
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }
}
