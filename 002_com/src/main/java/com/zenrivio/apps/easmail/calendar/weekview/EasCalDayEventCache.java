package com.zenrivio.apps.easmail.calendar.weekview;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events of the calendar screen's chosen day, read once a range from the calendar store through CalendarMainActivity and kept until
 * flushed.
 */
public class EasCalDayEventCache {
    private final Map<String, List<EasCalSimpleEvent>> cache = new HashMap<String, List<EasCalSimpleEvent>>();

    public EasCalDayEventCache() {
    }

    public synchronized List<EasCalSimpleEvent> getEventsForSelectedDays(EasCalDateRange range, CalendarMainActivity host) {
        String key = range.start.getEpoch() + "-" + (range.end == null ? "" : range.end.getEpoch());
        List<EasCalSimpleEvent> events = cache.get(key);
        if (events == null) {
            events = new ArrayList<EasCalSimpleEvent>();
            List<CalendarEventInfo> infos = host.getEventsForDayView(range);
            if (infos != null) {
                for (CalendarEventInfo info : infos) {
                    events.add(new EasCalSimpleEvent(info));
                }
            }
            cache.put(key, events);
        }
        return new ArrayList<EasCalSimpleEvent>(events);
    }

    public synchronized void flushDayCache() {
        cache.clear();
    }
}
