/*
 * Shows and edits the default account's alert settings for new mail and for calendar events: an
 * on/off switch, vibration, vibration pattern, repeat count, LED blink and ringtone for each.
 * onStart binds the rows of the inflated layout and fills the checkboxes and subtitles from
 * per-account keys, which are the account UUID plus a suffix such as .vibrate, kept in the
 * Preferences storage. When the upgrade flag is set, it first copies the older global keys into
 * those per-account keys, and only then attaches the listeners. Each listener commits its change
 * to storage and mirrors it into the account's NotificationSetting. The pattern and repeat dialogs
 * also play a test vibration, and the ringtone rows go through the system picker and come back in
 * onActivityResult. onCreateView must run before onStart because every lookup starts from the view
 * field.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.NotificationSetting;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;

/**
 * Keeps the account, the views and the storage in fields so that the listeners created in onStart
 * and the dialog methods called from them all work on the same objects.
 */
public class AccountSetupNotificationPref extends Fragment {
	/**
	 * The account being edited. onCreate sets it only when it is still unset, and onStart replaces
	 * it with the current default account on every start.
	 */
	private Account mAccount;
	/**
	 * Root of the inflated layout, set in onCreateView. Every findViewById in onStart starts here,
	 * so this field must be set before onStart runs.
	 */
	private View view;
	/**
	 * The hosting activity, captured in onCreate. It is used to build dialogs, open the default
	 * shared preferences, look up the ringtone and reach the vibrator service.
	 */
	private Context context;
	/**
	 * The account storage taken from Preferences in onStart. It holds every per-account key built
	 * from the UUID, such as .vibrate, .led, .vibratePattern and .vibrateTimes.
	 */
	private SharedPreferences pref;	
	/**
	 * One checkbox per row. Each checkbox is found by the same id, CheckBox01, inside its own row
	 * group, so the row it is looked up from decides which checkbox is found.
	 */
	CheckBox emailNotifyCheckBox, emailVibrationCheckBox, emailLedCheckBox,
			calendarNotifyCheckBox, calendarVibrationCheckBox,
			calendarLedCheckBox;
	/**
	 * Email ringtone row. Its click opens the system picker with request code 0.
	 */
	ViewGroup ringtoneEmail;
	/**
	 * Email vibrate row. It is disabled, with the rest of the email rows, while email alerts are
	 * off.
	 */
	private ViewGroup vibrateEmail;
	/**
	 * Email pattern row. It is enabled only while email alerts and the email vibrate checkbox are
	 * both on.
	 */
	private ViewGroup vibrateEmailPatterns;
	/**
	 * Email repeat row. It follows the same rule as the pattern row.
	 */
	private ViewGroup repeatVibrationEmail;
	/**
	 * Titles of the email vibrate and LED rows. They are recolored to show whether the row is
	 * active.
	 */
	TextView emailVibrationTitle, emailLedTitle;
	/**
	 * Calendar ringtone row. Its click opens the system picker with request code 1.
	 */
	ViewGroup ringtoneCalender;
	private ViewGroup vibrateCalendar;
	private ViewGroup vibrateCalendarPattern;
	private ViewGroup repeatVibrationCalendar;
	/**
	 * Titles of the calendar vibrate and LED rows. They are recolored like the email titles.
	 */
	TextView calendarVibrationTitle, calendarLedTitle;
	/**
	 * Key names used in the default shared preferences. The upgrade copy reads the LED, vibrate,
	 * pattern and repeat keys from there, and the ringtone rows and the picker result read and
	 * write the two ringtone keys there.
	 */
	public static final String PREFERENCE_NOTIFICATION_LED = "account_led";
	public static final String PREFERENCE_VIBRATE = "account_vibrate";
	public static final String PREFERENCE_VIBRATE_PATTERN = "account_vibrate_pattern";
	public static final String PREFERENCE_VIBRATE_TIMES = "account_vibrate_times";
	public static final String PREFERENCE_CAL_NOTIFICATION_LED = "calender_led";
	public static final String PREFERENCE_CAL_VIBRATE = "calender_vibrate";
	public static final String PREFERENCE_CAL_VIBRATE_PATTERN = "calender_vibrate_pattern";
	public static final String PREFERENCE_CAL_VIBRATE_TIMES = "calender_vibrate_times";
	public static final String PREFERENCE_RINGTONE = "account_ringtone";
	public static final String PREFERENCE_CAL_RINGTONE = "calender_ringtone";	
	/**
	 * Subtitles under the pattern and repeat rows. They show the stored pattern index, or a
	 * default label when the index is 0, and the stored repeat count.
	 */
	private TextView emailSubTitleVibPatrns, emailSubTitleVibTimes,calSubTitleVibPatrns,calSubTitleVibTimes;	
	/**
	 * Holds the upgrade flag read in onStart. While it is true, the initial values come from
	 * upgradeValuesFrom96 instead of the account keys.
	 */
	private boolean isFromUpgradeVersion96 = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Keeps an account that was set earlier and otherwise falls back to the default account.
		// onStart overwrites this value anyway.
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.account_setup_notoification_pref,
				container, false);	
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();	
		// Both the storage and the account are read again on each start, so a different default
		// account picked between stops shows that account's keys.
		pref = Preferences.getPreferences(K9.app).getPreferences();
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		ViewGroup emailAlertsView = (ViewGroup) this.view
				.findViewById(R.id.inbox);
		// EMAIL
		ringtoneEmail = (ViewGroup) this.view.findViewById(R.id.ringtone);
		// Every row uses the same child ids (rowTextView2, CheckBox01, rowSubTitle), so lookups
		// for a row's children must start from that row's group and not from the root view.
		vibrateEmail = (ViewGroup) this.view.findViewById(R.id.vibrate);
		vibrateEmailPatterns = (ViewGroup) this.view.findViewById(R.id.vibrate_patterns);
		repeatVibrationEmail = (ViewGroup) this.view.findViewById(R.id.repeat_vibration);
		ViewGroup blinklEDEmail = (ViewGroup) this.view.findViewById(R.id.blink_lED);
		emailVibrationTitle = (TextView) vibrateEmail.findViewById(R.id.rowTextView2);
		emailLedTitle = (TextView) blinklEDEmail.findViewById(R.id.rowTextView2);
		// CALENDER
		ViewGroup calAlertsView = (ViewGroup) this.view.findViewById(R.id.calender_alerts);
		ringtoneCalender = (ViewGroup) this.view.findViewById(R.id.notify_ringtone);
		vibrateCalendar = (ViewGroup) this.view.findViewById(R.id.cal_vibrate);
		vibrateCalendarPattern = (ViewGroup) this.view.findViewById(R.id.cal_vibrate_pattern);
		repeatVibrationCalendar = (ViewGroup) this.view.findViewById(R.id.cal_repeat_pattern);
		ViewGroup blinkledCalendar = (ViewGroup) this.view.findViewById(R.id.cal_blink_led);
		calendarVibrationTitle = (TextView) vibrateCalendar.findViewById(R.id.rowTextView2);
		calendarLedTitle = (TextView) blinkledCalendar.findViewById(R.id.rowTextView2);
		// IDENTIFY CHECKBOX
		emailNotifyCheckBox = (CheckBox) emailAlertsView.findViewById(R.id.CheckBox01);
		emailVibrationCheckBox = (CheckBox) vibrateEmail.findViewById(R.id.CheckBox01);
		emailLedCheckBox = (CheckBox) blinklEDEmail.findViewById(R.id.CheckBox01);
		calendarNotifyCheckBox = (CheckBox) calAlertsView.findViewById(R.id.CheckBox01);
		calendarVibrationCheckBox = (CheckBox) vibrateCalendar.findViewById(R.id.CheckBox01);
		calendarLedCheckBox = (CheckBox) blinkledCalendar.findViewById(R.id.CheckBox01);
		
		// IDENTIFY SUB TITLE
		emailSubTitleVibPatrns = (TextView) vibrateEmailPatterns.findViewById(R.id.rowSubTitle);
		emailSubTitleVibTimes = (TextView) repeatVibrationEmail.findViewById(R.id.rowSubTitle);
		calSubTitleVibPatrns = (TextView) vibrateCalendarPattern.findViewById(R.id.rowSubTitle);
		calSubTitleVibTimes = (TextView) repeatVibrationCalendar.findViewById(R.id.rowSubTitle);
		
		//UPGRADE FROM VERSION = 96 TO HIGHER VERSION
		SharedPreferences preference = K9.app.getSharedPreferences("UPGRADE_FROM_VERSION96", Context.MODE_PRIVATE);
		// The flag lives in its own private preferences file. A missing flag reads as false, so an
		// install without it takes the normal branch below. The listeners are attached only after
		// this branch has run, so on the first start the setChecked calls here write nothing back.
		isFromUpgradeVersion96 = preference.getBoolean("UPGRADE_FROM_VERSION96_FLAG",false);
		if(!isFromUpgradeVersion96){
			// The pattern is stored as a 0-based index with a default of 5, and index 0 shows the
			// default label instead of a number. Example: a stored 2 shows "2", and no stored
			// value shows "5".
			int vibratePatterns = pref.getInt(mAccount.getUuid() + ".vibratePattern", 5);
			if (vibratePatterns == 0) {
				emailSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);
			} else {
				emailSubTitleVibPatrns.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".vibratePattern", 5)));
			}					
			// The repeat count is stored 1-based with a default of 1 and is shown exactly as
			// stored.
			emailSubTitleVibTimes.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".vibrateTimes", 1)));
			int vibratePattern = pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5);
			if (vibratePattern == 0) {
				calSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);
			} else {
				calSubTitleVibPatrns.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5)));
			}		
			calSubTitleVibTimes.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".calVibrateTimes", 1)));
			// With email alerts on, the LED row is active and the pattern and repeat rows follow
			// the vibrate checkbox. With alerts off, the email rows are disabled and greyed, but
			// the checkboxes still show their stored values.
			if(mAccount.isNotifyNewMail()){ //Email notification is on
				emailNotifyCheckBox.setChecked(true);
				emailLedTitle.setTextColor(Color.parseColor("#00AEEF"));
				emailVibrationCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".vibrate",false));
				if(emailVibrationCheckBox.isChecked()){
					vibrateEmailPatterns.setEnabled(true);
					repeatVibrationEmail.setEnabled(true);
					emailSubTitleVibTimes.setTextColor(Color.parseColor("#00AEEF"));
					emailSubTitleVibPatrns.setTextColor(Color.parseColor("#00AEEF"));
				}else{
					vibrateEmailPatterns.setEnabled(false);
					repeatVibrationEmail.setEnabled(false);
					emailSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
					emailSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				}
				emailLedCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".led",false));
				emailLedCheckBox.setEnabled(true);				
			}else{
				emailNotifyCheckBox.setChecked(false);
				emailVibrationCheckBox.setEnabled(false);
				emailVibrationCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".vibrate",false));
				emailLedCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".led",false));
				emailLedCheckBox.setEnabled(false);
				ringtoneEmail.setEnabled(false); 
				vibrateEmailPatterns.setEnabled(false);
				repeatVibrationEmail.setEnabled(false);					
				emailSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
				emailSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				emailLedTitle.setTextColor(Color.parseColor("#C0C0C0"));
				emailVibrationTitle.setTextColor(Color.parseColor("#C0C0C0"));	
				
			}				
			// Same rules as the email block, using the calendar keys .calVibrate and .calLed.
			if(mAccount.isNotifyCalender()){		
				calendarNotifyCheckBox.setChecked(true);
				calendarLedTitle.setTextColor(Color.parseColor("#00AEEF"));
				calendarVibrationCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".calVibrate", false));
				if(calendarVibrationCheckBox.isChecked()){
					vibrateCalendarPattern.setEnabled(true);
					repeatVibrationCalendar.setEnabled(true);
					calSubTitleVibTimes.setTextColor(Color.parseColor("#00AEEF"));
					calSubTitleVibPatrns.setTextColor(Color.parseColor("#00AEEF"));
				}else{
					vibrateCalendarPattern.setEnabled(false);
					repeatVibrationCalendar.setEnabled(false);
					calSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
					calSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				}
				calendarLedCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".calLed", false));
				calendarLedCheckBox.setEnabled(true);
			}else{		
				calendarNotifyCheckBox.setChecked(false);		 
				calendarVibrationCheckBox.setEnabled(false);
				calendarVibrationCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".calVibrate", false));
				calendarLedCheckBox.setChecked(pref.getBoolean(mAccount.getUuid() + ".calLed", false));
				calendarLedCheckBox.setEnabled(false);
				ringtoneCalender.setEnabled(false);
				vibrateCalendarPattern.setEnabled(false);
				repeatVibrationCalendar.setEnabled(false);
				calSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
				calSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				calendarLedTitle.setTextColor(Color.parseColor("#C0C0C0"));					
				calendarVibrationTitle.setTextColor(Color.parseColor("#C0C0C0"));			
			}			
		}else{			
			// Copies the old global values into this account's keys and fills the views from them.
			upgradeValuesFrom96();	
		}
	
		// MAKE CHECKBOX OR TOGGLE BUTTON FUNCTIONAL

		emailLedCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {
				// Commits the email LED flag for this account and puts the same value into the
				// live NotificationSetting.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(mAccount.getUuid() + ".led", isChecked);
				editor.commit();
				mAccount.getNotificationSetting().setLed(isChecked);
							
			}

		});
		calendarLedCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {			
				// Commits the calendar LED flag and then reads it back. Right after the commit the
				// read returns isChecked.
				SharedPreferences.Editor editor = pref.edit();				
				editor.putBoolean(mAccount.getUuid() + ".calLed", isChecked);
				editor.commit();
				mAccount.getNotificationSetting().setCalLed(pref.getBoolean(mAccount.getUuid() + ".calLed", false));
								
			}
		});
		
		emailVibrationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {		   	   
				// Commits the email vibrate flag first, so that the read-back below sees the new
				// value.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(mAccount.getUuid() + ".vibrate", isChecked);
				editor.commit();				
				// The pattern and repeat rows can be used only while vibration is on, and their
				// subtitle colors follow that state.
				vibrateEmailPatterns.setEnabled(isChecked);
				repeatVibrationEmail.setEnabled(isChecked);
				if (emailVibrationCheckBox.isChecked()) { 
					emailSubTitleVibPatrns.setTextColor(Color
							.parseColor("#00AEEF"));
					emailSubTitleVibTimes.setTextColor(Color
							.parseColor("#00AEEF"));
				} else {
					emailSubTitleVibTimes.setTextColor(Color
							.parseColor("#C0C0C0"));
					emailSubTitleVibPatrns.setTextColor(Color
							.parseColor("#C0C0C0"));
				}

				// Pushes the committed flag, the repeat count and the pattern into
				// NotificationSetting, so the live setting matches storage even if the dialogs
				// were never opened.
				boolean vibFlag = pref.getBoolean(mAccount.getUuid()
						+ ".vibrate", false);
				mAccount.getNotificationSetting().setVibrate(vibFlag);
				
				int emailVibrateTimes = pref.getInt(mAccount.getUuid() + ".vibrateTimes", 1);
				// The repeat count defaults to 1 here and is passed as stored. The pattern is
				// passed plus one.
				mAccount.getNotificationSetting().setVibrateTimes(emailVibrateTimes);
				// Example: a stored index of 0 gives pattern 1, and an unset index reads as 5 and
				// gives 6.
				int emailVibratePattern = pref.getInt(mAccount.getUuid()
						+ ".vibratePattern", 5);
				mAccount.getNotificationSetting().setVibratePattern(
						emailVibratePattern + 1);
				
			}
		});
		
		
		
		calendarVibrationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {	

				// Commits the calendar vibrate flag, then enables the calendar pattern and repeat
				// rows to match it.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(mAccount.getUuid() + ".calVibrate", isChecked);
				editor.commit();
				vibrateCalendarPattern.setEnabled(isChecked);
				repeatVibrationCalendar.setEnabled(isChecked);		
				if (calendarVibrationCheckBox.isChecked()) {
					calSubTitleVibPatrns
							.setTextColor(Color.parseColor("#00AEEF"));
					calSubTitleVibTimes
							.setTextColor(Color.parseColor("#00AEEF"));
				} else {
					calSubTitleVibPatrns
							.setTextColor(Color.parseColor("#C0C0C0"));
					calSubTitleVibTimes
							.setTextColor(Color.parseColor("#C0C0C0"));
				}

				// The isChecked default would apply only if the key were missing. Just after the
				// commit, the read returns the value that was written.
				boolean vibFlag = pref.getBoolean(mAccount.getUuid()
						+ ".calVibrate", isChecked);
				mAccount.getNotificationSetting().setCalVibrate(vibFlag);
				int calendarVibratePattern = pref.getInt(mAccount.getUuid()
						+ ".calVibratePattern", 5);
				// Calendar pattern is passed plus one and the count as stored. A stored pattern 2
				// with an unset count gives pattern 3 and count 1.
				mAccount.getNotificationSetting().setCalVibratePattern(
						calendarVibratePattern + 1);
				int calendarVibrateTimes = pref.getInt(mAccount.getUuid()
						+ ".calVibrateTimes", 1);
				mAccount.getNotificationSetting().setCalVibrateTimes(
						calendarVibrateTimes);
				
			}
		});
	
		emailNotifyCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {			
				Uri uri;
				// Writes the global LED and vibrate keys to the default shared preferences and
				// sets both live NotificationSetting flags to the switch state. The per-account
				// .led and .vibrate keys, and their checkboxes, stay as they were.
				SharedPreferences prefEmail = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editorLed = prefEmail.edit();				
				editorLed.putBoolean(PREFERENCE_NOTIFICATION_LED, isChecked);
				editorLed.commit();
				mAccount.getNotificationSetting().setLed(isChecked);				
				SharedPreferences.Editor editorVib = prefEmail.edit();				
				editorVib.putBoolean(PREFERENCE_VIBRATE, isChecked);
				editorVib.commit();
				mAccount.getNotificationSetting().setVibrate(isChecked);	
				// Both branches below overwrite this enabled state, setting it to true when the
				// switch is on and false when it is off.
				emailVibrationCheckBox.setEnabled(pref.getBoolean(mAccount.getUuid() + ".vibrate",true));		
				// Turning alerts on brings back the ringtone, vibrate and LED rows. The pattern
				// and repeat rows open only if the vibrate checkbox is still checked.
				if(isChecked){
					mAccount.setNotifyNewMail(true);					
					ringtoneEmail.setEnabled(true);
					emailVibrationCheckBox.setEnabled(true);				
					emailVibrationTitle.setTextColor(Color.parseColor("#00AEEF"));		
					uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
					System.out.println(" URI : Email if "+uri);
					if (emailVibrationCheckBox.isChecked()) { 
						emailSubTitleVibPatrns.setTextColor(Color.parseColor("#00AEEF"));
						emailSubTitleVibTimes.setTextColor(Color.parseColor("#00AEEF"));
						vibrateEmailPatterns.setEnabled(true);
						repeatVibrationEmail.setEnabled(true);
					}
					else {						
						vibrateEmailPatterns.setEnabled(false);
						repeatVibrationEmail.setEnabled(false);
						emailSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
						emailSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
					}	
					blinklEDEmail.setEnabled(true);					
					emailLedCheckBox.setEnabled(true);
					emailLedTitle.setTextColor(Color.parseColor("#00AEEF"));
				}
				else {
					// Turning alerts off clears notifyNewMail and disables and greys every email
					// row, including the LED row group and its checkbox.
					uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
					System.out.println(" URI : Email else "+uri);
					mAccount.setNotifyNewMail(false);
					emailVibrationTitle.setTextColor(Color.parseColor("#C0C0C0"));
					emailSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
					emailSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
					ringtoneEmail.setEnabled(false);
					emailVibrationCheckBox.setEnabled(false);
					vibrateEmailPatterns.setEnabled(false);
					repeatVibrationEmail.setEnabled(false);
					blinklEDEmail.setEnabled(false);
					emailLedCheckBox.setEnabled(false);
					emailLedTitle.setTextColor(Color.parseColor("#C0C0C0"));
				}
			
				
				// the alert's switch lasts, as the other settings do
				mAccount.save(Preferences.getPreferences(K9.app));
			}
		});
		calendarNotifyCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {
	
				// The LED key is written to the default shared preferences and
				// PREFERENCE_CAL_VIBRATE to the account storage. Both live calendar flags on
				// NotificationSetting follow the switch.
				SharedPreferences prefCal = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editorLed = prefCal.edit();
				editorLed.putBoolean(PREFERENCE_CAL_NOTIFICATION_LED, isChecked);
				editorLed.commit();
				mAccount.getNotificationSetting().setCalLed(isChecked);
				SharedPreferences.Editor editorVibCal = pref.edit();				
				editorVibCal.putBoolean(PREFERENCE_CAL_VIBRATE, isChecked);
				editorVibCal.commit();
				mAccount.getNotificationSetting().setCalVibrate(isChecked);				
				
				// Turning calendar alerts on re-enables the switch row, vibrate, ringtone and LED.
				// As with email, the pattern and repeat rows depend on the vibrate checkbox.
				if(isChecked){
					mAccount.setNotifyCalender(true);
					calAlertsView.setEnabled(true);
					calendarVibrationCheckBox.setEnabled(isChecked);					
					ringtoneCalender.setEnabled(true);
					Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
					System.out.println(" URI : Cal if "+uri);
					if (calendarVibrationCheckBox.isChecked()) {
						vibrateCalendarPattern.setEnabled(true);
						repeatVibrationCalendar.setEnabled(true);
						calSubTitleVibPatrns.setTextColor(Color.parseColor("#00AEEF"));
						calSubTitleVibTimes.setTextColor(Color.parseColor("#00AEEF"));
					}else{						
						calSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
						calSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
						vibrateCalendarPattern.setEnabled(false);
						repeatVibrationCalendar.setEnabled(false);													
					}
					calendarLedCheckBox.setEnabled(isChecked);
					calendarVibrationTitle.setTextColor(Color.parseColor("#00AEEF"));
					calendarLedTitle.setTextColor(Color.parseColor("#00AEEF"));
				}
				else{
					// Turning calendar alerts off clears notifyCalender and leaves the vibrate,
					// pattern, repeat, LED and ringtone controls disabled, with their texts
					// greyed.
					calSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
					calSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
					mAccount.setNotifyCalender(false);
					calAlertsView.setEnabled(false);
					calendarVibrationCheckBox.setEnabled(isChecked);					
					ringtoneCalender.setEnabled(true);
					vibrateCalendarPattern.setEnabled(false);
					vibrateCalendar.setEnabled(false);
					repeatVibrationCalendar.setEnabled(false);
					calendarLedCheckBox.setEnabled(isChecked);
					ringtoneCalender.setEnabled(false);
					calendarVibrationTitle.setTextColor(Color.parseColor("#C0C0C0"));
					calendarLedTitle.setTextColor(Color.parseColor("#C0C0C0"));
				}
				
				// Saves the account so that the notifyCalender change persists, as the email
				// switch does.
				mAccount.save(Preferences.getPreferences(K9.app));
			}
		});
		// Both pattern rows use the same entries array. The email and calendar dialogs differ only
		// in the keys they read and write.
		vibrateEmailPatterns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVibratePatternDialog(v,
						R.array.account_settings_vibrate_pattern_entries,
						R.string.account_settings_vibrate_pattern_label);
			}
		});
		
		vibrateCalendarPattern.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				showCalendarVibratePatternDialog(v,
						R.array.account_settings_vibrate_pattern_entries,
						R.string.account_settings_vibrate_pattern_label);
			}
		});
		
		// The repeat rows open the times dialog, whose list position is the stored count minus
		// one.
		repeatVibrationEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVibrateTimesDialog(v,
						(R.array.account_settings_vibrate_times_label),
						(R.string.account_settings_vibrate_times));
			}
		});				
		repeatVibrationCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCalendarVibrateTimesDialog(v,
						(R.array.account_settings_vibrate_times_label),
						(R.string.account_settings_vibrate_times));
			}
		});		
		ringtoneEmail.setOnClickListener(new View.OnClickListener() { //EMAIL RINGTONE
			@Override			
			public void onClick(View v) {				
				// Reads the stored email ringtone. When none is stored, the system
				// notification-sound URI is used to preselect the picker.
				String uri = PreferenceManager.getDefaultSharedPreferences(context)
						.getString(PREFERENCE_RINGTONE, "content://settings/system/notification_sound");												
				Intent ringtonepicker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				ringtonepicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_NOTIFICATION);
				// A stored silent marker is passed to the picker as the marker itself. Any other
				// string is parsed into a Uri.
				if (uri.equals(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT)) {
					ringtonepicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT);
				} else {

					ringtonepicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,Uri.parse(uri));
				}
				// Request code 0 tells onActivityResult to store the result as the email ringtone.
				startActivityForResult(ringtonepicker, 0);
			}
		});
		ringtoneCalender.setOnClickListener(new View.OnClickListener() {//CALENDER RINGTONE
			@Override	
			public void onClick(View v) {				
				// Same handling as the email row, using the calendar ringtone key.
				String uri = PreferenceManager.getDefaultSharedPreferences(context)
						.getString(PREFERENCE_CAL_RINGTONE, "content://settings/system/notification_sound");									
				Intent ringtonepicker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				ringtonepicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_NOTIFICATION);
				if (uri.equals(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT)) {
					ringtonepicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT);
				} else {
					ringtonepicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri));
				}
				// Request code 1 routes the picker result to the calendar ringtone.
				startActivityForResult(ringtonepicker, 1);
			}
		});			
	}	
	
	
	/**
	 * Re-checks the flag itself, so calling this method when the flag is false does nothing. When
	 * the flag is set, it copies the global values into this account's keys, sets the views from
	 * them and finally clears the flag.
	 */
	private void upgradeValuesFrom96() {
		SharedPreferences pUpgrade = K9.app.getSharedPreferences("UPGRADE_FROM_VERSION96", Context.MODE_PRIVATE);
		SharedPreferences prefsDefault = PreferenceManager.getDefaultSharedPreferences(context);		
		SharedPreferences prefStorage = Preferences.getPreferences(K9.app).getPreferences();		
		isFromUpgradeVersion96 = pUpgrade.getBoolean("UPGRADE_FROM_VERSION96_FLAG",false);
		if(isFromUpgradeVersion96){
			SharedPreferences.Editor editor = prefStorage.edit();				
			editor.putBoolean(mAccount.getUuid() + ".vibrate", prefsDefault.getBoolean(PREFERENCE_VIBRATE, false));					
			editor.putBoolean(mAccount.getUuid() + ".calVibrate", prefsDefault.getBoolean(PREFERENCE_CAL_VIBRATE, false));
			// Patterns are copied unchanged as 0-based indexes. A missing value becomes 0 and
			// shows the default label.
			int emailVibratePattern = prefsDefault.getInt(PREFERENCE_VIBRATE_PATTERN, 0);		
			editor.putInt(mAccount.getUuid() + ".vibratePattern",emailVibratePattern);
			if(prefsDefault.getInt(PREFERENCE_VIBRATE_PATTERN, 0) == 0){
				emailSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);   	  
			}else{
				emailSubTitleVibPatrns.setText(Integer.toString(emailVibratePattern));
			}
			// The global repeat value is stored plus one. Example: a stored 2 becomes vibrateTimes
			// 3 and shows "3", and a missing value reads as 5 and becomes 6.
			int emailVibrateTimes = prefsDefault.getInt(PREFERENCE_VIBRATE_TIMES, 5);		
			editor.putInt(mAccount.getUuid() + ".vibrateTimes",emailVibrateTimes + 1);
			emailSubTitleVibTimes.setText(Integer.toString(emailVibrateTimes + 1 ));
			int calendarVibratePattern = prefsDefault.getInt(PREFERENCE_CAL_VIBRATE_PATTERN, 0);		
			editor.putInt(mAccount.getUuid() + ".calVibratePattern", calendarVibratePattern);
			if(prefsDefault.getInt(PREFERENCE_CAL_VIBRATE_PATTERN, 0) == 0){
				calSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);
			}else{
				calSubTitleVibPatrns.setText(Integer.toString(calendarVibratePattern));
			}
			int calendarVibrateTimes = prefsDefault.getInt(PREFERENCE_CAL_VIBRATE_TIMES, 5);		
			editor.putInt(mAccount.getUuid() + ".calVibrateTimes", calendarVibrateTimes + 1);
			calSubTitleVibTimes.setText(Integer.toString(calendarVibrateTimes + 1 ));
			// The LED flags are copied unchanged, each defaulting to false.
			boolean ledCal = prefsDefault.getBoolean(PREFERENCE_CAL_NOTIFICATION_LED, false);	
			editor.putBoolean(mAccount.getUuid() + ".calLed",ledCal);
			boolean ledEmail = prefsDefault.getBoolean(PREFERENCE_NOTIFICATION_LED, false);	
			editor.putBoolean(mAccount.getUuid() + ".led",ledEmail);				
			// A single commit writes every copied key before the views below read .led and
			// .vibrate back from prefStorage.
			editor.commit();
			if(mAccount.isNotifyNewMail()){ //Email notification is on
				emailNotifyCheckBox.setChecked(true);
				emailLedTitle.setTextColor(Color.parseColor("#00AEEF"));
				// Reads the global key directly. Its value equals the .vibrate value that was just
				// copied.
				emailVibrationCheckBox.setChecked(prefsDefault.getBoolean(PREFERENCE_VIBRATE, false));
				if(emailVibrationCheckBox.isChecked()){
					vibrateEmailPatterns.setEnabled(true);
					repeatVibrationEmail.setEnabled(true);
					emailSubTitleVibTimes.setTextColor(Color.parseColor("#00AEEF"));
					emailSubTitleVibPatrns.setTextColor(Color.parseColor("#00AEEF"));
				}else{
					vibrateEmailPatterns.setEnabled(false);
					repeatVibrationEmail.setEnabled(false);
					emailSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
					emailSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				}
				emailLedCheckBox.setChecked(prefStorage.getBoolean(mAccount.getUuid() + ".led",false));
				emailLedCheckBox.setEnabled(true);			
			}else{
				emailNotifyCheckBox.setChecked(false);
				emailVibrationCheckBox.setChecked(prefStorage.getBoolean(mAccount.getUuid() + ".vibrate",false));
				emailVibrationCheckBox.setEnabled(false);
				emailLedCheckBox.setChecked(prefStorage.getBoolean(mAccount.getUuid() + ".led",false));
				emailLedCheckBox.setEnabled(false);
				ringtoneEmail.setEnabled(false); 
				vibrateEmailPatterns.setEnabled(false);
				repeatVibrationEmail.setEnabled(false);					
				emailSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
				emailSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				emailLedTitle.setTextColor(Color.parseColor("#C0C0C0"));
				emailVibrationTitle.setTextColor(Color.parseColor("#C0C0C0"));			
			}
			// Same calendar rules as the normal branch in onStart, applied to the values that were
			// just copied.
			if(mAccount.isNotifyCalender()){	
				calendarNotifyCheckBox.setChecked(true);
				calendarLedTitle.setTextColor(Color.parseColor("#00AEEF"));
				calendarVibrationCheckBox.setChecked(prefsDefault.getBoolean(PREFERENCE_CAL_VIBRATE, false));
				if(calendarVibrationCheckBox.isChecked()){
					vibrateCalendarPattern.setEnabled(true);
					repeatVibrationCalendar.setEnabled(true);
					calSubTitleVibTimes.setTextColor(Color.parseColor("#00AEEF"));
					calSubTitleVibPatrns.setTextColor(Color.parseColor("#00AEEF"));
				}else{
					vibrateCalendarPattern.setEnabled(false);
					repeatVibrationCalendar.setEnabled(false);
					calSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
					calSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				}
				calendarLedCheckBox.setChecked(prefStorage.getBoolean(mAccount.getUuid() + ".calLed", false));
				calendarLedCheckBox.setEnabled(true);
			}else{	
				calendarNotifyCheckBox.setChecked(false);				 
				calendarVibrationCheckBox.setEnabled(false);	
				calendarVibrationCheckBox.setChecked(prefStorage.getBoolean(mAccount.getUuid() + ".calVibrate", false));
				calendarLedCheckBox.setChecked(prefStorage.getBoolean(mAccount.getUuid() + ".calLed", false));
				calendarLedCheckBox.setEnabled(false);
				ringtoneCalender.setEnabled(false);
				vibrateCalendarPattern.setEnabled(false);
				repeatVibrationCalendar.setEnabled(false);
				calSubTitleVibTimes.setTextColor(Color.parseColor("#C0C0C0"));
				calSubTitleVibPatrns.setTextColor(Color.parseColor("#C0C0C0"));
				calendarLedTitle.setTextColor(Color.parseColor("#C0C0C0"));					
				calendarVibrationTitle.setTextColor(Color.parseColor("#C0C0C0"));		
			}			
						
			// Clearing the flag ends the upgrade, and the next onStart reads the account keys
			// directly. Until this commit runs, each start repeats the copy.
			SharedPreferences.Editor editorUpgrade = pUpgrade.edit();	
			editorUpgrade.putBoolean("UPGRADE_FROM_VERSION96_FLAG", false);
			editorUpgrade.commit();
		}	
	}
	/*
	 * EMAIL/CALENDER RINGTONE PICKER RESULT
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {			
		// Only RESULT_OK changes anything. Request code 0 comes from the email ringtone row and 1
		// from the calendar row.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri uri;
			SharedPreferences.Editor editor = prefs.edit();
			switch (requestCode) {
			case 0: //EMAIL RINGTONE
				// A picked URI is stored as a string and turns ringing on. A null URI, which the
				// picker returns when silence is chosen, stores the silent marker, but only if
				// ringing was already on.
				uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);	
				editor = prefs.edit();
				if (uri != null) {
					editor.putString(PREFERENCE_RINGTONE, uri.toString());
					editor.commit();
					mAccount.getNotificationSetting().setRing(true);
					mAccount.getNotificationSetting().setRingtone(
							uri.toString());
				} else {
					if (mAccount.getNotificationSetting().shouldRing()) {
						mAccount.getNotificationSetting().setRingtone(
								RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT);
						editor.putString(PREFERENCE_RINGTONE,
								RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT);
						editor.commit();
					}
				}
				System.out.println(" URI : 0" + uri);
				break;
			case 1: //CALENDER RINGTONE
				// Same handling as the email case, using the calendar key and the calendar
				// setters.
				Uri uriCal = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				editor = prefs.edit();
				if (uriCal != null) {
					editor.putString(PREFERENCE_CAL_RINGTONE, uriCal.toString());
					editor.commit();
					mAccount.getNotificationSetting().setmCalRing(true);
					mAccount.getNotificationSetting().setCalRingtone(
							uriCal.toString());
				} else {
					if (mAccount.getNotificationSetting().shouldCalRing()) {
						mAccount.getNotificationSetting().setCalRingtone(
								RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT);
						editor.putString(
								PREFERENCE_CAL_RINGTONE,
								RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT);
						editor.commit();
					}
				}
				System.out.println(" URI : 1" + uriCal);
				break;
			}
			break;
		case Activity.RESULT_CANCELED:
			break;
		}
	}
	/*
	 * EMAIL VIBRATE PATTERN DIALOG ALERT
	 */
	public void showVibratePatternDialog(View v, int strArray, int title) {   					
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(title));
		// The OK button only closes the dialog, because each choice is saved as soon as it is
		// tapped.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});		
		// Refreshes the row subtitle from storage before the dialog opens.
		emailSubTitleVibPatrns = (TextView) vibrateEmailPatterns.findViewById(R.id.rowSubTitle);
		if(pref.getInt(mAccount.getUuid() + ".vibratePattern", 5) == 0){
			emailSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);   	  
		}else{
			emailSubTitleVibPatrns.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".vibratePattern", 5)));
		}		
		// The checked item is the stored 0-based pattern index, which defaults to 5.
		builder.setSingleChoiceItems(strArray, 
				pref.getInt(mAccount.getUuid() + ".vibratePattern", 5), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						SharedPreferences.Editor editor = pref.edit();												
						// Stores the raw index and gives NotificationSetting the index plus one.
						// Example: tapping the third entry (which = 2) stores 2, sets pattern 3
						// and shows "2".
						editor.putInt(mAccount.getUuid() + ".vibratePattern", which);
						editor.commit();					
						mAccount.getNotificationSetting().setVibratePattern(which + 1);											
						if(pref.getInt(mAccount.getUuid() + ".vibratePattern", 5) == 0){
							emailSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);   	  
						}else{
							emailSubTitleVibPatrns.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".vibratePattern", 5)));
						}				
						// The test vibration uses the same plus-one pattern as the saved setting,
						// with the stored 1-based repeat count.
						doVibrateTest(which + 1, pref.getInt(mAccount.getUuid()	+ ".vibrateTimes", 1));
					}
				});
		final AlertDialog alert = builder.create();				
		alert.show();
	}
	/*
	 * EMAIL VIBRATE REPEATE DIALOG ALERT
	 */	
	public void showVibrateTimesDialog(View v, int strArray, int title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(title));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		emailSubTitleVibTimes = (TextView) repeatVibrationEmail.findViewById(R.id.rowSubTitle);
		emailSubTitleVibTimes.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".vibrateTimes", 1))); 
		// The count is stored 1-based while list positions are 0-based, so one is subtracted.
		// Example: a stored 3 checks the third entry, and an unset count checks the first.
		builder.setSingleChoiceItems(strArray, pref.getInt(mAccount.getUuid() + ".vibrateTimes", 1) - 1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {				
								SharedPreferences.Editor editor = pref.edit();
								// Stores the tapped position plus one, so a count set from this
								// dialog is at least 1. Example: the first entry stores 1.
								editor.putInt(mAccount.getUuid() + ".vibrateTimes",which + 1);
								editor.commit();
								// The read-back uses a default of 0, but the commit has just
								// written which + 1, so the read returns that value.
								mAccount.getNotificationSetting().setVibrateTimes(pref.getInt(mAccount.getUuid() + ".vibrateTimes", 0));
								emailSubTitleVibTimes.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".vibrateTimes", 0)));								
								// The stored pattern index plus one and the 1-based count are
								// passed to the test.
								doVibrateTest(pref.getInt(mAccount.getUuid() + ".vibratePattern", 0) + 1,pref.getInt(mAccount.getUuid() + ".vibrateTimes", 0));
							}
						});
		final AlertDialog alert = builder.create();		
		alert.show();
	}
	/*
	 * CALENDER VIBRATE PATTERN DIALOG ALERT
	 */
	public void showCalendarVibratePatternDialog(View v, int strArray, int title) { 					
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(title));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		calSubTitleVibPatrns = (TextView) vibrateCalendarPattern.findViewById(R.id.rowSubTitle);
		// A calendar index of 0 shows the default label. Any other index shows as a number, and a
		// missing value shows "5".
		if(pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5) == 0){
			calSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);       	
		} else {
			calSubTitleVibPatrns.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5)));
		}
		// Preselects the stored calendar index, which defaults to 5. A tap stores the index, sets
		// the calendar pattern to the index plus one and tests it with the stored calendar count.
		builder.setSingleChoiceItems(strArray, 
				pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {										
						SharedPreferences.Editor editor = pref.edit();					
						editor.putInt(mAccount.getUuid() + ".calVibratePattern", which);
						editor.commit();
						mAccount.getNotificationSetting().setCalVibratePattern(which + 1);
						if(pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5) == 0){
							calSubTitleVibPatrns.setText(R.string.account_settings_vibrate_pattern_default);   	  
						}else{
							calSubTitleVibPatrns.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5)));
						}
						doVibrateTest(which + 1, pref.getInt(mAccount.getUuid() + ".calVibrateTimes", 1));
								
					}
				});			
		AlertDialog alert = builder.create();		
		alert.show();
	}
	/*
	 * CALENDER VIBRATE REPEATE DIALOG ALERT
	 */
	public void showCalendarVibrateTimesDialog(View v, int strArray, int title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(title));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});		
		calSubTitleVibTimes = (TextView) repeatVibrationCalendar.findViewById(R.id.rowSubTitle);
		calSubTitleVibTimes.setText(Integer.toString(pref.getInt(mAccount.getUuid() + ".calVibrateTimes", 1)));	

		// Same shift from the 1-based count to the 0-based list position as in the email times
		// dialog.
		builder.setSingleChoiceItems(strArray, pref.getInt(mAccount.getUuid() + ".calVibrateTimes", 1) - 1,
						new DialogInterface.OnClickListener() {
							Ringtone ringtone;

							@Override
							public void onClick(DialogInterface dialog, int which) {									
								SharedPreferences.Editor editor = pref.edit();
								// Example: choosing the second entry (which = 1) stores 2, sets
								// the calendar count to 2 and tests with the stored calendar
								// pattern plus one.
								editor.putInt(
										mAccount.getUuid()
												+ ".calVibrateTimes",
										which + 1);
								editor.commit();
								int calendarVibrateTimes = pref.getInt(mAccount.getUuid()
												+ ".calVibrateTimes", 0);
								mAccount.getNotificationSetting().setCalVibrateTimes(calendarVibrateTimes);
								calSubTitleVibTimes.setText(Integer.toString(pref.getInt(mAccount.getUuid()+ ".calVibrateTimes", 5)));
								doVibrateTest(pref.getInt(mAccount.getUuid() + ".calVibratePattern", 5) + 1,pref.getInt(mAccount.getUuid()+ ".calVibrateTimes", 0));
							}

						});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/*
	 * EMAIL/CALENDER VIBRATE TEST VIBRATION ALERT
	 */
	private void doVibrateTest(int pattern, int times) {
		// A repeat index of -1 makes the vibrator play the timings once. The timings come from
		// NotificationSetting.getVibration for the given pattern and count.
		Vibrator vibrate = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrate.vibrate(NotificationSetting.getVibration(pattern, times), -1);
	}
	
	/**
	 * Static entry point that starts SettingsContainer with the account UUID under the "account"
	 * extra. This fragment itself still takes the default account in onStart.
	 */
	public static void actionNotification(Context context, Account account) {
		Intent i = new Intent(context, SettingsContainer.class);
		i.putExtra("account", account.getUuid());
		context.startActivity(i);
	}

}
