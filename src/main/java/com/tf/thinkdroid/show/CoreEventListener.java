package com.tf.thinkdroid.show;

import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.flow.FlowSlideView;

/**
 * Carries the core's events to the screen: the opening's progress dialog, and the slide shown
 * changing (the slide view is changed, with the animation when asked, and the thumbnail strip and
 * the reading view follow).
 */
public class CoreEventListener {

    private final ShowActivity activity;

    public CoreEventListener(ShowActivity activity) {
        this.activity = activity;
    }

    /** A document starts to be read. */
    public void onOpening() {
        activity.isLoading = true;
        activity.showOpenProgressDialog();
    }

    /** The document is encrypted: its password is asked for. */
    public void onPasswordRequired() {
        activity.hideAnyProgressDialog();
        final android.widget.EditText input = new android.widget.EditText(activity);
        input.setId(R.id.show_password_input);
        input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new android.app.AlertDialog.Builder(activity)
                .setTitle(R.string.password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        activity.showOpenProgressDialog();
                        activity.getCore().providePassword(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        activity.getCore().cancelPassword();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The slide shown changed from the old index to the new one.
     *
     * @param animate whether the change is animated
     * @param backward whether the new slide comes before the old one
     */
    public void onSlideChanged(int oldIndex, int newIndex, boolean animate, boolean backward) {
        if (!activity.isFullScreenMode()) {
            if (activity.getFlowModeManager() != null && activity.getFlowModeManager().isFlowActive()) {
                View flow = activity.findViewById(R.id.show_ui_flow);
                if (flow instanceof FlowSlideView) {
                    ((FlowSlideView) flow).setSelectedIndex(newIndex);
                }
            } else {
                activity.changeActiveSlideView(oldIndex, newIndex, animate, backward);
            }
        }
        View strip = activity.findViewById(R.id.show_ui_slidesview);
        if (strip instanceof DrawableSlidesView) {
            ((DrawableSlidesView) strip).setPositioning();
            strip.invalidate();
        }
    }
}
