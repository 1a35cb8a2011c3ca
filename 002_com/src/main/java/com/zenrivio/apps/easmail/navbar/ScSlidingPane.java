package com.zenrivio.apps.easmail.navbar;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/** The layout of a screen with the navigation pane that slides over from the left. */
public class ScSlidingPane extends SlidingPaneLayout {
    public ScSlidingPane(Context context) {
        super(context);
    }

    public ScSlidingPane(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScSlidingPane(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
