/*
 * Lets the user choose how a calendar event repeats (none, daily, weekly, bi-weekly, monthly or
 * yearly) and when the repetition ends, then hands the choice back to the calling fragment. A
 * caller fills a Bundle through one of the openRepeatForEdit overloads. onCreate reads that Bundle
 * with getExtrasData, binds the views, shows the stored state, and lets a saved instance state
 * override all of it. Choosing a type resets the end date to the start date plus one period, and
 * the date picker can then move it. Done checks the end date against the start date and packs the
 * result, which callers test with getActivityResult and read with the static getters.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.Calendar;
import java.util.Date;

public class EventRepeatActivity extends Activity {

	// Extras keys
	private static final String DATAKEY_TYPE = "RepeatType";
	private static final String DATAKEY_EVERY = "Every";
	private static final String DATAKEY_ENDONDATE = "EndOnDate";
	/**
	 * Start of the event in milliseconds. It is only read here: it is the base for the default end
	 * date and for validation, and it is not part of the result.
	 */
	private static final String DATAKEY_START_DATE = "startDate";

	/**
	 * Selected repeat type, 0 to 5 as mapped in repeatTypelistener. It stays -1 when the screen
	 * opens without the EditRepeat extra; then no radio button is checked and the end-date row
	 * stays visible.
	 */
	private int repeatType = -1;
	/**
	 * Sent back under DATAKEY_EVERY. Nothing in this class assigns it, so the result carries 0.
	 */
	private int repeatEvery = 0;

	private LinearLayout llayEventEndDateLabel = null;
	private View untilSeparator = null;

	private TextView btnEndOnDate = null;
	private Button btnRepeatDone = null;

	private RadioButton btnRepeatTypeNever = null;
	private RadioButton btnRepeatTypeDaily = null;
	private RadioButton btnRepeatTypeWeekly = null;
	private RadioButton btnRepeatTypeBiWeekly = null;
	private RadioButton btnRepeatTypeMonthly = null;
	private RadioButton btnRepeatTypeYearly = null;

	private LinearLayout layoutRepeatTypeNever = null;
	private LinearLayout layoutRepeatTypeDaily = null;
	private LinearLayout layoutRepeatTypeWeekly = null;
	private LinearLayout layoutRepeatTypeBiWeekly = null;
	private LinearLayout layoutRepeatTypeMonthly = null;
	private LinearLayout layoutRepeatTypeYearly = null;

	/**
	 * End of the repetition. Its millisecond value is what editDone returns, and a value of 0 is
	 * shown as No End Date.
	 */
	private Calendar calRepeatEnd = Calendar.getInstance();
	/**
	 * Scratch calendar. Every use first resets it from dateStart, so it does not track the current
	 * day.
	 */
	private Calendar calToday = Calendar.getInstance();
	private Calendar dateStart = Calendar.getInstance();

	private static final int REPEATE_DATE_DIALOG_ID = 2001;
	/**
	 * Year, zero-based month and day passed to the date picker. They are copied from calRepeatEnd
	 * whenever a type is chosen, extras are read or state is restored.
	 */
	private int mstartYear;
	private int mstartMonth;
	private int mstartDay;

	/**
	 * Request code shared by the open helpers and getActivityResult, so a result is accepted only
	 * for launches made through those helpers.
	 */
	private static final int SELECT_REPEAT_REQUEST = 201;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTheme(R.style.ComposeDialog);
		setContentView(R.layout.appointmentrepeat);

		// Must run before initState, which displays the type and the end date read here.
		getExtrasData();

		initViews();

		initState();

		// Runs after initState so that a saved selection and end date override the values read
		// from the launch extras. The picker fields (mstartYear and the others) are refreshed
		// from the restored end date.
		if (icicle != null) {
			repeatType = icicle.getInt("repeat");
			updateRepeatViewsState(repeatType);
			// Replaces the Calendar object instead of copying into it, so all later code works on
			// the restored instance.
			calRepeatEnd = (Calendar) icicle.getSerializable("END_REPEAT_DATE");
			btnEndOnDate.setText(underLine(CalendarUtility.formatDate(calRepeatEnd, "EEE, dd MMM yyyy")),
					TextView.BufferType.SPANNABLE);
			mstartYear = calRepeatEnd.get(Calendar.YEAR);
			mstartMonth = calRepeatEnd.get(Calendar.MONTH);
			mstartDay = calRepeatEnd.get(Calendar.DAY_OF_MONTH);
		}
	}

	public void getExtrasData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without the EditRepeat flag that the open helpers set, nothing is read: the type
			// stays -1, and both the start and the end dates keep the time the activity was
			// created.
			if (bundle.containsKey("EditRepeat")) {
				repeatType = bundle.getInt(DATAKEY_TYPE);
				calRepeatEnd.setTimeInMillis(bundle.getLong(DATAKEY_ENDONDATE));
				dateStart.setTimeInMillis(bundle.getLong(DATAKEY_START_DATE));
				mstartYear = calRepeatEnd.get(Calendar.YEAR);
				mstartMonth = calRepeatEnd.get(Calendar.MONTH);
				mstartDay = calRepeatEnd.get(Calendar.DAY_OF_MONTH);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves only the type and the end date. The start date is read from the launch extras
		// again on recreation.
		super.onSaveInstanceState(outState);
		outState.putInt("repeat", repeatType);
		outState.putSerializable("END_REPEAT_DATE", calRepeatEnd);

	}

	private void initViews() {
		untilSeparator = findViewById(R.id.untilSeparator);
		llayEventEndDateLabel = (LinearLayout) findViewById(R.id.llayAppointmentRepeatEndOnDateLabel);
		btnRepeatTypeNever = (RadioButton) findViewById(R.id.btnRepeatTypeNone);
		layoutRepeatTypeNever = (LinearLayout) findViewById(R.id.layoutRepeatTypeNone);
		// The radio button and its surrounding row share one listener, so a tap anywhere on the
		// row selects that type.
		btnRepeatTypeNever.setOnClickListener(repeatTypelistener);
		layoutRepeatTypeNever.setOnClickListener(repeatTypelistener);

		btnRepeatTypeDaily = (RadioButton) findViewById(R.id.btnRepeatTypeDaily);
		layoutRepeatTypeDaily = (LinearLayout) findViewById(R.id.layoutRepeatTypeDaily);
		btnRepeatTypeDaily.setOnClickListener(repeatTypelistener);
		layoutRepeatTypeDaily.setOnClickListener(repeatTypelistener);

		btnRepeatTypeWeekly = (RadioButton) findViewById(R.id.btnRepeatTypeWeekly);
		layoutRepeatTypeWeekly = (LinearLayout) findViewById(R.id.layoutRepeatTypeWeekly);
		btnRepeatTypeWeekly.setOnClickListener(repeatTypelistener);
		layoutRepeatTypeWeekly.setOnClickListener(repeatTypelistener);

		btnRepeatTypeBiWeekly = (RadioButton) findViewById(R.id.btnRepeatTypeBiWeekly);
		layoutRepeatTypeBiWeekly = (LinearLayout) findViewById(R.id.layoutRepeatTypeBiWeekly);
		btnRepeatTypeBiWeekly.setOnClickListener(repeatTypelistener);
		layoutRepeatTypeBiWeekly.setOnClickListener(repeatTypelistener);

		btnRepeatTypeMonthly = (RadioButton) findViewById(R.id.btnRepeatTypeMonthly);
		layoutRepeatTypeMonthly = (LinearLayout) findViewById(R.id.layoutRepeatTypeMonthly);
		btnRepeatTypeMonthly.setOnClickListener(repeatTypelistener);
		layoutRepeatTypeMonthly.setOnClickListener(repeatTypelistener);

		btnRepeatTypeYearly = (RadioButton) findViewById(R.id.btnRepeatTypeYearly);
		layoutRepeatTypeYearly = (LinearLayout) findViewById(R.id.layoutRepeatTypeYearly);
		btnRepeatTypeYearly.setOnClickListener(repeatTypelistener);
		layoutRepeatTypeYearly.setOnClickListener(repeatTypelistener);

		btnEndOnDate = (TextView) findViewById(R.id.btnAppointmentEndOnDate);
		btnRepeatDone = (Button) findViewById(R.id.btnRepeatDone);

		btnRepeatDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0, or -1 when nothing was chosen, finishes at once. A real repeat must
				// first pass isValidDate; if it fails, a toast is shown and the screen stays open.
				if (repeatType > 0) {
					if (isValidDate()) {
						editDone();
					} else {
						final String alertMessage = String.format(getString(R.string.labelAlertMsg_New));
						Utility.MessageToast(EventRepeatActivity.this, alertMessage);
					}
				} else {
					editDone();
				}
			}
		});

		btnEndOnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog reuses the dialog that onCreateDialog built on first use. Later opens
				// must push the current picker fields into it, or it would show the date from its
				// first creation.
				if (datePicker != null) {
					datePicker.updateDate(mstartYear, mstartMonth, mstartDay);
				}
				showDialog(REPEATE_DATE_DIALOG_ID);
			}
		});

	}

	// Repeat types: 0 none, 1 daily, 2 weekly, 3 bi-weekly, 4 monthly, 5 yearly
	View.OnClickListener repeatTypelistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A row id and its radio id map to the same type. setRepeatType already checks the
			// matching radio through updateRepeatViewsState, and checkRadio then checks it again
			// by id.
			switch (v.getId()) {
			case R.id.layoutRepeatTypeNone:
			case R.id.btnRepeatTypeNone: {
				setRepeatType(0);
				checkRadio(R.id.btnRepeatTypeNone);
			}
				break;

			case R.id.layoutRepeatTypeDaily:
			case R.id.btnRepeatTypeDaily: {
				setRepeatType(1);
				checkRadio(R.id.btnRepeatTypeDaily);
			}
				break;

			case R.id.layoutRepeatTypeWeekly:
			case R.id.btnRepeatTypeWeekly: {
				setRepeatType(2);
				checkRadio(R.id.btnRepeatTypeWeekly);
			}
				break;
			case R.id.layoutRepeatTypeBiWeekly:
			case R.id.btnRepeatTypeBiWeekly: {
				setRepeatType(3);
				checkRadio(R.id.btnRepeatTypeBiWeekly);
			}
				break;

			case R.id.layoutRepeatTypeMonthly:
			case R.id.btnRepeatTypeMonthly: {
				setRepeatType(4);
				checkRadio(R.id.btnRepeatTypeMonthly);
			}
				break;

			case R.id.layoutRepeatTypeYearly:
			case R.id.btnRepeatTypeYearly: {
				setRepeatType(5);
				checkRadio(R.id.btnRepeatTypeYearly);
			}
				break;

			}

		}
	};

	/**
	 * Choosing a type discards any custom end date and sets it to dateStart plus one period of
	 * that type. For example, bi-weekly adds 2 to WEEK_OF_MONTH, which moves the start 14 days
	 * forward; that date becomes calRepeatEnd, the label text and the picker fields. Type 0 adds
	 * nothing, so the end equals the start, although editDone sends 0 for it.
	 */
	private void setRepeatType(int repeatType) {
		this.repeatType = repeatType;

		calToday.setTimeInMillis(dateStart.getTimeInMillis());

		Button btn = null;

		if (repeatType == 0)
			btn = btnRepeatTypeNever;
		if (repeatType == 1) {
			btn = btnRepeatTypeDaily;
			calToday.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (repeatType == 2) {
			btn = btnRepeatTypeWeekly;
			calToday.add(Calendar.WEEK_OF_MONTH, 1);
		}
		if (repeatType == 3) {
			btn = btnRepeatTypeBiWeekly;
			calToday.add(Calendar.WEEK_OF_MONTH, 2);
		}
		if (repeatType == 4) {
			btn = btnRepeatTypeMonthly;
			calToday.add(Calendar.MONTH, 1);
		}
		if (repeatType == 5) {
			btn = btnRepeatTypeYearly;
			calToday.add(Calendar.YEAR, 1);
		}
		// Only types 0 to 5 pick a button; any other value leaves btn null, which skips focusing
		// and the title update.
		if (btn != null)
			if (!btn.isFocused())
				btn.requestFocus();

		setActivityTitle("");

		if (btn != null)
			setActivityTitle(btn.getText().toString());

		btnEndOnDate.setText(underLine(CalendarUtility.formatDate(calToday, "EEE, dd MMM yyyy")),
				TextView.BufferType.SPANNABLE);
		// Copies the millisecond value so that calRepeatEnd stays a separate object from the
		// scratch calToday.
		calRepeatEnd.setTimeInMillis(calToday.getTimeInMillis());

		mstartYear = calRepeatEnd.get(Calendar.YEAR);
		mstartMonth = calRepeatEnd.get(Calendar.MONTH);
		mstartDay = calRepeatEnd.get(Calendar.DAY_OF_MONTH);

		updateRepeatViewsState(repeatType);
	}

	boolean isValidDate = false;

	/**
	 * Both calendars pass through CalendarUtility.setCalendarDateAs12AM, and the returned objects
	 * replace the fields before they are compared. Daily needs the end strictly after the start.
	 * Weekly and bi-weekly need it on or after the start shifted by 7 or 14 days. Monthly and
	 * yearly need it on or after the start shifted by one month or one year. For example, a weekly
	 * end exactly 7 days after the start equals the shifted calToday and passes; an end 6 days
	 * after the start does not.
	 */
	boolean isValidDate() {
		calToday.setTimeInMillis(dateStart.getTimeInMillis());
		calToday = CalendarUtility.setCalendarDateAs12AM(calToday);
		calRepeatEnd = CalendarUtility.setCalendarDateAs12AM(calRepeatEnd);
		Date repeateDate = calRepeatEnd.getTime();
		if (repeatType == 0)
			isValidDate = true;
		if (repeatType == 1) {
			if (repeateDate.after(calToday.getTime())) {
				isValidDate = true;
			}
		}
		if (repeatType == 2) {
			calToday.add(Calendar.WEEK_OF_MONTH, 1);
			if (repeateDate.equals(calToday.getTime()) || repeateDate.after(calToday.getTime())) {
				isValidDate = true;
			}
		}
		if (repeatType == 3) {
			calToday.add(Calendar.WEEK_OF_MONTH, 2);
			if (repeateDate.equals(calToday.getTime()) || repeateDate.after(calToday.getTime())) {
				isValidDate = true;
			}
		}
		if (repeatType == 4) {
			calToday.add(Calendar.MONTH, 1);
			// If the Date comparison fails, a second test still accepts the same year, month and
			// day as the shifted start, or any later Calendar. Because && binds tighter than ||,
			// it reads as same day or after.
			if (!(repeateDate.equals(calToday.getTime()) || repeateDate.after(calToday.getTime()))) {
				if ((calRepeatEnd.get(Calendar.YEAR) == calToday.get(Calendar.YEAR))
						&& (calRepeatEnd.get(Calendar.MONTH) == calToday.get(Calendar.MONTH))
						&& (calRepeatEnd.get(Calendar.DAY_OF_MONTH) == calToday.get(Calendar.DAY_OF_MONTH))
						|| calRepeatEnd.after(calToday)) {
					isValidDate = true;
				}
			} else
				isValidDate = true;

		}
		if (repeatType == 5) {
			calToday.add(Calendar.YEAR, 1);
			if (!(repeateDate.equals(calToday.getTime()) || repeateDate.after(calToday.getTime()))) {
				if ((calRepeatEnd.get(Calendar.YEAR) == calToday.get(Calendar.YEAR))
						&& (calRepeatEnd.get(Calendar.MONTH) == calToday.get(Calendar.MONTH))
						&& (calRepeatEnd.get(Calendar.DAY_OF_MONTH) == calToday.get(Calendar.DAY_OF_MONTH))
						|| calRepeatEnd.after(calToday)) {
					isValidDate = true;
				}
			} else
				isValidDate = true;

		}
		return isValidDate;
	}

	public void setActivityTitle(String sSubTitle) {
		setTitle(getString(R.string.labelEventRepeat));
	}

	private void initState() {
		setActivityTitle("");

		updateEndOnDateView();
		updateRepeatViewsState(repeatType);
	}

	/**
	 * Type 0 hides the separator and the end-date row because a non-repeating event has no end.
	 * Every other value, including -1, shows them.
	 */
	private void updateRepeatViewsState(int repeatType) {
		if (repeatType == 0) {
			untilSeparator.setVisibility(View.GONE);
			llayEventEndDateLabel.setVisibility(View.GONE);
		} else {
			untilSeparator.setVisibility(View.VISIBLE);
			llayEventEndDateLabel.setVisibility(View.VISIBLE);
		}
		updateRepeatTypeRadio(repeatType);
	}

	private void updateEndOnDateView() {
		// 0 is the no-end marker that editDone writes for type 0.
		if (calRepeatEnd.getTimeInMillis() != 0)
			btnEndOnDate.setText(underLine(CalendarUtility.formatDate(calRepeatEnd, "EEE, dd MMM yyyy")),
					TextView.BufferType.SPANNABLE);
		else
			btnEndOnDate.setText("No End Date");
	}

	/**
	 * These getters read the fields that editDone puts in the result; Bundle returns 0 for a key
	 * that is missing.
	 */
	public static int getExtraRepeatType(Bundle extras) {
		return extras.getInt(DATAKEY_TYPE);
	}

	public static int getExtraRepeatEvery(Bundle extras) {
		return extras.getInt(DATAKEY_EVERY);
	}

	public static long getExtraRepeatEndOnDate(Bundle extras) {
		return extras.getLong(DATAKEY_ENDONDATE);
	}

	// External Call - Open from the event edit fragment
	public static void openRepeatForEdit(EventEditFragment parent, Bundle extras, int repeatType, int iEvery,
			long lEndOnDate, long StartOnDate) {
		// Clears the caller's Bundle before filling it, so anything else it held is lost. The
		// EditRepeat flag is what getExtrasData looks for.
		extras.clear();
		extras.putBoolean("EditRepeat", true);
		extras.putInt(DATAKEY_TYPE, repeatType);
		extras.putInt(DATAKEY_EVERY, iEvery);
		extras.putLong(DATAKEY_ENDONDATE, lEndOnDate);
		extras.putLong(DATAKEY_START_DATE, StartOnDate);
		parent.openActivity(SELECT_REPEAT_REQUEST,
				"android.intent.action.CalendarActivity.ACTION_MODE_EDIT_APPOINTMENTREPEAT", -1L);
	}

	// External Call - Open from the event creation fragment
	public static void openRepeatForEdit(CreateEventFragment parent, Bundle extras, int repeatType, int iEvery,
			long lEndOnDate, long startOnDate) {
		// Packs the Bundle the same way as the EventEditFragment overload, for the creation
		// fragment.
		extras.clear();
		extras.putBoolean("EditRepeat", true);
		extras.putInt(DATAKEY_TYPE, repeatType);
		extras.putInt(DATAKEY_EVERY, iEvery);
		extras.putLong(DATAKEY_ENDONDATE, lEndOnDate);
		extras.putLong(DATAKEY_START_DATE, startOnDate);
		parent.openActivity(SELECT_REPEAT_REQUEST,
				"android.intent.action.CalendarActivity.ACTION_MODE_EDIT_APPOINTMENTREPEAT", -1L);
	}

	// External Call - Open from the event drafts fragment
	public static void openRepeatForEdit(EventDraftsFragment parent, Bundle extras, int repeatType, int iEvery,
			long lEndOnDate, long startOnDate) {
		// Packs the Bundle the same way again, for the drafts fragment.
		extras.clear();
		extras.putBoolean("EditRepeat", true);
		extras.putInt(DATAKEY_TYPE, repeatType);
		extras.putInt(DATAKEY_EVERY, iEvery);
		extras.putLong(DATAKEY_ENDONDATE, lEndOnDate);
		extras.putLong(DATAKEY_START_DATE, startOnDate);
		parent.openActivity(SELECT_REPEAT_REQUEST,
				"android.intent.action.CalendarActivity.ACTION_MODE_EDIT_APPOINTMENTREPEAT", -1L);
	}

	public static boolean getActivityResult(int requestCode, int resultCode, Bundle extras) {
		// True only when all hold: this screen's request code, RESULT_OK, and extras with the
		// EditRepeat flag, which editDone always sets. A screen closed without Done returns false.
		if ((requestCode == SELECT_REPEAT_REQUEST) && (resultCode == Activity.RESULT_OK) && (extras != null)
				&& extras.containsKey("EditRepeat")) {
			return true;
		}
		return false;
	}

	private void editDone() {
		Bundle bundleResult = new Bundle();
		bundleResult.putBoolean("EditRepeat", true);
		bundleResult.putInt(DATAKEY_TYPE, repeatType);
		bundleResult.putInt(DATAKEY_EVERY, repeatEvery);
		// Type 0 sends 0, the value that updateEndOnDateView shows as No End Date. A type of -1
		// sends the stored end date.
		if (repeatType == 0)
			bundleResult.putLong(DATAKEY_ENDONDATE, 0L);
		else
			bundleResult.putLong(DATAKEY_ENDONDATE, calRepeatEnd.getTimeInMillis());
		// The Intent only carries the extras back through setResult.
		Intent intentData = new Intent("");
		intentData.putExtras(bundleResult);
		setResult(RESULT_OK, intentData);
		finish();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the end-date label whenever a returning child result carries extras.
		Bundle extras = CreateEventFragment.getIntentExtras(data);
		if (extras != null) {
			updateEndOnDateView();
		}

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Records the time of each user interaction in the shared K9Activity field.
		K9Activity.mTimelastintract = System.currentTimeMillis();
	}

	private DatePickerDialog.OnDateSetListener mRepeateDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Stores the picked day in the picker fields, so the next opening of the dialog starts
			// from it.
			mstartYear = year;
			mstartMonth = monthOfYear;
			mstartDay = dayOfMonth;
			updateSelectedDate();
		}
	};
	DatePickerDialog datePicker = null;

	private void updateSelectedDate() {
		// Only year, month and day change; calRepeatEnd keeps its previous time-of-day fields.
		calRepeatEnd.set(mstartYear, mstartMonth, mstartDay);
		btnEndOnDate.setText(underLine(CalendarUtility.formatDate(calRepeatEnd, "EEE, dd MMM yyyy")),
				TextView.BufferType.SPANNABLE);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case REPEATE_DATE_DIALOG_ID:

			// Built once and reused by showDialog on later opens, which is why the end-date click
			// handler calls updateDate first.
			datePicker = new DatePickerDialog(this, mRepeateDateSetListener, mstartYear, mstartMonth, mstartDay);
			dialog = datePicker;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private SpannableString underLine(String string) {
		SpannableString content = new SpannableString(string);
		// The span covers the whole text, from 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		return content;
	}

	/**
	 * Unchecks all six buttons, then checks the one for the type; a type outside 0 to 5 leaves
	 * none checked.
	 */
	private void updateRepeatTypeRadio(int type) {
		btnRepeatTypeNever.setChecked(false);
		btnRepeatTypeDaily.setChecked(false);
		btnRepeatTypeWeekly.setChecked(false);
		btnRepeatTypeBiWeekly.setChecked(false);
		btnRepeatTypeMonthly.setChecked(false);
		btnRepeatTypeYearly.setChecked(false);
		switch (type) {
		case 0:
			btnRepeatTypeNever.setChecked(true);
			break;
		case 1:
			btnRepeatTypeDaily.setChecked(true);
			break;
		case 2:
			btnRepeatTypeWeekly.setChecked(true);
			break;
		case 3:
			btnRepeatTypeBiWeekly.setChecked(true);
			break;
		case 4:
			btnRepeatTypeMonthly.setChecked(true);
			break;
		case 5:
			btnRepeatTypeYearly.setChecked(true);
			break;

		}

	}

	/**
	 * Clears the buttons the same way as updateRepeatTypeRadio but finds the button by view id;
	 * the id must belong to a RadioButton or the cast fails.
	 */
	private void checkRadio(int id) {
		btnRepeatTypeNever.setChecked(false);
		btnRepeatTypeDaily.setChecked(false);
		btnRepeatTypeWeekly.setChecked(false);
		btnRepeatTypeBiWeekly.setChecked(false);
		btnRepeatTypeMonthly.setChecked(false);
		btnRepeatTypeYearly.setChecked(false);
		RadioButton radioButton = (RadioButton) findViewById(id);
		radioButton.setChecked(true);
	}

}
