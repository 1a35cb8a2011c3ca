/*
 * Drives the mail screens of MailScreens.Case through the navigation drawer. drawer clicks the
 * title bar's button and returns the opened list. go clicks a row, waits until a new start is
 * recorded, checks that the panel has closed and returns that intent. The launches filter decides
 * which recorded intents actually start their screen, so a test can either only look at the intent
 * or follow it into the section and come back.
 */
package com.zenrivio.apps.easmail.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The title bar's button opens the drawer (Mail with its unread count, Calendar, Contacts, Settings); each
 * section's row starts its screen for the account; from the contacts' drawer the Mail row brings the inbox back.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends MailScreens.Case {
    /**
     * Runs before each test, so both tests begin with the same narrow filter, which each may then
     * widen.
     */
    @Before
    public void start() throws Exception {
        // the other sections' screens are their parts' own: at first only the intents that start them count
        screens.launches = intent -> intent.getComponent().getClassName().startsWith(
                "com.zenrivio.apps.easmail.activity.Message");
    }

    private ListView drawer() throws Exception {
        screens.view(R.id.menu_navigation).performClick();
        // Utility.mPanelOpen is the shared flag for the drawer; the click must have set it before
        // the list is read.
        assertTrue(Utility.mPanelOpen);
        return (ListView) screens.view(android.R.id.list);
    }

    private Intent go(int row) throws Exception {
        // The size before the click is the index where the new intent lands, so go returns the
        // first start after its own click.
        int before = screens.started.size();
        drawer().performItemClick(null, row, row);
        // settle waits until the start is recorded before the panel and the intent are checked.
        screens.settle(() -> screens.started.size() > before);
        assertTrue(!Utility.mPanelOpen);
        return screens.started.get(before);
    }

    @Test
    public void drawerGoesToEachSectionAndBack() throws Exception {
        MailScreens s = screens;
        ListView drawer = drawer();
        // Each label is read through the adapter's view for positions 0 to 3.
        List<String> rows = Arrays.asList(((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.menu_item))
                .getText().toString(), ((TextView) drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.menu_item))
                .getText().toString(), ((TextView) drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.menu_item))
                .getText().toString(), ((TextView) drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.menu_item))
                .getText().toString());
        assertEquals(Arrays.asList("Mail", "Calendar", "Contacts", "Settings"), rows);
        assertEquals(s.account().getDescription(), s.text(R.id.profile_name));
        // Row 0 also carries the inbox's unread count, 3 here.
        assertEquals("3", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.unread_count))
                .getText().toString());
        // The button is clicked once more before go, whose own click then asserts the panel open.
        s.view(R.id.menu_navigation).performClick();

        assertEquals(CalendarContainer_New.class.getName(), go(1).getComponent().getClassName());
        assertEquals(ContactContainer.class.getName(), go(2).getComponent().getClassName());
        Intent settings = go(3);
        assertEquals(SettingsContainer.class.getName(), settings.getComponent().getClassName());
        // The settings intent carries the account's uuid under the extra "account".
        assertEquals(s.account().getUuid(), settings.getStringExtra("account"));

        // to the contacts, and from their drawer back to the inbox
        s.launches = intent -> true;
        go(2);
        s.settle(() -> s.current() instanceof ContactContainer);
        Intent mail = go(0);
        // The Mail row goes back to the inbox by its folder server id, and the message list then
        // shows 4 rows.
        assertEquals(s.account().getInboxFolderServerId(), mail.getStringExtra("folderServerId"));
        s.settle(() -> s.current() instanceof MessageContainer && s.list().getCount() == 4);
    }

    @Test
    public void settingsOpensAfterABackOutOfTheCalendar() throws Exception {
        MailScreens s = screens;
        s.launches = intent -> true;
        go(1);
        s.settle(() -> s.current() instanceof CalendarContainer_New);
        // After Back from the calendar, the drawer on the message screen must still start the
        // settings screen.
        s.back();
        s.settle(() -> s.current() instanceof MessageContainer);
        go(3);
        s.settle(() -> s.current() instanceof SettingsContainer);
    }
}
