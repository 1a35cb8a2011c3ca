package com.zenrivio.apps.easmail.calendar.dayview;

import android.content.Context;

import com.zenrivio.apps.easmail.calendar.activity.DayViewFragment;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalImageCacheForWeek;

/** The pieces of the day view, drawn as the week view's are, at its own scale. */
public class EasCalImageCacheForDay extends EasCalImageCacheForWeek {
    public EasCalImageCacheForDay(Context context) {
        super(context);
    }

    @Override
    protected int dayWidth() {
        return DayViewFragment.DAY_VIEW_WIDTH;
    }

    @Override
    protected int secondsPerPixel() {
        return Math.max(DayViewFragment.DAY_VIEW_SECONDS_PER_PIXEL, 1);
    }
}
