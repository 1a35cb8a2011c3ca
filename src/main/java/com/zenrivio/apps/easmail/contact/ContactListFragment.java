/*
 * Shows the account's contacts inside a ContactContainer host, searches them locally or in the
 * server directory, and either opens a tapped contact, returns its address to a caller, or writes
 * a given address into it. The rows live in the static contactDetailsList: contactDisplayTask
 * loads a first page from the local store (asking for 100 entries), remainingcontactDisplayTask
 * appends the rest, and DirectoryContactDisplayOperation shows directory results through
 * displayGALList. Shared flags such as mServerSearchFlag, isSortOrderChanged, the edit-done flag
 * and isStartDisplayTask pass state between the UI callbacks and these tasks. They decide which
 * list a row position indexes and whether a new load may start. In add-address mode a tap saves
 * the address locally first and then pushes the contact to the server, queueing the change when
 * the push returns null.
 */
package com.zenrivio.apps.easmail.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.calendar.activity.EASReminderContainer;
import com.zenrivio.apps.easmail.calendar.activity.EASReminderDialog;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.UnavailableStorageException;
import com.zenrivio.apps.easmail.uicomponents.ContactsBottomActionBar;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetConfigure;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements both the click and the editor-action listener itself, so onClick switches on the
 * clicked view's id, and an IME action in any search field that uses this listener ends in
 * searchButtonClick.
 */
public class ContactListFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Intent extra key under which the launching intent's account string is passed on to the
     * compose screen, the add-contact screen and the picker result.
     */
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * The only id showDialog recognises; any other id gives null.
     */
    private static final int OFFLINE_ALERT_DIALOG = 3;
    /**
     * Static handle to the fragment whose view was last created. onPause sets it to null and
     * onResume sets it again, so it is null while the fragment is paused.
     */
    public static ContactListFragment easContactsActivity = null;
    /**
     * Row to highlight in the adapter; -1 means none. refreshAdapter stores it and doOnBackPressed
     * resets it to -1 on tablets.
     */
    public static int highlightedContactPosition = -1;
    /**
     * Bounds passed unchanged to synchronizeGALContact with every directory fetch; this class
     * never reassigns start or end.
     */
    private static int start = 0;
    private static int end = 99;
    /**
     * True while the rows come from the directory instead of the local store. Row taps, long
     * presses, refresh and the overflow menu all branch on it; searchDirectoryContacts sets it and
     * every local load clears it.
     */
    public static boolean mServerSearchFlag = false;
    /**
     * Static, so it is shared by every instance; onCreate reads the default account, and later
     * code reloads it only if it is still null.
     */
    private static Account mAccount = null;
    /**
     * The rows on screen, held statically so they outlive the fragment. contactDisplayTask
     * replaces the reference, while displayGALList and the follow-up page task change its contents
     * in place and then notify the existing adapter.
     */
    public static ArrayList<ContactDetails> contactDetailsList = new ArrayList<ContactDetails>();
    /**
     * Set when the display language differs from the one the contact preferences were set up with.
     * A load with it set swaps first and last names in its search branch, and the end of
     * contactDisplayTask clears it.
     */
    public static boolean isSortOrderChanged = false;
    /**
     * Stored contact total, -1 until the first load reads it; it is passed to the adapter and
     * decides whether a follow-up page is loaded.
     */
    private static int contactsCount = -1;
    /**
     * When true, the next plain load queries the store even if the shown row count already matches
     * the stored count.
     */
    private static boolean mEditContactDone;
    /**
     * Reset to 0 before each store query in this class and handed to each new adapter.
     */
    public static int emptyContactCount = 0;
    public Uri uri;
    public boolean isSearchButtonPressed = false;
    public RelativeLayout contactListFrame;
    private Context context;
    /**
     * The two local loading tasks are kept so cancelAysncTasks can stop them when the fragment
     * detaches.
     */
    private AsyncTask<Void, Void, String> contactDisplayAsyncTask = null;
    private AsyncTask<Integer, Void, Void> remainingContactDisplayAsyncTask = null;
    /**
     * Set by clearSearchText only when text was actually removed; on tablets the next finished
     * load then shows the first contact in the detail pane and clears it.
     */
    public boolean isCancelSearchPressed = false;
    /**
     * While true, contactDisplayTask does not show its progress dialog; refreshContacts sets it
     * and ContactSyncOperation clears it once its reload has started.
     */
    private boolean isRefreshButtonPressed = false;
    private Activity activity;
    private Button mFindContactSearch;
    private ListView mContactAppList;
    private View.OnTouchListener gestureListener;
    public EditText mFindContacts;
    private TextView txtNoResultFound = null;
    private Button btnCancelSearch = null;
    private RelativeLayout searchResultLayout = null;
    public TextView result_contact_count = null;
    private TextView txtSearchDirectory = null;
    private TextView txtWarningMessage = null;
    private LinearLayout mSearchContainer;
    /**
     * Tracks whether the phone search bar is open; onResume reopens the bar from it and
     * searchContact toggles on it.
     */
    public boolean isSearchLayoutVisible = false;
    /**
     * Set when a search with enough characters starts. It routes contactDisplayTask into its
     * search branch, makes tablets show the first result, and is cleared when the load finishes.
     */
    private boolean mSearchPressed = false;
    /**
     * Value of the mContactMail extra. When set, the screen works as a picker: a tap returns the
     * contact's address to the caller instead of opening the contact, and the value travels back
     * as addType.
     */
    private String mComposeMail = null;
    private LinearLayout layOutListCon;
    public List<Integer> intSort = new ArrayList<Integer>();
    private ArrayList<ContactDetails> galContactList = null;
    private String mLanguageSelected = null;
    /**
     * Becomes false in contactDisplayTask.onPreExecute and true again when the load finishes or
     * its dialog is dismissed; searchLocalContacts starts no new load while it is false.
     */
    private boolean isStartDisplayTask = true;// check if new contact related task initiate
    private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(activity);
    private ContactContainer contactContainer;

    /**
     * Either extra puts the list in add-address mode: a banner shows above the list and tapping a
     * contact stores memailaddress in it instead of opening the editor.
     */
    private boolean mflagfromexisting = false;
    private boolean mflagfrommessageview = false;
    /**
     * Address from the EmailaddressClicked extra that add-address mode writes into the chosen
     * contact.
     */
    private String memailaddress = null;
    /**
     * Result of the last server push started from a phone thread; null leads to the change being
     * queued as a pending command.
     */
    private HashMap<String, String> retData = null;
    /**
     * Kept by showConfirmation so the dialog's button handlers can pass it on to the detail view.
     */
    private boolean msearchtype;
    /**
     * Contact being changed in add-address mode; set by openContactdetails and read later by the
     * dialog handlers and background push threads.
     */
    private ContactDetails mcontactdetails;
    /**
     * Which field received the address, WORK or PERSONAL; passed to the detail view so it knows
     * what changed.
     */
    private String updatedfield = null;
    private EditText mmessage = null;
    private LinearLayout mlayout = null;
    private Button mcancelbtn = null;

    private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(activity);
    /**
     * Each dialog is created once and reused by its task; onPause and doOnBackPressed dismiss
     * whichever one is showing.
     */
    private ProgressDialog contactDisplayDialog = null;
    private ProgressDialog localContactSyncDialog = null;
    private ProgressDialog directoryContactSyncDialog = null;
    /**
     * True while the add-address banner is shown; onResume updates its text only then.
     */
    private boolean ismessagebarVisible = false;

    /**
     * Copies with first and last names swapped, built when the order is by last name or has
     * changed. In directory mode with last-name order, row positions index the GAL copy.
     */
    private ArrayList<ContactDetails> galContactListSortedByLastName = null;
    private ArrayList<ContactDetails> localContactListSortedByLastName = null;
    /**
     * Text of the last search; empty means no search. contactDisplayTask returns it so
     * onPostExecute can tell a search from a plain load.
     */
    private String searchText = "";

    public static boolean isEditContactDone() {
        return mEditContactDone;
    }

    public static void setEditContactDone(boolean mEditContactDone) {
        ContactListFragment.mEditContactDone = mEditContactDone;
    }

    /**
     * Called when a fragment is first attached to its activity. onCreate(Bundle) will be called after this.
     * 
     * @param activity
     */
    @Override
    public void onAttach(final Activity activity) {
        // The cast below throws ClassCastException for any host activity that is not a
        // ContactContainer.
        super.onAttach(activity);
        this.activity = activity;
        // The hosting activity is the contact container
        contactContainer = (ContactContainer) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity doubles as context; it is set in onAttach, which runs before onCreate.
        context = activity;
        // Uses the application object, so the account is known before any view exists.
        mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        // retain this fragment across configuration changes
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout holds the search bar, add-address banner, result header and list;
        // attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.contacts_header, container, false);

        // Published for static callers while the view exists; onPause clears it again.
        easContactsActivity = this;

        // The language string decides the name order; comparing it with the stored language
        // detects a change since the preferences were set up.
        mLanguageSelected = getString(R.string.lang_selected);

        // First creation with no stored sort order sets up the preferences without flagging a
        // change. Otherwise a different language sets them up again and flags the order as
        // changed, which forces the load further down.
        if (savedInstanceState == null && AccountSetupContactPreferences.getSortOrder() == null) {

            isSortOrderChanged = false;

            AccountSetupContactPreferences.initilizeContactPreferences(mLanguageSelected);
        } else if (!mLanguageSelected.equals(AccountSetupContactPreferences.getCurrentLanguage())) {
            isSortOrderChanged = true;

            AccountSetupContactPreferences.initilizeContactPreferences(mLanguageSelected);
        }

        // The static account may still be null here; fall back to the default account.
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(activity).getDefaultAccount();
        }
        // To prevent keypad from popping up on some android phones
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Get the width of phone screen
        final int width;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;

        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
                && width == 720) {
        }

        // The search bar starts hidden; searchContact or onResume shows it.
        mSearchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        ((EditText) mSearchContainer.findViewById(R.id.searchMail)).setOnEditorActionListener(this);
        // Banner views for add-address mode; the cancel button in it finishes the activity.
        mmessage = (EditText) view.findViewById(R.id.eastopmessage);
        mlayout = (LinearLayout) view.findViewById(R.id.linearLayout01);
        mcancelbtn = (Button) view.findViewById(R.id.btnCancel);
        mcancelbtn.setOnClickListener(this);
        mSearchContainer.setVisibility(View.GONE);
        mFindContacts = (EditText) view.findViewById(R.id.searchMail);
        mFindContacts.setOnEditorActionListener(this);

        // On these devices copy and paste are turned off in the search field.
        if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove())
            Utility.disableCopyPaste(mFindContacts);

        mFindContactSearch = (Button) view.findViewById(R.id.searchButton);
        mFindContacts.setHint(R.string.search_contact_string);
        mFindContactSearch.setOnClickListener(this);
        // Result header views: the count label, the link that starts a directory search, and the
        // cancel button.
        searchResultLayout = (RelativeLayout) view.findViewById(R.id.layout_search_result_header);
        result_contact_count = (TextView) view.findViewById(R.id.lbl_contact_result_count);
        txtSearchDirectory = (TextView) view.findViewById(R.id.lbl_search_directory_contacts);
        btnCancelSearch = (Button) view.findViewById(R.id.btnCancelSearch);
        btnCancelSearch.setOnClickListener(this);
        txtSearchDirectory.setOnClickListener(this);
        txtNoResultFound = (TextView) view.findViewById(R.id.txt_no_result_found);
        txtWarningMessage = (TextView) view.findViewById(R.id.txtWarningMessage);

        // Returning true consumes every touch on the warning text.
        txtWarningMessage.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });

        layOutListCon = (LinearLayout) view.findViewById(R.id.LayoutListContact);

        mContactAppList = (ListView) view.findViewById(R.id.message_list);
        mContactAppList.setFastScrollEnabled(true);
        mContactAppList.setSmoothScrollbarEnabled(true);
        mContactAppList.setScrollingCacheEnabled(true);
        mContactAppList.setOnTouchListener(gestureListener);
        // A row position indexes a different list depending on the mode: in directory mode the
        // last-name copy or galContactList, chosen by the stored sort order, and otherwise
        // contactDetailsList. displayGALList keeps those lists in the same order as the rows.
        mContactAppList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picker mode: the tapped contact's address goes back to the caller through
                // onFlingMail.
                if (mComposeMail != null) {
                    String workEmail = null;
                    // Directory rows carry their work address, so no store lookup is needed.
                    if (mServerSearchFlag) {
                        ContactDetails galContactDetails = null;

                        if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                            if (galContactListSortedByLastName != null) {
                                galContactDetails = galContactListSortedByLastName.get(position);
                            }
                        } else {
                            if (galContactList != null) {
                                galContactDetails = galContactList.get(position);
                            }
                        }

                        workEmail = galContactDetails.getWorkEmail();

                        onFlingMail(workEmail, mComposeMail);
                    } else {
                        // Local rows read their addresses from the store by id; the work address
                        // is used, and the personal one only when work is null or empty.
                        ContactDetails contactDetails = contactDetailsList.get(position);
                        workEmail = getWorkEmailById(contactDetails.getId());
                        if (workEmail == null || workEmail.equals("")) {
                            workEmail = getPersonalEmailById(contactDetails.getId());
                        }
                        onFlingMail(workEmail, mComposeMail);
                    }
                } else {
                    // Browsing a directory result opens its details with the directory flag set
                    // and the global address book title.
                    if (mServerSearchFlag) {
                        ContactDetails galContactDetails = null;

                        if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                            if (ContactListFragment.this.galContactListSortedByLastName != null) {
                                galContactDetails = ContactListFragment.this.galContactListSortedByLastName.get(position);
                            }
                        } else {
                            if (galContactList != null) {
                                galContactDetails = galContactList.get(position);
                            }
                        }
                        contactContainer.customActionBar.setContentTitle(getString(R.string.global_adress_book));
                        editContact(galContactDetails, true);

                    } else {
                        // Normal browsing opens the editor; in add-address mode the tapped contact
                        // receives memailaddress instead.
                        if (!mflagfromexisting && !mflagfrommessageview) {

                            ContactDetails contactDetails = contactDetailsList.get(position);

                            // Phones retitle the action bar before the detail screen opens;
                            // tablets keep the current title.
                            if (!Utility.isTablet()) {
                                contactContainer.customActionBar.setContentTitle(getString(R.string.local_address_book));
                            }
                            editContact(contactDetails, false);
                        } else {
                            ContactDetails contactDetails = contactDetailsList.get(position);
                            openContactdetails(contactDetails, false);
                        }
                    }
                }
            }
        });

        // A long press hands the row's address to onFlingMail in every mode; returning true
        // consumes the long press, so the normal click handler does not run as well.
        mContactAppList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                onLongListItemClick(v, pos, id);
                return true;
            }
        });

        // The launching intent decides the mode: picker, add-address, or plain browsing.
        mComposeMail = activity.getIntent().getStringExtra("mContactMail");

        mflagfromexisting = activity.getIntent().getBooleanExtra("existingContact", false);

        mflagfrommessageview = activity.getIntent().getBooleanExtra("requestComingFromMessageView", false);
        // In add-address mode the banner text depends on the stored count: above zero asks to pick
        // a contact, zero says there are none. A store error leaves the count at 0, so the empty
        // message shows.
        if (mflagfromexisting || mflagfrommessageview) {
            int contactcount = 0;
            try {
                contactcount = mAccount.getLocalStore().getContactCount();
            }
            catch (MessagingException e) {
                EASLogWriter
                        .write(e, "mAccount.getLocalStore().getContactCount();", "", "EasContact.java");
            }
            if (contactcount > 0) {
                mmessage.setText(R.string.select_contact_to_add_to);
            } else if (contactcount == 0) {
                mmessage.setText(R.string.no_contact_list);
            }

            mlayout.setVisibility(View.VISIBLE);
            ismessagebarVisible = true;

        } else {
            mlayout.setVisibility(View.GONE);
        }

        memailaddress = activity.getIntent().getStringExtra("EmailaddressClicked");

        // Loads on first creation or after a language change; a recreation that brings saved state
        // and no order change keeps the current rows.
        if (savedInstanceState == null || isSortOrderChanged) {

            // The edit-done flag makes the plain load query the store even when the row count
            // already matches the stored count.
            if (contactDetailsList != null) {
                setEditContactDone(true);
            }
            isSortOrderChanged = false;
            searchLocalContacts(false);
        }

        contactListFrame = (RelativeLayout) view.findViewById(R.id.LaySmartPhone);

        // Portrait phones keep a 45 dp bottom margin converted to pixels and rounded: at density
        // 2.0, 45 * 2 + 0.5 = 90.5, truncated to 90. Tablets and landscape get no margin.
        // onConfigurationChanged repeats the same rule.
        if (!Utility.isTablet() && !Utility.isTablet()
                && this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            final float scale = getResources().getDisplayMetrics().density;
            int dipBottomMargin = (int) (45 * scale + 0.5f);
            layoutParams.setMargins(0, 0, 0, dipBottomMargin);
            contactListFrame.setLayoutParams(layoutParams);

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            contactListFrame.setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so static callers do not reach a paused fragment; onResume sets it again.
        easContactsActivity = null;
        // If widget is available, update the widget views
        if ((SecureContainerAppWidgetProvider.appWidget_id > 0) && (SecureContainerAppWidgetConfigure.getMailFlag() != true)) {
            SecureContainerAppWidgetProvider.appWidgetManager.updateAppWidget(SecureContainerAppWidgetProvider.appWidget_id,
                    SecureContainerAppWidgetProvider.getRemoteViews());
        }

        // Dismiss any showing dialog so it does not leak on orientation change
        if (contactDisplayDialog != null && contactDisplayDialog.isShowing())
            contactDisplayDialog.dismiss();
        if (localContactSyncDialog != null && localContactSyncDialog.isShowing())
            localContactSyncDialog.dismiss();
        if (directoryContactSyncDialog != null && directoryContactSyncDialog.isShowing())
            directoryContactSyncDialog.dismiss();
    }

    /**
     * isCancelSearchPressed is set only when there was text to clear, so tablets reshow the first
     * contact only after a real cancel; the warning and no-result labels are hidden in any case.
     */
    private void clearSearchText() {
        if (mFindContacts.getText().toString().trim().length() != 0) {
            mFindContacts.setText("");
            isCancelSearchPressed = true;
        }
        txtWarningMessage.setVisibility(View.GONE);
        txtNoResultFound.setVisibility(View.GONE);
    }

    /**
     * Needs at least 4 characters for Lotus accounts and 3 otherwise; shorter text shows the
     * warning and starts nothing. Example: "ann" passes for other servers but warns on Lotus. It
     * uses searchText as left by the last local search and does not read the field.
     */
    private void searchDirectoryContacts() {

        if (mAccount.getServerType().equalsIgnoreCase("Lotus") && searchText.length() < 4) {
            txtWarningMessage.setText(getString(R.string.msg_min_chars_domino_search));
            txtWarningMessage.setVisibility(View.VISIBLE);

        } else if (searchText.length() < 3) {
            txtWarningMessage.setText(getString(R.string.msg_min_chars_domino_search));
            txtWarningMessage.setVisibility(View.VISIBLE);

        } else {
            // Switches row handling to directory mode before the fetch starts.
            mServerSearchFlag = true;
            new DirectoryContactDisplayOperation().execute();
        }
    }

    /**
     * Returns null both when the store throws and when the contact has no work address; callers
     * treat null and empty alike.
     */
    protected String getWorkEmailById(long id) {
        String mail = null;
        try {
            mail = mAccount.getLocalStore().getWorkEmailById(id);
        }
        catch (Exception e) {
            EASLogWriter.write(e, "Unable to get contact work email by id", "getWorkEmailById", "EasContact");
        }
        return mail;
    }

    /**
     * Same contract as getWorkEmailById, for the personal address.
     */
    protected String getPersonalEmailById(long id) {
        String mail = null;
        try {
            mail = mAccount.getLocalStore().getPersonalEmailById(id);
        }
        catch (Exception e) {
            EASLogWriter.write(e, "Unable to get contact personal email by id", "getPersonalEmailById",
                    "EasContact");
        }
        return mail;
    }

    /**
     * Null on any store failure; openContactdetails then stops inside its catch block and only
     * logs.
     */
    protected ContactDetails getContactDetails(long id) {
        ContactDetails contactdetail = null;
        try {
            contactdetail = mAccount.getLocalStore().getContactWithId(id);
        }
        catch (Exception e) {
            EASLogWriter.write(e, "Unable to get contact", "getContactDetails", "EasContact");
        }
        return contactdetail;
    }

    /**
     * Asked when the contact already has both a work and a personal address: the done button
     * overwrites the work address and the cancel button the personal one. Each handler saves
     * locally, opens the detail view, then pushes to the server.
     */
    private void showConfirmation(String value, boolean searchtype) {

        msearchtype = searchtype;

        mNotificationMessageDialogView.showDialogMessage(getString(R.string.add_to_work_personal), context);

        // Switches the dialog to its two-button layout and relabels the buttons as the two
        // choices.
        mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
        mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);

        mNotificationMessageDialogView.notifyDoneButton.setText(R.string.add_to_work);
        mNotificationMessageDialogView.notifyCancelButton.setText(R.string.add_to_personal);

        mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View v) {

                mcontactdetails.setWorkEmail(memailaddress);
                updatedfield = "WORK";

                // update locally
                try {
                    // A failed local update closes the dialog and stops here, before the detail
                    // view and the server sync.
                    mAccount.getLocalStore().updateContact(mcontactdetails);
                }
                catch (UnavailableStorageException e1) {
                    e1.printStackTrace();
                    mNotificationMessageDialogView.dismissDialog(context);
                    return;
                }
                catch (MessagingException e1) {
                    e1.printStackTrace();
                    mNotificationMessageDialogView.dismissDialog(context);
                    return;
                }

                // The detail view opens only after the local save has succeeded.
                contactContainer.openDetailsSpecifications(context, mcontactdetails, msearchtype, updatedfield);

                mNotificationMessageDialogView.dismissDialog(context);

                // Tablets push through UpdateContactOperation, which shows a dialog and then
                // finishes the container. Phones push on a plain thread with no dialog and the
                // screen stays open.
                if (Utility.isTablet())
                    new UpdateContactOperation().execute(mcontactdetails);
                else {
                    // Updating contact info directly without showing Dialog
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                // Runs off the UI thread; a null result leads to queueing the same
                                // contact as a pending command instead.
                                retData = MessagingController
                                        .getInstance(activity.getApplication())
                                        .syncLocalContactToServer(mAccount, mcontactdetails, "contactServerId", 1);
                                if (retData == null) {
                                    MessagingController.getInstance(activity.getApplication())
                                            .queuePendingContactCommand(mAccount, 1, mcontactdetails);
                                }
                            }
                            catch (Exception e) {
                                EASLogWriter.write(e, "Unable to update contact work email address",
                                        "openContactdetails", "EasContact");
                            }
                        }
                    }).start();
                }

                mNotificationMessageDialogView.dismissDialog(context);

            }
        });

        mNotificationMessageDialogView.notifyCancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View v) {

                // The same steps as the done button, but the address goes into the personal field.
                mcontactdetails.setPersonalEmail(memailaddress);
                updatedfield = "PERSONAL";
                try {
                    mAccount.getLocalStore().updateContact(mcontactdetails);
                }
                catch (UnavailableStorageException e1) {
                    e1.printStackTrace();
                    mNotificationMessageDialogView.dismissDialog(context);
                    return;
                }
                catch (MessagingException e1) {
                    e1.printStackTrace();
                    mNotificationMessageDialogView.dismissDialog(context);
                    return;
                }

                contactContainer.openDetailsSpecifications(context, mcontactdetails, msearchtype, updatedfield);

                mNotificationMessageDialogView.dismissDialog(context);

                if (Utility.isTablet())
                    new UpdateContactOperation().execute(mcontactdetails);
                else {
                    // Updating contact info directly without showing Dialog
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                retData = MessagingController
                                        .getInstance(activity.getApplication())
                                        .syncLocalContactToServer(mAccount, mcontactdetails, "contactServerId", 1);
                                if (retData == null) {
                                    MessagingController.getInstance(activity.getApplication())
                                            .queuePendingContactCommand(mAccount, 1, mcontactdetails);
                                }
                            }
                            catch (Exception e) {
                                EASLogWriter.write(e, "Unable to update contact personal emai address",
                                        "openContactdetails", "EasContact");
                            }
                        }
                    }).start();
                }

                mNotificationMessageDialogView.dismissDialog(context);

            }
        });

    }

    /**
     * Add-address mode: picks the field that receives memailaddress. If both addresses are empty,
     * or only work is, the address goes to work; if only personal is empty, to personal; if both
     * are set, the user is asked. Example: work "" and personal "a@b" puts the new address into
     * work.
     */
    private void openContactdetails(ContactDetails contactDetails, boolean seachtype) {
        mcontactdetails = contactDetails;
        try {
            long id = mcontactdetails.getId();

            // Reloads the contact by id so the address checks use the stored values. A null
            // address counts as empty.
            mcontactdetails = getContactDetails(id);

            String workmail = mcontactdetails.getWorkEmail();
            String personalemail = mcontactdetails.getPersonalEmail();
            if (workmail == null)
                workmail = "";
            if (personalemail == null)
                personalemail = "";

            // The three inner ifs have mutually exclusive conditions, so at most one of them runs.
            if (workmail.length() == 0 || personalemail.length() == 0) {

                if (workmail.length() == 0 && personalemail.length() == 0) {
                    mcontactdetails.setWorkEmail(memailaddress);
                    updatedfield = "WORK";

                    // updateContact can throw; the outer catch then logs and skips both the detail
                    // view and the server push.
                    mAccount.getLocalStore().updateContact(mcontactdetails);

                    contactContainer.openDetailsSpecifications(activity, mcontactdetails, seachtype, updatedfield);

                    // Same tablet and phone push split as in showConfirmation.
                    if (Utility.isTablet())
                        new UpdateContactOperation().execute(mcontactdetails);
                    else {
                        // Updating contact info directly without showing Dialog
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    retData = MessagingController
                                            .getInstance(activity.getApplication())
                                            .syncLocalContactToServer(mAccount, mcontactdetails, "contactServerId", 1);
                                    if (retData == null) {
                                        MessagingController
                                                .getInstance(activity.getApplication())
                                                .queuePendingContactCommand(mAccount, 1, mcontactdetails);
                                    }
                                }
                                catch (Exception e) {
                                    EASLogWriter.write(e, "Unable to uopdate contact", "openContactdetails",
                                            "EasContact");
                                }
                            }
                        }).start();
                    }
                }
                // Only the work address is missing, so it receives the new address and the
                // personal one is kept.
                if ((workmail.length() == 0) && (personalemail.length() != 0)) {
                    mcontactdetails.setWorkEmail(memailaddress);
                    updatedfield = "WORK";

                    mAccount.getLocalStore().updateContact(mcontactdetails);

                    contactContainer.openDetailsSpecifications(activity, mcontactdetails, seachtype, updatedfield);

                    if (Utility.isTablet())
                        new UpdateContactOperation().execute(mcontactdetails);
                    else {
                        // Updating contact info directly without showing Dialog
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    retData = MessagingController
                                            .getInstance(activity.getApplication())
                                            .syncLocalContactToServer(mAccount, mcontactdetails, "contactServerId", 1);
                                    if (retData == null) {
                                        MessagingController
                                                .getInstance(activity.getApplication())
                                                .queuePendingContactCommand(mAccount, 1, mcontactdetails);
                                    }
                                }
                                catch (Exception e) {
                                    EASLogWriter.write(e, "Unable to update contact work email address",
                                            "openContactdetails", "EasContact");
                                }
                            }
                        }).start();
                    }
                }
                // Only the personal address is missing, so it receives the new address and the
                // work one is kept.
                if ((workmail.length() != 0) && (personalemail.length() == 0)) {
                    mcontactdetails.setPersonalEmail(memailaddress);
                    updatedfield = "PERSONAL";

                    mAccount.getLocalStore().updateContact(mcontactdetails);

                    contactContainer.openDetailsSpecifications(activity, mcontactdetails, seachtype, updatedfield);

                    if (Utility.isTablet())
                        new UpdateContactOperation().execute(mcontactdetails);
                    else {
                        // Updating contact info directly without showing Dialog
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    retData = MessagingController
                                            .getInstance(activity.getApplication())
                                            .syncLocalContactToServer(mAccount, mcontactdetails, "contactServerId", 1);
                                    if (retData == null) {
                                        MessagingController
                                                .getInstance(activity.getApplication())
                                                .queuePendingContactCommand(mAccount, 1, mcontactdetails);
                                    }
                                }
                                catch (Exception e) {
                                    EASLogWriter.write(e, "Unable to update contact personal emai address",
                                            "openContactdetails", "EasContact");
                                }
                            }
                        }).start();
                    }
                }
            } else {

                // Both addresses are set; the user chooses which one to replace.
                showConfirmation(memailaddress, seachtype);

            }
        }
        catch (Exception e) {
        	EASLogWriter.write(e, "Unable to complete openContactdetails", "openContactdetails", "EasContact");
        }
    }

    /**
     * Browsing path: hands the contact, and whether it came from the directory, to the container's
     * detail screen.
     */
    private void editContact(ContactDetails contactDetailsObj, boolean seachtype) {
        contactContainer.contactDetailsSpecifications(activity, contactDetailsObj, seachtype);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The back flag set in doOnBackPressed makes this activity finish when it resumes.
        if (Utility.isBackPressed()) {
            activity.finish();
        }
        // The search bar is hidden here and reopened further down only if it was open in phone
        // portrait.
        if (mSearchContainer != null) {
            mSearchContainer.setVisibility(View.GONE);
        }

        // A pending reminder alarm takes priority: the reminder screen opens and no reload
        // happens.
        if (EASReminderDialog.isFromAlarm == true) {
            Intent intent = new Intent(activity, EASReminderContainer.class);
            startActivity(intent);
        } else {

            // Directory mode with a changed order repeats the directory display in the new order;
            // clearing the flag first keeps the local branch below from also firing.
            if (mServerSearchFlag && isSortOrderChanged) {
                isSortOrderChanged = false;
                searchDirectoryContacts();

            }

            // A changed order in local mode forces the reload below to query the store.
            if (isSortOrderChanged) {
                setEditContactDone(true);
            }

            if (!mServerSearchFlag && isEditContactDone()) {

                searchLocalContacts(false);
            }

        }

        // Reopens the bar only in phone portrait, where it lives in this layout; tablets and
        // landscape use the action bar's search field.
        if (true == isSearchLayoutVisible
                && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !Utility.isTablet()) {
            mSearchContainer.setVisibility(View.VISIBLE);
        }

        // The banner switches from the no-contacts text to the pick prompt when exactly one
        // contact is now stored.
        if (ismessagebarVisible) {
            try {
                if (mAccount.getLocalStore().getContactCount() == 1
                        && mmessage.getText().toString()
                                .equals(getResources().getString(R.string.no_contact_list))) {
                    mmessage.setText(R.string.select_contact_to_add_to);
                }
            }
            catch (Exception e) {
                EASLogWriter
                        .write(e, "Inside check of ismessagebarVisible ", "Resume()", "EasContact.java");
            }
        }
        if (easContactsActivity == null) {
            easContactsActivity = this;
        }

    }

    /**
     * Sorts directory results by first name ignoring case, refills contactDetailsList with them
     * and notifies the adapter already set on the list. If no adapter has been set yet, the call
     * on it throws and the catch only logs.
     */
    private void displayGALList(ArrayList<ContactDetails> galList) {

        layOutListCon.setVisibility(View.VISIBLE);

        try {

            // Entries without a first name take their work address as first name; this writes into
            // the items themselves, so they keep it afterwards. Example: first name "" and work
            // "x@y" sorts as "x@y". The passed list is sorted in place, which keeps it in row
            // order for clicks.
            Collections.sort(galList, new Comparator(){
                @Override
                public int compare(final Object arg0, final Object arg1) {
                    ContactDetails p1 = (ContactDetails) arg0;
                    ContactDetails p2 = (ContactDetails) arg1;

                    if (p1.getFirstName() == null || "".equals(p1.getFirstName())) {
                        p1.setFirstName(p1.getWorkEmail());
                    }
                    if (p2.getFirstName() == null || "".equals(p2.getFirstName())) {
                        p2.setFirstName(p2.getWorkEmail());
                    }

                    return p1.getFirstName().compareToIgnoreCase(p2.getFirstName());
                }
            });

            ContactListAdapter contactListAdapter = (ContactListAdapter) mContactAppList.getAdapter();
            // Clears and refills the same list object rather than replacing it, so the adapter
            // built on that object shows the new rows.
            contactDetailsList.clear();

            contactDetailsList.addAll(galList);
            contactListAdapter.notifyDataSetChanged();
            // Tablets show the first result in the detail pane, or hide the pane when the search
            // found nothing.
            if (Utility.isTablet()) {

                if (contactDetailsList.size() > 0) {
                    if (contactContainer.contactSpecificationsFragment != null
                            && !contactContainer.contactSpecificationsFragment.isContactSpecificationVisible()) {
                        contactContainer.showContactSpecification();
                    }
                    contactContainer.setDataInDetailView(contactDetailsList.get(0), true);
                } else {
                    contactContainer.hideContactSpecification();
                }
            }

        }
        catch (Exception e) {
            EASLogWriter.write(e, "Unable to Display GAL contact list", "displayGALList", "EasContact");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

        /*
         * If user clicks on the search button on search layout. From local contacts
         */

        case R.id.searchButton:
            // Disabled until the load finishes or its dialog is dismissed, so a second tap cannot
            // start another load.
            mFindContactSearch.setEnabled(false);
            isSearchButtonPressed = true;
            isSortOrderChanged = false;
            searchLocalContacts(true);
            contactContainer.customActionBar.setContentTitle(getString(R.string.local_address_book));

            break;

        // Closes the search, brings back the add-address banner in that mode, and reloads all
        // contacts with the edit-done flag set so the store is queried again.
        case R.id.btnCancelSearch:
            if (mflagfromexisting || mflagfrommessageview) {
                mlayout.setVisibility(View.VISIBLE);
                ismessagebarVisible = true;
            }
            clearSearchText();
            Utility.hideSoftKeyBoard(activity);
            mSearchContainer.setVisibility(View.GONE);
            isSearchLayoutVisible = false;
            contactContainer.customActionBar.setContentTitle(getString(R.string.local_address_book));
            isSearchButtonPressed = false;
            searchText = "";
            updateContactList();

            break;

        // Leaves add-address mode by closing the whole screen.
        case R.id.btnCancel:
            mlayout.setVisibility(View.GONE);
            ismessagebarVisible = false;
            activity.finish();

            break;

        case R.id.lbl_search_directory_contacts:
            // Offline, only a toast shows and the list stays as it is.
            if (!Utility.hasConnectivity(K9.app)) {
                Toast.makeText(K9.app, R.string.dialog_contact_offline_alert_message, Toast.LENGTH_SHORT).show();
            } else {
                // Clearing the cached result makes the task fetch from the server again. Callers
                // that leave the cache set, such as onResume, get the earlier result
                // drawn again.
                galContactList = null;
                isSortOrderChanged = false;
                searchDirectoryContacts();
                contactContainer.customActionBar.setContentTitle(getString(R.string.global_adress_book));
            }
            break;
        }
    }

    /**
     * @param isfromonclick
     *            true when called from the search button: the search text is read and its length checked before
     *            searching. Otherwise the local contact list is shown without a search.
     */
    public void searchLocalContacts(final boolean isfromonclick) {

        // Phone portrait reads the in-layout field, trimmed; tablets and landscape read the action
        // bar field untrimmed. Example: "  bob " has length 3 in portrait and passes, but has
        // length 6 in landscape.
        if (isfromonclick) {
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                    && !Utility.isTablet())
                searchText = mFindContacts.getText().toString().trim();
            else
                searchText = contactContainer.customActionBar.mSearchText.getEditableText().toString();
        }

        // The result header stays hidden until the load finishes and onPostExecute decides what to
        // show.
        if (isfromonclick) {
            result_contact_count.setVisibility(View.GONE);
            txtSearchDirectory.setVisibility(View.GONE);

            // Same minimum lengths as searchDirectoryContacts; a short text re-enables the search
            // button that the caller disabled.
            if (mAccount.getServerType().equalsIgnoreCase("Lotus") && searchText.length() < 4) {
                txtWarningMessage.setText(getString(R.string.msg_min_chars_domino_search));
                txtWarningMessage.setVisibility(View.VISIBLE);
                mFindContactSearch.setEnabled(true);

            } else if (searchText.length() < 3) {

                txtWarningMessage.setText(getString(R.string.msg_min_chars_domino_search));
                txtWarningMessage.setVisibility(View.VISIBLE);
                mFindContactSearch.setEnabled(true);

            } else {
                // mSearchPressed routes contactDisplayTask into its search branch. While another
                // load runs no task starts, yet the warning is still cleared and the keyboard
                // hidden.
                mSearchPressed = true;
                mServerSearchFlag = false;
                txtNoResultFound.setVisibility(View.GONE);
                if (isStartDisplayTask)
                    contactDisplayAsyncTask = new contactDisplayTask().execute();
                txtWarningMessage.setText("");
                txtWarningMessage.setVisibility(View.GONE);
                Utility.hideSoftKeyBoard(activity);
            }

        }
        else {
            // Plain load: leaves directory mode so taps index the local list again.
            mServerSearchFlag = false;
            txtNoResultFound.setVisibility(View.GONE);
            if (isStartDisplayTask)
                contactDisplayAsyncTask = new contactDisplayTask().execute();
            txtWarningMessage.setText("");
            txtWarningMessage.setVisibility(View.GONE);
        }
    }

    /**
     * For performing the given operation in the Async thread
     */
    public class contactDisplayTask extends AsyncTask<Void, Void, String>{

        /**
         * Self reference used by the dialog's cancel listener to cancel this run.
         */
        private AsyncTask<Void, Void, String> displayTask = this;

        /**
         * Runs on the UI thread inside execute(), so isStartDisplayTask is already false when
         * searchLocalContacts returns.
         */
        @Override
        protected void onPreExecute() {
            // Prepare the progress Dialog
            if (localContactSyncDialog == null)
                localContactSyncDialog = new ProgressDialog(activity);

            localContactSyncDialog.setCancelable(false);

            // Dismissing the dialog, whether by cancel or by onPostExecute, re-enables search and
            // lets the next load start.
            localContactSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mFindContactSearch != null) {
                        mFindContactSearch.setEnabled(true);
                        isStartDisplayTask = true;
                    }

                }
            });

            if (mFindContactSearch != null) {
                mFindContactSearch.setEnabled(false);
            }

            isStartDisplayTask = false;
            if (mAccount == null) {
                mAccount = Preferences.getPreferences(activity.getApplicationContext()).getDefaultAccount();
            }

            localContactSyncDialog.setIndeterminate(true);
            localContactSyncDialog.setProgressStyle(4);

            // The dialog can be cancelled only when there is search text: the layout field in
            // phone portrait, searchText elsewhere. A plain load cannot be cancelled, and outside
            // touches never cancel.
            if (!(ContactListFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    && !Utility.isTablet()) {
                if (mFindContacts.getText().toString().trim().equals("")) {
                    localContactSyncDialog.setCancelable(false);
                } else {
                    localContactSyncDialog.setCanceledOnTouchOutside(false);
                    localContactSyncDialog.setCancelable(true);

                }
            } else {
                if (searchText.equals("")) {
                    localContactSyncDialog.setCancelable(false);
                } else {
                    localContactSyncDialog.setCanceledOnTouchOutside(false);
                    localContactSyncDialog.setCancelable(true);

                }
            }

            // The message tells a search apart from a plain load.
            if (isSearchButtonPressed) // popup for search
                localContactSyncDialog.setMessage(getString(R.string.contact_gal_search_progress_bar_label_V1_1));
            else
                // popup on load
                localContactSyncDialog.setMessage(getString(R.string.fetching_contact));

            localContactSyncDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(final DialogInterface dialog) {
                    displayTask.cancel(true);
                }
            });

            // display the progress dialog only if it is not a refresh task
            if (!isRefreshButtonPressed) {
                if (localContactSyncDialog.isShowing())
                    localContactSyncDialog.dismiss();

                // On phones the dialog shows only while the list panel is visible.
                if (Utility.isTablet()
                        || (!Utility.isTablet() && contactContainer.isPanel1Visible()))
                    localContactSyncDialog.show();

            }

        }

        /**
         * Returns searchText, whose emptiness tells onPostExecute whether a search ran. The plain
         * path with an existing list returns "" explicitly; the plain path with no list and the
         * failure path fall through to searchText.
         */
        @Override
        protected String doInBackground(final Void... params) {

            try {
                // The stored total serves as the search limit here and as the adapter's size
                // later.
                contactsCount = mAccount.getLocalStore().getContactCount();
                Utility.setContactsListSize(contactsCount);
                // Takes the search branch when a search was started, the phone search bar is
                // visible, or the landscape search bar is open.
                if (mSearchPressed || mSearchContainer.getVisibility() == View.VISIBLE
                        || contactContainer.isSearchbarInLandscapeOpen) {

                    // Unchanged order: query the store with the text, then keep only entries whose
                    // "first last" name contains it.
                    if (!isSortOrderChanged) {
                        emptyContactCount = 0;
                        contactDetailsList = mAccount.getLocalStore().contactSearch(searchText,
                                mLanguageSelected, 0, contactsCount, contactsCount);
                        contactDetailsList = getSearchedData(searchText, contactDetailsList);

                    } else {

                        // Changed order: the store is not queried. The current rows are copied
                        // field by field and each copy gets its names swapped, so the originals
                        // stay untouched. Example: first "Ann", last "Lee" becomes first "Lee",
                        // last "Ann", initial 'L'; with only a last name, it is copied into the
                        // first name.
                        localContactListSortedByLastName = new ArrayList<ContactDetails>();

                        for (ContactDetails cDetails : contactDetailsList) {
                            ContactDetails contactDetails = new ContactDetails();
                            contactDetails.setFirstName(cDetails.getFirstName());
                            contactDetails.setLastName(cDetails.getLastName());
                            contactDetails.setBlobImage(cDetails.getBlobImage());
                            contactDetails.setCompany(cDetails.getCompany());
                            contactDetails.setFirstInitial(cDetails.getFirstInitial());
                            contactDetails.setFolderId(cDetails.getFolderId());
                            contactDetails.setHomePhone(cDetails.getHomePhone());
                            contactDetails.setId(cDetails.getId());
                            contactDetails.setImagePath(cDetails.getImagePath());
                            contactDetails.setIsEdited(cDetails.getIsEdited());
                            contactDetails.setLastInitial(cDetails.getLastInitial());
                            contactDetails.setMiddleInitial(cDetails.getMiddleInitial());
                            contactDetails.setMiddleName(cDetails.getMiddleName());
                            contactDetails.setMobilePhone(cDetails.getMobilePhone());
                            contactDetails.setPersonalEmail(cDetails.getPersonalEmail());
                            contactDetails.setRawContactID(cDetails.getRawContactID());
                            contactDetails.setServerId(cDetails.getServerId());
                            contactDetails.setTitle(cDetails.getTitle());
                            contactDetails.setWorkEmail(cDetails.getWorkEmail());
                            contactDetails.setWorkPhone(cDetails.getWorkPhone());
                            localContactListSortedByLastName.add(contactDetails);

                        }

                        for (ContactDetails contactDetails : localContactListSortedByLastName) {

                            if (contactDetails != null) {

                                if (contactDetails.getLastName() != null
                                        && !contactDetails.getLastName().equals("")
                                        && contactDetails.getFirstName() != null
                                        && !contactDetails.getFirstName().equals("")) {
                                    String temp = contactDetails.getFirstName();
                                    contactDetails.setFirstName(contactDetails.getLastName());
                                    contactDetails.setLastName(temp);

                                } else if (contactDetails.getLastName() != null
                                        && !contactDetails.getLastName().equals("")) {
                                    contactDetails.setFirstName(contactDetails.getLastName());
                                }

                                if (contactDetails.getFirstName() != null
                                        && contactDetails.getFirstName().length() > 0) {
                                    contactDetails.setFirstInitial(contactDetails.getFirstName().trim().charAt(0));
                                }
                            }

                        }

                        // The old list is emptied, then the static field points to the swapped
                        // copies.
                        contactDetailsList.clear();

                        contactDetailsList = localContactListSortedByLastName;
                    }

                } else {

                    // Plain load: the first page is queried again only when the stored count
                    // differs from the shown rows or the edit-done flag is set. Example: 57
                    // stored, 57 shown and the flag false keeps the current rows.
                    if (contactDetailsList != null) {
                        int count = mAccount.getLocalStore().getContactCount();
                        if (count != contactDetailsList.size() || isEditContactDone()) {
                            emptyContactCount = 0;
                            // Asks the store from 0 for 100, the counterpart of the follow-up
                            // task's request from 100.
                            contactDetailsList = mAccount.getLocalStore().contactSearch("", mLanguageSelected, 0,
                                    100, contactsCount);
                        }
                        return "";

                    } else {
                        emptyContactCount = 0;
                        contactDetailsList = mAccount.getLocalStore().contactSearch("", mLanguageSelected, 0,
                                100, contactsCount);

                    }
                }

            }
            catch (Exception e) {
                // On failure the list keeps its previous contents and searchText is returned.
                EASLogWriter.write(e, "Unable to display contacts", "contactDisplayTask", "ContactListFragment");

            }

            return searchText;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Dismissing also fires the dismiss listener set in onPreExecute, which lets the next
            // load start.
            if (localContactSyncDialog.isShowing()) {
                localContactSyncDialog.dismiss();
                if (mFindContactSearch != null)
                    mFindContactSearch.setEnabled(true);
            }

            // A non-empty result means a search ran: the result header shows, with the
            // directory-search link only when online and not in add-address mode.
            if (result != null && !result.equals("")) {
                if (Utility.hasConnectivity(activity)) {
                    if (mflagfromexisting || mflagfrommessageview)
                        txtSearchDirectory.setVisibility(View.GONE);
                    else
                        txtSearchDirectory.setVisibility(View.VISIBLE);
                } else {
                    txtSearchDirectory.setVisibility(View.GONE);
                }
                result_contact_count.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.VISIBLE);
            } else {
                searchResultLayout.setVisibility(View.GONE);
            }

            // Update the search result count
            try {
                boolean isListDisplay;
                isListDisplay = mAccount.getLocalStore().isContactListDisplay();

                // The result count and the 100-entry trim apply when list display is off or a
                // search ran (it starts no follow-up page), and the sort order is unchanged.
                if ((!isListDisplay || (result != null && !result.equals(""))) && !isSortOrderChanged)
                    setSearchResultCount();
            }
            catch (MessagingException e) {
                e.printStackTrace();
            }


            // Sorts by first name ignoring case; unlike displayGALList, this comparator does not
            // fill in missing names.
            Collections.sort(contactDetailsList, new Comparator(){
                @Override
                public int compare(final Object arg0, final Object arg1) {
                    ContactDetails p1 = (ContactDetails) arg0;
                    ContactDetails p2 = (ContactDetails) arg1;

                    return p1.getFirstName().compareToIgnoreCase(p2.getFirstName());
                }
            });

            // A new adapter is built on each run with the trimmed field text, the stored total and
            // the empty count.
            ContactListAdapter contactListAdapter = new ContactListAdapter(activity, contactDetailsList,
                    mAccount, mFindContacts.getText().toString().trim(), mLanguageSelected,
                    contactContainer, contactsCount,emptyContactCount);

            mContactAppList.setAdapter(contactListAdapter);

            try {
                boolean isListDisplay;

                // isListDisplay is read again for the follow-up decision. Example: with list
                // display on, a plain load with 250 stored and 100 loaded starts the follow-up
                // with 250, while 80 stored and 80 loaded goes to the else branch.
                isListDisplay = mAccount.getLocalStore().isContactListDisplay();


                // If contacts in local less than 100, dont need to search for more contacts
                if ((contactDetailsList.size() != contactsCount) && (contactsCount > 100) && isListDisplay
                        && !isSortOrderChanged && (result == null || result.equals(""))) {
                    // Runs only when the first page is short of the stored total, more than 100
                    // contacts exist, list display is on, the sort order is unchanged and no search
                    // ran (a search fetched all its matches at once). In that
                    // case the flag resets in the else branch are skipped, and this follow-up task
                    // resets them when it finishes.
                    remainingContactDisplayAsyncTask = new remainingcontactDisplayTask()
                            .execute(contactsCount);

                } else {
                    // Tablets only: finds the row of the contact just added, just edited, or shown
                    // in the detail pane and highlights it. When no row matches, indexToHighlight
                    // ends equal to the list size, which the pane check below tests.
                    int indexToHighlight = 0;
                    // Views to show in the right window on Home screen after
                    // clicking Save Contact button
                    if (Utility.isTablet() && ContactContainer.contactAddFlag) {
                        // Reset the flag
                        ContactContainer.contactAddFlag = false;
                        // tempContactDetails holds the contact saved on the container's add or
                        // edit screen.
                        for (ContactDetails contactDetails2 : contactDetailsList) {
                            if (contactDetails2.getId() == ContactContainer.tempContactDetails.getId()) {
                                contactContainer.refreshAdapter(indexToHighlight);
                                break;
                            }
                            indexToHighlight++;
                        }
                        // The 2 cases below for edit contacts from Home Screen and Edit Contacts screen
                    } else if (Utility.isTablet() && ContactContainer.contactEditFlag) {
                        ContactContainer.contactEditFlag = false;
                        for (ContactDetails contactDetails2 : contactDetailsList) {
                            if (contactDetails2.getId() == ContactContainer.tempContactDetails.getId()) {
                                contactContainer.refreshAdapter(indexToHighlight);
                                break;
                            }
                            indexToHighlight++;
                        }
                    } else if (Utility.isTablet() && contactContainer != null
                            && contactContainer.isDataInDetailView
                            && contactContainer.contactDetailToShow != null) {

                        for (ContactDetails contactDetails2 : contactDetailsList) {
                            if (contactDetails2.getId() == contactContainer.contactDetailToShow.getId()) {
                                contactContainer.refreshAdapter(indexToHighlight);
                                break;
                            }
                            indexToHighlight++;
                        }
                    } else if (Utility.isTablet() && contactContainer != null
                            && contactContainer.isDataInDetailView
                            && (contactContainer.AddedFromServer
                            || contactContainer.EditedFromServer)
                            && ContactSpecificationsFragment.contactDetails != null) {
                        // AddedFromServer is cleared before the search; EditedFromServer only when
                        // its row is found, and then the detail pane is refilled with the fresh
                        // row instead of only highlighting it.
                        contactContainer.AddedFromServer = false;
                        for (ContactDetails contactDetails2 : contactDetailsList) {
                            if (contactDetails2.getId() == ContactSpecificationsFragment.contactDetails
                                    .getId()) {
                                if (contactContainer.EditedFromServer) {
									/*
                                     * If the changes are from the server and update the detail view with the latest changes
									 */
                                    contactContainer.EditedFromServer = false;
                                    contactContainer.setDataInDetailView(contactDetails2, false);
                                } else {
                                    contactContainer.refreshAdapter(indexToHighlight);
                                }
                                break;
                            }
                            indexToHighlight++;
                        }
                    }

                    // EDIT CONTACT - on deleting a contact or if the contact is edited and if it is a tablet
                    if (Utility.isTablet()) {
                        // A hidden pane is shown with the first contact. Otherwise the first
                        // contact is shown after a search, a cancelled search, a sort change or a
                        // server deletion, or when no row matched and nothing was chosen to show.
                        if (contactDetailsList.size() > 0) {
                            if (contactContainer.contactSpecificationsFragment != null
                                    && !contactContainer.contactSpecificationsFragment
                                    .isContactSpecificationVisible()) {
                                contactContainer.showContactSpecification();
                                contactContainer.setDataInDetailView(contactDetailsList.get(0), false);
                            } else if ((mSearchPressed)
                                    || (indexToHighlight == contactDetailsList.size() && contactContainer.contactDetailToShow == null)
                                    || (isCancelSearchPressed)
                                    || (isSortOrderChanged)
                                    || (contactContainer.deletedFromServer)) { // In case, deletion of the new contact from server, refresh the detail
												// view with the first contact name in the list
                                isCancelSearchPressed = false;
                                contactContainer.deletedFromServer = false;
                                contactContainer.setDataInDetailView(contactDetailsList.get(0), false);
                            }
                        } else {
                            contactContainer.hideContactSpecification();
                        }
                    }

                    // End of the load: the search, sort and edit-done flags are cleared and the
                    // next load may start.
                    mSearchPressed = false;
                    isSortOrderChanged = false;
                    ContactListFragment.setEditContactDone(false);
                    isStartDisplayTask = true;

                }

            }
            catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    /** For performing the given operation in the Async thread */
    public class remainingcontactDisplayTask extends AsyncTask<Integer, Void, Void>{

        /**
         * Rows past the first page, read in the background and appended on the UI thread.
         */
        private ArrayList<ContactDetails> list = null;
        @Override
        protected Void doInBackground(final Integer... size) {
            try {
                // Asks for count - 100 entries from offset 100; with count 250 that is 150. The
                // rows then pass through getSearchedData, and an empty searchText lets every row
                // through.
                int count = size[0];
                list = mAccount.getLocalStore().contactSearch("", mLanguageSelected, 100, count - 100, count);
                list = getSearchedData(searchText, list);

            }
            catch (Exception e) {
                EASLogWriter.write(e, "Unable to display contacts", "contactDisplayTask",
                        "ContactListFragment");

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Appends to the list the current adapter was built on and re-sorts it; that adapter
            // is notified at the end.
            ContactListAdapter contactListAdapter = (ContactListAdapter) mContactAppList.getAdapter();

            if (list != null)
                contactDetailsList.addAll(list);

            Collections.sort(contactDetailsList, new Comparator(){
                @Override
                public int compare(final Object arg0, final Object arg1) {
                    ContactDetails p1 = (ContactDetails) arg0;
                    ContactDetails p2 = (ContactDetails) arg1;

                    return p1.getFirstName().compareToIgnoreCase(p2.getFirstName());
                }
            });

            // Writes the count only when a search ran, or after an edit while the field still has
            // text; on phones only while the list panel is visible.
            if ((Utility.isTablet() || (!Utility.isTablet() && contactContainer.isPanel1Visible()))
                    && (mSearchPressed || (isEditContactDone() && mFindContacts.getText().toString().length() != 0))) {
                setSearchResultCount();
            }
            // Clears the edit-done flag so the next plain load can keep these rows.
            ContactListFragment.setEditContactDone(false);

            // Same highlight search as in contactDisplayTask, now over the full list.
            int indexToHighlight = 0;

            // Views to show in the right window on Home screen after
            // clicking Save Contact button
            if (Utility.isTablet() && ContactContainer.contactAddFlag) {
                // Reset the flag
                ContactContainer.contactAddFlag = false;
                for (ContactDetails contactDetails2 : contactDetailsList) {
                    if (contactDetails2.getId() == ContactContainer.tempContactDetails.getId()) {
                        contactContainer.refreshAdapter(indexToHighlight);
                        break;
                    }
                    indexToHighlight++;
                }
                // The 2 cases below for edit contacts from Home Screen and Edit Contacts screen
            } else if (Utility.isTablet() && ContactContainer.contactEditFlag) {
                ContactContainer.contactEditFlag = false;
                for (ContactDetails contactDetails2 : contactDetailsList) {
                    if (contactDetails2.getId() == ContactContainer.tempContactDetails.getId()) {
                        contactContainer.refreshAdapter(indexToHighlight);
                        break;
                    }
                    indexToHighlight++;
                }
            } else if (Utility.isTablet() && contactContainer != null
                    && contactContainer.isDataInDetailView
                    && contactContainer.contactDetailToShow != null) {

                for (ContactDetails contactDetails2 : contactDetailsList) {
                    if (contactDetails2.getId() == contactContainer.contactDetailToShow.getId()) {
                        contactContainer.refreshAdapter(indexToHighlight);
                        break;
                    }
                    indexToHighlight++;
                }
            } else if (Utility.isTablet() && contactContainer != null
                    && contactContainer.isDataInDetailView
                    && (contactContainer.AddedFromServer || contactContainer.EditedFromServer)
                    && ContactSpecificationsFragment.contactDetails != null) {
                contactContainer.AddedFromServer = false;
                for (ContactDetails contactDetails2 : contactDetailsList) {
                    if (contactDetails2.getId() == ContactSpecificationsFragment.contactDetails.getId()) {
                        if (contactContainer.EditedFromServer) {
							/*
                             * If the changes are from the server and update the detail view with the latest changes
							 */
                            contactContainer.EditedFromServer = false;
                            contactContainer.setDataInDetailView(contactDetails2, false);
                        } else {
                            contactContainer.refreshAdapter(indexToHighlight);
                        }
                        break;
                    }
                    indexToHighlight++;
                }
            }

            // EDIT CONTACT - on deleting a contact or if the contact is edited and if it is a tablet
            if (Utility.isTablet()) {
                // Same pane rules as in contactDisplayTask, except that a sort change is not a
                // reason to reshow the first contact.
                if (contactDetailsList.size() > 0) {
                    if (contactContainer.contactSpecificationsFragment != null
                            && !contactContainer.contactSpecificationsFragment
                            .isContactSpecificationVisible()) {
                        contactContainer.showContactSpecification();
                        contactContainer.setDataInDetailView(contactDetailsList.get(0), false);
                    } else if ((mSearchPressed)
                            || (indexToHighlight == contactDetailsList.size() && contactContainer.contactDetailToShow == null)
                            || (isCancelSearchPressed)
                            || (contactContainer.deletedFromServer)) { // In case, deletion of the new contact from server, refresh the detail
										// view with the first contact name in the list
                        isCancelSearchPressed = false;
                        contactContainer.deletedFromServer = false;
                        contactContainer.setDataInDetailView(contactDetailsList.get(0), false);
                    }
                } else {
                    contactContainer.hideContactSpecification();
                }
            }

            // The follow-up clears only mSearchPressed and lets the next load start; the sort flag
            // was already false when it began.
            mSearchPressed = false;
            contactListAdapter.notifyDataSetChanged();
            isStartDisplayTask = true;

        }
    }

    /**
     * Builds the dialog without showing it; returns null for unknown ids.
     */
    public Dialog showDialog(final int id) {
        Dialog dialog = null;

        switch (id) {
        case OFFLINE_ALERT_DIALOG:
            dialog = prepareOfflineAlertDialog(getString(R.string.status_network_error),
                    getString(R.string.dialog_contact_offline_alert_message),
                    getString(R.string.dialog_confirm_offline_alert_ok_button));
            break;

        default:
            break;
        }

        return dialog;
    }

    /**
     * Themed through ContextThemeWrapper; the single button only dismisses.
     */
    private Dialog prepareOfflineAlertDialog(final String title, final String message, final String posButton) {
        return new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Dialog)).setTitle(title)
                .setMessage(message)
                .setPositiveButton(posButton, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Picker mode: a null or empty address shows a toast and keeps the screen open; otherwise the
     * address and type go back as RESULT_OK and the activity finishes. Without a picker request a
     * compose screen opens with the address; callers pass mComposeMail as type, so it is null
     * there.
     */
    private void onFlingMail(final String mail, final String type) {
        if (mComposeMail != null) {
            if (mail == null || mail.length() == 0)
                mNotificationTaostView
                        .showToastMessage(getString(R.string.error_contact_address_not_found), context);
            else {
                Intent inetntToFire = new Intent();
                inetntToFire.putExtra(EXTRA_ACCOUNT, activity.getIntent().getStringExtra(EXTRA_ACCOUNT));
                inetntToFire.putExtra("contactSend", mail);
                inetntToFire.putExtra("addType", type);
                activity.setResult(Activity.RESULT_OK, inetntToFire);
                activity.finish();
            }
        } else {
            Intent inetntToFire = new Intent(activity, MessageComposeContainer.class);
            inetntToFire.putExtra(EXTRA_ACCOUNT, activity.getIntent().getStringExtra(EXTRA_ACCOUNT));
            inetntToFire.putExtra("contactSend", mail);
            inetntToFire.putExtra("addType", type);
            startActivity(inetntToFire);
        }
    }

    /**
     * Handles the back action: closes an open search, otherwise finishes the activity.
     */
    public void doOnBackPressed() {
        // With a search open, back only closes it: dialogs are dismissed, the search state is
        // cleared and the container cancels its search. The list is not reloaded in this method.
        if (isSearchLayoutVisible || contactContainer.isSearchbarInLandscapeOpen) {
            // search layout visible, on pressing the back button, search
            // layout should disappear
            if (contactDisplayDialog != null && contactDisplayDialog.isShowing())
                contactDisplayDialog.dismiss();
            if (localContactSyncDialog != null && localContactSyncDialog.isShowing())
                localContactSyncDialog.dismiss();
            if (directoryContactSyncDialog != null && directoryContactSyncDialog.isShowing())
                directoryContactSyncDialog.dismiss();

            // reset the selection and update highlightedContactPostion
            if (Utility.isTablet())
                highlightedContactPosition = -1;
            searchText = "";
            contactContainer.cancelSearch();

            if (mFindContactSearch != null) {
                mFindContactSearch.setEnabled(true);
                isStartDisplayTask = true;
            }
            clearSearchText();
            Utility.hideSoftKeyBoard(activity);
            mSearchContainer.setVisibility(View.GONE);
            isSearchLayoutVisible = false;
            contactContainer.customActionBar.setContentTitle(getString(R.string.local_address_book));
        }

        else {

            // Add-address mode just closes this screen.
            if (mflagfromexisting || mflagfrommessageview) {
                activity.finish();
            } else {
                // Close message view
                if (MessageContainer.messageContainer != null && mComposeMail == null) {
                    MessageContainer.messageContainer.finish();
                }

                Utility.setValidAccess(true);

                // Outside picker mode, back also sets the flag that onResume checks and closes the
                // calendar screen; in picker mode only this activity ends.
                if (mComposeMail == null) {
                    Utility.setBackPressed(true);
                    if (CalendarContainer_New.calendarContainer_New != null) {
                        CalendarContainer_New.calendarContainer_New.finish();
                    }
                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Same address choice as a tap in picker mode, but used in every mode: local rows prefer the
     * work address over the personal one, directory rows use the work address.
     */
    private void onLongListItemClick(View v, int pos, long id) {

        String idEmail = null;
        if (!mServerSearchFlag) {

            ContactDetails contactDetails = contactDetailsList.get(pos);

            idEmail = getWorkEmailById(contactDetails.getId());
            if (idEmail == null || idEmail.equals(""))
                idEmail = getPersonalEmailById(contactDetails.getId());
        } else {
            ContactDetails contactDetails = null;
            if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                if (galContactListSortedByLastName != null)
                    contactDetails = galContactListSortedByLastName.get(pos);
            } else {
                if (galContactList != null)
                    contactDetails = galContactList.get(pos);
            }

            idEmail = contactDetails.getWorkEmail();
        }
        onFlingMail(idEmail, mComposeMail);
    }

    @Override
    public boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {
        // Any editor action runs a search; returning false reports the action as not handled, so
        // the field's default handling still runs.
        searchButtonClick();
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        Utility.hideSoftKeyBoard(activity);
        return false;
    }

    /**
     * To show the keypad on the activity
     */
    public void showSoftKeyBoard() {
        // toggleSoftInput flips the keyboard's state, so calling it while the keyboard is up hides
        // it.
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, 0);
    }

    /**
     * Forces a full reload from the store: the edit-done flag makes contactDisplayTask query again
     * even when the row count is unchanged.
     */
    public void updateContactList() {
        setEditContactDone(true);
        searchLocalContacts(false);

    }

    /**
     * Case-insensitive substring filter on "first last", trimmed; a null name part becomes the
     * text "null". Example: "nn l" and "EE" both match "Ann Lee". Null entries are skipped, and a
     * new list is returned with the input left unchanged.
     */
    public ArrayList<ContactDetails> getSearchedData(final String searchText,
            final ArrayList<ContactDetails> contactListBeforeSearch) {

        ArrayList<ContactDetails> searchResultList = new ArrayList<ContactDetails>();

        String contactName = "";

        Matcher contactMatcher = null;
        Pattern pattern = null;
        try {
            // the search text is matched literally, not as a regular expression
            pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
        }
        catch (PatternSyntaxException e) {
            EASLogWriter.write(e, "Unable to define pattern", "getSearchedData", "ContactListFragment");
        }

        for (ContactDetails contactDetails : contactListBeforeSearch) {

            if (contactDetails != null) {
                contactName = contactDetails.getFirstName() + " " + contactDetails.getLastName();

                // Without a compiled pattern no entry is kept, so the result is empty.
                if (pattern != null) {
                    contactMatcher = pattern.matcher(contactName.trim());
                    if (contactMatcher.find()) {

                        searchResultList.add(contactDetails);

                    }
                }
            }
        }

        return searchResultList;

    }

    /**
     * Trims the shared list to its first 100 rows and writes the count label. Example: 130 rows
     * collects rows 100 to 129, removes them, leaves 100 and shows the maximum toast; 100 or fewer
     * rows are left as they are with no toast.
     */
    public void setSearchResultCount() {
    	int result_count = contactDetailsList.size();
    	
        if (result_count > 100) {

            // keep only the first 100 results
            ArrayList<ContactDetails> contactDetailsListTemp = new ArrayList<ContactDetails>();
            for (int i = 0; i < contactDetailsList.size(); i++) {
                if (i >= 100) {
                    contactDetailsListTemp.add(contactDetailsList.get(i));
                    
                }

            }
            contactDetailsList.removeAll(contactDetailsListTemp);
            
            result_count = contactDetailsList.size();

            if (result_count >= 100) {
                Toast.makeText(activity, getString(R.string.lbl_max_matched_contacts), Toast.LENGTH_LONG)
                        .show();

            }
        }
        // Zero shows the no-result text; otherwise the label text followed by the number.
        if (result_count == 0) {
            result_contact_count.setText(getString(R.string.lbl_no_result_found));
        } else
            result_contact_count.setText(getString(R.string.lbl_contacts_found) + result_count);
    }

    /**
     * Picks a neighbour of the highlighted row: the one before when it is the last row, else the
     * one after. Example with 5 rows: 4 gives 3, 2 gives 3, -1 gives 0, 5 gives -1; an empty list
     * gives -1.
     */
    public int getHighlightedPosition() {

        if (contactDetailsList.size() > 0 && (highlightedContactPosition + 1) == contactDetailsList.size()) {
            return highlightedContactPosition - 1;
        } else if (contactDetailsList.size() > 0 && contactDetailsList.size() > highlightedContactPosition) {
            return highlightedContactPosition + 1;
        } else {
            return -1;
        }

    }

    /**
     * Stores the highlighted position and, on tablets, redraws the list.
     * 
     * @param highlightedPosition
     */
    public void refreshAdapter(int highlightedPosition) {
        highlightedContactPosition = highlightedPosition;
        // redraw only for tablet
        if (Utility.isTablet()) {
            ((ContactListAdapter) mContactAppList.getAdapter()).notifyDataSetInvalidated();
        }
    }

    /**
     * Redraws the contact list.
     */
    public void refreshAdapter() {
        ((ContactListAdapter) mContactAppList.getAdapter()).notifyDataSetInvalidated();
    }

    public void addNewContact() {
        // CLEAR_TOP reuses an add-contact screen already in the task and closes whatever sits
        // above it.
        Intent inetntAddCon = new Intent(activity, AddNewContactContainer.class);
        inetntAddCon.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inetntAddCon.putExtra(EXTRA_ACCOUNT, activity.getIntent().getStringExtra(EXTRA_ACCOUNT));
        startActivity(inetntAddCon);
    }

    /**
     * Toggles the phone search bar. Opening focuses the field and toggles the keyboard; closing
     * clears the text, restores the add-address banner in that mode, and reloads all contacts only
     * if a search had been run.
     */
    public void searchContact() {

        if (!isSearchLayoutVisible) {
            if (!mflagfromexisting && !mflagfrommessageview || ismessagebarVisible) {
            }

            mFindContacts.requestFocus();

            showSoftKeyBoard();

            mSearchContainer.setVisibility(View.VISIBLE);

            isSearchLayoutVisible = true;

        }

        else {
            if (mflagfromexisting || mflagfrommessageview) {
                mlayout.setVisibility(View.VISIBLE);
                ismessagebarVisible = true;
            }
            clearSearchText();
            Utility.hideSoftKeyBoard(activity);
            mSearchContainer.setVisibility(View.GONE);
            isSearchLayoutVisible = false;
            if (isSearchButtonPressed) {
                searchText = "";
                searchLocalContacts(false);
                isSearchButtonPressed = false;
            }
        }
    }

    /**
     * Refreshes the directory search results or synchronises the local contacts with the server.
     */
    public Intent refreshContacts() {
        // Offline shows a toast only. Directory mode fetches again by clearing the cache; local
        // mode empties the list, syncs every contact folder from the server and reloads
        // afterwards. The result is always null.
        if (!Utility.hasConnectivity(K9.app)) {
            mNotificationTaostView.showToastMessage(getString(R.string.dialog_contact_offline_alert_message),
                    context);

        } else {
            if (mServerSearchFlag) {
                galContactList = null;
                searchDirectoryContacts();
                contactContainer.customActionBar.setContentTitle(getString(R.string.global_adress_book));

            } else {
                // With the list emptied, the reload's count check differs from the stored count
                // and queries again, unless the store holds no contacts.
                contactDetailsList.clear();
                mServerSearchFlag = false;
                if (!Utility.isTablet()) {
                    contactContainer.customActionBar.setContentTitle(getString(R.string.local_address_book));
                }

                // Keeps the reload after the sync from showing its own progress dialog.
                isRefreshButtonPressed = true;

                new ContactSyncOperation().execute();

            }
        }
        return null;
    }

    /**
     * Toggles the device contact sync: when the stored status contains "enabled", automatic sync
     * for the device account's contacts is turned off. Otherwise it is turned on only when online,
     * and deviceSyncOperation is called with SYNC_ON; offline with sync off does nothing.
     */
    public void syncContacts() {

        EasContactDeviceSync deviceSync = EasContactDeviceSync.getSingleInstance();
        String sync_enable_status = deviceSync.getDeviceSyncStatus();
        if (sync_enable_status != null && sync_enable_status.contains("enabled")) {
            //disabling sync
            ContentResolver.setSyncAutomatically(Utility.getDeviceAccount(), "com.android.contacts", false);
            deviceSync.setDeviceSyncStatus("disabled");
        } else if (deviceSync.isOnline()) { //checking if network is available
            //enabling sync
            ContentResolver.setSyncAutomatically(Utility.getDeviceAccount(), "com.android.contacts", true);
            deviceSync.setDeviceSyncStatus("enabled");
            deviceSync.deviceSyncOperation("SYNC_ON");
        }

    }

    public void lockSC() {
        // Locks the app through the login screen's static helper.
        EASLogin.lockApplication(activity.getApplicationContext());
    }

    /**
     * Builds the overflow menu screen from arrays matched by position: item i uses icon i and
     * status icon i. Tablets add a delete item in local mode, and searchVisible adds a refresh
     * item. When sync is enabled the accept icon sits at the device-sync item's index, for example
     * index 2 for a tablet with search visible in local mode (delete, refresh, sync, lock).
     */
    public void moreOption(boolean searchVisible) {
        String sync_enable_status;

        Intent newIntent1 = new Intent(context, ContactsBottomActionBar.class);

        if (Utility.isTablet()) {
            if (searchVisible) {
                if(!mServerSearchFlag){
                    // An automatic check interval of 0 shows the refresh icon greyed out; the item
                    // is still listed.
                    if (mAccount.getAutomaticCheckIntervalMinutes() == 0)
                        newIntent1.putExtra("menuIcons", new int[] {
                                R.drawable.xhd_content_discard, R.drawable.navigation_refresh_disabled_grey,
                                R.drawable.contacts, R.drawable.device_access_secure });
                    else
                        newIntent1.putExtra("menuIcons", new int[] { R.drawable.xhd_content_discard,
                                R.drawable.ic_menu_refresh, R.drawable.contacts, R.drawable.device_access_secure });

                    newIntent1.putExtra("menuItems",
                            new int[] { R.string.delete_contact_label, R.string.refresh_action,
                                    R.string.device_sync_contacts, R.string.lock_app});
                }
                else{
                    if (mAccount.getAutomaticCheckIntervalMinutes() == 0)
                        newIntent1.putExtra("menuIcons", new int[] {R.drawable.navigation_refresh_disabled_grey,
                                R.drawable.contacts, R.drawable.device_access_secure });
                    else
                        newIntent1.putExtra("menuIcons", new int[] {R.drawable.ic_menu_refresh, R.drawable.contacts,
                                R.drawable.device_access_secure });

                    newIntent1.putExtra("menuItems",
                            new int[] {R.string.refresh_action, R.string.device_sync_contacts, R.string.lock_app});
                }



            } else {
                if(!mServerSearchFlag){
                    newIntent1.putExtra("menuItems",
                            new int[] { R.string.delete_contact_label, R.string.device_sync_contacts, R.string.lock_app });

                    newIntent1.putExtra("menuIcons", new int[] { R.drawable.xhd_content_discard, R.drawable.contacts, R.drawable.device_access_secure });

                }else{
                    newIntent1.putExtra("menuItems", new int[] { R.string.device_sync_contacts,R.string.lock_app });
                    newIntent1.putExtra("menuIcons", new int[] { R.drawable.contacts,R.drawable.device_access_secure });

                }
            }
        }

        else {
            if (searchVisible) {

                if (mAccount.getAutomaticCheckIntervalMinutes() == 0)
                    newIntent1.putExtra("menuIcons", new int[] { R.drawable.navigation_refresh_disabled_grey,
                            R.drawable.contacts, R.drawable.device_access_secure });
                else
                    newIntent1.putExtra("menuIcons", new int[] { R.drawable.ic_menu_refresh, R.drawable.contacts, R.drawable.device_access_secure });

                newIntent1.putExtra("menuItems",
                        new int[] { R.string.refresh_action, R.string.device_sync_contacts,
                            R.string.lock_app });

            } else {
                newIntent1.putExtra("menuItems", new int[] { R.string.device_sync_contacts, R.string.lock_app });

                newIntent1.putExtra("menuIcons", new int[] { R.drawable.contacts,R.drawable.device_access_secure });
            }
        }

        EasContactDeviceSync deviceSync = EasContactDeviceSync.getSingleInstance();
        sync_enable_status = deviceSync.getDeviceSyncStatus();

        if (Utility.isTablet()) {
            if (sync_enable_status != null && sync_enable_status.contains("enabled")) { // sync enabled: mark the sync item
                if (searchVisible) {

                    if (!mServerSearchFlag)
                        newIntent1.putExtra("sortStatusIcons",
                                new int[] { R.drawable.transparent_background, R.drawable.transparent_background,
                                        R.drawable.navigation_accept, R.drawable.transparent_background });
                    else
                        newIntent1.putExtra("sortStatusIcons",
                                new int[] { R.drawable.transparent_background, R.drawable.navigation_accept,
                                        R.drawable.transparent_background });

                } else if (!mServerSearchFlag)
                    newIntent1.putExtra("sortStatusIcons",
                            new int[] { R.drawable.transparent_background, R.drawable.navigation_accept,
                                    R.drawable.transparent_background });
                else
                    newIntent1.putExtra("sortStatusIcons",
                            new int[] { R.drawable.navigation_accept, R.drawable.transparent_background });
            } else {
                newIntent1.putExtra("sortStatusIcons", new int[] { R.drawable.transparent_background,
                        R.drawable.transparent_background, R.drawable.transparent_background, R.drawable.transparent_background });
            }
        } else {
            if (sync_enable_status != null && sync_enable_status.contains("enabled")) { // sync enabled: mark the sync item
                if (searchVisible)
                    newIntent1.putExtra("sortStatusIcons",
                            new int[] { R.drawable.transparent_background, R.drawable.navigation_accept,
                                    R.drawable.transparent_background });
                else
                    newIntent1.putExtra("sortStatusIcons",
                            new int[] { R.drawable.navigation_accept, R.drawable.transparent_background });
            } else {
                newIntent1.putExtra("sortStatusIcons", new int[] { R.drawable.transparent_background,
                        R.drawable.transparent_background, R.drawable.transparent_background });
            }
        }
        newIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent1);

    }

    /**
     * Same steps as the search button in onClick; onEditorAction routes here.
     */
    public void searchButtonClick() {
        mFindContactSearch.setEnabled(false);
        isSortOrderChanged = false;
        isSearchButtonPressed = true;
        searchLocalContacts(true);
        contactContainer.customActionBar.setContentTitle(getString(R.string.local_address_book));

    }

    /**
     * Closes the search bar without reloading, unlike the result header's cancel button.
     */
    public void searchCancelClick() {

        if (mflagfromexisting || mflagfrommessageview) {
            mlayout.setVisibility(View.VISIBLE);
            ismessagebarVisible = true;
        }
        clearSearchText();
        Utility.hideSoftKeyBoard(activity);
        mSearchContainer.setVisibility(View.GONE);
        isSearchLayoutVisible = false;

    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Called when the host handles the configuration change itself; the bottom margin is then
     * recomputed as in onCreateView.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (!Utility.isTablet() && !Utility.isTablet()
                && this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            final float scale = getResources().getDisplayMetrics().density;
            int dipBottomMargin = (int) (45 * scale + 0.5f);
            layoutParams.setMargins(0, 0, 0, dipBottomMargin);
            contactListFrame.setLayoutParams(layoutParams);

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            contactListFrame.setLayoutParams(layoutParams);
        }
    }

    /**
     * Delegates deletion to the host container.
     */
    public void deleteContacts() {
        ((ContactContainer) activity).deleteContacts();
    }

    /**
     * For performing the given operation in the Async thread
     */
    public class DirectoryContactDisplayOperation extends AsyncTask<Void, Void, Void>{

        /**
         * Self reference used by the dialog's cancel listener.
         */
        private AsyncTask<Void, Void, Void> asyncTask = null;

        @Override
        protected Void doInBackground(final Void... params) {
            // Fetches only when nothing is cached; an IOException leaves the cache null, which
            // onPostExecute reports as no result.
            if (galContactList == null) {
                try {
                    // Sends searchText together with the fixed start and end bounds.
                    galContactList = MessagingController.getInstance(activity.getApplication())
                            .synchronizeGALContact(mAccount, searchText, start, end);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            if (directoryContactSyncDialog == null)
                directoryContactSyncDialog = new ProgressDialog(activity);

            if (mFindContactSearch != null) {
                mFindContactSearch.setEnabled(false);
            }

            asyncTask = this;

            directoryContactSyncDialog.setIndeterminate(true);
            directoryContactSyncDialog.setProgressStyle(4);
            directoryContactSyncDialog.setCanceledOnTouchOutside(false);
            // Back cancels the dialog but an outside touch does not; after cancel, onPostExecute
            // does not run, so the shown list stays as it was.
            directoryContactSyncDialog.setCancelable(true);
            directoryContactSyncDialog.setMessage(getString(R.string.contact_gal_search_progress_bar_label_V1_1));

            directoryContactSyncDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(final DialogInterface dialog) {
                    asyncTask.cancel(true);
                    if (mFindContactSearch != null)
                        mFindContactSearch.setEnabled(true);
                }
            });

            if (directoryContactSyncDialog.isShowing())
                directoryContactSyncDialog.dismiss();
            directoryContactSyncDialog.show();
        }

        @Override
        protected void onPostExecute(final Void result) {
            try {
                if (directoryContactSyncDialog.isShowing()) {
                    directoryContactSyncDialog.dismiss();
                }
                if (mFindContactSearch != null)
                    mFindContactSearch.setEnabled(true);

                if (galContactList != null) {

                    // In last-name order a swapped copy is shown and row taps read that copy,
                    // while galContactList keeps the original names.
                    if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                        galContactListSortedByLastName = new ArrayList<ContactDetails>();

                        for (ContactDetails cDetails : galContactList) {
                            ContactDetails contactDetails = new ContactDetails();
                            contactDetails.setFirstName(cDetails.getFirstName());
                            contactDetails.setLastName(cDetails.getLastName());
                            contactDetails.setBlobImage(cDetails.getBlobImage());
                            contactDetails.setCompany(cDetails.getCompany());
                            contactDetails.setFirstInitial(cDetails.getFirstInitial());
                            contactDetails.setFolderId(cDetails.getFolderId());
                            contactDetails.setHomePhone(cDetails.getHomePhone());
                            contactDetails.setId(cDetails.getId());
                            contactDetails.setImagePath(cDetails.getImagePath());
                            contactDetails.setIsEdited(cDetails.getIsEdited());
                            contactDetails.setLastInitial(cDetails.getLastInitial());
                            contactDetails.setMiddleInitial(cDetails.getMiddleInitial());
                            contactDetails.setMiddleName(cDetails.getMiddleName());
                            contactDetails.setMobilePhone(cDetails.getMobilePhone());
                            contactDetails.setPersonalEmail(cDetails.getPersonalEmail());
                            contactDetails.setRawContactID(cDetails.getRawContactID());
                            contactDetails.setServerId(cDetails.getServerId());
                            contactDetails.setTitle(cDetails.getTitle());
                            contactDetails.setWorkEmail(cDetails.getWorkEmail());
                            contactDetails.setWorkPhone(cDetails.getWorkPhone());
                            galContactListSortedByLastName.add(contactDetails);

                        }

                        for (ContactDetails contactDetails : galContactListSortedByLastName) {

                            if (contactDetails != null) {

                                if (contactDetails.getLastName() != null
                                        && !contactDetails.getLastName().equals("")
                                        && contactDetails.getFirstName() != null
                                        && !contactDetails.getFirstName().equals("")) {
                                    String temp = contactDetails.getFirstName();
                                    contactDetails.setFirstName(contactDetails.getLastName());
                                    contactDetails.setLastName(temp);

                                } else if (contactDetails.getLastName() != null
                                        && !contactDetails.getLastName().equals("")) {
                                    contactDetails.setFirstName(contactDetails.getLastName());
                                }

                                if (contactDetails.getFirstName() != null
                                        && contactDetails.getFirstName().length() > 0) {
                                    contactDetails.setFirstInitial(contactDetails.getFirstName().trim().charAt(0));
                                }
                            }

                        }

                        displayGALList(galContactListSortedByLastName);

                    } else
                        displayGALList(galContactList);

                    // The count is taken from the unswapped list, which has the same size as the
                    // copy; an empty result also hides the detail pane.
                    if (galContactList.size() == 0) {
                        result_contact_count.setVisibility(View.GONE);
                        txtSearchDirectory.setVisibility(View.GONE);
                        txtNoResultFound.setVisibility(View.VISIBLE);
                        txtNoResultFound.setText(R.string.no_result_found_directory_contacts);
                        contactContainer.hideContactSpecification();
                    } else {
                        result_contact_count.setText(getString(R.string.lbl_contacts_found)
                                + galContactList.size());
                        txtSearchDirectory.setVisibility(View.GONE);
                        txtNoResultFound.setVisibility(View.GONE);
                    }

                } else {
                    // No list at all, for example after a failed fetch, shows the no-result label.
                    result_contact_count.setVisibility(View.GONE);
                    txtSearchDirectory.setVisibility(View.GONE);
                    txtNoResultFound.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e) {
                EASLogWriter.write(e, "Unable to  Search directory contact",
                        "DirectoryContactDisplayOperation::onPostExecute", "ContactListFragment");

            }

        }
    }

    /**
     * Tablet push of a changed contact behind a non-cancellable dialog; when done it finishes the
     * host container.
     */
    public class UpdateContactOperation extends AsyncTask<Object, Void, Void>{
        ContactDetails contactData = null;
        /**
         * Local result map that shadows the fragment's retData field.
         */
        HashMap<String, String> retData = null;

        @Override
        protected Void doInBackground(final Object... params) {
            contactData = (ContactDetails) params[0];

            retData = MessagingController.getInstance(activity.getApplication()).syncLocalContactToServer(
                    mAccount, contactData, "contactServerId", 1);
            // A null result queues the contact as a pending command instead.
            if (retData == null) {
                MessagingController.getInstance(activity.getApplication()).queuePendingContactCommand(
                        mAccount, 1, contactData);
            }

            return null;
        }


        private ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(4);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.contact_update_progress_bar_label));
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(final Void result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Finishing the container closes the contact screen after the push.
            if (ContactListFragment.this.contactContainer != null)
                ContactListFragment.this.contactContainer.finish();

        }

    }

    /**
     * Syncs every local contact folder from the server; if the folder list cannot be read, only
     * the account's default contacts folder is synced.
     */
    public class ContactSyncOperation extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(final Void... params) {
            try {

                List<? extends Folder> localFolderList = mAccount.getLocalStore().getAllContactFolders();

                for (Folder folder : localFolderList) {
                    MessagingController.getInstance(K9.app).synchronizeContact(mAccount, folder.getName(),
                            folder.getServerId(), null, null);
                }

            }
            catch (MessagingException e) {
                EASLogWriter.write(e, "Unable to get list of all contact folders", "ContactSyncOperation",
                        "ContactListFragment.java");

                // Fallback when the folder list fails: sync only the account's own contacts
                // folder.
                MessagingController.getInstance(activity.getApplication()).synchronizeContact(mAccount,
                        mAccount.getContactsFolderName(), mAccount.getContactsFolderServerId(), null, null);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Non-cancellable while the sync runs.
            if (contactDisplayDialog == null)
                contactDisplayDialog = new ProgressDialog(activity);
            contactDisplayDialog.setIndeterminate(true);
            contactDisplayDialog.setProgressStyle(4);
            contactDisplayDialog.setCancelable(false);
            contactDisplayDialog.setMessage(getString(R.string.contact_sync_progress_bar_label_V1_1));
            if (contactDisplayDialog.isShowing()) {
                contactDisplayDialog.dismiss();
            }
            contactDisplayDialog.show();
        }

        @Override
        protected void onPostExecute(final Void result) {
            try {
                if (contactDisplayDialog.isShowing()) {
                    contactDisplayDialog.dismiss();
                }

                // Repeats the current search when the search button had been used, otherwise loads
                // all contacts. isRefreshButtonPressed is still true inside this call, so the
                // reload shows no second dialog; it is cleared just after.
                searchLocalContacts(isSearchButtonPressed);

                isRefreshButtonPressed = false;

            }
            catch (Exception e) {
                EASLogWriter.write(e, "Unable to Sync contacts", "ContactSyncOperation::onPostExecute",
                        "ContactListFragment");

            }
        }
    }

    /**
     * Cancels the contact display tasks that are still running
     */
    public void cancelAysncTasks() {

        // Cancels only tasks that have not finished; a cancelled task skips onPostExecute, so the
        // view is not updated from it.
        if ((remainingContactDisplayAsyncTask != null)
                && (remainingContactDisplayAsyncTask.getStatus() != AsyncTask.Status.FINISHED)) {
            remainingContactDisplayAsyncTask.cancel(true);
        }
        if ((contactDisplayAsyncTask != null)
                && (contactDisplayAsyncTask.getStatus() != AsyncTask.Status.FINISHED)) {
            contactDisplayAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the two tracked local loads when the fragment leaves its activity.
        cancelAysncTasks();
    }

}
