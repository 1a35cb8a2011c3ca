/*
 * A sideways-scrolling strip of sheet tabs. Tabs are added in order to an inner horizontal
 * LinearLayout whose width wraps its content, so the strip can grow wider than the view and be
 * scrolled. showTab scrolls just far enough to bring a given tab into view.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The strip of sheet tabs, scrolling sideways when they don't fit.
 */
public class TabWidget extends HorizontalScrollView {
    private final LinearLayout strip;
    /**
     * Only stored here; nothing in this class reads it.
     */
    private boolean enableEdit = true;

    public TabWidget(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void addTab(View tab) {
        strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    int getTabCount() {
        return strip.getChildCount();
    }

    View getTab(int index) {
        return strip.getChildAt(index);
    }

    /** Whether the tabs may be edited (renamed, moved); off for a read-only document. */
    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    /** Scrolls the strip so that the tab shows. */
    void showTab(int index) {
        final View tab = getTab(index);
        if (tab != null) {
            // Posted so the tab's left and right are read after layout has placed it.
            post(new Runnable() {
                @Override
                public void run() {
                    int left = tab.getLeft();
                    int right = tab.getRight();
                    // Aligns whichever edge is out of view; a tab already in view does not scroll.
                    // For example, with width 300, scrollX 0 and a tab right of 450, the strip
                    // scrolls to 150.
                    if (left < getScrollX()) {
                        smoothScrollTo(left, 0);
                    } else if (right > getScrollX() + getWidth()) {
                        smoothScrollTo(right - getWidth(), 0);
                    }
                }
            });
        }
    }
}
