/*
 * Shows one setting of the account chosen by SettingsContainer, picked by the host activity's
 * intent action: the account name, the local storage location, or for notifications only a toast.
 * onCreateView builds the matching title and subtitle, and a click on either one opens a dialog.
 * The name dialog saves the new description and passes it to the navigation list and the settings
 * list. The storage dialog's OK button passes the chosen provider to updateStorage. Both paths
 * save the global K9 settings and the account before updating the screen.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.mail.store.StorageManager;
import com.zenrivio.apps.easmail.navbar.NavigationListFragment;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.util.Map;

public class SettingsCommonFragment extends Fragment implements
		View.OnClickListener {

	private Context context = null;
	private View settingsCommonView = null;

	private static final String OPTION_NOTIFICATIONS = "NOTIFICATIONS";
	private static final String OPTION_STORAGE = "STORAGELOCATION";
	private static final String OPTION_ACCOUNT_NAME = "ACCOUNTNAME";

	private TextView generalSettingsTitle = null;
	private TextView accountNameTitle = null;
	private EditText accountNameDialogText = null;
	private TextView accountNameSubTitle = null;
	private TextView generalSettingsSubtitle = null;
	private RadioButton internalStorage = null;
	private RadioButton externalStorage = null;
	private Button okButton = null;
	private Button saveButton = null;

	/**
	 * Each dialog is created in onCreateView only for its own action, and onClick reuses it,
	 * setting its layout again on every open.
	 */
	Dialog accountNameDialog;
	Dialog storageOptionDialog;
	private RadioGroup storageOptionRadioGroup;

	SettingsContainer mSettingsContainer;
	/**
	 * Provider IDs compared with the account's storage provider ID and also used as keys into
	 * providers.
	 */
	private static final String INTERNAL_STORAGE_STRING = "InternalStorage";
	private static final String EXTERNAL_STORAGE_STRING = "ExternalStorage";
	Map<String, String> providers;

	private Account mAccount;
	/**
	 * Refers to the most recently attached instance.
	 */
	public static SettingsCommonFragment settingsCommonFragment;
	/** SharedPreferences */
	SharedPreferences preferences;
	private Activity activity;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_name:
		case R.id.account_name_subtitle:
			// The content is set on every open and the views are then looked up inside the dialog,
			// so each open gets fresh views and new listeners.
			accountNameDialog.setContentView(R.layout.account_name_dialog);
			accountNameDialog.show();
			accountNameDialogText = (EditText) accountNameDialog
					.findViewById(R.id.account_name_title);

			accountNameDialogText.setText(mAccount.getDescription());

			// This field holds the dialog's cancel button, which only closes the dialog.
			okButton = (Button) accountNameDialog.findViewById(R.id.cancelButton);
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					accountNameDialog.dismiss();
				}
			});
			saveButton = (Button) accountNameDialog
					.findViewById(R.id.saveButton);

			saveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mAccount.setDescription(accountNameDialogText.getText()
							.toString());

					// An empty name falls back to the account's e-mail address. For example,
					// clearing the field and saving both shows and stores the address as the
					// description.
					if (mAccount.getDescription().equalsIgnoreCase("")) {
						accountNameSubTitle.setText(mAccount.getEmail());
						mAccount.setDescription(mAccount.getEmail());
					}

					// K9.save writes the global settings into this editor, which is committed only
					// after the dialog closes; mAccount.save writes the account separately through
					// Preferences.
					SharedPreferences.Editor editor = preferences.edit();
					K9.save(editor);
					mAccount.save(Preferences.getPreferences(activity));

					accountNameSubTitle.setText(mAccount.getDescription());
					

                    // The navigation list fragment is found by a tag held in a string resource and
                    // is refreshed only if it is found.
                    String tag= activity.getResources().getString(R.string.navigation_list_fragment);
                    NavigationListFragment listFragment = (NavigationListFragment) SettingsCommonFragment.this.getActivity()
                    .getSupportFragmentManager().findFragmentByTag(tag);
                    if(listFragment !=null)
                    	listFragment.changeAccountName();
                    
                    ((SettingsContainer) activity).settingsListFragment.updateAccountName(mAccount.getDescription());
			
		            accountNameDialog.dismiss();
					editor.commit();
				}
			});
			break;
		case R.id.settings_option:
		case R.id.settings_option_subtitle:
			storageOptionDialog.setContentView(R.layout.storage_option);
			storageOptionRadioGroup = (RadioGroup) storageOptionDialog
					.findViewById(R.id.storageOption);
			internalStorage = (RadioButton) storageOptionDialog
					.findViewById(R.id.option_phone);
			externalStorage = (RadioButton) storageOptionDialog
					.findViewById(R.id.option_externalstorage);

			// Without an SD card the external option stays in the dialog but is greyed out and
			// disabled.
			if (!K9.isSdPresent()) {
				externalStorage.setEnabled(false);
				externalStorage
						.setTextColor(getActivity().getApplicationContext()
								.getResources()
								.getColor(R.color.dark_grey_color_V1_1));

			} else {
				externalStorage.setEnabled(true);
				externalStorage
						.setTextColor(getActivity().getApplicationContext()
								.getResources().getColor(R.color.black));
			}

			okButton = (Button) storageOptionDialog
					.findViewById(R.id.ok_button);
			storageOptionDialog.show();

			// Any provider ID other than InternalStorage (ignoring case) pre-selects the external
			// option, even when that option is disabled.
			String selectedOption = mAccount.getLocalStorageProviderId();
			if (INTERNAL_STORAGE_STRING.equalsIgnoreCase(selectedOption)) {
				internalStorage.setChecked(true);
			} else {
				externalStorage.setChecked(true);
			}

			// The checked option decides which provider ID goes to updateStorage, which also
			// closes the dialog.
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (internalStorage.isChecked()) {
						updateStorage(INTERNAL_STORAGE_STRING);
					} else if (externalStorage.isChecked()) {
						updateStorage(EXTERNAL_STORAGE_STRING);
					}
				}
			});

			break;
		}
	}

	public SettingsCommonFragment() {

	}

	/*
	 * Starts the settings container.
	 * 
	 * @param context
	 *            is used to start the settings container
	 * 
	 * @param account
	 *            the current account
	 */

	public static void actionHandleSettings(Context context, Account account,
			String folder) {
		// The only extra put on the intent is NEW_INTENT, with the value MESSAGE_LIST.
		Intent i = new Intent(context, SettingsContainer.class);
		i.putExtra("NEW_INTENT", "MESSAGE_LIST");
		context.startActivity(i);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast requires the host to be a SettingsContainer; the name-save path later uses its
		// settingsListFragment.
		mSettingsContainer = (SettingsContainer) activity;
		settingsCommonFragment = this;

	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// onAttach has already run, so activity is set here.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		super.onCreateView(inflater, container, icicle);
		// Both are read again each time the view is created, so the account follows the current
		// SettingsContainer.accountUuid.
		preferences = Preferences.getPreferences(activity).getPreferences();
		mAccount = Preferences.getPreferences(K9.app).getAccount(
				SettingsContainer.accountUuid);
		if (OPTION_ACCOUNT_NAME.equals(activity.getIntent().getAction())) {
			accountNameDialog = new Dialog(activity);
			accountNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			settingsCommonView = inflater.inflate(R.layout.account_name_settings,
					container, false);
			accountNameTitle = (TextView) settingsCommonView
					.findViewById(R.id.account_name);
			accountNameTitle
					.setText(getString(R.string.account_settings_description_label));

			accountNameSubTitle = (TextView) settingsCommonView
					.findViewById(R.id.account_name_subtitle);
			accountNameSubTitle.setText(mAccount.getDescription());
			accountNameTitle.setOnClickListener(this);
			accountNameSubTitle.setOnClickListener(this);
		} else if (OPTION_STORAGE.equals(activity.getIntent().getAction())) {
			// Maps provider ID to display label. Once the external entry is removed, providers.get
			// returns null for an account still set to external storage.
			providers = StorageManager.getInstance(K9.app).getAvailableProviders();

			if (!K9.isSdPresent()) {
				providers.remove(EXTERNAL_STORAGE_STRING);
			}
			int index = 0;
			// The arrays are sized after the removal, so each map entry fills one slot, in the
			// map's iteration order.
			String[] providerLabels = new String[providers.size()];
			String[] providerIds = new String[providers.size()];
			for (Map.Entry<String, String> entry : providers.entrySet()) {
				providerIds[index] = entry.getKey();
				providerLabels[index] = entry.getValue();
				index++;
			}
			storageOptionDialog = new Dialog(activity);

			storageOptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			settingsCommonView = inflater.inflate(R.layout.general_setting_option,
					container, false);
			generalSettingsTitle = (TextView) settingsCommonView
					.findViewById(R.id.settings_option);
			generalSettingsTitle
					.setText(getString(R.string.local_storage_provider_label));

			generalSettingsSubtitle = (TextView) settingsCommonView
					.findViewById(R.id.settings_option_subtitle);
			generalSettingsSubtitle.setText(providers.get(
					mAccount.getLocalStorageProviderId()));
			generalSettingsTitle.setOnClickListener(this);
			generalSettingsSubtitle.setOnClickListener(this);
		} else if (OPTION_NOTIFICATIONS
				.equals(activity.getIntent().getAction())) {
			Toast.makeText(activity, "Notification Clicked", Toast.LENGTH_LONG)
					.show();
		}
		return settingsCommonView;
	}

	private void updateStorage(String storageValue) {
		// The account and the global settings are saved before the dialog closes, so the choice
		// persists even when the subtitle is not refreshed below.
		mAccount.setLocalStorageProviderId(storageValue);
		SharedPreferences.Editor editor = preferences.edit();
		K9.save(editor);
		mAccount.save(Preferences.getPreferences(activity));

		storageOptionDialog.dismiss();
		// With an SD card present, the subtitle shows the chosen provider's label. Without one it
		// is left unchanged, and choosing external only brings up the no-external-storage message.
		if (K9.isSdPresent()) {
			generalSettingsSubtitle.setText(providers.get(storageValue));
		} else {
			if (storageValue.equalsIgnoreCase(EXTERNAL_STORAGE_STRING)) {
				NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(
						activity);
				mNotificationTaostView.showToastMessage(
						getString(R.string.no_external_storage), activity);
			}

		}
	}


}
