/*
 * Lets the user choose whether contacts are sorted by first or last name, and keeps that choice,
 * with the language it was set for, in the app's shared preferences. Static helpers read and write
 * the "sortorder" and "selectedlanguage" keys through one lazily cached SharedPreferences.
 * onCreateView stores a default order on first use or when the app language changes, onStart draws
 * the two radio images from the stored order, and the save button writes a new order.
 * ContactListFragment.isSortOrderChanged is raised when the stored order is reset for a new
 * language or changed by a save.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.contact.ContactListFragment;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.uicomponents.TopInterface;

public class AccountSetupContactPreferences extends Fragment {
    private Activity mActivity;
    private View view;
    private Account mAccount = null;
    private ImageView sortByFirstNameRadioImage;
    private ImageView sortByLastNameRadioImage;
    /**
     * Pending choice shown on screen, "firstname" or "lastname"; it reaches preferences only on
     * save.
     */
    private String sortByFirstOrLast;
    private boolean enableSaveButton = false;
    private TextView last_Name, first_Name;
    private TopInterface topInterface;
    private TopComponent topComponent;
    private Button saveButton;
    private String mLanguageSelected = null;

    /**
     * Static cache filled by the first getContactPreferences call and shared by every instance.
     */
    public static SharedPreferences contactPreferences;

    public static void actionEditOptions(Context context, Account account) {
        Intent intent = new Intent(context, SettingsContainer.class);
        intent.putExtra("account", account.getUuid());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.account_setup_contact_preferences, container, false);

        if (mAccount == null) {
            // Assign default account
            mAccount = Preferences.getPreferences(getActivity()).getDefaultAccount();
        }
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(getActivity()).getDefaultAccount();
        }
        // Localized string for the current locale, compared with the language stored at the last
        // initialization.
        mLanguageSelected = getString(R.string.lang_selected);

        // With no saved state and no stored order, defaults are written and the flag stays false.
        // Otherwise, if the stored language differs from the current one, the defaults are
        // rewritten and the flag set so the contact list re-sorts; for example a switch to a
        // language named "Japanese" makes the order "lastname".
        if (savedInstanceState == null && getSortOrder() == null) {
            ContactListFragment.isSortOrderChanged = false;
            initilizeContactPreferences(mLanguageSelected);
        } else if (!mLanguageSelected.equals(getCurrentLanguage())) {
            ContactListFragment.isSortOrderChanged = true;
            initilizeContactPreferences(mLanguageSelected);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Returns null until something writes the key, which onCreateView uses to detect first use.
     */
    public static String getSortOrder() {
        return getContactPreferences().getString("sortorder", null);
    }

    public static void setSortOrder(String setSortOrder) {
        // commit() writes synchronously, so the next getSortOrder call sees the new value.
        getContactPreferences().edit().putString("sortorder", setSortOrder).commit();

    }

    public static String getCurrentLanguage() {
        return getContactPreferences().getString("selectedlanguage", null);
    }

    public static void SetCurrentLanguage(String languageName) {
        getContactPreferences().edit().putString("selectedlanguage", languageName).commit();

    }

    /**
     * Built from the application object K9.app rather than the fragment's activity, so static
     * callers can use it without an attached fragment.
     */
    public static SharedPreferences getContactPreferences() {
        if (contactPreferences == null) {
            return contactPreferences = Preferences.getPreferences(K9.app).getPreferences();
        } else {
            return contactPreferences;
        }
    }

    /**
     * Records the language first, so the next onCreateView comparison matches, then picks its
     * default: "Japanese" gets "lastname", any other name, including null, gets "firstname".
     */
    public static void initilizeContactPreferences(String langName) {
        SetCurrentLanguage(langName);
        if ("Japanese".equals(langName)) {
            setSortOrder("lastname");
        } else {
            setSortOrder("firstname");
        }
    }

    public void onBackPressed() {
        // A plain public method, not a Fragment callback, so it runs only when the host calls it.
        Utility.setValidAccess(true);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        last_Name = (TextView) view.findViewById(R.id.lastfirstLabel);
        first_Name = (TextView) view.findViewById(R.id.firstLastLabel);
        sortByFirstNameRadioImage = (ImageView) view.findViewById(R.id.sortByFirstName);
        sortByLastNameRadioImage = (ImageView) view.findViewById(R.id.sortByLastName);
        saveButton = (Button) view.findViewById(R.id.save);
        // Starts grey and turns blue only after the user picks the other option.
        saveButton.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.disabled_gray));

        // Any stored value other than "lastname", including null, shows first-name sorting as
        // selected.
        if ("lastname".equals(getSortOrder())) {

            sortByFirstNameRadioImage.setImageResource(R.drawable.btn_radio_off);
            sortByLastNameRadioImage.setImageResource(R.drawable.btn_radio_on);
            last_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
            first_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_settings));
            sortByFirstOrLast = "lastname";

        } else {
            sortByFirstNameRadioImage.setImageResource(R.drawable.btn_radio_on);
            sortByLastNameRadioImage.setImageResource(R.drawable.btn_radio_off);
            sortByFirstOrLast = "firstname";
            first_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
            last_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_settings));
        }

        sortByFirstNameRadioImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the option already selected changes nothing and leaves the save button
                // state alone.
                if (!sortByFirstOrLast.equals("firstname")) {
                    sortByFirstNameRadioImage.setImageResource(R.drawable.btn_radio_on);
                    sortByLastNameRadioImage.setImageResource(R.drawable.btn_radio_off);
                    sortByFirstOrLast = "firstname";
                    enableSaveButton = true;
                    saveButton.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                    last_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_settings));
                    first_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                }
            }
        });

        sortByLastNameRadioImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!sortByFirstOrLast.equals("lastname")) {
                    sortByFirstNameRadioImage.setImageResource(R.drawable.btn_radio_off);
                    sortByLastNameRadioImage.setImageResource(R.drawable.btn_radio_on);
                    sortByFirstOrLast = "lastname";
                    enableSaveButton = true;
                    saveButton.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                    last_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                    first_Name.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_settings));
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A press with no pending change is ignored. The order is written and flagged for
                // ContactListFragment only when it differs from the stored one, so switching away
                // and back clears the flag without writing.
                if (enableSaveButton) {
                    enableSaveButton = false;
                    if (!sortByFirstOrLast.equals(getSortOrder())) {
                        ContactListFragment.isSortOrderChanged = true;
                        setSortOrder(sortByFirstOrLast);
                    }
                    saveButton.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_1));
                    // The cast assumes the host activity is SettingsContainer; tablets skip the
                    // reload.
                    if (!Utility.isTablet()) {
                        ((SettingsContainer) mActivity).reloadSettingsList();
                    }
                }
            }
        });

    }
}
