/*
 * Shows and saves one account's sync, notification and display options, and re-syncs mail or
 * calendar in the background when their sync periods change. The host activity is stored in
 * onAttach, onCreateView inflates the layout, and onStart binds the widgets, fills the spinners
 * from SpinnerOption arrays and loads the account named by the launching intent. The next button
 * runs onDone, which copies every widget back into the account, saves it, may make it the default,
 * and starts the names step unless the screen was opened for editing. The next button is enabled
 * whenever a box or spinner changes and is disabled while a mail re-sync runs and, on tablets,
 * after saving.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own listener for the next button, the check boxes and the spinners, so one
 * handler per event type serves every widget.
 */
public class AccountSetupOptionsFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Intent extra keys written by the two static launchers and read back through
     * mActivity.getIntent() in onStart and onDone.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";
    private static final String EXTRA_EDIT_SETTINGS = "editSettings";

    private CheckBox mNotifyView;
    private CheckBox mNotifySyncView;
    private Spinner mCheckFrequencyView;
    private Spinner mDisplayCountView;
    /**
     * Loaded in onStart, so onDone depends on onStart having run first.
     */
    private Account mAccount;
    private CheckBox mPushEnable;
    private CheckBox mSyncMail;
    private CheckBox mSyncEvents;
    private CheckBox mSyncContacts;

    private Spinner mSyncMailDaysView;

    private Spinner mSyncEventsView;

    private Button mNextButton;
    /**
     * Set in onAttach; onCreateView and onStart both use it, so attachment must come first.
     */
    private Activity mActivity;

    /**
     * Pause in milliseconds between the two mail passes on Lotus servers; the calendar pass uses
     * its own literal of 8000.
     */
    private int sleepTimer = 8000;
    private View view;
    DisplayMetrics dm;

    /**
     * Opens SettingsContainer for the account's uuid; with makeDefault true, onDone makes this
     * account the default after saving.
     */
    public static void actionOptions(Context context, Account account, boolean makeDefault) {
        Intent i = new Intent(context, SettingsContainer.class);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        i.putExtra(EXTRA_MAKE_DEFAULT, makeDefault);
        context.startActivity(i);
    }

    /**
     * Sets editSettings, which makes onDone skip the AccountSetupNames step.
     */
    public static void actionEditOptions(Context context, Account account) {
        Intent i = new Intent(context, SettingsContainer.class);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        i.putExtra(EXTRA_EDIT_SETTINGS, true);
        context.startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the root is kept in view because onStart and
        // onCheckedChanged look up every widget through it.
        view = inflater.inflate(R.layout.account_setup_options_fragment, container, false);
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes instead of rebuilding
        // it.
        setRetainInstance(true);
    }

    private void onDone() {
        // The old periods are captured before the setters below overwrite them, so the background
        // thread can tell whether they changed. For example, old mail period 2 and a new selection
        // of 3 triggers a mail re-sync.
        final int oldMailSyncPeriod = mAccount.getMailSyncPeriod();
        final int oldEventSyncPeriod = mAccount.getEventSyncPeriod();

        mAccount.setSyncMailStatus(mSyncMail.isChecked());
        mAccount.setSyncCalendarStatus(mSyncEvents.isChecked());
        mAccount.setSyncContactStatus(mSyncContacts.isChecked());

        // An empty description is replaced by the email address so the account always has a label
        // after saving.
        if (mAccount.getDescription().equalsIgnoreCase(""))
            mAccount.setDescription(mAccount.getEmail());

        mAccount.setNotifyNewMail(mNotifyView.isChecked());
        mAccount.setShowOngoing(mNotifySyncView.isChecked());
        // Each spinner item is a SpinnerOption whose value was built as an int in onStart; picking
        // the 15 minute option stores 15.
        mAccount.setAutomaticCheckIntervalMinutes(
                (Integer) ((SpinnerOption)mCheckFrequencyView.getSelectedItem()).value);
        mAccount.setMailSyncPeriod((Integer) ((SpinnerOption)mSyncMailDaysView.getSelectedItem()).value);
        mAccount.setEventSyncPeriod((Integer) ((SpinnerOption)mSyncEventsView.getSelectedItem()).value);
        mAccount.setDisplayCount(
                (Integer) ((SpinnerOption)mDisplayCountView.getSelectedItem()).value);

        Utility.bSendHangingSyncCommand = false;

        // Push on maps to FIRST_CLASS folders, push off to NONE.
        if (mPushEnable.isChecked()) {
            mAccount.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
        } else {
            mAccount.setFolderPushMode(Account.FolderMode.NONE);
        }

        mAccount.setSyncAvailable(true);
        // The account is saved before the visible limits are reset to the new display count; a
        // failure there is logged and does not stop the rest of onDone.
        mAccount.save(Preferences.getPreferences(mActivity));
        try {
            mAccount.getLocalStore().resetVisibleLimits(mAccount.getDisplayCount());
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Setting the folders' limit failed", "onDone", "AccountSetupOptionsFragment");
        }

        // The account becomes the default if it already was, or if the screen was launched with
        // makeDefault.
        if (mAccount.equals(Preferences.getPreferences(mActivity).getDefaultAccount())
                || mActivity.getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false)) {

            Preferences.getPreferences(mActivity).setDefaultAccount(mAccount);

        }

        // During first setup the flow moves on to naming the account; in edit mode it stays here.
        if (!mActivity.getIntent().getBooleanExtra(EXTRA_EDIT_SETTINGS, false)) {
            AccountSetupNames.actionSetNames(mActivity, mAccount);
        }

        K9.setServicesEnabled(mActivity);
        K9.startReminderService();

        // Logs the label and numeric value of the three sync spinners after every save.
        EASLogWriter.write(null, "*********************************************", "", "");
        EASLogWriter.write(null, "=========== Sync Settings saved from UI===================", "", "");
        EASLogWriter.write(null,
                " How Often: " + ((SpinnerOption) mCheckFrequencyView.getSelectedItem()).label.toString() + " Numeric " + ((SpinnerOption) mCheckFrequencyView.getSelectedItem()).value.toString(), "", "");
        EASLogWriter.write(null,
                " Which emails: " + ((SpinnerOption) mSyncMailDaysView.getSelectedItem()).label.toString() + " Numeric " + ((SpinnerOption) mSyncMailDaysView.getSelectedItem()).value.toString(), "", "");
        EASLogWriter.write(null,
                " Which events: " + ((SpinnerOption) mSyncEventsView.getSelectedItem()).label.toString() + " Numeric " + ((SpinnerOption) mSyncEventsView.getSelectedItem()).value.toString(), "", "");
        EASLogWriter.write(null, "*********************************************", "", "");

        // Re-syncs only when the check interval is 0, the first checkFrequencies option. The work
        // runs on a new thread because it sleeps and syncs over the network.
        if (mAccount.getAutomaticCheckIntervalMinutes() == 0) {
            // Resynchronize in the background when the sync periods have changed.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MessagingController controller = MessagingController.getInstance(mActivity.getApplication());
                        // Mail is re-synced only when its period changed and mail sync is on; the
                        // next button is disabled on the UI thread while this runs.
                        if (oldMailSyncPeriod != mAccount.getMailSyncPeriod()) {
                            if (mSyncMail.isChecked()) {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mNextButton.setEnabled(false);
                                    }
                                });
                                // Each entry's key and value are passed as the two folder
                                // arguments to synchronizeMailbox.
                                HashMap<String, String> syncEnabledfolders = mAccount.getLocalStore()
                                        .getSyncEnabledEmailFolders();
                                for (Map.Entry<String, String> entry : syncEnabledfolders.entrySet()) {
                                    controller.synchronizeMailbox(mAccount, entry.getKey(),
                                          entry.getValue(), null,null);
                                    // The server type check ignores case. The second pass and its
                                    // pause happen per folder, so three folders add 24 seconds of
                                    // pauses with the default sleepTimer.
                                    if (mAccount.getServerType().equalsIgnoreCase("Lotus")) {
                                        // Lotus servers get a second pass after a pause.
                                        Thread.sleep(sleepTimer);
                                        controller.synchronizeMailbox(mAccount, entry.getKey(),
                                                entry.getValue(), null,null);
                                    }
                                }
                            }
                        }
                        // The calendar re-sync depends only on the event period changing, not on
                        // the calendar check box.
                        if (oldEventSyncPeriod != mAccount.getEventSyncPeriod()) {
                            controller.synchronizeCalendar(mAccount, mAccount.getCalendarFolderName(),
                                    mAccount.getCalendarFolderServerId(), null,null);
                            if (mAccount.getServerType().equalsIgnoreCase("Lotus")) {
                                // Lotus servers get a second pass after a pause.
                                Thread.sleep(8000);
                                controller.synchronizeCalendar(mAccount, mAccount.getCalendarFolderName(),
                                        mAccount.getCalendarFolderServerId(), null,null);
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception, including an interrupted sleep, ends the remaining passes
                        // and is logged.
                        EASLogWriter.write(ex, "Could not fetch sync enabled email folders", "onDone", "AccountSetupOptions");
                    } finally {
                        // Runs even after a failure, so on phones the button cannot stay disabled;
                        // on tablets it stays off.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (!Utility.isTablet())
                                    mNextButton.setEnabled(true);
                            }
                        });
                    }
                }
            }).start();
        }
        // This runs right away on the UI thread without waiting for the background thread; tablets
        // disable the button, phones reload the settings list.
        if (Utility.isTablet()) {
            mNextButton.setEnabled(false);
        } else {
            ((SettingsContainer) mActivity).reloadSettingsList();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button has an action; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.next:
                onDone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The labels are looked up on every change because they are not kept in fields.
        TextView txtSyncMail = (TextView) view.findViewById(R.id.txt_account_sync_mail_days);
        TextView txtSyncEvent = (TextView) view.findViewById(R.id.txt_account_sync_events);
        // Any toggle re-enables next, including the contacts box, which has no case below and so
        // shows or hides nothing.
        mNextButton.setEnabled(true);

        switch (buttonView.getId()) {
            case R.id.account_sync_mail:
                if (isChecked) {
                    txtSyncMail.setVisibility(View.VISIBLE);
                    mSyncMailDaysView.setVisibility(View.VISIBLE);
                }
                else {
                    txtSyncMail.setVisibility(View.GONE);
                    mSyncMailDaysView.setVisibility(View.GONE);
                }
                break;
            case R.id.account_sync_calendar:
                if (isChecked) {
                    txtSyncEvent.setVisibility(View.VISIBLE);
                    mSyncEventsView.setVisibility(View.VISIBLE);
                }
                else {
                    txtSyncEvent.setVisibility(View.GONE);
                    mSyncEventsView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // Every spinner selection counts as an unsaved change and enables next.
        mNextButton.setEnabled(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Widgets are bound and reset from the stored account on every start, so changes not saved
        // with next are lost when the fragment restarts.
        mNextButton = (Button) view.findViewById(R.id.next);
        mNextButton.setOnClickListener(this);

        mSyncContacts = (CheckBox) view.findViewById(R.id.account_sync_contacts);
        mSyncMailDaysView = (Spinner) view.findViewById(R.id.account_sync_mail_days);
        mSyncEventsView = (Spinner) view.findViewById(R.id.account_sync_events);

        mSyncMail = (CheckBox) view.findViewById(R.id.account_sync_mail);
        mSyncEvents = (CheckBox) view.findViewById(R.id.account_sync_calendar);

        mSyncMail.setOnCheckedChangeListener(this);
        // The mail listener is attached before these calls, so checking mail can run
        // onCheckedChanged, which needs mNextButton already bound above.
        mSyncMail.setChecked(true);
        mSyncEvents.setChecked(true);
        mSyncContacts.setChecked(true);
        mSyncMail.isChecked();
        mSyncEvents.setOnCheckedChangeListener(this);
        mSyncContacts.setOnCheckedChangeListener(this);
        mSyncMailDaysView.setOnItemSelectedListener(this);
        mSyncEventsView.setOnItemSelectedListener(this);

        mCheckFrequencyView = (Spinner) view.findViewById(R.id.account_check_frequency);
        mDisplayCountView = (Spinner) view.findViewById(R.id.account_display_count);
        mNotifyView = (CheckBox) view.findViewById(R.id.account_notify);
        mNotifySyncView = (CheckBox) view.findViewById(R.id.account_notify_sync);
        mPushEnable = (CheckBox) view.findViewById(R.id.account_enable_push);
        mCheckFrequencyView.setOnItemSelectedListener(this);
        mDisplayCountView.setOnItemSelectedListener(this);

        // The labels name auto for 0, manual for -1 and minute counts for the rest; only 0
        // triggers the re-sync in onDone.
        final SpinnerOption checkFrequencies[] = { new SpinnerOption(0,
                getString(R.string.account_setup_options_mail_check_frequency_auto)), new SpinnerOption(
                -1, getString(R.string.account_setup_options_mail_check_frequency_manual)),
                new SpinnerOption(15, getString(
                        R.string.account_setup_options_mail_check_frequency_15min)), new SpinnerOption(
                        30, getString(R.string.account_setup_options_mail_check_frequency_30min)),
                new SpinnerOption(60, getString(
                        R.string.account_setup_options_mail_check_frequency_1hour)), };

        // Mail periods are stored as codes 1 to 5, not day counts; code 2 carries the day_3 label.
        final SpinnerOption mailSyncDays[] = new SpinnerOption[] {
                new SpinnerOption(1, getString(R.string.account_options_mail_day_1)),
                new SpinnerOption(2, getString(R.string.account_options_mail_day_3)),
                new SpinnerOption(3, getString(R.string.account_options_mail_week_1)),
                new SpinnerOption(4, getString(R.string.account_options_mail_week_2)),
                new SpinnerOption(5, getString(R.string.account_options_mail_month_1)) };

        // Only codes 4, 5 and 6 exist here, so the account's event period must be one of these to
        // match an option.
        final SpinnerOption eventSyncDays[] = new SpinnerOption[] {
                new SpinnerOption(4, getString(R.string.account_options_events_2_week)),
                new SpinnerOption(5, getString(R.string.account_options_events_1_month)),
                new SpinnerOption(6, getString(R.string.account_options_events_3_month)),
        };

        ArrayAdapter<SpinnerOption> mailDaysAdapter = new ArrayAdapter<>(mActivity,
                android.R.layout.simple_spinner_item, mailSyncDays);
        mailDaysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSyncMailDaysView.setAdapter(mailDaysAdapter);

        // All four spinners use the same platform item and dropdown layouts, and SpinnerOption's
        // toString supplies the text shown.
        ArrayAdapter<SpinnerOption> syncTimeAdapter = new ArrayAdapter<SpinnerOption>(mActivity,
                android.R.layout.simple_spinner_item, eventSyncDays);
        syncTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSyncEventsView.setAdapter(syncTimeAdapter);

        ArrayAdapter<SpinnerOption> checkFrequenciesAdapter = new ArrayAdapter<SpinnerOption>(
                mActivity, android.R.layout.simple_spinner_item, checkFrequencies);
        checkFrequenciesAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCheckFrequencyView.setAdapter(checkFrequenciesAdapter);

        final SpinnerOption[] displayCounts = new SpinnerOption[] {
                new SpinnerOption(10,
                        getString(R.string.account_setup_options_mail_display_count_10)),
                new SpinnerOption(25,
                        getString(R.string.account_setup_options_mail_display_count_25)),
                new SpinnerOption(50,
                        getString(R.string.account_setup_options_mail_display_count_50)),
                new SpinnerOption(100,
                        getString(R.string.account_setup_options_mail_display_count_100)),
                new SpinnerOption(250,
                        getString(R.string.account_setup_options_mail_display_count_250)),
                new SpinnerOption(500,
                        getString(R.string.account_setup_options_mail_display_count_500)),
                new SpinnerOption(1000,
                        getString(R.string.account_setup_options_mail_display_count_1000)) };

        ArrayAdapter<SpinnerOption> displayCountsAdapter = new ArrayAdapter<SpinnerOption>(mActivity,
                android.R.layout.simple_spinner_item, displayCounts);
        displayCountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDisplayCountView.setAdapter(displayCountsAdapter);

        // Without an account uuid in the intent, the default account is edited.
        String accountUuid = mActivity.getIntent().getStringExtra(EXTRA_ACCOUNT);
        mAccount = accountUuid != null
                ? Preferences.getPreferences(K9.app).getAccount(accountUuid)
                : Preferences.getPreferences(K9.app).getDefaultAccount();
        mNotifyView.setChecked(mAccount.isNotifyNewMail());
        mNotifySyncView.setChecked(mAccount.isShowOngoing());
        // Each spinner's selection is set from the account's stored value for that setting.
        SpinnerOption.setSpinnerOptionValue(mCheckFrequencyView,
                mAccount.getAutomaticCheckIntervalMinutes());
        SpinnerOption.setSpinnerOptionValue(mDisplayCountView, mAccount.getDisplayCount());
        SpinnerOption.setSpinnerOptionValue(mSyncMailDaysView, mAccount.getMailSyncPeriod());
        SpinnerOption.setSpinnerOptionValue(mSyncEventsView, mAccount.getEventSyncPeriod());


        // The three sync flags are read straight from shared preferences under uuid-prefixed keys,
        // default true, then copied into both the account and the check boxes, replacing the true
        // values set earlier.
        SharedPreferences prefs = Preferences.getPreferences(K9.app).getPreferences();
        boolean SyncMailStatus = prefs.getBoolean(mAccount.getUuid() + ".syncMailStatus", true);
        boolean mSyncCalendarStatus = prefs.getBoolean(mAccount.getUuid() + ".syncCalendarStatus",
                true);
        boolean mSyncContactStatus = prefs.getBoolean(mAccount.getUuid() + ".syncContactStatus",
                true);
        mAccount.setSyncMailStatus(SyncMailStatus);
        mAccount.setSyncCalendarStatus(mSyncCalendarStatus);
        mAccount.setSyncContactStatus(mSyncContactStatus);
        mSyncMail.setChecked(SyncMailStatus);
        mSyncEvents.setChecked(mSyncCalendarStatus);
        mSyncContacts.setChecked(mSyncContactStatus);

        // A failure to reach the remote store is treated as no push support, so the push box is
        // hidden.
        boolean isPushCapable = false;
        try {
            isPushCapable = mAccount.getRemoteStore().isPushCapable();
        } catch (Exception ex) {
            EASLogWriter.write(ex, " Could not get remote store", "onCreate", "AccountSetupoption");

        }
        if (!isPushCapable) {
            mPushEnable.setVisibility(View.GONE);
        } else {
            // When push is available the box shows the account's folder push mode.
            mPushEnable.setChecked(mAccount.getFolderPushMode() != Account.FolderMode.NONE);
        }
    }
}
