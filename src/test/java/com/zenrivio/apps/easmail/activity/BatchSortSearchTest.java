package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages ticked are moved and deleted (the server sees both), the list sorts by sender through the more
 * menu's sort bar, the filter shows the unread ones, and the search finds a word here, and on the server a mail
 * that is not here yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchSortSearchTest extends MailScreens.Case {
    private void tick(String subject) {
        int position = screens.subjects().indexOf(subject);
        ListView list = screens.list();
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.selected_checkbox)).performClick();
    }

    /** Chooses a row of the menu in front (the more menu, the sort bar, the batch menu). */
    private void choose(int title) throws Exception {
        ListView menu = (ListView) screens.view(R.id.listView2);
        String text = screens.app.getString(title);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getAdapter().getView(i, null, menu).findViewById(R.id.txtTitle) instanceof TextView
                    && text.equals(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.txtTitle))
                            .getText().toString())) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    @Test
    public void moveDeleteSortFilterAndSearch() throws Exception {
        MailScreens s = screens;
        s.backgroundSync();

        // two ticked: deleted together; the server moves them to Deleted Items
        tick("Budget review");
        tick("Office newsletter");
        assertEquals(2, MessageListFragment.mSelectedCount);
        s.view(R.id.threeitemssecond).performClick();
        assertEquals(Arrays.asList("Team photo", "Project report"), s.subjects());
        s.settle(() -> s.server.mail("dana", "Deleted Items").size() == 2);

        // one ticked and moved to Sent Items through the batch menu
        tick("Project report");
        s.view(R.id.threeitemsthird).performClick();
        s.settle(() -> s.current() instanceof com.zenrivio.apps.easmail.uicomponents.MessageListBatchMenuBar);
        choose(R.string.move_action);
        s.settle(() -> s.current() instanceof MessageContainer && ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = dialog.getListView();
        for (int i = 0; i < folders.getCount(); i++) {
            if ("Sent Items".equals(folders.getItemAtPosition(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        s.settle(() -> s.subjects().equals(Arrays.asList("Team photo"))
                && s.server.mail("dana", "Sent Items").contains("Project report +report.docx"));

        // new mail; sort by sender (the more menu's sort bar): Alice, Bob
        s.server.send("alice", "To: dana@zenrivio.test\r\nSubject: Agenda\r\n\r\nThe agenda.\r\n");
        s.view(R.id.fouritemsfirst).performClick();
        s.settle(() -> s.subjects().size() == 2);
        s.view(R.id.fouritemsfourth).performClick();
        s.settle(() -> s.current() instanceof com.zenrivio.apps.easmail.uicomponents.MessageBottomActionBar);
        choose(R.string.sort);
        s.settle(() -> s.current() instanceof com.zenrivio.apps.easmail.uicomponents.MessageBottomActionSortBar);
        choose(R.string.sort_sender);
        s.settle(() -> s.current() instanceof MessageContainer);
        assertEquals(Arrays.asList("Agenda", "Team photo"), s.subjects());

        // filter: the unread ones
        s.view(R.id.fouritemsfourth).performClick();
        s.settle(() -> s.current() instanceof com.zenrivio.apps.easmail.uicomponents.MessageBottomActionBar);
        choose(R.string.filter);
        s.settle(() -> s.current() instanceof MessageContainer);
        s.view(R.id.filter_unread).performClick();
        assertEquals(Arrays.asList("Agenda"), s.subjects());
        s.view(R.id.btnCancelFilter).performClick();

        // search here (the index of senders, subjects and text), then on the server (a long press)
        s.view(R.id.fouritemsthird).performClick();
        ((TextView) s.view(R.id.searchMail)).setText("offsite");
        s.view(R.id.searchButton).performClick();
        assertEquals(Arrays.asList("Team photo"), s.subjects());
        s.server.send("bob", "To: dana@zenrivio.test\r\nSubject: Minutes\r\n\r\nThe minutes of the review.\r\n");
        ((TextView) s.view(R.id.searchMail)).setText("minutes");
        s.view(R.id.searchButton).performClick();
        assertTrue(s.subjects().isEmpty());
        s.view(R.id.searchButton).performLongClick();
        s.settle(() -> s.subjects().equals(Arrays.asList("Minutes")));
        s.view(R.id.btnCancelSearch).performClick();
        assertEquals(2, s.subjects().size());
    }

    @Test
    public void backFromTheSortBarShowsTheMoreMenusRows() throws Exception {
        screens.view(R.id.fouritemsfourth).performClick();
        screens.settle(() -> screens.current() instanceof com.zenrivio.apps.easmail.uicomponents.MessageBottomActionBar);
        int rows = ((ListView) screens.view(R.id.listView2)).getCount();
        choose(R.string.sort);
        screens.settle(() -> screens.current() instanceof com.zenrivio.apps.easmail.uicomponents.MessageBottomActionSortBar);
        screens.back();
        assertEquals(rows, ((ListView) screens.view(R.id.listView2)).getCount());
    }

    @Test
    public void aSearchShowsOnlyMailsWithEveryWord() throws Exception {
        screens.view(R.id.fouritemsthird).performClick();
        ((TextView) screens.view(R.id.searchMail)).setText("nowhere offsite");
        screens.view(R.id.searchButton).performClick();
        assertTrue(screens.subjects().isEmpty());
        screens.view(R.id.btnCancelSearch).performClick();
    }
}
