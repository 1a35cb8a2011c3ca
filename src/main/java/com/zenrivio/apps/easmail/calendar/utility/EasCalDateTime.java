package com.zenrivio.apps.easmail.calendar.utility;

import android.os.Parcel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date and time of the calendar views, kept as seconds since 1970 whose UTC fields are the
 * wall-clock time shown: applyLocalTimeZone moves a true instant to the device's wall clock.
 */
public class EasCalDateTime implements Cloneable, Comparable<EasCalDateTime> {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private long epoch;

    /** Now (as an instant, before applyLocalTimeZone). */
    public EasCalDateTime() {
        epoch = System.currentTimeMillis() / 1000;
    }

    public static EasCalDateTime fromMillis(long millis) {
        return new EasCalDateTime().setEpoch(millis / 1000);
    }

    public long getEpoch() {
        return epoch;
    }

    public EasCalDateTime setEpoch(long seconds) {
        epoch = seconds;
        return this;
    }

    public long getMillis() {
        return epoch * 1000;
    }

    /** Moves the instant to the device's wall-clock time. */
    public EasCalDateTime applyLocalTimeZone() {
        epoch += TimeZone.getDefault().getOffset(epoch * 1000) / 1000;
        return this;
    }

    /** Keeps the day and sets the time to the given second of it. */
    public EasCalDateTime setDaySecond(int second) {
        epoch = Math.floorDiv(epoch, 86400L) * 86400L + second;
        return this;
    }

    public EasCalDateTime addDays(int days) {
        epoch += days * 86400L;
        return this;
    }

    private Calendar fields() {
        Calendar c = Calendar.getInstance(UTC, Locale.US);
        c.setTimeInMillis(epoch * 1000);
        return c;
    }

    public int getYear() {
        return fields().get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public int getMonth() {
        return fields().get(Calendar.MONTH) + 1;
    }

    public int getMonthDay() {
        return fields().get(Calendar.DAY_OF_MONTH);
    }

    /** The wall-clock time as an iCalendar local date-time (yyyyMMdd'T'HHmmss). */
    public String fmtIcal() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        f.setTimeZone(UTC);
        return f.format(new Date(epoch * 1000));
    }

    public Date toJavaDate() {
        return new Date(epoch * 1000);
    }

    public boolean before(EasCalDateTime other) {
        return epoch < other.epoch;
    }

    public boolean after(EasCalDateTime other) {
        return epoch > other.epoch;
    }

    /** The day as the views title it (the long date of the device's language). */
    public static String selectedDateToString(EasCalDateTime date) {
        DateFormat f = DateFormat.getDateInstance(DateFormat.LONG);
        f.setTimeZone(UTC);
        return f.format(date.toJavaDate());
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(epoch);
    }

    public static EasCalDateTime unwrapParcel(Parcel in) {
        return new EasCalDateTime().setEpoch(in.readLong());
    }

    @Override
    public EasCalDateTime clone() {
        try {
            return (EasCalDateTime) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int compareTo(EasCalDateTime other) {
        return epoch < other.epoch ? -1 : epoch == other.epoch ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EasCalDateTime && ((EasCalDateTime) o).epoch == epoch;
    }

    @Override
    public int hashCode() {
        return (int) (epoch ^ (epoch >>> 32));
    }

    @Override
    public String toString() {
        return fmtIcal();
    }
}
