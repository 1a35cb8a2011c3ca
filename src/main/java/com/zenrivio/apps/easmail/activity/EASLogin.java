/*
 * Puts the app behind a local passcode. Each launch either goes straight to Accounts when access
 * is already valid, or shows one of three forms: a server password check before the first passcode
 * is set, a new-passcode set/reset form, or a login form for an existing passcode. Policy values
 * from the default account's local store, or defaults when no account exists, set the minimum
 * length, character rules, expiry age, history depth, failed-attempt limit and auto-lock timeout.
 * The passcode is kept encrypted in shared preferences together with the time it was set. Static
 * flags such as isEASLocked and mUserChangePasscode, together with Utility's valid-access bit,
 * carry lock state between this screen, the lock alarm armed by reScheduleLock and the entry
 * points lockApplication and actionChangePasscode. When a limit is set, reaching it with wrong
 * logins wipes the account, and so does confirming the forgot-passcode dialog.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.tf.thinkdroid.common.app.TFApplication;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.calendar.activity.EASReminderDialog;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderService;
import com.zenrivio.apps.easmail.crypto.PasscodeProperty;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.helper.Utility.enumState;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.UnavailableStorageException;
import com.zenrivio.apps.easmail.preferences.Storage;
import com.zenrivio.apps.easmail.service.BootReceiver;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetConfigure;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;
import com.thinkfree.dexdex.DexDex;

import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This Class is the EAS application's Entry point and has implementation for
 * Eas App's Login/lock functionality. Its functionalities / features includes
 * the following 1. Passcode Set/Reset 2. Passcode Login after application is
 * Idle for certain Timelimit 3. Account settings are accessible only if
 * Passcode is entered.
 */

public class EASLogin extends K9Activity implements OnClickListener, OnEditorActionListener {
    /**
     * Starting value of the stored failed-login counter, which holds the number of the attempt
     * about to be made. It is written back after each successful login, so the next wrong entry
     * counts as attempt one again.
     */
    public static final int DEFAULT_ATTEMPT = 1;
    public static File mSecureContainerFile = null;
    /**
     * Path added to the external storage root to find the provisioning config file. Whether that
     * file exists changes which setup dialogs and which first-setup step onCreate chooses.
     */
    public static String mSecureContainerConfig = "/qa.txt";

    /**
     * Default account shared by every instance and by the static lockApplication. It is re-read in
     * onCreate, onResume and onClick, and stays null until an account is configured.
     */
    private static Account mAccount;
    /**
     * Makes sure the onResume restart for an account that has no stored passcode happens only
     * once. onCreate sets it whenever no agent-configuration dialog is needed.
     */
    private static boolean mCheck = false;
    // Flag to identify if user submited passcode , to determine if data needs
    // to be wiped.
    private static boolean mUserChangePasscode = false;

    /**
     * Constant to identify calling action, whether called by menu item change
     * passcode or from EAS application
     */
    private final static String EXTRA_CHANGE_PASSCODE = "flagPassReset";

    private final static String DEBUG_TAG = null;
    private Button buttonOK;
    private Button buttonCancel;
    private Context context;
    private TextView dialogMessage;
    private ImageView passcodeSeparator;
    private ScrollView passcodeScroll;

    /**
     * Latest text and length of the two new-passcode fields, kept by the text watchers in
     * passcodeViewSetup to decide whether the first Next button shows.
     */
    private String passcodeText;
    private String reEnterPasscodeText;
    private int passCodeFieldLength;
    private int reEnterPasscodeFieldLength;
    /**
     * Policy from the account's local store, or a default instance when no account exists.
     * setEmmPolicies copies its values into the fields below.
     */
    private EMMPolicy emmPolicy;
    /**
     * mEmmFailAttemps is the policy's number of allowed wrong logins, with -1 meaning no limit.
     * mUserAttempts is the stored number of the next attempt, starting at DEFAULT_ATTEMPT.
     */
    private int mEmmFailAttemps, mUserAttempts;
    /**
     * One dialog reused for both provisioning prompts; showEmmNotInstalledDialog and
     * showScNotConfiguredDialog rewrite its message and button labels before showing it.
     */
    private Dialog messageAlertDialog;
    /**
     * After Idle time if it is true, Passcode Login screen is shown when
     * Application is launched Else Passcode Set Screen is shown to the user.
     */
    public static boolean isEASLocked = true;
    /**
     * While false, the new-passcode text watchers keep the first Next button hidden.
     * actionChangePasscode and the change path in onCreate set it to false.
     */
    private static boolean changePasscodeScreen = true;
    /**
     * Set when the user confirms a reset in the forgot-passcode dialog, just before the account is
     * wiped.
     */
    public static boolean mIsForgotPasscodePressed = false;
    /**
     * Raised by exchangeVerificationTask as soon as a server password check starts.
     */
    public static boolean emmServerPasswordScreen = false;
    /**
     * Values read from the fields when a form is submitted; mPasscode is set to null after a
     * successful change.
     */
    private String mPasscode = null;
    private String mReEnterPasscode = null;
    private String mOldPasscode = null;

    private TextView mforgotPasscode = null;
    /**
     * Each field is looked up by id in whichever layout is set, and stays null when that layout
     * lacks the id.
     */
    private EditText mLoginField = null, mPasscodeSetField = null, mPasscodeReSetField = null, mOldPasscodeField = null;
    private TextView mEmmPolicy = null, loginSecondMess = null, loginFirstMess = null, mFirstMess = null;

    /**
     * Decrypted stored passcode, or the empty string when none is stored. onCreate also blanks it
     * to force the set/reset form during a change or after expiry.
     */
    private String mDbPasscode = null;

    /**
     * Current time and last-set time in milliseconds since the epoch, plus the policy's maximum
     * passcode age in days.
     */
    private long mCurrentTime = 0, mPassCodeSetTime = 0, mExpiryDays = 0;

    /**
     * mPassExpireFlag selects the old-plus-new passcode form, mLoginFlag the login form,
     * mChangePasscode a requested change, and mEmmPassword the server password step before the
     * first passcode is set.
     */
    private boolean mPassExpireFlag = false, mLoginFlag = false, mChangePasscode = false, mEmmPassword = false;
    /**
     * True while the forgot-passcode dialog is open. It is saved so that a recreated screen opens
     * the dialog again.
     */
    private boolean mforgetDialoge = false;

    /**
     * Taken when the activity object is built, so the expiry check measures the passcode's age up
     * to that moment.
     */
    private Calendar mCurrentDate = Calendar.getInstance();
    private int mPasscodeLength = 0;
    /**
     * Flags copied from the policy. mPasscodeRequried false lets onCreate skip the login form
     * entirely.
     */
    private boolean mAlphanumeric = false, mSimplePasscode = false, isCopyPasteEnable = false,
            isAutoSycInRoaming = false, mPasscodeRequried = true;
    /**
     * Required count of complex characters; getEmmPolicyValues turns a value of -1 into 0.
     */
    private int mComplexChar = 0;
    /**
     * How many earlier passcodes a new one is compared against; -1 turns off the history check in
     * nextAction.
     */
    private int mPasscodeHistory = -1;
    private ArrayList<Object> passHistoryArr = new ArrayList<Object>();
    private boolean isPassCodeSet = false;

    /**
     * Preference store and one editor shared by every write of the passcode, its set time and the
     * failed-attempt counter. Edits take effect only when committed.
     */
    SharedPreferences pref = Preferences.getPreferences(getApplication()).getPreferences();
    SharedPreferences.Editor prefEdit = Preferences.getPreferences(getApplication()).getPreferences().edit();
    /**
     * Dialog view shared by every one- and two-button message on this screen, including the root,
     * expiry and forgot-passcode prompts.
     */
    private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(this);
    private TextView txtWarningMessage, txtWarningMessageForResetView;

    private Button setRsetFirst, submit, btCancel, setRset;
    private LinearLayout layOutFirstLogin, layOut, passcodelayTab;

    private DisplayMetrics dm;

    /**
     * isEmmAgentInstalled is only checked when neither the config file nor an account exists.
     * isScConfigured becomes true once a default account exists.
     */
    private boolean isEmmAgentInstalled, isScConfigured;
    // To read config file from exernal storage.
    File file = null;
    /**
     * Progress dialog of the server password check. onPause dismisses it so it does not stay up
     * after the screen leaves.
     */
    private ProgressDialog exchangeVerProgressDialog = null;

    /**
     * Shows the storage-full toast only when isError is true, then locks exactly as
     * lockApplication does.
     */
    public static void lockApplicationOnError(Context context, boolean isError) {
        if (isError) {
            Toast.makeText(context, context.getString(R.string.memory_full_error_dialog), Toast.LENGTH_LONG).show();
        }
        lockApplication(context);
    }

    /**
     * Brings up the lock screen from any context. It clears valid access, marks the app locked,
     * clears the settings change-passcode flag and switches the home-screen widget to its locked
     * view before starting this activity.
     */
    public static void lockApplication(Context context) {
        CalendarContainer_New.currentCalendarContainerView = 0;
        Intent intent = new Intent(context, EASLogin.class);
        // NEW_TASK is required because the caller may be a context that is not an activity, such
        // as a receiver or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utility.setValidAccess(false);
        // locked now: the lock screen that comes up sets no new lock alarm (reScheduleLock)
        isEASLocked = true;
        mUserChangePasscode = false;
        // Widget updates happen only when a widget has been placed (id above 0). The locked mail
        // or calendar view, chosen by the widget's mail flag, is rebuilt only when an account
        // exists, but the current views are pushed in either case.
        if (SecureContainerAppWidgetProvider.appWidget_id > 0) {
            if (mAccount != null) {
                SecureContainerAppWidgetProvider.IntentReceiver widgetIntentReceiver = new SecureContainerAppWidgetProvider.IntentReceiver();
                if (SecureContainerAppWidgetConfigure.getMailFlag()) {
                    Utility.setWidgetState(enumState.stateMailLock);
                    widgetIntentReceiver.refreshView(SecureContainerAppWidgetProvider.getRemoteViews());
                    SecureContainerAppWidgetProvider.updateMailView(SecureContainerAppWidgetProvider.getRemoteViews(),
                            true);
                } else {
                    Utility.setWidgetState(enumState.stateCalendarLock);
                    widgetIntentReceiver.refreshView(SecureContainerAppWidgetProvider.getRemoteViews());
                    SecureContainerAppWidgetProvider.updateCalendarView(SecureContainerAppWidgetProvider.getRemoteViews(),
                            true);
                }
            }
            SecureContainerAppWidgetProvider.appWidgetManager.updateAppWidget(
                    SecureContainerAppWidgetProvider.appWidget_id, SecureContainerAppWidgetProvider.getRemoteViews());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unlocked only once the passcode is in: a lock screen that goes (for the next one) leaves the lock set
        isEASLocked = !Utility.isValidAccess();

        // Copies the access state into the widget state, so a later widget refresh shows the
        // matching locked or unlocked mail or calendar view.
        if (SecureContainerAppWidgetProvider.appWidget_id > 0) {
            if (SecureContainerAppWidgetConfigure.getMailFlag()) {
                if (Utility.isValidAccess()) {
                    Utility.setWidgetState(enumState.stateMailUnLock);
                } else {
                    Utility.setWidgetState(enumState.stateMailLock);
                }
            } else {
                if (Utility.isValidAccess()) {
                    Utility.setWidgetState(enumState.stateCalendarUnLock);
                } else {
                    Utility.setWidgetState(enumState.stateCalendarLock);
                }
            }
        }
        // Dismissed on leaving the screen; onPostExecute checks isShowing first, so a dialog
        // already dismissed here is left alone.
        if (exchangeVerProgressDialog != null && exchangeVerProgressDialog.isShowing()) {
            exchangeVerProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Setting intent
        setIntent(intent);
        // Only the widget-click flag is read from the new intent's extras, and only when a widget
        // exists.
        Bundle bData = getIntent().getExtras();
        if (bData != null) {
            if (bData != null) {
                if (SecureContainerAppWidgetProvider.appWidget_id > 0) {
                    Utility.bIsWidgetClick = bData.getBoolean("isWidgetClick");
                }
            }
        }
        // If User clicks on Option Change Password key on Account Settings
        // Screen
        if (mUserChangePasscode) {
            // The settings-started change flow reuses this instance. Access is granted back and
            // the user returns to Accounts without entering a passcode.
            Intent callK9 = new Intent(EASLogin.this, Accounts.class);
            Utility.setValidAccess(true);
            finish();
            startActivity(callK9);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read because the default account may have been created or removed while this screen
        // was in the background.
        mAccount = Preferences.getPreferences(getApplication()).getDefaultAccount();
        // Coming back from the message container restarts the screen, so that onCreate decides
        // again which form to show.
        if (Utility.isFromMessageContainer()) {
            Utility.setFromMessageContainer(false);
            Intent restartActivity = new Intent(this, EASLogin.class);
            finish();
            startActivity(restartActivity);
        }
        // mCheck stays false only when onCreate found no account while the EMM agent was
        // installed. This restart therefore happens once, after an account has appeared, and the
        // new onCreate opens the server password step.
        if (mAccount != null) {
            if (mDbPasscode.equals("") && !mCheck) {
                Intent restartActivity = new Intent(this, EASLogin.class);
                finish();
                startActivity(restartActivity);
                mCheck = true;
            }
        }
        // Shows the server password Next button again each time the screen returns while that step
        // is active.
        if (mEmmPassword) {
            setRsetFirst.setVisibility(View.VISIBLE);
        }
        // The visible lock screen counts as locked; onPause then works out the flag again from the
        // access bit.
        isEASLocked = true;
    }

    /**
     * Reads the password from the user-info part of the store URI. For example, user info
     * "bob:p%40ss" gives "p@ss". It returns null when there is no user info or no colon, and when
     * any exception occurs, including a null account.
     */
    public String getServerPassword() {
        String password = null;
        try {
            URI uri = new URI(mAccount.getStoreUri());

            if (uri.getUserInfo() != null) {
                // A limit of 2 keeps any later colons as part of the password.
                String[] userInfoParts = uri.getUserInfo().split(":", 2);
                if (userInfoParts.length > 1) {
                    password = URLDecoder.decode(userInfoParts[1], "UTF-8");
                }
            }

        } catch (Exception e) {
            EASLogWriter.write(e, "Could not get server password fron=m Db", "", "");
        }
        return password;
    }

    /**
     * Arms a one-shot wake-up alarm that sends the lock broadcast to BootReceiver at
     * mTimelastintract plus the auto-lock timeout, and does nothing while the app is already
     * locked. For example, with a 180000 ms timeout the broadcast is due 180000 ms after
     * mTimelastintract. The same request code and intent produce a matching PendingIntent, so a
     * later call replaces the earlier alarm instead of adding another.
     */
    public static void reScheduleLock(Context context) {
        if (!isEASLocked) {
            AlarmManager mDeviceLockAlarmMgr;
            Intent intent = new Intent(context, BootReceiver.class);
            intent.setAction("com.zenrivio.apps.easmail.BroadcastReceiver.LOCKAPP");
            PendingIntent mAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            mDeviceLockAlarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mDeviceLockAlarmMgr.set(AlarmManager.RTC_WAKEUP, mTimelastintract + K9.APPLICATION_TIMEOUT, mAlarmIntent);
        }
    }

    // Change passcode invoked from Account Settings screen
    public static void actionChangePasscode(Context context, boolean newTask, boolean valid) {
        // Access is dropped first; otherwise onCreate would find valid access and go straight to
        // Accounts. valid is the flag that later restores access on back, cancel or onNewIntent.
        Utility.setValidAccess(false);
        mUserChangePasscode = valid;
        Intent intent = new Intent(context, EASLogin.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CHANGE_PASSCODE, true);
        context.startActivity(intent);
        // startActivity only queues the launch, so this runs before the new screen's onCreate. The
        // set/reset form built for the change therefore keeps the first Next button hidden.
        changePasscodeScreen = false;
    }

    /**
     * Chooses the form to show. When access is already valid it goes to Accounts; otherwise it
     * checks provisioning, loads the stored passcode and the policy, and picks change, expiry,
     * first setup or login. It then wires the chosen layout, restores saved flags, and skips the
     * login form when the policy requires no passcode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIsForgotPasscodePressed = false;
        Bundle bData = getIntent().getExtras();
        if (bData != null) {
            if (SecureContainerAppWidgetProvider.appWidget_id > 0) {
                Utility.bIsWidgetClick = bData.getBoolean("isWidgetClick");
            }
        }
        // Already unlocked: go straight to Accounts and make sure the reminder service is running.
        if (Utility.isValidAccess()) {
            Intent callK9 = new Intent(EASLogin.this, Accounts.class);
            Utility.setValidAccess(true);
            finish();
            startActivity(callK9);
            startReminderService();
        } else {
            mAccount = Preferences.getPreferences(getApplication()).getDefaultAccount();
            file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + mSecureContainerConfig);
            // The dialog has to exist before either provisioning dialog below can be shown.
            createAlertDialog();
            if (mAccount != null) {
                isScConfigured = true;
            }
            // With neither a config file nor an account, the EMM agent has to be installed; when
            // it is not, the install dialog is offered.
            if (!file.exists() && mAccount == null) {
                isEmmAgentInstalled = checkForEmmAgent(K9.app, "com.zenrivio.apps.emmagent");
                if (!isEmmAgentInstalled) {
                    showEmmNotInstalledDialog();
                }
            }
            // No account but an installed agent: offer to open the agent to configure one, unless
            // the config file exists. In every other case mCheck is set, so onResume will not
            // restart the screen.
            if (!isScConfigured && isEmmAgentInstalled) {
                if (!file.exists()) {
                    showScNotConfiguredDialog();
                }
            } else {
                mCheck = true;
            }

            mDbPasscode = getmDbPasscode();
            // Example: a launch from actionChangePasscode with a passcode stored gives true. The
            // same launch with no stored passcode gives false, since there is nothing to change,
            // and the first-setup form is shown instead.
            mChangePasscode = getIntent().getBooleanExtra(EXTRA_CHANGE_PASSCODE, false);
            mChangePasscode |= Utility.getChnagePasscodeFlag();
            mChangePasscode &= !mDbPasscode.equals("");
            if (mChangePasscode) {
                // Blanking the in-memory passcode sends the flow to the set/reset form, and
                // mPassExpireFlag makes that form ask for the old passcode.
                mDbPasscode = "";
                mPassExpireFlag = true;
                changePasscodeScreen = false;
            }
            dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The policy has to be loaded before the expiry check, which reads mExpiryDays, and
            // before the forms below use its values.
            getEmmPolicyValues();
            // A zero or negative age means no expiry, so the check runs only for a stored passcode
            // with a positive age.
            if (!mDbPasscode.equals("") && mExpiryDays > 0) {
                checkPasscodeExpAge();
            }

            if (mDbPasscode.equals("")) {
                // First setup starts with the server password step when the config file is absent,
                // or when it exists and an account exists; only a config file with no account
                // skips that step.
                if (!mPassExpireFlag) {
                    file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + mSecureContainerConfig);
                    if (!file.exists()) {
                        mEmmPassword = true;
                    } else if (mAccount != null) {
                        mEmmPassword = true;
                    }
                }
                passcodeViewSetup();

            } else {
                // A passcode is stored and not expired, so the login form is shown.
                mLoginFlag = true;
                if (isDeviceTablet()) {
                    setContentView(R.layout.tablet_eas_login);
                    LinearLayout passcodelayout = (LinearLayout) findViewById(R.id.tableteas_login);
                    Utility.screenResize(passcodelayout, dm.heightPixels, dm.widthPixels, false);
                } else {
                    setContentView(R.layout.tablet_eas_login);
                }
            }

            // Runs once after a database upgrade. The flag is cleared first so that later launches
            // do not start the JAR loading task here again.
            if (EASConstants.IS_DB_UPGRADED) {
                EASConstants.IS_DB_UPGRADED = false;
                new PrepareDexTask().execute();
            }

            passcodeScroll = (ScrollView) findViewById(R.id.ScrollView01);
            mLoginField = (EditText) findViewById(R.id.Et_passcodeLogin);
            // Null on the set/reset layout, which has no login field.
            if (mLoginField != null) {
                mLoginField.setOnEditorActionListener(this);
                mLoginField.setHint(Html.fromHtml("<font size=\"16\"><small>" + getString(R.string.pass_login_mess)
                        + "</small></font>"));
            }
            mOldPasscodeField = (EditText) findViewById(R.id.EtOldPass);
            if (txtWarningMessageForResetView != null) {
                txtWarningMessageForResetView = (TextView) findViewById(R.id.txtWarningMessage_resetview);
            }

            // Click handlers go only on the buttons of the current form. setRsetFirst was already
            // looked up in passcodeViewSetup, which runs for the set/reset form.
            if (mLoginFlag) {

                mforgotPasscode = (TextView) findViewById(R.id.ForgetPasscode);
                mforgotPasscode.setOnClickListener(this);
                submit = (Button) findViewById(R.id.BtLoginNext);
                submit.setOnClickListener(this);

            } else if (!mLoginFlag) {
                setRset = (Button) findViewById(R.id.BtSetPassNext);
                setRset.setOnClickListener(this);
                btCancel = (Button) findViewById(R.id.BtReset);
                btCancel.setOnClickListener(this);
                setRsetFirst.setOnClickListener(this);
            }
            // Restoring after recreation: if none of the three step flags was saved as true, the
            // screen was on the plain new-passcode form, so it is rebuilt in that state.
            if (savedInstanceState != null) {
                if (!savedInstanceState.getBoolean("EMM_PASSWORD") && !savedInstanceState.getBoolean("CHANGE_PASSWORD")
                        && !savedInstanceState.getBoolean("LOGIN")) {
                    mEmmPassword = false;
                    mLoginFlag = false;
                    mOldPasscodeField.setVisibility(View.GONE);
                    mPasscodeSetField.setVisibility(View.VISIBLE);
                    mPasscodeReSetField.setVisibility(View.VISIBLE);
                    passcodeSetResetView();
                }
                // The forgot-passcode dialog was open when the screen was destroyed, so it is
                // shown again.
                if (savedInstanceState.getBoolean("FORGOT_FLAG")) {
                    mforgetDialoge = true;
                    forgotPasscode();
                }
            }

            // The policy requires no passcode, so unlock at once and reset the attempt counter.
            // This does not happen during the server password step, an expiry or change, or a
            // reminder alarm flow, which all need this screen.
            if (mLoginFlag && !mPasscodeRequried && !mEmmPassword && !mPassExpireFlag
                    && !EASReminderDialog.isFromAlarm) {
                Intent easAppIntent = new Intent(this, Accounts.class);
                Utility.setValidAccess(true);
                updateFailCount(DEFAULT_ATTEMPT);
                finish();
                startActivity(easAppIntent);
            }

            Utility.setHomePress(false);
            if (txtWarningMessage != null) {
                txtWarningMessage = (TextView) findViewById(R.id.txtWarningMessage);
            }

            passcodeSeparator = (ImageView) findViewById(R.id.passcode_separator);
            if (passcodeSeparator != null) {
                passcodeSeparator.setBackgroundResource(R.drawable.separator);
            }

            // The separator under the login field is highlighted while the field has focus.
            if (mLoginField != null) {
                mLoginField.setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            passcodeSeparator.setBackgroundResource(R.drawable.separator_contacts);
                        } else {
                            passcodeSeparator.setBackgroundResource(R.drawable.separator);
                        }
                    }
                });
            }
            // Check to device root status
            // if it is root then show dialog
            if (Utility.isDeviceRooted()) {
                rootDialog();
            }

        }

    }

    /**
     * Function is added to show dialog if device is rooted
     */
    private void rootDialog() {
        // Blocks use on a rooted device: both OK and the back key close this screen. The key
        // listener returns false, so the dialog still handles the key itself afterwards.
        mNotificationMessageDialogView.showDialogMessage(getString(R.string.block_rooted_device), context);
        mNotificationMessageDialogView.okButtonLayout.setVisibility(View.VISIBLE);
        mNotificationMessageDialogView.notifyOkButton.setText(R.string.OK);
        mNotificationMessageDialogView.notifyOkButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mNotificationMessageDialogView.dismissDialog(context);
                EASLogin.this.finish();
            }
        });
        mNotificationMessageDialogView.notifyAlertDialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mNotificationMessageDialogView.dismissDialog(context);
                    EASLogin.this.finish();
                }
                return false;
            }
        });
    }

    /**
     * Returns whether the package named by uri is installed; getPackageInfo throws
     * NameNotFoundException when it is not.
     */
    private static boolean checkForEmmAgent(Application app, String uri) {
        PackageManager packageManager = app.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void createAlertDialog() {
        // Builds the provisioning dialog once on a white background. The phone-number and
        // separator views of the shared layout are hidden, and its title view holds the message.
        messageAlertDialog = new Dialog(EASLogin.this);
        messageAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageAlertDialog.setContentView(R.layout.callalertdialog);
        messageAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        TextView mMessage = (TextView) messageAlertDialog.findViewById(R.id.call_phone_number);
        mMessage.setVisibility(View.GONE);
        ImageView mSeperator = (ImageView) messageAlertDialog.findViewById(R.id.call_separator);
        mSeperator.setVisibility(View.INVISIBLE);
        dialogMessage = (TextView) messageAlertDialog.findViewById(R.id.call_phone_title);
        buttonOK = (Button) messageAlertDialog.findViewById(R.id.phoneCallButton);
        buttonCancel = (Button) messageAlertDialog.findViewById(R.id.phoneCancelButton);
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                messageAlertDialog.dismiss();
                // OK acts on the first unmet requirement: a missing agent opens its store listing,
                // and otherwise a missing account launches the agent itself. In both cases this
                // screen closes first.
                if (!isEmmAgentInstalled) {
                    EASLogin.this.finish();
                    Uri marketUri = Uri.parse("market://details?id=com.zenrivio.apps.emmagent");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    EASLogin.this.startActivity(marketIntent);

                } else if (!isScConfigured) {
                    EASLogin.this.finish();
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.zenrivio.apps.emmagent");
                    // CLEAR_TOP and NEW_TASK bring up the agent's launch activity in its own task.
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EASLogin.this.startActivity(LaunchIntent);
                }
            }
        });

        buttonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel ends the flow, since the app cannot go on without the agent or an
                // account.
                messageAlertDialog.dismiss();
                EASLogin.this.finish();
            }
        });
    }

    private void showEmmNotInstalledDialog() {
        dialogMessage.setText(R.string.emm_agent_not_installed);
        buttonOK.setText(R.string.install_emm_agent);
        buttonCancel.setText(R.string.pass_loginbtcancel);
        messageAlertDialog.show();
    }

    private void showScNotConfiguredDialog() {
        dialogMessage.setText(R.string.account_not_configured);
        buttonOK.setText(R.string.configure_account);
        buttonCancel.setText(R.string.pass_loginbtcancel);
        messageAlertDialog.show();
    }

    private void passcodeViewSetup() {
        // Switches to the set/reset layout, looks up its views and attaches listeners. It then
        // shows either the server password step, which reuses the old-passcode row for the server
        // password, or the normal new-passcode form.
        mLoginFlag = false;
        if (isDeviceTablet()) {
            setContentView(R.layout.tablet_passcode_set_reset);
            LinearLayout passcodelayout = (LinearLayout) findViewById(R.id.tabletpasscodelayout);
            Utility.screenResize(passcodelayout, dm.heightPixels, dm.widthPixels, false);
        } else {
            setContentView(R.layout.passcode_set_reset);
        }
        mPasscodeSetField = (EditText) findViewById(R.id.EtSetResetPass);
        mPasscodeReSetField = (EditText) findViewById(R.id.EtReEnterPass);
        btCancel = (Button) findViewById(R.id.BtReset);
        setRsetFirst = (Button) findViewById(R.id.BtSetPassNextFirst);
        mEmmPolicy = (TextView) findViewById(R.id.TvEmmPolicies);
        layOutFirstLogin = (LinearLayout) findViewById(R.id.LayResetScreenBt);
        loginSecondMess = (TextView) findViewById(R.id.Tv_pass_ResetLoginMess);
        layOut = (LinearLayout) findViewById(R.id.LinearLayOldPass);
        loginFirstMess = (TextView) findViewById(R.id.Tv_pass_FirstLoginMess);
        mFirstMess = (TextView) findViewById(R.id.TvFirstTimeMess);
        mOldPasscodeField = (EditText) findViewById(R.id.EtOldPass);
        mOldPasscodeField.setOnEditorActionListener(this);
        mPasscodeSetField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers check both stored lengths, so the first Next button shows only
                // while both fields hold text, and only when changePasscodeScreen is true.
                passcodeText = mPasscodeSetField.getText().toString();
                passCodeFieldLength = mPasscodeSetField.length();

                if (reEnterPasscodeFieldLength > 0 && passCodeFieldLength > 0 && changePasscodeScreen) {
                    setRsetFirst.setVisibility(View.VISIBLE);
                } else {
                    setRsetFirst.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        mPasscodeReSetField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                reEnterPasscodeText = mPasscodeReSetField.getEditableText().toString();
                reEnterPasscodeFieldLength = mPasscodeReSetField.length();

                if (reEnterPasscodeFieldLength > 0 && passCodeFieldLength > 0 && changePasscodeScreen) {
                    setRsetFirst.setVisibility(View.VISIBLE);

                } else {
                    setRsetFirst.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPasscodeReSetField.length();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                mPasscodeReSetField.length();

            }
        });
        mPasscodeSetField.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    passcodeScroll.scrollTo(0, 130);
                }

            }
        });

        mPasscodeSetField.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                passcodeScroll.scrollTo(0, 130);
            }
        });
        // The keyboard's done action on the re-enter field submits the new passcode through
        // onEditorAction.
        mPasscodeReSetField.setOnEditorActionListener(this);

        // Server password step: only the old-passcode row and the first Next button are visible,
        // with the old-passcode field's hint changed to ask for the server password.
        if (mEmmPassword && !mPassExpireFlag) {
            loginSecondMess.setVisibility(View.GONE);
            layOut.setVisibility(View.VISIBLE);
            loginFirstMess.setVisibility(View.VISIBLE);
            loginFirstMess.setText(getString(R.string.exchange_password));
            mOldPasscodeField.setHint(getString(R.string.exchange_password_hint));
            setRsetFirst.setVisibility(View.VISIBLE);
            layOutFirstLogin.setVisibility(View.GONE);
            mPasscodeSetField.setVisibility(View.GONE);
            mPasscodeReSetField.setVisibility(View.GONE);
        } else {
            passcodeSetResetView();
        }
    }

    private void passcodeSetResetView() {
        // Reloads the policy so the rules and the minimum-length message match the current store.
        // It then lays out the form for either first setup or an expired or changed passcode.
        getEmmPolicyValues();
        layOutFirstLogin.setVisibility(View.GONE);
        loginSecondMess.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
        // Expiry or change: the old-passcode row and the second button row with Cancel are shown,
        // and the first Next button is hidden.
        if (mPassExpireFlag) {
            layOut.setVisibility(View.VISIBLE);
            layOutFirstLogin.setVisibility(View.VISIBLE);
            setRsetFirst.setVisibility(View.GONE);
            btCancel.setVisibility(View.VISIBLE);
            loginFirstMess.setText(R.string.pass_Reset_login);
        } else {
            loginFirstMess.setText(R.string.pass_first_login);
        }
        mPasscodeSetField.setHint(getString(R.string.pass_updated_hint_one) + " "
                + getString(R.string.pass_updated_hint_two));
        displayPolicies();

        // A minimum length of 0 is treated as unreadable storage. The form is blocked by a dialog
        // that cannot be cancelled, and its OK button closes the screen.
        if (mPasscodeLength == 0) {
            mEmmPolicy.setText("SD Card Unmounted");
            AlertDialog.Builder mdelDlg = new AlertDialog.Builder(this);
            mdelDlg.setCancelable(false);
            mdelDlg.setTitle(getString(R.string.status_error));
            mdelDlg.setMessage(getString(R.string.sdcard_remove_mess));
            mdelDlg.setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    EASLogin.this.finish();
                }
            });
            mdelDlg.show();
        } else {
            // The policy's minimum length is placed between the two message strings; for example,
            // a length of 6 is inserted as "6".
            TextView mFirstMess = (TextView) findViewById(R.id.TvFirstTimeMess);
            mFirstMess.setText(getString(R.string.pass_emm_policy_default_updated) + mPasscodeLength + " "
                    + getString(R.string.pass_emm_policy_default_two_updated));
        }
    }

    private void getEmmPolicyValues() {
        // Without an account, a new EMMPolicy supplies defaults. With one, the policy comes from
        // the local store; a storage or decoding failure is logged and leaves the previous field
        // values unchanged.
        if (mAccount == null) {
            emmPolicy = new EMMPolicy();
            setEmmPolicies();
        } else {

            try {
                emmPolicy = mAccount.getLocalStore().getAllEmmPolicies();
                setEmmPolicies();
                if (K9.APPLICATION_TIMEOUT <= 0) {
                    // Default Time setting is set to 3minutes
                    K9.APPLICATION_TIMEOUT = 3 * 60 * 1000;
                }
                // the viewers' idle lock takes the policy's time
                TFApplication.instance.recreateIdleHandler();
            } catch (UnavailableStorageException e) {
                EASLogWriter.write(e, "Storage Unavailable", "getEmmPolicyValues", "EASLogin");
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Unable to decode message", "getEmmPolicyValues", "EASLogin");
            }
        }

        // Example: a limit of 5 and a stored counter of 7 resets the counter to 1. With no limit
        // (-1), any stored counter above -1 also resets to 1.
        mUserAttempts = pref.getInt("mUserAttempts", DEFAULT_ATTEMPT);
        if (mUserAttempts > mEmmFailAttemps) {
            mUserAttempts = DEFAULT_ATTEMPT;
        }
        if (mComplexChar == -1) {
            mComplexChar = 0;
        }
        // Set copy/paste status
        Utility.setCopyPasteStatus(isCopyPasteEnable);
        // Set Auto Sync status
        Utility.setAutoSyncInRoaming(isAutoSycInRoaming);
    }

    // EMM (getEmmPolicyValues) - Set EMM Properties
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
        // The policy's auto-lock time is in seconds, so 300 becomes 300000 ms. When an account
        // exists and this comes out as 0 or less, getEmmPolicyValues replaces it with 3 minutes.
        K9.APPLICATION_TIMEOUT = emmPolicy.getAutoLockTime() * 1000;
    }

    private void checkPasscodeExpAge() {

        // A missing set time reads as 0, so the age counts from the epoch and is past any positive
        // limit.
        mPassCodeSetTime = pref.getLong("passcodeSetTime", 0);

        mCurrentTime = mCurrentDate.getTimeInMillis();
        // Whole days elapsed, rounded down: a passcode set 10.5 days ago gives 10, which is
        // expired under a 10-day limit but not under 30.
        long diffDays = (mCurrentTime - mPassCodeSetTime) / 86400000L;
        if ((diffDays >= mExpiryDays) & (mExpiryDays != -1)) {
            // Expired: blanking the passcode sends the flow to the set/reset form, which asks for
            // the old passcode and a new one.
            mDbPasscode = "";
            mPassExpireFlag = true;
            mNotificationMessageDialogView.showDialogMessage(getString(R.string.pass_exp_mess), context);

        }

    }

    private String getmDbPasscode() {
        // As a side effect this leaves the field holding the stored, encrypted form; callers that
        // need the plain value assign the return value, as onCreate does.
        mDbPasscode = pref.getString("passcode", "");
        return !mDbPasscode.equals("") ? Utility.decryptPasscode(mDbPasscode) : mDbPasscode;
    }

    private void setmDbPasscode(String mDbPasscode) {
        // Saves the encrypted passcode and restarts the expiry age from now. It also adds the
        // encrypted value to the history that nextAction checks, and commits the preference edits
        // together at the end.
        this.mDbPasscode = mDbPasscode;
        String encPasscode = Utility.encryptPasscode(mDbPasscode);
        prefEdit.putString("passcode", encPasscode);
        mCurrentTime = System.currentTimeMillis();
        prefEdit.putLong("passcodeSetTime", mCurrentTime);
        Storage.getStorage(this).insertPasscodeHisrory("passcode", encPasscode);
        prefEdit.commit();
    }

    public void updateFailCount(int mUserAttempts) {
        // Stores the number of the next attempt; passing DEFAULT_ATTEMPT after a success starts
        // the count again.
        prefEdit.putInt("mUserAttempts", mUserAttempts);
        prefEdit.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these four flags back to restore the step and the forgot-passcode dialog.
        outState.putBoolean("EMM_PASSWORD", mEmmPassword);
        outState.putBoolean("CHANGE_PASSWORD", mChangePasscode);
        outState.putBoolean("LOGIN", mLoginFlag);
        outState.putBoolean("FORGOT_FLAG", mforgetDialoge);
    }

    @Override
    public void onBackPressed() {
        // In a change flow started from settings, leaving gives access back; on the login form,
        // the typed text is cleared.
        super.onBackPressed();
        if (mChangePasscode) {
            if (mUserChangePasscode) {
                Utility.setValidAccess(true);
            }
        } else if (mLoginFlag) {
            mLoginField.setText("");
        }
        // Finishes the first activity in the tracked set on each pass until the set is empty.
        while (K9Activity.setOFActivities.size() > 0) {
            FragmentActivity fragmentActivity = K9Activity.setOFActivities.iterator().next();
            fragmentActivity.finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Re-read so that each action sees the current default account.
        mAccount = Preferences.getPreferences(this).getDefaultAccount();
        switch (view.getId()) {
        case R.id.ForgetPasscode: {
            mforgetDialoge = true;
            forgotPasscode();
            break;
        }
        case R.id.BtLoginNext: {
            submitAction();
            break;
        }
        case R.id.BtReset: {
            clearFields();
            break;
        }
        // Both Next buttons go through exchangeAction, which picks either the server password
        // check or nextAction.
        case R.id.BtSetPassNext:
        case R.id.BtSetPassNextFirst: {
            exchangeAction();
            break;
        }

        }
    }

    private void forgotPasscode() {
        showForgotPasscodeDialog();
    }

    /**
     * This function used to show the dialog
     */
    private void showForgotPasscodeDialog() {
        // Reset closes this screen, clears access and the change flags, sends the app broadcast
        // and wipes the account. Cancel only clears the flag, so a recreated screen will not open
        // the dialog again.
        mNotificationMessageDialogView.showDialogMessage(getString(R.string.forgot_passcode_confirmation), context);
        mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
        mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
        mNotificationMessageDialogView.notifyDoneButton.setText(R.string.reset_passcode_action);
        mNotificationMessageDialogView.notifyCancelButton.setText(R.string.cancel_action);
        mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mNotificationMessageDialogView.dismissDialog(context);
                finish();
                mforgetDialoge = false;
                mChangePasscode = false;
                Utility.setValidAccess(false);
                Utility.sendBroadCastIntent(K9.app);
                mIsForgotPasscodePressed = true;
                K9.wipeAccount();
            }
        });
        mNotificationMessageDialogView.notifyCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mforgetDialoge = false;
                mNotificationMessageDialogView.dismissDialog(context);
            }
        });
    }

    public void clearFields() {
        // Login form: only the typed passcode is cleared. Set/reset form: all three fields are
        // cleared, and during a change the screen also closes, giving access back when the change
        // came from settings.
        if (mLoginFlag) {
            mLoginField.setText("");
        } else {
            mOldPasscodeField.setText("");
            mPasscodeSetField.setText("");
            mPasscodeReSetField.setText("");
            if (mChangePasscode) {
                if (mUserChangePasscode) {
                    Utility.setValidAccess(true);
                }
                finish();
                if (Utility.getChnagePasscodeFlag()) {
                    super.finish();
                }
            }
        }
    }

    /**
     * Existing Passcode validation
     */
    private void submitAction() {
        // The policy is reloaded so the attempt limit and counter are current. Access is cleared
        // before the comparison, so every failing branch leaves the app locked.
        getEmmPolicyValues();
        mPasscode = mLoginField.getText().toString();
        Utility.setValidAccess(false);
        if (mPasscode.length() == 0) {
            mNotificationMessageDialogView.showDialogMessage(getString(R.string.pass_login_mess_top), context);

        } else if (mDbPasscode.equals(mPasscode) && EASReminderDialog.isFromAlarm) {
            Utility.setValidAccess(true);
            finish();
        } else if (mDbPasscode.equals(mPasscode)) {
            hideSoftKeyBoard();
            // A placed widget is switched to its unlocked view; new RemoteViews are built when
            // none are cached.
            if (SecureContainerAppWidgetProvider.appWidget_id > 0) {
                SecureContainerAppWidgetProvider.IntentReceiver widgetIntentReceiver = new SecureContainerAppWidgetProvider.IntentReceiver();
                RemoteViews remoteViews;
                if (SecureContainerAppWidgetProvider.getRemoteViews() == null) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.sc_appwidget_layout);
                } else {
                    remoteViews = SecureContainerAppWidgetProvider.getRemoteViews();
                }
                if (SecureContainerAppWidgetConfigure.getMailFlag()) {
                    Utility.setWidgetState(enumState.stateMailUnLock);
                    widgetIntentReceiver.refreshView(remoteViews);
                    SecureContainerAppWidgetProvider.updateMailView(remoteViews, false);
                    SecureContainerAppWidgetProvider.appWidgetManager.updateAppWidget(
                            SecureContainerAppWidgetProvider.appWidget_id, remoteViews);

                } else {
                    Utility.setWidgetState(enumState.stateCalendarUnLock);
                    widgetIntentReceiver.refreshView(remoteViews);
                    SecureContainerAppWidgetProvider.updateCalendarView(remoteViews, false);
                    SecureContainerAppWidgetProvider.appWidgetManager.updateAppWidget(
                            SecureContainerAppWidgetProvider.appWidget_id, remoteViews);
                }
            }
            // Success: clear the field, reset the counter to DEFAULT_ATTEMPT, grant access and
            // open Accounts.
            Intent callK9 = new Intent(EASLogin.this, Accounts.class);
            clearFields();
            updateFailCount(DEFAULT_ATTEMPT);
            Utility.setValidAccess(true);
            finish();
            startActivity(callK9);
        } else {
            String getErrorString;
            // Example with a limit of 5: the first wrong entry has counter 1, shows 4 left and
            // stores 2. The fifth wrong entry finds the counter equal to 5 and wipes the account.
            if (mEmmFailAttemps != -1) {

                if (mUserAttempts == mEmmFailAttemps) {
                    Toast.makeText(this, getString(R.string.data_wiping), Toast.LENGTH_LONG).show();
                    finish();
                    mforgetDialoge = false;
                    mChangePasscode = false;
                    Utility.setValidAccess(false);
                    Utility.sendBroadCastIntent(K9.app);
                    K9.wipeAccount();
                }
                // The count shown uses the counter before it is increased: a limit of 5 and
                // counter 2 show 3 left, and the counter then becomes 3.
                int mleftAttempts = (mEmmFailAttemps - mUserAttempts);
                getErrorString = String.format(getString(R.string.password_attempt_left), mleftAttempts);
                try {
                    showInlineError(getErrorString);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mUserAttempts++;
                updateFailCount(mUserAttempts);

            } else {
                // No limit set: only a plain wrong-passcode message is shown, and the counter is
                // left unchanged.
                getErrorString = getString(R.string.pass_wrong_err_mess);
                try {
                    showInlineError(getErrorString);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            clearFields();

        }
    }

    /**
     * Shows the message at once and hides it about 5 seconds later. The TimerTask cancels its
     * Timer on the first run, so the 8-second period never repeats, and the hiding is posted to
     * the UI thread because the task runs on the timer's own thread.
     */
    private void showInlineError(String getErrorString) throws InterruptedException {

        if (txtWarningMessage == null) {
            txtWarningMessage = (TextView) findViewById(R.id.txtWarningMessage);
        }
        txtWarningMessage.setText(getErrorString);
        txtWarningMessage.setVisibility(View.VISIBLE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtWarningMessage.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 5000, 8000);

    }

    /**
     * Same show-then-hide timing as showInlineError, but for the warning text on the set/reset
     * layout.
     */
    private void showInlineErrorForResetView(String getErrorString) throws InterruptedException {

        if (txtWarningMessageForResetView == null) {
            txtWarningMessageForResetView = (TextView) findViewById(R.id.txtWarningMessage_resetview);
        }
        txtWarningMessageForResetView.setText(getErrorString);
        txtWarningMessageForResetView.setVisibility(View.VISIBLE);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtWarningMessageForResetView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 5000, 8000);
    }

    private void nextAction() {
        // The JAR loading task is started on every new-passcode submit, before the input is
        // checked.
        new PrepareDexTask().execute();
        mPasscode = mPasscodeSetField.getText().toString();
        mReEnterPasscode = mPasscodeReSetField.getText().toString();
        mOldPasscode = mOldPasscodeField.getText().toString();

        // A mismatch clears both new fields and stops; the stored passcode is left unchanged.
        if (!mPasscode.equals(mReEnterPasscode)) {
            mPasscodeSetField.setText("");
            mPasscodeReSetField.setText("");
            mNotificationMessageDialogView.showDialogMessage(getString(R.string.pass_confirmpass_err_mess), context);
            Utility.MyLog(DEBUG_TAG, "Re- Enter passcode does not match.");
        } else {
            if (mPassExpireFlag) {
                if (mPasscodeHistory != -1) {
                    // The list returned for the history depth is compared with the new passcode
                    // encrypted the same way, so a reused passcode is refused before anything
                    // changes.
                    passHistoryArr = Storage.getStorage(this).passcodeExitsInHistory(mPasscodeHistory);
                    if (passHistoryArr.contains(Utility.encryptPasscode(mPasscode))) {
                        Toast.makeText(this, getString(R.string.passcode_saved_history_warning), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else {
                        Storage.getStorage(this).passcodeHistorySize(mPasscodeHistory);
                    }

                }
                // The old passcode has to match the stored one and must not be empty.
                // getmDbPasscode reads it from preferences again because onCreate blanked
                // mDbPasscode.
                if (mOldPasscode.equals(getmDbPasscode()) && !mOldPasscode.equals("")) {
                    try {
                        // Throws MessagingException with a message for the user when the new
                        // passcode breaks the policy; in that case nothing is stored.
                        new PasscodeProperty().passcodeVerification(mPasscode, EASLogin.this);
                        clearFields();
                        // The account key is derived again from the new and old passcodes before
                        // the new passcode is saved.
                        mAccount.setEASKeK(Utility.changeKEK(mPasscode, mOldPasscode));
                        Utility.setValidAccess(true);
                        // Storing password in preference.
                        setmDbPasscode(mPasscode);
                        mPasscode = null;
                        // A change started from settings without the utility flag just closes back
                        // to the caller. Otherwise the flag is cleared and Accounts opens with a
                        // fresh attempt counter.
                        if (mChangePasscode && !Utility.getChnagePasscodeFlag()) {
                            finish();
                        } else {
                            Utility.setChangePasscodeFlag(false);
                            Intent easAppIntent = new Intent(this, Accounts.class);
                            Utility.setValidAccess(true);
                            updateFailCount(DEFAULT_ATTEMPT);
                            finish();
                            startActivity(easAppIntent);
                        }
                    } catch (MessagingException me) {
                        mNotificationMessageDialogView.showDialogMessage(me.getMessage(), context);
                    }

                } else {
                    // Wrong old passcode: in a change started from settings, access is given back,
                    // and the error dialog is shown.
                    if (mUserChangePasscode) {
                        Utility.setValidAccess(true);
                    }

                    mNotificationMessageDialogView.showDialogMessage(getString(R.string.pass_oldpass_err_mess), context);
                    return;
                }
            } else {
                // Minimum length check: for example, with a minimum of 6 the passcode "12345" is
                // refused with a toast and the fields are cleared.
                if (mPasscode.length() < mPasscodeLength) {
                    Toast.makeText(
                            this,
                            String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                                    + getString(R.string.pass_emm_policy_second), Toast.LENGTH_SHORT).show();
                    clearFields();
                    return;
                } else {

                    // Only when an account exists is the policy checked and the key derived, with
                    // an empty old passcode since none existed before.
                    if (mAccount != null) {
                        try {
                            new PasscodeProperty().passcodeVerification(mPasscode, EASLogin.this);
                        } catch (MessagingException me) {
                            Toast.makeText(this, me.getMessage(), Toast.LENGTH_LONG).show();
                            clearFields();
                            return;
                        }
                        mAccount.setEASKeK(Utility.changeKEK(mPasscode, ""));
                    }

                    setmDbPasscode(mPasscode);

                    // After the first passcode is set, services are enabled and the reminder
                    // service is started before Accounts opens.
                    K9.setServicesEnabled(this);

                    K9.startReminderService();

                    Utility.setChangePasscodeFlag(false);
                    hideSoftKeyBoard();
                    Intent easAppIntent = new Intent(this, Accounts.class);
                    finish();
                    startActivity(easAppIntent);
                    clearFields();
                }
            }
            Utility.setValidAccess(true);
        }

    }

    /**
     * Routes the keyboard action: the re-enter field submits a new passcode, the login field
     * checks the passcode, and any other field follows the current form. The keyboard is then
     * hidden, and returning false lets the editor also apply its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
        case R.id.EtReEnterPass: {
            nextAction();
            break;
        }
        case R.id.Et_passcodeLogin: {
            submitAction();
            break;
        }

        default:
            if (mLoginFlag) {
                submitAction();
                break;
            } else {
                exchangeAction();
            }

        }
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    private void exchangeAction() {
        // Server password step: it needs an account and a non-blank entry, and the check runs in
        // exchangeVerificationTask, away from the UI thread. Outside that step the new passcode is
        // handled by nextAction.
        if (mEmmPassword) {
            if (mAccount != null) {
                if (mOldPasscodeField.getText().toString().trim().length() != 0) {

                    new exchangeVerificationTask().execute();
                } else {
                    Toast.makeText(this, getString(R.string.exchange_password), Toast.LENGTH_SHORT).show();
                }

            } else {
                clearFields();

                Toast.makeText(this, getString(R.string.account_not_configured), Toast.LENGTH_SHORT).show();
            }

        } else {
            nextAction();
        }

    }

    /**
     * Builds the rules text from four cases of alphanumeric requirement and complex-character
     * count, adding the history line to each when the history depth is not -1. Example:
     * alphanumeric, 2 complex characters and history 3 give the header, the length line, the
     * alphanumeric line, the special-character line ending in 2 and the history line ending in 3.
     */
    private void displayPolicies() {
        if (mAlphanumeric && mComplexChar != 0) {
            if (mPasscodeHistory != -1) {
                mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                        + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                        + getString(R.string.pass_emm_policy_second) + "\n"
                        + getString(R.string.pass_emm_policy_alphanumeric) + "\n"
                        + getString(R.string.pass_emm_policy_specialchar) + mComplexChar + "\n"
                        + getString(R.string.pass_emm_policy_history) + mPasscodeHistory);
            } else {
            mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                    + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                    + getString(R.string.pass_emm_policy_second) + "\n"
                    + getString(R.string.pass_emm_policy_alphanumeric) + "\n"
                    + getString(R.string.pass_emm_policy_specialchar) + mComplexChar);
            }

        } else if (mAlphanumeric && mComplexChar == 0) {
            if (mPasscodeHistory != -1) {
                mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                        + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                        + getString(R.string.pass_emm_policy_second) + "\n"
                        + getString(R.string.pass_emm_policy_alphanumeric) + "\n"
                        + getString(R.string.pass_emm_policy_history) + mPasscodeHistory);
            } else {
            mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                    + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                    + getString(R.string.pass_emm_policy_second) + "\n"
                    + getString(R.string.pass_emm_policy_alphanumeric));
            }

        } else if (!mAlphanumeric && mComplexChar != 0) {
            if (mPasscodeHistory != -1) {
                mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                        + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                        + getString(R.string.pass_emm_policy_second) + "\n"
                        + getString(R.string.pass_emm_policy_specialchar) + mComplexChar + "\n"
                        + getString(R.string.pass_emm_policy_history) + mPasscodeHistory);
            } else {
            mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                    + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                    + getString(R.string.pass_emm_policy_second) + "\n"
                    + getString(R.string.pass_emm_policy_specialchar) + mComplexChar);
            }

        } else {
            if (mPasscodeHistory != -1) {
                mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                        + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                        + getString(R.string.pass_emm_policy_second) + "\n"
                        + getString(R.string.pass_emm_policy_history) + mPasscodeHistory);
            } else {
            mEmmPolicy.setText(getString(R.string.pass_emm_policy_header) + "\n"
                    + String.format(getString(R.string.pass_emm_policy_first), mPasscodeLength) + " "
                    + getString(R.string.pass_emm_policy_second));
            }

        }
        // The simple-passcode line is added whenever mSimplePasscode is false, in every case
        // above.
        if (!mSimplePasscode) {
            mEmmPolicy.append("\n" + getString(R.string.pass_emm_policy_simple));
        }
    }

    private void exchangeFail() {
        // The wrong server password is cleared, and the error shows briefly on the set/reset
        // layout.
        mOldPasscodeField.setText("");
        String getErrorString = getString(R.string.exchange_password_incorrect);
        try {
            showInlineErrorForResetView(getErrorString);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets are rescaled: the new display size is measured and applied to the root
        // layout of whichever form is showing.
        if (isDeviceTablet()) {
            dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (mLoginFlag) {
                passcodelayTab = (LinearLayout) findViewById(R.id.tableteas_login);
            } else {
                passcodelayTab = (LinearLayout) findViewById(R.id.tabletpasscodelayout);
            }
            Utility.screenResize(passcodelayTab, dm.heightPixels, dm.widthPixels, false);
        }

    }

    private void hideSoftKeyBoard() {
        try {
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // logged instead of being passed on.
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            EASLogWriter.write(e, "Problem while hiding keyboard", "hideSoftKeyBoard", "EASLogin");

        }
    }

    public void startReminderService() {
        // The service is started only when the alarm service is not already running.
        if (!K9.isAlarmServiceRunning()) {
            Intent intentToService = new Intent(K9.app, EASCalReminderService.class);
            K9.app.startService(intentToService);
        }
    }

    public class exchangeVerificationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Result of the check, written on the worker thread and read in onPostExecute on the UI
         * thread.
         */
        boolean mVerify = false;

        @Override
        protected void onPreExecute() {

            // Cannot be cancelled, so the user waits for the result; onPause dismisses it if the
            // screen leaves first.
            exchangeVerProgressDialog = new ProgressDialog(EASLogin.this);
            exchangeVerProgressDialog.setIndeterminate(true);
            exchangeVerProgressDialog.setProgressStyle(4);
            exchangeVerProgressDialog.setCancelable(false);
            exchangeVerProgressDialog.setMessage(getString(R.string.server_password_autha));
            exchangeVerProgressDialog.show();
            emmServerPasswordScreen = true;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The network check runs here, away from the UI thread, using the trimmed text of the
            // old-passcode field.
            mVerify = Utility.verifyExchangePassword(mAccount, mOldPasscodeField.getText().toString().trim());

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            if (exchangeVerProgressDialog.isShowing()) {
                exchangeVerProgressDialog.dismiss();
            }
            // Verified: the server password step ends and the screen switches to the new-passcode
            // form on the same layout.
            if (mVerify) {
                mEmmPassword = false;
                layOut.setVisibility(View.GONE);
                loginFirstMess.setVisibility(View.VISIBLE);
                mPasscodeSetField.setVisibility(View.VISIBLE);
                mPasscodeReSetField.setVisibility(View.VISIBLE);
                setRsetFirst.setVisibility(View.GONE);
                passcodeSetResetView();
            } else {
                exchangeFail();
            }
        }
    }

    private class PrepareDexTask extends AsyncTask<Void, Void, Void> {

        /**
         * Adds every JAR in the app's assets on a background thread. It is started after a
         * database upgrade and on each new-passcode submit.
         */
        @Override
        protected Void doInBackground(Void... params) {
            EASLogWriter.write(null, "Loading DEXDEX", "PrepareDexTask", "EASLogin");
            DexDex.addAllJARsInAssets(EASLogin.this);
            return null;
        }
    }
}
