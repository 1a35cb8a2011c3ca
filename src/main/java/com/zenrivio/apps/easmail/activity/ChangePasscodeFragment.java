/*
 * Runs a screen for changing the app passcode: the user types the old passcode, a new one and the
 * new one again, and sees the passcode rules set by the EMM policy. onCreateView inflates the
 * layout, and onStart then finds the widgets, adds text watchers, loads the policy values from the
 * default account's local store and shows them. A tap on the button runs nextAction. It checks the
 * inputs and the passcode history, compares the old passcode with the decrypted stored one,
 * verifies the new one, re-keys the account with Utility.changeKEK and saves the encrypted new
 * passcode. onStop removes the watchers that onStart added.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.crypto.PasscodeProperty;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.UnavailableStorageException;
import com.zenrivio.apps.easmail.preferences.Storage;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Only one button id is handled in onClick, so every change starts from R.id.BtChangePw.
 */
public class ChangePasscodeFragment extends Fragment implements
		View.OnClickListener {
	
	private EditText mPasscodeSetField = null;
	private EditText mPasscodeReSetField =null;
	private EditText mOldPasscodeField =null;
	private Activity mActivity;
	private Context context;
	private static final String DEBUG_TAG = null;
	private Button btNextPw;
	private TextView mEmmPolicy = null;
	/**
	 * The watcher instances are kept so that onStop can remove exactly the listeners that onStart
	 * added.
	 */
	private TextWatcher mOldWatcher, mSetWatcher, mReSetWatcher;

	private String mPasscode = null;
	private String mReEnterPasscode = null;
	private String mOldPasscode = null;
	private String mDbPasscode = null;
	private long mCurrentTime = 0;
	/**
	 * Copied from the policy's passcode age in setEmmPolicies.
	 */
	private long mExpiryDays = 0;
	private Calendar mCurrentDate = Calendar.getInstance();
	/**
	 * Fallback attempt count, used when the preference is missing or when the stored count is
	 * above the policy's failed-attempt limit.
	 */
	public static final int DEFAULT_ATTEMPT = 1;
	private int mUserAttempts;
	private int mPasscodeLength = 0;
	/**
	 * Failed-attempt limit from the policy; stays 0 if the policy could not be loaded.
	 */
	private int mEmmFailAttemps;
	private boolean mAlphanumeric = false;
	/**
	 * A policy value of -1 is turned into 0 in getEmmPolicyValues, so 0 means no special-character
	 * rule.
	 */
	private int mComplexChar = 0;
	private View view;
	private DisplayMetrics dm;
	private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(
			getActivity());

	private EMMPolicy emmPolicy;
	/**
	 * Static, so every instance shares it; onCreate fills it only while it is null, and onClick
	 * refreshes it on each tap.
	 */
	private static Account mAccount;

	public static boolean isEASLocked = true;
	/**
	 * When true, a wrong old passcode still calls Utility.setValidAccess(true) before the error
	 * dialog is shown.
	 */
	private static boolean mUserChangePasscode = false;

	private boolean mSimplePasscode = false;
	private boolean isCopyPasteEnable = false,isAutoSycInRoaming=false;
	private boolean mPasscodeRequried = true;
	/**
	 * -1 means no history rule. nextAction skips the history check for both -1 and 0, but
	 * displayPolicies hides the history line only for -1.
	 */
	private int mPasscodeHistory = -1;
	private ArrayList<Object> passHistoryArr = new ArrayList<Object>();
	/**
	 * pref reads and prefEdit writes the same shared preferences; the writes take effect only at
	 * prefEdit.commit() in setmDbPasscode.
	 */
	SharedPreferences pref = Preferences.getPreferences(K9.app)
			.getPreferences();
	SharedPreferences.Editor prefEdit = Preferences.getPreferences(K9.app)
			.getPreferences().edit();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();

		// Because the field is static, an account resolved by an earlier instance is reused here.
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.change_passcode_settings, container,
				false);
		dm = new DisplayMetrics();
		return view;
	}

	/**
	 * Fills the policy fields, then adjusts the attempt count and the special-character count, and
	 * passes the clipboard and roaming settings to Utility.
	 */
	private void getEmmPolicyValues() {
		// With no account, a default EMMPolicy supplies the values.
		if (mAccount == null) {
			emmPolicy = new EMMPolicy();
			setEmmPolicies();
		} else {
			try {
				// If the store throws, the error is logged and the fields keep their previous
				// values.
				emmPolicy = mAccount.getLocalStore().getAllEmmPolicies();
				setEmmPolicies();
				// setEmmPolicies converts auto-lock seconds to milliseconds, so a policy value of
				// 0 gives 0 here and is replaced with 180000 ms (3 minutes).
				if (K9.APPLICATION_TIMEOUT <= 0)
					K9.APPLICATION_TIMEOUT = 180000;
			} catch (UnavailableStorageException e) {
				EASLogWriter.write(e, "Storage Unavailable",
						"getEmmPolicyValues", "EASLogin");
			} catch (MessagingException e) {
				EASLogWriter.write(e, "Unable to decode message",
						"getEmmPolicyValues", "EASLogin");
			}
		}

		mUserAttempts = pref.getInt("mUserAttempts", DEFAULT_ATTEMPT);

		// Example: a stored count of 5 with a policy limit of 3 is reset to 1.
		if (mUserAttempts > mEmmFailAttemps)
			mUserAttempts = DEFAULT_ATTEMPT;

		if (mComplexChar == -1)
			mComplexChar = 0;

		Utility.setCopyPasteStatus(isCopyPasteEnable);
		Utility.setAutoSyncInRoaming(isAutoSycInRoaming);
	}

	private void setEmmPolicies() {
		mExpiryDays = emmPolicy.getPasscodeAge();
		mPasscodeLength = emmPolicy.getPasscodeLength();
		mAlphanumeric = emmPolicy.isAlphanumericPasscode();
		mComplexChar = emmPolicy.getComplexChars();

		mEmmFailAttemps = emmPolicy.getFailedAttempts();
		mPasscodeHistory = emmPolicy.getPasscodeHistory();
		mSimplePasscode = emmPolicy.isSimplePasscode();
		isCopyPasteEnable = emmPolicy.isCopyPasteEnable();
		isAutoSycInRoaming = emmPolicy.isAutoSyncInRoaming();
		mPasscodeRequried = emmPolicy.isRequirePasscode();
		// Seconds to milliseconds; 60 becomes 60000.
		K9.APPLICATION_TIMEOUT = emmPolicy.getAutoLockTime() * 1000;
	
	}

	@Override
	public void onClick(View v) {
		// The account is looked up again on each tap, so nextAction re-keys the current default
		// account.
		mAccount = Preferences.getPreferences(getActivity()).getDefaultAccount();
		switch (v.getId()) {
		case R.id.BtChangePw:
			nextAction();
			btNextPw.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.light_blue_color));
			Utility.hideSoftKeyBoard(getActivity());
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in this order: old field empty, both new fields empty, mismatch, history, old
	 * passcode correct, then verification of the new passcode.
	 */
	private void nextAction() {
		mPasscode = mPasscodeSetField.getText().toString();
		mReEnterPasscode = mPasscodeReSetField.getText().toString();
		mOldPasscode = mOldPasscodeField.getText().toString();
		if (mOldPasscode.equalsIgnoreCase("")) {
			mNotificationMessageDialogView
					.showDialogMessage(
							getString(R.string.pass_oldpass_blank_err_mess),
							context);
		} else if (mPasscode.equalsIgnoreCase("") && mReEnterPasscode.equalsIgnoreCase("")) {
			mNotificationMessageDialogView
					.showDialogMessage(
							getString(R.string.pass_new_retype_blank_err_mess),
							context);
		} else if (!mPasscode.equals(mReEnterPasscode)) {
			// On a mismatch only the two new-passcode fields are cleared; the old passcode stays.
			mPasscodeSetField.setText("");
			mPasscodeReSetField.setText("");
			mNotificationMessageDialogView
					.showDialogMessage(
							getString(R.string.pass_confirmpass_err_mess),
							context);
			Utility.MyLog(DEBUG_TAG, "Re- Enter passcode does not match.");
		} else {
			if (mPasscodeHistory != -1 && mPasscodeHistory != 0) {
				// Gets the encrypted history entries, limited by the policy count, for the
				// comparison below.
				passHistoryArr = Storage.getStorage(getActivity())
						.passcodeExitsInHistory(mPasscodeHistory);
				// The encrypted form is compared because setmDbPasscode records encrypted values
				// in the history.
				if (passHistoryArr
						.contains(Utility.encryptPasscode(mPasscode))) {
					Toast.makeText(
							getActivity(),
							getString(R.string.passcode_saved_history_warning),
							Toast.LENGTH_SHORT).show();
					// Returns with all fields left as typed, and nothing is saved.
					return;
				} else
					Storage.getStorage(getActivity())
							.passcodeHistorySize(mPasscodeHistory);
			}

			// If no passcode is stored, getmDbPasscode returns "" and the old field cannot be
			// empty here, so this branch is always taken.
			if (!mOldPasscode.equals(getmDbPasscode())) {
				if (mUserChangePasscode) {
					Utility.setValidAccess(true);
				}
				mNotificationMessageDialogView
						.showDialogMessage(
								getString(R.string.pass_oldpass_err_mess),
								context);
			} else {
				try {
					PasscodeProperty pp = new PasscodeProperty();
					// If this throws a MessagingException, the steps after it in the try block are
					// skipped: the fields keep their text, nothing is stored and the exception
					// message is shown.
					pp.passcodeVerification(mPasscode, getActivity());
					clearFields();
					// Runs while mOldPasscode still holds the old value and before the new
					// passcode is saved.
					mAccount.setEASKeK(Utility.changeKEK(mPasscode,
							mOldPasscode));
					Utility.setValidAccess(true);
					setmDbPasscode(mPasscode);
					mPasscode = null;
					Utility.setValidAccess(true);
					// On phones the host activity is cast to SettingsContainer so its settings
					// list is reloaded.
					if (!Utility.isTablet())
						((SettingsContainer) getActivity()).reloadSettingsList();
				} catch (MessagingException exp) {
					mNotificationMessageDialogView.showDialogMessage(
							exp.getMessage(), context);
				}
				// Runs on the success path and the failure path alike.
				Utility.setValidAccess(true);
			}
		}
	}

	private void clearFields() {
		mOldPasscodeField.setText("");
		mPasscodeSetField.setText("");
		mPasscodeReSetField.setText("");
	}

	/**
	 * Stores the encrypted passcode and its set time, and adds it to passcode history.
	 * The stored time is the moment the passcode is changed.
	 */
	private void setmDbPasscode(String mPasscode) {
		// The plaintext is kept in the field, while only the encrypted form goes to the
		// preferences and the history.
		this.mDbPasscode = mPasscode;
		String encPasscode = Utility.encryptPasscode(mPasscode);
		prefEdit.putString("passcode", encPasscode);
		mCurrentTime = System.currentTimeMillis();
		prefEdit.putLong("passcodeSetTime", mCurrentTime);
		Storage.getStorage(getActivity()).insertPasscodeHisrory("passcode",
				encPasscode);
		// commit writes the passcode and its set time together, after the history row has been
		// inserted.
		prefEdit.commit();
	}

	/**
	 * Reads the preference on each call instead of trusting the cached field; an empty value is
	 * returned without being decrypted.
	 */
	private String getmDbPasscode() {
		mDbPasscode = pref.getString("passcode", "");
		if (mDbPasscode.equals(""))
			return mDbPasscode;
		return Utility.decryptPasscode(mDbPasscode);
	}

	/**
	 * Builds the policy text from four branches on alphanumeric and special characters, each with
	 * or without a history line. Example: alphanumeric, 2 special characters and history 5 give
	 * the header, the length line, the alphanumeric line, the special-character line with 2 and
	 * the history line with 5.
	 */
	private void displayPolicies() {
		if (mAlphanumeric && mComplexChar != 0) {
			if (mPasscodeHistory != -1) {
				mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
						+ "\n"
						+ String.format(
								getString(R.string.pass_emm_policy_first),
								mPasscodeLength) + " "
						+ getString(R.string.pass_emm_policy_second) + "\n"
						+ getString(R.string.pass_emm_policy_alphanumeric)
						+ "\n"
						+ getString(R.string.pass_emm_policy_specialchar)
						+ mComplexChar + "\n"
						+ getString(R.string.pass_emm_policy_history)
						+ mPasscodeHistory);
			} else
			mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
					+ "\n"
					+ String.format(
							getString(R.string.pass_emm_policy_first),
							mPasscodeLength) + " "
					+ getString(R.string.pass_emm_policy_second) + "\n"
					+ getString(R.string.pass_emm_policy_alphanumeric) + "\n"
					+ getString(R.string.pass_emm_policy_specialchar)
					+ mComplexChar);
		} else if (mAlphanumeric && mComplexChar == 0) {
			if (mPasscodeHistory != -1) {
				mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
						+ "\n"
						+ String.format(
								getString(R.string.pass_emm_policy_first),
								mPasscodeLength) + " "
						+ getString(R.string.pass_emm_policy_second) + "\n"
						+ getString(R.string.pass_emm_policy_alphanumeric)
						+ "\n"
						+ getString(R.string.pass_emm_policy_history)
						+ mPasscodeHistory);
			} else
			mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
					+ "\n"
					+ String.format(
							getString(R.string.pass_emm_policy_first),
							mPasscodeLength) + " "
					+ getString(R.string.pass_emm_policy_second) + "\n"
					+ getString(R.string.pass_emm_policy_alphanumeric));
		} else if (!mAlphanumeric && mComplexChar != 0) {
			if (mPasscodeHistory != -1) {
				mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
						+ "\n"
						+ String.format(
								getString(R.string.pass_emm_policy_first),
								mPasscodeLength) + " "
						+ getString(R.string.pass_emm_policy_second) + "\n"
						+ getString(R.string.pass_emm_policy_specialchar)
						+ mComplexChar + "\n"
						+ getString(R.string.pass_emm_policy_history)
						+ mPasscodeHistory);
			} else
			mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
					+ "\n"
					+ String.format(
							getString(R.string.pass_emm_policy_first),
							mPasscodeLength) + " "
					+ getString(R.string.pass_emm_policy_second) + "\n"
					+ getString(R.string.pass_emm_policy_specialchar)
					+ mComplexChar);
		} else {
			if (mPasscodeHistory != -1) {
				mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
						+ "\n"
						+ String.format(
								getString(R.string.pass_emm_policy_first),
								mPasscodeLength) + " "
						+ getString(R.string.pass_emm_policy_second) + "\n"
						+ getString(R.string.pass_emm_policy_history)
						+ mPasscodeHistory);
			} else
			mEmmPolicy.setText(getString(R.string.pass_emm_policy_header)
					+ "\n"
					+ String.format(
							getString(R.string.pass_emm_policy_first),
							mPasscodeLength) + " "
					+ getString(R.string.pass_emm_policy_second));
		}
		// The simple-passcode line is added only when the policy does not allow simple passcodes.
		if (!mSimplePasscode)
			mEmmPolicy.append("\n" + getString(R.string.pass_emm_policy_simple));
	}

	@Override
	public void onStart() {
		super.onStart();
		mPasscodeSetField = (EditText) view.findViewById(R.id.EtSetResetPass);
		mPasscodeReSetField = (EditText) view.findViewById(R.id.EtReEnterPass);
		 mOldPasscodeField = (EditText) view.findViewById(R.id.EtOldPass);
		btNextPw = (Button) view.findViewById(R.id.BtChangePw);
		mEmmPolicy = (TextView) view.findViewById(R.id.TvEmmPolicies);

		// Any edit in any of the three fields resets the button colour.
		mOldPasscodeField.addTextChangedListener(mOldWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btNextPw.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.light_blue_color));		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
		
				
			}
		});

		mPasscodeSetField.addTextChangedListener(mSetWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btNextPw.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.light_blue_color));		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
		
				
			}
		});
		mPasscodeReSetField.addTextChangedListener(mReSetWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btNextPw.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.light_blue_color));		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
		
				
			}
		});
		
		mPasscodeSetField.refreshDrawableState();
		mPasscodeReSetField.refreshDrawableState();
		btNextPw.setVisibility(View.VISIBLE);
		btNextPw.setOnClickListener(this);

		// The fields are cleared each time the fragment starts, so old input is not shown again
		// after a stop.
		mPasscodeSetField.setText("");
		mPasscodeReSetField.setText("");
		mOldPasscodeField.refreshDrawableState();
		mOldPasscodeField.setText("");
		// Must run before displayPolicies, which reads the fields it fills.
		getEmmPolicyValues();
		displayPolicies();

	}

	@Override
	public void onStop() {
		// Without this, each onStart would add one more watcher to every field.
		mOldPasscodeField.removeTextChangedListener(mOldWatcher);
		mPasscodeSetField.removeTextChangedListener(mSetWatcher);
		mPasscodeReSetField.removeTextChangedListener(mReSetWatcher);
		super.onStop();
	}

}
