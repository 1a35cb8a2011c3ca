package com.zenrivio.apps.easmail.mail.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.emm.EmmAgent;

/** With a passcode set, the local store keeps the messages' text encrypted under its data key and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class StoredTextTest extends ServerCase {

    @Test
    public void messageTextIsStoredEncryptedAndReadBack() throws Exception {
        // the passcode's first set-up makes the data key and wraps it; the agent's reset wraps it anew
        Utility.changeKEK("2468", "");
        assertEquals("Success: Passcode reset successfully", EmmAgent.install(app).bind().resetPasscode("2468"));
        assertEquals("Success: Passcode reset successfully", EmmAgent.install(app).bind().resetPasscode("1357"));
        Account account = account("alice", "alice-pass", "alice@zenrivio.test", "dev-crypt");
        assertTrue(bySubject(account, "Quarterly figures").getTextContent().contains("the quarterly figures are ready"));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(account.getUuid() + ".db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT text_content FROM messages WHERE text_content IS NOT NULL", null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertTrue(c.getString(0), c.getString(0).matches("[0-9A-Fa-f]+"));
            }
        } finally {
            db.close();
        }
    }
}
