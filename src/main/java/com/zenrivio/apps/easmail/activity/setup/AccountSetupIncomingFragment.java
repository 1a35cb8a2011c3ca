/*
 * Reads the account's store URI, splitting its raw user info at the first colon into a URL-decoded
 * user and password, and takes its host and port. Four fields and a button are then built in that
 * order. The fields are editable only when the static isSettingsEnabled is true at the moment the
 * view is created. onNext builds a new URI from the fields, keeping the ssl scheme if the old URI
 * had it, and sets it as both store and transport URI. It then asks a SettingsContainer host to
 * change its check step with (true, false, true). The account is not saved here; the save in
 * AccountSetupCheckSettingsFragment runs only after the server accepts the check.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.Store;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The account's incoming server: user name, password, server and port. Next stores them in the
 * account's store URI and has the server checked (AccountSetupCheckSettingsFragment).
 */
public class AccountSetupIncomingFragment extends Fragment {
    private static final String EXTRA_ACCOUNT = "account";

    /** Whether the fields may be changed (they are under the settings screen). */
    public static boolean isSettingsEnabled = false;

    /**
     * Resolved in onCreateView and read again by onNext, so onCreateView must have run before the
     * button can be used.
     */
    private Account mAccount;
    private EditText mUser;
    private EditText mPassword;
    private EditText mServer;
    private EditText mPort;

    /** Opens the settings screen of the account. */
    public static void actionEditIncomingSettings(Activity context, Account account) {
        Intent intent = new Intent(context, SettingsContainer.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        context.startActivity(intent);
    }

    /**
     * Appends to root in call order, and the enabled state is read once, when the field is made.
     */
    private EditText field(LinearLayout root, String text, int inputType) {
        EditText e = new EditText(getActivity());
        e.setText(text);
        e.setInputType(inputType);
        e.setEnabled(isSettingsEnabled);
        root.addView(e);
        return e;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String uuid = getActivity().getIntent().getStringExtra(EXTRA_ACCOUNT);
        mAccount = uuid == null ? Preferences.getPreferences(K9.app).getDefaultAccount()
                : Preferences.getPreferences(K9.app).getAccount(uuid);
        String user = "";
        String password = "";
        String host = "";
        // URI.getPort() also returns -1 when the URI has no port, so both that case and a parse
        // failure leave the port field empty.
        int port = -1;
        try {
            URI uri = new URI(mAccount.getStoreUri());
            if (uri.getRawUserInfo() != null) {
                // The limit of 2 splits at the first colon only, for example "bob:p%3Aw" gives
                // user "bob" and password "p:w" after decoding.
                String[] parts = uri.getRawUserInfo().split(":", 2);
                user = URLDecoder.decode(parts[0], "UTF-8");
                password = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            }
            host = uri.getHost();
            port = uri.getPort();
        } catch (Exception e) {
            // Any failure, including a null store URI, is caught here. Values read before the
            // failure are kept, and the rest keep their defaults.
            EASLogWriter.write(e, "Store URI not readable", "onCreateView", "AccountSetupIncomingFragment");
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mUser = field(root, user, InputType.TYPE_CLASS_TEXT);
        mPassword = field(root, password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mServer = field(root, host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        mPort = field(root, port < 0 ? "" : String.valueOf(port), InputType.TYPE_CLASS_NUMBER);
        Button next = new Button(getActivity());
        next.setText(R.string.okay_action);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNext();
            }
        });
        root.addView(next);
        return root;
    }

    /** Keeps the fields in the account's store URI and has them checked. */
    void onNext() {
        try {
            String old = mAccount.getStoreUri();
            // Only the "activesync+ssl" prefix is carried over; any other scheme, or no old URI at
            // all, becomes plain "activesync".
            String scheme = old != null && old.startsWith("activesync+ssl") ? "activesync+ssl" : "activesync";
            // An empty port after trimming means no ":port" part is appended.
            String port = mPort.getText().toString().trim();
            String uri = scheme + "://" + URLEncoder.encode(mUser.getText().toString(), "UTF-8") + ":"
                    + URLEncoder.encode(mPassword.getText().toString(), "UTF-8") + "@" + mServer.getText().toString().trim()
                    + (port.length() > 0 ? ":" + port : "");
            // Called with the old URI before setStoreUri replaces it, the only point where that
            // URI is still at hand.
            Store.removeInstance(old);
            mAccount.setStoreUri(uri);
            // Sending and receiving share the same server string.
            mAccount.setTransportUri(uri);
            if (getActivity() instanceof SettingsContainer) {
                ((SettingsContainer) getActivity()).addRemoveCheckSettings(true, false, true);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            EASLogWriter.write(e, "Encoding failed", "onNext", "AccountSetupIncomingFragment");
        }
    }
}
