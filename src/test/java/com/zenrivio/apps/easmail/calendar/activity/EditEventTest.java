/*
 * Edits events synced from the server through the detail screen opened from the agenda, then
 * checks what the server holds by reading it through another account of the same user. Each test
 * seeds a server event, pulls it in with a refresh and asks for the agenda view through a handler
 * message, settling queued work before screens are searched. For the recurring meeting, the edit
 * helper chooses the occurrence or the series button in the dialog shown on edit; the other tests
 * open the editor directly. Deletion is checked through the attendee's inbox, and the last test
 * repeats the form's start time check on the edit form.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One occurrence of a daily meeting edited (it becomes an exception), then all of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditEventTest extends CalendarTestCase {

    /**
     * Taps edit, then the given button in the dialog that appears, and returns the editor reached
     * from the detail screen; which is btnEditOccurrence or btnEditSeries below.
     */
    private EventEditContainer edit(EventDetailContainer details, int which) throws Exception {
        details.findViewById(R.id.edit_event).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(which).performClick();
        return next(details, EventEditContainer.class);
    }

    @Test
    public void oneOccurrenceThenAllOccurrences() throws Exception {
        // A daily series, so today's and tomorrow's occurrences both exist for the two edits.
        server.event("event|gwen|+0T070000Z|+0T073000Z|Daily standup|Room 3|daily=5");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        // Switches the calendar to its agenda view through the handler message it processes, so
        // event rows can be found and opened.
        calendar.process(message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();

        // today's occurrence moves to another room
        EventEditContainer editing = edit(open(calendar, "Daily standup"), R.id.btnEditOccurrence);
        ((TextView) editing.findViewById(R.id.eventLocation)).setText("Room 5");
        editing.findViewById(R.id.btnEventDone).performClick();
        settle();
        assertTrue(editing.isFinishing());
        // The agenda is asked for again so it is rebuilt from the saved change before its rows are
        // read.
        calendar.process(message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        // The first child of dayView holds today's rows; their joined text is both the checked
        // value and the failure message.
        String today = rows((AdapterView<?>) ((ViewGroup) calendar.findViewById(R.id.dayView)).getChildAt(0)).toString();
        // Today's row keeps the series subject and time but shows only the new room.
        assertTrue(today, today.contains("Daily standup | 7:00") && today.contains("Room 5") && !today.contains("Room 3"));

        // tomorrow's: the whole series is renamed
        fling(calendar.findViewById(R.id.dayView), -300);
        settle();
        editing = edit(open(calendar, "Daily standup"), R.id.btnEditSeries);
        ((TextView) editing.findViewById(R.id.subject)).setText("Team standup");
        editing.findViewById(R.id.btnEventDone).performClick();
        // it overlaps tomorrow's all-day holiday: kept all the same
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editing.getString(R.string.overlap_create_btn))
                .performClick();
        settle();
        assertTrue(editing.isFinishing());

        // another device of gwen's gets both from the server: the series up to today, with today's occurrence moved,
        // and the renamed one from tomorrow on
        Account other = other("gwen");
        LocalStore.LocalCalendar store = other.getLocalStore().new LocalCalendar(other.getAccountNumber());
        Map<String, CalendarEventInfo> series = new HashMap<String, CalendarEventInfo>();
        for (CalendarEventInfo e : store.getAllCalendarEvents(false)) {
            series.put(e.getSubject(), e);
        }
        // Maps subject to event so each series is found by its name; for a repeated subject the
        // last event wins.
        CalendarEventInfo daily = series.get("Daily standup"), team = series.get("Team standup");
        // 86400000 ms is 24 × 60 × 60 × 1000, one day, so the renamed series starts exactly one
        // day after the original's start.
        assertEquals(daily.getStartDate() + 86400000L, team.getStartDate());
        // The original series must end before the renamed one begins, so the two never share an
        // occurrence.
        assertTrue(daily.getRecurrenceEndDate() < team.getStartDate());
        assertTrue(team.isFlagRecurrence());
        List<CalendarEventInfo> exceptions = store.getExceptionEvents(daily.getUID());
        assertEquals(1, exceptions.size());
        assertEquals("Room 5", exceptions.get(0).getEventLocation());
        // The exception sits at the series start, that is today's occurrence, the first of the
        // series.
        assertEquals(daily.getStartDate(), exceptions.get(0).getExceptionStartTime());
    }

    @Test
    public void aSyncedMeetingSavedKeepsItsAttendeesAddresses() throws Exception {
        // A single meeting with one attendee, so edit opens the editor without the occurrence or
        // series choice.
        server.event("event|gwen|+0T200000Z|+0T210000Z|Ops review|Room 3|to=erin@example.net");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        calendar.process(message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        EventDetailContainer details = open(calendar, "Ops review");
        details.findViewById(R.id.edit_event).performClick();
        EventEditContainer editing = next(details, EventEditContainer.class);
        ((TextView) editing.findViewById(R.id.eventLocation)).setText("Room 5");
        editing.findViewById(R.id.btnEventDone).performClick();
        settle();
        Account other = other("gwen");
        String held = null;
        for (CalendarEventInfo e : other.getLocalStore().new LocalCalendar(other.getAccountNumber()).getAllCalendarEvents(false)) {
            // Keeps the location and attendee string of the last event with this subject, joined
            // by a space; if none matches, held stays null.
            held = "Ops review".equals(e.getSubject()) ? e.getEventLocation() + " " + e.getAttendeeEmails() : held;
        }
        // the server's copy: the address as it was, with the status the server gives it
        assertEquals("Room 5 erin@example.net=0;", held);
    }

    @Test
    public void aSyncedMeetingDeletedSendsItsCancellationToTheAttendeesAddress() throws Exception {
        server.event("event|gwen|+0T200000Z|+0T210000Z|Fence repair|Yard|to=alice@zenrivio.test");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        calendar.process(message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        EventDetailContainer details = open(calendar, "Fence repair");
        // Delete asks for confirmation, given by the dialog's positive button below.
        details.findViewById(R.id.delete_event).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Account alice = other("alice");
        com.zenrivio.apps.easmail.mail.Message cancel = null;
        for (com.zenrivio.apps.easmail.mail.Message m : alice.getLocalStore().getFolder(alice.getInboxFolderName()).getMessages()) {
            // Keeps the last inbox message whose subject is the cancellation's.
            cancel = "Canceled: Fence repair".equals(m.getSubject()) ? m : cancel;
        }
        // packEmail joins the To recipients into one string, which must be just the attendee's
        // address.
        assertEquals("alice@zenrivio.test", com.zenrivio.apps.easmail.mail.Address.packEmail(
                cancel.getRecipients(com.zenrivio.apps.easmail.mail.Message.RecipientType.TO)));
    }

    @Test
    public void aStartTimeMovedBackFromLateEveningKeepsTheEndOnTheStartsDay() throws Exception {
        server.event("event|gwen|+0T080000Z|+0T090000Z|Budget sync|Room 4");
        CalendarContainer_New calendar = openCalendar();
        more(calendar, R.string.refresh_action);
        calendar.process(message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        EventDetailContainer details = open(calendar, "Budget sync");
        details.findViewById(R.id.edit_event).performClick();
        EventEditContainer editing = next(details, EventEditContainer.class);
        // 23:30 ends after midnight, on the next day; 10:30 then ends at 11:30 on the same day again
        for (int hour : new int[] { 23, 10 }) {
            editing.findViewById(R.id.pickStartTime).performClick();
            android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(hour, 30);
            // Unlike the creation test, the dialog's own positive button is clicked, so its own
            // listener applies each time.
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // After the second pass the end date shown must be the start date again.
        assertEquals(((TextView) editing.findViewById(R.id.pickStartDate)).getText().toString(),
                ((TextView) editing.findViewById(R.id.pickEndDate)).getText().toString());
    }

    /**
     * Builds a handler message carrying only an ID; static and package-visible so the invitation
     * tests reuse it.
     */
    static com.hcl.fragment.handler.Message message(com.hcl.fragment.handler.MessageID id) {
        com.hcl.fragment.handler.Message m = new com.hcl.fragment.handler.Message();
        m.setMessageID(id);
        return m;
    }
}
