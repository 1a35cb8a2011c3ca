/*
 * Runs the form for creating a calendar event: it collects subject, location, invitees, notes,
 * dates and times, time zone, alert, repeat rule and busy status, checks them, sends the event to
 * the server and then stores it locally. Typing in the invitee field filters a cached address list
 * at once and, from the third character, searches the Global Address List on a pool thread; the
 * results come back through mHandler on the main thread. Date, time, alert and time-zone choices
 * go through showDialog and the picker listeners, which keep the dateStart/dateEnd calendars and
 * the mstart/mEnd fields in step. Child screens (contact, repeat and status pickers) return
 * through onActivityResult. The isSynchingEvent and statusFlag flags tell onStop whether leaving
 * the screen should save the form as a draft. Saving runs addNewEvent, which fills calEventInfo,
 * validates it and hands it to AddEventTask.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.Contacts;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.ServerEmailAdapter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.UnavailableStorageException;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateEventFragment extends Fragment
		implements
		View.OnClickListener,
		View.OnFocusChangeListener, TextWatcher{

	/**
	 * Set in onAttach together with context, which refers to the same object; every view and
	 * dialog call from onCreateView on relies on both being set.
	 */
	private Activity mActivity;
	private Context context;
	/**
	 * Compared with the "actionType" intent extra; a missing extra reads as 0, which is
	 * CREATE_EVENT.
	 */
	private static final int CREATE_EVENT = 0;
	private static final int EDIT_EVENT = 1;

	/**
	 * Dialog ids for showDialog, all handled in one switch there.
	 */
	private static final int ADD_EVENT_CANCEL = 6;
	private static final int ALERT_DIALOG = 5;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int CONTACT_PICKER_TO = 4;
	private static final int Event_Status_Request_Code = 2;
	private static final int START_DATE_DIALOG_ID = 2001;
	private static final int END_DATE_DIALOG_ID = 2002;
	private static final int START_TIME_DIALOG_ID = 2003;
	private static final int END_TIME_DIALOG_ID = 2004;
	/**
	 * Built on first use and then reused, so the list keeps the choice made last time.
	 */
	private AlertDialog timezoneDialog = null;
	private static final int TIMEZONE_DIALOG = 7;

	private TextView todayDate;
	/**
	 * Hold the chosen start and end in device time; setTimeZoneDate converts them to the selected
	 * zone only when the event is sent.
	 */
	private Calendar dateStart = null;
	private Calendar dateEnd = null;
	private TextView eventStartDate = null;
	private TextView eventEndTime = null;
	private Button alertText = null;
	private Button eventRepeatSelect = null;
	private EditText eventSubject;

	private EditText eventLocation;
	private MultiAutoCompleteTextView inviteeList;
	private EditText eventNotes = null;

	private Button addEvent = null;
	private Button btnCancel = null;

	/**
	 * Repeat type and interval; onCreateView sets them to 0 and 1, and the repeat picker or a
	 * stored event may change them.
	 */
	private int iRepeatType = -1;
	private int iRepeatEvery = 0;
	/**
	 * Recurrence end; a time of 0 ms means no end date, which getRepeatInfo, populateEventInfo and
	 * isValidInputData all test for.
	 */
	private Calendar dateEndOn = null;

	private EditText mStatusView;
	private ImageView statusClickableSeparator;
	private ImageView mClickableSeparator_subject;

	private ImageView mClickableSeparator_loc, mClickableSeparator_invitee,
			mClickableSeparator_note;

	/**
	 * Replaced on every populateEventInfo call; the discard paths use it to delete a draft stored
	 * earlier by onStop.
	 */
	private CalendarEventInfo calEventInfo = null;
	private CalendarDbAdapter calendarDbAdapter = null;
	private Account mAccount = null;
	/**
	 * Rebuilt by openActivity on each call; bundleOtherDataStartup is merged into it and is also
	 * handed to the repeat picker.
	 */
	private Bundle bundleDataStartup = new Bundle();
	protected Bundle bundleOtherDataStartup = new Bundle();
	private ProgressDialog progressDialog = null;
	private DisplayMetrics dm = null;
	private String mContactPicker = null;
	private Contacts mContacts = null;
	private AlertDialog alertDialog = null;
	private int alertBeforeMinuteValue = 0;
	private static final int OFFLINE_SAVE_DRAFT_DIALOG = 8;
	private String startAmPM = "";
	private String endAmPM = "";
	/**
	 * True while a child screen is open or the form is being discarded or sent; onStop then skips
	 * the draft save and clears it. False means leaving the screen saves a draft.
	 */
	private boolean isSynchingEvent = false;
	private Button mStartDatePick, mEndDatePick, mStartTimePick, mEndTimePick;

	private String sTime = "";
	private String sTimeSign = "";
	/**
	 * When false, setTime shows a 12-hour clock followed by an AM or PM mark.
	 */
	private boolean b24HourMode = false;
	/**
	 * Date parts of the start and end; they seed the date pickers and are written back into
	 * dateStart and dateEnd by updateSelectedDate.
	 */
	private int mstartYear, mstartMonth, mstartDay;
	private int mEndYear, mEndMonth, mEndDay;
	/**
	 * -1 means unset; setTime then produces empty text instead of a time.
	 */
	private int startHours = -1;
	private int startMinutes = -1;
	private int endHours = -1;
	private int endMinutes = -1;
	private DatePickerDialog startDatePicker = null;
	private DatePickerDialog endDatePicker = null;
	private TimePickerDialog startTimePicker = null;
	private TimePickerDialog endTimePicker = null;
	private Button btnTimeZone = null;
	private Button btnSearchInvitees = null;
	/**
	 * Set by getAvailableTimezonesList during field initialisation, which runs in declaration
	 * order: these two fields and ids must stay declared above timeZonesList, or their own
	 * initialisers would run later and overwrite the values set there, or ids would still be null.
	 */
	private String currentTimeZoneString = "";
	private int currentTimeZonePosition = 0;
	private final String[] ids = CalendarConstant.timeZoneIds;
	/**
	 * One label per entry of ids, in the same order; getSelectedTimeZone rebuilds the same label
	 * text to map a choice back to a zone.
	 */
	private final CharSequence[] timeZonesList = getAvailableTimezonesList();

	// Customized auto complete contact list
	private static ArrayList<String> mEmailIds = null;
	/**
	 * Cache entries matching the current token, rebuilt by filterCacheData on each change.
	 */
	private ArrayList<String> mailIds;
	private ServerEmailAdapter addAdapter = null;
	/**
	 * Whole invitee text from the last change; only the part after its final semicolon is
	 * searched.
	 */
	private String lastToken = null;
	/**
	 * Index of the last semicolon the user deleted; identifyAddedandDeletedCharacter uses it to
	 * spot the next backspace just before it.
	 */
	private int startposition;
	private ArrayList<ContactDetails> mContactDetailsList = new ArrayList<ContactDetails>();
	private View view;
	/**
	 * Invitee text after and before a change, captured by this fragment's own TextWatcher methods.
	 */
	private String afterchanged;
	private String beforechanged;
	private final String SEMICOLON_STRING = ";";
	/**
	 * Result window passed to the Global Address List search: entries 0 to 100.
	 */
	private int startIndex = 0;
	private int endIndex = 100;
	/**
	 * A cached pool starts threads as needed, so quick typing can run several searches at once and
	 * their results arrive in whatever order they finish.
	 */
	private ExecutorService messageThreadPool = Executors.newCachedThreadPool();

	private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(
			mActivity);
	/**
	 * Created in onCreateView; addNewEvent creates it again if it is still null.
	 */
	private Random rand = null;

	private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(mActivity);

	/**
	 * Static, so it is shared by every instance. It is true while the status picker is open, which
	 * makes onStop skip the draft save. It is cleared when the picker returns, with a status or none.
	 */
	private static boolean statusFlag = false;

	/**
	 * Contact cache read again when an event is sent, so that new invitees can be added to it.
	 */
	private ArrayList<String> listFromCache = null;

	/**
	 * Last invitee entry built for the contact cache, in the same "name< address >" form as the
	 * Global Address List results.
	 */
	private String detail = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Reads the account named by the "account" extra of the activity's intent; the same key is
		// forwarded to the contact picker.
		mContacts = Contacts.getInstance(context);
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		view = inflater.inflate(R.layout.calendar_event, container, false);

		super.onCreate(savedInstanceState);
		mAccount = Preferences.getPreferences(context).getAccount(
				mActivity.getIntent().getStringExtra("account"));
		calendarDbAdapter = new CalendarDbAdapter(context, mAccount);
		// Opened here and used by every later save, delete and lookup in this form.
		calendarDbAdapter.open();

		dateStart = Calendar.getInstance();
		dateEnd = Calendar.getInstance();
		dateEndOn = Calendar.getInstance();
		// A time of 0 ms marks a repeat without end date.
		dateEndOn.setTimeInMillis(0);

		iRepeatType = 0;
		iRepeatEvery = 1;

		final TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Records the time of the last user interaction.
			@Override
			public void afterTextChanged(Editable s) {
				K9Activity.mTimelastintract = System.currentTimeMillis();
			}
		};

		// Used on the invitee field only; it drives the live address suggestions.
		final TextWatcher mWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, int start, int before, int after) {
			}

			// Filters the cached contacts and searches the Global Address List
			// for the token being typed.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				try {
					// lastToken keeps the whole text; getLastTokenValue takes the part after the
					// last semicolon, so "first;jo" gives "jo". The cache filter runs on every
					// change.
					if (s.toString().length() != 0) {
						lastToken = s.toString();
						final String tokenValue = getLastTokenValue(lastToken);
						filterCacheData(tokenValue);
						// A null token, which getLastTokenValue returns for text made only of
						// semicolons, and tokens under three characters never reach the server.
						if (tokenValue != null && tokenValue.length() >= 3) {
							// It creates a new thread for Global Address list.
							messageThreadPool.execute(new Runnable() {

								@Override
								public void run() {
									// Runs on a pool thread. The result is handed to mHandler with
									// message 11, and the list is updated only there, on the main
									// thread.
									try {
										// Called from the third typed character on
										// to get the Global Address List.
										ArrayList<ContactDetails> contactList = MessagingController
												.getInstance(
														mActivity.getApplication())
												.synchronizeGALContact(
														mAccount,
														tokenValue, startIndex,
														endIndex);
										// Only a non-empty list whose first entry has a work email
										// is passed on; other results are dropped without touching
										// the suggestions.
										if (contactList != null
												&& contactList.size() >= 1
												&& contactList.get(0).getWorkEmail() != null
												&& !contactList.get(0)
														.getWorkEmail().equals("")) {
											mHandler.obtainMessage(11, contactList).sendToTarget(); // It send a msg to handler to further process
										}
									} catch (Exception e) {
										EASLogWriter
												.write(e,
														e.getMessage(),
														"Calendar Gal ,Contact",
														"CreateEventFragment.java");

									}
								}
							});

						}

					}
				} catch (Exception e) {
					EASLogWriter.write(e, e.getMessage(), "Calendar Gal ,Contact",
							"CreateEventFragment.java");
				}
			}

			// Records the time of the last user interaction.
			@Override
			public void afterTextChanged(Editable s) {
				K9Activity.mTimelastintract = System.currentTimeMillis();
			}
		};

		btnSearchInvitees = (Button) view.findViewById(R.id.btnSearchInvitees);
		btnSearchInvitees
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View arg0) {
						showContacts();
					}
				});

		// The button starts with the device zone label found while building timeZonesList;
		// getSelectedTimeZone later reads this text back.
		btnTimeZone = (Button) view.findViewById(R.id.btnTimeZone);
		btnTimeZone.setText(currentTimeZoneString);
		btnTimeZone.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				showDialog(TIMEZONE_DIALOG);
			}
		});

		eventSubject = (EditText) view.findViewById(R.id.subject);
		eventSubject.addTextChangedListener(watcher);
		eventSubject.setOnFocusChangeListener(this);
		// apply this line of code for create clickable seperator in
		// subject,attendees list ,note event and status;
		mClickableSeparator_subject = (ImageView) view
				.findViewById(R.id.titlebtmimage);
		mClickableSeparator_loc = (ImageView) view
				.findViewById(R.id.locationbtmimage);
		mClickableSeparator_invitee = (ImageView) view
				.findViewById(R.id.inviteebtmimage);
		mClickableSeparator_note = (ImageView) view
				.findViewById(R.id.notebtmimage);

		// All four separators start in the disabled look; onFocusChange switches the one next to
		// the focused field.
		mClickableSeparator_subject
				.setBackgroundResource(R.drawable.attachment_separator_disable);
		mClickableSeparator_loc
				.setBackgroundResource(R.drawable.attachment_separator_disable);
		mClickableSeparator_invitee
				.setBackgroundResource(R.drawable.attachment_separator_disable);
		mClickableSeparator_note
				.setBackgroundResource(R.drawable.attachment_separator_disable);

		eventLocation = (EditText) view.findViewById(R.id.eventLocation);
		eventLocation.setOnFocusChangeListener(this);
		eventLocation.addTextChangedListener(watcher);
		eventStartDate = (TextView) view.findViewById(R.id.startDate);
		eventSubject.requestFocus();

		// extras is used without a null check, so the activity has to be started with extras; a
		// missing "selectedDateInMillis" reads as 0.
		Bundle extras = mActivity.getIntent().getExtras();
		long selectedDateInMillis = extras.getLong("selectedDateInMillis");

		todayDate = (TextView) view.findViewById(R.id.todayDate);

		// With a chosen day the start is that exact instant; otherwise the date comes from
		// CalendarConstant.cachedCal while the time of day stays the current one, because
		// set(year, month, day) leaves hour and minute alone.
		if (selectedDateInMillis != 0) {
			dateStart.setTimeInMillis(selectedDateInMillis);
			todayDate
					.setText(CalendarUtility.formatDate(dateStart,
							"EEE, dd MMM yyyy"));
		} else {
			dateStart.set(CalendarConstant.cachedCal.get(Calendar.YEAR),
					CalendarConstant.cachedCal.get(Calendar.MONTH),
					CalendarConstant.cachedCal.get(Calendar.DAY_OF_MONTH));

			todayDate.setText(CalendarUtility.formatDate(dateStart,
					"EEE, dd MMM yyyy"));
		}

		// Round the start time up to the next half hour
		if (selectedDateInMillis == 0) {
			// Example: 10:12 becomes 10:30 and 10:30 stays 10:30, while 10:45 becomes 11:00.
			// Seconds and milliseconds are left as they were.
			if ((dateStart.get(Calendar.MINUTE)) <= 30) {
				dateStart.set(Calendar.MINUTE, 30);
			} else {
				dateStart.add(Calendar.HOUR_OF_DAY, 1);
				dateStart.set(Calendar.MINUTE, 00);
			}
		}

		mStartDatePick = (Button) view.findViewById(R.id.pickStartDate);
		mEndDatePick = (Button) view.findViewById(R.id.pickEndDate);
		mStartTimePick = (Button) view.findViewById(R.id.pickStartTime);
		mEndTimePick = (Button) view.findViewById(R.id.pickEndTime);

		mStartDatePick.setText(
                CalendarUtility.getTimeAsString(dateStart.getTime(),
						"EEE, dd MMM yyyy"));
		startAmPM = CalendarUtility.getAM_PM(dateStart, startAmPM);

		// Get the year,month & day
		mstartYear = dateStart.get(Calendar.YEAR);
		mstartMonth = dateStart.get(Calendar.MONTH);
		mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
		startHours = dateStart.get(Calendar.HOUR_OF_DAY);
		startMinutes = dateStart.get(Calendar.MINUTE);
		dateStart.add(Calendar.HOUR_OF_DAY, 1); // the end time defaults to one hour after the start
		dateEnd.setTimeInMillis(dateStart.getTimeInMillis()); // since it is used
																// in the
																// setTimeZoneDate

		mEndDatePick.setText(
                CalendarUtility.getTimeAsString(dateEnd.getTime(),
						"EEE, dd MMM yyyy"));
		// Read while dateStart is still one hour ahead, so endAmPM describes the end time; the
		// next step puts dateStart back.
		endAmPM = CalendarUtility.getAM_PM(dateStart, endAmPM);
		
		dateStart.add(Calendar.HOUR_OF_DAY, -1); // setting dateStart back to previous time.

		// Get the year,month & day
		mEndYear = dateEnd.get(Calendar.YEAR);
		mEndMonth = dateEnd.get(Calendar.MONTH);
		mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);

		endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
		endMinutes = dateEnd.get(Calendar.MINUTE);
		eventRepeatSelect = (Button) view.findViewById(R.id.btnRepeatEvent);


		try {

			// mEmailIds is static, so this list is shared by every instance of the form; it stays
			// null when there is no account or the store cannot be read, and filterCacheData then
			// finds nothing.
			if (mAccount != null) {
				mEmailIds = mAccount.getLocalStore().getContactCache();
			}

		} catch (UnavailableStorageException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}

		inviteeList = (MultiAutoCompleteTextView) view
				.findViewById(R.id.attendeesList);

		// / It provide the del feature to inviteeList
		// edittext
		inviteeList.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// For non-empty text the key is consumed; with a plain cursor after at least one
				// character, the character before the cursor is removed here, which also fires the
				// text watchers.
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& inviteeList != null
						&& inviteeList.getEditableText().toString().length() >= 1) {

					if (inviteeList.getSelectionStart() == inviteeList
							.getSelectionEnd()
							&& inviteeList.getSelectionEnd() >= 1) {
						inviteeList
								.getEditableText()
								.delete(inviteeList.getSelectionEnd() - 1,
										inviteeList.getSelectionEnd());
					}
					return true;
				}
				return false;
			}

		});
		inviteeList.setOnFocusChangeListener(this);
		// On tablets the suggestion list is capped at 250 pixels.
		if(Utility.isDeviceTablet()==1)
		inviteeList.setDropDownHeight(250);

		// Two watchers: mWatcher drives the suggestions, and this fragment's own watcher removes a
		// whole address on backspace.
		inviteeList.addTextChangedListener(mWatcher);
		inviteeList.addTextChangedListener(this);
		addAdapter = new ServerEmailAdapter(context,
                R.layout.customize_arrayadapter, mEmailIds);
		inviteeList.setAdapter(addAdapter);

		// Addresses are separated by semicolons; the tokenizer tells the widget which part of the
		// text to complete and what to append after a chosen suggestion.
		inviteeList.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {

			// /This method terminates the token with a semicolon unless it already ends with one.

			@Override
			public CharSequence terminateToken(CharSequence tokenValue) {

				int i = tokenValue.length();

				// After this loop i sits just past the last non-semicolon character, or at 0.
				while (i > 0 && tokenValue.charAt(i - 1) == ';') {
					i--;
				}

				if (i > 0 && tokenValue.charAt(i - 1) == ';') {
					return tokenValue;
				} else {
					// Spanned text gets a trailing space with its spans copied over; any other
					// text gets a semicolon appended.
					if (tokenValue instanceof Spanned) {
						SpannableString sp = new SpannableString(tokenValue
								+ " ");
						TextUtils.copySpansFrom(
								(Spanned) tokenValue,
								0,
								tokenValue.length(),
								Object.class, sp, 0);
						return sp;

					} else {
						return tokenValue + ";";
					}
				}

			}

			@Override
			public int findTokenStart(CharSequence tokenValue, int cursor) {

				// Example: for "first;jo" with the cursor at 8 the scan stops at index 6, just
				// after the semicolon, so "jo" is the token.
				int i = cursor;

				while (i > 0 && tokenValue.charAt(i - 1) != ';') {
					i--;

				}

				// This method will return starting index of token
				// i.e the character after semicolon.
				while (i < cursor && tokenValue.charAt(i) == ';') {
					i++;

				}

				return i;

			}

			// /This method will return endPosition of tokenValue.

			@Override
			public int findTokenEnd(CharSequence tokenValue, int cursor) {

				// Returns the index of the next semicolon at or after the cursor, or the text
				// length when none follows.
				int i = cursor;
				int len = tokenValue.length();

				while (i < len) {
					if (tokenValue.charAt(i) == ';') {
						return i;
					} else {
						i++;
					}
				}

				return len;

			}

		});

		eventNotes = (EditText) view.findViewById(R.id.eventNote);
		eventNotes.setOnFocusChangeListener(this);
		eventNotes.addTextChangedListener(watcher);


		// Cleared here and then set from the saved state or the intent below.
		eventId = null;

		// For accounts of that server type the status row is hidden and mStatusView stays null;
		// populateEventInfo makes the same check before it reads the status.
		if (Preferences.getPreferences(context).getDefaultAccount()
				.getServerType().equals("Lotus")) {
			view.findViewById(R.id.setEventStatus).setVisibility(View.GONE);
			view.findViewById(R.id.eventStatus).setVisibility(View.GONE);
			view.findViewById(R.id.status_clickable_separator).setVisibility(
					View.GONE);
		} else {
			mStatusView = (EditText) view.findViewById(R.id.eventStatus);

			statusClickableSeparator = (ImageView) view
					.findViewById(R.id.status_clickable_separator);
			// Both the separator and a tap on the focused status field open EventStatusActivity;
			// the result is handled in onActivityResult under Event_Status_Request_Code.
			statusClickableSeparator
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent newIntent = new Intent(context,
									EventStatusActivity.class);
							CreateEventFragment.statusFlag = true;
							startActivityForResult(newIntent,
									Event_Status_Request_Code);
						}
					});

			statusClickableSeparator
					.setBackgroundResource(R.drawable.attachment_separator_disable);

			// Set EditText for focus change listener and upadte the click event
			mStatusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						statusClickableSeparator.setEnabled(true);

						// update the separator image
						statusClickableSeparator
								.setBackgroundResource(R.drawable.attachment_clickable_separator);

						// The status field is filled from the picker, so the keyboard is hidden
						// when it gains focus.
						InputMethodManager imm = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mStatusView.getWindowToken(), 0);

						// The click listener is set again on each focus gain, replacing the
						// previous one.
						mStatusView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent newIntent = new Intent(context,
										EventStatusActivity.class);
								CreateEventFragment.statusFlag = true;
								startActivityForResult(newIntent,
										Event_Status_Request_Code);

							}
						});

					} else {
						// update the separator image and make it disable.
						statusClickableSeparator
								.setBackgroundResource(R.drawable.attachment_separator_disable);
						statusClickableSeparator.setEnabled(false);

					}

				}
			});

		}

		// Disable copy & paste in the text fields on Samsung SII devices
		// running Honeycomb and above.
		if (Utility.isSamsungSIIDevice()) {
			if (Utility.isSDKVersionHoneyCombAndAbove()) {
				Utility.disableCopyPaste(eventSubject);
				Utility.disableCopyPaste(eventLocation);
				Utility.disableCopyPaste(eventNotes);
				Utility.disableCopyPaste(inviteeList);
			}
		}

		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelButtonClick();
			}
		});



		extras = mActivity.getIntent().getExtras();
		// The saved state gives the id first, but when the intent has extras its "_id" replaces
		// it, reading 0 if the key is missing.
		eventId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id"); 

		if (extras != null) {
			eventId = extras.getLong("_id");
			eventActionType = extras
					.getInt("actionType");
		}

		// Only edit mode loads the stored event; addNewEvent sends only in create mode.
		if (eventActionType == EDIT_EVENT) {
			populateFields();
		}

		alertText = (Button) view.findViewById(R.id.alert);
		alertText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(ALERT_DIALOG);
			}
		});

		eventRepeatSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openRepeatDialog();
			}
		});



		addEvent = (Button) view.findViewById(R.id.btnEventDone);
		addEvent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onAddNewEvent();
			}
		});

		// Start Date listener

		mStartDatePick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog builds a new picker from mstartYear, mstartMonth and mstartDay each
				// time, so these fields decide the date it opens on.
				if (null != startDatePicker) {
					startDatePicker.updateDate(mstartYear, mstartMonth, mstartDay);
				}
				showDialog(START_DATE_DIALOG_ID);
			}
		});

		// Show the initial start and end times
		setTime(startHours, startMinutes);
		// setTime leaves its output in sTime and sTimeSign, so each result must be read before the
		// next call; 14:05 shows as "2:05" plus the PM mark.
		mStartTimePick.setText(sTime + sTimeSign);

		setTime(endHours, endMinutes);
		mEndTimePick.setText(sTime + sTimeSign);
		// End Date listener
		mEndDatePick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != endDatePicker) {
					endDatePicker.updateDate(mEndYear, mEndMonth, mEndDay);
				}
				showDialog(END_DATE_DIALOG_ID);
			}
		});

		// Start Time listener
		mStartTimePick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != startTimePicker) {
					startTimePicker.updateTime(startHours, startMinutes);
				}
				showDialog(START_TIME_DIALOG_ID);
			}
		});
		// End Time listener
		mEndTimePick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != endTimePicker) {
					endTimePicker.updateTime(endHours, endMinutes);
				}
				showDialog(END_TIME_DIALOG_ID);
			}
		});

		rand = new Random();

		// Buttons are shown or hidden for the current device and orientation, then the keyboard is
		// toggled for the focused subject field.
		showBottomButtons();
		showSoftKeyBoard();

		return view;
	}

	/**
	 * showSoftKeyBoard method show the soft keyboard when the event load in
	 * createCalendar.
	 * */
	private void showSoftKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput flips the keyboard's state, so it opens the keyboard only when it was
		// hidden.
		inputManager.toggleSoftInput(0, 0);
	}

	/**
	 * cancelButtonClick Method is calling on the cancel Button click
	 * */
	public void cancelButtonClick() {

		// With all four text fields empty the form is dropped without asking: isSynchingEvent
		// keeps onStop from saving an empty draft, and any draft stored earlier is deleted.
		if (eventNotes.getText().toString().equals("")
				&& inviteeList.getText().toString().equals("")
				&& eventSubject.getText().toString().equals("")
				&& eventLocation.getText().toString().equals("")) {

			isSynchingEvent = true;

			if (calEventInfo != null) {
				calendarDbAdapter.removeEvent(calEventInfo.getEventId());
			}

			mActivity.finish();

		} else {
			showEventSaveDialog();
		}

		// Runs on both paths, including while the save dialog is still open.
		CalendarContainer_New.currentCalendarContainerView = CreateEventContainer.mPrevCalendarContainerView;
	}

	/**
	 * Left empty; the text after a change is captured in onTextChanged instead.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * beforeTextChanged Method actual content is beforeTextChanged perform the
	 * tasks store data in beforechanged another reference.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Snapshot of the invitee text taken before each change; onTextChanged compares against
		// it.
		beforechanged = s.toString();

	}

	/**
	 * onTextChanged method actual content is to identified which index should
	 * be deleted
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		afterchanged = s.toString();

		identifyAddedandDeletedCharacter(beforechanged, afterchanged, start);

	}

	/**
	 * identifyAddedandDeletedCharacter method this function identify which
	 * index deleted in send email To field.
	 * 
	 * @param beforestring
	 *            contains string before text changed.
	 * @param changedstring
	 *            contains string after text changed.
	 * @param starts
	 *            contains the starting index of string.
	 */
	private void identifyAddedandDeletedCharacter(String beforestring,
			String changedstring, int starts)

	{
		// Acts only when exactly one character was removed. Example: in "one;two;" deleting the
		// final semicolon at 7 records startposition 7; the next backspace deletes index 6, which
		// equals startposition - 1, so the loop finds the semicolon at 3 and cuts indices 4 to 6,
		// leaving "one;" with the cursor at the end.
		int beforelength = 0;
		int ontextlength = 0;
		beforelength = beforestring.length();
		ontextlength = changedstring.length();

		// Identify the character is deleted or not and also identify how many
		// character are deleted.
		int result = beforelength - ontextlength;
		if (result >= 0 && result == 1) {

			// retrieve the deleted character and identify weather it is
			// semicolon******value or not.
			char mchar = beforestring.charAt(starts);
			if (mchar == SEMICOLON_STRING.charAt(0)) {
				startposition = starts;
			}

			// It delete the ,******string value whole String followed by
			// semicolon
			if (mchar == '>' || mchar != '>') {

				// if start== stoppoint that means containing semicolon value is
				// deleted.
				if (starts == startposition - 1) {

					int i;
					for (i = starts; i >= 0; i--) {
						if (beforestring.charAt(i) == SEMICOLON_STRING
								.charAt(0)) {

							beforestring.substring(i + 1, starts + 1);
							StringBuffer bf = new StringBuffer(beforestring);

							bf.replace(i + 1, starts + 1, "");
							beforestring = bf.toString();
							// The text is rewritten only while the invitee field has focus;
							// otherwise the computed string is dropped.
							if (inviteeList.isFocused()) {
								StringBuilder setText = new StringBuilder(
										beforestring);
								inviteeList.setText(beforestring);
								inviteeList.setSelection(setText.length());

							}

							return;

						} else if (i == 0) {
							// With no earlier semicolon the scan reaches 0 and the whole first
							// address, from index 0 to the deleted character, is removed.
							beforestring.substring(i, starts + 1);
							StringBuffer bf = new StringBuffer(beforestring);
							bf.replace(i, starts + 1, "");
							beforestring = bf.toString();

							if (inviteeList.isFocused()) {
								StringBuilder setToField = new StringBuilder(
										beforestring);
								inviteeList.setText(beforestring);
								inviteeList.setSelection(setToField.length());

							}

						}

					}
					// The marker is reset so the next backspace deletes a single character again.
					startposition = 0;
				}
			}
		}

	}

	/**
	 * The method showEventSaveDialog asks whether to save or discard the event.
	 * 
	 */
	protected void showEventSaveDialog() {

		// Save only clears isSynchingEvent and finishes; the draft itself is written by onStop,
		// which then sees the flag false. Discard sets the flag, deletes any stored draft and
		// finishes.
		mNotificationMessageDialogView.showDialogMessage(getString(R.string.msg_event_add_cancel), context);
		
		mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
		mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
		mNotificationMessageDialogView.notifyDoneButton.setText(R.string.btnSave);
		mNotificationMessageDialogView.notifyCancelButton.setText(R.string.discard_action);

		mNotificationMessageDialogView.notifyDoneButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						isSynchingEvent = false;

						// ending create event activity
						mNotificationMessageDialogView
								.dismissDialog(context);
						mActivity.finish();

					}
				});

		mNotificationMessageDialogView.notifyCancelButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						isSynchingEvent = true;

						// ending create event activity
						if (calEventInfo != null) {
							calendarDbAdapter.removeEvent(calEventInfo
									.getEventId());

						}
						mNotificationMessageDialogView
								.dismissDialog(context);
						mActivity.finish();

					}
				});

	}

	/**
	 * setEventOccurrenceType method is to set value for recurring type
	 * generated the event.
	 * 
	 * @return void
	 */
	private void setEventOccurrenceType() {

		// Replaces the interval with the number of repeat periods the event spans, rounding up.
		// Example: with type 1 a 50-hour event gives 50 / 24 = 2, plus 1 for the remainder, so 3;
		// with type 2 a 10-day event gives 1 plus 1, so 2. Spans within one period keep 1.
		if (calEventInfo.isFlagRecurrence() == true) {
			long startDate = calEventInfo.getStartDate();
			long endDate = calEventInfo.getEndDate();
			int recurrenceType = calEventInfo.getRecurringType();

			// Whole hours, truncated: a 90-minute event counts as 1 hour and 0 days.
			int timeDifferenceInHours = (int) ((endDate - startDate) / 1000 / 3600);
			int timeDifferenceInDays = timeDifferenceInHours / 24;
			int recurEveryFlag = 1;

			switch (recurrenceType) {

				case 1:

					if (timeDifferenceInHours > 24) {
						recurEveryFlag = timeDifferenceInHours / 24;
						if ((timeDifferenceInHours % 24) != 0) {
							++recurEveryFlag;
						}
					}
					break;

				case 2:
					if (timeDifferenceInDays > 7) {
						recurEveryFlag = timeDifferenceInDays / 7;
						if ((timeDifferenceInDays % 7) != 0) {
							++recurEveryFlag;
						}
					}
					break;

				case 3:

					if (timeDifferenceInDays > 14) {
						recurEveryFlag = timeDifferenceInDays / 14;
						if ((timeDifferenceInDays % 14) != 0) {
							++recurEveryFlag;
						}
					}
					break;

				case 4:
					if (timeDifferenceInDays > 28) {
						recurEveryFlag = timeDifferenceInDays / 28;
						if ((timeDifferenceInDays % 28) != 0) {
							++recurEveryFlag;
						}
					}
					break;
				case 5:
					if (timeDifferenceInDays > 365) {
						recurEveryFlag = timeDifferenceInDays / 365;
						if ((timeDifferenceInDays % 365) != 0) {
							++recurEveryFlag;
						}
					}
					break;
			}

			// Overwrites the iRepeatEvery value that populateEventInfo stored.
			calEventInfo.setRecurringEvery(recurEveryFlag);
		}
	}

	/**
	 * showContacts is to show the contact picker dialog.
	 * 
	 * @return void
	 */
	private void showContacts() {

		// Set so onStop does not save a draft while the contact picker covers the form.
		isSynchingEvent = true;
		mContactPicker = "pickInvitees";
		Intent inetntContact = new Intent(mActivity.getBaseContext(),
				ContactContainer.class);
		inetntContact.putExtra("account", mActivity.getIntent().getStringExtra(
				"account"));
		inetntContact.putExtra("mContactMail", mContactPicker);
		// The chosen contact comes back in onActivityResult under CONTACT_PICKER_TO.
		startActivityForResult(inetntContact, CONTACT_PICKER_TO);

	}

	/**
	 * Read from the "actionType" extra in onCreateView; defaults to CREATE_EVENT.
	 */
	private int eventActionType = CREATE_EVENT;
	private Long eventId = null; // null = unknown event id

	/**
	 * setTimeZoneDate is to set the start and end dates in the selected timezone.
	 */
	private void setTimeZoneDate() {
		// Runs after isValidInputData, which compares the unconverted dateStart and dateEnd, and
		// overwrites the start, end and zone id that populateEventInfo stored.
		TimeZone selectedTimeZone = getSelectedTimeZone();

		calEventInfo.setStartDate(CalendarUtility.getTimeInNewZone(dateStart,
				selectedTimeZone));
		calEventInfo.setEndDate(CalendarUtility.getTimeInNewZone(dateEnd,
				selectedTimeZone));

		calEventInfo.setEventTimeZone(selectedTimeZone.getID());

	}

	/**
	 * Writes the picked date parts back with the current hour and minute, then moves the end one
	 * day forward when the start is PM, the end AM and both share a day of month. Example: start
	 * 23:00 and end 00:00 on the 5th give an end of 00:00 on the 6th.
	 */
	private void updateSelectedDate(boolean isStartDate) {
		if(isStartDate) {
			dateStart.set(mstartYear, mstartMonth, mstartDay, startHours, startMinutes);
			mStartDatePick.setText(CalendarUtility.getTimeAsString(
	                dateStart.getTime(), "EEE, dd MMM yyyy"));
		} else {
			dateEnd.set(mEndYear, mEndMonth, mEndDay, endHours, endMinutes);
			mEndDatePick.setText(CalendarUtility.getTimeAsString(
	                dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}
		
		// Only the day-of-month fields are compared, not month or year.
		if(dateStart.get(Calendar.AM_PM)==Calendar.PM
				&&
		   dateEnd.get(Calendar.AM_PM)==Calendar.AM
		   &&
		dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd.get(Calendar.DAY_OF_MONTH)) {
			
			dateEnd.add(Calendar.DATE,1);
				// Get the year,month & day
			mEndYear = dateEnd.get(Calendar.YEAR);
			mEndMonth = dateEnd.get(Calendar.MONTH);
			mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
			mEndDatePick.setText(CalendarUtility.getTimeAsString(
	                dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}
		
		
	}

	public boolean isTabDeviceTablet() {
		if(Utility.isDeviceTablet()==1) {
			return true;
		}
		return false;
	}
	/**
	 * showDialog shows the dialog for the given id.
	 * @return null
	 */
	
	protected Dialog showDialog(int id) {

		// Alert and time-zone dialogs are built once and reused; the date and time pickers are
		// rebuilt from the current fields on every call, in 12-hour mode. The method always
		// returns null.
		switch (id) {
		case ALERT_DIALOG:

			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
						context, R.style.AlertDialogCustom))
						.setTitle(R.string.labelAlert)
						.setSingleChoiceItems(R.array.alert, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The chosen label is kept as button text;
										// populateEventInfo turns it back into minutes with
										// CalendarUtility.getAlertPeriodInMinutes.
										String[] items = getResources()
												.getStringArray(R.array.alert);
										alertText.setText(items[whichButton]);
										alertDialog.dismiss();
									}
								})

						.setNegativeButton(R.string.cancel_action,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										alertDialog.dismiss();

									}
								}).create();

			}

			alertDialog.show();
			break;

		case ADD_EVENT_CANCEL:
			Dialog dial = prepareSaveDraftDialog(
					getString(R.string.saveEvent),
					getString(R.string.msg_event_add_cancel),
					getString(R.string.btnSave),
					getString(R.string.discard_action));
			dial.show();
			break;

		case TIMEZONE_DIALOG:

			// The dialog first opens on the device zone's position; later its checked item follows
			// the user's choices because the same dialog is reused.
			if (timezoneDialog == null) {
				timezoneDialog = new AlertDialog.Builder(
						new ContextThemeWrapper(context,
                                R.style.AlertDialogCustom))
						.setTitle(R.string.eventTimeZoneLabel)
						.setSingleChoiceItems(timeZonesList,
								currentTimeZonePosition, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// Only the button text changes; getSelectedTimeZone maps
										// that text back to a zone when the event is built.
										btnTimeZone
												.setText(timeZonesList[whichButton]);
										timezoneDialog.dismiss();

									}
								}).setNegativeButton(R.string.cancel_action,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										timezoneDialog.dismiss();
									}
								}).create();
			}
			timezoneDialog.show();
			break;

		case OFFLINE_SAVE_DRAFT_DIALOG: {
			Dialog dialog = prepareSaveDraftDialog(
                    getString(R.string.dialog_confirm_offline_save_draft_title),
                    getString(R.string.dialog_confirm_offline_save_draft_message),
                    getString(R.string.dialog_confirm_offline_save_draft_confirm_button),
                    getString(R.string.dialog_confirm_offline_save_draft_cancel_button));
			dialog.show();
		}
			break;

		case START_DATE_DIALOG_ID:
			startDatePicker = new DatePickerDialog(context,
				mStartDateSetListener, mstartYear, mstartMonth, mstartDay);
			startDatePicker.show();
			break;
		case END_DATE_DIALOG_ID:
			endDatePicker = new DatePickerDialog(context,
				mEndDateSetListener, mEndYear, mEndMonth, mEndDay);
			endDatePicker.show();
			break;
	    case START_TIME_DIALOG_ID:
	    	startTimePicker = new TimePickerDialog(context,
	    			mStartTimeListener, startHours, startMinutes, false);
	    	startTimePicker.show();
			break;
	   case END_TIME_DIALOG_ID:
	    	endTimePicker = new TimePickerDialog(context,
					mEndTimeListener, endHours, endMinutes, false);
	    	endTimePicker.show();
			break;
		}
		return null;
	}

	/*
	 * Builds the list of time zone labels with their GMT offsets from the ids
	 * array and remembers the entry of the device time zone.
	 */
	private CharSequence[] getAvailableTimezonesList() {

		// Each label is the id plus its raw offset. Example: 19800000 ms is 19800 s, hour 5 and
		// minutes 30, so "(GMT+5:30)"; -12600 s gives hour -3 and minutes 30, so "(GMT-3:30)".
		// Daylight saving is not part of a raw offset.
		CharSequence[] listTimezones = new CharSequence[ids.length];
		int index = 0;
		for (String id : ids) {

			TimeZone zone = CalendarUtility.getTimeZoneById(id);
			int offset = zone.getRawOffset() / 1000;
			int hour = offset / 3600;
			int minutes = Math.abs((offset % 3600) / 60);

			// The entry matching the device zone sets the dialog's initial position and the
			// button's first label.
			if (zone.getID().equals(CalendarConstant.DEVICE_TIMEZONE_ID)) {
				currentTimeZonePosition = index;
				currentTimeZoneString = String.format("%s (GMT%+d:%02d)", id,
						hour, minutes);
			}

			listTimezones[index++] = String.format("%s (GMT%+d:%02d)", id,
					hour, minutes);
		}

		// When the device zone is not in ids, the label is built from the default zone instead;
		// getSelectedTimeZone finds no match for it and returns CalendarConstant.DEVICE_TIMEZONE.
		if (currentTimeZoneString.equals("")) {
			TimeZone zone = TimeZone.getDefault();
			int offset = zone.getRawOffset() / 1000;
			int hour = offset / 3600;
			int minutes = Math.abs((offset % 3600) / 60);
			currentTimeZoneString = String.format("%s (GMT%+d:%02d)",
					zone.getID(), hour, minutes);
		}

		return listTimezones;
	}

	/**
	 * Overriding onActivityResult method of activity Method is called when an
	 * activity you launched exits, giving you the requestCode you started it
	 * with, the resultCode it returned, and any additional data from it. The
	 * resultCode will be RESULT_CANCELED if the activity explicitly returned
	 * that, didn't return any result, or crashed during its operation.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Keeps the invitee clean-up below from running when the result came from the repeat
		// picker.
		boolean isCommingFromRecurrenceDialog = false;

		String text = "";
		// A missing intent or missing extras give null here, which skips the repeat branch.
		Bundle bundleExtras = CreateEventFragment.getIntentExtras(data);
		if ((bundleExtras != null)
				&& EventRepeatActivity.getActivityResult(requestCode,
						resultCode, bundleExtras)) {

			// Only the type and end date are taken from the repeat picker; iRepeatEvery keeps its
			// value.
			iRepeatType = EventRepeatActivity.getExtraRepeatType(bundleExtras);
			dateEndOn.setTimeInMillis(EventRepeatActivity
					.getExtraRepeatEndOnDate(bundleExtras));

			updateRepeatInfo();

			isCommingFromRecurrenceDialog = true;
		}

		// With the invitee field focused, any partly typed text after the last semicolon is
		// dropped before a picked contact is appended.
		if (inviteeList.isFocused() && !isCommingFromRecurrenceDialog) {

			text = inviteeList.getText().toString();

			text = removeJunkWords(text);
			inviteeList.setText(text);
			inviteeList.setSelection(text.length());
		}

		if (requestCode == CONTACT_PICKER_TO) {

			if (data == null) {
				return;
			}
			String userAddress;

			// An empty "contactSend" extra means the address is read from the picked contact
			// through Contacts.
			if (data.getStringExtra("contactSend").length() == 0) {
				userAddress = mContacts.getEmailFromContactPicker(data);
			} else {
				userAddress = data.getStringExtra("contactSend");
			}

			if (userAddress.length() == 0) {
				Utility.MessageToast(context,
						getString(R.string.error_contact_address_not_found));
				return;

			} else if (requestCode == CONTACT_PICKER_TO) {

				inviteeList.setText(inviteeList.getText().toString().trim());

				String uEmail = inviteeList.getText().toString().trim();

				// A separator is added only after a non-empty list not already ending in a comma
				// or semicolon; addAddress then appends the address with its own semicolon.
				if (!uEmail.endsWith(",") && !uEmail.endsWith(";")
						&& !inviteeList.getText().toString().equals("")) {
					inviteeList.append(";");
				}

				addAddress(inviteeList, new Address(userAddress, ""));
				inviteeList.setSelection(inviteeList.getText().toString()
						.trim().length());

			}

		}

		// Any status result, even a cancel, clears statusFlag so the next onStop may save again.
		if (requestCode == Event_Status_Request_Code) {
			statusFlag = false;
		}
		if (requestCode == Event_Status_Request_Code
				&& resultCode == Activity.RESULT_OK) {

			statusFlag = false;
			// The chosen status label arrives as the text of the intent's data URI and is shown as
			// is; getEventStatus maps it to a number.
			String event_status = data.getData().toString();
			EditText status_text = (EditText) view
					.findViewById(R.id.eventStatus);
			status_text.setText(event_status);
		}
	}

	/**
	 * removeJunkWords method drops everything after the last semicolon.
	 * 
	 * @param text
	 * 
	 * @return String
	 * */
	private String removeJunkWords(String text) {
		// Example: "one;two;tw" gives "one;two;". Text with no semicolon gives an empty string, so
		// a partly typed first address is cleared too.
		String result = "";

		if (!text.equals("")) {
			if (text.lastIndexOf(';') >= 0) {
				result = text.substring(0, text.lastIndexOf(';') + 1);
			}
		}
		return result;
	}

	/**
	 * getIntentExtras method is used to provide bundle data from the intent.
	 * 
	 * @param data
	 *            (intent object)
	 * @return Bundle
	 * */
	public static Bundle getIntentExtras(Intent data) {

		if (data != null) {
			Bundle bundleExtras = data.getExtras();
			if (bundleExtras != null) {
				return bundleExtras;
			}
		}
		return null;
	}

	int getEventStatus() {
		// Only reached when the status row is shown, since mStatusView is null otherwise.
		String eventStatus = mStatusView.getText().toString();

		// Labels map free to 0, tentative to 1, busy to 2 and out of office to 3; any other text,
		// including empty, gives 2.
		int status = 2; // busy

		if (eventStatus.equals(getString(R.string.status_free))) {
			status = 0;
		} else if (eventStatus.equals(getString(R.string.status_tentative))) {
			status = 1;
		} else if (eventStatus.equals(getString(R.string.status_busy))) {
			status = 2;
		} else if (eventStatus.equals(getString(R.string.status_out_of_office))) {
			status = 3;
		}

		return status;
	}

	/**
	 * populateEventInfo method added all the contents to the corresponding
	 * fields of calendar event.
	 * 
	 * @return void
	 * **/
	private void populateEventInfo() {

		// Builds a new CalendarEventInfo from the form on each call, so ids and server values set
		// on the old object are lost unless the caller restores them, as onStop does with the
		// event id.
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		}

		calEventInfo = new CalendarEventInfo();
		calEventInfo.setOrganizerName(mAccount.getName());
		calEventInfo.setOrganizerEmail(mAccount.getEmail());

		calEventInfo.setEventId(eventId);
		if (!Preferences.getPreferences(context).getDefaultAccount()
				.getServerType().equals("Lotus")) {
			calEventInfo.setBusyStatus(getEventStatus());
		}

		Editable sub = eventSubject.getText();
		if (sub != null && !"".equals(sub)) {
			calEventInfo.setSubject(sub.toString());
		}

		calEventInfo.setEventLocation(eventLocation.getText().toString());
		// Start and end are stored in device time here; setTimeZoneDate converts them when
		// sending.
		calEventInfo.setStartDate(dateStart.getTimeInMillis());
		String endTime = mEndTimePick.getText().toString();
		if (endTime != null) {
			calEventInfo.setEndTime(endTime);
		}
		calEventInfo.setEndDate(dateEnd.getTimeInMillis());
		calEventInfo.setEventTimeZone(getSelectedTimeZone().getID());

		calEventInfo.setDuration(CalendarUtility.getTimeDifferenceInMinute(
				dateStart, dateEnd));

		// The recurrence end takes the date of dateEndOn and the time of day of the start: an
		// end-on date of the 20th with a 14:30 start gives the 20th at 14:30.
		if (dateEndOn.getTimeInMillis() == 0) {
			calEventInfo.setRecurrenceEndDate(0L);
		} else {
			Calendar updatedEndCal = Calendar.getInstance();
			updatedEndCal.setTimeInMillis(dateEndOn.getTimeInMillis());
			updatedEndCal.set(Calendar.HOUR_OF_DAY, dateStart
					.get(Calendar.HOUR_OF_DAY));
			updatedEndCal.set(Calendar.MINUTE, dateStart.get(Calendar.MINUTE));
			updatedEndCal.set(Calendar.SECOND, dateStart.get(Calendar.SECOND));
			updatedEndCal.set(Calendar.MILLISECOND,
					dateStart.get(Calendar.MILLISECOND));

			calEventInfo.setRecurrenceEndDate(updatedEndCal.getTimeInMillis());
		}

		calEventInfo.setAttendeeEmails(null); // to remove created one
		calEventInfo.setAttendeeEmails(inviteeList.getText().toString().trim());
		if (iRepeatType != CalendarConstant.RECURRING_TYPE_NEVER) {
			calEventInfo.setFlagRecurrence(true);
		}

		calEventInfo.setRecurringType(iRepeatType);
		// weekly or bi-weekly
		if (iRepeatType == CalendarConstant.RECURRING_TYPE_WEEKLY
				|| iRepeatType == CalendarConstant.RECURRING_TYPE_BIWEEKLY) {
			// Day mask is 2 to the power of DAY_OF_WEEK - 1, so Sunday (1) gives 1 and Wednesday
			// (4) gives 8.
			Calendar tempCal = Calendar.getInstance();
			tempCal.setTimeInMillis(calEventInfo.getStartDate());
			int temDay = (int) (Math.pow(
                    2, (tempCal.get(Calendar.DAY_OF_WEEK) - 1)));
			calEventInfo.setdayOfWeek(temDay);
		}
		// Monthly and Yearly parameters
		if ((mAccount != null)
				&& (mAccount.getProtocolVersion().equals("2.5"))) {
			Calendar tempCal = Calendar.getInstance();
			tempCal.setTimeInMillis(calEventInfo.getStartDate());
			int temDay = (int) (Math.pow(
                    2, (tempCal.get(Calendar.DAY_OF_WEEK) - 1)));
			if (iRepeatType == CalendarConstant.RECURRING_TYPE_MONTHLY) {
				calEventInfo.setdayOfMonth(tempCal.get(Calendar.DAY_OF_MONTH));
				calEventInfo.setdayOfWeek(temDay);
				calEventInfo.setweekOfMonth(tempCal
						.get(Calendar.WEEK_OF_MONTH));
			} else if (iRepeatType == CalendarConstant.RECURRING_TYPE_YEARLY) {
				calEventInfo.setdayOfMonth(tempCal.get(Calendar.DAY_OF_MONTH));
				calEventInfo.setdayOfWeek(temDay);
				calEventInfo.setweekOfMonth(tempCal
						.get(Calendar.WEEK_OF_MONTH));
				// Calendar months start at 0, so one is added: March gives 3.
				calEventInfo.setmonthOfYear((tempCal.get(Calendar.MONTH) + 1));
			}

		}

		// setEventOccurrenceType may replace this interval after validation.
		calEventInfo.setRecurringEvery(iRepeatEvery);
		CharSequence eventChar = eventNotes.getText();
		if (eventChar != null && eventChar != "") {
			calEventInfo.setDescription(eventChar.toString());
		}

		String alertTextValue = alertText.getText().toString();

		// The same minute count is stored as reminder and alert; AddEventTask turns an alert of 0
		// into -1 before storing.
		alertBeforeMinuteValue = CalendarUtility.getAlertPeriodInMinutes(
				context, alertTextValue);
		calEventInfo.setReminderBefore(alertBeforeMinuteValue);
		calEventInfo.setAlert(alertBeforeMinuteValue);

		calEventInfo.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);

	}

	private String removeOrganizerEmail(String attendees) {
		// Splits on commas and semicolons and drops each entry containing the account's email,
		// ignoring case; the rest get a semicolon each, so three entries with the middle one being
		// the organiser give "first;third;". Entries are not trimmed.
		if ((attendees != null) && (!attendees.equals(""))) {
			StringBuilder retAttendees = new StringBuilder();
			String[] attendeeArray = attendees.split(",|;");
			for (String attendee : attendeeArray) {
				if (!attendee.toLowerCase().contains(
						mAccount.getEmail().toLowerCase())) {
					retAttendees.append(attendee);
					retAttendees.append(";");
				}
			}
			return retAttendees.toString();
		} else {
			return "";
		}
	}

	/**
	 * populateFields fills the view from the stored event when editing.
	 * 
	 * @return void
	 * */
	private void populateFields() {
		// This local calEventInfo shadows the field, so the field stays null in edit mode until
		// populateEventInfo runs.
		CalendarEventInfo calEventInfo = calendarDbAdapter.getEventById(
				eventId, false);

		eventSubject.setText(calEventInfo.getSubject());
		eventLocation.setText(calEventInfo.getEventLocation());
		Calendar startDt = new GregorianCalendar();
		Calendar entDt = new GregorianCalendar();

		startDt.setTimeInMillis(calEventInfo.getStartDate());
		entDt.setTimeInMillis(calEventInfo.getEndDate());

		eventStartDate
				.setText(CalendarUtility.formatDate(startDt,
                        "EEE, dd MMM yyyy h:mm a"));
		if (eventEndTime != null) {
			eventEndTime.setText(CalendarUtility.getTimeFromDate(calEventInfo
					.getEndDate()));
		}

		dateEndOn.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

		iRepeatType = calEventInfo.getRecurringType();
		iRepeatEvery = calEventInfo.getRecurringEvery();

		updateRepeatInfo();

	}

	/** isValidInputData method is to validate the entered data in event fields. */
	private boolean isValidInputData(CalendarEventInfo calEventInfo) {
		// Returns true for a null event. Otherwise it checks subject, end after start, attendee
		// syntax, recurrence end and duration in that order, and on failure leaves the text to
		// show in the event's alert message.
		boolean isValidFlag;

		if (calEventInfo == null) {
			isValidFlag = true;
		} else if (calEventInfo.getSubject() == null
				|| calEventInfo.getSubject().trim().length() == 0) {
			calEventInfo.setAlertMessage(getString(R.string.blanckSubAlertMsg));
			isValidFlag = false;

		} else {
			// The wall-clock fields of dateStart and dateEnd are copied into calendars of the
			// event's zone, so both readings are compared in that zone; the end must be strictly
			// later than the start.
			Calendar startCal = Calendar.getInstance(CalendarUtility
					.getTimeZoneById(calEventInfo.getEventTimeZone()));

			startCal.set(Calendar.DATE, dateStart.get(Calendar.DATE));
			startCal.set(Calendar.MONTH, dateStart.get(Calendar.MONTH));
			startCal.set(Calendar.YEAR, dateStart.get(Calendar.YEAR));
			startCal.set(Calendar.HOUR_OF_DAY,
					dateStart.get(Calendar.HOUR_OF_DAY));
			startCal.set(Calendar.MINUTE, dateStart.get(Calendar.MINUTE));
			startCal.set(Calendar.SECOND, dateStart.get(Calendar.SECOND));
			startCal.set(Calendar.MILLISECOND,
					dateStart.get(Calendar.MILLISECOND));

			Calendar endCal = Calendar.getInstance(CalendarUtility
					.getTimeZoneById(calEventInfo.getEventTimeZone()));

			endCal.set(Calendar.DATE, dateEnd.get(Calendar.DATE));
			endCal.set(Calendar.MONTH, dateEnd.get(Calendar.MONTH));
			endCal.set(Calendar.YEAR, dateEnd.get(Calendar.YEAR));
			endCal.set(Calendar.HOUR_OF_DAY, dateEnd.get(Calendar.HOUR_OF_DAY));
			endCal.set(Calendar.MINUTE, dateEnd.get(Calendar.MINUTE));
			endCal.set(Calendar.SECOND, dateEnd.get(Calendar.SECOND));
			endCal.set(Calendar.MILLISECOND, dateEnd.get(Calendar.MILLISECOND));

			if (endCal.getTime().before(startCal.getTime())
					|| endCal.getTime().equals(startCal.getTime())) {
				calEventInfo.setAlertMessage(getString(R.string.invalidEndDateMsg));
				isValidFlag = false;

			} else {

				String inviteeEmaiIds = calEventInfo.getAttendeeEmails();
				if (inviteeEmaiIds != null)
					inviteeEmaiIds = inviteeEmaiIds.replaceAll(";", ",").trim();

				String parsedAttendeeList = "";

				Address[] addrList = Address.parseEmails(inviteeEmaiIds);

				if (addrList == null) {
					calEventInfo
							.setAlertMessage(getString(R.string.invalidAttendeeMsg));
					isValidFlag = false;

				} else {

					// Rebuilds the list comma-separated. The last address is added without a comma
					// and only when its text is not already in the list, so "A,B,B" becomes "A,B".
					for (Address address : addrList) {

						if (address.toString().equals(
								addrList[addrList.length - 1].toString())) {
							if (!parsedAttendeeList.contains(address.toString())) {
								parsedAttendeeList += address.toString();
							}

						} else {
							parsedAttendeeList += address.toString() + ",";
						}
					}

					calEventInfo.setAttendeeEmails(null);
					calEventInfo.setAttendeeEmails(parsedAttendeeList);

					// The event must end no later than the recurrence end, compared in the event's
					// zone.
					if (dateEndOn.getTimeInMillis() != 0) {

						Calendar recurEndCal = Calendar
                                .getInstance(CalendarUtility
						    .getTimeZoneById(calEventInfo.getEventTimeZone()));

						recurEndCal.set(Calendar.DATE,
                                dateEndOn.get(Calendar.DATE));
						recurEndCal.set(Calendar.MONTH,
                                dateEndOn.get(Calendar.MONTH));
						recurEndCal.set(Calendar.YEAR,
                                dateEndOn.get(Calendar.YEAR));
						recurEndCal.set(Calendar.HOUR_OF_DAY,
                                dateEndOn.get(Calendar.HOUR_OF_DAY));
						recurEndCal.set(Calendar.MINUTE,
                                dateEndOn.get(Calendar.MINUTE));
						recurEndCal.set(Calendar.SECOND,
                                dateEndOn.get(Calendar.SECOND));
						recurEndCal.set(Calendar.MILLISECOND,
                                dateEndOn.get(Calendar.MILLISECOND));

						if (endCal.getTime().after(recurEndCal.getTime())) {
                            String alertMessage = String
                                    .format(getString(R.string.labelAlertMsg_New));
                            calEventInfo.setAlertMessage(alertMessage);
                            return false;
						}
					}

					// For that server type, events longer than 24 * 60 = 1440 minutes are refused;
					// otherwise CalendarUtility.isValidRecurDuration decides.
					if("Lotus".equalsIgnoreCase(mAccount.getServerType())
	                       &&
                       (calEventInfo.getDuration()>(24*60))
                   ) {
	
						calEventInfo.setAlertMessage(getString(R.string.lotus_event_duartion_alert_string));
						isValidFlag = false;
					} else {
                        isValidFlag = CalendarUtility.isValidRecurDuration(calEventInfo, context);
					}

				}
			}
		}
		return isValidFlag;
	}

	/**
	 * openActivity method starts the activity for the given action with the
	 * row id and the startup data.
	 * 
	 * @param iActivityRequestCode
	 * @param sAction
	 * @param lRowId
	 * */
	public void openActivity(int iActivityRequestCode, String sAction,
			long lRowId) {

		// Prevents the draft save in onStop while the opened activity covers the form.
		isSynchingEvent = true;

		// Cleared first so values from an earlier call do not carry over.
		bundleDataStartup.clear();
		bundleDataStartup.putLong("bundleRowId", lRowId);
		bundleDataStartup.putAll(bundleOtherDataStartup);

		Intent it = new Intent(sAction);
		it.putExtras(bundleDataStartup);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(it, iActivityRequestCode);

	}

	/**
	 * The repeat end is passed as a day only: formatting and reparsing with the date-only pattern
	 * drops the time of day. The result returns through onActivityResult.
	 */
	public void openRepeatDialog() {

		isSynchingEvent = true;
		EventRepeatActivity
				.openRepeatForEdit(
						this,
                        bundleOtherDataStartup,
						iRepeatType,
						iRepeatEvery,
                        CalendarUtility.getDateAsLong(
                                    CalendarUtility.formatDate(dateEndOn,
									"EEE, dd MMM yyyy"), "EEE, dd MMM yyyy"),
					dateEnd.getTimeInMillis());
	}

	/**
	 * updateRepeatInfo method shows the repeat info on the repeat button.
	 * 
	 * @return void
	 * */
	private void updateRepeatInfo() {
		eventRepeatSelect.setText(getRepeatInfo());
	}

	/**
	 * getRepeatInfo method builds the repeat label of the event.
	 * 
	 * @return String
	 * */
	private String getRepeatInfo() {
		// Without an end date the suffix is empty; otherwise it reads " until " plus the date.
		// Repeat types not matched below keep the plain repeat label.
		String repeateLabel = getString(R.string.eventRepeat);
		String s;

		String sUntil = getString(R.string.until);

		if (dateEndOn.getTimeInMillis() == 0) {
			s = "";
		} else {
			s = " " + sUntil
					+ " "
		            + CalendarUtility.formatDate(dateEndOn,
							"EEE, dd MMM yyyy");

		}

		if (iRepeatType == CalendarConstant.RECURRING_TYPE_DAILY) {
			repeateLabel = String.format(getString(R.string.repeateEveryDay),
					s);
		}

		if (iRepeatType == CalendarConstant.RECURRING_TYPE_WEEKLY) {
			repeateLabel = String.format(getString(R.string.repeateEveryWeek),
					s);
		}
		if (iRepeatType == CalendarConstant.RECURRING_TYPE_BIWEEKLY) {
			repeateLabel = String.format(
					getString(R.string.repeateEveryBiWeek), s);
		}

		if (iRepeatType == CalendarConstant.RECURRING_TYPE_MONTHLY) {
			repeateLabel = String.format(getString(R.string.repeateEveryMonth),
					s);
		}

		if (iRepeatType == CalendarConstant.RECURRING_TYPE_YEARLY) {
			repeateLabel = String
					.format(getString(R.string.repeateEveryYear), s);
		}

		return repeateLabel;

	}

	public void setActivityTitle(String sSubTitle) {
		String sTitle = getResources().getString(R.string.acc_options_calendar);

		// A non-empty subtitle is appended after " : "; empty text leaves the calendar title
		// alone.
		if (sSubTitle.length() > 0) {
			sTitle += " : " + sSubTitle;
		}
		mActivity.setTitle(sTitle);
	}

	private void addAddress(TextView view, Address address) {
		// Uses Address.toString for the text; the trailing semicolon makes it a finished token for
		// the tokenizer.
		view.append(address + ";");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Metrics and button visibility are refreshed for the new orientation.
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		showBottomButtons();
	}

	// Hides the save/cancel buttons on tablets and in landscape, shows them
	// on phones in portrait.
	public void showBottomButtons() {
		// The outer test reduces to "not a tablet and not landscape". Within it only portrait
		// shows the buttons, so any other orientation leaves their visibility unchanged.
		if (!Utility.isTablet()
				&& (Utility.isTablet()
				|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
			if (!Utility.isTablet()
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.VISIBLE);
			}
		} else {
			view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.GONE);
		}

	}


	public void onBackPressed() {

		// Same rule as cancelButtonClick, but the calendar container view is left as is.
		if (eventNotes.getText().toString().equals("")
				&& inviteeList.getText().toString().equals("")
				&& eventSubject.getText().toString().equals("")
				&& eventLocation.getText().toString().equals("")) {

			isSynchingEvent = true;

			if (calEventInfo != null) {
				calendarDbAdapter.removeEvent(calEventInfo.getEventId());
			}

			mActivity.finish();
		} else {
			showEventSaveDialog();
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		if (!CreateEventFragment.statusFlag) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Utility.isBackPressed makes the form close when it comes back to the front.
		if (Utility.isBackPressed() == true) {
			mActivity.finish();
		}
	}

	/**
	 * setTime sets sTime and sTimeSign from the given hour and minutes, in
	 * 24h format or with an AM/PM mark depending on b24HourMode.
	 * @param iHour
	 *            - hour 0-23
	 * @param iMinutes
	 *            - minutes 0-59
	 */
	

	public void setTime(int iHour, int iMinutes) {

		// Example: 0:05 in 12-hour mode gives "12:05" with the AM mark, 13:40 gives "1:40" with
		// the PM mark, and 12:00 keeps 12 with PM. In 24-hour mode 13:40 gives "13:40".
		if (iHour == -1 || iMinutes == -1) {
			sTime = "";
			sTimeSign = "";
		} else {

			if (b24HourMode) {
				sTime = Integer.toString(iHour) + getMinutesString(iMinutes);
				sTimeSign = "";
			} else {

				int iDisplayHour = iHour;
				if (iDisplayHour == 0)
					iDisplayHour = 12;
				if (iDisplayHour > 12)
					iDisplayHour -= 12;

				sTime = Integer.toString(iDisplayHour)
						+ getMinutesString(iMinutes);
				sTimeSign = getUSTimeMark(iHour);
			}
		}
	}
	
	private String getMinutesString(int iMinutes) {

		// Pads single digits: 5 gives ":05", while 10 gives ":10".
		return (iMinutes > 9) ? ":" + Integer.toString(iMinutes) : ":0"
				+ Integer.toString(iMinutes);

	}

	private String getUSTimeMark(int iHour) {

		return (iHour >= 12) ? getString(R.string.PM_string)
				: getString(R.string.AM_string);
	}

	/**
	 * Use to update Time(isStartTime = TRUE) or
	 * EndTime (isStartTime = FALSE).
	 * Updates time in the respective button. For start time
	 * also updates the endTime button.
	 * @param isStartTime
	 */

	void updateTimeDisplay(boolean isStartTime) {
		// Setting the start puts the end one hour later on the start's date; the scratch calendar
		// is only used for hour arithmetic. Example: start 23:30 gives end hour 0, minute 30, and
		// the end path then moves dateEnd to the next day because the start is PM and the end AM.
		if(isStartTime) {
			setTime(startHours, startMinutes);
			mStartTimePick.setText(sTime + sTimeSign);
			Calendar tempCal = Calendar.getInstance();
			tempCal.set(Calendar.HOUR_OF_DAY, startHours);
			tempCal.set(Calendar.MINUTE, startMinutes);
			tempCal.add(Calendar.HOUR_OF_DAY, 1);
			endHours = tempCal.get(Calendar.HOUR_OF_DAY);
			endMinutes = tempCal.get(Calendar.MINUTE);
			dateEnd.set(dateStart.get(Calendar.YEAR), dateStart.get(Calendar.MONTH),
					dateStart.get(Calendar.DAY_OF_MONTH));
			updateTimeDisplay(false);
		} else {
		// dateEnd's date is not reset here, so when called from the end-time picker the end date
		// chosen earlier is kept.
		dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
		dateEnd.set(Calendar.MINUTE, endMinutes);
		setTime(endHours, endMinutes);
		mEndTimePick.setText(sTime + sTimeSign);
		if (dateStart.get(Calendar.AM_PM) == Calendar.PM
				&& dateEnd.get(Calendar.AM_PM) == Calendar.AM
				&& dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd
						.get(Calendar.DAY_OF_MONTH)) {
				dateEnd.add(Calendar.DATE, 1);
		}
		// Get the year,month & day
		mEndYear = dateEnd.get(Calendar.YEAR);
		mEndMonth = dateEnd.get(Calendar.MONTH);
		mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
		mEndDatePick.setText(CalendarUtility.getTimeAsString(
				dateEnd.getTime(), "EEE, dd MMM yyyy"));
		}
	}
		
	
	/**
	 * getSelectedTimeZone returns the time zone matching the selected label,
	 * or the device time zone.
	 * @return TimeZone
	 */
	private TimeZone getSelectedTimeZone() {

		TimeZone timeZoneById;
		// Rebuilds each label in the format used by getAvailableTimezonesList and compares it with
		// the button text, so both places must build labels the same way.
		String selectedTimeZoneString = btnTimeZone.getText().toString();

		for (String id : ids) {
			timeZoneById = CalendarUtility.getTimeZoneById(id);
			int offset = timeZoneById.getRawOffset() / 1000;
			int hour = offset / 3600;
			int minutes = Math.abs((offset % 3600) / 60);
			if (String.format("%s (GMT%+d:%02d)", id, hour, minutes).equals(
					selectedTimeZoneString)) {
				return timeZoneById;
			}
		}
		// Reached when no label matches, for example when the button shows the default zone label
		// made for a device zone missing from ids.
		return CalendarConstant.DEVICE_TIMEZONE;
	}

	public static ArrayList<String> createFinalList(
			ArrayList<String> emailList, ArrayList<String> cachelist) {
		ArrayList<String> Allemail = new ArrayList<String>();
		// Returns the entries not already cached, in order. With an empty cache the same list
		// object is returned.
		if (cachelist.size() > 0) {
			for (String val : emailList) {
				if (!cachelist.contains(val)) {
					Allemail.add(val);
				}
			}

		} else {
			Allemail = emailList;
		}

		return Allemail;
	}

	/**
	 * Sends the prepared calEventInfo to the server off the main thread and, on success, stores it
	 * locally through its handler. It is started with (1001, 0), and only params[1] is read.
	 */
	private class AddEventTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
			// show loading dialog
			progressDialog = new ProgressDialog(context);
			// Non-cancelable so the form cannot be used while the send runs; isSynchingEvent stops
			// onStop from saving a draft meanwhile.
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.msg_event_update_sync_progress));
			progressDialog.show();

			isSynchingEvent = true;

		}

		/**
		 * onPostExecute method calls finish on current activity to process
		 * save action and returns to calling activity.
		 * 
		 * @return void
		 * */
		@Override
		protected void onPostExecute(Void result) {
			try {
				// The handler message is queued on the main looper before this result, so on
				// success case 1 has already set CalendarUtility.isEventUpdated by the time it is
				// checked here.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (CalendarUtility.isEventUpdated == true) {

					mActivity.finish();

				}
			} catch (Exception e) {
				EASLogWriter.write(e, "Exception in postExecute",
                        "onPostExecuet", "CreateEventFragment");
			}

		}

		/**
		 * doInBackground method is do processing for sync add event action
		 * before process the UI changes.
		 * 
		 * @return null
		 * */
		@Override
		protected Void doInBackground(final Integer... params) {
			// A null map means the server call failed; otherwise a non-empty "ServerId" becomes
			// the event's server id and its inbox id is cleared.
			HashMap<String, String> retResult = calendarDbAdapter
					.syncUpdatedEvent(1001,
                            calEventInfo,
                            calEventInfo.getEventId(),
							calEventInfo.getServerId(), params[1]);
			if (retResult != null) {
				String newCalId = retResult.get("ServerId");

				if (newCalId != null && !newCalId.equals("")) {
					calEventInfo.setServerId(newCalId);
					calEventInfo.setEventInboxId("");
				}

                // UI work is left to the handler, which runs on the main thread because it was
                // created there along with the task.
                handler.sendEmptyMessage(1);
			}

			else {
				handler.sendEmptyMessage(0);
			}
			return null;
		}

		/**
		 * handler is to update the UI changes on the screen.
		 * */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {

				case 0:

					// Failure re-enables the save button that addNewEvent disabled and shows an
					// error; nothing is stored.
					addEvent.setEnabled(true);

					mNotificationMessageDialogView
							.showDialogMessage(
									getString(R.string.msg_event_update_sync_failed),
									context);

					break;

				case 1:

					// Attendee statuses are set up by CalendarUtility.initAttendeeStatus before
					// the local insert.
					String attEmail = calEventInfo.getAttendeeEmails();

					calEventInfo.setAttendeeEmails(null);
					calEventInfo.setAttendeeEmails(CalendarUtility
							.initAttendeeStatus(attEmail));

					if (calEventInfo.getAlert() == 0) {
						calEventInfo.setAlert(-1);
					}

					long rowId = calendarDbAdapter
							.addCalendarEvent(calEventInfo);
					// A row id of -1 means the insert failed; the toast is skipped then, but the
					// result is still set to RESULT_OK.
					calEventInfo.setEventId(rowId);

					if (rowId != -1) // no error while saving event to database
					{

						Utility.MessageToast(context,
								mActivity.getString(R.string.eventCreatedMsg));
					}

					mActivity.setResult(Activity.RESULT_OK);
					CalendarUtility.isEventUpdated = true;

					break;

				default:
					break;
				}

			}
		};

	}

	/**
	 * onAddNewEvent method is used to add new calendar event.
	 * */
	public void onAddNewEvent() {
		// Offline the event is not sent; the user can keep it as a draft or drop it.
		if (!Utility.hasConnectivity(context)) {
			showOfflineEventSaveDraftDialog();
		} else {
			Utility.hideSoftKeyBoard(mActivity);

			addNewEvent();

			CalendarContainer_New.currentCalendarContainerView = CreateEventContainer.mPrevCalendarContainerView;
		}
	}

	/**
	 * addNewEvent method is used to add new calendar event.
	 * */
	private void addNewEvent() {

		// Only create mode sends; in edit mode this method does nothing.
		if (eventActionType == CREATE_EVENT) {

			// Disabled at once so repeated taps cannot start a second send; the failure paths
			// below re-enable it.
			addEvent.setEnabled(false);

			populateEventInfo();

			if (isValidInputData(calEventInfo)) {

				// Order matters: validation compares the unconverted times, and only then are the
				// zone conversion and the interval override applied.
				setTimeZoneDate();

				setEventOccurrenceType();

                // Store Email-ID in sqlLite table
                String mEmailAddress = inviteeList.getText().toString();
                // The invitee addresses are added to the contact cache
                mEmailAddress = mEmailAddress.replaceAll(";", ",").trim();
                // Tokenizes the comma-separated list; each valid address becomes a lowercase
                // "name< address >" entry, with commas removed from the name and an empty name
                // when none is given. The LinkedHashSet drops duplicates and keeps their order.
                Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(mEmailAddress);
                String address;
                String name;
                Set<String> eMailIds = new LinkedHashSet<String>();

                for (Rfc822Token token : tokens) {
                    address = token.getAddress();
                    name = token.getName();
                    if (!TextUtils.isEmpty(address)
                            && Address.isValidEmailAddress(address)) {
                        if (TextUtils.isEmpty(name)) {
                            name = "";
                        } else {
                            name = name.replaceAll(",", "");
                        }
                        detail = name.toLowerCase() + "< "
                                + address.trim().toLowerCase() + " >";
                        eMailIds.add(detail);
                    }
                }

                try {
                    if(mAccount!=null) {
                            listFromCache = mAccount.getLocalStore()
                                .getContactCache();
                    if (listFromCache.size() >= 0) {
                        // Only entries not yet in the cache are added.
                        ArrayList<String> finallist = createFinalList(
                                new ArrayList<String>(eMailIds), listFromCache);
                        if (finallist.size() > 0) {
                            mAccount.getLocalStore().addContactCacheItem(
                                    finallist.toArray(new String[finallist.size()]));
                        }
                    }
                }
                } catch (UnavailableStorageException e) {
                    e.printStackTrace();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
                calEventInfo.setUID(UUID.randomUUID().toString().toUpperCase());

                mAccount = (mAccount == null) ? Preferences.getPreferences(
                        context).getDefaultAccount() : mAccount;
                // For that server type the calendar id is a random number from 0 to 499; other
                // accounts get 123.
                if ("Lotus".equalsIgnoreCase(mAccount.getServerType())) {

                    if (rand == null)
                        rand = new Random();

                    int calId = rand.nextInt(500);
                    calEventInfo.setCalendarId(calId);
                } else {
                    calEventInfo.setCalendarId(123);
                }

                // Removing Organizer Email from Attendees List
                String attendees = removeOrganizerEmail(calEventInfo
                        .getAttendeeEmails().trim());
                // The organiser's own address is removed from the attendees before the overlap
                // check and the send.
                calEventInfo.setAttendeeEmails(null);
                calEventInfo.setAttendeeEmails(attendees);


                // An overlap with a stored event asks first; the send then continues only from
                // that dialog.
                if(calendarDbAdapter.isMeetingOverlapping(calEventInfo.getStartDate(),
                        calEventInfo.getEndDate(), calEventInfo.getEventId())) {
                	showEventOverlappingDialog();
                	return;
                }

				new AddEventTask().execute(1001, 0);

			} else {

				addEvent.setEnabled(true);
				Utility.MessageToast(context, calEventInfo.getAlertMessage());
			}

		}
	}

	/**
	 * showOfflineEventSaveDraftDialog method is used to show dialog for offline mode.
	 * */
	private void showOfflineEventSaveDraftDialog() {

		// As with the save dialog, keeping the draft only clears isSynchingEvent and finishes,
		// leaving the write to onStop; dropping it deletes any stored draft.
		mNotificationMessageDialogView.showDialogMessage(
				getString(R.string.dialog_confirm_offline_save_draft_message),
				context);

		mNotificationMessageDialogView.twoButtonLayout
				.setVisibility(View.VISIBLE);
		mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
		mNotificationMessageDialogView.notifyDoneButton
				.setText(R.string.dialog_confirm_offline_save_draft_confirm_button);
		mNotificationMessageDialogView.notifyCancelButton
				.setText(R.string.dialog_confirm_offline_add_event_cancel_button);

		mNotificationMessageDialogView.notifyDoneButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						isSynchingEvent = false;

						// ending create event activity
						mNotificationMessageDialogView.dismissDialog(context);
						mActivity.finish();

					}
				});

		mNotificationMessageDialogView.notifyCancelButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						isSynchingEvent = true;

						// ending create event activity
						if (calEventInfo != null) {
							calendarDbAdapter.removeEvent(calEventInfo
									.getEventId());

						}
						mNotificationMessageDialogView.dismissDialog(context);
						mActivity.finish();

					}
				});

	}

	/**
	 * prepareSaveDraftDialog method is used to prepare drafts.
	 * */
	private Dialog prepareSaveDraftDialog(String title, String message,
			String posButton, String negButton) {

		// Same choice as showEventSaveDialog, built as a platform AlertDialog for the
		// ADD_EVENT_CANCEL and OFFLINE_SAVE_DRAFT_DIALOG ids.
		Dialog dial = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.Dialog))
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(posButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								isSynchingEvent = false;
								mActivity.finish();
							}
						})
				.setNegativeButton(negButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// user selected discard action
								isSynchingEvent = true;

								if (calEventInfo != null) {
									calendarDbAdapter.removeEvent(calEventInfo
											.getEventId());
								}

								mActivity.finish();
							}
						}).create();

		return dial;

	}

	private String getLastTokenValue(String input) {
		// String.split drops trailing empty parts, so "one;two;" gives "two", "" gives "", and
		// text made only of semicolons gives an empty array and a null result.
		String[] token = input.split(SEMICOLON_STRING);
		String tokenValue = null;
		if (token.length >= 1) {
			tokenValue = token[token.length - 1].trim();
		}
		return tokenValue;
	}

	private void filterCacheData(String input) {
		// Matches the typed text literally and without case anywhere in each cached entry, then
		// installs a new adapter over the matches; with null input the list is emptied but the
		// adapter stays.
		mailIds = new ArrayList<String>();
		if (addAdapter != null && input != null) {
			final Pattern pattern = Pattern.compile(Pattern.quote(input),
                    Pattern.CASE_INSENSITIVE);
			if (mEmailIds != null) {
				Matcher matcher;
				for (String mailId : mEmailIds) {
					matcher = pattern.matcher(mailId);
					if (matcher.find()) {
						mailIds.add(mailId);
					}
				}
			}

			addAdapter = new ServerEmailAdapter(mActivity
					.getApplicationContext(),
                    R.layout.customize_arrayadapter, mailIds);
			addAdapter.getFilter().filter(input);
			inviteeList.setAdapter(addAdapter);
		}
	}

	/**
	 * Required by View.OnClickListener; the buttons use their own listeners.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A field's separator turns clickable while it has focus and goes back to the disabled
		// look when focus leaves.
		switch (v.getId()) {

		case R.id.subject:
			if (hasFocus) {
				mClickableSeparator_subject.setEnabled(true);
				mClickableSeparator_subject
						.setBackgroundResource(R.drawable.attachment_clickable_separator);
			} else {
				mClickableSeparator_subject
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mClickableSeparator_subject.setEnabled(false);
			}
			break;

		case R.id.eventLocation:
			if (hasFocus) {
				mClickableSeparator_loc.setEnabled(true);
				mClickableSeparator_loc
						.setBackgroundResource(R.drawable.attachment_clickable_separator);

			} else {
				mClickableSeparator_loc
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mClickableSeparator_loc.setEnabled(false);

			}
			break;

		case R.id.attendeesList:
			if (hasFocus) {
				mClickableSeparator_invitee.setEnabled(true);
				mClickableSeparator_invitee
						.setBackgroundResource(R.drawable.attachment_clickable_separator);

			} else {
				mClickableSeparator_invitee
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mClickableSeparator_invitee.setEnabled(false);

			}
			break;

		case R.id.eventNote:
			if (hasFocus) {
				mClickableSeparator_note.setEnabled(true);
				mClickableSeparator_note
						.setBackgroundResource(R.drawable.attachment_clickable_separator);

			} else {
				mClickableSeparator_note
						.setBackgroundResource(R.drawable.attachment_separator_disable);
				mClickableSeparator_note.setEnabled(false);

			}
			break;

		}
	}

	/**
	 * Row id from the last draft or event insert; -1 means the insert failed, and an update leaves
	 * it unchanged.
	 */
	private long rowId = 0L;

	@Override
	public void onStop() {
		super.onStop();
		// A picker that the form started (invitees, repeat, status) leaves the form in place.
		boolean picking = (isSynchingEvent || CreateEventFragment.statusFlag) && !mActivity.isFinishing();

		/*********************************** Save Draft **********************************/

		if (!CreateEventFragment.statusFlag) {

			// picking was computed above, before this block clears isSynchingEvent; computing it
			// afterwards would make every picker launch finish the activity.
			if (isSynchingEvent == false) {

				isSynchingEvent = false;

				long eventId;
				// A form never saved gets a new draft row. Otherwise populateEventInfo builds a
				// new object, so the old id is carried over and the row is updated when the id is
				// positive, or inserted when it is not.
				if (calEventInfo == null) {

					populateEventInfo();
					calEventInfo.setDraft(true);
					rowId = calendarDbAdapter.addCalendarEvent(calEventInfo);
					calEventInfo.setEventId(rowId);
				} else {
					eventId = calEventInfo.getEventId();
					populateEventInfo();
					calEventInfo.setDraft(true);
					calEventInfo.setEventId(eventId);

					if (calEventInfo.getEventId() > 0) {
						calendarDbAdapter.updateEvent(calEventInfo, false,
                                true);
					} else {
						rowId = calendarDbAdapter
								.addCalendarEvent(calEventInfo);
						calEventInfo.setEventId(rowId);
					}
				}

				if (rowId != -1) // no error while saving event to database
				{

					mNotificationTaostView.showToastMessage(
							getString(R.string.eventSavedMsg), context);
				}

			} else {
				// if user getting another activity from the createEvent
				// then no save draft.
				isSynchingEvent = false;
			}
		}

		// Without a picker open the activity closes after the draft step, so coming back later
		// starts a new form.
		if (!picking) {
			mActivity.finish();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is the activity itself; both are used from onCreateView on.
		mActivity = activity;
		context = mActivity;
	}

	private void showEventOverlappingDialog() {

		mNotificationMessageDialogView.showDialogMessage(getString(R.string.overlap_message), context);
		mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
		mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
		mNotificationMessageDialogView.notifyDoneButton.setText(getString(R.string.overlap_create_btn));
		mNotificationMessageDialogView.notifyCancelButton.setText(getString(R.string.overlap_cancel_btn));

		// Create sends despite the overlap; cancel, or dismissing the dialog, re-enables the save
		// button that addNewEvent disabled.
		mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//to create an Event
				new AddEventTask().execute(1001, 0);

				mNotificationMessageDialogView.dismissDialog(context);
			}
		});

		mNotificationMessageDialogView.notifyCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNotificationMessageDialogView.dismissDialog(context);
				addEvent.setEnabled(true);
			}
		});

        mNotificationMessageDialogView.notifyAlertDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        addEvent.setEnabled(true);
                    }
                });

	}

	/**
	 * Created on the main thread with the fragment, so results posted from the pool threads are
	 * applied there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

                case 10:
                    mActivity.setTitle(R.string.gal_progress_bar);
                    break;

                // Merge the Global Address List results with the cached
                // contacts matching the typed token.
                case 11:
                    // Each contact with a non-empty work email becomes a lowercase entry: first
                    // and last name joined by a space, then "< ", the email and " >", the same
                    // form used for the contact cache.
                    ArrayList<String> emailIds = new ArrayList<String>();
                    @SuppressWarnings("unchecked")
                    ArrayList<ContactDetails> contactList = (ArrayList<ContactDetails>) msg.obj;
                    if (contactList != null) {
                        for (ContactDetails contactDetails : contactList) {
                            if (contactDetails.getWorkEmail() != null) {
                                String fname = contactDetails.getFirstName()
                                        .trim();
                                String lname = contactDetails.getLastName()
                                        .trim();
                                String email = contactDetails.getWorkEmail()
                                        .trim();

                                String name = (fname + " " + lname)
                                        .trim();
                                if (!contactDetails.getWorkEmail()
                                        .equals("")) {
                                    emailIds.add(name.toLowerCase() + "< "
                                            + email.toLowerCase() + " >");
                                }
                            }
                        }
                        contactList.clear();
                    }

                    // The token comes from the current text, not from the search that produced
                    // this result, so a late reply is filtered by what is typed now.
                    String firsttextBoxValue = null;
                    if (inviteeList.getText() != null) {
                        firsttextBoxValue = getLastTokenValue(inviteeList
                                .getText().toString());
                    }
                    if (firsttextBoxValue != null) {
                        final Pattern pattern = Pattern.compile(
                                Pattern.quote(firsttextBoxValue), Pattern.CASE_INSENSITIVE);
                        // Cached entries containing the token, ignoring case, are added unless
                        // already listed; the adapter is only replaced while the invitee field has
                        // focus, and nothing changes when the cache is null.
                        if (mEmailIds != null) {
                            Matcher matcher;
                            for (String emailId : mEmailIds) {
                                if (!emailIds.contains(emailId)) {
                                    matcher = pattern.matcher(emailId);
                                    if (!emailId.equals("") && matcher.find()) {
                                        emailIds.add(emailId);
                                    }
                                }
                            }

                            if (inviteeList.isFocused()) {

                                addAdapter = new ServerEmailAdapter(context,
                                        R.layout.customize_arrayadapter,
                                        emailIds);
                                addAdapter.getFilter().filter(
                                        firsttextBoxValue);
                                inviteeList.setAdapter(addAdapter);
                            }
                        }
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
		}
	};

	/**
	 * A new start date moves the end date to the same day before the start is applied.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mstartYear = year;
			mstartMonth = monthOfYear;
			mstartDay = dayOfMonth;

			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;

			// set(year, month, day) keeps dateEnd's hour and minute.
			dateEnd.set(mstartYear, mstartMonth, mstartDay);
			mEndDatePick.setText(CalendarUtility.getTimeAsString(
                    dateEnd.getTime(), "EEE, dd MMM yyyy"));

            updateSelectedDate(true);

		}

	};

	private DatePickerDialog.OnDateSetListener mEndDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;

			// Only the end changes; updateSelectedDate may still move it a day forward.
			updateSelectedDate(false);

		}
	};

	final TimePickerDialog.OnTimeSetListener mStartTimeListener =
		new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view,
                              int hourOfDay, int minute) {
			// Only the time fields of dateStart change; updateTimeDisplay then resets the end to
			// one hour later.
			startHours = hourOfDay;
			startMinutes = minute;
			dateStart.set(Calendar.HOUR_OF_DAY, startHours);
			dateStart.set(Calendar.MINUTE, startMinutes);

			updateTimeDisplay(true);

		}
	};

	final TimePickerDialog.OnTimeSetListener mEndTimeListener =
		new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view,
                              int hourOfDay, int minute) {
			endHours = hourOfDay;
			endMinutes = minute;
			dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
			dateEnd.set(Calendar.MINUTE, endMinutes);
			// Applies these fields again and moves the end to the next day when it falls in the AM
			// after a PM start on the same day.
			updateTimeDisplay(false);

		}
	};

}
