/*
 * Turns pinch gestures into zoom actions. The starting value is read when the pinch begins, and
 * each move multiplies it by the detector's scale factor and runs the zoom action uncommitted.
 * When the pinch ends, the action runs once more with commit set.
 */
package com.tf.thinkdroid.write;

import android.view.ScaleGestureDetector;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

import app.write.action.ZoomAction;
import tfm.gesture.DefaultScaleListener;

/** Pinching zooms the document: live while the fingers move, committed when they lift. */
class DualGestureListener extends DefaultScaleListener {
    private final WriteActivity activity;
    private float startZoom;

    DualGestureListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        AndroidRootView root = activity.getRootView();
        if (root == null) {
            return false;
        }
        startZoom = root.getOffsetY();
        activity.setUseScaleGesture(true);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false below keeps the detector accumulating movement from the gesture's start.
        // The factor is therefore relative to startZoom, not to the previous move.
        zoom(startZoom * detector.getScaleFactor(), false);
        activity.setUseScaleGesture(true);
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        zoom(startZoom * detector.getScaleFactor(), true);
    }

    private void zoom(float factor, boolean commit) {
        AndroidRootView root = activity.getRootView();
        Action action = activity.getAction(R.id.write_action_zoom);
        if (root == null || action == null) {
            return;
        }
        // The factor is clamped to the zoom controls' range, so a pinch past the maximum zooms to
        // the maximum.
        factor = Math.max(com.tf.thinkdroid.write.viewer.ui.ZoomControls.MIN_ZOOM,
                Math.min(com.tf.thinkdroid.write.viewer.ui.ZoomControls.MAX_ZOOM, factor));
        action.execute(ZoomAction.createZoomArgsWithCommit(root.getOffsetY(), factor, commit));
    }
}
