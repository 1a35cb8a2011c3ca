/*
 * Checks MessageComposeFragment's static reply and forward helpers on a message built in memory,
 * with no screen or server. original() gives a message whose sender shows again in Cc, whose To
 * holds the replying user, and whose subject already has a reply prefix, so each rule meets a
 * duplicate or a prefix. Each call builds a new message, so the Reply-To set in one test reaches
 * no other.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of a reply and a forward: who it goes to, its subject, and how the original is quoted. */
@RunWith(RobolectricTestRunner.class)
public class ComposeRulesTest {
    /**
     * The sender is repeated in Cc with the same display name so that reply-all must drop the
     * duplicate; the sent date is the epoch.
     */
    private static MimeMessage original() {
        MimeMessage m = new MimeMessage();
        m.setFrom(new Address("bob@zenrivio.test", "Bob Baker"));
        m.setRecipients(Message.RecipientType.TO, Address.parse("dana@zenrivio.test, carol@zenrivio.test"));
        m.setRecipients(Message.RecipientType.CC, Address.parse("\"Bob Baker\" <bob@zenrivio.test>, erin@example.org"));
        m.setSubject("Re: Budget");
        m.setSentDate(new Date(0));
        m.setTextContent("line one\nline two");
        return m;
    }

    @Test
    public void replyGoesToTheSenderOrAllButOneself() {
        MimeMessage m = original();
        // Index 0 holds To and index 1 holds Cc: a plain reply goes to the sender alone, with an
        // empty Cc.
        Address[][] one = MessageComposeFragment.replyRecipients(m, "dana@zenrivio.test", false);
        assertEquals("\"Bob Baker\" <bob@zenrivio.test>", Address.pack(one[0]));
        assertEquals(0, one[1].length);
        // all: the others of To and Cc, without the sender twice nor one's own address (whatever its case)
        Address[][] all = MessageComposeFragment.replyRecipients(m, "DANA@zenrivio.test", true);
        assertEquals("carol@zenrivio.test, erin@example.org", Address.pack(all[1]));
        // a Reply-To wins over the sender
        m.setReplyTo(Address.parse("team@zenrivio.test"));
        // With a null own address, a set Reply-To replaces the sender in To.
        assertEquals("team@zenrivio.test", Address.pack(MessageComposeFragment.replyRecipients(m, null, false)[0]));
    }

    @Test
    public void subjectsArePrefixedOnce() {
        assertEquals("Re: Budget", MessageComposeFragment.prefixed("Re:", "Re: Budget"));
        // A leading space is trimmed and an existing prefix is kept as written, in any case; a
        // different prefix goes in front; a null subject gives the prefix and a space.
        assertEquals("RE: Budget", MessageComposeFragment.prefixed("Re:", " RE: Budget"));
        assertEquals("Fwd: Re: Budget", MessageComposeFragment.prefixed("Fwd:", "Re: Budget"));
        assertEquals("Re: ", MessageComposeFragment.prefixed("Re:", null));
    }

    @Test
    public void replyQuotesEachLineForwardKeepsThem() {
        // Reply: a header block with From, Subject and Cc, then each body line after "> "; a
        // forward keeps the lines as they are.
        String reply = MessageComposeFragment.quoted(original(), null, false);
        assertTrue(reply, reply.startsWith("-----Original Message-----\nFrom: \"Bob Baker\" <bob@zenrivio.test>\n"));
        assertTrue(reply, reply.contains("\nSubject: Re: Budget\n\n> line one\n> line two\n"));
        assertTrue(reply, reply.contains("\nCc: \"Bob Baker\" <bob@zenrivio.test>, erin@example.org\n"));
        String forward = MessageComposeFragment.quoted(original(), null, true);
        assertTrue(forward, forward.endsWith("\n\nline one\nline two\n"));
        // a decrypted text stands for the stored one
        assertTrue(MessageComposeFragment.quoted(original(), "secret", false).endsWith("> secret\n"));
    }
}
