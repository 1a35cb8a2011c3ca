package com.zenrivio.apps.easmail.calendar.weekview;

import com.zenrivio.apps.easmail.calendar.activity.CalendarMainActivity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The events of the calendar screen's week, read once a range from the calendar store through CalendarMainActivity and kept until
 * flushed.
 */
public class EasCalEventCache {
    private final Map<String, List<EasCalSimpleEvent>> cache = new HashMap<String, List<EasCalSimpleEvent>>();

    public EasCalEventCache() {
    }

    public List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange range, CalendarMainActivity host) {
        return cached(range, host::getEventsForDateRange);
    }

    /** The range's events, read once through read and kept until flushed (the other event caches share this). */
    protected synchronized List<EasCalSimpleEvent> cached(EasCalDateRange range,
            Function<EasCalDateRange, List<CalendarEventInfo>> read) {
        String key = range.start.getEpoch() + "-" + (range.end == null ? "" : range.end.getEpoch());
        List<EasCalSimpleEvent> events = cache.get(key);
        if (events == null) {
            events = new ArrayList<EasCalSimpleEvent>();
            List<CalendarEventInfo> infos = read.apply(range);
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
