/*
 * Unit tests of MessageListFragment's static sort, matchesFilter and preview rules, fed with
 * MimeMessage objects built in memory by the message helper. Robolectric supplies the Context and
 * string resources that matchesFilter needs; no server or screen is involved.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController.SORT_TYPE;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message list's rules: its orders, its filters and its preview. */
@RunWith(RobolectricTestRunner.class)
public class MessageListRulesTest {
    /**
     * Only the first address that Address.parse returns becomes the sender, and the uid is "1:"
     * followed by the id.
     */
    private static Message message(long id, String from, String subject, long time, boolean attachment) {
        MimeMessage m = new MimeMessage();
        m.setId(id);
        m.setUid("1:" + id);
        m.setFrom(Address.parse(from)[0]);
        m.setSubject(subject);
        m.setSentDate(new Date(time));
        m.setFlagAttachment(attachment);
        return m;
    }

    /**
     * Each message is wrapped in a MessageInfoHolder with null as its second argument, sorted in
     * place, then read back as subjects in order.
     */
    private static List<String> sorted(List<Message> messages, SORT_TYPE type) {
        List<MessageInfoHolder> holders = new ArrayList<MessageInfoHolder>();
        for (Message m : messages) {
            holders.add(new MessageInfoHolder(m, null));
        }
        MessageListFragment.sort(holders, type);
        List<String> out = new ArrayList<String>();
        for (MessageInfoHolder h : holders) {
            out.add(h.message.getSubject());
        }
        return out;
    }

    @Test
    public void ordersByDateSenderSubjectAndAttachment() {
        List<Message> m = new ArrayList<Message>();
        m.add(message(1, "\"Carol Cole\" <carol@x>", "Re: budget", 1000, false));
        m.add(message(2, "bob@x", "Agenda", 3000, true));
        m.add(message(3, "\"alice\" <alice@x>", "Fwd: Re: Contract", 2000, false));
        // Messages 1 and 4 share sender and time 1000 and decide the ties: by date Minutes (id 4)
        // comes before Re: budget (id 1); by subject, ignoring prefixes and case, the order is
        // Agenda, budget, Contract, Minutes; with attachments first, each group is still newest
        // first.
        m.add(message(4, "\"Carol Cole\" <carol@x>", "Minutes", 1000, true));
        // newest first; at the same time the one stored last first
        assertEquals(List.of("Agenda", "Fwd: Re: Contract", "Minutes", "Re: budget"), sorted(m, SORT_TYPE.SORT_DATE));
        // by name (or address), A to Z whatever the case; a sender's own newest first
        assertEquals(List.of("Fwd: Re: Contract", "Agenda", "Minutes", "Re: budget"), sorted(m, SORT_TYPE.SORT_SENDER));
        // by subject without its "Re:" and "Fwd:" prefixes
        assertEquals(List.of("Agenda", "Re: budget", "Fwd: Re: Contract", "Minutes"), sorted(m, SORT_TYPE.SORT_SUBJECT));
        // with attachments first
        assertEquals(List.of("Agenda", "Minutes", "Fwd: Re: Contract", "Re: budget"), sorted(m, SORT_TYPE.SORT_ATTACHMENT));
    }

    @Test
    public void filtersByChoiceOrText() throws Exception {
        // matchesFilter takes its filter names from string resources, so the Context comes from
        // the Robolectric application.
        Context c = RuntimeEnvironment.getApplication();
        // Read is seen and has an attachment, flagged is unread and flagged, and high is seen with
        // high priority.
        Message read = message(1, "\"Bob Baker\" <bob@x>", "Budget", 0, true);
        read.setFlag(Flag.SEEN, true);
        Message flagged = message(2, "carol@x", "Minutes", 0, false);
        flagged.setFlag(Flag.FLAGGED, true);
        Message high = message(3, "dave@x", "Urgent", 0, false);
        high.setFlag(Flag.PRIORITY_HIGH, true);
        high.setFlag(Flag.SEEN, true);

        // Unread excludes seen messages, so read fails and flagged passes.
        assertFalse(MessageListFragment.matchesFilter(c, read, c.getString(R.string.filter_unread)));
        assertTrue(MessageListFragment.matchesFilter(c, flagged, c.getString(R.string.filter_unread)));
        // Important matches a flagged message or one of high priority, even when it is seen.
        assertTrue(MessageListFragment.matchesFilter(c, flagged, c.getString(R.string.filter_imp)));
        assertTrue(MessageListFragment.matchesFilter(c, high, c.getString(R.string.filter_imp)));
        assertFalse(MessageListFragment.matchesFilter(c, read, c.getString(R.string.filter_imp)));
        // read has an attachment, so it matches With attachments and not Without attachments.
        assertTrue(MessageListFragment.matchesFilter(c, read, c.getString(R.string.filter_with_att)));
        assertFalse(MessageListFragment.matchesFilter(c, read, c.getString(R.string.filter_without_att)));
        // a text: in the sender's name or address, or the subject, whatever the case
        assertTrue(MessageListFragment.matchesFilter(c, read, "baker"));
        // The text match ignores case, so "CAROL@" finds the lowercase address.
        assertTrue(MessageListFragment.matchesFilter(c, flagged, "CAROL@"));
        assertTrue(MessageListFragment.matchesFilter(c, flagged, "minu"));
        // "budget" is in neither flagged's sender nor its subject, so it does not match.
        assertFalse(MessageListFragment.matchesFilter(c, flagged, "budget"));
        // An empty text matches every message.
        assertTrue(MessageListFragment.matchesFilter(c, flagged, ""));
    }

    @Test
    public void previewSkipsBlankAndQuotedLines() {
        Message m = message(1, "bob@x", "s", 0, false);
        m.setTextContent("Hi Dana,\n\n> an old line\nthe figures\nare ready.\n");
        // Two lines are taken after the blank line and the quoted "> an old line" are skipped,
        // joined with one space: the greeting and "the figures".
        assertEquals("Hi Dana, the figures", MessageListFragment.preview(m, 2));
        // Zero lines gives an empty string, not null.
        assertEquals("", MessageListFragment.preview(m, 0));
    }
}
