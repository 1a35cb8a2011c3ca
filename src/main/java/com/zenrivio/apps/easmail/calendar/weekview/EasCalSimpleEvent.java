package com.zenrivio.apps.easmail.calendar.weekview;

import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;

import java.util.TimeZone;

/**
 * An event as the week and day views draw it: its start and end as wall-clock seconds (as
 * EasCalDateTime keeps them), whether it fills whole days, its busy and meeting status, and the
 * widths it was last drawn at.
 */
public class EasCalSimpleEvent implements Comparable<EasCalSimpleEvent> {
    public final long start;
    public final long end;
    public final boolean isAllDay;
    public final long eventId;
    public final int meetingStatus;
    public final String subject;
    public final String location;
    private final int busyStatus;
    private final boolean isExceptionType;
    /** The instant (milliseconds) of the occurrence drawn. */
    private final long clickedDate;
    private int lastWidth;
    private int actualWidth;

    public EasCalSimpleEvent(CalendarEventInfo info) {
        long startMillis = info.getStartDate();
        long endMillis = Math.max(info.getEndDate(), startMillis);
        TimeZone tz = TimeZone.getDefault();
        start = (startMillis + tz.getOffset(startMillis)) / 1000;
        end = (endMillis + tz.getOffset(endMillis)) / 1000;
        isAllDay = info.isFlagAllDay();
        eventId = info.getEventId();
        meetingStatus = info.getMeetingStatus();
        subject = info.getSubject();
        location = info.getEventLocation();
        busyStatus = info.getBusyStatus();
        isExceptionType = info.getExceptionStartTime() != -1;
        clickedDate = startMillis;
    }

    public long getClickedDate() {
        return clickedDate;
    }

    public boolean getisExceptiontype() {
        return isExceptionType;
    }

    public int getBusyStatus() {
        return busyStatus;
    }

    /** Both events take some of the same time. */
    public boolean overlaps(EasCalSimpleEvent other) {
        return start < other.end && other.start < end;
    }

    /** The width, in pixels, of the whole event at the scale; it is kept as the actual width. */
    public int calulateMaxWidth(int viewWidth, int secondsPerPixel) {
        actualWidth = (int) ((end - start) / Math.max(secondsPerPixel, 1));
        return Math.min(actualWidth, viewWidth);
    }

    public int getActualWidth() {
        return actualWidth;
    }

    public int getLastWidth() {
        return lastWidth;
    }

    public void setLastWidth(int width) {
        lastWidth = width;
    }

    /** Earlier first; of two that start together, the longer first. */
    public int compareTo(EasCalSimpleEvent other) {
        if (start != other.start) {
            return start < other.start ? -1 : 1;
        }
        if (end != other.end) {
            return end > other.end ? -1 : 1;
        }
        return eventId < other.eventId ? -1 : eventId == other.eventId ? 0 : 1;
    }
}
