/*
 * Shows one day's calendar events as a list inside a fragment hosted by CalendarContainer_New, and
 * moves that day forward or back on horizontal swipes. createAgendaView is the rendering path for
 * every redraw: it takes local midnight of a day and of the next day as a window, loads events for
 * it through CalendarDbAdapter, passes them through CalendarUtility's multi-day and agenda
 * filtering, sorts them, and shows either a "no events" label or a ListView backed by ListAdapter.
 * Two day values are kept: calViewStartDate is the cursor moved by swipes, and it is copied into
 * selectedDateInAgendaView before each swipe redraw. The static highlightedAgendaPosition is
 * shared by the tablet row highlight and the callbacks to the host activity, which always receive
 * the current allEvents list. onAttach must run before onCreateView, which uses mActivity.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalDayEventCache;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalEventCache;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CalendarAgendaViewFragment extends Fragment implements
		OnGestureListener, OnTouchListener {
	/**
	 * Static, so one value is shared by all instances; createAgendaView sets it to 1 and
	 * onSaveInstanceState stores it under "VIEW_STATE".
	 */
	private static int VIEW_STATE = 5;
	private Activity mActivity;
	/**
	 * Day the agenda shows; taken from the host's selected month day in onCreateView and copied
	 * from calViewStartDate by fetchDataForDayView before it is sent back to the host.
	 */
	private Calendar selectedDateInAgendaView = Calendar.getInstance();

	/**
	 * Swipe cursor, moved one day at a time by setNextDayItem and setPrevDayItem and redrawn by
	 * fetchDataForDayView.
	 */
	private Calendar calViewStartDate = Calendar.getInstance();
	/**
	 * Static index into allEvents of the highlighted row; ListAdapter compares it with each row
	 * position on tablets, where -1 turns highlighting off.
	 */
	public static int highlightedAgendaPosition = 0;
	/**
	 * Replaced on every createAgendaView call and handed to the host in agenda callbacks, so
	 * positions passed with it index this list.
	 */
	ArrayList<CalendarEventInfo> allEvents = null;
	private Account mAccount;
	public static ProgressDialog progressDialog = null;
	private ListAdapter listAdapter;
	private CalendarDbAdapter calDBAdapter;

	/**
	 * Static, so the label stored in onCreateView persists; reloadAllDataTables redraws only when
	 * this is empty or equals the agenda button label.
	 */
	private static String btnClickIndentifier = "";
	private ListView dayListView = null;
	private View calendarAgendaView;
	private LinearLayout agendaViewLayout = null;
	/**
	 * Set true in onCreate when previousState lies between 1 and 5 inclusive.
	 */
	private boolean isOldValue = false;
	private EasCalDayEventCache easCalDayEventCache = new EasCalDayEventCache();
	private EasCalEventCache easCalEventCache = new EasCalEventCache();

	private int previousState;
	private AgendaItemClickListener mCallback;
	private Calendar nextPrevMonthCal = Calendar.getInstance();
	/**
	 * gestureDetector reports to this fragment's own OnGestureListener methods, while the static
	 * flingDetector reports to FlingListener, which also updates the host.
	 */
	private GestureDetector gestureDetector;
	public static GestureDetector flingDetector;

	/**
	 * Callbacks for selecting an agenda entry by its position in the list and for switching the
	 * view; this fragment calls methods with the same names on CalendarContainer_New.
	 */
	public interface AgendaItemClickListener {
		public void onAgendaItemClick(int position,
				ArrayList<CalendarEventInfo> allEventsList);

		public void onAgendaToggleView(int position,
				ArrayList<CalendarEventInfo> allEventsList);
	}

	public ArrayList<CalendarEventInfo> getAllEvents() {
		return allEvents;
	}

	public void setAllEvents(ArrayList<CalendarEventInfo> allEvents) {
		this.allEvents = allEvents;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {

			savedInstanceState.getInt("VIEW_STATE");
		}

		// Checking whether previousState variable has a valid value, if true
		// assign isOldValue with true.
		if ((this.previousState >= 1) && (this.previousState <= 5)) {
			this.isOldValue = true;
		}

	}

	/**
	 * Resolves the account, opens the database adapter, wires touch handling and renders the
	 * host's selected day. The host is cast to CalendarContainer_New here, so the fragment can
	 * only be used inside that activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		calendarAgendaView = inflater.inflate(R.layout.agenda_view_layout,
				container, false);
		// The account comes from the hosting activity's "account" intent extra, or else the
		// default account, as the container falls back.
		mAccount = Preferences.getPreferences(mActivity).getAccount(
				mActivity.getIntent().getStringExtra("account"));
		if (mAccount == null) mAccount = Preferences.getPreferences(mActivity).getDefaultAccount();

		agendaViewLayout = (LinearLayout) calendarAgendaView
				.findViewById(R.id.dayView);
		// Touches on the layout go to onTouch, which offers each event to flingDetector before
		// gestureDetector.
		agendaViewLayout.setOnTouchListener(this);
		agendaViewLayout.setOnTouchListener(this);
		flingDetector = new GestureDetector(new FlingListener());
		progressDialog = new ProgressDialog(mActivity);

		calDBAdapter = new CalendarDbAdapter(mActivity, mAccount);
		// The adapter must be opened before createAgendaView below runs its first query.
		calDBAdapter.open();
		// Records the agenda button label so later calls to reloadAllDataTables pass its check.
		btnClickIndentifier = getString(R.string.btnAgendaView);
		gestureDetector = new GestureDetector(mActivity, this);
		Calendar calDate = Calendar.getInstance();
		this.selectedDateInAgendaView = ((CalendarContainer_New) getActivity())
				.getSelectedMonthDay();
		int calDate_num = calDate.get(Calendar.DAY_OF_YEAR) / 7;
		int i = (this.selectedDateInAgendaView.get(Calendar.DAY_OF_YEAR) / 7)
				+ 1;
		if ((calDate_num == 0)
				&& (calDate.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {

		}
		WeekViewFragment.fromWeek = false;
		this.selectedDateInAgendaView = ((CalendarContainer_New) getActivity())
				.getSelectedMonthDay();
		((CalendarContainer_New) getActivity()).updateDayAgendaTitleBar();
		// The cursor starts at the selected day by value rather than sharing the object, so moving
		// it does not change selectedDateInAgendaView until fetchDataForDayView copies it back.
		this.calViewStartDate.setTimeInMillis(this.selectedDateInAgendaView
				.getTimeInMillis());
		createAgendaView(agendaViewLayout, this.selectedDateInAgendaView);
		return calendarAgendaView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("VIEW_STATE", VIEW_STATE);
	}

	/**
	 * Builds the list for the day containing dayViewCal. For a dayViewCal at 14:35 on some day,
	 * startTime becomes 00:00 that day and endTime 00:00 the next day; because a calendar day is
	 * added rather than 24 hours, the window is 23 or 25 hours long on a daylight-saving change,
	 * and month or year ends roll over.
	 */
	@SuppressWarnings("deprecation")
	private void createAgendaView(LinearLayout ll, Calendar dayViewCal) {
		VIEW_STATE = 1;
		this.setDayViewSelectedDate(dayViewCal);
		// Clears the previous day's label or list so only one child is shown.
		ll.removeAllViews();

		Calendar nowDate = Calendar.getInstance();
		nowDate.setTimeInMillis(dayViewCal.getTimeInMillis());

		// All four time fields must be zeroed to reach local midnight; leaving any one would shift
		// both ends of the query window.
		nowDate.set(Calendar.HOUR_OF_DAY, 0);
		nowDate.set(Calendar.MILLISECOND, 0);
		nowDate.set(Calendar.MINUTE, 0);
		nowDate.set(Calendar.SECOND, 0);

		long startTime = nowDate.getTimeInMillis();
		nowDate.add(Calendar.DAY_OF_MONTH, 1);
		long endTime = nowDate.getTimeInMillis();
		// Starting from an empty list means a MessagingException from the query leaves allEvents
		// empty, which takes the no-events branch rather than failing later on null.
		allEvents = new ArrayList<CalendarEventInfo>();
		try {
			ArrayList<CalendarEventInfo> orginalEventList = calDBAdapter
					.getPartialEventList(startTime, endTime, false);
			// Multi-day events are picked out of the raw list and cached for this day's start
			// time, then the full raw list is filtered for the agenda using the account's local
			// store.
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
					.getMultiDayEventList(orginalEventList);
			CalendarUtility.populateMultiDayEventCache(startTime,
					filteredMultiDayEventList);
			allEvents = CalendarUtility.getFilteredEventListForAgendaView(
					orginalEventList, startTime, calDBAdapter.getLocalStore(),
					false);
		} catch (MessagingException e) {
			EASLogWriter
					.write(e, "Getting Events List for day view failed",
							"createAgendaView", "CalendarMainActivity");
		}
		if (allEvents.isEmpty()) {// no events
			TextView noEvents = new TextView(mActivity);
			noEvents.setText(getString(R.string.lbl_no_events));
			noEvents.setTextColor(Color.parseColor("#000000"));
			noEvents.setPadding(5, noEvents.getPaddingTop(),
					noEvents.getPaddingRight(), noEvents.getPaddingBottom());
			noEvents.setBackgroundResource(R.color.lightGray);
			ll.addView(noEvents);
		} else {
			// Sorts by CalendarEventInfo's own compareTo, so row order is whatever that comparison
			// defines.
			Collections.sort(allEvents);
			ViewGroup.LayoutParams layout_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dayListView = new ListView(K9.app);
			dayListView.setLayoutParams(layout_params);
			ll.addView(dayListView);

			// The adapter wraps the same list instance as allEvents, so a row position is also an
			// index into allEvents.
			listAdapter = new ListAdapter(allEvents);
			dayListView.setAdapter(listAdapter);
			// The list receives its own touches, so they are passed to flingDetector here; when no
			// fling is consumed the list handles the event normally and taps and scrolls still
			// work.
			dayListView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return flingDetector.onTouchEvent(event);
				}
			});
			dayListView.setOnItemClickListener(itemSelectedListener);
		}

	}

	public void setDayViewSelectedDate(Calendar dayHeaderCal) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Returning true for the down event makes onTouch consume it, so the layout keeps receiving
	 * the rest of the gesture that a fling needs.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * A swipe counts only when its horizontal travel exceeds 120 px and its horizontal speed
	 * exceeds 120 px per second.
	 */
	final private static int SWIPE_MIN_DISTANCE = 120;
	final private static int SWIPE_THRESHOLD_VELOCITY = 120;

	/**
	 * Changes the day and redraws, without updating the host. Moves that are mostly vertical are
	 * rejected; for example x 400 to 200 travels 200 px leftward and advances one day. Returns
	 * true even when neither threshold pair is met.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
			// Up-Down gesture
			return false;
		}
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// left fling (right to left scrolling)-->increment date
			setNextDayItem();
			fetchDataForDayView();

		} else if (Math.abs(e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// right fling (left to right scrolling) --->decrement date
			setPrevDayItem();
			fetchDataForDayView();

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void onTouchModeChanged(boolean isInTouchMode) {

	}

	/**
	 * Uses the same thresholds as onFling, but after redrawing it also pushes the new day to the
	 * host: a fresh copy as the flinged date, the selected month day and a data refresh. Then, on
	 * tablets with events, the host gets onAgendaItemClick for position 0, otherwise
	 * onAgendaToggleView for position 0, and the highlight is reset to 0.
	 */
	public class FlingListener extends SimpleOnGestureListener {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			Message message = new Message();
			message.setMessageID(MessageID.MONTH_DAY_SELECTED);

			String selectedDateTitleBar = "";
			boolean consumeEvent = false;
			if (e1 == null || e2 == null)
				return consumeEvent;
			if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX()))
				return consumeEvent;
			if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				setNextDayItem();
				fetchDataForDayView();
				String nextPrev = CalendarUtility.formatDate(
						nextPrevMonthCal, "EEE, dd MMM yyyy");
				String agenda = CalendarUtility.formatDate(
						selectedDateInAgendaView, "EEE, dd MMM yyyy");
				selectedDateTitleBar = CalendarUtility.formatDate(
						selectedDateInAgendaView, "EEE, dd MMM yyyy");
				// A new Calendar is handed to the host so that later moves of this fragment's
				// cursor do not change the stored flinged date.
				Calendar flingedTime = Calendar.getInstance();
				flingedTime
						.setTimeInMillis(selectedDateInAgendaView
								.getTimeInMillis());
				CalendarContainer_New activity = (CalendarContainer_New) getActivity();
				CalendarContainer_New.setSelectedFlingedDate(flingedTime);
				((CalendarContainer_New) getActivity())
						.setSelectedMonthDay(selectedDateInAgendaView);
				((CalendarContainer_New) getActivity()).updateCalendarData();
				if (Utility.isTablet() && allEvents.size() > 0) {
					((CalendarContainer_New) getActivity())
							.onAgendaItemClick(0, allEvents);
					highlightedAgendaPosition = 0;
				} else {
					((CalendarContainer_New) getActivity())
							.onAgendaToggleView(0, allEvents);
					highlightedAgendaPosition = 0;

				}
			} else if (Math.abs(e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				setPrevDayItem();
				fetchDataForDayView();
				String nextPrev = CalendarUtility.formatDate(
						nextPrevMonthCal, "EEE, dd MMM yyyy");
				String agenda = CalendarUtility.formatDate(
						selectedDateInAgendaView, "EEE, dd MMM yyyy");
				selectedDateTitleBar = CalendarUtility.formatDate(
						selectedDateInAgendaView, "EEE, dd MMM yyyy");
				Calendar flingedTime = Calendar.getInstance();
				flingedTime
						.setTimeInMillis(selectedDateInAgendaView
								.getTimeInMillis());
				CalendarContainer_New activity = (CalendarContainer_New) getActivity();
				CalendarContainer_New.setSelectedFlingedDate(flingedTime);
				((CalendarContainer_New) getActivity())
						.setSelectedMonthDay(selectedDateInAgendaView);
				((CalendarContainer_New) getActivity()).updateCalendarData();
				if (Utility.isTablet() && allEvents.size() > 0) {
					((CalendarContainer_New) getActivity())
							.onAgendaItemClick(0, allEvents);
					highlightedAgendaPosition = 0;
				} else {
					((CalendarContainer_New) getActivity())
							.onAgendaToggleView(0, allEvents);
					highlightedAgendaPosition = 0;
				}
			}
			// The title stays empty when neither branch ran, as for a horizontal move below the
			// thresholds, so the host is still given the current day and refreshed; the event is
			// then consumed.
			if (selectedDateTitleBar.equalsIgnoreCase("")) {
				((CalendarContainer_New) getActivity())
						.setSelectedMonthDay(selectedDateInAgendaView);
				((CalendarContainer_New) getActivity()).updateCalendarData();
			}
			consumeEvent = true;
			return consumeEvent;
		}
	}

	/**
	 * gestureDetector sees an event only when flingDetector does not consume it. FlingListener
	 * keeps SimpleOnGestureListener's onDown, which returns false, so the down event reaches
	 * gestureDetector, whose onDown returns true.
	 */
	public boolean onTouch(View v, MotionEvent touch) {
		if (flingDetector.onTouchEvent(touch)) {
			return true;
		} else
			return gestureDetector.onTouchEvent(touch);
	}

	/**
	 * Adding to DAY_OF_YEAR rolls over the year, so 31 December becomes 1 January of the next
	 * year; the new day is mirrored into the shared CalendarConstant.cachedCal. Nothing is redrawn
	 * until fetchDataForDayView runs.
	 */
	public void setNextDayItem() {
		calViewStartDate.add(Calendar.DAY_OF_YEAR, 1);
		CalendarConstant.cachedCal.setTimeInMillis(calViewStartDate.getTimeInMillis());

	}

	/**
	 * Must follow setNextDayItem or setPrevDayItem. Copying first keeps selectedDateInAgendaView
	 * equal to the cursor, and FlingListener sends that value to the host right after the redraw.
	 */
	private void fetchDataForDayView() {
		selectedDateInAgendaView.setTimeInMillis(calViewStartDate
				.getTimeInMillis());
		createAgendaView(agendaViewLayout, calViewStartDate);
	}

	/**
	 * Same as setNextDayItem, one day back; 1 January becomes 31 December of the previous year.
	 */
	public void setPrevDayItem() {
		calViewStartDate.add(Calendar.DAY_OF_YEAR, -1);
		CalendarConstant.cachedCal.setTimeInMillis(calViewStartDate.getTimeInMillis());

	}

	/**
	 * Empties both event caches and redraws the cursor day, only when btnClickIndentifier is empty
	 * or the agenda label. The item click handler also calls this when a clicked event cannot be
	 * loaded.
	 */
	public synchronized void reloadAllDataTables() {
		Calendar dayViewTempCal = Calendar.getInstance();
		dayViewTempCal.setTimeInMillis(calViewStartDate.getTimeInMillis());

		if (("").equals(btnClickIndentifier)
				|| getString(R.string.btnAgendaView).equalsIgnoreCase(
						btnClickIndentifier)) {
			flushDayCache();
			flushCache();
			createAgendaView(agendaViewLayout, dayViewTempCal);
		}
	}

	public void flushDayCache() {
		easCalDayEventCache.flushDayCache();
	}

	public void flushCache() {
		easCalEventCache.flushCache();
	}

	/**
	 * Moves the view to the current time, redraws that day, tells the host, and resets the cursor
	 * so later swipes count from today. On tablets with events the host is asked to select the
	 * current highlighted position in the new list.
	 */
	public void getTodayDate() {
		this.selectedDateInAgendaView.setTimeInMillis(System.currentTimeMillis());
		createAgendaView(agendaViewLayout, selectedDateInAgendaView);
		((CalendarContainer_New) getActivity())
				.setSelectedMonthDay(selectedDateInAgendaView);
		calViewStartDate
				.setTimeInMillis(selectedDateInAgendaView.getTimeInMillis());
		if (Utility.isTablet() && allEvents.size() > 0) {
			((CalendarContainer_New) mActivity).onAgendaItemClick(
					highlightedAgendaPosition, allEvents);

		}
		((CalendarContainer_New) getActivity())
				.setSelectedMonthDay(selectedDateInAgendaView);
		((CalendarContainer_New) getActivity()).updateCalendarData();
	}

	/**
	 * findFragmentByTag returns null when no child fragment has this class name as its tag.
	 */
	public CalendarAgendaViewFragment getCalendarAgendaViewFragment() {
		return (CalendarAgendaViewFragment) getChildFragmentManager()
				.findFragmentByTag(CalendarAgendaViewFragment.class.getName());
	}

	/**
	 * Redraws the selected day, then adjusts the highlight. With 3 events and a highlight of 3,
	 * one past the last row, it steps back to 2 and selects it; a highlight of 0 toggles the view
	 * when the list is empty or selects row 0; any other value, such as 2, steps back to 1 and
	 * calls both the toggle and the select callbacks.
	 */
	public void refreshAgendaList() {
		createAgendaView(agendaViewLayout, this.selectedDateInAgendaView);
		if (highlightedAgendaPosition == allEvents.size()
				&& allEvents.size() > 0) {
			highlightedAgendaPosition--;
			((CalendarContainer_New) getActivity()).onAgendaItemClick(
					highlightedAgendaPosition, allEvents);
		} else if (highlightedAgendaPosition == 0) {
			if (highlightedAgendaPosition == 0 && allEvents.size() == 0) {
				highlightedAgendaPosition = 0;
				((CalendarContainer_New) getActivity()).onAgendaToggleView(
						highlightedAgendaPosition, allEvents);
			} else {
				if (highlightedAgendaPosition == 0 && allEvents.size() != 0) {
					highlightedAgendaPosition = 0;
					((CalendarContainer_New) getActivity()).onAgendaItemClick(
							highlightedAgendaPosition, allEvents);
				}

			}
		} else {
			highlightedAgendaPosition--;
			((CalendarContainer_New) getActivity()).onAgendaToggleView(
					highlightedAgendaPosition, allEvents);
			((CalendarContainer_New) getActivity()).onAgendaItemClick(
					highlightedAgendaPosition, allEvents);
		}

	}

	/**
	 * Redraws, then loads the full record of the highlighted entry by id, passing true when the
	 * entry has an exception start time, overwrites its start and end with the listed entry's, and
	 * sends it to the host as a GET_AGENDA_LIST message. The host must implement MessageHandler.
	 */
	public void populateAgendaDetailView() {
		createAgendaView(agendaViewLayout, this.selectedDateInAgendaView);
		if (allEvents.size() > 0) {
			CalendarEventInfo event = allEvents.get(highlightedAgendaPosition);
			CalendarEventInfo clickEvent;
			if (event.getExceptionStartTime() == -1)
				clickEvent = calDBAdapter.getEventById(event.getEventId(),
						false);
			else
				clickEvent = calDBAdapter.getEventById(event.getEventId(), true);
			clickEvent.setStartDate(event.getStartDate());
			clickEvent.setEndDate(event.getEndDate());
			Message message = new Message();
			message.getParameters().put("event_detail", true);
			message.getParameters().put("calEventInfo", clickEvent);
			message.setMessageID(MessageID.GET_AGENDA_LIST);
			((MessageHandler) mActivity).process(message);

		}
	}

	/**
	 * Each getView call inflates a new dayitem row and fills it from the event at that position.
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
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			CalendarEventInfo event = eventList.get(position);
			LayoutInflater li = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = li.inflate(R.layout.dayitem, null);

			TextView eventTitle = (TextView) layout
					.findViewById(R.id.taskSubject);
			TextView eventTime = (TextView) layout
					.findViewById(R.id.timeRange);
			TextView fromLabel = (TextView) layout.findViewById(R.id.fromLabel);
			// The row is newly inflated each time, so the ": " suffix is added to the layout's
			// label only once per row.
			fromLabel.setText(fromLabel.getText() + ": ");
			TextView locationLabel = (TextView) layout
					.findViewById(R.id.locationLabel);
			locationLabel.setText(locationLabel.getText() + ": ");
			TextView eventOrganizer = (TextView) layout
					.findViewById(R.id.fromValue);
			TextView eventLocation = (TextView) layout
					.findViewById(R.id.locationValue);
			TextView alertIcon = (TextView) layout.findViewById(R.id.img_alert);

			TextView recurrenceIcon = (TextView) layout
					.findViewById(R.id.img_recurrence);
			TextView eventStateIcon = (TextView) layout
					.findViewById(R.id.event_state);
			eventOrganizer.setText(event.getOrganizerEmail());

			String eventSubject = event.getSubject();
			if (eventSubject != null) {
				// A 30-character subject is cut to its first 25 characters plus "...", 28 in all;
				// a null subject leaves the layout's own text.
				if (eventSubject.length() > 25)
					eventSubject = eventSubject.substring(0, 25) + "...";
				eventTitle.setText(eventSubject);
			}

			String eventLocationText = event.getEventLocation();

			if (eventLocationText != null) {
				if (eventLocationText.length() > 25)
					eventLocationText = eventLocationText.substring(0, 25)
							+ "...";
				eventLocation.setText(eventLocationText);
			}

			// The recurrence icon shows when a recurrence end date is set, and the alert icon when
			// the alert value is positive.
			if (event.getRecurrenceEndDate() != 0)
				recurrenceIcon.setVisibility(View.VISIBLE);

			if (event.getAlert() > 0)
				alertIcon.setVisibility(View.VISIBLE);
			// Integer division truncates, so 86,400,000 ms gives 24 and the row is labelled all
			// day, and so does a span of 24 h 30 min; 09:00 to 10:30 gives 1 and takes the timed
			// branch.
			int durationInHours = (int) ((event.getEndDate() - event
					.getStartDate()) / (60 * 60 * 1000));
			if (durationInHours == 24) {

				eventTime.setText(getString(R.string.labAllDay));
				eventStateIcon.setBackgroundColor(getResources().getColor(
						R.color.purple_all_day));
			} else {
				// Lotus accounts colour the marker by the user's response, striped for tentative
				// and green otherwise; other accounts use the busy status, and a status outside
				// the four cases leaves the layout's default background.
				if (mAccount
						.getServerType()
						.equals("Lotus")) {
					if (event.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE) {
						eventStateIcon
								.setBackgroundResource(R.drawable.stripped_blue);
					} else {
						eventStateIcon
								.setBackgroundColor(getResources().getColor(
										R.color.green_accepted));
					}
				} else {
					switch (event.getBusyStatus()) {
					case CalendarConstant.EVENT_BUSY_STATUS_FREE:
						eventStateIcon.setBackgroundColor(CalendarUtility
								.getEventBackgroundColour(mActivity,
										event.getBusyStatus()));
						break;

					case CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE:
						eventStateIcon
								.setBackgroundResource(R.drawable.stripped_blue);
						break;

					case CalendarConstant.EVENT_BUSY_STATUS_BUSY:
						eventStateIcon.setBackgroundColor(CalendarUtility
								.getEventBackgroundColour(mActivity,
										event.getBusyStatus()));
						break;

					case CalendarConstant.EVENT_BUSY_STATUS_OUT_OF_OFFICE:
						eventStateIcon.setBackgroundColor(CalendarUtility
								.getEventBackgroundColour(mActivity,
										event.getBusyStatus()));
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

				// Shows the full start and end times as "start-end", formatted by
				// CalendarUtility.getLongTime.
				String str = CalendarUtility.getLongTime(mActivity,
						eventStartCal, false) + "-";
				str += CalendarUtility.getLongTime(mActivity, eventEndCal, false);
				eventTime.setText(str);

			}
			// Only tablets highlight: the row at highlightedAgendaPosition gets the highlight
			// background and white text, other rows a white background.
			if (Utility.isTablet() && highlightedAgendaPosition != -1) {
				if (highlightedAgendaPosition == position) {
					layout.setBackgroundDrawable(getActivity()
							.getApplicationContext().getResources()
							.getDrawable(R.drawable.email_highlighter));
					eventTitle
							.setTextColor(getResources().getColor(R.color.white));
					eventTime
							.setTextColor(getResources().getColor(R.color.white));
					fromLabel.setTextColor(getResources()
							.getColor(R.color.white));
					locationLabel.setTextColor(getResources().getColor(
							R.color.white));
					eventOrganizer.setTextColor(getResources().getColor(
							R.color.white));
					eventLocation.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					layout.setBackgroundDrawable(getActivity()
							.getApplicationContext().getResources()
							.getDrawable(R.color.white));
				}
			}
			return layout;

		}

	}

	/**
	 * On tablets, records the tapped row as highlighted and invalidates the list so every row
	 * redraws with the new highlight. The full record is then loaded; tablets pass the position to
	 * the host, while phones open EventDetailContainer with the account, the detail flag and the
	 * event.
	 */
	private OnItemClickListener itemSelectedListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> listView, View v, int position,
				long id) {
			// The position indexes allEvents directly because the adapter wraps that same list.
			CalendarEventInfo event = allEvents.get(position);
			if (Utility.isTablet()) {
				highlightedAgendaPosition = position;
				listAdapter.notifyDataSetInvalidated();
			}
			CalendarEventInfo clickEvent;
			if (event.getExceptionStartTime() == -1)
				clickEvent = calDBAdapter.getEventById(event.getEventId(),
						false);
			else
				clickEvent = calDBAdapter.getEventById(event.getEventId(), true);
			// A null record means the listed entry could not be loaded, so the caches are flushed
			// and the day redrawn from the store.
			if (clickEvent == null) {
				reloadAllDataTables();
			} else {
				if (Utility.isTablet()) {
					((CalendarContainer_New) getActivity()).onAgendaItemClick(
							position, allEvents);

				} else {
					// The listed entry's start and end replace the loaded record's before it is
					// passed on.
					clickEvent.setStartDate(event.getStartDate());
					clickEvent.setEndDate(event.getEndDate());
					Message message = new Message();
					message.setMessageID(MessageID.CALENDAR_AGENDA_VIEW_DETAIL);
					Bundle arguement = new Bundle();
					arguement.putBoolean("event_detail", true);
					arguement.putSerializable("calEventInfo", clickEvent);
					arguement.putString("account", mActivity.getIntent()
							.getStringExtra("account"));
					message.getParameters().put("agenda_arguements", arguement);
					Intent eventViewIntent = new Intent(getActivity(),
							EventDetailContainer.class);
					eventViewIntent.putExtra("account", getActivity()
							.getIntent().getStringExtra("account"));
					eventViewIntent.putExtra("event_detail", true);
					eventViewIntent.putExtra("calEventInfo", clickEvent);
					// With FLAG_ACTIVITY_CLEAR_TOP, an EventDetailContainer already in the task is
					// brought forward and the activities above it are finished.
					eventViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The result comes back to this fragment's onActivityResult with request code
					// 1002.
					startActivityForResult(eventViewIntent, 1002);
				}

			}
		}
	};
}
