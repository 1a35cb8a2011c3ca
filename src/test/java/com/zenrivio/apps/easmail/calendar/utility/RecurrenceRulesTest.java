/*
 * Stores recurring and single events in a fresh account's LocalCalendar. It then reads each day
 * back the way the agenda and the tablet month grid do, and turns the results into short strings
 * to compare. at() builds local times from 1-based months, event() and series() fill in the
 * events, and day() runs a day's query through the agenda filter. The last test sends an
 * EasCalDateRange with no end through a Parcel and back.
 */
package com.zenrivio.apps.easmail.calendar.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A series' occurrences on each day, as the agenda expands the stored events (the sync's recurrence codes: 1 daily,
 * 2 weekly on the days of the mask, 4 monthly on the day of the month), with the exceptions stored beside them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurrenceRulesTest {
    /**
     * Set again before each test, so each test writes into the calendar of a new account.
     */
    private LocalStore.LocalCalendar store;

    @Before
    public void account() throws Exception {
        Account account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).newAccount();
        store = account.getLocalStore().new LocalCalendar(account.getAccountNumber());
    }

    /**
     * The month argument is 1-based and is turned into Calendar's 0-based month. clear() zeroes
     * every other field, so at(2027, 3, 1, 9) is exactly 1 March 2027 09:00:00.000 local time.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static CalendarEventInfo event(String subject, String room, long start, int minutes) {
        CalendarEventInfo e = new CalendarEventInfo();
        // The UID is the subject, so exceptions built with the same subject share the series' UID.
        e.setUID(subject);
        e.setSubject(subject);
        e.setEventLocation(room);
        e.setStartDate(start);
        e.setEndDate(start + minutes * 60000L);
        return e;
    }

    /**
     * Each series repeats every 1 unit with 30-minute occurrences. Mask 127 sets all seven day
     * bits (0 to 6), so only the weekly test, which sets its own mask, is limited by day.
     */
    private static CalendarEventInfo series(String subject, long start, int type, long until) {
        CalendarEventInfo e = event(subject, "Room 3", start, 30);
        e.setFlagRecurrence(true);
        e.setRecurringType(type);
        e.setRecurringEvery(1);
        e.setRecurrenceEndDate(until);
        e.setdayOfWeek(127);
        return e;
    }

    /** The day's occurrences as the agenda lists them: "HH:mm subject room". */
    private List<String> day(int year, int month, int date) throws Exception {
        // The end is the next midnight. date + 1 may pass the month's end, and the lenient
        // Calendar rolls it over: at(2027, 3, 32, 0) is 1 April.
        long start = at(year, month, date, 0), end = at(year, month, date + 1, 0);
        List<String> out = new ArrayList<String>();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // getDayEventList fetches the stored candidates for the range, and the agenda filter keeps
        // or expands those that fall on the day starting at start.
        for (CalendarEventInfo e : CalendarUtility.getFilteredEventListForAgendaView(store.getDayEventList(start, end),
                start, store, false)) {
            // HH:mm uses the default time zone, the same one at() uses, so a 09:00 start prints
            // "09:00".
            out.add(time.format(e.getStartDate()) + " " + e.getSubject() + " " + e.getEventLocation());
        }
        return out;
    }

    @Test
    public void aDeletedOccurrenceIsGoneAndAMovedOneShowsAtItsNewTimeAndRoom() throws Exception {
        // Daily from 1 March 09:00, ending on 5 March at 09:00.
        CalendarEventInfo daily = series("Standup", at(2027, 3, 1, 9), 1, at(2027, 3, 5, 9));
        daily.setHasExceptions(true);
        // as the sync stores them: a deleted occurrence starts at its original time, a moved one at its new one
        CalendarEventInfo deleted = event("Standup", "Room 3", at(2027, 3, 2, 9), 30);
        deleted.setExceptionStartTime(at(2027, 3, 2, 9));
        deleted.setExceptionDeleted(1);
        CalendarEventInfo moved = event("Standup", "Room 9", at(2027, 3, 3, 14), 30);
        moved.setExceptionStartTime(at(2027, 3, 3, 9));
        daily.setException(deleted);
        daily.setException(moved);
        // The series is stored with the exceptions attached to it by setException.
        store.addCalendarEvent(daily, true);

        assertEquals("[09:00 Standup Room 3]", day(2027, 3, 1).toString());
        assertEquals("[]", day(2027, 3, 2).toString());
        assertEquals("[14:00 Standup Room 9]", day(2027, 3, 3).toString());
        assertEquals("[09:00 Standup Room 3]", day(2027, 3, 4).toString());
        // 6 March lies past the series' end date, so nothing shows.
        assertEquals("[]", day(2027, 3, 6).toString());
    }

    @Test
    public void aWeeklySeriesFallsOnTheDaysOfItsMask() throws Exception {
        // from Monday 1 March, on Mondays and Wednesdays (Calendar's day n is bit n - 1)
        CalendarEventInfo weekly = series("Sync-up", at(2027, 3, 1, 9), 2, at(2027, 6, 1, 0));
        // Calendar.MONDAY is 2 and WEDNESDAY is 4, so the bits are 1 and 3 and the mask is 2 | 8 =
        // 10.
        weekly.setdayOfWeek((1 << (Calendar.MONDAY - 1)) | (1 << (Calendar.WEDNESDAY - 1)));
        store.addCalendarEvent(weekly, true);

        StringBuilder days = new StringBuilder();
        for (int d = 1; d <= 14; d++) {
            days.append(day(2027, 3, d).isEmpty() ? '.' : 'x');
        }
        // Matches on 1, 3, 8 and 10 March, the Mondays and Wednesdays from the 1 March start.
        assertEquals("x.x....x.x....", days.toString());
    }

    @Test
    public void aMonthlySeriesOnThe31stFallsOnTheLastDayOfShorterMonths() throws Exception {
        // Monthly from 31 January 10:00, ending on 1 January 2028.
        store.addCalendarEvent(series("Report", at(2027, 1, 31, 10), 4, at(2028, 1, 1, 0)), true);

        // February 2027 has 28 days, so the occurrence falls on the 28th.
        assertEquals("[10:00 Report Room 3]", day(2027, 2, 28).toString());
        assertEquals("[10:00 Report Room 3]", day(2027, 3, 31).toString());
        assertEquals("[]", day(2027, 3, 30).toString());
        assertEquals("[10:00 Report Room 3]", day(2027, 4, 30).toString());
        assertEquals("[]", day(2027, 4, 29).toString());
    }

    @Test
    public void aOneDayAllDayEventShowsInTheTabsMonthGridOnItsDayAlone() throws Exception {
        // The all-day event runs from midnight 18 March for 24 hours, ending at midnight on the
        // 19th.
        CalendarEventInfo festival = event("Lantern festival", "", at(2027, 3, 18, 0), 24 * 60);
        festival.setFlagAllDay(true);
        store.addCalendarEvent(festival, true);

        // each cell of the Calendar tab's month grid asks for its day as CalendarTableActivity does
        StringBuilder days = new StringBuilder();
        for (int d = 17; d <= 20; d++) {
            long start = at(2027, 3, d, 0);
            days.append(CalendarUtility.getFilteredEventListForTabletMonth(store.getTabletPartialEventList(start,
                    at(2027, 3, d + 1, 0)), start, store, true).isEmpty() ? '.' : 'x');
        }
        // Only the 18th is marked; the end at midnight on the 19th does not spill into that day.
        assertEquals(".x..", days.toString());
    }

    /** An open-ended range (no end) goes through a Parcel and comes back open-ended. */
    @Test
    public void anOpenEndedRangeParcels() {
        Parcel parcel = Parcel.obtain();
        new EasCalDateRange(new EasCalDateTime().setEpoch(1700000000L), null).writeToParcel(parcel, 0);
        // The Parcel is rewound to position 0 before it is read back, since writing leaves the
        // position at the end.
        parcel.setDataPosition(0);
        EasCalDateRange back = EasCalDateRange.CREATOR.createFromParcel(parcel);
        assertEquals(1700000000L, back.start.getEpoch());
        assertNull(back.end);
    }
}
