/*
 * Runs contact handling against the test server for the account that the EmmAgent stub pushes for
 * alice. One path sends a local contact with syncLocalContactToServer, compares the server's
 * stored field string, and brings the contact back with a full contact sync. The other path fills
 * the local store directly. It then checks contactSearch under each sort order, and which contacts
 * getContactList reports as ADDED or EDITED for the device's address book.
 */
package com.zenrivio.apps.easmail.mail.store;

import static org.junit.Assert.assertEquals;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.contact.ContactDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.emm.EmmAgent;

/**
 * The rules the contacts rest on: a contact's fields to and from the server's, the list's order by the contact
 * preference, and which contacts the device's address book still has to get.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFieldsTest extends ServerCase {
    private Account account;

    @Before
    public void start() throws Exception {
        EmmAgent.install(app).pushAccount("alice");
        // The account the stub pushed is the default, and each test works on it.
        account = Preferences.getPreferences(app).getDefaultAccount();
    }

    private static ContactDetails contact(String first, String last) {
        ContactDetails c = new ContactDetails();
        c.setFirstName(first);
        c.setLastName(last);
        return c;
    }

    @Test
    public void aContactsFieldsGoToTheServersAndComeBack() throws Exception {
        ContactDetails hana = contact("Hana", "Ito");
        hana.setMiddleName("Q");
        hana.setWorkEmail("hana@example.org");
        hana.setPersonalEmail("hana@home.example");
        hana.setWorkPhone("+1 555 0161");
        hana.setHomePhone("+1 555 0162");
        hana.setMobilePhone("+1 555 0163");
        hana.setCompany("Ito Works");
        hana.setPostalAddress("1 Main St");
        // The returned map gives the server id the server assigned her. The server records the
        // fields as name=value pairs: the work email is Email1Address, the personal one
        // Email2Address, and the postal address BusinessAddressStreet. Index 1 is the server's
        // second contact, after the one it already held.
        String serverId = controller.syncLocalContactToServer(account, hana, "contactServerId", 0).get("ServerId");
        assertEquals("FirstName=Hana MiddleName=Q LastName=Ito Email1Address=hana@example.org"
                + " Email2Address=hana@home.example BusinessPhoneNumber=+1 555 0161 HomePhoneNumber=+1 555 0162"
                + " MobilePhoneNumber=+1 555 0163 CompanyName=Ito Works BusinessAddressStreet=1 Main St",
                server.contacts("alice").get(1));

        // a first sync (sync key 0) brings the server's contacts, hers with the same fields; unset ones read ""
        LocalStore store = account.getLocalStore();
        store.getFolderByServerId(account.getContactsFolderName(), account.getContactsFolderServerId()).setSyncKey("0");
        controller.synchronizeContact(account, account.getContactsFolderName(), account.getContactsFolderServerId(), null,
                null);
        ContactDetails back = null;
        for (ContactDetails c : store.getContactList(null, "ALL")) {
            // Keeps the contact whose server id matches hers, the last match if there are several.
            back = serverId.equals(c.getServerId()) ? c : back;
        }
        assertEquals("Hana Q Ito hana@example.org hana@home.example +1 555 0161 +1 555 0162 +1 555 0163 Ito Works 1 Main St",
                back.getFirstName() + " " + back.getMiddleName() + " " + back.getLastName() + " " + back.getWorkEmail() + " "
                        + back.getPersonalEmail() + " " + back.getWorkPhone() + " " + back.getHomePhone() + " "
                        + back.getMobilePhone() + " " + back.getCompany() + " " + back.getPostalAddress());
        // Dave Dunn comes first in the list. His middle name and home phone were never set and
        // read as empty strings, not null.
        ContactDetails dave = store.getContactList(null, "ALL").get(0);
        assertEquals("Dave|Dunn||", dave.getFirstName() + "|" + dave.getLastName() + "|" + dave.getMiddleName() + "|"
                + dave.getHomePhone());
    }

    @Test
    public void theListFollowsTheSortOrderAndTheAddressBookGetsWhatItLacks() throws Exception {
        LocalStore store = account.getLocalStore();
        store.addContact(contact("Ann", "Lee"));
        store.addContact(contact("Bob", "Adams"));
        // Cole has an empty first name and Dan an empty last name, the cases the two sort orders
        // treat differently.
        store.addContact(contact("", "Cole"));
        store.addContact(contact("Dan", ""));

        AccountSetupContactPreferences.setSortOrder("firstname");
        // By first name the order is Ann, Bob, Cole, Dan: Cole, who has no first name, is placed
        // by his last name, between Bob and Dan.
        assertEquals(List.of("Ann/Lee", "Bob/Adams", "/Cole", "Dan/"), names(store.contactSearch("", "", 0, 100, 4)));
        // by last name the list holds the last name first; one with only a last name holds it twice
        AccountSetupContactPreferences.setSortOrder("lastname");
        // Dan has no last name and sorts by his first name, between Cole and Lee.
        assertEquals(List.of("Adams/Bob", "Cole/Cole", "Dan/", "Lee/Ann"), names(store.contactSearch("", "", 0, 100, 4)));
        // "le" finds both Cole and Lee, so matching ignores case and also matches inside a name.
        assertEquals(List.of("Cole/Cole", "Lee/Ann"), names(store.contactSearch("le", "", 0, 100, 4)));
        // With 1 in place of 100 only the first contact in sort order comes back.
        assertEquals(List.of("Adams/Bob"), names(store.contactSearch("", "", 0, 1, 4)));

        // the address book has Ann: she is no more to add, and once changed she is to change there
        ContactDetails ann = store.contactSearch("Ann", "", 0, 1, 4).get(0);
        // Marking her synced under an EASLOCAL id and tying that id to raw contact 7 is what takes
        // her out of the ADDED list.
        ann.setServerId("EASLOCAL:ann");
        store.setContactSynced(ann.getId(), "EASLOCAL:ann");
        store.insertRawContactID("EASLOCAL:ann", "7");
        // Under "first" the empty first name sorts ahead of Bob, unlike contactSearch, which
        // placed Cole by his last name.
        assertEquals(List.of("/Cole", "Bob/Adams", "Dan/"), names(store.getContactList("first", "ADDED")));
        // Marking her synced does not count as an edit.
        assertEquals(0, store.getContactList(null, "EDITED").size());
        ann = store.getContactWithId(ann.getId());
        ann.setMobilePhone("+1 555 0170");
        // After updateContact she is listed as EDITED, with raw contact id 7 and the new mobile
        // number.
        store.updateContact(ann);
        assertEquals("7 +1 555 0170", store.getContactList(null, "EDITED").get(0).getRawContactID() + " "
                + store.getContactList(null, "EDITED").get(0).getMobilePhone());
    }

    private static List<String> names(List<ContactDetails> list) {
        List<String> out = new ArrayList<String>();
        for (ContactDetails c : list) {
            out.add(c.getFirstName() + "/" + c.getLastName());
        }
        return out;
    }
}
