/*
 * Tests what happens when the server refuses the account's password. The stored store and
 * transport URIs are rewritten to hold a refused password, so an automatic sync stops and opens
 * the password dialog. Typing the server's password there closes the dialog and leaves that
 * password in the default account's URI. The other tests check the dialog's texts and the toast
 * shown after a refusal, and password verification for a domain-style user name. The dialog waits
 * advance the main looper and also sleep in real time, so work done off the main thread can
 * finish.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.controller.EASMessagingController;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.Utility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The server refuses the account's password: push asks for it again, and the verified one is the account's. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest extends ServerCase {

    @Test
    public void aRefusedPasswordIsAskedForAndTheVerifiedOneKept() throws Exception {
        // The account starts with the password the server accepts; the next lines swap it out of
        // the saved URIs.
        Account account = account("alice", "alice-pass", "alice@zenrivio.test", "dev-password");
        Preferences.getPreferences(app).setDefaultAccount(account);
        // the password changed on the server: the account's is refused
        account.setStoreUri(account.getStoreUri().replace("alice-pass", "old-pass"));
        // The transport URI is copied from the already rewritten store URI, so both hold the
        // refused password.
        account.setTransportUri(account.getStoreUri());
        account.save(Preferences.getPreferences(app));
        EASMessagingController.mInitialSync = true;
        // autoSync must report STOP_AUTO_SYNC here, and it must also start the password dialog,
        // which the next lines pick up.
        assertEquals(EASConstants.STOP_AUTO_SYNC, controller.autoSync(app, account, null));

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordChangeDialog.class.getName(), asked.getComponent().getClassName());
        // The dialog is built from the very intent the controller started, so any extras it
        // carries reach the activity.
        PasswordChangeDialog dialog = Robolectric.buildActivity(PasswordChangeDialog.class, asked).setup().get();
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("alice-pass");
        dialog.findViewById(R.id.buttonOk).performClick();
        // Bounded wait: at most 200 rounds, each advancing the looper 50 ms and sleeping 25 ms,
        // which is about 5 s of real time. It ends early once the dialog finishes.
        for (int i = 0; i < 200 && !dialog.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(dialog.isFinishing());
        Account kept = Preferences.getPreferences(app).getDefaultAccount();
        // The stored URI is the assertion's message, so a failure prints it; the ":alice-pass@"
        // text is the password in the URI's credentials.
        assertTrue(kept.getStoreUri(), kept.getStoreUri().contains(":alice-pass@"));
        // checkSettings throws if the server refuses the stored credentials, which fails the test
        // without an explicit assert.
        kept.getRemoteStore().checkSettings();
    }

    /** The panel's title, field and buttons read as words; a refused password is told in the toast's own view. */
    @Test
    public void thePanelReadsAsWordsAndTellsARefusal() throws Exception {
        Preferences.getPreferences(app).setDefaultAccount(account("alice", "alice-pass", "alice@zenrivio.test", "dev-words"));
        // The dialog is built with no intent, unlike the first test, and only the default account
        // set above gives it context.
        PasswordChangeDialog dialog = Robolectric.buildActivity(PasswordChangeDialog.class).setup().get();
        assertEquals("Server password", ((TextView) dialog.findViewById(R.id.password_title)).getText().toString());
        assertEquals("Exchange password", ((EditText) dialog.findViewById(R.id.passwordEditText)).getHint().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.buttonOk)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.buttoncancel)).getText().toString());

        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("wrong-pass");
        dialog.findViewById(R.id.buttonOk).performClick();
        // The same bounded polling as in the first test, ending once any toast has been shown.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The toast uses its own layout, so its text is read from R.id.toastText in the toast's
        // view rather than from the toast's plain text.
        TextView told = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("The new password is the same as the old one.", told.getText().toString());
    }

    @Test
    public void aDomainUsersPasswordIsVerified() throws Exception {
        // The user name has a percent-encoded backslash between a domain part and the user;
        // verification must still accept the password.
        Account account = account("ZENRIVIO%5Calice", "alice-pass", "alice@zenrivio.test", "dev-domain");
        assertTrue(Utility.verifyExchangePassword(account, "alice-pass"));
    }
}
