package com.zenrivio.apps.emmagent.eas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.emm.EmmAgent;

/** The agent stand-in calls each EMMService method; each does what its code says. */
@RunWith(RobolectricTestRunner.class)
public class EMMServiceTest extends ServerCase {
    private IEMMService service;

    @Before
    public void start() throws Exception {
        service = EmmAgent.install(app).bind();
    }

    @Test
    public void agentSetsUpQueriesUpdatesLocksResetsAndWipes() throws Exception {
        assertEquals(0, service.getNumberOfEmmAccounts());
        assertEquals("1.0", service.getEASVersion());

        // setAccount: the account is created, checked against the server, its folders made, the policies kept
        assertEquals("Success: Account setup successfully", service.setAccount(EmmAgent.accountOf("alice")));
        assertEquals(1, service.getNumberOfEmmAccounts());
        assertEquals(0, service.getNumberOfManualAccounts());
        Account account = Preferences.getPreferences(app).getDefaultAccount();
        assertNotNull(account);
        assertEquals("alice@zenrivio.test", account.getEmail());
        assertTrue(account.getStoreUri().startsWith("activesync+ssl://alice:alice-pass@127.0.0.1:"));
        LocalStore store = account.getLocalStore();
        assertNotNull(store.getFolder(account.getInboxFolderName()));
        EMMPolicy policy = store.getAllEmmPolicies();
        assertEquals(4, policy.getPasscodeLength());
        assertEquals(5, policy.getFailedAttempts());
        assertEquals(300, policy.getAutoLockTime());

        // getAccount: what was pushed comes back
        EasAccountInfo info = new EasAccountInfo();
        assertEquals("Success: Account fetched successfully", service.getAccount("alice@zenrivio.test", info));
        assertEquals("alice", info.getUser());
        assertEquals("alice-pass", info.getPassword());
        assertEquals(256, info.getEncryptionKeyLength());
        assertEquals(account.getDeviceId(), service.getEmmActiveSyncId("alice@zenrivio.test"));

        // a second setAccount updates the one account
        EasAccountInfo update = EmmAgent.accountOf("alice");
        update.setDeviceId(account.getDeviceId());
        update.setAutoLockTime(120);
        assertEquals("Success: Account updated successfully", service.setAccount(update));
        assertEquals(1, service.getNumberOfEmmAccounts());
        assertEquals(120, account.getLocalStore().getAllEmmPolicies().getAutoLockTime());

        // lock: the next screen must ask for the passcode again
        Utility.setValidAccess(true);
        assertEquals("Success: Locked App successfully", service.lockApplication());
        assertFalse(Utility.isValidAccess());

        // reset passcode: the new one is stored (encrypted) and kept in the history
        assertEquals("Success: Passcode reset successfully", service.resetPasscode("2468"));
        String stored = Preferences.getPreferences(app).getPreferences().getString("passcode", "");
        assertFalse(stored.equals("2468"));
        assertEquals("2468", Utility.decryptPasscode(stored));

        // remote wipe: the account's databases are gone
        assertEquals("Success: Account wiped successfully", service.remoteWipe());
        for (String db : app.databaseList()) {
            assertFalse(db, db.endsWith(".db"));
        }
    }

    /** A wipe with an SD card in: the program's folder there goes too, not only the internal databases. */
    @Test
    public void aWipeAlsoDeletesTheProgramsFolderOnTheSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        service.setAccount(EmmAgent.accountOf("alice"));
        // a copy of an opened attachment in the program's cache on the card
        File copy = new File(Environment.getExternalStorageDirectory(), "Android/data/com.zenrivio.apps.easmail/cache/report.docx");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), new byte[] { 1 });
        assertEquals("Success: Account wiped successfully", service.remoteWipe());
        assertFalse(copy.exists());
    }

    /** The agent pushes the account a second time (with the id the program gave it): the update is taken. */
    @Test
    public void aSecondPushUpdatesTheAccount() throws Exception {
        EmmAgent agent = EmmAgent.install(app);
        assertEquals("Success: Account setup successfully", agent.pushAccount("alice"));
        assertEquals("Success: Account updated successfully", agent.pushAccount("alice"));
        assertEquals(1, service.getNumberOfEmmAccounts());
    }

    /** getAccount gives the port of the account's server address, or its scheme's. */
    @Test
    public void getAccountGivesTheServersPort() throws Exception {
        service.setAccount(EmmAgent.accountOf("alice"));
        EasAccountInfo info = new EasAccountInfo();
        service.getAccount("alice@zenrivio.test", info);
        assertEquals(server.getPort(), info.getPort());
        // an address without a port: the SSL scheme's
        Account account = Preferences.getPreferences(app).getDefaultAccount();
        account.setStoreUri("activesync+ssl://alice:alice-pass@127.0.0.1");
        service.getAccount("alice@zenrivio.test", info);
        assertEquals(443, info.getPort());
    }

    /** getAccount before any push: the agent gets the service's failure answer. */
    @Test
    public void getAccountWithNoAccountAnswersAFailure() throws Exception {
        assertTrue(service.getAccount("alice@zenrivio.test", new EasAccountInfo()).startsWith("Failure: "));
    }
}
