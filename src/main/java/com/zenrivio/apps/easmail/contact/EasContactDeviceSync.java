package com.zenrivio.apps.easmail.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.AccountAuthenticatorService;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Singleton class for device contact operations.
 */
public class EasContactDeviceSync {
    String accountName = null;
    String accountType = null;
    Long groupContactID = null;

    /**
     * Field initializers run before the constructor body, so mContext is already set when the
     * constructor calls AccountManager.get below.
     */
    private Context mContext = K9.app.getApplicationContext();
    private final AccountManager mAccountManager;

    private static EasContactDeviceSync singleInstance;

    private boolean outOfSync = false;
    private boolean queueStatus = false;

    /**
     * The "SYNC" file holds only deleted contact ids, keyed by index, so getDeletedSet and
     * clearDeletedSet act on every entry in it.
     */
    SharedPreferences prefs = K9.app.getSharedPreferences("SYNC", Context.MODE_PRIVATE);
    SharedPreferences syncStatus = K9.app.getSharedPreferences("SYNC_STATUS",
            Context.MODE_PRIVATE);
    Set<String> defValues = new HashSet<String>();
    /**
     * Next key for saveDeltedSet; kept only in memory and reset to 0 by getDeletedSet.
     */
    int deletedIndex = 0;

    /**
     * Constructor for singleton class initialization
     */
    private EasContactDeviceSync() {

        mAccountManager = AccountManager.get(mContext);
        // Check user secure container account is available or not
        Account[] accounts;
        AccountManager maccountManager = AccountManager.get(mContext);
        // get the SecureContainer type accounts
        accounts = maccountManager.getAccountsByType("com.zenrivio.SecureContainer");
        // With no account of this type, one is created, made syncable for contacts and its status
        // stored as "disabled". Otherwise the first such account becomes the device account.
        if (accounts != null && accounts.length == 0) {
            if (AccountAuthenticatorService.addAccount()) {
                // Enable Sync for accounts, sync automatically or not
                mContext.getContentResolver();
                // A value of 1 marks the account as syncable for the contacts authority.
                ContentResolver.setIsSyncable(Utility.getDeviceAccount(), ContactsContract.AUTHORITY,
                        1);
                setDeviceSyncStatus("disabled"); // first time sync is disabled
            }
        } else {
            // accounts[0] should be always secure container account
            Utility.setDeviceAccount(accounts[0]);
            String syncPending = mAccountManager.getUserData(Utility.getDeviceAccount(),
                    "Contact_Sync_State");
            if(syncPending != null) {
            // A server sync is requested only when the account's user data reads exactly
            // "enabled". deviceSyncOperation then checks the stored status again.
            if (syncPending.equals("enabled"))
                deviceSyncOperation("SERVER_SYNC");
            }
        }
    }

    /**
     * Get singleton instance for EasContactDeviceSync.
     * 
     * @return EasContactDeviceSync instance.
     */
    public static synchronized EasContactDeviceSync getSingleInstance() {
        // The method is synchronized, so concurrent first calls still build only one instance; one a process
        // (a new Application is a new process, as under tests).
        if (singleInstance == null || singleInstance.mContext != K9.app.getApplicationContext()) {
            singleInstance = new EasContactDeviceSync();
        }
        return singleInstance;
    }

    /**
     * Handle device contact sync operation.
     * 
     * @param opType
     *            operation handler identifier
     */
    public void deviceSyncOperation(String opType) {

        Context context = K9.app;
        ContentResolver mContentResolver = context.getContentResolver();

        String sync_enable_status = getDeviceSyncStatus();
        String type = opType;
        // A status that was never set (null) requests no sync.
        if (sync_enable_status != null) {
            if (sync_enable_status.contains("enabled")) {

                // Pass the settings flags by inserting them in a bundle
                Bundle settingsBundle = new Bundle();
                // MANUAL and EXPEDITED make the request run now instead of waiting for the sync
                // settings or the normal queue.
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                // The sync adapter receives the operation type through the "syncType" extra.
                settingsBundle.putString("syncType", type);

                ContentResolver.requestSync(Utility.getDeviceAccount(), ContactsContract.AUTHORITY,
                        settingsBundle);
            }
        }

    }

    /**
     * Check if device is online.
     * 
     * @return true if online else false
     */
    public boolean isOnline() {
        // When offline this method also shows a toast and logs, so callers get user feedback
        // without doing it themselves.
        boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            isOnline = true;
        }
        else {
            Toast.makeText(K9.app, R.string.device_sync_offline_mess, Toast.LENGTH_SHORT).show();
            EASLogWriter
                    .write(null,
                            "You are offline, will sync contacts on device when you come online",
                            "isOnline", "EasContactDeviceSync");
        }
        return isOnline;
    }

    /**
     * Add a sync request to queue.
     */
    public void queueSyncRequest() {
        // This allows only one queued request until something calls setQueueStatus(false). Unlike
        // deviceSyncOperation, it ignores the stored enable status.
        if (!isQueueStatus()) { // if sync request is not present in queues
            setOutOfSync(true);

            Bundle settingsBundle = new Bundle();
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            settingsBundle.putString("syncType", "SERVER_SYNC");
            ContentResolver.requestSync(Utility.getDeviceAccount(), ContactsContract.AUTHORITY,
                    settingsBundle);
            setQueueStatus(true);
        }
    }

    /**
     * Save deleted contact ids
     * 
     * @param deletedID
     *            contact id to be deleted
     * 
     */
    public void saveDeltedSet(String deletedID) {
        // Keys are decimal indices such as "0", "1" and "2", so each save adds a new entry.
        while (prefs.contains(Integer.toString(deletedIndex))) {
            deletedIndex++;
        }
        String key = Integer.toString(deletedIndex);
        prefs.edit().putString(key, deletedID).commit();
        deletedIndex++;
    }

    /**
     * Get deleted contact ids
     * 
     * @return contact ids to be deleted
     */
    public Map<String, ?> getDeletedSet() {
        // Returns every entry in "SYNC": each key is an index and each value a deleted contact id.
        Map<String, ?> mDeletedMap = prefs.getAll();
        deletedIndex = 0;
        return mDeletedMap;
    }

    /**
     * Clear preference after deleting the respected entity.
     */
    public void clearDeletedSet() {
        prefs.edit().clear().commit();
    }

    /**
     * Set contact sync state status.
     */
    public void setDeviceSyncStatus(String status) {
        // commit() writes synchronously, so getDeviceSyncStatus sees the new value right away.
        syncStatus.edit().putString("ENABLE_SYNC_STATUS", status).commit();
    }

    /**
     * Get contact sync state status.
     */
    public String getDeviceSyncStatus() {
        // Returns null until setDeviceSyncStatus has been called.
        return syncStatus.getString("ENABLE_SYNC_STATUS", null);
    }

    /**
     * Set contact sync state.
     */
    public void setSyncState(String syncState) {
        syncStatus.edit().putString("SYNC_INTERRUPTED_STATE", syncState).commit();
    }

    /**
     * Get contact sync state.
     */
    public String getSyncState() {
        return syncStatus.getString("SYNC_INTERRUPTED_STATE", null);
    }

    public boolean isOutOfSync() {
        return outOfSync;
    }

    public void setOutOfSync(boolean outOfSync) {
        this.outOfSync = outOfSync;
    }

    public boolean isQueueStatus() {
        return queueStatus;
    }

    public void setQueueStatus(boolean queueStatus) {
        this.queueStatus = queueStatus;
    }

}
