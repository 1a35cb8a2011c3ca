/*
 * Checks the calendar's day, week, month and agenda views against events on the test server. Tests
 * open the calendar, through the mail drawer or directly, refresh it through the "more" menu, and
 * then read events back. They use the fragments' event queries, list rows, or hit tests on drawn
 * views, rather than relying on pixels. drawn turns events into "day-offset time subject" strings
 * measured from a given midnight, so expected values stay the same whatever today's date is. show
 * moves the view scroller forward to the view whose label it finds. Flings go through the window,
 * as the device would send them.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalSimpleEvent;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.NavigationListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer opens the calendar; a refresh brings the server's events (and later a new one); the day, week,
 * month and agenda views show them on their days and hours; today comes back after a fling to the next day.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarViewsTest extends CalendarTestCase {

    /** What a view draws for the days from its first one: "day offset HH:mm subject", all-day ones without time. */
    private static List<String> drawn(List<EasCalSimpleEvent> events, EasCalDateTime first) {
        // Formats start times in UTC with HH:mm. The server's times end in Z, so the text does not
        // depend on the JVM's zone.
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        hour.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<String> out = new ArrayList<String>();
        // Sorts the caller's list in place, by the events' own ordering.
        Collections.sort(events);
        for (EasCalSimpleEvent e : events) {
            // Starts are in epoch seconds: days are whole 86400 s steps, and the formatter needs
            // milliseconds. For example, a start 129600 s after first gives "1 " plus its time.
            // Integer division truncates toward zero, so an event less than a day before first
            // also gets 0.
            out.add((e.start - first.getEpoch()) / 86400 + " " + (e.isAllDay ? "" : hour.format(e.start * 1000) + " ")
                    + e.subject);
        }
        return out;
    }

    /**
     * Looks only at the four scroller entries after the selected one, matching the view's label
     * among each entry's texts. The wanted view must therefore lie within four places ahead, or
     * this throws.
     */
    private void show(CalendarContainer_New calendar, int view) throws Exception {
        AdapterView<?> scroller = (AdapterView<?>) calendar.findViewById(R.id.scroller);
        int selected = scroller.getSelectedItemPosition();
        for (int p = selected + 1; p <= selected + 4; p++) {
            if (texts(scroller.getAdapter().getView(p, null, scroller)).contains(calendar.getString(view))) {
                scroller.setSelection(p);
                settle();
                return;
            }
        }
        throw new AssertionError("no view " + calendar.getString(view));
    }

    @Test
    public void viewsShowTheServersEventsOnTheirDaysAndHours() throws Exception {
        // the drawer of the mail screen opens the calendar
        Intent inbox = new Intent(app, MessageContainer.class).putExtra("account", account.getUuid())
                .putExtra(MessageListFragment.EXTRA_FOLDER, account.getInboxFolderName())
                .putExtra(MessageListFragment.EXTRA_FOLDER_SERVER_ID, account.getInboxFolderServerId());
        // The mail screen is built with the inbox extras it needs to show a folder. The calendar
        // is then reached through its drawer.
        MessageContainer mail = Robolectric.buildActivity(MessageContainer.class, inbox).setup().get();
        settle();
        NavigationListFragment drawer = (NavigationListFragment) mail.getSupportFragmentManager().findFragmentById(R.id.nav_list);
        Utility.mPanelOpen = true;
        // Drawer item 1 leads to the calendar. next() fails unless the started activity is
        // CalendarContainer_New.
        drawer.onListItemClick(drawer.getListView(), null, 1, 1);
        settle();
        CalendarContainer_New calendar = next(mail, CalendarContainer_New.class);

        // refresh: the calendar's Sync brings the server's events; today's occurrence of the weekly one was moved
        more(calendar, R.string.refresh_action);
        // Added between the two refreshes, so the second one must fetch an event the first did not
        // see.
        server.event("event|gwen|+0T120000Z|+0T130000Z|Lunch with Bob|Cafe");
        more(calendar, R.string.refresh_action);
        DayViewFragment day = ((NestedDayView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedDayView.class.getName())).getDayViewFragment();
        EasCalDateTime today = day.getSelectedDate();
        // Offsets count from the selected day. All three events are today, sorted by start.
        assertEquals("[0 09:00 Project kickoff, 0 12:00 Lunch with Bob, 0 17:00 Weekly status]",
                drawn(day.getSelectedDayEvents(new EasCalDateRange(today, today.clone().addDays(1)),
                        DayViewFragment.INCLUDE_IN_DAY_EVENTS), today).toString());

        // a fling to the next day, then today
        fling(calendar.findViewById(R.id.day_view), -300);
        assertTrue(drawn(day.getSelectedDayEvents(new EasCalDateRange(day.getSelectedDate(), day.getSelectedDate().clone()
                .addDays(1)), DayViewFragment.INCLUDE_ALL_DAY_EVENTS), today).contains("1 Company holiday"));
        // Clicking the inbox view brings the selected date back to today.
        calendar.findViewById(R.id.inbox).performClick();
        assertEquals(today, day.getSelectedDate());

        // the week: the holiday tomorrow, the invitation in two days, the weekly one a week later
        show(calendar, R.string.scroller_week_view);
        WeekViewFragment week = ((NestedWeekView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedWeekView.class.getName())).getWeekViewFragment();
        EasCalDateTime first = week.getCurrentDate();
        // Fourteen days from the week's first day; offsets are still counted from today.
        List<String> days = drawn(week.getEventsForDays(new EasCalDateRange(first, first.clone().addDays(14)), 6), today);
        assertTrue(days.toString(), days.contains("1 Company holiday"));
        assertTrue(days.toString(), days.contains("2 13:00 Architecture call"));
        assertTrue(days.toString(), days.contains("7 15:00 Weekly status"));
        // Today's occurrence was moved, so the weekly event must not also appear at 15:00 today.
        assertTrue(days.toString(), !days.contains("0 15:00 Weekly status"));

        // the month: today's events listed under the grid
        show(calendar, R.string.scroller_month_view);
        ListView list = ((CalendarMonthListView) calendar.getSupportFragmentManager().findFragmentByTag(
                CalendarMonthListView.class.getName())).getChildFragmentManager().findFragmentByTag(EventList.class.getName())
                .getView().findViewById(android.R.id.list);
        // Each row is its visible texts joined by " | ". Sorting makes the check independent of
        // list order.
        List<String> listed = rows(list);
        Collections.sort(listed);
        assertEquals("[Lunch with Bob | 12:00 PM Cafe, Project kickoff | 9:00 AM Room 1, Weekly status | 5:00 PM Room 2]",
                listed.toString());

        // the agenda of the day
        show(calendar, R.string.scroller_day_agenda_view);
        // The agenda list is the first child of dayView. Its first row is the earliest event.
        List<String> agenda = rows((AdapterView<?>) ((android.view.ViewGroup) calendar.findViewById(R.id.dayView)).getChildAt(0));
        assertEquals(3, agenda.size());
        assertTrue(agenda.toString(), agenda.get(0).startsWith("Project kickoff | 9:00 AM"));
    }

    @Test
    public void aRightwardFlingOverTheDayAndWeekViewsShowsThePreviousDayAndWeek() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        DayViewFragment day = ((NestedDayView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedDayView.class.getName())).getDayViewFragment();
        EasCalDateTime today = day.getSelectedDate();
        // A positive dx flings right, to the previous day.
        fling(calendar.findViewById(R.id.day_view), 300);
        assertEquals(today.clone().addDays(-1), day.getSelectedDate());

        show(calendar, R.string.scroller_week_view);
        WeekViewFragment week = ((NestedWeekView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedWeekView.class.getName())).getWeekViewFragment();
        EasCalDateTime first = week.getCurrentDate();
        // Flinging the week's days view right moves back exactly seven days.
        fling(calendar.findViewById(R.id.week_view_days), 300);
        assertEquals(first.clone().addDays(-7), week.getCurrentDate());
    }

    @Test
    public void anAllDayEventShowsInTheWeeksAllDayRowOnItsOwnDayOnly() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        show(calendar, R.string.scroller_week_view);
        WeekViewFragment week = ((NestedWeekView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedWeekView.class.getName())).getWeekViewFragment();
        // today is local midnight. The expected "1" depends on offsets from it, not from the
        // week's first day.
        EasCalDateTime first = week.getCurrentDate(), today = new EasCalDateTime().applyLocalTimeZone().setDaySecond(0);
        // the holiday runs from tomorrow's midnight to the next one
        assertEquals("[1 Company holiday]", drawn(week.getEventsForDays(new EasCalDateRange(first,
                first.clone().addDays(14)), WeekViewFragment.INCLUDE_ALL_DAY_EVENTS), today).toString());
    }

    @Test
    public void anEventOverTwoDaysShowsOnceOnEachOfItsDays() throws Exception {
        // The night shift runs from 18:00 on day 1 to 10:00 on day 2. The trade fair is an all-day
        // event covering days 3 and 4.
        server.event("event|gwen|+1T180000Z|+2T100000Z|Night shift|Depot");
        server.event("event|gwen|+3T000000Z|+5T000000Z|Trade fair|Hall 2|allday");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        show(calendar, R.string.scroller_week_view);
        WeekViewFragment week = ((NestedWeekView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedWeekView.class.getName())).getWeekViewFragment();
        EasCalDateTime today = new EasCalDateTime().applyLocalTimeZone().setDaySecond(0);
        // Each of the two days is queried on its own. The event must appear exactly once in each,
        // labelled by its start, "1 18:00".
        for (int d = 1; d <= 2; d++) {
            EasCalDateTime day = today.clone().addDays(d);
            List<String> shown = drawn(week.getEventsForDays(new EasCalDateRange(day, day.clone().addDays(1)),
                    WeekViewFragment.INCLUDE_IN_DAY_EVENTS), today);
            assertEquals(shown.toString(), 1, Collections.frequency(shown, "1 18:00 Night shift"));
        }
        // Across two weeks, the two-day trade fair must appear only once.
        assertEquals("[1 Company holiday, 3 Trade fair]", drawn(week.getEventsForDays(new EasCalDateRange(today,
                today.clone().addDays(14)), WeekViewFragment.INCLUDE_ALL_DAY_EVENTS), today).toString());
    }

    @Test
    public void theDayViewShowsAnAllDayEventOnceOnItsSecondDay() throws Exception {
        // Runs from the midnight of day 2 to that of day 4, so today + 3 is its second day.
        server.event("event|gwen|+2T000000Z|+4T000000Z|Rowing regatta||allday");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        DayViewFragment day = ((NestedDayView) calendar.getSupportFragmentManager()
                .findFragmentByTag(NestedDayView.class.getName())).getDayViewFragment();
        EasCalDateTime today = day.getSelectedDate(), second = today.clone().addDays(3);
        // Queried on its second day, it must appear exactly once, under its start offset of 2.
        assertEquals("[2 Rowing regatta]", drawn(day.getSelectedDayEvents(new EasCalDateRange(second,
                second.clone().addDays(1)), DayViewFragment.INCLUDE_ALL_DAY_EVENTS), today).toString());
    }

    @Test
    public void overlappingEventsShareTheirDaysColumnSideBySide() throws Exception {
        // These two overlap from 12:30 to 13:00; Retro at 14:00 overlaps neither.
        server.event("event|gwen|+0T120000Z|+0T130000Z|Design review|Room 7");
        server.event("event|gwen|+0T123000Z|+0T133000Z|Vendor call|Room 8");
        server.event("event|gwen|+0T140000Z|+0T150000Z|Retro|Room 9");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        show(calendar, R.string.scroller_week_view);
        com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewDays1 days =
                (com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewDays1) calendar.findViewById(R.id.week_view_days);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(days.getWidth(),
                days.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        days.draw(canvas); // the first draw measures
        days.draw(canvas);

        // each event's first and last pixel column where the view finds it, whatever the scroll
        java.util.Map<String, int[]> columns = new java.util.HashMap<String, int[]>();
        // Hit-tests every pixel column on every other row. For each event it keeps the leftmost
        // and rightmost column where the view reports it. Starting from MAX_VALUE and -1 lets the
        // first hit set both.
        for (int x = 0; x < days.getWidth(); x++) {
            for (int y = 0; y < days.getHeight(); y += 2) {
                for (Object o : days.whatWasUnderneath(x, y)) {
                    if (o instanceof EasCalSimpleEvent) {
                        String subject = ((EasCalSimpleEvent) o).subject;
                        int[] c = columns.computeIfAbsent(subject, k -> new int[] { Integer.MAX_VALUE, -1 });
                        c[0] = Math.min(c[0], x);
                        c[1] = Math.max(c[1], x);
                    }
                }
            }
        }
        int[] review = columns.get("Design review"), vendor = columns.get("Vendor call"), retro = columns.get("Retro");
        int half = WeekViewFragment.DAY_WIDTH / 2;
        // the two that overlap get half the day each, the earlier on the left; the one alone keeps the whole day
        assertTrue(review[1] + " " + vendor[0], review[1] <= vendor[0]);
        // Each overlapping event is within 2 pixels of half a day's width.
        assertEquals(half, review[1] - review[0], 2);
        assertEquals(half, vendor[1] - vendor[0], 2);
        // Retro spans from the review's left edge to the vendor call's right edge, so it has the
        // whole day column.
        assertEquals(review[0], retro[0]);
        assertEquals(vendor[1], retro[1]);
    }

    @Test
    public void sixOverlappingEventsAreAllDrawnInTheDayView() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // Starts step ten minutes from 12:00: i = 3 gives "+0T122000Z", 12:20. All six end at
            // 14:00, so every pair overlaps.
            server.event("event|gwen|+0T12" + (i - 1) + "000Z|+0T140000Z|Talk " + i + "|Hall");
        }
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        com.zenrivio.apps.easmail.calendar.dayview.EasCalDayView1 day =
                (com.zenrivio.apps.easmail.calendar.dayview.EasCalDayView1) calendar.findViewById(R.id.day_view);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(day.getWidth(),
                day.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        day.draw(canvas); // the first draw measures
        day.draw(canvas);
        java.util.Set<String> found = new java.util.TreeSet<String>();
        // Samples every second column and fourth row. The TreeSet sorts the subjects so the string
        // comparison below holds.
        for (int x = 0; x < day.getWidth(); x += 2) {
            for (int y = 0; y < day.getHeight(); y += 4) {
                for (Object o : day.whatWasUnderneath(x, y)) {
                    if (o instanceof EasCalSimpleEvent && ((EasCalSimpleEvent) o).subject.startsWith("Talk")) {
                        found.add(((EasCalSimpleEvent) o).subject);
                    }
                }
            }
        }
        assertEquals("[Talk 1, Talk 2, Talk 3, Talk 4, Talk 5, Talk 6]", found.toString());
    }
}
