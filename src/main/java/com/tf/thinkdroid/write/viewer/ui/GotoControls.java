/*
 * Builds four buttons stacked vertically and centred, in the order begin, previous, next, end, and
 * lets the caller attach a separate click listener to each one.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.tf.thinkdroid.common.widget.DimmedTimeOutView;

/** The floating scroll buttons: to the top, a page up, a page down, to the end. */
public class GotoControls extends DimmedTimeOutView {
    private final Button begin;
    private final Button previous;
    private final Button next;
    private final Button end;

    public GotoControls(Context context) {
        this(context, null);
    }

    public GotoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        begin = button(context, "\u21de\u21de");
        previous = button(context, "\u25b2");
        next = button(context, "\u25bc");
        end = button(context, "\u21df\u21df");
    }

    /**
     * Adds each button as soon as it is made, so the order of the calls in the constructor sets
     * their order on screen from top to bottom.
     */
    private Button button(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        addView(b);
        return b;
    }

    /**
     * Each setter replaces the one listener on its button; all four buttons are created in the
     * constructor, so these can be called at any time after it.
     */
    public void setOnBeginClickListener(View.OnClickListener l) {
        begin.setOnClickListener(l);
    }

    public void setOnEndClickListener(View.OnClickListener l) {
        end.setOnClickListener(l);
    }

    public void setOnPreviousClickListener(View.OnClickListener l) {
        previous.setOnClickListener(l);
    }

    public void setOnNextClickListener(View.OnClickListener l) {
        next.setOnClickListener(l);
    }
}
