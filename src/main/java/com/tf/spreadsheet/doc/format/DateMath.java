/*
 * Converts between serial date numbers and calendar dates by mapping both onto one day count that
 * starts at 0000-03-01 and is anchored at 1899-12-31. toSerial and dateTimeToSerial go from dates
 * to serials, while toDateArray goes back; the year, month, day, weekday and toCalendar methods
 * all read its result. In the 1900 system the fictitious leap day is added from serial 60 on, and
 * it is taken out again on the way back. The time getters read only the fraction of the serial.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts between serial date numbers and calendar dates. In the 1900 system serial 1 is
 * 1900-01-01 and serial 60 is the fictitious 1900-02-29; in the 1904 system serial 0 is
 * 1904-01-01. The fraction of a serial is the time of day.
 */
public final class DateMath {
    /** Days from 1900-01-01 (serial 1) to 1904-01-01. */
    private static final int OFFSET_1904 = 1462;
    /** The largest serial, 9999-12-31 in the 1900 system. */
    private static final double MAX_SERIAL = 2958465.99999999;

    private DateMath() {
    }

    /** Days since 0000-03-01 in the proleptic Gregorian calendar. */
    private static long daysFromCivil(int y, int m, int d) {
        // January and February count as the end of the year before, so each year starts in March
        // and any leap day falls last; a 400-year era holds 146097 days.
        y -= m <= 2 ? 1 : 0;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        // The first day of each month in the March-based year: March (index 0) gives 0, April
        // (index 1) gives (153 + 2) / 5 = 31.
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe;
    }

    private static int[] civilFromDays(long z) {
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        // Takes out the leap days of the era to find the year within it, 0..399.
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long y = yoe + era * 400;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp + (mp < 10 ? 3 : -9));
        // Months 1 and 2 belong to the following calendar year, since the year was counted from
        // March.
        return new int[] {(int) (y + (m <= 2 ? 1 : 0)), m, d};
    }

    /**
     * Day 0 of the 1900 system, so serial 1 is 1900-01-01.
     */
    private static final long DAYS_1899_12_31 = daysFromCivil(1899, 12, 31);

    /** The serial of a date; months and days outside their ranges roll over as in DATE. */
    public static double toSerial(boolean is1904, int year, int month, int day) throws FillStyleListParser {
        // Years 0..1899 are read as offsets from 1900, as DATE does: 99 becomes 1999.
        if (year < 1900 && year >= 0) {
            year += 1900;
        }
        if (year < 0 || year > 9999) {
            throw new FillStyleListParser("year out of range: " + year);
        }
        // Carries months over into years: month 14 of 2020 gives 2021-02, and month 0 gives
        // December of the year before.
        int y = year + Math.floorDiv(month - 1, 12);
        int m = Math.floorMod(month - 1, 12) + 1;
        // day - 1 is added as days, so day 0 is the last day of the month before.
        long days = daysFromCivil(y, m, 1) + (day - 1) - DAYS_1899_12_31;
        if (is1904) {
            // 1904-01-01 lies 1461 days after 1899-12-31, so it becomes serial 0.
            days -= OFFSET_1904 - 1;
        }
        // Rejects dates before the start of the system, and years past 9999 once months have
        // rolled over.
        if (days < 0 || year + Math.floorDiv(month - 1, 12) > 9999) {
            throw new FillStyleListParser("date out of range");
        }
        if (is1904) {
            return days;
        }
        // serials from 1900-03-01 on count the fictitious 1900-02-29
        if (days >= 60) {
            // 1900-03-01 is 60 real days after 1899-12-31 and becomes serial 61.
            days++;
        }
        return days;
    }

    public static double toSerial(boolean is1904, Calendar calendar) throws FillStyleListParser {
        // Calendar.MONTH counts from 0, hence the + 1.
        return toSerial(is1904, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))
                + timeToSerial(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND));
    }

    public static double timeToSerial(int hour, int minute, int second, int millisecond) {
        // Noon gives (12 * 3600) / 86400 = 0.5.
        return ((hour * 60.0 + minute) * 60.0 + second + millisecond / 1000.0) / 86400.0;
    }

    public static double dateTimeToSerial(boolean is1904, int year, int month, int day, int hour, int minute,
                                          int second, int millisecond) throws FillStyleListParser {
        return toSerial(is1904, year, month, day) + timeToSerial(hour, minute, second, millisecond);
    }

    /** Returns {weekday, year, month, day} of the serial; weekday 0 is Sunday. */
    public static int[] toDateArray(boolean is1904, double serial) {
        long days = (long) Math.floor(serial);
        if (is1904) {
            // Moves 1904 serials onto the 1900 day count, which has no fictitious day in this
            // range.
            days += OFFSET_1904 - 1;
        } else if (days == 60) {
            // Serial 60 has no real date, so it is returned directly as 1900-02-29.
            return new int[] {3, 1900, 2, 29};
        } else if (days > 60) {
            days--;
        }
        int[] ymd = civilFromDays(DAYS_1899_12_31 + days);
        // Day 0 of the count (0000-03-01) is a Wednesday, so adding 3 makes Sunday 0.
        int weekday = (int) Math.floorMod(DAYS_1899_12_31 + days + 3, 7L);
        return new int[] {weekday, ymd[0], ymd[1], ymd[2]};
    }

    public static Calendar toCalendar(boolean is1904, double serial) {
        int[] d = toDateArray(is1904, serial);
        GregorianCalendar c = new GregorianCalendar(d[1], d[2] - 1, d[3]);
        // The fraction is rounded to whole milliseconds and added, so the calendar carries the
        // time of day.
        long ms = Math.round((serial - Math.floor(serial)) * 86400000.0);
        c.add(Calendar.MILLISECOND, (int) ms);
        return c;
    }

    public static int getYear(boolean is1904, double serial) {
        return toDateArray(is1904, serial)[1];
    }

    public static int getYear(boolean is1904, int serial) {
        return getYear(is1904, (double) serial);
    }

    public static int getYear(boolean is1904, long serial) {
        return getYear(is1904, (double) serial);
    }

    public static int yearOfSerial(boolean is1904, long serial) {
        return getYear(is1904, (double) serial);
    }

    public static int getMonth(boolean is1904, double serial) {
        return toDateArray(is1904, serial)[2];
    }

    public static int getMonth(boolean is1904, int serial) {
        return getMonth(is1904, (double) serial);
    }

    public static int getDay(boolean is1904, double serial) {
        return toDateArray(is1904, serial)[3];
    }

    public static int getDay(boolean is1904, int serial) {
        return getDay(is1904, (double) serial);
    }

    /** 0 for Sunday through 6 for Saturday. */
    public static int getDayOfWeek(boolean is1904, double serial) {
        return toDateArray(is1904, serial)[0];
    }

    /** The time of day in whole seconds, rounded. */
    private static long secondsOfDay(double serial) {
        double frac = serial - Math.floor(serial);
        long s = Math.round(frac * 86400.0);
        // A fraction that rounds up to a full day gives midnight, not hour 24.
        return s >= 86400 ? 0 : s;
    }

    public static int getHour(int calendarType, double serial) {
        return (int) (secondsOfDay(serial) / 3600);
    }

    public static int getMinute(int calendarType, double serial) {
        return (int) (secondsOfDay(serial) / 60 % 60);
    }

    public static int getSecond(int calendarType, double serial) {
        return (int) (secondsOfDay(serial) % 60);
    }

    /** The milliseconds of the time of day, rounded to the given number of digits (1 to 3). */
    public static int getMillisecond(int digits, double serial) {
        double frac = serial - Math.floor(serial);
        double ms = frac * 86400000.0;
        // digits 1 rounds to tenths of a second: 456 ms gives 500. The % 1000 turns a carry into
        // the next second into 0, so 999.6 ms with 3 digits gives 0.
        double unit = digits <= 1 ? 100 : digits == 2 ? 10 : 1;
        long rounded = Math.round(ms / unit) * (long) unit;
        return (int) (rounded % 1000);
    }

    public static boolean isValidDate(boolean is1904, double serial) {
        // 1904 serials are 1462 smaller for the same date, so the upper limit shrinks by that
        // much.
        return serial >= 0 && serial <= (is1904 ? MAX_SERIAL - OFFSET_1904 : MAX_SERIAL);
    }

    public static boolean isValidSerial(boolean is1904, double serial) {
        return isValidDate(is1904, serial);
    }

    /** The year of the serial. */
    public static int f(boolean is1904, double serial) {
        return getYear(is1904, serial);
    }

    /** The month of the serial. */
    public static int g(boolean is1904, double serial) {
        return getMonth(is1904, serial);
    }
}
