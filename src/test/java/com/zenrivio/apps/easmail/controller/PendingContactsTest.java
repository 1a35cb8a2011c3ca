package com.zenrivio.apps.easmail.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.emm.EmmAgent;

/**
 * The contact changes made while the server is away (queuePendingContactCommand: 0 add, 1 change, 2 delete) go
 * with the next contacts sync, in the order made: a change of a contact added meanwhile finds the server's id.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingContactsTest extends ServerCase {

    @Test
    public void changesMadeWhileTheServerIsAwayGoInOrderWithTheNextSync() throws Exception {
        EmmAgent.install(app).pushAccount("alice");
        Account account = Preferences.getPreferences(app).getDefaultAccount();
        LocalStore store = account.getLocalStore();
        controller.synchronizeContact(account, account.getContactsFolderName(), account.getContactsFolderServerId(), null, null);
        ContactDetails dave = store.getContactList(null, "ALL").get(0);

        // the server is away: sending fails (null), so the screens keep each change and queue it
        server.stop();
        ContactDetails frank = new ContactDetails();
        frank.setFirstName("Frank");
        assertNull(controller.syncLocalContactToServer(account, frank, "contactServerId", 0));
        frank.setServerId("EASLOCAL:frank");
        store.addContact(frank);
        controller.queuePendingContactCommand(account, 0, frank);
        frank.setMobilePhone("+1 555 0177");
        store.updateContact(frank);
        controller.queuePendingContactCommand(account, 1, frank);
        store.removeContact(dave.getId());
        controller.queuePendingContactCommand(account, 2, dave);
        assertEquals(3, store.getPendingCommands().size());

        server.restart();
        controller.synchronizeContact(account, account.getContactsFolderName(), account.getContactsFolderServerId(), null, null);
        assertEquals(List.of("FirstName=Frank MobilePhoneNumber=+1 555 0177"), server.contacts("alice"));
        assertEquals(0, store.getPendingCommands().size());
        assertTrue(store.getContactWithId(frank.getId()).getServerId().startsWith("7:"));
    }
}
