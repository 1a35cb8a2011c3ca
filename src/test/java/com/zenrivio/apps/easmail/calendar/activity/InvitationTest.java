/*
 * Covers answering meeting requests that arrive by mail: an invitation is opened from the agenda
 * and answered as accepted, tentative or declined, with a reply sent, edited or left out. The
 * tests then check the organizer's inbox, the server's mail folders and the local calendar store.
 * The invitation helper fetches mail, shows the agenda, moves two days forward and keeps the
 * calendar screen in a field, so later steps can refresh and reopen events from it. Other tests
 * cover the invitations list screen, forwarding and deleting from the detail screen, and the
 * dial-in chooser whose choice starts a call intent, with telephony turned on first.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.mail.store.LocalStore.LocalCalendar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bob's invitation opened from the agenda and accepted: bob gets the answer, the next sync keeps one event; an
 * answer edited (bob gets gwen's text) and one not sent (the server has it, the organizer no mail); carol's forwarded and declined,
 * an invitation and an event deleted. Its dial-in number and
 * conference code offered, and the call made with the code to dial after the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InvitationTest extends CalendarTestCase {
    /**
     * JUnit builds a fresh instance for each test, so this holds a screen only after invitation()
     * has run in the same test; the tests that build their own calendar use a local one.
     */
    private CalendarContainer_New calendarShown;

    /** The invitation's details, opened from the agenda of its day. */
    private EventDetailContainer invitation(String subject) throws Exception {
        // the request arrives with the mail
        MessagingController.getInstance(app).checkMail(app, account, null);
        // The agenda view is requested and settled before the flings, which act on its dayView.
        CalendarContainer_New calendar = openCalendar();
        calendar.process(EditEventTest.message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        // Two forward flings, each settled, move the day view two days ahead before open() looks
        // up the subject, so only events shown on that day can be opened this way.
        fling(calendar.findViewById(R.id.dayView), -300);
        settle();
        fling(calendar.findViewById(R.id.dayView), -300);
        settle();
        // Kept so later steps can refresh and reopen events from the same calendar screen.
        calendarShown = calendar;
        return open(calendar, subject);
    }

    @Test
    public void acceptTheInvitation() throws Exception {
        EventDetailContainer details = invitation("Architecture call");
        details.findViewById(R.id.btnEventAccept).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        // The send-response option is chosen before btnSend; the organizer's inbox checked next
        // must then hold the accepted answer.
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();

        Account bob = other("bob");
        // The expected subject is the accepted label, a colon, then the meeting subject.
        assertTrue(inbox(bob).toString(), inbox(bob).contains(
                app.getString(R.string.event_response_accepted) + ":Architecture call"));

        // the next sync brings the server's copy of the answered invitation: still one event
        more(calendarShown, R.string.refresh_action);
        // Counts local events with the subject after the refresh; 1 means the synced copy did not
        // add a second event beside the answered one.
        int copies = 0;
        for (CalendarEventInfo e : account.getLocalStore().new LocalCalendar(account.getAccountNumber())
                .getAllCalendarEvents(false)) {
            copies += "Architecture call".equals(e.getSubject()) ? 1 : 0;
        }
        assertEquals(1, copies);
    }

    @Test
    public void aSecondAnswerReachesTheOrganizer() throws Exception {
        EventDetailContainer details = invitation("Architecture call");
        details.findViewById(R.id.btnEventAccept).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();
        more(calendarShown, R.string.refresh_action);
        // The refresh rebuilds the agenda, so the event is opened again from the calendar screen
        // before the second answer.
        details = open(calendarShown, "Architecture call");
        details.findViewById(R.id.btnEventDecline).performClick();
        answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();
        // The decline must also reach the organizer, after the accept sent earlier.
        assertTrue(inbox(other("bob")).contains(app.getString(R.string.event_response_declined) + ":Architecture call"));
    }

    @Test
    public void oneOccurrenceDeclinedAfterTheSeriesWasAccepted() throws Exception {
        // Seeds a recurring invitation on the server for this test alone.
        server.event("event|bob|+0T170000Z|+0T173000Z|Weekly review|Room 8|weekly=8;to=gwen@zenrivio.test");
        MessagingController.getInstance(app).checkMail(app, account, null);
        CalendarContainer_New calendar = openCalendar();
        calendar.process(EditEventTest.message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        // the series accepted in Invitations, which closes after the answer
        InvitationContainer invitations = next(more(calendar, R.string.invitations), InvitationContainer.class);
        AdapterView<?> list = (AdapterView<?>) invitations.findViewById(R.id.invitationsListContent);
        int row = 0;
        // Walks the rows until one starts with the subject; with no such row, get throws and the
        // test fails.
        while (!rows(list).get(row).startsWith("Weekly review")) {
            row++;
        }
        // Clicks the row with the view the adapter builds for that position, as a real tap would
        // pass.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
        invitations.findViewById(R.id.btnEventAccept).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();
        // The screen closes itself after the answer; stop then ends its lifecycle in the test
        // before the calendar is used again.
        assertTrue(invitations.isFinishing());
        stop(invitations);
        // the calendar shown again rebuilds its agenda: the tap opens the series that the sync brought
        more(calendar, R.string.refresh_action);
        EventDetailContainer details = open(calendar, "Weekly review");
        details.findViewById(R.id.btnEventDecline).performClick();
        // Declining a recurring event asks for occurrence or series; the occurrence is chosen, and
        // the answer dialog follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEditOccurrence).performClick();
        answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();
        // the declined occurrence is the one deleted exception: the series is not stored as one
        LocalCalendar store = account.getLocalStore().new LocalCalendar(account.getAccountNumber());
        CalendarEventInfo series = null;
        for (CalendarEventInfo e : store.getAllCalendarEvents(false)) {
            series = "Weekly review".equals(e.getSubject()) ? e : series;
        }
        // Exceptions are looked up by the series UID.
        List<CalendarEventInfo> exceptions = store.getExceptionEvents(series.getUID());
        assertEquals(1, exceptions.size());
        // The declined occurrence is the first one, at the series start.
        assertEquals(series.getStartDate(), exceptions.get(0).getExceptionStartTime());
        // 1 marks the exception as deleted, which is how the declined occurrence is held in place
        // of a change to the series.
        assertEquals(1, exceptions.get(0).getExceptionDeleted());
    }

    @Test
    public void anEditedAnswerGoesWithTheUsersTextAndNoAnswerTellsNoOne() throws Exception {
        // A second invitation from another organizer, left unanswered until the no-response step
        // below.
        server.event("event|carol|+2T160000Z|+2T170000Z|Budget review|Room 7|to=gwen@zenrivio.test");
        // tentative, with a text of gwen's: the server has the answer, bob the mail that she wrote
        EventDetailContainer details = invitation("Architecture call");
        details.findViewById(R.id.btnEventTentative).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        // The edit-response option leads to the compose screen instead of sending at once.
        answer.findViewById(R.id.rdEditResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        MessageComposeContainer compose = next(details, MessageComposeContainer.class);
        ((android.widget.TextView) compose.findViewById(R.id.message_content)).setText("I may join late");
        compose.findViewById(R.id.send).performClick();
        settle();
        // The answered invitation lands in the user's Deleted Items folder on the server; the
        // folder's contents are also the failure message.
        assertTrue(server.mail("gwen", "Deleted Items").toString(), server.mail("gwen", "Deleted Items").contains("Architecture call"));
        String subject = app.getString(R.string.event_response_tentative) + ":Architecture call";
        Account bob = other("bob");
        String text = null;
        for (com.zenrivio.apps.easmail.mail.Message m : bob.getLocalStore().getFolder(bob.getInboxFolderName()).getMessages()) {
            // Keeps the body text of the last inbox message with the tentative subject.
            text = subject.equals(m.getSubject()) ? m.getTextContent() : text;
        }
        assertTrue(text, text.contains("I may join late"));

        // declined without an answer: the server has it, carol no mail
        details = open(calendarShown, "Budget review");
        details.findViewById(R.id.btnEventDecline).performClick();
        answer = ShadowDialog.getLatestDialog();
        // With no response, the answer is stored on the server but no mail goes out, as the empty
        // organizer inbox below shows.
        answer.findViewById(R.id.rdNoResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();
        assertTrue(server.mail("gwen", "Deleted Items").contains("Budget review"));
        assertEquals("[]", server.mail("carol", "Inbox").toString());
    }

    /**
     * Turns on telephony before the invitation is opened, then checks the codes chooser and the
     * call intent it starts.
     */
    @Test
    public void dialInNumberAndCode() throws Exception {
        // a phone, as the start command's device is
        shadowOf(app.getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        EventDetailContainer details = invitation("Architecture call");
        details.findViewById(R.id.dialer_layout).performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        AdapterView<?> list = (AdapterView<?>) codes.findViewById(R.id.post_string_list);
        // The chooser lists None first, then the code found in the invitation; position 1 picks
        // the code.
        assertEquals("[None, 482913]", rows(list).toString());
        list.performItemClick(null, 1, 1);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed string is the number, two commas as dialer pauses, the code, then #1.
        assertEquals("+1 555 0188,,482913#1", call.getData().getSchemeSpecificPart());
    }

    /**
     * The invitation text gives the code already ending in #: the dialed string keeps that # and
     * adds 1 after it.
     */
    @Test
    public void aWebExCodeWithoutPasscodeIsFollowedByPoundOne() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        server.event("event|carol|+2T160000Z|+2T170000Z|WebEx sync|Room 7|to=gwen@zenrivio.test;"
                + "text=WebEx. Join by phone: +1 555 0188, conference code 482913#");
        // Seeded before invitation(), whose mail check and flings then bring this event up.
        EventDetailContainer details = invitation("WebEx sync");
        details.findViewById(R.id.dialer_layout).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.post_string_list)).performItemClick(null, 1, 1);
        assertEquals("+1 555 0188,,482913#1", shadowOf(details).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void forwardDeclineAndDelete() throws Exception {
        server.event("event|carol|+2T160000Z|+2T170000Z|Budget review|Room 7|to=gwen@zenrivio.test");
        EventDetailContainer details = invitation("Budget review");
        details.findViewById(R.id.forward_icon).performClick();
        // Forwarding starts the compose screen; only the intent is read, and the screen itself is
        // not built.
        Intent forward = shadowOf(details).getNextStartedActivity();
        assertEquals(MessageComposeContainer.class.getName(), forward.getComponent().getClassName());
        // The subject is passed in the composeSubject extra with "Fwd: " in front.
        assertEquals("Fwd: Budget review", forward.getStringExtra("composeSubject"));
        details.findViewById(R.id.btnEventDecline).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();
        // A sent decline closes the detail screen.
        assertTrue(details.isFinishing());
        assertTrue(inbox(other("carol")).contains(app.getString(R.string.event_response_declined) + ":Budget review"));

        // the invitation is deleted from the device, and an event of gwen's own from the server
        EventDetailContainer call = open(calendarShown, "Architecture call");
        call.findViewById(R.id.delete_event).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(call.isFinishing());
        // Two backward flings undo the two forward ones in invitation(), returning to the day
        // where the user's own event is looked up.
        fling(calendarShown.findViewById(R.id.dayView), 300);
        settle();
        fling(calendarShown.findViewById(R.id.dayView), 300);
        settle();
        EventDetailContainer own = open(calendarShown, "Project kickoff");
        own.findViewById(R.id.delete_event).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(own.isFinishing());
        Account gwen = other("gwen");
        List<String> onServer = new ArrayList<String>();
        // Reads the other device's calendar, which mirrors what the server holds after the delete.
        for (CalendarEventInfo e : gwen.getLocalStore().new LocalCalendar(gwen.getAccountNumber()).getAllCalendarEvents(false)) {
            onServer.add(e.getSubject());
        }
        // The user's other event must remain while the deleted one is gone; the list is the
        // failure message.
        assertTrue(onServer.toString(), onServer.contains("Weekly status") && !onServer.contains("Project kickoff"));
    }

    @Test
    public void noInvitationsLeaveTheCalendarItsView() throws Exception {
        // nothing synced: no invitation; the screen closes at once and the calendar keeps its agenda
        CalendarContainer_New.currentCalendarContainerView = CalendarContainer_New.AGENDA_VIEW_VISIBLE;
        // Only create() runs, with the account's UUID in the account extra; with no invitation
        // synced, the screen finishes during creation.
        InvitationContainer invitations = org.robolectric.Robolectric.buildActivity(InvitationContainer.class,
                new Intent(app, InvitationContainer.class).putExtra("account", account.getUuid())).create().get();
        assertTrue(invitations.isFinishing());
        assertEquals(CalendarContainer_New.AGENDA_VIEW_VISIBLE, CalendarContainer_New.currentCalendarContainerView);
    }
}
