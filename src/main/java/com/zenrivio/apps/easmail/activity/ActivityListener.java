package com.zenrivio.apps.easmail.activity;

import android.content.Context;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.AccountStats;
import com.zenrivio.apps.easmail.BaseAccount;
import com.zenrivio.apps.easmail.controller.MessagingListener;

import java.text.DateFormat;
import java.util.Date;

/**
 * A listener of a screen that shows sync progress in its title: it keeps which folder syncs, which
 * account sends, and when mail was last checked, and tells the screen to refresh its title.
 */
public class ActivityListener extends MessagingListener {
    private String mLoadingFolderName = null;
    private String mSendingAccountDescription = null;
    private long mLastChecked = 0;

    /** The title: the prefix with the unread count, then what is going on or when mail was checked. */
    public String formatHeader(Context context, String activityPrefix, int unreadMessageCount, DateFormat timeFormat) {
        StringBuilder sb = new StringBuilder(activityPrefix);
        if (unreadMessageCount > 0) {
            sb.append(" (").append(unreadMessageCount).append(')');
        }
        if (mLoadingFolderName != null) {
            sb.append(" - ").append(mLoadingFolderName).append(" ...");
        } else if (mSendingAccountDescription != null) {
            sb.append(" - ").append(mSendingAccountDescription).append(" ...");
        } else if (mLastChecked > 0) {
            sb.append(" - ").append(timeFormat.format(new Date(mLastChecked)));
        }
        return sb.toString();
    }

    /** The unread count that the title shows has changed. */
    @Override
    public void accountStatusChanged(BaseAccount account, AccountStats stats) {
        informUserOfStatus();
    }

    /** Called when the state shown changes. */
    public void informUserOfStatus() {
    }

    @Override
    public void synchronizeMailboxStarted(Account account, String folder) {
        mLoadingFolderName = folder;
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox,
            int numNewMessages) {
        mLoadingFolderName = null;
        mLastChecked = System.currentTimeMillis();
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxFailed(Account account, String folder, String message) {
        mLoadingFolderName = null;
        informUserOfStatus();
    }

    @Override
    public void sendPendingMessagesStarted(Account account) {
        mSendingAccountDescription = account.getDescription();
        informUserOfStatus();
    }

    @Override
    public void sendPendingMessagesCompleted(Account account) {
        mSendingAccountDescription = null;
        informUserOfStatus();
    }

    @Override
    public void sendPendingMessagesFailed(Account account) {
        mSendingAccountDescription = null;
        informUserOfStatus();
    }
}
