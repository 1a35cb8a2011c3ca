/*
 * Builds one settings screen from two preference XML resources, fills its rows with the chosen
 * account's values and K9's global settings, and opens other setup screens when rows are clicked.
 * onCreate picks the account, falling back to the default one, and wires every listener.
 * saveSettings writes the widget values back into the account and K9 when the back key is pressed;
 * onPause and onResume save part of them again. Those two callbacks also read the clipboard, keep
 * its text through Utility, and swap a policy notice in or out. The log viewer reads the newer of
 * two log files into a dialog that can also delete the log files.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.NotificationSetting;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.activity.Accounts;
import com.zenrivio.apps.easmail.activity.ColorPickerDialog;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.K9PreferenceActivity;
import com.zenrivio.apps.easmail.activity.SendLogsFragment;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.DateFormatter;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.store.StorageManager;
import com.zenrivio.apps.easmail.thinkfree.ThinkFreeDialogue;
import com.zenrivio.apps.easmail.uicomponents.SettingsTopBar;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.uicomponents.TopInterface;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * mAccount is the account being edited for the life of the activity. Most listeners read it or
 * write to it, and saveSettings and onPause save it through Preferences.
 */
@TargetApi(11)
public class Prefs extends K9PreferenceActivity {

    /**
     * Intent extra key for the account UUID. actionSettings puts it and onCreate reads it.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String PREFERENCE_COMPOSITION = "composition";
    private static final String PREFERENCE_RINGTONE = "account_ringtone";
    private static final String PREFERENCE_VIBRATE_PATTERN = "account_vibrate_pattern";
    private static final String PREFERENCE_CAL_VIBRATE_PATTERN = "calender_vibrate_pattern";
    private static final String PREFERENCE_VIBRATE_TIMES = "account_vibrate_times";
    private static final String PREFERENCE_CAL_VIBRATE_TIMES = "calender_vibrate_times";
    private static final String PREFERENCE_VIBRATE = "account_vibrate";
    private static final String PREFERENCE_CAL_VIBRATE = "calender_vibrate";
    private static final String PREFERENCE_LOCAL_STORAGE_PROVIDER = "local_storage_provider";
    private static final String PREFERENCE_NOTIFY = "account_notify";
    private static final String PREFERENCE_NOTIFICATION_LED = "account_led";
    private static final String PREFERENCE_CALENDER_NOTIFICATION = "calender_notify";
    private static final String PREFERENCE_CAL_NOTIFICATION_LED = "calender_led";
    private static final String PREFERENCE_CAL_RINGTONE = "calender_ringtone";
    private static final String PREFERENCE_DESCRIPTION = "account_description";
    private static final String PREFRENCE_STORAGE_LOCATION = "folders";
    private static final String PREFERENCE_SCREEN_COMPOSING = "composing";
    private static final String PREFERENCE_SEND_LOG = "send_log_preferences";
    private static final String PREFERENCE_CHANGE_PASSCODE = "change_passcode_preferences";
    private static final String LOG_PREFERENCE = "log_preference";
    private static final String PREFERENCE_INCOMING_SERVER = "incoming_prefs";
    private static final String PREFERENCE_SYNCSETTINGS = "syncsettings";
    private static final String PREFERENCE_MESSAGELIST_TOUCHABLE = "messagelist_touchable";
    private static final String PREFERENCE_MESSAGELIST_PREVIEW_LINES = "messagelist_preview_lines";
    private static final String PREFERENCE_MESSAGEVIEW_MOBILE_LAYOUT = "messageview_mobile_layout";
    private static final String PREFRENCE_OUT_OF_OFFICE = "outofofficesetting";
    private static final String PREFERENCE_INCOMING = "incoming";
    private static final String PREFRENCE_NOTIFICATION = "notifications";
    /**
     * These two keys are instance fields rather than static constants, but they are used the same
     * way as the other keys when onCreate looks up rows.
     */
    private final String PREFERENCE_APP_DIAGNOSTICS = "appdiagnostics";
    private final String PREFRENCE_CONTACT = "contactpreference";
    private static final String DISPLAY_PREFRENCES = "display_preferences";
    private static final String PREFERENCE_FONT_SIZE = "font_size";
    private static final String PREFERENCE_VIEW_LOG = "view_log";
    private static final String PREFERENCE_ABOUT_APPLICATION = "about_application";
    private Account mAccount;
    private EditTextPreference mAccountDescription;
    private ListPreference mLocalStorageProvider;
    private CheckBoxPreference mAccountNotify;
    private CheckBoxPreference mAccountLed;
    private CheckBoxPreference mCalenderNotify;
    private CheckBoxPreference mCalenderLed;
    private RingtonePreference mAccountRingtone;
    private RingtonePreference mCalenderRingtone;
    private ListPreference mAccountVibratePattern;
    private ListPreference mCalenderVibratePattern;
    private ListPreference mAccountVibrateTimes;
    private ListPreference mCalenderVibrateTimes;
    private CheckBoxPreference mAccountVibrate;
    private CheckBoxPreference mCalenderVibrate;
    private CheckBoxPreference mApplicationLog;
    private CheckBoxPreference mTouchable;
    private ListPreference mPreviewLines;
    private CheckBoxPreference mMobileOptimizedLayout;
    /**
     * Compared with the account's protocol version to refuse the out-of-office screen.
     */
    public static final String SUPPORTED_PROTOCOL_EX2003 = "2.5";
    private TopInterface topInterface;
    private TopComponent topComponent;
    private boolean mIncomingChanged = false;
    /**
     * Built at field initialisation with this activity, and reused for every toast the listeners
     * show.
     */
    private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(this);
    private AlertDialog.Builder mDialogBuilder;
    private Button dialogOkButton;
    private Button dialogClearLogsButton;
    /**
     * Created lazily by AppStatisticsOperation and then reused; onPause dismisses it if it is
     * still showing.
     */
    private ProgressDialog progressDialog = null;
    private ScrollView viewLogScroll;
    private Context context = null;
	/**
	 * Only one of the two clipboard managers is used, depending on the SDK level. Both are static,
	 * so every instance of this activity shares them.
	 */
	private static ClipboardManager mClipBoardMgr;
    private static android.content.ClipboardManager mClipBoardMgr11;
    /**
     * Holds the clipboard text that onPause last read. It starts empty, and onResume checks
     * whether it is empty before restoring.
     */
    private static String mClipboardString ="";
	/**
	 * Created on the first call to showLogsDialog and reused on later calls.
	 */
	Dialog notifyAlertDialog = null;
    
    /**
     * Starts this activity without the account extra.
     */
    public static void actionPrefs(Context context) {
        Intent i = new Intent(context, Prefs.class);
        context.startActivity(i);
    }

    /**
     * Starts SettingsContainer, not this class, with the account UUID in the extra.
     */
    public static void actionSettings(Context context, Account account) {
        Intent i = new Intent(context, SettingsContainer.class);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must run before any content is added, which means before setContentView below; otherwise
    	// the window feature request throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// On Honeycomb and above the framework android.content.ClipboardManager is used; below it,
    	// the older android.text one. onPause and onResume follow the same split.
    	if(Utility.isSDKVersionHoneyCombAndAbove()) {
    	mClipBoardMgr11 =
                (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);}
           else {
    	mClipBoardMgr =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);}
        super.onCreate(savedInstanceState);
        // actionPrefs starts this screen without the account extra, so accountUuid is null in that
        // case, getAccount(null) gives no account and the default account is shown, as onPause saves it.
        String accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // getAccount returns null for an unknown or missing UUID, and the default account is used
        // in that case.
        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
        if (mAccount == null)
            mAccount = Preferences.getPreferences(this).getDefaultAccount();
        context = this;

        // Both resources are merged into one preference hierarchy, so findPreference can find keys
        // from either file.
        addPreferencesFromResource(R.xml.account_settings_preferences);
        addPreferencesFromResource(R.xml.global_preferences);
        // Swaps in a layout that holds the top bar; the preference list is added to it.
        setContentView(R.layout.topcomponentprefs);
		// The top bar is built from this activity's intent, and its buttons are attached to the
		// TopComponent in the layout.
		topInterface = new SettingsTopBar(getApplicationContext(), getIntent());
        topComponent = (TopComponent) findViewById(R.id.topBar);
        topInterface.setTopButtons(topComponent);
        
        final Preference pFont = findPreference(PREFERENCE_FONT_SIZE);
        pFont.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                onFontSizeSettings();
                return true;
            }
        });

        Preference pSendingEmail = findPreference(PREFERENCE_SCREEN_COMPOSING);
        // Each summary is wrapped in an HTML font tag so that Html.fromHtml draws it in a fixed
        // colour. The same pattern repeats for every row below.
        pSendingEmail.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.account_settings_sending_email_summary)+"</font>"));
        
        Preference pReceivingemail = findPreference(PREFERENCE_INCOMING_SERVER);
        pReceivingemail.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.account_settings_incoming_server_summary)+"</font>"));
        
        Preference pStorage = findPreference(PREFRENCE_STORAGE_LOCATION);
        pStorage.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.account_settings_storage_summary)+"</font>"));
        
        Preference pNotifications = findPreference(PREFRENCE_NOTIFICATION);
        pNotifications.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.account_settings_notification_summary)+"</font>"));
        
        Preference pSyncSettings = findPreference(PREFERENCE_SYNCSETTINGS);
        pSyncSettings.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.account_settings_sync_settings_summary)+"</font>"));
        
        Preference poutofoffice = findPreference(PREFRENCE_OUT_OF_OFFICE);
        poutofoffice.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.out_of_office_setup_and_schedule)+"</font>"));
        
        final Preference contactPrefernece = findPreference(PREFRENCE_CONTACT);
        contactPrefernece.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.contacts_view_preferences)+"</font>"));
    
        final Preference appdiagnosticsPrefernece = findPreference(PREFERENCE_APP_DIAGNOSTICS);
        appdiagnosticsPrefernece.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.diagnostics_settings_summary)+"</font>"));
        
        final Preference changePasscodePrefrence=findPreference(PREFERENCE_CHANGE_PASSCODE);
        changePasscodePrefrence.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.general_settings_passcode_summary)+"</font>"));
	
        final Preference aboutPrefrence=findPreference(PREFERENCE_ABOUT_APPLICATION);
        aboutPrefrence.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.general_settings_about_summary)+"</font>"));
        
        final Preference viewLogPrefrence=findPreference(PREFERENCE_VIEW_LOG);
        viewLogPrefrence.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.general_settings_view_log_summary)+"</font>"));
        
        final Preference sendLogPrefrence=findPreference(PREFERENCE_SEND_LOG);
        sendLogPrefrence.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.general_settings_send_log_summary)+"</font>"));
        
        final Preference logPrefrence=findPreference(LOG_PREFERENCE);
        logPrefrence.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.general_settings_logging_summary)+"</font>"));
        
        final Preference displayPrefrence=findPreference(DISPLAY_PREFRENCES);
        displayPrefrence.setSummary(Html.fromHtml("<font color='#00AEEF'>"
				+getResources().getString(R.string.general_settings_display_summary)+"</font>"));
        // The home-press flag is set before the passcode screen is launched, so code that checks
        // it sees the navigation as intended.
        changePasscodePrefrence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.setHomePress(true);
				onChangePasscode();
				return true;
			}
		});
        
        aboutPrefrence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				onSelectAbout();
				return true;
			}
		});
        
       viewLogPrefrence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				onSelectViewLog();
				return true;
			}
		});
        
       sendLogPrefrence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				onSendLog();
				return true;
			}
		});
       
        // Enumerate available date formats
        String[] formats = DateFormatter.getFormats(this);
        // Parallel arrays: for the same index i, entries[i] is a sample date rendered in format i
        // and values[i] is the format string itself.
        CharSequence[] entries = new CharSequence[formats.length];
        CharSequence[] values = new CharSequence[formats.length];
        
        for (int i = 0; i < formats.length; i++) {
            String formatString = formats[i];
            entries[i] = DateFormatter.getSampleDate(this, formatString);
            values[i] = formatString;
        }
 
        mTouchable = (CheckBoxPreference) findPreference(PREFERENCE_MESSAGELIST_TOUCHABLE);
        // The checkboxes start from K9's current globals, and saveSettings copies them back.
        mTouchable.setChecked(K9.messageListTouchable());
        mApplicationLog = (CheckBoxPreference) findPreference(LOG_PREFERENCE);
        mApplicationLog.setChecked(K9.applicationLogging());

        // The current value is passed as a string, so for example 2 preview lines arrives as "2"
        // and must match one of the list's entry values.
        mPreviewLines = setupListPreference(PREFERENCE_MESSAGELIST_PREVIEW_LINES, Integer.toString(K9.messageListPreviewLines()));
        
        // The listener sets the summary and value itself and returns true, so the framework stores
        // the new value as well.
        mPreviewLines.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String stringValue = newValue.toString();
                mPreviewLines.setSummary(stringValue);
                mPreviewLines.setValue(stringValue);
                return true;
            }
        });
        
        mMobileOptimizedLayout = (CheckBoxPreference) findPreference(PREFERENCE_MESSAGEVIEW_MOBILE_LAYOUT);
        // Build.VERSION.SDK is a string, so it is parsed. API level 7 or lower disables the mobile
        // layout option.
        if (Integer.parseInt(Build.VERSION.SDK) <= 7) {
            mMobileOptimizedLayout.setEnabled(false);
        }

        mAccountDescription = (EditTextPreference) findPreference(PREFERENCE_DESCRIPTION);
		
		// Copy-paste in the description editor is disabled only on Samsung SII devices running
		// Honeycomb or later.
		if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove())
		{
			Utility.disableCopyPaste(mAccountDescription.getEditText());
		}
	
         mAccountDescription.setSummary(Html.fromHtml("<font color='#00AEEF'>"+mAccount.getDescription()+"</font>"));
         mAccountDescription.setText(mAccount.getDescription());
        
         // This listener returns false, so the framework does not store newValue. The listener
         // writes the text, summary, top-bar title and Utility description itself. For example,
         // clearing the field turns the description into the account's e-mail address everywhere.
         mAccountDescription.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
         	
         	public boolean onPreferenceChange(Preference preference, Object newValue) {
         		String summary = newValue.toString();
         		// An empty description falls back to the account's e-mail address
         		if (summary.equalsIgnoreCase(""))
         		{
         			summary = mAccount.getEmail();
         			mAccountDescription.setText(mAccount.getEmail());
         		}
         		
         		
         		// Shares the new description through Utility so that other code can read it.
         		Utility.setDescription(summary);
         		mAccountDescription.setSummary(Html.fromHtml("<font color='#00AEEF'>"+summary+"</font>"));
         		mAccountDescription.setText(summary);
         		topComponent.contentTitle.setText(summary);
         		mAccountDescription.setText(summary);
                
         		return false;
         	}
         });
         // The top-bar title and the Utility description start from the stored description text.
         topComponent.contentTitle.setText(mAccountDescription.getText());
         Utility.setDescription(mAccountDescription.getText());
        Preference pIncoming = findPreference(PREFERENCE_INCOMING_SERVER);
        pIncoming.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				mIncomingChanged = true;
				onIncomingSettings();
				return true;
			}
		});
        
        Preference pComposing = findPreference(PREFERENCE_SCREEN_COMPOSING);
        pComposing.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference p) {
				onCompositionSettings();
				return true;
			}
		});

        mLocalStorageProvider = (ListPreference) findPreference(PREFERENCE_LOCAL_STORAGE_PROVIDER);
        
		// The map goes from provider id to display label. Removing "ExternalStorage" when no SD
		// card is present keeps that option out of the list.
		final Map<String,String> providers = StorageManager.getInstance(K9.app).getAvailableProviders();
		
		if (!K9.isSdPresent())
			providers.remove("ExternalStorage");
		
		// Both arrays are filled in the map's iteration order, so for each index the id and its
		// label stay paired, as ListPreference requires.
		String[] providerLabels = new String[providers.size()];
		String[] providerIds = new String[providers.size()];
		int index = 0;

		for (Map.Entry<String, String> entry : providers.entrySet()) {
			providerIds[index] = entry.getKey();
			providerLabels[index] = entry.getValue();
			index++;
		}
		mLocalStorageProvider.setEntryValues(providerIds);
		mLocalStorageProvider.setEntries(providerLabels);
		mLocalStorageProvider.setValue(mAccount.getLocalStorageProviderId());
		// The summary is the label of the account's provider id. Map.get returns null if that id
		// is not in the map.
		mLocalStorageProvider.setSummary(providers.get(mAccount.getLocalStorageProviderId()));
		
		// With an SD card present, only the summary is updated. Without one, picking
		// "ExternalStorage" shows a toast and returning false rejects the change. Any other pick
		// is accepted, but the summary is not updated.
		mLocalStorageProvider.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
	          if(K9.isSdPresent())
	          {
	            	mLocalStorageProvider.setSummary(providers.get(newValue));
				}
	          else
	          {
	        	  if(newValue.toString().equalsIgnoreCase("ExternalStorage"))
	        	  {
					mNotificationTaostView.showToastMessage(getString(R.string.no_external_storage), context);
					return false;
	        	  }
	          }
				return true;
			}
		});
       
        // Looks up the same key again; the variable already holds that row from the summary setup
        // above.
        pSyncSettings = findPreference(PREFERENCE_SYNCSETTINGS);
        pSyncSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				onSyncSettings();
				return true;
			}
		});
        
        poutofoffice = findPreference(PREFRENCE_OUT_OF_OFFICE);
        poutofoffice.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				
				// Out-of-office is refused for protocol version "2.5" or for a server type of
				// Lotus, compared without case. Every other account goes on to onOutOfOffice.
				if (mAccount.getProtocolVersion().equals(SUPPORTED_PROTOCOL_EX2003)
						|| mAccount.getServerType().equalsIgnoreCase("Lotus"))
					{
					mNotificationTaostView.showToastMessage( getString(R.string.ooo_not_supported),context);
				}
				else
				{
				onOutOfOffice();
				}
				return true;
			}
		});

        findPreference(PREFRENCE_CONTACT).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				onContactPreferences();
				return true;
			}
		});
        
        findPreference(PREFRENCE_NOTIFICATION).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				onNotificationPreferences();
				return true;
			}
		});
        
        findPreference(PREFERENCE_APP_DIAGNOSTICS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				appDiagnosticsPrefrence();
				return true;
			}
		});
    }

	/**
	 * Marks the next screen change as a valid access, then opens the about dialogue through
	 * ThinkFreeDialogue.
	 */
	private void onSelectAbout() {
		Utility.setValidAccess(true);
		ThinkFreeDialogue.openTfDialogue(K9.app);
	}

	
	/**
	 * Log paths are the external storage directory plus the file names from EASLogWriter.
	 * File.lastModified returns 0 for a missing file, so if only the second file exists (first 0,
	 * second 1000), the second one is read.
	 */
	private void onSelectViewLog() {
		StringBuilder logText = new StringBuilder();
		
		
		try {
			File logFileFirst = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + EASLogWriter.mfirstLogFile);
			File logFileSecond = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + EASLogWriter.mSecondLogFiles);
			BufferedReader bufferReader = null; 
			// Show the most recently written log file
			if(logFileFirst.lastModified() > logFileSecond.lastModified()){
				bufferReader = new BufferedReader(new FileReader(logFileFirst));
			}
			else bufferReader = new BufferedReader(new FileReader(logFileSecond));
			
			String line = null;
		
		try {
		// readLine strips the line terminators, so '\n' is added back after each line to keep the
		// original line breaks.
		while ((line = bufferReader.readLine()) != null) {
			logText.append(line);
			logText.append('\n');
		}
		} finally {
			// The reader is closed even when reading fails; the IOException still reaches the
			// outer catch.
			bufferReader.close();
		}
		// The dialog opens only after the whole file has been read.
		showLogsDialog(logText, context);
	}
	catch (IOException e) {
		// FileReader throws FileNotFoundException, an IOException, when the chosen file is
		// missing. Its message is checked below to tell a missing file apart from a read error.
		String fileNotFoundErr = e.getMessage();
		// An error dialog is shown only when both log-exists flags are set and the message does
		// not report a missing file. Any other case gets a no-logs dialog, titled according to
		// whether application logging is checked.
		if (EASConstants.firstLogFileExists && EASConstants.secondLogFileExists && !fileNotFoundErr.contains("No such file or directory")) {
		mDialogBuilder = new AlertDialog.Builder(this);

		mDialogBuilder.setTitle(getString(R.string.status_error));

		mDialogBuilder.setMessage("Unable to open log File.");}
		
		else
		{
			if(mApplicationLog.isChecked()){
                		mDialogBuilder = new AlertDialog.Builder(this);

						mDialogBuilder.setTitle(getString(R.string.clear_logs_title));

						mDialogBuilder.setMessage(getString(R.string.no_log_generated_msg));
					}
			else{
					mDialogBuilder = new AlertDialog.Builder(this);

					mDialogBuilder.setTitle(getString(R.string.no_logs_title));

					mDialogBuilder.setMessage(getString(R.string.no_log_generated_msg));

						}

		}
		
		// Not cancelable, so the dialog closes only through its button. The empty click handler
		// still closes it, because AlertDialog dismisses itself on a button press.
		mDialogBuilder.setCancelable(false);

		
		mDialogBuilder.setNeutralButton(getString(R.string.okay_action),

		  								new DialogInterface.OnClickListener() {

		  										public void onClick(DialogInterface dialog, int id) {
		  											}

		  										});


		mDialogBuilder.show();
		}

	}
	
	/**
	 * Any exception from building the log view is written to the log and not rethrown, so the
	 * settings screen stays open.
	 */
	private void onSendLog() {
		try {
			SendLogsFragment.addLogsToView(this, mAccount);
		} catch (Exception e) {
			EASLogWriter.write(e, "On sending logs", "onSendLog", "prefs");
		}
}
	
    /**
     * Copies the widget values into K9's globals and the account, writes K9 into the shared
     * preferences editor, saves the account, and then commits the editor.
     */
    private void saveSettings() {
    	SharedPreferences preferences = Preferences.getPreferences(this).getPreferences();
        
        K9.setApplicatioonLoging(mApplicationLog.isChecked());
        K9.setMessageListTouchable(mTouchable.isChecked());
        // The list value is a string, such as "3", and it is parsed into the line count 3.
        K9.setMessageListPreviewLines(Integer.parseInt(mPreviewLines.getValue()));
        
        mAccount.setDescription(mAccountDescription.getText());
        mAccount.setLocalStorageProviderId(mLocalStorageProvider.getValue());
        // The notification rows are not on this screen (the Notifications page saves them itself),
        // so their fields stay null and the account's notification settings are left as they are.
        if (mAccountNotify != null) {
        mAccount.setNotifyNewMail(mAccountNotify.isChecked());
        mAccount.setNotifyCalender(mCalenderNotify.isChecked());
        
        // A stored ringtone turns calendar ringing on and sets that ringtone. If none is stored,
        // the ringtone is cleared only when ringing was on; the ring flag itself is left
        // unchanged.
        String calRingtone = mCalenderRingtone.getPreferenceManager().getSharedPreferences().getString("calender_ringtone", null);
        if (calRingtone != null) {
        	mAccount.getNotificationSetting().setmCalRing(true);
        	mAccount.getNotificationSetting().setCalRingtone(calRingtone);
        }
        else if (mAccount.getNotificationSetting().shouldCalRing()) {
        	mAccount.getNotificationSetting().setCalRingtone(null);
        }
        
        mAccount.getNotificationSetting().setCalVibrate(mCalenderVibrate.isChecked());
        // Pattern and times are stored as list strings and parsed to ints here; they are the same
        // kind of values doVibrateTest uses.
        mAccount.getNotificationSetting().setCalVibratePattern(Integer.parseInt(mCalenderVibratePattern.getValue()));
        mAccount.getNotificationSetting().setCalVibrateTimes(Integer.parseInt(mCalenderVibrateTimes.getValue()));
        mAccount.getNotificationSetting().setCalLed(mCalenderLed.isChecked());
        
        // Uses the same rule as the calendar ringtone above, applied to the mail ringtone key.
        String ringtone = mAccountRingtone.getPreferenceManager().getSharedPreferences().getString("account_ringtone", null);
        if (ringtone != null) {
        	mAccount.getNotificationSetting().setRing(true);
        	mAccount.getNotificationSetting().setRingtone(ringtone);
        }
        else if (mAccount.getNotificationSetting().shouldRing()) {
        	mAccount.getNotificationSetting().setRingtone(null);
        }
        
        mAccount.getNotificationSetting().setVibrate(mAccountVibrate.isChecked());
        mAccount.getNotificationSetting().setVibratePattern(Integer.parseInt(mAccountVibratePattern.getValue()));
        mAccount.getNotificationSetting().setVibrateTimes(Integer.parseInt(mAccountVibrateTimes.getValue()));
        mAccount.getNotificationSetting().setLed(mAccountLed.isChecked());
        }
    	// K9.save only fills the editor; nothing is written to the shared preferences until commit
    	// runs after the account is saved.
    	SharedPreferences.Editor editors = preferences.edit();
    	K9.save(editors);
    	mAccount.save(Preferences.getPreferences(this));
    	editors.commit();
    }
    
    /**
     * Back saves settings first. If K9.manageBack() is true, the account list opens, this activity
     * finishes and the key is consumed. Otherwise there is no break, so control falls into the
     * default case and the superclass handles the back key as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
            	Utility.setHomePress(true);

                saveSettings();
                if (K9.manageBack()) {
                    Accounts.listAccounts(this);
                    finish();
                    result = true;
                    break;
                }
            }

            default:
            {
                result = super.onKeyDown(keyCode, event);
            }
        }

        return result;
    }

    private void onFontSizeSettings() {
    	FontSizeSettings.actionEditSettings(this);
    }
    
    private void onChangePasscode() {
    	EASLogin.actionChangePasscode( this, false,true);
    }

    /**
     * Opens a colour picker seeded with K9's current contact name colour and stores the picked
     * colour in K9. That colour is written to disk only by a later K9.save.
     */
    @SuppressWarnings("unused")
    private void onChooseContactNameColor() {
        new ColorPickerDialog(this,
            new ColorPickerDialog.OnColorChangedListener() {
                public void colorChanged(int color) {
                    K9.setContactNameColor(color);
                }
            },
            K9.getContactNameColor()).show();
    }
    

    /**
     * Only passes the result to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * After the superclass handles back, three Utility flags are set for the next screens to read.
     */
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	Utility.setValidAccess(true);
    	Utility.setBackPressed_Settings(true);
    	Utility.setBackPressed_onResume(true);
	}
    
   /**
    * Dismissing the progress dialog here keeps it from outliving the activity's window.
    */
   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
	   super.onPause();
	   if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	   
		SharedPreferences preferences = Preferences.getPreferences(this).getPreferences();
	    // Falls back to the default account when none is set, so the saves below always have an
	    // account.
	    mAccount = (mAccount == null) ? Preferences.getPreferences(K9.app).getDefaultAccount(): mAccount;
		// The description is copied from the editor only when the account already has a non-empty
		// description.
		if(mAccount.getDescription() != null && mAccount.getDescription().length()!= 0)
		{
			mAccount.setDescription(mAccountDescription.getText());
		}
		// Saves only the logging flag and the account; the other widget values are saved by
		// saveSettings.
		K9.setApplicatioonLoging(mApplicationLog.isChecked());
		SharedPreferences.Editor editors = preferences.edit();
        K9.save(editors);
        editors.commit();
        mAccount.save(Preferences.getPreferences(this));
        if(!Utility.isHomePress())
        {
        }
        // Remember the clipboard text and, when copying is not allowed, replace it with the policy notice
        if (!Utility.isSamsungSIIDevice()){
         // Only the first item of a plain-text clip is read, and coerceToText converts it to a
         // string.
         if(Utility.isSDKVersionHoneyCombAndAbove()) {
			if(mClipBoardMgr11 == null){
				
				mClipBoardMgr11 =
		               (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				}
			
			ClipData clip = mClipBoardMgr11.getPrimaryClip();
          	ClipDescription clipDesco=null;
          	if (clip!=null)
          		clipDesco=clip.getDescription();
          		
          		if (clipDesco!=null){
          		boolean Copy =  clipDesco.hasMimeType("text/plain");
          		if(Copy){
          			ClipData.Item item=null;
          			if(clip!=null)
          				 item = clip.getItemAt(0);
          			if(item!=null)
          				 mClipboardString = item.coerceToText(K9.app).toString();
          			  }
          		}
          		// Text that already contains the policy notice is never stored, so the remembered
          		// text is always the user's own copy.
          		if (mClipboardString != null && !mClipboardString.contains(getString(R.string.emm_copy_paste_policy))) {
						Utility.setmClipText(mClipboardString);
					}
          		// When copy-paste is not allowed, the clipboard is overwritten with the notice
          		// while this screen is paused.
          		if(!Utility.getCopyPasteStatus()){
					 ClipData clip1 = ClipData.newPlainText("text",getString(R.string.emm_copy_paste_policy));
					mClipBoardMgr11.setPrimaryClip(clip1);
				}
        }
         else {
        	 if(mClipBoardMgr == null){
        		 mClipBoardMgr =
     	                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
 			 }
       	 // The older API only offers text, and null stands for an empty clipboard.
       	 mClipboardString=mClipBoardMgr.hasText() ? mClipBoardMgr.getText().toString() : null;
       	 if(mClipboardString!=null && !mClipboardString.contains(getString(R.string.emm_copy_paste_policy)))
				Utility.setmClipText(mClipboardString);
         

         if(!Utility.getCopyPasteStatus())
        	 mClipBoardMgr.setText(getString(R.string.emm_copy_paste_policy));
         }
        }
   }
    /**
     * Saves the logging flag again on every resume. If Utility reports a back press, finish is
     * requested, but the clipboard steps below still run in this call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		
		SharedPreferences preferences = Preferences.getPreferences(this).getPreferences();
		K9.setApplicatioonLoging(mApplicationLog.isChecked());
		SharedPreferences.Editor editors = preferences.edit();
        K9.save(editors);
        editors.commit();
		if(Utility.isBackPressed()){
			finish();
			}
		// Reads the current clipboard text into a local variable, using the same SDK split as
		// onPause.
		if (!Utility.isSamsungSIIDevice()){
		String clipboardString =null;
        if(Utility.isSDKVersionHoneyCombAndAbove()){
			if(mClipBoardMgr11 == null){
				
				mClipBoardMgr11 =
		               (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				}
			ClipData clip = mClipBoardMgr11.getPrimaryClip();
		  	ClipDescription clipDesco=null;
		  	if (clip!=null)
		  		clipDesco=clip.getDescription();
		  		
		  		if (clipDesco!=null){
		  		boolean Copy = clipDesco.hasMimeType("text/plain");
		  		if(Copy)
		  		{
		  			ClipData.Item item = null;
		  			if(clip!=null)
		  				item = clip.getItemAt(0);
		  			if(item!=null)
		  				 clipboardString = item.coerceToText(K9.app).toString();
		  		  }
		  		}
		  		}
		else {
			if(mClipBoardMgr == null){
       		 mClipBoardMgr =
    	                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			 } 
        	 clipboardString = mClipBoardMgr.hasText() ? mClipBoardMgr.getText().toString() : null;
		}
        // Put the remembered text back when the clipboard is empty or holds the policy notice
        if (clipboardString == null || clipboardString.contains(getString(R.string.emm_copy_paste_policy)))
        	{
				if(Utility.isSDKVersionHoneyCombAndAbove())
				{
		  		  // Inside this branch the clipboard is either null or contains the notice. On
		  		  // Honeycomb and above, the text is restored only when the clipboard is non-null,
		  		  // so in practice only when it holds the notice; a null clipboard is left as it
		  		  // is.
		  		  if((clipboardString != null && !"".equals(mClipboardString) )
		  		  ||(clipboardString != null && clipboardString.contains(getString(R.string.emm_copy_paste_policy)))){
		  			  ClipData clips = ClipData.newPlainText("text", Utility.getmClipText());
		  				mClipBoardMgr11.setPrimaryClip(clips);
		  		  }}
		  	      else
		               {
		  	        	 // On the older API the remembered text is put back whether the clipboard
		  	        	 // was empty or held the notice.
		  	        	 mClipBoardMgr.setText(Utility.getmClipText());
		               }
          	    }
      }
    }
   

    /**
     * Each of the following helpers opens a setup screen for the current mAccount.
     */
    private void onIncomingSettings() {
    	AccountSetupIncomingFragment.actionEditIncomingSettings(this, mAccount);
    }

    private void onCompositionSettings() {
    	AccountSetupCompositionFragment.actionEditCompositionSettings(this, mAccount);
    }

    private void onSyncSettings() {
    	AccountSetupOptionsFragment.actionEditOptions(this, mAccount);
    }
    
    /**
     * Needs network access. When offline, a toast is shown and the out-of-office screen does not
     * open.
     */
    private void onOutOfOffice() { 
    	if (!Utility.hasConnectivity(K9.app)) {
			Toast.makeText(K9.app, K9.app.getString(R.string.dialog_contact_offline_alert_message), Toast.LENGTH_SHORT).show();
    	} else {
			AccountSetupOutOfOffice.actionEditOptions(this, mAccount);
		}
	}
  
    private void onNotificationPreferences(){
		AccountSetupNotificationPref.actionNotification(this, mAccount);
    	return;
    }
    
    private void onContactPreferences(){
		AccountSetupContactPreferences.actionEditOptions(this, mAccount);
    	return;
    }
    
    /**
     * Runs the statistics task, which shows a progress dialog while MMSPerformanceMonitor is
     * called off the UI thread.
     */
    private void appDiagnosticsPrefrence(){    	
		new AppStatisticsOperation().execute();
    }

    /**
     * Builds a vibration pattern from the account's pattern and times values; -1 tells Vibrator to
     * play it once without repeating.
     */
    private void doVibrateTest(Preference preference) {
    	Vibrator vibrator = (Vibrator) preference.getContext().getSystemService("vibrator");
        vibrator.vibrate(NotificationSetting.getVibration(Integer.parseInt(mAccountVibratePattern.getValue()), Integer.parseInt(mAccountVibrateTimes.getValue())), -1);
    }
    
    /**
     * The same as doVibrateTest, but with the calendar pattern and times.
     */
    private void doCalVibrateTest(Preference preference) {
    	Vibrator vibrator = (Vibrator) preference.getContext().getSystemService("vibrator");
        vibrator.vibrate(NotificationSetting.getVibration(Integer.parseInt(mCalenderVibratePattern.getValue()), Integer.parseInt(mCalenderVibrateTimes.getValue())), -1);
    }
    
    /**
     * onPreExecute shows the shared progress dialog on the UI thread, doInBackground opens the
     * performance monitor on a worker thread, and onPostExecute dismisses the dialog.
     */
    public class AppStatisticsOperation extends AsyncTask<Void, Void, Void> {

 		@Override
 		protected Void doInBackground(Void... params) {
 			MMSPerformanceMonitor.actionEditOptions(context, mAccount);
 			return null;
 		}

 		@Override
 		protected void onPreExecute() {
 			if (progressDialog == null) {
 				progressDialog=new ProgressDialog(Prefs.this);
 			}
 			progressDialog.setIndeterminate(true);
 			progressDialog.setProgressStyle(4);
 			// The last call wins, so the dialog ends up cancelable. Cancelling it finishes the
 			// whole activity while the background work keeps running.
 			progressDialog.setCancelable(false);
 			progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>"
 					+ getResources().getString(R.string.fetching_data_progress)
 					+ "</font>"));
 			progressDialog.setCancelable(true);
 			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					progressDialog.cancel();
					finish();
				}
			});
 			progressDialog.show();
 		}

 		protected void onPostExecute(Void res) {
 			// progressDialog was set in onPreExecute, so it is not null here. It may have been
 			// dismissed already by onPause.
 			if (progressDialog.isShowing()) {
 				
 				progressDialog.dismiss();
 			}
 		}
 	}
    
    /**
     * The dialog is created once, but its content view is set again on every call, so the text
     * view, scroll view and buttons are looked up again and the listeners are attached to the
     * current views.
     */
    public void showLogsDialog(StringBuilder logText, Context cntxt) {
    	if(notifyAlertDialog == null) {
    		notifyAlertDialog = new Dialog(cntxt);
    		notifyAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	}
    	notifyAlertDialog.setContentView(R.layout.view_logs_screen);
    	TextView logDataView = (TextView) notifyAlertDialog.findViewById(R.id.log_data_view);
    	logDataView.setText(logText);
    	viewLogScroll = (ScrollView) notifyAlertDialog.findViewById(R.id.scrollView);
    	if(viewLogScroll != null) {
    		// Scroll to the end of the log once the view is laid out
    		viewLogScroll.post(new Runnable() {			
    			public void run() {
    				viewLogScroll.fullScroll(ScrollView.FOCUS_DOWN);
    				
    			}
    		});
    	}
    	// show is skipped when the dialog is already visible, so calling this twice updates the
    	// text without opening a second window.
    	if(!notifyAlertDialog.isShowing()) {
    		notifyAlertDialog.show();
    	}
    	dialogOkButton = (Button) notifyAlertDialog.findViewById(R.id.log_ok_button);
    	dialogClearLogsButton = (Button) notifyAlertDialog.findViewById(R.id.clear_log_button);
    	// Deletes each of the three log files only if it exists, clears its exists flag and sets
    	// its generated flag in EASConstants, and then closes the dialog.
    	dialogClearLogsButton.setOnClickListener(new View.OnClickListener() {		
    		@Override
    		public void onClick(View v) {
    			String firstLog = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+EASLogWriter.mfirstLogFile).toString();
    			String secondlog = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+EASLogWriter.mSecondLogFiles).toString();
    			String appLog = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+EASLogWriter.mAppStateFile).toString();
    			File flog = new File(firstLog);
    			File seclog = new File(secondlog);
    			File appLogs = new File(appLog);
    			if(flog.exists()){
    				flog.delete();
    				EASConstants.firstLogFileExists = false;
    				EASConstants.isFirstLogFileGenerated = true;
    			}
    			if(seclog.exists()){
    				seclog.delete();
    				EASConstants.secondLogFileExists = false;
    				EASConstants.isSecondLogFileGenerated = true;
    			}
    			if(appLogs.exists()){
    				appLogs.delete();
    				EASConstants.isAppStateFileGenerated = true;
    			}
    			
    			if(notifyAlertDialog != null) {
    				notifyAlertDialog.dismiss();
    			}
    			
    		}
    	});
    	// OK only closes the dialog; the log files are kept.
    	dialogOkButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(notifyAlertDialog != null) {
    					notifyAlertDialog.dismiss();
    				}
    		}
    	});
	}
}
