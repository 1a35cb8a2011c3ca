package com.zenrivio.apps.easmail.email.activesync.parser;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event's ActiveSync time zone (a Base64 TIME_ZONE_INFORMATION) read as the Java zone with its offset and DST rules. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneBlobTest {

    private static void word(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }

    /** A SYSTEMTIME of a yearly transition: month, weekday (0 Sunday), its week of the month (5 the last), hour. */
    private static void transition(byte[] b, int at, int month, int weekday, int week, int hour) {
        word(b, at + 2, month);
        word(b, at + 4, weekday);
        word(b, at + 6, week);
        word(b, at + 8, hour);
    }

    @Test
    public void theOffsetAndDaylightRulesPickTheZone() {
        // UTC-5, summer time from March's second Sunday to November's first, an hour ahead
        byte[] b = new byte[172];
        word(b, 0, 300);
        transition(b, 68, 11, 0, 1, 2);
        transition(b, 152, 3, 0, 2, 2);
        b[168] = (byte) 0xc4;
        b[169] = b[170] = b[171] = (byte) 0xff;
        TimeZone zone = TimeZone.getTimeZone(EASCalendarSyncParser.converTimeZoneToStr(Base64.encodeToString(b, Base64.NO_WRAP)));
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        assertEquals(-5 * 3600000, zone.getRawOffset());
        long year = 365L * 86400000L, start = System.currentTimeMillis() - System.currentTimeMillis() % 86400000L;
        for (long t = start; t < start + year; t += 3600000L * 6) {
            assertEquals(new Date(t).toString(), newYork.inDaylightTime(new Date(t)), zone.inDaylightTime(new Date(t)));
        }
    }

    @Test
    public void aShortBlockIsTheDevicesZone() {
        assertEquals(CalendarConstant.DEVICE_TIMEZONE.getID(),
                EASCalendarSyncParser.converTimeZoneToStr(Base64.encodeToString(new byte[40], Base64.NO_WRAP)));
    }
}
