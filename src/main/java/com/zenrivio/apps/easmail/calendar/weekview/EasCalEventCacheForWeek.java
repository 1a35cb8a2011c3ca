package com.zenrivio.apps.easmail.calendar.weekview;

import android.app.Activity;

import com.zenrivio.apps.easmail.calendar.activity.WeekViewFragment;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.List;

/**
 * The events of the week view, read once a range from the calendar store through WeekViewFragment and kept until
 * flushed.
 */
public class EasCalEventCacheForWeek extends EasCalEventCache {
    private final WeekViewFragment source;

    public EasCalEventCacheForWeek(WeekViewFragment source) {
        this.source = source;
    }

    public List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange range, Activity host) {
        return cached(range, source::getEventsForDateRange);
    }
}
