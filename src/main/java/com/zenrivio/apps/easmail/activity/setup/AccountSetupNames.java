/*
 * Looks up the account by the UUID that actionSetNames puts on the intent, and shows its
 * description and name in two fields. The button writes both back, saves the account, opens the
 * Accounts screen and finishes this one.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.Accounts;
import com.zenrivio.apps.easmail.activity.K9Activity;

/** The last step of setting an account up: its description and the name its mail is sent under. */
public class AccountSetupNames extends K9Activity {
    /**
     * Key under which actionSetNames passes the account's UUID.
     */
    private static final String EXTRA_ACCOUNT = "account";

    public static void actionSetNames(Activity context, Account account) {
        Intent i = new Intent(context, AccountSetupNames.class);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the setup fragments, there is no fallback to the default account, so the extra is
        // required.
        final Account account = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText description = new EditText(this);
        description.setText(account.getDescription());
        root.addView(description);
        final EditText name = new EditText(this);
        name.setText(account.getName());
        root.addView(name);
        Button done = new Button(this);
        done.setText(R.string.okay_action);
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                account.setDescription(description.getText().toString());
                account.setName(name.getText().toString());
                // Nothing reaches storage until the button is pressed; both fields are set first
                // and then saved together.
                account.save(Preferences.getPreferences(AccountSetupNames.this));
                startActivity(new Intent(AccountSetupNames.this, Accounts.class));
                // Finishing removes this step from the back stack, so Back from Accounts does not
                // return here.
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }
}
