/*
 * Holds a saved search shown as an account: a random UUID, a description and email, a query, an
 * integrate switch, optional account and folder filters, and fixed required and forbidden flag
 * arrays.
 */
package com.zenrivio.apps.easmail;

import com.zenrivio.apps.easmail.mail.Flag;

import java.io.Serializable;
import java.util.UUID;

/**
 * A saved search shown as an account: the messages of some accounts and folders that match a
 * query and carry some flags and not others.
 */
public class SearchAccount implements BaseAccount, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each new instance draws its own random UUID, and the final field means it cannot change
     * afterwards.
     */
    private final String mUuid = UUID.randomUUID().toString();
    private String mEmail;
    private String mDescription;
    /**
     * Starts empty rather than null.
     */
    private String mQuery = "";
    private boolean mIntegrate = false;
    /**
     * Both filters stay null until set, and the getters hand back the stored array itself.
     */
    private String[] mAccountUuids = null;
    private String[] mFolderNames = null;
    private final Flag[] mRequiredFlags;
    private final Flag[] mForbiddenFlags;

    public SearchAccount(String description, Flag[] requiredFlags, Flag[] forbiddenFlags) {
        mDescription = description;
        mRequiredFlags = requiredFlags;
        mForbiddenFlags = forbiddenFlags;
    }

    public String getUuid() { return mUuid; }
    /**
     * Fixed answers: a search is always set up and never syncs.
     */
    public boolean isAccountSetup() { return true; }
    public boolean isSyncAvailable() { return false; }
    /**
     * Only the description and email accessors are synchronized; the other fields have no such
     * guard.
     */
    public synchronized String getDescription() { return mDescription; }
    public synchronized void setDescription(String description) { mDescription = description; }
    public synchronized String getEmail() { return mEmail; }
    public synchronized void setEmail(String email) { mEmail = email; }
    public Flag[] getRequiredFlags() { return mRequiredFlags; }
    public Flag[] getForbiddenFlags() { return mForbiddenFlags; }
    public String getQuery() { return mQuery; }
    public void setQuery(String query) { mQuery = query; }
    public boolean isIntegrate() { return mIntegrate; }
    public void setIntegrate(boolean integrate) { mIntegrate = integrate; }
    public String[] getAccountUuids() { return mAccountUuids; }
    public void setAccountUuids(String[] uuids) { mAccountUuids = uuids; }
    public String[] getFolderNames() { return mFolderNames; }
    public void setFolderNames(String[] names) { mFolderNames = names; }
}
