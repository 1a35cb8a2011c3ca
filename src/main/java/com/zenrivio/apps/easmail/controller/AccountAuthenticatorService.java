/*
 * The static addAccount registers the account with AccountManager through K9.app and, when that
 * succeeds, records it in Utility. The system binds this service with ACTION_AUTHENTICATOR_INTENT
 * to reach the Authenticator. Its addAccount calls the same static method and returns the outcome
 * as KEY_BOOLEAN_RESULT, while its other requests return null or false.
 */
package com.zenrivio.apps.easmail.controller;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * The device account (type com.zenrivio.SecureContainer) under which the contacts are mirrored into
 * the device's address book; the system binds this service for its authenticator.
 */
public class AccountAuthenticatorService extends Service {
    /**
     * Made on the first bind that carries the authenticator action, then reused for later binds.
     */
    private Authenticator mAuthenticator;

    /** Adds the device account; true when it was added, and it becomes Utility's device account. */
    public static boolean addAccount() {
        Account account = new Account(EASConstants.ACCOUNT_NAME, EASConstants.ACCOUNT_TYPE);
        // No password and no user data. False when the account is already there or cannot be
        // added; Utility's device account is then left as it was.
        boolean added = AccountManager.get(K9.app).addAccountExplicitly(account, null, null);
        if (added) {
            Utility.setDeviceAccount(account);
        }
        return added;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind with any other action gets null, so no binder is handed out.
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            if (mAuthenticator == null) {
                mAuthenticator = new Authenticator(this);
            }
            return mAuthenticator.getIBinder();
        }
        return null;
    }

    /** Only the program adds its account; the other requests have nothing to do. */
    private static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                String[] requiredFeatures, Bundle options) {
            Bundle b = new Bundle();
            // The response object is not called back; the result goes straight back in the
            // returned bundle.
            b.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, AccountAuthenticatorService.addAccount());
            return b;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) {
            // Null: no token is ever issued for this account.
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            Bundle b = new Bundle();
            // Reports false for any set of features asked about.
            b.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return b;
        }
    }
}
