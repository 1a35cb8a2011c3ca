package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ConfirmationDialog;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalDayView;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalDayViewImageCache;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalDayViewSideBar;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalDayEventCache;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalEventCache;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalSimpleEvent;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewDays;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewHeader;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewImageCache;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewSideBar;
import com.zenrivio.apps.easmail.calendar.widgets.EASCalDateWidgetDayHeader;
import com.zenrivio.apps.easmail.calendar.widgets.EASCalDayCell;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.uicomponents.BottomComponent;
import com.zenrivio.apps.easmail.uicomponents.BottomInterface;
import com.zenrivio.apps.easmail.uicomponents.CalendarBottomBar;
import com.zenrivio.apps.easmail.uicomponents.CalendarTopBar;
import com.zenrivio.apps.easmail.uicomponents.TopComponent;
import com.zenrivio.apps.easmail.uicomponents.TopInterface;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetConfigure;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own gesture listener for the day and week grids, its own touch listener for the view
 * layouts, the editor-action listener of the search box, and the click listener for month day
 * cells and the event-creation dialog's cancel button.
 */
public class CalendarMainActivity extends K9Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener, TextView.OnEditorActionListener, View.OnClickListener {

	/**
	 * A horizontal fling must travel more than this many pixels along X before onFling or
	 * FlingListener treats it as a page change.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Minimum absolute X velocity, in pixels per second as GestureDetector reports it, that a
	 * fling also needs before it pages.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 120;
	/**
	 * Created in initViews with this activity as listener; onTouch passes every event to it that
	 * flingDetector does not consume.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Most recent down event, saved by onDown; computeLongPressedPosition reads its raw
	 * coordinates, so a long press must come after at least one down.
	 */
	private MotionEvent lastDown = null;
	/**
	 * Static, and replaced in each onCreate with a detector driven by FlingListener; onTouch and
	 * the agenda ListView send touches to it before anything else.
	 */
	public static GestureDetector flingDetector;

	/**
	 * Static handle to the newest instance, set twice in onCreate; layouts and month cells
	 * register it as their touch or click listener.
	 */
	public static CalendarMainActivity calMainActivity;
	/**
	 * Result of the last getSelectedDateTime call: element 0 is the pressed EasCalDateTime and
	 * element 1 the pressed second of the day as an Integer.
	 */
	private List<Object> underList = null;

	/**
	 * Static carrier of the agenda date: onPause stores selectedDateInAgendaView here and onResume
	 * copies it back when a launch intent is being applied.
	 */
	static Calendar clickedDate = Calendar.getInstance();
	private Account mAccount;

	private BottomComponent btmComponent;
	private TopComponent topComponent;
	private BottomInterface btmInterface;
	private TopInterface topInterface;
	public static int headerWidth = 0;
	private Dialog eventCreationDialog = null;
	private Context context;
	/**
	 * Static current view code, starting at 5 so a fresh start shows the day view; 1 agenda, 2
	 * week, 3 month, 4 search, 5 day.
	 */
	private static int VIEW_STATE = 5;
	/**
	 * Holds the localized label of the last chosen view button; reloadAllDataTables and the
	 * restored-search path compare it case-insensitively, and the empty string is treated like the
	 * agenda view.
	 */
	private static String btnClickIndentifier = "";
	/**
	 * Static day highlighted in the month view; its events fill the list under the grid and it is
	 * saved and restored with the instance state.
	 */
	public static Calendar selectedMonthDay = Calendar.getInstance();
	/**
	 * Day the agenda list shows; the day view also starts from it, and onPause hands it to
	 * clickedDate.
	 */
	private Calendar selectedDateInAgendaView = Calendar.getInstance();
	private TextView txtSelectedDate = null;
	private LinearLayout layContent = null;
	private EditText searchEditBox = null;
	private Button searchButton = null;
	private Button cancelButton = null;
	private ListView searchListView = null;
	/**
	 * Year of the month the grid displays, kept in step with iMonthViewCurrentMonth by
	 * setPrevViewItem and setNextViewItem.
	 */
	private int iMonthViewCurrentYear = 0;
	/**
	 * Zero-based Calendar.MONTH of the displayed month, so 0 is January and 11 is December.
	 */
	private int iMonthViewCurrentMonth = 0;
	public static final float DAY_VIEW_TEXT_SIZE_EVENT = 12.5f;
	public static final float DAY_VIEW_TEXT_SIZE_SIDE = 22.5f;
	public static final float DAY_VIEW_TEXT_SIZE = 25.0f;
	/**
	 * Backing list of the agenda ListView; itemSelectedListener looks events up by list position,
	 * so it must match the adapter's list.
	 */
	ArrayList<CalendarEventInfo> allEvents = null;

	/**
	 * Backing list of the month view's day list, read by position in monthDayItemSelectedListener.
	 */
	ArrayList<CalendarEventInfo> eventList = null;
	private ListView dayListView = null;
	/**
	 * Snapshot of the week start taken when the week view opens on the current week; showTodayView
	 * skips its redraw when weekCalendar still equals it.
	 */
	private Calendar tempCurCal = Calendar.getInstance();
	private Calendar dateToday = Calendar.getInstance();
	/**
	 * Day picked by a tap in the day or week grid; the handler consumes it once and sets it back
	 * to null.
	 */
	private Calendar tempCal = null;
	/**
	 * Day shown by the day view, moved one day per fling by showNextDayEvents and
	 * showPreviousDayEvents.
	 */
	private Calendar dayCalendar = Calendar.getInstance();
	/**
	 * First day of the week on screen, always moved back to a Sunday by updateStartDateForWeek.
	 */
	private Calendar weekCalendar = Calendar.getInstance();
	/**
	 * Today's date, used by updateCalendar to mark the matching month cell.
	 */
	private Calendar calToday = Calendar.getInstance();
	/**
	 * Selected month date; getTimeInMillis() of 0 is treated as no selection by updateCalendar and
	 * getCalendarStartDate.
	 */
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * First cell of the month grid once updateStartDateForMonthView has run: the Sunday on or
	 * before the 1st of the displayed month.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Cursor that updateCalendar walks one day per cell, starting from calStartDate.
	 */
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * Day the agenda list is built for; setPrevDayItem and setNextDayItem step it.
	 */
	private Calendar calViewStartDate = Calendar.getInstance();
	/**
	 * Set to one month after calStartDate before some month-view rebuilds.
	 */
	private Calendar calMonthView = Calendar.getInstance();
	/**
	 * Copy of calStartDate made whenever the month title is refreshed; FlingListener compares it,
	 * formatted, with selectedDateInAgendaView to pick the first bottom icon.
	 */
	private Calendar nextPrevMonthCal = Calendar.getInstance();
	/**
	 * When true, the view-entry methods keep the stored dates instead of resetting to today; set
	 * while restoring state or replaying a tap and cleared afterwards.
	 */
	private boolean isOldValue = false;
	/**
	 * The month grid's cells in row order, 7 per row and 42 in all, so index i is the i-th day
	 * counted from calStartDate.
	 */
	private ArrayList<EASCalDayCell> days = new ArrayList<EASCalDayCell>();
	/**
	 * Text of the last search, saved with the instance state so the search can be replayed.
	 */
	private String searchKeyword = "";
	/**
	 * Result of the last database search; written by SearchTask and restored from the saved state.
	 */
	private ArrayList<CalendarEventInfo> searchList;
	/**
	 * Built in onCreate with weekTable as its only child.
	 */
	private ScrollView weekScrollView = null;
	private TableLayout weekTable = null;
	/**
	 * Progress dialog for SearchTask, created lazily on the first search and dismissed in
	 * onPostExecute or onPause.
	 */
	private ProgressDialog Dialog = null;
	/**
	 * Set once a search has produced a list; the text watcher uses it to clear that list just once
	 * when the box is emptied.
	 */
	private boolean searchFlag = false;
	/**
	 * View code that was active before search opened, so back, cancel and the first bottom item
	 * can return to it.
	 */
	public static int VIEW_STATE_BEFORE_SEARCH;
	/**
	 * Static flag true while the search layout is up; onPause clears it.
	 */
	public static boolean isSearchView = false;
	/**
	 * Opened once in onCreate and used for every event query.
	 */
	private CalendarDbAdapter calDBAdapter;
	private EasCalWeekViewHeader header;
	private EasCalWeekViewImageCache imageCache;
	private EasCalDayViewImageCache dayViewimageCache;
	private EasCalDayView dayView;
	private EasCalDayViewSideBar dayViewSidebar;
	private EasCalWeekViewSideBar sidebar;
	private EasCalWeekViewDays weekDays;
	/**
	 * Seconds from midnight to the start of the hour before now, set in loadDayViewSettings and
	 * used for the initial scroll of both grids.
	 */
	public int WORK_START_SECONDS;
	/**
	 * Top of the window's visible frame, subtracted from raw Y so a touch maps into the grid's own
	 * coordinates.
	 */
	private int statusBarHeight;
	/**
	 * Makes onSearchBtnClick use the restored searchList once instead of querying again.
	 */
	boolean isFromSaveInstance = false;
	/**
	 * Static progress dialog shown by the day and week entries and dismissed by the agenda and
	 * month entries and by onPause.
	 */
	public static ProgressDialog progressDialog = null;

	/**
	 * Cache for the week grid's events; reloadAllDataTables flushes it so edited events show.
	 */
	private EasCalEventCache easCalEventCache = new EasCalEventCache();
	/**
	 * Cache for the day grid's events, flushed alongside the week cache.
	 */
	private EasCalDayEventCache easCalDayEventCache = new EasCalDayEventCache();

	/**
	 * Previous single tap in the week grid, compared with the next tap for distance and time.
	 */
	private MotionEvent lastClickMe = null;
	/**
	 * Previous single tap in the day grid, used the same way as lastClickMe.
	 */
	private MotionEvent dayViewlastClick = null;
	private LinearLayout dayViewLL = null;
	/**
	 * Display scaledDensity, which turns the SP text sizes into pixels and scales the 10-unit tap
	 * tolerance.
	 */
	private float SPscaler;

	public static final int EVENT_BORDER = 2;
	/**
	 * First day of the week grid as an EasCalDateTime; horizontal grid scrolling moves it one day
	 * at a time.
	 */
	private EasCalDateTime selectedDate = new EasCalDateTime();
	/**
	 * Day of the day grid as an EasCalDateTime, rebuilt each time dayCalendar changes.
	 */
	private EasCalDateTime dayViewselectedDate = new EasCalDateTime();
	/**
	 * Horizontal week-grid scroll in pixels, kept within one DAY_WIDTH by scrollWeekView.
	 */
	private int scrollx = 0;
	/**
	 * Vertical week-grid scroll in pixels, always passed through weekDays.checkScrollY.
	 */
	private int scrolly = 0;

	public static final float TEXT_SIZE_EVENT = 12.5f;
	public static final float TEXT_SIZE_SIDE = 22.5f;
	public static final float TEXT_SIZE = 25.0f;
	/**
	 * Smallest height in pixels of a timed event block in the week grid, computed in loadSettings.
	 */
	public static int MINIMUM_DAY_EVENT_HEIGHT;

	/**
	 * Same minimum for the day grid, computed in loadDayViewSettings.
	 */
	public static int DAY_VIEW_MINIMUM_DAY_EVENT_HEIGHT;
	/**
	 * Built by a field initializer, so it exists before onCreate runs; one instance serves every
	 * offline prompt.
	 */
	private NotificationMessageDialogView mNotificationMessageDialogView = new NotificationMessageDialogView(
			this);
	/**
	 * Horizontal day-grid scroll, kept within one DAY_VIEW_WIDTH by scrollDayView.
	 */
	private int dayScrollX = 0;
	/**
	 * Vertical day-grid scroll, seeded to the hour before now by loadDayViewSettings.
	 */
	private int dayScrollY = 0;

	/**
	 * Screen X of the week layout, filled once after its first layout pass; until then it stays 0.
	 */
	private int aboveHeaderWidth = 0;
	/**
	 * Screen Y of the week layout, subtracted from raw touch Y along with the header and status
	 * bar.
	 */
	private int aboveHeaderHeight = 0;

	/**
	 * Screen X of the day layout, filled once after its first layout pass.
	 */
	private int dayViewAboveHeaderWidth = 0;
	/**
	 * Screen Y of the day layout, used to map raw touch Y into the day grid.
	 */
	private int dayViewAboveHeaderHeight = 0;

	/**
	 * @return the bIsIntentReceived
	 */
	public static boolean IsIntentReceived() {
		// The flag is static, so every instance of this activity sees the same value.
		return bIsIntentReceived;
	}

	/**
	 * @param bIsIntentReceived
	 *            the bIsIntentReceived to set
	 */
	public static void setIntentReceived(boolean bIsIntentReceived) {
		CalendarMainActivity.bIsIntentReceived = bIsIntentReceived;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.cal_event_agenda);

		context = this;
		// Keeps the soft keyboard hidden until the search layout asks for it.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		btmComponent = (BottomComponent) findViewById(R.id.bottomBar);
		// The bottom-bar helper fills in the five buttons before this method adds its own click
		// handlers to three of them.
		btmInterface = new CalendarBottomBar(getApplicationContext(), btmComponent);
		btmInterface.setBottomButtons();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		// Only on normal-size screens exactly 720 pixels wide does the five-item bar get a
		// 40-pixel left padding.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			if (screenWidth == 720) {
				btmComponent.fiveItemsLayout.setPadding(40, 0, 0, 0);
			}
		}

		// First bottom item: it leaves search by reopening the view recorded in
		// VIEW_STATE_BEFORE_SEARCH, then jumps the now active view to today.
		btmComponent.imgFiveItemsFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSearchView) {
					searchEditBox.setText("");
					searchLL.setVisibility(View.GONE);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// A previous state of 4 reopens search with the old keyword, and any unknown
					// value falls back to the day view.
					switch (VIEW_STATE_BEFORE_SEARCH) {
					case 1:
						onAgendaViewClick();
						break;
					case 2:
						onWeekViewClick();
						break;
					case 3:
						// Clearing to 0 and then copying gives calMonthView calStartDate's
						// instant, and one month is added before the month view is rebuilt.
						calMonthView.setTimeInMillis(0);
						calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
						calMonthView.add(Calendar.MONTH, 1);
						onMonthViewClick(false);
						break;
					case 4:
						showSearchLayout();
						onSearchBtnClick(searchKeyword);
						break;
					case 5:
						setDayViewSelectedDate(dayCalendar);
						onDayViewClick();
						break;
					default:
						setDayViewSelectedDate(dayCalendar);
						onDayViewClick();
						break;
					}
				}
				isSearchView = false;
				btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);

				// The agenda date resets to now before showTodayView picks what to move by the
				// isWeekView, isMonthView and isDayView flags.
				selectedDateInAgendaView = Calendar.getInstance();
				showTodayView();

				// Keeps the shared CalendarConstant.cachedCal on the date now shown.
				CalendarConstant.cachedCal.setTimeInMillis(selectedDateInAgendaView.getTimeInMillis());
			}
		});

		// Third bottom item opens the week view and marks it as the selected, non-clickable
		// button.
		btmComponent.imgFiveItemsThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSearchView = false;
				btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);

				btmComponent.imgFiveItemsThird.setImageResource(R.drawable.week_view_selected);
				btmComponent.imgFiveItemsSecond.setImageResource(R.drawable.day_view_unselected);
				btmComponent.imgFiveItemsFourth.setImageResource(R.drawable.month_view_unselected);

				btmComponent.imgFiveItemsFirst.setClickable(true);
				btmComponent.imgFiveItemsThird.setClickable(false);
				btmComponent.imgFiveItemsFourth.setClickable(true);

				// The multi-day lists in CalendarUtility are shared statics, so they are emptied
				// before the week grid draws again.
				if (!CalendarUtility.multiDayEventList.isEmpty()) {
					CalendarUtility.multiDayEventList.clear();
				}
				if (!CalendarUtility.previousEndDayList.isEmpty()) {
					CalendarUtility.previousEndDayList.clear();
				}
				onWeekViewClick();
			}
		});

		// Fourth bottom item opens the month view on today and makes its own button non-clickable
		// until another view is chosen.
		btmComponent.imgFiveItemsFourth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSearchView = false;

				btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);

				btmComponent.imgFiveItemsThird.setImageResource(R.drawable.week_view_unselected);
				btmComponent.imgFiveItemsSecond.setImageResource(R.drawable.day_view_unselected);
				btmComponent.imgFiveItemsFourth.setImageResource(R.drawable.month_view_selected);

				btmComponent.imgFiveItemsFirst.setClickable(true);
				btmComponent.imgFiveItemsThird.setClickable(true);
				btmComponent.imgFiveItemsFourth.setClickable(false);
				isOldValue = false;
				// Selecting the month view always highlights today, whatever day was selected
				// before.
				selectedMonthDay = Calendar.getInstance();

				if (!CalendarUtility.multiDayEventList.isEmpty()) {
					CalendarUtility.multiDayEventList.clear();
				}
				if (!CalendarUtility.previousEndDayList.isEmpty()) {
					CalendarUtility.previousEndDayList.clear();
				}
				onMonthViewClick(false);
			}
		});

		// The top bar helper is given this activity's launch intent.
		topInterface = new CalendarTopBar(getApplicationContext(), getIntent());

		topComponent = (TopComponent) findViewById(R.id.topBar);
		// Until a view sets its own title, the title shows today in "EEE, dd MMM yyyy" form.
		topComponent.contentTitle.setText(CalendarUtility.formatDate(Calendar.getInstance(),
				"EEE, dd MMM yyyy"));
		topInterface.setTopButtons(topComponent);

		topComponent.newitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create-event screen; request code 0 sends its result to the reload branch of
				// onActivityResult.
				Intent intentToFire = new Intent(CalendarMainActivity.this, CreateEventContainer.class);
				intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToFire.putExtra("account", getIntent().getStringExtra("account"));
				startActivityForResult(intentToFire, 0);
			}
		});

		// Looks up the account named by the "account" extra and falls back to the default account
		// when it returns null.
		mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra("account"));

		if (mAccount == null) {
			mAccount = Preferences.getPreferences(getApplication()).getDefaultAccount();
		}

		// The database adapter is opened here and is used by every query until the activity ends.
		calDBAdapter = new CalendarDbAdapter(this, mAccount);
		calDBAdapter.open();
		calMainActivity = this;
		CalendarMainActivity.flingDetector = new GestureDetector(new FlingListener());

		weekScrollView = new ScrollView(this);
		weekTable = new TableLayout(this);
		weekScrollView.addView(weekTable);

		// Search results are bound later; a tap on a result goes to onEventClickedHandler with the
		// event id as the row id.
		searchListView = (ListView) findViewById(R.id.search_list);
		searchListView.setFocusable(true);
		searchListView.setSelector(R.drawable.list_selector_bg);
		searchListView.setOnItemClickListener(onEventClickedHandler);

		txtWarningMessage = (TextView) findViewById(R.id.txtWarningMessage);
		txtWarningMessage.setVisibility(View.GONE);

		// initViews binds every layout that the view-entry methods below use, so it has to run
		// before any of them.
		initViews();

		// Created before the first onDayViewClick or onWeekViewClick, both of which show it.
		progressDialog = new ProgressDialog(this);

		// These layouts route their touches through onTouch, so flings and grid gestures work over
		// them.
		agendaViewLL.setOnTouchListener(this);

		monthViewLL.setOnTouchListener(this);
		LinearLayout dayLayout = (LinearLayout) findViewById(R.id.rlayAgendaView);
		dayLayout.setOnTouchListener(calMainActivity);

		// Restoring: every saved Calendar and counter is read back first, then isOldValue makes
		// the view method keep those dates instead of jumping to today.
		if (savedInstanceState != null) {
			int previousState = savedInstanceState.getInt("VIEW_STATE");
			dayCalendar = (Calendar) savedInstanceState.getSerializable("dayCalendar");
			weekCalendar = (Calendar) savedInstanceState.getSerializable("weekCalendar");
			calCalendar = (Calendar) savedInstanceState.getSerializable("calCalendar");
			calToday = (Calendar) savedInstanceState.getSerializable("calToday");
			calSelected = (Calendar) savedInstanceState.getSerializable("calSelected");
			calStartDate = (Calendar) savedInstanceState.getSerializable("calStartDate");
			calViewStartDate = (Calendar) savedInstanceState.getSerializable("calViewStartDate");
			iMonthViewCurrentMonth = savedInstanceState.getInt("iMonthViewCurrentMonth");
			iMonthViewCurrentYear = savedInstanceState.getInt("iMonthViewCurrentYear");
			searchKeyword = savedInstanceState.getString("searchKeyword");
			// Unchecked cast of the saved result list; it can be null when no search had run.
			searchList = (ArrayList<CalendarEventInfo>) savedInstanceState.getSerializable("searchList");
			selectedMonthDay = (Calendar) savedInstanceState.getSerializable("selectedMonthDay");

			switch (previousState) {
			case 1:
				isOldValue = true;
				onAgendaViewClick();
				break;
			case 2:
				isOldValue = true;
				onWeekViewClick();
				break;
			case 3:
				isOldValue = true;
				calMonthView.setTimeInMillis(0);
				calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
				calMonthView.add(Calendar.MONTH, 1);
				onMonthViewClick(false);
				break;
			case 4:
				// A restored search replays the saved searchList once instead of querying the
				// database.
				isFromSaveInstance = true;
				showSearchLayout();
				onSearchBtnClick(searchKeyword);
				break;
			case 5:
				isOldValue = true;
				setDayViewSelectedDate(dayCalendar);
				onDayViewClick();
				break;
			}
			// Cleared after the restored view is built, so later clicks start from today again.
			isOldValue = false;
		} else {
			// A fresh start opens the day view on selectedDateInAgendaView, which is today at this
			// point.
			onDayViewClick();
		}
		calMainActivity = this;
		searchEditBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchText = (searchEditBox.getEditableText().toString());
				if ((searchText == null || searchText.length() == 0) && searchFlag) {
					searchFlag = false;
					searchListView.removeAllViewsInLayout();
					EventListAdapter adapter = (EventListAdapter) searchListView.getAdapter();
					if (adapter != null) {
						adapter.eventList = new ArrayList<CalendarEventInfo>();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// Shared date cache starts at the current moment.
		CalendarConstant.cachedCal.setTimeInMillis(System.currentTimeMillis());
	}

	/**
	 * Shows the day grid for dayCalendar, marks state 5 and shows the progress dialog; the grid is
	 * only invalidated here and fetches its own events when it redraws.
	 */
	public void onDayViewClick() {
		VIEW_STATE = 5;
		isDayView = true;
		isWeekView = false;
		isMonthView = false;
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.lbl_events_fetching));
		progressDialog.show();
		dayViewLL.setVisibility(View.VISIBLE);
		agendaViewLL.setVisibility(View.GONE);
		weekViewLL.setVisibility(View.GONE);
		searchLL.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchListView.setVisibility(View.GONE);
		monthViewLL.setVisibility(View.VISIBLE);

		// Unless restoring, the day view follows the agenda date, so moving in the agenda and then
		// switching keeps the same day.
		if (!isOldValue) {
			dayCalendar.setTimeInMillis(selectedDateInAgendaView.getTimeInMillis());
		}
		if (isOldValue) {
			// Adds the device zone's offset at that instant, for example 3,600,000 ms in a zone
			// one hour ahead of UTC, before building the EasCalDateTime and calling
			// setDaySecond(0).
			dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis()
					+ CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
			dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
		} else {
			// tempCurCal also takes this day, though only showTodayView's week branch compares
			// against it.
			tempCurCal.setTimeInMillis(dayCalendar.getTimeInMillis());
			dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis()
					+ CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
			dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
		}
		setDayViewSelectedDate(dayCalendar);
		// Only invalidates the day grid and its sidebar; the new data is loaded when they redraw.
		refreshDayView();
		btnClickIndentifier = getString(R.string.btnEventDay);
		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}
		// Shared date cache follows the day now shown.
		CalendarConstant.cachedCal.setTimeInMillis(dayCalendar.getTimeInMillis());
	}

	/**
	 * Opens the invitations screen for the same account with request code 0, so a change reported
	 * on return reloads the views.
	 */
	public void showInvitations() {
		Intent inetntToFire = new Intent(CalendarMainActivity.this, InvitationContainer.class);
		inetntToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inetntToFire.putExtra("account", getIntent().getStringExtra("account"));
		startActivityForResult(inetntToFire, 0);
	}

	public void showSearchLayout() {
		// Remembers the view being left so back and cancel can return to it; calling this while
		// already in search records 4.
		VIEW_STATE_BEFORE_SEARCH = VIEW_STATE;
		isSearchView = true;
		VIEW_STATE = 4;
		agendaViewLL.setVisibility(View.GONE);
		dayViewLL.setVisibility(View.GONE);
		monthViewLL.setVisibility(View.GONE);
		weekViewLL.setVisibility(View.GONE);
		searchLL.setVisibility(View.VISIBLE);
		// The keyboard is forced visible only if the search box actually took focus.
		searchEditBox.requestFocus();
		if (searchEditBox.isFocused()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		searchEditBox.setText("");
		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}

	}

	/**
	 * Fetches drafts with fetchAllEvent(true), reverses their order and opens the drafts screen;
	 * when there are no drafts nothing happens.
	 */
	public void onOpenEventDrafts() {

		ArrayList<CalendarEventInfo> draftsList = calDBAdapter.fetchAllEvent(true);
		if (!draftsList.isEmpty()) {
			Collections.reverse(draftsList);
			Intent inetntToFire = new Intent(CalendarMainActivity.this, EventDraftsContainer.class);
			inetntToFire.putExtra("account", getIntent().getStringExtra("account"));
			inetntToFire.putExtra("eventList", draftsList);
			inetntToFire.putExtra("event_detail", true);
			startActivityForResult(inetntToFire, 0);
		}

	}

	/**
	 * Without connectivity the user must confirm creating an event offline first; otherwise the
	 * create screen opens at once.
	 */
	private void onOpenCreateEvent() {
		if (!Utility.hasConnectivity(this)) {
			showOfflineAddEventDialog();
		} else {
            openCreateEvent();}
	}

	/**
	 * Turns the shared notification dialog into a two-button confirmation; Done opens the create
	 * screen and Cancel only dismisses it.
	 */
	private void showOfflineAddEventDialog() {
		mNotificationMessageDialogView.showDialogMessage(
				getString(R.string.dialog_confirm_offline_add_event_message), context);
		mNotificationMessageDialogView.twoButtonLayout.setVisibility(View.VISIBLE);
		mNotificationMessageDialogView.okButtonLayout.setVisibility(View.GONE);
		mNotificationMessageDialogView.notifyDoneButton
				.setText(R.string.dialog_confirm_offline_add_event_confirm_button);
		mNotificationMessageDialogView.notifyCancelButton
				.setText(R.string.dialog_confirm_offline_add_event_cancel_button);
		mNotificationMessageDialogView.notifyDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				(new Runnable() {
					public void run() {
						openCreateEvent();
					}
				}).run();
				mNotificationMessageDialogView.dismissDialog(context);
			}
		});
		mNotificationMessageDialogView.notifyCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNotificationMessageDialogView.dismissDialog(context);
			}
		});
	}

	/**
	 * Plain create-event launch with request code 0 and no preset date.
	 */
	private void openCreateEvent() {
		Intent inetntToFire = new Intent(CalendarMainActivity.this, CreateEventContainer.class);
		inetntToFire.putExtra("account", getIntent().getStringExtra("account"));
		startActivityForResult(inetntToFire, 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case R.id.dialog_confirm_offline_add_event:
			dialog = ConfirmationDialog.create(this, id, R.string.dialog_confirm_offline_add_event_title,
					R.string.dialog_confirm_offline_add_event_message,
					R.string.dialog_confirm_offline_add_event_confirm_button,
					R.string.dialog_confirm_offline_add_event_cancel_button, new Runnable() {
						@Override
						public void run() {
							openCreateEvent();
						}
					});
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 80) {
			switch (resultCode) {
			case 96:
				onAgendaViewClick();
				break;
			case 97:
				onDayViewClick();
				break;
			case 98:
				onWeekViewClick();
				break;
			case 99:
				onMonthViewClick(false);
				break;
			case 101:
				openOptionsMenu();
				break;
			}
		} else {
			if (resultCode == Activity.RESULT_OK) {
				reloadAllDataTables();
			} else if (CalendarUtility.isEventUpdated || CalendarUtility.isEditedResponseSent) {
				CalendarUtility.isEditedResponseSent = false;
				CalendarUtility.isEventUpdated = false;
				reloadAllDataTables();
			}
			if(CalendarUtility.isEditedResponseSent){
				CalendarUtility.isEditedResponseSent = false;
			}
		}

	}

	/**
	 * Binds the layouts and grid views, measures them and wires the search controls;
	 * loadDayViewSettings and loadSettings must run after their views are found because they call
	 * into them.
	 */
	private void initViews() {

		searchLL = (RelativeLayout) findViewById(R.id.eventSearch);
		dayViewLL = (LinearLayout) findViewById(R.id.day_view_entire);

		dayViewSidebar = (EasCalDayViewSideBar) findViewById(R.id.day_view_sidebar);
		dayView = (EasCalDayView) findViewById(R.id.day_view);
		// Needs dayView already bound, since it asks the day grid for its clamped scroll and
		// header height.
		loadDayViewSettings();
		dayView.setOnTouchListener(dayView);

		agendaViewLL = (LinearLayout) findViewById(R.id.dayView);

		weekViewLL = (LinearLayout) findViewById(R.id.week_view_entire);
		header = (EasCalWeekViewHeader) findViewById(R.id.week_view_header);
		sidebar = (EasCalWeekViewSideBar) findViewById(R.id.week_view_sidebar);
		weekDays = (EasCalWeekViewDays) findViewById(R.id.week_view_days);
		
		// Records the week layout's screen position after its first layout pass and removes the
		// listener, so it runs once; raw touch coordinates are converted with these offsets.
		ViewTreeObserver observer = weekViewLL.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int[] location = new int[2];
				weekViewLL.getLocationOnScreen(location);
				aboveHeaderWidth = location[0];
				aboveHeaderHeight = location[1];
				ViewTreeObserver obs = weekViewLL.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
			}
		});
		
		// Same one-time screen-position capture for the day layout.
		ViewTreeObserver dayViewobserver = dayViewLL.getViewTreeObserver();
		dayViewobserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int[] location = new int[2];
				dayViewLL.getLocationOnScreen(location);
				dayViewAboveHeaderWidth = location[0];
				dayViewAboveHeaderHeight = location[1];
				ViewTreeObserver obs = dayViewLL.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
			}
		});

		gestureDetector = new GestureDetector(this);

		// Week grid start as an EasCalDateTime, built from weekCalendar with the same zone-offset
		// step used for the day grid.
		selectedDate = EasCalDateTime.fromMillis(weekCalendar.getTimeInMillis()
				+ CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis()));
		selectedDate.applyLocalTimeZone().setDaySecond(0);

		Rect rectgle = new Rect();
		Window window = CalendarMainActivity.this.getWindow();
		// The top of the visible display frame is taken as the status bar height.
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		statusBarHeight = rectgle.top;

		// Runs after loadDayViewSettings, because its week scroll uses WORK_START_SECONDS that the
		// day settings compute.
		loadSettings();
		weekDays.setOnTouchListener(weekDays);

		agendaViewLL.setVisibility(View.VISIBLE);

		monthViewLL = (LinearLayout) findViewById(R.id.monthViewLL);

		monthDayEventList = (ListView) findViewById(R.id.event_list);
		txtSelectedDate = (TextView) findViewById(R.id.txtSelectedDate);
		monthDayEventList.setFocusable(true);
		monthDayEventList.setSelector(R.drawable.list_selector_bg);

		searchEditBox = (EditText) findViewById(R.id.calEventSearch);
		searchEditBox.setLongClickable(true);

		// Copy and paste are turned off in the search box only for the device and SDK combination
		// that Utility checks.
		if (Utility.isSamsungSIIDevice() && Utility.isSDKVersionHoneyCombAndAbove()) {
			Utility.disableCopyPaste(searchEditBox);
		}

		searchEditBox.setOnEditorActionListener(this);
		searchButton = (Button) findViewById(R.id.searchButton);

		// Searches with the box's text; the warning is hidden for more than two characters and
		// shown otherwise, after onSearchBtnClick has set its text.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchKeyword = searchEditBox.getText().toString();
				onSearchBtnClick(searchKeyword);
				if (searchKeyword.length() > 2) {
					txtWarningMessage.setVisibility(View.GONE);
				} else {
					txtWarningMessage.setVisibility(View.VISIBLE);
				}
			}
		});

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		cancelButton = (Button) findViewById(R.id.btnCancelSearch);
		// Cancel returns to the pre-search view; in search it also hides the keyboard through the
		// input method manager, otherwise it hides the search layout and resets the soft input
		// mode.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSearchView) {
					txtWarningMessage.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(searchEditBox.getWindowToken(), 0);
					searchEditBox.setText("");
					switch (VIEW_STATE_BEFORE_SEARCH) {
					case 1:
						onAgendaViewClick();
						break;
					case 2:
						onWeekViewClick();
						break;
					case 3:
						calMonthView.setTimeInMillis(0);
						calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
						calMonthView.add(Calendar.MONTH, 1);
						onMonthViewClick(false);
						break;
					case 4:
						showSearchLayout();
						onSearchBtnClick(searchKeyword);
						break;
					case 5:
						setDayViewSelectedDate(dayCalendar);
						onDayViewClick();
						break;
					}
					isSearchView = false;
				} else {
					searchLL.setVisibility(View.GONE);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					switch (VIEW_STATE_BEFORE_SEARCH) {
					case 1:
						onAgendaViewClick();
						break;
					case 2:
						onWeekViewClick();
						break;
					case 3:
						calMonthView.setTimeInMillis(0);
						calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
						calMonthView.add(Calendar.MONTH, 1);
						onMonthViewClick(false);
						break;
					case 4:
						showSearchLayout();
						onSearchBtnClick(searchKeyword);
						break;
					case 5:
						setDayViewSelectedDate(dayCalendar);
						onDayViewClick();
						break;
					}
				}
			}
		});

	}

	/**
	 * Loads the selected day's events for the list under the month grid, from local midnight up to
	 * the next midnight. Example: 14:30 on 10 March gives 10 March 00:00 to 11 March 00:00; adding
	 * a calendar day keeps the bounds on midnight even on 23- or 25-hour days.
	 */
	private void populateMonthDayEventList(Calendar selectedDayCal) {

		Calendar nowDate = Calendar.getInstance();
		nowDate.setTimeInMillis(selectedDayCal.getTimeInMillis());
		nowDate.set(Calendar.HOUR_OF_DAY, 0);
		nowDate.set(Calendar.MILLISECOND, 0);
		nowDate.set(Calendar.MINUTE, 0);
		nowDate.set(Calendar.SECOND, 0);
		long startTime = nowDate.getTimeInMillis();
		nowDate.add(Calendar.DAY_OF_MONTH, 1);
		long endTime = nowDate.getTimeInMillis();
		// Starts empty so a MessagingException below leaves an empty, sortable list.
		eventList = new ArrayList<CalendarEventInfo>();
		try {
			ArrayList<CalendarEventInfo> orginalEventList = calDBAdapter.getPartialEventList(startTime, endTime,
					false);
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
					.getMultiDayEventList(orginalEventList);
			// Fills CalendarUtility's multi-day cache for this day before the agenda filter reads
			// the original list.
			CalendarUtility.populateMultiDayEventCache(startTime, filteredMultiDayEventList);
			eventList = CalendarUtility.getFilteredEventListForAgendaView(orginalEventList, startTime,
					calDBAdapter.getLocalStore(), false);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Getting Events List for month view failed", "monthview",
					"CalendarMainActivity");
		}
		// Sorted by CalendarEventInfo's own ordering before binding.
		Collections.sort(eventList);
		// A new adapter each time, so the list always reflects the eventList field that the click
		// listener indexes.
		monthDayEventList.setAdapter(new EventListAdapter(eventList));
		monthDayEventList.setOnItemClickListener(monthDayItemSelectedListener);

	}

	/**
	 * Rebuilds the agenda list for calViewStartDate and keeps selectedDateInAgendaView in step
	 * with it.
	 */
	private void fetchDataForDayView() {
		selectedDateInAgendaView.setTimeInMillis(calViewStartDate.getTimeInMillis());
		createAgendaView(agendaViewLL, calViewStartDate);
		isWeekView = false;
		isMonthView = false;
	}

	/**
	 * Shows the agenda list for today: it dismisses the progress dialog, hides the other layouts
	 * and always rebuilds from the current moment.
	 */
	public void onAgendaViewClick() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		VIEW_STATE = 1;
		agendaViewLL.setVisibility(View.VISIBLE);
		dayViewLL.setVisibility(View.GONE);
		weekViewLL.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
		searchLL.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		monthViewLL.setVisibility(View.GONE);
		searchEditBox.setText("");
		selectedDateInAgendaView = Calendar.getInstance();
		calViewStartDate.setTimeInMillis(selectedDateInAgendaView.getTimeInMillis());
		if (isOldValue) {
			createAgendaView(agendaViewLL, calViewStartDate);
		} else {
			createAgendaView(agendaViewLL, calViewStartDate);
		}
		// Recorded so reloadAllDataTables rebuilds the agenda after an edit.
		btnClickIndentifier = getString(R.string.btnAgendaView);
		isWeekView = false;
		isMonthView = false;
		isDayView = false;
		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}
		CalendarConstant.cachedCal.setTimeInMillis(calViewStartDate.getTimeInMillis());

	}

	/**
	 * Shows the week grid; a fresh open moves weekCalendar to this week's Sunday and snapshots it
	 * in tempCurCal, while a restore keeps the stored week and only realigns it.
	 */
	public void onWeekViewClick() {
		VIEW_STATE = 2;
		isMonthView = false;
		isWeekView = true;
		isDayView = false;
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.lbl_events_fetching));
		progressDialog.show();
		weekViewLL.setVisibility(View.VISIBLE);
		dayViewLL.setVisibility(View.GONE);
		searchLL.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchListView.setVisibility(View.GONE);
		agendaViewLL.setVisibility(View.GONE);
		monthViewLL.setVisibility(View.GONE);
		searchEditBox.setText("");

		if (isOldValue) {
			updateStartDateForWeek();
			updateWeekRange();
			selectedDate = EasCalDateTime.fromMillis(weekCalendar.getTimeInMillis()
					+ CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis()));
			selectedDate.applyLocalTimeZone().setDaySecond(0);
		} else {
			// A fresh open starts from now, so the week shown is always the current one.
			weekCalendar.setTimeInMillis(System.currentTimeMillis());
			updateStartDateForWeek();
			tempCurCal.setTimeInMillis(weekCalendar.getTimeInMillis());
			updateWeekRange();
			selectedDate = EasCalDateTime.fromMillis(weekCalendar.getTimeInMillis()
					+ CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis()));
			selectedDate.applyLocalTimeZone().setDaySecond(0);
		}

		// Only invalidates the header, grid and sidebar; each draws from selectedDate and the
		// event caches.
		refreshView();
		btnClickIndentifier = getString(R.string.btnEventWeek);

		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}
		CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());
	}

	/**
	 * Rebuilds the whole month grid, then fills it and the selected day's list; with isOldValue
	 * the stored calStartDate is kept and realigned only when isReload is true, otherwise today's
	 * month is used.
	 */
	public void onMonthViewClick(boolean isReload) {
		VIEW_STATE = 3;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		monthViewLL.setVisibility(View.VISIBLE);
		dayViewLL.setVisibility(View.GONE);
		searchLL.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchListView.setVisibility(View.GONE);
		agendaViewLL.setVisibility(View.GONE);
		searchEditBox.setText("");
		weekViewLL.setVisibility(View.GONE);
		if (isOldValue) {
			if (isReload) {
				updateStartDateForMonthView();
			}
		} else {
			calStartDate = getCalendarStartDate();
		}

		LinearLayout monthViewCalendarLL = (LinearLayout) findViewById(R.id.monthViewCalendarLL);
		// New cell views are created on every call, and days is refilled to match them.
		generateContentView(monthViewCalendarLL);
		// Must follow generateContentView, which creates the cells this fills in.
		updateCalendar();

		txtSelectedDate.setText(CalendarUtility.getTimeAsString(selectedMonthDay.getTime(),
				"EEE, MMM dd, yyyy"));
		populateMonthDayEventList(selectedMonthDay);
		btnClickIndentifier = getString(R.string.btnEventMonth);
		isMonthView = true;
		isWeekView = false;
		isDayView = false;
		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}
		// The shared date cache is set from weekCalendar here.
		CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());
	}

	/**
	 * Refreshes whichever view btnClickIndentifier names after events change, flushing both event
	 * caches first; synchronized so two callers cannot rebuild at once.
	 */
	public synchronized void reloadAllDataTables() {
		Calendar dayViewTempCal = Calendar.getInstance();
		dayViewTempCal.setTimeInMillis(calViewStartDate.getTimeInMillis());
		// An empty identifier, the today label and the agenda label all rebuild the agenda for
		// calViewStartDate.
		if ("".equals(btnClickIndentifier)
				|| getString(R.string.btnEventToday).equalsIgnoreCase(btnClickIndentifier)
				|| getString(R.string.btnAgendaView).equalsIgnoreCase(btnClickIndentifier)) {
			flushDayCache();
			flushCache();
			createAgendaView(agendaViewLL, dayViewTempCal);
		} else if (getString(R.string.btnEventWeek).equalsIgnoreCase(btnClickIndentifier)) {
			flushDayCache();
			flushCache();
			if (!CalendarUtility.multiDayEventList.isEmpty()) {
				CalendarUtility.multiDayEventList.clear();
			}
			if (!CalendarUtility.previousEndDayList.isEmpty()) {
				CalendarUtility.previousEndDayList.clear();
			}
			refreshView();
		} else if (getString(R.string.btnEventMonth).equalsIgnoreCase(btnClickIndentifier)) {
			// Reloading the month keeps the stored month instead of jumping to today.
			isOldValue = true;
			calMonthView.setTimeInMillis(0);
			calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
			// When the grid starts before the 1st, the displayed month is the next calendar month,
			// so one month is added; a grid that starts on the 1st already is that month.
			if(calMonthView.get(Calendar.DAY_OF_MONTH) != 1){
			calMonthView.add(Calendar.MONTH, 1);
			}
			flushDayCache();
			flushCache();
			onMonthViewClick(false);
		} else if (getString(R.string.btnEventDay).equalsIgnoreCase(btnClickIndentifier)) {
			flushDayCache();
			flushCache();
			if (!CalendarUtility.multiDayEventList.isEmpty()) {
				CalendarUtility.multiDayEventList.clear();
			}
			if (!CalendarUtility.previousEndDayList.isEmpty()) {
				CalendarUtility.previousEndDayList.clear();
			}
			refreshDayView();
		}
	}

	public Calendar getDateToday() {
		// The first day of the week is set to Monday on each call before returning the shared
		// instance.
		dateToday.setFirstDayOfWeek(Calendar.MONDAY);
		return dateToday;
	}

	public void setActivityTitle(String sSubTitle) {
		// Appends " : " and the subtitle to the calendar label only when the subtitle is not
		// empty.
		String sTitle = getResources().getString(R.string.acc_options_calendar);
		if (sSubTitle.length() > 0) {
			sTitle += " : " + sSubTitle;
		}
		setTitle(sTitle);
	}

	/**
	 * Opens the contacts screen for the same account without waiting for a result.
	 */
	private void onOpenContact() {
		Intent inetntToFire = new Intent(CalendarMainActivity.this, ContactContainer.class);
		inetntToFire.putExtra("account", getIntent().getStringExtra("account"));
		startActivity(inetntToFire);
	}

	/**
	 * Builds the header row and six rows of day cells. Each cell is width/7 wide and the last
	 * column takes the rest; for example 1080 pixels gives 154 per cell and 154 + 2 = 156 for the
	 * seventh.
	 */
	private LinearLayout generateContentView(LinearLayout monthViewCalendarLL) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		int celWidth = width / 7;
		int remainingWidth = celWidth + (width - (celWidth * 7));
		ScrollView monthScrollView = new ScrollView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		monthScrollView.setLayoutParams(params);
		int cellHeight;
		// Landscape uses a fixed 25-pixel cell height; portrait uses height/15, for example
		// 1920/15 = 128.
		if (width > height) {
			cellHeight = 25;
		} else {
			cellHeight = height / 15;
		}

		LinearLayout layMain = createLayout(LinearLayout.VERTICAL);
		LinearLayout layTopDate = createLayout(LinearLayout.HORIZONTAL);
		layMain.setPadding(0, 0, 0, 0);
		layContent = new LinearLayout(this);
		layContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layContent.setOrientation(LinearLayout.VERTICAL);
		layContent.setBackgroundColor(Color.parseColor("#ffffff"));
		layContent.setPadding(0, 0, 0, 0);

		layContent.setGravity(Gravity.CENTER);

		LinearLayout calHeader = createLayout(LinearLayout.HORIZONTAL);
		calHeader.setPadding(0, 0, 0, 0);
		calHeader.setGravity(Gravity.CENTER);
		generateCalendar(calHeader, monthScrollView, layContent, celWidth, cellHeight, layMain,
				remainingWidth);
		// The scroll view routes touches to onTouch, so month flings work over the grid.
		monthScrollView.setOnTouchListener(calMainActivity);
		// Old grid views are removed so repeated rebuilds do not stack.
		monthViewCalendarLL.removeAllViews();
		monthViewCalendarLL.addView(layTopDate);
		monthViewCalendarLL.addView(calHeader);
		monthViewCalendarLL.addView(monthScrollView);
		return monthViewCalendarLL;
	}

	/**
	 * Builds one week row of six standard cells and a last cell of remainingWidth, appending each
	 * to days in order and registering it for the long-press context menu.
	 */
	private View generateCalendarRow(int celWidth, int cellHeight, int remainingWidth) {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 6; iDay++) {
			EASCalDayCell dayCell = new EASCalDayCell(this, celWidth, cellHeight);
			dayCell.setItemClick(mOnDayCellClick);
			dayCell.setOnClickListener(calMainActivity);
			days.add(dayCell);
			layRow.addView(dayCell);
			registerForContextMenu(dayCell);
		}
		EASCalDayCell dayCell = new EASCalDayCell(this, remainingWidth, cellHeight);
		dayCell.setItemClick(mOnDayCellClick);
		dayCell.setOnClickListener(calMainActivity);

		days.add(dayCell);
		layRow.addView(dayCell);
		registerForContextMenu(dayCell);
		return layRow;
	}

	/**
	 * Handles a day cell tap: it selects the date, pages the grid when the date lies outside the
	 * displayed month and reloads the day's event list.
	 */
	public EASCalDayCell.OnItemClick mOnDayCellClick = new EASCalDayCell.OnItemClick() {
		public void OnClick(EASCalDayCell item) {
			selectedMonthDay.setTimeInMillis(item.getDate().getTimeInMillis());
			item.isSelectedDate(true);
			Calendar tempCal = Calendar.getInstance();
			tempCal.setTimeInMillis(calStartDate.getTimeInMillis());
			int currentMonth = tempCal.get(Calendar.MONTH);
			// A grid start other than the 1st belongs to the month before, so one month is added.
			// Example: a March 2024 grid starts Sun 25 Feb, giving 25 Mar and March as
			// currentMonth.
			if (tempCal.get(Calendar.DATE) != 1) {
				tempCal.add(Calendar.MONTH, 1);
				currentMonth = tempCal.get(Calendar.MONTH);
			}
			if (selectedMonthDay.get(Calendar.MONTH) != currentMonth) {
				// Taps on the grid's spill-over days page the month: with tempCal at 25 Mar,
				// tapping 25 Feb pages back and tapping 2 Apr pages forward.
				if (selectedMonthDay.getTime().before(tempCal.getTime())) {
					setPrevViewItem();
				} else if (selectedMonthDay.getTime().after(tempCal.getTime())) {
					setNextViewItem();
				}
			} else {
				monthViewLL.invalidate();
			}
			txtSelectedDate.setText(CalendarUtility.getTimeAsString(selectedMonthDay.getTime(),
					"EEE, MMM dd, yyyy"));
			populateMonthDayEventList(selectedMonthDay);
		}
	};

	/**
	 * Builds the weekday header row with fixed 36-pixel-high labels, naming each column through
	 * CalendarUtility.getWeekDay with start value 1.
	 */
	private View generateCalendarHeader(int celWidth, int cellHeight, int remainingWidth) {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 6; iDay++) {
			EASCalDateWidgetDayHeader day = new EASCalDateWidgetDayHeader(this, celWidth, 36);
			int iWeekDay = CalendarUtility.getWeekDay(iDay, 1);
			day.setData(iWeekDay, CalendarUtility.getWeekDayNames(this, iWeekDay));
			layRow.addView(day);
		}
		EASCalDateWidgetDayHeader day = new EASCalDateWidgetDayHeader(this, remainingWidth, 36);
		int iWeekDay = CalendarUtility.getWeekDay(6, 1);
		day.setData(iWeekDay, CalendarUtility.getWeekDayNames(this, iWeekDay));
		layRow.addView(day);

		return layRow;
	}

	/**
	 * Adds the header, clears days and creates six new rows, giving 42 cells, then places the
	 * content into a fresh main layout inside the scroll view.
	 */
	private void generateCalendar(LinearLayout calHeader, ScrollView monthScrollView,
			LinearLayout layContent, int celWidth, int cellHeight, LinearLayout layMain, int remainingWidth) {
		calHeader.addView(generateCalendarHeader(celWidth, cellHeight, remainingWidth));

		days.clear();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int iRow = 0; iRow < 6; iRow++) {
			layContent.addView(generateCalendarRow(celWidth, cellHeight, remainingWidth));
		}

		layMain.removeAllViews();
		layMain.addView(layContent);

		monthScrollView.removeAllViews();
		monthScrollView.addView(layMain);
	}

	/**
	 * Shared helper for full-width, content-height white rows in the given orientation.
	 */
	public LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		lay.setBackgroundColor(Color.parseColor("#ffffff"));

		return lay;
	}

	/**
	 * Fills the 42 cells from calStartDate with meeting markers, today and selection, loads the
	 * displayed month's events once and returns the selected cell, or null when none matches.
	 */
	private EASCalDayCell updateCalendar() {
		CalendarConstant.cachedCal.setTimeInMillis(calStartDate.getTimeInMillis());
		EASCalDayCell daySelected = null;

		// A calSelected of 0 milliseconds means nothing is selected, so no cell is highlighted.
		boolean bIsSelection = calSelected.getTimeInMillis() != 0;
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		Calendar calendar = Calendar.getInstance();
		// Works out the displayed month from the grid start. Example: a grid starting 29 Dec 2024
		// gives set(2024, 12, 1), which the lenient Calendar turns into 1 Jan 2025.
		if (calCalendar.get(Calendar.DATE) == 1) {
			calendar.set(calCalendar.get(Calendar.YEAR), calCalendar.get(Calendar.MONTH), 1);
		} else {
			calendar.set(calCalendar.get(Calendar.YEAR), calCalendar.get(Calendar.MONTH) + 1, 1);
		}

		Calendar startCalendar = CalendarUtility.setCalendarDateAs12AM(calendar);
		long startDateInMillis = startCalendar.getTimeInMillis();
		// The query window is [first of the month, first of the next month), both set to midnight.
		calendar.add(Calendar.MONTH, 1);
		Calendar endCalendar = CalendarUtility.setCalendarDateAs12AM(calendar);
		long endDateTimeInMillis = endCalendar.getTimeInMillis();

		ArrayList<CalendarEventInfo> eventList = calDBAdapter.getMonthEventList(startDateInMillis,
				endDateTimeInMillis);
		ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
				.getMultiDayEventList(eventList);

		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(calCalendar.getTimeInMillis());
		// Passes each of the 42 grid days to CalendarUtility's monthly and yearly multi-day step,
		// spill-over days included.
		for (int i = 0; i < days.size(); i++) {
			CalendarUtility.populateMonthlyYearlyMultiDayEvents(filteredMultiDayEventList,
					tempCal.getTimeInMillis());
			tempCal.add(Calendar.DATE, 1);
		}

		for (int i = 0; i < days.size(); i++) {
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			boolean isMeeting = false;
			// On a MessagingException the failure is logged and the cell shows no meeting mark.
			try {
				isMeeting = CalendarUtility.isMeetingToday(eventList, calCalendar.getTimeInMillis(),
						calDBAdapter.getLocalStore());
			} catch (MessagingException e) {
				EASLogWriter.write(e, "Getting meeting flag for month view failed", "monthview",
						"CalendarMainActivity");
			}

			EASCalDayCell dayCell = days.get(i);

			boolean bToday = false;
			if (calToday.get(Calendar.YEAR) == iYear && calToday.get(Calendar.MONTH) == iMonth
					&& calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
				bToday = true;
			}

			dayCell.setData(isMeeting, iYear, iMonth, iDay, bToday, iMonthViewCurrentMonth, dayCell);
			boolean bSelected = false;
			if (bIsSelection && iSelectedDay == iDay && iSelectedMonth == iMonth
					&& iSelectedYear == iYear) {
				bSelected = true;
			}
			dayCell.setSelected(bSelected);
			if (bSelected) {
				daySelected = dayCell;
			}
			// Advances the cursor after the cell is filled, so the next cell gets the next day.
			calCalendar.add(Calendar.DATE, 1);
			// Only days of the displayed month move the shared date cache to that month.
			if (iMonth == iMonthViewCurrentMonth) {

				CalendarConstant.cachedCal.set(Calendar.MONTH, iMonthViewCurrentMonth);
				
				// keep today's day of month, clamped to the length of the shown month
				Calendar todyCal = Calendar.getInstance();
				int todayDate = todyCal.get(Calendar.DATE);
				int actualDayInCurrentmonth = todyCal.getActualMaximum(Calendar.DAY_OF_MONTH);
				int actualDayInClickedMonth = CalendarConstant.cachedCal.getActualMaximum(Calendar.DAY_OF_MONTH);
				// Example: when today is the 31st of a 31-day month and the shown month has 30
				// days, the cache gets day 30; when both months have the same length, today's day
				// is kept.
				if(actualDayInCurrentmonth == actualDayInClickedMonth){
					CalendarConstant.cachedCal.set(Calendar.DAY_OF_MONTH, todyCal.get(Calendar.DAY_OF_MONTH));	
				}else if(actualDayInCurrentmonth == 31 && todayDate == 31
						&& (actualDayInClickedMonth == 28 || actualDayInClickedMonth == 29 || actualDayInClickedMonth == 30)){
					CalendarConstant.cachedCal.set(Calendar.DAY_OF_MONTH, actualDayInClickedMonth);
				}else if(actualDayInCurrentmonth == 30 && todayDate == 30
						&& (actualDayInClickedMonth == 28 || actualDayInClickedMonth == 29)){
					CalendarConstant.cachedCal.set(Calendar.DAY_OF_MONTH, actualDayInClickedMonth);
				}else{
					CalendarConstant.cachedCal.set(Calendar.DAY_OF_MONTH, todyCal.get(Calendar.DAY_OF_MONTH));
					
				}
			}

		}
		// Redraws the grid after every cell has its new data.
		layContent.invalidate();
		return daySelected;
	}

	/**
	 * Refreshes calToday, starts from now or from calSelected when one is set, then moves
	 * calStartDate back to the grid start and returns that shared instance.
	 */
	public Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(Calendar.MONDAY);
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
		}
		updateStartDateForMonthView();
		return calStartDate;
	}

	/**
	 * Pages the month grid back one month; January (0) wraps to December (11) of the year before.
	 */
	public void setPrevViewItem() {
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		// Day 1 is set first so a date like the 31st cannot roll over when the month changes.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateStartDateForMonthView();
		updateCalendar();
	}

	/**
	 * Moves the grid, the selected day and its list to today.
	 */
	public void setTodayViewItem() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(Calendar.MONDAY);
		calStartDate.setTimeInMillis(calToday.getTimeInMillis());
		selectedMonthDay.setTimeInMillis(calToday.getTimeInMillis());
		txtSelectedDate.setText(CalendarUtility.getTimeAsString(selectedMonthDay.getTime(),
				"EEE, MMM dd, yyyy"));
		populateMonthDayEventList(selectedMonthDay);
		calStartDate.setFirstDayOfWeek(Calendar.MONDAY);
		updateStartDateForMonthView();
		updateCalendar();
	}

	/**
	 * Pages the month grid forward one month; December (11) wraps to January (0) of the next year.
	 */
	public void setNextViewItem() {
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateStartDateForMonthView();
		updateCalendar();
	}

	/**
	 * Records the displayed month and year, sets the title, then moves calStartDate back to the
	 * Sunday that starts the grid. The month is read before the shift because afterwards
	 * calStartDate may lie in the month before.
	 */
	private void updateStartDateForMonthView() {
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		updateCurrentMonthDisplay();
		int iDay = 0;
		// iStartDay is fixed at 1, so only the Sunday branch below runs.
		int iStartDay = 1;
		if (iStartDay == 2) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == 1) {
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so iDay is the number of days
			// since Sunday. Example: 1 March 2024 is a Friday (6), giving 5 days back to Sun 25
			// Feb.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 1;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * Rebuilds the agenda list for one local day, from midnight up to the next midnight, sets
	 * state 1 and shows either a "no events" label or a ListView of the sorted events.
	 */
	private void createAgendaView(LinearLayout ll, Calendar dayViewCal) {
		VIEW_STATE = 1;
		isWeekView = false;
		isMonthView = false;
		isDayView = false;
		// The title shows the agenda day before the list is built.
		setDayViewSelectedDate(dayViewCal);
		ll.removeAllViews();
		Calendar nowDate = Calendar.getInstance();
		nowDate.setTimeInMillis(dayViewCal.getTimeInMillis());
		nowDate.set(Calendar.HOUR_OF_DAY, 0);
		nowDate.set(Calendar.MILLISECOND, 0);
		nowDate.set(Calendar.MINUTE, 0);
		nowDate.set(Calendar.SECOND, 0);
		long startTime = nowDate.getTimeInMillis();
		nowDate.add(Calendar.DAY_OF_MONTH, 1);
		long endTime = nowDate.getTimeInMillis();
		allEvents = new ArrayList<CalendarEventInfo>();
		// If the query throws, the error is logged and allEvents stays empty, so the "no events"
		// label is shown.
		try {
			ArrayList<CalendarEventInfo> orginalEventList = calDBAdapter.getPartialEventList(startTime, endTime,
					false);
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
					.getMultiDayEventList(orginalEventList);
			CalendarUtility.populateMultiDayEventCache(startTime, filteredMultiDayEventList);
			allEvents = CalendarUtility.getFilteredEventListForAgendaView(orginalEventList, startTime,
					calDBAdapter.getLocalStore(), false);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Getting Events List for day view failed", "createAgendaView",
					"CalendarMainActivity");
		}
		if (allEvents.isEmpty()) {
			TextView noEvents = new TextView(this);
			noEvents.setText(getString(R.string.lbl_no_events));
			noEvents.setTextColor(Color.parseColor("#000000"));
			noEvents.setPadding(5, noEvents.getPaddingTop(), noEvents.getPaddingRight(),
					noEvents.getPaddingBottom());
			noEvents.setBackgroundResource(R.color.lightGray);
			ll.addView(noEvents);
		} else {
			Collections.sort(allEvents);
			ViewGroup.LayoutParams layout_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			dayListView = new ListView(getApplicationContext());
			dayListView.setLayoutParams(layout_params);
			ll.addView(dayListView);
			ListAdapter listAdapter = new ListAdapter(allEvents);
			dayListView.setAdapter(listAdapter);
			// List touches go only to flingDetector, so a swipe over the list pages the agenda
			// day.
			dayListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return flingDetector.onTouchEvent(event);
				}
			});
			dayListView.setOnItemClickListener(itemSelectedListener);
		}
	}

	/**
	 * Sets the title to the month and year of calStartDate and copies calStartDate into
	 * nextPrevMonthCal.
	 */
	private void updateCurrentMonthDisplay() {
		String s = CalendarUtility.formatDate(calStartDate, "MMMMMMMM yyyy");
		CalendarConstant.MONTH_VIEW_FORMATS.format(calStartDate.getTime()).toUpperCase();
		topComponent.contentTitle.setText(s);
		nextPrevMonthCal.setTimeInMillis(calStartDate.getTimeInMillis());
	}

	/**
	 * Moves weekCalendar to the given date, or now for null, and then back to that week's Sunday.
	 */
	public void setViewStartDate(Calendar date, int agendaType) {

		if (date == null) {
			weekCalendar.setTimeInMillis(System.currentTimeMillis());
		} else {
			weekCalendar.setTimeInMillis(date.getTimeInMillis());
		}
		weekCalendar.setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek());
		updateStartDateForWeek();
	}

	/**
	 * Moves weekCalendar back to Sunday; iStartDay is fixed at 1. Example: a Wednesday (4) goes
	 * back 3 days.
	 */
	private void updateStartDateForWeek() {
		int iDay = 0;
		int iStartDay = 1;
		if (iStartDay == 2) {
			iDay = weekCalendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (iDay < 0) {
				iDay = 6;
			}
		}

		if (iStartDay == 1) {
			iDay = weekCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		weekCalendar.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	public Calendar getViewStartDate() {
		return weekCalendar;
	}

	/**
	 * Moves the week grid back one week; the viewType argument is not read.
	 */
	public void setPrevWeekMonthViewItem(int viewType) {
		weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
	}

	public void setNextWeekMonthViewItem(int viewType) {
		weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
	}

	/**
	 * Adapter for the month day list and the search results; it inflates a fresh row for every
	 * position.
	 */
	class EventListAdapter extends BaseAdapter {

		public List<CalendarEventInfo> eventList;

		public EventListAdapter(List<CalendarEventInfo> eventList) {
			this.eventList = eventList;
		}

		@Override
		public int getCount() {
			return eventList.size();
		}

		@Override
		public CalendarEventInfo getItem(int position) {
			return eventList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return eventList.get(position).getEventId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CalendarEventInfo event = eventList.get(position);
			LayoutInflater li = (LayoutInflater) CalendarMainActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout) li.inflate(R.layout.listevent, parent, false);
			TextView eventSubject = (TextView) itemLayout.findViewById(R.id.eventSubject);
			eventSubject.setText(event.getSubject());
			TextView eventTime = (TextView) itemLayout.findViewById(R.id.eventTime);
			TextView eventStatus = (TextView) itemLayout.findViewById(R.id.event_state);
			// An event is labelled all-day when its whole hours come to exactly 24; integer
			// division means anything from 24 hours up to just under 25 counts, for example 24 h
			// 30 m.
			if ((int) ((event.getEndDate() - event.getStartDate()) / 3600000L) == 24) {
				eventTime.setText(getString(R.string.labAllDay));
				eventStatus.setBackgroundColor(getResources().getColor(R.color.purple_all_day));
			} else {
				// When the default account's server type equals a fixed string, the colour comes
				// from the response (tentative is striped, anything else uses the accepted green);
				// other servers use the busy status.
				if (Preferences.getPreferences(CalendarMainActivity.this).getDefaultAccount().getServerType()
						.equals("Lotus")) {
					if (event.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
						eventStatus.setBackgroundResource(R.drawable.stripped_blue);
					} else {
						eventStatus.setBackgroundColor(getResources().getColor(R.color.green_accepted));
					}
				} else {

					// A busy status outside the four handled values leaves the row's default
					// background.
					switch (event.getBusyStatus()) {
					case CalendarConstant.EVENT_BUSY_STATUS_FREE:
						eventStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(
								CalendarMainActivity.this, event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
						eventStatus.setBackgroundResource(R.drawable.stripped_blue);
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
						eventStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(
								CalendarMainActivity.this, event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
						eventStatus.setBackgroundColor(CalendarUtility.getEventBackgroundColour(
								CalendarMainActivity.this, event.getBusyStatus()));
						break;
					}
				}

				Calendar eventStartCal = Calendar.getInstance();
				eventStartCal.setTimeInMillis(event.getStartDate());
				Calendar eventEndCal = Calendar.getInstance();
				eventEndCal.setTimeInMillis(event.getEndDate());

				// Time range printed as start "-" end using CalendarUtility's long time format.
				String timeRange = CalendarUtility
						.getLongTime(CalendarMainActivity.this, eventStartCal, false) + "-";
				timeRange += CalendarUtility.getLongTime(CalendarMainActivity.this, eventEndCal, false);
				eventTime.setText(timeRange);
			}
			return itemLayout;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("VIEW_STATE", VIEW_STATE);
		outState.putSerializable("dayCalendar", dayCalendar);
		outState.putSerializable("weekCalendar", weekCalendar);
		outState.putSerializable("calToday", calToday);
		outState.putSerializable("calSelected", calSelected);
		outState.putSerializable("calStartDate", calStartDate);
		outState.putSerializable("calCalendar", calCalendar);
		outState.putSerializable("calViewStartDate", calViewStartDate);
		outState.putInt("iMonthViewCurrentMonth", iMonthViewCurrentMonth);
		outState.putInt("iMonthViewCurrentYear", iMonthViewCurrentYear);
		outState.putString("searchKeyword", searchKeyword);
		outState.putSerializable("searchList", searchList);
		outState.putSerializable("selectedMonthDay", selectedMonthDay);
	}

	/**
	 * Steps the agenda day back by one; the caller rebuilds the list with fetchDataForDayView.
	 */
	public void setPrevDayItem() {
		calViewStartDate.add(Calendar.DAY_OF_YEAR, -1);
		CalendarConstant.cachedCal.setTimeInMillis(calViewStartDate.getTimeInMillis());
	}

	/**
	 * Sets the agenda day to the given date, or to now when null, with Monday as first day of the
	 * week.
	 */
	public void setDayStartDate(Calendar date) {
		if (date == null) {
			calViewStartDate.setTimeInMillis(System.currentTimeMillis());
		} else {
			calViewStartDate.setTimeInMillis(date.getTimeInMillis());
		}
		calViewStartDate.setFirstDayOfWeek(Calendar.MONDAY);
	}

	/**
	 * Only sets the top bar title to the date; it does not move any view.
	 */
	public void setDayViewSelectedDate(Calendar dayHeaderCal) {
		topComponent.contentTitle.setText(CalendarUtility.getTimeAsString(dayHeaderCal.getTime(),
				"EEE, dd MMM yyyy"));

	}

	private ListView monthDayEventList;
	private TextView txtWarningMessage;

	/**
	 * Steps the agenda day forward by one and updates the shared date cache.
	 */
	public void setNextDayItem() {
		calViewStartDate.add(Calendar.DAY_OF_YEAR, 1);
		CalendarConstant.cachedCal.setTimeInMillis(calViewStartDate.getTimeInMillis());
	}

	/**
	 * Runs a search for keywords of at least three characters; shorter ones show a minimum-length
	 * warning. After a restore, the saved searchList is shown instead of querying, and an empty
	 * saved result returns to the view named by btnClickIndentifier.
	 */
	public void onSearchBtnClick(String searchKeyword) {
		VIEW_STATE = 4;

		if (searchKeyword != null && searchKeyword.length() >= 3) {

			if (isFromSaveInstance) {
				isFromSaveInstance = false;
				// The restored list can be empty; in that case the warning is shown and the
				// previous view is rebuilt.
				if (searchList.isEmpty()) {
					txtWarningMessage.setText(R.string.cal_no_result);
					txtWarningMessage.setVisibility(View.VISIBLE);
					searchLL.setVisibility(View.VISIBLE);
					searchEditBox.requestFocus();
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					searchListView.setVisibility(View.GONE);
					if (getString(R.string.btnAgendaView).equalsIgnoreCase(btnClickIndentifier)) {
						isOldValue = true;
						onAgendaViewClick();
					} else if (getString(R.string.btnEventWeek).equalsIgnoreCase(btnClickIndentifier)) {
						isOldValue = true;
						onWeekViewClick();
					} else if (getString(R.string.btnEventMonth).equalsIgnoreCase(btnClickIndentifier)) {
						isOldValue = true;
						calMonthView.setTimeInMillis(0);
						calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
						calMonthView.add(Calendar.MONTH, 1);
						onMonthViewClick(false);
					} else if (getString(R.string.btnEventDay).equalsIgnoreCase(btnClickIndentifier)) {
						isOldValue = true;
						onDayViewClick();
					}

				} else {
					agendaViewLL.setVisibility(View.GONE);
					dayViewLL.setVisibility(View.GONE);
					weekViewLL.setVisibility(View.GONE);
					monthViewLL.setVisibility(View.GONE);
					searchListView.setAdapter(new EventListAdapter(searchList));
					searchLL.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					txtWarningMessage.setVisibility(View.GONE);

				}
				searchFlag = true;
			} else {
				// A live search runs off the UI thread in SearchTask.
				new SearchTask().execute();
			}
		} else {
			// A too-short restored keyword only clears the restore flag, so no warning appears on
			// rotation.
			if (!isFromSaveInstance) {
				txtWarningMessage.setText(R.string.msg_min_chars_domino_search);
				txtWarningMessage.setVisibility(View.VISIBLE);
			} else {
				isFromSaveInstance = false;
			}

		}
	}

	/**
	 * Runs the database search on a background thread: onPreExecute shows the dialog,
	 * doInBackground fills searchList, and onPostExecute binds the results on the UI thread.
	 */
	private class SearchTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			if (Dialog == null) {
				Dialog = new ProgressDialog(CalendarMainActivity.this);
			}
			Dialog.setMessage(getString(R.string.search_progress));

			// Dismissed and shown again so repeated searches reuse one dialog.
			if (Dialog.isShowing()) {
				Dialog.dismiss();
			}
			Dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			VIEW_STATE = 4;
			// An empty result still binds an empty adapter, so old results vanish under the
			// warning.
			if (searchList.isEmpty()) {
				searchListView.setAdapter(new EventListAdapter(searchList));
				txtWarningMessage.setVisibility(View.VISIBLE);
				txtWarningMessage.setText(R.string.cal_no_result);
			} else {
				searchListView.setAdapter(new EventListAdapter(searchList));
				monthViewLL.setVisibility(View.GONE);
				agendaViewLL.setVisibility(View.GONE);
				dayViewLL.setVisibility(View.GONE);
				weekViewLL.setVisibility(View.GONE);
				searchLL.setVisibility(View.VISIBLE);
				searchEditBox.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

				searchListView.setVisibility(View.VISIBLE);
				txtWarningMessage.setVisibility(View.GONE);

			}
			if (Dialog.isShowing()) {
				Dialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and reads the searchKeyword field as it is at that moment.
			searchList = calDBAdapter.getSearchedEvents(searchKeyword);
			searchFlag = true;
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Update Progress Bar
			setProgress(values[0]);
		}
	}

	/**
	 * Sets the title to the seven-day span starting at weekCalendar, e.g. "Dec 29 - Jan 4, 2024";
	 * the year always comes from the week's first day.
	 */
	private void updateWeekRange() {
		Calendar weekTempCal = Calendar.getInstance();
		weekTempCal.setTimeInMillis(weekCalendar.getTimeInMillis());
		weekTempCal.add(Calendar.DAY_OF_MONTH, 6);
		topComponent.contentTitle.setText(CalendarUtility.getTimeAsString(weekCalendar.getTime(),
				"MMM")
				+ " "
				+ weekCalendar.get(Calendar.DAY_OF_MONTH)
				+ " - "
				+ CalendarUtility.getTimeAsString(weekTempCal.getTime(), "MMM")
				+ " "
				+ weekTempCal.get(Calendar.DAY_OF_MONTH)
				+ ", "
				+ weekCalendar.get(Calendar.YEAR));
	}

	@Override
	public void onBackPressed() {

		if (isSearchView) {
			searchEditBox.setText("");
			switch (VIEW_STATE_BEFORE_SEARCH) {
			case 1:
				onAgendaViewClick();
				if (txtWarningMessage != null) {
					txtWarningMessage.setVisibility(View.GONE);
				}
				break;
			case 2:
				onWeekViewClick();
				if (txtWarningMessage != null) {
					txtWarningMessage.setVisibility(View.GONE);
				}
				break;
			case 3:
				calMonthView.setTimeInMillis(0);
				calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
				calMonthView.add(Calendar.MONTH, 1);
				onMonthViewClick(false);
				if (txtWarningMessage != null) {
					txtWarningMessage.setVisibility(View.GONE);
				}
				break;
			case 4:
				showSearchLayout();
				onSearchBtnClick(searchKeyword);
				break;
			case 5:
				setDayViewSelectedDate(dayCalendar);
				onDayViewClick();
				if (txtWarningMessage != null) {
					txtWarningMessage.setVisibility(View.GONE);
				}
				break;
			}
			isSearchView = false;
		} else {
			Utility.setValidAccess(true);
			Utility.setBackPressed(true);
			finish();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		searchKeyword = searchEditBox.getText().toString();
		onSearchBtnClick(searchKeyword);
		return false;
	}

	/**
	 * Search layout, hidden by every view-entry method.
	 */
	private RelativeLayout searchLL = null;
	private LinearLayout agendaViewLL = null;
	private LinearLayout weekViewLL = null;
	private LinearLayout monthViewLL = null;

	private static boolean bIsIntentReceived = false;

	/**
	 * Set to 0 once onResume has applied the launch intent's view flags, so they are used at most
	 * once per instance.
	 */
	private int bValid = 1;

	/**
	 * Opens the tapped search result by its event id; when the event no longer exists the search
	 * runs again from the box text.
	 */
	private AdapterView.OnItemClickListener onEventClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			CalendarEventInfo calEventInfo = calDBAdapter.getEventById(id, false);
			if (calEventInfo == null) {
				String searchKeyword = searchEditBox.getText().toString();
				onSearchBtnClick(searchKeyword);
			} else {
				Intent evntDetailIntent = new Intent(CalendarMainActivity.this, EventDetailsActivity.class);
				evntDetailIntent.putExtra("calEventInfo", calEventInfo);
				evntDetailIntent.putExtra("account",
						CalendarMainActivity.this.getIntent().getStringExtra(("account")));
				startActivityForResult(evntDetailIntent, 0);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
        if (Utility.isBackPressed()) {
            finish();
        }
		btmComponent.imgFiveItemsFirst.setClickable(true);
		btmComponent.imgFiveItemsSecond.setClickable(true);
		btmComponent.imgFiveItemsThird.setClickable(true);
		btmComponent.imgFiveItemsFourth.setClickable(true);
		btmComponent.imgFiveItemsFifth.setClickable(true);

		// The agenda flag is checked first; once it is applied bValid is 0, so the list flag in
		// the same extras is ignored.
		if (IsIntentReceived() == true) {
			Bundle bData = getIntent().getExtras();

			if (bData != null) {
				int bAgendaViewFlag = bData.getInt("agenda_view_flag");
				int bListViewFlag = bData.getInt("list_view_flag");
				// Restores the agenda date that onPause saved before a view is rebuilt.
				selectedDateInAgendaView = clickedDate;
				if (bAgendaViewFlag == 1 && bValid == 1) {
					isSearchView = false;
					btmComponent.imgFiveItemsSecond.setImageResource(R.drawable.detailed_view_selected);
					onAgendaViewClick();
					bValid = 0;

				}
				if (bListViewFlag == 1 && bValid == 1) {
					isSearchView = false;
					btmComponent.imgFiveItemsSecond.setImageResource(R.drawable.day_view_selected);
					onDayViewClick();
					bValid = 0;
				}
			}
		} else {
			// Returning to search replays it with the box text, so results show again after
			// another screen.
			if (VIEW_STATE == 4) {
				String searchKeyword = searchEditBox.getText().toString();

				onSearchBtnClick(searchKeyword);

				if (searchKeyword.length() > 2) {
					txtWarningMessage.setVisibility(View.GONE);
				} else {
					txtWarningMessage.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public Account getCalendarContextAccount() {
		return mAccount;
	}

	@Override
	protected void onPause() {
		super.onPause();

		clickedDate = selectedDateInAgendaView;

		btmComponent.imgFiveItemsFirst.setClickable(false);
		btmComponent.imgFiveItemsSecond.setClickable(false);
		btmComponent.imgFiveItemsThird.setClickable(false);
		btmComponent.imgFiveItemsFourth.setClickable(false);
		btmComponent.imgFiveItemsFifth.setClickable(false);

		// The widget is refreshed only when a widget id exists and the widget configuration's mail
		// flag is false.
		if (SecureContainerAppWidgetProvider.appWidget_id > 0) {
			if (SecureContainerAppWidgetConfigure.getMailFlag() == false) {
				SecureContainerAppWidgetProvider.IntentReceiver widgetIntent = new SecureContainerAppWidgetProvider.IntentReceiver();
				widgetIntent.refreshView(SecureContainerAppWidgetProvider.getRemoteViews());

				SecureContainerAppWidgetProvider.updateCalendarView(
						SecureContainerAppWidgetProvider.getRemoteViews(), true);
				SecureContainerAppWidgetProvider.appWidgetManager.updateAppWidget(
						SecureContainerAppWidgetProvider.appWidget_id,
						SecureContainerAppWidgetProvider.getRemoteViews());
			}
		}

		if (Dialog != null && Dialog.isShowing()) {
			Dialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Search mode is reset when pausing; onResume can still replay it through VIEW_STATE 4.
		isSearchView=false;


	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(contextMenu, v, menuInfo);
		if(VIEW_STATE == 3){
			EASCalDayCell day = (EASCalDayCell) v;
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(Calendar.DAY_OF_MONTH, day.getiDateDay());
		selectedDate.set(Calendar.MONTH, day.getiDateMonth());
		selectedDate.set(Calendar.YEAR, day.getiDateYear());
		selectedDate.set(Calendar.HOUR_OF_DAY, 8);
		selectedDate.set(Calendar.MINUTE, 0);
		selectedDate.set(Calendar.SECOND, 0);

		// Long date format in the default locale, with each word capitalised for the dialog title.
		DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
		String dateString = Utility.capitaliseWords(dateFormatter.format(selectedDate.getTime()));

		showEventCreationDialog(selectedDate.getTimeInMillis(), dateString, 8,
				"00", false);
		}
	}

	/**
	 * Shows a small dialog titled with the date and a 12-hour time; Create opens the create screen
	 * with the chosen start and Cancel is handled by onClick through R.id.btnCancel.
	 */
	private void showEventCreationDialog(final long selectedDateInMillis, String selectedDate, int hourOfDay,
			String minutes, boolean is24HourMode) {

		eventCreationDialog = new Dialog(this);
		eventCreationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		eventCreationDialog.setContentView(R.layout.new_event_dialog);

		eventCreationDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.BLACK));

		Button btnCreateEvent = (Button) eventCreationDialog.findViewById(R.id.btnCreate);
		Button btnCancel = (Button) eventCreationDialog.findViewById(R.id.btnCancel);

		TextView dialogTitle = (TextView) eventCreationDialog.findViewById(R.id.dialog_title);
		String timeString;
		// Converts to 12-hour form: 13 gives "1:00 PM", 12 gives "12:00 PM", 0 gives "12:00 AM"
		// and 9 gives "9:00 AM".
		if (hourOfDay >= 13) {
			timeString = hourOfDay - 12 + ":" + minutes + " " + getString(R.string.PM_string);
		} else if (hourOfDay == 12) {
			timeString = "12:" + minutes + " " + getString(R.string.PM_string);
		} else if (hourOfDay == 0) {
			timeString = "12:" + minutes + " " + getString(R.string.AM_string);
		} else {
			timeString = (hourOfDay) + ":" + minutes + " " + getString(R.string.AM_string);
		}

		dialogTitle.setText(selectedDate + " " + getString(R.string.lbl_at) + " " + timeString);

		btnCreateEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewId) {

				eventCreationDialog.dismiss();
				launchAddNewEventIntent(selectedDateInMillis);
			}
		});
		btnCancel.setOnClickListener(this);
		eventCreationDialog.show();
	}

	/**
	 * Opens the create screen with the chosen start in milliseconds and request code 0, so a saved
	 * event reloads the views.
	 */
	private void launchAddNewEventIntent(long selectedDateInMillis) {
		Intent intent = new Intent(CalendarMainActivity.this, CreateEventContainer.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("selectedDateInMillis", selectedDateInMillis);
		intent.putExtra("account", getIntent().getStringExtra("account"));
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof EASCalDayCell) {
			EASCalDayCell calDayCell = (EASCalDayCell) v;
			calDayCell.bTouchedDown = false;
			calDayCell.doItemClick();
		} else {
			switch (v.getId()) {
			case R.id.btnCancel:

				eventCreationDialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Adapter for the agenda list; each row shows subject, time range, organizer, location and
	 * recurrence and alert icons.
	 */
	class ListAdapter extends BaseAdapter {

		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();

		public ListAdapter(ArrayList<CalendarEventInfo> list) {
			eventList = list;
		}

		public int getCount() {
			return eventList.size();
		}

		public Object getItem(int position) {
			return eventList.get(position);
		}

		public long getItemId(int position) {
			// Every row id is 0, so itemSelectedListener works from the position instead.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CalendarEventInfo event = eventList.get(position);
			LayoutInflater li = (LayoutInflater) CalendarMainActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = li.inflate(R.layout.dayitem, null);
			TextView eventTitle = (TextView) layout.findViewById(R.id.taskSubject);
			TextView eventTime = (TextView) layout.findViewById(R.id.timeRange);
			TextView fromLabel = (TextView) layout.findViewById(R.id.fromLabel);
			// The row is inflated fresh each time, so ": " is appended to the layout's label
			// exactly once.
			fromLabel.setText(fromLabel.getText() + ": ");

			TextView locationLabel = (TextView) layout.findViewById(R.id.locationLabel);
			locationLabel.setText(locationLabel.getText() + ": ");

			TextView eventOrganizer = (TextView) layout.findViewById(R.id.fromValue);
			TextView eventLocation = (TextView) layout.findViewById(R.id.locationValue);
			TextView alertIcon = (TextView) layout.findViewById(R.id.img_alert);
			TextView recurrenceIcon = (TextView) layout.findViewById(R.id.img_recurrence);
			TextView eventStateIcon = (TextView) layout.findViewById(R.id.event_state);
			eventOrganizer.setText(event.getOrganizerEmail());
			String eventSubject = event.getSubject();

			if (eventSubject != null) {
				// Texts over 25 characters are cut to 25 and "..." added; a 30-character subject
				// shows as 28 characters.
				if (eventSubject.length() > 25) {
					eventSubject = eventSubject.substring(0, 25);
					eventSubject = eventSubject + "...";
				}
				eventTitle.setText(eventSubject);
			}

			String eventLocationText = event.getEventLocation();

			if (eventLocationText != null) {
				if (eventLocationText.length() > 25) {
					eventLocationText = eventLocationText.substring(0, 25);
					eventLocationText = eventLocationText + "...";
				}
				eventLocation.setText(eventLocationText);
			}

			// A non-zero recurrence end date shows the recurrence icon, and a non-zero alert shows
			// the alert icon.
			if (event.getRecurrenceEndDate() != 0) {
				recurrenceIcon.setVisibility(View.VISIBLE);
			}
			if (event.getAlert() != 0) {
				alertIcon.setVisibility(View.VISIBLE);
			}
			int durationInHours = (int) ((event.getEndDate() - event.getStartDate()) / 3600000L);
			if (durationInHours == 24) {
				eventTime.setText(getString(R.string.labAllDay));
				eventStateIcon.setBackgroundColor(getResources().getColor(R.color.purple_all_day));
			} else {
				if (Preferences.getPreferences(CalendarMainActivity.this).getDefaultAccount().getServerType()
						.equals("Lotus")) {
					if (event.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
						eventStateIcon.setBackgroundResource(R.drawable.stripped_blue);
					} else {
						eventStateIcon.setBackgroundColor(getResources().getColor(R.color.green_accepted));
					}
				} else {

					switch (event.getBusyStatus()) {
					case CalendarConstant.EVENT_BUSY_STATUS_FREE:
						eventStateIcon.setBackgroundColor(CalendarUtility.getEventBackgroundColour(
								CalendarMainActivity.this, event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
						eventStateIcon.setBackgroundResource(R.drawable.stripped_blue);
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
						eventStateIcon.setBackgroundColor(CalendarUtility.getEventBackgroundColour(
								CalendarMainActivity.this, event.getBusyStatus()));
						break;
					case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
						eventStateIcon.setBackgroundColor(CalendarUtility.getEventBackgroundColour(
								CalendarMainActivity.this, event.getBusyStatus()));
						break;
					}
				}

				Calendar todayCal = Calendar.getInstance();
				todayCal.setTimeInMillis(calViewStartDate.getTimeInMillis());

				Calendar eventStartCal = Calendar.getInstance();

				Calendar eventEndCal = Calendar.getInstance();

				long startTimeInMillis = event.getStartDate();
				long endTimeInMillis = event.getEndDate();

				eventStartCal.setTimeInMillis(startTimeInMillis);
				eventEndCal.setTimeInMillis(endTimeInMillis);

				String timeRange = CalendarUtility
						.getLongTime(CalendarMainActivity.this, eventStartCal, false) + "-";
				timeRange += CalendarUtility.getLongTime(CalendarMainActivity.this, eventEndCal, false);
				eventTime.setText(timeRange);

			}
			return layout;
		}

	}

	@Override
	public boolean onDown(MotionEvent me) {
		lastDown = me;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float arg3) {
		// A fling cancels any pending long press on the week grid first.
		weekDays.cancelLongPress();
		if (e1 == null || e2 == null) {
			return false;
		}
		if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
			// Invalid fling
			return false;
		} else {
			// Check if it's a swipe left/right
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// swipe right to left

				if (isWeekView) {
					if (!CalendarUtility.previousEndDayList.isEmpty()) {
						CalendarUtility.previousEndDayList.clear();
					}
					showNextWeekEvents();
					return true;
				} else if (isMonthView) {
					if (!CalendarUtility.previousEndDayList.isEmpty()) {
						CalendarUtility.previousEndDayList.clear();
					}
					setNextViewItem();
					return true;
				} else if (isDayView) {
					// The day branch does not return here; it falls through to the final return
					// true.
					showNextDayEvents();
				} else {
					setNextDayItem();
					fetchDataForDayView();
					return true;
				}

			} else if (Math.abs(e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if (isWeekView) {
					// swipe left to right
					if (!CalendarUtility.previousEndDayList.isEmpty()) {
						CalendarUtility.previousEndDayList.clear();
					}
					showPreviousWeekEvents();
					return true;
				} else if (isMonthView) {
					if (!CalendarUtility.previousEndDayList.isEmpty()) {
						CalendarUtility.previousEndDayList.clear();
					}
					setPrevViewItem();
					return true;
				} else if (isDayView) {
					showPreviousDayEvents();
				} else {
					setPrevDayItem();
					fetchDataForDayView();
					return true;
				}
			}
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		computeLongPressedPosition();
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent current, float dx, float dy) {
		if (VIEW_STATE != 2) {
			// only vertical scrolling is applied
			if (Math.abs(dx) > Math.abs(dy)) {
				scrollDayView(0, 0);
			} else {
				scrollDayView(0, dy);
			}
			dayView.cancelLongPress();
		} else {
			if (Math.abs(dx) > Math.abs(dy)) {
				scrollWeekView(0, 0);
			} else {
				scrollWeekView(0, dy);
			}
			weekDays.cancelLongPress();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent me) {
		if (VIEW_STATE == 5) {
			if (dayViewlastClick == null) {
				dayViewlastClick = me;
			}

			if (Math.abs(dayViewlastClick.getX() - me.getX()) < 10.0f * SPscaler
					&& Math.abs(dayViewlastClick.getX() - me.getX()) < 10.0f * SPscaler
					&& me.getEventTime() - dayViewlastClick.getEventTime() < 1000) {

				dayView.cancelLongPress();
				// Raw coordinates are moved into the grid's frame by subtracting the sidebar width
				// and the layout's screen X, and the status bar height and the layout's screen Y.
				List<Object> underEventList = dayView.whatWasUnderneath(me.getRawX()
						- (dayViewSidebar.getWidth() + dayViewAboveHeaderWidth),
						me.getRawY() - (statusBarHeight + dayViewAboveHeaderHeight));
				// A three-element result carries the tapped event at index 2; a longer one carries
				// the tapped day at index 0.
				if (underEventList.size() > 2) {
					if (underEventList.size() == 3) {
						EasCalSimpleEvent event = (EasCalSimpleEvent) (underEventList).get(2);
						CalendarEventInfo calEventInfo = calDBAdapter.getEventById(event.eventId,
								event.getisExceptiontype());
						if (calEventInfo != null) {
							// open the tapped occurrence: clicked date plus the event's duration
							long endTime = event.getClickedDate() + (calEventInfo.getDuration() * 60000L);
							// getDuration is taken as minutes: a 45-minute event gets 2,700,000 ms
							// added to the tapped occurrence's start.
							calEventInfo.setStartDate(event.getClickedDate());
							calEventInfo.setEndDate(endTime);
							Intent eventViewIntent = new Intent(this, EventDetailsActivity.class);
							eventViewIntent.putExtra("account", getIntent().getStringExtra("account"));
							eventViewIntent.putExtra("event_detail", true);
							eventViewIntent.putExtra("calEventInfo", calEventInfo);
							eventViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Request code 1002 falls into the reload branch of onActivityResult
							// on return.
							startActivityForResult(eventViewIntent, 1002);
						}
					} else {
						EasCalDateTime selectedDay = (EasCalDateTime) (underEventList).get(0);
						tempCal = Calendar.getInstance();
						tempCal.set(Calendar.YEAR, selectedDay.getYear());
						// Subtracts 1 to turn the value into Calendar's zero-based month.
						tempCal.set(Calendar.MONTH, selectedDay.getMonth() - 1);
						tempCal.set(Calendar.DAY_OF_MONTH, selectedDay.getMonthDay());

						// The day is handed to the handler, which shows the agenda for it on a
						// later message.
						handler.sendEmptyMessage(0);
					}

				}
				dayViewlastClick = null;
				return true;
			} else {
				dayViewlastClick = me;
			}
		} else if (VIEW_STATE == 2) {
			if (lastClickMe == null) {
				lastClickMe = me;
			}

			if (Math.abs(lastClickMe.getX() - me.getX()) < 10.0f * SPscaler
					&& Math.abs(lastClickMe.getX() - me.getX()) < 10.0f
							* SPscaler
					&& me.getEventTime() - lastClickMe.getEventTime() < 1000) {

				weekDays.cancelLongPress();

				// The week grid also subtracts the header height, because event rows start below
				// it.
				List<Object> underEventList = weekDays.whatWasUnderneath(me.getRawX()
						- (sidebar.getWidth() + aboveHeaderWidth),
						me.getRawY() - (header.getHeight() + statusBarHeight + aboveHeaderHeight));

				if (underEventList.size() > 2) {
					if (underEventList.size() == 3) {
						EasCalSimpleEvent event = (EasCalSimpleEvent) (underEventList).get(2);
						CalendarEventInfo calEventInfo = calDBAdapter.getEventById(event.eventId,
								event.getisExceptiontype());
						if (calEventInfo != null) {
							// open the tapped occurrence: clicked date plus the event's duration
							long endTime = event.getClickedDate() + (calEventInfo.getDuration() * 60000L);
							calEventInfo.setStartDate(event.getClickedDate());
							calEventInfo.setEndDate(endTime);
							Intent eventViewIntent = new Intent(this, EventDetailsActivity.class);
							eventViewIntent.putExtra("account", getIntent().getStringExtra("account"));
							eventViewIntent.putExtra("event_detail", true);
							eventViewIntent.putExtra("calEventInfo", calEventInfo);
							eventViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(eventViewIntent, 1002);
						}
					} else {
						EasCalDateTime selectedDay = (EasCalDateTime) (underEventList).get(0);
						tempCal = Calendar.getInstance();
						tempCal.set(Calendar.YEAR, selectedDay.getYear());
						tempCal.set(Calendar.MONTH, selectedDay.getMonth() - 1);
						tempCal.set(Calendar.DAY_OF_MONTH, selectedDay.getMonthDay());

						handler.sendEmptyMessage(0);
					}

				}
				lastClickMe = null;
				return true;
			} else {
				lastClickMe = me;
			}

		}
		return false;
	}

	/**
	 * Moves the day grid forward one day, keeps the agenda date in step, redraws and plays the
	 * right-to-left slide.
	 */
	private void showNextDayEvents() {
		dayCalendar.add(Calendar.DAY_OF_YEAR, 1);
		selectedDateInAgendaView.setTimeInMillis(dayCalendar.getTimeInMillis());
		setDayViewSelectedDate(dayCalendar);
		dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis()
				+ CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
		dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
		refreshDayView();
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sliderighttoleft);
		anim.setInterpolator(new OvershootInterpolator(0.5f));
		dayView.startAnimation(anim);
		CalendarConstant.cachedCal.setTimeInMillis(dayCalendar.getTimeInMillis());
	}

	/**
	 * Moves the day grid back one day and plays the left-to-right slide.
	 */
	private void showPreviousDayEvents() {

		dayCalendar.add(Calendar.DAY_OF_YEAR, -1);
		selectedDateInAgendaView.setTimeInMillis(dayCalendar.getTimeInMillis());
		setDayViewSelectedDate(dayCalendar);
		dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis()
				+ CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
		dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
		refreshDayView();
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidelefttoright);
		anim.setInterpolator(new AccelerateInterpolator());
		dayView.startAnimation(anim);
		CalendarConstant.cachedCal.setTimeInMillis(dayCalendar.getTimeInMillis());
	}

	/**
	 * Adds a week, then realigns to Sunday through setViewStartDate before updating the title and
	 * redrawing.
	 */
	private void showNextWeekEvents() {

		weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
		setViewStartDate(weekCalendar, Calendar.WEEK_OF_YEAR);
		updateWeekRange();
		selectedDate = EasCalDateTime.fromMillis(weekCalendar.getTimeInMillis()
				+ CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis()));
		selectedDate.applyLocalTimeZone().setDaySecond(0);
		refreshView();
		Animation anim = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.sliderighttoleft);
		anim.setInterpolator(new OvershootInterpolator(0.5f));
		weekDays.startAnimation(anim);
		CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());
	}

	/**
	 * Moves the week grid back one week, realigns it and plays the left-to-right slide.
	 */
	private void showPreviousWeekEvents() {
		weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
		setViewStartDate(weekCalendar, Calendar.WEEK_OF_YEAR);
		updateWeekRange();
		selectedDate = EasCalDateTime.fromMillis(weekCalendar.getTimeInMillis()
				+ CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis()));
		selectedDate.applyLocalTimeZone().setDaySecond(0);
		refreshView();
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slidelefttoright);
		anim.setInterpolator(new AccelerateInterpolator());
		weekDays.startAnimation(anim);
		CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());
	}

	@Override
	public boolean onTrackballEvent(MotionEvent motion) {
		return true;
	}

	/**
	 * The three flags are set together by the view-entry methods, so at most one of them is true
	 * at a time.
	 */
	private boolean isWeekView;
	private boolean isMonthView;
	private boolean isDayView;

	/**
	 * Listener behind flingDetector. In month view the direction comes from getFlingDirection (1
	 * back, 2 forward, -1 ignored); in other views the same distance and velocity tests as onFling
	 * are used. Afterwards the first bottom icon is greyed when nextPrevMonthCal and
	 * selectedDateInAgendaView format to the same text.
	 */
	public class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if (e1 == null || e2 == null) {
				return false;
			}

			String previousDate;
			String currentDate;
			if (isMonthView) {
				int swipeDirection = CalendarMainActivity.this.getFlingDirection(e1.getX(), e2.getX(),
						e1.getY(), e2.getY());
				btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
				switch (swipeDirection) {
				case 1:
				case 3:
					if (isWeekView) {
						CalendarMainActivity.this.showPreviousWeekEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM dd, yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM dd, yyyy");
					} else if (isDayView) {
						showPreviousDayEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					} else if (isMonthView) {
						setPrevViewItem();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM yyyy");
					} else {
						setPrevDayItem();
						fetchDataForDayView();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					}

					// Example: with both dates formatting to "March 2024" the icon is greyed;
					// otherwise it is shown as selectable.
					if (previousDate.equals(currentDate)) {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);
					} else {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
					}
					return true;
				case 2:
				case 4:
					if (isWeekView) {
						CalendarMainActivity.this.showNextWeekEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM dd, yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM dd, yyyy");
					} else if (isDayView) {
						CalendarMainActivity.this.showNextDayEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					} else if (isMonthView) {
						CalendarMainActivity.this.setNextViewItem();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM yyyy");
					} else {
						setNextDayItem();
						fetchDataForDayView();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					}

					if (previousDate.equals(currentDate)) {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);
					} else {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
					}
					return true;
				default:
					return false;
				}
			} else {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// swipe right to left
					btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
					if (isWeekView) {
						CalendarMainActivity.this.showNextWeekEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM dd, yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM dd, yyyy");
					} else if (isDayView) {
						CalendarMainActivity.this.showNextDayEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					} else if (isMonthView) {
						CalendarMainActivity.this.setNextViewItem();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM yyyy");
					} else {
						setNextDayItem();
						fetchDataForDayView();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					}

					if (previousDate.equals(currentDate)) {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);
					} else {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
					}
					return true;
				} else if (Math.abs(e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// swipe left to right
					btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
					if (isWeekView) {
						CalendarMainActivity.this.showPreviousWeekEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM dd, yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM dd, yyyy");
					} else if (isDayView) {
						showPreviousDayEvents();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");
					} else if (isMonthView) {
						setPrevViewItem();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"MMMMMMMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"MMMMMMMM yyyy");
					} else {
						setPrevDayItem();
						fetchDataForDayView();
						previousDate = CalendarUtility.formatDate(nextPrevMonthCal,
								"EEE, dd MMM yyyy");
						currentDate = CalendarUtility.formatDate(selectedDateInAgendaView,
								"EEE, dd MMM yyyy");

					}
					if (previousDate.equals(currentDate)) {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.day_detailed_disabled);
					} else {
						btmComponent.imgFiveItemsFirst.setImageResource(R.drawable.detailed_view_selected);
					}
					return true;
				}
			}
			return true;
		}
	}

	/**
	 * Classifies a month-view fling: more than 80 pixels of vertical travel gives -1, more than
	 * 100 pixels to the right gives 1, and anything else gives 2. Example: x1 = 100 and x2 = 150
	 * with 20 pixels of vertical travel gives 2.
	 */
	private int getFlingDirection(float x1, float x2, float y1, float y2) {
		float verticalMinMove = 80;
		float horizontalMinMove = 100;
		if (Math.abs(y2 - y1) > verticalMinMove) {
			return -1;
		} else if (x2 > x1 + horizontalMinMove) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Derives day-grid metrics from the text scale. Example: scaledDensity 2.0 gives 50 pixels per
	 * row, 3600 / 100 = 36 seconds per pixel and (12.5 * 2) * 1.1 = 27 pixels minimum event
	 * height.
	 */
	private void loadDayViewSettings() {

		SPscaler = getResources().getDisplayMetrics().scaledDensity;
		DAY_VIEW_PIXELS_PER_TEXT_ROW = DAY_VIEW_TEXT_SIZE * SPscaler;
		DAY_VIEW_SECONDS_PER_PIXEL = (int) (3600.0f / (DAY_VIEW_PIXELS_PER_TEXT_ROW * 2.0f));
		DAY_VIEW_MINIMUM_DAY_EVENT_HEIGHT = (int) ((DAY_VIEW_TEXT_SIZE_EVENT * SPscaler) * 1.1f);

		// Scroll starts one hour before now and stays at 0 at midnight. Example: 9:xx gives 8 *
		// 3600 = 28,800 seconds, which is 800 pixels at 36 s/px, plus the header.
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (currentHour == 0) {
			currentHour = 0;
		} else {
			currentHour = currentHour - 1;
		}

		WORK_START_SECONDS = currentHour * 3600;
		dayScrollY = dayView.checkScrollY(WORK_START_SECONDS / DAY_VIEW_SECONDS_PER_PIXEL
				+ dayView.getHeaderHeight());
		dayViewimageCache = new EasCalDayViewImageCache(this);
	}

	/**
	 * Derives week-grid metrics the same way and sets the first day of week to 0. With
	 * scaledDensity 2.0 the seconds per pixel is 36 but is raised to the 60 minimum, and the
	 * full-day item height is (27 + 3) * 1.2 = 36.
	 */
	private void loadSettings() {

		FIRST_DAY_OF_WEEK = 0;

		SPscaler = getResources().getDisplayMetrics().scaledDensity;
		PIXELS_PER_TEXT_ROW = TEXT_SIZE * SPscaler;
		SECONDS_PER_PIXEL = (int) (3600.0f / (PIXELS_PER_TEXT_ROW * 2.0f));
		MINIMUM_DAY_EVENT_HEIGHT = (int) ((TEXT_SIZE_EVENT * SPscaler) * 1.1f);
		FULLDAY_ITEM_HEIGHT = (int) ((MINIMUM_DAY_EVENT_HEIGHT + 3) * 1.2f);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		// Seven columns after 14 pixels are taken off; 1080 pixels gives (1080 - 14) / 7 = 152 per
		// day.
		int cpw = (width - 14) / 7;
		DAY_WIDTH = cpw;
		SECONDS_PER_PIXEL = Math.max(SECONDS_PER_PIXEL, 60);

		// Uses WORK_START_SECONDS from loadDayViewSettings, so that method must run first.
		scrolly = weekDays.checkScrollY(WORK_START_SECONDS / SECONDS_PER_PIXEL
				+ weekDays.getHeaderHeight());
		imageCache = new EasCalWeekViewImageCache(this);
	}

	/**
	 * Redraws the week header, grid and sidebar, which load their events again while drawing.
	 */
	public void refreshView() {
		header.invalidate();
		weekDays.invalidate();
		sidebar.invalidate();
	}

	public void refreshDayView() {
		dayView.invalidate();
		dayViewSidebar.invalidate();
	}

	/**
	 * The stored scroll is clamped again on each read, so a size change cannot leave it out of
	 * range.
	 */
	public int getScrollY() {
		return weekDays.checkScrollY(scrolly);
	}

	public int getScrollX() {
		return scrollx;
	}

	public int getDayScrollY() {
		return dayView.checkScrollY(dayScrollY);
	}

	public int getDayScrollX() {
		return dayScrollX;
	}

	public float getSideVerticalOffset() {
		return weekDays.getHeaderHeight();
	}

	/**
	 * Applies a scroll to the week grid. Vertical scroll is clamped; horizontal scroll shifts
	 * selectedDate one day per DAY_WIDTH crossed. Example: DAY_WIDTH 152 and scrollx 160 give one
	 * day back and scrollx 8.
	 */
	public void scrollWeekView(float dx, float dy) {
		scrolly = weekDays.checkScrollY(scrolly + (int) dy);
		scrollx -= dx;

		while (scrollx >= DAY_WIDTH) {
			decrementCurrentDate();
			scrollx -= DAY_WIDTH;
		}

		while (scrollx <= (0 - DAY_WIDTH)) {
			incrementCurrentDate();
			scrollx += DAY_WIDTH;
		}
		refreshView();
	}

	/**
	 * Same scroll handling for the day grid, stepping dayViewselectedDate once per DAY_VIEW_WIDTH
	 * crossed.
	 */
	public void scrollDayView(float dx, float dy) {
		dayScrollY = dayView.checkScrollY(dayScrollY + (int) dy);
		dayScrollX -= dx;

		while (dayScrollX >= DAY_VIEW_WIDTH) {
			decrementSelectedDate();
			dayScrollX -= DAY_VIEW_WIDTH;
		}
		while (dayScrollX <= (0 - DAY_VIEW_WIDTH)) {
			incrementSelectedDate();
			dayScrollX += DAY_VIEW_WIDTH;
		}

		refreshDayView();
	}

	public EasCalWeekViewImageCache getImageCache() {
		return imageCache;
	}

	public EasCalDayViewImageCache getDayViewImageCache() {
		return dayViewimageCache;
	}

	public EasCalDateTime getCurrentDate() {
		return selectedDate;
	}

	public EasCalDateTime getSelectedDate() {
		return dayViewselectedDate;
	}

	public void incrementCurrentDate() {
		selectedDate.addDays(1);
	}

	public void decrementCurrentDate() {
		selectedDate.addDays(-1);
	}

	public void incrementSelectedDate() {
		dayViewselectedDate.addDays(1);
	}

	public void decrementSelectedDate() {
		dayViewselectedDate.addDays(-1);
	}

	public boolean daysInitialized() {
		return weekDays.isInitialized();
	}

	public boolean dayViewInitialized() {
		return dayView.isInitialized();
	}

	/**
	 * Returns the week cache's events for a range. When both type bits are set (6) all are
	 * returned; otherwise the all-day bit (4) keeps only all-day events, and any other mask, even
	 * 0 or 2, keeps only timed ones.
	 */
	public List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange range, int typesToInclude) {
		List<EasCalSimpleEvent> supplied = easCalEventCache.getEventsForDays(range, this);
		if (typesToInclude != (INCLUDE_ALL_DAY_EVENTS | INCLUDE_IN_DAY_EVENTS)) {
			List<EasCalSimpleEvent> filtered = new ArrayList<EasCalSimpleEvent>(supplied.size());
			for (EasCalSimpleEvent e : supplied) {
				if ((typesToInclude & INCLUDE_ALL_DAY_EVENTS) != 0) {
					if (e.isAllDay) {
						filtered.add(e);
					}
				} else {
					if (!e.isAllDay) {
						filtered.add(e);
					}
				}
			}
			supplied = filtered;
		}
		return supplied;
	}

	/**
	 * Same filtering rules applied to the day-grid cache.
	 */
	public List<EasCalSimpleEvent> getSelectedDayEvents(EasCalDateRange range, int typesToInclude) {
		List<EasCalSimpleEvent> supplied = easCalDayEventCache.getEventsForSelectedDays(range, this);
		if (typesToInclude != (INCLUDE_ALL_DAY_EVENTS | INCLUDE_IN_DAY_EVENTS)) {
			List<EasCalSimpleEvent> filtered = new ArrayList<EasCalSimpleEvent>(supplied.size());
			for (EasCalSimpleEvent e : supplied) {
				if ((typesToInclude & INCLUDE_ALL_DAY_EVENTS) != 0) {
					if (e.isAllDay) {
						filtered.add(e);
					}
				} else {
					if (!e.isAllDay) {
						filtered.add(e);
					}
				}
			}
			supplied = filtered;
		}
		return supplied;
	}

	public void flushDayCache() {
		easCalDayEventCache.flushDayCache();
	}

	public void flushCache() {
		easCalEventCache.flushCache();
	}

	/**
	 * Converts the range's iCal-formatted start and end into device-zone milliseconds and queries
	 * the day-grid events. The instant is read back from the formatter's own Calendar, which the
	 * parse call sets; a ParseException is only printed.
	 */
	public List<CalendarEventInfo> getEventsForDayView(EasCalDateRange dateRange) {

		SimpleDateFormat sdfCurr = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		sdfCurr.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);

		String str = dateRange.start.fmtIcal();

		try {
			sdfCurr.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar startCal = sdfCurr.getCalendar();

		sdfCurr = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

		sdfCurr.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);
		str = dateRange.end.fmtIcal();
		try {
			sdfCurr.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar endCal = sdfCurr.getCalendar();

		return calDBAdapter.getDayViewEvents(startCal.getTimeInMillis(), endCal.getTimeInMillis());
	}

	/**
	 * Same conversion as getEventsForDayView, but the query goes to the week-grid event table.
	 */
	public List<CalendarEventInfo> getEventsForDateRange(EasCalDateRange dateRange) {

		SimpleDateFormat sdfCurr = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		sdfCurr.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);
		String str = dateRange.start.fmtIcal();
		try {
			sdfCurr.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar startCal = sdfCurr.getCalendar();

		sdfCurr = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		sdfCurr.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);
		str = dateRange.end.fmtIcal();
		try {
			sdfCurr.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar endCal = sdfCurr.getCalendar();
		return calDBAdapter.getWeekViewEvents(startCal.getTimeInMillis(), endCal.getTimeInMillis());
	}

	/**
	 * Opens the tapped agenda row. An exception start time of -1 looks up the base event, any
	 * other value looks up the exception; a missing event reloads the views instead.
	 */
	private AdapterView.OnItemClickListener itemSelectedListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			CalendarEventInfo clickEvent;
			CalendarEventInfo event = allEvents.get(arg2);
			if (event.getExceptionStartTime() == -1) {
				clickEvent = calDBAdapter.getEventById(event.getEventId(), false);
			} else {
				clickEvent = calDBAdapter.getEventById(event.getEventId(), true);
			}
			if (clickEvent == null) {
				reloadAllDataTables();
			} else {
				// The details screen receives the times of the listed occurrence rather than those
				// stored with the event.
				clickEvent.setStartDate(event.getStartDate());
				clickEvent.setEndDate(event.getEndDate());
				Intent evntDetailIntent = new Intent(CalendarMainActivity.this, EventDetailsActivity.class);
				evntDetailIntent.putExtra("event_detail", true);
				evntDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				evntDetailIntent.putExtra("calEventInfo", clickEvent);
				evntDetailIntent.putExtra("account",
						CalendarMainActivity.this.getIntent().getStringExtra(("account")));
			startActivityForResult(evntDetailIntent, 0);
			}

		}
	};

	/**
	 * Same lookup for the month day list, indexed into eventList by position.
	 */
	private AdapterView.OnItemClickListener monthDayItemSelectedListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			CalendarEventInfo clickEvent;
			CalendarEventInfo event = eventList.get(arg2);
			if (event.getExceptionStartTime() == -1) {
				clickEvent = calDBAdapter.getEventById(event.getEventId(), false);
			} else {
				clickEvent = calDBAdapter.getEventById(event.getEventId(), true);
			}
			if (clickEvent == null) {
				reloadAllDataTables();
			} else {
				clickEvent.setStartDate(event.getStartDate());
				clickEvent.setEndDate(event.getEndDate());
				Intent evntDetailIntent = new Intent(CalendarMainActivity.this, EventDetailsActivity.class);
				evntDetailIntent.putExtra("event_detail", true);
				evntDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				evntDetailIntent.putExtra("calEventInfo", clickEvent);
				evntDetailIntent.putExtra("account",
						CalendarMainActivity.this.getIntent().getStringExtra(("account")));
			startActivityForResult(evntDetailIntent, 0);
			}

		}
	};

	/**
	 * Turns the last down position in the week (2) or day (5) grid into a start time rounded down
	 * to the half hour and opens the creation dialog. Example: 34,500 seconds gives hour 9,
	 * remainder 2,100, so 30 minutes and "9:30". A press at 86,400 seconds or more gives hour 24,
	 * and no dialog opens.
	 */
	private void computeLongPressedPosition() {

		String date;
		int secPressed;
		int hourOfDay;
		int minutes;
		String minutesString;
		long selectedDateInMillis;
		boolean is24HourMode;

		if (VIEW_STATE == 2) {

			weekDays.cancelLongPress();

			underList = weekDays.getSelectedDateTime(lastDown.getRawX()
					- (sidebar.getWidth() + aboveHeaderWidth), lastDown.getRawY()
					- (header.getHeight() + statusBarHeight + aboveHeaderHeight));

			EasCalDateTime dayPressed = (EasCalDateTime) (underList).get(0);
			secPressed = (Integer) (underList).get(1);
			// Clamped to one day so the hour never goes past 24.
			if (secPressed > 86400) {
				secPressed = 86400;
			}

			date = EasCalDateTime.selectedDateToString(dayPressed);

			hourOfDay = (secPressed) / 3600;
			// rounded down to the half hour
			minutes = ((secPressed % 3600) / 1800) * 30;

			minutesString = String.format("%02d", minutes);
			// Both products fit in an int: at most 23 * 3,600,000 = 82,800,000 ms plus 30 *
			// 60,000.
			selectedDateInMillis = dayPressed.toJavaDate().getTime()
					+ (3600000 * hourOfDay)
					+ (60000 * minutes);
			is24HourMode = false;
			if (hourOfDay != 24) {
				showEventCreationDialog(selectedDateInMillis, date, hourOfDay, minutesString, is24HourMode);
			}

		} else if (VIEW_STATE == 5) {

			dayView.cancelLongPress();

			underList = dayView.getSelectedDateTime(lastDown.getRawX()
					- (dayViewSidebar.getWidth() + dayViewAboveHeaderWidth), lastDown.getRawY()
					- (statusBarHeight + dayViewAboveHeaderHeight));

			EasCalDateTime dayPressed = (EasCalDateTime) (underList).get(0);
			secPressed = (Integer) (underList).get(1);
			if (secPressed > 86400) {
				secPressed = 86400;
			}

			date = EasCalDateTime.selectedDateToString(dayPressed);

			hourOfDay = (secPressed) / 3600;
			minutes = ((secPressed % 3600) / 1800) * 30;

			minutesString = String.format("%02d", minutes);
			selectedDateInMillis = dayPressed.toJavaDate().getTime()
					+ (3600000 * hourOfDay)
					+ (60000 * minutes);

			is24HourMode = false;

			if (hourOfDay != 24) {
				showEventCreationDialog(selectedDateInMillis, date, hourOfDay, minutesString, is24HourMode);
			}

		}
	}

	/**
	 * Acts on the day stored in tempCal: message 0 shows its agenda list and message 1 opens the
	 * day view on it; tempCal is cleared so each pick is used once.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (tempCal != null) {
					showDayView(tempCal);
					tempCal = null;
				}
				break;
			case 1:
				if (tempCal != null) {
					isOldValue = true;
					dayCalendar.setTimeInMillis(tempCal.getTimeInMillis());
					tempCal = null;
					onDayViewClick();
				}
				break;
			}
		}
	};

	/**
	 * Shows the agenda list for calDate, not the day grid, and records the agenda as the current
	 * view.
	 */
	public void showDayView(Calendar calDate) {

		VIEW_STATE = 1;
		dayViewLL.setVisibility(View.GONE);
		monthViewLL.setVisibility(View.GONE);
		agendaViewLL.setVisibility(View.VISIBLE);
		createAgendaView(agendaViewLL, calDate);
		calViewStartDate.setTimeInMillis(calDate.getTimeInMillis());
		btnClickIndentifier = getString(R.string.btnAgendaView);
		isWeekView = false;
		isMonthView = false;
		isDayView = false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent touch) {
		if (flingDetector.onTouchEvent(touch)) {
			return true;
		} else {
			return gestureDetector.onTouchEvent(touch);
		}
	}

	/**
	 * Drops the last long-press result.
	 */
	public void cancelLongPress() {
		underList = null;
	}

	/**
	 * Moves the active view to today. The week grid redraws only when its start differs from
	 * tempCurCal, the month grid pages to today, the day grid sets dayCalendar to now, and
	 * otherwise the agenda is rebuilt for now.
	 */
	private void showTodayView() {

		if (isWeekView) {
			if (!weekCalendar.equals(tempCurCal)) {
				progressDialog.show();
				setViewStartDate(Calendar.getInstance(), Calendar.WEEK_OF_YEAR);
				updateWeekRange();
				selectedDate = EasCalDateTime.fromMillis(weekCalendar.getTimeInMillis()
						+ CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis()));
				selectedDate.applyLocalTimeZone().setDaySecond(0);
				refreshView();
			}
		} else if (isMonthView) {
			setTodayViewItem();
		} else if (isDayView) {
			dayCalendar.setTimeInMillis(System.currentTimeMillis());
			setDayViewSelectedDate(dayCalendar);
			dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis()
					+ CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
			dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
			refreshDayView();
		} else {
			setDayStartDate(null);
			fetchDataForDayView();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A delete key press that leaves the search box empty hides the warning; the key is still
		// passed on.
		if (searchEditBox.isFocusable() && keyCode == KeyEvent.KEYCODE_DEL) {
			String searchTtext = searchEditBox.getText().toString();
			if (searchTtext == null || searchTtext.length() == 0) {
				clearSearchView();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	private void clearSearchView() {
		if (txtWarningMessage != null) {
			txtWarningMessage.setVisibility(View.GONE);
		}
	}

	public static boolean isMeetingtoday = false;

	public static final float[] DASHED_LINE_PARAMS = new float[] {5, 5};

	/**
	 * Static column width in pixels, replaced by loadSettings from the screen width.
	 */
	public static int DAY_WIDTH = 100;
	/**
	 * Static width in pixels used as the day grid's horizontal scroll step in scrollDayView.
	 */
	public static int DAY_VIEW_WIDTH = 100;
	/**
	 * Static minutes-to-pixels scale of the week grid, set by loadSettings to at least 60 seconds
	 * per pixel.
	 */
	public static int SECONDS_PER_PIXEL = 1;
	public static int DAY_VIEW_SECONDS_PER_PIXEL = 1;
	public static int FIRST_DAY_OF_WEEK = Calendar.SUNDAY;
	public static boolean TIME_24_HOUR = false;
	public static int FULLDAY_ITEM_HEIGHT = 20;
	public static int START_HOUR = 9;
	public static int START_MINUTE = 0;
	public static int END_HOUR = 17;
	public static int END_MINUTE = 0;
	/**
	 * Pixels per text row for the week grid, 0 until loadSettings runs.
	 */
	public static float PIXELS_PER_TEXT_ROW = 0;
	public static float DAY_VIEW_PIXELS_PER_TEXT_ROW = 0;

	/**
	 * Bit flags for the typesToInclude masks; combining both (6) returns every event unfiltered.
	 */
	public static final int INCLUDE_ALL_DAY_EVENTS = 4;
	public static final int INCLUDE_IN_DAY_EVENTS = 2;

}
