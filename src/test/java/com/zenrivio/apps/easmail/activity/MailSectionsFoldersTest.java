/*
 * Robolectric tests that drive the mail screens through the shared screens object from
 * MailScreens.Case: each taps a view, settles on a condition, then checks the screen in front, the
 * intents started or the rows of a list. The two helpers read the folder list and bring the folder
 * settings screen forward, and three tests rely on them. One test stops the server and restarts it
 * at its end, so that the tests after it find the server running.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.uicomponents.MessageTopActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mail screens with dana's mailbox: the sections menu's calendar, the list after reading, a folder never
 * synced, the folder-sync list, and a folder that the server's data file adds.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSectionsFoldersTest extends MailScreens.Case {
    /** The names of the folder list's rows (the folder list in front). */
    private List<String> folderNames() {
        // The list is looked up in the screen in front, so this only gives folder rows after
        // openFolders has brought FolderSettingContainer forward.
        ListView folders = (ListView) screens.view(android.R.id.list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < folders.getCount(); i++) {
            // Each item is cast to FolderInfoHolder, so an adapter holding any other item type
            // makes this throw ClassCastException.
            names.add(((FolderInfoHolder) folders.getItemAtPosition(i)).name);
        }
        return names;
    }

    private void openFolders() throws Exception {
        // The settle condition is that FolderSettingContainer is the screen in front, so callers
        // can read android.R.id.list from it at once.
        screens.view(R.id.fouritemssecond).performClick();
        screens.settle(() -> screens.current() instanceof FolderSettingContainer);
    }

    @Test
    public void sectionsMenuCalendarOpensTheDrawersCalendar() throws Exception {
        MailScreens s = screens;
        // The launches predicate is false only for the calendar container's intent, so the check
        // below reads the last entry of started rather than the screen in front.
        s.launches = intent -> !intent.getComponent().getClassName().equals(CalendarContainer_New.class.getName());
        s.view(R.id.tapimage).performClick();
        // The sections menu counts as open once MessageTopActionBar is in front; listView1 is read
        // from it.
        s.settle(() -> s.current() instanceof MessageTopActionBar);
        ((ListView) s.view(R.id.listView1)).performItemClick(null, 1, 1);
        // The condition is true from the start, so the settle adds no wait beyond its own pass
        // before started is read.
        s.settle(() -> true);
        // The last started intent, not the first, must name the calendar container, because the
        // click on item 1 is the most recent start.
        assertEquals(CalendarContainer_New.class.getName(),
                s.started.get(s.started.size() - 1).getComponent().getClassName());
    }

    @Test
    public void backFromSettingsChosenInTheSectionsMenuShowsTheList() throws Exception {
        MailScreens s = screens;
        s.view(R.id.tapimage).performClick();
        s.settle(() -> s.current() instanceof MessageTopActionBar);
        ((ListView) s.view(R.id.listView1)).performItemClick(null, 3, 3);
        // Item 3 of the sections menu leads to SettingsContainer; back from it must leave
        // MessageContainer in front, with the screen's toString as the failure message.
        s.settle(() -> s.current() instanceof SettingsContainer);
        s.back();
        assertTrue(s.current().toString(), s.current() instanceof MessageContainer);
    }

    @Test
    public void backFromAMessageShowsItRead() throws Exception {
        MailScreens s = screens;
        s.server.stop(); // no sync shows the list again: back alone does
        s.open("Office newsletter");
        s.view(R.id.fiveitemsfifth).performClick(); // the next one, Budget review, is read in the message view
        s.back();
        // The list is looked up by subject, so the test does not depend on where the message sits
        // in the list.
        s.settle(() -> s.list().isShown());
        int budget = s.subjects().indexOf("Budget review");
        assertTrue(((MessageInfoHolder) s.list().getItemAtPosition(budget)).read);
        // After the read, the count view must show exactly "(1)".
        assertEquals("(1)", s.text(R.id.count));
        s.server.restart();
    }

    @Test
    public void aFolderNeverSyncedGetsItsMailWhenOpened() throws Exception {
        MailScreens s = screens;
        // The raw message uses CRLF line ends and a blank line between the headers and the body;
        // it is placed on the server before any folder is opened.
        s.server.send("dana", "To: bob@zenrivio.test\r\nSubject: Invoice\r\n\r\nThe invoice is paid.\r\n");
        openFolders();
        ListView folders = (ListView) s.view(android.R.id.list);
        // The position is found by name, so the click does not depend on the folder order.
        int sent = folderNames().indexOf("Sent Items");
        folders.performItemClick(null, sent, sent);
        // The subjects must equal exactly the one new message, so a list that also holds older
        // mail keeps the settle waiting.
        s.settle(() -> s.current() instanceof MessageContainer && s.subjects().equals(Arrays.asList("Invoice")));
    }

    @Test
    public void folderSyncListOffersMailFoldersOnly() throws Exception {
        MailScreens s = screens;
        openFolders();
        s.view(R.id.threeitemssecond).performClick();
        s.settle(() -> s.current().findViewById(R.id.folders_list) != null);
        ExpandableListView tree = (ExpandableListView) s.view(R.id.folders_list);
        List<String> names = new ArrayList<String>();
        // Only the groups of the tree are read; child rows are not part of the check.
        for (int i = 0; i < tree.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(((FolderInfoHolder) tree.getExpandableListAdapter().getGroup(i)).name);
        }
        // Sent Items must be offered while Calendar and Contacts must not, and the whole name list
        // is the failure message.
        assertTrue(names.toString(), names.contains("Sent Items") && !names.contains("Calendar")
                && !names.contains("Contacts"));
    }

    @Test
    public void theDataFilesFolderIsListed() throws Exception {
        openFolders();
        // folderNames is called twice: once to build the failure message and once for the check
        // itself.
        assertTrue(folderNames().toString(), folderNames().contains("Projects"));
    }
}
