/*
 * Exercises the contact, calendar, directory and out-of-office paths of MessagingController end to
 * end, using accounts that ServerCase.account registers for a user and device id. A change is made
 * on one device and sent with checkMail or a direct controller call. It is then checked from the
 * server's side, from another user's account, or from a second device of the same user, which
 * starts with its own first sync. The last two tests skip the server and feed a hand-written Sync
 * response, converted to WBXML, straight into EASEmailSyncParser over bob's inbox, so the parsed
 * meeting must land as a local calendar event.
 */
package com.zenrivio.apps.easmail.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.email.activesync.parser.EASEmailSyncParser;
import com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts, events, directory search and out of office through the core: what one device adds reaches the server
 * and the user's other devices; the server keeps out of office and answers with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PimRoundTripTest extends ServerCase {
    /**
     * Collects the subject of every event in the account's local calendar, so an assertion can
     * print the whole list when an expected subject is missing.
     */
    private static List<String> eventSubjects(Account account) throws Exception {
        List<String> out = new ArrayList<String>();
        LocalStore store = account.getLocalStore();
        for (CalendarEventInfo e : store.new LocalCalendar(account.getAccountNumber()).getAllCalendarEvents(false)) {
            out.add(e.getSubject());
        }
        return out;
    }

    @Test
    public void contactsEventsDirectoryAndOutOfOfficeGoRound() throws Exception {
        Account alice = account("alice", "alice-pass", "alice@zenrivio.test", "DEVICEA1");
        Account bob = account("bob", "bob-pass", "bob@zenrivio.test", "DEVICEB1");
        // alice starts with the one contact her first sync brought in, so the count of 2 below
        // means frank was added rather than replacing it.
        assertEquals(1, alice.getLocalStore().getContactCount());

        // a contact added on the device (offline) goes with the next sync and keeps the server's id
        ContactDetails frank = new ContactDetails();
        frank.setFirstName("Frank");
        frank.setLastName("Fuller");
        frank.setWorkEmail("frank@example.org");
        alice.getLocalStore().addContact(frank);
        // The add is only queued here. The test expects checkMail to carry it to the server and
        // write the id the server answers onto the local contact.
        controller.queuePendingContactCommand(alice, EASConstants.CONTACT_ADD_REQUEST, frank);
        controller.checkMail(app, alice, null);
        assertEquals(2, alice.getLocalStore().getContactCount());
        assertNotNull(alice.getLocalStore().getContactWithId(frank.getId()).getServerId());

        // an event made on the device gets its server id
        CalendarEventInfo review = new CalendarEventInfo();
        review.setSubject("Budget review");
        review.setEventLocation("Room 2");
        review.setStartDate(1893488400000L); // 2030-01-01 09:00 UTC
        review.setEndDate(1893492000000L);
        // An empty attendee list makes this an event of alice's own, unlike the meeting test
        // below, which names bob.
        review.setAttendeeEmails("");
        // The returned map holds the server's fields for the new event, and the test needs only
        // ServerId from it.
        HashMap<String, String> added = controller.newMeetingRequest(alice, review, 1001, 0, 0, null, false, 0);
        assertNotNull(added);
        assertNotNull(added.get("ServerId"));

        // the directory
        List<String> found = new ArrayList<String>();
        // Directory lookup for Bob, where each result is a ContactDetails that carries the address
        // in its work email.
        for (ContactDetails d : controller.synchronizeGALContact(alice, "Bob", 0, 10)) {
            found.add(d.getWorkEmail());
        }
        assertTrue(found.toString(), found.contains("bob@zenrivio.test"));

        // out of office: kept by the server, which answers mail for alice
        assertEquals(1, controller.syncOutOfOffice(1, alice, 0, 0, "Back on Monday.", "Back on Monday.", 0));
        HashMap<String, String> oof = controller.syncOofFromServer(alice,
                new com.zenrivio.apps.easmail.activity.setup.OutOfOfficeDetails());
        assertEquals("1", oof.get("OofState"));
        MimeMessage hello = new MimeMessage();
        hello.setRecipients(Message.RecipientType.TO, new Address[] { new Address("alice@zenrivio.test", "Alice") });
        hello.setSubject("Are you in?");
        hello.setTextContent("?");
        // bob's mail to alice gives the server something to answer with the out-of-office reply,
        // which should appear in bob's inbox after his next checkMail.
        controller.sendMessage(bob, hello, null);
        controller.checkMail(app, bob, null);
        assertNotNull(bySubject(bob, "Automatic reply"));

        // another device of alice's gets the contact and the event from the server
        Account otherAlice = account("alice", "alice-pass", "alice@zenrivio.test", "DEVICEA2");
        assertEquals(2, otherAlice.getLocalStore().getContactCount());
        assertTrue(eventSubjects(otherAlice).toString(), eventSubjects(otherAlice).contains("Budget review"));
    }

    @Test
    public void aMeetingRequestReachesTheAttendeeAndTheAnswerTheOrganizer() throws Exception {
        Account alice = account("alice", "alice-pass", "alice@zenrivio.test", "DEVICEA1");
        Account bob = account("bob", "bob-pass", "bob@zenrivio.test", "DEVICEB1");
        CalendarEventInfo meeting = new CalendarEventInfo();
        meeting.setSubject("Design sync");
        meeting.setEventLocation("Lab");
        meeting.setStartDate(1893574800000L); // 2030-01-02 09:00 UTC
        meeting.setEndDate(1893578400000L);
        meeting.setAttendeeEmails("bob@zenrivio.test");
        // Naming bob as the attendee is what should make the request reach his inbox as a meeting
        // message.
        assertNotNull(controller.newMeetingRequest(alice, meeting, 1001, 0, 0, null, false, 0));

        controller.checkMail(app, bob, null);
        Message request = bySubject(bob, "Design sync");
        assertNotNull(request);
        assertTrue(request.isMeeting());
        CalendarEventInfo answer = new CalendarEventInfo();
        answer.setSubject("Design sync");
        answer.setOrganizerEmail("alice@zenrivio.test");
        answer.setEventResponseType(2); // send a response
        // bob's answer refers to the request by its local uid, and the next checkMail is expected
        // to place the event in bob's calendar.
        assertNotNull(controller.newMeetingRequest(bob, answer, 0, 1, 0, request.getUid(), false, 0));
        controller.checkMail(app, bob, null);
        assertTrue(eventSubjects(bob).toString(), eventSubjects(bob).contains("Design sync"));

        controller.checkMail(app, alice, null);
        // The organizer sees the answer as a mail found by the subject Accepted.
        assertNotNull(bySubject(alice, "Accepted"));
    }

    /** A Sync that adds to the inbox one meeting request from alice to bob at 2030-01-07 (a Monday) 09:00 UTC. */
    private static void syncRequest(Account bob, String meeting, String body) throws Exception {
        // The meeting argument goes inside MeetingRequest, for extra fields such as recurrences,
        // and the body argument goes after it, so each caller chooses both the series rules and
        // where the body sits.
        String xml = "<Sync xmlns=\"AirSync:\" xmlns:e=\"Email:\" xmlns:b=\"AirSyncBase:\"><Collections><Collection>"
                + "<SyncKey>9</SyncKey><Status>1</Status><Commands><Add><ServerId>9:1</ServerId><ApplicationData>"
                + "<e:To>bob@zenrivio.test</e:To><e:From>alice@zenrivio.test</e:From><e:Subject>Standup</e:Subject>"
                + "<e:MessageClass>IPM.Schedule.Meeting.Request</e:MessageClass><e:MeetingRequest>"
                + "<e:StartTime>2030-01-07T09:00:00.000Z</e:StartTime><e:EndTime>2030-01-07T09:15:00.000Z</e:EndTime>"
                + "<e:BusyStatus>2</e:BusyStatus><e:GlobalObjId>U1RBTkRVUA==</e:GlobalObjId>" + meeting
                + "</e:MeetingRequest>" + body + "</ApplicationData></Add></Commands></Collection></Collections></Sync>";
        // The parser is given bob's inbox folder, and the tests read the event from bob's local
        // calendar afterwards, so parsing alone, with no checkMail, must store it.
        new EASEmailSyncParser(new ByteArrayInputStream(WBXML_XMLUtil.convertXmlToWbxml(xml)),
                bob.getLocalStore().getFolder(bob.getInboxFolderName()), "14.1").parse();
    }

    /** A request whose body comes after its meeting fields, as some servers send it, still makes the event. */
    @Test
    public void aMeetingRequestWithItsBodyLastMakesTheEvent() throws Exception {
        Account bob = account("bob", "bob-pass", "bob@zenrivio.test", "DEVICEB1");
        // No extra meeting fields, and the body placed after MeetingRequest.
        syncRequest(bob, "", "<b:Body><b:Type>1</b:Type><b:Data>Daily</b:Data></b:Body>");
        assertTrue(eventSubjects(bob).toString(), eventSubjects(bob).contains("Standup"));
    }

    /** A daily series on weekdays (mask 62) of 10 from a Monday ends on the second Friday, weekends not counted. */
    @Test
    public void aWeekdaySeriesEndsAfterItsCountOfWeekdays() throws Exception {
        Account bob = account("bob", "bob-pass", "bob@zenrivio.test", "DEVICEB1");
        // Type 0 is daily, and DayOfWeek 62 sets the Monday to Friday bits (2+4+8+16+32, with
        // Sunday as 1). Ten occurrences from a Monday are therefore five weekdays in each of two
        // weeks.
        syncRequest(bob, "<e:Recurrences><e:Recurrence><e:Type>0</e:Type><e:Interval>1</e:Interval>"
                + "<e:Occurrences>10</e:Occurrences><e:DayOfWeek>62</e:DayOfWeek></e:Recurrence></e:Recurrences>", "");
        // The series is looked up by its UID column value.
        CalendarEventInfo series = bob.getLocalStore().new LocalCalendar(bob.getAccountNumber()).getCalendarEventFromUID("UID", "5354414E445550");
        // The expected end is the start time plus 11 days, from the first Monday through the
        // second Friday, with the weekend between them not counted.
        assertEquals(1894957200000L, series.getRecurrenceEndDate()); // 2030-01-18 09:00 UTC
    }
}
