/*
 * Each draw looks up the NestedWeekView fragment by its class name, takes its WeekViewFragment,
 * and paints that fragment's cached hour bar shifted by the fragment's vertical scroll, so the
 * hours line up with the days. Until the fragment reports its days drawn, this view paints nothing
 * of its own.
 */
package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivio.apps.easmail.calendar.activity.NestedWeekView;
import com.zenrivio.apps.easmail.calendar.activity.WeekViewFragment;

/**
 * Side bar of the week fragment: the cached bitmap of the hours, offset by the week view's
 * scroll position. The view must be inflated in a FragmentActivity that holds a NestedWeekView.
 */
public class EasCalWeekViewSideBar1 extends View {
    private FragmentActivity activity;

    public EasCalWeekViewSideBar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EasCalWeekViewSideBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EasCalWeekViewSideBar1(Context context) {
        super(context);
        init(context);
    }

    /**
     * In edit mode the activity stays null; draw returns before it would use it. Any other context
     * must be a FragmentActivity, or the cast fails on construction.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isInEditMode() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        NestedWeekView nested = (NestedWeekView) activity.getSupportFragmentManager()
                .findFragmentByTag(NestedWeekView.class.getName());
        WeekViewFragment weekView = nested == null ? null : nested.getWeekViewFragment();
        if (weekView == null || !weekView.daysInitialized()) {
            return;
        }
        Bitmap bitmap = weekView.getImageCache().getSPSideBar(getWidth());
        // Drawn at minus the scroll: scrolled 300 px down, the bar starts at y = −300, so hour 5
        // at 60 px an hour shows at y = 0.
        canvas.drawBitmap(bitmap, 0, -weekView.getScrollY(), new Paint());
    }
}
