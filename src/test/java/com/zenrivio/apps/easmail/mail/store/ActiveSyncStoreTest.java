/*
 * Runs the ActiveSync store against the local test server that ServerCase supplies. Each test
 * builds an account whose store URI carries the user, the password and the server's port, then
 * drives checkSettings, mail sync, ping and other commands through it. The tests check five
 * things: Provision's policies land in the local store and PasscodeProperty enforces them; a wrong
 * password raises AuthenticationFailedException; an unknown sync key resets the folder; a changed
 * policy key leads to provisioning again; and connections return to the pool.
 */
package com.zenrivio.apps.easmail.mail.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.crypto.PasscodeProperty;
import com.zenrivio.apps.easmail.mail.AuthenticationFailedException;
import com.zenrivio.apps.easmail.mail.Store;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The rules the jobs rest on: Provision's policies stored and enforced, refused credentials, sync keys. */
@RunWith(RobolectricTestRunner.class)
public class ActiveSyncStoreTest extends ServerCase {

    /**
     * Puts the credentials inline in the activesync+ssl URI, uses it as both store and transport
     * URI, then saves the account and makes it the default. It is the URI later given to
     * Store.removeInstance.
     */
    private Account account(String user, String password) {
        Preferences prefs = Preferences.getPreferences(app);
        Account account = prefs.newAccount();
        account.setStoreUri("activesync+ssl://" + user + ":" + password + "@127.0.0.1:" + server.getPort());
        account.setTransportUri(account.getStoreUri());
        account.save(prefs);
        prefs.setDefaultAccount(account);
        return account;
    }

    @Test
    public void provisionStoresTheServersPoliciesWhichThePasscodeRulesEnforce() throws Exception {
        Account account = account("bob", "bob-pass");
        // checkSettings provisions the account. Afterwards the local store holds the server's
        // policy, the account has a policy key other than "0", and a protocol version is set.
        account.getRemoteStore().checkSettings();

        EMMPolicy policy = account.getLocalStore().getAllEmmPolicies();
        assertTrue(policy.isRequirePasscode());
        assertEquals(6, policy.getPasscodeLength());
        assertEquals(600, policy.getAutoLockTime());
        assertEquals(8, policy.getFailedAttempts());
        assertNotEquals("0", account.getPolicyKey());
        assertTrue(account.getProtocolVersion().length() > 0);

        PasscodeProperty rules = new PasscodeProperty();
        try {
            // Five digits fall below the server's minimum length of 6 and are refused with
            // MessagingException; the six-digit passcode below is accepted.
            rules.passcodeVerification("13579", app);
            fail("a passcode shorter than the server's minimum was taken");
        } catch (com.zenrivio.apps.easmail.mail.MessagingException expected) {
        }
        rules.passcodeVerification("135792", app);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Account account = account("bob", "not-bobs");
        try {
            account.getRemoteStore().checkSettings();
            fail("the server took a wrong password");
        } catch (AuthenticationFailedException expected) {
        }
        Store.removeInstance(account.getStoreUri());
    }

    @Test
    public void anUnknownSyncKeyStartsTheFolderOverWithoutDoublingItsMail() throws Exception {
        Account account = account("alice", "alice-pass");
        ActiveSyncStore remote = (ActiveSyncStore) account.getRemoteStore();
        remote.checkSettings();
        // The local folders are built from the server's list and stored before the inbox is
        // synchronized into.
        account.getLocalStore().createFolders(localFolders(account, remote), 25);
        String inbox = account.getInboxFolderName();
        controller.synchronizeMailbox(account, inbox, account.getInboxFolderServerId(), null, null);
        LocalStore.LocalFolder folder = account.getLocalStore().getFolder(inbox);
        // The server holds two messages in alice's inbox.
        assertEquals(2, folder.getMessageCount());
        String key = folder.getSyncKey();
        assertNotEquals("0", key);

        // the server does not know the key (say, it lost the device's state): it says so, the folder starts over
        folder.setSyncKey("4711");
        // With a key the server does not know, this sync leaves the folder's key at "0". The next
        // sync starts from "0", gets a new key and still counts 2 messages, not 4.
        controller.synchronizeMailbox(account, inbox, account.getInboxFolderServerId(), null, null);
        assertEquals("0", account.getLocalStore().getFolder(inbox).getSyncKey());
        controller.synchronizeMailbox(account, inbox, account.getInboxFolderServerId(), null, null);
        folder = account.getLocalStore().getFolder(inbox);
        assertNotEquals("0", folder.getSyncKey());
        assertEquals(2, folder.getMessageCount());
    }

    @Test
    public void aServerAskingForProvisioningAgainGetsItAndTheCommandGoesThrough() throws Exception {
        Account first = account("alice", "alice-pass");
        first.getRemoteStore().checkSettings();
        String key = first.getPolicyKey();
        // the server's policy key changes (here: the user provisions another device)
        account("alice", "alice-pass").getRemoteStore().checkSettings();
        // the first device's next command is answered 449: it provisions again and the command goes through
        assertTrue(first.getRemoteStore().getPersonalNamespaces(true).size() > 0);
        // The key after the retried command differs from the first one, which shows that the first
        // account provisioned again.
        assertNotEquals(key, first.getPolicyKey());
    }

    /**
     * A mail older than the sync period does not wake the Ping (Sync leaves it out), and every response gives its
     * connection back: many more commands than the pool's 50 a route go through, each at once.
     */
    @Test
    public void anOldMailLeavesThePingQuietAndConnectionsGoBackToThePool() throws Exception {
        // This mail is dated 300 days back, so the ping over the inbox reports no folder.
        server.mail("mail|alice|bob@zenrivio.test|Old news|From last year|days=300");
        Account account = account("alice", "alice-pass", "alice@zenrivio.test", "dev-pool");
        ActiveSyncStore remote = (ActiveSyncStore) account.getRemoteStore();
        assertTrue(remote.ping(java.util.Map.of(account.getInboxFolderServerId(), "Email"), 1).isEmpty());
        // 60 rounds of two commands make 120 requests, more than the pool's 50 per route. If a
        // response kept its connection, later calls would wait, so each round must finish within
        // 1500 ms.
        for (int i = 0; i < 60; i++) {
            long start = System.currentTimeMillis();
            remote.getOutOfOffice(new com.zenrivio.apps.easmail.activity.setup.OutOfOfficeDetails());
            remote.searchMailbox("figures", account.getInboxFolderServerId());
            assertTrue("waited for a connection", System.currentTimeMillis() - start < 1500);
        }
    }

    /**
     * Turns each server folder into a local folder by name, server id, parent id and type; the
     * list is then given to createFolders.
     */
    private static java.util.List<LocalStore.LocalFolder> localFolders(Account account, Store remote) throws Exception {
        java.util.List<LocalStore.LocalFolder> out = new java.util.ArrayList<LocalStore.LocalFolder>();
        for (com.zenrivio.apps.easmail.mail.Folder f : remote.getPersonalNamespaces(true)) {
            out.add(account.getLocalStore().getFolder(f.getName(), f.getServerId(), f.getParentid(), f.getFolderType()));
        }
        return out;
    }
}
