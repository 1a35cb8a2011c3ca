package com.zenrivio.apps.easmail.mail;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.mail.store.ActiveSyncStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A server that holds an account's folders. The store URI's scheme says which kind: the program
 * speaks ActiveSync (activesync+ssl:// or activesync://), one instance an account and URI (two accounts
 * on one server user keep their own stores, as each writes into its own account's local store).
 */
public abstract class Store {
    private static final Map<String, Store> stores = new HashMap<String, Store>();

    public static synchronized Store getInstance(String uri, Account account) throws MessagingException {
        if (uri == null) {
            throw new MessagingException("The account has no server");
        }
        String key = (account == null ? "" : account.getUuid()) + "|" + uri;
        Store store = stores.get(key);
        if (store == null) {
            if (uri.startsWith("activesync")) {
                store = new ActiveSyncStore(account, uri);
            } else {
                throw new MessagingException("Unable to locate an applicable Store for " + uri);
            }
            stores.put(key, store);
        }
        return store;
    }

    /** Forgets the store of a URI, as after the account's settings changed. */
    public static synchronized void removeInstance(String uri) {
        stores.keySet().removeIf(key -> key.endsWith("|" + uri));
    }

    /** Checks that the server answers and takes the account's credentials. */
    public abstract void checkSettings() throws MessagingException;

    /** The account's folders, as the server lists them. */
    public abstract List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException;

    public boolean isPushCapable() {
        return false;
    }
}
