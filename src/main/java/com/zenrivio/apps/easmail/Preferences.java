package com.zenrivio.apps.easmail;

import android.content.Context;

import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.preferences.Storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's settings (kept in the Storage database) and its accounts, which are kept in them by
 * uuid: "accountUuids" lists them, "defaultAccountUuid" names the default one.
 */
public class Preferences {
    private static Preferences preferences;

    private final Context mContext;
    private Map<String, Account> accounts;
    private Storage mStorage;

    private Preferences(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (context == null) {
            // callers in an activity's field initializers pass getApplication() before it is attached
            context = K9.app;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // one instance a process (a new Application is a new process, as under tests)
        if (preferences == null || preferences.mContext != app) {
            preferences = new Preferences(context);
        }
        return preferences;
    }

    public synchronized Storage getPreferences() {
        Storage storage = Storage.getStorage(mContext);
        if (storage != mStorage) {
            // a new storage after a wipe: the accounts read before are gone
            mStorage = storage;
            accounts = null;
        }
        return storage;
    }

    private synchronized void loadAccounts() {
        getPreferences();
        if (accounts != null) {
            return;
        }
        accounts = new LinkedHashMap<String, Account>();
        for (String uuid : getPreferences().getString("accountUuids", "").split(",")) {
            if (uuid.length() > 0) {
                accounts.put(uuid, new Account(this, uuid));
            }
        }
    }

    public synchronized Account[] getAccounts() {
        loadAccounts();
        List<Account> list = new ArrayList<Account>();
        for (Account account : accounts.values()) {
            if (account.isAccountSetup()) {
                list.add(account);
            }
        }
        return list.toArray(new Account[list.size()]);
    }

    public synchronized Account getAccount(String uuid) {
        loadAccounts();
        return uuid == null ? null : accounts.get(uuid);
    }

    /** A new account; it is listed once it is saved. */
    public synchronized Account newAccount() {
        loadAccounts();
        Account account = new Account(mContext);
        accounts.put(account.getUuid(), account);
        return account;
    }

    public synchronized void deleteAccount(Account account) {
        loadAccounts();
        accounts.remove(account.getUuid());
        LocalStore.removeInstance(account);
        account.delete(this);
        if (account.getUuid().equals(getPreferences().getString("defaultAccountUuid", null))) {
            getPreferences().edit().remove("defaultAccountUuid").commit();
        }
    }

    /** The default account, else the first one set up, else null. */
    public synchronized Account getDefaultAccount() {
        Account account = getAccount(getPreferences().getString("defaultAccountUuid", null));
        if (account == null || !account.isAccountSetup()) {
            Account[] all = getAccounts();
            if (all.length == 0) {
                return null;
            }
            account = all[0];
            setDefaultAccount(account);
        }
        return account;
    }

    public synchronized void setDefaultAccount(Account account) {
        getPreferences().edit().putString("defaultAccountUuid", account.getUuid()).commit();
    }

    /** Forgets the accounts read so far, so that the next call reads them again. */
    public synchronized void reload() {
        accounts = null;
    }

    /** The lowest account number that no account has. */
    synchronized int nextAccountNumber() {
        loadAccounts();
        int n = 0;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (Account account : accounts.values()) {
                if (account.isAccountSetup() && account.getAccountNumber() == n) {
                    taken = true;
                    n++;
                    break;
                }
            }
        }
        return n;
    }
}
