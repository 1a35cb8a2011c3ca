package com.zenrivio.apps.easmail.calendar.service;

import com.zenrivio.apps.easmail.calendar.dataview.EASCalDataViewItem;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * One reminder to show: the event's row id and subject, its order in the list (0 for
 * appointments), its start, the days it is overdue on, and its time and reminder.
 */
public class EASCalReminderDataViewItem implements Comparable<EASCalReminderDataViewItem> {
    public final long lID;
    public final String sSubject;
    private final int iOrder;
    private final boolean bAlarm;
    private final boolean bHasException;
    private final long lStartDate;
    private final String timeZoneId;
    /** The event's data, which the reminder dialog gets back. */
    public final EASCalDataViewItem easCalDataViewItem;
    private int hourOfDay;
    private long repeatDays;
    private int startHour;
    private int startMinute;
    private int duration;
    private int remindHours;
    private int remindMinutes;

    public EASCalReminderDataViewItem(long id, String subject, int order, boolean alarm, boolean hasException,
            long startDate, String timeZoneId, EASCalDataViewItem item) {
        lID = id;
        sSubject = subject;
        iOrder = order;
        bAlarm = alarm;
        bHasException = hasException;
        lStartDate = startDate;
        this.timeZoneId = timeZoneId;
        easCalDataViewItem = item;
    }

    public void setHourOfDay(int hour) {
        hourOfDay = hour;
    }

    /** The days it is overdue on, as a bit a day (bit 0 today). */
    public void setRepeatDays(long days) {
        repeatDays = days;
    }

    public void set(int hour, int minute, int durationMinutes) {
        startHour = hour;
        startMinute = minute;
        duration = durationMinutes;
    }

    public void setReminder(int hours, int minutes, int durationMinutes) {
        remindHours = hours;
        remindMinutes = minutes;
        duration = durationMinutes;
    }

    public long getID() {
        return lID;
    }

    public int getOrder() {
        return iOrder;
    }

    public boolean hasException() {
        return bHasException;
    }

    /** The instant of the occurrence reminded of. */
    public long getEventSelectedData() {
        return lStartDate;
    }

    /** The lowest day overdue (0 today). */
    public int getOverdueDays() {
        for (int d = 0; d < 7; d++) {
            if ((repeatDays & (1L << d)) != 0) {
                return d;
            }
        }
        return 0;
    }

    public boolean isOverdue() {
        return getOverdueDays() > 0;
    }

    public int timeAsSeconds() {
        return startHour * 3600 + startMinute * 60;
    }

    /** By order, then by time, then by subject. */
    public int compareTo(EASCalReminderDataViewItem other) {
        if (iOrder != other.iOrder) {
            return iOrder < other.iOrder ? -1 : 1;
        }
        if (timeAsSeconds() != other.timeAsSeconds()) {
            return timeAsSeconds() < other.timeAsSeconds() ? -1 : 1;
        }
        return (sSubject == null ? "" : sSubject).compareTo(other.sSubject == null ? "" : other.sSubject);
    }

    /** Changes when the reminder changes, so that a new notification is made. */
    public String getHashString() {
        return lID + "_" + sSubject + "_" + lStartDate + "_" + bAlarm + "_" + remindHours + ":" + remindMinutes;
    }

    /** The text of the reminder: its start time and its subject. */
    public String getText(CalendarUtility utils, int hour) {
        TimeZone tz = timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(tz);
        return format.format(new Date(lStartDate)) + " " + (sSubject == null ? "" : sSubject);
    }
}
