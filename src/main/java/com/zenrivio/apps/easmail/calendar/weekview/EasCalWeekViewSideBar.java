package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalDayViewSideBar;

/**
 * Side bar of the calendar screen's week: the cached bitmap of the hours, offset by the view's scroll
 * position. The view must be inflated in CalendarMainActivity.
 */
public class EasCalWeekViewSideBar extends EasCalDayViewSideBar {
    public EasCalWeekViewSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EasCalWeekViewSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasCalWeekViewSideBar(Context context) {
        super(context);
    }

    @Override
    protected Bitmap sideBar(CalendarMainActivity host) {
        return host.daysInitialized() ? host.getImageCache().getSPSideBar(getWidth()) : null;
    }

    @Override
    protected int scrollY(CalendarMainActivity host) {
        return host.getScrollY();
    }
}
