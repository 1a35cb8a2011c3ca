/*
 * Edits the automatic out-of-office reply for the default account. On start it hides the form and
 * fetches the current settings in OofSyncOperation, then fills the on/off switch, the date-range
 * checkbox, the date and time fields and the reply text from the returned status map and
 * OutOfOfficeDetails. Edits live in the Calendars dateStart and dateEnd, in the int fields that
 * mirror them for the pickers, and in misonenabled and mIsCheckBoxActive, which together choose
 * the state code 0, 1 or 2 that is sent. Saving runs OofSaveOperation, whose background step calls
 * saveOOf to check the range and then sendDataToServer to push it through MessagingController.
 * Order matters: onAttach sets mActivity, onCreateView inflates view, and onStart binds the
 * widgets before starting the sync whose results a later save reads.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Fragment holding both the form and all of its edit state; setRetainInstance in onCreate keeps
 * this one instance, with its fields, when the activity is re-created.
 */
public class AccountSetupOutOfOfficeFragment extends Fragment{

	private static final String EXTRA_MAKE_DEFAULT = "makeDefault";
	/**
	 * Key of the boolean extra that marks the launch as an edit of existing settings.
	 */
	private static final String EXTRA_EDIT_SETTINGS = "editSettings";
	private Activity mActivity;
	/**
	 * Key under which actionEditOptions passes the account's UUID.
	 */
	private static final String EXTRA_ACCOUNT = "account";
	/**
	 * Outputs of setTime: sTime holds hour and minutes such as "9:05", and sTimeSign holds the
	 * AM/PM mark or an empty string; callers join the two for display.
	 */
	private String sTime = "";
	private String sTimeSign = "";
	/**
	 * Selects 24-hour formatting in setTime; false gives the 12-hour form with an AM/PM mark.
	 */
	private boolean b24HourMode = false;
	/**
	 * Start time of day for the start picker and the display; -1 means not set yet, which makes
	 * setTime produce empty text.
	 */
	private int startHours=-1;
	private int startMinutes=-1;
	private static boolean isClickable = true;
	private ImageView mOffImage;
	/**
	 * True while the on/off switch shows on; together with mIsCheckBoxActive it decides the state
	 * code that saveOOf sends.
	 */
	private boolean misonenabled = false;
	private TextView mOnlyAtTheseTimes;
	/**
	 * Ids passed to showDialog to pick which of the four pickers to open.
	 */
	private static final int START_DATE_DIALOG_ID = 2001;
	private static final int END_DATE_DIALOG_ID = 2002;
    private static final int START_TIME_DIALOG_ID = 2003;
    private static final int END_TIME_DIALOG_ID = 2004;
    private ImageView mUncheckedBox;
    /**
     * True while the "only at these times" checkbox is ticked; only then does saveOOf check the
     * date range before sending.
     */
    private boolean mIsCheckBoxActive = false; 
    private EditText mImgBelowStartDatePicker, mImgBelowEndDatePicker, mImgBelowStartTimePicker, mIAmOutOfOffice, mImgBelowEndTimePicker;
    private TextView mTvEndDateTime, mAutoReplyMessage, mTvStartDateTime;
    private ImageView mBelowStartTimePicker, mBelowEndTimePicker,  mBelowStartDatePicker, mBelowEndDatePicker;
	private DatePickerDialog startDatePicker=null;
	private TimePickerDialog startTimePicker=null;
	private TimePickerDialog endTimePicker=null;	
	private DatePickerDialog endDatePicker=null;	
	/**
	 * Start date split into year, zero-based month and day; seeds the start date picker and is
	 * used to rebuild dateStart in updateSelectedDate and the default end date in
	 * showDefaultDateTimeOnScreen.
	 */
	private int mstartYear;
	private int mstartMonth;
	private int mstartDay;
	/**
	 * End date parts in the same form, refreshed from dateEnd after each change so that the end
	 * date picker opens on the current end date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * End time of day; -1 until set, as with startHours.
	 */
	private int endHours=-1;
	private int endMinutes=-1;
	private TextView mUserTypes;
	/**
	 * Labels for the audience dialog, built in onStart; index 0 is internal users and index 1 is
	 * all users, matching the target values stored through Utility.
	 */
	private CharSequence[] items = null;
	/**
	 * OofState values as they appear in the server's result map; saveOOf sends the same numbers as
	 * int codes.
	 */
	private static final String OOF_GLOBEL = "2";
    private static final String OOF_TIME_BASED = "1";
    private static final String OOF_DISABLED = "0";
	/**
	 * State code recorded when the sync result is applied: 0 off, 1 on without a range, 2 on with
	 * a range.
	 */
	private int dateTimeEnabled = 0;
    private long startDateInMilliSec = 0;
    private long endDateInMilliSec = 0;
	/**
	 * Audience read from the ExternalUnknownStatus entry: 1 when that entry is "1", else 0; it
	 * selects the label shown in mUserTypes.
	 */
	private int messageTarget = 0;
	/**
	 * Internal reply text from the last sync after cleanup; sendDataToServer reads it, so a save
	 * relies on the sync having set it.
	 */
	private String oofMessage = null;
    /**
     * Working start and end of the range; onStart replaces both with the current time, then the
     * sync result or the pickers set them.
     */
    private Calendar dateStart = Calendar.getInstance();
    private Calendar dateEnd = Calendar.getInstance();
	private Account mAccount; 
	private Button saveButton; 
	private ViewGroup layout;
	/**
	 * Application context held statically, so it is shared by every instance; set in onCreateView
	 * and used for strings and toasts.
	 */
	private static Context mContext;
	private ImageView seperator;
	/**
	 * Millisecond copies of dateStart and dateEnd, taken at check time by saveOOf and by the save
	 * task's progress step.
	 */
	private long startTime ;
	private long endTime ;
	public TextView notificationText;
	/**
	 * Progress dialog shared by both tasks; onPause dismisses it, and cancelling it sets the field
	 * to null.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Result code of the last syncOutOfOffice call; 1 means success, and -1 means no reply, which
	 * is the value it is reset to after each save.
	 */
	private int saveToServerResponse = -1;
	/**
	 * Status map from syncOofFromServer, read in the sync's onPostExecute through the keys Status,
	 * OofState and ExternalUnknownStatus.
	 */
	HashMap<String, String> result = null;
	/**
	 * Details object created for each sync and filled by syncOofFromServer; it supplies the
	 * server's dates and both reply texts.
	 */
	OutOfOfficeDetails oofDataFromServer;
	private View view;

	private DisplayMetrics dm;
	
	/**
	 * Launches the out of office settings for editing.
	 * @param context
	 * @param account
	 */
	public static void actionEditOptions(final Context context,
			final Account account) {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingsContainer on the back stack to the
		// top and closes the activities above it, instead of stacking a second copy.
		Intent i = new Intent(context, SettingsContainer.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(EXTRA_ACCOUNT, account.getUuid());
		i.putExtra(EXTRA_EDIT_SETTINGS, true);
		context.startActivity(i);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false so the container adds the view itself; the view is kept in a field
		// because onStart and initializeLayout look up every widget through it.
		view = inflater.inflate(R.layout.out_of_office_setting, container,
				false);
		dm = new DisplayMetrics();

		// The UI in Tablet variant doesn't need the Cancel button
		Button discardButton = (Button) view
				.findViewById(R.id.btnCancelOofSettings);
		if (Utility.isTablet())
			discardButton.setVisibility(View.GONE);
		else
			discardButton.setVisibility(View.VISIBLE);

		// Uses mActivity, so onAttach must have run before this; fills dm with the display
		// metrics.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		mContext = ((K9) K9.app).getApplicationContext();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the Calendar and picker fields across configuration changes,
		// although onStart still re-binds the widgets and restarts the sync.
		setRetainInstance(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here keeps the dialog from staying attached to a window that is being paused
		// or torn down; the running task is not stopped.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

    /**
     * show the default date & time onto screen
     */
	public void showDefaultDateTimeOnScreen() {

		mImgBelowStartDatePicker.setText(CalendarUtility.getTimeAsString(
				dateStart.getTime(), "EEE, dd MMM yyyy"));

		// Needs mstartYear, mstartMonth and mstartDay set first, which setTimetoDefaultValues or
		// the sync's range branch does. The end date becomes the start date plus one day and keeps
		// dateEnd's own time of day: day 31 of month 0 gives day 1 of month 1.
		dateEnd.set(mstartYear, mstartMonth, mstartDay);
		dateEnd.add(Calendar.DATE, 1);

		mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(
				dateEnd.getTime(), "EEE, dd MMM yyyy"));
		mYear = dateEnd.get(Calendar.YEAR);
		mMonth = dateEnd.get(Calendar.MONTH);
		mDay = dateEnd.get(Calendar.DAY_OF_MONTH);
		// Both time fields show the start time, formatted once by setTime; a startHours of -1
		// leaves them empty.
		setTime(startHours, startMinutes);
		mImgBelowStartTimePicker.setText(sTime + sTimeSign);
		mImgBelowEndTimePicker.setText(sTime + sTimeSign);

	}

    /**
     * Rounds start and end to the next half hour and stores the picker values
     */
    private void setTimetoDefaultValues() {

		// Rounds up to the next half hour without touching seconds: 10:17 becomes 10:30, 10:30
		// stays 10:30, and 10:45 becomes 11:00 because the hour is added before the minutes are
		// zeroed. At 23:45 the hour add also rolls the date forward.
		if (dateStart.get(Calendar.MINUTE) <= 30) {
			dateStart.set(Calendar.MINUTE, 30);
		} else {
			dateStart.add(Calendar.HOUR_OF_DAY, 1);
			dateStart.set(Calendar.MINUTE, 0);
		}
		if (dateEnd.get(Calendar.MINUTE) <= 30) {
			dateEnd.set(Calendar.MINUTE, 30);
		} else {
			dateEnd.add(Calendar.HOUR_OF_DAY, 1);
			dateEnd.set(Calendar.MINUTE, 0);
		}

		// Copies the rounded values into the int mirrors that the pickers and
		// showDefaultDateTimeOnScreen read.
		endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
		endMinutes = dateEnd.get(Calendar.MINUTE);
		mYear = dateEnd.get(Calendar.YEAR);
		mMonth = dateEnd.get(Calendar.MONTH);
		mDay = dateEnd.get(Calendar.DAY_OF_MONTH);

		mstartYear = dateStart.get(Calendar.YEAR);
		mstartMonth = dateStart.get(Calendar.MONTH);
		mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);

		startHours = dateStart.get(Calendar.HOUR_OF_DAY);
		startMinutes = dateStart.get(Calendar.MINUTE);

	}

	/**
	 * Lets the user pick the reply audience. The chosen index is stored through
	 * Utility.setOofMessageTarget and read back by sendDataToServer, and any index other than 0 or
	 * 1 falls back to 0.
	 */
	private void showListDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setTitle("")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position of
						// the selected item

						mUserTypes.setText(items[which]);
						// Following code will be used in save method to send
						// user selected value for messageTarget to server
						switch (which) {

						case 0: {
							Utility.setOofMessageTarget(0);
							break;
						}
						case 1: {
							Utility.setOofMessageTarget(1);
							break;
						}
						default:
							Utility.setOofMessageTarget(0);
							break;
						}
					}
				});
		builder.show();
	}

	/**
	 * Use this method when small change is required in the date picker values.
	 * This will change the date values & update the local UI text fields
	 * @param isStartDate -> true if Start Date picker value has changed else false
	 */
	private void updateSelectedDate(final boolean isStartDate) 
	{
		// Rebuilds one Calendar from its int mirrors, combining the picker's date with the stored
		// time of day; true rebuilds dateStart and false rebuilds dateEnd.
		if (isStartDate)
		{
			dateStart.set(mstartYear, mstartMonth, mstartDay, startHours, startMinutes);
			mImgBelowStartDatePicker.setText(CalendarUtility.getTimeAsString(dateStart.getTime(), "EEE, dd MMM yyyy"));			
		}
		else
		{
			dateEnd.set(mYear, mMonth, mDay, endHours, endMinutes);
			mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}
		// When the start is in the afternoon, the end is in the morning and both share a day of
		// the month, the end moves one day: start 9 PM and end 8 AM on the 3rd puts the end at 8
		// AM on the 4th. Only the day of the month is compared, and the end mirrors are refreshed
		// so the picker follows.
		if ((dateStart.get(Calendar.AM_PM) == 1)
				&& (dateEnd.get(Calendar.AM_PM) == 0)
				&& (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd
						.get(Calendar.DAY_OF_MONTH))) {
			dateEnd.add(Calendar.DATE, 1);
			mYear = dateEnd.get(Calendar.YEAR);
			mMonth = dateEnd.get(Calendar.MONTH);
			mDay = dateEnd.get(Calendar.DAY_OF_MONTH);
			mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}				
	}

	/**
	 * Show a message to the user as a long toast
	 * @param msg
	 */
	private void showNotificationMessage(String msg) {

		// Called from the save task's progress step, which runs on the UI thread as a toast
		// requires.
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
     * Save method to send user selected values to server.
     * It first checks the dates; invalid dates are not sent.
     */
	void saveOOf()
	{
		// Calls sendDataToServer at most once. When a check fails nothing is sent and
		// saveToServerResponse keeps its -1; the save task's progress step then tells the user
		// which check failed.
		try {
			Calendar currDate = Calendar.getInstance();

            // currDate is read once above, so every check compares against the same moment.
            startTime = dateStart.getTimeInMillis();
            endTime = dateEnd.getTimeInMillis();

            // This local, not the field of the same name, is the code that gets sent.
            int dateTimeEnabled = 0;
	
			/*
			 * 0 -> DISABLED, 1 -> TIME_BASED, 2 -> GLOBAL
			 */
            if (!misonenabled)
                dateTimeEnabled = 0;
            else if (misonenabled && !mIsCheckBoxActive)
                dateTimeEnabled = 1;
            else if (misonenabled && mIsCheckBoxActive)
                dateTimeEnabled = 2;

            // With the range not ticked, state 0 or 1 is sent with no date checks.
            if (mIsCheckBoxActive) {
                    // Same calendar day: the end must be later than the start and not already
                    // past, so a start of 09:00 with an end of 08:30 is refused.
                    if ((dateEnd.get(Calendar.DAY_OF_MONTH) == dateStart.get(Calendar.DAY_OF_MONTH))
                            && dateEnd.get(Calendar.MONTH) == dateStart.get(Calendar.MONTH)
                            && dateEnd.get(Calendar.YEAR) == dateStart.get(Calendar.YEAR)) {
                        if (endTime > startTime && endTime >= currDate.getTimeInMillis()) {
                            sendDataToServer(dateTimeEnabled);
                        }
                    } else if (dateEnd.get(Calendar.DAY_OF_MONTH) == currDate
                            .get(Calendar.DAY_OF_MONTH)
                            && dateEnd.get(Calendar.MONTH) == currDate.get(Calendar.MONTH)
                            && dateEnd.get(Calendar.YEAR) == currDate.get(Calendar.YEAR)) {
                        if (endTime >= currDate.getTimeInMillis()) {
                            sendDataToServer(dateTimeEnabled);
                        }
                    } else if (dateEnd.get(Calendar.YEAR) >= dateStart.get(Calendar.YEAR) &&
                            dateEnd.get(Calendar.YEAR) >= currDate.get(Calendar.YEAR) &&
                            (dateEnd.get(Calendar.MONTH) >= dateStart.get(Calendar.MONTH) || dateEnd
                            .get(Calendar.YEAR) != dateStart.get(Calendar.YEAR))
                            &&
                            (dateEnd.get(Calendar.MONTH) >= currDate.get(Calendar.MONTH) || dateEnd
                                .get(Calendar.YEAR) != currDate.get(Calendar.YEAR))
                            &&
                            (dateEnd.get(Calendar.DAY_OF_MONTH) >= dateStart.get(Calendar.DAY_OF_MONTH) || dateEnd
                                .get(Calendar.MONTH) != dateStart.get(Calendar.MONTH) ||
                                dateEnd.get(Calendar.YEAR) != dateStart.get(Calendar.YEAR)) &&
                            (dateEnd.get(Calendar.DAY_OF_MONTH) >= currDate.get(Calendar.DAY_OF_MONTH) || dateEnd
                                .get(Calendar.MONTH) != currDate.get(Calendar.MONTH) ||
                                dateEnd.get(Calendar.YEAR) != currDate.get(Calendar.YEAR))) {
                        sendDataToServer(dateTimeEnabled);
                    }
            } else {
                sendDataToServer(dateTimeEnabled);
            }

		} catch (Exception ex) {
			// Any failure is printed and swallowed, so the caller still publishes progress and the
			// task finishes.
			ex.printStackTrace();
		}
	}
	
	void sendDataToServer(int dateTimeEnabled)
	{
		// The internal text comes from the edit field. The external text is the one last received
		// from the server with carriage returns removed and trimmed, so a save sends it back
		// unchanged apart from that cleanup.
		String messageInternal = mIAmOutOfOffice.getText().toString();
		String messageExternal = oofDataFromServer.getExternalMessage().replace("\r", "").trim();
		// Reads oofMessage, which the sync's onPostExecute sets; when it starts with a newline,
		// the first newline of the external text is removed as well.
		if (oofMessage.startsWith("\n")) 
		{
			messageExternal = messageExternal.replaceFirst("\n", "");
		}

		// server should receive some character
		if (messageInternal.length() == 0) {
			messageInternal = ".";
		}
		if (messageExternal.length() == 0) {
			messageExternal = ".";
		}
		try {
			// Sends the state code, account, range in milliseconds, both texts and the audience
			// target; the int result is kept for the save task's progress and post-execute steps.
			saveToServerResponse = MessagingController.getInstance(
					((K9) K9.app)).syncOutOfOffice(
					dateTimeEnabled, mAccount, dateStart.getTimeInMillis(),
					dateEnd.getTimeInMillis(), messageInternal, messageExternal,
					Utility.getOofMessageTarget());
			// On success the keyboard is hidden, but only when a view has focus, since
			// hideSoftKeyBoard needs that view's window token; on phones the settings list is then
			// reloaded.
			if (1 == saveToServerResponse) {
				if (mActivity.getCurrentFocus() != null) {
					hideSoftKeyBoard();
				}

				if (!Utility.isTablet())
					((SettingsContainer) mActivity).reloadSettingsList();
			}
		} catch (MessagingException e) {
			// A MessagingException leaves saveToServerResponse at -1, so the post-execute step
			// does not reload the list.
			e.printStackTrace();
		}
	}
	
	void updateTimeDisplay(boolean isStartTime)
	{
		Calendar tempCal;
		if(isStartTime)
		{
			setTime(startHours, startMinutes);
			mImgBelowStartTimePicker.setText(sTime+sTimeSign);
			// Changing the start time also moves the end time to the same hour and minute; tempCal
			// only carries the two values through a Calendar, and the call with false below then
			// applies them.
			tempCal=Calendar.getInstance();
			tempCal.set(Calendar.HOUR_OF_DAY, startHours);
			tempCal.set(Calendar.MINUTE, startMinutes);
			endHours = tempCal.get(Calendar.HOUR_OF_DAY);
			endMinutes = tempCal.get(Calendar.MINUTE);
			updateTimeDisplay(false);
			
		}
		else
		{
			// Writes endHours and endMinutes into dateEnd and displays them; hour 14 with minute 5
			// shows as 2:05 with the PM mark.
			dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
			dateEnd.set(Calendar.MINUTE, endMinutes);
			setTime(endHours, endMinutes);
			mImgBelowEndTimePicker.setText(sTime+sTimeSign);
			
			// Same afternoon-to-morning rollover as in updateSelectedDate; the end mirrors and the
			// date text are then refreshed from dateEnd whether or not it moved.
			if((dateStart.get(Calendar.AM_PM)==1)
					&& (dateEnd.get(Calendar.AM_PM)==0)
					&& (dateStart.get(Calendar.DAY_OF_MONTH)==dateEnd.get(Calendar.DAY_OF_MONTH)))
			{
				dateEnd.add(Calendar.DATE, 1);
			}
			mYear = dateEnd.get(Calendar.YEAR);
			mMonth = dateEnd.get(Calendar.MONTH);
			mDay = dateEnd.get(Calendar.DAY_OF_MONTH);
			
			mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(),"EEE, dd MMM yyyy"));
		}
	}
	/**
	 * Shows the date or time picker for the given id.
	 * @param id -> which date/time picker is showing like start time/end date etc.
	 * @return always null
	 */
	protected Dialog showDialog(int id) {
        // Each call builds a new dialog from the current mirror fields and stores it in its field;
        // both time pickers are built with is24HourView set to false.
        switch (id) {
            case START_DATE_DIALOG_ID:
                startDatePicker = new DatePickerDialog(mActivity, mStartDateSetListener,
                        mstartYear, mstartMonth,
                        mstartDay);
                startDatePicker.show();
                break;

            case END_DATE_DIALOG_ID:
                endDatePicker = new DatePickerDialog(mActivity, mEndDateSetListener, mYear, mMonth, mDay);
                endDatePicker.show();
                break;

            case START_TIME_DIALOG_ID:
                startTimePicker = new TimePickerDialog(mActivity, mStartTimeListener, startHours, startMinutes, false);
                startTimePicker.show();
                break;

            case END_TIME_DIALOG_ID:
                endTimePicker = new TimePickerDialog(mActivity, mEndTimeListener, endHours, endMinutes, false);

                endTimePicker.show();

                break;
        }

		return null;
	}

    /**
     * Enable the UI 
     */
	private void makeEnabled() {

		// Restores the normal text colour on the labels and makes the checkbox clickable again;
		// enabling and focusing the reply field is left to the callers.
		mOnlyAtTheseTimes.setTextColor(getResources().getColor(
				R.color.cal_Text_color));
		mAutoReplyMessage.setTextColor(getResources().getColor(
				R.color.cal_Text_color));
		mUserTypes.setTextColor(getResources().getColor(R.color.cal_Text_color));
		mUncheckedBox.setClickable(true);

	}

    /**
     * Disable the UI 
     */
	private void makeDisabled() {

		// Greys the labels, the reply field and the audience text, and makes the checkbox
		// unclickable so that a range cannot be ticked while the switch is off.
		mOnlyAtTheseTimes.setTextColor(getResources().getColor(
				R.color.disabled_gray));
		mIAmOutOfOffice.setTextColor(getResources()
				.getColor(R.color.disabled_gray));
		mAutoReplyMessage.setTextColor(getResources().getColor(
				R.color.disabled_gray));

		mUncheckedBox.setClickable(false);
		mUserTypes.setTextColor(getResources().getColor(R.color.disabled_gray));

	}
	
	/*
	 * Time picker listeners
	 */
	final TimePickerDialog.OnTimeSetListener mEndTimeListener = new TimePickerDialog.OnTimeSetListener(){

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay,
				int minute) {
			// Stores the picked end time and writes it into dateEnd; updateTimeDisplay(false) then
			// shows it and applies the rollover check.
			endHours = hourOfDay;
			endMinutes = minute;
			dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
			dateEnd.set(Calendar.MINUTE, endMinutes);
			updateTimeDisplay(false);			
		}
	};
	/**
	 * Stores the picked start time in the fields and in dateStart; updateTimeDisplay(true) then
	 * copies it to the end time as well.
	 */
	final TimePickerDialog.OnTimeSetListener mStartTimeListener = new TimePickerDialog.OnTimeSetListener(){

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay,
				int minute) {
			startHours = hourOfDay;
			startMinutes = minute;
			dateStart.set(Calendar.HOUR_OF_DAY, startHours);
			dateStart.set(Calendar.MINUTE, startMinutes);
			updateTimeDisplay(true);
		}
		
	};
	
    /**
     * Writes its result into sTime and sTimeSign instead of returning it. In the 12-hour form,
     * hour 0 shows as 12 with AM, hour 12 as 12 with PM, and hour 13 with minute 5 as "1:05" with
     * PM. The 24-hour form gives "9:05" with no mark and no leading zero on the hour. Either
     * argument at -1 clears both strings.
     */
    public void setTime(int iHour, int iMinutes) {
        if (-1 != iHour && -1 != iMinutes) {
            if (b24HourMode) {
                sTime = Integer.toString(iHour) + getMinutesString(iMinutes);
                sTimeSign = "";
            } else {
                int iDisplayHour = iHour;

                if (0 == iDisplayHour)
                    iDisplayHour = 12;

                if (iDisplayHour > 12)
                    iDisplayHour -= 12;

                sTime = Integer.toString(iDisplayHour) + getMinutesString(iMinutes);
                sTimeSign = getUSTimeMark(iHour);
            }
        } else {
            sTime = "";
            sTimeSign = "";
        }
    }

    /**
     * Pads the minutes to two digits after the colon: 5 gives ":05" and 42 gives ":42".
     */
    private String getMinutesString(int iMinutes) {
        return (iMinutes > 9) ? (":" + Integer.toString(iMinutes))
                : (":0" + Integer.toString(iMinutes));
    }

    /**
     * Hours 12 to 23 get the PM string and hours 0 to 11 the AM string, both from resources.
     */
    private String getUSTimeMark(int iHour) {
        return (iHour >= 12) ? getString(R.string.PM_string)
                : getString(R.string.AM_string);
    }


    /**
     * Binds every widget from view and must run before any listener is attached in onStart. It
     * also resets the stored audience target to 0, so each start begins with internal users until
     * the dialog changes it.
     */
    private void initializeLayout() {

		mOffImage = (ImageView) view.findViewById(R.id.off_btn);
		mOnlyAtTheseTimes = (TextView) view.findViewById(R.id.Tvonlyatthesetime); 
		mUncheckedBox = (ImageView) view.findViewById(R.id.unchecked);
		saveButton = (Button) view.findViewById(R.id.btnSaveOofSettings);
		Utility.setOofMessageTarget(0);
		
		mIAmOutOfOffice = (EditText) view.findViewById(R.id.Etiamoutofoffice); 
		// The reply field can take focus only while the switch is on.
		if(!misonenabled){
			mIAmOutOfOffice.setFocusable(false);
		}else{
			mIAmOutOfOffice.requestFocus();
		}
		
		
		mTvStartDateTime = (TextView) view.findViewById(R.id.tvstartdatetime);
		mTvEndDateTime = (TextView) view.findViewById(R.id.Tvenddatetime);
		mAutoReplyMessage = (TextView) view.findViewById(R.id.Tvautoreplymessage); // lbl autoreply	
		mImgBelowStartDatePicker = (EditText) view.findViewById(R.id.Etstartdatetime); // Start Date
		mUserTypes = (TextView) view.findViewById(R.id.usertypes);
		mUserTypes.setClickable(true);
		
		mImgBelowStartTimePicker = (EditText) view.findViewById(R.id.Etstarttime);
		mImgBelowEndDatePicker  = (EditText) view.findViewById(R.id.Etenddatetime);
		mImgBelowEndTimePicker  = (EditText) view.findViewById(R.id.Etendtime);
		mBelowStartDatePicker  = (ImageView) view.findViewById(R.id.imgbelowstartdatepicker);
		mBelowStartTimePicker  = (ImageView) view.findViewById(R.id.imgbelowstarttimepicker);
		mBelowEndDatePicker  = (ImageView) view.findViewById(R.id.imgbelowenddatepicker);
		mBelowEndTimePicker  = (ImageView) view.findViewById(R.id.imgbelowendtimepicker);		
		// On the device and SDK level that Utility checks for, copy and paste is turned off on the
		// two text views.
		if(Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()){
			Utility.disableCopyPaste(mAutoReplyMessage);
			Utility.disableCopyPaste(mIAmOutOfOffice);
		}
	}
	
	/**
	 * The four picker images open dialogs only while clickable; these helpers switch all four
	 * together with the range checkbox.
	 */
	private void makeBottomImageClickable()
	{
		mBelowStartDatePicker.setClickable(true);
		mBelowStartTimePicker.setClickable(true);
		mBelowEndDatePicker.setClickable(true);
		mBelowEndTimePicker.setClickable(true);
	}
	private void makeBottomImageUnClickable()
	{
		mBelowStartDatePicker.setClickable(false);
		mBelowStartTimePicker.setClickable(false);
		mBelowEndDatePicker.setClickable(false);
		mBelowEndTimePicker.setClickable(false);
	}
	
	/**
	 * getCurrentFocus can return null; any exception from the lookup or the hide call is logged
	 * rather than thrown.
	 */
	private void hideSoftKeyBoard()
	{
		try{
			InputMethodManager inputManager = (InputMethodManager)
				mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception e)
		{
			EASLogWriter.write(null, "Problem while hiding keyboard", "hideSoftKeyBoard", "AccountSetupOutOfOffice");
		}
	}
	
	/**
	 * Any edit listener enables Save, and each save attempt disables it again; the background
	 * colour shows which state it is in.
	 */
	public void enableSaveButton(Boolean isSaveEnable)
	{
		saveButton.setClickable(isSaveEnable);
		if(isSaveEnable)
			saveButton.setBackgroundColor(((K9)K9.app).getResources().getColor(R.color.light_blue_color));
		else
			saveButton.setBackgroundColor(((K9)K9.app).getResources().getColor(R.color.disabled_gray));
	}
	
    /**
     * Picking a start date also resets the end date to the next day while keeping dateEnd's time
     * of day, then applies the start date through updateSelectedDate. The first copies into mYear,
     * mMonth and mDay are overwritten from dateEnd right after.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                mstartYear = year;
                mstartMonth = monthOfYear;
                mstartDay = dayOfMonth;
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                dateEnd.set(mstartYear, mstartMonth, mstartDay);
                dateEnd.add(Calendar.DATE, 1);

                mYear = dateEnd.get(Calendar.YEAR);
                mMonth = dateEnd.get(Calendar.MONTH);
                mDay = dateEnd.get(Calendar.DAY_OF_MONTH);

                mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));

                updateSelectedDate(true);
            }

        };

    private DatePickerDialog.OnDateSetListener mEndDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            // Stores the picked end date and rebuilds dateEnd with the end time; the end is not
            // compared with the start until a save.
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateSelectedDate(false);

            }

        };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later step uses mActivity, so it must be set before onCreateView runs.
        mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        initializeLayout();

		// The order matches the indexes that showListDialog maps to audience targets.
		CharSequence tempItems[] = { mContext.getString(R.string.internal_users),
		mContext.getString(R.string.to_all_users) }; items =
		tempItems;
		
		// Use the default account.
		mAccount = Preferences.getPreferences(((K9)K9.app)).getDefaultAccount();
		
		layout =  (ViewGroup) view.findViewById(R.id.outOfOffice);
		// The form stays hidden until the sync returns status 1 and fills it; on any other outcome
		// it stays invisible.
		layout.setVisibility(View.INVISIBLE);
		seperator = (ImageView) layout.findViewById(R.id.Etiamoutofoffice_separator);
		notificationText = (TextView) view.findViewById(R.id.notification_text);
		// Fresh calendars at the current time; the sync result then replaces them or rounds them.
		dateStart = Calendar.getInstance();
		dateEnd = Calendar.getInstance();
		// Starts the fetch, whose onPostExecute fills the form; a new task object is needed each
		// time because an AsyncTask instance runs only once.
		OofSyncOperation oofObject = new OofSyncOperation();
		oofObject.execute();

        mUserTypes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the dialog counts as an edit, so Save is enabled even if the choice does
                // not change.
                enableSaveButton(true);
                showListDialog();

            }
        });
		// Capture our button from layout
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If there is no connectivity/bad network show network not available message
				if (!Utility.hasConnectivity(((K9) K9.app))) {
					// Tablets show the message in notificationText and phones get a toast.
					if (Utility.isTablet()) {
						notificationText.setVisibility(View.VISIBLE);
						notificationText
								.setText(R.string.dialog_contact_offline_alert_message);
					} else {
						Toast.makeText(mContext, mContext
								.getString(R.string.dialog_contact_offline_alert_message),
								Toast.LENGTH_SHORT).show();
					}
				} else 
				{
					// A new task per click, since an AsyncTask instance runs only once.
					OofSaveOperation saveOOFobject = new OofSaveOperation();
                    saveOOFobject.execute();
                }

            }
        });

		// Capture the Button;
		Button discardButton = (Button) view.findViewById(R.id.btnCancelOofSettings);
		discardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// Discard only reloads the settings list on phones; the edited values are not
				// written anywhere.
				if (!Utility.isTablet())
					((SettingsContainer) mActivity).reloadSettingsList();

            }
        });

        // Toggles the range checkbox. Ticking colours the range fields and lets the picker images
        // open dialogs; unticking greys them and locks the pickers. The stored dates are kept
        // either way.
        mUncheckedBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSaveButton(true);
				if (!mIsCheckBoxActive) {
					mUncheckedBox
							.setBackgroundResource(R.drawable.wht_checkbox_active);
					makeBottomImageClickable();
					mTvStartDateTime.setTextColor(getResources().getColor(
							R.color.cal_Text_color)); // lbl startdate
					mImgBelowStartDatePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color)); // Start Date
					mImgBelowEndDatePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color)); // End Date
					mTvEndDateTime.setTextColor(getResources().getColor(
							R.color.cal_Text_color)); // lbl enddate
					mImgBelowStartTimePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color)); // Start Time
					mImgBelowEndTimePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color)); // End Time
					mUserTypes.setTextColor(getResources().getColor(
							R.color.cal_Text_color));

					mIsCheckBoxActive = true;
				} else { 
					mUncheckedBox.setBackgroundResource(R.drawable.wht_checkbox_empty);
					makeBottomImageUnClickable();
					mTvStartDateTime.setTextColor(getResources().getColor(
							R.color.disabled_gray));
					mImgBelowStartDatePicker.setTextColor(getResources()
							.getColor(R.color.disabled_gray));
					mImgBelowEndDatePicker.setTextColor(getResources()
							.getColor(R.color.disabled_gray));
					mTvEndDateTime.setTextColor(getResources().getColor(
							R.color.disabled_gray));
					mImgBelowStartTimePicker.setTextColor(getResources()
							.getColor(R.color.disabled_gray));
					mImgBelowEndTimePicker.setTextColor(getResources()
							.getColor(R.color.disabled_gray));
					mIsCheckBoxActive = false;
				}
            }
        });

		
		// image below end time
        mBelowEndTimePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSaveButton(true);
                // showDialog builds a fresh dialog from endHours and endMinutes, so the picker
                // that opens shows the current fields.
                if (endTimePicker != null) {
                    endTimePicker.updateTime(endHours, endMinutes);
                }
                showDialog(END_TIME_DIALOG_ID);

            }
        });
		//image below end date
        mBelowEndDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSaveButton(true);
                if (endDatePicker != null) {
                    endDatePicker.updateDate(mYear, mMonth, mDay);
                }
                showDialog(END_DATE_DIALOG_ID);

            }
        });
		// image below start time
        mBelowStartTimePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSaveButton(true);
                if (startTimePicker != null) {
                    startTimePicker.updateTime(startHours, startMinutes);
                }
                showDialog(START_TIME_DIALOG_ID);

            }
        });

        mBelowStartDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSaveButton(true);
                if (startDatePicker != null) {
                    startDatePicker.updateDate(mstartYear, mstartMonth, mstartDay);
                }
                showDialog(START_DATE_DIALOG_ID);

            }
        });

        // Main switch. Turning it on enables the reply field and the audience choice. Turning it
        // off hides the keyboard, greys the form and locks the checkbox and pickers, and unticks
        // the range if it was ticked.
        mOffImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSaveButton(true);
                if (!misonenabled) {
                    mOffImage.setBackgroundResource(R.drawable.m_switch_on);
                    mUserTypes.setClickable(true);

                    mIAmOutOfOffice.setEnabled(true);
                    mIAmOutOfOffice.requestFocus();
				if (!mIAmOutOfOffice.isFocusable()) {
					mIAmOutOfOffice.requestFocus();
				}
				mIAmOutOfOffice.setEnabled(true);
				mIAmOutOfOffice.setFocusable(true);
				mIAmOutOfOffice.setFocusableInTouchMode(true);
				
				seperator.setVisibility(View.VISIBLE);	
				makeEnabled();
				misonenabled = true;

			}

			// Currently active
			else {
				// The keyboard is hidden before the field loses focus, and only when a focused
				// view can supply the window token.
				InputMethodManager inputManager = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (inputManager != null
						&& mActivity.getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(mActivity
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				mOffImage.setBackgroundResource(R.drawable.m_switch_off);
				makeDisabled();
				seperator.setVisibility(View.VISIBLE);	
				mUserTypes.setClickable(false);
				mIAmOutOfOffice.setFocusable(false);
				mIAmOutOfOffice.clearFocus();				
				misonenabled = false;
				// Unticking here resets the shown dates and the date mirrors to today and
				// tomorrow, but dateStart and dateEnd keep their values until a picker or
				// updateSelectedDate rebuilds them.
				if(mIsCheckBoxActive)
				{
					makeBottomImageUnClickable();
					Calendar todayCal = Calendar.getInstance();
					mUncheckedBox.setBackgroundResource(R.drawable.wht_checkbox_empty);
					mTvStartDateTime.setTextColor(getResources().getColor(R.color.disabled_gray));	
					mImgBelowStartDatePicker.setTextColor(getResources().getColor(R.color.disabled_gray));	
					mImgBelowEndDatePicker.setTextColor(getResources().getColor(R.color.disabled_gray));
					mTvEndDateTime.setTextColor(getResources().getColor(R.color.disabled_gray));	
					mImgBelowStartTimePicker.setTextColor(getResources().getColor(R.color.disabled_gray));	
					mImgBelowEndTimePicker.setTextColor(getResources().getColor(R.color.disabled_gray));
					
					mImgBelowStartDatePicker.setText(CalendarUtility.formatDate(todayCal, "EEE, dd MMM yyyy"));
					
					mstartYear = todayCal.get(Calendar.YEAR);
					mstartMonth = todayCal.get(Calendar.MONTH);
					mstartDay = todayCal.get(Calendar.DAY_OF_MONTH);	
					todayCal.add(Calendar.DATE, 1);
					
					mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(todayCal.getTime(), "EEE, dd MMM yyyy"));
					mYear = todayCal.get(Calendar.YEAR);
					mMonth = todayCal.get(Calendar.MONTH);
					mDay = todayCal.get(Calendar.DAY_OF_MONTH);
					mIsCheckBoxActive = false;
				}
				else 
				{
					makeBottomImageUnClickable();
				}
			}
        }
        });
    }

    /*
	 * Async task to send OOF data to server.
	 */
    public class OofSaveOperation extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread after doInBackground's publishProgress and repeats saveOOf's range
         * checks to choose a message. Same-day problems report an end not after the start or
         * already past; different-day problems report an end before the start or before today,
         * checked by year, then month, then day.
         */
        @Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			Calendar currDate = Calendar.getInstance();

			startTime = dateStart.getTimeInMillis();
			endTime = dateEnd.getTimeInMillis();

			if (mIsCheckBoxActive) {
				if ((dateEnd.get(Calendar.DAY_OF_MONTH) == dateStart.get(Calendar.DAY_OF_MONTH))
                            && dateEnd.get(Calendar.MONTH) == dateStart.get(Calendar.MONTH)
                            && dateEnd.get(Calendar.YEAR) == dateStart.get(Calendar.YEAR)) {
					if ((endTime <= startTime)) {
						showNotificationMessage(getString(R.string.notificationMessage));
					} else if (endTime < currDate.getTimeInMillis()) {
						showNotificationMessage(getString(R.string.notificationMessageCurr));
					}
				} else if (dateEnd.get(Calendar.DAY_OF_MONTH) == currDate
                            .get(Calendar.DAY_OF_MONTH)
                            && dateEnd.get(Calendar.MONTH) == currDate.get(Calendar.MONTH)
                            && dateEnd.get(Calendar.YEAR) == currDate.get(Calendar.YEAR)) {
					if (endTime < currDate.getTimeInMillis()) {
						showNotificationMessage(getString(R.string.notificationMessageCurr));
					}
				} else {
					if ((dateEnd.get(Calendar.YEAR) < dateStart.get(Calendar.YEAR))) {
						showNotificationMessage(getString(R.string.startDateInvalidMessage));
					} else if ((dateEnd.get(Calendar.YEAR) < currDate.get(Calendar.YEAR))) {
						showNotificationMessage(getString(R.string.currentDateInvalidMessage));
					} else if (dateEnd.get(Calendar.MONTH) < dateStart
							.get(Calendar.MONTH)
							&& (dateEnd.get(Calendar.YEAR) == dateStart
									.get(Calendar.YEAR))) {
						showNotificationMessage(getString(R.string.startDateInvalidMessage));
					} else if ((dateEnd.get(Calendar.MONTH) < currDate
							.get(Calendar.MONTH))
							&& (dateEnd.get(Calendar.YEAR) == currDate
									.get(Calendar.YEAR))) {
						showNotificationMessage(getString(R.string.currentDateInvalidMessage));
					} else if (dateEnd.get(Calendar.DAY_OF_MONTH) < dateStart
							.get(Calendar.DAY_OF_MONTH)
							&& (dateEnd.get(Calendar.MONTH) == dateStart
									.get(Calendar.MONTH))
							&& (dateEnd.get(Calendar.YEAR) == dateStart
									.get(Calendar.YEAR))) {
						showNotificationMessage(getString(R.string.startDateInvalidMessage));
					} else if ((dateEnd.get(Calendar.DAY_OF_MONTH) < currDate
							.get(Calendar.DAY_OF_MONTH))  
							&& (dateEnd.get(Calendar.MONTH) == currDate
							.get(Calendar.MONTH))
							&& (dateEnd.get(Calendar.YEAR) == currDate
							.get(Calendar.YEAR))) {
						showNotificationMessage(getString(R.string.currentDateInvalidMessage));
					} else if (saveToServerResponse != 1) {
						showNotificationMessage(getString(R.string.ooo_unsuccessful));
					}
				}

			}

		}

        @Override
		protected Void doInBackground(Void... params) {
			try {
				saveOOf();
                // publishProgress is called even when saveOOf sent nothing, so the check messages
                // above still get a chance to show.
                publishProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
        protected void onPreExecute() {

			// Reuses the shared dialog if one exists; the later setCancelable(true) replaces the
			// earlier false, so Back cancels it, which dismisses it, clears the field and reloads
			// the list on phones.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(mActivity);
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(4);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.out_of_office_progress_bar_label));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (!Utility.isTablet())
						((SettingsContainer) mActivity).reloadSettingsList();
				}
			});
			// Any showing instance is dismissed before show is called again.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void res) {
			// Save is disabled after every attempt, successful or not, until another edit enables
			// it.
			if (1 == saveToServerResponse) {
				enableSaveButton(false);
			} else
				enableSaveButton(false);

			// The list is reloaded only when the dialog was still up and the save succeeded on a
			// phone; the response is then reset to -1 for the next save.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (!Utility.isTablet()
						&& 1 == saveToServerResponse)
					((SettingsContainer) mActivity).reloadSettingsList();
			}
			saveToServerResponse = -1; 
		}

	}
	
	/*
	 * Create a sub class to sync OOF data from server
	 */
	public class OofSyncOperation extends AsyncTask<Void, Void, Void>{
		/**
		 * Serves two cases: with no connectivity it shows the offline message, and otherwise it
		 * logs and shows that the fetch failed. On phones it then reloads the settings list in
		 * both cases.
		 */
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// If there is no connectivity/bad network then stop trying and show
			// offline message
			if (!Utility.hasConnectivity(((K9) K9.app))) {
				if (Utility.isTablet()) {
					notificationText.setVisibility(View.VISIBLE);
					notificationText
							.setText(R.string.dialog_contact_offline_alert_message);
				} else {
					Toast.makeText(
							mActivity,
							mActivity
									.getString(R.string.dialog_contact_offline_alert_message),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				EASLogWriter
						.write(null,
								"Out of Office not successful with the server",
								"OofSyncOperation.onProgressUpdate",
								"AccountSetupOutOfOffice");
				if (Utility.isTablet()) {
					notificationText.setVisibility(View.VISIBLE);
					notificationText.setText(R.string.ooo_unsuccessful);
				} else {
					Toast.makeText(mActivity,
							mActivity.getString(R.string.ooo_unsuccessful),
							Toast.LENGTH_SHORT).show();
				}
			}
			if (!Utility.isTablet())
				((SettingsContainer) mActivity).reloadSettingsList();
		};

		@Override
		protected Void doInBackground(Void... params) {
			// A new details object is made on each run and filled by syncOofFromServer. With no
			// connectivity, result is left as it was; if the call throws, result stays the empty
			// map just created, and onPostExecute's non-empty check then skips the form.
			oofDataFromServer = new OutOfOfficeDetails();
			try {
				if (!Utility.hasConnectivity(((K9) K9.app))) {
					publishProgress();
				} else {
					result = new HashMap<String, String>();
					result = MessagingController.getInstance(
							((K9) K9.app)).syncOofFromServer(mAccount,
							oofDataFromServer);
				}
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Always a new dialog, replacing any earlier reference; cancelling it dismisses it,
			// clears the field and reloads the list on phones.
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(4);
			progressDialog
					.setMessage(getString(R.string.out_of_office_progress_bar_label));
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (!Utility.isTablet())
						((SettingsContainer) mActivity).reloadSettingsList();
				}
			});
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void res) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// WEAK_WIFI is a shared flag read from Utility; when it is set, the weak signal
			// message is shown, the list is reloaded on phones and the result is not applied.
			if (Utility.WEAK_WIFI) {
				if (Utility.isTablet()) {
					notificationText.setVisibility(View.VISIBLE);
					notificationText.setText(R.string.weak_wifi_message);
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.weak_wifi_message),
							Toast.LENGTH_LONG).show();
				}

				if (!Utility.isTablet())
					((SettingsContainer) mActivity).reloadSettingsList();
			} else {
				// Nothing is applied unless a non-empty map came back.
				if (result != null && result.isEmpty() == false) {
					if (result == null)
					{
						if (!Utility.isTablet())
							((SettingsContainer) mActivity)
									.reloadSettingsList();
					} else if (result
							.get("Status").equals("1") == true) // Oof set up properly
					{
						// Status "1" means the fetch worked, and OofState then picks the form
						// state. When it is off, both flags are cleared and the range fields get
						// rounded defaults.
						if (result
								.get("OofState")
								.equals(OOF_DISABLED) == true) {
							misonenabled = false;
							mIsCheckBoxActive = false;
							dateTimeEnabled = 0;
							// setTimetoDefaultValues fills the mirrors that
							// showDefaultDateTimeOnScreen later depends on.
							setTimetoDefaultValues();
						} else { // Oof is enabled
							// verify the oof state
							misonenabled = true;
							if (result
									.get("OofState")
									.equals(OOF_GLOBEL) == true) {
								// Global state with a range: the server's start and end
								// milliseconds become dateStart and dateEnd, and every mirror
								// field is filled from them.
								mIsCheckBoxActive = true;
								dateTimeEnabled = 2;
								startDateInMilliSec = oofDataFromServer
										.getStartDateInMillisec();
								endDateInMilliSec = oofDataFromServer
										.getEndDateInMillisec();
								dateStart.setTimeInMillis(startDateInMilliSec);
								dateEnd.setTimeInMillis(endDateInMilliSec);
								endHours = dateEnd
										.get(Calendar.HOUR_OF_DAY);
								endMinutes = dateEnd.get(Calendar.MINUTE);
								startHours = dateStart
										.get(Calendar.HOUR_OF_DAY);
								startMinutes = dateStart.get(Calendar.MINUTE);
								mstartYear = dateStart.get(Calendar.YEAR);
								mstartMonth = dateStart.get(Calendar.MONTH);
								mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
								mYear = dateEnd.get(Calendar.YEAR);
								mMonth = dateEnd.get(Calendar.MONTH);
								mDay = dateEnd.get(Calendar.DAY_OF_MONTH);

							} else if (result
									.get("OofState")
									.equals(OOF_TIME_BASED) == true) {
								// Time-based state: switch on with no range; the range fields get
								// rounded current-time defaults.
								mIsCheckBoxActive = false;
								dateTimeEnabled = 1;
								setTimetoDefaultValues();
							}
							if (result
									.get("ExternalUnknownStatus")
									.equals("1") == true) {
								// An ExternalUnknownStatus of "1" selects the all-users label; any
								// other value selects internal users.
								messageTarget = 1;
							} else {
								messageTarget = 0;
							}
						}
						// getResources and the widgets are touched only while the fragment is
						// attached.
						if (isAdded()) // assures that fragment is still
										// attached to activity
						{
							if (misonenabled == true) {
								{
									makeEnabled();
									mIAmOutOfOffice.setEnabled(true);
									mIAmOutOfOffice.requestFocus();
									if (!mIAmOutOfOffice.isFocusable()) {
										mIAmOutOfOffice.requestFocus();
									}
									mIAmOutOfOffice.setFocusable(true);
									mIAmOutOfOffice.setFocusableInTouchMode(true);
									mOffImage
											.setBackgroundResource(R.drawable.m_switch_on);

									// Only the label changes here; the target stored through
									// Utility stays as initializeLayout set it until the user
									// picks from the dialog.
									switch (messageTarget) {
									case 0: {
										mUserTypes
												.setText(R.string.internal_users);
										break;
									}

									case 1: {
										mUserTypes
												.setText(R.string.to_all_users);
										break;
									}

									default:
										break;
									}

									if (mIsCheckBoxActive == true) {
										// lbl startdate
										mTvStartDateTime
												.setTextColor(getResources()
														.getColor(
																R.color.cal_Text_color));
										// Start Date
										mImgBelowStartDatePicker
												.setTextColor(getResources()
														.getColor(
																R.color.cal_Text_color));
										// End Date
										mImgBelowEndDatePicker
												.setTextColor(getResources()
														.getColor(
																R.color.cal_Text_color));
										// lbl enddate
										mTvEndDateTime
												.setTextColor(getResources()
														.getColor(
																R.color.cal_Text_color));
										mImgBelowStartTimePicker
												.setTextColor(getResources()
														.getColor(R.color.cal_Text_color));
										mImgBelowEndTimePicker
												.setTextColor(getResources()
														.getColor(R.color.cal_Text_color));
										mUserTypes.setTextColor(getResources()
												.getColor(R.color.cal_Text_color));
										
										mImgBelowStartDatePicker
										.setText(CalendarUtility.getTimeAsString(
												dateStart.getTime(), "EEE, dd MMM yyyy"));
										mImgBelowEndDatePicker
										.setText(CalendarUtility.getTimeAsString(
												dateEnd.getTime(), "EEE, dd MMM yyyy"));
										// setTime writes into shared fields, so each result is
										// copied into its text field before the next call
										// overwrites it.
										setTime(dateStart.get(Calendar.HOUR_OF_DAY), dateStart.get(Calendar.MINUTE));
										mImgBelowStartTimePicker
										.setText(sTime+sTimeSign);
										
										setTime(dateEnd.get(Calendar.HOUR_OF_DAY), dateEnd.get(Calendar.MINUTE));
										mImgBelowEndTimePicker
										.setText(sTime+sTimeSign);
										mUncheckedBox
												.setBackgroundResource(R.drawable.wht_checkbox_active);
										makeBottomImageClickable();
									} else {
										// Without a range, the default dates are shown and the
										// pickers stay locked.
										showDefaultDateTimeOnScreen();
										makeBottomImageUnClickable();
									}
								}
							} else {
								// Switch off: the checkbox and the audience choice cannot be used.
								mUncheckedBox.setClickable(false);
								mUserTypes.setClickable(false);
								showDefaultDateTimeOnScreen();
								makeBottomImageUnClickable();
							}
							// The reply text is cleaned for display: carriage returns are dropped,
							// the text is trimmed, and a leading newline or a leading "." is
							// removed. The dot is the placeholder sendDataToServer sends for an
							// empty text, so an empty saved reply shows as empty. replaceFirst
							// takes a regex in which "." matches any character, and here that
							// character is the dot just checked.
							oofMessage = oofDataFromServer
									.getInternalMessage();
							oofMessage = oofMessage.replace("\r", "");
							oofMessage = oofMessage.trim();
							if (oofMessage.startsWith("\n")) {
								oofMessage = oofMessage.replaceFirst("\n", "");
							}
							if (oofMessage.startsWith(".")) {
								oofMessage = oofMessage.replaceFirst(".", "");
							}

							mIAmOutOfOffice.setText(oofMessage);

							// The form becomes visible only on this path.
							layout.setVisibility(View.VISIBLE);
						} // end isAdded

					} else {
						// Any other status is only logged with its meaning; publishProgress then
						// shows the failure message and reloads the list on phones.
						if (result
								.get("Status").equals("2") == true) {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server due to PROTOCOL ERROR",
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");
						} else if (result
								.get("Status").equals("3") == true) {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server due to ACCESS DENIED",
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");
						} else if (result
								.get("Status").equals("4") == true) {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server due to SERVER UNAVAILABLE",
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");
						} else if (result
								.get("Status").equals("5") == true) {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server due to INVALID ARGUMENTS",
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");
						} else if (result
								.get("Status").equals("6") == true) {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server due to CONFLICTING ARGUMENTS",
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");
						} else if (result
								.get("Status").equals("7") == true) {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server due to DENIED BY POLICY",
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");

						} else {
							EASLogWriter
									.write(null,
											"Out of Office not successful with the server and Status returned is:"
													+ result
															.get("Status"),
											"OofSyncOperation.onPostExecute",
											"AccountSetupOutOfOffice");
						}
						publishProgress();
					}
				}
			}
		}
	}

}
