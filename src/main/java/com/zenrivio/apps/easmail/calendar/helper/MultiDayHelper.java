package com.zenrivio.apps.easmail.calendar.helper;

/**
 * One day that a multi-day event covers (day of month, month, year and the event's id, which is
 * what makes two equal), with the event's start and end and the end of the occurrence before.
 */
public class MultiDayHelper {
    private final int day;
    private final int month;
    private final int year;
    private final long eventId;
    private long startDate;
    private long endDate;
    private long previousEndDate;

    public MultiDayHelper(int day, int month, int year, long eventId) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.eventId = eventId;
    }

    public long getStartDate() { return startDate; }
    public void setStartDate(long startDate) { this.startDate = startDate; }
    public long getEndDate() { return endDate; }
    public void setEndDate(long endDate) { this.endDate = endDate; }
    public long getPreviousEndDate() { return previousEndDate; }
    public void setPreviousEndDate(long previousEndDate) { this.previousEndDate = previousEndDate; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultiDayHelper)) {
            return false;
        }
        MultiDayHelper h = (MultiDayHelper) o;
        return h.day == day && h.month == month && h.year == year && h.eventId == eventId;
    }

    @Override
    public int hashCode() {
        return (int) (((year * 13 + month) * 32 + day) * 31 + eventId);
    }
}
