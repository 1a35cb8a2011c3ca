/*
 * Shows one status text view, then runs a background task that asks the account's remote store to
 * check its settings and saves the account only when that check throws no MessagingException. The
 * result goes back to the UI thread. On success the text shows the okay label and a
 * SettingsContainer host reloads its list. On failure the exception's message is shown and the
 * host's check-settings state is changed with (true, false, false). The account is found by the
 * "account" extra, or is the default account when there is none.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.mail.MessagingException;

/**
 * Checks the account's server settings with the server (OPTIONS and Provision): the account is
 * kept when the server takes them, else the error is shown and the incoming settings come back.
 */
public class AccountSetupCheckSettingsFragment extends Fragment {
    /**
     * Intent extra holding the account's UUID, the same key AccountSetupIncomingFragment puts on
     * the SettingsContainer intent.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private TextView mMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMessage = new TextView(getActivity());
        mMessage.setText(R.string.msg_loading);
        String uuid = getActivity().getIntent().getStringExtra(EXTRA_ACCOUNT);
        final Account account = uuid == null ? Preferences.getPreferences(K9.app).getDefaultAccount()
                : Preferences.getPreferences(K9.app).getAccount(uuid);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The save comes after checkSettings returns, so a rejected check leaves the
                    // stored account as it was.
                    account.getRemoteStore().checkSettings();
                    account.save(Preferences.getPreferences(K9.app));
                    // A null result means success; onPostExecute chooses its branch by null or
                    // non-null.
                    return null;
                } catch (MessagingException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                // The fragment may have been detached while the check ran, and then getActivity()
                // would be null and mMessage would belong to a view no longer shown.
                if (!isAdded()) {
                    return;
                }
                if (error == null) {
                    mMessage.setText(R.string.okay_action);
                    if (getActivity() instanceof SettingsContainer) {
                        ((SettingsContainer) getActivity()).reloadSettingsList();
                    }
                } else {
                    mMessage.setText(error);
                    if (getActivity() instanceof SettingsContainer) {
                        ((SettingsContainer) getActivity()).addRemoveCheckSettings(true, false, false);
                    }
                }
            }
        }.execute();
        // Returned at once with the loading text; the task replaces that text when it finishes.
        return mMessage;
    }
}
