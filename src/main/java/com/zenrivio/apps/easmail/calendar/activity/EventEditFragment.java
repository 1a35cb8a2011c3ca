/*
 * Edits one existing calendar event: it loads the event from the local calendar database into form
 * fields, lets the user change subject, place, dates, times, time zone, alert, busy status, repeat
 * rule, invitees and notes, then checks the input and sends the change to the server before
 * writing the outcome back to the local database. onCreateView reads the launching intent and
 * calls populateFields, which fills `dateStart`, `dateEnd` and the picker fields. Pressing Done
 * runs onEditEvent, then editEvent, populateEventInfo, isValidInputData and an overlap check, and
 * finally EditEventTask, whose inner handler picks the local update to apply. `calEventInfo` is
 * the one object that the populate, validate, time zone and task steps each read and change in
 * turn. The invitee field pairs a ';' tokenizer with a local cache filter and a background
 * directory lookup, whose results come back through `mHandler`.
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
import android.content.DialogInterface.OnCancelListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TableLayout;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class Name : EventEditFragment
 */

@SuppressWarnings("deprecation")
public class EventEditFragment extends Fragment implements OnClickListener, OnFocusChangeListener, TextWatcher {

    /**
     * Ids for this fragment's own showDialog switch. Together with OFFLINE_ALERT_DIALOG and the
     * four picker ids below they must stay distinct, because each id selects exactly one case.
     */
    private final static int TIMEZONE_DIALOG = 7;
    private final static int ALERT_DIALOG = 5;
    private final static int EDIT_EVENT_CANCEL = 6;
    private View view;
    private Activity mActivity;
    /**
     * These dialogs are built on the first request and reused afterwards. Their checked item
     * therefore comes from the values in place when each was first built.
     */
    private AlertDialog editEventCancelDialog = null, timezoneDialog = null,
            alertDialog = null;
    /**
     * Date parts of the start, kept in step with `dateStart`. The month is zero-based, as Calendar
     * and DatePickerDialog use it.
     */
    private int mstartYear, mstartMonth, mstartDay;
    /**
     * Date parts of the end, kept in step with `dateEnd` and handed to the end date picker.
     */
    private int mEndYear, mEndMonth, mEndDay;
    static final int START_DATE_DIALOG_ID = 2001;
    static final int END_DATE_DIALOG_ID = 2002;
    static final int START_TIME_DIALOG_ID = 2003;
    static final int END_TIME_DIALOG_ID = 2004;
    private EditText eventSubject;
    private EditText eventLocation;
    private MultiAutoCompleteTextView inviteeList;
    private Button alertText = null;
    private Button btnTimeZone;
    private Button eventRepeatSelect = null;
    private EditText eventNotes = null;
    private Button btnEdit = null;
    private Button btnCancel = null;
    /**
     * Repeat type as chosen on the repeat screen. onCreateView resets it to 0 and populateFields
     * then loads the stored type.
     */
    private int iRepeatType = -1;
    private int iRepeatEvery = 0;
    /**
     * Recurrence end date. A time of 0 means the event has no end date, and both getRepeatInfo and
     * populateEventInfo test for that 0.
     */
    private Calendar dateEndOn = null;
    /**
     * Extra values forwarded to the repeat screen and merged into the bundle that openActivity
     * sends.
     */
    protected Bundle bundleOtherDataStartup = new Bundle();
    // how the occurance event date
    private long occuranceStartTime;
    // this variable for the Exception issue of Exception dialog
    private boolean isException = false;
    /**
     * The event under edit, loaded by populateFields. It stays null when the database lookup finds
     * nothing, and every later step reads or writes this same object.
     */
    private CalendarEventInfo calEventInfo = null;
    private Account mAccount = null;
    /**
     * Row id taken from the intent extra EVENT_ID.
     */
    private Long eventId = 0L;
    private boolean isEventRecurring = false;
    /**
     * Start of the picked occurrence of a recurring series. The value -1 means no single
     * occurrence is being edited.
     */
    private long exceptionStartDate = -1L;
    /**
     * True when the user edits the whole series starting from one occurrence. This selects the
     * series branch in isValidInputData and in EditEventTask.
     */
    private boolean isSeriesEditing = false;
    private CalendarDbAdapter calendarDbAdapter = null;
    private DisplayMetrics dm = null;
    private Button mStartDatePick;
    private Button mEndDatePick;
    private Button mStartTimePick;
    private Button mEndTimePick;
    private EditText mStatusView;
    /**
     * Start and end in the event's zone. Both are created in populateFields and stay null until it
     * has run, so the picker listeners and updateSelectedDate depend on that call.
     */
    private Calendar dateStart = null;
    private Calendar dateEnd = null;
    private TextView txtEditEventTitle = null;
    private String mContactPicker = null;
    private Contacts mContacts = null;
    private final static int CONTACT_PICKER_TO = 4;
    /**
     * Alert lead time in minutes, taken from the alert label when the form is saved.
     */
    private int alertBeforeMinuteValue = 0;
    /**
     * Output of setTime. Callers read `sTime` and `sTimeSign` straight after calling it and join
     * them into the time button label.
     */
    private String sTime = "";
    private String sTimeSign = "";
    private boolean b24HourMode = false;
    /**
     * A value of -1 means no time has been loaded. setTime turns -1 into empty labels.
     */
    private int startHours = -1, startMinutes = -1, endHours = -1,
            endMinutes = -1;
    /**
     * The most recently created picker of each kind. showDialog builds a new one on every request.
     */
    private DatePickerDialog startDatePicker = null, endDatePicker = null;
    private TimePickerDialog startTimePicker = null, endTimePicker = null;
    // must be initialised before timeZonesList, which updates them
    private int currentTimeZonePosition = 0;
    private String currentTimeZoneString = "";
    /**
     * Every Java time zone id. Field initialisers run in text order, so `ids` must come before
     * `timeZonesList`, which is built from it.
     */
    private final String[] ids = TimeZone.getAvailableIDs();
    private final CharSequence[] timeZonesList = getAvailableTimezonesList();
    /**
     * Full invitee text seen at the latest keystroke.
     */
    private String lastToken = null;
    private ImageView mClickableSeparator_subject;
    private ImageView mClickableSeparator_loc;
    private ImageView mClickableSeparator_invitee;
    private ImageView mClickableSeparator_note;
    private ImageView statusClickableSeparator;
    /**
     * Message codes understood by `mHandler`.
     */
    private static final int COMPOSE_TITLE_BAR = 10;
    private static final int SET_ON_UI_THREAD = 11;
    private Context context;
    /**
     * Suggestion adapter for the invitee field. Each filter pass replaces it with a new adapter.
     */
    private ServerEmailAdapter addAdapter = null;
    private ArrayList<ContactDetails> mContactDetailsList = new ArrayList<ContactDetails>();
    /**
     * Range of results asked for in each directory contact lookup.
     */
    private int startIndex = 0, endIndex = 100;
    // thread pool
    private ExecutorService messageThreadPool = Executors
            .newCachedThreadPool();
    /**
     * Shared message dialog used for the exit prompt, the overlap prompt and the sync failure
     * message. Each use resets its buttons and listeners.
     */
    private NotificationMessageDialogView mNotificationMessageDialogView =
            new NotificationMessageDialogView(mActivity);
    private ArrayAdapter<String> statusAdapter=null;
    private boolean isSynchingEvent = false;
    private long rowId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the tablet or phone layout and loads the account's contact cache into the static
     * `mEmailIds`. It then opens the calendar database adapter, finds every view and wires the
     * listeners, and reads the intent extras. The views must be found before populateFields runs,
     * because that method writes into them; the picker listeners are set afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContacts = Contacts.getInstance(context);
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (isTabDeviceTablet()) {
            view = inflater.inflate(R.layout.tablet_calendar_event, container, false);
        } else {
            view = inflater.inflate(R.layout.calendar_event, container, false);
        }

        super.onCreate(savedInstanceState);

        // The default account drives the server type, the protocol version and the contact cache
        // used throughout the screen.
        mAccount = Preferences.getPreferences(context).getDefaultAccount();

        // If the cache cannot be read, the error is printed and `mEmailIds` keeps whatever list it
        // already held, because that list is static.
        try {
            // To get the contact cache info
            if (mAccount != null) {
                mEmailIds = mAccount.getLocalStore().getContactCache();
            }
        } catch (UnavailableStorageException usE) {
            usE.printStackTrace();
        } catch (MessagingException me) {
            me.printStackTrace();
        }

        // To show the inviteesList suggestions while event creation.
        addAdapter = new ServerEmailAdapter(mActivity.getApplicationContext(),
                R.layout.customize_arrayadapter, mEmailIds);

        // The adapter must be open before populateFields, validation and the sync task use it.
        calendarDbAdapter = new CalendarDbAdapter(context, mAccount);
        calendarDbAdapter.open();

        // Defaults for an event with no repeat data: no end date (time 0), repeat type 0 and an
        // interval of 1. populateFields overwrites them.
        dateEndOn = Calendar.getInstance();

        dateEndOn.setTimeInMillis(0);
        iRepeatType = 0;
        iRepeatEvery = 1;

        // Shared by subject, location and notes. Each edit only stamps the time of the user's last
        // interaction in K9Activity.mTimelastintract.
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                K9Activity.mTimelastintract = System.currentTimeMillis();
            }
        };

        TextWatcher mWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    lastToken = s.toString();
                    final String tokenValue = getLastTokenValue(lastToken);
                    filterCacheData(tokenValue);

                    // Shorter tokens are matched against the local cache only.
                    if (tokenValue != null && tokenValue.length() >= 3) {
                        // invoke thread to getting data from server
                        messageThreadPool.execute(new Runnable() {
                            public void run() {
                                try {
                                    final ArrayList<ContactDetails> contactDetailsList = MessagingController.getInstance(
                                            mActivity.getApplication()).synchronizeGALContact(
                                            mAccount, tokenValue, startIndex, endIndex);

                                    // Results go to the UI thread only when the first entry has a
                                    // non-empty work email. Each lookup hands its own list to
                                    // mHandler with the message.
                                    if (contactDetailsList != null
                                            && contactDetailsList.size() >= 1
                                            && contactDetailsList.get(0).getWorkEmail() != null
                                            && !contactDetailsList.get(0).getWorkEmail().equals("")) {

                                        mHandler.obtainMessage(SET_ON_UI_THREAD, contactDetailsList)
                                                .sendToTarget();
                                    }
                                } catch (Exception e) {
                                    // A failed lookup is logged and dropped, and the field keeps
                                    // its local suggestions.
                                    EASLogWriter.write(e, e.getMessage(), "Calendar Gal ,Contact",
                                    "EventEditActivity.java");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    EASLogWriter.write(e, e.getMessage(), "Calendar Gal ,Contact", "EventEditActivity.java");
                }
            }

            public void afterTextChanged(Editable s) {
                K9Activity.mTimelastintract = System.currentTimeMillis();
            }

        };

        txtEditEventTitle = (TextView) view.findViewById(R.id.addEventHeading);
        txtEditEventTitle.setText(R.string.lbl_edit_event);

        // Opens the contact picker through onClick and showContacts.
        btnSearchInvitees = (Button) view.findViewById(R.id.btnSearchInvitees);
        btnSearchInvitees.setOnClickListener(this);
        eventSubject = (EditText) view.findViewById(R.id.subject);
        eventSubject.addTextChangedListener(watcher);
        eventLocation = (EditText) view.findViewById(R.id.eventLocation);
        eventLocation.addTextChangedListener(watcher);
        eventSubject.setOnFocusChangeListener(this);
        eventLocation.setOnFocusChangeListener(this);

        mClickableSeparator_subject = (ImageView) view.findViewById(R.id.titlebtmimage);
        mClickableSeparator_loc = (ImageView) view.findViewById(R.id.locationbtmimage);
        mClickableSeparator_invitee = (ImageView) view.findViewById(R.id.inviteebtmimage);
        mClickableSeparator_note = (ImageView) view.findViewById(R.id.notebtmimage);

        // Separators start in the disabled look. onFocusChange switches each one on while its
        // field has focus.
        mClickableSeparator_subject
                .setBackgroundResource(R.drawable.attachment_separator_disable);
        mClickableSeparator_loc
                .setBackgroundResource(R.drawable.attachment_separator_disable);
        mClickableSeparator_invitee
                .setBackgroundResource(R.drawable.attachment_separator_disable);
        mClickableSeparator_note
                .setBackgroundResource(R.drawable.attachment_separator_disable);

        mStartDatePick = (Button) view.findViewById(R.id.pickStartDate);
        mEndDatePick = (Button) view.findViewById(R.id.pickEndDate);
        mStartTimePick = (Button) view.findViewById(R.id.pickStartTime);
        mEndTimePick = (Button) view.findViewById(R.id.pickEndTime);
        btnTimeZone = (Button) view.findViewById(R.id.btnTimeZone);
        // Opens the time zone list. The chosen label written to the button is what
        // getSelectedTimeZone reads back later.
        btnTimeZone.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                showDialog(TIMEZONE_DIALOG);
            }
        });

        inviteeList = (MultiAutoCompleteTextView) view.findViewById(R.id.attendeesList);
        // Backspace is handled by hand: with a collapsed cursor, the one character before it is
        // removed, so the text watchers see a single-character deletion. The key is consumed
        // whenever the field has text and the cursor is collapsed; a selection is left to the
        // default handler.
        inviteeList.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Stays false, and so lets the default handling run, for every key other than the
                // delete key when it is pressed down.
                boolean bReturn = false;
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (inviteeList != null) {
                        if (inviteeList.getEditableText().toString().length() >= 1) {
                            if (inviteeList.getSelectionStart() == inviteeList.getSelectionEnd()) {
                                // With the cursor at position 0 nothing is deleted, but the key is
                                // still consumed.
                                if (inviteeList.getSelectionEnd() >= 1) {
                                    inviteeList.getEditableText().delete(
                                            inviteeList.getSelectionEnd() - 1,
                                            inviteeList.getSelectionEnd());
                                }
                                bReturn = true;
                            }
                        }
                    }
                }
                return bReturn;
            }
        });
        // Taller suggestion drop-down on tablets.
        if (Utility.isDeviceTablet() == 1) {
            inviteeList.setDropDownHeight(250);
        }
        inviteeList.setAdapter(addAdapter);
        // Invitee entries are separated by ';'. The suggestion list and the field's own token
        // handling both rely on these three methods.
        inviteeList.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {

            // For a Spanned text it returns the text plus one space, with its spans copied over.
            // For plain text it appends ';', so "bob" becomes "bob;".
            public CharSequence terminateToken(CharSequence text) {
                int i = text.length();
                while (i > 0 && text.charAt(i - 1) == ';') {
                    i--;
                }

                if (i > 0 && text.charAt(i - 1) == ';') {
                    return text;
                } else {
                    if (text instanceof Spanned) {
                        SpannableString sp = new SpannableString(text + " ");
                        TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp,
                                0);
                        return sp;
                    } else {
                        return text + ";";
                    }
                }
            }

            // Walks back from the cursor to just after the nearest ';', then skips any run of ';'.
            // In "a@b;c" with the cursor at 5 the token starts at 4.
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;

                while (i > 0 && text.charAt(i - 1) != ';') {
                    i--;
                }
                while (i < cursor && text.charAt(i) == ';') {
                    i++;
                }

                return i;
            }

            // Returns the index of the first ';' at or after the cursor, or the text length when
            // none follows. In "a;b" with the cursor at 0 the result is 1.
            public int findTokenEnd(CharSequence text, int cursor) {
                int i = cursor;
                int len = text.length();

                while (i < len) {
                    if (text.charAt(i) == ';') {
                        return i;
                    } else {
                        i++;
                    }
                }
                return len;
            }
        });
        // Both watchers act on each change: `mWatcher` drives the suggestions, and this fragment's
        // own watcher drives whole-entry deletion in identifyAddedandDeletedCharacter.
        inviteeList.addTextChangedListener(mWatcher);
        inviteeList.addTextChangedListener(this);
        eventRepeatSelect = (Button) view.findViewById(R.id.btnRepeatEvent);
        eventRepeatSelect.setOnClickListener(this);
        eventNotes = (EditText) view.findViewById(R.id.eventNote);
        eventNotes.addTextChangedListener(watcher);

        inviteeList.setOnFocusChangeListener(this);
        eventNotes.setOnFocusChangeListener(this);

        // Lotus accounts have no busy status, so the status views are hidden and `mStatusView`
        // stays null. populateFields, populateEventInfo and getEventStatus only touch it under the
        // same server type test.
        if (Preferences.getPreferences(context).getDefaultAccount().getServerType().equals("Lotus")) {
            view.findViewById(R.id.setEventStatus).setVisibility(View.GONE);
            view.findViewById(R.id.eventStatus).setVisibility(View.GONE);
            view.findViewById(R.id.status_clickable_separator).setVisibility(View.GONE);
        } else {

            mStatusView = (EditText) view.findViewById(R.id.eventStatus);
            statusClickableSeparator = (ImageView) (view
                    .findViewById(R.id.status_clickable_separator));
            // Opens the status list with request code 2. onActivityResult writes the chosen label
            // into the status field.
            statusClickableSeparator.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent newIntent = new Intent(context, EventStatusActivity.class);
                    startActivityForResult(newIntent, 2);
                }
            });
            statusClickableSeparator.setBackgroundResource(R.drawable.attachment_separator_disable);
            // The status field behaves as a picker. On focus the keyboard is hidden, and a click
            // opens the same status screen as the separator.
            mStatusView.setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        statusClickableSeparator.setEnabled(true);
                        statusClickableSeparator
                                .setBackgroundResource(R.drawable.attachment_clickable_separator);
                        InputMethodManager imm = (InputMethodManager) mActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mStatusView.getWindowToken(), 0);

                        mStatusView.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Intent newIntent = new Intent(context, EventStatusActivity.class);
                                startActivityForResult(newIntent, 2);
                            }
                        });
                    } else {
                        statusClickableSeparator
                                .setBackgroundResource(R.drawable.attachment_separator_disable);
                        statusClickableSeparator.setEnabled(false);
                    }
                }
            });
        }

        // On these devices copy and paste are switched off in the four text fields.
        if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
            Utility.disableCopyPaste(eventSubject);
            Utility.disableCopyPaste(eventLocation);
            Utility.disableCopyPaste(eventNotes);
            Utility.disableCopyPaste(inviteeList);
        }

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        alertText = (Button) view.findViewById(R.id.alert);
        btnEdit = (Button) view.findViewById(R.id.btnEventDone);
        btnEdit.setOnClickListener(this);
        alertText.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                showDialog(ALERT_DIALOG);

            }
        });

        // The launching intent must carry extras. EVENT_ID and OCCURANCE_START_TIME are cast, and
        // the occurrence start is unboxed into a long, so that key must be present.
        Bundle detailEventIntent = mActivity.getIntent().getExtras();
        eventId = (Long) detailEventIntent.get("EVENT_ID");
        occuranceStartTime = (Long) detailEventIntent.get("OCCURANCE_START_TIME");
        isException = detailEventIntent.getBoolean("isException");
        isEventRecurring = detailEventIntent.getBoolean("isRecurringEvent");
        // A value of -1 here means the whole event is edited and not one occurrence of a series.
        exceptionStartDate = detailEventIntent.getLong("exceptionStartDate", -1);
        isSeriesEditing = detailEventIntent.getBoolean("isSeriesEdited", false);

        // With no id the fields stay empty and `dateStart` stays null.
        if (eventId != null) {
            populateFields(eventId);
        }

        // Each picker button first moves the previous picker to the current values, then asks
        // showDialog for a new picker built from those same fields.
        mStartDatePick.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (startDatePicker != null) {
                    startDatePicker.updateDate(mstartYear, mstartMonth, mstartDay);
                }
                showDialog(START_DATE_DIALOG_ID);
            }
        });

        mEndDatePick.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (endDatePicker != null) {
                    endDatePicker.updateDate(mEndYear, mEndMonth, mEndDay);
                }
                showDialog(END_DATE_DIALOG_ID);
            }
        });

        mStartTimePick.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (startTimePicker != null) {
                    startTimePicker.updateTime(startHours, startMinutes);
                }
                showDialog(START_TIME_DIALOG_ID);
            }
        });

        mEndTimePick.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (endTimePicker != null) {
                    endTimePicker.updateTime(endHours, endMinutes);
                }
                showDialog(END_TIME_DIALOG_ID);
            }
        });
        // Sets the save and cancel bar for the current device and orientation.
        showBottomButtons();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utility.isBackPressed()) {
            mActivity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Writes the chosen date, together with the current hours and minutes, into `dateStart` or
     * `dateEnd` and updates that button. If the start is PM and the end AM on the same day of
     * month, the end moves on one day: start 10 May 23:00 with end 10 May 01:00 gives end 11 May
     * 01:00. Only the day of month is compared.
     */
    private void updateSelectedDate(boolean isStartDate) {
        if (isStartDate) {
            dateStart.set(mstartYear, mstartMonth, mstartDay, startHours, startMinutes);
            mStartDatePick.setText(CalendarUtility.getFormatedDate(dateStart,
                    "EEE, dd MMM yyyy"));
        } else {
            dateEnd.set(mEndYear, mEndMonth, mEndDay, endHours, endMinutes);
            mEndDatePick.setText(CalendarUtility.getFormatedDate(dateEnd,
                    "EEE, dd MMM yyyy"));
        }

        if (dateStart.get(Calendar.AM_PM) == Calendar.PM && dateEnd.get(Calendar.AM_PM) == Calendar.AM) {
            if (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd.get(Calendar.DAY_OF_MONTH)) {
                dateEnd.add(Calendar.DAY_OF_MONTH, 1);
                mEndYear = dateEnd.get(Calendar.YEAR);
                mEndMonth = dateEnd.get(Calendar.MONTH);
                mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
                mEndDatePick.setText(CalendarUtility.getFormatedDate(dateEnd,
                        "EEE, dd MMM yyyy"));
            }
        }
    }

    /**
     * Picking a start date moves the end date to the same day. updateSelectedDate(true) may then
     * push the end one day further under its AM/PM rule.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mstartYear = year;
                    mstartMonth = monthOfYear;
                    mstartDay = dayOfMonth;
                    mEndYear = year;
                    mEndMonth = monthOfYear;
                    mEndDay = dayOfMonth;
                    dateEnd.set(mstartYear, mstartMonth, mstartDay);

                    mEndDatePick.setText(CalendarUtility.getFormatedDate(dateEnd,
                            "EEE, dd MMM yyyy"));
                    updateSelectedDate(true);
                }
            };

    /**
     * Changes only the end date parts and leaves the start untouched.
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mEndYear = year;
                    mEndMonth = monthOfYear;
                    mEndDay = dayOfMonth;

                    updateSelectedDate(false);
                }
            };

    /**
     * Stores the new start time in `dateStart`. updateTimeDisplay(true) then resets the end to one
     * hour later.
     */
    final TimePickerDialog.OnTimeSetListener mStartTimeListener =
            new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    startHours = hourOfDay;
                    startMinutes = minute;

                    dateStart.set(Calendar.HOUR_OF_DAY, startHours);
                    dateStart.set(Calendar.MINUTE, startMinutes);

                    updateTimeDisplay(true);
                }
            };

    /**
     * Stores the new end time, then relabels the end time and end date.
     */
    final TimePickerDialog.OnTimeSetListener mEndTimeListener =
            new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    endHours = hourOfDay;
                    endMinutes = minute;

                    dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
                    dateEnd.set(Calendar.MINUTE, endMinutes);

                    updateTimeDisplay(false);
                }
            };

    /**
     * For the start it shows the new start label, sets the end time to one hour later and puts the
     * end on the start's date, then calls itself for the end. For the end it writes the time,
     * moves a PM-to-AM end onto the next day and refreshes the end date fields. A start of 10:15
     * gives an end of 11:15; a start of 23:30 gives 00:30, which the AM/PM rule puts on the next
     * day.
     */
    void updateTimeDisplay(boolean isStartTime) {
        if (isStartTime) {

            setTime(startHours, startMinutes);

            mStartTimePick.setText(sTime + sTimeSign);

            // Used only for the hour arithmetic, so the date that Calendar.getInstance gives does
            // not matter here.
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
            dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
            dateEnd.set(Calendar.MINUTE, endMinutes);
            setTime(endHours, endMinutes);
            mEndTimePick.setText(sTime + sTimeSign);

            if (dateStart.get(Calendar.AM_PM) == Calendar.PM
                    && dateEnd.get(Calendar.AM_PM) == Calendar.AM) {
                if (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd.get(Calendar.DAY_OF_MONTH)) {
                    dateEnd.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            mEndYear = dateEnd.get(Calendar.YEAR);
            mEndMonth = dateEnd.get(Calendar.MONTH);
            mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
            mEndDatePick.setText(CalendarUtility.getFormatedDate(dateEnd,
                    "EEE, dd MMM yyyy"));
        }
    }

    /**
     * For an exception this is the series parent, found by server id. Otherwise it is a clone of
     * the loaded event. editEvent attaches the edited event to it as its exception.
     */
    private CalendarEventInfo baseEventDetails = null;
    /**
     * Repeat type as loaded. isValidInputData compares it with `iRepeatType` when a series is
     * edited.
     */
    private int eventRecurringType = 0;

    /**
     * Loads the event from the exception table or the event table, sets up `baseEventDetails`, and
     * adjusts the dates when one occurrence, an exception or the series is edited. It then fills
     * every form field and the date and time parts, and records the loaded start and end in
     * `oldStartDate` and `oldEndDate` for validation.
     */
    private void populateFields(long eventId) {
        calEventInfo = calendarDbAdapter.getEventById(eventId, isException);

        if (calEventInfo != null) {
            if (isException) {
                baseEventDetails = calendarDbAdapter.getEventByServerId(calEventInfo.getServerId());
            } else {
                baseEventDetails = calEventInfo.clone();
            }

            iRepeatType = calEventInfo.getRecurringType();
            iRepeatEvery = calEventInfo.getRecurringEvery();
            // Start and end of the picked occurrence. getLong returns 0 for a missing key.
            oldExceptionStartDate = mActivity.getIntent().getExtras()
                    .getLong("oldExceptionStartDate");
            oldExceptionEndDate = mActivity.getIntent().getExtras().getLong("oldExceptionEndDate");
            // Hide the attendee fields when a single occurrence or an exception is edited
            TableLayout inviteesFieldLayout = (TableLayout) view.findViewById(R.id.inviteesFieldLayout);
            TableLayout inviteesButtonLayout = (TableLayout) view
                    .findViewById(R.id.inviteesButtonLayout);
            // One occurrence of a series that is not yet an exception becomes a single event at
            // that occurrence's start. Its end is the start plus exceptionDuration minutes times
            // 60000, so a duration of 30 adds 1,800,000 ms. Attendees cannot be edited in this
            // case.
            if (isEventRecurring && (exceptionStartDate != -1) && !isException) {
                iRepeatType = 0;
                calEventInfo.setFlagRecurrence(false);
                calEventInfo.setStartDate(exceptionStartDate);
                calEventInfo.setEndDate(calEventInfo.getStartDate()
                        + mActivity.getIntent().getExtras().getLong("exceptionDuration")
                        * 60000L);
                inviteesFieldLayout.setVisibility(View.GONE);
                inviteesButtonLayout.setVisibility(View.GONE);
            }
            // Editing the series starts from the occurrence the user opened, with the same
            // duration rule.
            if (isSeriesEditing) {
                calEventInfo.setStartDate(oldExceptionStartDate);
                calEventInfo.setEndDate(calEventInfo.getStartDate()
                        + mActivity.getIntent().getExtras().getLong("exceptionDuration")
                        * 60000L);
            }
            if (isException) {
                iRepeatType = 0;
                calEventInfo.setFlagRecurrence(false);
                inviteesFieldLayout.setVisibility(View.GONE);
                inviteesButtonLayout.setVisibility(View.GONE);

            }

            // The repeat button stays usable only for events that still recur.
            if (!calEventInfo.isFlagRecurrence()) {
                eventRepeatSelect.setEnabled(false);
            }

            this.eventRecurringType = calEventInfo.getRecurringType();

            // A full-day event keeps its dates, times and zone locked.
            if (calEventInfo.isFlagAllDay()
                    && CalendarUtility.isFullDay(calEventInfo.getStartDate(),
                            calEventInfo.getEndDate())) {
                mStartDatePick.setEnabled(false);
                mEndDatePick.setEnabled(false);
                mStartTimePick.setEnabled(false);
                mEndTimePick.setEnabled(false);
                btnTimeZone.setEnabled(false);
            }

            // getEventTimezoneId also writes the device zone label onto the time zone button.
            TimeZone eventTimeZone = getEventTimezoneId();

            dateStart = Calendar.getInstance(eventTimeZone);
            dateEnd = Calendar.getInstance(eventTimeZone);

            eventSubject.setText(calEventInfo.getSubject());
            eventLocation.setText(calEventInfo.getEventLocation());
            // the addresses alone: the sync and the save keep each with its status ("email=status")
            inviteeList.setText(calEventInfo.getAttendeeEmails().replaceAll("=\\d+", ""));
            if (mAccount == null) {
                mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
            }
            // With protocol 2.5 the stored notes use "<br>" for line breaks. They are shown here
            // with newlines, and populateEventInfo turns them back.
            if (mAccount.getProtocolVersion().equalsIgnoreCase("2.5")) {
                String eventNotedesc = calEventInfo.getDescription();
                eventNotedesc = eventNotedesc.replace("<br>", "\n");
                eventNotes.setText(eventNotedesc);
            } else {
                eventNotes.setText(calEventInfo.getDescription());
            }
            dateStart.setTimeInMillis(calEventInfo.getStartDate());

            if (!Preferences.getPreferences(context).getDefaultAccount().getServerType()
                    .equals("Lotus")) {
                String bStatus = null;

                // Maps the stored busy code to its label. Any other code leaves `bStatus` null.
                switch (calEventInfo.getBusyStatus()) {
                    case CalendarConstant.EVENT_BUSY_STATUS_FREE:
                        bStatus = getString(R.string.status_free);
                        break;
                    case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
                        bStatus = getString(R.string.status_tentative);
                        break;
                    case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
                        bStatus = getString(R.string.status_busy);
                        break;
                    case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
                        bStatus = getString(R.string.status_out_of_office);
                        break;
                }

                mStatusView.setText(bStatus);
            }

            mstartYear = dateStart.get(Calendar.YEAR);
            mstartMonth = dateStart.get(Calendar.MONTH);
            mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
            startHours = dateStart.get(Calendar.HOUR_OF_DAY);
            startMinutes = dateStart.get(Calendar.MINUTE);
            // Carries only the date fields used for formatting the date buttons.
            Calendar tempcal = Calendar.getInstance();

            tempcal.set(Calendar.YEAR, dateStart.get(Calendar.YEAR));
            tempcal.set(Calendar.MONTH, dateStart.get(Calendar.MONTH));
            tempcal.set(Calendar.DAY_OF_MONTH, dateStart.get(Calendar.DAY_OF_MONTH));

            mStartDatePick.setText(CalendarUtility.getFormatedDate(tempcal,
                    "EEE, dd MMM yyyy"));

            setTime(dateStart.get(Calendar.HOUR_OF_DAY), dateStart.get(Calendar.MINUTE));

            mStartTimePick.setText(sTime + sTimeSign);

            dateEnd.setTimeInMillis(calEventInfo.getEndDate());
            mEndYear = dateEnd.get(Calendar.YEAR);
            mEndMonth = dateEnd.get(Calendar.MONTH);
            mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
            endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
            endMinutes = dateEnd.get(Calendar.MINUTE);

            tempcal.set(Calendar.YEAR, dateEnd.get(Calendar.YEAR));
            tempcal.set(Calendar.MONTH, dateEnd.get(Calendar.MONTH));
            tempcal.set(Calendar.DAY_OF_MONTH, dateEnd.get(Calendar.DAY_OF_MONTH));

            mEndDatePick.setText(CalendarUtility.getFormatedDate(tempcal,
                    "EEE, dd MMM yyyy"));

            setTime(dateEnd.get(Calendar.HOUR_OF_DAY), dateEnd.get(Calendar.MINUTE));
            mEndTimePick.setText(sTime + sTimeSign);

            // A stored time of 0 keeps the "no end date" meaning and gives a repeat label with no
            // "until" part.
            dateEndOn.setTimeInMillis(calEventInfo.getRecurrenceEndDate());
            updateRepeatInfo();

            // Stores the alert in minutes. Its label is what the alert dialog changes and what
            // populateEventInfo converts back to minutes.
            int alertTime = calEventInfo.getAlert();
            alertText.setText(CalendarUtility.getAlertPeriodAsString(context, alertTime));
            alertBeforeMinuteValue = alertTime;

            // Snapshot of the dates as loaded. isValidInputData lets an unchanged or earlier event
            // end on the recurrence end day.
            oldStartDate = dateStart.getTimeInMillis();
            oldEndDate = dateEnd.getTimeInMillis();

        }
    }

    /*
     * Method Name : prepareOfflineAlertDialog Input Param : String title, String message, String
     * posButton Return Type : Dialog Desc : Custom Offline Alert Dialog for the Calendar Edit Event
     */
    private Dialog prepareOfflineAlertDialog(String title, String message, String posButton) {

        Dialog d = null;
        d = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Dialog))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();

        return d;
    }

    private final static int OFFLINE_ALERT_DIALOG = 8;

    /**
     * Dispatcher for this fragment's dialogs by id, unrelated to Activity.showDialog; it returns
     * null for every id. The picker dialogs are built anew from the current fields on each call,
     * and the time pickers are opened in 12-hour mode.
     */
    protected Dialog showDialog(int id) {

        switch (id) {
            case ALERT_DIALOG:
                // The checked row comes from the stored alert. Picking a row only relabels the
                // button, and the minutes are read back from that label when saving.
                int selectedItem = CalendarUtility.getAlertSelectedPosition(calEventInfo.getAlert());

                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                            R.style.AlertDialogCustom)).setTitle(R.string.labelAlert)
                            .setSingleChoiceItems(R.array.alert, selectedItem,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            String[] items = getResources().getStringArray(
                                                    R.array.alert);
                                            alertText.setText(items[whichButton]);
                                            alertDialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.cancel_action,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            alertDialog.dismiss();
                                        }
                                    }).create();
                }

                alertDialog.show();
                break;

            // Confirming exit finishes the host activity without saving.
            case EDIT_EVENT_CANCEL:
                if (editEventCancelDialog == null) {
                    editEventCancelDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                            R.style.Dialog))
                            .setTitle(getString(R.string.lbl_edit_event))
                            .setMessage(getString(R.string.msg_event_edit_cancel))
                            .setPositiveButton(getString(R.string.lbl_event_exit),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            mActivity.finish();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel_action),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }).create();
                }

                editEventCancelDialog.show();
                break;

            // The list comes from `timeZonesList`, with the device zone checked. The chosen label
            // goes onto the button, and getSelectedTimeZone later finds the zone by exact match of
            // that label.
            case TIMEZONE_DIALOG:
                if (timezoneDialog == null) {
                    timezoneDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                            R.style.AlertDialogCustom)).setTitle(R.string.eventTimeZoneLabel)
                            .setSingleChoiceItems(timeZonesList, currentTimeZonePosition,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            btnTimeZone.setText(timeZonesList[whichButton]);
                                            timezoneDialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.cancel_action,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            timezoneDialog.dismiss();
                                        }
                                    })
                            .create();

                }

                timezoneDialog.show();
                break;
            case OFFLINE_ALERT_DIALOG:
                // The offline notice is built anew each time it is shown.
                Dialog d = prepareOfflineAlertDialog(
                        getString(R.string.dialog_confirm_offline_edit_alert_title),
                        getString(R.string.dialog_confirm_offline_edit_alert_message),
                        getString(R.string.dialog_confirm_offline_alert_ok_button));
                d.show();
                break;

            case START_DATE_DIALOG_ID:
                startDatePicker = new DatePickerDialog(this.context, mStartDateSetListener,
                        mstartYear, mstartMonth, mstartDay);
                startDatePicker.show();
                break;

            case END_DATE_DIALOG_ID:
                endDatePicker = new DatePickerDialog(this.context, mEndDateSetListener, mEndYear,
                        mEndMonth, mEndDay);
                endDatePicker.show();
                break;

            case START_TIME_DIALOG_ID:
                // The last argument false selects the 12-hour picker.
                startTimePicker = new TimePickerDialog(this.context, mStartTimeListener,
                        startHours, startMinutes, false);
                startTimePicker.show();
                break;

            case END_TIME_DIALOG_ID:
                endTimePicker = new TimePickerDialog(this.context, mEndTimeListener, endHours,
                        endMinutes, false);
                endTimePicker.show();
                break;

        }

        return null;
    }

    /**
     * Handles three results: the repeat screen (EventRepeatActivity decides whether the result
     * belongs to it), the contact picker under CONTACT_PICKER_TO, and the status list under
     * request code 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Bundle extras = getIntentExtras(data);
       
        if (extras != null) {

            // Updates the repeat type and the end date, then refreshes the repeat label.
            if (EventRepeatActivity.getActivityResult(requestCode, resultCode, extras)) {
                iRepeatType = EventRepeatActivity.getExtraRepeatType(extras);
                dateEndOn.setTimeInMillis(EventRepeatActivity.getExtraRepeatEndOnDate(extras));
                updateRepeatInfo();
            }
           
        }

        // The picker's intent must carry "contactSend". When that value is empty, the address is
        // resolved from the picker data through `mContacts`.
        if (requestCode == CONTACT_PICKER_TO) {
            if (data == null) {
                return;
            }
            String email;
            if ((data.getStringExtra("contactSend")).length() == 0) {
                email = mContacts.getEmailFromContactPicker(data);
            } else {
                email = data.getStringExtra("contactSend");

            }
            // No usable address: show a toast and change nothing.
            if (email.length() == 0) {
                Utility.MessageToast(context, getString(R.string.error_contact_address_not_found));
                return;
            }

            if (requestCode == CONTACT_PICKER_TO) {
            	// When the field has text but no ';', one is appended first so that the new
            	// address starts a new entry. addAddress then appends the address followed by ";
            	// ".
            	if(!inviteeList.getText().toString().contains(";") && !inviteeList.getText().toString().equals("")) 
            		inviteeList.append(";");
                addAddress(inviteeList, new Address(email, ""));
                }
        
        }

        if (requestCode == 2) {
            final Activity mActivity = this.mActivity;
            if (resultCode == Activity.RESULT_OK) {
                // The chosen status label arrives as the data Uri's string and is written straight
                // into the status field.
                String event_status = data.getData().toString();
                EditText status_text = (EditText) view.findViewById(R.id.eventStatus);
                status_text.setText(event_status);
            }
        }
    }

    /**
     * Returns null when the intent or its extras are missing, so callers test only one value.
     */
    public static Bundle getIntentExtras(Intent data) {
        Bundle extras;

        if (data != null) {
            extras = data.getExtras();

            if (extras != null) {
                return extras;
            }
        }

        return null;
    }

    /**
     * Reverse of the mapping in populateFields: free gives 0, tentative 1, busy 2 and out of
     * office 3. An unmatched label also gives 2.
     */
    int getEventStatus() {

        String eventStatus = mStatusView.getText().toString();
        int status = 2;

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
     * Copies the form into `calEventInfo` ahead of validation. The organizer becomes the account,
     * the times are taken in `dateStart`'s zone, and setTimeZoneDate later moves them into the
     * chosen zone.
     */
    private void populateEventInfo() {
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }

        calEventInfo.setOrganizerName(mAccount.getName());
        calEventInfo.setOrganizerEmail(mAccount.getEmail());
        calEventInfo.setEventId(eventId);

        if (!Preferences.getPreferences(context).getDefaultAccount().getServerType()
                .equals("Lotus")) {
            calEventInfo.setBusyStatus(getEventStatus());
        }

        // edit subject
        Editable sub = eventSubject.getText();
        if (sub != null && !"".equals(sub)) {
            calEventInfo.setSubject(sub.toString());
        }

        // edit location
        calEventInfo.setEventLocation(eventLocation.getText().toString());

        // edit startdata and startTime
        calEventInfo.setStartDate(dateStart.getTimeInMillis());
        String endTime = mEndTimePick.getText().toString();
        if (endTime != null) {
            calEventInfo.setEndTime(endTime);
        }

        calEventInfo.setEndDate(dateEnd.getTimeInMillis());
        // Duration in minutes between start and end. isValidInputData uses it for the one-day
        // Lotus limit.
        calEventInfo.setDuration(CalendarUtility.getTimeDifferenceInMinute(dateStart, dateEnd));

        // The recurrence end keeps its date but takes the start's time of day. An end-on date of
        // 30 Jun 00:00 with a start at 09:15 gives 30 Jun 09:15. A time of 0 stays 0.
        if (dateEndOn.getTimeInMillis() == 0) {
            calEventInfo.setRecurrenceEndDate(0);
        } else {
            Calendar updatedEndCal = Calendar.getInstance();
            updatedEndCal.setTimeInMillis(dateEndOn.getTimeInMillis());
            updatedEndCal.set(Calendar.HOUR_OF_DAY, dateStart.get(Calendar.HOUR_OF_DAY));
            updatedEndCal.set(Calendar.MINUTE, dateStart.get(Calendar.MINUTE));
            updatedEndCal.set(Calendar.SECOND, dateStart.get(Calendar.SECOND));
            updatedEndCal.set(Calendar.MILLISECOND, dateStart.get(Calendar.MILLISECOND));
            calEventInfo.setRecurrenceEndDate(updatedEndCal.getTimeInMillis());
        }

        // Stores the raw field text. isValidInputData reparses it and rejoins the addresses with
        // ','.
        calEventInfo.setAttendeeEmails(null);
        calEventInfo.setAttendeeEmails(inviteeList.getText().toString().trim());
        // The zone is found from the time zone button's label.
        calEventInfo.setEventTimeZone(getSelectedTimeZone().getID());

        // check whether edited event is recurrent or not and then set the flag.
        if (iRepeatType != CalendarConstant.RECURRING_TYPE_NEVER) {
            calEventInfo.setFlagRecurrence(true);
        }
        calEventInfo.setRecurringType(iRepeatType);
        calEventInfo.setRecurringEvery(iRepeatEvery);

        // The weekday becomes a one-bit mask, 2^(DAY_OF_WEEK - 1): Sunday (1) gives 1, Monday (2)
        // gives 2 and Saturday (7) gives 64.
        if (iRepeatType == CalendarConstant.RECURRING_TYPE_WEEKLY || iRepeatType == CalendarConstant.RECURRING_TYPE_BIWEEKLY) {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(calEventInfo.getStartDate());
            int temDay = (int) Math.pow(2, (tempCal.get(Calendar.DAY_OF_WEEK) - 1));
            calEventInfo.setdayOfWeek(temDay);
        }
        // With protocol 2.5, monthly and yearly rules also carry the day of month, the weekday
        // mask and the week of month. Yearly rules add a month counted from 1, so 15 March gives
        // 3.
        if (mAccount != null) {
            if (mAccount.getProtocolVersion().equals("2.5")) {
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTimeInMillis(calEventInfo.getStartDate());
                int temDay = (int) Math.pow(2, (tempCal.get(Calendar.DAY_OF_WEEK) - 1));
                if (iRepeatType == CalendarConstant.RECURRING_TYPE_MONTHLY) {
                    calEventInfo.setdayOfMonth(tempCal.get(Calendar.DAY_OF_MONTH));
                    calEventInfo.setdayOfWeek(temDay);
                    calEventInfo.setweekOfMonth(tempCal.get(Calendar.WEEK_OF_MONTH));
                } else if (iRepeatType == CalendarConstant.RECURRING_TYPE_YEARLY) {
                    calEventInfo.setdayOfMonth(tempCal.get(Calendar.DAY_OF_MONTH));
                    calEventInfo.setdayOfWeek(temDay);
                    calEventInfo.setweekOfMonth(tempCal.get(Calendar.WEEK_OF_MONTH));
                    calEventInfo.setmonthOfYear(tempCal.get(Calendar.MONTH) + 1);
                }
            }
        }
        // Notes are turned into the "<br>" form for protocol 2.5, matching populateFields.
        CharSequence eventChar = eventNotes.getText();
        if (mAccount.getProtocolVersion().equalsIgnoreCase("2.5")) {
            String content = eventChar.toString();
            if (eventChar != null && eventChar != "") {
                content = content.replace("\n", "<br>");
                calEventInfo.setDescription(content);
            }
        } else {
            if (eventChar != null && eventChar != "") {
                calEventInfo.setDescription(eventChar.toString());
            }
        }

        // Minutes are read back from the alert label chosen in the alert dialog.
        String alertTextValue = alertText.getText().toString();
        alertBeforeMinuteValue = CalendarUtility.getAlertPeriodInMinutes(context, alertTextValue);
        calEventInfo.setAlert(alertBeforeMinuteValue);

    }

    /**
     * Splits on ',' or ';', drops every entry whose address is the account address (ignoring
     * case) and rejoins with ';' after each entry. With account
     * "me@a", the input "me@a;b@c" gives "b@c;". Null or empty input gives "".
     */
    private String removeOrganizerEmail(String attendees) {
        String s = "";
        if (!(attendees == null || attendees.equals(""))) {
            StringBuilder retAttendees = new StringBuilder();
            String[] emailList = attendees.split(",|;");
            for (String attendee : emailList) {
                Rfc822Token[] parsed = Rfc822Tokenizer.tokenize(attendee);
                if (!(parsed.length > 0 && mAccount.getEmail().equalsIgnoreCase(parsed[0].getAddress()))) {
                    retAttendees.append(attendee);
                    retAttendees.append(";");
                }
            }
            s = retAttendees.toString();
        }

        return s;
    }

    /**
     * Type 1 fails when the event lasts more than 24 hours; types 2 to 5 fail when it lasts more
     * than 7 days. Other types and events that do not recur pass. The hours are cut to whole
     * numbers, so 24 h 59 m still counts as 24.
     */
    private boolean validateRecurrence() {
        boolean isValidRecurrence = true;
        if (calEventInfo.isFlagRecurrence()) {
            long startDate = calEventInfo.getStartDate();
            long endDate = calEventInfo.getEndDate();
            int recurrenceType = calEventInfo.getRecurringType();
            int timeDifferenceInHours = (int) ((endDate - startDate) / 1000 / 3600);
            int timeDifferenceInDays = timeDifferenceInHours / 24;
            switch (recurrenceType) {
                case 1:
                    if (timeDifferenceInHours > 24) {
                        isValidRecurrence = false;
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    if (timeDifferenceInDays > 7) {
                        isValidRecurrence = false;
                    }
                    break;
            }

        }
        return isValidRecurrence;
    }

    private long oldStartDate = -1;
    private long oldEndDate = -1;

    /**
     * Runs the checks in order. The first failure stores its message in `calEventInfo` and returns
     * false, and editEvent shows that message as a toast. Passing checks also rewrite the attendee
     * list and, through setTimeZoneDate, the start and end. With no loaded event it returns true.
     */
    private boolean isValidInputData() {

        if (calEventInfo != null) {
            // Editing a series may not change its repeat type.
            if (isSeriesEditing && this.eventRecurringType != iRepeatType) {
                calEventInfo.setAlertMessage(getString(R.string.msg_changed_recur_pattern_alert));
                return false;
            }

            // validate the subject
            if (calEventInfo.getSubject() == null || calEventInfo.getSubject().trim().length() == 0) {
                calEventInfo.setAlertMessage(getString(R.string.blanckSubAlertMsg));
                return false;
            }
            // set start date
            Calendar startCal = Calendar.getInstance(CalendarUtility.getTimeZoneById(calEventInfo
                    .getEventTimeZone()));
            startCal.set(Calendar.DAY_OF_MONTH, dateStart.get(Calendar.DAY_OF_MONTH));
            startCal.set(Calendar.MONTH, dateStart.get(Calendar.MONTH));
            startCal.set(Calendar.YEAR, dateStart.get(Calendar.YEAR));
            startCal.set(Calendar.HOUR_OF_DAY, dateStart.get(Calendar.HOUR_OF_DAY));
            startCal.set(Calendar.MINUTE, dateStart.get(Calendar.MINUTE));
            startCal.set(Calendar.SECOND, dateStart.get(Calendar.SECOND));
            startCal.set(Calendar.MILLISECOND, dateStart.get(Calendar.MILLISECOND));

            Calendar endCal = Calendar.getInstance(CalendarUtility.getTimeZoneById(calEventInfo
                    .getEventTimeZone()));
            endCal.set(Calendar.DAY_OF_MONTH, dateEnd.get(Calendar.DAY_OF_MONTH));
            endCal.set(Calendar.MONTH, dateEnd.get(Calendar.MONTH));
            endCal.set(Calendar.YEAR, dateEnd.get(Calendar.YEAR));
            endCal.set(Calendar.HOUR_OF_DAY, dateEnd.get(Calendar.HOUR_OF_DAY));
            endCal.set(Calendar.MINUTE, dateEnd.get(Calendar.MINUTE));
            endCal.set(Calendar.SECOND, dateEnd.get(Calendar.SECOND));
            endCal.set(Calendar.MILLISECOND, dateEnd.get(Calendar.MILLISECOND));

            // The end must be strictly later than the start; equal times fail.
            if (endCal.getTime().before(startCal.getTime())
                    || endCal.getTime().equals(startCal.getTime())) {
                calEventInfo.setAlertMessage(getString(R.string.invalidEndDateMsg));
                return false;
            }

            String inviteeEmaiIds = calEventInfo.getAttendeeEmails();
            if (inviteeEmaiIds != null) {
                inviteeEmaiIds = inviteeEmaiIds.trim();
            }
            String parsedAttendeeList = "";
            // A null result from the parser rejects the whole attendee list.
            Address[] addrList = Address.parseEmails(inviteeEmaiIds);

            if (addrList == null) {
                calEventInfo.setAlertMessage(getString(R.string.invalidAttendeeMsg));
                return false;
            }

            // Addresses are rejoined with ','. A repeated address is kept once.
            Set<String> uniqueAddresses = new LinkedHashSet<String>();
            for (Address address : addrList) {
                uniqueAddresses.add(address.toString());
            }
            // Address strings that print alike collapse into one. Three entries whose first and
            // last print the same are joined into two, separated by ','.
            parsedAttendeeList = TextUtils.join(",", uniqueAddresses);

            calEventInfo.setAttendeeEmails(null);
            calEventInfo.setAttendeeEmails(parsedAttendeeList);
            // Only checked when the series has an end date. The event may end on the recurrence
            // end day if it was not moved later than loaded; otherwise an end past the recurrence
            // end fails.
            if (dateEndOn.getTimeInMillis() != 0) {
                Calendar recurEndCal = Calendar.getInstance(CalendarUtility
                        .getTimeZoneById(calEventInfo.getEventTimeZone()));
                recurEndCal.set(Calendar.DAY_OF_MONTH, dateEndOn.get(Calendar.DAY_OF_MONTH));
                recurEndCal.set(Calendar.MONTH, dateEndOn.get(Calendar.MONTH));
                recurEndCal.set(Calendar.YEAR, dateEndOn.get(Calendar.YEAR));
                recurEndCal.set(Calendar.HOUR_OF_DAY, dateEndOn.get(Calendar.HOUR_OF_DAY));
                recurEndCal.set(Calendar.MINUTE, dateEndOn.get(Calendar.MINUTE));
                recurEndCal.set(Calendar.SECOND, dateEndOn.get(Calendar.SECOND));
                recurEndCal.set(Calendar.MILLISECOND, dateEndOn.get(Calendar.MILLISECOND));

                if ((endCal.get(Calendar.DAY_OF_MONTH) == recurEndCal
                        .get(Calendar.DAY_OF_MONTH))
                        && (endCal.get(Calendar.MONTH) == recurEndCal.get(Calendar.MONTH))
                        && (endCal.get(Calendar.YEAR) == recurEndCal.get(Calendar.YEAR))
                        && (dateStart.getTimeInMillis() <= oldStartDate)
                        && (dateEnd.getTimeInMillis() <= oldEndDate)) {

                } else {
                    if (endCal.getTime().after(recurEndCal.getTime())) {
                        String alertMessage = String.format(getString(R.string.labelAlertMsg_New));
                        calEventInfo.setAlertMessage(alertMessage);
                        return false;
                    }
                }

            }
            
            // Lotus events may last at most 1440 minutes, one day.
            if ("Lotus".equalsIgnoreCase(mAccount.getServerType())
                    && calEventInfo.getDuration() > 1440L) {
                calEventInfo.setAlertMessage(getString(R.string.lotus_event_duartion_alert_string));
                return false;
            }
          
            // Must run before isValidRecurDuration, which reads the start and end already
            // converted to the chosen zone.
            setTimeZoneDate();
            if (!CalendarUtility.isValidRecurDuration(calEventInfo, context)) {

                return false;
            }
            
            // Checking the other events and exceptions if its overlapping
            if (isEventRecurring && ((this.exceptionStartDate != -1) || isException)) {

                ArrayList<CalendarEventInfo> list = CalendarUtility.getAdjacentEvents(
                        baseEventDetails, calEventInfo.getStartDate(),
                        calEventInfo.getEndDate(), calendarDbAdapter);
                Calendar eventStartDate = Calendar.getInstance();
                Calendar eventEndDate = Calendar.getInstance();
                Calendar exceptionStartDate = Calendar.getInstance();
                Calendar exceptionEndDate = Calendar.getInstance();
                for (CalendarEventInfo calEvent : list) {
                    eventStartDate.setTimeInMillis(calEvent.getStartDate());
                    // Milliseconds are cleared on both sides so that the match is to the whole
                    // second.
                    eventStartDate.set(Calendar.MILLISECOND, 0);
                    eventEndDate.setTimeInMillis(calEvent.getEndDate());
                    eventEndDate.set(Calendar.MILLISECOND, 0);
                    exceptionStartDate.setTimeInMillis(oldExceptionStartDate);
                    exceptionStartDate.set(Calendar.MILLISECOND, 0);
                    exceptionEndDate.setTimeInMillis(oldExceptionEndDate);
                    exceptionEndDate.set(Calendar.MILLISECOND, 0);
                    if ((eventStartDate.getTimeInMillis() == exceptionStartDate.getTimeInMillis())
                            && (eventEndDate.getTimeInMillis() == exceptionEndDate
                                    .getTimeInMillis())) {

                    } else {
                        if (CalendarUtility.isOverlapping(calEvent, calEventInfo.getStartDate(),
                                calEventInfo.getEndDate())) {
                            calEventInfo.setAlertMessage(getString(R.string.msg_invalid_recur_event_edit));
                            return false;
                        }
                    }
                }

            }
        }

        return true;
    }

    /**
     * Marks the screen as syncing and clears the bundle of any old keys. It then stores the row id
     * plus the extra data and starts the action with the clear-top flag, waiting for a result.
     */
    public void openActivity(int iActivityRequestCode, String sAction, long lRowId) {
        isSynchingEvent = true;
        bundleDataStartup.clear();
        bundleDataStartup.putLong("bundleRowId", lRowId);

        bundleDataStartup.putAll(bundleOtherDataStartup);

        Intent it = new Intent(sAction);
        it.putExtras(this.bundleDataStartup);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(it, iActivityRequestCode);
    }

    private Bundle bundleDataStartup = new Bundle();
    protected Bundle bundleDateValues = new Bundle();

    /**
     * Opens the repeat screen for edit with the current type, interval, end-on date (passed
     * through the day-only pattern "EEE, dd MMM yyyy") and the current end time. The result comes
     * back through onActivityResult.
     */
    public void openRepeatDialog() {
        isSynchingEvent = true;
        EventRepeatActivity.openRepeatForEdit(this, bundleOtherDataStartup, iRepeatType,
                iRepeatEvery, CalendarUtility.getDateAsLong(CalendarUtility.formatDate(
                        dateEndOn, "EEE, dd MMM yyyy"),
                        "EEE, dd MMM yyyy"), dateEnd.getTimeInMillis());

    }

    private void updateRepeatInfo() {
        String dateEndOn = getRepeatInfo();
        this.eventRepeatSelect.setText(dateEndOn);
    }

    /**
     * Builds the repeat label from the type, adding " until " and the date when an end date is
     * set. Types without a matching case keep the plain eventRepeat label.
     */
    private String getRepeatInfo() {

        String repeateLabel = getString(R.string.eventRepeat);
        String sUntil = getString(R.string.until);

        String s = "";

        if (this.dateEndOn.getTimeInMillis() == 0) {
            s = "";
        } else {
            s = " " + sUntil + " "
                    + CalendarUtility.formatDate(dateEndOn, "EEE, dd MMM yyyy");
        }

        if (this.iRepeatType == CalendarConstant.RECURRING_TYPE_DAILY) {
            repeateLabel = String.format(getString(R.string.repeateEveryDay), s);
        }

        if (this.iRepeatType == CalendarConstant.RECURRING_TYPE_WEEKLY) {
            repeateLabel = String.format(getString(R.string.repeateEveryWeek), s);
        }

        if (this.iRepeatType == CalendarConstant.RECURRING_TYPE_BIWEEKLY) {
            repeateLabel = String.format(getString(R.string.repeateEveryBiWeek), s);
        }

        if (this.iRepeatType == CalendarConstant.RECURRING_TYPE_MONTHLY) {
            repeateLabel = String.format(getString(R.string.repeateEveryMonth), s);
        }
        
        if (this.iRepeatType == CalendarConstant.RECURRING_TYPE_YEARLY) {
            repeateLabel = String.format(getString(R.string.repeateEveryYear), s);
        }

        return repeateLabel;

    }
  

    /**
     * The title is the calendar resource string. A non-empty subtitle is appended after " : ", and
     * an empty one leaves the title alone.
     */
    public void setActivityTitle(String sSubTitle) {
        String sTitle = this.getResources().getString(R.string.acc_options_calendar);

        if (sSubTitle.length() > 0) {
            sTitle += " : " + sSubTitle;
        }

        mActivity.setTitle(sTitle);
    }

    /**
     * Appends the address followed by "; ", so the next entry starts after a separator.
     */
    private void addAddress(TextView view, Address address) {
        view.append(address + ";" + " ");
    }

    /**
     * Refreshes the display metrics and the bottom button bar after a rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        showBottomButtons();

    }

    /**
     * Tablets and landscape hide the save and cancel bar, and portrait shows it. Any other
     * orientation leaves it as it was.
     */
    public void showBottomButtons() {
        if (Utility.isTablet()) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * <b>Method: </b>onBackPressed<br> <b>Description: </b>This method is called when user presses
     * back button.
     */
    public void onBackPressed() {
        showExitEditEventDialog();
    }

    /**
     * <b>Method : </b>showExitEditEventDialog<br> <b>Description :</b>Asks the user whether to
     * leave the event editing screen.
     */
    public void showExitEditEventDialog() {
        // Asks before leaving. Exit dismisses the dialog and finishes the host activity, and
        // cancel only dismisses it. The listeners are set again on each call because the dialog
        // view is shared.
        mNotificationMessageDialogView.showDialogMessage(
                getString(R.string.msg_event_edit_cancel), context);
        mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
        mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);

        mNotificationMessageDialogView.notifyDoneButton.setText(R.string.lbl_event_exit);
        mNotificationMessageDialogView.notifyCancelButton.setText(R.string.cancel_action);

        mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mNotificationMessageDialogView.dismissDialog(context);
                mActivity.finish();
            }
        });

        mNotificationMessageDialogView.notifyCancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mNotificationMessageDialogView.dismissDialog(context);
            }
        });

    }

    private Button btnSearchInvitees = null;

    /**
     * Ids not listed here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRepeatEvent:
                openRepeatDialog();
                break;
            case R.id.btnSearchInvitees:
                showContacts();
                break;
            case R.id.btnEventDone:
                onEditEvent();
                break;
            case R.id.btnCancel:
                showExitEditEventDialog();
                break;
        }
    }

    /**
     * Without a connection only the offline notice is shown and nothing is saved.
     */
    public void onEditEvent() {
        // if network not available then show dialog info of offline mode
        if (!Utility.hasConnectivity(context)) {
            showDialog(OFFLINE_ALERT_DIALOG);
        } else {
            Utility.hideSoftKeyBoard(mActivity);

            editEvent();
        }

    }

    /**
     * Copies the form into the event, validates it, strips the organizer from the attendees and
     * adds new invitee addresses to the contact cache. It then attaches the event to the series as
     * its exception and either asks about an overlap or starts EditEventTask. On a failed check it
     * re-enables Done and shows the stored message.
     */
    private void editEvent() {

        populateEventInfo();
        if (isValidInputData()) {

            // disable the button to avoid multiple click
            btnEdit.setEnabled(false);

            // Strip Out the Organizer Email ID
            String attendees = removeOrganizerEmail(calEventInfo.getAttendeeEmails().trim());
            calEventInfo.setAttendeeEmails(null);
            calEventInfo.setAttendeeEmails(attendees);

            String mEmailAddress = inviteeList.getText().toString();
            mEmailAddress = mEmailAddress.replaceAll(";", ",");
            mEmailAddress = mEmailAddress.trim();

            Set<String> eMailIds = new LinkedHashSet<String>();

            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(mEmailAddress);

            for (Rfc822Token token : tokens) {
                String address = token.getAddress();
                String name = token.getName();

                // validate the address expression
                if (!TextUtils.isEmpty(address) && Address.isValidEmailAddress(address)) {
                    if (TextUtils.isEmpty(name)) {

                        name = "";
                    } else {
                        name = name.replaceAll(",", "");
                    }

                    detail = name.toLowerCase() + "< " + address.trim().toLowerCase() + " >";
                    eMailIds.add(detail);

                }
            }

            try {
                if (mAccount != null) {
                    listFromCache = mAccount.getLocalStore().getContactCache();
                    // createFinalList keeps only entries not already cached, and new ones are
                    // written back.
                    if (listFromCache.size() >= 0) {
                        ArrayList<String> finallist = createFinalList(
                                new ArrayList<String>(eMailIds), listFromCache);
                        if (finallist.size() > 0) {
                            mAccount.getLocalStore().addContactCacheItem(
                                    finallist.toArray(new String[0]));
                        }
                    }

                }
            } catch (UnavailableStorageException usE) {
                usE.printStackTrace();
            } catch (MessagingException e) {
                e.printStackTrace();
            }

            // The series record carries only this edit as its exception. With protocol 2.5, and
            // when the event reports exceptions, the stored exceptions of the series are added
            // back so the series is sent with them.
            calEventInfo.setExceptionStartTime(exceptionStartDate);
            baseEventDetails.removeAllExceptions();
            baseEventDetails.setException(calEventInfo);
            if (mAccount.getProtocolVersion().equals("2.5")) {
    			if (calEventInfo.hasExceptions()) {
    				ArrayList<CalendarEventInfo> exceptionsList = calendarDbAdapter
    						.fetchAllEventExceptions(baseEventDetails.getUID());
    				if (!exceptionsList.isEmpty()) {
    					for (CalendarEventInfo exception : exceptionsList) {
    						baseEventDetails.setException(exception);
    					}
    				}
            	}
            	
    		}
            isSynchingEvent = true;
            // An overlap with another meeting asks the user first. The arguments 1003 and 0 become
            // params[0] and params[1], and only params[1] is read.
            if (calendarDbAdapter.isMeetingOverlapping(calEventInfo.getStartDate(),
                    calEventInfo.getEndDate(), calEventInfo.getEventId())) {
                showEventOverlappingDialog();

            } else {
                new EditEventTask().execute(1003, 0);

            }

        } else {
            // in case of any error enable the button again so the data can be saved.
            btnEdit.setEnabled(true);
            Utility.MessageToast(context, calEventInfo.getAlertMessage());
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, picks one of three server sync calls in
     * doInBackground, and posts a result code to its own handler, which writes the matching local
     * change. The result message is queued on the main thread before AsyncTask's own completion,
     * so onPostExecute sees the updated flag and finishes the activity on success.
     */
    private class EditEventTask extends AsyncTask<Integer, Void, Void> {
        /**
         * Set in doInBackground from the server reply and read by the series case of the handler.
         */
        boolean updateOldRecurEvent = false;
        boolean addNewRecurEvent = false;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.msg_event_update_sync_progress));
            progressDialog.show();
            isSynchingEvent = true;

        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (CalendarUtility.isEventUpdated) {
                    mActivity.finish();
                }
            } catch (Exception e) {
                EASLogWriter
                        .write(e, "Exception in postExecute", "onPostExecute", "eventeditActivity");
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            HashMap<String, String> retResult = null;
            // One occurrence of a series: the whole series, carrying the edited occurrence as its
            // exception, is sent.
            if (isEventRecurring && exceptionStartDate != -1) {
                retResult = calendarDbAdapter
                        .syncUpdatedEvent(1003,
                                baseEventDetails, baseEventDetails.getEventId(), baseEventDetails
                                        .getServerId(), params[1]);
            } else {
                // Editing a series from one occurrence compares the days at midnight. When the new
                // start day is later than the series start day and the opened occurrence is not on
                // the first day, the series is split; otherwise the whole series is updated. With
                // a series from 1 May, an edit opened on the 10 May occurrence that starts on 10
                // May splits it, while one opened on 1 May updates it.
                if (isSeriesEditing) {

                    baseEventDetails = calendarDbAdapter.getEventById(eventId, false);

                    Calendar parentEventCal = Calendar.getInstance(CalendarUtility
                            .getTimeZoneById(baseEventDetails.getEventTimeZone()));
                    setEventStartTime(parentEventCal, baseEventDetails.getStartDate());

                    Calendar newEventCal = Calendar.getInstance(CalendarUtility
                            .getTimeZoneById(calEventInfo.getEventTimeZone()));
                    setEventStartTime(newEventCal, calEventInfo.getStartDate());

                    calEventInfo.setSeriesEditing(true);
                    Calendar clickedDateTime = Calendar.getInstance(CalendarUtility
                            .getTimeZoneById(calEventInfo.getEventTimeZone()));
                    setEventStartTime(clickedDateTime, occuranceStartTime);
                    if ((newEventCal.getTimeInMillis() > parentEventCal.getTimeInMillis())
                            && (parentEventCal.getTimeInMillis() != clickedDateTime
                                    .getTimeInMillis())) {

                        retResult = calendarDbAdapter.syncEditedRecurringEvent(baseEventDetails,
                                calEventInfo, calEventInfo.getEventId(), calEventInfo.getServerId(),
                                params[1]);

                    } else {

                        retResult = calendarDbAdapter
                                .syncUpdatedEvent(1003,
                                        calEventInfo, calEventInfo.getEventId(), calEventInfo
                                                .getServerId(), params[1]);

                        // In this branch a success posts the normal-edit message, and the series
                        // message below is posted as well.
                        if (retResult != null) {
                            handler.sendEmptyMessage(CalendarConstant.HANDLER_RESPONSE_NORMAL_EVENT_EDIT_SUCCESSFUL);
                        }
                    }
                } else {
                    retResult = calendarDbAdapter.syncUpdatedEvent(
                            1003, calEventInfo,
                            calEventInfo.getEventId(), calEventInfo.getServerId(), params[1]);
                }

            }
            if (retResult != null) {
                if (isEventRecurring && exceptionStartDate != -1) {
                    if (isException) {
                        handler.sendEmptyMessage(CalendarConstant.HANDLER_RESPONSE_EXCEPTION_EVENT_EDIT_SUCCESSFUL);
                    } else {
                        handler.sendEmptyMessage(CalendarConstant.HANDLER_RESPONSE_RECUR_EVENT_EDIT_SUCCESSFUL);
                    }
                } else {
                    if (isSeriesEditing) {
                        // "updateRec" means the old series was cut short. "addRec" also means a
                        // new series was created, with the returned UID and ServerId.
                        if (retResult.get("updateRec") != null) {

                            updateOldRecurEvent = true;
                            if (retResult.get("addRec") != null) {
                                calEventInfo.setUID(retResult.get("UID"));
                                calEventInfo.setServerId(retResult.get("ServerId"));
                                addNewRecurEvent = true;
                            }
                        }
                        handler.sendEmptyMessage(CalendarConstant.HANDLER_RESPONSE_RECUR_EVENT_SERIES_EDIT_SUCCESSFUL);

                    } else {
                        handler.sendEmptyMessage(CalendarConstant.HANDLER_RESPONSE_NORMAL_EVENT_EDIT_SUCCESSFUL);
                    }
                }
            } else {
                // A null reply from any sync call counts as failure.
                handler.sendEmptyMessage(CalendarConstant.HANDLER_RESPONSE_EVENT_EDIT_NOT_SUCCESSFUL);
            }
            return null;
        }

        /**
         * Built on the UI thread, so every local database write below runs there.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The form stays open and Done is enabled again so the user can retry.
                    case CalendarConstant.HANDLER_RESPONSE_EVENT_EDIT_NOT_SUCCESSFUL:
                        btnEdit.setEnabled(true);
                        mNotificationMessageDialogView.showDialogMessage(
                                getString(R.string.msg_event_update_sync_failed), context);
                        break;

                    case CalendarConstant.HANDLER_RESPONSE_NORMAL_EVENT_EDIT_SUCCESSFUL:
                        // For Lotus the series' stored exceptions are removed. The attendees get
                        // their initial status entries, the "email=status" form that
                        // populateFields strips when loading. An alert of 0 is stored as -1 here
                        // and in the cases below.
                        if (mAccount.getServerType().equalsIgnoreCase("Lotus")) {
                            calendarDbAdapter.removeAllExceptionsByUID(baseEventDetails.getUID());
                        }
                        String attEmail = calEventInfo.getAttendeeEmails();
                        calEventInfo.setAttendeeEmails(null);

                        calEventInfo.setAttendeeEmails(CalendarUtility.initAttendeeStatus(attEmail));

                        if (calEventInfo.getAlert() == 0) {
                            calEventInfo.setAlert(-1);
                        }
                        calendarDbAdapter.updateEvent(calEventInfo, false, true);
                        btnEdit.setEnabled(true);
                        CalendarUtility.isEventTableUpdated = true;
                        CalendarUtility.isEventUpdated = true;                        
                        break;

                    // Marks the series as having exceptions and adds the edited occurrence as a
                    // new exception row.
                    case CalendarConstant.HANDLER_RESPONSE_RECUR_EVENT_EDIT_SUCCESSFUL:
                        calendarDbAdapter.updateExceptionState(baseEventDetails.getEventId());
                        if (calEventInfo.getAlert() == 0) {
                            calEventInfo.setAlert(-1);
                        }
                        calendarDbAdapter.addExceptionEvents(calEventInfo);
                        btnEdit.setEnabled(true);
                        CalendarUtility.isEventTableUpdated = true;
                        CalendarUtility.isEventUpdated = true;                        
                        break;

                    // The exception row already exists, so it is updated in place.
                    case CalendarConstant.HANDLER_RESPONSE_EXCEPTION_EVENT_EDIT_SUCCESSFUL:
                        if (calEventInfo.getAlert() == 0) {
                            calEventInfo.setAlert(-1);
                        }
                        calendarDbAdapter.updateExceptionEvent(calEventInfo);
                        btnEdit.setEnabled(true);
                        CalendarUtility.isEventTableUpdated = true;
                        CalendarUtility.isEventUpdated = true;                        
                        break;
                    // The old series now ends one day before the new event's end. The new series
                    // takes the old exceptions dated after its start, gains the event's duration
                    // on its recurrence end (60 minutes adds 3,600,000 ms), is inserted, and those
                    // exceptions are then deleted by id.
                    case CalendarConstant.HANDLER_RESPONSE_RECUR_EVENT_SERIES_EDIT_SUCCESSFUL:
                        if (updateOldRecurEvent) {
                            long recurrenceEndDate = calEventInfo.getEndDate()
                                    - CalendarUtility.ONE_DAY_IN_MILLIS;
                            calendarDbAdapter.updateRecurrenceEndDate(eventId, recurrenceEndDate);
                        }
                        if (addNewRecurEvent) {

                            ArrayList<CalendarEventInfo> exceptionsForNewRecurrence = new ArrayList<CalendarEventInfo>();
                            calendarDbAdapter.getExceptionsForNewRecurrence(
                                    exceptionsForNewRecurrence, baseEventDetails.getUID(),
                                    calEventInfo.getStartDate(), false);
                            calEventInfo.setRecurrenceEndDate(calEventInfo.getRecurrenceEndDate()
                                    + (calEventInfo.getDuration() * 60000L));

                            if (calEventInfo.getAlert() == 0) {
                                calEventInfo.setAlert(-1);
                            }
                            calendarDbAdapter.addCalendarEvent(calEventInfo);

                            if (!exceptionsForNewRecurrence.isEmpty()) {
                                ArrayList<Long> exceptionEventIds = new ArrayList<Long>();
                                for (CalendarEventInfo exception : exceptionsForNewRecurrence) {
                                    exceptionEventIds.add(Long.valueOf(exception.getEventId()));
                                }
                                calendarDbAdapter.deleteExceptions(exceptionEventIds);

                            }
                        }
                        btnEdit.setEnabled(true);
                        CalendarUtility.isEventTableUpdated = true;
                        CalendarUtility.isEventUpdated = true;                        
                        break;
                }
            }
        };
    }

    private ProgressDialog progressDialog = null;

    public boolean isTabDeviceTablet() {
        return (Utility.isDeviceTablet() == 1) ? true : false;
    }

    // contact picker
    private void showContacts() {
        isSynchingEvent = true;
        mContactPicker = "pickInvitees";
        Intent inetntContact = new Intent(mActivity.getBaseContext(), ContactContainer.class);
        inetntContact.putExtra("account", mActivity.getIntent().getStringExtra(
                "account"));
        inetntContact.putExtra("mContactMail", mContactPicker);
        startActivityForResult(inetntContact, CONTACT_PICKER_TO);
    }

    /**
     * In 12-hour mode 0:05 gives "12:05" with the AM mark, 12:00 gives "12:00" with PM, and 13:30
     * gives "1:30" with PM. In 24-hour mode the hour is shown as it is, with no mark. An hour or
     * minute of -1 clears both strings.
     */
    public void setTime(int iHour, int iMinutes) {
        if ((iHour != -1) && (iMinutes != -1)) {
            if (b24HourMode) {
                sTime = Integer.toString(iHour) + getMinutesString(iMinutes);
                sTimeSign = "";
            } else {
                int iDisplayHour = iHour;

                // in US, 12 o'clock = 12:00 noon, but 00:00 o'clock = 12:00
                // midnight
                if (iDisplayHour == 0)
                    iDisplayHour = 12;

                // convert 24 hour to 12 hour mode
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

    private String getMinutesString(int iMinutes) {
        // Pads to two digits: 5 gives ":05" and 10 gives ":10".
        return (iMinutes > 9) ? ":" + Integer.toString(iMinutes) : ":0" + Integer.toString(iMinutes);
    }

    private String getUSTimeMark(int iHour) {
        return (iHour >= 12) ? getString(R.string.PM_string) : getString(R.string.AM_string);
    }

    /**
     * Runs during field setup, before onAttach, so it uses only `ids` and static constants. Each
     * label is "id (GMT+h:mm)" from the raw offset, without daylight time: 19800 s gives "+5:30"
     * and -12600 s gives "-3:30". It also records the device zone's position and label, falling
     * back to the default zone's label when the device id is not in the list.
     */
    private CharSequence[] getAvailableTimezonesList() {
        CharSequence[] listTimezones = new CharSequence[ids.length];

        int index = 0;
        for (String id : ids) {
            TimeZone zone = TimeZone.getTimeZone(id);
            int offset = zone.getRawOffset() / 1000;
            int hour = offset / 3600;
            int minutes = Math.abs((offset % 3600) / 60);

            if (zone.getID().equals(CalendarConstant.DEVICE_TIMEZONE_ID)) {
                currentTimeZonePosition = index;
                currentTimeZoneString = String.format("%s (GMT%+d:%02d)", id, hour, minutes);
            }
            listTimezones[index++] = String.format("%s (GMT%+d:%02d)", id, hour, minutes);
        }

        if (currentTimeZoneString.equals("")) {
            TimeZone zone = TimeZone.getDefault();
            int offset = zone.getRawOffset() / 1000;
            int hour = offset / 3600;
            int minutes = Math.abs((offset % 3600) / 60);
            currentTimeZoneString = String.format("%s (GMT%+d:%02d)", zone.getID(), hour, minutes);
        }

        return listTimezones;
    }

    /**
     * Looks up the device zone's position and label and writes that label onto the button. The
     * zone it returns is CalendarConstant.DEVICE_TIMEZONE, whatever the loop finds.
     */
    private TimeZone getEventTimezoneId() {
        TimeZone retTimeZone = CalendarConstant.DEVICE_TIMEZONE;

        int index = 0;
        String deviceTimezoneId = CalendarConstant.DEVICE_TIMEZONE_ID;
        for (String id : ids) {
            TimeZone zone = TimeZone.getTimeZone(id);
            int offset = zone.getRawOffset() / 1000;
            int hour = offset / 3600;
            int minutes = Math.abs((offset % 3600) / 60);

            if (deviceTimezoneId.equals(zone.getID())) {
                currentTimeZonePosition = index;
                currentTimeZoneString = String.format("%s (GMT%+d:%02d)", id, hour, minutes);
                break;
            }
            index++;
        }

        btnTimeZone.setText(currentTimeZoneString);

        return retTimeZone;
    }

    /**
     * Rebuilds each label and returns the first zone whose label equals the button text exactly.
     * Since labels contain the id, at most one matches. Without a match it falls back to the
     * device zone.
     */
    private TimeZone getSelectedTimeZone() {
        String selectedTimeZoneString = btnTimeZone.getText().toString();

        TimeZone timeZone = null;
        for (String id : ids) {
            timeZone = TimeZone.getTimeZone(id);
            int offset = timeZone.getRawOffset() / 1000;
            int hour = offset / 3600;
            int minutes = Math.abs((offset % 3600) / 60);

            if ((String.format("%s (GMT%+d:%02d)", id, hour, minutes)).equals(selectedTimeZoneString)) {
                return timeZone;
            }
        }
        timeZone = CalendarConstant.DEVICE_TIMEZONE;
        return timeZone;
    }

    // convert the start date and end date to the appropriate timezone(converting
    // to timezone of event) to send to the server at the same.
    private void setTimeZoneDate() {
        // The same zone sets both times and the stored zone id, so the three stay consistent for
        // the server.
        TimeZone selectedTimeZone = getSelectedTimeZone();

        calEventInfo.setStartDate(CalendarUtility.getTimeInNewZone(dateStart, selectedTimeZone));
        calEventInfo.setEndDate(CalendarUtility.getTimeInNewZone(dateEnd, selectedTimeZone));
        calEventInfo.setEventTimeZone(selectedTimeZone.getID());
    }

    /**
     * Work fields of editEvent: the entry being built and the contact cache as read.
     */
    private String detail = null;
    private ArrayList<String> listFromCache = null;

    /**
     * Method Name : getLastTokenValue
     * 
     * @param input
     * @return string Desc : get the last ';'-separated token of the text entered, trimmed
     */
    private String getLastTokenValue(String input) {
        // Trailing empty parts are dropped by split, so "a@b;c" gives "c", "a@b;" gives "a@b",
        // "a@b; " gives "" and "" gives "".
        String[] token = input.split(";");
        String tokenValue = null;
        if (token.length >= 1) {
            tokenValue = token[token.length - 1].trim();
        }
        return tokenValue;
    }

    /**
     * Method Name : filterCacheData
     * 
     * @param input void Desc : filter the cache email list and update the local maillist
     */
    private void filterCacheData(String input) {
        // A local maillist to filter the cache email based on user input
        mailIds = new ArrayList<String>();

        if (addAdapter != null && input != null) {
            // the typed text is matched literally, not as a regular expression
            Pattern mailPattern = Pattern.compile(Pattern.quote(input), Pattern.CASE_INSENSITIVE);
            Matcher m = null;

            if (mEmailIds != null) {
                for (String mName : mEmailIds) {
                    m = mailPattern.matcher(mName);

                    if (m.find()) {
                        mailIds.add(mName);
                    }
                }
            }
            // A new adapter holding only the cache matches is filtered by the same text and set on
            // the field, replacing the previous one.
            addAdapter = new ServerEmailAdapter(mActivity.getApplicationContext(),
                    R.layout.customize_arrayadapter, mailIds);
            addAdapter.getFilter().filter(input);

            inviteeList.setAdapter(addAdapter);
        }
    }

    /**
     * <b>Method: </b>onFocusChange<br> <b>Description: </b>This method will be called when the
     * focus of any of the EditText[Subject][Location][Invitees][Note] changes.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's separator is enabled and highlighted only while that field has focus.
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
     * Cache matches for the latest keystroke.
     */
    private ArrayList<String> mailIds;
    /**
     * Static, so the contact cache read in onCreateView is shared by every instance and kept
     * between screens.
     */
    private static ArrayList<String> mEmailIds = new ArrayList<String>();
    /**
     * Invitee text before and after each change, compared by identifyAddedandDeletedCharacter.
     */
    private String beforechanged, afterchanged;

    /**
     * Sets the calendar to midnight of that day in its own zone, so 10 May 14:30 becomes 10 May
     * 00:00. EditEventTask compares these day starts.
     */
    private void setEventStartTime(Calendar cal, long startTime) {
        cal.setTimeInMillis(startTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    // create the final cachelist by ignoring the duplicate contacts
    public static ArrayList<String> createFinalList(ArrayList<String> newList,
            ArrayList<String> cachelist) {

        ArrayList<String> Allemail = new ArrayList<String>();

        if (cachelist.size() > 0) {
            for (String val : newList) {
                if (!cachelist.contains(val)) {
                    Allemail.add(val);
                }
            }
        } else {
            Allemail = newList;
        }

        return Allemail;
    }

    public void afterTextChanged(Editable s) {

    }

    /**
     * Snapshot before every invitee edit, read in onTextChanged.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforechanged = s.toString();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        afterchanged = s.toString();
        identifyAddedandDeletedCharacter(beforechanged, afterchanged, start);
    }

    /**
     * Index of the last ';' deleted on its own, reset to 0 once an entry is removed.
     */
    private int startposition = 0;

    // removes the whole invitee token when the character just before its ';' is deleted
    private void identifyAddedandDeletedCharacter(String beforestring, String changedstring,
            int starts) {
        // Only single-character deletions (a length drop of 1) are handled; longer edits and
        // insertions pass through unchanged.
        int beforelength = beforestring.length();
        int ontextlength = changedstring.length();
        int result = beforelength - ontextlength;

        if (result < 0) {

        } else {

            if (result == 1) {
                char mchar = beforestring.charAt(starts);

                // Remembers where a ';' was deleted, so that deleting the character just before it
                // next removes the whole entry.
                if (mchar == ';')
                    startposition = starts;

                if (mchar == '>' || mchar != '>') {

                    // With "a@b;c@d;", deleting the last ';' records 7. Deleting 'd' at 6 then
                    // walks back to the ';' at 3 and removes positions 4 to 6 of "a@b;c@d",
                    // leaving "a@b;". With no ';' before it, the text from position 0 is removed.
                    if (starts == startposition - 1) {

                        for (int i = starts; i >= 0; i--) {

                            if (beforestring.charAt(i) == ';') {

                                beforestring.substring(i + 1, starts + 1);
                                StringBuffer bf = new StringBuffer(beforestring);
                                bf.replace(i + 1, starts + 1, "");
                                beforestring = bf.toString();

                                // The field is rewritten only while it has focus, with the cursor
                                // placed at the end.
                                if (inviteeList.isFocused()) {
                                    String invitee = beforestring;
                                    inviteeList.setText(invitee);
                                    inviteeList.setSelection(invitee.length());
                                }
                                startposition = 0;
                                return;
                            } else if (i == 0) {

                                beforestring.substring(i, starts + 1);
                                StringBuffer bf = new StringBuffer(beforestring);
                                bf.replace(i, starts + 1, "");
                                beforestring = bf.toString();
                                if (inviteeList.isFocused()) {
                                    String setToField = beforestring;
                                    inviteeList.setText(setToField);
                                    inviteeList.setSelection(setToField.length());
                                }
                            }
                        }
                        startposition = 0;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // `mActivity` and `context` are only set here, so every method that uses them depends on
        // the fragment being attached first.
        super.onAttach(activity);
        mActivity = activity;
        context = mActivity;                
    }

    // start and end of the edited occurrence, passed by the caller
    private long oldExceptionStartDate = 0;
    private long oldExceptionEndDate = 0;

    /**
     * Warns that the new times overlap another meeting. Saving anyway starts EditEventTask.
     * Cancelling or backing out of the dialog only re-enables Done, which editEvent had disabled.
     */
    private void showEventOverlappingDialog() {

        mNotificationMessageDialogView.showDialogMessage(getString(R.string.overlap_message),
                context);
        mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
        mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);

        mNotificationMessageDialogView.notifyDoneButton
                .setText(getString(R.string.overlap_create_btn));
        mNotificationMessageDialogView.notifyCancelButton
                .setText(getString(R.string.overlap_cancel_btn));

        mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new EditEventTask().execute(1003, 0);
                mNotificationMessageDialogView.dismissDialog(context);
                }
        });

        mNotificationMessageDialogView.notifyCancelButton
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        mNotificationMessageDialogView.dismissDialog(context);
                        btnEdit.setEnabled(true);

                    }
                });

        mNotificationMessageDialogView.notifyAlertDialog.setOnCancelListener(new OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                btnEdit.setEnabled(true);
            }
        });
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPOSE_TITLE_BAR:
                    // sending message to handler to set the title
                    mActivity.setTitle(R.string.gal_progress_bar);
                    break;
                case SET_ON_UI_THREAD:
                    // The list is the one the lookup passed with the message; it is cleared after
                    // its entries are copied.
                    mContactDetailsList = (ArrayList<ContactDetails>) msg.obj;
                    // getting the data from the mailarray
                    ArrayList<String> emailIds = new ArrayList<String>();
                    if (mContactDetailsList != null) {
                        for (ContactDetails cDetails : mContactDetailsList) {
                            if (cDetails.getWorkEmail() != null) {
                                // Names are trimmed before joining, so a missing last name leaves
                                // no trailing space.
                                String fname = cDetails.getFirstName().trim();
                                String lname = cDetails.getLastName().trim();
                                String email = cDetails.getWorkEmail().trim();
                                String name = (fname + " " + lname).trim();

                                if (!cDetails.getWorkEmail().equals("")) {
                                    emailIds.add(name.toLowerCase() + "< " + email.toLowerCase() + " >");
                                }
                            }
                        }
                        // clear the mail array list once the data has been added
                        mContactDetailsList.clear();
                    }
                    // get the user type filed as list
                    String firsttextBoxValue = null;
                    if (inviteeList.getText() != null) {
                        firsttextBoxValue = getLastTokenValue(inviteeList.getText().toString());
                    }

                    // Cache entries are matched literally and case-insensitively against the same
                    // last token that mWatcher used.
                    if (firsttextBoxValue != null) {
                        // the typed text is matched literally, not as a regular expression
                        Pattern mailPattern = Pattern.compile(Pattern.quote(firsttextBoxValue),
                                Pattern.CASE_INSENSITIVE);
                        Matcher m = null;
                        if (mEmailIds != null) {	
	                        for (String emailId : mEmailIds) {

	                            // if the string is already in the array, don't add it gain
	                            if(!emailIds.contains(emailId)){

	                                // check if the string contains the text we are looking for
	                                m = mailPattern.matcher(emailId);

	                                if (!emailId.equals("")) {
	                                    if (m.find()) {
	                                        // now it's safe to add the string
	                                        emailIds.add(emailId);

	                                    }
	                                }
	                            }
	                        }
	                        if(inviteeList.isFocused()) {
	
	                        addAdapter = new ServerEmailAdapter(mActivity
	                                .getApplicationContext(), R.layout.customize_arrayadapter, emailIds);
	                        addAdapter.getFilter().filter(firsttextBoxValue);
	                        inviteeList.setAdapter(addAdapter);
	                    }

                       }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }

        }
    };
}
