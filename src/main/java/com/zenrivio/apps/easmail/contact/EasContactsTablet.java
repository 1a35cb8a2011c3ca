/*
 * Runs the tablet contacts screen: a list pane of contacts beside a detail pane that shows one
 * contact, switches to edit mode, or gives way to an add-contact callout. The list comes either
 * from the account's local store through displayList or from a server GAL search kept in
 * galContactList, and mServerSearchFlag decides which of the two lists row positions index into.
 * Tapping a row runs ContactSync, whose onPostExecute calls showContactData to fill the detail
 * pane. Add, update and delete copy the form into the one shared easConData object and hand it to
 * an AsyncTask that calls MessagingController.syncLocalContactToServer, writes the contact to the
 * local store, queues a pending command when the server call fails, and reloads the list. The
 * mode, row, dialog and GAL results on screen are written in onSaveInstanceState and read back in
 * onCreate.
 */
package com.zenrivio.apps.easmail.contact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.EmailAddressValidator;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the click, list-item and editor-action listener for its own views; onClick picks the
 * action from the clicked view's id.
 */
public class EasContactsTablet extends K9Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    private static final String DEBUG_TAG = null;

    /**
     * Tab buttons; the background tag_bg_2_h_03 marks the active tab and tag_bg_2 the others.
     */
    private Button btnLocalContacts;
    private Button btnDeviceContacts;
    private Button btnGalContacts;
    private Button mSaveContact;

    /**
     * The add callout, list pane, edit layout and detail pane; each mode of the screen is set by
     * which of these are visible.
     */
    private FrameLayout layOutAddCon;
    private RelativeLayout layOutListCon;
    private RelativeLayout layOutEditCon;
    private ViewGroup layoutViewContact;

    /**
     * Screen size in pixels, read once in onCreate; width and height size the list pane and place
     * the add-contact callout.
     */
    private DisplayMetrics dm;
    /**
     * Layout params of the list pane; only the width is changed, to a share of the screen width
     * chosen in onCreate.
     */
    private ViewGroup.LayoutParams oriParam = null;
    private int[] btn_location;
    /**
     * Left offset used to line the add callout up with the add button, always width / 2 - 60; for
     * a 1280-pixel-wide screen that is 580.
     */
    private int addBtnLeftPos = 0;
    private int width, height;

    private Button btnAddContact, btnEditContact;
    private Button mBtAddConDone, mDelContact;
    private Button btnCancel;
    /**
     * Static, so it outlives this activity; onResume skips refreshing the list adapter while it is
     * true and then resets it to false.
     */
    public static boolean isContactTabChanged = false;
    /**
     * Set to true when the add form is confirmed or cancelled, and back to false by clearFields.
     */
    public static boolean mAddContact = false;

    public static final int CONTACT_PICKER_RESULT = 1;
    /**
     * Request codes given to startActivityForResult when an image is picked for a new contact or
     * for the contact being edited.
     */
    public static final int CONTACT_ADD_CONTACT_IMAGE = 2;
    public static final int CONTACT_EDIT_CONTACT_IMAGE = 3;

    private Button mFindContactSearch;
    private EditText mFindContacts;

    /**
     * Inputs of the add-contact callout; checkDetails and the Done button read them.
     */
    private EditText mFirstName;
    private EditText mMiddleName;
    private EditText mLastName;
    private EditText mWorkPhone;
    private EditText mMobile;
    private EditText mHomePhone;
    private EditText mWorkEmail;
    private EditText mPersonalEmail;
    private EditText mPostalAddress;
    private EditText mOrganisation;

    /**
     * Fields of the detail pane. They stay disabled while a contact is only viewed and
     * enableContactData turns them on, so the same widgets both show and edit the selected
     * contact.
     */
    private EditText mViewFullName;
    private EditText mViewMiddelName;
    private EditText mViewLastName;
    private EditText mViewWorkPhone;
    private EditText mViewMobile;
    private EditText mViewHomePhone;
    private EditText mViewWorkEmail;
    private EditText mViewPersonalEmail;
    private EditText mViewPostalAddress;
    private EditText mViewOrganisation;

    /**
     * Adapter of the visible list; displayList and displayGALList replace it each time they load
     * rows, and its selected position picks the contact used by add, save and delete.
     */
    private ContactListAdapter mContactListAdapter;
    private ImageView mPhoto;
    private ImageView mViewPhoto;

    private ImageButton mHomeCall;
    private ImageButton mWorkCall;
    private ImageButton mMobilCall;

    private ImageButton mWorkMailSend;
    private ImageButton mPersonalMailSend;

    private ListView mContactAppList;
    private View.OnTouchListener gestureListener;

    /**
     * Selected row kept for onSaveInstanceState when no adapter exists yet; -1 means none.
     */
    public int previousSelected = -1;
    /**
     * Time in milliseconds of the last unanswered back press, or 0 when none is pending; onCreate
     * and onResume reset it.
     */
    private static long storeTime = 0;
    private Toast cancelTask;
    /**
     * Path of an image picked for the contact; the Done button and updateContact copy it into
     * easConData when it is set, and clearContactData resets it to null.
     */
    private String selectedImagePath = null;
    /**
     * Rows loaded from the local store by displayList; in local mode every list position and
     * getItemSelectedPos index into it.
     */
    public ArrayList<ContactDetails> contactDetailsList = null;
    public List<Integer> intSort = new ArrayList<Integer>();

    /**
     * One ContactDetails object reused by every add, update and delete. Phone numbers and initials
     * are only written when their inputs are non-empty, so those fields keep whatever the object
     * already held; clearContactData empties the text fields and image path after each task
     * finishes.
     */
    private ContactDetails easConData = new ContactDetails();
    /**
     * Results of the last GAL search; they stay in memory when the user switches tabs and are
     * saved to the instance state as a Serializable while in server-search mode.
     */
    public ArrayList<ContactDetails> galContactList = null;

    private EmailAddressValidator mEmailValidator = new EmailAddressValidator();
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * Static account, set in onCreate from the account extra of the launching intent; displayList
     * falls back to the default account when it is null.
     */
    private static Account mAccount;
    /**
     * Static bounds passed to synchronizeGALContact for each GAL search; a start of 100 or more
     * makes ContactSyncOperation show the more-results toast.
     */
    static int start = 0;
    static int end = 100;

    /**
     * Text of the last GAL search that was started; searchAction compares against it to skip
     * repeats.
     */
    private String oldGAlSearchString = "";
    /**
     * Flag for server search option selected
     */
    private boolean mServerSearchFlag = false;

    /**
     * Set to true by every displayList call; onSaveInstanceState only saves the local list state
     * while it is true.
     */
    private boolean mLocalContact = false;
    /**
     * True after the device tab is chosen; onResume then leaves the adapter untouched.
     */
    private boolean mDeviceContact = false;
    /**
     * True while the detail pane is in edit mode; displayList then leaves the pane and its buttons
     * as they are, and the flag is saved so edit mode comes back after recreation.
     */
    private boolean mEditContact = false;
    /**
     * True while the delete confirmation is open, so onCreate can show it again after the activity
     * is recreated.
     */
    private boolean mContactDelDialogue = false;

    /**
     * Row last tapped in the list; displayList reselects it when reloading, and the delete task
     * resets it to 0.
     */
    public int mItemPos;

    /**
     * Row whose details fill the detail pane, set by displayList and ContactSync; save and the
     * photo button use it as an index into contactDetailsList.
     */
    public int getItemSelectedPos() {
        return mItemSelectedPos;
    }

    public void setItemSelectedPos(int itemSelectedPos) {
        this.mItemSelectedPos = itemSelectedPos;
    }

    private int mItemSelectedPos;

    /*
     * Flag for press search button
     */
    private boolean mSearchPressed = false;

    /**
     * Kind of the edit/delete task, 0 for update and 1 for delete.
     * EditorDeleteContactSyncOperation has no field of its own with this name, so its onPreExecute
     * reads this value to pick the progress message; callers set it before execute because
     * onPreExecute runs before doInBackground sets it again.
     */
    private int type = 0;

    /**
     * Builds the whole screen: finds every view, wires listeners, sizes the list pane and the
     * callout, then either restores the saved mode or loads the local list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field is static, so a back press left pending by an earlier instance must not count
        // toward exiting this one.
        storeTime = 0;

        // The account is looked up from its identifier in the intent's account extra; onFlingMail
        // forwards the same extra to the compose screen.
        mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));

        setContentView(R.layout.tablet_contacts_header);

        // toast shown on the first back press
        cancelTask = Toast.makeText(this, getString(R.string.app_exit_mess),
                Toast.LENGTH_SHORT);

        String mLanguageSelected = getString(R.string.lang_selected);
        // The rows' names follow the stored sort order: set for the language, as the phone's contacts screen sets it.
        if (AccountSetupContactPreferences.getSortOrder() == null
                || !mLanguageSelected.equals(AccountSetupContactPreferences.getCurrentLanguage())) {
            AccountSetupContactPreferences.initilizeContactPreferences(mLanguageSelected);
        }

        mHomeCall = (ImageButton) findViewById(R.id.ImagePnHome);
        mHomeCall.setOnClickListener(this);

        mWorkCall = (ImageButton) findViewById(R.id.ImagePnWork);
        mWorkCall.setOnClickListener(this);

        mMobilCall = (ImageButton) findViewById(R.id.ImageMobile);
        mMobilCall.setOnClickListener(this);

        mPersonalMailSend = (ImageButton) findViewById(R.id.ImageMailPersonal);
        mPersonalMailSend.setOnClickListener(this);

        mWorkMailSend = (ImageButton) findViewById(R.id.ImageMailWork);
        mWorkMailSend.setOnClickListener(this);

        mFindContacts = (EditText) findViewById(R.id.EtFindContacts);
        // Long press, and with it the copy and paste menu, is only allowed when
        // Utility.getCopyPasteStatus returns true; every other input below follows the same
        // setting.
        mFindContacts.setLongClickable(Utility.getCopyPasteStatus());
        mFindContacts.setOnEditorActionListener(this);
        // In local mode, emptying the search box reloads the full local list without pressing
        // search; in GAL mode clearing the text leaves the results as they are.
        mFindContacts.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!mServerSearchFlag) {

                    if (mFindContacts.getText().toString().length() == 0) {
                        displayList();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mFindContactSearch = (Button) findViewById(R.id.BtConContactSearch);
        mFindContactSearch.setOnClickListener(this);

        mViewPhoto = (ImageView) findViewById(R.id.ivViewPhoto);
        mViewPhoto.setOnClickListener(this);
        // The photo only reacts to clicks in edit mode; enableContactData turns it on.
        mViewPhoto.setEnabled(false);

        mViewFullName = (EditText) findViewById(R.id.tblViewFullName);
        mViewFullName.setEnabled(false);
        mViewMiddelName = (EditText) findViewById(R.id.tblViewMiddleName);
        mViewMiddelName.setEnabled(false);
        mViewLastName = (EditText) findViewById(R.id.tblViewLastName);
        mViewLastName.setEnabled(false);
        mViewWorkPhone = (EditText) findViewById(R.id.tblViewWorkPhone);
        mViewWorkPhone.setEnabled(false);
        mViewHomePhone = (EditText) findViewById(R.id.tblViewHomePhone);
        mViewHomePhone.setEnabled(false);
        mViewMobile = (EditText) findViewById(R.id.tblViewMobilePhone);
        mViewMobile.setEnabled(false);
        mViewWorkEmail = (EditText) findViewById(R.id.tblViewWorkEmail);
        mViewWorkEmail.setEnabled(false);
        mViewPersonalEmail = (EditText) findViewById(R.id.tblViewPerEmail);
        mViewPersonalEmail.setEnabled(false);
        mViewPostalAddress = (EditText) findViewById(R.id.tblViewPostalAddress);
        mViewPostalAddress.setEnabled(false);
        mViewOrganisation = (EditText) findViewById(R.id.tblViewOrganisation);
        mViewOrganisation.setEnabled(false);

        mPhoto = (ImageView) findViewById(R.id.tblIvAddContact);
        mPhoto.setOnClickListener(this);

        mFirstName = (EditText) findViewById(R.id.tblEtEditConName);
        mFirstName.setLongClickable(Utility.getCopyPasteStatus());
        mMiddleName = (EditText) findViewById(R.id.tblEtAddConMiddleName);
        mMiddleName.setLongClickable(Utility.getCopyPasteStatus());
        mLastName = (EditText) findViewById(R.id.tblEtAddConLastName);
        mLastName.setLongClickable(Utility.getCopyPasteStatus());

        // For Japanese, the first- and last-name references are swapped for both the add form and
        // the detail pane, so every later read of mFirstName or mViewFullName uses the widget laid
        // out in the last-name slot, and the reverse. The hints are set again so each widget names
        // the part it now holds.
        if (mLanguageSelected.equals("Japanese")) {
            EditText mTemp = mFirstName;
            mFirstName = mLastName;
            mLastName = mTemp;

            mTemp = mViewFullName;
            mViewFullName = mViewLastName;
            mViewLastName = mTemp;

            mFirstName.setHint(R.string.contact_hint_fname);
            mViewFullName.setHint(R.string.contact_hint_fname);
            mLastName.setHint(R.string.contact_hint_lname);
            mViewLastName.setHint(R.string.contact_hint_lname);
        }

        mHomePhone = (EditText) findViewById(R.id.tblHomePhone);
        mHomePhone.setLongClickable(Utility.getCopyPasteStatus());

        mWorkPhone = (EditText) findViewById(R.id.tblWorkPhone);
        mWorkPhone.setLongClickable(Utility.getCopyPasteStatus());
        mMobile = (EditText) findViewById(R.id.tblMobilePhone);
        mMobile.setLongClickable(Utility.getCopyPasteStatus());
        mWorkEmail = (EditText) findViewById(R.id.tbltWorkEmail);
        mWorkEmail.setLongClickable(Utility.getCopyPasteStatus());
        mPersonalEmail = (EditText) findViewById(R.id.tblEtAddConPerEmail);
        mPersonalEmail.setLongClickable(Utility.getCopyPasteStatus());
        mPostalAddress = (EditText) findViewById(R.id.tblPostalAddress);
        mPostalAddress.setLongClickable(Utility.getCopyPasteStatus());
        mOrganisation = (EditText) findViewById(R.id.tblOrganisationAddress);
        mOrganisation.setLongClickable(Utility.getCopyPasteStatus());

        layOutAddCon = (FrameLayout) findViewById(R.id.LinearLayoutAddContact);
        layOutListCon = (RelativeLayout) findViewById(R.id.LayoutListContact);
        layoutViewContact = (RelativeLayout) findViewById(R.id.LContactView);
        layOutEditCon = (RelativeLayout) findViewById(R.id.LayoutEditContact);

        // Screen size is read once here and is not read again while this instance lives.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        oriParam = layOutListCon.getLayoutParams();

        // In landscape the list pane takes 3/8 of the width, in portrait a third plus 30 pixels;
        // for 1280 by 800 that is 480 pixels, for 800 by 1280 it is 266 + 30 = 296.
        if (dm.widthPixels > dm.heightPixels)
            oriParam.width = width * 3 / 8;
        else
            oriParam.width = width / 3 + 30;
        addBtnLeftPos = width / 2 - 60;

        layOutListCon.setLayoutParams(oriParam);

        btnLocalContacts = (Button) findViewById(R.id.btnLocalContacts);
        btnLocalContacts.setOnClickListener(this);

        btnDeviceContacts = (Button) findViewById(R.id.btnDeviceContacts);
        btnDeviceContacts.setOnClickListener(this);

        btnGalContacts = (Button) findViewById(R.id.btnGalContacts);
        btnGalContacts.setOnClickListener(this);

        mBtAddConDone = (Button) findViewById(R.id.BtAddContactDone);
        mBtAddConDone.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.BtAddContactCancel);
        btnCancel.setOnClickListener(this);

        btnAddContact = (Button) findViewById(R.id.btnAddContact);
        btnAddContact.setOnClickListener(this);

        btnEditContact = (Button) findViewById(R.id.btnEditContact);
        btnEditContact.setOnClickListener(this);

        mDelContact = (Button) findViewById(R.id.btnDeleteContact);
        mDelContact.setOnClickListener(this);

        mSaveContact = (Button) findViewById(R.id.btnSaveContact);
        mSaveContact.setOnClickListener(this);

        mContactAppList = (ListView) findViewById(R.id.message_list_contacts);
        mContactAppList.setOnTouchListener(gestureListener);
        mContactAppList.setFastScrollEnabled(true);
        mContactAppList.setSmoothScrollbarEnabled(true);
        mContactAppList.setScrollingCacheEnabled(true);
        mContactAppList.setOnItemClickListener(this);

        // Restores what onSaveInstanceState wrote. mItemPos is read first so that the displayList
        // call in the local branch already shows the saved row.
        if (savedInstanceState != null) {

            mItemPos = savedInstanceState.getInt("MSG_POS");
            layOutAddCon.setVisibility(savedInstanceState.getInt("ADD_Contact"));
            // Server-search branch: the GAL results come back from the bundle instead of from a
            // new search, and the saved row is reselected when one was stored.
            if (savedInstanceState.getBoolean("SERVER_SEARCH")) {
                mServerSearchFlag = true;
                layOutEditCon.setVisibility(savedInstanceState.getInt("CONTACT_VIEW"));
                mContactAppList.setEnabled(savedInstanceState.getBoolean("CONTACT_LIST"));
                layOutListCon.setVisibility(View.VISIBLE);

                galContactList = (ArrayList<ContactDetails>) savedInstanceState
                        .getSerializable("GAL_LIST");
                displayGALList(galContactList);

                int pos = savedInstanceState.getInt("MSG_POS", -1);
                if (pos != -1) {
                    // FIRST_TIME is a static flag of ContactListAdapter, cleared once a row has
                    // been chosen.
                    ContactListAdapter.FIRST_TIME = false;
                    previousSelected = pos;

                    if (mContactListAdapter != null)
                        mContactListAdapter.setSelectedPosition(pos);
                }
                btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2_h_03);
            }
            else {
                displayList();
                // Because FIRST_TIME is static, row 0 is shown this way only on the first creation
                // in the process; later instances rely on displayList and the saved position.
                if (ContactListAdapter.FIRST_TIME) {
                    ContactListAdapter.FIRST_TIME = false;
                    showContactData(0);
                }
                layoutViewContact.setVisibility(savedInstanceState.getInt("CONTACT_VIEW"));
                mContactAppList.setEnabled(savedInstanceState.getBoolean("CONTACT_LIST"));
                int pos = savedInstanceState.getInt("MSG_POS", -1);
                // Here only a non-zero position is pushed back, unlike the -1 check of the server
                // branch; for 0, displayList has already shown row 0.
                if (pos != 0) {
                    ContactListAdapter.FIRST_TIME = false;
                    previousSelected = pos;

                    if (mContactListAdapter != null)
                        mContactListAdapter.setSelectedPosition(pos);

                }
                // Puts the pane back into edit mode with the same steps as the edit button in
                // onClick.
                if (savedInstanceState.getBoolean("CONTACT_EDIT")) {
                    mEditContact = true;

                    enableContactData();
                    mSaveContact.setVisibility(View.VISIBLE);
                    btnEditContact.setVisibility(View.GONE);
                    layOutAddCon.setVisibility(View.GONE);

                    mViewFullName.setHint(R.string.contact_hint_fname);
                    mViewMiddelName.setHint(R.string.contact_hint_mname);
                    mViewLastName.setHint(R.string.contact_hint_lname);

                    // Same blank-name cleanup as the edit button does.
                    if (mViewFullName.getText().toString().trim().equals("")) {
                        mViewFullName.setText("");
                    }

                    if (mViewLastName.getText().toString().trim().equals("")) {
                        mViewLastName.setText("");
                    }

                    mViewOrganisation.setHint(R.string.contact_organization_label);
                }
                // The delete confirmation that was open before recreation is shown again.
                if (savedInstanceState.getBoolean("CONTACT_DEL_DIALOGUE")) {
                    mContactDelDialogue = true;
                    showDeleteContactDialogue();
                }
            }
            // The bundle is emptied once everything has been read from it.
            savedInstanceState.clear();
        }
        else {

            // Fresh start: load the local list and, on the first creation in this process, show
            // row 0.
            displayList();

            if (ContactListAdapter.FIRST_TIME) {

                ContactListAdapter.FIRST_TIME = false;
                showContactData(0);
            }
        }

        /**
         * Captures the Layout item position on click
         */
        mContactAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // A tap leaves edit mode, puts a local list back into read-only view, marks the
                // row and lets ContactSync fill the detail pane.
                mEditContact = false;
                if (!mServerSearchFlag)
                    editStausUpdate();
                // The work is posted to the UI thread; ContactSync only carries the position
                // through doInBackground and updates the views in onPostExecute, which also runs
                // on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mContactListAdapter.setSelectedPosition(position);
                        mItemPos = position;

                        ContactSync sync = new ContactSync(view);
                        sync.execute(position);
                    }
                });
            }
        });

        /**
         * Opens a new mail to the contact on a long press of a list item
         */
        mContactAppList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
                onLongListItemClick(v, pos, id);
                // Returns false, so the long press is reported to the list as not consumed.
                return false;
            }
        });

        // Same callout placement as in openAddContactWindow. While onCreate runs the button has
        // not been laid out yet, so its width and height are normally 0 here and the padding rests
        // on the screen width alone; openAddContactWindow repeats the calculation each time the
        // callout opens.
        btn_location = new int[2];
        btnAddContact.getLocationOnScreen(btn_location);

        int addButtonCenter = btnAddContact.getWidth() / 2;
        int paddingTop = btnAddContact.getHeight();

        ViewGroup.LayoutParams addParams = layOutAddCon.getLayoutParams();
        addParams.width = (width * 2 / 3);
        layOutAddCon.setLayoutParams(addParams);
        addBtnLeftPos = width / 2 - 60;

        // The left padding lines the callout's middle up with the add button: in landscape at 1280
        // by 800 with a 100-pixel button, (580 + 50) - 853 / 2 + 130 = 630 - 426 + 130 = 334.
        int calloutCenter = addParams.width / 2;
        int callout_padding;
        if ((width > height))
            callout_padding = (addBtnLeftPos + addButtonCenter) - calloutCenter + 130;
        else
            callout_padding = (addBtnLeftPos + addButtonCenter) - calloutCenter + 50;

        layOutAddCon.setPadding(callout_padding, paddingTop, layOutAddCon.getPaddingRight(),
                layOutAddCon.getPaddingBottom());

        // The add button stays hidden when the restored state is GAL mode.
        if (mServerSearchFlag)
            btnAddContact.setVisibility(View.GONE);
    }

    /**
     * Shows the invalid-input message followed by the field name given.
     */
    protected void showtoast(String field) {
        Toast.makeText(this, getString(R.string.invalid_mess) + " " + field, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Fills the detail pane with the contact at the given position of the current mode's list. In
     * GAL mode the data comes straight from galContactList and the photo is left alone; in local
     * mode the list row only supplies the id, and the full record and photo are read again from
     * the local store. When the local list is empty nothing is changed.
     */
    public void showContactData(int position) {

        ContactDetails contactDeta = null;

        if (mServerSearchFlag) {

            contactDeta = galContactList.get(position);
        }
        else {

            // The sort in displayList can rewrite a row's first name in memory; reloading by id
            // shows the stored record instead.
            if (contactDetailsList.size() > 0) {

                try {
                    contactDeta = contactDetailsList.get(position);
                    long id = contactDeta.getId();
                    contactDeta = mAccount.getLocalStore().getContactWithId(contactDeta.getId());
                    Bitmap imageBitmap = mAccount.getLocalStore().getPicWithId(id);
                    // A contact without a stored picture gets the default image from Utility.
                    if (imageBitmap == null) {
                        mViewPhoto.setImageBitmap(Utility.defaultImage());
                    }
                    else {
                        mViewPhoto.setImageBitmap(imageBitmap);
                    }
                } catch (MessagingException e) {
                    // On a store error the fields are still filled below from whichever record was
                    // loaded before the failure.
                    EASLogWriter.write(e, "Failed to show contact image", "showContactData",
                            "EasContact");
                }
            }
        }

        if (contactDeta != null) {
            // A null first name is shown as empty.
            if (contactDeta.getFirstName() == null || contactDeta.getFirstName().equals("")) {

                mViewFullName.setText("");
            }
            else {
                // The trailing space here and the leading space on the last name separate the
                // parts; updateContact trims both when saving.
                mViewFullName.setText(contactDeta.getFirstName() + " ");
            }
            mViewMiddelName.setText(contactDeta.getMiddleName());
            mViewLastName.setText(" " + contactDeta.getLastName());
            mViewHomePhone.setText(contactDeta.getHomePhone());
            mViewWorkPhone.setText(contactDeta.getWorkPhone());
            mViewMobile.setText(contactDeta.getMobilePhone());
            mViewWorkEmail.setText(contactDeta.getWorkEmail());
            mViewPersonalEmail.setText(contactDeta.getPersonalEmail());
            mViewPostalAddress.setText(contactDeta.getPostalAddress());
            mViewOrganisation.setText(contactDeta.getCompany());
        }
    }

    /**
     * Opens the add-contact callout with empty inputs, locks the list and hides the detail pane
     * until Done or Cancel. The padding is worked out again here because by the time the add
     * button is clicked it has its laid-out size, unlike in onCreate.
     */
    public void openAddContactWindow() {

        clearFields();

        mContactAppList.setEnabled(false);
        layoutViewContact.setVisibility(View.GONE);
        layOutAddCon.setVisibility(View.VISIBLE);

        btn_location = new int[2];
        btnAddContact.getLocationOnScreen(btn_location);

        int addButtonCenter = btnAddContact.getWidth() / 2;
        int paddingTop = btnAddContact.getHeight();

        ViewGroup.LayoutParams addParams = layOutAddCon.getLayoutParams();
        addParams.width = (width * 2 / 3);

        layOutAddCon.setLayoutParams(addParams);
        addBtnLeftPos = width / 2 - 60;

        int calloutCenter = addParams.width / 2;
        int callout_padding;
        if ((width > height))
            callout_padding = (addBtnLeftPos + addButtonCenter) - calloutCenter + 130;
        else
            callout_padding = (addBtnLeftPos + addButtonCenter) - calloutCenter + 50;

        layOutAddCon.setPadding(callout_padding, paddingTop, layOutAddCon.getPaddingRight(),
                layOutAddCon.getPaddingBottom());

    }

    /**
     * Displays contacts list of local database
     */
    private void displayList() {

        // Marks the local tab as the active one.
        btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2_h_03);
        btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2);
        btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2);
        // Outside edit mode the pane is reset to read-only view with edit, delete and add shown;
        // in edit mode the pane's controls are left as they are.
        if (!mEditContact) {
            layOutEditCon.setVisibility(View.GONE);
            mSaveContact.setVisibility(View.GONE);
            btnEditContact.setVisibility(View.VISIBLE);
            mDelContact.setVisibility(View.VISIBLE);
            btnAddContact.setVisibility(View.VISIBLE);
            mViewFullName.setHint("");
            mViewMiddelName.setHint("");
            mViewLastName.setHint("");
            mViewOrganisation.setHint("");

            layoutViewContact.setVisibility(View.VISIBLE);
            disableContactData();
        }
        // Every call switches to local mode, whatever mode was active before.
        mLocalContact = true;

        mServerSearchFlag = false;

        try {

            // Falls back to the default account when none was set from the intent.
            if (mAccount == null)
                mAccount = Preferences.getPreferences(getApplicationContext()).getDefaultAccount();

            // Loads local contacts matching the current text of the search box.
            contactDetailsList = mAccount.getLocalStore().contactSearch(mFindContacts.getText().toString(), "", 0, 100, 0);

            if (contactDetailsList.size() == 0) {

                // The not-found toast is only shown when the load came from a search press, and
                // the flag is cleared once it has been used.
                if (mSearchPressed) {
                    Toast.makeText(this, getString(R.string.record_not_found_mess),
                            Toast.LENGTH_SHORT).show();
                    mSearchPressed = false;

                }
            }
            // The comparator also rewrites the rows it compares: a contact with no first name
            // takes its last name as first name and initial, and a first name starting below 'A'
            // (digits, spaces, double quotes and other such marks) loses its double quotes. For
            // example a row with an empty first name and last name Smith sorts as Smith, and a
            // first name written as Bob inside quotes sorts as Bob. The comparison ignores case.
            Collections.sort(contactDetailsList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ContactDetails p1 = (ContactDetails) o1;
                    ContactDetails p2 = (ContactDetails) o2;

                    if (p1.getFirstName().equalsIgnoreCase("") && p1.getLastName() != null
                            && !"".equals(p1.getLastName())) {

                        p1.setFirstName(p1.getLastName());
                        p1.setFirstInitial(p1.getFirstName().charAt(0));

                    }
                    if (p2.getFirstName().equalsIgnoreCase("") && p2.getLastName() != null
                            && !"".equals(p2.getLastName())) {

                        p2.setFirstName(p2.getLastName());
                        p2.setFirstInitial(p2.getFirstName().charAt(0));

                    }

                    /*
                     * To sort contact list by character other than alphabets
                     */
                    if (p1.getFirstName() != null && !p1.getFirstName().equals("")
                            && p1.getFirstName().charAt(0) < 'A') {
                        String removeSpecialChar = p1.getFirstName().replaceAll(
                                String.valueOf('"'), "");
                        p1.setFirstName(removeSpecialChar);
                    }
                    if (p2.getFirstName() != null && !p2.getFirstName().equals("")
                            && p2.getFirstName().charAt(0) < 'A') {
                        String removeSpecialChar = p2.getFirstName().replaceAll(
                                String.valueOf('"'), "");
                        p2.setFirstName(removeSpecialChar);
                    }

                    return p1.getFirstName().compareToIgnoreCase(p2.getFirstName());
                }
            });

            // With no rows, edit and delete are hidden and both panes are emptied; an adapter over
            // the empty list is still set below.
            if (contactDetailsList.size() == 0) {

                btnEditContact.setVisibility(View.GONE);
                mDelContact.setVisibility(View.GONE);
                mContactAppList.setAdapter(null);
                clearFields();
            }
            else {
                // Positions below 1 or past the end of the new list select the first row. Any
                // other saved position is shown as is.
                if (mItemPos < 1 || mItemPos >= contactDetailsList.size()) {
                    showContactData(0);
                    setItemSelectedPos(0);
                }
                else {

                    showContactData(mItemPos);
                    setItemSelectedPos(mItemPos);
                }
                if (!mEditContact) {
                    btnEditContact.setVisibility(View.VISIBLE);
                    mDelContact.setVisibility(View.VISIBLE);
                }

            }

            // A new adapter over the freshly sorted list replaces the previous one on every load.
            mContactListAdapter = new ContactListAdapter(this, contactDetailsList, mAccount, "", "", null, 0,
                    0);
            mContactAppList.setAdapter(mContactListAdapter);

        } catch (MessagingException e) {
            // Load failures are only logged; when they happen before the adapter is set, the list
            // keeps its previous adapter.
            EASLogWriter.write(e, "Unable to display contact TAB list", "displayList",
                    "EasContactTablet");
        } catch (Exception e) {
            EASLogWriter.write(e, "Exception occur while display TAB Contact", "displayList",
                    "EasContactTablet");
        }

    }

    public String getSelectedImagePath() {
        return selectedImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Done: an entirely empty form is refused with a toast. Otherwise the form is copied
            // into easConData and AddContactSyncOperation sends it to the server and stores it
            // locally.
            case R.id.BtAddContactDone:
                mServerSearchFlag = false;
                mAddContact = true;
                StringBuilder addConDetails = checkDetails();
                // checkDetails only concatenates the inputs, so a length of 0 means every field is
                // empty; a field holding only spaces counts as filled.
                if (addConDetails.length() == 0) {
                    showtoast(getString(R.string.acc_options_contacts));
                    break;
                }

                if (!mFirstName.getText().toString().trim().equals("")) {
                    easConData.setFirstInitial(mFirstName.getText().charAt(0));
                    easConData.setFirstName(mFirstName.getText().toString());
                }

                if (getSelectedImagePath() != null) {

                    String b = getSelectedImagePath().substring(11);
                    easConData.setImagePath(b);

                }
                if (!mLastName.getText().toString().trim().equals(""))
                    easConData.setLastInitial(mLastName.getText().charAt(0));
                if (!mMiddleName.getText().toString().equals(""))
                    easConData.setMiddleInitial(mMiddleName.getText().charAt(0));

                easConData.setMiddleName(mMiddleName.getText().toString());

                easConData.setLastName(mLastName.getText().toString());
                if (!mWorkPhone.getText().toString().equals(""))
                    easConData.setWorkPhone(mWorkPhone.getText().toString());
                if (!mMobile.getText().toString().equals(""))
                    easConData.setMobilePhone(mMobile.getText().toString());
                if (!mHomePhone.getText().toString().equals(""))
                    easConData.setHomePhone(mHomePhone.getText().toString());
                easConData.setWorkEmail(mWorkEmail.getText().toString());
                easConData.setPersonalEmail(mPersonalEmail.getText().toString());
                easConData.setPostalAddress(mPostalAddress.getText().toString());
                easConData.setCompany(mOrganisation.getText().toString());

                // The server id of the row selected in the list is copied in; the add task
                // replaces it when the server returns a new id, and with a local-only id when the
                // server call fails.
                if (mContactListAdapter != null && contactDetailsList.size() != 0) {
                    ContactDetails contactDetails = contactDetailsList.get(mContactListAdapter
                            .getSelectedPosition());
                    easConData.setServerId(contactDetails.getServerId());
                }
                new AddContactSyncOperation().execute("add", easConData);
                break;

            // Cancel closes the callout, unlocks the list, reloads it and turns back on the
            // controls that the add button turned off.
            case R.id.BtAddContactCancel:
                mAddContact = true;
                mContactAppList.setEnabled(true);
                layOutAddCon.setVisibility(View.GONE);
                layoutViewContact.setVisibility(View.VISIBLE);

                displayList();
                enableButtons();
                break;
            case R.id.BtConContactSearch:
                searchAction();
                break;

            case R.id.tblIvAddContact:

                Intent addImageIntent = new Intent();
                addImageIntent.setType("image/*");
                addImageIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(addImageIntent, "Select Picture"),
                        CONTACT_ADD_CONTACT_IMAGE);
                break;
            // The photo is only clickable in edit mode. A contact with no stored picture goes
            // straight to the image chooser; otherwise a dialog offers to remove or change it.
            case R.id.ivViewPhoto:

                ContactDetails contactDeta = contactDetailsList.get(getItemSelectedPos());
                long id = contactDeta.getId();
                try {

                    if (mAccount.getLocalStore().getPicWithId(id) == null) {

                        selectImageFromGal();
                    }
                    else {

                        removeContactPicture(contactDeta.getServerId());
                    }
                } catch (MessagingException e) {
                    EASLogWriter.write(e, "Failed to update Image", "Image Selected",
                            "EasContact");
                }
                break;

            // The call and mail buttons act on the text now in the detail pane, including any
            // unsaved edit.
            case R.id.ImagePnHome:
                String mailCall = mViewHomePhone.getText().toString().trim();
                if (mailCall != null)
                    call(mailCall);
                break;
            case R.id.ImagePnWork:
                mailCall = mViewWorkPhone.getText().toString().trim();
                if (mailCall != null)
                    call(mailCall);
                break;
            case R.id.ImageMobile:
                mailCall = mViewMobile.getText().toString().trim();
                if (mailCall != null)
                    call(mailCall);
                break;
            case R.id.ImageMailPersonal:
                mailCall = mViewPersonalEmail.getText().toString().trim();
                if (mailCall != null)
                    onFlingMail(mailCall);
                break;
            case R.id.ImageMailWork:
                mailCall = mViewWorkEmail.getText().toString().trim();
                if (mailCall != null)
                    onFlingMail(mailCall);
                break;
            // Local tab: search text and selection are reset and the list reloads from the first
            // row. The search box is cleared before mServerSearchFlag is reset, so when coming
            // from GAL the text watcher does nothing, while in local mode it reloads the list once
            // more.
            case R.id.btnLocalContacts:
                mFindContacts.setText("");
                mEditContact = false;
                mServerSearchFlag = false;
                mLocalContact = false;
                mDeviceContact = false;
                mItemPos = 0;
                displayList();
                mContactAppList.setEnabled(true);
                layOutAddCon.setVisibility(View.GONE);
                break;
            // Device tab: marks device mode, which makes onResume leave the adapter alone, then
            // loads the list through displayList.
            case R.id.btnDeviceContacts:
                mEditContact = false;
                btnDeviceContacts.setEnabled(false);
                mServerSearchFlag = false;
                mLocalContact = false;
                mDeviceContact = true;
                btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2_h_03);
                btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                layOutAddCon.setVisibility(View.GONE);
                btnDeviceContacts.setEnabled(true);
                displayList();
                break;
            // GAL tab: hides all edit controls, shows the cached GAL results or an empty list, and
            // only then sets mServerSearchFlag, so later list positions index into galContactList.
            // clearFields at the end leaves the detail pane empty until a row is tapped.
            case R.id.btnGalContacts:
                mContactListAdapter.setSelectedPosition(0);
                mEditContact = false;
                mDeviceContact = false;
                mContactAppList.setEnabled(true);
                layOutAddCon.setVisibility(View.GONE);
                btnEditContact.setVisibility(View.GONE);
                btnAddContact.setVisibility(View.GONE);
                mDelContact.setVisibility(View.GONE);
                mSaveContact.setVisibility(View.GONE);
                btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2_h_03);
                if (galContactList != null) {
                    displayGALList(galContactList);
                }
                else {
                    ArrayList<ContactDetails> blankData = new ArrayList<ContactDetails>();
                    ContactListAdapter contactListAdapter = new ContactListAdapter(this, blankData, mAccount,
                            "", "", null, 0, 0);
                    mContactAppList.setAdapter(contactListAdapter);
                }

                mServerSearchFlag = true;

                clearFields();
                break;

            // Add: the tab, edit, delete, save and search controls are turned off until Cancel or
            // the finished add task turns them back on.
            case R.id.btnAddContact:
                mEditContact = false;
                layoutViewContact.setVisibility(View.VISIBLE);
                layOutEditCon.setVisibility(View.GONE);
                btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                disableButtons();
                openAddContactWindow();
                break;
            // Edit: makes the detail pane editable and shows save instead of edit;
            // enableContactData also hides add and delete.
            case R.id.btnEditContact:
                mEditContact = true;
                mContactAppList.setEnabled(true);
                btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                enableContactData();
                mSaveContact.setVisibility(View.VISIBLE);
                btnEditContact.setVisibility(View.GONE);
                layOutAddCon.setVisibility(View.GONE);
                mViewFullName.setHint(R.string.contact_hint_fname);
                mViewMiddelName.setHint(R.string.contact_hint_mname);
                mViewLastName.setHint(R.string.contact_hint_lname);

                // For a contact with an empty last name the field holds the single space left by
                // showContactData; text that trims to nothing is emptied so the hint shows.
                if (mViewFullName.getText().toString().trim().equals("")) {
                    mViewFullName.setText("");
                }

                if (mViewLastName.getText().toString().trim().equals("")) {
                    mViewLastName.setText("");
                }
                mViewOrganisation.setHint(R.string.contact_organization_label);
                break;

            // Delete: the flag lets onCreate reopen the confirmation after recreation; the delete
            // itself only runs from the dialog's OK button.
            case R.id.btnDeleteContact:
                mContactDelDialogue = true;
                mEditContact = false;
                btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2);
                btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2);
                showDeleteContactDialogue();
                break;

            // Save: leaves edit mode, refuses an all-empty pane, then sends the pane contents for
            // the selected row through updateContact and returns the pane to read-only view.
            case R.id.btnSaveContact:

                mEditContact = false;
                StringBuilder emptyDetails = checkEditDetails();
                if (emptyDetails.length() == 0) {
                    showtoast(getString(R.string.acc_options_contacts));
                    break;
                }
                mSaveContact.setVisibility(View.GONE);
                btnEditContact.setVisibility(View.VISIBLE);
                layOutAddCon.setVisibility(View.GONE);
                if (mContactListAdapter != null) {

                    mContactListAdapter.setSelectedPosition(getItemSelectedPos());
                }
                updateContact(getItemSelectedPos());
                mViewFullName.setHint("");
                mViewMiddelName.setHint("");
                mViewLastName.setHint("");
                mViewOrganisation.setHint("");
                disableContactData();
                break;
        }
    }

    /**
     * Select Image from phone gallery
     */
    private void selectImageFromGal() {
        Intent imageIntent = new Intent();
        imageIntent.setType("image/*");
        imageIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(imageIntent, "Select Picture"),
                CONTACT_EDIT_CONTACT_IMAGE);

        // Keeps the list highlight on the row being edited while the chooser is open.
        if (mContactListAdapter != null) {

            mContactListAdapter.setSelectedPosition(getItemSelectedPos());
        }
    }

    /*
     * Displays pop up screen for user to select either remove image or select another image
     */
    private void removeContactPicture(final String id) {
        final String picId = id;
        AlertDialog.Builder mdelDlg = new AlertDialog.Builder(this);
        mdelDlg.setTitle(getString(R.string.Select_Options));
        mdelDlg.setMessage(getString(R.string.contacts_remove_image));
        mdelDlg.setPositiveButton(getString(R.string.remove_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {

                            // Deletes the stored picture for this server id and shows the
                            // add-photo image in its place; a store error is only printed.
                            mAccount.getLocalStore().removeContactPhoto(picId);
                            mViewPhoto.setImageResource(R.drawable.add_photo_3l);

                        } catch (MessagingException e) {

                            e.printStackTrace();
                        }

                    }
                }).setNegativeButton(getString(R.string.change_photo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        selectImageFromGal();
                    }
                });
        mdelDlg.show();
    }

    /*
     * Runs the contact search: on the server for GAL, otherwise in the local store
     */
    private void searchAction() {
        // Marks the load as coming from a search press so displayList can show the not-found
        // toast.
        mSearchPressed = true;
        if (mServerSearchFlag) {
            // A server search needs at least 3 characters and text different from the last server
            // search. For example "jo" does nothing, and pressing search twice on "john" runs only
            // once. The old string is updated before the task runs and cleared again when the
            // search fails, so a failed search for the same text can be run again.
            if (mFindContacts.getText().toString().length() >= 3
                    && !oldGAlSearchString.equals(mFindContacts.getText().toString())) {
                oldGAlSearchString = mFindContacts.getText().toString();
                // Run as server search
                new ContactSyncOperation().execute(new String[] {
                        "gal", ""
                });
            }
        }
        else {
            // A local search reloads the list with the search text and closes edit mode and the
            // add callout.
            mEditContact = false;
            displayList();
            layOutAddCon.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off every control that could change mode or list while the add form is open;
     * enableButtons turns the same eight controls back on.
     */
    private void disableButtons() {
        btnLocalContacts.setEnabled(false);
        btnDeviceContacts.setEnabled(false);
        btnGalContacts.setEnabled(false);
        btnEditContact.setEnabled(false);
        mDelContact.setEnabled(false);
        mSaveContact.setEnabled(false);
        mFindContacts.setEnabled(false);
        mFindContactSearch.setEnabled(false);
    }

    private void enableButtons() {
        btnLocalContacts.setEnabled(true);
        btnDeviceContacts.setEnabled(true);
        btnGalContacts.setEnabled(true);
        btnEditContact.setEnabled(true);
        mDelContact.setEnabled(true);
        mSaveContact.setEnabled(true);
        mFindContacts.setEnabled(true);
        mFindContactSearch.setEnabled(true);
    }

    /**
     * Copies the detail pane into easConData and starts the update task. The first name is only
     * replaced when the field is not blank, so a cleared first name keeps the value easConData
     * already held, while middle name, last name, emails, address and company are always
     * overwritten.
     */
    private void updateContact(final int itemSelectedPos) {
        easConData.setId(itemSelectedPos);
        if (getSelectedImagePath() != null) {

            String path = getSelectedImagePath().substring(11);
            easConData.setImagePath(path);
        }
        if (!mViewFullName.getText().toString().trim().equals("")) {
            easConData.setFirstName(mViewFullName.getText().toString().trim());
            easConData.setFirstInitial(mViewFullName.getText().charAt(0));
        }
        if (!mViewMiddelName.getText().toString().equals(""))
            easConData.setMiddleInitial(mViewMiddelName.getText().charAt(0));
        if (!mViewLastName.getText().toString().trim().equals(""))
            easConData.setLastInitial(mViewLastName.getText().charAt(0));

        easConData.setMiddleName(mViewMiddelName.getText().toString());

        // The last-name view is filled with a leading space by showContactData, so it is trimmed
        // here. The first name is trimmed of the trailing space in the same way.
        easConData.setLastName(mViewLastName.getText().toString().trim());
        if (!mViewHomePhone.getText().toString().equals(""))
            easConData.setHomePhone(mViewHomePhone.getText().toString());

        if (!mViewWorkPhone.getText().toString().equals(""))
            easConData.setWorkPhone(mViewWorkPhone.getText().toString());

        if (!mViewMobile.getText().toString().equals(""))
            easConData.setMobilePhone(mViewMobile.getText().toString());

        easConData.setWorkEmail(mViewWorkEmail.getText().toString());
        easConData.setPersonalEmail(mViewPersonalEmail.getText().toString());
        easConData.setPostalAddress(mViewPostalAddress.getText().toString());
        easConData.setCompany(mViewOrganisation.getText().toString());
        // The server id comes from the row selected in the adapter, which the save button set to
        // getItemSelectedPos just before.
        if (mContactListAdapter != null && contactDetailsList.size() != 0) {
            ContactDetails contactDetails = contactDetailsList.get(mContactListAdapter
                    .getSelectedPosition());

            mContactListAdapter.getSelectedPosition();
            easConData.setServerId(contactDetails.getServerId());
        }
        // Set before execute because the task's onPreExecute reads it to choose the update
        // message.
        type = 0;
        new EditorDeleteContactSyncOperation().execute("update", easConData);
    }

    /**
     * Empties the shared easConData text fields and the picked image path after a task ends, so
     * the next add or update starts from blank values; the id, server id and initials are left as
     * they were.
     */
    private void clearContactData() {
        setSelectedImagePath(null);
        easConData.setImagePath(null);
        easConData.setFirstName("");
        easConData.setMiddleName("");
        easConData.setLastName("");
        easConData.setCompany("");
        easConData.setHomePhone("");
        easConData.setWorkPhone("");
        easConData.setMobilePhone("");
        easConData.setPersonalEmail("");
        easConData.setWorkEmail("");
        easConData.setPostalAddress("");
    }

    /**
     * Read-only view: the pane's fields and photo are disabled and add and delete are shown again;
     * enableContactData undoes each of these steps.
     */
    private void disableContactData() {
        mViewPhoto.setEnabled(false);
        mViewFullName.setEnabled(false);
        mViewMiddelName.setEnabled(false);
        mViewLastName.setEnabled(false);
        mViewWorkPhone.setEnabled(false);
        mViewHomePhone.setEnabled(false);
        mViewMobile.setEnabled(false);
        mViewWorkEmail.setEnabled(false);
        mViewPersonalEmail.setEnabled(false);
        mViewPostalAddress.setEnabled(false);
        mViewOrganisation.setEnabled(false);
        btnAddContact.setVisibility(View.VISIBLE);
        mDelContact.setVisibility(View.VISIBLE);

    }

    private void enableContactData() {
        mViewPhoto.setEnabled(true);
        mViewFullName.setEnabled(true);
        mViewMiddelName.setEnabled(true);
        mViewLastName.setEnabled(true);
        mViewWorkPhone.setEnabled(true);
        mViewHomePhone.setEnabled(true);
        mViewMobile.setEnabled(true);
        mViewWorkEmail.setEnabled(true);
        mViewPersonalEmail.setEnabled(true);
        mViewPostalAddress.setEnabled(true);
        mViewOrganisation.setEnabled(true);
        btnAddContact.setVisibility(View.GONE);
        mDelContact.setVisibility(View.GONE);
    }

    /**
     * Empties both the detail pane and the add form and resets their images; it does not touch
     * easConData, which clearContactData handles.
     */
    private void clearFields() {
        mViewPhoto.setImageResource(R.drawable.add_contact);
        mViewFullName.setText("");
        mViewMiddelName.setText("");
        mViewLastName.setText("");
        mViewWorkPhone.setText("");
        mViewHomePhone.setText("");
        mViewMobile.setText("");
        mViewWorkEmail.setText("");
        mViewPersonalEmail.setText("");
        mViewPostalAddress.setText("");
        mViewOrganisation.setText("");

        mPhoto.setImageBitmap(Utility.defaultImage());
        mFirstName.setText("");
        mMiddleName.setText("");
        mLastName.setText("");
        mWorkPhone.setText("");
        mMobile.setText("");
        mHomePhone.setText("");
        mWorkEmail.setText("");
        mPersonalEmail.setText("");
        mPostalAddress.setText("");
        mOrganisation.setText("");
        mAddContact = false;
    }

    /**
     * Opens the compose screen for the given address, passing on this activity's account extra so
     * the composer gets the same account identifier.
     */
    private void onFlingMail(String mail) {

        Intent inetntToFire = new Intent(this, MessageComposeContainer.class);
        inetntToFire.putExtra("account", getIntent().getStringExtra("account"));
        inetntToFire.putExtra("contactSend", mail);
        startActivity(inetntToFire);

    }

    /**
     * Starts a phone call to the given number
     * 
     * @param contactNumber
     */
    private void call(String contactNumber) {
        // Builds a tel: URI and starts a direct call with ACTION_CALL, which Android only allows
        // with the CALL_PHONE permission; when no activity handles it the error is logged.
        String number = "tel:" + contactNumber;
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(number));
            startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Log.e("dialing-contact contactDetailsSpecifications.java", "Call failed",
                    activityException);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Writes what onCreate reads back. MSG_POS comes from the adapter when there is one, else from
     * previousSelected. In GAL mode the whole result list is saved so it need not be fetched
     * again; in local mode the edit and delete-dialog flags are saved, but only once displayList
     * has set mLocalContact. CONTACT_VIEW holds the edit layout's visibility in GAL mode and the
     * detail pane's in local mode, matching how onCreate applies it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putInt("ADD_Contact", layOutAddCon.getVisibility());
        if (mContactListAdapter != null)
            outState.putInt("MSG_POS", mContactListAdapter.getSelectedPosition());
        else
            outState.putInt("MSG_POS", previousSelected);

        if (mServerSearchFlag) {

            outState.putBoolean("SERVER_SEARCH", mServerSearchFlag);
            outState.putBoolean("CONTACT_LIST", mContactAppList.isEnabled());
            outState.putInt("CONTACT_VIEW", layOutEditCon.getVisibility());
            outState.putSerializable("GAL_LIST", galContactList);
        }
        else {

            if (mLocalContact) {

                outState.putBoolean("CONTACT_LIST", mContactAppList.isEnabled());
                outState.putBoolean("CONTACT_EDIT", mEditContact);
                outState.putBoolean("CONTACT_DEL_DIALOGUE", mContactDelDialogue);
                outState.putInt("CONTACT_VIEW", layoutViewContact.getVisibility());
                previousSelected = mContactListAdapter.getSelectedPosition();

            }
        }
    }

    /**
     * Exits only on a second back press within 3000 ms of the first. For example a press at 10000
     * ms shows the toast; a second at 11500 ms (1500 apart) finishes the activity, while one at
     * 14500 ms (4500 apart) shows the toast again and restarts the window from 14500.
     */
    @Override
    public void onBackPressed() {

        long startTime = System.currentTimeMillis();
        if (storeTime == 0) {
            storeTime = startTime;
            cancelTask.show();
            return;
        }
        else {
            if ((startTime - storeTime) > 3000) {
                storeTime = startTime;
                cancelTask.show();
                return;
            }
            storeTime = 0;
            if (cancelTask != null)
                cancelTask.cancel();
            Utility.setValidAccess(false);
            finish();
        }
    }

    /**
     * Displays GAL list
     * 
     * @param galList
     */
    private void displayGALList(ArrayList<ContactDetails> galList) {
        layOutListCon.setVisibility(View.VISIBLE);

        btnEditContact.setVisibility(View.GONE);
        mDelContact.setVisibility(View.GONE);

        if (galList != null) {
            // Results are only listed when there is at least one and the first has a non-empty
            // work email; otherwise the not-found toast is shown and the pane is emptied. A null
            // list changes only the pane visibility and the buttons.
            if (galList.size() > 0 && !galList.get(0).getWorkEmail().equals("")) {
                try {

                    // Contacts without a first name are listed under their work email, and the
                    // comparator writes that email into the first name, so it also appears in the
                    // detail pane. Sorting ignores case.
                    Collections.sort(galList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {

                            ContactDetails p1 = (ContactDetails) o1;
                            ContactDetails p2 = (ContactDetails) o2;
                            if (p1.getFirstName() == null || "".equals(p1.getFirstName())) {
                                p1.setFirstName(p1.getWorkEmail());
                            }
                            if (p2.getFirstName() == null || "".equals(p2.getFirstName())) {
                                p2.setFirstName(p2.getWorkEmail());
                            }

                            return p1.getFirstName().compareToIgnoreCase(p2.getFirstName());

                        }
                    });
                    mContactListAdapter = new ContactListAdapter(this, galList, mAccount, "", "", null, 0,
                            0);
                    mContactAppList.setAdapter(mContactListAdapter);
                    showContactData(0);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            else {

                Toast.makeText(this, getString(R.string.record_not_found_mess),
                        Toast.LENGTH_SHORT).show();
                clearFields();

                if (galList != null) {
                    ArrayList list = null;
                    try {

                        // The adapter built over a null list replaces any earlier results.
                        ContactListAdapter contactListAdapter = new ContactListAdapter(this, list, mAccount,
                                "", "", null, 0, 0);
                        mContactAppList.setAdapter(contactListAdapter);
                        contactListAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        EASLogWriter.write(e, "Unable Display contact", "displayGalList",
                                "EasContact");
                        e.printStackTrace();
                    }

                }

            }

        }
    }

    /**
     * Refreshes the local list on return to this screen, unless another tab change was flagged, a
     * GAL search is shown or device mode is active, then puts the highlight back on mItemPos.
     * isContactTabChanged is reset at the end, whatever branch ran.
     */
    @Override
    public void onResume() {
        super.onResume();

        MessageListFragment.isTabChanged = true;

        // A pending back press does not carry over from before the pause.
        storeTime = 0;

        if (!isContactTabChanged && (!mServerSearchFlag)) {
            if (!mDeviceContact) {
                mContactListAdapter.notifyDataSetChanged();
                mContactAppList.setAdapter(mContactListAdapter);
            }
        }
        if (mLocalContact) {
            if (!mDeviceContact) {
                mContactListAdapter.setSelectedPosition(mItemPos);
                mContactListAdapter.notifyDataSetChanged();
            }
        }
        isContactTabChanged = false;
    }

    /**
     * Verify contact details fields
     * 
     * @return
     */
    private StringBuilder checkEditDetails() {
        // Concatenates every pane field; callers only test whether the result is empty, and a
        // field of spaces counts as content.
        StringBuilder fieldDetails = new StringBuilder();
        fieldDetails.append(mViewFullName.getText().toString());
        fieldDetails.append(mViewMiddelName.getText().toString());
        fieldDetails.append(mViewLastName.getText().toString());
        fieldDetails.append(mViewWorkPhone.getText().toString());
        fieldDetails.append(mViewWorkEmail.getText().toString());
        fieldDetails.append(mViewMobile.getText().toString());
        fieldDetails.append(mViewHomePhone.getText().toString());
        fieldDetails.append(mViewPersonalEmail.getText().toString());
        fieldDetails.append(mViewPostalAddress.getText().toString());
        fieldDetails.append(mViewOrganisation.getText().toString());
        return fieldDetails;

    }

    /**
     * Verify contact details fields
     * 
     * @return
     */
    private StringBuilder checkDetails() {
        // Same check for the add form's inputs.
        StringBuilder fieldDetails = new StringBuilder();
        fieldDetails.append(mFirstName.getText().toString());
        fieldDetails.append(mMiddleName.getText().toString());
        fieldDetails.append(mLastName.getText().toString());
        fieldDetails.append(mWorkPhone.getText().toString());
        fieldDetails.append(mWorkEmail.getText().toString());
        fieldDetails.append(mMobile.getText().toString());
        fieldDetails.append(mHomePhone.getText().toString());
        fieldDetails.append(mPersonalEmail.getText().toString());
        fieldDetails.append(mPostalAddress.getText().toString());
        fieldDetails.append(mOrganisation.getText().toString());
        return fieldDetails;

    }

    /**
     * To display delete confirmation dialogue
     */
    private void showDeleteContactDialogue() {
        AlertDialog.Builder mdelDlg = new AlertDialog.Builder(this);
        mdelDlg.setTitle(getString(R.string.contacts_delete_contact_titel));
        mdelDlg.setMessage(getString(R.string.contacts_delete_contact_confirmation));
        mdelDlg.setPositiveButton(getString(R.string.okay_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mContactDelDialogue = false;
                        // OK copies the id and server id of the row selected in the adapter, sets
                        // type to 1 so the task shows the delete message, and starts the delete.
                        if (mContactListAdapter != null && contactDetailsList.size() != 0) {
                            ContactDetails contactDetails = contactDetailsList
                                    .get(mContactListAdapter.getSelectedPosition());
                            easConData.setId(contactDetails.getId());
                            easConData.setServerId(contactDetails.getServerId());
                        }
                        type = 1;
                        new EditorDeleteContactSyncOperation().execute("delete", easConData);
                    }
                }).setNegativeButton(getString(R.string.cancel_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only clears the flag that reopens the dialog after recreation.
                        mContactDelDialogue = false;
                        dialog.cancel();
                    }
                });
        mdelDlg.show();
    }

    /**
     * To Fire new mail when user touch screen for long time
     */
    private void onLongListItemClick(View v, int pos, long id) {
        // Takes the work email of the long-pressed row from the list of the current mode and opens
        // the compose screen with it.
        String mail;
        if (!mServerSearchFlag) {
            ContactDetails contactDetails = contactDetailsList.get(pos);
            mail = contactDetails.getWorkEmail();
        }
        else {
            ContactDetails contactDetails = galContactList.get(pos);
            mail = contactDetails.getWorkEmail();

        }
        onFlingMail(mail);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action on the search box, such as the keyboard's search or done key, runs the
        // search; returning false leaves the default handling of the action in place.
        searchAction();

        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // to hide software keyboard from editor.
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        return false;
    }

    /**
     * Runs a contacts folder sync or a GAL search in the background behind a progress dialog the
     * user cannot cancel, then refreshes the list on the UI thread. Its own type field, separate
     * from the activity's, records which branch ran: 0 for sync or any unknown action, 1 for GAL.
     */
    private class ContactSyncOperation extends AsyncTask<String, Void, Void> {

        /** Progress dialog shown while the operation runs. */
        private final ProgressDialog progressDialog;
        private int type = 0;

        public ContactSyncOperation() {
            this.progressDialog = new ProgressDialog(EasContactsTablet.this);

        }

        @Override
        protected Void doInBackground(String... params) {
            // sync pulls the account's contacts folder from the server; onPostExecute then reloads
            // the list from the local store.
            if (params[0].equals("sync")) {

                // Runs as server sync
                type = 0;
                MessagingController.getInstance(getApplication()).synchronizeContact(mAccount,
                        mAccount.getContactsFolderName(), mAccount.getContactsFolderServerId(), null,
                        null);

            }
            else if (params[0].equals("gal")) {

                // Runs as server search

                type = 1;
                try {
                    // Assigned on the background thread and read in onPostExecute. An IOException
                    // leaves an empty result list.
                    galContactList = MessagingController.getInstance(getApplication())
                            .synchronizeGALContact(mAccount,
                                    mFindContacts.getText().toString(), start, end);

                } catch (IOException e) {
                    e.printStackTrace();
                    galContactList = new ArrayList<ContactDetails>();
                    oldGAlSearchString = "";
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed by the user; onPostExecute closes it before touching
            // the list.
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.contact_sync_progress_bar_label));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // After the dialog closes, a GAL result is listed with displayGALList and a sync
                // reloads the local list.
                if (start >= 100) {
                    Utility.MessageToast(K9.app, getString(R.string.contact_gal_more_result));
                }
                // A failed GAL call comes as an empty list, so no earlier results stay shown.
                if (galContactList != null && type == 1)
                    displayGALList(galContactList);
                else if (type == 0)
                    displayList();
            } catch (Exception e) {
                EASLogWriter.write(e, "Unable get TAB Contact GAL list", "onPostExecute",
                        "EasContactTablet");
            }

        }
    }

    /**
     * Adds a contact: doInBackground sends it to the server, and onPostExecute, on the UI thread,
     * stores it in the local store with the server id when one came back, or with a local-only id
     * and a queued pending command when the server call returned null.
     */
    public class AddContactSyncOperation extends AsyncTask<Object, Void, Void> {

        ContactDetails contactData = null;
        HashMap<String, String> retData = null;
        /** Progress dialog shown while the operation runs. */
        private final ProgressDialog progressDialog;
        private int type = 0;

        public AddContactSyncOperation() {
            this.progressDialog = new ProgressDialog(EasContactsTablet.this);

        }

        @Override
        protected Void doInBackground(Object... params) {
            if (((String) params[0]).equals("add")) {
                type = 0;
                contactData = (ContactDetails) params[1];

                retData = MessagingController.getInstance(getApplication()).syncLocalContactToServer(
                        mAccount, contactData, "contactServerId", 0);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.contact_add_progress_bar_label));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (type == 0) {

                    // A non-null result means the server call went through; an empty or missing
                    // ServerId keeps the server id already in contactData.
                    if (retData != null) {
                        String newCalId = retData.get("ServerId");

                        if (newCalId != null && !newCalId.equals("")) {
                            // Set new GUID to contact object
                            contactData.setServerId(newCalId);
                        }
                        mAccount.getLocalStore().addContact(contactData);

                    }
                    else {

                        // Server failure: the contact is stored with an EASLOCAL: id made from a
                        // random UUID and queued as pending command 0; a local insert returning 0
                        // or less gets an error toast and no queue entry.
                        Utility.MessageToast(K9.app,
                                getString(R.string.contact_server_add_error_label));

                        // Mark the contact as local-only until it reaches the server
                        contactData.setServerId("EASLOCAL:" + UUID.randomUUID().toString());

                        long id = mAccount.getLocalStore().addContact(contactData);

                        if (id > 0) {
                            contactData.setId(id);
                            MessagingController.getInstance(getApplication())
                                    .queuePendingContactCommand(mAccount, 0, contactData);
                        }
                        else {

                            Utility.MessageToast(K9.app,
                                    getString(R.string.contact_add_error_label));
                        }

                    }
                    // Afterwards both panes and the shared object are reset, the callout closes,
                    // the search is cleared and the list reloads; enableButtons undoes the add
                    // button's disableButtons.
                    clearContactData();

                    clearFields();

                    layOutAddCon.setVisibility(View.GONE);
                    layoutViewContact.setVisibility(View.VISIBLE);
                    mContactAppList.setEnabled(true);
                    // Clearing the search box also fires the text watcher, which reloads the list
                    // in local mode before the explicit displayList below.
                    mFindContacts.setText("");
                    clearFields();
                    displayList();
                    enableButtons();
                }
            } catch (Exception e) {
                EASLogWriter.write(e, "Unable to add contact", "onPostExecute", "EasContact");
            }
        }
    }

    /**
     * Updates or deletes a contact on the server in the background, then applies the same change
     * to the local store on the UI thread whether or not the server call worked. When
     * syncLocalContactToServer returns null a pending command is queued, 1 for update and 2 for
     * delete, the same numbers this task passes as its last argument.
     */
    public class EditorDeleteContactSyncOperation extends AsyncTask<Object, Void, Void> {

        ContactDetails contactData = null;
        HashMap<String, String> retData = null;
        /** Progress dialog shown while the operation runs. */
        private final ProgressDialog progressDialog;

        public EditorDeleteContactSyncOperation() {
            this.progressDialog = new ProgressDialog(EasContactsTablet.this);

        }

        @Override
        protected Void doInBackground(Object... params) {
            // Writes the activity's type field, which onPostExecute reads to choose how to finish.
            if (((String) params[0]).equals("update")) {
                type = 0;
                contactData = (ContactDetails) params[1];

                retData = MessagingController.getInstance(getApplication())
                        .syncLocalContactToServer(mAccount, contactData, "contactServerId", 1);
            }
            else if (params[0].equals("delete")) {
                type = 1;
                contactData = (ContactDetails) params[1];

                // Delete passes the contact's own server id, where update passes the fixed
                // contactServerId string.
                retData = MessagingController.getInstance(getApplication())
                        .syncLocalContactToServer(mAccount, contactData, contactData.getServerId(),
                                2);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(4);

            progressDialog.setCancelable(false);

            if (type == 0)
                progressDialog.setMessage(getString(R.string.contact_update_progress_bar_label));
            else if (type == 1)
                progressDialog.setMessage(getString(R.string.contact_delete_progress_bar_label));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (type == 0) {

                    if (retData == null) {

                        Utility.MessageToast(K9.app,
                                getString(R.string.contact_server_update_error_label));

                        MessagingController.getInstance(getApplication())
                                .queuePendingContactCommand(mAccount, 1, contactData);
                    }
                    mAccount.getLocalStore().updateContact(contactData);
                    clearContactData();

                    displayList();

                }
                else if (type == 1) {

                    if (retData == null) {
                        Utility.MessageToast(K9.app,
                                getString(R.string.contact_server_delete_error_label));

                        MessagingController.getInstance(getApplication())
                                .queuePendingContactCommand(mAccount, 2, contactData);
                    }
                    mAccount.getLocalStore().removeContact(contactData.getId());
                    clearContactData();
                    // After a delete the selection goes back to the first row before the list
                    // reloads, so removing, say, row 4 of 5 does not leave a position past the end
                    // of the new list.
                    mItemPos = 0;
                    mContactListAdapter.setSelectedPosition(mItemPos);

                    displayList();
                }

            } catch (Exception e) {
                EASLogWriter.write(e, "Unable to update/delete contact", "onPostExecute",
                        "EasContact");
            }
        }
    }

    /**
     * Puts the detail pane back into read-only view with the local tab highlighted, the same reset
     * displayList does outside edit mode but without reloading the list.
     */
    private void editStausUpdate() {
        btnLocalContacts.setBackgroundResource(R.drawable.tag_bg_2_h_03);
        btnDeviceContacts.setBackgroundResource(R.drawable.tag_bg_2);
        btnGalContacts.setBackgroundResource(R.drawable.tag_bg_2);
        layOutEditCon.setVisibility(View.GONE);
        mSaveContact.setVisibility(View.GONE);
        btnEditContact.setVisibility(View.VISIBLE);
        mDelContact.setVisibility(View.VISIBLE);
        mViewFullName.setHint("");
        mViewMiddelName.setHint("");
        mViewLastName.setHint("");
        mViewOrganisation.setHint("");

        layoutViewContact.setVisibility(View.VISIBLE);
        disableContactData();
    }

    /**
     * Carries a tapped row's position through a background step and, in onPostExecute on the UI
     * thread, closes any open add callout, returns the pane to read-only view and shows that row.
     * doInBackground does nothing but store the position.
     */
    class ContactSync extends AsyncTask<Integer, Integer, Void> {

        private int messagePostion;
        private View mView;

        public ContactSync(View view) {
            mView = view;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {

            mSaveContact.setVisibility(View.GONE);
            mSaveContact.setVisibility(View.GONE);

            layOutAddCon.setVisibility(View.GONE);
            mViewFullName.setHint("");
            mViewMiddelName.setHint("");
            mViewLastName.setHint("");
            mViewOrganisation.setHint("");
            disableContactData();
            // The tapped row becomes the one that save and the photo button work on.
            mItemSelectedPos = messagePostion;
            showContactData(messagePostion);
            layoutViewContact.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Integer... params) {

            messagePostion = params[0];

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            setProgress(values[0]);
        }
    }
}
