package com.zenrivio.apps.easmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;

/**
 * Where the program goes once the passcode is entered: the default account's inbox, or, with no
 * account yet, the passcode screen again.
 */
public class Accounts extends K9Activity {

    /** Opens the account's mail, as after the passcode. */
    public static void listAccounts(Context context) {
        context.startActivity(new Intent(context, Accounts.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (account != null) {
            MessageListFragment.actionHandleFolder(this, account, account.getInboxFolderName(),
                    account.getInboxFolderServerId());
        } else {
            startActivity(new Intent(this, EASLogin.class));
        }
        finish();
    }
}
