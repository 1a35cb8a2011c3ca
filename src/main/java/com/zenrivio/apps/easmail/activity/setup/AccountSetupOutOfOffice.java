/*
 * Shows and edits the automatic out-of-office reply of the default account. onCreate wires the
 * widgets and starts OofSyncOperation, which reads the current state and messages from the server
 * in the background and then, on the UI thread, fills the on/off switch, the audience label, the
 * optional start/end window and the message, or finishes the screen on any failure. The switch and
 * the window checkbox set misonenabled and mIsCheckBoxActive, which together pick the mode that is
 * sent. Four picker dialogs edit dateStart and dateEnd through shared year, month, day, hour and
 * minute fields. Save runs OofSaveOperation, which checks the window, sends everything through
 * MessagingController and finishes on success, and it relies on sync having filled
 * oofDataFromServer and oofMessage first.
 */
package com.zenrivio.apps.easmail.activity.setup;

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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.uicomponents.SettingsTopBar;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.uicomponents.TopInterface;

import java.util.Calendar;
import java.util.HashMap;

public class AccountSetupOutOfOffice extends K9Activity {
	private TextView mOnlyAtTheseTimes, mAutoReplyMessage, mUserTypes;
	private TextView mTvStartDateTime;
	private TextView mTvEndDateTime;
	private ImageView mBelowStartDatePicker, mBelowEndDatePicker,
			mBelowEndTimePicker;
	private DisplayMetrics dm;
	private ImageView mBelowStartTimePicker;
	private EditText mIAmOutOfOffice;
	private EditText mImgBelowStartDatePicker, mImgBelowEndDatePicker,
			mImgBelowStartTimePicker, mImgBelowEndTimePicker;
	private static final String EXTRA_EDIT_SETTINGS = "editSettings";
	private static final String EXTRA_MAKE_DEFAULT = "makeDefault";
	private static final String EXTRA_ACCOUNT = "account";
	private static final String OOF_DISABLED = "0";
	private static final String OOF_TIME_BASED = "1";
	private static final String OOF_GLOBEL = "2";
	/**
	 * Dialog ids passed to showDialog by the picker icons and matched in onCreateDialog to build
	 * the right picker.
	 */
	private static final int START_DATE_DIALOG_ID = 2001;
	private static final int END_DATE_DIALOG_ID = 2002;
	private static final int START_TIME_DIALOG_ID = 2003;
	private static final int END_TIME_DIALOG_ID = 2004;
	private ImageView mOffImage, mUncheckedBox;
	/**
	 * Output slots of setTime: each caller reads them straight after the call, so they only hold
	 * the last time formatted.
	 */
	private String sTime = "";
	private String sTimeSign = "";
	/**
	 * Nothing in this class sets this to true, so setTime takes its 12-hour branch with an AM/PM
	 * mark.
	 */
	private boolean b24HourMode = false;
	/**
	 * -1 marks an hour or minute not yet chosen; setTime turns -1 into empty label text.
	 */
	private int startHours = -1;
	private int startMinutes = -1;
	/**
	 * Switch state and window-checkbox state; saveOOf combines them into mode 0 (off), 1 (on, no
	 * window) or 2 (on with window).
	 */
	private boolean misonenabled = false;
	private boolean mIsCheckBoxActive = false;
	/**
	 * Kept after onCreateDialog builds them because showDialog reuses a dialog once created, so
	 * the click handlers push the current fields into these before showing.
	 */
	private DatePickerDialog startDatePicker = null;
	private TimePickerDialog startTimePicker = null;
	private TimePickerDialog endTimePicker = null;
	private DatePickerDialog endDatePicker = null;
	private int endHours = -1;
	private int endMinutes = -1;
	private TopComponent topComponent;
	private ViewGroup layout;
	private Account mAccount;
	private TopInterface topInterface;
	private CharSequence[] items = null;
	/**
	 * Start and end of the window as read from the server, copied into dateStart and dateEnd only
	 * when the server state is "2".
	 */
	private long startDateInMilliSec;
	private long endDateInMilliSec;
	/**
	 * Set by the sync result; saveOOf and OofSaveOperation compute their own local mode instead of
	 * reading this field.
	 */
	private int dateTimeEnabled = 0;
	/**
	 * Return of syncOutOfOffice; 1 means the server accepted the settings, and OofSaveOperation
	 * reads it to decide whether to report failure.
	 */
	private int saveToServerResponse;
	private long startTime, endTime;
	private int messageTarget = 0;
	/**
	 * Internal reply text from the server after cleanup; stays null until a successful sync, and
	 * sendDataToServer reads it.
	 */
	private String oofMessage = null;
	/**
	 * Filled by syncOofFromServer during sync; sendDataToServer takes the external message from
	 * it.
	 */
	OutOfOfficeDetails oofDataFromServer;
	/**
	 * Authoritative start and end date-times sent to the server; the year/month/day and
	 * hour/minute fields mirror them for the pickers and must be refreshed whenever these change.
	 */
	private Calendar dateStart = Calendar.getInstance();
	private Calendar dateEnd = Calendar.getInstance();
	private Button saveButton;
	/**
	 * Calendar-style date parts, month zero-based, used to seed and update the date pickers.
	 */
	private int mstartYear, mstartMonth, mstartDay, mEndYear, mEndMonth,
			mEndDay;
	private ProgressDialog progressDialog = null;
	/**
	 * Application context, used for toasts and strings so they don't need this activity instance.
	 */
	private static Context mContext;
	private static boolean isClickable = true;
	/**
	 * Map returned by syncOofFromServer; the code reads the keys "Status", "OofState" and
	 * "ExternalUnknownStatus" from it.
	 */
	HashMap<String, String> result = null;

	/**
	 * Opens this screen; FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and closes
	 * activities above it. onCreate takes the default account, not the uuid put here.
	 */
	public static void actionEditOptions(Context context, Account account) {
		Intent i = new Intent(context, AccountSetupOutOfOffice.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(EXTRA_ACCOUNT, account.getUuid());
		i.putExtra(EXTRA_EDIT_SETTINGS, true);
		context.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.out_of_office_setting);
		mContext = K9.app.getApplicationContext();
		// Looks up every view; it has to run before the listeners below are attached to those
		// views.
		initializeLayout();
		// The order here is the index showListDialog stores: 0 for internal users, 1 for all
		// users.
		items = new CharSequence[] {
				mContext.getString(R.string.internal_users),
				mContext.getString(R.string.to_all_users) };
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		topInterface = new SettingsTopBar(getApplicationContext(), getIntent());
		topComponent = (TopComponent) findViewById(R.id.topBar);
		topInterface.setTopButtons(topComponent);
		topComponent.contentTitle.setText(Utility.getDescription());
		layout = (ViewGroup) findViewById(R.id.outOfOffice);
		// Hidden until sync succeeds; only the status-1 branch of OofSyncOperation.onPostExecute
		// makes it visible, other outcomes finish the screen.
		layout.setVisibility(View.INVISIBLE);
		dateStart = Calendar.getInstance();
		dateEnd = Calendar.getInstance();
		// Its results arrive on the UI thread after onCreate returns, so the listeners below are
		// in place before onPostExecute touches the widgets.
		new OofSyncOperation().execute();

		mUserTypes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showListDialog();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Offline saves are stopped here with a toast, so OofSaveOperation only starts
				// when Utility reports connectivity.
				if (!Utility.hasConnectivity(K9.app)) {
					Toast.makeText(
							mContext,
							mContext.getString(R.string.dialog_contact_offline_alert_message),
							Toast.LENGTH_SHORT).show();
				} else {
					new OofSaveOperation().execute();
				}
			}

		});
		Button discardButton = (Button) findViewById(R.id.btnCancelOofSettings);
		discardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Toggles the start/end window: active makes the four picker icons clickable and colours
		// the labels, inactive greys them and blocks the icons. The checkbox itself only responds
		// while makeEnabled has made it clickable.
		mUncheckedBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!mIsCheckBoxActive) {

					mUncheckedBox
							.setBackgroundResource(R.drawable.wht_checkbox_active);
					makeBottomImageClickable();
					mTvStartDateTime.setTextColor(getResources().getColor(
							R.color.cal_Text_color));
					mImgBelowStartDatePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color));
					mImgBelowEndDatePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color));
					mTvEndDateTime.setTextColor(getResources().getColor(
							R.color.cal_Text_color));
					mImgBelowStartTimePicker.setTextColor(getResources()
							.getColor(R.color.cal_Text_color));
					mImgBelowEndTimePicker.setTextColor(getResources().getColor(
							R.color.cal_Text_color));
					mUserTypes.setTextColor(getResources().getColor(
							R.color.cal_Text_color));
					mIsCheckBoxActive = true;

				} else {
					mUncheckedBox
							.setBackgroundResource(R.drawable.wht_checkbox_empty);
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
					mImgBelowEndTimePicker.setTextColor(getResources().getColor(
							R.color.disabled_gray));
					mIsCheckBoxActive = false;
				}
			}

		});
		// onCreateDialog builds each picker from the fields only the first time, so later opens
		// must push the current values in with updateTime or updateDate; on the first open the
		// picker is still null and this is skipped.
		mBelowEndTimePicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != endTimePicker) {
					endTimePicker.updateTime(endHours, endMinutes);
				}
				showDialog(END_TIME_DIALOG_ID);
			}
		});

		mBelowEndDatePicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (null != endDatePicker) {
					endDatePicker.updateDate(mEndYear, mEndMonth, mEndDay);

				}
				showDialog(END_DATE_DIALOG_ID);
			}
		});

		mBelowStartTimePicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != startTimePicker) {
					startTimePicker.updateTime(startHours, startMinutes);
				}
				showDialog(START_TIME_DIALOG_ID);
			}
		});
		mBelowStartDatePicker.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (null != startDatePicker) {
					startDatePicker.updateDate(mstartYear, mstartMonth,
							mstartDay);

				}
				showDialog(START_DATE_DIALOG_ID);

			}
		});

		// Out-of-office switch. Turning it on makes the message field editable and focused and
		// colours the labels; turning it off hides the keyboard, locks the field and, if the
		// window was on, unchecks it and resets the date labels.
		mOffImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
					makeEnabled();
					misonenabled = true;
				} else {
					// The keyboard is hidden while the field still has focus, because the field
					// loses focus below; getCurrentFocus is checked since it may be null.
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (inputManager != null && getCurrentFocus() != null) {
						inputManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					mOffImage.setBackgroundResource(R.drawable.m_switch_off);
					makeDisabled();
					mUserTypes.setClickable(false);
					mIAmOutOfOffice.setFocusable(false);
					mIAmOutOfOffice.clearFocus();
					misonenabled = false;
					// Resets the window to start today and end tomorrow, changing only the date
					// labels and mirror fields, not dateStart, dateEnd or the time labels. Adding
					// one day rolls over months, for example day 31 of month 0 becomes day 1 of
					// month 1.
					if (mIsCheckBoxActive) {
						makeBottomImageUnClickable();
						Calendar todayCal = Calendar.getInstance();
						mUncheckedBox
								.setBackgroundResource(R.drawable.wht_checkbox_empty);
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
						mImgBelowStartDatePicker.setText(CalendarUtility
								.formatDate(todayCal, "EEE, dd MMM yyyy"));
						mstartYear = todayCal.get(Calendar.YEAR);
						mstartMonth = todayCal.get(Calendar.MONTH);
						mstartDay = todayCal.get(Calendar.DAY_OF_MONTH);
						todayCal.add(Calendar.DAY_OF_MONTH, 1);
						mImgBelowEndDatePicker
								.setText(CalendarUtility.getTimeAsString(
										todayCal.getTime(), "EEE, dd MMM yyyy"));
						mEndYear = todayCal.get(Calendar.YEAR);
						mEndMonth = todayCal.get(Calendar.MONTH);
						mEndDay = todayCal.get(Calendar.DAY_OF_MONTH);
						mIsCheckBoxActive = false;
					} else
						makeBottomImageUnClickable();
				}

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the progress dialog from staying attached to a window that may go
		// away while a sync or save is still running.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Fills the window labels when the server has no window: the end date is the day after the
	 * start fields, built on dateEnd so its time of day is kept, and both time labels show the
	 * start hour and minute. For example start day 28 of month 1 in a non-leap year gives end day
	 * 1 of month 2.
	 */
	public void showDefaultDateTimeOnScreen() {
		mImgBelowStartDatePicker.setText(CalendarUtility.getTimeAsString(
				dateStart.getTime(), "EEE, dd MMM yyyy"));
		dateEnd.set(mstartYear, mstartMonth, mstartDay);
		dateEnd.add(Calendar.DAY_OF_MONTH, 1);
		mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(
				dateEnd.getTime(), "EEE, dd MMM yyyy"));
		mEndYear = dateEnd.get(Calendar.YEAR);
		mEndMonth = dateEnd.get(Calendar.MONTH);
		mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
		setTime(startHours, startMinutes);
		mImgBelowStartTimePicker.setText(sTime + sTimeSign);
		mImgBelowEndTimePicker.setText(sTime + sTimeSign);
	}

	private void setTimetoDefaultValues() {
		// Rounds each calendar up to the next half hour: 10:12 becomes 10:30, 10:30 stays, 10:45
		// becomes 11:00, and 23:50 becomes 00:00 on the next day since the hour add rolls the
		// date. Seconds are left as they were.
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
		// Copy the rounded values into the mirror fields the pickers and labels use.
		endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
		endMinutes = dateEnd.get(Calendar.MINUTE);
		mEndYear = dateEnd.get(Calendar.YEAR);
		mEndMonth = dateEnd.get(Calendar.MONTH);
		mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
		mstartYear = dateStart.get(Calendar.YEAR);
		mstartMonth = dateStart.get(Calendar.MONTH);
		mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
		startHours = dateStart.get(Calendar.HOUR_OF_DAY);
		startMinutes = dateStart.get(Calendar.MINUTE);
	}

	/**
	 * Lets the user pick the reply audience; it sets the label and stores the index in Utility,
	 * where sendDataToServer reads it. initializeLayout resets that stored value to 0 and only
	 * this dialog changes it.
	 */
	private void showListDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mUserTypes.setText(items[which]);

						switch (which) {
						case 0:
							Utility.setOofMessageTarget(0);
							break;
						case 1:
							Utility.setOofMessageTarget(1);
							break;
						default:
							Utility.setOofMessageTarget(0);
							break;
						}
					}
				});
		builder.show();
	}

	/**
	 * Rebuilds the chosen calendar from the mirror fields and shows its date. If the start is PM
	 * and the end AM on the same day of month, the end moves one day ahead: start day 20 at 22:00
	 * with end day 20 at 06:00 becomes end day 21 at 06:00. Only the day of month is compared.
	 */
	private void updateSelectedDate(boolean isStartDate) {
		if (isStartDate) {
			dateStart.set(mstartYear, mstartMonth, mstartDay, startHours,
					startMinutes);
			mImgBelowStartDatePicker.setText(CalendarUtility.getTimeAsString(
					dateStart.getTime(), "EEE, dd MMM yyyy"));
		} else {
			dateEnd.set(mEndYear, mEndMonth, mEndDay, endHours, endMinutes);
			mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(
					dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}
		if (dateStart.get(Calendar.AM_PM) == Calendar.PM
				&& dateEnd.get(Calendar.AM_PM) == Calendar.AM) {
			if (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd
					.get(Calendar.DAY_OF_MONTH)) {
				dateEnd.add(Calendar.DAY_OF_MONTH, 1);
				mEndYear = dateEnd.get(Calendar.YEAR);
				mEndMonth = dateEnd.get(Calendar.MONTH);
				mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
				mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(
						dateEnd.getTime(), "EEE, dd MMM yyyy"));
			}
		}
	}

	private void showNotificationMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/*
	 * Saves the out of office settings (Out of Office state, start date, end
	 * date, time, enable AutoReply)
	 */
	void saveOOf() {
		// Picks the mode and decides whether to send. With the window on it sends only if end is
		// after start on the same day and not past, or ends today and not past, or passes the
		// field-by-field test below; with the window off it always sends. It shows no message;
		// OofSaveOperation repeats the tests to choose one, and exceptions are only printed.
		try {
			Calendar currDate = Calendar.getInstance();
			startTime = dateStart.getTimeInMillis();
			endTime = dateEnd.getTimeInMillis();
			// These mode values match the OofState strings that OofSyncOperation reads back.
			int dateTimeEnabled = 0;
			if (!misonenabled) {
				dateTimeEnabled = 0;
			} else if (misonenabled && !mIsCheckBoxActive) {
				dateTimeEnabled = 1;
			} else if (misonenabled && mIsCheckBoxActive) {
				dateTimeEnabled = 2;
			}
			if (mIsCheckBoxActive) {
				// Same start and end day: the end time must be after the start time and not before
				// now.
				if (dateEnd.get(Calendar.DAY_OF_MONTH) == dateStart
						.get(Calendar.DAY_OF_MONTH)
						&& dateEnd.get(Calendar.MONTH) == dateStart
								.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == dateStart
								.get(Calendar.YEAR)) {

					if (endTime > startTime
							&& endTime >= currDate.getTimeInMillis()) {
						sendDataToServer(dateTimeEnabled);
					}
				} else if (dateEnd.get(Calendar.DAY_OF_MONTH) == currDate
						.get(Calendar.DAY_OF_MONTH)
						&& dateEnd.get(Calendar.MONTH) == currDate
								.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == currDate
								.get(Calendar.YEAR)) {

					if (endTime >= currDate.getTimeInMillis()) {
						sendDataToServer(dateTimeEnabled);
					}
				} else if ((dateEnd.get(Calendar.YEAR) >= dateStart
						.get(Calendar.YEAR)
						&& dateEnd.get(Calendar.YEAR) >= currDate
								.get(Calendar.YEAR)
						&& (dateEnd.get(Calendar.MONTH) >= dateStart
								.get(Calendar.MONTH) || dateEnd
								.get(Calendar.YEAR) != dateStart
								.get(Calendar.YEAR))
						&& (dateEnd.get(Calendar.MONTH) >= currDate
								.get(Calendar.MONTH) || dateEnd
								.get(Calendar.YEAR) != currDate
								.get(Calendar.YEAR))
						&& (dateEnd.get(Calendar.DAY_OF_MONTH) >= dateStart
								.get(Calendar.DAY_OF_MONTH)
								|| dateEnd.get(Calendar.MONTH) != dateStart
										.get(Calendar.MONTH) || dateEnd
								.get(Calendar.YEAR) != dateStart
								.get(Calendar.YEAR)) && (dateEnd
						.get(Calendar.DAY_OF_MONTH) >= currDate
						.get(Calendar.DAY_OF_MONTH)
						|| dateEnd.get(Calendar.MONTH) != currDate
								.get(Calendar.MONTH) || dateEnd
						.get(Calendar.YEAR) != currDate.get(Calendar.YEAR))))
					sendDataToServer(dateTimeEnabled);
			} else {
				sendDataToServer(dateTimeEnabled);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// Prepares the Data and all the required set parameters and call the method
	// to send to server
	void sendDataToServer(int dateTimeEnabled) {
		// Sends the mode, both times, both messages and the audience to the server. The external
		// message is the server's stored one with carriage returns removed and trimmed; empty
		// messages become "." so neither is sent blank. On response 1 it blocks the save button,
		// hides the keyboard and finishes; otherwise the screen stays and the response is left for
		// OofSaveOperation to report.
		String messageInternal = mIAmOutOfOffice.getText().toString();
		String messageExternal = oofDataFromServer.getExternalMessage()
				.replace("\r", "").trim();
		// The test reads oofMessage, set during sync, while the removal is applied to
		// messageExternal.
		if (oofMessage.startsWith("\n")) {
			messageExternal = messageExternal.replaceFirst("\n", "");
		}
		if (messageInternal.length() == 0) {
			messageInternal = ".";
		}
		if (messageExternal.length() == 0) {
			messageExternal = ".";
		}
		try {
			saveToServerResponse = MessagingController
					.getInstance(K9.app)
					.syncOutOfOffice(dateTimeEnabled, mAccount,
							dateStart.getTimeInMillis(),
							dateEnd.getTimeInMillis(), messageInternal,
							messageExternal, Utility.getOofMessageTarget());
			if (1 == saveToServerResponse) {
				saveButton.setClickable(false);
				// hideSoftKeyBoard reads the focused view's window token, so it runs only when
				// some view has focus.
				if (getCurrentFocus() != null) {
					hideSoftKeyBoard();
				}
				finish();
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * With true, shows the start time and copies it to the end time, then recurses with false, so
	 * choosing a start time also sets the end to the same hour and minute. With false, writes the
	 * end time into dateEnd, shows it, applies the same PM-to-AM next-day rule as
	 * updateSelectedDate and refreshes the end date fields and label.
	 */
	void updateTimeDisplay(boolean isStartTime) {
		if (isStartTime) {
			setTime(startHours, startMinutes);
			mImgBelowStartTimePicker.setText(sTime + sTimeSign);
			// Round trip through a calendar leaves a valid hour and minute unchanged, so the end
			// gets exactly the start values: 14:05 gives end 14:05.
			Calendar tempCal = Calendar.getInstance();
			tempCal.set(Calendar.HOUR_OF_DAY, startHours);
			tempCal.set(Calendar.MINUTE, startMinutes);

			endHours = tempCal.get(Calendar.HOUR_OF_DAY);
			endMinutes = tempCal.get(Calendar.MINUTE);
			updateTimeDisplay(false);
		} else {
			dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
			dateEnd.set(Calendar.MINUTE, endMinutes);
			setTime(endHours, endMinutes);
			mImgBelowEndTimePicker.setText(sTime + sTimeSign);
			// For example start 23:00 and end picked as 01:00 on the same day moves the end to
			// 01:00 the next day.
			if (dateStart.get(Calendar.AM_PM) == Calendar.PM
					&& dateEnd.get(Calendar.AM_PM) == Calendar.AM) {
				if (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd
						.get(Calendar.DAY_OF_MONTH)) {
					dateEnd.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			mEndYear = dateEnd.get(Calendar.YEAR);
			mEndMonth = dateEnd.get(Calendar.MONTH);
			mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
			mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(
					dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}
	}

	/**
	 * End time picked: stores it in the fields and dateEnd, then updateTimeDisplay(false) shows it
	 * and applies the next-day rule.
	 */
	final TimePickerDialog.OnTimeSetListener mEndTimeListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			endHours = hourOfDay;
			endMinutes = minute;
			dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
			dateEnd.set(Calendar.MINUTE, endMinutes);
			updateTimeDisplay(false);
		}
	};

	/**
	 * End date picked: stores the parts, then updateSelectedDate(false) rebuilds dateEnd with the
	 * end time and applies the next-day rule.
	 */
	private android.app.DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			updateSelectedDate(false);
		}

	};

	/**
	 * Start date picked: the end date is moved to the day after, keeping dateEnd's time, then
	 * updateSelectedDate(true) rebuilds dateStart. For example start day 31 of month 0 sets end
	 * day 1 of month 1.
	 */
	private android.app.DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mstartYear = year;
			mstartMonth = monthOfYear;
			mstartDay = dayOfMonth;
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			dateEnd.set(mstartYear, mstartMonth, mstartDay);
			dateEnd.add(Calendar.DAY_OF_MONTH, 1);
			mEndYear = dateEnd.get(Calendar.YEAR);
			mEndMonth = dateEnd.get(Calendar.MONTH);
			mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
			mImgBelowEndDatePicker.setText(CalendarUtility.getTimeAsString(
					dateEnd.getTime(), "EEE, dd MMM yyyy"));
			updateSelectedDate(true);
		}

	};

	/**
	 * Start time picked: stores it in the fields and dateStart, then updateTimeDisplay(true) also
	 * copies it to the end time.
	 */
	final TimePickerDialog.OnTimeSetListener mStartTimeListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			startHours = hourOfDay;
			startMinutes = minute;
			dateStart.set(Calendar.HOUR_OF_DAY, startHours);
			dateStart.set(Calendar.MINUTE, startMinutes);

			updateTimeDisplay(true);
		}
	};

	/**
	 * Called by showDialog only the first time for each id; the dialog is built from the current
	 * mirror fields with a 12-hour time picker and kept in a field so later opens can update it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case START_DATE_DIALOG_ID:
			startDatePicker = new DatePickerDialog(this, mStartDateSetListener,
					mstartYear, mstartMonth, mstartDay);
			dialog = startDatePicker;
			break;
		case END_DATE_DIALOG_ID:
			endDatePicker = new DatePickerDialog(this, mEndDateSetListener,
					mEndYear, mEndMonth, mEndDay);
			dialog = endDatePicker;
			break;
		case START_TIME_DIALOG_ID:
			startTimePicker = new TimePickerDialog(this, mStartTimeListener,
					startHours, startMinutes, false);
			dialog = startTimePicker;
			break;
		case END_TIME_DIALOG_ID:
			endTimePicker = new TimePickerDialog(this, mEndTimeListener,
					endHours, endMinutes, false);
			dialog = endTimePicker;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Colours the option labels and lets the window checkbox respond; the picker icons stay as
	 * they are until the checkbox changes them.
	 */
	private void makeEnabled() {
		mOnlyAtTheseTimes.setTextColor(getResources().getColor(
				R.color.cal_Text_color));
		mAutoReplyMessage.setTextColor(getResources().getColor(
				R.color.cal_Text_color));
		mUserTypes.setTextColor(getResources().getColor(R.color.cal_Text_color));
		mUncheckedBox.setClickable(true);
	}

	/**
	 * Greys the labels and the message text and blocks the checkbox, so the window can't be
	 * changed while the reply is off.
	 */
	private void makeDisabled() {
		mOnlyAtTheseTimes.setTextColor(getResources().getColor(
				R.color.disabled_gray));
		mIAmOutOfOffice.setTextColor(getResources().getColor(
				R.color.disabled_gray));
		mAutoReplyMessage.setTextColor(getResources().getColor(
				R.color.disabled_gray));
		mUncheckedBox.setClickable(false);
		mUserTypes.setTextColor(getResources().getColor(R.color.disabled_gray));
	}

	/**
	 * Formats an hour and minute for the time labels. In the 12-hour branch 0:05 gives "12:05"
	 * with the AM mark, 13:30 gives "1:30" with the PM mark and 12:00 gives "12:00" with the PM
	 * mark; if either part is -1 both outputs become empty.
	 */
	public void setTime(int iHour, int iMinutes) {
		if (iHour != -1 && iMinutes != -1) {
			if (b24HourMode) {
				sTime = Integer.toString(iHour) + getMinutesString(iMinutes);
				sTimeSign = "";
			} else {
				int iDisplayHour = iHour;
				if (iDisplayHour == 0) {
					iDisplayHour = 12;
				}
				if (iDisplayHour > 12) {
					iDisplayHour = iDisplayHour - 12;
				}
				sTime = Integer.toString(iDisplayHour)
						+ getMinutesString(iMinutes);
				sTimeSign = getUSTimeMark(iHour);
			}
		} else {
			sTime = "";
			sTimeSign = "";
		}
	}

	/**
	 * Pads minutes to two digits after a colon: 5 gives ":05", 45 gives ":45".
	 */
	private String getMinutesString(int iMinutes) {
		return iMinutes > 9 ? ":" + Integer.toString(iMinutes) : ":0"
				+ Integer.toString(iMinutes);
	}

	/**
	 * Hours 12 to 23 take the PM string, 0 to 11 the AM string.
	 */
	private String getUSTimeMark(int iHour) {
		return iHour >= 12 ? getString(R.string.PM_string) : getString(R.string.AM_string);
	}
	
	/**
	 * Looks up the views and resets the stored audience to 0 before any sync result arrives.
	 * misonenabled is still false here, so the message field starts unfocusable until the switch
	 * or the sync result enables it.
	 */
	private void initializeLayout() {
		mOffImage = (ImageView) findViewById(R.id.off_btn);
		mOnlyAtTheseTimes = (TextView) findViewById(R.id.Tvonlyatthesetime);
		mUncheckedBox = (ImageView) findViewById(R.id.unchecked);
		saveButton = (Button) findViewById(R.id.btnSaveOofSettings);
		Utility.setOofMessageTarget(0);
		mIAmOutOfOffice = (EditText) findViewById(R.id.Etiamoutofoffice);
		if (!misonenabled) {
			mIAmOutOfOffice.setFocusable(false);
		} else {
			mIAmOutOfOffice.requestFocus();
		}
		mTvStartDateTime = (TextView) findViewById(R.id.tvstartdatetime);
		mTvEndDateTime = (TextView) findViewById(R.id.Tvenddatetime);
		mAutoReplyMessage = (TextView) findViewById(R.id.Tvautoreplymessage);
		mImgBelowStartDatePicker = (EditText) findViewById(R.id.Etstartdatetime);
		mUserTypes = (TextView) findViewById(R.id.usertypes);
		mUserTypes.setClickable(true);
		mImgBelowStartTimePicker = (EditText) findViewById(R.id.Etstarttime);
		mImgBelowEndDatePicker = (EditText) findViewById(R.id.Etenddatetime);
		mImgBelowEndTimePicker = (EditText) findViewById(R.id.Etendtime);
		mBelowStartDatePicker = (ImageView) findViewById(R.id.imgbelowstartdatepicker);
		mBelowStartTimePicker = (ImageView) findViewById(R.id.imgbelowstarttimepicker);
		mBelowEndDatePicker = (ImageView) findViewById(R.id.imgbelowenddatepicker);
		mBelowEndTimePicker = (ImageView) findViewById(R.id.imgbelowendtimepicker);
		// When both Utility device checks pass, copy and paste are turned off on the two text
		// views.
		if (Utility.isSamsungSIIDevice()
				&& Utility.isSDKVersionHoneyCombAndAbove()) {
			Utility.disableCopyPaste(mAutoReplyMessage);
			Utility.disableCopyPaste(mIAmOutOfOffice);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the activity starts closing; it sets the Utility access flag to true.
		Utility.setValidAccess(true);
	}

	/**
	 * The picker icon click handlers only fire while these views are clickable, so this pair gates
	 * editing of the window.
	 */
	private void makeBottomImageClickable() {
		mBelowStartDatePicker.setClickable(true);
		mBelowStartTimePicker.setClickable(true);
		mBelowEndDatePicker.setClickable(true);
		mBelowEndTimePicker.setClickable(true);
	}

	private void makeBottomImageUnClickable() {
		mBelowStartDatePicker.setClickable(false);
		mBelowStartTimePicker.setClickable(false);
		mBelowEndDatePicker.setClickable(false);
		mBelowEndTimePicker.setClickable(false);
	}

	/**
	 * A missing focused view or any other failure is only logged, so hiding the keyboard never
	 * stops the caller.
	 */
	private void hideSoftKeyBoard() {
		try {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			EASLogWriter.write(null, "Problem while hiding keyboard",
					"hideSoftKeyBoard", "AccountSetupOutOfOffice");

		}

	}

	/**
	 * Save task: doInBackground runs saveOOf, which sends only valid settings, then publishes
	 * progress so onProgressUpdate on the UI thread can repeat the checks and show why nothing was
	 * saved. Every message is inside the window branch, so with the window off this task shows
	 * nothing.
	 */
	public class OofSaveOperation extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			Calendar currDate = Calendar.getInstance();
			startTime = dateStart.getTimeInMillis();
			endTime = dateEnd.getTimeInMillis();
			int dateTimeEnabled = 0;
			if (!misonenabled) {
				dateTimeEnabled = 0;
			} else if (misonenabled && !mIsCheckBoxActive) {
				dateTimeEnabled = 1;
			} else if (misonenabled && mIsCheckBoxActive) {
				dateTimeEnabled = 2;
			}
			if (mIsCheckBoxActive) {
				if (dateEnd.get(Calendar.DAY_OF_MONTH) == dateStart
						.get(Calendar.DAY_OF_MONTH)
						&& dateEnd.get(Calendar.MONTH) == dateStart
								.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == dateStart
								.get(Calendar.YEAR)) {

					// End not after start on the same day gets one message; an end already past
					// gets another.
					if (endTime <= startTime) {
						showNotificationMessage(getString(R.string.notificationMessage));
					} else if (endTime < currDate.getTimeInMillis()) {
						showNotificationMessage(getString(R.string.notificationMessageCurr));
					}
				} else if (dateEnd.get(Calendar.DAY_OF_MONTH) == currDate
						.get(Calendar.DAY_OF_MONTH)
						&& dateEnd.get(Calendar.MONTH) == currDate
								.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == currDate
								.get(Calendar.YEAR)) {
					if (endTime < currDate.getTimeInMillis()) {
						showNotificationMessage(getString(R.string.notificationMessageCurr));
					}
				} else if (dateEnd.get(Calendar.YEAR) < dateStart
						.get(Calendar.YEAR)) {
					showNotificationMessage(getString(R.string.startDateInvalidMessage));
				} else if (dateEnd.get(Calendar.YEAR) < currDate
						.get(Calendar.YEAR)) {
					showNotificationMessage(getString(R.string.currentDateInvalidMessage));
				} else if (dateEnd.get(Calendar.MONTH) < dateStart
						.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == dateStart
								.get(Calendar.YEAR)) {
					showNotificationMessage(getString(R.string.startDateInvalidMessage));
				} else if (dateEnd.get(Calendar.MONTH) < currDate
						.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == currDate
								.get(Calendar.YEAR)) {
					showNotificationMessage(getString(R.string.currentDateInvalidMessage));
				} else if (dateEnd.get(Calendar.DAY_OF_MONTH) < dateStart
						.get(Calendar.DAY_OF_MONTH)
						&& dateEnd.get(Calendar.MONTH) == dateStart
								.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == dateStart
								.get(Calendar.YEAR)) {
					showNotificationMessage(getString(R.string.startDateInvalidMessage));
				} else if (dateEnd.get(Calendar.DAY_OF_MONTH) < currDate
						.get(Calendar.DAY_OF_MONTH)
						&& dateEnd.get(Calendar.MONTH) == currDate
								.get(Calendar.MONTH)
						&& dateEnd.get(Calendar.YEAR) == currDate
								.get(Calendar.YEAR)) {
					showNotificationMessage(getString(R.string.currentDateInvalidMessage));
				} else {
					// Reached only when the dates passed saveOOf's tests and a send was tried; any
					// response other than 1 is reported as a failure.
					if (saveToServerResponse != 1) {
						showNotificationMessage(getString(R.string.ooo_unsuccessful));

					}
				}

			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				saveOOf();
				publishProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			// The sync task normally has already created this dialog, so it is reused and only
			// reconfigured here.
			if (progressDialog == null)
				progressDialog = new ProgressDialog(AccountSetupOutOfOffice.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(4);
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(getString(R.string.out_of_office_progress_bar_label));
			// The later call wins, so the dialog can be cancelled; cancelling finishes the screen
			// while the background work goes on.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressDialog.cancel();
					finish();
				}
			});
			// Dismissing before show makes sure only one progress display is up.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void res) {
			// Runs after a successful save has already called finish, so it only has to take the
			// dialog down.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	}

	/**
	 * Load task: doInBackground reads the settings into result and oofDataFromServer;
	 * onPostExecute fills the screen when Status is "1", and otherwise finishes it, through
	 * publishProgress for a server status other than "1" or an offline start.
	 */
	public class OofSyncOperation extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			if (!Utility.hasConnectivity(K9.app)) {
				Toast.makeText(mContext,
						mContext.getString(R.string.dialog_contact_offline_alert_message),
						Toast.LENGTH_SHORT).show();
			} else {
				EASLogWriter.write(null,
						"Out of Office not successful with the server",
						"OofSyncOperation.onProgressUpdate",
						"AccountSetupOutOfOffice");
				Toast.makeText(mContext,
						mContext.getString(R.string.ooo_unsuccessful),
						Toast.LENGTH_SHORT).show();
			}
			finish();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fresh objects each run; result starts as an empty map, so an offline start or an
			// exception below leaves it empty and onPostExecute finishes.
			oofDataFromServer = new OutOfOfficeDetails();
			result = new HashMap<String, String>();
			try {
				if (!Utility.hasConnectivity(K9.app)) {
					publishProgress();
				} else {
					result = MessagingController.getInstance(K9.app)
							.syncOofFromServer(mAccount, oofDataFromServer);
				}
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// A new dialog each sync; OofSaveOperation later reuses this same instance.
			progressDialog = new ProgressDialog(AccountSetupOutOfOffice.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(4);
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(getString(R.string.out_of_office_progress_bar_label));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressDialog.cancel();
					finish();
				}
			});
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void res) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// This Utility flag is checked before the result, so when it is set the screen closes
			// with a toast whatever was read.
			if (Utility.WEAK_WIFI) {
				Toast.makeText(mContext,
						mContext.getString(R.string.weak_wifi_message),
						Toast.LENGTH_LONG).show();
				finish();
			} else if (result == null || result.isEmpty()) {
				// Nothing was read: offline (onProgressUpdate has said so) or the read failed.
				finish();
			} else if (result.get("Status").equals("1")) {
				if (result.get("OofState").equals("0")) {
					misonenabled = false;
					mIsCheckBoxActive = false;
					dateTimeEnabled = 0;
					setTimetoDefaultValues();
				} else {
					misonenabled = true;
					if (result.get("OofState").equals("2")) {
						mIsCheckBoxActive = true;
						dateTimeEnabled = 2;
						startDateInMilliSec = oofDataFromServer
								.getStartDateInMillisec();
						endDateInMilliSec = oofDataFromServer
								.getEndDateInMillisec();
						dateStart.setTimeInMillis(startDateInMilliSec);
						dateEnd.setTimeInMillis(endDateInMilliSec);
						endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
						endMinutes = dateEnd.get(Calendar.MINUTE);
						startHours = dateStart.get(Calendar.HOUR_OF_DAY);
						startMinutes = dateStart.get(Calendar.MINUTE);
						mstartYear = dateStart.get(Calendar.YEAR);
						mstartMonth = dateStart.get(Calendar.MONTH);
						mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
						mEndYear = dateEnd.get(Calendar.YEAR);
						mEndMonth = dateEnd.get(Calendar.MONTH);
						mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
					} else if (result.get("OofState").equals("1")) {
						mIsCheckBoxActive = false;
						dateTimeEnabled = 1;
						setTimetoDefaultValues();
					}

					// The server's "ExternalUnknownStatus" decides which audience label is shown;
					// it does not change the Utility value that sendDataToServer sends.
					if (result.get("ExternalUnknownStatus").equals("1")) {
						messageTarget = 1;
					} else {
						messageTarget = 0;
					}

				}
				// Enabled state: makes the message editable and sets the switch image, then either
				// shows the server window with the checkbox active and the pickers clickable, or
				// shows the defaults with the pickers blocked.
				if (misonenabled) {

					makeEnabled();
					mIAmOutOfOffice.setEnabled(true);
					mIAmOutOfOffice.requestFocus();
					if (!mIAmOutOfOffice.isFocusable()) {
						mIAmOutOfOffice.requestFocus();
					}
					mIAmOutOfOffice.setFocusable(true);
					mIAmOutOfOffice.setFocusableInTouchMode(true);
					mOffImage.setBackgroundResource(R.drawable.m_switch_on);

					switch (messageTarget) {
					case 0:
						mUserTypes.setText(R.string.internal_users);
						break;
					case 1:
						mUserTypes.setText(R.string.to_all_users);
						break;
					default:
						break;
					}
					if (mIsCheckBoxActive) {
						mTvStartDateTime.setTextColor(getResources().getColor(
								R.color.cal_Text_color));
						mImgBelowStartDatePicker.setTextColor(getResources()
								.getColor(R.color.cal_Text_color));
						mImgBelowEndDatePicker.setTextColor(getResources()
								.getColor(R.color.cal_Text_color));
						mTvEndDateTime.setTextColor(getResources().getColor(
								R.color.cal_Text_color));
						mImgBelowStartTimePicker.setTextColor(getResources()
								.getColor(R.color.cal_Text_color));
						mImgBelowEndTimePicker.setTextColor(getResources()
								.getColor(R.color.cal_Text_color));
						mUserTypes.setTextColor(getResources().getColor(
								R.color.cal_Text_color));
						mImgBelowStartDatePicker
								.setText(CalendarUtility.getTimeAsString(
										dateStart.getTime(), "EEE, dd MMM yyyy"));
						mImgBelowEndDatePicker.setText(CalendarUtility
								.getTimeAsString(dateEnd.getTime(),
										"EEE, dd MMM yyyy"));
						// Time labels come straight from the calendars here, while the mirror
						// fields were set above for the pickers.
						setTime(dateStart.get(Calendar.HOUR_OF_DAY),
								dateStart.get(Calendar.MINUTE));
						mImgBelowStartTimePicker.setText(sTime + sTimeSign);
						setTime(dateEnd.get(Calendar.HOUR_OF_DAY),
								dateEnd.get(Calendar.MINUTE));
						mImgBelowEndTimePicker.setText(sTime + sTimeSign);
						mUncheckedBox
								.setBackgroundResource(R.drawable.wht_checkbox_active);
						makeBottomImageClickable();
					} else {
						showDefaultDateTimeOnScreen();
						makeBottomImageUnClickable();
					}
				} else {
					// Disabled state: the checkbox and audience label are blocked and the default
					// window is shown greyed.
					mUncheckedBox.setClickable(false);
					mUserTypes.setClickable(false);
					showDefaultDateTimeOnScreen();
					makeBottomImageUnClickable();
				}

				// The internal message has carriage returns removed and is trimmed before display,
				// so the edit field shows it without stray line breaks or padding.
				oofMessage = oofDataFromServer.getInternalMessage();
				oofMessage = oofMessage.replace("\r", "");
				oofMessage = oofMessage.trim();
				if (oofMessage.startsWith("\n")) {
					oofMessage = oofMessage.replaceFirst("\n", "");
				}
				mIAmOutOfOffice.setText(oofMessage);
				// Only a successful read reaches this line, so the settings form becomes visible
				// here and nowhere else.
				layout.setVisibility(View.VISIBLE);
			} else {
				// Non-success statuses are logged by code; publishProgress then runs
				// onProgressUpdate, which shows the failure toast and finishes the screen.
				if (result.get("Status").equals("2")) {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server due to PROTOCOL ERROR",
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				} else if (result.get("Status").equals("3")) {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server due to ACCESS DENIED",
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				} else if (result.get("Status").equals("4")) {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server due to SERVER UNAVAILABLE",
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				} else if (result.get("Status").equals("5")) {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server due to INVALID ARGUMENTS",
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				} else if (result.get("Status").equals("6")) {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server due to CONFLICTING ARGUMENTS",
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				} else if (result.get("Status").equals("7")) {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server due to DENIED BY POLICY",
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				} else {
					EASLogWriter
							.write(null,
									"Out of Office not successful with the server and Status returned is:"
											+ result.get("Status"),
									"OofSyncOperation.onPostExecute",
									"AccountSetupOutOfOffice");
				}
				publishProgress();
			}
		}
	}
}
