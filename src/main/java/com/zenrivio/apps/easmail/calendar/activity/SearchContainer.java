/*
 * Runs a calendar event search for the keyword passed in the "searchText" extra and shows the
 * matches in a list fragment. On tablets an event detail fragment sits beside the list; on phones
 * the detail replaces it. Each search goes through onSearchBtnClick, which checks the minimum
 * length and then starts SearchTask. The task queries CalendarDbAdapter off the UI thread and then
 * builds the fragments the first time, refreshes the existing list, or leaves with result code 4
 * when the first search finds nothing. The static currentView flag tracks list versus detail and
 * drives back handling and which actions showActionBar shows.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CalendarBottomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The calendar view in which the event search results are displayed.
 * */
public class SearchContainer extends ScSliderActivity implements
		SearchListFragment.OnItemSelectedListener, TextView.OnEditorActionListener, MessageHandler {

	private static final int DEFAULT_SEARCH_VIEW = 0;
	private static final int SEARCH_DETAIL_VIEW = 1;
	/**
	 * Static, so its value is shared by every instance of this activity; onCreate resets it to the
	 * list view so a stale detail state from an earlier instance is not carried over.
	 */
	private static int currentView = DEFAULT_SEARCH_VIEW;
	/**
	 * Passed to the detail fragment's showDialog when the delete action is pressed.
	 */
	private static final int DELETE_DIALOG = 1001;

	private ArrayList<CalendarEventInfo> searchList;
	private SearchListFragment searchListFragment;
	private EventDetailsFragment eventDetailFragment;
	/**
	 * Handed to refreshSearchList with each result. updateList sets it true for refreshes after
	 * changes; searches typed by the user set it false.
	 */
	public boolean refreshNeeded = false;
	private String searchKeyword;
	private RelativeLayout searchBar;
	private FragmentManager fragmentManager;
	private ProgressDialog mDialog = null;

	/**
	 * True when the selected event's organizer email matches the account email, which makes the
	 * phone landscape bar show edit and delete instead of the accept, maybe and decline replies.
	 */
	private boolean isEditDelete;
	private Account mAccount;
	private CalendarDbAdapter calDBAdapter;
	private TextView txtWarningMessage;
	private Object searchVal;

	private ViewGroup panel1;
	private ViewGroup panel2;
	private ImageView mNavigationMenu;

	private View.OnClickListener searchButtonListener;

	private LinearLayout customLayout;
	private CustomActionBar customActionBar;

	private CustomActionBar.IntentAction eventDetailsAccept;
	private CustomActionBar.IntentAction eventDetailsDecline;
	private CustomActionBar.IntentAction eventDetailsMaybe;

	/**
	 * The container view value from before this search opened; the cancel, back and no-result
	 * paths write it back.
	 */
	private int mPrevCalendarContainerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before the content view is set, so this precedes
		// super.onCreate and the setContentView in initializeLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The account named in the "account" extra is used; when it cannot be resolved, the
		// default account is taken instead.
		mAccount = Preferences.getPreferences(this).getAccount(
				getIntent().getStringExtra("account"));
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(getApplication())
					.getDefaultAccount();
		}
		calDBAdapter = new CalendarDbAdapter(this, mAccount);
		// The adapter is opened once here and then queried by every SearchTask on a background
		// thread.
		calDBAdapter.open();
		currentView = DEFAULT_SEARCH_VIEW;
		initializeLayout();
		mPrevCalendarContainerView = CalendarContainer_New.currentCalendarContainerView;
		// Marks the calendar container as being in the search state while this activity is open.
		CalendarContainer_New.currentCalendarContainerView = 8;
	}

	private void initializeLayout() {

		// The warning view must be found before onSearchBtnClick runs, because checkSearchCriteria
		// writes its text and visibility.
		setContentView(R.layout.twopane_invitation_container);
		panel1 = (ViewGroup) findViewById(R.id.panel1);
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);

		// used to fetch the search word.
		Bundle searchIntentBundle = getIntent().getExtras();
		// The "searchText" extra must be present; toString is called on it directly.
		searchKeyword = searchIntentBundle.get("searchText").toString();
		txtWarningMessage = (TextView) findViewById(R.id.txtWarningMessage);
		txtWarningMessage.setVisibility(View.GONE);
		// Starts the first search at once. The task is asynchronous, so its results arrive after
		// the rest of this method has built the action bar.
		onSearchBtnClick(searchKeyword);
		refreshNeeded = false;
		searchVal = searchIntentBundle.get("searchText");

		customActionBar = new CustomActionBar(this);
		customLayout = (LinearLayout) findViewById(R.id.custom_bar);
		customLayout.addView(customActionBar);

		customActionBar.setItemTitle(getString(R.string.acc_options_calendar));
		// Phones use the inline search bar from the layout; tablets use the search field inside
		// the custom action bar, wired up in showActionBar.
		if (!Utility.isTablet()) {
			searchBar = (RelativeLayout) findViewById(R.id.eventSearch);

			TextView calendarDate = (TextView) searchBar
					.findViewById(R.id.calEventSearch);
			calendarDate.setText(searchVal.toString());

			searchBar.findViewById(R.id.btnCancelSearch).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utility.setEventSearch(false);
							txtWarningMessage.setVisibility(View.GONE);

							Utility.hideSoftKeyBoard(SearchContainer.this);

							if (Utility.isTablet()) {
								finish();
							} else {
								Utility.setValidAccess(true);
								Utility.setEventSearch(false);
								CalendarBottomActionBar.mIsBackPress = false;
								Intent intent = getIntent();
								intent.putExtra("isFromSearch", true);
								// Result code 1 with "isFromSearch" tells the starting activity
								// the search was cancelled from a phone.
								setResult(1, intent);
								finish();
							}
							CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;

						}
					});

			((EditText) searchBar.findViewById(R.id.calEventSearch))
					.setOnEditorActionListener(this);

			((EditText) searchBar.findViewById(R.id.calEventSearch))
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// Keeps searchKeyword equal to the box's text, so onEditorAction
							// searches whatever is currently typed.
							searchKeyword = s.toString();
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});

			searchBar.findViewById(R.id.searchButton).setOnClickListener(
					new View.OnClickListener() {

						final EditText searchText = (EditText) searchBar
								.findViewById(R.id.calEventSearch);

						@Override
						public void onClick(View v) {
							onSearchBtnClick(searchText.getText().toString());
							refreshNeeded = false;
						}
					});
		}
		final Calendar dayCalendar = Calendar.getInstance();
		dayCalendar.setTimeInMillis(System.currentTimeMillis());
		// The title bar shows the current date, formatted with the pattern weekday, day, short
		// month, year.
		String selectedDateTitleBar = CalendarUtility.formatDate(
				dayCalendar, "EEE, dd MMM yyyy");
		customActionBar.setContentTitle(selectedDateTitleBar);

		if (!Utility.isTablet()) {
			showActionBar();
		}

	}

	/**
	 * Called only from SearchTask.onPostExecute when the first search returns results, so the
	 * fragments are created once per activity.
	 */
	private void loadSearchViewFragments() {

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		searchListFragment = new SearchListFragment();
		currentView = DEFAULT_SEARCH_VIEW;

		// The result list is stored on the activity intent under "calendarListArray" before the
		// list fragment is committed.
		getIntent().putExtra("calendarListArray", searchList);
		// Tablets get both panes, with an empty detail fragment in panel2. Phones get only the
		// list in panel1 and the sliding pane is closed.
		if (Utility.isTablet()) {
			panel2 = (ViewGroup) findViewById(R.id.panel2);
			eventDetailFragment = new EventDetailsFragment();
			fragmentTransaction.add(R.id.panel1, searchListFragment,
					"EVENT LIST");
			fragmentTransaction.replace(R.id.panel2, eventDetailFragment,
					"EVENT DETAIL");
		} else {
			fragmentTransaction.add(R.id.panel1, searchListFragment,
					"EVENT LIST");
			mSlidingLayout.closePane();
		}
		// Putting the list on the back stack means the first back press after loading pops this
		// transaction through super.onBackPressed paths.
		fragmentTransaction.addToBackStack("EVENT LIST");
		fragmentTransaction.commit();

		mNavigationMenu = (ImageView) customActionBar
				.findViewById(R.id.menu_navigation);
		mNavigationMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.mPanelOpen) {
					mSlidingLayout.closePane();
				} else {
					mSlidingLayout.openPane();
				}
			}
		});

	}

	/**
	 * Returns whether searchKeyword is long enough and, when it is not, shows a warning naming the
	 * limit. One named server type needs at least 4 characters; every other type needs at least 3.
	 * For example, "abc" passes on other servers but fails on that type. Valid input leaves the
	 * warning unchanged.
	 */
	public Boolean checkSearchCriteria() {
		Boolean valid = false;
		if (mAccount.getServerType().equalsIgnoreCase("Lotus")) {
			if (searchKeyword.length() < 4) {
				txtWarningMessage
						.setText(getString(R.string.search_no_value_for_lotus));
				txtWarningMessage.setVisibility(View.VISIBLE);
				valid = false;
			} else {
				valid = true;
			}
		} else if (searchKeyword == null || searchKeyword.length() < 3) {
			txtWarningMessage.setText(R.string.msg_min_chars_domino_search);
			txtWarningMessage.setVisibility(View.VISIBLE);
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	public void onSearchBtnClick(String text) {
		searchKeyword = text;
		// The search runs only when the keyword is long enough; otherwise the warning set by
		// checkSearchCriteria stays visible and nothing is queried.
		if (checkSearchCriteria()) {
			new SearchTask().execute();
		}
	}

	/**
	 * Processing the back pressed actions. Closes the sliding pane if open,
	 * returns from the event detail to the result list, or otherwise leaves
	 * the search.
	 * 
	 * */

	@Override
	public void onBackPressed() {
		// Utility.mPanelOpen is shared state; it is cleared here as well as closing the pane so
		// the next back press goes to the view checks.
		if (Utility.mPanelOpen) {
			mSlidingLayout.closePane();
			Utility.mPanelOpen = false;
		} else if (currentView == SEARCH_DETAIL_VIEW) {

			// The detail fragment was added with addToBackStack, so the default back handling pops
			// it and shows the list again.
			super.onBackPressed();

			currentView = DEFAULT_SEARCH_VIEW;
			eventDetailFragment.onBackPressed();
			showActionBar();
			// Called only to re-show the length warning for the current keyword; the returned
			// value is ignored.
			checkSearchCriteria();
		} else {
			if (Utility.isTablet()) {
				eventDetailFragment.onBackPressed();
			}
			Utility.setValidAccess(true);
			Utility.setEventSearch(false);
			CalendarBottomActionBar.mIsBackPress = false;
			finish();
			CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
		}
	}

	/**
	 * Any returned activity, such as event creation started from the new-event action, reruns the
	 * search so the list reflects changes, then refreshes the list fragment's detail.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateList();

		if (searchListFragment != null) {
			searchListFragment.refreshEventDetail();

		}
	}

	@Override
	public void onSerachItemSelected(final CalendarEventInfo calEventInfo) {
		// A null selection closes the search instead of opening a detail view.
		if (calEventInfo == null) {
			finish();
			return;
		}
		// The event is stored on the intent and read back a few lines below to compare organizer
		// and account.
		getIntent().putExtra("calEventInfo", calEventInfo);
		getIntent().putExtra("account", getIntent().getStringExtra("account"));
		final FragmentTransaction ft = fragmentManager.beginTransaction();

		eventDetailFragment = new EventDetailsFragment();
		if (Utility.isTablet()) {
			ft.replace(R.id.panel2, eventDetailFragment, "EVENT DETAIL");

		} else {
			ft.replace(R.id.panel1, eventDetailFragment, "EVENT DETAIL");
			currentView = SEARCH_DETAIL_VIEW;
			if (searchBar != null) {
				searchBar.setVisibility(View.GONE);
				txtWarningMessage.setVisibility(View.GONE);
			}
			if (customActionBar.searchContainer != null) {
				customActionBar.searchContainer.setVisibility(View.GONE);
			}
		}
		final CalendarEventInfo eventInfo = (CalendarEventInfo) getIntent()
				.getExtras().get("calEventInfo");
		if (eventInfo.getOrganizerEmail().toLowerCase()
				.equals(mAccount.getEmail().toLowerCase())) {
			isEditDelete = true;
		} else {
			isEditDelete = false;
		}
		showActionBar();
		// A back stack entry is needed so onBackPressed can pop the detail through
		// super.onBackPressed.
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Removes the detail fragment and pops the back stack, returning the phone layout to the list,
	 * then rebuilds the action bar for the list state.
	 */
	public void removeEventDetailFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(eventDetailFragment);
		ft.commit();
		fragmentManager.popBackStack();
		currentView = DEFAULT_SEARCH_VIEW;
		showActionBar();
	}

	public void updateList() {

		if (!Utility.isTablet()) {
			// On phones the detail covers the list, so it is removed first so that the refreshed
			// list is the one shown.
			if (currentView == SEARCH_DETAIL_VIEW) {
				removeEventDetailFragment();
			}
		}
		refreshNeeded = true;
		// Reruns the current keyword with refreshNeeded true; a keyword that no longer passes the
		// length check leaves the list unchanged.
		onSearchBtnClick(searchKeyword);
	}

	/**
	 * Request code 0; the result comes back through onActivityResult, which reruns the search.
	 */
	private View.OnClickListener newEventListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Intent intentToFire = new Intent(K9.app,
					CreateEventContainer.class);
			intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToFire.putExtra("account",
					getIntent().getStringExtra("account"));
			startActivityForResult(intentToFire, 0);
		}
	};
	/**
	 * The accept, decline and maybe listeners act on whichever detail fragment is current when the
	 * button is pressed.
	 */
	private View.OnClickListener eventDetailsAcceptListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			eventDetailFragment.eventAccepted();
		}
	};

	private View.OnClickListener eventDetailsDeclineListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			eventDetailFragment.eventDeclined();
		}
	};

	private View.OnClickListener eventDetailsMaybeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			eventDetailFragment.eventTentative();
		}
	};

	/**
	 * Clears and rebuilds the custom action bar on each call, so it can follow view, orientation
	 * and organizer changes. Tablets and landscape screens use the action bar's own search field.
	 * Phone portrait uses the inline search bar.
	 */
	public void showActionBar() {

		if (customActionBar.getChildCount() > 0) {
			customActionBar.removeAllActions();
		}

		View.OnClickListener editEventListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventDetailFragment.onOpenEditEvent();
			}
		};

		View.OnClickListener deleteEventListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventDetailFragment.showDialog(DELETE_DIALOG);
			}
		};

		final CustomActionBar.Action newEvent = new CustomActionBar.IntentAction(K9.app, newEventListener,
				R.drawable.content_new_event_blue);

		eventDetailsAccept = new CustomActionBar.IntentAction(K9.app, eventDetailsAcceptListener, R.drawable.navigation_accept_new);
		eventDetailsDecline = new CustomActionBar.IntentAction(K9.app, eventDetailsDeclineListener, R.drawable.navigation_cancel);
		eventDetailsMaybe = new CustomActionBar.IntentAction(K9.app, eventDetailsMaybeListener, R.drawable.navigation_questionmark);

		final CustomActionBar.Action editEvent = new CustomActionBar.IntentAction(K9.app, editEventListener,
				R.drawable.edit_icon_new);

		final CustomActionBar.Action deleteEvent = new CustomActionBar.IntentAction(K9.app,
				deleteEventListener, R.drawable.contentdiscard);

		if (Utility.isTablet() || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			final CustomActionBar.Action search = new CustomActionBar.IntentAction(K9.app, searchButtonListener,
					R.drawable.action_search);
			customActionBar.addAction(search, true);

			customActionBar.mSearchText.setHint(R.string.lbl_search_calendar);
			// A null or empty keyword shows the hint instead of text.
			if (searchKeyword != null && !searchKeyword.equals("")) {
				customActionBar.mSearchText.setText(searchKeyword);
			} else {

				customActionBar.mSearchText.setText("");
				customActionBar.mSearchText
						.setHint(R.string.lbl_search_calendar);
			}

			customActionBar.mSearchText.setOnEditorActionListener(this);
			customActionBar.mSearchText
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							searchKeyword = s.toString();

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});

			customActionBar.mSearchButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							refreshNeeded = false;
							onSearchBtnClick(customActionBar.mSearchText
									.getText().toString());

						}
					});
			customActionBar.mCancelSearch
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utility.setEventSearch(false);
							CalendarBottomActionBar.mIsBackPress = false;

							txtWarningMessage.setVisibility(View.GONE);
							Utility.hideSoftKeyBoard(SearchContainer.this);

							if (Utility.isTablet()) {
								finish();
							} else {
								Utility.setValidAccess(true);
								Utility.setEventSearch(false);
								finish();
							}

							CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;

						}
					});
			customActionBar.addAction(newEvent, false);

			// Only phone landscape adds event actions, and only in the detail view. Organizers get
			// edit and delete; other attendees get accept, maybe and decline.
			if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				searchBar.setVisibility(View.GONE);
				if( currentView == SEARCH_DETAIL_VIEW) {
					if(isEditDelete) {
						customActionBar.addAction(editEvent, false);
						customActionBar.addAction(deleteEvent, false);
					}else{
						customActionBar.addAction(eventDetailsAccept, false);
						customActionBar.addAction(eventDetailsMaybe, false);
						customActionBar.addAction(eventDetailsDecline, false);
					}
				}
			}

			// The search field is hidden while a detail is shown and visible on the list.
			if (currentView == SEARCH_DETAIL_VIEW
					&& customActionBar.searchContainer != null) {
				customActionBar.searchContainer.setVisibility(View.GONE);
			} else {
				customActionBar.searchContainer.setVisibility(View.VISIBLE);
			}

		} else {
			if (customActionBar.getChildCount() > 0) {
				customActionBar.removeAllActions();
			}
			// Phone portrait hides the inline bar during detail and otherwise restores it through
			// showSearchBar; the new-event action is the only action added.
			if (currentView == SEARCH_DETAIL_VIEW && searchBar != null) {
				searchBar.setVisibility(View.GONE);
			} else {
				showSearchBar();
			}

			customActionBar.addAction(newEvent, false);
		}
	}

	/**
	 * The action bar layout depends on orientation, so it is rebuilt whenever the configuration
	 * changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showActionBar();
	}

	/**
	 * Only fills the inline search bar on phones in portrait; otherwise it rebuilds the action
	 * bar. showActionBar calls this only in phone portrait, so the two methods do not call each
	 * other in a loop.
	 */
	public void showSearchBar() {
		if (!Utility.isTablet() && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (searchBar != null) {
				searchBar.setVisibility(View.VISIBLE);

				if (searchKeyword != null && !searchKeyword.equals("")) {
					((EditText) searchBar.findViewById(R.id.calEventSearch))
							.setText(searchKeyword);
				} else {
					((EditText) searchBar.findViewById(R.id.calEventSearch))
							.setText("");
					((EditText) searchBar.findViewById(R.id.calEventSearch))
							.setHint(R.string.lbl_search_calendar);
				}
			}
		} else {
			showActionBar();
		}
	}

	public void onSliderButtonClick(View v) {
		if (Utility.mPanelOpen) {
			mSlidingLayout.closePane();
		} else {
			mSlidingLayout.openPane();
		}
	}

	/**
	 * Searches the keyword kept current by the text watcher, then hides the keyboard; returning
	 * false leaves the editor's default action handling in place.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		refreshNeeded = false;
		onSearchBtnClick(searchKeyword);
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * searchList is the only value passed between them.
	 */
	private class SearchTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			// One progress dialog is reused across searches; a dialog still showing from an
			// earlier search is dismissed before being shown again.
			if (mDialog == null)
				mDialog = new ProgressDialog(SearchContainer.this);
			searchList = null;
			mDialog.setMessage(getString(R.string.search_progress));
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Uses searchKeyword as it is when the worker runs, so typing during the query can
			// change what is searched.
			searchList = calDBAdapter.getSearchedEvents(searchKeyword);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			setProgress(values[0]);

		}

		@Override
		protected void onPostExecute(Void result) {

			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			// An empty first search, with no list fragment yet, reports no results to the calendar
			// container and finishes with result code 4. An empty later search keeps the activity
			// open, shows the no-result warning, and passes the empty list to the fragment; on
			// tablets it also drops the detail pane.
			if (searchList.isEmpty()) {

				if (searchListFragment == null) {
					CalendarContainer_New.showSearchErrorMessage(R.string.cal_no_result);
					Intent intent = getIntent();
					intent.putExtra("isFromSearch", true);
					setResult(4, intent);
					CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
					finish();
				} else {
					if (Utility.isTablet()) {
						FragmentTransaction ft = fragmentManager
								.beginTransaction();
						ft.remove(eventDetailFragment);
						ft.commit();
						currentView = DEFAULT_SEARCH_VIEW;
						showActionBar();
					}
					txtWarningMessage.setVisibility(View.VISIBLE);
					txtWarningMessage.setText(R.string.cal_no_result);

					Intent intent = getIntent();
					intent.putExtra("calendarListArray", searchList);
					searchListFragment.refreshSearchList(searchList,
							refreshNeeded);
					CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
				}
			} else {
				// The first non-empty result builds the fragments; later ones store the list on
				// the intent and refresh the existing fragment.
				if (searchListFragment == null) {
					loadSearchViewFragments();
				} else {
					Intent intent = getIntent();
					intent.putExtra("calendarListArray", searchList);
					searchListFragment.refreshSearchList(searchList,
							refreshNeeded);
				}

				txtWarningMessage.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void process(Message message) {
		// Only REFRESH_EVENT_LIST is acted on, by rerunning the search; other message ids are
		// ignored.
		if (message.messageID == MessageID.REFRESH_EVENT_LIST) {
			updateList();
		}

	}

	@Override
	public void request(Message message) {


	}
}
