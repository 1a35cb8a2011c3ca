package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.controller.EASMessagingController;
import com.zenrivio.apps.easmail.email.mail.EASConstants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server refuses the account's password: push asks for it again, and the verified one is the account's. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest extends ServerCase {

    @Test
    public void aRefusedPasswordIsAskedForAndTheVerifiedOneKept() throws Exception {
        Account account = account("alice", "alice-pass", "alice@zenrivio.test", "dev-password");
        Preferences.getPreferences(app).setDefaultAccount(account);
        // the password changed on the server: the account's is refused
        account.setStoreUri(account.getStoreUri().replace("alice-pass", "old-pass"));
        account.setTransportUri(account.getStoreUri());
        account.save(Preferences.getPreferences(app));
        EASMessagingController.mInitialSync = true;
        assertEquals(EASConstants.STOP_AUTO_SYNC, controller.autoSync(app, account, null));

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordChangeDialog.class.getName(), asked.getComponent().getClassName());
        PasswordChangeDialog dialog = Robolectric.buildActivity(PasswordChangeDialog.class, asked).setup().get();
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("alice-pass");
        dialog.findViewById(R.id.buttonOk).performClick();
        for (int i = 0; i < 200 && !dialog.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(dialog.isFinishing());
        Account kept = Preferences.getPreferences(app).getDefaultAccount();
        assertTrue(kept.getStoreUri(), kept.getStoreUri().contains(":alice-pass@"));
        kept.getRemoteStore().checkSettings();
    }
}
