/*
 * Sets a passcode through the first-run login screen, encrypts a string with the data key, then
 * changes the passcode through the settings' entry and checks the stored passcode, the wrapped key
 * and the old cipher. The setup step locks the program and has the agent push an account. The
 * helpers read preferences and run one encrypt or decrypt through an AES handle opened on the
 * current key-encryption key. The steps must run in order: the data key exists only after the
 * first run, and the cipher made before the change is decrypted after it.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hcl.cryeas128256.crybase;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.crypto.AES;
import com.zenrivio.apps.easmail.helper.Utility;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.emm.EmmAgent;

/** The passcode is changed from the settings' entry; the data key is re-wrapped and old data stays readable. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasscodeTest extends ServerCase {

    /**
     * Each test starts locked, and the agent's push must report success or the test stops here,
     * before any screen is built.
     */
    @Before
    public void start() throws Exception {
        Utility.setValidAccess(false);
        assertEquals("Success: Account setup successfully", EmmAgent.install(app).pushAccount("alice"));
    }

    /**
     * Puts text into a field of the given login screen; the view with that id must be a TextView.
     */
    private static void type(EASLogin a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a stored string, giving the empty string when the key is absent, so a missing wrapped
     * key fails the isEmpty check rather than throwing on null.
     */
    private String prefs(String key) {
        return Preferences.getPreferences(app).getPreferences().getString(key, "");
    }

    /**
     * Encrypts under whatever key-encryption key is current; the handle is ended in finally, so a
     * failing encrypt still closes it.
     */
    private String encryptWithDataKey(String text) {
        AES aes = AES.createInstance();
        long handle = aes.initAESCrypto(aes.getKek());
        try {
            return aes.encryptEASData(handle, text);
        } finally {
            aes.endAESCrypto(handle);
        }
    }

    /**
     * Mirrors encryptWithDataKey; called after the change, it opens the handle on the new
     * key-encryption key, so getting the old text back shows the data key itself stayed the same.
     */
    private String decryptWithDataKey(String cipher) {
        AES aes = AES.createInstance();
        long handle = aes.initAESCrypto(aes.getKek());
        try {
            return aes.decryptEASData(handle, cipher);
        } finally {
            aes.endAESCrypto(handle);
        }
    }

    @Test
    public void changedPasscodeRewrapsTheDataKeyAndOldDataStaysReadable() throws Exception {
        // first run: server password, then the passcode; the data key is made and wrapped under it
        EASLogin first = Robolectric.buildActivity(EASLogin.class, new Intent(app, EASLogin.class)).setup().get();
        // First run: the server password comes first, and its check finishes in background work.
        type(first, R.id.EtOldPass, "alice-pass");
        first.findViewById(R.id.BtSetPassNextFirst).performClick();
        // Waits for the passcode field to show, for at most 200 rounds of a 50 ms looper idle plus
        // a 25 ms sleep (about 15 s); the sleep gives the background work time to run.
        for (int i = 0; i < 200 && first.findViewById(R.id.EtSetResetPass).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The same passcode twice; the second click sets it and unlocks the program.
        type(first, R.id.EtSetResetPass, "1357");
        type(first, R.id.EtReEnterPass, "1357");
        first.findViewById(R.id.BtSetPassNextFirst).performClick();
        assertTrue(Utility.isValidAccess());
        // The wrapped data key as stored now, kept to compare after the change.
        String wrappedBefore = prefs("easKey");
        assertFalse(wrappedBefore.isEmpty());
        String cipher = encryptWithDataKey("the quarterly figures");
        // The cipher must differ from the text, or the later decrypt would prove nothing.
        assertNotEquals("the quarterly figures", cipher);

        // settings → change passcode
        EASLogin.actionChangePasscode(app, true, true);
        // actionChangePasscode only asks for the screen; Robolectric records the intent, and the
        // test builds the activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EASLogin.class.getName(), intent.getComponent().getClassName());
        EASLogin change = Robolectric.buildActivity(EASLogin.class, intent).setup().get();
        // In change mode the old-passcode field shows with its own hint, and BtSetPassNext is used
        // instead of the first-run button.
        assertEquals(View.VISIBLE, change.findViewById(R.id.EtOldPass).getVisibility());
        assertEquals("Old passcode", ((TextView) change.findViewById(R.id.EtOldPass)).getHint().toString());
        assertEquals(View.VISIBLE, change.findViewById(R.id.BtSetPassNext).getVisibility());

        // a wrong old passcode is refused
        type(change, R.id.EtOldPass, "9999");
        type(change, R.id.EtSetResetPass, "2468");
        type(change, R.id.EtReEnterPass, "2468");
        change.findViewById(R.id.BtSetPassNext).performClick();
        // The error text is read from the latest dialog, and the stored passcode still decrypts to
        // 1357, so nothing was written.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.pass_oldpass_err_mess),
                ((TextView) dialog.findViewById(R.id.message_details)).getText().toString());
        assertEquals("1357", Utility.decryptPasscode(prefs("passcode")));

        // the right one: new passcode stored, the data key wrapped anew, the old data still readable
        type(change, R.id.EtOldPass, "1357");
        type(change, R.id.EtSetResetPass, "2468");
        type(change, R.id.EtReEnterPass, "2468");
        change.findViewById(R.id.BtSetPassNext).performClick();
        // With the right old passcode: the stored passcode now decrypts to 2468, the wrapped key
        // string differs, and the earlier cipher still decrypts, since only the wrapping changed.
        assertEquals("2468", Utility.decryptPasscode(prefs("passcode")));
        assertNotEquals(wrappedBefore, prefs("easKey"));
        assertEquals("the quarterly figures", decryptWithDataKey(cipher));
        assertTrue(change.isFinishing());

        // the old passcode's key no longer opens the data key
        crybase c = new crybase();
        // Derives the key-encryption key the old passcode gives from the same device id and the
        // value 100, in its own crypto object that is destroyed once the key is copied out.
        c.initCryptoLibrary();
        long o = c.createCryptoServiceObject();
        c.generateWrapperKeyFromPassword(o, "1357", Utility.getDeviceID(app), 100);
        byte[] oldKek = c.getKeyEncryptionKey(o);
        c.destroyCryptoServiceObject(o);
        AES aes = AES.createInstance();
        long handle = aes.initAESCrypto(oldKek);
        // Passes if no handle opens on the old key, or if decrypting with it no longer gives the
        // text; the handle is ended only when one was opened.
        assertTrue(handle == 0 || !"the quarterly figures".equals(aes.decryptEASData(handle, cipher)));
        if (handle != 0) {
            aes.endAESCrypto(handle);
        }
    }
}
