package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new message with high priority reaches bob's inbox on the stand-in server (SendMail); one with no
 * recipient is refused; a reply (SmartReply) and a forward (SmartForward, the original's attachment with it)
 * reach theirs; the addresses come suggested from the contacts and the directory.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest extends MailScreens.Case {
    private void type(int id, String text) {
        ((TextView) screens.view(id)).setText(text);
    }

    private void send() throws Exception {
        screens.view(R.id.send).performClick();
        screens.settle(() -> screens.current() instanceof MessageContainer);
    }

    @Test
    public void sendReplyAndForward() throws Exception {
        MailScreens s = screens;
        s.backgroundSync();
        s.view(R.id.newitem).performClick();
        s.settle(() -> s.current() instanceof MessageComposeContainer);

        // no recipient: refused, the screen stays
        type(R.id.subject, "Lunch");
        s.view(R.id.send).performClick();
        assertEquals(s.app.getString(R.string.message_compose_error_no_recipients), ShadowToast.getTextOfLatestToast());
        assertFalse(s.current().isFinishing());

        // suggestions: the contact kept here, then the directory's match for what is typed
        MultiAutoCompleteTextView to = (MultiAutoCompleteTextView) s.view(R.id.to);
        assertTrue(to.getAdapter().getCount() > 0 && ((String) to.getAdapter().getItem(0)).contains("erin@example.org"));
        type(R.id.to, "Bob");
        s.settle(() -> {
            for (int i = 0; i < to.getAdapter().getCount(); i++) {
                if (((String) to.getAdapter().getItem(i)).contains("bob@zenrivio.test")) {
                    return true;
                }
            }
            return false;
        });

        // high priority, chosen in its list
        s.view(R.id.priority_wrapper).performClick();
        s.settle(() -> s.current() instanceof PriorityListActivity);
        ListView priorities = (ListView) s.view(R.id.priorityListView1);
        priorities.performItemClick(null, 0, 0);
        s.settle(() -> s.current() instanceof MessageComposeContainer);
        assertEquals(s.app.getString(R.string.priority_high), s.text(R.id.priority));

        type(R.id.to, "Bob Baker <bob@zenrivio.test>");
        type(R.id.message_content, "Shall we have lunch on Friday?");
        send();
        s.settle(() -> s.server.mail("bob", "Inbox").contains("Lunch high"));

        // reply: the sender in To, "Re:" once, the original quoted; the server adds the original
        s.open("Budget review");
        s.view(R.id.reply_icon).performClick();
        s.settle(() -> s.current() instanceof MessageComposeContainer);
        assertEquals("\"Bob Baker\" <bob@zenrivio.test>", s.text(R.id.to));
        assertEquals("Re: Budget review", s.text(R.id.subject));
        assertTrue(s.text(R.id.quoted_text).contains("> the budget review moves to Thursday."));
        type(R.id.message_content, "Thursday is fine.");
        send();
        s.settle(() -> s.server.mail("bob", "Inbox").contains("Re: Budget review"));
        s.back();

        // forward: to carol, with the original's attachment
        s.open("Project report");
        s.view(R.id.forward_icon).performClick();
        s.settle(() -> s.current() instanceof MessageComposeContainer);
        assertEquals("Fwd: Project report", s.text(R.id.subject));
        type(R.id.to, "carol@zenrivio.test");
        send();
        s.settle(() -> s.server.mail("carol", "Inbox").contains("Fwd: Project report +report.docx"));
    }
}
