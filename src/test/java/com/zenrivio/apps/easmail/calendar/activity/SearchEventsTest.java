/*
 * Checks event search three ways. The first goes through the calendar screen's search bar to the
 * results screen after a sync. The second does the same after Utility.VERB_KEYWORD is cleared and
 * the calendar is refreshed from the menu. The third calls CalendarDbAdapter.getSearchedEvents
 * directly, including an occurrence renamed away from its series, which must come back under the
 * series' id.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar's search bar finds the event by a word of its title. */
@RunWith(RobolectricTestRunner.class)
public class SearchEventsTest extends CalendarTestCase {

    @Test
    public void aWordOfTheTitleFindsTheEvent() throws Exception {
        // the start syncs the mail, then the calendar
        MessagingController.getInstance(app).checkMail(app, account, null);
        // The calendar screen is opened after the sync, so the synced event is already stored.
        CalendarContainer_New calendar = openCalendar();
        ((TextView) calendar.findViewById(R.id.calEventSearch)).setText("kickoff");
        calendar.findViewById(R.id.searchButton).performClick();
        SearchContainer search = next(calendar, SearchContainer.class);
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.search_list);
        // The one event titled "Project kickoff" is the only match for "kickoff".
        assertEquals(1, found.getCount());
        assertTrue(rows(found).toString(), rows(found).get(0).startsWith("Project kickoff"));
    }

    @Test
    public void eventsAreFoundWhenNoMailWasIndexed() throws Exception {
        // as at a start whose mail was never indexed: the mail's keyword controller has not filled the words left out
        com.zenrivio.apps.easmail.helper.Utility.VERB_KEYWORD = null;
        CalendarContainer_New calendar = openCalendar();
        // The refresh through the overflow menu syncs the calendar again while the keyword list is
        // still null.
        more(calendar, R.string.refresh_action);
        ((TextView) calendar.findViewById(R.id.calEventSearch)).setText("kickoff");
        calendar.findViewById(R.id.searchButton).performClick();
        SearchContainer search = next(calendar, SearchContainer.class);
        assertEquals(1, ((AdapterView<?>) search.findViewById(R.id.search_list)).getCount());
    }

    @Test
    public void eventsAreFoundByTheirOwnWords() throws Exception {
        com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter db =
                new com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter(app, account).open();
        com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo budget = new com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo();
        budget.setSubject("Budget review");
        db.addCalendarEvent(budget);
        com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo lunch = new com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo();
        lunch.setSubject("Team lunch");
        db.addCalendarEvent(lunch);
        // A lowercase word finds "Budget review" and not "Team lunch", so the match here does not
        // depend on the title's capital letter.
        assertEquals(1, db.getSearchedEvents("budget").size());

        // an occurrence of a series, given a title of its own, is found as that series
        com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo series = new com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo();
        series.setSubject("Weekly sync");
        series.setUID("series-1");
        series.setFlagRecurrence(true);
        // addCalendarEvent returns the new row's id; the search result is compared with it below.
        long seriesId = db.addCalendarEvent(series);
        com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo moved = series.clone();
        // The occurrence is a clone of the series with an exception start of one day (86400000 ms)
        // after the epoch.
        moved.setExceptionStartTime(86400000L);
        db.addExceptionEvents(moved);
        moved.setSubject("Offsite planning");
        // The exception is first stored and then updated with its new title, so the search has to
        // see the updated subject.
        db.updateExceptionEvent(moved);
        java.util.ArrayList<com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo> found = db.getSearchedEvents("offsite");
        assertEquals(1, found.size());
        // The hit carries the series' event id, not an id of its own for the exception.
        assertEquals(seriesId, found.get(0).getEventId());
    }
}
