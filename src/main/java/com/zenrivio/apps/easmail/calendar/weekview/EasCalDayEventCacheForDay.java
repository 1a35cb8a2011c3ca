package com.zenrivio.apps.easmail.calendar.weekview;

import com.zenrivio.apps.easmail.calendar.activity.DayViewFragment;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.List;

/**
 * The events of the day chosen in the day view, read once a range from the calendar store through DayViewFragment and kept until
 * flushed.
 */
public class EasCalDayEventCacheForDay extends EasCalEventCache {
    public List<EasCalSimpleEvent> getEventsForSelectedDays(EasCalDateRange range, DayViewFragment host) {
        return cached(range, host::getEventsForDayView);
    }

    public void flushDayCache() {
        flushCache();
    }
}
