/*
 * Shows the four navigation options (mail, calendar, contacts, settings) in the slider panel and
 * opens the chosen screen. A click does something only while Utility.mPanelOpen is set. It closes
 * the panel, checks static state held by the other containers to decide whether the target screen
 * must be relaunched, and then starts a small AsyncTask. The task's onPostExecute resets shared
 * static flags and starts the target activity, in most cases after a short sleep. onCreateView
 * must run before onResume and any click, because it sets the root view, the list and the static
 * account they use.
 */
package com.zenrivio.apps.easmail.navbar;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.FolderSettingContainer;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.activity.ScSliderActivityForCalendar;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.contact.ContactListFragment;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.uicomponents.CalendarScrollerCustom;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.util.Calendar;

public class NavigationListFragment extends ListFragment {

	/**
	 * Static, so it is shared by every instance and replaced by each onCreateView;
	 * getSliderAdapter returns the one created most recently.
	 */
	private static NavigationOptionAdapter mAdapter;

	private static final String EXTRA_ACCOUNT = "account";
	private static final String EXTRA_FOLDER_ID = "folderServerId";

	/**
	 * These positions must match the order of the values array in onCreateView, because
	 * onListItemClick switches on the clicked position.
	 */
	protected static final int INBOX = 0;
	protected static final int CALENDAR = 1;
	protected static final int CONTACTS = 2;
	protected static final int SETTINGS = 3;

	private View mRootView;
	/**
	 * Static record of the last option chosen. It is reset to INBOX on each onCreateView, and the
	 * CALENDAR case reads it to skip relaunching the calendar.
	 */
	private static int mNavigationOption = 0;
	/**
	 * Static default account; MessageListSync reads its inbox name and server id, and SettingsSync
	 * reads its uuid.
	 */
	private static Account mAccount;
	private ListView listView;
	/**
	 * Stays null until onResume looks it up, so changeAccountName must not be called before the
	 * first resume.
	 */
	public TextView mProfileName;

	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false, inflate returns the inflated layout, so later lookups on
		// mRootView search only this fragment's view.
		mRootView = inflater.inflate(R.layout.nav_list, container, false);

		// onResume calls getDescription on this without a null check, so a default account must
		// exist by then.
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		listView = (ListView) mRootView.findViewById(android.R.id.list);
		mActivity = getActivity();

		// The order here defines the positions INBOX, CALENDAR, CONTACTS and SETTINGS.
		String[] values = new String[] {
				getString(R.string.acc_options_mail),
				getString(R.string.acc_options_calendar),
				getString(R.string.acc_options_contacts),
				getString(R.string.settings_dialog_title) };
		mAdapter = new NavigationOptionAdapter(getActivity(),
				R.layout.nav_list_row_item, values);
		mAdapter.notifyDataSetChanged();
		listView.setAdapter(mAdapter);
		// Each new view starts with mail as the current option.
		mNavigationOption = INBOX;
		return mRootView;

	}

	/**
	 * Checks only the account for null; mProfileName must already have been set by onResume.
	 */
	public void changeAccountName() {
		if (mAccount != null)
			mProfileName.setText(mAccount.getDescription());
	}

	public static NavigationOptionAdapter getSliderAdapter() {
		return mAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		mProfileName = (TextView) mRootView.findViewById(R.id.profile_name);
		mProfileName.setText(mAccount.getDescription());
		// Reattaches the static adapter, so the list shows whichever adapter any instance created
		// last.
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onListItemClick(ListView list, View v, int position, long id) {

		// The flag is cleared below before dispatching, so further taps are ignored until
		// something sets it again.
		if (Utility.mPanelOpen) {

			// Closes the panel through whichever slider activity hosts the fragment; with any
			// other host, no close call is made.
			if (mActivity instanceof ScSliderActivity) {
				((ScSliderActivity) mActivity).closePanel();
			} else if (mActivity instanceof ScSliderActivityForCalendar) {
				((ScSliderActivityForCalendar) mActivity).closePanel();
			}
			Utility.mPanelOpen = false;

			switch (position) {
			case INBOX:

				Utility.mEmailFromSlider = true;

				CalendarContainer_New.currentCalendarContainerView = 0;

				Utility.setEventSearch(false);

				// Mail is always relaunched, with no check of the current screen.
				new MessageListSync().execute();
				// setting this variable to Inbox when Inbox is clicked.
				mNavigationOption = INBOX;
				break;

			case CALENDAR:

				CalendarContainer_New.todayCalInstance = Calendar
						.getInstance();

				CalendarScrollerCustom.scrollerPosition = 0;

				CalendarContainer_New.searchErrorMessageAvailable = false;

				// && binds tighter than ||, so this relaunches when (calendar is not the current
				// option and the calendar view is not 1) or an event search is active. For
				// example, with option CALENDAR, view 0 and no search, nothing is launched.
				if (mNavigationOption != CALENDAR
						&& CalendarContainer_New.currentCalendarContainerView != 1
						|| Utility.isEventSearch()) {
					Utility.mCalendarFromSlider = true;

					Utility.setEventSearch(false);

					new CalenderListSync().execute();
					// setting this variable to Calendar when Calendar is
					// clicked.
					mNavigationOption = CALENDAR;
				}
				break;

			case CONTACTS:
				if (Utility.isTablet()) {

					// The final && pair is grouped by precedence. A relaunch happens if the
					// container or list fragment is missing, not added, showing search or not
					// resumed, or if the highlighted contact is neither 0 nor -1.
					if (ContactContainer.contactContainer == null
							|| ContactContainer.contactListFragment == null
							|| !(ContactContainer.contactListFragment
									.isAdded())
							|| (ContactContainer.contactListFragment.isSearchLayoutVisible)
							|| !(ContactContainer.contactListFragment
									.isResumed())
							|| (ContactListFragment.highlightedContactPosition != 0)
							&& (ContactListFragment.highlightedContactPosition != -1)) {

						new ContactListSync().execute();
					}
				} else {
					// The phone variant checks whether panel 1 is visible instead of the
					// highlighted position.
					if (ContactContainer.contactContainer == null
							|| ContactContainer.contactListFragment == null
							|| !(ContactContainer.contactListFragment
									.isAdded())
							|| (ContactContainer.contactListFragment.isSearchLayoutVisible)
							|| !(ContactContainer.contactContainer
									.isPanel1Visible())
							|| !(ContactContainer.contactListFragment
									.isResumed())) {

						new ContactListSync().execute();
					}
				}
				// setting this variable to Contacts when Contacts is
				// clicked.
				mNavigationOption = CONTACTS;
				break;

			case SETTINGS:
				if (Utility.isTablet()) {

					// On tablets the settings screen is also relaunched when the highlighted
					// settings row is not 1.
					if (SettingsContainer.settingsContainer == null
							|| SettingsContainer.settingsContainer.settingsListFragment == null
							|| !SettingsContainer.settingsContainer.settingsListFragment
									.isAdded()
							|| !SettingsContainer.settingsContainer.settingsListFragment
									.isResumed()
							|| (SettingsContainer.settingsContainer.settingsListFragment.highlightedSettingsPosition != 1)) {
						new SettingsSync().execute();
					}

				} else {

					if (SettingsContainer.settingsContainer == null
							|| SettingsContainer.settingsContainer.settingsListFragment == null
							|| !SettingsContainer.settingsContainer.settingsListFragment
									.isAdded()
							|| !SettingsContainer.settingsContainer.settingsListFragment
									.isResumed()) {
						new SettingsSync().execute();
					}
				}

				// setting this variable to Settings when Settings is
				// clicked.
				mNavigationOption = SETTINGS;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Clear trackers and push to Settings.
	 */
	private class SettingsSync extends AsyncTask<Void, Void, Void> {

		/**
		 * Only delays: onPostExecute runs on the UI thread after the 250 ms sleep, and an
		 * interruption just prints the trace and the launch still follows.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Resetting to 0 keeps the calendar-view check in the CALENDAR case from blocking the
			// next calendar click.
			CalendarContainer_New.currentCalendarContainerView = 0;

			// getActivity() is dereferenced here, so the fragment must still be attached when the
			// task finishes.
			Intent i = new Intent(getActivity().getApplicationContext(),
					SettingsContainer.class);
			// Uses the static account's uuid, whereas the other tasks copy the account extra from
			// the host activity's intent.
			i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
			// With CLEAR_TOP, an existing settings instance in the task is brought forward and the
			// activities above it are finished.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			SecureContainerAppWidgetProvider.bCalendarActive = false;
			startActivity(i);

			// MessageContainer.messageContainer is dereferenced whenever the filter flag is set,
			// so it must be non-null in that case.
			if (MessageListFragment.isFilterLayoutVisible)
				MessageContainer.messageContainer.onCancelFilterClick();

			Utility.mPanelOpen = false;

		}
	}

	private class ContactListSync extends AsyncTask<Void, Void, Void> {

		/**
		 * Same 250 ms delay as SettingsSync before the launch on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Utility.contactsSelectedFromSlider = true;

			CalendarContainer_New.currentCalendarContainerView = 0;

			Utility.setEventSearch(false);

			Intent contactsIntent = new Intent(getActivity()
					.getApplicationContext(), ContactContainer.class);
			contactsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contactsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Forwards the host intent's account extra unchanged; it is null if the host received
			// none.
			contactsIntent
					.putExtra(EXTRA_ACCOUNT, getActivity().getIntent()
							.getStringExtra(EXTRA_ACCOUNT));
			SecureContainerAppWidgetProvider.bCalendarActive = false;
			// Clears the message list's filter state so the mail list next opens unfiltered.
			MessageListFragment.isFilterLayoutVisible = false;
			MessageListFragment.showingFilterResults = false;
			MessageListFragment.mFilterString = "";
			startActivity(contactsIntent);

			Utility.mPanelOpen = false;

		}
	}

	private class CalenderListSync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// No sleep here, so the calendar opens as soon as onPostExecute runs.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Built on the application context K9.app rather than on the activity.
			Intent calendarIntent = new Intent(K9.app, CalendarContainer_New.class);
			calendarIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			calendarIntent.putExtra(EXTRA_ACCOUNT, getActivity().getIntent()
					.getStringExtra(EXTRA_ACCOUNT));
			SecureContainerAppWidgetProvider.bCalendarActive = false;
			MessageListFragment.isFilterLayoutVisible = false;
			MessageListFragment.showingFilterResults = false;
			MessageListFragment.mFilterString = "";

			startActivity(calendarIntent);

			Utility.mPanelOpen = false;

		}
	}

	private class MessageListSync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Waits 300 ms, longer than the settings and contacts tasks.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Intent messageIntent = new Intent(K9.app, MessageContainer.class);

			Utility.mPanelOpen = false;

			// Folder name and server id come from the static account, but the account extra comes
			// from the host intent.
			messageIntent.putExtra("folder",
					NavigationListFragment.mAccount.getInboxFolderName());
			messageIntent.putExtra(EXTRA_FOLDER_ID,
					NavigationListFragment.mAccount.getInboxFolderServerId());
			messageIntent
					.putExtra(
							EXTRA_ACCOUNT,
							NavigationListFragment.this.getActivity()
									.getIntent().getStringExtra(EXTRA_ACCOUNT));
			SecureContainerAppWidgetProvider.bCalendarActive = false;
			// Drops any batch selection so the list opens with nothing selected.
			MessageListFragment.isBatchButtonVisible = false;
			MessageListFragment.mSelectedCount = 0;
			MessageListFragment.isFilterLayoutVisible = false;
			MessageListFragment.showingFilterResults = false;
			MessageListFragment.mFilterString = "";

			// Coming from the folder settings view, restore the view that was
			// shown before it.
			if (MessageContainer.currentView == 3
					&& FolderSettingContainer.previousView != -1) {
				// For example, with currentView 3 and previousView 2, currentView becomes 2 and
				// previousView goes back to the -1 sentinel, so the check below then sees view 2.
				MessageContainer.currentView = FolderSettingContainer.previousView;
				FolderSettingContainer.previousView = -1;
			}

			// View 2 collapses the container on tablets; on phones it sets the back-press flag
			// instead.
			if (MessageContainer.currentView == 2) {
				if (Utility.isTablet()) {
					MessageContainer.currentView = 1;
					MessageContainer.messageContainer.toggleCollapseState(true);
				} else {
					MessageContainer.mMailDetailBackPress = true;
				}
			}

			messageIntent.putExtra("NEW_INTENT", "MESSAGE_LIST");
			// Set to 1 in every case, so the restore above only matters for the view-2 branch.
			MessageContainer.currentView = 1;
			startActivity(messageIntent);

		}
	}
}
