/*
 * Wires click listeners onto the slide show's control buttons, which are found by id inside this
 * layout, and exposes the buttons so callers can enable or dim them. Every setter goes through
 * listen, which silently skips an id that the inflated layout lacks. The next button first looks
 * for the hosting ShowActivity's slide show view and falls back to its own listener.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The bar of the slide show's buttons: previous, next, notes, pen and exit. Each button runs the
 * action set for it.
 */
public class SlideShowControls extends LinearLayout {

    public SlideShowControls(Context context) {
        super(context);
    }

    public SlideShowControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Skipping a missing id makes the setter a no-op for a layout without that button, instead of
     * a failure.
     */
    private void listen(int id, View.OnClickListener listener) {
        View button = findViewById(id);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setOnPreviewClickListener(View.OnClickListener listener) {
        listen(R.id.show_slideshow_prev_button, listener);
    }

    /** The next button goes forward as a tap on the show does: the slide's next animation step first. */
    public void setOnNextClickListener(final View.OnClickListener listener) {
        listen(R.id.show_slideshow_next_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is resolved on every click, not at setup, so a show view created later is
                // still found. Outside a ShowActivity the view is null.
                SlideShowView show = getContext() instanceof ShowActivity
                        ? ((ShowActivity) getContext()).getSlideShowView() : null;
                if (show != null) {
                    show.advance();
                } else {
                    // The given listener runs only when there is no slide show view to advance.
                    listener.onClick(v);
                }
            }
        });
    }

    public void setOnExitClickListener(View.OnClickListener listener) {
        listen(R.id.show_slideshow_exit_button, listener);
    }

    public void setOnNoteClickListener(View.OnClickListener listener) {
        listen(R.id.show_slideshow_note_button, listener);
    }

    public void setOnPenClickListener(View.OnClickListener listener) {
        listen(R.id.show_slideshow_pen_button, listener);
    }

    public View getPrevButton() {
        return findViewById(R.id.show_slideshow_prev_button);
    }

    public View getNextButton() {
        return findViewById(R.id.show_slideshow_next_button);
    }

    public View getNoteButton() {
        return findViewById(R.id.show_slideshow_note_button);
    }

    /** Enables the button and dims it when it is off. */
    public static void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            // An off button is drawn at 40% opacity, and a null button is ignored.
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
