package com.zenrivio.apps.easmail;

import android.app.Application;

import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.Store;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.eas.EasServer;

/** A test with the stand-in ActiveSync server on a free port of this machine: started before each test, stopped after. */
public abstract class ServerCase {
    protected EasServer server;
    protected Application app;
    protected MessagingController controller;

    @Before
    public void startServer() throws Exception {
        System.setProperty("eas.port", "0");
        server = EasServer.start();
        app = RuntimeEnvironment.getApplication();
        controller = MessagingController.getInstance(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An account set up as the agent's set-up does it: checked, folders made, then the first sync. */
    protected Account account(String user, String password, String email, String deviceId) throws Exception {
        Preferences prefs = Preferences.getPreferences(app);
        Account account = prefs.newAccount();
        account.setEmail(email);
        account.setName(user);
        account.setDeviceId(deviceId);
        account.setStoreUri("activesync+ssl://" + user + ":" + password + "@127.0.0.1:" + server.getPort());
        account.setTransportUri(account.getStoreUri());
        Store remote = account.getRemoteStore();
        remote.checkSettings();
        List<LocalStore.LocalFolder> folders = new ArrayList<LocalStore.LocalFolder>();
        for (Folder f : remote.getPersonalNamespaces(true)) {
            folders.add(account.getLocalStore().getFolder(f.getName(), f.getServerId(), f.getParentid(), f.getFolderType()));
        }
        account.getLocalStore().createFolders(folders, 25);
        account.save(prefs);
        controller.checkMail(app, account, null);
        return account;
    }

    /** The first message of the account's inbox whose subject starts so. */
    protected static Message bySubject(Account account, String subject) throws Exception {
        for (Message m : account.getLocalStore().getFolder(account.getInboxFolderName()).getMessages()) {
            if (m.getSubject() != null && m.getSubject().startsWith(subject)) {
                return m;
            }
        }
        return null;
    }
}
