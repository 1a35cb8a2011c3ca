/*
 * Shows one contact's details (picture, name, company, phones, emails and postal address) in a
 * support-library Fragment hosted by a ContactContainer activity, and offers call, SMS, compose,
 * edit, delete and add-to-contacts actions for it. Callers first store the chosen contact in
 * static fields through contactDetailsSpecifications or openDetailsSpecifications, and then ask
 * the container to add the fragment. When the view is created, all widgets are bound and
 * populateContactDetails fills them, reloading local contacts from the account's local store. Add
 * and delete run in AsyncTasks that sync through MessagingController. When the server call returns
 * null, they fall back to a local write plus a queued pending command, and then notify
 * EasContactDeviceSync and reset the container's panels.
 */
package com.zenrivio.apps.easmail.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageComposeContainer;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.util.HashMap;
import java.util.UUID;

/**
 * Implements View.OnClickListener so that every bound button sends its click to the single onClick
 * switch, keyed by view id.
 */
public class ContactSpecificationsFragment extends Fragment implements View.OnClickListener {
    private static final String WORK_FIELD = "WORK";
    private static final String PERSONAL_FIELD = "PERSONAL";
    public static final int DELETE_STATUS_PENDING = 1;
    /**
     * Static, so it is shared by every instance. It must be set by one of the two entry methods
     * before the view is created, because populateContactDetails reads it at once and may replace
     * it with the stored record.
     */
    static ContactDetails contactDetails = null;
    /**
     * True when the contact comes from a server search rather than the local store; initilizeView
     * overwrites it from ContactListFragment.mServerSearchFlag each time the view is populated.
     */
    public static boolean mContactType = false;
    /**
     * Kept apart from contactDetails because populateContactDetails swaps in the stored record and
     * then restores this id into it; the delete task also removes the local row by this id.
     */
    private static long mContactId;
    /**
     * One-shot highlight flag set by openDetailsSpecifications; initilizeView colors the updated
     * field and then clears the flag so later repopulations do not highlight again.
     */
    private static boolean mboolvalue = false;
    /**
     * Compared case-insensitively with WORK_FIELD and PERSONAL_FIELD in initilizeView to pick
     * which email line to highlight.
     */
    private static String mupdatedfield = null;
    /**
     * Default account whose local store supplies pictures and stored contacts; it is reloaded in
     * onCreateView and lazily fetched again in populateContactDetails if still null.
     */
    private static Account mAccount;
    private ImageView mContactImage;
    private TextView mName;
    private TextView mOrganization;
    private TextView mWorkPhone;
    private TextView mHomePhone;
    private TextView mMobile;
    private TextView mWorkEmail;
    private TextView mPersonalEmail;
    private TextView mPostalAddress;
    private RelativeLayout mLayoutPhoneHeader;
    private RelativeLayout mLayoutEmailHeader;
    private RelativeLayout mLayoutWorkPn;
    private RelativeLayout mLayoutHomePn;
    private RelativeLayout mLayoutMobilePn;
    private RelativeLayout mLayoutWorkEmail;
    private RelativeLayout mLayoutPersonalEmail;
    private RelativeLayout mLayoutPostalAddress;
    private ImageButton mCallWorkPhone;
    private ImageButton mMessWorkPhone;
    private ImageButton mCallHomePhone;
    private ImageButton mMessHomePhone;
    private ImageButton mCallMobilePhone;
    private ImageButton mMessMobilePhone;
    private ImageButton mEmailWork;
    private ImageButton mEmailPersonal;
    /**
     * Per-row images within the phone and email groups; populateContactDetails makes a row's image
     * visible only when a later row of the same group is shown, so the last shown row never
     * displays it.
     */
    private ImageView imgWorkPhone = null, imgHomePhone = null, imgMobilePhone = null, imgWorkEmail = null,
            imgPersonalEmail = null;
    /**
     * Bound only on phones and left null on tablets, so every use sits inside a non-tablet branch.
     */
    private LinearLayout contactDetailsMenu;
    /**
     * Bound only on tablets; its null check in hideContactSpecification, showContactSpecification
     * and isContactSpecificationVisible makes those no-ops or false on phones.
     */
    private RelativeLayout contactDetailContainer;
    RelativeLayout addDirectoryButtonLayout;
    private ImageButton editImage;
    private ImageButton deleteImage;
    private Button callOkButton, callCancelButton;
    private TextView callPhoneNumber;
    /**
     * Filled on tablets by the delete task before it runs: the list entry at the container's
     * highlighted position, shown once deletion finishes, or null to hide the pane instead.
     */
    private ContactDetails contactDetailToShow = null;

    private ContactContainer contactContainer;

    private Button addDirectoryContact = null;

    private final int MENU_EDIT_CONTACT = 0;
    private final int MENU_DELETE_CONTACT = 1;
    private Activity activity;
    private static final String EXTRA_ACCOUNT = "account";
    private NotificationToastMessageView mNotificationTaostView;

    /**
     * Stores the contact, its id and its search type in the static fields, then asks the container
     * to add this fragment, which reads them when its view is built; the order matters because the
     * fields must be set before the view exists.
     */
    public void contactDetailsSpecifications(Context context, ContactDetails conDetails, boolean searchType,
            ContactContainer contactContainer) {
        contactDetails = conDetails;
        mContactId = conDetails.getId();
        mContactType = searchType;
        contactContainer.addContactSpecificationFragment();
    }

    /**
     * Same as contactDetailsSpecifications, but also arms the one-shot highlight. A fieldupdated
     * of "work" highlights the work email, "personal" highlights the personal email, and for any
     * value the mobile number is highlighted when it is non-empty.
     */
    public void openDetailsSpecifications(Context context, ContactDetails conDetails, boolean searchType,
            String fieldupdated, ContactContainer contactContainer) {
        contactDetails = conDetails;
        mContactId = conDetails.getId();
        mContactType = searchType;
        mboolvalue = true;
        mupdatedfield = fieldupdated;
        contactContainer.addContactSpecificationFragment();
    }

    public ContactSpecificationsFragment() {
        mNotificationTaostView = new NotificationToastMessageView(activity);
    }

    /**
     * The host must be a ContactContainer, otherwise the cast throws ClassCastException; the
     * container is used for panel switching, list highlighting and adding the fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        contactContainer = (ContactContainer) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps its fields across configuration changes, so onCreate runs
        // once while onCreateView runs again and rebinds every view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, as the Fragment API expects; the container attaches the
        // returned view.
        View view = inflater.inflate(R.layout.contact_details, container, false);
        if (Utility.isTablet()) {
            contactDetailContainer = (RelativeLayout) view.findViewById(R.id.contact_detail_container);
        }
        if (!Utility.isTablet())
            contactDetailsMenu = (LinearLayout) view.findViewById(R.id.contact_details_menu);
        if (Utility.isTablet()) {
            contactDetailContainer = (RelativeLayout) view.findViewById(R.id.contact_detail_container);
        }

        editImage = (ImageButton) view.findViewById(R.id.edit_event);

        // The delete button exists only in the phone layout's menu, so its listener is set only
        // there and deleteImage stays null on tablets.
        if (!Utility.isTablet()) {
            deleteImage = (ImageButton) view.findViewById(R.id.delete_event);
            deleteImage.setOnClickListener(this);
        }
        editImage.setOnClickListener(this);
        mAccount = Preferences.getPreferences(activity).getDefaultAccount();

        mContactImage = (ImageView) view.findViewById(R.id.IvContDetails);
        mName = (TextView) view.findViewById(R.id.TvContactListName);
        mOrganization = (TextView) view.findViewById(R.id.TvContactListEmail);
        mWorkPhone = (TextView) view.findViewById(R.id.DetailsWorkPhoneId);

        mHomePhone = (TextView) view.findViewById(R.id.DetailsHomePhoneId);
        mMobile = (TextView) view.findViewById(R.id.DetailsMobilePhoneId);
        mWorkEmail = (TextView) view.findViewById(R.id.DetailsWorkEmailId);
        mPersonalEmail = (TextView) view.findViewById(R.id.DetailsPersonalEmailId);
        mPostalAddress = (TextView) view.findViewById(R.id.DetailsPostalAddress);

        mLayoutWorkPn = (RelativeLayout) view.findViewById(R.id.LayWorkPhone);

        mLayoutHomePn = (RelativeLayout) view.findViewById(R.id.LayHomePhone);
        mLayoutMobilePn = (RelativeLayout) view.findViewById(R.id.LayMobilePhone);
        mLayoutWorkEmail = (RelativeLayout) view.findViewById(R.id.LayWorkEmail);
        mLayoutPersonalEmail = (RelativeLayout) view.findViewById(R.id.LayPersonalEmail);
        mLayoutPostalAddress = (RelativeLayout) view.findViewById(R.id.LayPostal);

        imgWorkPhone = (ImageView) view.findViewById(R.id.imgWorkPhone);
        imgHomePhone = (ImageView) view.findViewById(R.id.imgHomePhone);
        imgMobilePhone = (ImageView) view.findViewById(R.id.imgMobilePhone);
        imgWorkEmail = (ImageView) view.findViewById(R.id.imgWorkEmail);
        imgPersonalEmail = (ImageView) view.findViewById(R.id.imgPersonalEmail);

        mLayoutPhoneHeader = (RelativeLayout) view.findViewById(R.id.phoneHeader);
        mLayoutEmailHeader = (RelativeLayout) view.findViewById(R.id.emailHeader);

        mCallWorkPhone = (ImageButton) view.findViewById(R.id.BtCallWorkPn);
        mCallWorkPhone.setOnClickListener(this);
        mMessWorkPhone = (ImageButton) view.findViewById(R.id.BtMessWorkPn);
        mMessWorkPhone.setOnClickListener(this);
        mCallHomePhone = (ImageButton) view.findViewById(R.id.BtCallHomePn);
        mCallHomePhone.setOnClickListener(this);
        mMessHomePhone = (ImageButton) view.findViewById(R.id.BtMessHomePn);
        mMessHomePhone.setOnClickListener(this);
        mCallMobilePhone = (ImageButton) view.findViewById(R.id.BtCallMobilePn);
        mCallMobilePhone.setOnClickListener(this);
        mMessMobilePhone = (ImageButton) view.findViewById(R.id.BtMessMobilePn);
        mMessMobilePhone.setOnClickListener(this);
        mEmailWork = (ImageButton) view.findViewById(R.id.BtWorkMail);
        mEmailWork.setOnClickListener(this);
        mEmailPersonal = (ImageButton) view.findViewById(R.id.BtPersonalMail);
        mEmailPersonal.setOnClickListener(this);
        addDirectoryButtonLayout = (RelativeLayout) view.findViewById(R.id.addbtnAddDirectoryContactLayout);
        addDirectoryContact = (Button) view.findViewById(R.id.btnAddDirectoryContact);

        // Must run after all views are bound, because populateContactDetails calls initilizeView,
        // which touches the add button, the menus and the text views.
        populateContactDetails();
        // Runs after population so that, on devices without a phone radio, the SMS buttons stay
        // hidden even for rows that were just made visible.
        checkForCallSMSFeatureAvailability();

        return view;
    }

    /**
     * Reached only when the activity handles configuration changes itself; it recomputes the phone
     * menu because its visibility depends on orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        showButtonsBelow();

    }

    /**
     * Phones only. A server-search contact shows the add button and hides the edit/delete menu. A
     * local contact hides the add button and shows the menu only in portrait, so in landscape
     * neither is shown here.
     */
    public void showButtonsBelow() {
        if (!Utility.isTablet()) {
            if (mContactType == true) {
                addDirectoryButtonLayout.setVisibility(View.VISIBLE);
                addDirectoryContact.setVisibility(View.VISIBLE);
                addDirectoryContact.setOnClickListener(this);

                contactDetailsMenu.setVisibility(View.GONE);

            } else {
                addDirectoryButtonLayout.setVisibility(View.GONE);
                addDirectoryContact.setVisibility(View.GONE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    contactDetailsMenu.setVisibility(View.VISIBLE);
                    editImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.VISIBLE);
                } else
                    contactDetailsMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-enables the add button, which addDirectoryContact disables, then recomputes mContactType
     * from the list fragment's server-search flag before choosing which controls each form factor
     * shows.
     */
    public void initilizeView() {
        addDirectoryContact.setEnabled(true);

        if (ContactListFragment.mServerSearchFlag)
            mContactType = true;
        else
            mContactType = false;

        if (Utility.isTablet()) {
            // Tablets reset both email lines to gray first, so a highlight from an earlier contact
            // does not linger when the one-shot highlight below is not armed.
            mWorkEmail.setTextColor(getResources().getColor(R.color.gray_no_action));
            mPersonalEmail.setTextColor(getResources().getColor(R.color.gray_no_action));

            if (mContactType) {
                addDirectoryButtonLayout.setVisibility(View.VISIBLE);
                addDirectoryContact.setVisibility(View.VISIBLE);
                addDirectoryContact.setOnClickListener(this);
                editImage.setVisibility(View.GONE);
            } else {
                addDirectoryButtonLayout.setVisibility(View.GONE);
                addDirectoryContact.setVisibility(View.GONE);
                editImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (mContactType) {
                addDirectoryButtonLayout.setVisibility(View.VISIBLE);
                addDirectoryContact.setOnClickListener(this);
                contactDetailsMenu.setVisibility(View.GONE);
            } else {
                addDirectoryButtonLayout.setVisibility(View.GONE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    contactDetailsMenu.setVisibility(View.VISIBLE);
                    editImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.VISIBLE);
                } else
                    contactDetailsMenu.setVisibility(View.GONE);
            }

        }

        // On a device and SDK combination reported by Utility, copy-paste is turned off on every
        // displayed text field.
        if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
            Utility.disableCopyPaste(mName);
            Utility.disableCopyPaste(mOrganization);
            Utility.disableCopyPaste(mWorkPhone);
            Utility.disableCopyPaste(mHomePhone);
            Utility.disableCopyPaste(mMobile);
            Utility.disableCopyPaste(mWorkEmail);
            Utility.disableCopyPaste(mPersonalEmail);
            Utility.disableCopyPaste(mPostalAddress);
        }

        // Runs against the contact passed by the caller, because populateContactDetails calls this
        // method before reloading the stored record; the add button is hidden whenever an email
        // field is highlighted.
        if (mboolvalue == true) {
            if (mupdatedfield.equalsIgnoreCase(WORK_FIELD)) {
                {
                    mWorkEmail.setTextColor(getResources().getColor(R.color.light_blue_color));
                    addDirectoryButtonLayout.setVisibility(View.GONE);
                }
            }

            if (mupdatedfield.equalsIgnoreCase(PERSONAL_FIELD)) {
                {
                    mPersonalEmail.setTextColor(getResources().getColor(R.color.light_blue_color));
                    addDirectoryButtonLayout.setVisibility(View.GONE);
                }
            }
            // Checks only the length, so the mobile number is highlighted whenever it is
            // non-empty, whatever field was named; getMobilePhone must not return null here.
            if (contactDetails.getMobilePhone().length() != 0) {
                mMobile.setTextColor(getResources().getColor(R.color.light_blue_color));
            }
            mboolvalue = false;

        }

    }

    /**
     * Hides only the SMS buttons when the phone type is PHONE_TYPE_NONE; the call buttons stay
     * visible, and the call dialog checks Utility.checkForNoneFeatureAvailability when the user
     * confirms.
     */
    public void checkForCallSMSFeatureAvailability() {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int type = manager.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_NONE) {
            mMessWorkPhone.setVisibility(View.INVISIBLE);
            mMessHomePhone.setVisibility(View.INVISIBLE);
            mMessMobilePhone.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Utility's back-pressed flag is set, resuming this fragment finishes the whole host
        // activity instead of showing the details.
        if (Utility.isBackPressed()) {
            activity.finish();
        }

    }

    /**
     * Sets Utility's valid-access flag; this method only sets that flag and does not navigate.
     */
    public void doOnBackPressed()

    {
        Utility.setValidAccess(true);
    }

    /**
     * Sets up controls, highlights the contact in the tablet list, loads the picture and stored
     * record, and then fills each row, hiding any row or header whose values are blank.
     */
    public void populateContactDetails() {
        this.initilizeView();
        if (Utility.isTablet()) {
            // Neither an edit in progress nor a server search gets a highlight from this loop; the
            // server-search case is handled below.
            if (ContactContainer.contactEditFlag) {

            } else if (ContactListFragment.mServerSearchFlag) {

            } else {
                int indexToHighlight = 0;
                // Linear scan by id, with the index counted by hand. For example, if the matching
                // contact is the third entry, refreshAdapter(2) is called; with no match nothing
                // is refreshed.
                for (ContactDetails conDetails : ContactListFragment.contactDetailsList) {

                    if (conDetails.getId() == contactDetails.getId()) {
                        contactContainer.refreshAdapter(indexToHighlight);
                        break;
                    }
                    indexToHighlight++;
                }
            }

        }

        if (Utility.isTablet()) {
            if (ContactListFragment.mServerSearchFlag) {

                if (ContactListFragment.contactDetailsList.indexOf(contactDetails) != -1)
                    ;
                // indexOf relies on ContactDetails equality and returns -1 when the contact is
                // absent; that value goes to refreshAdapter unchanged.
                contactContainer.refreshAdapter(ContactListFragment.contactDetailsList.indexOf(contactDetails));

            }
        }

        try {
            if (mAccount == null)
                mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
            // The picture is looked up by contact id, and a null bitmap falls back to the bundled
            // placeholder drawable.
            Bitmap imageBitmap = mAccount.getLocalStore().getPicWithId(contactDetails.getId());

            if (imageBitmap == null) {
                mContactImage.setImageResource(R.drawable.contact_smiley_with_bg);
            } else {
                mContactImage.setImageBitmap(imageBitmap);
            }

            // Local contacts are reloaded in full from the store. If no stored row exists, the
            // method returns here, so the name and rows keep whatever text they showed before.
            if (mContactType == false) {
                ContactDetails storedDetails = mAccount.getLocalStore().getContactWithId(contactDetails.getId());
                if (storedDetails == null) {
                    return;
                }
                contactDetails = storedDetails;
                // Restores the selected id, so later deletes and list matching use mContactId
                // whatever id the stored record carries.
                contactDetails.setId(mContactId);
            }
        } catch (MessagingException e) {
            // A store failure is only logged; display continues with the details already in
            // memory.
            EASLogWriter.write(e, "", "populateContactDetails", "");
        }

        StringBuffer name = new StringBuffer();
        // Last-name order applies only to local contacts when the sort preference is "lastname".
        // For example, first "Ann", middle "B" and last "Lee" give "Lee Ann B" in that order and
        // "Ann B Lee" otherwise; null or empty parts are skipped.
        if (AccountSetupContactPreferences.getSortOrder().equals("lastname")
                && !ContactListFragment.mServerSearchFlag) {
            if (contactDetails.getLastName() != null && !contactDetails.getLastName().equals("")) {
                name.append(contactDetails.getLastName());
            }
            if (contactDetails.getFirstName() != null && !contactDetails.getFirstName().equals("")) {
                name.append(" " + contactDetails.getFirstName());
            }
            if (contactDetails.getMiddleName() != null && !contactDetails.getMiddleName().equals("")) {
                name.append(" " + contactDetails.getMiddleName());
            }
        } else {
            if (contactDetails.getFirstName() != null && !contactDetails.getFirstName().equals("")) {
                name.append(contactDetails.getFirstName());
            }
            if (contactDetails.getMiddleName() != null && !contactDetails.getMiddleName().equals("")) {
                name.append(" " + contactDetails.getMiddleName());
            }
            if (contactDetails.getLastName() != null && !contactDetails.getLastName().equals("")) {
                name.append(" " + contactDetails.getLastName());
            }
        }
        // When all three name parts are missing, a fixed string resource is shown instead of an
        // empty name.
        if (name.length() == 0) {
            name.append(getString(R.string.unknown_crypto_signature_user_id));
        }

        mName.setText(name);

        mOrganization.setText(contactDetails.getCompany());

        // Each getter used with trim() must return non-null here, or a NullPointerException stops
        // population; the phone header shows if any of the three numbers is non-blank.
        if (contactDetails.getWorkPhone().trim().equals("") && contactDetails.getHomePhone().trim().equals("")
                && contactDetails.getMobilePhone().trim().equals("")) {
            mLayoutPhoneHeader.setVisibility(View.GONE);
        } else {
            mLayoutPhoneHeader.setVisibility(View.VISIBLE);

        }

        if (contactDetails.getWorkEmail().trim().equals("") && contactDetails.getPersonalEmail().trim().equals("")) {
            mLayoutEmailHeader.setVisibility(View.GONE);
        } else {
            mLayoutEmailHeader.setVisibility(View.VISIBLE);
        }

        if (contactDetails.getWorkPhone().trim().equals("")) {
            mLayoutWorkPn.setVisibility(View.GONE);
        } else {
            mLayoutWorkPn.setVisibility(View.VISIBLE);
            mWorkPhone.setText(contactDetails.getWorkPhone());
            // Each shown row hides its own image and reveals the images of earlier rows, so only
            // rows followed by another shown row keep theirs. For example, with work and mobile
            // phones only, imgWorkPhone ends up visible.
            imgWorkPhone.setVisibility(View.GONE);

        }

        if (contactDetails.getHomePhone().trim().equals("")) {
            mLayoutHomePn.setVisibility(View.GONE);
        } else {
            mLayoutHomePn.setVisibility(View.VISIBLE);
            mHomePhone.setText(contactDetails.getHomePhone());
            imgWorkPhone.setVisibility(View.VISIBLE);
            imgHomePhone.setVisibility(View.GONE);
        }

        if (contactDetails.getMobilePhone().trim().equals("")) {
            mLayoutMobilePn.setVisibility(View.GONE);
        } else {
            mLayoutMobilePn.setVisibility(View.VISIBLE);
            mMobile.setText(contactDetails.getMobilePhone());
            imgWorkPhone.setVisibility(View.VISIBLE);
            imgHomePhone.setVisibility(View.VISIBLE);
            imgMobilePhone.setVisibility(View.GONE);
        }

        if (contactDetails.getWorkEmail().trim().equals("")) {

            mLayoutWorkEmail.setVisibility(View.GONE);
        } else {
            mLayoutWorkEmail.setVisibility(View.VISIBLE);
            mWorkEmail.setText(contactDetails.getWorkEmail());
            if (mWorkEmail.getText().toString().contains("%40"))
                mWorkEmail.setText(mWorkEmail.getText().toString().replace("%40", "@"));
            imgWorkEmail.setVisibility(View.GONE);

        }

        if (contactDetails.getPersonalEmail().trim().equals("")) {
            mLayoutPersonalEmail.setVisibility(View.GONE);
        } else {
            mLayoutPersonalEmail.setVisibility(View.VISIBLE);

            mPersonalEmail.setText(contactDetails.getPersonalEmail());
            if (mPersonalEmail.getText().toString().contains("%40"))
                mPersonalEmail.setText(mPersonalEmail.getText().toString().replace("%40", "@"));

            imgWorkEmail.setVisibility(View.VISIBLE);
            imgPersonalEmail.setVisibility(View.GONE);

        }

        if (contactDetails.getPostalAddress().trim().equals("")) {
            mLayoutPostalAddress.setVisibility(View.GONE);
        } else {
            mLayoutPostalAddress.setVisibility(View.VISIBLE);
            mPostalAddress.setText(contactDetails.getPostalAddress());
        }

    }

    @Override
    public void onClick(View view) {
        // Call, SMS and compose read the value from the displayed text view rather than from
        // contactDetails, so they act on exactly what the user sees.
        switch (view.getId()) {
            case R.id.edit_event:
                EditContactFragment.editContactDetails(activity, contactDetails, mContactType);
                break;
            case R.id.delete_event:
                AlertDialog.Builder mdelDlg = new AlertDialog.Builder(activity);
                mdelDlg.setTitle(getString(R.string.contacts_delete_contact_titel));
                mdelDlg.setMessage(getString(R.string.contacts_delete_contact_confirmation));

                mdelDlg.setPositiveButton(getString(R.string.okay_action),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Sets the list's edit-done flag before the delete task starts;
                                // the task's onPostExecute sets it back to false.
                                ContactListFragment.setEditContactDone(true);
                                new EditorDeleteContactSyncOperation().execute("delete", contactDetails);
                            }
                        }).setNegativeButton(getString(R.string.cancel_action),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                mdelDlg.show();
                break;

            case R.id.BtMessWorkPn:
                sendSms(mWorkPhone.getText().toString());
                break;

            case R.id.BtCallWorkPn:
                callAlertDialog(mWorkPhone.getText().toString());
                break;

            case R.id.BtMessHomePn:
                sendSms(mHomePhone.getText().toString());
                break;

            case R.id.BtCallHomePn:
                callAlertDialog(mHomePhone.getText().toString());
                break;

            case R.id.BtMessMobilePn:
                sendSms(mMobile.getText().toString());
                break;

            case R.id.BtCallMobilePn:
                callAlertDialog(mMobile.getText().toString());
                break;

            case R.id.BtWorkMail:
                // The flag is set on Utility before the compose screen starts, so the composer can
                // tell it was opened from contacts.
                Utility.mComposeFromcContacts = true;
                composeMail(mWorkEmail.getText().toString());
                break;

            case R.id.BtPersonalMail:
                Utility.mComposeFromcContacts = true;
                composeMail(mPersonalEmail.getText().toString());
                break;

            case R.id.btnAddDirectoryContact:
                addDirectoryContact();
                break;

            default:
                break;
        }
    }

    /**
     * The offline toast does not stop the add: the task starts anyway, and if the sync returns
     * null its fallback stores the contact locally with a pending command. The button stays
     * disabled until initilizeView runs again.
     */
    private void addDirectoryContact() {
        if (!Utility.hasConnectivity(activity)) {
            mNotificationTaostView
                    .showToastMessage(getString(R.string.contact_server_add_error_label), activity);
        }
        addDirectoryContact.setEnabled(false);
        // Sets the folder on the shared contact to the main contacts folder before the task copies
        // or sends it.
        contactDetails.setFolderId(EASConstants.MAIN_CONTACTS_FOLDER_ID);
        new AddDirectoryContactOperation().execute();
    }

    private void callAlertDialog(final String contactNumber) {
        // Custom untitled dialog that shows the number. Confirming dismisses it first, then dials
        // or shows a toast when Utility reports that calling is unavailable.
        final Dialog callAlertDialog = new Dialog(activity);
        callAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callAlertDialog.setContentView(R.layout.callalertdialog);
        callAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        callPhoneNumber = (TextView) callAlertDialog.findViewById(R.id.call_phone_number);
        callPhoneNumber.setText(contactNumber);
        callOkButton = (Button) callAlertDialog.findViewById(R.id.phoneCallButton);
        callCancelButton = (Button) callAlertDialog.findViewById(R.id.phoneCancelButton);
        callOkButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                callAlertDialog.dismiss();
                if (!Utility.checkForNoneFeatureAvailability())
                    call(contactNumber);
                else
                    mNotificationTaostView.showToastMessage(getString(R.string.call_facility_not_supported),
                            activity);
            }
        });

        callCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                callAlertDialog.dismiss();
            }
        });
        callAlertDialog.show();

    }

    /*
     * Opens the SMS application for the given phone number of the contact
     */
    private void sendSms(String contactNumber) {
        try {
            // Uri.fromParts builds an "sms:" URI and encodes the number. Any exception from
            // starting the activity, such as no matching app, is logged and shown as a short
            // toast.
            Intent Smsintent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contactNumber, null));
            startActivity(Smsintent);
        } catch (Exception e) {
            EASLogWriter.write(e, "Can't open SMS", "sendSms", "ContactSpecification");
            Toast.makeText(activity, getString(R.string.sms_open_error_toast), Toast.LENGTH_SHORT).show();
        }
    }

    private void composeMail(String mailAdd) {
        // The account extra is copied from the host activity's own intent, and the address goes in
        // the "contactSend" extra for MessageComposeContainer.
        Intent inetntToFire = new Intent(activity, MessageComposeContainer.class);
        inetntToFire.putExtra(EXTRA_ACCOUNT, activity.getIntent().getStringExtra(EXTRA_ACCOUNT));
        inetntToFire.putExtra("contactSend", mailAdd);
        startActivity(inetntToFire);
    }

    private void call(String contactNumber) {
        // ACTION_CALL dials directly instead of opening the dialer. Only ActivityNotFoundException
        // is caught, and it is just logged, with no message to the user.
        String number = "tel:" + contactNumber;
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(number));
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            EASLogWriter.write(e, "Calling phone failed", "call", "ContactSpecificationsFragment");
        }
    }

    /**
     * Sends the displayed contact to the server with operation code 0, the code this file uses for
     * adding (delete uses 2). The result map decides between a direct save and a queued local
     * save.
     */
    public class AddDirectoryContactOperation extends AsyncTask<Void, Void, HashMap<String, String>> {

        private ContactDetails tempContactDetails;
        /**
         * Self-reference so that the progress dialog's cancel listener can cancel this task.
         */
        private AsyncTask<Void, Void, HashMap<String, String>> asyncTask = null;
        private ProgressDialog progessDialog = null;

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            HashMap<String, String> map;
            // Under "lastname" sorting, every field is copied into a new object and then first and
            // last names are swapped, leaving the shared contactDetails unchanged. For example,
            // first "Ann", last "Lee" is sent as first "Lee", last "Ann".
            if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                tempContactDetails = new ContactDetails();
                tempContactDetails.setFirstName(contactDetails.getFirstName());
                tempContactDetails.setLastName(contactDetails.getLastName());
                tempContactDetails.setBlobImage(contactDetails.getBlobImage());
                tempContactDetails.setCompany(contactDetails.getCompany());
                tempContactDetails.setFirstInitial(contactDetails.getFirstInitial());
                tempContactDetails.setFolderId(contactDetails.getFolderId());
                tempContactDetails.setHomePhone(contactDetails.getHomePhone());
                tempContactDetails.setId(contactDetails.getId());
                tempContactDetails.setImagePath(contactDetails.getImagePath());
                tempContactDetails.setIsEdited(contactDetails.getIsEdited());
                tempContactDetails.setLastInitial(contactDetails.getLastInitial());
                tempContactDetails.setMiddleInitial(contactDetails.getMiddleInitial());
                tempContactDetails.setMiddleName(contactDetails.getMiddleName());
                tempContactDetails.setMobilePhone(contactDetails.getMobilePhone());
                tempContactDetails.setPersonalEmail(contactDetails.getPersonalEmail());
                tempContactDetails.setPostalAddress(contactDetails.getPostalAddress());
                tempContactDetails.setRawContactID(contactDetails.getRawContactID());
                tempContactDetails.setServerId(contactDetails.getServerId());
                tempContactDetails.setTitle(contactDetails.getTitle());
                tempContactDetails.setWorkEmail(contactDetails.getWorkEmail());
                tempContactDetails.setWorkPhone(contactDetails.getWorkPhone());
                String temp = tempContactDetails.getFirstName();
                tempContactDetails.setFirstName(tempContactDetails.getLastName());
                tempContactDetails.setLastName(temp);
                map = MessagingController.getInstance(activity.getApplication())
                        .syncLocalContactToServer(mAccount, tempContactDetails, "contactServerId", 0);
            } else {
                map = MessagingController.getInstance(activity.getApplication())
                        .syncLocalContactToServer(mAccount, contactDetails, "contactServerId", 0);
            }
            return map;
        }

        @Override
        protected void onPreExecute() {
            progessDialog = new ProgressDialog(activity);
            asyncTask = this;
            progessDialog.setIndeterminate(true);
            progessDialog.setProgressStyle(4);
            progessDialog.setCanceledOnTouchOutside(false);
            // Back dismisses the dialog and cancels the task with interruption; AsyncTask then
            // skips onPostExecute, so nothing is written locally and the panels are not changed.
            progessDialog.setCancelable(true);
            progessDialog.setMessage(getString(R.string.contact_add_progress_bar_label));
            progessDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    asyncTask.cancel(true);
                }
            });
            progessDialog.show();
        }

        @Override
        protected void onPostExecute(HashMap<String, String> retData) {
            // Runs on the UI thread; any exception in the store writes or panel changes is caught
            // and logged rather than crashing.
            try {
                if (progessDialog != null && progessDialog.isShowing())
                    progessDialog.dismiss();
                {
                    String newCalId;
                    // A non-null map counts as server success: the returned "ServerId", if
                    // present, is stored on whichever object was sent, and that object is added to
                    // the local store.
                    if (retData != null) {
                        newCalId = retData.get("ServerId");
                        if (newCalId != null) {

                            if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                                tempContactDetails.setServerId(newCalId);
                            } else {
                                contactDetails.setServerId(newCalId);
                            }

                        }
                        if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                            mAccount.getLocalStore().addContact(tempContactDetails);
                        } else {
                            mAccount.getLocalStore().addContact(contactDetails);
                        }
                    } else {
                        if (AccountSetupContactPreferences.getSortOrder().equals("lastname")) {
                            // With a null result, a local server id prefixed "EASLOCAL:" plus a
                            // random UUID keeps the entry unique. The new row id is stored on the
                            // contact, and a pending add command (code 0) is queued for a later
                            // sync.
                            tempContactDetails.setServerId("EASLOCAL:" + UUID.randomUUID().toString());
                            long id = mAccount.getLocalStore().addContact(tempContactDetails);
                            tempContactDetails.setId(id);
                            MessagingController.getInstance(activity.getApplication()).queuePendingContactCommand(
                                    mAccount, 0, tempContactDetails);

                        } else {

                            contactDetails.setServerId("EASLOCAL:" + UUID.randomUUID().toString());
                            long id = mAccount.getLocalStore().addContact(contactDetails);
                            contactDetails.setId(id);
                            MessagingController.getInstance(activity.getApplication()).queuePendingContactCommand(
                                    mAccount, 0, contactDetails);
                        }
                    }

                }
                EasContactDeviceSync eds = EasContactDeviceSync.getSingleInstance();
                // Direct success triggers an immediate device sync for the added contact; the
                // queued path only requests a later sync.
                if (retData != null) {
                    eds.deviceSyncOperation("ADD_GAL_CONTACT");
                } else {
                    eds.queueSyncRequest();
                }

                // On phones, the view returns to the list panel, and in landscape the search bar
                // is reopened with the list's search text if a search was active.
                if (!Utility.isTablet()) {
                    contactContainer.hidePanel2();
                    contactContainer.showPanel1();

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (contactContainer.isSearchLayoutVisible() || contactContainer.isSearchbarInLandscapeOpen) {
                            contactContainer.showSearchBar();
                            contactContainer.customActionBar.mSearchText.setText(contactContainer
                                    .getContactListFragment().getSearchText());

                        }
                    }
                }
            } catch (Exception e) {
                EASLogWriter.write(e, "Unable to add directory contact",
                        "AddDirectoryContactOperation::onPostExecute", "ContactSpecificationsFragment");
            }
        }
    }

    /**
     * Deletes the contact on the server with operation code 2 and its server id, then removes it
     * locally; a null server result queues a pending delete.
     */
    public class EditorDeleteContactSyncOperation extends AsyncTask<Object, Void, Void> {

        ContactDetails contactData = null;
        HashMap<String, String> retData = null;
        private ProgressDialog progressDialog = null;

        @Override
        protected Void doInBackground(Object... params) {
            // Only params[1] is read, as the contact to delete; the first argument passed by
            // callers does not affect this method.
            contactData = (ContactDetails) params[1];
            retData = MessagingController.getInstance(activity.getApplication()).syncLocalContactToServer(mAccount,
                    contactData, contactData.getServerId(), 2);

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(4);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.contact_delete_progress_bar_label));
            progressDialog.show();

            // Tablets capture the list entry at the container's highlighted position before the
            // list changes; position 0 or below leaves nothing to show, so the detail pane is
            // hidden afterwards.
            if (Utility.isTablet()) {
                if (contactContainer.getHighlightedPosition() > 0) {
                    {
                        contactDetailToShow = ContactListFragment.contactDetailsList.get(contactContainer
                                .getHighlightedPosition());
                    }
                } else {
                    contactDetailToShow = null;
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The local row is removed by mContactId whatever the server result. A null result
                // queues a pending delete (code 2) so the server side is retried by a later sync.
                mAccount.getLocalStore().removeContact(mContactId);

                if (retData == null) {
                    MessagingController.getInstance(activity.getApplication()).queuePendingContactCommand(mAccount,
                            2, contactData);
                }
            } catch (Exception e) {
                EASLogWriter.write(e, "Unable to update/delete contact", "onPostExecute", "EasContact");
            }
            EasContactDeviceSync eds = EasContactDeviceSync.getSingleInstance();

            // Records the raw contact id of the shared contactDetails in the device-sync deleted
            // set before the sync is triggered or queued.
            eds.saveDeltedSet(contactDetails.getRawContactID());

            if (retData != null) {
                eds.deviceSyncOperation("DELETE_SC_CONTACT");
            } else {
                eds.queueSyncRequest();
            }
            ContactListFragment.setEditContactDone(false);

            if (Utility.isTablet()) {
                // Removes the list entry at ContactListFragment.highlightedContactPosition and
                // updates the count label. For example, with 5 entries and position 2, the label
                // ends with 4.
                if (ContactListFragment.highlightedContactPosition >= 0
                        && ContactListFragment.contactDetailsList.size() > 0) {
                    ContactListFragment.contactDetailsList.remove(ContactListFragment.highlightedContactPosition);

                    ContactContainer.contactListFragment.result_contact_count.setText(getString(R.string.lbl_contacts_found)
                            + ContactListFragment.contactDetailsList.size());
                }
                // Shows the captured neighbor in place of the deleted contact, or refreshes the
                // list and hides the detail pane when none was captured.
                if (contactDetailToShow != null) {
                    {
                        setDataInDetailViewAfterDeletingOrEditing(contactDetailToShow);
                    }
                } else {
                    contactContainer.refreshAdapter();
                    hideContactSpecification();
                }

            } else {
                // On phones, returns to the list panel, restores an active landscape search, and
                // reloads the list.
                contactContainer.hidePanel2();
                contactContainer.showPanel1();

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (contactContainer.isSearchLayoutVisible() || contactContainer.isSearchbarInLandscapeOpen) {
                        contactContainer.showSearchBar();
                        contactContainer.customActionBar.mSearchText.setText(contactContainer.getContactListFragment()
                                .getSearchText());

                    }
                }
                contactContainer.refreshAdapter();
                contactContainer.updateContactList();

            }

        }
    }

    /**
     * The container keeps the contact to show only while its initial contact sync runs, and clears
     * it otherwise. The shared fields are then replaced and the view is repopulated in the same
     * order as onCreateView.
     */
    public void setDataInDetailViewAfterDeletingOrEditing(ContactDetails conDetails) {

        if (contactContainer.isContactInitialSyncing()) {
            contactContainer.contactDetailToShow = conDetails;
        } else {
            contactContainer.contactDetailToShow = null;
        }

        contactDetails = conDetails;
        mContactId = conDetails.getId();
        populateContactDetails();
        checkForCallSMSFeatureAvailability();
    }

    /**
     * Only the tablet layout has the detail container, so on phones this does nothing; the add
     * controls are hidden together with the pane.
     */
    public void hideContactSpecification() {
        if (contactDetailContainer != null) {
            contactDetailContainer.setVisibility(View.GONE);
            addDirectoryButtonLayout.setVisibility(View.GONE);
            addDirectoryContact.setVisibility(View.GONE);
        }
    }

    public void showContactSpecification() {
        if (contactDetailContainer != null) {
            contactDetailContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always false on phones, where contactDetailContainer is never bound.
     */
    public boolean isContactSpecificationVisible() {
        return contactDetailContainer != null && contactDetailContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Same action as the edit button in onClick, callable directly with the current shared contact
     * and its search type.
     */
    public void editContact() {
        EditContactFragment.editContactDetails(activity, contactDetails, mContactType);
    }

    /**
     * Same confirmation and delete task as the delete branch of onClick, usable when no delete
     * button is bound, as on tablets.
     */
    public void deleteContact() {
        AlertDialog.Builder mdelDlg = new AlertDialog.Builder(activity);
        mdelDlg.setTitle(getString(R.string.contacts_delete_contact_titel));
        mdelDlg.setMessage(getString(R.string.contacts_delete_contact_confirmation));

        mdelDlg.setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ContactListFragment.setEditContactDone(true);
                new EditorDeleteContactSyncOperation().execute("delete", contactDetails);
            }
        }).setNegativeButton(getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        mdelDlg.show();
    }
}
