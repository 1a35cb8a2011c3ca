/*
 * Holds the state of one folder row and fills it from a Folder. Sync flag and last-check time come
 * only from local-store folders. Equality and hashing go by name alone, so holders with the same
 * name are interchangeable in collections. The ordering puts inbox-type folders first and then
 * sorts names case-insensitively, which is the order Collections.sort gives the folder list.
 */
package com.zenrivio.apps.easmail.activity;

import android.content.Context;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.ArrayList;

/**
 * A row of the folder lists: the folder, its name as shown, whether it is synced, its unread
 * count and sync state, and its sub-folders.
 */
public class FolderInfoHolder implements Comparable<FolderInfoHolder> {
    public Folder folder;
    public String name;
    public String displayName;
    public String actualFolderName;
    public boolean isSyncEnabled;
    public int unreadMessageCount;
    public long lastChecked;
    public boolean pushActive;
    public boolean loading;
    public ArrayList<FolderInfoHolder> childFolderList = new ArrayList<FolderInfoHolder>();

    /** A holder to look a folder up by its name. */
    public FolderInfoHolder() {
    }

    public FolderInfoHolder(Context context, Folder folder, Account account, int unreadCount) {
        populate(context, folder, account, unreadCount);
    }

    /**
     * Name, actualFolderName and displayName all get the folder's name. For a folder that is not a
     * LocalStore.LocalFolder, isSyncEnabled is false and lastChecked keeps its earlier value,
     * which is 0 on a new holder.
     */
    public void populate(Context context, Folder folder, Account account, int unreadCount) {
        this.folder = folder;
        this.name = folder.getName();
        this.actualFolderName = folder.getName();
        this.displayName = folder.getName();
        this.unreadMessageCount = unreadCount;
        // Only a sync flag of exactly 1 counts as synced.
        this.isSyncEnabled = folder instanceof LocalStore.LocalFolder && ((LocalStore.LocalFolder) folder).getFlagSync() == 1;
        if (folder instanceof LocalStore.LocalFolder) {
            this.lastChecked = ((LocalStore.LocalFolder) folder).getLastUpdate();
        }
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into "null", so two holders with null names are equal,
        // and their hashCode values match.
        return o instanceof FolderInfoHolder && String.valueOf(name).equals(String.valueOf(((FolderInfoHolder) o).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    /** The inbox first, then by name. */
    public int compareTo(FolderInfoHolder other) {
        // Both holders need a folder set, because both getFolderType calls dereference it.
        boolean inbox = folder.getFolderType() == Folder.TYPE_INBOX;
        boolean otherInbox = other.folder.getFolderType() == Folder.TYPE_INBOX;
        if (inbox != otherInbox) {
            // For example, the inbox compared with "Archive" gives -1, so the inbox comes first
            // whatever its name.
            return inbox ? -1 : 1;
        }
        // For example, "drafts" against "Sent" gives a negative result, so drafts is listed first
        // regardless of case.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }
}
