package com.zenrivio.apps.easmail.calendar.weekview;

import android.content.Context;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;

/** The pieces of the calendar screen's week, drawn as the week view's are, at its own scale. */
public class EasCalWeekViewImageCache extends EasCalImageCacheForWeek {
    public EasCalWeekViewImageCache(Context context) {
        super(context);
    }

    @Override
    protected int dayWidth() {
        return CalendarMainActivity.DAY_WIDTH;
    }

    @Override
    protected int secondsPerPixel() {
        return Math.max(CalendarMainActivity.SECONDS_PER_PIXEL, 1);
    }
}
