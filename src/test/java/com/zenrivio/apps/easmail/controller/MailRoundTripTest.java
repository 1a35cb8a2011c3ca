package com.zenrivio.apps.easmail.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.email.activesync.parser.EASEmailSyncParser;
import com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mail core's changes go to the server and come back: mail sent by one user arrives in the other's inbox;
 * a message read and one deleted on the device are read and gone for another device of the same user.
 */
@RunWith(RobolectricTestRunner.class)
public class MailRoundTripTest extends ServerCase {
    @Test
    public void sentMailArrivesAndReadsAndDeletesReachTheServer() throws Exception {
        Account alice = account("alice", "alice-pass", "alice@zenrivio.test", "DEVICEA1");
        Account bob = account("bob", "bob-pass", "bob@zenrivio.test", "DEVICEB1");
        assertEquals(2, alice.getLocalStore().getFolder(alice.getInboxFolderName()).getMessageCount());

        // alice writes to bob
        MimeMessage mail = new MimeMessage();
        mail.setRecipients(Message.RecipientType.TO, new Address[] { new Address("bob@zenrivio.test", "Bob Baker") });
        mail.setSubject("Lunch on Friday?");
        mail.setTextContent("Shall we meet at noon?");
        controller.sendMessage(alice, mail, null);
        controller.checkMail(app, bob, null);
        Message arrived = bySubject(bob, "Lunch on Friday?");
        assertNotNull(arrived);
        assertEquals("alice@zenrivio.test", arrived.getFrom()[0].getAddress());
        assertTrue(!arrived.isSet(Flag.SEEN));

        // alice reads one message and deletes the other; the next sync tells the server
        String inbox = alice.getInboxFolderServerId();
        controller.setFlagSeen(alice, inbox, bySubject(alice, "Quarterly figures").getUid(), true);
        controller.deleteMessage(alice, inbox, bySubject(alice, "Travel expenses").getUid());
        controller.checkMail(app, alice, null);
        assertEquals(0, alice.getLocalStore().getPendingCommands().size());

        // another device of alice's sees the same
        Account other = account("alice", "alice-pass", "alice@zenrivio.test", "DEVICEA2");
        assertEquals(1, other.getLocalStore().getFolder(other.getInboxFolderName()).getMessageCount());
        assertTrue(bySubject(other, "Quarterly figures").isSet(Flag.SEEN));
    }

    /** A message flagged on another device comes in a Sync as a Change of its Flag, which the sync takes. */
    @Test
    public void aFlagChangedElsewhereIsTaken() throws Exception {
        String xml = "<Sync xmlns=\"AirSync:\" xmlns:e=\"Email:\"><Collections><Collection><SyncKey>9</SyncKey><Status>1</Status>"
                + "<Commands><Change><ServerId>5:1</ServerId><ApplicationData><e:Read>0</e:Read><e:Flag>"
                + "<e:FlagStatus>2</e:FlagStatus></e:Flag></ApplicationData></Change></Commands></Collection></Collections></Sync>";
        EASEmailSyncParser parser = new EASEmailSyncParser(new ByteArrayInputStream(WBXML_XMLUtil.convertXmlToWbxml(xml)), null, "14.1");
        parser.parse();
        assertTrue(parser.getChangedEmails().get(0).isSet(Flag.FLAGGED));
    }
}
