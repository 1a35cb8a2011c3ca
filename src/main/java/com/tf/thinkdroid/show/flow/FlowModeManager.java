package com.tf.thinkdroid.show.flow;

import android.content.res.Configuration;
import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;

/**
 * Switches between the slide view and the reading (flow) view, where the slides follow one another
 * down the screen. The reading view is on while the device stands upright, when the preference
 * asks for it, or when it was asked for; a slide show lays itself over it and gives it back.
 */
public class FlowModeManager {

    private final ShowActivity activity;

    private final FlowModeCallback callback;

    private boolean active;

    /** Whether the reading view was asked for, whatever the orientation. */
    private boolean requested;

    /** Whether a slide show covers the reading view. */
    private boolean suspended;

    public FlowModeManager(ShowActivity activity, FlowModeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean isFlowActive() {
        return active;
    }

    public boolean isFlowMode() {
        return active && !suspended;
    }

    /** Whether the reading view should be on now: asked for, or upright with the preference on. */
    public boolean shouldBeActive(boolean checkOrientation) {
        if (requested) {
            return true;
        }
        if (!ShowPreferences.getFlowViewOnPortrait(activity)) {
            return false;
        }
        if (!checkOrientation) {
            return true;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public FlowSlideView getFlowView() {
        View view = activity.findViewById(R.id.show_ui_flow);
        return view instanceof FlowSlideView ? (FlowSlideView) view : null;
    }

    /** Turns the reading view on. */
    public void activate() {
        requested = true;
        show();
    }

    /** Turns the reading view off. */
    public void deactivate() {
        requested = false;
        hide();
    }

    private void show() {
        FlowSlideView flow = getFlowView();
        if (flow == null || activity.getCore() == null || activity.getCore().getSession() == null) {
            return;
        }
        active = true;
        flow.attach(activity, callback);
        flow.setVisibility(View.VISIBLE);
        setScreenVisible(false);
        flow.setSelectedIndex(activity.getCore().getActiveSlideIndex());
        callback.onFlowEntered();
    }

    private void hide() {
        if (!active) {
            return;
        }
        active = false;
        FlowSlideView flow = getFlowView();
        if (flow != null) {
            flow.setVisibility(View.GONE);
        }
        setScreenVisible(true);
        callback.onFlowExited();
    }

    private void setScreenVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View screen = activity.findViewById(R.id.show_ui_screen);
        if (screen != null) {
            screen.setVisibility(visibility);
        }
        View strip = activity.findViewById(R.id.show_ui_slidesview_scroll);
        if (strip != null) {
            strip.setVisibility(visibility);
        }
    }

    /** Turns the reading view on or off as it should be, and redraws it when on. */
    public void refresh() {
        boolean should = shouldBeActive(true);
        if (should && !active) {
            show();
        } else if (!should && active) {
            hide();
        } else if (active) {
            FlowSlideView flow = getFlowView();
            if (flow != null) {
                flow.refresh();
            }
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        refresh();
    }

    /** A slide show starts: it covers the reading view. */
    public void enter() {
        if (active) {
            suspended = true;
            FlowSlideView flow = getFlowView();
            if (flow != null) {
                flow.setVisibility(View.GONE);
            }
        }
    }

    /** The slide show ended: the reading view comes back at the slide shown. */
    public void exit() {
        suspended = false;
        if (active) {
            FlowSlideView flow = getFlowView();
            if (flow != null) {
                flow.setVisibility(View.VISIBLE);
                flow.setSelectedIndex(activity.getCore().getActiveSlideIndex());
            }
        }
    }

    /** The screen is made again: the views are found anew. */
    public void detach() {
        FlowSlideView flow = getFlowView();
        if (flow != null) {
            flow.release();
        }
        active = false;
    }

    public void release() {
        detach();
        requested = false;
    }
}
