package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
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
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.navbar.NavigationListFragment;
import com.zenrivio.apps.easmail.postdial.ConferenceCallView;
import com.zenrivio.apps.easmail.postdial.utility.PostDialUtility;
import com.zenrivio.apps.easmail.view.ConfirmationMessageDialogView;
import com.zenrivio.apps.easmail.view.EventDetailEmailReplyComponentFragment;
import com.zenrivio.apps.easmail.view.EventDetailReplyLayoutClickablesFragment;
import com.zenrivio.apps.easmail.view.MessageReplyLayout;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.view.SingleMessageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class EventDetailsFragment extends Fragment implements View.OnClickListener, MessageHandler {

	/**
	 * Static, so it outlives this fragment; other screens read it to learn the event list must be
	 * reloaded, and response and delete paths set it to true.
	 */
	public static boolean refreshEventList = false;
	public static boolean eventDelete_Decline = false;
	/**
	 * Static index of the shown entry in eventList, so it survives recreating the fragment; every
	 * exit path resets it to 0 so the next screen starts at the first entry.
	 */
	private static int eventCount = 0;
	private Bundle mArg;
	private static final int mrequestfromsubject = 3;
	private Activity mActivity;
	private SingleMessageView mMessageView;
	private View view;
	/**
	 * Field initializers run before onAttach, so mActivity is still null here; callers pass the
	 * context again to showDialogMessage.
	 */
	private ConfirmationMessageDialogView mconfirmationMessageDialogView = new ConfirmationMessageDialogView(
			mActivity);
	private String memailinsubject;
	private InvitationContainer invitationContainer;
	private NotificationMessageDialogView mNotificationDialogView = new NotificationMessageDialogView(
			mActivity);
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
	 * Which choice the recurring-response dialog left: 1 for this occurrence, 2 for the whole
	 * series, 3 for cancel or no choice. Only 1 sends the reply through ResponseEventTask with the
	 * base event.
	 */
	private int eventResponse = 3;
	private CalendarEventInfo baseEventDetails = null;
	private boolean isEventRecurring = false;
	/**
	 * -1 means no single occurrence has been chosen; ResponseEventTask syncs only when this is set
	 * and isEventRecurring is true.
	 */
	private long exceptionStartDate = -1;
	private boolean isException = false;
	public static ConferenceCallView dialerComponent;
	/**
	 * Choice in the delete dialog: 0 deletes this occurrence, 1 deletes the whole event.
	 */
	private int selectedVal = 0;
	private com.zenrivio.apps.easmail.mail.Message mMessage;
	private PgpData mPgpData;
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
	private int listSize = 0;
	private DisplayMetrics dm = null;
	private long eventId = 0;
	private static final int MAX_NORMAL_DESCRIPTION_LENGTH = 1000;
	private MessageReplyLayout messageReplyComponent;
	private CalendarEventInfo calEventInfo;
	/**
	 * Alert minutes the user picked. Saving compares it with the stored alert and writes only on a
	 * difference.
	 */
	private int alertBeforeMinuteValue = 0;
	private boolean flagDeleted = false;
	private ProgressDialog progressDialog = null;
	private boolean isComingFromAlarm = false;
	private final static int ALERT_DIALOG = 5;
	private final static int DELETE_DIALOG = 1001;
	private final static int OFFLINE_ALERT_DIALOG = 1002;
	private LinearLayout inviteesList = null;
	private ImageView deleteImage;
	private ImageView editImage;
	private View myStatus = null;
	private InviteeAdapter inviteeAdapter = null;
	private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(
			mActivity);
	private Context context = null;
	private ProgressDialog renderDialerBarDialog;
	private EventDetailReplyLayoutClickablesFragment mReplyLayoutClickable;
	private EventListContainer eventListContainer;
	protected String telephone = "tel:";

	/**
	 * onPause sends message 1. If the app has gone to the background, no calendar view is recorded
	 * as current. Returning false lets the Handler's own handleMessage run as well.
	 */
	Handler home_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (Utility.isApplicationSentToBackground(mActivity))
					CalendarContainer_New.currentCalendarContainerView = 0;// if
																	// application
																	// goes
																	// to
																	// background
																	// no any
																	// view
																	// should be
																	// set
				break;
			}
			return false;
		}
	});

	public void setHeaders(final com.zenrivio.apps.easmail.mail.Message message, final Account account) {
		// Posted to the UI thread so callers may run on any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMessageView.setHeaders(message, account);
			}
		});
	}

	/**
	 * Called when the fragment is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArg = this.getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.calendar_event_details, container,
				false);
		// A click listener makes the root clickable, so taps are consumed here and do not reach
		// views underneath the fragment.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		mReplyLayoutClickable = new EventDetailEmailReplyComponentFragment();
		messageReplyComponent = (MessageReplyLayout) view
				.findViewById(R.id.message_reply_layout);
		mReplyLayoutClickable.actionReplyReplyAllForward(this,
				messageReplyComponent);

		editImage = (ImageButton) view.findViewById(R.id.edit_event);

		deleteImage = (ImageButton) view.findViewById(R.id.delete_event);
		editImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);

		// Tablets get a box sized to the screen: 70% by 80% in landscape, 80% by 70% in portrait.
		// For example, 1280x800 gives 896x640. A square screen keeps 400x400.
		if (isTabDeviceTablet()) {
			LinearLayout eventDetails = (LinearLayout) view
					.findViewById(R.id.eventDetails);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400,
					400);
			if (width > height) {
				params.width = width * 70 / 100;
				params.height = height * 80 / 100;
			} else if (width < height) {
				params.width = width * 80 / 100;
				params.height = height * 70 / 100;
			}
			eventDetails.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout eventDetails = (LinearLayout) view
					.findViewById(R.id.eventDetails);
			eventDetails.setLayoutParams(params);
		}

		startDateTime = Calendar.getInstance();
		endDateTime = Calendar.getInstance();

		// The account is picked by the "account" extra. If nothing matches, populateFields falls
		// back to the default account.
		mAccount = Preferences.getPreferences(mActivity).getAccount(
		  mActivity.getIntent().getStringExtra("account"));

		calendarDbAdapter = new CalendarDbAdapter(mActivity,
				mAccount);
		// Must be opened before processEventIntent below, because the delete, response and alert
		// paths all use the adapter.
		calendarDbAdapter.open();
		previousEvent = (Button) view.findViewById(R.id.previousEvent);
		nextEvent = (Button) view.findViewById(R.id.nextEvent);
		eventTitle = (TextView) view.findViewById(R.id.eventTitle);
		eventStartDate = (TextView) view.findViewById(R.id.startDate);
		eventEndTime = (TextView) view.findViewById(R.id.endTime);
		status_separator = view.findViewById(R.id.status_separator);
		myStatus = view.findViewById(R.id.EventStatusIndicator);
		eventLocation = (TextView) view.findViewById(R.id.eventLocation);
		alert = (Button) view.findViewById(R.id.alert);
		alert.setText(alert.getText());
		alertTable = (TableLayout) view.findViewById(R.id.tblAlert);
		alertRow = (LinearLayout) view.findViewById(R.id.alertRow);
		notes = (TextView) view.findViewById(R.id.notes);

		fromname = (TextView) view.findViewById(R.id.from_details);
		fromEmail = (TextView) view.findViewById(R.id.from_email_details);

		eventFrom = (TextView) view.findViewById(R.id.eventFrom);
		recurrence = (TextView) view.findViewById(R.id.recurrence);
		recurrenceRow = (ViewGroup) view.findViewById(R.id.recurrenceRow);
		eventEndTime.setText(CalendarUtility.getTimeAsString(null, "h:mm a"));
		btnEventDownload = (Button) view.findViewById(R.id.btnEventDownload);
		btnEventDownload.setOnClickListener(this);
		inviteesList = (LinearLayout) view.findViewById(R.id.InviteesList);

		btnEventAccept = (Button) view.findViewById(R.id.btnEventAccept);
		btnEventAccept.setOnClickListener(this);
		btnEventDecline = (Button) view.findViewById(R.id.btnEventDecline);
		btnEventDecline.setOnClickListener(this);
		btnEventTentative = (Button) view.findViewById(R.id.btnEventTentative);
		btnEventTentative.setOnClickListener(this);

		if (Utility.isSamsungSIIDevice()) {
			if (Utility.isSDKVersionHoneyCombAndAbove()) {
				Utility.disableCopyPaste(eventTitle);
				Utility.disableCopyPaste(eventStartDate);
				Utility.disableCopyPaste(eventEndTime);
				Utility.disableCopyPaste(recurrence);
				Utility.disableCopyPaste(eventFrom);
				Utility.disableCopyPaste(notes);
				Utility.disableCopyPaste(eventLocation);
			}
		}
		bottomRelLayout = (LinearLayout) view.findViewById(R.id.bottomRelLayout);
		topRelLayout = (LinearLayout) view.findViewById(R.id.topRelLayout);
		// On tablets an invitation is answered from the invitation list, so the response bar is
		// hidden.
		Bundle detailEventIntent = mActivity.getIntent().getExtras();
		if (detailEventIntent != null
				&& detailEventIntent.getBoolean("invitation_flag", false)
				&& Utility.isTablet()) {
			bottomRelLayout.setVisibility(View.GONE);
		}
		// This runs after every view above is looked up, because processEventIntent and
		// populateFields write to them.
		if (detailEventIntent != null) {
			processEventIntent(detailEventIntent);
		}

		Log.d("log", "inside oncreatView of eventDetailsActivity");
		if (detailEventIntent != null
				&& detailEventIntent.getBoolean("invitation_flag", false)) {
			// Set only for invitations. refreshEventList uses it only under the same flag on
			// tablets.
			invitationContainer = (InvitationContainer) getActivity();
		}
		// Runs last so its orientation and tablet rules override the visibility populateFields
		// set.
		displayBottomBar();
		return view;
	}

	protected void doOnNewIntent(Intent intent) {
		final ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.eventDetailsScroll);
		Bundle detailEventIntent = intent.getExtras();
		if (detailEventIntent != null) {
			processEventIntent(detailEventIntent);
		}
		// Posted so the scroll to the top happens after the new content has been laid out.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	public void processEventIntent(Bundle detailEventIntent) {

		// Fragment arguments take precedence over intent extras for both the invitation flag and
		// the event. The event list always comes from the intent.
		boolean isInvitation = false;
		if (mArg != null) {
			isInvitation = mArg.getBoolean("event_detail");
		} else {
			isInvitation = detailEventIntent.getBoolean(
					"event_detail", false);
		}
		detailEventIntent.getBoolean("invitation_flag", false);
		if (!isInvitation) {
			bottomRelLayout.setVisibility(View.GONE);
		}
		dialerComponent = (ConferenceCallView) view
				.findViewById(R.id.dialer_layout);
		dialerComponent.setVisibility(View.GONE);
		isComingFromAlarm = detailEventIntent
				.getBoolean("isAlarm");
		CalendarEventInfo eventInfo = null;

		if (mArg != null) {
			eventInfo = (CalendarEventInfo) mArg.getSerializable("calEventInfo");
		} else {
			eventInfo = (CalendarEventInfo) detailEventIntent
						.getSerializable("calEventInfo");
		}
		// When both a single event and a list arrive, the first list entry below replaces the
		// single event on screen.
		eventList = (ArrayList<CalendarEventInfo>) detailEventIntent.get("eventList");
		if (eventInfo != null) {
			calEventInfo = eventInfo;
			populateFields(calEventInfo);
			topRelLayout.setVisibility(View.GONE);
		}
		if (isComingFromAlarm) {
			status_separator.setVisibility(View.VISIBLE);
			alertTable.setVisibility(View.VISIBLE);
			alertRow.setVisibility(View.GONE);
		}
		if (eventList != null) {
			if (!eventList.isEmpty()) {
				calEventInfo = getEventDetails(0);
				populateFields(calEventInfo);
			}
			listSize = eventList.size();

			// One entry hides the navigation row. Two or more start at index 0, so only Next is
			// shown; see the check at the end.
			if (listSize == 1) {
				topRelLayout.setVisibility(View.GONE);
			} else {
				previousEvent.setVisibility(View.GONE);
			}
		}

		// Set listeners
		alertRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(ALERT_DIALOG);
			}
		});
		alert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(ALERT_DIALOG);
			}
		});

		previousEvent.setOnClickListener(this);
		nextEvent.setOnClickListener(this);
		dialerComponent.setOnClickListener(this);

		// Display next button only if there are at least 2 events. List size
		// should be greater than equal to 2
		if (listSize >= 2) {
			nextEvent.setVisibility(View.VISIBLE);
		}

	}

	public void processEvent(int flag, int isMeetingisExceptionType,
			int responseType) {
		// OFFLINE_ALERT_DIALOG doubles as the delete flag here. isMeetingisExceptionType 1 deletes
		// one occurrence and 0 the whole event. A null response type leaves the stored type
		// unchanged.
		if (flag == OFFLINE_ALERT_DIALOG) {
			if (calEventInfo != null) {
				eventId = calEventInfo.getEventId();
			}
			new ProcessEventTask().execute(flag, isMeetingisExceptionType, null);
		} else {
			// Update the event object with the new response type
			if (calEventInfo != null) {
				// Flags 1, 2 and 3 are accept, tentative and decline. Accept sets busy status 2,
				// tentative sets 1, and decline keeps the current busy status.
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
			// The exception argument is always 0 on this path, so the sync treats a response as
			// applying to the whole event.
			new ProcessEventTask().execute(flag, 0, responseType);
		}
	}

	public void processEventResponse(int flag, int isMeetingisExceptionType,
			int responseType) {
		// isMeetingisExceptionType is not passed on; ResponseEventTask always gets 0 for it.
		new ResponseEventTask().execute(flag, 0, responseType);
	}

	/**
	 * Called after a delete or response has finished. The entry at eventCount is removed, then a
	 * neighbour is shown. With 3 entries and index 1 shown, 2 remain and index 1 (now the last) is
	 * shown with Next hidden. With index 2 shown, eventCount equals the new size 2, so display
	 * restarts at index 0.
	 */
	public void refreshEventList() {
		// If event list is passed along with Intent(through search/list)
		if (eventList != null) {
			// Remove the current event being deleted
			eventList.remove(eventCount);
			listSize = eventList.size();
			if (eventList.isEmpty()) {
				eventCount = 0;
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}else if (listSize == 1) {
				eventCount = 0;
				calEventInfo = getEventDetails(eventCount);
				populateFields(calEventInfo);
				nextEvent.setVisibility(View.GONE);
				previousEvent.setVisibility(View.GONE);
			}
			else if (eventCount != 0 && eventCount != listSize) {
				// If event is in list but not at either the first or last
				// position, display details of the event now at the same
				// position
				calEventInfo = getEventDetails(eventCount);
				populateFields(calEventInfo);
				// The event now shown is at the last position
				if (eventCount == listSize - 1) {
					nextEvent.setVisibility(View.GONE);
					previousEvent.setVisibility(View.VISIBLE);
				}
			}
			// Otherwise start again from the first position
			else {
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
			// Hide the title section if both navigation buttons are hidden
			if (nextEvent.getVisibility() == View.GONE
					&& previousEvent.getVisibility() == View.GONE) {
				topRelLayout.setVisibility(View.GONE);
			}
		}
		// If a single event had been passed
		else {
			eventCount = 0;
			mActivity.setResult(Activity.RESULT_OK);
			Bundle detailEventIntent = mActivity.getIntent().getExtras();

			if (detailEventIntent.getBoolean("invitation_flag", false) && Utility.isTablet()) {
				invitationContainer.invitationListFragment.updateInvitaionList();
			}
			else if(!(Utility.isTablet() || mActivity instanceof SearchContainer))
			mActivity.finish();
		}
	}

	public void eventAccepted() {
		if (Utility.hasConnectivity(mActivity)) {
			// Recurring events and stored exceptions (an exception start other than -1) first ask
			// whether to answer one occurrence or the series. That server type always goes
			// straight to the response dialog. Offline, nothing is sent.
			if (!mAccount.getServerType().equalsIgnoreCase("Lotus")
					&& (calEventInfo.isFlagRecurrence() || calEventInfo
							.getExceptionStartTime() != -1)) {
				showResponseRecurringEventDialog(1);
			} else {
				showEventResponseDialog(1);
			}
		} else {
			mNotificationDialogView
					.showDialogMessage(
							getString(R.string.dialog_contact_offline_alert_message), mActivity);
		}
	}

	public void eventDeclined() {
		if (Utility.hasConnectivity(mActivity)) {
				if (!mAccount.getServerType().equalsIgnoreCase("Lotus")
					&& (calEventInfo.isFlagRecurrence() || calEventInfo
							.getExceptionStartTime() != -1)) {
				showResponseRecurringEventDialog(3);
			} else {
				showEventResponseDialog(3);
			}
		} else {
			mNotificationDialogView
					.showDialogMessage(
							getString(R.string.dialog_contact_offline_alert_message), mActivity);
		}
	}

	public void eventTentative() {
		if (Utility.hasConnectivity(mActivity)) {
			if (!mAccount.getServerType().equalsIgnoreCase("Lotus")
					&& (calEventInfo.isFlagRecurrence() || calEventInfo
							.getExceptionStartTime() != -1)) {
				showResponseRecurringEventDialog(2);
			} else {
				showEventResponseDialog(2);
			}
		} else {
			mNotificationDialogView
					.showDialogMessage(
							getString(R.string.dialog_contact_offline_alert_message), mActivity);
		}
	}

	public void repliedToEvent() {
		
		// Read before the async sync updates the database, so one is subtracted for the reply just
		// made, and the result never goes below 0.
		int inviteCount_Reset = calendarDbAdapter.fetchInvitationsCount();
		if (inviteCount_Reset > 0) {
			inviteCount_Reset = inviteCount_Reset - 1;
		}
		Utility.setNonResponded_CalEvents(inviteCount_Reset);
		if (NavigationListFragment.getSliderAdapter() != null) {
			NavigationListFragment.getSliderAdapter().notifyDataSetChanged();
		}
	}
	
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_event:
			onOpenEditEvent();
			break;

		case R.id.delete_event:
			showDialog(DELETE_DIALOG);
			break;
		// Event Navigation, move to previous of current event.
		case R.id.previousEvent:
			doPreviousClick();
			break;

		// Event Navigation, move to next of current event.
		case R.id.nextEvent:
			doNextClick();
			break;

		// View Event
		case R.id.btnEventDone:
			// Same check as updateAlertInfoForEvent: the database is written only when the alert
			// changed.
			if (calEventInfo != null
					&& calEventInfo.getAlert() != alertBeforeMinuteValue) {
				calEventInfo.setAlert(alertBeforeMinuteValue);
				calendarDbAdapter.updateEvent(calEventInfo, false, false);
				CalendarUtility.isEventUpdated = true;
			}

				// Every branch below sets RESULT_OK, so the caller always sees an OK result from
				// Done.
				eventCount = 0;
				if (flagDeleted) {
					flagDeleted = false;
					mActivity.setResult(Activity.RESULT_OK);
				} else {
					mActivity.setResult(Activity.RESULT_OK);
				}	

				if (CalendarUtility.isEventUpdated) {
					mActivity.setResult(Activity.RESULT_OK);
					CalendarUtility.isEventUpdated = false;
				}
				mActivity.finish();
			break;

		// Edit Response
		case R.id.btnCancel:
			eventResponseDialog.dismiss();
			break;

		// Dialer
		case R.id.dialer_layout:
			dialerComponent.onDialerClick(false, null);
			break;

		// Download the full calendar body
		case R.id.btnEventDownload:
			downloadRemainder();
			break;

		case R.id.btnEventAccept:
			eventAccepted();
			break;
		case R.id.btnEventTentative:
			eventTentative();
			break;
		case R.id.btnEventDecline:
			eventDeclined();
			break;

		case R.id.layoutEditResponse:
		case R.id.rdEditResponse:
			setDialogOptionsStates(R.id.rdEditResponse);
			break;

		case R.id.layoutSendResponse:
		case R.id.rdSendResponse:
			setDialogOptionsStates(R.id.rdSendResponse);
			break;

		case R.id.layoutNoResponse:
		case R.id.rdNoResponse:
			setDialogOptionsStates(R.id.rdNoResponse);
			break;
		default:
			break;
		}

	}

	private void downloadRemainder() {
		// Disabled so the body is not requested twice. Listener hides the button once the body
		// arrives. The server id is preferred, and the inbox id is used when it is null.
		btnEventDownload.setEnabled(false);
		MessagingController.getInstance(mActivity.getApplication())
				.downloadFullCalendarBody(mAccount,
						calEventInfo.getServerId() != null ? calEventInfo
								.getServerId() : calEventInfo.getEventInboxId(), new Listener());
	}

	public void onBackPressed() {
		// When opened from an alarm, Back returns to the reminder screen instead of setting a
		// result.
		if (mActivity.getIntent() != null
				&& mActivity.getIntent().getExtras() != null
				&& mActivity.getIntent().getExtras()
						.getBoolean("isAlarm")) {
			startActivity(new Intent(mActivity, EASReminderContainer.class));
		} else {
			eventCount = 0;
			if (flagDeleted) {
				flagDeleted = false;
				mActivity.setResult(Activity.RESULT_OK);
			} else {
				mActivity.setResult(Activity.RESULT_OK);
			}
		}
		if (CalendarUtility.isEditedResponseSent)
			mActivity.setResult(Activity.RESULT_OK);

	}

	/**
	 * Sets the title of the activity to the calendar title, followed by the
	 * given sub title if it is not empty.
	 * 
	 * @param sSubTitle
	 *            Sub title of the activity, used in the second part of the
	 *            title.
	 */
	public void setActivityTitle(String sSubTitle) {
		String sTitle = getResources().getString(R.string.acc_options_calendar);
		// sSubTitle must not be null; an empty one leaves just the calendar title.
		if (sSubTitle.length() > 0) {
			sTitle += " : " + sSubTitle;
		}
		mActivity.setTitle(sTitle);

	}

	/**
	 * Fills every view from eventInfo and resets the visibility of the edit, delete, response and
	 * download controls. Callers pass calEventInfo, and the response check and description length
	 * below read that field.
	 */
	public void populateFields(CalendarEventInfo eventInfo) {
		if (eventInfo != null) {
			eventId = eventInfo.getEventId();
			eventTitle.setText(eventInfo.getSubject());
			// Each address found in the subject becomes a link that opens the save-to-contact
			// prompt.
			List<String> list = GetEmailUtility.getEmail(eventInfo.getSubject());
			for (final String clickValue : list) {
				ClickSpan.clickify(eventTitle, clickValue,
						new ClickSpan.OnClickListener() {

							@Override
							public void onClick() {
								showConfirmation(mrequestfromsubject, clickValue);
							}
						});

			}
			mAccount = (mAccount == null) ? Preferences.getPreferences(mActivity)
					.getDefaultAccount() : mAccount;
			// For protocol 2.5 with response 1, the description is read as HTML after HTML
			// comments are removed. The pattern is non-greedy, so "a<!-- x -->b<!-- y -->c"
			// becomes "abc". Because "." does not match a newline, a comment that spans lines
			// stays.
			if (mAccount.getProtocolVersion().equalsIgnoreCase("2.5")) {
				if (calEventInfo.getEventResponse() == CalendarConstant.EVENT_RESPONSE_ACCEPT) {
					// Remove comments string from the event description
					// "<!-- AcceptedEvent -->" in case the user has
					// included
					// them in the event description before accepting
					// this
					// event
					notes.setText(Html.fromHtml(eventInfo.getDescription()
							.replaceAll("<!--(.*?)-->", "")));
				} else {
					notes.setText(eventInfo.getDescription());
				}

			} else {
				notes.setText(eventInfo.getDescription());
			}
			String organizerNameOrginal = eventInfo.getOrganizerName();
			
			// A name holding '=' is cut after its first '-', lowercased and given a leading double
			// quote, so "CN=x-John Doe" shows as "\"john doe". Without a '-', or on any exception,
			// the raw name is shown.
			try {
					if (organizerNameOrginal != null
							&& organizerNameOrginal.indexOf('=') != -1) {
						int startIndex = organizerNameOrginal.indexOf('-');
						if (startIndex != -1) {
							String organizerName = organizerNameOrginal
									.substring(startIndex + 1).toLowerCase();
							organizerName = '\"' + organizerName;
							fromname.setText(organizerName);
						}
						else{
							fromname.setText(organizerNameOrginal);
						}

					} else {
						fromname.setText(organizerNameOrginal);
					}
				
			
			}

			catch (Exception e) {
				fromname.setText(organizerNameOrginal);
				

			}

			fromEmail.setText(eventInfo.getOrganizerEmail());
			startDateTime.setTimeInMillis(eventInfo.getStartDate());
			addInvitees(calEventInfo.getAttendeeList());
			eventFrom.setText(eventInfo.getOrganizerEmail());
			EventListContainer.isSelfCreatedEvent = false;
			// The account owns the event: edit and delete are shown and the response bar is
			// hidden. With no attendees there is nobody to reply to, so both reply icons are
			// hidden.
			if (eventInfo.getOrganizerEmail().equalsIgnoreCase(
					mAccount.getEmail())) {
				bottomRelLayout.setVisibility(View.GONE);
				if(eventInfo.getAttendeeList()==null||eventInfo.getAttendeeList().isEmpty())
				{
					messageReplyComponent.getReplyAllIcon().setVisibility(View.GONE);
					messageReplyComponent.getReplyIcon().setVisibility(View.GONE);
				}
				editImage.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.VISIBLE);
				EventListContainer.isSelfCreatedEvent = true;

			} else if (eventInfo.getSubject().startsWith("Canceled:")) {
				// The "Canceled:" prefix match is case-sensitive. A cancelled event offers no
				// response, edit or delete.
				bottomRelLayout.setVisibility(View.GONE);
				editImage.setVisibility(View.GONE);
				deleteImage.setVisibility(View.GONE);
			} else {
				Bundle detailEventIntent = mActivity.getIntent().getExtras();
				if (detailEventIntent.getBoolean("invitation_flag", false) && Utility.isTablet()) {
				bottomRelLayout.setVisibility(View.GONE);
				}
				else
				{
					bottomRelLayout.setVisibility(View.VISIBLE);
				}
			}

			eventLocation.setText(eventInfo.getEventLocation());

			// render conference calls only if description is not very long.
			if (calEventInfo.getDescription().length() < MAX_NORMAL_DESCRIPTION_LENGTH) {
				// Descriptions of 1000 characters or more are scanned for links and numbers on a
				// background task behind a progress dialog. Shorter ones are scanned inline.
				renderConferenceCalls(calEventInfo.getDescription());
			} else {
				new RenderDialerBarTask().execute(calEventInfo.getDescription());
			}

			// That server type colours the strip by response, striped for 2. Others colour by busy
			// status: 1 is striped and 0, 2 and 3 are coloured. Any other value keeps the previous
			// background.
			if (mAccount.getServerType().equals("Lotus")) {
				if (eventInfo.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
					myStatus.setBackgroundResource(R.drawable.stripped_blue);
				} else {
					myStatus.setBackgroundColor(CalendarUtility
							.getEventBackgroundColour(mActivity,
									eventInfo.getEventResponse()));
				}
			} else {
				switch (eventInfo.getBusyStatus()) {
				case CalendarConstant.EVENT_BUSY_STATUS_FREE:
					myStatus.setBackgroundColor(CalendarUtility
							.getEventBackgroundColour(mActivity,
									eventInfo.getBusyStatus()));
					break;
				case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
					myStatus.setBackgroundResource(R.drawable.stripped_blue);
					break;
				case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
					myStatus.setBackgroundColor(CalendarUtility
							.getEventBackgroundColour(mActivity,
									eventInfo.getBusyStatus()));
					break;
				case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
					myStatus.setBackgroundColor(CalendarUtility
							.getEventBackgroundColour(mActivity,
									eventInfo.getBusyStatus()));
					break;

				}

			}
			myStatus.invalidate();
			// The trailing " - " is joined by the end time below for same-day events.
			eventStartDate.setText(CalendarUtility.formatDate(startDateTime,
					"EEEE,MM/dd/yyyy h:mm a") + " - ");

			endDateTime.setTimeInMillis(eventInfo.getEndDate());

			// If event starts and ends on the same day and is not all day
			// event,
			// make the end time appear inside the start day label
			// Calc event start & end days and compare the numeric day value
			Calendar startDateCal = Calendar.getInstance();
			startDateCal.setTimeInMillis(eventInfo.getStartDate());

			Calendar endDateCal = Calendar.getInstance();
			endDateCal.setTimeInMillis(eventInfo.getEndDate());

			// Only the day of month is compared, so an event from the 3rd of one month to the 3rd
			// of the next also counts as the same day.
			int startDay = startDateCal.get(Calendar.DAY_OF_MONTH);
			int endDay = endDateCal.get(Calendar.DAY_OF_MONTH);

			if (!eventInfo.isFlagAllDay() && startDay == endDay) {
				eventEndTime.setVisibility(View.GONE);
				// Append the end time to the start time
				eventStartDate.setText(eventStartDate.getText()
						+ CalendarUtility.getTimeAsString(
								endDateTime.getTime(), "h:mm a"));

			}
			// Else set the end time label properly
			else {
				eventEndTime.setText(CalendarUtility.getTimeAsString(
						endDateTime.getTime(), "EEEE,MM/dd/yyyy h:mm a"));
			}
			// A recurrence end date of 0 means there is no recurrence row to show.
			if (eventInfo.getRecurrenceEndDate() != 0) {
				recurrenceRow.setVisibility(View.VISIBLE);
				Calendar recurrenceCal = Calendar.getInstance();
				recurrenceCal.setTimeInMillis(eventInfo.getRecurrenceEndDate());
				recurrence.setText(CalendarUtility.getRecurrenceLabel(
						eventInfo.getRecurringType(), recurrenceCal,
						mActivity.getApplicationContext()));
			} else {
				recurrenceRow.setVisibility(View.GONE);
			}

			int alertTime = eventInfo.getAlert();
			alert.setText(CalendarUtility.getAlertPeriodAsString(mActivity,
					alertTime));
			alertBeforeMinuteValue = alertTime;

			if (calEventInfo.isTruncated()) {
				btnEventDownload.setVisibility(View.VISIBLE);
			} else {
				btnEventDownload.setVisibility(View.GONE);
			}

			Calendar.getInstance();

		}

	}

	private void showConfirmation(int requestFrom, String emailaddressvalue) {
		// While the panel flag is set, a tap only clears the flag and shows no prompt.
		if (Utility.mPanelOpen) {
			Utility.mPanelOpen = false;
		} else {
			if (requestFrom == mrequestfromsubject) {
				if (context == null) {
					context = this.getActivity();
				}
				if (mconfirmationMessageDialogView != null) {
					memailinsubject = emailaddressvalue;
					mconfirmationMessageDialogView.showDialogMessage(context
							.getString(R.string.save_mail_to_contact), context);
					mconfirmationMessageDialogView.threeButtonLayout
							.setVisibility(View.VISIBLE);
					mconfirmationMessageDialogView.emailaddress
							.setText(memailinsubject);
					mconfirmationMessageDialogView.newcontact
							.setText(getResources().getString(
									R.string.new_contact));
					mconfirmationMessageDialogView.existingcontact
							.setText(getResources().getString(
									R.string.existing_contact));
					mconfirmationMessageDialogView.composemail
							.setText(getResources().getString(
									R.string.Compose_mail));
					mconfirmationMessageDialogView.newcontact
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									mconfirmationMessageDialogView
											.dismissDialog(context);
									Intent newIntent = new Intent(context,
											AddNewContactContainer.class);
									newIntent
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									newIntent.putExtra(
											"EmailaddressClicked",
											memailinsubject);
									context.startActivity(newIntent);

								}
							});
					mconfirmationMessageDialogView.existingcontact
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									mconfirmationMessageDialogView
											.dismissDialog(context);

								}
							});
					mconfirmationMessageDialogView.composemail
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									mconfirmationMessageDialogView
											.dismissDialog(context);
									// To open the compose mail window
									dialerComponent
											.openUrl("mailto:"
													+ memailinsubject);
								}
							});
				}
			}
		}
	}

	/**
	 * Perform Previous click on an event
	 */
	private void doPreviousClick() {
		// Previous is hidden at index 0. If the count still goes below 0, nothing is shown.
		--eventCount;
		if (eventCount >= 1) {
			calEventInfo = getEventDetails(eventCount);
			populateFields(calEventInfo);
			// There is at least one more event after
			nextEvent.setVisibility(View.VISIBLE);
		} else if (eventCount == 0) {

			calEventInfo = getEventDetails(0);
			populateFields(calEventInfo);
			// There are no more events before
			previousEvent.setVisibility(View.GONE);
			nextEvent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Perform Next click on an event
	 */
	private void doNextClick() {
		// Reaching index listSize - 1 hides Next. For example, with 3 entries, moving from 1 to 2
		// hides Next and shows Previous.
		++eventCount;
		if (eventCount == listSize - 1) {
			// There are no more events after
			calEventInfo = getEventDetails(eventCount);
			populateFields(calEventInfo);
			nextEvent.setVisibility(View.GONE);
			previousEvent.setVisibility(View.VISIBLE);
		} else {
			if (eventCount >= 1) {
				previousEvent.setVisibility(View.VISIBLE);
			}
			// There are more events after this
			calEventInfo = getEventDetails(eventCount);
			populateFields(calEventInfo);
		}
	}

	/**
	 * Gets the event details
	 * 
	 * @param eventId
	 *            Id of the event
	 * 
	 * @return EventInfo holding the events details
	 */
	private CalendarEventInfo getEventDetails(long eventId) {
		// The argument is not read; the entry at eventCount is returned. On
		// ArrayIndexOutOfBoundsException with a non-empty list, the position wraps to 0 and the
		// buttons are reset. With an empty list, null is returned.
		CalendarEventInfo retCalEventInfo = null;
		try {
			retCalEventInfo = eventList.get(eventCount);
		} catch (ArrayIndexOutOfBoundsException err) {
			if (!eventList.isEmpty()) {
				// size exceeds list size to 0
				eventCount = 0;
				retCalEventInfo = eventList.get(eventCount);
				if (listSize > 1) {
					previousEvent.setVisibility(View.GONE);
					nextEvent.setVisibility(View.VISIBLE);
				}
			} else {
				previousEvent.setVisibility(View.GONE);
				nextEvent.setVisibility(View.GONE);
			}
			err.printStackTrace();
			EASLogWriter.write(err, "Array size exceeds",
					"getEventDetails", "calendarDetailsActivity");
		}
		return retCalEventInfo;
	}

	/**
	 * This method will return true, if the current device is tablet.
	 * 
	 * @return
	 */
	public boolean isTabDeviceTablet() {
		// Only the value 1 from Utility.isDeviceTablet counts as a tablet.
		boolean isTablet = false;
		int isTabDevice = Utility.isDeviceTablet();
		if (isTabDevice == 1) {
			isTablet = true;
		}
		return isTablet;
	}

	/**
	 * Updates the alert info of the event in the local database if it has
	 * changed.
	 */
	private void updateAlertInfoForEvent() {
		// Check whether the alert has changed for the event
		if (calEventInfo != null
				&& calEventInfo.getAlert() != alertBeforeMinuteValue) {
			// Set the new alert
			calEventInfo.setAlert(alertBeforeMinuteValue);
			// Update the database
			calendarDbAdapter.updateEvent(calEventInfo, false, false);
			CalendarUtility.isEventUpdated = true;

		}
	}

	/**
	 * Create the Dialog UI for Offline.
	 * 
	 * @return Dialog
	 */

	private Dialog prepareOfflineAlertDialog(String title, String messgae,
			String posButton) {
		return new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
				R.style.Dialog))
				.setTitle(title)
				.setMessage(messgae)
				.setPositiveButton(posButton,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();

							}
						}).create();
	}

	/**
	 * Create the Dialog UI for Alert Change, Delete and Offline in Event
	 * Details.
	 * 
	 * @return Dialog
	 */
	protected Dialog showDialog(int id) {
		// ALERT_DIALOG and DELETE_DIALOG are shown here as they are built. OFFLINE_ALERT_DIALOG
		// falls through into default, so its shown dialog is not returned and null comes back.
		AlertDialog.Builder builder;
		int selectedItem = 0;
		Dialog dialog = null;
		switch (id) {

		// Picking an item saves at once: the label is converted to minutes and written to the
		// database if it differs.
		case ALERT_DIALOG:
			// Get the currently selected position
			selectedItem = CalendarUtility.getAlertSelectedPosition(calEventInfo
					.getAlert());
			// Build a dialog to choose the alert period
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
					R.style.AlertDialogCustom))
					.setTitle(R.string.labelAlert)
					.setSingleChoiceItems(R.array.alert, selectedItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// retrieve the selected alert text
									String[] items = getResources()
											.getStringArray(R.array.alert);
									String alertTextValue = items[whichButton];
									alert.setText(alertTextValue);
									alertBeforeMinuteValue = CalendarUtility
											.getAlertPeriodInMinutes(mActivity,
													alertTextValue);
									dialog.dismiss();

									// Update the alert value for the event
									// in DB
									updateAlertInfoForEvent();
								}
							}).show();

			break;

		case DELETE_DIALOG:
			builder = new AlertDialog.Builder(new ContextThemeWrapper(
					mActivity, R.style.Dialog))
					.setTitle(getString(R.string.event_delete_title));

			// Touching outside or pressing Back does not cancel. The key listener below dismisses
			// on Back itself.
			builder.setCancelable(false);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
					}
					// Returning false leaves the Back key unconsumed, so other key handling still
					// runs.
					return false;
				}
			});

			boolean recurrenceFlag = false;

			if (calEventInfo != null) {
				if (calEventInfo.isFlagRecurrence()) {
					recurrenceFlag = true;
				} else if (calEventInfo.getExceptionStartTime() != -1) {
					recurrenceFlag = true;
				}
			}

			// Recurring events and stored exceptions offer "this occurrence" (0) or "all" (1). A
			// plain event is always deleted whole.
			if (recurrenceFlag) {
				String[] deleteOptions = getResources().getStringArray(
						R.array.event_delete_options);
				builder.setSingleChoiceItems(deleteOptions, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									selectedVal = 0;
									break;
								case 1:
									selectedVal = 1;
									break;
								}
							}
						});

				builder.setPositiveButton(getString(R.string.okay_action),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								// 0 deletes one occurrence (exception flag 1), and 1 deletes the
								// whole event (flag 0).
								switch (selectedVal) {
								case 0:
									processEvent(OFFLINE_ALERT_DIALOG, 1, 0);
									break;
								case 1:
									processEvent(OFFLINE_ALERT_DIALOG, 0, 0);
									break;
								}
							}
						}).setNegativeButton(getString(R.string.cancel_action),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).show();
			}

			else {
				// Forced to 1 so Delete removes the whole event.
				selectedVal = 1;
				builder.setMessage(getString(R.string.event_delete_confirmation));
				builder.setPositiveButton(getString(R.string.delete_action),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								switch (selectedVal) {
								case 0:
									processEvent(OFFLINE_ALERT_DIALOG, 1, 0);
									break;
								case 1:
									processEvent(OFFLINE_ALERT_DIALOG, 0, 0);
									break;
								}
							}
						}).setNegativeButton(getString(R.string.lbl_event_keep),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).show();
			}
			dialog = builder.create();

			break;
		case OFFLINE_ALERT_DIALOG:

			Dialog offlineDialog = prepareOfflineAlertDialog(
					getString(R.string.dialog_confirm_offline_edit_alert_title),
					getString(R.string.dialog_confirm_offline_edit_alert_message),
					getString(R.string.dialog_confirm_offline_alert_ok_button));
			offlineDialog.show();

		default:
			dialog = null;
			break;
		case R.id.dialog_confirm_offline_add_event:
			dialog = ConfirmationDialog
					.create(mActivity,
							id,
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
			break;

		}

		return dialog;
	}

	/**
	 * Runs only when the host activity handles configuration changes itself. The tablet box is
	 * resized for the new orientation, and the scroll view gets the same size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isTabDeviceTablet()) {
			LinearLayout eventDetails = (LinearLayout) view
					.findViewById(R.id.eventDetails);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400,
					400);
			dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			if (width > height) {
				params.width = width * 70 / 100;
				params.height = height * 80 / 100;
			} else if (width < height) {
				params.width = width * 80 / 100;
				params.height = height * 70 / 100;
			}
			eventDetails.setLayoutParams(params);
			ScrollView scrollView = (ScrollView) view
					.findViewById(R.id.eventDetailsScroll);
			scrollView.setLayoutParams(params);
		}
		displayBottomBar();

	}

	public void displayBottomBar() {

		// Orientation 2 is landscape and 1 is portrait. Phone landscape, or a tablet outside event
		// search, hides edit, delete and the response bar. Otherwise the organizer gets edit and
		// delete, and everyone else gets the response bar.
		if ((!Utility.isTablet() && getResources().getConfiguration().orientation == 2)
				|| ((Utility.isTablet() && !Utility.isEventSearch()))) {
			editImage.setVisibility(View.GONE);
			deleteImage.setVisibility(View.GONE);
			bottomRelLayout.setVisibility(View.GONE);
		} else if ((!Utility.isTablet() && getResources().getConfiguration().orientation == 1)
				|| ((Utility.isTablet() && Utility.isEventSearch()))) {
			if (calEventInfo!=null && calEventInfo.getOrganizerEmail().toLowerCase().equals(mAccount.getEmail().toLowerCase())) {
				editImage.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.VISIBLE);
				bottomRelLayout.setVisibility(View.GONE);
			} else {
				editImage.setVisibility(View.GONE);
				deleteImage.setVisibility(View.GONE);
				bottomRelLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onUserInteraction() {
		K9Activity.mTimelastintract = System.currentTimeMillis();
	}

	private void openCreateEvent() {

		// This activity closes before the create screen starts, so no result comes back here
		// despite the request code.
		mActivity.finish();
		Intent intentToFire = new Intent(mActivity, CreateEventContainer.class);
		intentToFire.putExtra("account",
		  mActivity.getIntent().getStringExtra("account"));
		startActivityForResult(intentToFire, 0);
	}

	/**
	 * Performs the Review Edit operation after its got clicked by user.
	 */
	public void onOpenEditEvent() {

		// Editing needs a connection. Offline, only the alert is shown.
		if (!Utility.hasConnectivity(mActivity)) {
			showDialog(OFFLINE_ALERT_DIALOG);
		} else {
			if (calEventInfo.isFlagRecurrence()) {
				showEditRecurringEventDialog();
			} else {
				editNormalEvent();
			}
		}
	}

	/**
	 * isRecurringEvent is always true here. One occurrence sends its start and end as the
	 * exception. The series sends -1 for exceptionStartDate plus isSeriesEdited.
	 */
	private void editEvent(boolean isCreatingException) {
		Intent intentToFire = new Intent(mActivity, EventEditContainer.class);
		intentToFire.putExtra("EVENT_ID", eventId);
		intentToFire.putExtra("OCCURANCE_START_TIME",
				startDateTime.getTimeInMillis());
		intentToFire.putExtra("isRecurringEvent", true);
		if (isCreatingException) {
			intentToFire.putExtra("exceptionStartDate",
					calEventInfo.getStartDate());
			intentToFire.putExtra("exceptionDuration",
					calEventInfo.getDuration());
			intentToFire.putExtra("oldExceptionStartDate",
					calEventInfo.getStartDate());
			intentToFire.putExtra("oldExceptionEndDate",
					calEventInfo.getEndDate());
		} else {
			intentToFire.putExtra("oldExceptionStartDate",
					calEventInfo.getStartDate());
			intentToFire.putExtra("exceptionStartDate", -1);
			intentToFire.putExtra("isSeriesEdited", true);
			intentToFire.putExtra("exceptionDuration",
					calEventInfo.getDuration());
		}
		intentToFire.putExtra("account",
		  mActivity.getIntent().getStringExtra("account"));
		startActivityForResult(intentToFire, 1);
	}

	private void editNormalEvent() {
		Intent intentToFire = new Intent(mActivity, EventEditContainer.class);
		intentToFire.putExtra("EVENT_ID", eventId);
		intentToFire.putExtra("OCCURANCE_START_TIME",
				startDateTime.getTimeInMillis());
		intentToFire.putExtra("isRecurringEvent", false);

		// A stored exception is edited like a single event but still tagged recurring, with its
		// own exception start.
		if (calEventInfo.getExceptionStartTime() == -1) {
			intentToFire.putExtra("isException", false);
		} else {
			intentToFire.putExtra("isException", true);
			intentToFire.putExtra("isRecurringEvent", true);
			intentToFire.putExtra("exceptionStartDate",
					calEventInfo.getExceptionStartTime());
			intentToFire.putExtra("oldExceptionStartDate",
					calEventInfo.getStartDate());
			intentToFire.putExtra("oldExceptionEndDate",
					calEventInfo.getEndDate());
		}
		intentToFire.putExtra("account",
		  mActivity.getIntent().getStringExtra("account"));
		startActivityForResult(intentToFire, 1);
	}

	private SpannableString underLine(String text) {
		SpannableString content = new SpannableString(text);
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		return content;
	}

	/**
	 * A null list hides edit and delete and leaves any rows already shown. More than 4 attendees
	 * shows 4 rows and a link for the rest, so 7 attendees give 4 rows and a "3 more" link.
	 * Tapping the link removes it and appends the remaining rows.
	 */
	private void addInvitees(final ArrayList<EventAttendee> attendees) {
		if (attendees == null) {
			editImage.setVisibility(View.GONE);
			deleteImage.setVisibility(View.GONE);
		} else {
			inviteesList.removeAllViews();

			inviteeAdapter = new InviteeAdapter(attendees);
			if (attendees.size() > 4) {
				addInvites(attendees, 4);
				final TextView moreView = new TextView(mActivity);
				moreView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				moreView.setGravity(Gravity.RIGHT);
				moreView.setText(underLine(String.format(
						getString(R.string.more_invitees),
						attendees.size() - 4)), TextView.BufferType.SPANNABLE);
				moreView.setTextColor(mActivity.getApplicationContext()
						.getResources().getColor(R.color.dark_green));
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

	public void onReplyOrAccept() {
		MessageComposeFragment
				.actionReply(mActivity, mAccount, calEventInfo, false);
	}

	public void onReplyAllOrMaybe() {
		MessageComposeFragment.actionReply(mActivity, mAccount,
				calEventInfo, true);
	}

	void onReply() {
		MessageComposeFragment.actionReply(mActivity, mAccount, mMessage, false,
				mPgpData.getDecryptedData());
		mActivity.finish();
	}

	private void onReplyAll() {
		MessageComposeFragment.actionReply(mActivity, mAccount, mMessage, true,
				mPgpData.getDecryptedData());
		mActivity.finish();
	}

	private void onForward() {
		MessageComposeFragment.actionForward(mActivity, mAccount, mMessage,
				mPgpData.getDecryptedData());
		mActivity.finish();
	}

	public void onForwardOrDecline() {
		MessageComposeFragment.actionForward(mActivity, mAccount, calEventInfo);
	}

	/**
	 * Replaces inviteeAdapter. addRemainingInvites relies on the adapter built here for the same
	 * list.
	 */
	private void addInvites(ArrayList<EventAttendee> attendees, int count) {
		inviteeAdapter = new InviteeAdapter(attendees);
		for (int i = 0; i < count; i++)
			inviteesList.addView(inviteeAdapter.getView(i, null, inviteesList));
	}

	private void addRemainingInvites(ArrayList<EventAttendee> attendees,
			int count) {
		for (int i = count; i < attendees.size(); i++)
			inviteesList.addView(inviteeAdapter
					.getView(i, null, inviteesList));
	}

	/**
	 * Both flags are cleared on every return to this screen. A pending back press closes the
	 * activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Utility.misforwarded) {
			Utility.misforwarded = false;
		}
		if (CalendarUtility.isEventUpdated) {
			CalendarUtility.isEventUpdated = false;
		}
		if (Utility.isBackPressed()) {
			mActivity.finish();
		}
	}

	/**
	 * Create a Dialog for Accepting, Tentative and Declining a Event.
	 */
	private void showEventResponseDialog(final int response) {

		// Option taps go to onClick, which keeps one option checked. Send closes the dialog first,
		// then acts on the checked option.
		eventResponseDialog = new Dialog(mActivity);
		eventResponseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		eventResponseDialog.setContentView(R.layout.response_dialog);
		eventResponseDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.BLACK));

		// Setup dialog views
		layoutEditResponse = (RelativeLayout) eventResponseDialog
				.findViewById(R.id.layoutEditResponse);
		layoutSendResponse = (RelativeLayout) eventResponseDialog
				.findViewById(R.id.layoutSendResponse);
		layoutNoResponse = (RelativeLayout) eventResponseDialog
				.findViewById(R.id.layoutNoResponse);
		rdEditResponse = (RadioButton) eventResponseDialog
				.findViewById(R.id.rdEditResponse);
		rdSendResponse = (RadioButton) eventResponseDialog
				.findViewById(R.id.rdSendResponse);
		rdNoResponse = (RadioButton) eventResponseDialog
				.findViewById(R.id.rdNoResponse);
		btnSend = (Button) eventResponseDialog.findViewById(R.id.btnSend);
		btnCancel = (Button) eventResponseDialog.findViewById(R.id.btnCancel);

		// Set listeners
		layoutEditResponse.setOnClickListener(this);
		layoutSendResponse.setOnClickListener(this);
		layoutNoResponse.setOnClickListener(this);
		rdEditResponse.setOnClickListener(this);
		rdSendResponse.setOnClickListener(this);
		rdNoResponse.setOnClickListener(this);
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventResponseDialog.dismiss();
				processEventResponse(response);

			}
		});
		btnCancel.setOnClickListener(this);

		eventResponseDialog.show();

	}

	/**
	 * Set the state of the dialog options as per user's selection to avoid
	 * multiple selections.
	 * 
	 * @param radioButtonId
	 */
	private void setDialogOptionsStates(final int radioButtonId) {

		// All three are cleared before one is checked, so exactly one stays checked.
		rdEditResponse.setChecked(false);
		rdSendResponse.setChecked(false);
		rdNoResponse.setChecked(false);

		((RadioButton) eventResponseDialog.findViewById(radioButtonId))
				.setChecked(true);
	}

	/**
	 * Process the user selected response option from the response dialog.
	 * 
	 * @param response
	 */
	private void processEventResponse(int response) {

		// Edit composes a reply whose subject is the response label, a colon and the event
		// subject, so "Accepted" and "Sync" give "Accepted:Sync". No response sends response type
		// 3, and Send sends type 2. With none checked, nothing is sent. Every path ends in
		// repliedToEvent.
		if (Utility.hasConnectivity(mActivity)) {
			if (rdEditResponse.isChecked()) {
				String eventResponseSubject = "";

				if (response == CalendarConstant.EVENT_RESPONSE_ACCEPT) {
					eventResponseSubject = getString(R.string.event_response_accepted)
							+ ":" + calEventInfo.getSubject();
					calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_BUSY);
				} else if (response == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
					eventResponseSubject = getString(R.string.event_response_tentative)
							+ ":" + calEventInfo.getSubject();
					calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE);
				} else if (response == CalendarConstant.EVENT_RESPONSE_DECLINE) {
					eventResponseSubject = getString(R.string.event_response_declined)
							+ ":" + calEventInfo.getSubject();
				}

				// A response to a single occurrence is composed with the base
				// event details
				if (eventResponse == 1) {
					// A single-occurrence reply is built from the base event, which carries this
					// occurrence as its first exception.
					MessageComposeFragment.actionEventResponse(mActivity,
							isException, eventResponse, isEventRecurring,
							calEventInfo.getOrganizerEmail(),
							eventResponseSubject, baseEventDetails, response,
							null, null);
				} else {
					MessageComposeFragment.actionEditEventResponse(mActivity,
							calEventInfo.getOrganizerEmail(),
							eventResponseSubject, calEventInfo, response, null,
							null);
				}
				// On phones the screen closes once the compose screen is opened.
				refreshEventList = true;
				if (!Utility.isTablet())
					mActivity.finish();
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

		} else {
			mNotificationDialogView
					.showDialogMessage(
							getString(R.string.dialog_contact_offline_alert_message),
							mActivity);
		}
		repliedToEvent();
	}

	/**
	 * Create a Dialog for Editing a Recurrence Event.
	 */
	private void showEditRecurringEventDialog() {

		editRecurringEventDialog = new Dialog(mActivity);
		editRecurringEventDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editRecurringEventDialog.setContentView(R.layout.edit_recur_event_dialog);
		editRecurringEventDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.BLACK));

		// Setup dialog views
		Button btnEditOccurrence = (Button) editRecurringEventDialog
				.findViewById(R.id.btnEditOccurrence);
		Button btnEditSeries = (Button) editRecurringEventDialog
				.findViewById(R.id.btnEditSeries);
		Button btnCancel = (Button) editRecurringEventDialog
				.findViewById(R.id.btnCancel);

		// Set listeners
		btnEditOccurrence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editRecurringEventDialog.dismiss();
				editEvent(true);
			}
		});
		btnEditSeries.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editRecurringEventDialog.dismiss();
				editEvent(false);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editRecurringEventDialog.dismiss();
			}
		});

		editRecurringEventDialog.show();
	}

	/**
	 * Create a Dialog for Response a Recurrence Event.
	 * 
	 * @param responseType
	 */
	private void showResponseRecurringEventDialog(final int responseType) {

		// The single-occurrence button does something only when the event has a server id;
		// otherwise the dialog just closes.
		responseRecurringEventDialog = new Dialog(mActivity);
		responseRecurringEventDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		responseRecurringEventDialog
				.setContentView(R.layout.resp_recur_event_dialog);
		responseRecurringEventDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.BLACK));

		// Setup dialog views
		Button btnSingleOccurrence = (Button) responseRecurringEventDialog
				.findViewById(R.id.btnEditOccurrence);
		Button btnRespSeries = (Button) responseRecurringEventDialog
				.findViewById(R.id.btnEditSeries);
		Button btnCancel = (Button) responseRecurringEventDialog
				.findViewById(R.id.btnCancel);
		TextView showHeader = (TextView) responseRecurringEventDialog
				.findViewById(R.id.txtMessage);

		switch (responseType) {
		case CalendarConstant.EVENT_RESPONSE_ACCEPT:
			showHeader
					.setText(getString(R.string.lbl_resp_accept_recur_event_dialog_text));
			break;

		case CalendarConstant.EVENT_RESPONSE_TENTATIVE:
			showHeader
					.setText(getString(R.string.lbl_resp_tentative_recur_event_dialog_text));
			break;

		case CalendarConstant.EVENT_RESPONSE_DECLINE:
			showHeader
					.setText(getString(R.string.lbl_resp_decline_recur_event_dialog_text));
			break;
		}

		// Set listeners
		btnSingleOccurrence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				responseRecurringEventDialog.dismiss();

				if (calEventInfo.getServerId() != null) {
					eventResponse = 1;
					baseEventDetails = calendarDbAdapter
							.getEventByServerId(calEventInfo.getServerId());

					isEventRecurring = true;
					exceptionStartDate = calEventInfo.getStartDate();

					if (calEventInfo.getExceptionStartTime() == -1) {
						isException = false;
					} else {
						isException = true;
					}

					// This occurrence becomes an exception keyed by its own start time.
					calEventInfo.setExceptionStartTime(calEventInfo
							.getStartDate());

					// Set the busy status of the event
					// and event response
					calEventInfo.setEventResponse(responseType);
					// Accept sets busy status 2, tentative 1 and decline 0.
					switch (responseType) {
					case CalendarConstant.EVENT_RESPONSE_ACCEPT:
						calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_BUSY);
						break;

					case CalendarConstant.EVENT_RESPONSE_TENTATIVE:
						calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE);
						break;

					case CalendarConstant.EVENT_RESPONSE_DECLINE:
						calEventInfo.setBusyStatus(CalendarConstant.EVENT_BUSY_STATUS_FREE);
						break;

					}

					calEventInfo.setEventResponse(responseType);
					
					// Existing exceptions are dropped first so this occurrence sits at index 0.
					// ResponseEventTask reads index 0.
					if (baseEventDetails != null) {
						baseEventDetails.removeAllExceptions();
						baseEventDetails.setException(calEventInfo);
					}

					// For protocol 2.5, stored exceptions are added after this occurrence so the
					// sync still sends them.
					if (mAccount.getProtocolVersion().equals("2.5")) {

						if (calEventInfo.hasExceptions()) {
							ArrayList<CalendarEventInfo> exceptionsList= calendarDbAdapter.fetchAllEventExceptions(baseEventDetails.getUID());
							if (!exceptionsList.isEmpty()) {
								for (CalendarEventInfo exception : exceptionsList) {
									baseEventDetails.setException(exception);
								}
							} 
						} 

					}

					showEventResponseDialog(responseType);
				}
			}
		});

		btnRespSeries.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				responseRecurringEventDialog.dismiss();
				// 2 routes the reply through ProcessEventTask for the whole series.
				eventResponse = 2;
				showEventResponseDialog(responseType);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				responseRecurringEventDialog.dismiss();
				eventResponse = 3;
			}
		});

		// Display the dialog
		responseRecurringEventDialog.show();
	}

	/**
	 * This will parse the description of Event
	 * 
	 * @param description
	 *            Description of the Event, which need to parse
	 */
	public void renderConferenceCalls(final String description) {

		// May run on RenderDialerBarTask's background thread, so every view change is posted to
		// the UI thread. The number parsing stays on the calling thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Linkify.addLinks(notes, Linkify.EMAIL_ADDRESSES);
				Linkify.addLinks(notes, Linkify.WEB_URLS);

			}
		});
		List<String> phoneNumberList;

		String htmlSubject = HtmlConverter.textToHtml(calEventInfo.getSubject());

		dialerComponent.setSubject(htmlSubject);

		String htmlLocation = HtmlConverter.textToHtml(calEventInfo
				.getEventLocation());
		dialerComponent.setLocation(htmlLocation);

		// Notes text is captured before the posted runnables below run, and each of them writes
		// this text back when appending padding.
		final String val = notes.getText().toString();
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				List<String> urls = PostDialUtility.getURLS(notes.getText()
						.toString());
				if (!(urls == null) && urls.size() > 0) {
					String notesValue = notes.getText().toString();
					// When the notes end with the last URL or number found, padding is appended
					// after the captured text and links are added again.
					if (notesValue.endsWith(urls.get(urls.size() - 1))) {
						notes.setText(val + "   \n  ");
					}
					dialerComponent.setVisibility(View.GONE);
					Linkify.addLinks(notes, Linkify.WEB_URLS);

				}
				List<String> num = new ArrayList<String>();
				num = PostDialUtility.getNumbers(
						notes.getText().toString(), false, false);
				if (num.size() > 0) {
					String notesValue = notes.getText().toString();
					if (notesValue.endsWith(num.get(num.size() - 1))) {
						notes.setText(val + "   \n  ");
					}

				}

			}
		});

		phoneNumberList = PostDialUtility.getNumbers(description, true, true);
		for (final String clickValue : phoneNumberList) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ClickSpan.clickify(notes, clickValue,
							new ClickSpan.OnClickListener() {

								@Override
								public void onClick() {
									// When the dialer bar is shown, a comma anywhere but the end
									// dials a "tel:" URI with the pauses, for example
									// "5551234,,99". A trailing comma or no comma goes to the
									// dialer bar. Without the bar, ACTION_DIAL only fills in the
									// number and places no call.
									if (dialerComponent.getVisibility() == View.VISIBLE) {
										if (clickValue.contains(",")) {
											if (clickValue
													.indexOf(",") != clickValue
													.length() - 1) {
												dialerComponent.dialNumber(telephone + clickValue);
											} else
												dialerComponent.onDialerClick(true, clickValue);
										} else
											dialerComponent.onDialerClick(true, clickValue);
									} else {
										Intent intent = new Intent(
												Intent.ACTION_DIAL);
										intent.setData(Uri
												.parse(telephone
														+ clickValue
																.toString()));
										startActivity(intent);
									}
								}
							});
				}
			});

		}
		phoneNumberList = PostDialUtility.getNumbers(
				calEventInfo.getSubject(), true, true);
		for (final String clickValue : phoneNumberList) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ClickSpan.clickify(eventTitle, clickValue,
							new ClickSpan.OnClickListener() {
								@Override
								public void onClick() {
									if (dialerComponent.getVisibility() == View.VISIBLE) {
										if (clickValue.contains(",")) {
											if (clickValue
													.indexOf(",") != clickValue
													.length() - 1) {
												dialerComponent.dialNumber(telephone
														+ clickValue);
											} else
												dialerComponent
														.onDialerClick(
																true,
																clickValue);
										} else
											dialerComponent
													.onDialerClick(
															true,
															clickValue);
									} else {
										Intent intent = new Intent(
												Intent.ACTION_DIAL);
										intent.setData(Uri
												.parse(telephone
														+ clickValue
																.toString()));
										startActivity(intent);
									}
								}
							});
				}
			});
		}
		phoneNumberList = PostDialUtility.getNumbers(
				calEventInfo.getEventLocation(), true, true);
		for (final String clickValue : phoneNumberList) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ClickSpan.clickify(eventLocation, clickValue,
							new ClickSpan.OnClickListener() {
								@Override
								public void onClick() {
									if (dialerComponent.getVisibility() == View.VISIBLE) {
										if (clickValue.contains(",")) {
											if (clickValue
													.indexOf(",") != clickValue
													.length() - 1) {
												dialerComponent.dialNumber(telephone
														+ clickValue);
											} else
												dialerComponent
														.onDialerClick(
																true,
																clickValue);
										} else
											dialerComponent
													.onDialerClick(
															true,
															clickValue);
									} else {
										Intent intent = new Intent(
												Intent.ACTION_DIAL);
										intent.setData(Uri
												.parse(telephone
														+ clickValue
																.toString()));
										startActivity(intent);
									}
								}
							});
				}
			});
		}

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!Utility.checkForNoneFeatureAvailability()) {
					// Short-circuit: once the description renders a bar, the subject and location
					// are not tried.
					if (dialerComponent.renderDialerBar(
							calEventInfo.getDescription(), true, false, false)
							|| dialerComponent.renderDialerBar(
									calEventInfo.getSubject(), false, false,
									false)
							|| dialerComponent
									.renderDialerBar(
											calEventInfo.getEventLocation(),
											false, false, false)) {
						dialerComponent.setVisibility(View.VISIBLE);
					} else {
						dialerComponent.setVisibility(View.GONE);
					}
				} else {
					dialerComponent.setVisibility(View.GONE);
				}
			}
		});
		Utility.setMessageId(String.valueOf(calEventInfo.getEventId()));

	}

	@Override
	public void onPause() {
		super.onPause();
		// Lets home_handler clear the current calendar view if the app went to the background.
		home_handler.sendEmptyMessage(1);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			if (renderDialerBarDialog != null && renderDialerBarDialog.isShowing())
				renderDialerBarDialog.dismiss();
		}
	}

	/**
	 * Used only through getView from addInvites and addRemainingInvites. Each call inflates a new
	 * row and does not reuse convertView.
	 */
	class InviteeAdapter extends BaseAdapter {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ArrayList<EventAttendee> attendees = null;

		public InviteeAdapter(ArrayList<EventAttendee> eventAttendees) {
			this.attendees = eventAttendees;
			params.bottomMargin = 5;
		}

		public int getCount() {
			return this.attendees.size();
		}

		public Object getItem(int position) {
			return this.attendees.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Every row also resets edit, delete and the response bar from the organizer check, so the
		 * last row built decides their state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			EventAttendee item = attendees.get(position);
			LayoutInflater lif = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = lif.inflate(R.layout.inviteitem, null);
			TextView tv = (TextView) v.findViewById(R.id.InviteeEmail);
			if (Utility.isSamsungSIIDevice()) {
				if (Utility.isSDKVersionHoneyCombAndAbove()) {
					Utility.disableCopyPaste(tv);
				}
			}
			ImageView imageV = (ImageView) v.findViewById(R.id.InviteeStatus);
			// Get invitee email from the attendee
			String attendeeEmail = item.getAttendeeEmail();

			tv.setText(attendeeEmail);

			// If account is null then get default account
			if (mAccount == null) {
				mAccount = Preferences.getPreferences(
						mActivity.getApplicationContext()).getDefaultAccount();
			}

			// Disable the edit and delete buttons if the event is not organized
			// by self
			if (calEventInfo.getOrganizerEmail().toLowerCase()
					.equals(mAccount.getEmail().toLowerCase())) {
				editImage.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.VISIBLE);
				bottomRelLayout.setVisibility(View.GONE);
			} else {
				editImage.setVisibility(View.GONE);
				deleteImage.setVisibility(View.GONE);
				bottomRelLayout.setVisibility(View.VISIBLE);
			}

			// Status colours show only to the organizer, and not on protocol 2.5 or that server
			// type. 3 uses green_accepted, 2 is striped, and 0, 4, 5 and anything else use
			// gray_no_action.
			if (calEventInfo.getOrganizerEmail().toLowerCase()
					.equals(mAccount.getEmail().toLowerCase())) {

				if (!mAccount.getProtocolVersion().equals("2.5") && !mAccount.getServerType().equalsIgnoreCase("Lotus")) {
					switch (item.getAttendeeStatus()) {
					case 0:
					case 5:
						imageV.setBackgroundColor(mActivity
								.getApplicationContext().getResources()
								.getColor(R.color.gray_no_action));
						break;
					case 2:
						imageV.setBackgroundResource(R.drawable.stripped_blue);

						break;
					case 3:
						imageV.setBackgroundColor(mActivity
								.getApplicationContext().getResources()
								.getColor(R.color.green_accepted));
						break;
					case 4:
						imageV.setBackgroundColor(mActivity
								.getApplicationContext().getResources()
								.getColor(R.color.gray_no_action));
						break;
					default:
						imageV.setBackgroundColor(mActivity
								.getApplicationContext().getResources()
								.getColor(R.color.gray_no_action));
					}

				} else {
					imageV.setVisibility(View.GONE);
				}
			} else {
				imageV.setVisibility(View.GONE);
			}
			v.setLayoutParams(params);
			return v;
		}
	}

	private class ProcessEventTask extends AsyncTask<Integer, Void, Void> {
		/**
		 * Created with the task on the UI thread, so these results run there and may touch views.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {

				case 0:

					mNotificationMessageDialogView
							.showDialogMessage(
									getString(R.string.msg_event_update_sync_failed),
									getActivity());
					break;

				// Whole event deleted: the server event and its exception rows are removed, then
				// the local row. A MessagingException is only printed, and the rest still runs.
				case 1:
					try {
						calendarDbAdapter
								.getLocalStore()
								.removeServerEvent(calEventInfo.getServerId());

						calendarDbAdapter
								.getLocalStore()
								.removeAllExceptionsServerId(
										calEventInfo.getServerId());

						calendarDbAdapter.removeEvent(eventId);

					} catch (MessagingException e) {
						e.printStackTrace();
					}
					flagDeleted = true;
					Utility.MessageToast(mActivity,
							getString(R.string.eventDeletedMsg));
					CalendarUtility.isEventUpdated = true;
					EASReminderDialog.isAlarmCleared = true;

					// Phones outside search close the screen. Tablets and search notify the host,
					// which must implement MessageHandler.
					if (!(Utility.isTablet() || mActivity instanceof SearchContainer)) {
						mActivity.finish();
					}

					else {
						com.hcl.fragment.handler.Message msgInvitation = new com.hcl.fragment.handler.Message();
						msgInvitation.setMessageID(MessageID.REFRESH_EVENT_LIST);
						// IntentSet
						refreshEventList = true;
						eventDelete_Decline = true;
						// Notifies handler
						((MessageHandler) EventDetailsFragment.this.getActivity()).process(msgInvitation);
					}
					refreshEventList();

					break;

				// Accept or tentative. For that server type, an event that came from the inbox is
				// removed locally; otherwise the stored response is updated.
				case 2:

					if (mAccount.getServerType().equalsIgnoreCase(
							"Lotus")
							&& calEventInfo.getEventInboxId() != null) {
						calendarDbAdapter.removeEvent(eventId);
						EASReminderDialog.isAlarmCleared = true;
					} else {
						calendarDbAdapter.updateEventResponse(
								calEventInfo, false);
					}
					CalendarUtility.isEventUpdated = true;

					if (Utility.isTablet()) {
						com.hcl.fragment.handler.Message msgInvitation = new com.hcl.fragment.handler.Message();
						msgInvitation.setMessageID(MessageID.REFRESH_EVENT_LIST);
						// IntentSet
						refreshEventList = true;
						// Notifies handler
						((MessageHandler) EventDetailsFragment.this.getActivity()).process(msgInvitation);
					}
					refreshEventList();

					break;

				// Declined events are removed from the local calendar.
				case 3:
					calendarDbAdapter.removeEvent(eventId);
					CalendarUtility.isEventUpdated = true;
					EASReminderDialog.isAlarmCleared = true;
					if (Utility.isTablet()) {
						com.hcl.fragment.handler.Message msgInvitation = new com.hcl.fragment.handler.Message();
						msgInvitation.setMessageID(MessageID.REFRESH_EVENT_LIST);
						// IntentSet
						refreshEventList = true;
						eventDelete_Decline = true;
						// Notifies handler
						((MessageHandler) EventDetailsFragment.this.getActivity()).process(msgInvitation);
					}
					refreshEventList();
					break;

				case 4:

					// An existing exception is marked deleted. Otherwise the base row is first
					// flagged as having exceptions (start -1), and then a deleted exception row is
					// written at this occurrence's start.
					if (calEventInfo.getExceptionStartTime() != -1) {
						calEventInfo.setExceptionDeleted(1);
						calendarDbAdapter
								.updateExceptionEvent(calEventInfo,
										true, true);
					} else {
						calEventInfo.setHasExceptions(true);
						calEventInfo.setExceptionStartTime(-1);
						calendarDbAdapter
								.updateExceptionFlagCalendarEvent(
										calEventInfo, false, true);

						calEventInfo.setHasExceptions(false);
						calEventInfo.setExceptionStartTime(calEventInfo
								.getStartDate());
						calEventInfo.setExceptionDeleted(1);
						calendarDbAdapter.updateExceptionEvent(
								calEventInfo, true, true);
					}

					Utility.MessageToast(mActivity,
							getString(R.string.eventDeletedMsg));
					CalendarUtility.isEventUpdated = true;
					if (!(Utility.isTablet() || mActivity instanceof SearchContainer)) {
						mActivity.finish();
					}

					else {
						com.hcl.fragment.handler.Message msgInvitation = new com.hcl.fragment.handler.Message();
						msgInvitation.setMessageID(MessageID.REFRESH_EVENT_LIST);
						// IntentSet
						refreshEventList = true;
						eventDelete_Decline = true;
						// Notifies handler
						((MessageHandler) EventDetailsFragment.this.getActivity()).process(msgInvitation);
					}
					refreshEventList();
					break;

				}
			}
		};

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(getString(R.string.msg_event_update_sync_progress));
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				EASLogWriter.write(e, "Failed on post execute",
						"onPostExecute", "EventDetailsActivity");
			}
		}

		@Override
		protected Void doInBackground(Integer... params) {

			// A null response type leaves the event's type unchanged.
			if (params[2] != null) {
				calEventInfo.setEventResponseType(params[2]);
			}

			HashMap<String, String> retResult = calendarDbAdapter
					.syncUpdatedEvent(params[0],
							calEventInfo,
							calEventInfo.getEventId(),
							calEventInfo.getServerId(), params[1]);

			// A null result means the sync failed, and the user is told with message 0.
			if (retResult != null) {
				// Delete maps to 4 (one occurrence) or 1 (whole event), decline to 3, and accept
				// or tentative to 2.
				if (params[0] == OFFLINE_ALERT_DIALOG) {
					if (params[1] == 1) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(1);
					}
				} else if (params[0] == 3) {
					handler.sendEmptyMessage(3);
				} else {
					// A non-empty CalendarId from the server replaces the server id and clears the
					// inbox id.
					String newCalId = retResult.get("CalendarId");
					if ((newCalId != null) && (!newCalId.equals(""))) {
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
	 * Reuses one progress dialog across runs, and renderConferenceCalls runs in doInBackground.
	 */
	private class RenderDialerBarTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			if (renderDialerBarDialog == null) {
				renderDialerBarDialog = new ProgressDialog(mActivity);
			}
			renderDialerBarDialog.setCancelable(false);
			renderDialerBarDialog.setMessage(getResources().getString(
					R.string.event_load_progress_bar_label));
			if (renderDialerBarDialog.isShowing()) {
				renderDialerBarDialog.dismiss();
			}
			renderDialerBarDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			if (params != null && params.length >= 1) {
				renderConferenceCalls(params[0]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (renderDialerBarDialog != null && renderDialerBarDialog.isShowing()) {
				renderDialerBarDialog.dismiss();
			}
		}
	}

	private class ResponseEventTask extends AsyncTask<Integer, Void, Void> {
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {

				case 0:

					mNotificationMessageDialogView
							.showDialogMessage(
									getString(R.string.msg_event_update_sync_failed),
									context);
					break;

				// Reads the occurrence ResponseEventTask put at index 0. Response 1 or 2 keeps the
				// exception, and 3 marks it deleted.
				case 5:
					CalendarEventInfo exceptionEdited =  null;

						if(baseEventDetails.getException()!=null)
						exceptionEdited = baseEventDetails.getException()
								.get(0);

					if (exceptionEdited != null) {

						if (isException) {
							switch (exceptionEdited.getEventResponse()) {
							case 1:
							case 2:
								exceptionEdited.setExceptionDeleted(0);
								break;

							case 3:
								exceptionEdited.setExceptionDeleted(1);
								break;

							}
							calendarDbAdapter.updateExceptionEvent(exceptionEdited,
									true, true);

						} else {
							// For a new exception, the base row is flagged first and then the
							// exception row is written.
							baseEventDetails.setHasExceptions(true);
							baseEventDetails.setExceptionStartTime(-1);
							
							calendarDbAdapter.updateExceptionFlagCalendarEvent(
									baseEventDetails, false, true);

							{
								exceptionEdited.setHasExceptions(false);

								switch (exceptionEdited.getEventResponse()) {
								case 1:
								case 2:
									exceptionEdited.setExceptionDeleted(0);
									break;

								case 3:
									exceptionEdited.setExceptionDeleted(1);
									break;

								}
								calendarDbAdapter.updateExceptionEvent(
										exceptionEdited, true, true);
							}

							
						}
						CalendarUtility.isEventUpdated = true;
						if (Utility.isTablet()) {
							com.hcl.fragment.handler.Message msgInvitation = new com.hcl.fragment.handler.Message();
							msgInvitation.setMessageID(MessageID.REFRESH_EVENT_LIST);
							// IntentSet
							refreshEventList = true;
							// Notifies handler
							((MessageHandler) EventDetailsFragment.this.getActivity()).process(msgInvitation);
						}
					}
					break;
				}
			}
		};

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(getString(R.string.msg_event_update_sync_progress));
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// On phones the screen closes once an update was recorded. Exceptions are only
				// logged, since the activity may already be gone.
				if (CalendarUtility.isEventUpdated
						&& !Utility.isTablet())
					mActivity.finish();
			} catch (Exception e) {
				EASLogWriter.write(e, "Exception in postExecute",
						"onPostExecute", "ResponseEventTask");
			}

		}

		@Override
		protected Void doInBackground(Integer... params) {

			HashMap<String, String> retResult = null;

			// Only a recurring event with an occurrence chosen is synced. Otherwise the result
			// stays null and the failure message is shown.
			if (isEventRecurring && exceptionStartDate != -1) {
				CalendarEventInfo calEventInfoToDelete = null;

				// The response type is applied to the occurrence at index 0, which is what the
				// sync sends.
				if (baseEventDetails.getException() != null)

					calEventInfoToDelete = baseEventDetails.getException()
							.get(0);
				if (calEventInfoToDelete != null) {

					if (params[2] != null) {
						calEventInfoToDelete.setEventResponseType(params[2]);
					}
					baseEventDetails.getException()
							.set(0, calEventInfoToDelete);
				}

				retResult = calendarDbAdapter.syncRespondedEvent(
						0, params[0], baseEventDetails,
						baseEventDetails.getEventId(),
						baseEventDetails.getServerId(), params[1]);
			}

			if (retResult != null) {
				handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(0);
			}

			return null;
		}
	}

	/**
	 * Messages from the host are ignored.
	 */
	@Override
	public void process(com.hcl.fragment.handler.Message message) {

	}

	@Override
	public void request(com.hcl.fragment.handler.Message message) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every other method reads mActivity, so this must run before onCreateView.
		mActivity = activity;
	}

	private class Listener extends MessagingListener {

		@Override
		public void updateCalendarBody(final String body) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Same comment stripping as populateFields, applied to the downloaded body.
					if (mAccount.getProtocolVersion().equalsIgnoreCase("2.5")) {
						if (calEventInfo.getEventResponse() == CalendarConstant.EVENT_RESPONSE_ACCEPT) {
							// Remove comments string from the event description
							// "<!-- AcceptedEvent -->" in case the user has
							// included
							// them in the event description before accepting
							// this
							// event
							notes.setText(Html.fromHtml(body.replaceAll(
									"<!--(.*?)-->", "")));
						} else {
							notes.setText(body);
						}

					} else {
						notes.setText(body);
					}

					notes.invalidate();
					btnEventDownload.setVisibility(View.GONE);

					// render conference calls only if description is not very
					// long.
					if (calEventInfo.getDescription().length() < MAX_NORMAL_DESCRIPTION_LENGTH) {
						// The length check reads the stored description, not the downloaded body.
						renderConferenceCalls(body);
					} else {
						new RenderDialerBarTask().execute(body);
					}
				}
			});
		}

	}

}
