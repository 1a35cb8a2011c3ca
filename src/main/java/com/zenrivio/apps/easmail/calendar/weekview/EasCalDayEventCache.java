package com.zenrivio.apps.easmail.calendar.weekview;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.List;

/**
 * The events of the calendar screen's chosen day, read once a range from the calendar store through CalendarMainActivity and kept until
 * flushed.
 */
public class EasCalDayEventCache extends EasCalEventCache {
    public List<EasCalSimpleEvent> getEventsForSelectedDays(EasCalDateRange range, CalendarMainActivity host) {
        return cached(range, host::getEventsForDayView);
    }

    public void flushDayCache() {
        flushCache();
    }
}
