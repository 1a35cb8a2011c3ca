/*
 * Declares one empty callback per controller event: Started, Finished or Completed, and Failed
 * variants for folder listing, mailbox sync, mail check and sending pending mail, plus single
 * notices for account status and size, removed or deleted messages, push state, folder unread
 * counts, emptied trash and a calendar body. A listener subclass overrides only the events it
 * needs. No callback returns a value or declares an exception, so an override cannot pass anything
 * back through these methods.
 */
package com.zenrivio.apps.easmail.controller;

import android.content.Context;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.AccountStats;
import com.zenrivio.apps.easmail.BaseAccount;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;

/**
 * Hears what MessagingController does: folders listed, mailboxes synced, mail checked and sent,
 * account statistics, an event's body downloaded. Each method does nothing unless overridden.
 */
public class MessagingListener {
    /**
     * The only callback here that takes a BaseAccount instead of an Account, so it can report
     * stats for any BaseAccount.
     */
    public void accountStatusChanged(BaseAccount account, AccountStats stats) {
    }

    public void accountSizeChanged(Account account, long oldSize, long newSize) {
    }

    public void listFoldersStarted(Account account) {
    }

    public void listFolders(Account account, Folder[] folders) {
    }

    public void listFoldersFailed(Account account, String message) {
    }

    public void listFoldersFinished(Account account) {
    }

    public void synchronizeMailboxStarted(Account account, String folder) {
    }

    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox,
            int numNewMessages) {
    }

    public void synchronizeMailboxFailed(Account account, String folder, String message) {
    }

    public void synchronizeMailboxRemovedMessage(Account account, String folder, Message message) {
    }

    public void setPushActive(Account account, String folderName, boolean enabled) {
    }

    public void messageDeleted(Account account, String folder, Message message) {
    }

    public void emptyTrashCompleted(Account account) {
    }

    public void folderStatusChanged(Account account, String folderName, int unreadMessageCount) {
    }

    /**
     * Only the three mail-check callbacks also receive a Context, for listeners that need Android
     * services while handling them.
     */
    public void checkMailStarted(Context context, Account account) {
    }

    public void checkMailFinished(Context context, Account account) {
    }

    public void checkMailFailed(Context context, Account account, String reason) {
    }

    public void sendPendingMessagesStarted(Account account) {
    }

    public void sendPendingMessagesCompleted(Account account) {
    }

    public void sendPendingMessagesFailed(Account account) {
    }

    /** An event's full description arrived (ItemOperations). */
    public void updateCalendarBody(String body) {
    }
}
