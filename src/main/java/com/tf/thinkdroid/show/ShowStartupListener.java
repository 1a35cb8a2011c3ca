package com.tf.thinkdroid.show;

import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;

import tfm.view.DocumentEvent;
import tfm.view.DocumentListener;

/**
 * Puts the document on the screen as it is read: the first slide as soon as it is read, the
 * thumbnails as the others come, the menus once the whole document is read; or the error when it
 * could not be read.
 */
public class ShowStartupListener implements DocumentListener {

    private final ShowActivity activity;

    public ShowStartupListener(ShowActivity activity) {
        this.activity = activity;
    }

    /** The first slide is read. */
    @Override
    public void onStart(DocumentEvent event) {
        activity.hideAnyProgressDialog();
        View strip = activity.findViewById(R.id.show_ui_slidesview);
        if (strip instanceof DrawableSlidesView) {
            ((DrawableSlidesView) strip).setDocumentReady(true);
            strip.requestLayout();
        }
        if (activity.getFlowModeManager() != null) {
            activity.getFlowModeManager().refresh();
        }
        if (activity.getFlowModeManager() == null || !activity.getFlowModeManager().isFlowActive()) {
            activity.changeActiveSlideView(-1, activity.getCore().getActiveSlideIndex(), false, false);
        }
        activity.updateSlidesView();
    }

    /** The document is read, or could not be. */
    @Override
    public void onEnd(DocumentEvent event) {
        activity.hideAnyProgressDialog();
        activity.isLoading = false;
        if (event.getError() != null) {
            activity.showFailedOpenMessage(event);
            return;
        }
        View strip = activity.findViewById(R.id.show_ui_slidesview);
        if (strip != null) {
            strip.requestLayout();
            strip.invalidate();
        }
        IActionbarManager actionbar = activity.getActionbarManager();
        if (actionbar != null) {
            actionbar.setEnabled(R.id.show_action_slideshow, true);
        }
        activity.updateActionbarItem();
        activity.invalidateOptionsMenu();
    }
}
