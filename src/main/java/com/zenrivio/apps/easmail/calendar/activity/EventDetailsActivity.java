/*
 * Shows one calendar event, or lets the user step through a list of events, taken from intent
 * extras, and lets them answer invitations, delete or edit events, change the alert and dial
 * numbers found in the text. processEventIntent reads the extras and calls populateFields, which
 * fills the views, builds invitee rows through InviteeAdapter and passes the description to
 * renderConferenceCalls, either inline or through RenderDialerBarTask when it is long. Accept,
 * tentative and decline go through an optional occurrence-or-series dialog and then a response
 * dialog. ProcessEventTask or ResponseEventTask then syncs through calendarDbAdapter on a
 * background thread and reports back through a Handler, which updates the local store and calls
 * refreshEventList or finishes. State is shared through fields: calEventInfo is the event on
 * screen, the static eventCount indexes eventList, and eventResponse, baseEventDetails and
 * isException are set by the recurring dialog for the later sync.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ConfirmationDialog;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.activity.MessageComposeFragment;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.EventAttendee;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.contact.AddNewContactContainer;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.crypto.PgpData;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.GetEmailUtility;
import com.zenrivio.apps.easmail.helper.HtmlConverter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.postdial.ConferenceCallView;
import com.zenrivio.apps.easmail.postdial.utility.PostDialUtility;
import com.zenrivio.apps.easmail.uicomponents.CalendarTopBar;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.uicomponents.TopInterface;
import com.zenrivio.apps.easmail.view.ConfirmationMessageDialogView;
import com.zenrivio.apps.easmail.view.EventDetailEmailReplyComponent;
import com.zenrivio.apps.easmail.view.EventDetailReplyLayoutClickables;
import com.zenrivio.apps.easmail.view.MessageReplyLayout;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.view.SingleMessageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity class that represent Event Details Screen
 */
public class EventDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Dialog ids passed to showDialog and handled in onCreateDialog. OFFLINE_ALERT_DIALOG has a
     * second use: as the flag given to processEvent and ProcessEventTask, it means "delete the
     * event" rather than "send a response".
     */
    private static final int DELETE_DIALOG = 1001;
    private static final int OFFLINE_ALERT_DIALOG = 1002;
    private static final int ALERT_DIALOG = 5;
    /**
     * Built at field initialisation with this activity as its context. showConfirmation uses it
     * when an email address inside the event title is tapped.
     */
    private ConfirmationMessageDialogView mconfirmationMessageDialogView = new ConfirmationMessageDialogView(this);
    private MessageReplyLayout messageReplyComponent;
    private NotificationMessageDialogView mNotificationDialogView = new NotificationMessageDialogView(this);
    /**
     * Request code that showConfirmation checks. The title click handler passes this same value,
     * so that is the only call that reaches the dialog code.
     */
    private static final int mrequestfromsubject = 3;
    /**
     * Prefix joined to each tapped number to build a tel: URI, both for the dialer bar and for the
     * system dial intent.
     */
    protected String telephone = "tel:";
    private PgpData mPgpData;
    private Message mMessage;
    private EventDetailReplyLayoutClickables mReplyLayoutClickable;

    private SingleMessageView mMessageView;
    private String memailinsubject;
    private Context context = null;
    private RelativeLayout layoutEditResponse = null;
    private RelativeLayout layoutSendResponse = null;
    private RelativeLayout layoutNoResponse = null;
    private RadioButton rdEditResponse = null;
    private RadioButton rdSendResponse = null;
    private RadioButton rdNoResponse = null;
    private Button btnSend = null;
    private Button btnCancel = null;
    private Dialog eventResponseDialog = null;
    private Dialog editRecurringEventDialog = null;
    private Dialog responseRecurringEventDialog = null;

    /**
     * Records the choice made in the recurring-response dialog. 1 means a single occurrence was
     * picked, 2 means the series was picked, and 3 means no choice was made or the event is not
     * recurring. processEventResponse(int) reads it to choose between the ResponseEventTask path
     * (1) and the ProcessEventTask path (any other value).
     */
    private int eventResponse = 3;
    /**
     * The series master, loaded by server id when the user answers one occurrence. It carries the
     * answered occurrence as exception 0, and ResponseEventTask syncs that entry.
     */
    private CalendarEventInfo baseEventDetails = null;
    private boolean isEventRecurring = false;
    /**
     * Start time of the occurrence being answered. -1 means none was picked, and ResponseEventTask
     * then skips the sync and reports failure.
     */
    private long exceptionStartDate = -1;
    /**
     * True when the answered occurrence was already an exception before the answer. The
     * ResponseEventTask handler reads it to decide whether the series master must first be flagged
     * as having exceptions.
     */
    private boolean isException = false;

    /**
     * Static reference to the dialer bar. processEventIntent reassigns it from the layout each
     * time an intent is handled, so it points at the views of the instance that most recently
     * processed an intent.
     */
    public static ConferenceCallView dialerComponent;

    private TextView fromname = null;
    private TextView fromEmail = null;
    private TextView recurrence = null;
    ViewGroup recurrenceRow = null;
    private LinearLayout bottomRelLayout = null;
    private LinearLayout topRelLayout = null;

    private Button btnEventDownload = null;
    private Button btnEventTentative = null;
    private Button btnEventAccept = null;
    private Button btnEventDecline = null;

    private Button previousEvent = null;
    private Button nextEvent = null;
    private TextView eventTitle = null;
    private TextView eventStartDate = null;
    private TextView eventEndTime = null;
    private Button alert = null;
    private TextView notes = null;
    private TableLayout alertTable = null;
    private LinearLayout alertRow = null;
    private TextView eventFrom = null;
    private View status_separator = null;
    private TextView eventLocation = null;

    private Calendar startDateTime = null;
    private Calendar endDateTime = null;
    private CalendarDbAdapter calendarDbAdapter = null;
    private Account mAccount = null;
    private ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
    /**
     * Number of events in eventList. The navigation code compares eventCount against it, so it is
     * refreshed after every removal in refreshEventList.
     */
    private int listSize = 0;
    private DisplayMetrics dm = null;
    private long eventId = 0;
    /**
     * Alert lead time in minutes as currently shown. It is compared with calEventInfo.getAlert()
     * so that the database is written only when the user has changed it.
     */
    private int alertBeforeMinuteValue = 0;
    /**
     * Index of the displayed event within eventList. Because it is static, all instances of this
     * activity share it. The done button, the non-alarm back press and the finishing paths of
     * refreshEventList reset it to 0.
     */
    private static int eventCount = 0;
    /**
     * Set after a successful delete sync and cleared again when the screen is closed with done or
     * back.
     */
    private boolean flagDeleted = false;
    private ProgressDialog progressDialog = null;
    private boolean isComingFromAlarm = false;

    private LinearLayout inviteesList = null;
    private ImageView editImage;
    private ImageView deleteImage;
    private InviteeAdapter inviteeAdapter = null;
    private View myStatus = null;
    private CalendarEventInfo calEventInfo;
    /**
     * Descriptions at or over this many characters are scanned by RenderDialerBarTask behind a
     * progress dialog; shorter ones are scanned inline on the UI thread.
     */
    private static final int MAX_NORMAL_DESCRIPTION_LENGTH = 1000;
    private ProgressDialog renderDialerBarDialog;
    private TopInterface topInterface;
    private TopComponent topComponent;
    private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(
            this);
    /**
     * Row chosen in the delete dialog. 0 deletes only this occurrence and 1 deletes the whole
     * event or series. The positive button reads it, so the dialog must set it before the user can
     * press that button.
     */
    private int selectedVal = 0;

    /**
     * Posts the header update to the UI thread, so this method can be called from a background
     * thread such as a messaging callback.
     */
    public void setHeaders(final Message message, final Account account) {
        runOnUiThread(new Runnable() {
            public void run() {
                mMessageView.setHeaders(message, account);
            }
        });
    }
    /**
     * Display metrics are read before anything else because the tablet layout size below is worked
     * out from the pixel width and height.
     */
    public void onCreate(Bundle savedInstanceState) {
        dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        context = this;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The theme is chosen before super.onCreate and setContentView so that it applies to the
        // inflated views. Tablets get a dialog-style theme and phones get the plain platform
        // theme.
        if (isTabDeviceTablet()) {
            setTheme(R.style.ComposeDialog);
        } else {
            super.setTheme(android.R.style.Theme);
        }

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; the platform throws if it
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calendar_event_details);
        topInterface = new CalendarTopBar(getApplicationContext(), getIntent());
        topComponent = (TopComponent) findViewById(R.id.topBar);
        topInterface.setTopButtons(topComponent);
        // The new-item button opens the create-event screen with CLEAR_TOP and passes along the
        // same account key this screen was started with.
        topComponent.newitem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentToFire = new Intent(EventDetailsActivity.this, CreateEventContainer.class);
                intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToFire.putExtra("account", getIntent().getStringExtra("account"));
                startActivityForResult(intentToFire, 0);
            }
        });
        // Attaches the reply, reply-all and forward handlers to the reply bar. They call back into
        // onReplyOrAccept, onReplyAllOrMaybe and onForwardOrDecline on this activity.
        mReplyLayoutClickable = new EventDetailEmailReplyComponent();
        messageReplyComponent = (MessageReplyLayout)findViewById(R.id.message_reply_layout);

        mReplyLayoutClickable.actionReplyReplyAllForward(this, messageReplyComponent);

        editImage = (ImageButton) findViewById(R.id.edit_event);
        deleteImage = (ImageButton) findViewById(R.id.delete_event);

        editImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        // On tablets the details panel is sized as a share of the screen: 70% by 80% in landscape
        // and 80% by 70% in portrait. For example, a 1280x800 screen gives 896x640. A square
        // screen keeps the 400x400 pixel default.
        if (isTabDeviceTablet()) {
            LinearLayout eventDetails = (LinearLayout) findViewById(R.id.eventDetails);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 400);

            if (width > height) {
                params.width = (width * 70) / 100;
                params.height = (height * 80) / 100;
            } else if (width < height) {
                params.width = (width * 80) / 100;
                params.height = (height * 70) / 100;
            }

            eventDetails.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            LinearLayout eventDetails = (LinearLayout) findViewById(R.id.eventDetails);
            eventDetails.setLayoutParams(params);
        }

        // These two Calendar objects are reused; populateFields overwrites their time for each
        // event shown.
        startDateTime = Calendar.getInstance();
        endDateTime = Calendar.getInstance();

        // The account comes from the key in the "account" extra. The adapter is opened here,
        // before processEventIntent, because populateFields and the dialogs read from and write to
        // it.
        mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra("account"));
        calendarDbAdapter = new CalendarDbAdapter(this, mAccount);

        calendarDbAdapter.open();
        previousEvent = (Button) findViewById(R.id.previousEvent);
        nextEvent = (Button) findViewById(R.id.nextEvent);
        eventTitle = (TextView) findViewById(R.id.eventTitle);
        eventStartDate = (TextView) findViewById(R.id.startDate);
        eventEndTime = (TextView) findViewById(R.id.endTime);
        status_separator = findViewById(R.id.status_separator);
        myStatus = findViewById(R.id.EventStatusIndicator);
        eventLocation = (TextView)findViewById(R.id.eventLocation);

        alert = (Button) findViewById(R.id.alert);
        alert.setText(alert.getText());
        alertTable = (TableLayout) findViewById(R.id.tblAlert);
        alertRow = (LinearLayout) findViewById(R.id.alertRow);
        notes = (TextView) findViewById(R.id.notes);

        fromname = (TextView) findViewById(R.id.from_details);
        fromEmail = (TextView) findViewById(R.id.from_email_details);

        eventFrom = (TextView) findViewById(R.id.eventFrom);

        recurrence = (TextView) findViewById(R.id.recurrence);
        recurrenceRow = (ViewGroup) findViewById(R.id.recurrenceRow);

        eventEndTime.setText(CalendarUtility.getTimeAsString(null, "h:mm a"));

        btnEventDownload = (Button) findViewById(R.id.btnEventDownload);
        btnEventDownload.setOnClickListener(this);

        inviteesList = (LinearLayout) findViewById(R.id.InviteesList);
        btnEventAccept = (Button) findViewById(R.id.btnEventAccept);
        btnEventAccept.setOnClickListener(this);

        btnEventDecline = (Button) findViewById(R.id.btnEventDecline);
        btnEventDecline.setOnClickListener(this);

        btnEventTentative = (Button) findViewById(R.id.btnEventTentative);
        btnEventTentative.setOnClickListener(this);

        // Turns off copy and paste on the event text views, but only for the device model and SDK
        // level that Utility checks.
        if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
            Utility.disableCopyPaste(eventTitle);
            Utility.disableCopyPaste(eventStartDate);
            Utility.disableCopyPaste(eventEndTime);
            Utility.disableCopyPaste(recurrence);
            Utility.disableCopyPaste(eventFrom);
            Utility.disableCopyPaste(notes);
            Utility.disableCopyPaste(eventLocation);
        }

        bottomRelLayout = (LinearLayout) findViewById(R.id.bottomRelLayout);
        topRelLayout = (LinearLayout) findViewById(R.id.topRelLayout);

        // With no extras the views keep their layout defaults and no event is loaded.
        Bundle detailEventIntent = getIntent().getExtras();

        if (detailEventIntent != null) {
            processEventIntent(detailEventIntent);
        }
    }

    /**
     * Called when the activity is reused for a new intent. It processes the new extras in the same
     * way onCreate does, then scrolls back to the top.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.eventDetailsScroll);

        // Processing of intent parameters
        Bundle detailEventIntent = intent.getExtras();

        if (detailEventIntent != null) {
            processEventIntent(detailEventIntent);
        }

        // Posted to the scroll view so that the scroll runs after the newly filled views have been
        // laid out; scrolling straight away would use the old content height.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Processes the event intent.
     *
     * @param detailEventIntent Bundle containing the detail information for the
     * event.
     */
    private void processEventIntent(Bundle detailEventIntent) {
        // "event_detail" decides whether the accept, tentative and decline bar may stay visible.
        // "invitation_flag" only picks the screen title.
        boolean isInvitation = detailEventIntent.getBoolean("event_detail", false);
        boolean isEventInvitation = detailEventIntent.getBoolean("invitation_flag", false);

        // The dialer bar starts hidden; renderConferenceCalls shows it again only if a number is
        // found that it can render.
        dialerComponent = (ConferenceCallView)findViewById(R.id.dialer_layout);
        dialerComponent.setVisibility(View.GONE);

        if (isEventInvitation) {
            topComponent.contentTitle.setText(getString(R.string.labelInvitations).toString().toUpperCase());
        } else {
            topComponent.contentTitle.setText(getString(R.string.eventDetailsLabel).toString().toUpperCase());
        }

        isComingFromAlarm = detailEventIntent.getBoolean("isAlarm");

        // An intent may carry a single event, a list of events, or both. Both are filled in order,
        // so when both are present the first list entry replaces the single event on screen.
        CalendarEventInfo eventInfo = (CalendarEventInfo) detailEventIntent.get("calEventInfo");
        eventList = (ArrayList<CalendarEventInfo>) detailEventIntent.get("eventList");

        if (eventInfo != null) {
            calEventInfo = eventInfo;
            populateFields(calEventInfo);
            // A single event has nothing to step through, so the previous/next bar is hidden.
            topRelLayout.setVisibility(View.GONE);
        }

        // When opened from an alarm, the alert table is shown but its tappable row is hidden.
        if (isComingFromAlarm) {
            status_separator.setVisibility(View.VISIBLE);
            alertTable.setVisibility(View.VISIBLE);
            alertRow.setVisibility(View.GONE);
        }

        // A new list always restarts at index 0. With one entry the navigation bar is hidden. With
        // more entries only the previous button is hidden here, and the next button is shown
        // further down.
        if (eventList != null) {
            eventCount = 0;
            if (!eventList.isEmpty()) {
                calEventInfo = getEventDetails(0);
                populateFields(calEventInfo);
            }

            listSize = eventList.size();

            if (listSize == 1) {
                topRelLayout.setVisibility(View.GONE);
            } else {
                previousEvent.setVisibility(View.GONE);
            }
        }

        // This runs after populateFields, so it hides the response bar even when populateFields
        // showed it. Later navigation calls populateFields again and can show the bar once more.
        if (!isInvitation) {
            bottomRelLayout.setVisibility(View.GONE);
        }

        // Both the alert row and the alert button open the same single-choice alert dialog.
        alertRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(ALERT_DIALOG);
            }
        });
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(ALERT_DIALOG);
            }
        });

        previousEvent.setOnClickListener(this);

        nextEvent.setOnClickListener(this);

        dialerComponent.setOnClickListener(this);

        // The first entry is on screen, so only the next button is needed, and only when there is
        // a second event to go to.
        if (listSize >= 2) {
            nextEvent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * flag is either OFFLINE_ALERT_DIALOG, which means delete, or a response constant. For a
     * delete, isMeetingisExceptionType 1 means only this occurrence and 0 means the whole event or
     * series, and no response type is sent. For a response, the local object is changed before the
     * sync so the handler can write the new state to the database afterwards.
     */
    public void processEvent(int flag, int isMeetingisExceptionType, int responseType) {
        if (flag == OFFLINE_ALERT_DIALOG) {
            if (calEventInfo != null) {
                eventId = calEventInfo.getEventId();
            }

            new ProcessEventTask().execute(flag, isMeetingisExceptionType, null);
        } else {
            if (calEventInfo != null) {
                // Accept marks the time as busy and tentative marks it as tentative; decline
                // changes only the response and leaves the busy status as it was.
                if (flag == CalendarConstant.EVENT_RESPONSE_ACCEPT) {
                    calEventInfo.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
                    calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_BUSY);
                } else if (flag == CalendarConstant.EVENT_RESPONSE_DECLINE) {
                    calEventInfo.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
                } else if (flag == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
                    calEventInfo.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
                    calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE);
                }
            }

            new ProcessEventTask().execute(flag, 0, responseType);
        }
    }

    /**
     * Single-occurrence path, used when eventResponse is 1. It starts ResponseEventTask with the
     * flag, a fixed 0 and the response type, which becomes params[2] in that task.
     */
    public void processEventResponse(int flag, int isMeetingisExceptionType, int responseType) {
        new ResponseEventTask().execute(flag, 0, responseType);
    }

    // remove it form event list
    public void refreshEventList() {
        // Removes the entry at eventCount, then chooses what to show. Example with 3 events: if
        // index 2 is removed, eventCount 2 equals the new size 2, so the view falls back to index
        // 0 with only next visible. If index 1 is removed, the old index 2 moves into slot 1,
        // which is now the last entry, so next is hidden and previous is shown.
        if (eventList != null) {
            eventList.remove(eventCount);
            listSize = eventList.size();

            // When the list becomes empty the screen closes with RESULT_OK so the caller can
            // reload.
            if (eventList.isEmpty()) {
                eventCount = 0;
                setResult(RESULT_OK);
                finish();
            } else if (listSize == 1) {
                eventCount = 0;
                calEventInfo = getEventDetails(eventCount);
                populateFields(calEventInfo);
                nextEvent.setVisibility(View.GONE);
                previousEvent.setVisibility(View.GONE);
            } else if ((eventCount != 0) && (eventCount != listSize)) {
                calEventInfo = getEventDetails(eventCount);
                populateFields(calEventInfo);

                if (eventCount == (listSize - 1)) {
                    nextEvent.setVisibility(View.GONE);
                    previousEvent.setVisibility(View.VISIBLE);
                }
            } else {
                eventCount = 0;
                calEventInfo = getEventDetails(eventCount);
                populateFields(calEventInfo);
                previousEvent.setVisibility(View.GONE);

                if (listSize > 1) {
                    nextEvent.setVisibility(View.VISIBLE);
                } else {
                    nextEvent.setVisibility(View.GONE);
                }
            }

            // When both arrows end up hidden, the whole navigation bar is hidden as well.
            if ((nextEvent.getVisibility() == View.GONE) && (previousEvent.getVisibility() == View.GONE)) {
                topRelLayout.setVisibility(View.GONE);
            }
        } else {
            eventCount = 0;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_event: {
                onOpenEditEvent();
            }
            break;

            case R.id.delete_event: {
                showDialog(DELETE_DIALOG);
            }
            break;

            case R.id.previousEvent: {
                doPreviousClick();
            }
            break;

            case R.id.nextEvent: {
                doNextClick();
            }
            break;

            // Saves a changed alert to the local database first, then resets the list index and
            // closes with RESULT_OK. The flag checks below clear flagDeleted and
            // CalendarUtility.isEventUpdated on the way out.
            case R.id.btnEventDone: {
                if (calEventInfo != null) {
                    if (calEventInfo.getAlert() != alertBeforeMinuteValue) {
                        calEventInfo.setAlert(alertBeforeMinuteValue);

                        // Update the event in the local database
                        calendarDbAdapter.updateEvent(calEventInfo, false, false);
                        CalendarUtility.isEventUpdated = true;
                    }
                }

                eventCount = 0;

                if (flagDeleted) {
                    flagDeleted = false;
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_OK);
                }

                if (CalendarUtility.isEventUpdated) {
                    setResult(RESULT_OK);
                    CalendarUtility.isEventUpdated = false;
                }

                finish();
            }
            break;

            // Cancel in the response dialog only dismisses it; eventResponse keeps whatever value
            // it had.
            case R.id.btnCancel:{
                eventResponseDialog.dismiss();
            }break;

            case R.id.dialer_layout: {
                dialerComponent.onDialerClick(false, null);
            }
            break;

            case R.id.btnEventDownload: {
                downloadRemainder();
            }
            break;

            // Answering needs connectivity. The named server type, and events that are neither
            // recurring nor an exception, go straight to the response dialog with eventResponse
            // reset to 3. Other events first ask whether to answer one occurrence or the series.
            // The literal 1, 2 or 3 is later compared with the CalendarConstant response values.
            case R.id.btnEventAccept:
            {
                if(Utility.hasConnectivity(EventDetailsActivity.this)){
                    if (mAccount.getServerType().equalsIgnoreCase("Lotus") ||!(calEventInfo.isFlagRecurrence() || calEventInfo.getExceptionStartTime() != -1)) {
                        eventResponse = 3;
                        showEventResponseDialog(1);
                    } else {
                        showResponseRecurringEventDialog(1);
                    }
                }else {
                    mNotificationDialogView.showDialogMessage(getString(R.string.dialog_contact_offline_alert_message), EventDetailsActivity.this);
                }
            }
            break;

            case R.id.btnEventTentative:
            {
                if(Utility.hasConnectivity(EventDetailsActivity.this)) {
                    if (mAccount.getServerType().equalsIgnoreCase("Lotus") || !(calEventInfo.isFlagRecurrence() || calEventInfo.getExceptionStartTime() != -1)) {
                        eventResponse = 3;
                        showEventResponseDialog(2);
                    } else {
                        showResponseRecurringEventDialog(2);
                    }
                }else {
                    mNotificationDialogView.showDialogMessage(getString(R.string.dialog_contact_offline_alert_message), EventDetailsActivity.this);
                }
            }
            break;

            case R.id.btnEventDecline:
            {
                if(Utility.hasConnectivity(EventDetailsActivity.this)) {
                    if (mAccount.getServerType().equalsIgnoreCase("Lotus") || !(calEventInfo.isFlagRecurrence() || calEventInfo.getExceptionStartTime() != -1)) {
                        eventResponse = 3;
                        showEventResponseDialog(3);
                    } else {
                        showResponseRecurringEventDialog(3);
                    }
                }else {
                    mNotificationDialogView.showDialogMessage(getString(R.string.dialog_contact_offline_alert_message), EventDetailsActivity.this);
                }
            }
            break;

            // A tap on a dialog row or on its radio button selects the same option, so each pair
            // shares one case.
            case R.id.layoutEditResponse:
            case R.id.rdEditResponse: {
                setDialogOptionsStates(R.id.rdEditResponse);
            }
            break;

            case R.id.layoutSendResponse:
            case R.id.rdSendResponse: {
                setDialogOptionsStates(R.id.rdSendResponse);
            }
            break;

            case R.id.layoutNoResponse:
            case R.id.rdNoResponse:
            {
                setDialogOptionsStates(R.id.rdNoResponse);
            }
            break;

            default:
                break;
        }
    }

    // Requests the full body of a truncated event
    private void downloadRemainder() {
        // The button is disabled at once so repeated taps cannot start a second download.
        // Listener.updateCalendarBody hides it when the body arrives.
        btnEventDownload.setEnabled(false);
        // Events without a server id are looked up by their inbox id instead.
        MessagingController.getInstance(getApplication()).downloadFullCalendarBody(mAccount,
                        (calEventInfo.getServerId() != null) ? calEventInfo.getServerId() : calEventInfo.getEventInboxId(),
                        new Listener());
    }

    /**
     * When the screen was opened from an alarm, back returns to the reminder dialog. Otherwise the
     * shared list index is reset and RESULT_OK is set. A sent edited response also forces
     * RESULT_OK.
     */
    public void onBackPressed() {
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("isAlarm")) {
            startActivity(new Intent(EventDetailsActivity.this, EASReminderDialog.class));
        } else {
            eventCount = 0;

            if (flagDeleted) {
                flagDeleted = false;
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_OK);
            }
        }

        if (CalendarUtility.isEditedResponseSent) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    /**
     * Sets the activity title
     *
     * @param sSubTitle
     */
    public void setActivityTitle(String sSubTitle) {
        // The subtitle is appended after " : " only when it is non-empty. A null subtitle throws
        // NullPointerException at length().
        String sTitle = getResources().getString(R.string.acc_options_calendar);

        if (sSubTitle.length() > 0) {
            sTitle += " : " + sSubTitle;
        }

        setTitle(sTitle);
    }

    /**
     * Every caller passes calEventInfo, and parts of this method read that field directly rather
     * than the parameter, so the two must be the same object. A null argument leaves every view as
     * it was.
     */
    private void populateFields(CalendarEventInfo eventInfo) {
        if (eventInfo != null) {
            eventId = eventInfo.getEventId();
            eventTitle.setText(eventInfo.getSubject());
            // Each email address found in the subject becomes a tappable span that opens the
            // save-contact or compose-mail dialog for that address.
            List<String> list = GetEmailUtility.getEmail(eventInfo.getSubject());
            for (final String clickValue: list) {
                ClickSpan.clickify(eventTitle, clickValue, new ClickSpan.OnClickListener() {
                    @Override
                    public void onClick() {
                        final String emailid= clickValue;
                        showConfirmation(mrequestfromsubject,emailid);
                    }
                });
            }

            // Falls back to the default account when none was resolved from the intent; the
            // account fields below would throw on null.
            mAccount = (mAccount == null) ? Preferences.getPreferences(this).getDefaultAccount() : mAccount;

            // For protocol 2.5 and an accepted event the description is treated as HTML. HTML
            // comments are removed first, non-greedily, so "a<!--x-->b" becomes "ab". Because "."
            // does not match a newline, a comment that spans lines is left in. In every other case
            // the text is shown as it is.
            if (mAccount.getProtocolVersion().equalsIgnoreCase("2.5")) {
                if (calEventInfo.getEventResponse() == CalendarConstant.EVENT_RESPONSE_ACCEPT) {
                    notes.setText(Html.fromHtml(eventInfo.getDescription().replaceAll("<!--(.*?)-->", "")));
                } else {
                    notes.setText(eventInfo.getDescription());
                }
            } else {
                notes.setText(eventInfo.getDescription());
            }

            fromname.setText(eventInfo.getOrganizerName());
            fromEmail.setText(eventInfo.getOrganizerEmail());
            startDateTime.setTimeInMillis(eventInfo.getStartDate());

            // addInvitees hides the edit and delete icons when there are no attendees. The
            // organizer check below runs after it and can show them again.
            addInvitees(calEventInfo.getAttendeeList());
            eventFrom.setText(eventInfo.getOrganizerEmail());

            // If the account is the organizer, the response bar is hidden and edit/delete are
            // shown, and with no attendees the reply icons are hidden too. A subject starting with
            // "Canceled:" hides the response bar and edit/delete. Any other event shows the
            // response bar. The comparison ignores case and throws if the organizer email is null.
            if (eventInfo.getOrganizerEmail().equalsIgnoreCase(mAccount.getEmail())) {
                bottomRelLayout.setVisibility(View.GONE);

                if((eventInfo.getAttendeeList() == null) || eventInfo.getAttendeeList().isEmpty()) {
                    messageReplyComponent.getReplyAllIcon().setVisibility(View.GONE);
                    messageReplyComponent.getReplyIcon().setVisibility(View.GONE);
                }

                editImage.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
            } else if (eventInfo.getSubject().startsWith("Canceled:")) {
                bottomRelLayout.setVisibility(View.GONE);
                editImage.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
            } else {
                bottomRelLayout.setVisibility(View.VISIBLE);
            }

            eventLocation.setText(eventInfo.getEventLocation());

            // Short descriptions are scanned for links and numbers right away; long ones are
            // handed to RenderDialerBarTask, which shows a progress dialog while it works.
            if(calEventInfo.getDescription().length() < MAX_NORMAL_DESCRIPTION_LENGTH) {
                renderConferenceCalls(calEventInfo.getDescription());
            } else {
                new RenderDialerBarTask().execute(calEventInfo.getDescription());
            }

            // For the named server type the status strip follows the user's response. For other
            // servers it follows the busy status, and a busy status outside the four listed cases
            // leaves the strip unchanged. Tentative is drawn striped in both cases.
            if (mAccount.getServerType().equals("Lotus")) {
                if (eventInfo.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
                    myStatus.setBackgroundResource(R.drawable.stripped_blue);
                } else {
                    myStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(this,
                                    eventInfo.getEventResponse()));
                }
            } else {
                switch(eventInfo.getBusyStatus()) {
                    case CalendarConstant.EVENT_BUSY_STATUS_FREE: {
                        myStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(this, eventInfo.getBusyStatus()));
                    }
                    break;

                    case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
                    {
                        myStatus.setBackgroundResource(R.drawable.stripped_blue);
                    }
                    break;

                    case CalendarConstant.EVENT_BUSY_STATUS_BUSY: {
                        myStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(this, eventInfo.getBusyStatus()));
                    }
                    break;

                    case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE: {
                        myStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(this, eventInfo.getBusyStatus()));
                    }
                    break;
                }
            }

            myStatus.invalidate();

            // The start text ends in " - ". For a timed event whose start and end share the same
            // day of month, only the end time is appended, giving for example "... 10:00 AM -
            // 11:00 AM". All-day events and events that end on another day show the full end date
            // on a separate line.
            eventStartDate.setText(CalendarUtility.formatDate(startDateTime,
                            "EEEE,MM/dd/yyyy h:mm a") + " - ");
            endDateTime.setTimeInMillis(eventInfo.getEndDate());

            Calendar startDateCal = Calendar.getInstance();
            startDateCal.setTimeInMillis(eventInfo.getStartDate());

            Calendar endDateCal = Calendar.getInstance();
            endDateCal.setTimeInMillis(eventInfo.getEndDate());

            // Only the day of month is compared, so an event running from the 5th of one month to
            // the 5th of the next counts as a same-day event here.
            int startDay = startDateCal.get(Calendar.DAY_OF_MONTH);
            int endDay = endDateCal.get(Calendar.DAY_OF_MONTH);

            if (eventInfo.isFlagAllDay() || startDay != endDay) { // All day event or Multiple day Event
                eventEndTime.setVisibility(View.VISIBLE);
                eventEndTime.setText(CalendarUtility.getTimeAsString(endDateTime.getTime(),
                                    "EEEE,MM/dd/yyyy h:mm a"));
            } else {
                eventEndTime.setVisibility(View.GONE);
                eventStartDate.setText(eventStartDate.getText() + CalendarUtility.getTimeAsString(endDateTime.getTime(),
                                    "h:mm a"));
            }

            // A recurrence end date of 0 marks a non-recurring event, and the recurrence row is
            // hidden.
            if (eventInfo.getRecurrenceEndDate() != 0) { // recurrence Event
                recurrenceRow.setVisibility(View.VISIBLE);

                Calendar recurrenceCal = Calendar.getInstance();
                recurrenceCal.setTimeInMillis(eventInfo.getRecurrenceEndDate());

                recurrence.setText(CalendarUtility.getRecurrenceLabel(eventInfo.getRecurringType(), recurrenceCal,
                                    getApplicationContext()));
            } else {
                recurrenceRow.setVisibility(View.GONE);
            }

            // The remembered alert value is what the done button and updateAlertInfoForEvent
            // compare against before writing to the database.
            int alertTime = eventInfo.getAlert();

            alert.setText(CalendarUtility.getAlertPeriodAsString(this, alertTime));
            alertBeforeMinuteValue = alertTime;

            // A truncated body offers the download button, which fetches the rest through
            // downloadRemainder.
            if (calEventInfo.isTruncated()) {
                btnEventDownload.setVisibility(View.VISIBLE);
            } else {
                btnEventDownload.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the subject request code does anything. The address is kept in memailinsubject because
     * the button listeners run later and read it from there. "New contact" opens the add-contact
     * screen in a new task, and "compose mail" passes a mailto: URL to the dialer bar's openUrl.
     */
    private void showConfirmation(int requestfromsubject, String emailaddressvalue) {
        if (requestfromsubject==mrequestfromsubject){
            memailinsubject = emailaddressvalue;

            mconfirmationMessageDialogView.showDialogMessage(this.context.getString(R.string.save_mail_to_contact),this.context);
            mconfirmationMessageDialogView.threeButtonLayout.setVisibility(View.VISIBLE);
            mconfirmationMessageDialogView.emailaddress.setText(memailinsubject);
            mconfirmationMessageDialogView.newcontact.setText(getResources().getString(R.string.new_contact));
            mconfirmationMessageDialogView.existingcontact.setText(getResources().getString(R.string.existing_contact));
            mconfirmationMessageDialogView.composemail.setText(getResources().getString(R.string.Compose_mail));

            mconfirmationMessageDialogView.newcontact.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mconfirmationMessageDialogView.dismissDialog(context);
                    Intent newIntent = new Intent(context,AddNewContactContainer.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("EmailaddressClicked", memailinsubject);
                    context.startActivity(newIntent);

                }
            });
            mconfirmationMessageDialogView.existingcontact.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            mconfirmationMessageDialogView.composemail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mconfirmationMessageDialogView.dismissDialog(context);
                    dialerComponent.openUrl("mailto:"+memailinsubject);
                }
            });
        }


    }

    /**
     * Steps back one entry. Below index 1 it shows entry 0 and hides the previous button. Because
     * previous is hidden at index 0, the count does not normally go below 0.
     */
    private void doPreviousClick() {
        eventCount--;

        if (eventCount >= 1) {
            calEventInfo = getEventDetails(eventCount);
            populateFields(calEventInfo);
            nextEvent.setVisibility(View.VISIBLE);
        } else if (eventCount == 0) {
            calEventInfo = getEventDetails(0);
            populateFields(calEventInfo);
            previousEvent.setVisibility(View.GONE);
            nextEvent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps forward one entry. Example with 3 events: going from 0 to 1 shows the previous button,
     * and going from 1 to 2 reaches listSize - 1, so next is hidden.
     */
    private void doNextClick() {
        eventCount++;

        if ((eventCount == (listSize - 1))) {
            calEventInfo = getEventDetails(eventCount);
            populateFields(calEventInfo);
            nextEvent.setVisibility(View.GONE);
            previousEvent.setVisibility(View.VISIBLE);
        } else {
            if (eventCount >= 1) {
                previousEvent.setVisibility(View.VISIBLE);
            }

            calEventInfo = getEventDetails(eventCount);
            populateFields(calEventInfo);
        }
    }

    /**
     * The entry is chosen by the eventCount field, so callers set eventCount before calling. An
     * index past the end falls back to entry 0 and resets the arrows. An empty list hides both
     * arrows and returns null. Both fallbacks are logged.
     */
    private CalendarEventInfo getEventDetails(long eventId) {
        CalendarEventInfo retCalEventInfo = null;

        try {
            retCalEventInfo = eventList.get(eventCount);
        } catch (IndexOutOfBoundsException err) {
            if (!eventList.isEmpty()) {
                eventCount = 0;
                retCalEventInfo = eventList.get(eventCount);

                if(listSize > 1) {
                    previousEvent.setVisibility(View.GONE);
                    nextEvent.setVisibility(View.VISIBLE);
                }
            } else {
                previousEvent.setVisibility(View.GONE);
                nextEvent.setVisibility(View.GONE);
            }

            err.printStackTrace();
            EASLogWriter.write(err, "Array size exceeds", "getEventDetails", "calendarDetailsActivity");
        }

        return retCalEventInfo;
    }

    public boolean isTabDeviceTablet() {
        // Utility.isDeviceTablet reports a tablet with the value 1; any other value counts as a
        // phone.
        return (Utility.isDeviceTablet() == 1) ? true : false;
    }

    /**
     * Writes to the local database only when the chosen alert differs from the stored one, and
     * then raises CalendarUtility.isEventUpdated so the caller reloads.
     */
    private void updateAlertInfoForEvent() {
        if (calEventInfo != null) {
            if (calEventInfo.getAlert() != alertBeforeMinuteValue) {
                calEventInfo.setAlert(alertBeforeMinuteValue);

                // Update the event in the local database
                calendarDbAdapter.updateEvent(calEventInfo, false, false);
                CalendarUtility.isEventUpdated = true;
            }
        }
    }

    /**
     * Builds a dialog with a single button that only dismisses it. It is used for the offline
     * warning.
     */
    private Dialog prepareOfflineAlertDialog(String title, String message, String posButton) {
        return new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog))
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(posButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .create();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog createdDialog;

        switch (id) {
            case DELETE_DIALOG: {
                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog))
                    .setTitle(getString(R.string.event_delete_title));

                // An event counts as recurring for deletion if it is a series master, or if it is
                // an exception, which is marked by an exception start time other than -1.
                boolean recurrenceFlag = false;

                if(calEventInfo != null) {
                    if(calEventInfo.isFlagRecurrence()) {
                        recurrenceFlag = true;
                    } else if(calEventInfo.getExceptionStartTime() != -1) {
                        // if its an exception but not the master event
                        recurrenceFlag=true;
                    }
                }

                // Recurring events get a two-row choice that starts at row 0 (this occurrence). OK
                // maps row 0 to processEvent(OFFLINE_ALERT_DIALOG, 1, 0) and row 1 to
                // processEvent(OFFLINE_ALERT_DIALOG, 0, 0).
                if (recurrenceFlag) {
                    selectedVal = 0;
                    String[] deleteOptions = getResources().getStringArray(R.array.event_delete_options);
                    deleteDialogBuilder.setSingleChoiceItems(deleteOptions, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    selectedVal = 0;
                                }
                                break;

                                case 1: {
                                    selectedVal = 1;
                                }
                                break;
                            }
                        }
                    });

                    deleteDialogBuilder.setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            switch (selectedVal) {
                                case 0: {
                                    processEvent(OFFLINE_ALERT_DIALOG, 1, 0);
                                }
                                break;

                                case 1: {
                                    processEvent(OFFLINE_ALERT_DIALOG, 0 , 0);
                                }
                                break;
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel also calls removeDialog so that the next showDialog rebuilds
                            // the dialog for whichever event is shown at that time, instead of
                            // reusing the cached one.
                            dismissDialog(DELETE_DIALOG);
                            removeDialog(DELETE_DIALOG);
                        }
                    });
                } else {
                    // A plain event has no choice to make, so selectedVal is fixed at 1 and Delete
                    // removes the whole event.
                    selectedVal = 1;

                    deleteDialogBuilder.setMessage(getString(R.string.event_delete_confirmation));

                    deleteDialogBuilder.setPositiveButton(getString(R.string.delete_action), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            switch (selectedVal) {
                                case 0: {
                                    processEvent(OFFLINE_ALERT_DIALOG, 1, 0);
                                }
                                break;

                                case 1:
                                {
                                    processEvent(OFFLINE_ALERT_DIALOG, 0, 0);
                                }
                                break;
                            }
                        }
                    }).setNegativeButton(getString(R.string.lbl_event_keep), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismissDialog(DELETE_DIALOG);
                            removeDialog(DELETE_DIALOG);
                        }
                    });
                }

                createdDialog = deleteDialogBuilder.create();
            }
            break;

            case OFFLINE_ALERT_DIALOG: {
                createdDialog = prepareOfflineAlertDialog(getString(R.string.dialog_confirm_offline_edit_alert_title),
                        getString(R.string.dialog_confirm_offline_edit_alert_message), getString(R.string.dialog_confirm_offline_alert_ok_button));
            }
            break;

            // A layout resource id is used directly as a dialog id here; confirming opens the
            // create-event screen.
            case R.id.dialog_confirm_offline_add_event: {
                createdDialog = ConfirmationDialog.create(this, id,
                        R.string.dialog_confirm_offline_add_event_title,
                        R.string.dialog_confirm_offline_add_event_message,
                        R.string.dialog_confirm_offline_add_event_confirm_button,
                        R.string.dialog_confirm_offline_add_event_cancel_button,
                        new Runnable() {
                            @Override
                            public void run() {
                                openCreateEvent();
                            }
                        });
            }
            break;

            case ALERT_DIALOG: {
                // The preselected row is worked out from the event's stored alert when the dialog
                // is first built.
                int selectedItem = CalendarUtility.getAlertSelectedPosition(calEventInfo.getAlert());

                createdDialog = new AlertDialog.Builder(new ContextThemeWrapper(
                        this, R.style.AlertDialogCustom))
                        .setTitle(R.string.labelAlert).setSingleChoiceItems(
                                R.array.alert, selectedItem,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // whichButton indicates the selected option
                                        String[] items = getResources()
                                                .getStringArray(R.array.alert);
                                        // The tapped label is shown, converted back to minutes,
                                        // and saved at once through updateAlertInfoForEvent, so
                                        // the change is stored without pressing done.
                                        String alertTextValue = items[whichButton];
                                        alert.setText(alertTextValue);
                                        alertBeforeMinuteValue = CalendarUtility
                                                .getAlertPeriodInMinutes(
                                                        EventDetailsActivity.this,
                                                        alertTextValue);
                                        dismissDialog(ALERT_DIALOG);
                                        updateAlertInfoForEvent();
                                    }
                                }).create();
            }
            break;

            default: {
                createdDialog = super.onCreateDialog(id);
            }
            break;
        }

        return createdDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isTabDeviceTablet()) {
            LinearLayout eventDetails = (LinearLayout) findViewById(R.id.eventDetails);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 400);

            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            if (width > height) {
                params.width = (width * 70) / 100;
                params.height = (height * 80) / 100;
            } else if (width < height) {
                params.width = (width * 80) / 100;
                params.height = (height * 70) / 100;
            }

            eventDetails.setLayoutParams(params);
            ScrollView scrollView = (ScrollView) findViewById(R.id.eventDetailsScroll);
            scrollView.setLayoutParams(params);
        }
    }

    public void onUserInteraction() {
        super.onUserInteraction();

        // Stores the time of the latest touch in a static field of K9Activity that other screens
        // read.
        K9Activity.mTimelastintract = System.currentTimeMillis();
    }

    private void openCreateEvent() {
        finish();

        Intent intentToFire = new Intent(EventDetailsActivity.this, CreateEventContainer.class);
        intentToFire.putExtra("account", getIntent().getStringExtra("account"));
        startActivityForResult(intentToFire, 0);
    }

    /**
     * Editing needs connectivity. A series master first asks whether to edit one occurrence or the
     * series. Everything else, including exceptions, goes straight to editNormalEvent.
     */
    private void onOpenEditEvent() {
        // check recurring event
        if (!Utility.hasConnectivity(EventDetailsActivity.this)) {
            showDialog(OFFLINE_ALERT_DIALOG);
        } else if (calEventInfo.isFlagRecurrence()) {
            showEditRecurringEventDialog();
        } else {
            editNormalEvent();
        }
    }

    /**
     * Closes this screen and opens the editor for a recurring event. true edits one occurrence and
     * passes its start, duration and old start and end. false edits the series, passing
     * exceptionStartDate -1 and isSeriesEdited.
     */
    private void editEvent(boolean isCreatingException) {
        finish();

        Intent intentToFire = new Intent(EventDetailsActivity.this, EventEditContainer.class);
        intentToFire.putExtra("EVENT_ID", eventId);
        intentToFire.putExtra("OCCURANCE_START_TIME", startDateTime.getTimeInMillis());
        intentToFire.putExtra("isRecurringEvent", true);

        if (isCreatingException){
            intentToFire.putExtra("exceptionStartDate", calEventInfo.getStartDate());
            intentToFire.putExtra("exceptionDuration", calEventInfo.getDuration());
            intentToFire.putExtra("oldExceptionStartDate", calEventInfo.getStartDate());
            intentToFire.putExtra("oldExceptionEndDate", calEventInfo.getEndDate());
        } else {
            //Here we have to edit the series
            intentToFire.putExtra("oldExceptionStartDate", calEventInfo.getStartDate());
            intentToFire.putExtra("exceptionStartDate", -1);
            intentToFire.putExtra("isSeriesEdited", true);
            intentToFire.putExtra("exceptionDuration", calEventInfo.getDuration());

        }

        intentToFire.putExtra("account", getIntent().getStringExtra("account"));
        startActivityForResult(intentToFire, 1);
    }

    /**
     * Closes this screen and opens the editor for a non-recurring event or an exception. An
     * exception start time of -1 marks a plain event. Otherwise the event is flagged as an
     * exception of a recurring series, and its exception start and old start and end are passed
     * along.
     */
    private void editNormalEvent() {
        finish();

        Intent intentToFire = new Intent(EventDetailsActivity.this, EventEditContainer.class);
        intentToFire.putExtra("EVENT_ID", eventId);
        intentToFire.putExtra("OCCURANCE_START_TIME", startDateTime.getTimeInMillis());
        intentToFire.putExtra("isRecurringEvent", false);

        if (calEventInfo.getExceptionStartTime() == -1) {
            // edit normal event
            intentToFire.putExtra("isException", false);
        } else {
            // edit exception event
            intentToFire.putExtra("isException", true);
            intentToFire.putExtra("isRecurringEvent", true);
            intentToFire.putExtra("exceptionStartDate", calEventInfo.getExceptionStartTime());
            intentToFire.putExtra("oldExceptionStartDate", calEventInfo.getStartDate());
            intentToFire.putExtra("oldExceptionEndDate", calEventInfo.getEndDate());
        }

        intentToFire.putExtra("account", getIntent().getStringExtra("account"));
        startActivityForResult(intentToFire, 1);
    }

    /**
     * Underlines the whole string; it is used for the "more invitees" link.
     */
    private SpannableString underLine(String string) {
        SpannableString content = new SpannableString(string);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        return content;
    }

    /**
     * A null list clears the rows and hides edit/delete. Lists of up to 4 show every attendee.
     * Longer lists show 4 rows and a link built from the hidden count. For example, 7 attendees
     * show 4 rows and a link for 3 more; tapping it removes the link and adds rows 4 to 6.
     */
    private void addInvitees(final ArrayList<EventAttendee> attendees) {
        if (attendees == null) {
            inviteesList.removeAllViews();
            editImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
        } else {
            inviteesList.removeAllViews();
            inviteeAdapter = new InviteeAdapter(attendees);

            if (attendees.size() > 4) {
                addInvites(attendees, 4);

                final TextView moreView = new TextView(this);
                moreView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                moreView.setGravity(Gravity.RIGHT);
                moreView.setText(underLine(String.format(getString(
                        R.string.more_invitees), attendees.size() - 4)),
                    TextView.BufferType.SPANNABLE);
                moreView.setTextColor(getApplicationContext().getResources().getColor(R.color.dark_green));

                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteesList.removeView(moreView);
                        addRemainingInvites(attendees, 4);
                    }
                });

                inviteesList.addView(moreView);
            } else {
                addInvites(attendees, attendees.size());
            }
        }
    }

    /**
     * Uses the event from the launching intent when there is one, otherwise the one on screen, and
     * opens a reply to the organizer before closing. The intent must carry extras, otherwise
     * getExtras() returns null and this throws.
     */
    public void onReplyOrAccept(){
        CalendarEventInfo eventInfo = (CalendarEventInfo)getIntent().getExtras().get("calEventInfo");
        if ( eventInfo != null){
            calEventInfo = eventInfo;
        }
        MessageComposeFragment.actionReply(EventDetailsActivity.this,  mAccount, calEventInfo,
                false);
        finish();

    }

    /**
     * Same as onReplyOrAccept, but the compose screen opens as reply-all.
     */
    public void onReplyAllOrMaybe(){
        CalendarEventInfo eventInfo = (CalendarEventInfo)getIntent().getExtras().get("calEventInfo");
        if ( eventInfo != null){
            calEventInfo = eventInfo;
        }
        MessageComposeFragment.actionReply(EventDetailsActivity.this, mAccount, calEventInfo, true);
        finish();

    }

    /**
     * Message-based reply; it requires mMessage and mPgpData to be non-null.
     */
    void onReply() {
        MessageComposeFragment.actionReply(this, mAccount, mMessage, false, mPgpData.getDecryptedData());
        finish();
    }

    private void onReplyAll() {
        MessageComposeFragment.actionReply(this, mAccount, mMessage, true, mPgpData.getDecryptedData());
        finish();
    }

    private void onForward() {
        MessageComposeFragment.actionForward(this, mAccount, mMessage, mPgpData.getDecryptedData());
        finish();
    }

    /**
     * Opens a forward of the event from the intent, or of the one on screen, then closes this
     * screen.
     */
    public void onForwardOrDecline(){
        CalendarEventInfo eventInfo = (CalendarEventInfo)getIntent().getExtras().get("calEventInfo");
        if ( eventInfo != null){
            calEventInfo = eventInfo;
        }
        MessageComposeFragment.actionForward(EventDetailsActivity.this, mAccount, calEventInfo);
        finish();
    }

    /**
     * Creates a new adapter and adds rows 0 to count - 1. addRemainingInvites later reads from
     * this same adapter.
     */
    private void addInvites(final ArrayList<EventAttendee> attendees, final int count) {
        inviteeAdapter = new InviteeAdapter(attendees);

        for (int i = 0; i < count; ++i) {
            inviteesList.addView(inviteeAdapter.getView(i, null, inviteesList));
        }
    }

    /**
     * Adds the rows from index count to the end, using the adapter that addInvites created.
     */
    private void addRemainingInvites(final ArrayList<EventAttendee> attendees, final int count) {
        for (int i = count; i < attendees.size(); ++i) {
            inviteesList.addView(inviteeAdapter.getView(i, null, inviteesList));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the update flag each time the screen returns to the foreground.
        if (CalendarUtility.isEventUpdated) {
            CalendarUtility.isEventUpdated = false;
        }

        // Closes this screen when Utility reports that a back press is in progress.
        if (Utility.isBackPressed()) {
            finish();
        }
    }

    /**
     * A new dialog is built on every call, and the radio and layout fields are rebound to it, so
     * setDialogOptionsStates and processEventResponse work on the latest dialog. Send dismisses
     * the dialog before handing the chosen response to processEventResponse.
     */
    private void showEventResponseDialog(final int response) {
        eventResponseDialog = new Dialog(this);
        eventResponseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eventResponseDialog.setContentView(R.layout.response_dialog);
        eventResponseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        layoutEditResponse = (RelativeLayout) eventResponseDialog.findViewById(R.id.layoutEditResponse);
        layoutSendResponse = (RelativeLayout) eventResponseDialog.findViewById(R.id.layoutSendResponse);
        layoutNoResponse = (RelativeLayout) eventResponseDialog.findViewById(R.id.layoutNoResponse);

        rdEditResponse = (RadioButton) eventResponseDialog
                .findViewById(R.id.rdEditResponse);
        rdSendResponse = (RadioButton) eventResponseDialog
                .findViewById(R.id.rdSendResponse);
        rdNoResponse = (RadioButton) eventResponseDialog
                .findViewById(R.id.rdNoResponse);
        btnSend = (Button) eventResponseDialog.findViewById(R.id.btnSend);
        btnCancel = (Button) eventResponseDialog.findViewById(R.id.btnCancel);

        layoutEditResponse.setOnClickListener(this);
        layoutSendResponse.setOnClickListener(this);
        layoutNoResponse.setOnClickListener(this);
        rdEditResponse.setOnClickListener(this);
        rdSendResponse.setOnClickListener(this);
        rdNoResponse.setOnClickListener(this);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                eventResponseDialog.dismiss();
                processEventResponse(response);
            }
        });

        btnCancel.setOnClickListener(this);

        eventResponseDialog.show();
    }

    /**
     * Clears all three radios and then checks the one with the given id, so exactly one option
     * stays checked.
     */
    private void setDialogOptionsStates(int radioButtonId) {
        rdEditResponse.setChecked(false);
        rdSendResponse.setChecked(false);
        rdNoResponse.setChecked(false);

        RadioButton clickedRadioButton = (RadioButton) eventResponseDialog.findViewById(radioButtonId);
        clickedRadioButton.setChecked(true);
    }

    /**
     * Needs connectivity. "Edit response" opens the compose screen with a subject such as
     * "<accepted label>:<subject>", using the series master when one occurrence was chosen. "No
     * response" sends response type 3 and "send response" sends 2. eventResponse 1 goes through
     * ResponseEventTask, any other value through ProcessEventTask. If no option is checked,
     * nothing happens.
     */
    private void processEventResponse(int response) {
        if (Utility.hasConnectivity(EventDetailsActivity.this)) {
            if (rdEditResponse.isChecked()) {
                String eventResponseSubject = "";
                if(response==CalendarConstant.EVENT_RESPONSE_ACCEPT){
                    eventResponseSubject = getString(R.string.event_response_accepted)
                            + ":" + calEventInfo.getSubject();
                    // Accept and tentative also set the busy status so the saved event matches the
                    // answer; decline leaves it unchanged here.
                    calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_BUSY);
                }
                else if(response==CalendarConstant.EVENT_RESPONSE_TENTATIVE){
                    eventResponseSubject = getString(R.string.event_response_tentative)
                            + ":" + calEventInfo.getSubject();
                    calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE);
                }
                else if(response==CalendarConstant.EVENT_RESPONSE_DECLINE){
                    eventResponseSubject = getString(R.string.event_response_declined)
                            + ":" + calEventInfo.getSubject();
                }
                if(eventResponse==1){
                    MessageComposeFragment.actionEventResponse(
                            EventDetailsActivity.this, isException,
                            eventResponse, isEventRecurring,
                            calEventInfo.getOrganizerEmail(),
                            eventResponseSubject, baseEventDetails, response,null,null);
                }
                else{
                    MessageComposeFragment.actionEditEventResponse(
                            EventDetailsActivity.this,
                            calEventInfo.getOrganizerEmail(),
                            eventResponseSubject, calEventInfo, response,null,null);
                }
            } else if (rdNoResponse.isChecked()) {
                if (eventResponse == 1) {
                    processEventResponse(response, 0, 3);
                } else {
                    processEvent(response, 0, 3);
                }
            } else if (rdSendResponse.isChecked()) {
                if (eventResponse == 1) {
                    processEventResponse(response, 0, 2);
                } else {
                    processEvent(response, 0, 2);
                }
            }
        }else {
            mNotificationDialogView
                    .showDialogMessage(
                            getString(R.string.dialog_contact_offline_alert_message),
                            EventDetailsActivity.this);
        }
    }

    /**
     * Lets the user edit one occurrence or the whole series of a recurring master. Both buttons
     * dismiss the dialog before opening the editor.
     */
    private void showEditRecurringEventDialog() {
        editRecurringEventDialog = new Dialog(this);
        editRecurringEventDialog
                .requestWindowFeature(Window.FEATURE_NO_TITLE);
        editRecurringEventDialog.setContentView(R.layout.edit_recur_event_dialog);
        editRecurringEventDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.BLACK));

        Button btnEditOccurrence = (Button) editRecurringEventDialog
                .findViewById(R.id.btnEditOccurrence);
        Button btnEditSeries = (Button) editRecurringEventDialog
                .findViewById(R.id.btnEditSeries);
        Button btnCancel = (Button) editRecurringEventDialog
                .findViewById(R.id.btnCancel);
        btnEditOccurrence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                editRecurringEventDialog.dismiss();
                editEvent(true);
            }
        });

        btnEditSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                editRecurringEventDialog.dismiss();
                editEvent(false);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                editRecurringEventDialog.dismiss();
            }
        });

        editRecurringEventDialog.show();
    }

    /**
     * The header text follows the response type. "This occurrence" prepares the single-occurrence
     * state and then opens the response dialog. "Series" sets eventResponse to 2. Cancel resets it
     * to 3.
     */
    private void showResponseRecurringEventDialog(final int responseType) {
        responseRecurringEventDialog = new Dialog(this);
        responseRecurringEventDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        responseRecurringEventDialog.setContentView(R.layout.resp_recur_event_dialog);
        responseRecurringEventDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.BLACK));

        Button btnSingleOccurrence = (Button) responseRecurringEventDialog
                .findViewById(R.id.btnEditOccurrence);
        Button btnRespSeries = (Button) responseRecurringEventDialog
                .findViewById(R.id.btnEditSeries);
        Button btnCancel = (Button) responseRecurringEventDialog
                .findViewById(R.id.btnCancel);

        final TextView showHeader = (TextView) responseRecurringEventDialog
                .findViewById(R.id.txtMessage);

        switch (responseType){
            case CalendarConstant.EVENT_RESPONSE_ACCEPT:{
                showHeader.setText(getString(R.string.lbl_resp_accept_recur_event_dialog_text));
                break;
            }
            case CalendarConstant.EVENT_RESPONSE_TENTATIVE:{
                showHeader.setText(getString(R.string.lbl_resp_tentative_recur_event_dialog_text));
                break;
            }
            case CalendarConstant.EVENT_RESPONSE_DECLINE:{
                showHeader.setText(getString(R.string.lbl_resp_decline_recur_event_dialog_text));
                break;
            }
        }

        btnSingleOccurrence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                responseRecurringEventDialog.dismiss();
                // Without a server id the master cannot be looked up, so this button only
                // dismisses the dialog.
                if(calEventInfo.getServerId()!=null){
                    eventResponse = 1;
                    baseEventDetails = calendarDbAdapter
                            .getEventByServerId(calEventInfo.getServerId());
                    isEventRecurring = true;
                    exceptionStartDate = calEventInfo.getStartDate();

                    // isException records whether this occurrence was already an exception before
                    // this answer. After this point its exception start time is overwritten with
                    // its own start.
                    if (calEventInfo.getExceptionStartTime()==-1){
                        isException = false;
                    } else {
                        isException = true;
                    }

                    calEventInfo.setExceptionStartTime(calEventInfo.getStartDate());
                    calEventInfo.setEventResponse(responseType);
                    switch(responseType) {
                        case CalendarConstant.EVENT_RESPONSE_ACCEPT: {
                            calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_BUSY);
                            break;
                        }
                        case CalendarConstant.EVENT_RESPONSE_TENTATIVE: {
                            calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE);
                            break;
                        }
                        // Declining one occurrence marks that time as free; accept marks it busy
                        // and tentative marks it tentative.
                        case CalendarConstant.EVENT_RESPONSE_DECLINE: {
                            calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_FREE);
                            break;
                        }
                    }
                    calEventInfo.setEventResponse(responseType);

                    // All existing exceptions are dropped and this occurrence is added first,
                    // which makes it entry 0 — the entry ResponseEventTask reads and syncs.
                    if(baseEventDetails!=null){
                        baseEventDetails.removeAllExceptions();
                        baseEventDetails.setException(calEventInfo);
                    }

                    // For protocol 2.5, when the occurrence has exceptions, the stored exceptions
                    // of the series are added after entry 0 so they are sent along with it.
                    if(baseEventDetails != null && mAccount.getProtocolVersion().equals("2.5") && calEventInfo.hasExceptions()) {
                        ArrayList<CalendarEventInfo> exceptionsList = calendarDbAdapter.fetchAllEventExceptions(baseEventDetails.getUID());
                        if(!exceptionsList.isEmpty()) {
                            for (CalendarEventInfo exception : exceptionsList) {
                                baseEventDetails.setException(exception);
                            }
                        }
                    }
                    showEventResponseDialog(responseType);
                }
            }
        });

        btnRespSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                responseRecurringEventDialog.dismiss();
                eventResponse = 2;
                showEventResponseDialog(responseType);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewId) {
                responseRecurringEventDialog.dismiss();
                eventResponse = 3;
            }
        });

        responseRecurringEventDialog.show();
    }

    /**
     * Builds one row per attendee for the invitee list. It is used by calling getView directly,
     * not through an AdapterView. Every row shares one layout-params object with a 5-pixel bottom
     * margin.
     */
    class InviteeAdapter extends BaseAdapter {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ArrayList<EventAttendee> attendees = null;

        public InviteeAdapter(final ArrayList<EventAttendee> eventAttendees) {
            attendees = eventAttendees;

            params.bottomMargin = 5;
        }

        @Override
        public int getCount() {
            return attendees.size();
        }

        @Override
        public Object getItem(final int position) {
            return attendees.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EventAttendee attendee = attendees.get(position);

            // A fresh row is inflated on each call; convertView is not reused.
            View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inviteitem, null);
            TextView email = (TextView) layout.findViewById(R.id.InviteeEmail);

            if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
                Utility.disableCopyPaste(email);
            }

            ImageView attendeeStatus = (ImageView) layout.findViewById(R.id.InviteeStatus);

            String attendeeEmail = attendee.getAttendeeEmail();

            email.setText(attendeeEmail);
            if (mAccount == null) {
                mAccount = Preferences.getPreferences(
                        getApplicationContext()).getDefaultAccount();
            }

            // Each row built also sets the edit and delete icons from whether the account is the
            // organizer, compared ignoring case.
            if (calEventInfo.getOrganizerEmail().toLowerCase().equals(
                    mAccount.getEmail().toLowerCase())) {
                    editImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.VISIBLE);
            } else {
                    editImage.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.GONE);
            }
            // Attendee status is shown only when the account organizes the event, the protocol is
            // not 2.5 and the server type is not the named one; otherwise the status icon is
            // hidden. Status 3 is green, status 2 is striped, and 0, 4, 5 and any other value are
            // grey.
            if (calEventInfo.getOrganizerEmail().toLowerCase()
                    .equals(mAccount.getEmail().toLowerCase())
                    && !mAccount.getProtocolVersion().equals(
                            "2.5")
                    && !mAccount.getServerType().equalsIgnoreCase(
                            "Lotus")) {
                switch (attendee.getAttendeeStatus()) {
                    case 0:
                    case 5: {
                        attendeeStatus.setBackgroundColor(getApplicationContext()
                                .getResources().getColor(
                                        R.color.gray_no_action));
                    }
                    break;
                    case 2: {
                        attendeeStatus.setBackgroundResource(R.drawable.stripped_blue);
                    }
                    break;
                    case 3: {
                        attendeeStatus.setBackgroundColor(getApplicationContext()
                                .getResources().getColor(
                                        R.color.green_accepted));
                    }
                    break;
                    case 4: {
                        attendeeStatus.setBackgroundColor(getApplicationContext()
                                .getResources().getColor(
                                        R.color.gray_no_action));
                    }
                    break;
                    default: {
                        attendeeStatus.setBackgroundColor(getApplicationContext()
                                .getResources().getColor(
                                        R.color.gray_no_action));
                    }
                    break;
                }
            } else {
                attendeeStatus.setVisibility(View.GONE);
            }

            layout.setLayoutParams(params);
            return layout;
        }
    }

    /**
     * Receives the full event body after downloadRemainder and moves the work to the UI thread
     * before touching views.
     */
    private class Listener extends MessagingListener {
        @Override
        public void updateCalendarBody(final String body) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Applies the same HTML rule as populateFields, hides the download button,
                    // then scans the new body for numbers and links with the same length
                    // threshold.
                    if (mAccount.getProtocolVersion().equalsIgnoreCase("2.5")) {
                        if (calEventInfo.getEventResponse() == CalendarConstant.EVENT_RESPONSE_ACCEPT) {
                            notes.setText(Html.fromHtml(body.replaceAll("<!--(.*?)-->", "")));
                        } else {
                            notes.setText(body);
                        }
                    } else {
                        notes.setText(body);
                    }

                    notes.invalidate();
                    btnEventDownload.setVisibility(View.GONE);

                    if(body.length() < MAX_NORMAL_DESCRIPTION_LENGTH) {
                        renderConferenceCalls(body);
                    } else {
                        new RenderDialerBarTask().execute(body);
                    }
                }
            });
        }
    }

    /**
     * May run on the UI thread or in RenderDialerBarTask's background thread. Number extraction
     * runs on the calling thread, and each view change is queued with runOnUiThread. val is
     * captured from the notes text before the queued blocks run.
     */
    public void renderConferenceCalls(String description) {
        runOnUiThread(new Runnable() {
            public void run() {
                Linkify.addLinks(notes, Linkify.EMAIL_ADDRESSES);
                Linkify.addLinks(notes, Linkify.WEB_URLS);
            }
        });

        String htmlSubject = HtmlConverter.textToHtml(calEventInfo
                .getSubject());
        dialerComponent.setSubject(htmlSubject);
        String htmlLocation = HtmlConverter.textToHtml(calEventInfo
                .getEventLocation());
        dialerComponent.setLocation(htmlLocation);

        final String val = notes.getText().toString();
        runOnUiThread(new Runnable() {
            public void run() {
                // If the notes end with the last URL or number found, the captured text is set
                // again with trailing spaces and a newline after it. Finding any URL hides the
                // dialer bar, although the final block below decides its visibility again.
                List<String> urls = PostDialUtility.getURLS(notes.getText()
                        .toString());

                if (urls != null && urls.size() > 0) {
                    String notesValue = notes.getText().toString();

                    if (notesValue.endsWith(urls.get(urls.size() - 1))) {
                        notes.setText(val + "   \n  ");
                    }

                    dialerComponent.setVisibility(View.GONE);
                    Linkify.addLinks(notes, Linkify.WEB_URLS);
                }

                List<String> num = new ArrayList<String>();
                num = PostDialUtility.getNumbers(notes.getText().toString(), false, false);

                if (num.size() > 0) {
                    String notesValue = notes.getText().toString();

                    if (notesValue.endsWith(num.get(num.size() - 1))) {
                        notes.setText(val + "   \n  ");
                    }
                }
            }
        });

        // Each number in the description becomes tappable. If the dialer bar is visible, a number
        // with a comma that is not its last character, such as "123,456", is dialled through the
        // bar with the tel: prefix, while "123" or "123," opens the bar's own dial flow. If the
        // bar is hidden, the system dialer opens with the number.
        Iterator<String> numberIterator = PostDialUtility.getNumbers(
                description, true, true).iterator();

        while (numberIterator.hasNext()) {
            final String clickValue = numberIterator.next();
            runOnUiThread(new Runnable() {
                public void run() {
                    ClickSpan.clickify(notes, clickValue, new ClickSpan.OnClickListener() {
                        public void onClick() {
                            if (dialerComponent.getVisibility() == View.VISIBLE) {
                                if (clickValue.contains(",")
                                        && clickValue.indexOf(",") != (clickValue.length()- 1)) {
                                    dialerComponent.dialNumber(telephone + clickValue);
                                } else {
                                    dialerComponent.onDialerClick(true, clickValue);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse(telephone + clickValue.toString()));
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
        }

        // Numbers in the subject get the same tap handling, attached to the title view.
        numberIterator = PostDialUtility.getNumbers(
                calEventInfo.getSubject(), true, true).iterator();

        while (numberIterator.hasNext()) {
            final String clickValue = numberIterator.next();
            runOnUiThread(new Runnable() {
                public void run() {
                    ClickSpan.clickify(eventTitle, clickValue, new ClickSpan.OnClickListener() {
                        public void onClick() {
                            if (dialerComponent.getVisibility() == View.VISIBLE) {
                                if (clickValue.contains(",")
                                        && clickValue.indexOf(",") != (clickValue.length() - 1)) {
                                    dialerComponent.dialNumber(telephone + clickValue);
                                } else {
                                    dialerComponent.onDialerClick(true, clickValue);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse(telephone + clickValue.toString()));
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
        }

        // Numbers in the location get the same tap handling, attached to the location view.
        numberIterator = PostDialUtility.getNumbers(calEventInfo.getEventLocation(), true, true).iterator();

        while (numberIterator.hasNext()) {
            final String clickValue = numberIterator.next();
            runOnUiThread(new Runnable() {
                public void run() {
                    ClickSpan.clickify(eventLocation, clickValue, new ClickSpan.OnClickListener() {
                        public void onClick() {
                            if (dialerComponent.getVisibility() == View.VISIBLE) {
                                if (clickValue.contains(",") && clickValue.indexOf(",") != (clickValue.length() - 1)) {
                                    dialerComponent.dialNumber(telephone + clickValue);
                                } else {
                                    dialerComponent.onDialerClick(true, clickValue);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData( Uri.parse(telephone + clickValue.toString()));
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
        }

        // check for dialer component
        runOnUiThread(new Runnable() {
            public void run() {
                // The bar is shown only when Utility reports the feature is available and one of
                // description, subject or location renders. The || stops at the first source that
                // renders, so later sources are not tried.
                if (!Utility.checkForNoneFeatureAvailability()
                        && (dialerComponent.renderDialerBar(
                                calEventInfo.getDescription(), true, false, false)
                                || dialerComponent.renderDialerBar(calEventInfo.getSubject(), false, false, false)
                                || dialerComponent.renderDialerBar(calEventInfo.getEventLocation(), false, false, false))) {
                    dialerComponent.setVisibility(View.VISIBLE);
                } else {
                    dialerComponent.setVisibility(View.GONE);
                }
            }
        });

        // Records the event id, as a string, in Utility's message id slot.
        Utility.setMessageId(String.valueOf(calEventInfo.getEventId()));
    }

    /**
     * Syncs a delete or a response for calEventInfo. The Handler is created when the task is
     * built, which happens on the UI thread, so result handling runs there. Codes: 0 failure, 1
     * series or event deleted, 2 response saved, 3 event removed after a response of 3, 4 single
     * occurrence deleted.
     */
    private class ProcessEventTask extends AsyncTask<Integer, Void, Void> {
        private Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0: {
                        mNotificationMessageDialogView.showDialogMessage(
                                getString(R.string.msg_event_update_sync_failed), context);
                        break;
                    }
                    case 1: {
                        // delete sync success
                        try {
                            // Removes the server copies of the event and its exceptions by server
                            // id first, then the local row by eventId. A failure in the
                            // server-record step is printed and the local removal still happens.
                            calendarDbAdapter.getLocalStore().removeServerEvent(calEventInfo.getServerId());
                            calendarDbAdapter.getLocalStore().removeAllExceptionsServerId(calEventInfo.getServerId());
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        calendarDbAdapter.removeEvent(eventId);
                        flagDeleted = true;

                        Utility.MessageToast(EventDetailsActivity.this,
                                getString(R.string.eventDeletedMsg));
                        CalendarUtility.isEventUpdated = true;
                        EASReminderDialog.isAlarmCleared = true;
                        refreshEventList();
                        break;
                    }

                    case 2: {
                        // Update/response sync success
                        if(mAccount.getServerType().equalsIgnoreCase("Lotus")  && calEventInfo.getEventInboxId()!=null){
                            calendarDbAdapter.removeEvent(eventId);
                            EASReminderDialog.isAlarmCleared=true;
                        }
                        else{
                            calendarDbAdapter.updateEventResponse(calEventInfo, false);
                        }

                        CalendarUtility.isEventUpdated = true;
                        refreshEventList();
                        break;
                    }

                    case 3: {
                        // Update/response sync success
                        calendarDbAdapter.removeEvent(eventId);

                        CalendarUtility.isEventUpdated = true;
                        EASReminderDialog.isAlarmCleared=true;
                        refreshEventList();
                        break;
                    }

                    case 4: {
                        // An exception is just marked deleted. A normal occurrence first flags the
                        // master as having exceptions, then is written as a new deleted exception
                        // starting at its own start time. The fields are changed between the two
                        // writes because each write stores a different record.
                        if (calEventInfo.getExceptionStartTime() != -1) {
                            //Here we have to delete only exception
                            calEventInfo.setExceptionDeleted(1);
                            calendarDbAdapter.updateExceptionEvent(
                                    calEventInfo, true, true);
                        } else {
                            // Mark this occurrence of the series as a deleted exception
                            calEventInfo.setHasExceptions(true);
                            calEventInfo.setExceptionStartTime(-1);
                            calendarDbAdapter.updateExceptionFlagCalendarEvent(calEventInfo, false, true);

                            calEventInfo.setHasExceptions(false);
                            calEventInfo.setExceptionStartTime(calEventInfo.getStartDate());
                            calEventInfo.setExceptionDeleted(1);
                            calendarDbAdapter.updateExceptionEvent(calEventInfo, true, true);
                        }

                        Utility.MessageToast(EventDetailsActivity.this, getString(R.string.eventDeletedMsg));
                        CalendarUtility.isEventUpdated = true;
                        refreshEventList();
                        break;
                    }
                }
            }
        };

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog covers the screen while the sync runs.
            progressDialog = new ProgressDialog(EventDetailsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.msg_event_update_sync_progress));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissal is wrapped so that an exception from the dialog is logged instead of being
            // thrown.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                EASLogWriter.write(e, "Failed on post execute", "onPostExecute", "EventDetailsActivity");
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            HashMap<String, String> retResult = null;

            if(params[2] != null){
                calEventInfo.setEventResponseType(params[2]);
            }

            retResult = calendarDbAdapter.syncUpdatedEvent(params[0], calEventInfo,
                    calEventInfo.getEventId(), calEventInfo.getServerId(), params[1]);

            // A null result is reported as failure (code 0). A delete reports 4 or 1 depending on
            // the occurrence flag, a flag of 3 reports 3, and other responses report 2.
            if (retResult != null) {
                if (params[0] == OFFLINE_ALERT_DIALOG) {
                    if (params[1] == 1) {
                        handler.sendEmptyMessage(4); // Delete single occurrence
                    } else {
                        handler.sendEmptyMessage(1); // Delete series
                    }
                } else if (params[0] == 3) {
                    handler.sendEmptyMessage(3);
                } else {
                    // A non-empty "CalendarId" in the result becomes the event's server id, and
                    // the inbox id is cleared.
                    String newCalId = retResult.get("CalendarId");

                    if (newCalId != null && !newCalId.equals("")) {
                        calEventInfo.setServerId(newCalId);
                        calEventInfo.setEventInboxId("");
                    }

                    handler.sendEmptyMessage(2);
                }
            } else {
                handler.sendEmptyMessage(0);
            }

            return null;
        }
    }

    /**
     * Syncs the answer to one occurrence of a series, using baseEventDetails and exception 0
     * prepared in showResponseRecurringEventDialog. Code 5 means success and code 0 means failure.
     * On success, onPostExecute closes the screen once isEventUpdated is set.
     */
    private class ResponseEventTask extends AsyncTask<Integer, Void, Void> {
        private Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                    {
                        // Error
                        mNotificationMessageDialogView.showDialogMessage(getString(R.string.msg_event_update_sync_failed),context);
                        break;
                    }
                    case 5:
                    {
                        CalendarEventInfo exceptionEdited=null;
                        if(baseEventDetails.getException() != null){
                            exceptionEdited = baseEventDetails.getException().get(0);
                        }

                        // If the occurrence was not an exception before, the master is flagged as
                        // having exceptions first. In both cases the exception is then saved as
                        // deleted when its response is 3 and as kept when it is 1 or 2.
                        if(exceptionEdited != null ){
                            if (!isException){
                                baseEventDetails.setHasExceptions(true);
                                baseEventDetails.setExceptionStartTime(-1);
                                calendarDbAdapter.updateExceptionFlagCalendarEvent(
                                        baseEventDetails, false,true);

                                exceptionEdited.setHasExceptions(false);

                                switch(exceptionEdited.getEventResponse()) {
                                    case 1:
                                    case 2: {
                                        exceptionEdited.setExceptionDeleted(0);
                                        break;
                                    }

                                    case 3: {
                                        exceptionEdited.setExceptionDeleted(1);
                                        break;
                                    }
                                }

                                calendarDbAdapter.updateExceptionEvent(exceptionEdited, true, true);

                            } else {
                                switch(exceptionEdited.getEventResponse()) {
                                    case 1:
                                    case 2: {
                                        exceptionEdited.setExceptionDeleted(0);
                                        break;
                                    }

                                    case 3: {
                                        exceptionEdited.setExceptionDeleted(1);
                                        break;
                                    }
                                }

                                calendarDbAdapter.updateExceptionEvent(exceptionEdited,true, true);
                            }

                            CalendarUtility.isEventUpdated = true;
                        }

                        break;
                    }
                }
            }
        };

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EventDetailsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.msg_event_update_sync_progress));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Closes the screen only after the handler has marked the event as updated; on
                // failure the screen stays open.
                if (CalendarUtility.isEventUpdated) {
                    finish();
                }
            } catch (Exception e) {
                EASLogWriter.write(e, "Exception in postExecute", "onPostExecute", "ResponseEventTask");
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            HashMap<String, String> retResult = null;
            CalendarEventInfo info = null;

            // The sync runs only for a recurring answer with a loaded master and a chosen
            // occurrence. Otherwise retResult stays null and failure is reported.
            if(isEventRecurring && baseEventDetails != null){
                if (exceptionStartDate != -1) {
                    if(baseEventDetails.getException() != null){
                        info = baseEventDetails.getException().get(0);
                    }

                    if (info != null) {
                        //params[0]--Response Type
                        if(params[2] != null){
                            // The response type from params[2] is written onto exception 0, and
                            // that entry is put back into the master before the master is synced.
                            info.setEventResponseType(params[2]);
                        }

                        baseEventDetails.getException().set(0, info);
                    }

                    retResult = calendarDbAdapter.syncRespondedEvent(0,
                            params[0], baseEventDetails,
                            baseEventDetails.getEventId(),
                            baseEventDetails.getServerId(), params[1]);
                }
            }

            if (retResult != null) {
                handler.sendEmptyMessage(5);
            }else{
                handler.sendEmptyMessage(0);
            }

            return null;
        }
    }

    /**
     * Scans long descriptions off the UI thread behind a progress dialog. A single dialog object
     * is kept and reused across runs, and any copy still showing is dismissed before it is shown
     * again.
     */
    private class RenderDialerBarTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            if (renderDialerBarDialog == null) {
                renderDialerBarDialog = new ProgressDialog(EventDetailsActivity.this);
            }

            renderDialerBarDialog.setCancelable(false);
            renderDialerBarDialog.setMessage(getResources().getString(R.string.event_load_progress_bar_label));

            if(renderDialerBarDialog.isShowing()) {
                renderDialerBarDialog.dismiss();
            }

            renderDialerBarDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
           if((params != null) && (params.length >= 1)) {
               // Runs renderConferenceCalls on the background thread; that method queues its view
               // changes to the UI thread.
               renderConferenceCalls(params[0]);
           }

           return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if((renderDialerBarDialog != null) && renderDialerBarDialog.isShowing()) {
                renderDialerBarDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        // Dismisses the sync progress dialog when the screen pauses. The render dialog is
        // dismissed here only inside that branch, that is, when the sync dialog was showing too.
        super.onPause();

        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

            if((renderDialerBarDialog != null) && renderDialerBarDialog.isShowing()) {
                renderDialerBarDialog.dismiss();
            }
        }
    }
}
