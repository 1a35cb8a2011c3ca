package com.zenrivio.apps.easmail.calendar.weekview;

import android.app.Activity;

import com.zenrivio.apps.easmail.calendar.activity.DayViewFragment;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events of the day view, read once a range from the calendar store through DayViewFragment and kept until
 * flushed.
 */
public class EasCalEventCacheForDay {
    private final DayViewFragment source;
    private final Map<String, List<EasCalSimpleEvent>> cache = new HashMap<String, List<EasCalSimpleEvent>>();

    public EasCalEventCacheForDay(DayViewFragment source) {
        this.source = source;
    }

    public synchronized List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange range, Activity host) {
        String key = range.start.getEpoch() + "-" + (range.end == null ? "" : range.end.getEpoch());
        List<EasCalSimpleEvent> events = cache.get(key);
        if (events == null) {
            events = new ArrayList<EasCalSimpleEvent>();
            List<CalendarEventInfo> infos = source.getEventsForDateRange(range);
            if (infos != null) {
                for (CalendarEventInfo info : infos) {
                    events.add(new EasCalSimpleEvent(info));
                }
            }
            cache.put(key, events);
        }
        return new ArrayList<EasCalSimpleEvent>(events);
    }

    public synchronized void flushCache() {
        cache.clear();
    }
}
