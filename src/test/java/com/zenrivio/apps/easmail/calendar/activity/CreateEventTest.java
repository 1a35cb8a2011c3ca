/*
 * Drives the event creation form in a simulated Android runtime. Each screen test opens the
 * calendar, taps the first item of its custom bar to reach the form, fills fields and pickers, and
 * presses done. Helpers from the base test class reach each next screen, hand a finished screen's
 * result back to the form, and let queued work run before outcomes are checked. What was saved is
 * read back through a second account of the same user, whose local store reflects the server, and
 * through an attendee account's inbox. The last test checks the attendee list builder alone, with
 * no screen.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new event with an attendee, a weekly recurrence, a busy status and an alarm reaches the server and the
 * attendee's inbox; an end before the start is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest extends CalendarTestCase {

    /**
     * One form goes through both paths, so the invalid end date must be set and refused before the
     * valid one replaces it.
     */
    @Test
    public void aNewMeetingReachesTheServerAndItsAttendee() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        List<android.view.View> actions = new ArrayList<android.view.View>();
        // Collects every custom_item view under the bar into actions; index 0 is the item each
        // test here taps to start a new event.
        all(calendar.findViewById(R.id.custom_bar), R.id.custom_item, actions);
        actions.get(0).performClick();
        CreateEventContainer create = next(calendar, CreateEventContainer.class);
        ((TextView) create.findViewById(R.id.subject)).setText("Design review");
        ((TextView) create.findViewById(R.id.eventLocation)).setText("Lab");
        ((TextView) create.findViewById(R.id.attendeesList)).setText("bob@zenrivio.test;");

        // an end the day before the start is refused
        create.findViewById(R.id.pickEndDate).performClick();
        DatePickerDialog endDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based, as updateDate expects, so the three fields can be passed
        // straight through.
        endDate.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Calling onClick with the positive button applies the picked date to the form as a
        // confirm tap would.
        endDate.onClick(endDate, DialogInterface.BUTTON_POSITIVE);
        create.findViewById(R.id.btnEventDone).performClick();
        // The refusal is seen only through the toast text, and the form must stay open, as the
        // next line checks.
        assertEquals(create.getString(R.string.invalidEndDateMsg), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // tomorrow: a new event starts at the next hour, which after 23:00 is tomorrow
        start.add(Calendar.DAY_OF_MONTH, 2);
        create.findViewById(R.id.pickEndDate).performClick();
        endDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        endDate.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        endDate.onClick(endDate, DialogInterface.BUTTON_POSITIVE);

        // weekly, busy status tentative, alarm 15 minutes before
        create.findViewById(R.id.btnRepeatEvent).performClick();
        EventRepeatActivity repeat = next(create, EventRepeatActivity.class);
        repeat.findViewById(R.id.btnRepeatTypeWeekly).performClick();
        repeat.findViewById(R.id.btnRepeatDone).performClick();
        // Passes the finished repeat screen's result back to the form, as the same step does below
        // for the status screen.
        result(create, repeat);
        create.findViewById(R.id.status_clickable_separator).performClick();
        EventStatusActivity status = next(create, EventStatusActivity.class);
        AdapterView<?> statuses = (AdapterView<?>) status.findViewById(R.id.statusListView1);
        // Position 1 of the status list is picked, and the stored busy status checked further down
        // is that same value, 1.
        statuses.performItemClick(null, 1, 1);
        result(create, status);
        create.findViewById(R.id.alert).performClick();
        AlertDialog alarms = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fourth alarm choice, index 3, is the one stored below as 15.
        org.robolectric.Shadows.shadowOf(alarms).clickOnItem(3);

        create.findViewById(R.id.btnEventDone).performClick();
        // Lets queued work run so the save and send are done before the form's state and the
        // server copy are checked.
        settle();
        assertTrue(create.isFinishing());

        // the server has it as it was made: another device of gwen's gets it
        Account other = other("gwen");
        CalendarEventInfo stored = null;
        // Scans every event of the other device's calendar and keeps the last one with this
        // subject; if none matches, stored stays null and the next assertion fails.
        for (CalendarEventInfo e : other.getLocalStore().new LocalCalendar(other.getAccountNumber()).getAllCalendarEvents(false)) {
            if ("Design review".equals(e.getSubject())) {
                stored = e;
            }
        }
        assertNotNull(stored);
        assertEquals("Lab", stored.getEventLocation());
        // 2 is the recurrence type stored for the weekly button pressed on the repeat screen.
        assertEquals(2, stored.getRecurringType());
        assertEquals(1, stored.getBusyStatus());
        assertEquals(15, stored.getAlert());
        // The full attendee string is also the failure message, so a mismatch shows what was
        // stored.
        assertTrue(stored.getAttendeeEmails(), stored.getAttendeeEmails().contains("bob@zenrivio.test"));

        // the attendee's inbox holds the request
        Account bob = other("bob");
        // inbox is called twice, once for the failure message and once for the check itself.
        assertTrue(inbox(bob).toString(), inbox(bob).contains("Design review"));
    }

    /**
     * The seeded event covers the next three hours, so any new event starting at the next hour
     * falls inside it.
     */
    @Test
    public void aNewEventOverlapsTheNextThreeHoursFocusTimeAtAnyHour() throws Exception {
        // the README's second calendar command: its Overlap create click needs this overlap whatever the hour
        server.event("event|gwen|+0m|+180m|Focus time|Room 4");
        CalendarContainer_New calendar = openCalendar();
        // The refresh brings the seeded event onto the device, which the overlap check on save
        // needs.
        more(calendar, R.string.refresh_action);
        List<android.view.View> actions = new ArrayList<android.view.View>();
        all(calendar.findViewById(R.id.custom_bar), R.id.custom_item, actions);
        actions.get(0).performClick();
        CreateEventContainer create = next(calendar, CreateEventContainer.class);
        ((TextView) create.findViewById(R.id.subject)).setText("Design review");
        create.findViewById(R.id.btnEventDone).performClick();
        // Saving an overlapping event shows a dialog whose done button must carry the
        // create-anyway label; pressing it completes the save.
        TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notify_done_button);
        assertEquals(create.getString(R.string.overlap_create_btn), button.getText().toString());
        button.performClick();
        settle();
        assertTrue(create.isFinishing());
    }

    /**
     * Runs the start time picker twice on a fresh form, then compares the date texts shown for
     * start and end.
     */
    @Test
    public void aStartTimeChangedAfterALateOneEndsTheSameDay() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        List<android.view.View> actions = new ArrayList<android.view.View>();
        all(calendar.findViewById(R.id.custom_bar), R.id.custom_item, actions);
        actions.get(0).performClick();
        CreateEventContainer create = next(calendar, CreateEventContainer.class);
        // 23:30 ends at 00:30 the next day; 10:00 then ends at 11:00 on the start's day
        for (int hour : new int[] { 23, 10 }) {
            create.findViewById(R.id.pickStartTime).performClick();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The first pass sets 23:30, the second 10:00.
            time.updateTime(hour, hour == 23 ? 30 : 0);
            time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(((TextView) create.findViewById(R.id.pickStartDate)).getText().toString(),
                ((TextView) create.findViewById(R.id.pickEndDate)).getText().toString());
    }

    /**
     * Each picker is opened and left with nothing chosen; after both, the form must be open and
     * still hold the typed subject.
     */
    @Test
    public void theBusyStatusAndInviteePickersLeaveTheFormInPlace() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        List<android.view.View> actions = new ArrayList<android.view.View>();
        all(calendar.findViewById(R.id.custom_bar), R.id.custom_item, actions);
        actions.get(0).performClick();
        CreateEventContainer create = next(calendar, CreateEventContainer.class);
        ((TextView) create.findViewById(R.id.subject)).setText("Design review");
        for (int picker : new int[] { R.id.status_clickable_separator, R.id.btnSearchInvitees }) {
            create.findViewById(picker).performClick();
            pickNothing(create);
            assertFalse(create.isFinishing());
        }
        assertEquals("Design review", ((TextView) create.findViewById(R.id.subject)).getText().toString());
    }

    /**
     * Works on the attendee list alone: each call appends one address followed by a semicolon.
     */
    @Test
    public void anAttendeeWhoseAddressEndsAnothersIsStillInvited() {
        CalendarEventInfo meeting = new CalendarEventInfo();
        meeting.setAttendeeEmails("jbob@zenrivio.test");
        meeting.setAttendeeEmails("bob@zenrivio.test");
        meeting.setAttendeeEmails("bob@zenrivio.test");
        // The repeated third call adds nothing, while the shorter address is still added though it
        // is the tail of the first, so presence is judged by whole address, not by suffix.
        assertEquals("jbob@zenrivio.test;bob@zenrivio.test;", meeting.getAttendeeEmails());
    }
}
