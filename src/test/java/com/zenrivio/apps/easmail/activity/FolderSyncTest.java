/*
 * Drives the folder screens of a MailScreens session that is already unlocked. The first test has
 * the account send a mail, switches Sent Items' sync on from the settings' folder tree, goes back,
 * and opens that folder to find the mail. The second watches the unread count in the settings'
 * title go up after a background sync brings new mail and down when a message is marked seen. Both
 * wait through MailScreens.settle, which runs the looper and the screens' background work between
 * steps.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the folder list, the sync settings turn Sent Items' sync on; back, its mail has come and shows. */
@RunWith(RobolectricTestRunner.class)
public class FolderSyncTest extends MailScreens.Case {
    @Test
    public void turningAFoldersSyncOnBringsItsMail() throws Exception {
        MailScreens s = screens;
        s.server.send("dana", "To: bob@zenrivio.test\r\nSubject: Invoice\r\n\r\nThe invoice is paid.\r\n");

        s.view(R.id.fouritemssecond).performClick();
        s.settle(() -> s.current() instanceof FolderSettingContainer);
        s.view(R.id.threeitemssecond).performClick();
        s.settle(() -> s.current().findViewById(R.id.folders_list) != null);
        ExpandableListView tree = (ExpandableListView) s.view(R.id.folders_list);
        // Scans every group and keeps the last index named Sent Items; -1 means none, which the
        // assert rejects.
        int sent = -1;
        for (int i = 0; i < tree.getExpandableListAdapter().getGroupCount(); i++) {
            sent = "Sent Items".equals(((FolderInfoHolder) tree.getExpandableListAdapter().getGroup(i)).name) ? i : sent;
        }
        assertTrue(sent >= 0);
        // A group view made fresh by the adapter, not one on screen; the flag read from the local
        // store shows the click on its sync state still reached the store.
        View row = tree.getExpandableListAdapter().getGroupView(sent, false, null, tree);
        row.findViewById(R.id.folder_sync_state).performClick();
        assertEquals(1, s.account().getLocalStore().getFolder("Sent Items").getFlagSync());

        // back: the folders switched on are synced, and the folder list shows again
        s.back();
        // The wait ends when the sync tree is gone and the plain folder list shows, under the same
        // FolderSettingContainer.
        s.settle(() -> s.current() instanceof FolderSettingContainer && s.current().findViewById(R.id.folders_list) == null);
        ListView folders = (ListView) s.view(android.R.id.list);
        for (int i = 0; i < folders.getCount(); i++) {
            if ("Sent Items".equals(((FolderInfoHolder) folders.getItemAtPosition(i)).name)) {
                folders.performItemClick(null, i, i);
            }
        }
        // Done once the message screen's title names Sent Items; only then does the list hold that
        // folder's mail.
        s.settle(() -> s.current() instanceof MessageContainer && "Sent Items".equals(s.text(R.id.itemtitle)));
        assertEquals(Arrays.asList("Invoice"), s.subjects());
    }

    /** The sync settings' title shows the unread count: it follows a mail that comes and a mail read. */
    @Test
    public void theTitlesUnreadCountFollowsNewMailAndReads() throws Exception {
        MailScreens s = screens;
        s.view(R.id.fouritemssecond).performClick();
        s.settle(() -> s.current() instanceof FolderSettingContainer);
        s.view(R.id.threeitemssecond).performClick();
        // Three unread at the start; the new mail, after a background sync, makes four.
        s.settle(() -> s.current().getTitle().toString().startsWith("dana folders (3)"));

        s.server.send("bob", "To: dana@zenrivio.test\r\nSubject: Lunch\r\n\r\nAt noon?\r\n");
        s.backgroundSync();
        s.settle(() -> s.current().getTitle().toString().startsWith("dana folders (4)"));

        Account account = s.account();
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder(account.getInboxFolderName());
        // Marks the first inbox message seen through the controller, not through a screen, so the
        // title has to follow the store's change.
        MessagingController.getInstance(s.app).setFlagSeen(account, inbox.getServerId(),
                inbox.getMessages().get(0).getUid(), true);
        s.settle(() -> s.current().getTitle().toString().startsWith("dana folders (3)"));
    }
}
