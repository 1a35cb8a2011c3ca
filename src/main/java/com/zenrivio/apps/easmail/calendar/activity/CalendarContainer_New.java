/*
 * Runs the calendar screen. It swaps day, week, month and agenda fragments into layout containers,
 * records which one is showing in a static view code, and keeps the action-bar title in step with
 * the selected day. The selected day, flinged date and week, the search keyword and the keyboard
 * and warning flags live in static fields, so fragments and later instances can read them, partly
 * through the static instance set in onCreate. Fragment messages arrive through process, which
 * switches the view or starts the event-list, search and event-creation screens. Lifecycle
 * callbacks restore the search UI, reload the visible view's data and refresh a home-screen
 * widget. Calls that look up a fragment by tag need the matching show method to have committed
 * that fragment first.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.hcl.fragment.handler.MessageHandler;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CalendarBottomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetConfigure;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the message handler for the calendar fragments, as the click listener for event-list and
 * agenda items, and as the editor-action listener of both search text fields.
 */
public class CalendarContainer_New extends ScSliderActivity implements MessageHandler,
		EventList.EventItemClickListener, CalendarAgendaViewFragment.AgendaItemClickListener,
		OnEditorActionListener {


	/**
	 * Read once when the class loads and only cloned in this class, so every "today" cloned from it
	 * is the moment of class loading, not the current instant.
	 */
	public static Calendar todayCalInstance = Calendar.getInstance();
	public static TextView txtWarningMessage;
	/**
	 * Holds one of the *_VISIBLE codes below. It is static, so it outlives a single activity
	 * instance and tells the next onCreate which view to rebuild. Back-press exit sets it to 0,
	 * and so does the home handler when the app has gone to the background.
	 */
	public static int currentCalendarContainerView = 0;
	/**
	 * showTabletCalendarViews switches on the literal values 1 to 4, which match DAY, MONTH, WEEK
	 * and AGENDA here. Renumbering these constants would break that mapping.
	 */
	public static final int NO_CALENDAR_VIEW_VISIBLE = 0;
	static final int DAY_VIEW_VISIBLE = 1;
	public static final int MONTH_VIEW_VISIBLE = 2;
	static final int WEEK_VIEW_VISIBLE = 3;
	static final int AGENDA_VIEW_VISIBLE = 4;
	static final int EVENT_LIST_VISIBLE = 5;
	public static final int INVITATION_VIEW_VISIBLE = 6;
	static final int EVENT_DRAFT_VIEW_VISIBLE = 7;
	static final int SEARCH_VIEW_VISIBLE = 8;
	static final int REMINDER_VIEW_VISIBLE = 9;
	static final int NEW_EVENT_VISIBLE = 10;
	public static final int SEARCH_VIEW_VISIBLE_NO_RESULTS = 11;

	/**
	 * The show methods tag their fragments with class names instead. Of these tags,
	 * LIST_VIEW_FRAGMENT is the only one this class looks up, when a month day is selected.
	 */
	public static final String WEEK_VIEW_FRAGMENT = "WEEK_VIEW_FRAGMENT";
	public static final String DAY_VIEW_FRAGMENT = "DAY_VIEW_FRAGMENT";
	public static final String MONTH_VIEW_FRAGMENT = "MONTH_VIEW_FRAGMENT";
	public static final String AGENDA_VIEW_FRAGMENT = "AGENDA_VIEW_FRAGMENT";
	public static final String AGENDA_VIEW_DETAIL_FRAGMENT = "AGENDA_VIEW_DETAIL_FRAGMENT";
	public static final String LIST_VIEW_FRAGMENT = "LIST_VIEW_FRAGMENT";
	public static final String EVENT_LIST_FRAGMENT = "EVENT_LIST_FRAGMENT";
	private ViewGroup mMonthViewLayout;
	private LinearLayout mCalendarViewlayout;
	private ViewGroup mCalendarCellSelectorLayout;
	private LinearLayout customLayout;
	private LinearLayout customBottomLayout;
	/**
	 * Set in onCreate to the newest instance. The static reloadAllDataTables and the agenda
	 * message cases reach the fragment manager through it.
	 */
	public static CalendarContainer_New calendarContainer_New;
	private static Fragment fragment;
	/**
	 * Drives every title bar and the week range. It is set through setSelectedMonthDay, for
	 * example when a month day is tapped in week view. Its starting value is a copy of the
	 * class-load time.
	 */
	static Calendar selectedMonthDay = (Calendar) CalendarContainer_New.todayCalInstance.clone();
	public static Calendar selectedFlingedDate = (Calendar) CalendarContainer_New.todayCalInstance.clone();
	public static Calendar selectedFlingedWeek = (Calendar) CalendarContainer_New.todayCalInstance.clone();
	private ViewGroup mDayWeekViewLayout;
	/**
	 * Read once in onResume. When true, it clears the keyword, opens the keyboard and resets
	 * itself to false.
	 */
	public static boolean shouldShowSoftKeyboard = false;
	public static boolean isSearchToastAvailable = false;
	public static boolean isKeyboardVisible = false;
	/**
	 * Tracks only what toggleDayWeekView last showed. The other show methods do not update it.
	 */
	static boolean isDayViewVisible = true;
	private ImageView mNavigationMenu;
	/**
	 * Static, so the text typed into search survives stops and recreation. onStop saves it from
	 * whichever field is active, and onResume, showActionBar and showSearchBar write it back. Null
	 * means there is no text to restore.
	 */
	private static String searchKeyword;
	public static boolean isMonthTablet = false;
	public static boolean isMonthViewClicked = false;
	private CustomActionBar customActionBar;
	private CustomBottomActionBar customBottomActionBar;
	CalendarEventInfo agendaViewclickEvent = null;
	CalendarEventInfo mCaleventInfo = null;
	private View.OnClickListener searchButtonListener;
	/**
	 * True only after the month view is chosen, either through showTabletCalendarViews or a
	 * CALENDAR_MONTH_VIEW message. Every other view choice clears it.
	 */
	public static boolean isTabletMonthTop = false;
	public boolean isMessageVisibleOnOrientationChange = false;
	/**
	 * Saved as "searchFlag" in onSaveInstanceState, so that onCreate can show the warning line
	 * again after recreation.
	 */
	public static boolean searchErrorMessageAvailable = false;
	/**
	 * Set from the result of the search screen (request code 4). onResume consumes it once to
	 * rebuild the day or week view.
	 */
	private boolean isFromSearchScreen = false;
	public RelativeLayout searchBar;
	private Account mAccount;
	private CalendarDbAdapter calDBAdapter;
	public boolean isUpdateMonthView = false;
	Handler home_handler;

	public int getCurrentCalendarContainerView() {
		return currentCalendarContainerView;
	}

	public static CalendarContainer_New getCalendarContainer_New() {
		return calendarContainer_New;
	}
	public CalendarEventInfo getAgendaViewclickEvent() {
		return agendaViewclickEvent;
	}
	public void setAgendaViewclickEvent(CalendarEventInfo agendaViewclickEvent) {
		this.agendaViewclickEvent = agendaViewclickEvent;
	}

	public void setAgendaViewcalEventInfo(CalendarEventInfo calEventInfo) {
		mCaleventInfo = calEventInfo;
	}


	public CalendarContainer_New()
	{
		// Created in the constructor, so it binds to the looper of the thread that builds the
		// activity. onPause posts what=1. By the time the message runs, the app may be in the
		// background; if so, the view code drops to 0 and the next onCreate falls into the default
		// day layout. Returning false leaves the message to the Handler's own handleMessage as
		// well.
		home_handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch(msg.what)
                {

                case 1:

                    if(Utility.isApplicationSentToBackground(CalendarContainer_New.this))
                    {
                    	currentCalendarContainerView = 0;
                    	
                    }
                }
                return false;
            }
        });
	}
	

	public Calendar getSelectedMonthDay() {
		return CalendarContainer_New.selectedMonthDay;
	}


	/**
	 * @param selectedMonthDay
	 *            the selectedMonthDay to set
	 */
	public void setSelectedMonthDay(Calendar selectedMonthDay) {
		CalendarContainer_New.selectedMonthDay = selectedMonthDay;
	}


	/**
	 * @return the selectedFlingedDate
	 */
	public static Calendar getSelectedFlingedDate() {
		return CalendarContainer_New.selectedFlingedDate;
	}


	/**
	 * @param selectedFlingedDate
	 *            the selectedFlingedDate to set
	 */
	public static void setSelectedFlingedDate(Calendar selectedFlingedDate) {
		CalendarContainer_New.selectedFlingedDate = selectedFlingedDate;
	}


	/**
	 * @return the selectedFlingedWeek
	 */
	public static Calendar getSelectedFlingedWeek() {
		return CalendarContainer_New.selectedFlingedWeek;
	}


	/**
	 * @param selectedFlingedWeek
	 *            the selectedFlingedWeek to set
	 */
	public static void setSelectedFlingedWeek(Calendar selectedFlingedWeek) {
		CalendarContainer_New.selectedFlingedWeek = selectedFlingedWeek;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Android requires window features to be requested before any content is set, which is why
		// these calls come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.calendarcontainer);
		
		// Published before any fragment is committed, so fragments and static helpers that reach
		// the activity through this field find the current instance.
		calendarContainer_New = this;

		mMonthViewLayout = (ViewGroup) findViewById(R.id.month_agenda_pane);
		mCalendarViewlayout = (LinearLayout) findViewById(R.id.CalendarPane);
		mDayWeekViewLayout = (ViewGroup) findViewById(R.id.calendar_view_placer);
		mCalendarCellSelectorLayout = (ViewGroup) findViewById(R.id.calendar_cell_selector);
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
		// The separate search bar is wired only on phones created in portrait. In every other case
		// searchBar stays null and search runs through the action bar's own text field.
		if (!Utility.isTablet()) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				searchBar = (RelativeLayout)findViewById(R.id.eventSearch);
				// Cancel leaves search mode, clears the keyword, warning and keyboard flag, then
				// recommits the day or week fragment so it shows unfiltered data.
				searchBar.findViewById(R.id.btnCancelSearch).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Utility.setEventSearch(false);
						searchBar.setVisibility(View.GONE);
						searchKeyword = null;
						Utility.hideSoftKeyBoard(CalendarContainer_New.this);
						isKeyboardVisible =false;
						txtWarningMessage.setVisibility(View.GONE);
						searchErrorMessageAvailable = false;
						reloadDayOrWeekView();
					}
				});
				
				((EditText)searchBar.findViewById(R.id.calEventSearch)).setOnEditorActionListener(this);
				searchBar.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
					
					// Looked up once, when the listener is built; each click then reads the
					// current text from this same field.
					EditText searchText = (EditText) searchBar.findViewById(R.id.calEventSearch);
					@Override
					public void onClick(View v) {
						searchKeyword = searchText.getText().toString();
						onSearchBtnClick(searchKeyword);
						
					}
				});
				
			}
		}
		customActionBar = new CustomActionBar(this);
		customLayout = (LinearLayout)findViewById(R.id.custom_bar);
		customLayout.addView(customActionBar);
		
		if(!Utility.isTablet())
		{
			customBottomActionBar = new CustomBottomActionBar(this);
			customBottomLayout = (LinearLayout)findViewById(R.id.custom_bottom_bar);
			customBottomLayout.addView(customBottomActionBar);
		}
		customActionBar.setItemTitle(getString(R.string.acc_options_calendar));
		showActionBar();
		mNavigationMenu = (ImageView) customActionBar.findViewById(R.id.menu_navigation);
		// Opens or closes the sliding navigation pane, based on the shared mPanelOpen flag rather
		// than asking the pane itself.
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

		// Cleared here and again at the start of every process call; nothing in this class sets it
		// to true.
		setUpdateMonthView(false);
		// Arriving from the slider forces a fresh start: search and slider dialog flags are
		// cleared and the day view is selected on today. All three selection fields receive the
		// same Calendar object, so a change made through one reference is visible through the
		// others.
		if (Utility.mCalendarFromSlider) {
			Utility.setEventSearch(false);
			Utility.mCalendarFromSlider = false;
			Utility.mShowDialogFromSlider = false;
			Utility.mShowDialogFromSliderWeek = false;
			searchKeyword = null;
			currentCalendarContainerView = DAY_VIEW_VISIBLE;
			Calendar calToday = (Calendar) todayCalInstance.clone();
			setSelectedMonthDay(calToday);
			setSelectedFlingedDate(calToday);
			setSelectedFlingedWeek(calToday);
			CalendarConstant.cachedCal.setTimeInMillis(calToday.getTimeInMillis());
		}

		// The account comes from the "account" extra; when that lookup returns null, the default
		// account is used instead.
		mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra("account"));
		if (mAccount == null) mAccount = Preferences.getPreferences(getApplication()).getDefaultAccount();

		// Opened here and closed in onDestroy. isEventTodayAvailable and onAgendaItemClick query
		// it while the activity lives.
		calDBAdapter = new CalendarDbAdapter(this, mAccount);
		calDBAdapter.open();

		// Rebuilds whichever view the static view code names. This lets a recreated activity come
		// back on the same view, while 0 gives the day view.
		showTabletCalendarViews();

		txtWarningMessage = (TextView) findViewById(R.id.txtWarningMessage);
		txtWarningMessage.setFreezesText(true);
		// setFreezesText asks the view to keep its text across recreation; the warning starts
		// hidden unless the saved state below says it was showing.
		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}
		isMessageVisibleOnOrientationChange  = false;
		// "searchFlag" is the saved value of searchErrorMessageAvailable, so a warning that was
		// visible before rotation is shown again.
		if (savedInstanceState != null && savedInstanceState.getBoolean("searchFlag")) {
			txtWarningMessage.setVisibility(View.VISIBLE);
			String searchMsg = txtWarningMessage.getText().toString();
			isMessageVisibleOnOrientationChange  = true;
		}
		// toggleSoftInput flips the keyboard, so this reopens it only because the keyboard was
		// recorded as visible when state was saved.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isKeyboardVisible")) {
			showSoftKeyBoard();
		}
		
		// Unlike todayCalInstance, which holds the class-load time, this is reset to the current
		// instant each time the activity is created.
		CalendarUtility.todayInst = Calendar.getInstance();

	}

	/**
	 * Static, and it writes to the static txtWarningMessage, so onCreate must already have run.
	 * The argument is a string resource id, not text.
	 */
	public static void showSearchErrorMessage(int searchErrorMessage) {
		txtWarningMessage.setText(searchErrorMessage);
		txtWarningMessage.setVisibility(View.VISIBLE);
		searchErrorMessageAvailable = true;
	}

	/**
	 * Despite its name, it runs on every device. Code 1 shows the month list with the day view, 2
	 * the month view, 3 the month list with the week view, and 4 the agenda. Any other value, 0
	 * included, gives the same layout as code 1.
	 */
	public void showTabletCalendarViews() {
		switch (currentCalendarContainerView) {
			case 1:
				isTabletMonthTop = false;
				showTabletMonthListView();
				showTabletDayView();
				break;
			case 2:
				isTabletMonthTop = true;
				showTabletMonthView();
				break;
			case 3:
				isTabletMonthTop = false;
				showTabletMonthListView();
				showTabletWeekView();
				break;
			case 4:
				isTabletMonthTop = false;
				showTabletAgendaView();
				break;
			default:
				isTabletMonthTop = false;
				showTabletMonthListView();
				showTabletDayView();
				break;
		}
	}

	/**
	 * Saves the keyword from whichever search field is active on this device and orientation, so
	 * onResume or the next instance can put it back.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(Utility.isEventSearch()){
			if (!Utility.isTablet() && !(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
				if (searchBar != null) searchKeyword= ((EditText)searchBar.findViewById(R.id.calEventSearch)).getText().toString();
			} else {
				if (customActionBar.mSearchText != null)searchKeyword = customActionBar.mSearchText.getText().toString();
			}
		}
	}


	/**
	 * Only layouts that have a cell-selector container get the month list. Any exception from
	 * commit, such as a commit after state was saved, is dropped, and the list is then not shown.
	 */
	public void showTabletMonthListView() {
		if (mCalendarCellSelectorLayout != null) {
			CalendarMonthListView calendarMonthListView = new CalendarMonthListView();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(mCalendarCellSelectorLayout.getId(), calendarMonthListView,
					CalendarMonthListView.class.getName());
			try {
				fragmentTransaction.commit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Replaces the day/week container with a fresh week fragment and sets the view code to 3. That
	 * code is set only when the container exists, but the container is hidden above without a null
	 * check.
	 */
	public void showTabletWeekView() {
		if (mMonthViewLayout != null) {
			mMonthViewLayout.setVisibility(View.GONE);
		}
		mDayWeekViewLayout.setVisibility(View.GONE);
		if (mDayWeekViewLayout != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			NestedWeekView weekViewFragment = new NestedWeekView();
			fragmentTransaction.replace(mDayWeekViewLayout.getId(), weekViewFragment,
					NestedWeekView.class.getName());
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
			currentCalendarContainerView = WEEK_VIEW_VISIBLE;
		}
		mCalendarViewlayout.setVisibility(View.VISIBLE);
		mDayWeekViewLayout.setVisibility(View.VISIBLE);
		// The clone supplies zone and locale settings only; its time is overwritten with the
		// selected day.
		Calendar weekCalendar = (Calendar) todayCalInstance.clone();
		weekCalendar.setTimeInMillis(selectedMonthDay.getTimeInMillis());
		weekCalendar.add(Calendar.DAY_OF_MONTH, 6);
		// The title runs from the selected day itself through six days later, as "MMM d - MMM d,
		// yyyy". The year comes from the end day, so a week that crosses a year boundary shows
		// only the later year.
		String selectedWeekTitleBar = CalendarUtility.getTimeAsString(selectedMonthDay.getTime(), "MMM") + " "
				+ selectedMonthDay.get(Calendar.DAY_OF_MONTH) + " - "
				+ CalendarUtility.getTimeAsString(weekCalendar.getTime(), "MMM") + " "
				+ weekCalendar.get(Calendar.DAY_OF_MONTH) + ", " + weekCalendar.get(Calendar.YEAR);

		customActionBar.setContentTitle(selectedWeekTitleBar);
	}

	/**
	 * Builds the day view the same way as the week view, but with a fresh day fragment, view code
	 * 1 and the selected day as the title.
	 */
	public void showTabletDayView() {

		mDayWeekViewLayout.setVisibility(View.GONE);
		if (mMonthViewLayout != null) {
			mMonthViewLayout.setVisibility(View.GONE);
		}
		if (mDayWeekViewLayout != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			NestedDayView dayViewFragment = new NestedDayView();
			fragmentTransaction.replace(mDayWeekViewLayout.getId(), dayViewFragment, NestedDayView.class
					.getName());
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
			currentCalendarContainerView = DAY_VIEW_VISIBLE;
		}

		mCalendarViewlayout.setVisibility(View.VISIBLE);
		mDayWeekViewLayout.setVisibility(View.VISIBLE);

		String selectedDateTitleBar = CalendarUtility.formatDate(selectedMonthDay, "EEE, dd MMM yyyy");
		customActionBar.setContentTitle(selectedDateTitleBar);
	}

	/**
	 * With a month pane, the month fragment fills it and the calendar pane stays hidden. Without
	 * one, the month list goes into the day/week container instead. Either way the view code
	 * becomes 2 and the title shows the full month name and the year.
	 */
	public void showTabletMonthView() {
		mCalendarViewlayout.setVisibility(View.GONE);
		if (mMonthViewLayout != null) {
			mMonthViewLayout.setVisibility(View.GONE);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			NestedMonthView monthViewFragment = new NestedMonthView();
			fragmentTransaction.replace(mMonthViewLayout.getId(), monthViewFragment,
					NestedMonthView.class.getName());
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
			mMonthViewLayout.setVisibility(View.VISIBLE);
		} else {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			CalendarMonthListView calendarMonthListView = new CalendarMonthListView();
			fragmentTransaction.replace(mDayWeekViewLayout.getId(), calendarMonthListView,
					CalendarMonthListView.class.getName());
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
			mDayWeekViewLayout.setVisibility(View.VISIBLE);
			mCalendarViewlayout.setVisibility(View.VISIBLE);
		}
		currentCalendarContainerView = MONTH_VIEW_VISIBLE;
		String month = CalendarUtility.formatDate(selectedMonthDay,
				"MMMMMMMM yyyy");
		customActionBar.setContentTitle(month);
	}

	/**
	 * With a month pane, the agenda list-and-detail fragment fills it and is kept in
	 * agendaListViewFragment for the agenda click callbacks. Without one, a plain agenda fragment
	 * goes into the day/week container, and that field is left unchanged.
	 */
	public void showTabletAgendaView() {
		mCalendarViewlayout.setVisibility(View.GONE);
		currentCalendarContainerView = AGENDA_VIEW_VISIBLE;
		if (mMonthViewLayout != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			agendaListViewFragment = new CalendarAgendaListView();
			fragmentTransaction.replace(mMonthViewLayout.getId(), agendaListViewFragment,
					CalendarAgendaListView.class.getName());
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
			mMonthViewLayout.setVisibility(View.VISIBLE);
		} else {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			CalendarAgendaViewFragment agendaViewFragment = new CalendarAgendaViewFragment();
			fragmentTransaction.replace(mDayWeekViewLayout.getId(), agendaViewFragment,
					CalendarAgendaViewFragment.class.getName());
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
			mDayWeekViewLayout.setVisibility(View.VISIBLE);
			mCalendarViewlayout.setVisibility(View.VISIBLE);
		}

		String selectedDateTitleBar = CalendarUtility.formatDate(selectedMonthDay, "EEE, dd MMM yyyy");
		customActionBar.setContentTitle(selectedDateTitleBar);

	}
	/**
	 * Assigned only by showTabletAgendaView when the month pane exists, and by showTodayView in
	 * agenda view. The agenda callbacks read it without a null check, so they depend on one of
	 * those paths having run.
	 */
	CalendarAgendaListView agendaListViewFragment;


	/**
	 * Always refreshes the month list, then flips between week and day based on the static flag.
	 * Starting from true, the first call shows the week view.
	 */
	public void toggleDayWeekView() {

		showTabletMonthListView();
		if (isDayViewVisible) {
			showTabletWeekView();
			isDayViewVisible = false;
		} else {
			showTabletDayView();
			isDayViewVisible = true;
		}
	}

	/**
	 * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already open
	 * hides it.
	 */
	private void showSoftKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Search UI is restored only when search mode is on and the activity was not just opened
		// from the slider; otherwise the search bar and warning are hidden.
		if (Utility.isEventSearch() && !Utility.mCalendarFromSlider) {
			// A pending keyboard request means the search starts empty, so any saved keyword is
			// dropped first.
			if (shouldShowSoftKeyboard) {
				searchKeyword = null;
			}
			showSearchBar();
			if( !Utility.isTablet() && !(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){
				if (searchBar != null) {
					((EditText)searchBar.findViewById(R.id.calEventSearch)).setFocusable(true);
					// The cursor move is posted so that it runs after setText has taken effect,
					// which leaves the caret at the end of the restored text.
					if (searchKeyword != null) {
						((EditText)searchBar.findViewById(R.id.calEventSearch)).setText(searchKeyword);
						((EditText)searchBar.findViewById(R.id.calEventSearch)).post(new Runnable() {
							public void run() {
								((EditText)searchBar.findViewById(R.id.calEventSearch)).setSelection(searchKeyword.length());
							}
						});
					} else {
						((EditText)searchBar.findViewById(R.id.calEventSearch)).requestFocus();
					}
				}
			} else {
				customActionBar.mSearchText.setFocusable(true);
				if (searchKeyword != null) {
					customActionBar.mSearchText.setText(searchKeyword);
				}
				customActionBar.mSearchText.requestFocus();
			}
			
			// Consumes the one-shot request: opens the keyboard, records it as visible and clears
			// the flag so that later resumes do not toggle it again.
			if (shouldShowSoftKeyboard) {
				showSoftKeyBoard();
				shouldShowSoftKeyboard =false;
				isKeyboardVisible = true;
				searchKeyword = null;
			}
		} else {
			if (searchBar != null) { 
				searchBar.setVisibility(View.GONE);
				txtWarningMessage.setVisibility(View.GONE);
				searchErrorMessageAvailable =false;
			}
			// The bar is rebuilt unless the bottom menu screen reported a back press, in which
			// case the existing actions stay.
			if (!CalendarBottomActionBar.mIsBackPress) {
				showActionBar();
			}
		}
		// Set when the search screen returned without its "isFromSearch" flag. The day or week
		// fragment is recommitted once, before the general data reload below.
		if (isFromSearchScreen) {
			isFromSearchScreen = false;
			reloadDayOrWeekView();
		}
		reloadAllDataTables();
	}

	/**
	 * Back acts in tiers: it first closes an open navigation pane, then leaves search mode, and
	 * only then finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		if (Utility.mPanelOpen) {
			mSlidingLayout.closePane();
			Utility.mPanelOpen = false;
		} else if (Utility.isEventSearch()) {
			Utility.setEventSearch(false);
			searchKeyword = null;
			Utility.hideSoftKeyBoard(CalendarContainer_New.this);
			isKeyboardVisible = false;
			txtWarningMessage.setVisibility(View.GONE);
			searchErrorMessageAvailable = false;
			reloadDayOrWeekView();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !Utility.isTablet()) {
				searchBar.setVisibility(View.GONE);
			} else {
				showActionBar();
			}
		} else {
			// Resetting the view code and the agenda highlight makes the next calendar screen
			// start on the default day layout with the first agenda row.
			currentCalendarContainerView = NO_CALENDAR_VIEW_VISIBLE;
			CalendarAgendaViewFragment.highlightedAgendaPosition = 0;
			Utility.setValidAccess(true);
			Utility.setBackPressed(true);
			finish();
		}
	}

	/**
	 * Synchronized, so messages from different fragments are handled one at a time. Whatever the
	 * message, a visible phone search bar is closed and search mode is cleared after the switch.
	 */
	@SuppressWarnings("unused")
	@Override
	public synchronized void process(com.hcl.fragment.handler.Message message) {
		setUpdateMonthView(false);
		switch (message.messageID) {

		

		case CALENDAR_MONTH_VIEW:
			isTabletMonthTop = true;
			showTabletMonthView();
			break;
			
		case CALENDAR_WEEK_VIEW:
			isTabletMonthTop = false;
			showTabletMonthListView();
			showTabletWeekView();
			break;
			
		// On tablets the agenda highlight goes back to the first row before the agenda is rebuilt.
		case CALENDAR_AGENDA_VIEW:
			isTabletMonthTop = false;
			if(Utility.isTablet())
				CalendarAgendaViewFragment.highlightedAgendaPosition= 0;
			showTabletAgendaView();
			break;

		case CALENDAR_LIST_VIEW:
			isTabletMonthTop = false;
			showTabletMonthListView();
			showTabletDayView();
			break;

		case CALENDAR_GOTO_TODAY:
			showTodayView();
			break;

		// The "selectedDateInMillis" parameter must be a Long, because the cast is to Long. The
		// account extra is passed through unchanged, so the new event is created for the same
		// account this screen was opened with.
		case CALENDAR_NEW_MEETING: {
			Intent intent = new Intent(this, CreateEventContainer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("selectedDateInMillis", (Long) message.getParameters()
			        .get("selectedDateInMillis"));
			intent.putExtra("account", getIntent().getStringExtra("account"));
			startActivityForResult(intent,0);
			break;
		}
		case MONTH_DAY_SELECTED: {
			if (Utility.isTablet()) {
				if (currentCalendarContainerView == MONTH_VIEW_VISIBLE) {
					Calendar selectedDayCalMonth = (Calendar) message.getParameters().get("selectedDay");
					// isEventTodayAvailable returns true when the filtered list for that day is
					// empty, so here true means "no events": a toast is shown and the event-list
					// screen is not opened.
					if (isEventTodayAvailable(selectedDayCalMonth)) {
						Toast.makeText(this, getString(R.string.lbl_no_events), Toast.LENGTH_SHORT).show();
						break;
					}
					Intent evntDetailIntentMonth = new Intent(this, EventListContainer.class);
					Bundle bundleMonth = new Bundle();
					selectedDayCalMonth = (Calendar) message.getParameters().get("selectedDay");
					bundleMonth.putSerializable("selectedDayCal", selectedDayCalMonth);
					evntDetailIntentMonth.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					evntDetailIntentMonth.putExtras(bundleMonth);
					startActivityForResult(evntDetailIntentMonth,0);
					// The message is also passed on to an EventList fragment tagged
					// LIST_VIEW_FRAGMENT, but only if one is attached.
					EventList eventList = (EventList) getSupportFragmentManager().findFragmentByTag(
				            LIST_VIEW_FRAGMENT);
				    if (eventList != null) eventList.process(message);
					
				} else if (currentCalendarContainerView == WEEK_VIEW_VISIBLE) {
					// In tablet week view, tapping a month day moves the week fragment to the week
					// of that day and refreshes the month list, without opening another screen.
					Calendar selectedDayCalMonth = (Calendar) message.getParameters().get("selectedDay");
					setSelectedMonthDay(selectedDayCalMonth);
					WeekViewFragment weekView = ((NestedWeekView)getSupportFragmentManager().findFragmentByTag(NestedWeekView.class.getName())).getWeekViewFragment();
					weekView.goToWeek(selectedDayCalMonth, 0);
					((CalendarMonthListView)getSupportFragmentManager().findFragmentByTag(
				            CalendarMonthListView.class
				                    .getName())).updateEventListView();
				}
				
			} else {
				((CalendarMonthListView)getSupportFragmentManager().findFragmentByTag(
			            CalendarMonthListView.class
			                    .getName())).updateEventListView();
			}
			break;
		}

		// Requires the agenda list-and-detail fragment to be attached; its inner agenda fragment
		// reloads its list.
		case REFRESH_EVENT_LIST:{

			((CalendarAgendaListView)calendarContainer_New.getSupportFragmentManager().findFragmentByTag(CalendarAgendaListView.class.getName())).getCalendarAgendaViewFragment().refreshAgendaList();
			
		}
		break;

		case GET_AGENDA_LIST:{
			
			// Moves the "event_detail" flag and the clicked event from the message into a bundle
			// for the agenda detail pane. The flag is unboxed from Boolean, so the message must
			// carry it.
			EventDetailsFragment eventDetail = ((CalendarAgendaListView)calendarContainer_New.getSupportFragmentManager().findFragmentByTag(CalendarAgendaListView.class.getName())).getAgendaDetailFragment();
			boolean event_detailBoolean = (Boolean) message.getParameters().get("event_detail");
			Serializable clickEvent = (Serializable) message.getParameters().get("calEventInfo");
			
			Bundle arg = new Bundle();
			arg.putBoolean("event_detail", event_detailBoolean);
			arg.putSerializable("calEventInfo", clickEvent);
			eventDetail.processEventIntent(arg);
		}
		
		break;
		
		// Opens the event-list screen with the chosen day, the event and its list position. That
		// screen uses request code 0, which falls through to super.onActivityResult.
		case EVENT_LIST_ITEM_SELECTED: {
			Intent evntDetailIntent = new Intent(this, EventListContainer.class);
			Bundle bundle = new Bundle();
			Calendar selectedDayCal = (Calendar) message.getParameters().get("selectedDay");
			bundle.putSerializable("selectedDayCal", selectedDayCal);
			bundle.putSerializable("calEventInfo", (CalendarEventInfo)message.getParameters().get("calendarEventInfo"));
			bundle.putInt("position", (Integer)message.getParameters().get("position"));
			evntDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			evntDetailIntent.putExtras(bundle);
			startActivityForResult(evntDetailIntent,0);
		}
		break;
		
		}
		if(searchBar != null){
			if (searchBar.getVisibility() == View.VISIBLE) {
				searchBar.setVisibility(View.GONE);
				Utility.setEventSearch(false);
				txtWarningMessage.setVisibility(View.GONE);
				searchErrorMessageAvailable =false;
			}
		}
	}

	@Override
	public void request(com.hcl.fragment.handler.Message message) {
	}

	/**
	 * Rebuilds both bars from scratch each time it is called, on resume, on configuration change,
	 * after the bottom menu returns and when search is cancelled. On phones in portrait, the top
	 * bar gets only the new-event action and the bottom bar gets the today image, a frame action
	 * and the menu. Otherwise every action goes on the top bar, and in search mode the top bar
	 * becomes a search field.
	 */
	public void showActionBar() {
		
		View.OnClickListener newEventListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentToFire = new Intent(K9.app, CreateEventContainer.class);
				intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToFire.putExtra("account", getIntent().getStringExtra("account"));
				startActivityForResult(intentToFire,0);
			}
		};
		
		View.OnClickListener todayListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				
			}
		};

		// Opens the bottom menu screen with five entries. The label, icon, status-icon and
		// auto-sync icon arrays are parallel, so the entry at one index must sit at the same index
		// in each array. Request code 111 routes the result to onActivityResult.
		View.OnClickListener moreOptionListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			
				Intent newIntent = new Intent(K9.app,CalendarBottomActionBar.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				newIntent.putExtra("menuItems", new int[] {
						R.string.invities, R.string.search_action, R.string.lbl_cal_drafts,
						R.string.refresh_action,R.string.lock_app });
				newIntent.putExtra("menuIcons", new int[] {
						R.drawable.av_add_to_queue,R.drawable.action_search_grey,R.drawable.content_copy,R.drawable.ic_menu_refresh,R.drawable.device_access_secure });
				newIntent.putExtra("sort_view", false);
				newIntent.putExtra("sortStatusIcons", new int[] {
						R.drawable.transparent_background,R.drawable.transparent_background,R.drawable.transparent_background,R.drawable.transparent_background,R.drawable.transparent_background });
				newIntent.putExtra("menuIcons_auto_sync_enabled", new int[] {
						R.drawable.av_add_to_queue,R.drawable.action_search_grey,R.drawable.content_copy,R.drawable.navigation_refresh_disabled_grey,R.drawable.device_access_secure });

				startActivityForResult(newIntent,111);
				isKeyboardVisible =false;
			}
		};
		CustomActionBar.Action newEvent = new CustomActionBar.IntentAction(K9.app,newEventListener, R.drawable.content_new_event_blue);
		// Existing actions are removed first, because this method runs many times and would
		// otherwise stack duplicate buttons.
		if (customActionBar!= null && customActionBar.getChildCount() > 0)  customActionBar.removeAllActions();

		if (!Utility.isTablet() && !(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {

			CustomBottomActionBar.BottomAction todayEvent = new CustomBottomActionBar.BottomIntentAction(K9.app,todayListener, R.drawable.ic_popup_reminder);
		
			CustomBottomActionBar.BottomAction scrollEvent = new CustomBottomActionBar.BottomIntentAction(K9.app,null, R.drawable.content_new_event_blue);
		
			CustomBottomActionBar.BottomAction moreOption = new CustomBottomActionBar.BottomIntentAction(K9.app,moreOptionListener, R.drawable.more_selection);

			if (customActionBar.getChildCount() > 0) customActionBar.removeAllActions();			
			if (customBottomActionBar.getChildCount() > 0) customBottomActionBar.removeAllActions();
			customBottomActionBar.setVisibility(View.VISIBLE);
			
			customActionBar.addAction(newEvent,false);
			
			customBottomActionBar.addTodayCalendarImage(todayEvent);
			customBottomActionBar.addFrameAction(scrollEvent);
			customBottomActionBar.addAction(moreOption);
			if (Utility.isEventSearch()) showSearchBar();
		} else {

			// Creating Actions
			CustomActionBar.Action todayEvent = new CustomActionBar.IntentAction(K9.app,todayListener, R.drawable.ic_popup_reminder);
			CustomActionBar.Action scrollEvent = new CustomActionBar.IntentAction(K9.app,null, R.drawable.content_new_event_blue);
			CustomActionBar.Action moreOption = new CustomActionBar.IntentAction(K9.app,moreOptionListener, R.drawable.more_selection);
			CustomActionBar.Action search = new CustomActionBar.IntentAction(K9.app,searchButtonListener, R.drawable.action_search);

			if (!Utility.isEventSearch()) {
				customActionBar.addAction(newEvent,false);

				if (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					customActionBar.addTodayCalendarImage(todayEvent);
				} else {
					customActionBar.addTodayCalendarImageLAndscape(todayEvent);
				}
				customActionBar.addFrameAction(scrollEvent);
				customActionBar.addAction(moreOption,false);
			} else {
				// In search mode the top bar holds the search field. The field gets the saved
				// keyword and is wired to this activity's editor action, and its cancel button
				// leaves search mode and rebuilds this bar.
				customActionBar.addAction(search,true);

				customActionBar.mSearchText.setHint(R.string.lbl_search_calendar);
				if (searchKeyword != null && !searchKeyword.equals("")) {
					customActionBar.mSearchText.setText(searchKeyword);
				} else {
					customActionBar.mSearchText.setText("");
				}
				customActionBar.mSearchText.setOnEditorActionListener(CalendarContainer_New.this);
				customActionBar.mSearchButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						searchKeyword= customActionBar.mSearchText.getText().toString();
						onSearchBtnClick(searchKeyword);
					}
				});
				customActionBar.mCancelSearch.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Utility.setEventSearch(false);
						showActionBar();
						searchKeyword = null;
						Utility.hideSoftKeyBoard(CalendarContainer_New.this);
						isKeyboardVisible = false;
						txtWarningMessage.setVisibility(View.GONE);
						searchErrorMessageAvailable = false;
						reloadDayOrWeekView();
					}
				});
				customActionBar.addAction(newEvent,false);
				customActionBar.addAction(moreOption,false);
				if (searchBar != null) {
					searchBar.setVisibility(View.GONE);
				}
			
			}

			// Landscape phones keep every action on the top bar, so the bottom bar is hidden.
			if(!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			customBottomActionBar.setVisibility(View.GONE);

		}


	}
	/**
	 * Runs only when the activity handles the change itself instead of being recreated; the bars
	 * are rebuilt for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showActionBar();
	}

	/**
	 * On phones outside landscape it shows the layout search bar, which exists only if onCreate
	 * ran in portrait. On other devices it rebuilds the action bar, which shows its own search
	 * field while search mode is on.
	 */
	public void showSearchBar() {
		if (!Utility.isTablet() && !(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
		
			searchBar.setVisibility(View.VISIBLE);
			if (searchKeyword != null && !searchKeyword.equals("")) {
				((EditText)searchBar.findViewById(R.id.calEventSearch)).setText(searchKeyword);
			} else {
				((EditText)searchBar.findViewById(R.id.calEventSearch)).setText("");
				((EditText)searchBar.findViewById(R.id.calEventSearch)).setHint(R.string.lbl_search_calendar);
			}
		} else {
			showActionBar();
		}
	}

	/**
	 * Toggles the navigation pane based on the shared mPanelOpen flag, using the base activity's
	 * openPanel and closePanel.
	 */
	public void onSliderButtonClick(View v) {

		if (Utility.mPanelOpen) {
			closePanel();
		} else {
			openPanel();
		}
	}

	/**
	 * Rules: for accounts whose server type equals the string tested here, fewer than 4 characters
	 * only shows a warning. For other accounts 3 or more characters open SearchContainer with
	 * request code 4, and anything shorter shows the warning of the length needed. "abc" passes for other
	 * accounts but not for that type.
	 */
	public void onSearchBtnClick(String keyword) {

		searchKeyword= keyword;

		if(mAccount.getServerType().equalsIgnoreCase("Lotus") && searchKeyword.length() < 4){
			txtWarningMessage.setText(getString(R.string.search_no_value_for_lotus));
			txtWarningMessage.setVisibility(View.VISIBLE);
			searchErrorMessageAvailable =true;
		}else if(searchKeyword != null && searchKeyword.length() >= 3){
			txtWarningMessage.setVisibility(View.GONE);
			searchErrorMessageAvailable =false;
			Intent calendarSearchContainer = new Intent(this, SearchContainer.class);
			calendarSearchContainer.putExtra("searchText", searchKeyword);
			calendarSearchContainer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 4 sends the result to onActivityResult, which decides whether onResume
			// rebuilds the day or week view.
			startActivityForResult(calendarSearchContainer,4);
		} else {
			txtWarningMessage.setText(R.string.msg_min_chars_domino_search);
			txtWarningMessage.setVisibility(View.VISIBLE);
			searchErrorMessageAvailable =true;
		}
	}

	// --------------------------------
	// * Support Methods
	// --------------------------------

	@SuppressWarnings("unused")
	public void loadFragment(int layout_id,Fragment frag, String tag) {

		// executePendingTransactions runs the add at once, so the fragment can be looked up by its
		// tag as soon as this returns.
		FragmentTransaction load = getSupportFragmentManager().beginTransaction();

		load.add(layout_id, frag, tag);
		load.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		load.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * As in loadFragment, the removal is carried out at once rather than on the next main-loop
	 * pass.
	 */
	public void removeFragment(Fragment frag) {

		FragmentTransaction remove = getSupportFragmentManager().beginTransaction();

		remove.remove(frag);
		remove.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Static and synchronized on the class, so fragments can call it without an instance. It
	 * refreshes only the fragments of the visible view, found through the static instance and
	 * their class-name tags, clearing caches before redrawing. On tablets the day and week paths
	 * also refresh the month list and the small month grid.
	 */
	public synchronized static void reloadAllDataTables() {
		if(currentCalendarContainerView == DAY_VIEW_VISIBLE )
		{
			if (calendarContainer_New != null) {
				
				NestedDayView nestedDayView = (NestedDayView) calendarContainer_New.getSupportFragmentManager()
						.findFragmentByTag(NestedDayView.class.getName());
				if (nestedDayView != null) {
					if (Utility.isTablet()) {
						DayViewFragment dayListView = nestedDayView.getDayViewFragment();
				dayListView.flushDayCache();
				dayListView.flushCache();
						dayListView.refreshDayView();
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) calendarContainer_New
						.getSupportFragmentManager().findFragmentByTag(
								CalendarMonthListView.class.getName());
				calendarMonthListView.updateEventListView();
				MonthView monthView = calendarMonthListView.getMonthViewFragment();
				monthView.updateCalendar();
					} else {
						DayViewFragment dayListView = nestedDayView.getDayViewFragment();
						dayListView.flushDayCache();
						dayListView.flushCache();
						dayListView.refreshDayView();
				}
			}
			}
		} else if (currentCalendarContainerView == WEEK_VIEW_VISIBLE) {
			NestedWeekView nestedWeekView = (NestedWeekView) calendarContainer_New
					.getSupportFragmentManager().findFragmentByTag(NestedWeekView.class.getName());
			if (nestedWeekView != null) {
				WeekViewFragment weekView = nestedWeekView.getWeekViewFragment();
			if(Utility.isTablet()){
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) calendarContainer_New
						.getSupportFragmentManager().findFragmentByTag(
								CalendarMonthListView.class.getName());
				calendarMonthListView.updateEventListView();
				MonthView monthView = calendarMonthListView.getMonthViewFragment();
				monthView.updateCalendar();
			}
				weekView.flushCache();
				weekView.refreshView();
		}
		}else if (currentCalendarContainerView == MONTH_VIEW_VISIBLE ) {
			
			// Phones keep the month grid inside the month list fragment, while tablets use the
			// separate month fragment. The final call redraws whichever grid was found.
			MonthView monthView = null;
			if (!Utility.isTablet()) {
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) calendarContainer_New
						.getSupportFragmentManager().findFragmentByTag(
								CalendarMonthListView.class.getName());
				if (calendarMonthListView != null) {
					monthView = calendarMonthListView.getMonthViewFragment();
					calendarMonthListView.updateEventListView();
				}
			} else {
				NestedMonthView nestedMonthView = (NestedMonthView) calendarContainer_New
						.getSupportFragmentManager().findFragmentByTag(NestedMonthView.class.getName());
				if (nestedMonthView != null) {
					monthView = nestedMonthView.getMonthViewFragment();
					monthView.updateCalendar();
				}
			}
			if (monthView != null) monthView.updateCalendar();
		}else if(currentCalendarContainerView == AGENDA_VIEW_VISIBLE){
			
			// The pane lookup picks which agenda fragment exists, matching the two branches of
			// showTabletAgendaView.
			ViewGroup mMonthViewLayout = (ViewGroup) calendarContainer_New
					.findViewById(R.id.month_agenda_pane);
			if (mMonthViewLayout != null) {
				CalendarAgendaListView agendaListViewFragment = (CalendarAgendaListView) calendarContainer_New.getSupportFragmentManager().findFragmentByTag(CalendarAgendaListView.class.getName());
				if(agendaListViewFragment != null){
					CalendarAgendaViewFragment agendaView = agendaListViewFragment.getCalendarAgendaViewFragment();
					agendaView.flushDayCache();
					agendaView.flushCache();
					agendaView.reloadAllDataTables();
				}
			} else {
				CalendarAgendaViewFragment agendaView = (CalendarAgendaViewFragment) calendarContainer_New.getSupportFragmentManager().findFragmentByTag(CalendarAgendaViewFragment.class.getName());
				if(agendaView != null){
					agendaView.flushDayCache();
					agendaView.flushCache();
					agendaView.reloadAllDataTables();
				}
			}
		}
	}

	/**
	 * Sets the title for the visible view from selectedMonthDay, and in layouts with a
	 * cell-selector it also refreshes the month list, grid and day or week data.
	 */
	public void updateCalendarData() {

		String selectedDateTitleBar = CalendarUtility.formatDate(selectedMonthDay, "EEE, MMM dd, yyyy");
		String selectedMonthTitleBar = CalendarUtility.formatDate(selectedMonthDay, "MMMMMMMM yyyy");

		Calendar calendar = (Calendar) todayCalInstance.clone();
		calendar.setTimeInMillis(selectedMonthDay.getTimeInMillis());
		// Steps back to the Sunday that starts the week, by DAY_OF_WEEK minus 1 days. A Thursday
		// the 10th goes back 4 days to Sunday the 6th, and the title then runs to Saturday the
		// 12th. updateWeekTitleBar and showTabletWeekView, by contrast, start the range at the
		// selected day itself.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				break;
			case Calendar.TUESDAY:
				calendar.add(Calendar.DAY_OF_MONTH, -2);
				break;
			case Calendar.WEDNESDAY:
				calendar.add(Calendar.DAY_OF_MONTH, -3);
				break;

			case Calendar.THURSDAY:
				calendar.add(Calendar.DAY_OF_MONTH, -4);
				break;
			case Calendar.FRIDAY:
				calendar.add(Calendar.DAY_OF_MONTH, -5);
				break;
			case Calendar.SATURDAY:
				calendar.add(Calendar.DAY_OF_MONTH, -6);
				break;
			case Calendar.SUNDAY:

				break;
		}
		Calendar weekCalendar = (Calendar) todayCalInstance.clone();
		weekCalendar.setTimeInMillis(calendar.getTimeInMillis());
		weekCalendar.add(Calendar.DAY_OF_MONTH, 6);
		weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);

		String selectedWeekTitleBar = CalendarUtility.getTimeAsString(calendar.getTime(), "MMM") + " "
		        + calendar.get(Calendar.DAY_OF_MONTH) + " - "
		        + CalendarUtility.getTimeAsString(weekCalendar.getTime(), "MMM") + " "
		        + weekCalendar.get(Calendar.DAY_OF_MONTH) + ", " + weekCalendar.get(Calendar.YEAR);

		// A cell-selector container means the month list sits beside the day or week view, so
		// those views also move the list and grid to the new date. Without it, only the title
		// changes.
		if (mCalendarCellSelectorLayout != null) {
			if (currentCalendarContainerView == DAY_VIEW_VISIBLE) {
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) getSupportFragmentManager()
				        .findFragmentByTag(CalendarMonthListView.class.getName());
				calendarMonthListView.updateEventListView();
				MonthView monthView = calendarMonthListView.getMonthViewFragment();
				monthView.updateCalendarForFling();
				
				NestedDayView nestedDayView = (NestedDayView) getSupportFragmentManager()
						.findFragmentByTag(NestedDayView.class.getName());
				if (nestedDayView != null) {
					DayViewFragment dayViewFragment = nestedDayView.getDayViewFragment();
					dayViewFragment.updateDayView(selectedMonthDay);
				}
				reloadAllDataTables();

				customActionBar.setContentTitle(selectedDateTitleBar);

			} else if (currentCalendarContainerView == WEEK_VIEW_VISIBLE) {
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) getSupportFragmentManager()
				        .findFragmentByTag(CalendarMonthListView.class.getName());
				calendarMonthListView.updateEventListView();
				reloadAllDataTables();
				MonthView monthView = calendarMonthListView.getMonthViewFragment();
				monthView.updateCalendarForFling();
				customActionBar.setContentTitle(selectedWeekTitleBar);
			} else if (currentCalendarContainerView == MONTH_VIEW_VISIBLE) {
				customActionBar.setContentTitle(selectedMonthTitleBar);
			} else if(currentCalendarContainerView == AGENDA_VIEW_VISIBLE){
				customActionBar.setContentTitle(selectedDateTitleBar);
			}
		} else {

			if (currentCalendarContainerView == DAY_VIEW_VISIBLE) {
				customActionBar.setContentTitle(selectedDateTitleBar);
			} else if (currentCalendarContainerView == WEEK_VIEW_VISIBLE) {
				customActionBar.setContentTitle(selectedWeekTitleBar);
			} else if (currentCalendarContainerView == MONTH_VIEW_VISIBLE) {
				customActionBar.setContentTitle(selectedMonthTitleBar);
			} else if(currentCalendarContainerView == AGENDA_VIEW_VISIBLE){
				customActionBar.setContentTitle(selectedDateTitleBar);
			}

		}
	}

	/**
	 * The range starts at the selected day without stepping back to a week start; a day of the
	 * 29th in a 31-day month gives an end day of the 4th of the next month.
	 */
	public void updateWeekTitleBar() {
		Calendar weekCalendar = (Calendar) todayCalInstance.clone();
		Calendar weekCalendarFwdDate = (Calendar) todayCalInstance.clone();
		weekCalendar.setTimeInMillis(selectedMonthDay.getTimeInMillis());

		weekCalendarFwdDate.setTimeInMillis(weekCalendar.getTimeInMillis());
		weekCalendarFwdDate.add(Calendar.DAY_OF_MONTH, 6);
		weekCalendarFwdDate.setFirstDayOfWeek(Calendar.MONDAY);
		String selectedWeekTitleBar = CalendarUtility.getTimeAsString(weekCalendar.getTime(), "MMM") + " "
		        + weekCalendar.get(Calendar.DAY_OF_MONTH) + " - "
		        + CalendarUtility.getTimeAsString(weekCalendarFwdDate.getTime(), "MMM") + " "
		        + weekCalendarFwdDate.get(Calendar.DAY_OF_MONTH) + ", "
		        + weekCalendarFwdDate.get(Calendar.YEAR);
		customActionBar.setContentTitle(selectedWeekTitleBar);
	}

	/**
	 * Changes the title only while month view is current, so callers may use it whatever view is
	 * showing.
	 */
	public void updateMonthTitleBar() {
		if (currentCalendarContainerView == MONTH_VIEW_VISIBLE) {
			String selectedMonthTitleBar = CalendarUtility.formatDate(selectedMonthDay, "MMMMMMMM yyyy");
			customActionBar.setContentTitle(selectedMonthTitleBar);
		}
	}

	/**
	 * The date is formatted every time, but the title changes only in agenda view.
	 */
	public void updateDayAgendaTitleBar() {
		String selectedDateTitleBar = CalendarUtility.formatDate(selectedMonthDay, "EEE, MMM dd, yyyy");
		if (currentCalendarContainerView == AGENDA_VIEW_VISIBLE) {
			customActionBar.setContentTitle(selectedDateTitleBar);
		}
	}


	@SuppressWarnings("unused")
	private void loadAgendaView(FragmentTransaction load)
	{
	}

	@SuppressWarnings("unused")
	private void updateAgendaView(FragmentTransaction load,Bundle bundle)
	{
	}

	/**
	 * On tablets an empty event list makes the detail pane invisible; it keeps its space in the
	 * layout, and the next item click shows it again.
	 */
	@Override
	public void onAgendaToggleView(int position,ArrayList<CalendarEventInfo> allEvents) {
		if(Utility.isTablet() && allEvents.size() == 0)
		{
			agendaListViewFragment.mAgendaViewLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onAgendaItemClick(int position,ArrayList<CalendarEventInfo> allEvents) {
		agendaListViewFragment.mAgendaViewLayout.setVisibility(View.VISIBLE);
	
		// Load the full event from the database and keep the clicked occurrence's dates
		CalendarEventInfo event = allEvents.get(position);
				CalendarEventInfo clickEvent =null;
				// The second argument to getEventById is true only when the item carries an
				// exception start time other than -1.
				if(event.getExceptionStartTime() == -1) {
					clickEvent = this.calDBAdapter.getEventById(event.getEventId(), false);
				}else{
					clickEvent = this.calDBAdapter.getEventById(event.getEventId(), true);
				}
				clickEvent.setStartDate(event.getStartDate());
				clickEvent.setEndDate(event.getEndDate());

		Bundle arguement = new Bundle();
		arguement.putBoolean("event_detail", true);
		arguement.putSerializable("calEventInfo", clickEvent);
		// The detail pane receives the same account extra that opened this screen.
		arguement.putString("account", getIntent().getStringExtra("account"));
		CalendarAgendaListView calendarAgendaListView = (CalendarAgendaListView) getSupportFragmentManager()
		        .findFragmentByTag(
		                CalendarAgendaListView.class
		                        .getName());
		EventDetailsFragment eventDetail = calendarAgendaListView.getAgendaDetailFragment();
		eventDetail.processEventIntent(arguement);
	
	}

	@Override
	public void onEventItemClick(int position) {

		
	}

	/**
	 * Uses the current instant rather than the class-load time in todayCalInstance. It sets the
	 * flinged date and the shared cachedCal, then asks the visible view's fragments to jump to
	 * today; selectedMonthDay is not changed here. Each branch assumes the fragments of the
	 * current view are attached.
	 */
	public void showTodayView() {

		Calendar todayDate = Calendar.getInstance();
		setSelectedFlingedDate(todayDate);
		CalendarConstant.cachedCal.setTimeInMillis(todayDate.getTimeInMillis());

		if (currentCalendarContainerView == DAY_VIEW_VISIBLE) {
			NestedDayView nestedDayView = (NestedDayView) getSupportFragmentManager()
			.findFragmentByTag(NestedDayView.class.getName());
			
			DayViewFragment dayListView = nestedDayView.getDayViewFragment();
			dayListView.flushDayCache();
			dayListView.flushCache();
			dayListView.getTodayDate();
			if (Utility.isTablet()) {				
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) getSupportFragmentManager()
				        .findFragmentByTag(CalendarMonthListView.class.getName());
				MonthView monthView = calendarMonthListView.getMonthViewFragment();
				monthView.getTodayMonth();
			}

		} else if (currentCalendarContainerView == WEEK_VIEW_VISIBLE) {
			NestedWeekView nestedWeekView = (NestedWeekView) getSupportFragmentManager()
			.findFragmentByTag(NestedWeekView.class.getName());
			
			WeekViewFragment weekView = nestedWeekView.getWeekViewFragment();
			weekView.flushCache();
			weekView.getTodayWeek();
			if (Utility.isTablet()) {
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) getSupportFragmentManager()
				        .findFragmentByTag(CalendarMonthListView.class.getName());
				MonthView monthView = calendarMonthListView.getMonthViewFragment();
				monthView.getTodayMonth();
			}
		} else if (currentCalendarContainerView == MONTH_VIEW_VISIBLE) {
			MonthView monthView;
			if (!Utility.isTablet()) {
				CalendarMonthListView calendarMonthListView = (CalendarMonthListView) getSupportFragmentManager()
				        .findFragmentByTag(CalendarMonthListView.class.getName());
				monthView = calendarMonthListView.getMonthViewFragment();
			} else {
				NestedMonthView nestedMonthView = (NestedMonthView) getSupportFragmentManager()
				        .findFragmentByTag(NestedMonthView.class.getName());
				monthView = nestedMonthView.getMonthViewFragment();
			}
			monthView.getTodayMonth();
		} else if (currentCalendarContainerView == AGENDA_VIEW_VISIBLE) {

			if (mMonthViewLayout != null) {
				agendaListViewFragment = (CalendarAgendaListView) getSupportFragmentManager().findFragmentByTag(CalendarAgendaListView.class.getName());
				CalendarAgendaViewFragment agendaView = agendaListViewFragment.getCalendarAgendaViewFragment();
				agendaView.flushDayCache();
				agendaView.flushCache();
				agendaView.getTodayDate();
			} else {
				CalendarAgendaViewFragment agendaView = (CalendarAgendaViewFragment) getSupportFragmentManager().findFragmentByTag(CalendarAgendaViewFragment.class.getName());
				agendaView.flushDayCache();
				agendaView.flushCache();
				agendaView.getTodayDate();
			}

		}

	}

	/**
	 * Returns true when the given day has no events after filtering. A selection at 14:30 gives a
	 * range from 00:00 that day up to 00:00 the next day. The multi-day cache is filled for that
	 * start time as a side effect. A MessagingException is logged and leaves the list empty, so a
	 * failed query also returns true.
	 */
	public boolean isEventTodayAvailable(Calendar selectedDayCal) {
		Calendar nowDate = (Calendar) todayCalInstance.clone();
		nowDate.setTimeInMillis(selectedDayCal.getTimeInMillis());
		nowDate.set(Calendar.HOUR_OF_DAY, 0);
		nowDate.set(Calendar.MILLISECOND, 0);
		nowDate.set(Calendar.MINUTE, 0);
		nowDate.set(Calendar.SECOND, 0);
		long startTime = nowDate.getTimeInMillis();
		nowDate.add(Calendar.DAY_OF_MONTH, 1);
		long endTime = nowDate.getTimeInMillis();
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			ArrayList<CalendarEventInfo> orginalEventList = calDBAdapter.getPartialEventList(startTime,endTime,false);
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
					.getMultiDayEventList(orginalEventList);
			CalendarUtility.populateMultiDayEventCache(startTime, filteredMultiDayEventList);
			eventList = CalendarUtility.getFilteredEventListForAgendaView(orginalEventList, startTime, calDBAdapter.getLocalStore(), false);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Getting Events List for month view failed", "monthview",
			        "CalendarMainActivity");
		}
		return eventList.isEmpty();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(Utility.isEventSearch()){
			// The condition holds only on phones outside landscape, which is when the layout
			// search bar is the active field.
			if (!Utility.isTablet() && (Utility.isTablet() || !(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))) {
				searchKeyword = ((EditText)searchBar.findViewById(R.id.calEventSearch)).getText().toString();
			} else {
				searchKeyword = customActionBar.mSearchText.getText().toString();
			}
		}
		// Outside search mode, the stored keyword is searched as it is. The keyboard is then
		// hidden through the focused view's window. Returning false reports the action as not
		// consumed.
		onSearchBtnClick(searchKeyword);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		isKeyboardVisible = false;
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.hideSoftKeyBoard(this);
		// Closes the adapter opened in onCreate; no query may run after this point.
		calDBAdapter.close();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both keys are read back in onCreate to reshow the warning and reopen the keyboard after
		// recreation.
		outState.putBoolean("searchFlag", searchErrorMessageAvailable);
		outState.putBoolean("isKeyboardVisible", isKeyboardVisible);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 111 is the bottom menu. When it returns data, the bars are rebuilt and its
		// "isFromBottomBar" flag is passed to the current day or week fragment.
		if(requestCode==111)
		{
			if(data!=null)
			{	
				showActionBar();
				if (currentCalendarContainerView == DAY_VIEW_VISIBLE) {
					DayViewFragment dayListView =getDayViewInstance();
					dayListView.isFromBottomBar=data.getBooleanExtra("isFromBottomBar", false);
				} else  if (currentCalendarContainerView == WEEK_VIEW_VISIBLE){
					WeekViewFragment weekListView=getWeekViewInstance();
					weekListView.isFromBottomBar=data.getBooleanExtra("isFromBottomBar", false);
				}
				
			}
			
		} else if (requestCode == 4) {
			if (data != null) {
				if (data.getBooleanExtra("isFromSearch", false)) {
					isFromSearchScreen = false;
				} else {
					isFromSearchScreen = true;
				}
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Assumes the day view fragment is attached, which holds while the view code is 1.
	 */
	private DayViewFragment getDayViewInstance() {
		NestedDayView nestedDayView = (NestedDayView) getSupportFragmentManager()
				.findFragmentByTag(NestedDayView.class.getName());
		return nestedDayView.getDayViewFragment();
	}

	private WeekViewFragment getWeekViewInstance() {
		NestedWeekView nestedWeekView = (NestedWeekView) calendarContainer_New
				.getSupportFragmentManager().findFragmentByTag(NestedWeekView.class.getName());
		return nestedWeekView.getWeekViewFragment();
	}

	/**
	 * Recommits a fresh day or week fragment for the current code and leaves the month and agenda
	 * views as they are.
	 */
	private void reloadDayOrWeekView() {
		if (currentCalendarContainerView == DAY_VIEW_VISIBLE) {
			showTabletDayView();
		} else  if (currentCalendarContainerView == WEEK_VIEW_VISIBLE){
			showTabletWeekView();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Queued rather than checked inline, so the background test runs after onPause has
		// returned.
		home_handler.sendEmptyMessage(1);
		// Refreshes the home-screen widget's calendar content when a widget id is registered and
		// the configure screen's mail flag is off.
		if (SecureContainerAppWidgetProvider.appWidget_id > 0 && !SecureContainerAppWidgetConfigure.getMailFlag()) {
			SecureContainerAppWidgetProvider.IntentReceiver widgetIntent = new SecureContainerAppWidgetProvider.IntentReceiver();
			widgetIntent.refreshView(SecureContainerAppWidgetProvider.getRemoteViews());
			SecureContainerAppWidgetProvider.updateCalendarView(SecureContainerAppWidgetProvider.getRemoteViews(),true);
			SecureContainerAppWidgetProvider.appWidgetManager.updateAppWidget(
					SecureContainerAppWidgetProvider.appWidget_id,
					SecureContainerAppWidgetProvider.getRemoteViews());
		}
		// Hides the window when the shared email-from-slider flag is set.
		if (Utility.mEmailFromSlider) {
			setVisible(false);
		}
	}
	
	
	/**
	 * Always false in this class, since onCreate and every process call clear it and nothing here
	 * sets it.
	 */
	public boolean isUpdateMonthView() {
		return isUpdateMonthView;
	}
	public void setUpdateMonthView(boolean isUpdateMonthView) {
		this.isUpdateMonthView = isUpdateMonthView;
	}
}
