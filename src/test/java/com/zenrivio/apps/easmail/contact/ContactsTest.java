/*
 * Drives the contacts screens through MailScreens, which holds the app, the server, the started
 * intents and the current activity. Before each test, start() clears static state, opens the
 * drawer's contacts row, refreshes, and waits until only Erin Ellis is listed. The helpers read
 * the list's names, open a row by name, find an on-screen icon by the drawable it was made from,
 * type into fields, confirm dialogs and count pending commands. The tests cover the list and
 * details, add, edit and delete, saving while the server is stopped, directory search, the
 * device's address book, and the tabbed contacts screen.
 */
package com.zenrivio.apps.easmail.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.device.ContactsProvider;
import stubs.device.SyncManager;

/**
 * From the drawer's Contacts, dana's account on the stand-in server (one contact there, Erin Ellis):
 * the list and a contact's details with call, SMS and mail; add with a photo, edit, delete, and add while the
 * server is away; the directory; the device's address book; the tabbed screen's contacts tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Created anew in start() and stopped in stop() for each test.
     */
    private MailScreens s;

    @Before
    public void start() throws Exception {
        s = new MailScreens();
        // a new process: no contacts screen yet, no directory search
        ContactContainer.contactContainer = null;
        ContactListFragment.mServerSearchFlag = false;
        AccountSetupContactPreferences.setSortOrder("firstname");
        s.view(R.id.menu_navigation).performClick();
        ((ListView) s.view(android.R.id.list)).performItemClick(null, 2, 2);
        s.settle(() -> s.current() instanceof ContactContainer);
        // the first sync of the contacts: the refresh
        tap(R.drawable.navigation_refresh_disabled);
        s.settle(() -> names().equals(List.of("Erin Ellis")));
    }

    @After
    public void stop() {
        s.stop();
    }

    private ListView list() {
        return (ListView) s.view(R.id.message_list);
    }

    /** The names that the list shows, in its order. */
    private List<String> names() {
        List<String> out = new ArrayList<String>();
        ListView list = (ListView) s.current().findViewById(R.id.message_list);
        // The null checks make names() return an empty list while a screen without the list is
        // current, so settle can keep polling.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter with a null convertView, and its name field
            // is read.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TvCustomListName))
                    .getText().toString());
        }
        return out;
    }

    private void open(String name) throws Exception {
        // The row is found by its shown name, so the caller need not know the sort order.
        int row = names().indexOf(name);
        list().performItemClick(null, row, row);
        // The details panel (panel2) being visible marks the contact as opened.
        s.settle(() -> s.current().findViewById(R.id.panel2).getVisibility() == View.VISIBLE);
    }

    /** Taps the shown icon (an action of the bars) whose picture is that drawable. */
    private void tap(int drawable) throws Exception {
        // The search starts at the window's decor view, so icons in the bars are found as well as
        // those in the content.
        View icon = icon(s.current().getWindow().getDecorView(), drawable);
        assertNotNull("no icon " + s.current().getResources().getResourceEntryName(drawable), icon);
        icon.performClick();
        s.settle(() -> true);
    }

    /**
     * Depth-first. A view that is not VISIBLE is skipped along with its whole subtree, and the
     * first ImageView whose drawable came from that resource id is returned.
     */
    private static View icon(View v, int drawable) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = icon(((ViewGroup) v).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void type(int id, String text) {
        ((TextView) s.view(id)).setText(text);
    }

    /**
     * Presses the positive button of the latest dialog; the latest dialog must be an AlertDialog.
     */
    private void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private int pending() {
        try {
            // Checked exceptions are wrapped in AssertionError so that pending() can be used
            // inside settle conditions.
            return store().getPendingCommands().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private LocalStore store() throws Exception {
        return s.account().getLocalStore();
    }

    @Test
    public void listSortedAsThePreferenceSaysDetailsCallSmsAndMail() throws Exception {
        // a contact added on the server comes with a refresh, in the order of the preference: by last name
        s.server.addContact("dana", "Amy", "Zimmer", "amy@example.org", "+1 555 0150", "Zimmer Inc");
        // The order is set before the refresh, and with "lastname" rows read "Last First".
        AccountSetupContactPreferences.setSortOrder("lastname");
        tap(R.drawable.navigation_refresh_disabled);
        s.settle(() -> names().size() == 2);
        assertEquals(List.of("Ellis Erin", "Zimmer Amy"), names());

        // the details, then call (after its question), SMS and mail in the program's compose screen
        open("Ellis Erin");
        assertEquals("Ellis Erin", s.text(R.id.TvContactListName));
        assertEquals("+1 555 0198", s.text(R.id.DetailsMobilePhoneId));
        // The telephony feature is turned on so the call button goes on to its question dialog.
        shadowOf(s.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        s.view(R.id.BtCallMobilePn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("+1 555 0198", ((TextView) ask.findViewById(R.id.call_phone_number)).getText().toString());
        ask.findViewById(R.id.phoneCallButton).performClick();
        s.view(R.id.BtMessMobilePn).performClick();
        s.view(R.id.BtWorkMail).performClick();
        s.settle(() -> s.current() instanceof MessageComposeContainer);
        List<String> outside = new ArrayList<String>();
        // Intents with no component are the implicit ones; here they are the call and the SMS.
        for (Intent intent : s.started) {
            if (intent.getComponent() == null) {
                outside.add(intent.getAction() + " " + intent.getData());
            }
        }
        // Sorting makes the check independent of click order; "android.intent.action.CALL" sorts
        // before "android.intent.action.VIEW".
        outside.sort(null);
        assertEquals(List.of(Intent.ACTION_CALL + " tel:+1 555 0198",
                Intent.ACTION_VIEW + " " + Uri.fromParts("sms", "+1 555 0198", null)), outside);
        // The compose screen gets the contact's work address in the "contactSend" extra.
        assertEquals("erin@example.org", s.current().getIntent().getStringExtra("contactSend"));
    }

    @Test
    public void addWithAPhotoEditDeleteAndAddWhileTheServerIsAway() throws Exception {
        // an empty form is refused
        tap(R.drawable.add_contact_icon_blue);
        s.settle(() -> s.current() instanceof AddNewContactContainer);
        s.view(R.id.BtAddContactDone).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(s.app.getString(R.string.invalid_mess)));
        // The refused form stored nothing, so Erin is still the only contact.
        assertEquals(1, store().getContactCount());

        // a contact with a photo from the gallery: the server gets it, photo included
        s.view(R.id.IvAddContact).performClick();
        s.settle(() -> true);
        // The last started intent is the gallery pick, and its result is fed back to the current
        // activity.
        Intent pick = s.started.get(s.started.size() - 1);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/frank.png");
        photo.getParentFile().mkdirs();
        // The photo is copied from a path relative to the working directory, overwriting any
        // earlier copy.
        Files.copy(Paths.get("stubs/host/eas/photo.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(s.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        type(R.id.EtAddConFirstName, "Frank");
        s.view(R.id.pulldown).performClick();
        type(R.id.EtAddConLastName, "Fuller");
        type(R.id.EtAddConMobile, "+1 555 0177");
        s.view(R.id.BtAddContactDone).performClick();
        s.settle(() -> s.current() instanceof ContactContainer && names().contains("Frank Fuller"));
        // The server's record gives the picture as its byte count followed by "B".
        assertTrue(s.server.contacts("dana").toString(), s.server.contacts("dana").contains(
                "FirstName=Frank LastName=Fuller MobilePhoneNumber=+1 555 0177 Picture=" + Files.size(photo.toPath()) + "B"));

        // a new mobile number for Erin, then Frank deleted: the server follows
        open("Erin Ellis");
        s.view(R.id.edit_event).performClick();
        s.settle(() -> s.current() instanceof EditContactContainer);
        type(R.id.EtAddConMobile, "+1 555 0100");
        s.view(R.id.BtConEditSave).performClick();
        s.settle(() -> s.current() instanceof ContactContainer && s.text(R.id.DetailsMobilePhoneId).equals("+1 555 0100"));
        // Back from the details to the list, so that Frank's row can be opened.
        s.current().onBackPressed();
        open("Frank Fuller");
        s.view(R.id.delete_event).performClick();
        confirm();
        s.settle(() -> names().equals(List.of("Erin Ellis")));
        // Frank is gone from the server, and Erin's record has the new mobile number.
        assertEquals(List.of("FirstName=Erin LastName=Ellis Email1Address=erin@example.org MobilePhoneNumber=+1 555 0100"
                + " CompanyName=Ellis Design"), s.server.contacts("dana"));

        // the server is away: the contact is kept and sent with the next refresh once it is back
        s.server.stop();
        tap(R.drawable.add_contact_icon_blue);
        s.settle(() -> s.current() instanceof AddNewContactContainer);
        type(R.id.EtAddConFirstName, "Gina");
        type(R.id.EtAddConEmail, "gina@example.org");
        s.view(R.id.BtAddContactDone).performClick();
        s.settle(() -> s.current() instanceof ContactContainer && names().contains("Gina"));
        assertEquals(s.app.getString(R.string.contact_server_add_error_label), ShadowToast.getTextOfLatestToast());
        // The failed add leaves one pending command to replay later.
        assertEquals(1, pending());
        s.server.restart();
        tap(R.drawable.navigation_refresh_disabled);
        // Waits until the refresh has sent Gina and the pending queue is empty.
        s.settle(() -> s.server.contacts("dana").size() == 2 && pending() == 0);
        assertEquals("FirstName=Gina Email1Address=gina@example.org", s.server.contacts("dana").get(1));
    }

    @Test
    public void directorySearchWithThreeLettersAndAddingAResult() throws Exception {
        tap(R.drawable.action_search);
        type(R.id.searchMail, "bo");
        s.view(R.id.searchButton).performClick();
        // Two letters only show the minimum-length warning.
        assertEquals(s.app.getString(R.string.msg_min_chars_domino_search), s.text(R.id.txtWarningMessage));

        type(R.id.searchMail, "bob");
        s.view(R.id.searchButton).performClick();
        // Three letters bring up the directory option.
        s.settle(() -> s.current().findViewById(R.id.lbl_search_directory_contacts).isShown());
        s.view(R.id.lbl_search_directory_contacts).performClick();
        s.settle(() -> names().equals(List.of("Bob Baker")));
        open("Bob Baker");
        assertEquals("bob@zenrivio.test", s.text(R.id.DetailsWorkEmailId));
        s.view(R.id.btnAddDirectoryContact).performClick();
        s.settle(() -> s.current().findViewById(R.id.panel1).isShown());
        // Adding the result stores it locally, making two contacts, and sends it to the server as
        // well.
        assertEquals(2, store().getContactCount());
        assertTrue(s.server.contacts("dana").toString(), s.server.contacts("dana").get(1).startsWith(
                "FirstName=Bob LastName=Baker Email1Address=bob@zenrivio.test BusinessPhoneNumber=+1 555 0102"));
    }

    @Test
    public void theDeviceAddressBookGetsTheContactsAfterASync() throws Exception {
        // The address book and the sync manager come from stubs.device and are used to watch what
        // reaches the device.
        ContactsProvider addressBook = ContactsProvider.install();
        SyncManager syncs = new SyncManager();
        tap(R.drawable.more_selection);
        s.settle(() -> s.current() instanceof com.zenrivio.apps.easmail.uicomponents.ContactsBottomActionBar);
        ListView menu = (ListView) s.view(R.id.listView2);
        // The first row of the more menu is tapped.
        menu.performItemClick(null, 0, 0);
        s.settle(() -> s.current() instanceof ContactContainer);
        // The run is expected to return 1.
        assertEquals(1, syncs.run(s.app));
        assertEquals(List.of("com.zenrivio.SecureContainer: Erin Ellis +1 555 0198 erin@example.org"), addressBook.contacts());

        // a contact that comes with the next sync follows there, and one deleted on the server goes
        s.server.addContact("dana", "Amy", "Zimmer", "amy@example.org", "+1 555 0150", "Zimmer Inc");
        s.server.deleteContact("dana", "Erin");
        // backgroundSync brings the server's changes into the local store; syncs.run then carries
        // them to the address book.
        s.backgroundSync();
        syncs.run(s.app);
        assertEquals(List.of("com.zenrivio.SecureContainer: Amy Zimmer +1 555 0150 amy@example.org"), addressBook.contacts());
    }

    @Test
    public void theTabbedScreensContactsTabShowsTheListAndAContact() throws Exception {
        // as the tabbed screen (EASTabView) starts its contacts tab: for the account
        Intent tab = new Intent(s.app, EasContactsTablet.class).putExtra("account", s.account().getUuid());
        EasContactsTablet tablet = Robolectric.buildActivity(EasContactsTablet.class, tab).setup().get();
        ListView list = (ListView) tablet.findViewById(R.id.message_list_contacts);
        assertEquals(1, list.getAdapter().getCount());
        // The full-name view shows "Erin " with a trailing space, as asserted.
        assertEquals("Erin ", ((TextView) tablet.findViewById(R.id.tblViewFullName)).getText().toString());
        assertEquals("+1 555 0198", ((TextView) tablet.findViewById(R.id.tblViewMobilePhone)).getText().toString());
        tablet.findViewById(R.id.ImageMailWork).performClick();
        Intent mail = shadowOf(tablet).getNextStartedActivity();
        assertEquals(MessageComposeContainer.class.getName(), mail.getComponent().getClassName());
        assertEquals("erin@example.org", mail.getStringExtra("contactSend"));
    }

    @Test
    public void theContactsTabsRowsShowTheirNamesWithNoSortOrderStoredYet() throws Exception {
        // an install whose phone contacts screen has not stored the sort order: the tab is the first to need it
        AccountSetupContactPreferences.getContactPreferences().edit().remove("sortorder").commit();
        Intent tab = new Intent(s.app, EasContactsTablet.class).putExtra("account", s.account().getUuid());
        ListView list = (ListView) Robolectric.buildActivity(EasContactsTablet.class, tab).setup().get()
                .findViewById(R.id.message_list_contacts);
        // The row still shows "Erin Ellis" with no stored order.
        assertEquals("Erin Ellis", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.TvCustomListName)).getText().toString());
    }
}
