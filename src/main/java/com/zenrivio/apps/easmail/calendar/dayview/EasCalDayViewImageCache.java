package com.zenrivio.apps.easmail.calendar.dayview;

import android.content.Context;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalImageCacheForWeek;

/** The pieces of the calendar screen's day, drawn as the week view's are, at its own scale. */
public class EasCalDayViewImageCache extends EasCalImageCacheForWeek {
    public EasCalDayViewImageCache(Context context) {
        super(context);
    }

    @Override
    protected int dayWidth() {
        return CalendarMainActivity.DAY_VIEW_WIDTH;
    }

    @Override
    protected int secondsPerPixel() {
        return Math.max(CalendarMainActivity.DAY_VIEW_SECONDS_PER_PIXEL, 1);
    }
}
