/*
 * Shows and saves an account's composition settings: display name, sender email, an always-Bcc
 * address and an optional signature. The host activity's intent carries the account UUID under the
 * "account" extra. onStart looks the account up through Preferences, fills the fields and wires
 * their listeners, and onClick writes the fields back and saves. Touching any field or toggling
 * the signature checkbox sets enableSaveButton and turns the save button blue, and a save clears
 * the flag and greys the button again. mActivity is captured in onAttach and is needed by most
 * later steps.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.helper.Utility;

public class AccountSetupCompositionFragment extends Fragment implements View.OnClickListener {
    /**
     * Key for the account UUID, used both in the launching intent and in the saved-state bundle.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private Account mAccount;
    private EditText mAccountAlwaysBcc;
    private EditText mAccountSignature;
    private Button mSave;
    private Activity mActivity;
    private LinearLayout mAccountSignatureLayout;
    private CheckBox mAccountSignatureUse;
    private EditText mAccountName;
    private EditText mAccountEmail;
    /**
     * Set by any edit through onStart's listeners and cleared on save. It drives only the save
     * button colour and the settings list reload, not whether saving happens.
     */
    private boolean enableSaveButton = false;

    private View view;

    /**
     * Opens SettingsContainer with ACTION_EDIT and the account's UUID, which onStart and onCreate
     * read back from the intent.
     */
    public static void actionEditCompositionSettings(Activity context, Account account) {
        Intent intent = new Intent(context, SettingsContainer.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // The root is kept in view because onStart finds every widget through it, so onCreateView
        // must run before onStart.
        view = inflater.inflate(R.layout.account_setup_composition, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String accountUuid = mActivity.getIntent().getStringExtra(EXTRA_ACCOUNT);

        // After recreation the account is looked up again by the UUID stored in
        // onSaveInstanceState. onStart still reloads it from the intent extra afterwards.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_ACCOUNT)) {
            String uuid = savedInstanceState.getString(EXTRA_ACCOUNT);
            mAccount = Preferences.getPreferences(mActivity).getAccount(uuid);
        }

        // The instance is retained across configuration changes, and the new activity is picked up
        // again through onAttach.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies every field into mAccount and persists it via Preferences. The signature text is
     * written only while the checkbox is ticked, so unticking turns signature use off but keeps
     * the previously stored text.
     */
    private void saveSettings() {
        mAccount.setEmail(mAccountEmail.getText().toString());
        mAccount.setAlwaysBcc(mAccountAlwaysBcc.getText().toString());
        mAccount.setName(mAccountName.getText().toString());
        mAccount.setSignatureUse(mAccountSignatureUse.isChecked());
        if (mAccountSignatureUse.isChecked()) {
            mAccount.setSignature(mAccountSignature.getText().toString());
        }

        mAccount.save(Preferences.getPreferences(mActivity));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the UUID is stored; onCreate uses it to look the account up again.
        outState.putSerializable(EXTRA_ACCOUNT, mAccount.getUuid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Any returning result, whatever its request or result code, saves the account and closes
        // the host activity.
        mAccount.save(Preferences.getPreferences(mActivity));
        mActivity.finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reloads the account by UUID before saving, so saveSettings writes the current fields
        // onto the latest stored copy rather than the instance loaded in onStart.
        mAccount = Preferences.getPreferences(getActivity()).getAccount(mAccount.getUuid());
        switch (view.getId()) {

            case R.id.BtSaveOutgoing:
                // Saving happens on every press; enableSaveButton only decides whether the button
                // is greyed and, on phones, the settings list reloaded.
                saveSettings();
                if (enableSaveButton) {
                    enableSaveButton = false;
                    mSave.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_grey_color_V1_1));
                    // The cast assumes the host activity is SettingsContainer; tablets skip the
                    // reload.
                    if (!Utility.isTablet()) {
                        ((SettingsContainer) mActivity).reloadSettingsList();
                    }
                }
                Utility.hideSoftKeyBoard(mActivity);

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String accountUuid = mActivity.getIntent().getStringExtra(EXTRA_ACCOUNT);
        // Looked up on every start, so coming back to the fragment shows the stored values.
        mAccount = Preferences.getPreferences(mActivity).getAccount(accountUuid);

        mAccountName = (EditText) view.findViewById(R.id.account_name);
        mAccountName.setText(mAccount.getName());
        mAccountName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch (focus, cursor) while
                // the form is marked as changed.
                enableSaveButton = true;
                mSave.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                return false;
            }
        });

        mAccountEmail = (EditText) view.findViewById(R.id.account_email);
        mAccountEmail.setText(mAccount.getEmail());
        mAccountEmail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                enableSaveButton = true;
                mSave.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                return false;
            }
        });

        mAccountAlwaysBcc = (EditText) view.findViewById(R.id.account_always_bcc);
        mAccountAlwaysBcc.setText(mAccount.getAlwaysBcc());
        mAccountAlwaysBcc.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                enableSaveButton = true;
                mSave.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                return false;
            }
        });

        mAccountSignatureLayout = (LinearLayout) view.findViewById(R.id.account_signature_layout);

        mAccountSignatureUse = (CheckBox) view.findViewById(R.id.account_signature_use);
        boolean useSignature = mAccount.getSignatureUse();
        mAccountSignatureUse.setChecked(useSignature);
        mAccountSignatureUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableSaveButton = true;
                mSave.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                // Ticking refills the signature from the account and shows its layout; unticking
                // only hides the layout and leaves the text in the field.
                if (isChecked) {
                    mAccountSignatureLayout.setVisibility(View.VISIBLE);
                    mAccountSignature.setText(mAccount.getSignature());
                    mAccount.isSignatureBeforeQuotedText();
                } else {
                    mAccountSignatureLayout.setVisibility(View.GONE);
                }
            }
        });

        // Assigned after the checkbox listener is set; that listener reads it only when the user
        // toggles, after onStart has finished.
        mAccountSignature = (EditText) view.findViewById(R.id.account_signature);
        mAccountSignature.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                enableSaveButton = true;
                mSave.setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.dark_blue_V1_2));
                return false;
            }
        });

        // Initial visibility follows the stored flag, so the signature layout is hidden when
        // signatures are off.
        if (useSignature) {
            mAccountSignature.setText(mAccount.getSignature());

            mAccount.isSignatureBeforeQuotedText();

        } else {
            mAccountSignatureLayout.setVisibility(View.GONE);
        }

        // Disable copy and paste on Samsung SII devices
        if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
            Utility.disableCopyPaste(mAccountName);
            Utility.disableCopyPaste(mAccountSignature);
            Utility.disableCopyPaste(mAccountAlwaysBcc);
            Utility.disableCopyPaste(mAccountEmail);
        }
        // Assigned last; the listeners above touch mSave only when they fire, after onStart
        // returns.
        mSave = (Button) view.findViewById(R.id.BtSaveOutgoing);
        mSave.setVisibility(view.VISIBLE);
        mSave.setOnClickListener(this);
    }
}
