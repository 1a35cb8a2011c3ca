/*
 * Edits a list of draft calendar events handed over in the hosting activity's intent, one draft at
 * a time, and either re-saves each as a draft, deletes it, or submits it to the server. The draft
 * at index eventCount is copied into widgets and into the editing state: dateStart, dateEnd, their
 * split year/month/day/hour/minute fields, the repeat settings and the alert. The user can move
 * between drafts with previous/next buttons. On submit, populateEventInfo copies the widgets back
 * into calEventInfo. isValidInputData checks it, the dates are converted to the chosen time zone,
 * then an overlap check and UpdateEventTask sync it in the background. The invitee field suggests
 * addresses from a cached contact list and from a server directory search run on a thread pool,
 * whose results come back through mHandler. isSynchingEvent and statusFlag decide whether onStop
 * saves a draft and finishes the activity.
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
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TableRow;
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
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also registers itself as a TextWatcher on the invitee field, so that onTextChanged can remove a
 * whole semicolon-separated invitee after its trailing semicolon has been deleted.
 */
public class EventDraftsFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    private AlertDialog editEventCancelDialog = null;

    private AlertDialog timezoneDialog = null;

    private AlertDialog alertDialog = null;

    /**
     * Separator between invitees: getLastTokenValue splits on it, and it is appended after every
     * picked address.
     */
    private final String SEMICOLON_STRING = ";";

    /**
     * Request code for EventStatusActivity; onActivityResult uses it both to clear statusFlag and
     * to read the chosen status text.
     */
    private static final int Event_Status_Request_Code = 2;

    private static final int OFFLINE_ALERT_DIALOG = 8;

    private Button alertText = null;

    private Context context;

    private ImageView statusClickableSeparator;

    /**
     * Cached size of eventList, updated when the list is loaded and after each removal; the
     * navigation code compares eventCount against it.
     */
    private int listSize;

    private static final int ADD_EVENT_CANCEL = 6;

    private static final int ALERT_DIALOG = 5;

    private static final int TIMEZONE_DIALOG = 7;

    private static final int CONTACT_PICKER_TO = 4;

    private static final int COMPOSE_TITLE_BAR = 10;

    private static final int SET_ON_UI_THREAD = 11;

    private EditText mStatusView;

    /**
     * Static and set just before the status picker is launched, so that onStop neither saves nor
     * finishes while that picker covers the screen. It is cleared when the picker returns, with
     * any result.
     */
    private static boolean statusFlag = false;

    static final int START_DATE_DIALOG_ID = 2001;

    static final int END_DATE_DIALOG_ID = 2002;

    static final int START_TIME_DIALOG_ID = 2003;

    static final int END_TIME_DIALOG_ID = 2004;

    /**
     * Static, so the index survives this fragment instance; each exit path that finishes or saves
     * resets it to 0 so the next instance starts at the first draft.
     */
    private static int eventCount = 0; // Control variable for previous and
                                       // next button

    private View view;

    private Button btnTimeZone;

    private DatePickerDialog startDatePicker, endDatePicker;

    private TimePickerDialog startTimePicker, endTimePicker;

    /**
     * Working start and end in the device's default zone; setTimeZoneDate reinterprets their
     * wall-clock values in the selected zone only at submit time.
     */
    private Calendar dateStart = null;

    private Calendar dateEnd = null;

    private Button eventRepeatSelect = null;

    private EditText eventNotes = null;

    private EditText eventSubject;

    private EditText eventLocation;

    private MultiAutoCompleteTextView inviteeList;

    private ImageView mClickableSeparator_subject;

    private ImageView mClickableSeparator_loc;

    private ImageView mClickableSeparator_invitee;

    private ImageView mClickableSeparator_note;

    private TableRow repeatRow;

    private Button mStartDatePick;

    private Button mEndDatePick;

    private Button mStartTimePick;

    private Button mEndTimePick;

    private Button addEvent = null;

    private Button btnCancel = null;

    private Button previousEvent = null;

    private Button nextEvent = null;

    private LinearLayout LNavigation = null;

    private TextView todayDate = null;

    /**
     * Replaced by 0 in onCreateView and by the draft's recurring type in populateFields, so -1 is
     * seen only before the view exists.
     */
    private int iRepeatType = -1;

    private int iRepeatEvery = 0;

    /**
     * Recurrence end date; a time of 0 millis means the repeat has no end, which getRepeatInfo,
     * populateEventInfo and isValidInputData each test for.
     */
    private Calendar dateEndOn = null;

    private CalendarEventInfo calEventInfo = null;

    private CalendarDbAdapter calendarDbAdapter = null;

    private Account mAccount = null;

    private Activity mActivity;

    private Long eventId;

    private Bundle bundleDataStartup = new Bundle();

    protected Bundle bundleOtherDataStartup = new Bundle();

    protected Bundle bundleDateValues = new Bundle();

    private int mstartYear;

    private int mstartMonth;

    private int mstartDay;

    private int mEndYear;

    private int mEndMonth;

    private int mEndDay;

    private ProgressDialog progressDialog = null;

    private DisplayMetrics dm = null;

    private String mContactPicker = null;

    private Contacts mContacts = null;

    private int alertBeforeMinuteValue = 0;

    private String startAmPM = "";

    private String endAmPM = "";

    private ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();

    /**
     * Output buffers of setTime; each caller reads them right after the call, so another setTime
     * call in between would overwrite the value meant for the first button.
     */
    private String sTime = "";

    private String sTimeSign = "";

    private boolean b24HourMode = false;

    /**
     * -1 marks an unset hour or minute; setTime then produces empty text instead of a time.
     */
    private int startHours = -1;

    private int startMinutes = -1;

    private int endHours = -1;

    private int endMinutes = -1;

    /**
     * Label of the preselected zone in the "id (GMT+h:mm)" format shared by the time zone methods;
     * set during construction by getAvailableTimezonesList and later by getEventTimezoneId.
     */
    private String currentTimeZoneString = "";

    private int currentTimeZonePosition = 0;

    /**
     * Must stay declared before timeZonesList, and after currentTimeZoneString and
     * currentTimeZonePosition. Field initializers run in text order. getAvailableTimezonesList
     * reads ids and writes those two fields, so a later initializer would reset its results.
     */
    private final String[] ids = TimeZone.getAvailableIDs();

    /**
     * One display label per entry of ids, at the same index, so a position chosen in the time zone
     * dialog maps straight back to ids.
     */
    private final CharSequence[] timeZonesList = getAvailableTimezonesList();

    private String lastToken = null;

    private ServerEmailAdapter addAdapter = null;

    private ArrayList<ContactDetails> mContactDetailsList = new ArrayList<ContactDetails>();

    /**
     * Result range handed to synchronizeGALContact on every directory search; the two values are
     * not changed in this class.
     */
    private int startIndex = 0;

    private int endIndex = 100;

    /**
     * Runs the directory searches started while typing; a cached pool lets a new search start
     * while an earlier one is still waiting on the server.
     */
    private ExecutorService messageThreadPool = Executors.newCachedThreadPool();

    private ArrayAdapter<String> statusAdapter = null;

    private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(mActivity);

    private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(mActivity);

    private Button btnSearchInvitees;

    /**
     * Source of the random calendar id assigned in addNewEvent for the special server type.
     */
    private Random rand = null;

    /**
     * Static list of contact strings from the account's local contact cache, shared by all
     * instances and replaced in onCreateView; both suggestion paths filter it by the typed token.
     */
    private static ArrayList<String> mEmailIds = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No state is restored here; everything is built in onCreateView from the activity's
        // intent.
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the main thread. COMPOSE_TITLE_BAR only changes the title. SET_ON_UI_THREAD turns a
     * directory search result into suggestion strings, adds matching cached contacts and installs
     * a new adapter on the invitee field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COMPOSE_TITLE_BAR:
                mActivity.setTitle(R.string.gal_progress_bar);
                break;

            case SET_ON_UI_THREAD:
                if (msg.obj != null) {
                    // With no list in the message, the previous list is used; it is cleared after
                    // each use, so that case adds no server entries.
                    mContactDetailsList = (ArrayList<ContactDetails>) msg.obj;
                }
                ArrayList<String> emailIds = new ArrayList<String>();
                if (mContactDetailsList != null) {
                    for (ContactDetails contactDetails : mContactDetailsList) {
                        if (contactDetails.getWorkEmail() != null) {
                            String fname = contactDetails.getFirstName().trim();
                            String lname = contactDetails.getLastName().trim();
                            String email = contactDetails.getWorkEmail().trim();
                            // Each entry becomes "first last< email >" in lower case; with an
                            // empty last name the trim leaves only the first name, e.g. "Ann" and
                            // "" give "ann< ... >".
                            String name = (fname + " " + lname).trim();
                            if (!contactDetails.getWorkEmail().equals("")) {
                                emailIds.add(name.toLowerCase() + "< " + email.toLowerCase() + " >");
                            }
                        }
                    }
                    // Emptied once converted, so a later message without a list cannot show these
                    // entries again.
                    mContactDetailsList.clear();
                }
                String firsttextBoxValue = null;
                if (inviteeList.getText() != null) {
                    // Only the text after the last semicolon is matched, i.e. the invitee still
                    // being typed.
                    firsttextBoxValue = getLastTokenValue(inviteeList.getText().toString());
                }
                if (firsttextBoxValue != null) {
                    // typed text is matched literally, not as a regular expression
                    Pattern pattern = Pattern.compile(Pattern.quote(firsttextBoxValue), Pattern.CASE_INSENSITIVE);
                    if (mEmailIds != null) {
                        for (String emailId : mEmailIds) {
                            // Cached entries come after the server entries and are skipped when
                            // already present, so an address found in both places is listed once.
                            if (!emailIds.contains(emailId)) {
                                Matcher matcher = pattern.matcher(emailId);
                                if (!emailId.equals("") && matcher.find()) {
                                    emailIds.add(emailId);
                                }
                            }
                        }
                        // A new adapter is built rather than updating the old one, and it is
                        // filtered with the same token so the drop-down shows only matches.
                        addAdapter = new ServerEmailAdapter(mActivity.getApplicationContext(),
                                R.layout.customize_arrayadapter, emailIds);
                        addAdapter.getFilter().filter(firsttextBoxValue);
                        inviteeList.setAdapter(addAdapter);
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
     * Relies on onAttach having set mActivity and context. Builds every widget and listener, fills
     * default start/end times, and loads the draft list from the intent and shows the draft at
     * eventCount.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContacts = Contacts.getInstance(context);
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        view = inflater.inflate(R.layout.calendar_event, container, false);
        /**
         * Navigation Layout
         */
        LNavigation = (LinearLayout) view.findViewById(R.id.LNavigation);
        LNavigation.setVisibility(View.VISIBLE);

        todayDate = (TextView) view.findViewById(R.id.todayDate);
        todayDate.setVisibility(View.GONE);

        // The save/cancel bar is hidden on tablets and on phones in landscape, and shown only on
        // phones in portrait; onConfigurationChanged repeats this rule after rotation.
        if ((Utility.isTablet())
                || (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.GONE);
        } else if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.VISIBLE);
        }

        // The account is looked up by the "account" string extra of the hosting activity's intent;
        // the null check below covers a failed lookup.
        mAccount = Preferences.getPreferences(context).getAccount(mActivity.getIntent().getStringExtra("account"));

        try {
            if(mAccount != null){
                // Storage or messaging failures only print a stack trace, leaving the previous
                // static cache in place.
                mEmailIds = mAccount.getLocalStore().getContactCache();
            }
        } catch (UnavailableStorageException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        addAdapter = new ServerEmailAdapter(context, R.layout.customize_arrayadapter, mEmailIds);

        calendarDbAdapter = new CalendarDbAdapter(context, mAccount);
        // Opened once here; removeEvent, updateEvent, isMeetingOverlapping and syncUpdatedEvent
        // all use this open adapter.
        calendarDbAdapter.open();

        dateStart = Calendar.getInstance();
        dateEnd = Calendar.getInstance();

        dateEndOn = Calendar.getInstance();
        // Starts with no recurrence end; populateFields replaces it when a draft is shown.
        dateEndOn.setTimeInMillis(0);

        iRepeatType = 0;
        // Default repeat interval of 1; populateFields does not change it, and
        // setEventOccurrenceType recalculates it on submit for recurring events.
        iRepeatEvery = 1;

        // Only records the time of the last edit on the shared activity field; attached to
        // subject, location and notes.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                K9Activity.mTimelastintract = System.currentTimeMillis();

            }

        };

        // Attached to the invitee field. Every edit filters the cached contacts at once, and once
        // the current token reaches three characters a directory search also runs in the
        // background.
        TextWatcher mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                try {
                    lastToken = s.toString();
                    final String tokenValue = getLastTokenValue(lastToken);
                    filterCacheData(tokenValue);
                    // Example: after "jo" only the cache is filtered; typing "joh" also starts a
                    // search for "joh". Each further keystroke starts another search.
                    if (tokenValue != null && tokenValue.length() >= 3) {
                        messageThreadPool.execute(new Runnable() {
                            public void run() {
                                try {
                                    // Each search keeps its own result list and hands it to
                                    // mHandler, which stores it on the main thread.
                                    ArrayList<ContactDetails> contactDetailsList = MessagingController.getInstance(mActivity.getApplication()).
                                    synchronizeGALContact(mAccount, tokenValue,
                                            startIndex, endIndex);

                                    // A result is posted only when its first entry has a non-empty
                                    // work email; otherwise the current suggestions stay as they
                                    // are.
                                    if (contactDetailsList != null && (contactDetailsList.size() >= 1)) {
                                        if (contactDetailsList.get(0).getWorkEmail() != null
                                                && !contactDetailsList.get(0).getWorkEmail().equals("")) {
                                            mHandler.obtainMessage(SET_ON_UI_THREAD, contactDetailsList).sendToTarget();
                                        }
                                    }

                                } catch (Exception e) {
                                    // A failed search is only logged; the user keeps the
                                    // cache-only suggestions.
                                    EASLogWriter.write(e, e.getMessage(), "Calendar Gal ,Contact", "EventDraftActivity.java");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    EASLogWriter
                            .write(e, e.getMessage(), "Calendar Gal ,Contact", "EventDraftActivity.java");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                K9Activity.mTimelastintract = System.currentTimeMillis();
            }
        };

        // Focus change image
        mClickableSeparator_subject = (ImageView) view.findViewById(R.id.titlebtmimage);
        mClickableSeparator_loc = (ImageView) view.findViewById(R.id.locationbtmimage);
        mClickableSeparator_invitee = (ImageView) view.findViewById(R.id.inviteebtmimage);
        mClickableSeparator_note = (ImageView) view.findViewById(R.id.notebtmimage);
        mClickableSeparator_subject.setBackgroundResource(R.drawable.attachment_separator_disable);
        mClickableSeparator_loc.setBackgroundResource(R.drawable.attachment_separator_disable);
        mClickableSeparator_invitee.setBackgroundResource(R.drawable.attachment_separator_disable);
        mClickableSeparator_note.setBackgroundResource(R.drawable.attachment_separator_disable);

        btnSearchInvitees = (Button) view.findViewById(R.id.btnSearchInvitees);
        btnSearchInvitees.setOnClickListener(this);

        eventSubject = (EditText) view.findViewById(R.id.subject);
        eventSubject.setOnFocusChangeListener(this);

        eventSubject.addTextChangedListener(watcher);

        eventLocation = (EditText) view.findViewById(R.id.eventLocation);
        eventLocation.setOnFocusChangeListener(this);
        eventLocation.addTextChangedListener(watcher);

        // Rounds the default start up to the next half hour: 10:12 becomes 10:30 and 10:45 becomes
        // 11:00. Seconds and milliseconds keep their current values.
        if (dateStart.get(Calendar.MINUTE) <= 30) {
            dateStart.set(Calendar.MINUTE, 30);
        } else {
            dateStart.add(Calendar.HOUR_OF_DAY, 1);
            dateStart.set(Calendar.MINUTE, 00);
        }

        mStartDatePick = (Button) view.findViewById(R.id.pickStartDate);
        mEndDatePick = (Button) view.findViewById(R.id.pickEndDate);
        mStartTimePick = (Button) view.findViewById(R.id.pickStartTime);
        mEndTimePick = (Button) view.findViewById(R.id.pickEndTime);

        mStartDatePick.setText(CalendarUtility.getTimeAsString(dateStart.getTime(), "EEE, dd MMM yyyy"));
        mstartYear = dateStart.get(Calendar.YEAR);
        mstartMonth = dateStart.get(Calendar.MONTH);
        mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
        startHours = dateStart.get(Calendar.HOUR_OF_DAY);
        startMinutes = dateStart.get(Calendar.MINUTE);

        // Start is moved forward one hour just long enough to copy it into dateEnd and read the
        // end AM/PM, then moved back, so the default event lasts one hour.
        dateStart.add(Calendar.HOUR_OF_DAY, 1);
        dateEnd.setTimeInMillis(dateStart.getTimeInMillis());
        mEndDatePick.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
        endAmPM = CalendarUtility.getAM_PM(dateStart, endAmPM);
        dateStart.add(Calendar.HOUR_OF_DAY, -1);
        mEndYear = dateEnd.get(Calendar.YEAR);
        mEndMonth = dateEnd.get(Calendar.MONTH);
        mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
        endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
        endMinutes = dateEnd.get(Calendar.MINUTE);

        btnTimeZone = (Button) view.findViewById(R.id.btnTimeZone);

        btnTimeZone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog(TIMEZONE_DIALOG);

            }
        });

        previousEvent = (Button) view.findViewById(R.id.previousEvent);
        nextEvent = (Button) view.findViewById(R.id.nextEvent);
        repeatRow = (TableRow) view.findViewById(R.id.eventRepeateRow);

        // Repeats the same shift to obtain startAmPM before shifting; dateEnd ends up again at
        // start plus one hour.
        startAmPM = CalendarUtility.getAM_PM(dateStart, startAmPM);
        dateStart.add(Calendar.HOUR_OF_DAY, 1);
        dateEnd.setTimeInMillis(dateStart.getTimeInMillis());
        endAmPM = CalendarUtility.getAM_PM(dateStart, endAmPM);
        dateStart.add(Calendar.HOUR_OF_DAY, -1);

        inviteeList = (MultiAutoCompleteTextView) view.findViewById(R.id.attendeesList);
        inviteeList.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // While the field holds any text, the delete key is consumed on key-down and one
                // character before the caret is removed through the editable. The edit then passes
                // through this fragment's TextWatcher, which may remove the whole token. A caret
                // at 0 still consumes the key without deleting; a selection is left to the default
                // handler.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (inviteeList != null
                                && inviteeList.getEditableText().toString().length() >= 1) {
                            if (inviteeList.getSelectionStart() == inviteeList
                                    .getSelectionEnd()
                                    && inviteeList.getSelectionEnd() >= 1) {
                                inviteeList.getEditableText()
                                        .delete(inviteeList.getSelectionEnd() - 1,
                                                inviteeList.getSelectionEnd());
                            }
                            // True means the key was consumed; with a selection the default
                            // handler deletes the selected range instead.
                            return inviteeList.getSelectionStart() == inviteeList.getSelectionEnd();
                        }
                    }
                }
                return false;
            }
        });
        inviteeList.setOnFocusChangeListener(this);
        if (Utility.isDeviceTablet() == 1) {
            // Drop-down height for tablets only; on phones the widget keeps its default height.
            inviteeList.setDropDownHeight(250);
        }

        inviteeList.setAdapter(addAdapter);
        // Invitees are separated by semicolons; the tokenizer decides which part of the text a
        // chosen suggestion replaces.
        inviteeList.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {

            @Override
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
                        TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                        return sp;
                    } else {
                        return text + ";";
                    }
                }
            }

            // Walks back to just after the previous semicolon, then skips semicolons up to the
            // cursor: in "ann;bo" with the cursor at 6 the token starts at 4.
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

            // Returns the index of the first semicolon at or after the cursor, or the text length
            // when there is none: "ann;bo" from cursor 1 gives 3.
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

        // The suggestion watcher is added before the fragment's own watcher, so suggestions are
        // filtered before onTextChanged may remove a whole token.
        inviteeList.addTextChangedListener(mWatcher);

        inviteeList.addTextChangedListener(this);

        eventRepeatSelect = (Button) view.findViewById(R.id.btnRepeatEvent);
        eventRepeatSelect.setOnClickListener(this);

        eventNotes = (EditText) view.findViewById(R.id.eventNote);
        eventNotes.setOnFocusChangeListener(this);
        eventNotes.addTextChangedListener(watcher);

        eventId = null;

        // The server type of the default account is tested here and in populateFields and
        // populateEventInfo. mStatusView is therefore only looked up for accounts that actually
        // read or write it.
        if (Preferences.getPreferences(context).getDefaultAccount().getServerType()
                .equals("Lotus")) {
            view.findViewById(R.id.setEventStatus).setVisibility(View.GONE);
            view.findViewById(R.id.eventStatus).setVisibility(View.GONE);
            view.findViewById(R.id.status_clickable_separator).setVisibility(View.GONE);
        } else {
            mStatusView = (EditText) view.findViewById(R.id.eventStatus);

            statusClickableSeparator = (ImageView) view
                    .findViewById(R.id.status_clickable_separator);
            statusClickableSeparator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(context, EventStatusActivity.class);
                    // Set before the status picker starts, so the onStop caused by the picker
                    // covering the screen neither saves nor finishes.
                    statusFlag = true;

                    startActivityForResult(newIntent, Event_Status_Request_Code);
                }
            });

            statusClickableSeparator.setBackgroundResource(R.drawable.attachment_separator_disable);

            mStatusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        statusClickableSeparator.setEnabled(true);
                        statusClickableSeparator
                                .setBackgroundResource(R.drawable.attachment_clickable_separator);
                        // A new click listener is installed on each focus gain; it replaces the
                        // previous one, so the picker opens once per click.
                        mStatusView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent newIntent = new Intent(context,
                                        EventStatusActivity.class);
                                statusFlag = true;

                                startActivityForResult(newIntent, Event_Status_Request_Code);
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

        if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
            Utility.disableCopyPaste(eventSubject);
            Utility.disableCopyPaste(eventLocation);
            Utility.disableCopyPaste(eventNotes);
            Utility.disableCopyPaste(inviteeList);
        }

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        // The cancel button is relabelled as delete; onClick removes the draft and moves to the
        // next one.
        btnCancel.setText(R.string.delete_action);
        btnCancel.setOnClickListener(this);

        alertText = (Button) view.findViewById(R.id.alert);

        repeatRow.setOnClickListener(this);
        addEvent = (Button) view.findViewById(R.id.btnEventDone);

        addEvent.setOnClickListener(this);

        alertText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showDialog(ALERT_DIALOG);
            }
        });

        // The list comes from the "eventList" extra; if it is missing, the default start/end times
        // stay and no draft is shown.
        eventList = (ArrayList<CalendarEventInfo>) mActivity.getIntent().getExtras()
                .get("eventList");

        if (eventList != null) {
            if (!eventList.isEmpty()) {
                // The argument is not used for the lookup; getEventDetails reads the draft at
                // eventCount, which is 0 for a fresh start.
                calEventInfo = getEventDetails(0);
                populateFields();
            }
            listSize = eventList.size();
        }

        previousEvent.setOnClickListener(this);
        nextEvent.setOnClickListener(this);

        // The next button is shown only when there is at least a second draft; the previous button
        // keeps its layout visibility here.
        if (listSize >= 2) {
            nextEvent.setVisibility(View.VISIBLE);
        }

        mStartDatePick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The picker shown next is built from mstartYear/mstartMonth/mstartDay; the update
                // on the previous instance just keeps it in step with those fields.
                if (startDatePicker != null) {
                    startDatePicker.updateDate(mstartYear, mstartMonth, mstartDay);
                }
                showDialog(START_DATE_DIALOG_ID);
            }
        });

        mEndDatePick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (endDatePicker != null) {
                    endDatePicker.updateDate(mEndYear, mEndMonth, mEndDay);
                }
                showDialog(END_DATE_DIALOG_ID);
            }
        });
        mStartTimePick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (startTimePicker != null) {
                    startTimePicker.updateTime(startHours, startMinutes);
                }
                showDialog(START_TIME_DIALOG_ID);
            }
        });
        mEndTimePick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (endTimePicker != null) {
                    endTimePicker.updateTime(endHours, endMinutes);
                }
                showDialog(END_TIME_DIALOG_ID);
            }
        });
        
        rand = new Random();
        
        return view;
    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Choosing a start date moves the end to the same day, keeping the end's time of day, then
        // rebuilds dateStart from its parts.
        public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            mstartYear = year;
            mstartMonth = monthOfYear;
            mstartDay = dayOfMonth;
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
            dateEnd.set(mstartYear, mstartMonth, mstartDay);
            mEndDatePick.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
            updateSelectedDate(true);
        }
    };

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Only the end date changes; updateSelectedDate may still push it one day forward.
        public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
            updateSelectedDate(false);
        }
    };

    /**
     * Rebuilds the chosen calendar from its split fields and updates its button. If the start is
     * PM and the end is AM on the same day of the month, the end moves to the next day: start
     * 22:00 and end 01:00 on the 5th become an end on the 6th. Only the day of the month is
     * compared, not the month or year.
     */
    private void updateSelectedDate(boolean isStartDate) {
        if (isStartDate) {
            dateStart.set(mstartYear, mstartMonth, mstartDay, startHours, startMinutes);
            mStartDatePick.setText(CalendarUtility.getTimeAsString(dateStart.getTime(), "EEE, dd MMM yyyy"));
        } else {
            dateEnd.set(mEndYear, mEndMonth, mEndDay, endHours, endMinutes);
            mEndDatePick.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
        }

        if ((dateStart.get(Calendar.AM_PM) == Calendar.PM && dateEnd.get(Calendar.AM_PM) == Calendar.AM)
                && (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd.get(Calendar.DAY_OF_MONTH))) {
            dateEnd.add(Calendar.DAY_OF_MONTH, 1);
            mEndYear = dateEnd.get(Calendar.YEAR);
            mEndMonth = dateEnd.get(Calendar.MONTH);
            mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
            mEndDatePick.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
        }
    }

    /**
     * Setting a start time also resets the end to one hour later, through updateTimeDisplay(true).
     */
    final TimePickerDialog.OnTimeSetListener mStartTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {

            startHours = hourOfDay;
            startMinutes = minute;
            dateStart.set(Calendar.HOUR_OF_DAY, startHours);
            dateStart.set(Calendar.MINUTE, startMinutes);
            updateTimeDisplay(true);
        }
    };

    final TimePickerDialog.OnTimeSetListener mEndTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
            endHours = hourOfDay;
            endMinutes = minute;
            dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
            dateEnd.set(Calendar.MINUTE, endMinutes);
            updateTimeDisplay(false);
        }
    };

    /**
     * For the start it writes the start label and derives the end time as start plus one hour on a
     * scratch calendar. Only its hour and minute are read, so its date does not matter. The end is
     * put on the start's date, and the call then recurses for the end. Example: start 23:30 gives
     * end 00:30 on the start's date. Start is PM and end is AM on the same day, so the end moves
     * to the next day and the end date button shows that day.
     */
    void updateTimeDisplay(boolean isStartTime) {
        if (isStartTime) {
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
            // Hour and minute are reapplied because the start branch has just reset dateEnd's date
            // and computed new end values.
            dateEnd.set(Calendar.HOUR_OF_DAY, endHours);
            dateEnd.set(Calendar.MINUTE, endMinutes);
            setTime(endHours, endMinutes);
            mEndTimePick.setText(sTime + sTimeSign);
            if ((dateStart.get(Calendar.AM_PM) == Calendar.PM && dateEnd.get(Calendar.AM_PM) == Calendar.AM)
                    && (dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd.get(Calendar.DAY_OF_MONTH))) {
                dateEnd.add(Calendar.DAY_OF_MONTH, 1);
            }

            mEndYear = dateEnd.get(Calendar.YEAR);
            mEndMonth = dateEnd.get(Calendar.MONTH);
            mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
            mEndDatePick.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
        }
    }

    /**
     * Copies the current draft into the widgets and into every piece of editing state: id, dates
     * and split fields, time zone, repeat, alert and busy status. navigation, refreshEventList and
     * onCreateView all call it after choosing calEventInfo.
     */
    private void populateFields() {

        Calendar eventTime = Calendar.getInstance();

        // set subject of the event
        eventId = calEventInfo.getEventId();
        eventSubject.setText(calEventInfo.getSubject());

        // set location of the event
        eventLocation.setText(calEventInfo.getEventLocation());

        // set attendees
        inviteeList.setText(calEventInfo.getAttendeeEmails());

        // set notes of the event
        eventNotes.setText(calEventInfo.getDescription());

        // set start date - begin
        eventTime.setTimeInMillis(calEventInfo.getStartDate());
        dateStart.setTimeInMillis(calEventInfo.getStartDate());
        // set Event Status
        if (!Preferences.getPreferences(context).getDefaultAccount().getServerType()
                .equals("Lotus")) {
            String bStatus = null;
            // Any busy status other than the four handled values leaves bStatus null, so the
            // status field is cleared.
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

        // Runs before the start fields are read; it only touches the time zone button and its
        // position, not dateStart.
        getEventTimezoneId();
        mstartYear = dateStart.get(Calendar.YEAR);
        mstartMonth = dateStart.get(Calendar.MONTH);
        mstartDay = dateStart.get(Calendar.DAY_OF_MONTH);
        startHours = dateStart.get(Calendar.HOUR_OF_DAY);
        startMinutes = dateStart.get(Calendar.MINUTE);

        mStartDatePick.setText(CalendarUtility.getTimeAsString(
                dateStart.getTime(), "EEE, dd MMM yyyy"));
        setTime(dateStart.get(Calendar.HOUR_OF_DAY),
                dateStart.get(Calendar.MINUTE));

        mStartTimePick.setText(sTime + sTimeSign);

        // here end date is set after the above operation
        eventTime.setTimeInMillis(calEventInfo.getEndDate());
        dateEnd.setTimeInMillis(calEventInfo.getEndDate());

        mEndYear = dateEnd.get(Calendar.YEAR);
        mEndMonth = dateEnd.get(Calendar.MONTH);
        mEndDay = dateEnd.get(Calendar.DAY_OF_MONTH);
        endHours = dateEnd.get(Calendar.HOUR_OF_DAY);
        endMinutes = dateEnd.get(Calendar.MINUTE);

        mEndDatePick.setText(CalendarUtility.getTimeAsString(dateEnd.getTime(), "EEE, dd MMM yyyy"));
        setTime(dateEnd.get(Calendar.HOUR_OF_DAY),
                dateEnd.get(Calendar.MINUTE));

        mEndTimePick.setText(sTime + sTimeSign);

        // set repeteCount and endDate
        iRepeatType = calEventInfo.getRecurringType();
        // The draft's recurrence end replaces the current one; 0 shows a repeat label without an
        // "until" date.
        dateEndOn.setTimeInMillis(calEventInfo.getRecurrenceEndDate());
        updateRepeatInfo();

        // set alert : displays the alert time interval
        final int alertTime = calEventInfo.getAlert();
        alertText.setText(CalendarUtility.getAlertPeriodAsString(context, alertTime));
        // Kept so the stored minutes match the alert label just shown; populateEventInfo
        // recomputes it from that label.
        alertBeforeMinuteValue = alertTime;
    }

    /**
     * Removes the draft at eventCount and shows the one that takes its place. With 3 drafts,
     * deleting index 1 leaves 2 and shows the new index 1, the last one, so next is hidden and
     * previous shown. Deleting index 2 makes eventCount equal listSize, so it wraps to 0. An
     * emptied list finishes the activity.
     */
    public void refreshEventList() {
        if (eventList != null && eventList.size() > 0) {

            eventList.remove(eventCount);
            listSize = eventList.size();
            if (eventList.isEmpty()) {
                eventCount = 0;
                mActivity.setResult(Activity.RESULT_OK);
                // Set before finish so the onStop that follows neither saves the removed draft nor
                // finishes again.
                isSynchingEvent = true;
                mActivity.finish();
                CalendarContainer_New.currentCalendarContainerView = EventDraftsContainer.mPrevCalendarContainerView;
                return;
            } else if (listSize == 1) {
                eventCount = 0;
                calEventInfo = getEventDetails(eventCount);
                populateFields();
                nextEvent.setVisibility(View.GONE);
                previousEvent.setVisibility(View.GONE);
            } else if (eventCount == 0 || eventCount == listSize) {
                eventCount = 0;
                calEventInfo = getEventDetails(eventCount);
                populateFields();
                previousEvent.setVisibility(View.GONE);
                if (listSize > 1) {
                    nextEvent.setVisibility(View.VISIBLE);
                } else {
                    nextEvent.setVisibility(View.GONE);
                }
            } else {
                calEventInfo = getEventDetails(eventCount);
                populateFields();
                if (eventCount == listSize - 1) {
                    nextEvent.setVisibility(View.GONE);
                    previousEvent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            eventCount = 0;
            mActivity.setResult(Activity.RESULT_OK);
            isSynchingEvent = true;
            mActivity.finish();
        }
    }

    /**
     * Returns eventList[eventCount]; the parameter is not read. An out-of-range index is reset to
     * 0 and the buttons are set for the first draft. An empty list makes the second get throw as
     * well.
     */
    private CalendarEventInfo getEventDetails(final long eventId) {
        CalendarEventInfo retCalEventInfo = null;
        try {
            retCalEventInfo = eventList.get(eventCount);
        } catch (IndexOutOfBoundsException e) {
            eventCount = 0;
            retCalEventInfo = eventList.get(eventCount);
            if (listSize > 1) {
                previousEvent.setVisibility(View.GONE);
                nextEvent.setVisibility(View.VISIBLE);
            }
            EASLogWriter.write(e, "Array size exceeds", "getEventDetails", "eventDraftsActivity");
        }
        return retCalEventInfo;
    }

    /**
     * Builds and shows the numbered dialog itself and always returns null. The alert, cancel and
     * time zone dialogs are built once and then reused. The date and time pickers are rebuilt each
     * time from the current split fields.
     */
    protected Dialog showDialog(final int id) {
        switch (id) {
        case ALERT_DIALOG:
            // The preselected alert item comes from the draft's stored alert, and it only takes
            // effect the first time the dialog is built.
            final int selectedItem = CalendarUtility.getAlertSelectedPosition(calEventInfo.getAlert());
            if (alertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                builder.setTitle(R.string.labelAlert);
                builder.setSingleChoiceItems(R.array.alert, selectedItem, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        final String[] items = getResources().getStringArray(R.array.alert);
                        // Only the button label changes; populateEventInfo later turns that label
                        // back into minutes.
                        alertText.setText(items[whichButton]);
                        alertDialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog = builder.create();
            }
            alertDialog.show();
            break;

        case ADD_EVENT_CANCEL:
            if (editEventCancelDialog == null) {
                editEventCancelDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Dialog))
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.msg_event_add_cancel))
                        .setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Reset before finishing so a new instance starts at the first
                                // draft.
                                eventCount = 0;
                                mActivity.finish();
                            }
                        })

                        .setNegativeButton(getString(R.string.cancel_action),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                    }
                                })

                        .create();
            }
            editEventCancelDialog.show();
            break;

        case TIMEZONE_DIALOG:

            if (timezoneDialog == null) {
                timezoneDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                        .setTitle(R.string.eventTimeZoneLabel)
                        .setSingleChoiceItems(
                                timeZonesList,
                                currentTimeZonePosition,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int whichButton) {

                                        // The button text is the stored choice;
                                        // getSelectedTimeZone later finds the zone by matching
                                        // this text.
                                        btnTimeZone.setText(timeZonesList[whichButton]);

                                        timezoneDialog.dismiss();

                                    }
                                })
                        .setNegativeButton(R.string.cancel_action,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int whichButton) {
                                        timezoneDialog.dismiss();
                                    }
                                }).create();
            }
            timezoneDialog.show();
            break;
        case OFFLINE_ALERT_DIALOG:
            final Dialog d = prepareOfflineAlertDialog(
                    getString(R.string.dialog_confirm_offline_alert_title),
                    getString(R.string.dialog_confirm_offline_alert_message),
                    getString(R.string.dialog_confirm_offline_alert_ok_button));
            d.show();
            break;

        case START_DATE_DIALOG_ID:
            startDatePicker = new DatePickerDialog(context, mStartDateSetListener, mstartYear, mstartMonth, mstartDay);
            startDatePicker.show();
            break;

        case END_DATE_DIALOG_ID:
            endDatePicker = new DatePickerDialog(context, mEndDateSetListener, mEndYear, mEndMonth, mEndDay);
            endDatePicker.show();
            break;

        case START_TIME_DIALOG_ID:
            // The last argument requests the 12-hour picker layout.
            startTimePicker = new TimePickerDialog(context, mStartTimeListener, startHours, startMinutes, false);
            startTimePicker.show();
            break;

        case END_TIME_DIALOG_ID:
            endTimePicker = new TimePickerDialog(context, mEndTimeListener, endHours, endMinutes, false);
            endTimePicker.show();
            break;
        }
        return null;
    }

    public void onDeleteButtonClick() {
        // Removes the shown draft from the database, then refreshEventList drops it from the
        // in-memory list and shows a neighbour.
        calendarDbAdapter.removeEvent(eventId);
        refreshEventList();
    }

   /**
    * Moves one draft back. Going from index 1 to 0 shows the first draft and hides the previous
    * button; below 0 nothing is shown.
    */
   private void doPreviousClick() {
        eventCount--;

        if (eventCount >= 1) {
            calEventInfo = getEventDetails(eventCount);
            populateFields();
            nextEvent.setVisibility(View.VISIBLE);
        } else if (eventCount == 0) {
            calEventInfo = getEventDetails(0);
            populateFields();
            previousEvent.setVisibility(View.GONE);
            nextEvent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves one draft forward. Reaching listSize - 1 shows the last draft and hides next; any
     * other index shows previous when it is at least 1.
     */
    private void doNextClick() {
        eventCount++;

        if (eventCount == listSize - 1) {
            calEventInfo = getEventDetails(eventCount);
            populateFields();
            nextEvent.setVisibility(View.GONE);
            previousEvent.setVisibility(View.VISIBLE);
        } else {
            if (eventCount >= 1) {
                previousEvent.setVisibility(View.VISIBLE);
            }

            calEventInfo = getEventDetails(eventCount);

            populateFields();
        }
    }

    /**
     * Handles three child results: the repeat editor (any request whose extras EventRepeatActivity
     * accepts), the contact picker and the status picker.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = getIntentExtras(data);

        if (extras != null
                && EventRepeatActivity.getActivityResult(requestCode, resultCode, extras)) {
            iRepeatType = EventRepeatActivity.getExtraRepeatType(extras);
            // The repeat editor returns the new type and end date; the interval is not taken from
            // it.
            dateEndOn.setTimeInMillis(EventRepeatActivity.getExtraRepeatEndOnDate(extras));
            updateRepeatInfo();
        }

        if (requestCode == CONTACT_PICKER_TO) {

            String email = "";
            if (data == null) {
                return;
            }
            // An empty "contactSend" extra means the address must be read from the picker's own
            // data instead.
            if (data.getStringExtra("contactSend").length() == 0) {
                email = mContacts.getEmailFromContactPicker(data);
            } else {
                email = data.getStringExtra("contactSend");
            }
            if (email.length() == 0) {

                Utility.MessageToast(context,
                        getString(R.string.error_contact_address_not_found));

                return;
            }
            if (requestCode == CONTACT_PICKER_TO) {
                inviteeList.setText(inviteeList.getText().toString()
                        .trim());
                String emails = inviteeList.getText().toString().trim();
                // A separator is appended only when the field holds text not already ending in a
                // comma or semicolon, so picked addresses never run together.
                if (!emails.endsWith(",") && !emails.endsWith(";") && !inviteeList.getText().toString().equals("")) {
                    inviteeList.append(SEMICOLON_STRING);
                }
                addAddress(inviteeList, new Address(email, ""));
                inviteeList.setSelection(inviteeList.getText().toString().trim().length());
            }
        }

        if (requestCode == Event_Status_Request_Code) {
            // Cleared for any result code, so a cancelled status picker also lets later stops save
            // again.
            statusFlag = false;
        }
        if (requestCode == Event_Status_Request_Code && resultCode == Activity.RESULT_OK) {

            // The chosen status label travels as the data URI's string form.
            final String event_status = data.getData().toString();

            EditText status_text = (EditText) view.findViewById(R.id.eventStatus);

            status_text.setText(event_status);

        }
    }

    /**
     * Returns the extras, or null when either the intent or its extras are missing.
     */
    public static Bundle getIntentExtras(final Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                return extras;
            }
        }
        return null;
    }

    /**
     * Gets the integer representation of event status to store in DB
     */
    int getEventStatus() {
        // Maps the status label back to its stored number: free 0, tentative 1, busy 2, out of
        // office 3. Any other text, including an empty field, gives 2.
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
     * Populates event info from UI
     */
    private void populateEventInfo() {
        // Copies every widget into calEventInfo, the object that validation, the overlap check and
        // the sync all read. A missing account falls back to the default account.
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
        calEventInfo.setOrganizerName(mAccount.getName());
        calEventInfo.setOrganizerEmail(mAccount.getEmail());

        // The id comes from the eventId field written by populateFields, not from the object's
        // current id.
        calEventInfo.setEventId(eventId);
        if (!Preferences.getPreferences(context).getDefaultAccount().getServerType()
                .equals("Lotus")) {
            calEventInfo.setBusyStatus(getEventStatus());
        }

        final Editable sub = eventSubject.getText();
        if (sub != null && !"".equals(sub)) {
            calEventInfo.setSubject(sub.toString());
        }

        calEventInfo.setEventLocation(eventLocation.getText().toString());

        // set start date info
        calEventInfo.setStartDate(dateStart.getTimeInMillis());
        // The end time label is stored as well as the end date.
        final String endTime = mEndTimePick.getText().toString();
        if (endTime != null) {
            calEventInfo.setEndTime(endTime);
        }
        calEventInfo.setEndDate(dateEnd.getTimeInMillis());

        // set duration
        calEventInfo.setDuration(CalendarUtility.getTimeDifferenceInMinute(dateStart, dateEnd));
        if (dateEndOn.getTimeInMillis() == 0) {
            calEventInfo.setRecurrenceEndDate(0);
        } else {
            // The recurrence end keeps its date but takes the start's time of day: an end-on date
            // at 00:00 with a 09:30 start becomes 09:30 on that date.
            Calendar updatedEndCal = Calendar.getInstance();
            updatedEndCal.setTimeInMillis(dateEndOn.getTimeInMillis());
            updatedEndCal.set(Calendar.HOUR_OF_DAY, dateStart.get(Calendar.HOUR_OF_DAY));
            updatedEndCal.set(Calendar.MINUTE, dateStart.get(Calendar.MINUTE));
            updatedEndCal.set(Calendar.SECOND, dateStart.get(Calendar.SECOND));
            updatedEndCal.set(Calendar.MILLISECOND, dateStart.get(Calendar.MILLISECOND));

            calEventInfo.setRecurrenceEndDate(updatedEndCal.getTimeInMillis());

        }
        calEventInfo.setAttendeeEmails(null);
        calEventInfo.setAttendeeEmails(inviteeList.getText().toString().trim());

        // The zone is found again from the button's label text, not from the list position.
        calEventInfo.setEventTimeZone(getSelectedTimeZone().getID());
        // set repeat info

        calEventInfo.setFlagRecurrence(iRepeatType != CalendarConstant.RECURRING_TYPE_NEVER);
        calEventInfo.setRecurringType(iRepeatType);
        calEventInfo.setRecurringEvery(iRepeatEvery);
        // set day of week for weekly and biweekly repeats
        if (iRepeatType == CalendarConstant.RECURRING_TYPE_WEEKLY
                || iRepeatType == CalendarConstant.RECURRING_TYPE_BIWEEKLY) {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(calEventInfo.getStartDate());
            // Day-of-week bit: Calendar numbers Sunday 1 to Saturday 7, so Sunday gives 1, Monday
            // 2 and Saturday 64.
            int temDay = (int) Math.pow(2, tempCal.get(Calendar.DAY_OF_WEEK) - 1);
            calEventInfo.setdayOfWeek(temDay);
        }
        // Protocol "2.5" needs monthly and yearly patterns spelled out as day of month, weekday
        // bit and week of month. Calendar.MONTH is zero-based, hence the +1 for the year's month.
        if (mAccount != null && mAccount.getProtocolVersion().equals("2.5")) {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(calEventInfo.getStartDate());
            int temDay = (int) Math.pow(2, tempCal.get(Calendar.DAY_OF_WEEK) - 1);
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

        // set notes of the event
        final CharSequence eventChar = eventNotes.getText();
        if (eventChar != null && !eventChar.equals("")) {
            calEventInfo.setDescription(eventChar.toString());
        }

        // set alert
        final String alertTextvalue = alertText.getText().toString();

        // The alert label is turned back into minutes; the draft's alert is overwritten with that
        // value.
        alertBeforeMinuteValue = CalendarUtility.getAlertPeriodInMinutes(context, alertTextvalue);
        calEventInfo.setAlert(alertBeforeMinuteValue);
        calEventInfo.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
    }

    /**
     * Splits on commas and semicolons and drops every entry that contains the account's own
     * address as a whole address. It must not be preceded by a letter, digit or one of ._%+- nor
     * followed by a letter, digit, dot or hyphen. Kept entries are rejoined with a semicolon after
     * each, so two survivors give "a;b;". Null or empty input gives "".
     */
    private String removeOrganizerEmail(String attendees) {
        String s;
        if (attendees == null || attendees.equals("")) {
            s = "";
        } else {
            StringBuilder retAttendees = new StringBuilder();
            for (String attendee : attendees.split(",|;")) {
                if (!Pattern.compile("(^|[^a-z0-9._%+-])" + Pattern.quote(mAccount.getEmail().toLowerCase()) + "($|[^a-z0-9.-])").matcher(attendee.toLowerCase()).find()) {
                    retAttendees.append(attendee);
                    retAttendees.append(";");
                }
            }
            s = retAttendees.toString();
        }
        return s;
    }

    /**
     * Sets the occurrence type of new created event based on duration of event
     * start date and end date
     */
    private void setEventOccurrenceType() {
        // Only recurring events are adjusted. The repeat interval is made long enough to cover the
        // event's span: the span is divided by the period and rounded up, but kept at 1 when it
        // does not exceed the period.
        if (calEventInfo.isFlagRecurrence()) {
            long startDate = calEventInfo.getStartDate();
            long endDate = calEventInfo.getEndDate();
            int recurrenceType = calEventInfo.getRecurringType();
            int recurEveryFlag = 1;
            // Hours are truncated before the day count, so a 47-hour span counts as 1 day.
            int timeDifferenceInHours = (int) ((endDate - startDate) / 1000 / 3600);
            int timeDifferenceInDays = timeDifferenceInHours / 24;

            switch (recurrenceType) {
            // Types 1 to 5 use periods of 24 hours, 7, 14, 28 and 365 days. Example: type 2 with a
            // 10-day span gives 10 / 7 = 1, remainder 3, so an interval of 2; a 30-hour span with
            // type 1 also gives 2.
            case 1:
                if (timeDifferenceInHours > 24) {
                    recurEveryFlag = timeDifferenceInHours / 24;
                    if (timeDifferenceInHours % 24 != 0) {
                        recurEveryFlag = recurEveryFlag + 1;
                    }
                }
                break;
            case 2:
                if (timeDifferenceInDays > 7) {
                    recurEveryFlag = timeDifferenceInDays / 7;
                    if (timeDifferenceInDays % 7 != 0) {
                        recurEveryFlag = recurEveryFlag + 1;
                    }
                }
                break;
            case 3:
                if (timeDifferenceInDays > 14) {
                    recurEveryFlag = timeDifferenceInDays / 14;
                    if (timeDifferenceInDays % 14 != 0) {
                        recurEveryFlag = recurEveryFlag + 1;
                    }
                }
                break;
            case 4:
                if (timeDifferenceInDays > 28) {
                    recurEveryFlag = timeDifferenceInDays / 28;
                    if (timeDifferenceInDays % 28 != 0) {
                        recurEveryFlag = recurEveryFlag + 1;
                    }
                }
                break;
            case 5:
                if (timeDifferenceInDays > 365) {
                    recurEveryFlag = timeDifferenceInDays / 365;
                    if (timeDifferenceInDays % 365 != 0) {
                        recurEveryFlag = recurEveryFlag + 1;
                    }
                }
                break;
            }

            calEventInfo.setRecurringEvery(recurEveryFlag);
        }
    }

    /**
     * Checks whether the information provided is valid
     * 
     * @return : true if the information is valid false otherwise
     */
    private boolean isValidInputData() {
        // Returns false after storing the message for the first failed check: subject, end after
        // start, attendee parsing, the recurrence end, the duration cap for the special server
        // type, and finally the shared recurrence duration check. A null calEventInfo counts as
        // valid.
        if (calEventInfo == null) {
            return true;
        }

        if (calEventInfo.getSubject() == null || calEventInfo.getSubject().trim().length() == 0) {
            calEventInfo.setAlertMessage(getString(R.string.blanckSubAlertMsg));
            return false;
        }

        // Start and end are rebuilt with the same wall-clock fields in the event's time zone, so
        // the order test compares the values as typed. An end equal to the start also fails.
        Calendar startCal = Calendar.getInstance(CalendarUtility.getTimeZoneById(calEventInfo.getEventTimeZone()));
        startCal.set(Calendar.DAY_OF_MONTH, dateStart.get(Calendar.DAY_OF_MONTH));
        startCal.set(Calendar.MONTH, dateStart.get(Calendar.MONTH));
        startCal.set(Calendar.YEAR, dateStart.get(Calendar.YEAR));

        startCal.set(Calendar.HOUR_OF_DAY, dateStart.get(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE, dateStart.get(Calendar.MINUTE));
        startCal.set(Calendar.SECOND, dateStart.get(Calendar.SECOND));
        startCal.set(Calendar.MILLISECOND, dateStart.get(Calendar.MILLISECOND));

        Calendar endCal = Calendar.getInstance(CalendarUtility.getTimeZoneById(calEventInfo.getEventTimeZone()));
        endCal.set(Calendar.DAY_OF_MONTH, dateEnd.get(Calendar.DAY_OF_MONTH));
        endCal.set(Calendar.MONTH, dateEnd.get(Calendar.MONTH));
        endCal.set(Calendar.YEAR, dateEnd.get(Calendar.YEAR));

        endCal.set(Calendar.HOUR_OF_DAY, dateEnd.get(Calendar.HOUR_OF_DAY));
        endCal.set(Calendar.MINUTE, dateEnd.get(Calendar.MINUTE));
        endCal.set(Calendar.SECOND, dateEnd.get(Calendar.SECOND));
        endCal.set(Calendar.MILLISECOND, dateEnd.get(Calendar.MILLISECOND));

        /*
         * Check that end Date/Time is after start Date/Time
         */
        if (endCal.getTime().before(startCal.getTime()) || endCal.getTime().equals(startCal.getTime())) {
                calEventInfo.setAlertMessage(getString(R.string.invalidEndDateMsg));
                return false;
        }

        String inviteeEmaiIds = calEventInfo.getAttendeeEmails();
        if (inviteeEmaiIds != null) {
            inviteeEmaiIds = inviteeEmaiIds.trim();
        }

        /*
         * ***** Validation of invitee Email Ids
         */

        Address[] addrList = Address.parseEmails(inviteeEmaiIds);
        String parsedAttendeeList = "";
        // A null parse result counts as an invalid list; an empty field is accepted or not
        // according to Address.parseEmails.
        if (addrList == null) {
            calEventInfo.setAlertMessage(getString(R.string.invalidAttendeeMsg));
            return false;
        }
        // make the attendee string properly
        for (Address address : addrList) {
            // Entries are joined with commas. An entry equal to the final entry is appended
            // without a comma, and only when the text built so far does not already contain it.
            if (address.toString().equals(addrList[addrList.length - 1].toString())) {
                if (!parsedAttendeeList.contains(address.toString())) {
                    parsedAttendeeList = parsedAttendeeList + address;
                }
            } else {
                parsedAttendeeList = parsedAttendeeList + address + ",";
            }
        }
        calEventInfo.setAttendeeEmails(null);
        calEventInfo.setAttendeeEmails(parsedAttendeeList);

        if (dateEndOn.getTimeInMillis() != 0) {
            Calendar recurEndCal = Calendar.getInstance(CalendarUtility.getTimeZoneById(calEventInfo.getEventTimeZone()));
            recurEndCal.set(Calendar.DAY_OF_MONTH, dateEndOn.get(Calendar.DAY_OF_MONTH));
            recurEndCal.set(Calendar.MONTH, dateEndOn.get(Calendar.MONTH));
            recurEndCal.set(Calendar.YEAR, dateEndOn.get(Calendar.YEAR));

            recurEndCal.set(Calendar.HOUR_OF_DAY, dateEndOn.get(Calendar.HOUR_OF_DAY));
            recurEndCal.set(Calendar.MINUTE, dateEndOn.get(Calendar.MINUTE));
            recurEndCal.set(Calendar.SECOND, dateEndOn.get(Calendar.SECOND));
            recurEndCal.set(Calendar.MILLISECOND, dateEndOn.get(Calendar.MILLISECOND));

            // The event's end may not fall after the recurrence end; both are compared in the
            // event's zone.
            if (endCal.getTime().after(recurEndCal.getTime())) {
                final String alertMessage = String.format(getString(R.string.labelAlertMsg_New));
                calEventInfo.setAlertMessage(alertMessage);
                return false;
            }
        }
        // For the special server type the duration stored by populateEventInfo may not exceed
        // 1440.
        if ("Lotus".equalsIgnoreCase(mAccount.getServerType())
                && calEventInfo.getDuration() > 1440L) {
            calEventInfo.setAlertMessage(getString(R.string.lotus_event_duartion_alert_string));
            return false;
        }

        return CalendarUtility.isValidRecurDuration(calEventInfo, context);

    }

    /**
     * Sets isSynchingEvent so the onStop caused by the new screen neither saves nor finishes. It
     * rebuilds the bundle from the row id plus bundleOtherDataStartup before starting the activity
     * for a result.
     */
    public void openActivity(final int iActivityRequestCode, final String sAction, final long lRowId) {
        isSynchingEvent = true;
        bundleDataStartup.clear();
        bundleDataStartup.putLong("bundleRowId", lRowId);
        bundleDataStartup.putAll(bundleOtherDataStartup);
        Intent it = new Intent(sAction);
        it.putExtras(bundleDataStartup);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivityForResult(it, iActivityRequestCode);
    }

    public void openRepeatDialog() {
        // Same onStop rule as openActivity. Formatting and then parsing the recurrence end with a
        // date-only pattern passes the repeat editor that date at its start of day.
        isSynchingEvent = true;
        EventRepeatActivity.openRepeatForEdit(this, bundleOtherDataStartup, iRepeatType, iRepeatEvery,
                CalendarUtility.getDateAsLong(CalendarUtility.formatDate(dateEndOn, "EEE, dd MMM yyyy"), "EEE, dd MMM yyyy"),
                dateEnd.getTimeInMillis());
    }

    private void updateRepeatInfo() {
        String dateEndOn = getRepeatInfo();
        eventRepeatSelect.setText(dateEndOn);
    }

    /**
     * Builds the event repeat label
     */
    private String getRepeatInfo() {
        // Builds the repeat button text. When an end date is set, " until <date>" is appended.
        // Each repeat type's format string receives that suffix (or "") as its only argument. Any
        // other type keeps the generic repeat label.
        String repeateLabel = getString(R.string.eventRepeat);
        String sUntil = getString(R.string.until);
        String s;
        if (dateEndOn.getTimeInMillis() == 0) {
            s = "";
        } else {
            s = " " + sUntil + " " + CalendarUtility.formatDate(dateEndOn, "EEE, dd MMM yyyy");
        }

        if (iRepeatType == CalendarConstant.RECURRING_TYPE_DAILY) {
            repeateLabel = String.format(getString(R.string.repeateEveryDay), s);
        }
        if (iRepeatType == CalendarConstant.RECURRING_TYPE_WEEKLY) {
            repeateLabel = String.format(
                    getString(R.string.repeateEveryWeek), s);
        }
        if (iRepeatType == CalendarConstant.RECURRING_TYPE_BIWEEKLY) {
            repeateLabel = String.format(
                    getString(R.string.repeateEveryBiWeek), s);
        }
        if (iRepeatType == CalendarConstant.RECURRING_TYPE_MONTHLY) {
            repeateLabel = String.format(getString(R.string.repeateEveryMonth), s);
        }
        if (iRepeatType == CalendarConstant.RECURRING_TYPE_YEARLY) {
            repeateLabel = String.format(getString(R.string.repeateEveryYear), s);
        }
        return repeateLabel;
    }

    public void setActivityTitle(final String sSubTitle) {
        String sTitle = getResources().getString(R.string.acc_options_calendar);
        // An empty subtitle leaves only the calendar title; otherwise the subtitle follows " : ".
        if (sSubTitle.length() > 0) {
            sTitle += " : " + sSubTitle;
        }
        mActivity.setTitle(sTitle);
    }

    /**
     * Adds an Address to the provided TextView
     * 
     * @param view
     *            : textview where the address should be added
     * @param address
     *            : address to be added
     */
    private void addAddress(final TextView view, final Address address) {
        // Each added address ends with a semicolon, so the next typed token starts cleanly.
        view.append(address + SEMICOLON_STRING);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same layout rule as onCreateView, reapplied for the new orientation.
        if ((Utility.isTablet())
                || (!Utility.isTablet()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.GONE);
        } else if (!Utility.isTablet()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.findViewById(R.id.saveCancelButton_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Saves the shown draft when leaving with back. The isSynchingEvent flag it sets makes the
     * next onStop skip its own save and its finish call. Does nothing when the fragment is not
     * attached.
     */
    public void onBackPressed() {
        if (isAdded()) {
            // The object's own id is kept and written back after populateEventInfo, which
            // otherwise sets the id from the eventId field.
            long eventId = calEventInfo.getEventId();
            populateEventInfo();
            calEventInfo.setEventId(eventId);
            calEventInfo.setDraft(true);
            calendarDbAdapter.updateEvent(calEventInfo, false, true);
            mNotificationTaostView.showToastMessage(getString(R.string.eventSavedMsg), context);
            isSynchingEvent = true;
            eventCount = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.previousEvent:
            doPreviousClick();
            break;

        case R.id.nextEvent:
            doNextClick();
            break;

        case R.id.btnRepeatEvent:
            openRepeatDialog();
            break;

        case R.id.btnSearchInvitees:
            showContacts();
            break;
        case R.id.btnEventDone:
            onDone();
            break;

        case R.id.btnCancel:
            // clear event from eventDrafts table and refresh list
            calendarDbAdapter.removeEvent(eventId);
            refreshEventList();
            break;
        }

    }

    /**
     * Without connectivity only the offline dialog is shown and nothing is saved or sent.
     */
    public void onDone() {
        if (!Utility.hasConnectivity(context)) {
            showDialog(OFFLINE_ALERT_DIALOG);
        } else {
            Utility.hideSoftKeyBoard(mActivity);
            addNewEvent();
        }
    }

    /**
     * Adds new event if valid input data
     */
    public void addNewEvent() {
        // Order matters: the widgets are copied, then validated, then the dates converted to the
        // chosen zone and the repeat interval computed. Then come the new UID, calendar id and
        // attendee cleanup, and finally the overlap check or the sync. Disabling the button blocks
        // a second submit until the task handler or the overlap dialog enables it again.
        populateEventInfo();
        if (isValidInputData()) {
            addEvent.setEnabled(false);
            // Runs only after validation, because validation compares the wall-clock values and
            // this call replaces the stored start and end with converted ones.
            setTimeZoneDate();
            setEventOccurrenceType();
            calEventInfo.setUID(UUID.randomUUID().toString());
            mAccount = mAccount == null ? Preferences.getPreferences(context).getDefaultAccount() : mAccount;
            if ("Lotus".equalsIgnoreCase(mAccount.getServerType())) {
                if(rand == null)
                    rand = new Random();
                // For the special server type the calendar id is a random number from 0 to 499;
                // other accounts get the fixed value 123.
                int calId = rand.nextInt(500);
                calEventInfo.setCalendarId(calId);
            } else {
                calEventInfo.setCalendarId(123);
            }
            // The attendee list here is the comma-joined list written by isValidInputData, minus
            // the account's own address.
            String attendees = removeOrganizerEmail(calEventInfo.getAttendeeEmails().trim());
            calEventInfo.setAttendeeEmails(null);
            calEventInfo.setDraft(false);
            calEventInfo.setAttendeeEmails(attendees);
            // Set before the overlap dialog or the progress dialog appears, so the onStop they may
            // cause does not save a draft.
            isSynchingEvent = true;

            // The event's own id is passed so that it is not reported as overlapping itself.
            if (calendarDbAdapter.isMeetingOverlapping(calEventInfo.getStartDate(), calEventInfo.getEndDate(), calEventInfo.getEventId())) {
                showEventOverlappingDialog();
            } else {
                // Only the second value reaches syncUpdatedEvent; doInBackground passes 1001
                // itself and does not read the first.
                new UpdateEventTask().execute(1001, 0);
            }
        } else {
            addEvent.setEnabled(true);
            Utility.MessageToast(context, calEventInfo.getAlertMessage());
        }
    }

    private Dialog prepareOfflineAlertDialog(final String title, final String message, final String posButton) {
        // A single-button dialog that only dismisses itself.
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Dialog)).setTitle(title).setMessage(message)
                .setPositiveButton(posButton, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Checks whether the device being used is a tablet or phone
     */
    public boolean isTabDeviceTablet() {
        return Utility.isDeviceTablet() == 1;
    }

    private void showContacts() {
        // Opens the contact picker for invitees; the picked address comes back through
        // onActivityResult under CONTACT_PICKER_TO.
        isSynchingEvent = true;
        mContactPicker = "pickInvitees";
        Intent inetntContact = new Intent(mActivity.getBaseContext(),
                ContactContainer.class);
        inetntContact.putExtra("account", mActivity.getIntent()
                .getStringExtra("account"));
        inetntContact.putExtra("mContactMail", mContactPicker);
        startActivityForResult(inetntContact, CONTACT_PICKER_TO);
    }

    public void onPause() {
        super.onPause();
        if (!statusFlag) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a back press was recorded elsewhere in the app, this screen closes as soon as it
        // resumes.
        if (Utility.isBackPressed()) {
            mActivity.finish();
        }
    }

    public void setTime(int iHour, int iMinutes) {
        // Writes sTime and sTimeSign. In 12-hour mode, 0:05 gives "12:05" with the AM mark, 13:40
        // gives "1:40" with the PM mark, and 12:00 gives "12:00" with the PM mark.
        if (iHour == -1 || iMinutes == -1) {
            sTime = "";
            sTimeSign = "";
        } else {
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

                sTime = Integer.toString(iDisplayHour) + getMinutesString(iMinutes);
                sTimeSign = getUSTimeMark(iHour);
            }
        }
    }

    private String getMinutesString(int iMinutes) {
        // Pads minutes to two digits: 5 gives ":05", 40 gives ":40".
        if (iMinutes > 9) {
            return ":" + Integer.toString(iMinutes);
        } else {
            return ":0" + Integer.toString(iMinutes);
        }
    }

    private String getUSTimeMark(int iHour) {
        if (iHour >= 12) {
            return getString(R.string.PM_string);
        } else {
            return getString(R.string.AM_string);
        }
    }

    /**
     * Called from a field initializer while the fragment is being constructed, so it can use only
     * ids, constants and earlier fields. Labels use the zone's raw offset without daylight saving.
     * An offset of -12600 seconds gives hour -3 and minutes abs(-1800 / 60) = 30, shown as
     * "GMT-3:30".
     */
    private CharSequence[] getAvailableTimezonesList() {
        CharSequence[] listTimezones = new CharSequence[ids.length];
        int index = 0;

        for (String id : ids) {
            final TimeZone zone = TimeZone.getTimeZone(id);
            final int offset = zone.getRawOffset() / 1000; // seconds
            final int hour = offset / 3600;
            final int minutes = Math.abs(offset % 3600 / 60);

            if (zone.getID().equals(CalendarConstant.DEVICE_TIMEZONE_ID)) {
                currentTimeZonePosition = index;
                currentTimeZoneString = String.format("%s (GMT%+d:%02d)", id, hour, minutes);

            }
            listTimezones[index++] = String.format("%s (GMT%+d:%02d)", id, hour, minutes);

        }
        // When the device zone id is not among ids, the label falls back to the default zone's and
        // the position stays 0.
        if (currentTimeZoneString.equals("")) {
            final TimeZone zone = TimeZone.getDefault();
            final int offset = zone.getRawOffset() / 1000; // seconds
            final int hour = offset / 3600;
            final int minutes = Math.abs(offset % 3600 / 60);
            currentTimeZoneString = String.format("%s (GMT%+d:%02d)", zone.getID(), hour, minutes);
        }
        return listTimezones;
    }

    /**
     * Finds the draft's zone among ids and makes it the dialog's preselected position and the
     * button's label. With no match, the previous label stays on the button.
     */
    private void getEventTimezoneId() {
        String eventTimeZoneText;

        int index = 0;
        for (String id : ids) {

            TimeZone zone = TimeZone.getTimeZone(id);
            int offset = zone.getRawOffset() / 1000; // seconds
            int hour = offset / 3600;
            int minutes = Math.abs(offset % 3600 / 60);

            if (calEventInfo.getEventTimeZone().equals(zone.getID())) {
                currentTimeZonePosition = index;

                eventTimeZoneText = String.format("%s (GMT%+d:%02d)", id, hour, minutes);

                currentTimeZoneString = eventTimeZoneText;
                break;
            }
            index++;

        }
        btnTimeZone.setText(currentTimeZoneString);
    }

    /**
     * Reverses the label format: every id is formatted again and compared with the button text,
     * and the first match is returned. This only works while all four label formats in this class
     * stay identical. With no match, the device time zone constant is used.
     */
    private TimeZone getSelectedTimeZone() {
        TimeZone timeZone;

        String selectedTimeZoneString = btnTimeZone.getText().toString();

        for (String id : ids) {
            timeZone = TimeZone.getTimeZone(id);
            int offset = timeZone.getRawOffset() / 1000; // seconds
            int hour = offset / 3600;
            int minutes = Math.abs(offset % 3600 / 60);

            if (String.format("%s (GMT%+d:%02d)", id, hour, minutes).equals(selectedTimeZoneString)) {
                return timeZone;
            }

        }
        return CalendarConstant.DEVICE_TIMEZONE;

    }

    private void setTimeZoneDate() {
        // Keeps the wall-clock start and end the user entered but reads them in the selected zone,
        // and stores that zone's id on the event.
        TimeZone selectedTimeZone = getSelectedTimeZone();
        calEventInfo.setStartDate(CalendarUtility.getTimeInNewZone(dateStart, selectedTimeZone));
        calEventInfo.setEndDate(CalendarUtility.getTimeInNewZone(dateEnd, selectedTimeZone));
        calEventInfo.setEventTimeZone(selectedTimeZone.getID());
    }

    /**
     * Returns the trimmed text after the last semicolon. String.split drops trailing empty
     * strings, so "ann;bob;" gives "bob", not "". A lone ";" splits into no parts and gives null,
     * which turns off filtering.
     */
    private String getLastTokenValue(String input) {
        String tokenValue = null;
        String[] token = input.split(SEMICOLON_STRING);
        if (token.length >= 1) {
            tokenValue = token[token.length - 1].trim();
        }
        return tokenValue;
    }

    /**
     * Builds a fresh adapter from the cached contacts containing the input, case-insensitively. An
     * empty input matches every entry; a null input leaves the adapter as it is.
     */
    private void filterCacheData(String input) {
        ArrayList<String> mailIds = new ArrayList<String>();
        if (addAdapter != null && input != null) {
            // typed text is matched literally, not as a regular expression
            Pattern pattern = Pattern.compile(Pattern.quote(input),Pattern.CASE_INSENSITIVE);
            if (mEmailIds != null) {
                for (String mailId : mEmailIds) {
                    Matcher matcher = pattern.matcher(mailId);
                    if(matcher.find())
                        mailIds.add(mailId);
                }
            }
            addAdapter = new ServerEmailAdapter(mActivity
                    .getApplicationContext(),
                    R.layout.customize_arrayadapter, mailIds);
            addAdapter.getFilter().filter(input);
            inviteeList.setAdapter(addAdapter);
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Lights the separator under whichever text field gains focus and dims it again on focus
        // loss.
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

        default:
            break;
        }

    }

    /**
     * Index of the most recently deleted semicolon, kept between edits so the next deletion just
     * before it can be recognised; reset to 0 after use.
     */
    private int startposition;

    private String beforechanged;

    private String afterchanged;

    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Snapshot of the invitee text before each edit, compared in onTextChanged with the text
        // after it.
        beforechanged = s.toString();
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        afterchanged = s.toString();
        identifyAddedandDeletedCharacter(beforechanged, afterchanged, start);
    }

    /**
     * Acts only when exactly one character was removed. Deleting a ';' records its index. Deleting
     * the character just before it then removes the rest of that invitee. "ann;bob;" loses its
     * last ';' (index 7), then 'b' at index 6, and the text becomes "ann;". For "bob;" the text
     * becomes "".
     */
    private void identifyAddedandDeletedCharacter(String beforestring,
            String changedstring, final int starts) {
        int beforelength = beforestring.length();
        int ontextlength = changedstring.length();
        int result = beforelength - ontextlength;
        if (result >= 0) {
            if (result == 1) {
                char mchar = beforestring.charAt(starts);
                if (mchar == ';') {
                    startposition = starts;
                }
                if (mchar == '>' || mchar != '>') {
                    if (starts == (startposition) - 1) {
                        for (int i = starts; i >= 0; i--) {
                            if (beforestring.charAt(i) == ';') {
                                beforestring
                                        .substring(i + 1, starts + 1);
                                StringBuffer bf = new StringBuffer(beforestring);
                                bf.replace(i + 1, starts + 1, "");
                                String invitee = bf.toString();
                                beforestring = invitee;
                                // The field is rewritten only while it has focus, so text set from
                                // code elsewhere does not trigger the removal. Setting the text
                                // runs the watchers again for the new value.
                                if (inviteeList.isFocused()) {
                                    inviteeList.setText(invitee);
                                    inviteeList.setSelection(invitee.length());
                                }
                                startposition = 0;
                                return;
                            } else if (i == 0) {
                                beforestring
                                        .substring(i, starts + 1);
                                StringBuffer bf = new StringBuffer(beforestring);
                                bf.replace(i, starts + 1, "");
                                String setToField = bf.toString();
                                beforestring = setToField;
                                if (inviteeList.isFocused()) {
                                    inviteeList.setText(setToField);
                                    inviteeList
                                            .setSelection(setToField.length());
                                }
                            }

                        }
                        startposition = 0;
                    }
                }
            }
        }
    }

    /**
     * Set whenever a child screen, a sync or a finish is under way, and consumed by the next
     * onStop. It stops that stop from saving a draft or finishing the activity.
     */
    boolean isSynchingEvent = false;
    long rowId = 0;
    /**
     * Unless the status picker is open or isSynchingEvent was set, every stop finishes the
     * activity. A draft is written only
     * when no sync or child screen is pending and the event already has an id above 0.
     * isSynchingEvent is consumed here, so it suppresses the draft save for exactly one stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (!statusFlag) {
            // Read before the flag is cleared below, so the finish decision uses the value it had
            // when the stop began.
            boolean childScreenPending = isSynchingEvent;
            if (!isSynchingEvent && calEventInfo != null) {
                long eventId = calEventInfo.getEventId();
                populateEventInfo();
                calEventInfo.setDraft(true);
                calEventInfo.setEventId(eventId);
                // Drafts without an id above 0 are not written, though the activity still
                // finishes.
                if (calEventInfo.getEventId() > 0) {
                    calendarDbAdapter.updateEvent(calEventInfo, false, true);
                    eventCount = 0;
                    mNotificationTaostView.showToastMessage(getString(R.string.eventSavedMsg), context);
                }
            } else {
                isSynchingEvent = false;
            }
            if (!childScreenPending) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every other method takes its activity and context from here; onCreateView depends on
        // this having run first.
        mActivity = activity;
        context = (Context) mActivity;
    }

    /**
     * Sends calEventInfo to the server. The task is created on the main thread, so its handler
     * delivers the result there: 1 on success, 0 on failure. The progress dialog stays up until
     * the background call ends.
     */
    private class UpdateEventTask extends AsyncTask<Integer, Void, Void> {
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    addEvent.setEnabled(true);
                    // A failed sync keeps the event as a draft and enables the done button again.
                    calEventInfo.setDraft(true);
                    mNotificationMessageDialogView.showDialogMessage(
                            getString(R.string.msg_event_update_sync_failed),
                            context);
                    break;
                case 1:
                    calEventInfo.setDraft(false);
                    String attEmail = calEventInfo.getAttendeeEmails();
                    calEventInfo.setAttendeeEmails(null);
                    // On success the attendee list is stored with initial statuses, an alert of 0
                    // is stored as -1, and the event is saved as a non-draft. refreshEventList
                    // then takes it off the draft list.
                    calEventInfo.setAttendeeEmails(CalendarUtility.initAttendeeStatus(attEmail));
                    if (calEventInfo.getAlert() == 0) {
                        calEventInfo.setAlert(-1);
                    }
                    calendarDbAdapter.updateEvent(calEventInfo, false, true);
                    addEvent.setEnabled(true);
                    Utility.MessageToast(context, getString(R.string.eventCreatedMsg));
                    refreshEventList();
                    break;
                }
            }
        };

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.msg_event_update_sync_progress));
            progressDialog.show();
            // Set here as well, so the stop caused by the dialog cannot save the event as a draft
            // mid-sync.
            isSynchingEvent = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // This will dismiss the progress dialog at any cost.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                EASLogWriter.write(e, "Exception in postExecute", "onPostExecute", "eventdraftsActivity");
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            HashMap<String, String> retResult = calendarDbAdapter.syncUpdatedEvent(1001, calEventInfo,
                    calEventInfo.getEventId(), calEventInfo.getServerId(), params[1]);
            if (retResult != null) {
                // A non-empty "ServerId" in the result becomes the event's server id, and its
                // inbox id is cleared; any non-null result counts as success.
                String newCalId = retResult.get("ServerId");
                if (newCalId != null && !newCalId.equals("")) {
                    calEventInfo.setServerId(newCalId);
                    calEventInfo.setEventInboxId("");
                }
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
            return null;
        }
    }

    /**
     * Reuses the shared notification dialog with two buttons. Confirming runs the sync anyway;
     * cancelling or dismissing enables the done button again without sending.
     */
    private void showEventOverlappingDialog() {
        mNotificationMessageDialogView.showDialogMessage(getString(R.string.overlap_message), context);
        mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
        mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
        mNotificationMessageDialogView.notifyDoneButton.setText(getString(R.string.overlap_create_btn));
        mNotificationMessageDialogView.notifyCancelButton.setText(getString(R.string.overlap_cancel_btn));

        mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new UpdateEventTask().execute(1003, 0);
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
        mNotificationMessageDialogView.notifyAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                addEvent.setEnabled(true);
            }
        });
    }
}
