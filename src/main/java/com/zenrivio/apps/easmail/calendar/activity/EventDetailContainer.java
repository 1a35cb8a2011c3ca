/*
 * Shows the details of one calendar event in a sliding-pane activity and builds its top action
 * bar. initializeLayout reads the event info and account name from the launching intent, resolves
 * the account (falling back to the default one) and records whether that account organised the
 * event. That flag decides which buttons showActionBar adds, and each button forwards to the
 * details fragment or starts CreateEventContainer. Back presses and REFRESH_EVENT_LIST messages
 * both end in the fragment's onBackPressed.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;

/**
 * Implements MessageHandler so that messages delivered to this activity reach process, which
 * passes them on to the details fragment.
 */
public class EventDetailContainer extends ScSliderActivity implements MessageHandler {

	private FragmentManager fragmentManager;

	public EventDetailsFragment mEventDetails;

	public EASReminderDialog easReminderDialog;

	private ViewGroup panel1;

	private CustomActionBar customActionBar;

	public static int currentView = 0;

	private LinearLayout customLayout, customBottomLayout;

	private static final String EXTRA_ACCOUNT = "account";
	private Account mAccount;
	private static final int DELETE_DIALOG = 1001;

	/**
	 * True when the event organizer's email matches the account's email, ignoring case. It is set
	 * once in initializeLayout and read by every rebuild of the action bar.
	 */
	private boolean isEditDelete;

	@Override
	public void onCreate(Bundle icicle) {
		// Android only accepts window features before content is set, so this has to precede
		// super.onCreate and the setContentView inside initializeLayout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		initializeLayout();
	}

	private void initializeLayout() {

		setContentView(R.layout.event_detail_container);
		panel1 = (ViewGroup) findViewById(R.id.panel1);
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
		mEventDetails = new EventDetailsFragment();
		easReminderDialog = new EASReminderDialog();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// The launching intent must carry a "calEventInfo" extra, because the organizer check
		// below dereferences it without a null check.
		CalendarEventInfo eventInfo = (CalendarEventInfo) getIntent()
				.getExtras().get("calEventInfo");

		String calName = getIntent().getStringExtra(EXTRA_ACCOUNT);

		Preferences prefs = Preferences.getPreferences(this);
		// The account is looked up by the "account" string extra. When nothing matches, the
		// default account from the application-wide preferences is used instead, so mAccount is
		// expected to be non-null below.
		mAccount = prefs.getAccount(calName);

		if (mAccount == null) {
			Preferences preferences = Preferences.getPreferences(K9.app);
			mAccount = preferences.getDefaultAccount();

		}

		// Both sides are lower-cased before comparing, so an organizer address that differs from
		// the account address only in letter case still counts as the organiser and gets edit and
		// delete buttons.
		if (eventInfo.getOrganizerEmail().toLowerCase()
				.equals(mAccount.getEmail().toLowerCase())) {
			isEditDelete = true;
		} else {
			isEditDelete = false;
		}

		// Writes the event back and sets event_detail to true on this activity's own intent, so
		// later getIntent() reads see both values.
		Intent detailIntent = getIntent();
		detailIntent.putExtra("calEventInfo", eventInfo);
		detailIntent.putExtra("event_detail", true);

		// The fragment goes into panel1 and the transaction is put on the back stack. The sliding
		// pane is closed before the commit.
		fragmentTransaction.add(R.id.panel1, mEventDetails);
		mSlidingLayout.closePane();
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

		// The action bar must be attached to custom_bar before showActionBar, which adds its
		// buttons to this instance.
		customActionBar = new CustomActionBar(this);
		customLayout = (LinearLayout) findViewById(R.id.custom_bar);
		customLayout.addView(customActionBar);
		if (!Utility.isTablet()) {

		}
		customActionBar.setItemTitle(getString(R.string.acc_options_calendar));

		showActionBar();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showActionBar();
	}

	/**
	 * Rebuilds the bar from scratch on every call (from initializeLayout and after configuration
	 * changes). Existing actions are removed first, so a rotation does not duplicate buttons.
	 */
	public void showActionBar() {
		customActionBar.setContentTitle(getString(R.string.eventDetailsLabel)
				.toString().toUpperCase());

		View.OnClickListener newEventListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the create-event screen with CLEAR_TOP, forwarding the same account extra,
				// under request code 0. The result arrives in onActivityResult.
				Intent intentToFire = new Intent(K9.app,
						CreateEventContainer.class);
				intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToFire.putExtra("account",
						getIntent().getStringExtra("account"));
				startActivityForResult(intentToFire, 0);

			}
		};

		View.OnClickListener eventDetailsAcceptListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEventDetails.eventAccepted();
			}
		};

		View.OnClickListener eventDetailsDeclineListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEventDetails.eventDeclined();
			}
		};

		View.OnClickListener eventDetailsMaybeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEventDetails.eventTentative();

			}
		};

		View.OnClickListener editEventListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEventDetails.onOpenEditEvent();

			}
		};

		View.OnClickListener deleteEventListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion goes through the fragment's dialog with id DELETE_DIALOG (1001), not a
				// direct delete.
				mEventDetails.showDialog(DELETE_DIALOG);
			}
		};

		CustomActionBar.Action newEvent = new CustomActionBar.IntentAction(
				K9.app, newEventListener, R.drawable.content_new_event_blue);

		CustomActionBar.Action eventDetailsAccept = new CustomActionBar.IntentAction(
				K9.app, eventDetailsAcceptListener,
				R.drawable.navigation_accept_new);

		CustomActionBar.Action eventDetailsDecline = new CustomActionBar.IntentAction(
				K9.app, eventDetailsDeclineListener,
				R.drawable.navigation_cancel);

		CustomActionBar.Action eventDetailsMaybe = new CustomActionBar.IntentAction(
				K9.app, eventDetailsMaybeListener,
				R.drawable.navigation_questionmark);

		CustomActionBar.Action editEvent = new CustomActionBar.IntentAction(
				K9.app, editEventListener, R.drawable.edit_icon_new);

		CustomActionBar.Action deleteEvent = new CustomActionBar.IntentAction(
				K9.app, deleteEventListener, R.drawable.contentdiscard);

		// The condition reduces to tablet or landscape. There the bar gets new-event plus either
		// edit and delete for the organiser, or accept, maybe and decline otherwise. Phones in
		// portrait get only new-event.
		if (Utility.isTablet()
				|| (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			if (customActionBar.getChildCount() > 0) {
				customActionBar.removeAllActions();
			}
			customActionBar.addAction(newEvent, false);
			if (isEditDelete) {
				customActionBar.addAction(editEvent, false);
				customActionBar.addAction(deleteEvent, false);
			} else {
				customActionBar.addAction(eventDetailsAccept, false);
				customActionBar.addAction(eventDetailsMaybe, false);
				customActionBar.addAction(eventDetailsDecline, false);
			}

		} else if (!Utility.isTablet()) {
			if (customActionBar.getChildCount() > 0) {
				customActionBar.removeAllActions();
			}
			customActionBar.addAction(newEvent, false);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On phones, any result from an activity started here closes this screen, whatever the
		// request or result code.
		if (!Utility.isTablet()) {
			this.finish();
		}

	}

	@Override
	public void onBackPressed() {

		// The first back press only closes an open sliding pane, using the shared
		// Utility.mPanelOpen flag. The next one lets the fragment handle back, sets valid access
		// and finishes the activity.
		if (Utility.mPanelOpen) {
			mSlidingLayout.closePane();
			Utility.mPanelOpen = false;
		} else {
			mEventDetails.onBackPressed();
			Utility.setValidAccess(true);
			finish();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The fragment sees the new intent before the superclass handles it.
		mEventDetails.doOnNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onUserInteraction() {

	}

	public void onSliderButtonClick(View v) {
		if (Utility.mPanelOpen) {
			closePanel();
		} else {
			openPanel();
		}
	}
	@Override
	public void process(Message message) {
		// A REFRESH_EVENT_LIST message is handled as a back press on the fragment. Every other
		// message id is ignored.
		switch (message.messageID) {
		case REFRESH_EVENT_LIST:
			mEventDetails.onBackPressed();
			break;
		default:

		}
	}

	@Override
	public void request(Message m) {

	}

}
