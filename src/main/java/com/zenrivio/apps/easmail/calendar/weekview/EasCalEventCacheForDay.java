package com.zenrivio.apps.easmail.calendar.weekview;

import android.app.Activity;

import com.zenrivio.apps.easmail.calendar.activity.DayViewFragment;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.List;

/**
 * The events of the day view, read once a range from the calendar store through DayViewFragment and kept until
 * flushed.
 */
public class EasCalEventCacheForDay extends EasCalEventCache {
    private final DayViewFragment source;

    public EasCalEventCacheForDay(DayViewFragment source) {
        this.source = source;
    }

    public List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange range, Activity host) {
        return cached(range, source::getEventsForDateRange);
    }
}
