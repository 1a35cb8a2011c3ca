package com.zenrivio.apps.easmail.navbar;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenrivio.apps.easmail.helper.Utility;

/**
 * The layout of a screen with the navigation pane that slides over from the left. Whether the pane is
 * open is kept in Utility.mPanelOpen, which the screens and the navigation list read.
 */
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

    // The pane opens and closes only through openPane and closePane (the screens' toggles and their touch outside
    // it): a finger drawn over the content goes to the content (the calendar's flings), never slides the pane.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean openPane() {
        boolean opened = super.openPane();
        if (opened) {
            Utility.mPanelOpen = true;
        }
        return opened;
    }

    @Override
    public boolean closePane() {
        Utility.mPanelOpen = false;
        return super.closePane();
    }
}
