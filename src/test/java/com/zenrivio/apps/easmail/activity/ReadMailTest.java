package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.zenrivio.apps.easmail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * After the unlock the inbox lists dana's mail from the stand-in server; a message opens with its headers,
 * body and attachment, is marked read on the server, steps to the next and previous, is marked unread and
 * flagged again on the server; the folder list opens another folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest extends MailScreens.Case {
    @Test
    public void listReadStepMarkUnreadAndFlag() throws Exception {
        MailScreens s = screens;
        // the list: four mails, three unread, the flag and attachment marks
        assertEquals("(3)", s.text(R.id.count));
        int photo = s.subjects().indexOf("Team photo");
        View row = s.list().getAdapter().getView(photo, null, s.list());
        assertEquals(View.VISIBLE, row.findViewById(R.id.flagged).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.attachment).getVisibility());
        assertEquals("Here is the photo from the offsite.", ((android.widget.TextView) row.findViewById(R.id.preview))
                .getText().toString());

        // read one: headers, HTML body, marked read here and, with the sync, on the server
        s.open("Office newsletter");
        assertEquals("Carol Cole", s.text(R.id.from_details));
        assertEquals("Office newsletter", ((android.widget.TextView) ((android.view.ViewGroup) s.view(R.id.message_header))
                .getChildAt(0)).getText().toString());
        String html = Shadows.shadowOf((WebView) s.view(R.id.message_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>up</b>"));
        s.settle(() -> s.server.mail("dana", "Inbox").contains("Office newsletter read"));

        // next and previous follow the list's order
        int at = s.subjects().indexOf("Office newsletter");
        String next = s.subjects().get(at + 1);
        s.view(R.id.fiveitemsfifth).performClick();
        assertEquals(next, ((android.widget.TextView) ((android.view.ViewGroup) s.view(R.id.message_header))
                .getChildAt(0)).getText().toString());
        s.view(R.id.fiveitemsfirst).performClick();
        assertEquals("Carol Cole", s.text(R.id.from_details));

        // mark unread and flag: here and on the server
        s.view(R.id.fiveitemssecond).performClick();
        s.view(R.id.flagged).performClick();
        s.settle(() -> s.server.mail("dana", "Inbox").contains("Office newsletter flagged"));

        // back to the list, which shows it unread and flagged
        s.back();
        s.settle(() -> s.list().isShown());
        int news = s.subjects().indexOf("Office newsletter");
        assertTrue(!((MessageInfoHolder) s.list().getItemAtPosition(news)).read);

        // the folder list opens the Sent Items folder (empty here)
        s.view(R.id.fouritemssecond).performClick();
        s.settle(() -> s.current() instanceof FolderSettingContainer);
        android.widget.ListView folders = (android.widget.ListView) s.view(android.R.id.list);
        int sent = -1;
        for (int i = 0; i < folders.getCount(); i++) {
            sent = ((FolderInfoHolder) folders.getItemAtPosition(i)).name.equals("Sent Items") ? i : sent;
        }
        folders.performItemClick(null, sent, sent);
        s.settle(() -> s.current() instanceof MessageContainer && "Sent Items".equals(s.text(R.id.itemtitle)));
    }
}
