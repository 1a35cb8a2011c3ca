package com.zenrivio.apps.easmail.mail;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;

/**
 * A folder of an account, on the server or in the local store. An ActiveSync folder has a server
 * id, its parent's server id ("0" at the top) and a type (FolderSync's Type: 1 user mail, 2 inbox,
 * 3 drafts, 4 deleted items, 5 sent items, 6 outbox, 8 calendar, 9 contacts, 12 user mail ...).
 */
public abstract class Folder {

    public enum FolderClass {
        NONE, NO_CLASS, INHERITED, FIRST_CLASS, SECOND_CLASS
    }

    public static final int TYPE_USER_GENERIC = 1;
    public static final int TYPE_INBOX = 2;
    public static final int TYPE_DRAFTS = 3;
    public static final int TYPE_DELETED = 4;
    public static final int TYPE_SENT = 5;
    public static final int TYPE_OUTBOX = 6;
    public static final int TYPE_CALENDAR = 8;
    public static final int TYPE_CONTACTS = 9;
    public static final int TYPE_USER_MAIL = 12;
    public static final int TYPE_USER_CALENDAR = 13;
    public static final int TYPE_USER_CONTACTS = 14;

    protected final Account mAccount;
    protected String mName;
    protected String mServerId;
    protected String mParentId;
    protected int mFolderType;

    protected Folder(Account account, String name, String serverId, String parentId, int folderType) {
        mAccount = account;
        mName = name;
        mServerId = serverId;
        mParentId = parentId;
        mFolderType = folderType;
    }

    public Account getAccount() {
        return mAccount;
    }

    public String getName() {
        return mName;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getParentid() throws MessagingException {
        return mParentId;
    }

    public int getFolderType() {
        return mFolderType;
    }

    /** True for the folders that hold mail (not the calendar's or the contacts'). */
    public boolean isEmailFolder() {
        return mFolderType == TYPE_USER_GENERIC || (mFolderType >= TYPE_INBOX && mFolderType <= TYPE_OUTBOX)
                || mFolderType == TYPE_USER_MAIL;
    }

    public boolean isVisible() {
        return isEmailFolder();
    }

    public boolean isInTopGroup() {
        return false;
    }

    public FolderClass getDisplayClass() {
        return FolderClass.FIRST_CLASS;
    }

    public int getUnreadMessageCount() throws MessagingException {
        return 0;
    }

    public void refresh(Preferences preferences) throws MessagingException {
    }

    public void close() {
    }

    @Override
    public String toString() {
        return mName;
    }
}
