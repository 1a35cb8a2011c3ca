/*
 * Runs a first mail, calendar and contacts sync end to end for an account that the
 * device-management agent stub pushes, against the server that ServerCase sets up. FolderSync has
 * already stored folder ids in the account by the time the push returns, so the test checks those
 * before any mail moves. It then drives MessagingController.checkMail with a listener that records
 * each folder's result, and reads the outcome back from the LocalStore. The assertions read the
 * store as soon as checkMail returns, so they rely on that call finishing its work before it
 * returns.
 */
package com.zenrivio.apps.easmail.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.emm.EmmAgent;

/** The first sync after the agent's set-up: folders from FolderSync, then the inbox, calendar and contacts. */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest extends ServerCase {

    @Test
    public void foldersFromFolderSyncThenTheInboxCalendarAndContacts() throws Exception {
        assertEquals("Success: Account setup successfully", EmmAgent.install(app).pushAccount("alice"));
        Account account = Preferences.getPreferences(app).getDefaultAccount();
        LocalStore store = account.getLocalStore();

        // FolderSync made the folders; the inbox is the one synced by default
        Map<String, String> synced = store.getSyncEnabledEmailFolders();
        // Only the inbox is enabled for sync at this point. The map is keyed by folder name with
        // the server id as value, so the inbox entry must match the account's inbox server id.
        assertEquals(1, synced.size());
        String inbox = account.getInboxFolderName();
        assertEquals(account.getInboxFolderServerId(), synced.get(inbox));
        assertNotNull(account.getDraftsFolderServerId());
        assertNotNull(account.getCalendarFolderServerId());
        assertNotNull(account.getContactsFolderServerId());
        assertEquals(0, store.getFolder(inbox).getMessageCount());

        // Each entry is either folder:total:numNew or folder: failed message, so a failed folder
        // sync shows up in the assertion messages below instead of being lost.
        final List<String> finished = new ArrayList<String>();
        MessagingController.getInstance(app).checkMail(app, account, new MessagingListener() {
            @Override
            public void synchronizeMailboxFinished(Account a, String folder, int total, int numNew) {
                finished.add(folder + ":" + total + ":" + numNew);
            }

            @Override
            public void synchronizeMailboxFailed(Account a, String folder, String message) {
                finished.add(folder + ": failed " + message);
            }
        });

        // the inbox holds the server's two mails, unread, with their senders
        LocalStore.LocalFolder folder = store.getFolder(inbox);
        assertEquals(2, folder.getMessageCount());
        assertEquals(2, folder.getUnreadMessageCount());
        List<String> subjects = new ArrayList<String>();
        for (Message m : folder.getMessages()) {
            subjects.add(m.getSubject() + " / " + m.getFrom()[0].getAddress());
        }
        assertTrue(subjects.toString(), subjects.contains("Quarterly figures / bob@zenrivio.test"));
        assertTrue(subjects.toString(), subjects.contains("Travel expenses / carol@zenrivio.test"));
        // Total 2 with 2 new means both server mails arrived on this first pass.
        assertTrue(finished.toString(), finished.contains(inbox + ":2:2"));
        // the sync key moved on from 0
        String key = folder.getSyncKey();
        assertNotNull(key);
        assertTrue(!key.equals("0"));

        // a second round brings nothing new and keeps the messages
        MessagingController.getInstance(app).checkMail(app, account, null);
        // The count is still 2, so the second pass added no duplicates of the mails already
        // stored.
        assertEquals(2, store.getFolder(inbox).getMessageCount());

        // calendar and contacts came too
        assertEquals(1, store.getContactCount());
        // The calendar's entry reports a total of 0 and one new item, which is the Team meeting
        // event checked next.
        assertTrue(finished.toString(), finished.contains(account.getCalendarFolderName() + ":0:1"));
        // LocalCalendar is an inner class of LocalStore, so it is built from this store instance
        // for the account's number.
        LocalStore.LocalCalendar calendar = store.new LocalCalendar(account.getAccountNumber());
        assertEquals("Team meeting", calendar.getAllCalendarEvents(false).get(0).getSubject());
        assertEquals(Folder.TYPE_INBOX, store.getFolder(inbox).getFolderType());
    }
}
