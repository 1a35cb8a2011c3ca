package com.zenrivio.apps.easmail.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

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
        assertEquals(1, alice.getLocalStore().getContactCount());

        // a contact added on the device (offline) goes with the next sync and keeps the server's id
        ContactDetails frank = new ContactDetails();
        frank.setFirstName("Frank");
        frank.setLastName("Fuller");
        frank.setWorkEmail("frank@example.org");
        alice.getLocalStore().addContact(frank);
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
        review.setAttendeeEmails("");
        HashMap<String, String> added = controller.newMeetingRequest(alice, review, 1001, 0, 0, null, false, 0);
        assertNotNull(added);
        assertNotNull(added.get("ServerId"));

        // the directory
        List<String> found = new ArrayList<String>();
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
        assertNotNull(controller.newMeetingRequest(alice, meeting, 1001, 0, 0, null, false, 0));

        controller.checkMail(app, bob, null);
        Message request = bySubject(bob, "Design sync");
        assertNotNull(request);
        assertTrue(request.isMeeting());
        CalendarEventInfo answer = new CalendarEventInfo();
        answer.setSubject("Design sync");
        answer.setOrganizerEmail("alice@zenrivio.test");
        answer.setEventResponseType(2); // send a response
        assertNotNull(controller.newMeetingRequest(bob, answer, 0, 1, 0, request.getUid(), false, 0));
        controller.checkMail(app, bob, null);
        assertTrue(eventSubjects(bob).toString(), eventSubjects(bob).contains("Design sync"));

        controller.checkMail(app, alice, null);
        assertNotNull(bySubject(alice, "Accepted"));
    }
}
