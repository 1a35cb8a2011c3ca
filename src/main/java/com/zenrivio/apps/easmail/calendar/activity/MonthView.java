/*
 * Shows a six-row, seven-column month grid of day cells inside a support Fragment. Each cell gets
 * its date and a mark for days that have events, and the user changes month by flinging vertically
 * or by tapping a day outside the shown month. onCreateView builds the layout once:
 * generateContentView sizes the cells from the display metrics, and generateCalendar puts 42
 * EASCalDayCell views into the shared days list. updateStartDateForMonthView moves calStartDate
 * back to the Sunday that opens the grid. updateCalendar then starts an AsyncTask that queries
 * CalendarDbAdapter under a mutex, fills parallel per-cell arrays and copies them into the cells
 * on the UI thread. The selection is shared with the CalendarContainer_New host through its
 * selected month day, a static fling date and MONTH_DAY_SELECTED messages.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.zenrivio.apps.easmail.calendar.widgets.EASCalDateWidgetDayHeader;
import com.zenrivio.apps.easmail.calendar.widgets.EASCalDayCell;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthView extends Fragment implements
			View.OnClickListener,
			MessageHandler,
			GestureDetector.OnGestureListener {

	private View view;
	private CustomActionBar customActionBar;
	private LinearLayout layContent;
	private LinearLayout layout;
	private Activity activity;
	/**
	 * Clone source for nearly every Calendar here, so the copies share its zone and locale; it
	 * holds the instant the fragment was created, not the current time.
	 */
	private Calendar todayCalInstance = Calendar.getInstance();
	/**
	 * After updateStartDateForMonthView this holds the date of the first grid cell, a Sunday that
	 * may fall in the previous month, not the first of the shown month.
	 */
	private Calendar calStartDate = (Calendar)todayCalInstance.clone();
	private EASCalDayCell dayCell;
	private ArrayList<EASCalDayCell> days = new ArrayList<EASCalDayCell>();
	private Calendar calSelected = (Calendar)todayCalInstance.clone();
	private Calendar calCalendar = (Calendar)todayCalInstance.clone();
	private Calendar calToday = (Calendar)todayCalInstance.clone();
	private Calendar nextPrevMonthCal = (Calendar) todayCalInstance.clone();
	/**
	 * Zero-based Calendar.MONTH value of the month being shown; cells whose month differs lie
	 * outside it.
	 */
	private int iMonthViewCurrentMonth = 0;
	private Calendar calMonthView = (Calendar)todayCalInstance.clone();
	private int iMonthViewCurrentYear = 0;
	/**
	 * Static and shared by every instance; the fling handler changes it in place with add, so
	 * every holder of this reference sees the new date.
	 */
	public static Calendar selectedMonthDay = Calendar.getInstance();
	/** Flinging */
	GestureDetector flingDetector = new GestureDetector(new FlingListener());
	final int DAY_VIEW_VISIBLE = 1;
	final int MONTH_VIEW_VISIBLE = 2;
	final int WEEK_VIEW_VISIBLE = 3;
	public TextView layTopDate;
	/**
	 * Parallel arrays of 42 entries (6 weeks by 7 days), indexed like the days list;
	 * doInBackground writes them and onPostExecute reads them, both under mutex.
	 */
	private boolean[] isMeeting = new boolean[6 * 7];
	private boolean[] bToday = new boolean[6 * 7];
	private int[] iYear = new int[6 * 7];
	private int[] iMonth = new int[6 * 7];
	private int[] iDay = new int[6 * 7];
	private boolean[] bSelected = new boolean[6 * 7];
	private EASCalDayCell daySelected = null;
	/**
	 * These finals are computed once from calSelected, a clone of the creation instant, so they
	 * name the creation day; bIsSelection is false only when that time is exactly the epoch.
	 */
	private final int iSelectedYear = calSelected.get(Calendar.YEAR);
	private final int iSelectedMonth = calSelected.get(Calendar.MONTH);
	private final int iSelectedDay = calSelected.get(Calendar.DATE);
	private final boolean bIsSelection = (calSelected.getTimeInMillis() != 0);
	/** Cachingg **/
	private CalendarDbAdapter calDBAdapter;
	private ArrayList<CalendarEventInfo> eventList;
	private Account mAccount;
	/**
	 * Starts true, so mOnDayCellClick ignores taps until the first UpdateCalendarInThread has
	 * finished and set it false.
	 */
	private boolean isThreadRuning = true;
	/**
	 * Guards the per-cell arrays and eventList between the background query and the UI-thread copy
	 * in onPostExecute.
	 */
	private final Object mutex = new Object();
	public String contentDate;
	public static boolean isTabletMonthView;
	/**
	 * Static, so at most one event dialog exists across instances; the save fields keep its
	 * arguments so onCreateView can rebuild it while dialogVisible is still true.
	 */
	private static Dialog eventCreationDialog = null;
	private UpdateCalendarInThread updateCalThread;
	private static long saveSelectedDateInMillis;
	private static String saveSelectedDate;
	private static int saveHourOfDay;
	private static String saveMinutes;
	private static boolean saveIs24HourMode;
	private static boolean dialogVisible = false;
	
	public static Calendar getSelectedMonthDay() {
		return selectedMonthDay;
	}

	public static void setSelectedMonthDay(Calendar selectedMonthDay) {
		MonthView.selectedMonthDay = selectedMonthDay;
	}

	@Override
	public void process(Message message) {

	}

	public boolean isTabletMonthView() {
		return isTabletMonthView;
	}

	public void setTabletMonthView(boolean isTabletMonthView) {
		MonthView.isTabletMonthView = isTabletMonthView;
	}

	@Override
	public void request(Message message) {

	}

	/**
	 * Registers this fragment with the host by sending a FRAGMENT_ID message that carries the
	 * fragment under "FRAGMENT"; a host that is not a MessageHandler gets nothing.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		Message message = new Message();
		message.setMessageID(MessageID.FRAGMENT_ID);
		message.getParameters().put("FRAGMENT", this);
		if (activity instanceof MessageHandler) {
			((MessageHandler) activity).process(message);
		}
	}

	/**
	 * Order matters: generateContentView creates layTopDate, which updateStartDateForMonthView
	 * writes into. Several calls cast getActivity() to CalendarContainer_New, so the host must be
	 * that class.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (todayCalInstance == null) {
			todayCalInstance = Calendar.getInstance();
		}
		calMonthView.setTimeInMillis(0);
		calMonthView.setTimeInMillis(calStartDate.getTimeInMillis());
		calMonthView.add(Calendar.MONTH, 1);
		// getCalendarStartDate returns calStartDate itself, so this assignment keeps the field
		// pointing at the same object after resetting its time.
		calStartDate = getCalendarStartDate();
		view = inflater.inflate(R.layout.monthview, container, false);
		layout = (LinearLayout) view.findViewById(R.id.monthViewCalendarLL);
		// Events are read for the default account; the adapter is bound to it for every later
		// month query.
		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		calDBAdapter = CalendarDbAdapter.getInstance(activity, mAccount);
		generateContentView(layout);
		updateStartDateForMonthView();
		// onDestroy drops the dialog reference but leaves dialogVisible set, so a recreated view
		// reopens the dialog with the saved arguments.
		if(dialogVisible && eventCreationDialog == null) {
			showEventCreationDialog(saveSelectedDateInMillis, saveSelectedDate, saveHourOfDay, 
					saveMinutes, saveIs24HourMode);
		}
		return view;

	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		EASCalDayCell selectedDayCell = (EASCalDayCell)v;
		final Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(Calendar.DATE, selectedDayCell.getiDateDay());
		selectedDate.set(Calendar.MONTH, selectedDayCell.getiDateMonth());
		selectedDate.set(Calendar.YEAR, selectedDayCell.getiDateYear());
		selectedDate.set(Calendar.HOUR_OF_DAY, 8);
		selectedDate.set(Calendar.MINUTE, 0);
		selectedDate.set(Calendar.SECOND, 0);
		
		DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
		// Long-format date for the device locale, with each word capitalised for the dialog title.
		String dateString = Utility.capitaliseWords(dateFormatter.format(selectedDate.getTime()));
		showEventCreationDialog(selectedDate.getTimeInMillis(), dateString, 8, "00", false);
	}
	
	/**
	 * Show event creation dialog
	 * 
	 * @param selectedDateInMillis
	 * @param selectedDate
	 * @param hourOfDay
	 * @param minutes
	 * @param is24HourMode
	 */
	private void showEventCreationDialog(long selectedDateInMillis, String selectedDate, 
			int hourOfDay, String minutes, boolean is24HourMode) {
		
		// Does nothing while a dialog already exists, so repeated long presses never stack
		// dialogs. The arguments go into statics so the dialog can be rebuilt after the view is
		// recreated.
		if(eventCreationDialog == null) {
			eventCreationDialog = new Dialog(activity);
			dialogVisible = true;
			saveSelectedDateInMillis = selectedDateInMillis;
			saveSelectedDate = selectedDate;
			saveHourOfDay = hourOfDay;
			saveMinutes = minutes;
			saveIs24HourMode = is24HourMode;
			
			eventCreationDialog = new Dialog(getActivity());
			eventCreationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			eventCreationDialog.setContentView(R.layout.new_event_dialog);
	        eventCreationDialog.getWindow().setBackgroundDrawable(
	                new ColorDrawable(android.graphics.Color.BLACK));
	        
	        Button btnCreateEvent = (Button) eventCreationDialog.findViewById(R.id.btnCreate);
			Button btnCancel = (Button) eventCreationDialog.findViewById(R.id.btnCancel);
			TextView dialogTitle = (TextView) eventCreationDialog.findViewById(R.id.dialog_title);
			
			// Converts a 24-hour hour to 12-hour text with the minutes string as given: 8 with
			// "00" gives "8:00 AM", 13 gives "1:00 PM", 12 stays 12 with PM, and 0 becomes 12 with
			// AM.
			String timeString;
			if(hourOfDay >= 13) {
				timeString = (hourOfDay-12) +":"+minutes+" "+getString(R.string.PM_string);
			} else if(hourOfDay == 12) {
				timeString = "12:"+minutes+" "+getString(R.string.PM_string);
			} else if(hourOfDay == 0) {
				timeString = "12:"+minutes+" "+getString(R.string.AM_string);
			} else {
				timeString = hourOfDay+":"+minutes+" "+getString(R.string.AM_string);
			}
			
			// The title reads "<date> <lbl_at> <time>", built from localised resource strings.
			dialogTitle.setText(selectedDate + " "+getString(R.string.lbl_at)+" "+timeString);
			/**
			 * Set onClickListener on create button
			 */
			btnCreateEvent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View viewId) {

					// Clearing the static state before launching lets a later long press open a
					// new dialog and stops onCreateView from reopening this one.
					eventCreationDialog.dismiss();
					dialogVisible = false;
					eventCreationDialog = null;
					launchAddNewEventIntent(selectedDateInMillis);
				}
			});
			
			/**
			 * Set onclick listener on cancel button
			 */
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View viewId) {
					// Tapping Cancel twice, or after a dismissal, finds the reference already null
					// and does nothing.
					if(eventCreationDialog != null && eventCreationDialog.isShowing()) {
						eventCreationDialog.dismiss();
						dialogVisible = false;
						eventCreationDialog = null;
					}
				}
			});
			// A cancel, such as the back key, clears the same static state as the Cancel button,
			// so the dialog is not rebuilt later.
			eventCreationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialogVisible = false;
					eventCreationDialog = null;
				}
			});
			eventCreationDialog.show();
		}
	}

	/**
	 * Launch add new event intent
	 * 
	 */
	private void launchAddNewEventIntent(long calendarTimeInMillis) {
		
		// Opens the event editor for the chosen instant with the host intent's "account" extra.
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing CreateEventContainer in
		// the task.
		Intent intent = new Intent(getActivity(), CreateEventContainer.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("selectedDateInMillis", calendarTimeInMillis);
		intent.putExtra("account", activity.getIntent().getStringExtra("account"));
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onDestroy() {

		// Dismissing here keeps a dialog from outliving the activity window it belongs to.
		// dialogVisible stays set, so the dialog is rebuilt on the next onCreateView.
		if(eventCreationDialog != null) {
			eventCreationDialog.dismiss();
			eventCreationDialog = null;
		}
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Refreshes calToday to now with Monday as the first day of the week. It then sets
	 * calStartDate to calSelected's time, or to now when calSelected is exactly the epoch, and
	 * returns the same object.
	 */
	public Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(Calendar.MONDAY);
		// Use In-Coming calSelected
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
		}

		return calStartDate;
	}

	/**
	 * Turns flings on the grid into month steps. A downward fling (direction 1) goes back a month
	 * and any other non-horizontal fling (direction 2) goes forward. A horizontal fling of more
	 * than 200 px gets -1, matches no case and returns false.
	 */
	public class FlingListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Cancels a pending long press so that the fling does not also open the event dialog.
			layContent.cancelLongPress();
			boolean result = false;
			Calendar flingedTime = (Calendar) todayCalInstance.clone();
			CalendarContainer_New calCalendar = (CalendarContainer_New)getActivity();
			if (e1 != null && e2 != null) {
				Message message = new Message();
				int flingDirection = getFlingDirection(e1.getX(), e2.getX(), e1.getY(), e2.getY());
				switch (flingDirection) {

					case 1:
					case 3:
						// Changes the shared selection in place; add clamps the day, so March 31
						// minus one month becomes Feb 28, or Feb 29 in a leap year.
						selectedMonthDay.add(Calendar.MONTH, -1);
						flingedTime.setTimeInMillis(selectedMonthDay.getTimeInMillis());
						// A copy goes into the container's static fling date, which the first-time
						// branch of updateStartDateForMonthView uses to keep this date instead of
						// today.
						CalendarContainer_New.setSelectedFlingedDate(flingedTime);
						calCalendar.setSelectedMonthDay(selectedMonthDay);
						calCalendar.updateCalendarData();
						// setPrevViewItem redraws the grid from the container's selected month
						// day, which was set two steps above.
						setPrevViewItem();					
						CalendarUtility.formatDate(nextPrevMonthCal, "MMMMMMMM yyyy");
						CalendarConstant.MONTH_VIEW_FORMATS.format(selectedMonthDay.getTime());
						message.setMessageID(MessageID.MONTH_DAY_SELECTED);
						message.getParameters().put("selectedDay", selectedMonthDay);
						// Only phones get the MONTH_DAY_SELECTED message here; on tablets the host
						// is reached only through updateCalendarData.
						if(!Utility.isTablet()) {
							((MessageHandler)activity).process(message);
						}
						result = true;
						break;
						
					case 2:
					case 4:
						// Forward step, clamped the same way: Jan 31 plus one month becomes Feb 28
						// or 29.
						selectedMonthDay.add(Calendar.MONTH, 1);
						CalendarConstant.MONTH_VIEW_FORMATS.format(selectedMonthDay.getTime());
						flingedTime.setTimeInMillis(selectedMonthDay.getTimeInMillis());
						CalendarContainer_New.setSelectedFlingedDate(flingedTime);
						calCalendar.setSelectedMonthDay(selectedMonthDay);
						calCalendar.updateCalendarData();
						setNextViewItem();
						CalendarUtility.formatDate(nextPrevMonthCal, "MMMMMMMM yyyy");
						message.setMessageID(MessageID.MONTH_DAY_SELECTED);
						message.getParameters().put("selectedDay", selectedMonthDay);
						if(!Utility.isTablet()) {
							((MessageHandler)activity).process(message);
						}
						result = true;
						break;

				}
			}
			return result;
		}
	};

	/**
	 * Recomputes the grid start. It loads calStartDate from the container's selected month day
	 * and, on a first call while month view shows, picks the fling date or today. It then records
	 * the shown month and year, sets the title from the 1st, and backs up to Sunday.
	 */
	public void updateStartDateForMonthView() {
		calStartDate.setTimeInMillis(((CalendarContainer_New)getActivity()).getSelectedMonthDay().getTimeInMillis());
		CalendarContainer_New activity = (CalendarContainer_New)getActivity();
		Calendar flingedDate = CalendarContainer_New.getSelectedFlingedDate();
		Calendar calDate = (Calendar) todayCalInstance.clone();
		Calendar selectedMonthDateVar = (Calendar) todayCalInstance.clone();
		if (CalendarContainer_New.currentCalendarContainerView == MONTH_VIEW_VISIBLE && firstTime == true) {

			int i = calDate.get(Calendar.DAY_OF_YEAR) / 7;
			// Rough week index, day of year divided by 7 plus one: day 45 gives 7.
			// flingedDateDayofYear does the same for the fling date, which is also compared by its
			// WEEK_OF_YEAR.
			int dayCalendar_num = (calStartDate.get(Calendar.DAY_OF_YEAR) / 7) + 1;
			int flingedDateWeekofYear = flingedDate.get(Calendar.WEEK_OF_YEAR);
			int flingedDateDayofYear = (flingedDate.get(Calendar.DAY_OF_YEAR) / 7) + 1;
			// DAY_OF_WEEK 1 is Calendar.SUNDAY; a Sunday on either side takes one off the other
			// side's week numbers before they are compared.
			if(calStartDate.get(Calendar.DAY_OF_WEEK) == 1){
				flingedDateWeekofYear -= 1;
				flingedDateDayofYear -= 1;}
			if(flingedDate.get(Calendar.DAY_OF_WEEK) == 1){
				dayCalendar_num -= 1;
			}
			
			// A week number pushed to 0 by that adjustment is taken as week 52 of the previous
			// year.
			if(flingedDateWeekofYear==0 && calStartDate.get(Calendar.DAY_OF_WEEK)!=1){
				flingedDateWeekofYear = 52;
			}
			// If the start date and the fling date fall in the same week by either measure, the
			// fling date is kept; otherwise the grid goes back to the current time.
			if ((flingedDate != null && dayCalendar_num == flingedDateWeekofYear) || flingedDateDayofYear == dayCalendar_num) {
				calStartDate.setTimeInMillis(flingedDate .getTimeInMillis());
				selectedMonthDateVar.setTimeInMillis(calStartDate .getTimeInMillis());
			} else {
				calStartDate.setTimeInMillis(System.currentTimeMillis());
				selectedMonthDateVar.setTimeInMillis(calStartDate.getTimeInMillis());
			}
			// Both the static selection and the container get the chosen date, so later taps and
			// flings start from it.
			selectedMonthDay.setTimeInMillis(selectedMonthDateVar.getTimeInMillis());
			((CalendarContainer_New)getActivity()).setSelectedMonthDay(selectedMonthDateVar);
			// Later calls skip this branch until onClick or getTodayMonth set firstTime true
			// again.
			firstTime = false;
		}
		((CalendarContainer_New)getActivity()).updateMonthTitleBar();
		
		// Month and year are read before calStartDate moves back to Sunday, so they name the shown
		// month even when the grid opens in the previous one.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DATE, 1);
		updateCurrentMonthDisplay();
		// The start day is fixed at Sunday, so only the Sunday branch below runs; the Monday
		// branch would give the offset for a Monday-first grid.
		int iStartDay = Calendar.SUNDAY;
		int iDay = 0;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == Calendar.SUNDAY) {
			// Offset from Sunday in 0 to 6: a month whose 1st is a Wednesday (4) gives 3, so the
			// grid opens three days earlier.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		// A negative add on DAY_OF_WEEK moves the date back across a month boundary when needed,
		// for example from Wednesday the 1st to the Sunday three days before.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		
	}

	/**
	 * Sets the title from calStartDate while it is still on the 1st and records that date in
	 * nextPrevMonthCal.
	 */
	private void updateCurrentMonthDisplay() {
		String currentMonth = CalendarUtility.formatDate(calStartDate, "MMMMMMMM yyyy");
		CalendarConstant.MONTH_VIEW_FORMATS.format(calStartDate.getTime()).toUpperCase();
		layTopDate.setText(currentMonth);
		nextPrevMonthCal.setTimeInMillis(calStartDate.getTimeInMillis());
	}

	/**
	 * Picks the drawing area by device type, orientation and which container view is visible.
	 * Tablet portrait outside month view uses 60% width and 25% height, and tablet landscape uses
	 * 30% + 3 px and 48%, or full width and 92% in month view. Phones use full width and 50%
	 * height in portrait, 60% and 81% in landscape.
	 */
	private LinearLayout generateContentView(LinearLayout monthViewCalendarLL) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		/* Setting height and width according to portrait/landscape mode */
		if(Utility.isTablet()) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
					((CalendarContainer_New)getActivity()).getCurrentCalendarContainerView() != MONTH_VIEW_VISIBLE) {
				width = dm.widthPixels * 60 / 100;
				height = dm.heightPixels * 25 / 100;
			} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && 
					((CalendarContainer_New)getActivity()).getCurrentCalendarContainerView() != MONTH_VIEW_VISIBLE) {
				width = (dm.widthPixels * 30 / 100) + 3;
				height = dm.heightPixels * 48 / 100;
			} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && 
					((CalendarContainer_New)getActivity()).getCurrentCalendarContainerView() == MONTH_VIEW_VISIBLE) {
					height = dm.heightPixels * 92 / 100;
			}
		} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			height = dm.heightPixels * 50 / 100;
		} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = dm.widthPixels * 60 / 100;
			height = dm.heightPixels * 81 / 100;
		}

		// Integer cell width, with the leftover pixels given to one wider cell: a width of 1080
		// gives cellWidth 154 and remainingWidth 1080 - 6*154 = 156.
		int cellWidth = (width / 7);
		int remainingWidth = (cellWidth + width) - (cellWidth * 7);
		
		// TestLayout wraps the grid so that its touch events reach flingDetector before the day
		// cells.
		TestLayout monthScrollView = new TestLayout(activity);
		LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(0,0);
		backParam.width = LayoutParams.FILL_PARENT;
		backParam.height = LayoutParams.FILL_PARENT;
		/*Height and width set for month view*/
		monthScrollView.setLayoutParams(backParam);
	
		
		// The height is split into seven shares; each of the six week rows takes one, and the
		// weekday header uses its own fixed 36 px.
		int cellHeight = height / 7;
		LinearLayout layMain = createLayout(LinearLayout.VERTICAL);
		
		// Created here and written by updateCurrentMonthDisplay, so this must run before the first
		// updateStartDateForMonthView.
		layTopDate = new TextView(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layTopDate.setLayoutParams(layoutParams);
		layTopDate.setBackgroundColor(Color.parseColor("#A5ACAF"));
		layTopDate.setGravity(Gravity.CENTER);
		layMain.setPadding(0, 0, 0, 0);
		layContent = new LinearLayout(activity);
		/*Height and width set for month view*/
	
		layContent.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layContent.setOrientation(LinearLayout.VERTICAL);
		layContent.setBackgroundColor(Color.parseColor("#ffffff"));	
		layContent.setPadding(0, 0, 0, 0);
		layContent.setGravity(Gravity.CENTER);
		
		LinearLayout calHeader = createLayout(LinearLayout.HORIZONTAL);
		calHeader.setPadding(0, 0, 0, 0);
		calHeader.setGravity(Gravity.CENTER);
		generateCalendar(calHeader, monthScrollView, layContent, cellWidth, cellHeight, layMain, remainingWidth);

		// The title view is added only on tablets where isTabletMonthTop is false; phones and
		// other tablets show only the weekday header and the grid.
		monthViewCalendarLL.removeAllViews();
		/*
		 * Variation for Tablet and mobile in case of mobile layTop date
		 * will appear only when Month View gets enabled irrespective of
		 * property of top section
		 */
		if (Utility.isTablet() && CalendarContainer_New.isTabletMonthTop) {
			monthViewCalendarLL.removeAllViews();
		} else if (!Utility.isTablet()) {
			monthViewCalendarLL.removeAllViews();
		} else {
			monthViewCalendarLL.addView(layTopDate);
		}
		// Weekday header first, then the six-week grid.
		monthViewCalendarLL.addView(calHeader);
		monthViewCalendarLL.addView(monthScrollView);
		return monthViewCalendarLL;
	}

	/**
	 * days is cleared before the rows are built, so it always holds exactly the 42 cells of the
	 * current layout in row-major order, matching the per-cell arrays.
	 */
	private void generateCalendar(LinearLayout calHeader,
			ViewGroup monthScrollView, LinearLayout layContent, int celWidth,
			int cellHeight, LinearLayout layMain, int remainingWidth) {
		calHeader.addView(generateCalendarHeader(celWidth, cellHeight, remainingWidth));
		days.clear();
		Calendar cal = (Calendar) todayCalInstance.clone();
		cal.setTimeInMillis(((CalendarContainer_New) getActivity()).getSelectedMonthDay().getTimeInMillis());
		for (int iRow = 0; iRow < 6; iRow++) {
			layContent.addView(generateCalendarRow( celWidth, cellHeight, remainingWidth));
		}
		layMain.removeAllViews();
		layMain.addView(layContent);
		monthScrollView.removeAllViews();
		monthScrollView.addView(layMain);

	}

	/**
	 * White LinearLayout that fills its parent, in the given orientation.
	 */
	public LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(activity);
		lay.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		lay.setOrientation(iOrientation);
		lay.setBackgroundColor(Color.parseColor("#ffffff"));
		return lay;
	}
	
	/**
	 * Seven 36 px header cells; CalendarUtility.getWeekDay maps each column index to a weekday
	 * with Sunday as the first day.
	 */
	private View generateCalendarHeader(int celWidth, int cellHeight, int remainingWidth) {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			int iHeight = 36;
			EASCalDateWidgetDayHeader day = new EASCalDateWidgetDayHeader(
					activity, celWidth, iHeight);
			int iWeekDay = CalendarUtility.getWeekDay(iDay, Calendar.SUNDAY);
			day.setData(iWeekDay, CalendarUtility.getWeekDayNames(activity, iWeekDay));
			layRow.addView(day);
		}
		return layRow;
	}
	
	/**
	 * When true, the next updateStartDateForMonthView runs its branch that matches the fling date
	 * by week.
	 */
	boolean firstTime = true;
	/**
	 * Runs after onClick has stored the tapped date. It moves the static selection, redraws the
	 * grid on the month that date falls in, and sends MONTH_DAY_SELECTED with the title and
	 * "monthView". The container then gets a copy and refreshes. Taps are ignored while a fill
	 * task is pending.
	 */
	public EASCalDayCell.OnItemClick mOnDayCellClick = new EASCalDayCell.OnItemClick(){
		@Override
		public void OnClick(EASCalDayCell item){
			if(isThreadRuning == false){	
				
				selectedMonthDay.setTimeInMillis(item.getDate().getTimeInMillis());
				// set the selected date circle
				item.isSelectedDate(true);
				Calendar tempCal = (Calendar)todayCalInstance.clone();
				tempCal.setTimeInMillis(calStartDate.getTimeInMillis());
				int currentMonth = tempCal.get(Calendar.MONTH); 
				// If the grid opens before the 1st, adding a month gives a date in the shown
				// month: for March with a grid from Sunday 27 Feb, tempCal becomes 27 March.
				if(tempCal.get(Calendar.DATE)!= 1){
					tempCal.add(Calendar.MONTH,1);
					currentMonth = tempCal.get(Calendar.MONTH);
				}
				// A date before tempCal goes to the previous month, one after it to the next
				// month; a tap inside the shown month only redraws.
				if(selectedMonthDay.get(Calendar.MONTH) != currentMonth){
					if(selectedMonthDay.getTime().before(tempCal.getTime())){
						// Clearing firstTime makes updateStartDateForMonthView in setPrevViewItem
						// skip its week-matching branch; the next-month path keeps the value
						// onClick set.
						firstTime = false;
						setPrevViewItem();
					}
					else if(selectedMonthDay.getTime().after(tempCal.getTime())){
						setNextViewItem();
					}
				}else{
					layout.invalidate();
				}
				// The container gets a separate copy, while the message carries the shared static
				// instance itself.
				Calendar selectedWeekMonthDate = (Calendar)todayCalInstance.clone();
				selectedWeekMonthDate.setTimeInMillis(selectedMonthDay.getTimeInMillis());
				Message message = new Message();
				message.setMessageID(MessageID.MONTH_DAY_SELECTED);
				String todayMonth = CalendarUtility.formatDate(selectedMonthDay, "MMMMMMMM yyyy");
				message.getParameters().put("selectedDay", selectedMonthDay);
				message.getParameters().put("selectedTitle", todayMonth);
				message.getParameters().put("populatedView", "monthView");
				((MessageHandler)activity).process(message);
				
				// Calling CalendarContainer for Fragment communication
				// Parameters to be passed to CalendarContainer
				CalendarContainer_New calContainer = (CalendarContainer_New)getActivity();
				calContainer.setSelectedMonthDay(selectedWeekMonthDate);
				calContainer.setUpdateMonthView(true);
				calContainer.updateCalendarData();						
			}
		}
	};

	/**
	 * Each cell gets mOnDayCellClick as its item listener and this fragment as its click listener,
	 * is appended to days, and is registered for the long-press event dialog.
	 */
	private View generateCalendarRow(int celWidth,int cellHeight, int remainingHeight) {
		/*Height and width set for month view*/
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			int iHeight = cellHeight;
			
			EASCalDayCell dayCell = new EASCalDayCell(activity, celWidth, iHeight);
			dayCell.setItemClick(mOnDayCellClick);
			dayCell.setOnClickListener(this);
			days.add(dayCell);
			layRow.addView(dayCell);
			this.registerForContextMenu(dayCell);
		}
		return layRow;
	}

	/**
	 * Compares only the month fields of the creation-time calendar and the container's fling date,
	 * not the years. It takes one step forward or back whatever the gap, and when the months are
	 * equal it recomputes and refills in place.
	 */
	public void updateCalendarForFling(){
		layout.invalidate();
		Calendar calToday = (Calendar) todayCalInstance.clone();
		int calTodayMonth = calToday.get(Calendar.MONTH);
		int calFlingedDateMonth = CalendarContainer_New.selectedFlingedDate.get(Calendar.MONTH);
		if(calTodayMonth < calFlingedDateMonth) {
			setNextViewItem();
		} else if(calTodayMonth > calFlingedDateMonth){
			setPrevViewItem();
		} else {
			updateStartDateForMonthView();
			updateCalendar();
		}
	}

	/**
	 * For a fling from (100,300) to (130,450), dx is 30 (not over 200) and dy is 150 (over 100),
	 * so the result is 1. A short or upward fling gives 2.
	 */
	private int getFlingDirection(float x1, float x2, float y1, float y2) {
		
		// -1 : mostly horizontal, 1 : downward swipe, 2 : otherwise
		int inFlingDirection = -1;
		if (Math.abs(x2 - x1) > 40 * 5) {
			// LEFT to Right OR Right to LEFT
			return inFlingDirection;
		}
		// checking for UP&DOWN direction
		if (y2 > y1 + 20 * 5) {
			inFlingDirection = 1;
		} else {
			inFlingDirection = 2;
		}
		return inFlingDirection;
	}

	/**
	 * January (0) wraps to December (11) of the previous year. The day is set to 1 so that a 31st
	 * cannot spill into the following month.
	 */
	public void setPrevViewItem() {
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		calStartDate.set(Calendar.DATE, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		// updateStartDateForMonthView reloads calStartDate from the container's selected month
		// day, which the fling and tap paths set before calling here. updateCalendar then refills
		// the cells in the background.
		updateStartDateForMonthView();
		updateCalendar();
	}

	public void setNextViewItem() {
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DATE, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateStartDateForMonthView();
		updateCalendar();
	}

	/**
	 * Prepares shared state before the item listener runs. It clears the cell's touched-down flag
	 * and sets firstTime, then stores the tapped date as the fling date, as the container's
	 * selection and in cachedCal. Finally doItemClick is called on the cell.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof EASCalDayCell) {
			EASCalDayCell calDayCell = (EASCalDayCell) v;
			calDayCell.bTouchedDown = false;
			firstTime = true;
			Calendar clickedDate = (Calendar) todayCalInstance.clone();
			clickedDate.setTimeInMillis(calDayCell.getDate().getTimeInMillis());
			CalendarContainer_New activity = (CalendarContainer_New) getActivity();
			CalendarContainer_New.setSelectedFlingedDate(clickedDate);
			((CalendarContainer_New) getActivity()).setSelectedMonthDay(clickedDate);
			CalendarConstant.cachedCal.setTimeInMillis(clickedDate.getTimeInMillis());
			calDayCell.doItemClick();
		}
	}

	/**
	 * These OnGestureListener callbacks all return false or do nothing; flings on the grid are
	 * handled by FlingListener through flingDetector instead.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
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
	
	public String getContentDate() {
		return contentDate;
	}

	public void setContentDate(String contentDate) {
		this.contentDate = contentDate;
	}
	
	/**
	 * Background refill of the grid. startMillis is read when the task is built on the UI thread,
	 * so later moves of calStartDate do not change the month this task loads.
	 */
	private class UpdateCalendarInThread extends AsyncTask<Void, Void, EASCalDayCell> {

		private final long startMillis = calStartDate.getTimeInMillis();

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// Shows bare dates at once, with no event or today marks, unless the container has
			// flagged a month-view update.
			CalendarContainer_New calContainer = (CalendarContainer_New)getActivity(); 
			if(calContainer!=null && !calContainer.isUpdateMonthView())
				 fillDatesInMonthCell();
		}
	
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected synchronized EASCalDayCell doInBackground(Void... params) {

			// Holding mutex keeps onPostExecute from copying the arrays while this loop is still
			// writing them.
			synchronized(mutex) {
				CalendarConstant.cachedCal.setTimeInMillis(startMillis);
				calCalendar.setTimeInMillis(startMillis);
				Calendar calendar = (Calendar) todayCalInstance.clone();
				
				// Chooses the month to query. A grid starting on the 1st uses that month;
				// otherwise the next one. A grid from 27 Feb queries 1 March to 1 April, and a
				// December month index plus one rolls over into January.
				if (calCalendar.get(Calendar.DATE) == 1) {
					calendar.set(calCalendar.get(Calendar.YEAR),
							calCalendar.get(Calendar.MONTH), 1);
				} else {
					calendar.set(calCalendar.get(Calendar.YEAR),
							calCalendar.get(Calendar.MONTH) + 1, 1);
				}
	
				// Both range ends are put at midnight by CalendarUtility, so the query covers
				// whole days from the 1st to the 1st of the following month.
				Calendar startCalendar = CalendarUtility.setCalendarDateAs12AM(calendar);
				long startDateInMillis = startCalendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, 1);
	
				Calendar endCalendar = CalendarUtility.setCalendarDateAs12AM(calendar);
				long endDateTimeInMillis = endCalendar.getTimeInMillis();
				eventList = calDBAdapter.getMonthEventList(startDateInMillis,
						endDateTimeInMillis);
	
				ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
						.getMultiDayEventList(eventList);
	
				Calendar tempCal = (Calendar) todayCalInstance.clone();
				tempCal.setTimeInMillis(calCalendar.getTimeInMillis());
				for (int i = 0; i < days.size(); i++) {
					CalendarUtility.populateMonthlyYearlyMultiDayEvents(filteredMultiDayEventList, tempCal.getTimeInMillis());
					tempCal.add(Calendar.DATE, 1);
				}
	
				// For each cell, in the order of days, it records the date and an event flag,
				// which is false when the store throws MessagingException. It also records today
				// and selection flags against the creation day, then steps calCalendar one day.
				for (int i = 0; i < days.size(); i++) {
					isMeeting[i] = false;
					iYear[i] = calCalendar.get(Calendar.YEAR);
					iMonth[i] = calCalendar.get(Calendar.MONTH);
					iDay[i] = calCalendar.get(Calendar.DATE);
	
					try {
						isMeeting[i] = CalendarUtility.isMeetingToday(eventList,
								calCalendar.getTimeInMillis(), calDBAdapter.getLocalStore());
					} catch (MessagingException e) {
						isMeeting[i] = false;
					}
					EASCalDayCell dayCell = days.get(i);
					bToday[i] = false;
					if (calToday.get(Calendar.YEAR) == iYear[i]
							&& calToday.get(Calendar.MONTH) == iMonth[i]
							&& calToday.get(Calendar.DATE) == iDay[i]) {
						bToday[i] = true;
					}
					bSelected[i] = false;
					if (bIsSelection) {
						if ((iSelectedDay == iDay[i])
								&& (iSelectedMonth == iMonth[i])
								&& (iSelectedYear == iYear[i])) {
							bSelected[i] = true;
						}
					}
					// The last cell whose date matches the creation-time selection becomes the
					// task result.
					if (bSelected[i]) {
						daySelected = dayCell;
					}
					calCalendar.add(Calendar.DATE, 1);
	
					// For cells in the shown month, cachedCal moves to that month with today's day
					// of month, clamped to the month length. Today the 31st with a 30-day month
					// gives 30; today the 30th with a 28-day February gives 28.
					if(iMonth[i] == iMonthViewCurrentMonth){
						CalendarConstant.cachedCal.set(Calendar.MONTH, iMonthViewCurrentMonth);
						Calendar todyCal = (Calendar)todayCalInstance.clone();
						int todayDate = todyCal.get(Calendar.DATE);
						int actualDayInCurrentmonth = todyCal.getActualMaximum(Calendar.DAY_OF_MONTH);
						int actualDayInClickedMonth = CalendarConstant.cachedCal.getActualMaximum(Calendar.DAY_OF_MONTH);
						if(actualDayInCurrentmonth == actualDayInClickedMonth){
							CalendarConstant.cachedCal.set(Calendar.DATE, todyCal.get(Calendar.DATE));
						}else if(actualDayInCurrentmonth == 31 && todayDate == 31){
							if(actualDayInClickedMonth == 28 || actualDayInClickedMonth == 29 || actualDayInClickedMonth == 30){
								CalendarConstant.cachedCal.set(Calendar.DATE, actualDayInClickedMonth);
							}
						}else if(actualDayInCurrentmonth == 30 && todayDate == 30
								&& (actualDayInClickedMonth == 28 || actualDayInClickedMonth == 29)){
							CalendarConstant.cachedCal.set(Calendar.DATE, actualDayInClickedMonth);
						}else{
							CalendarConstant.cachedCal.set(Calendar.DATE, todyCal.get(Calendar.DATE));
						}
					}
				}
				return daySelected;
			}
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(EASCalDayCell result) {
			super.onPostExecute(result);
			synchronized(mutex) {
				for (int i = 0; i < days.size(); i++) {
					dayCell = days.get(i);
					dayCell.setData(isMeeting[i], iYear[i], iMonth[i], iDay[i], bToday[i], iMonthViewCurrentMonth, dayCell);
					dayCell.setSelected(bSelected[i]);
				}
			}
			layContent.invalidate();
			((CalendarContainer_New)activity).updateMonthTitleBar();
			isThreadRuning = false;
			if(CalendarContainer_New.currentCalendarContainerView == WEEK_VIEW_VISIBLE || 
					CalendarContainer_New.currentCalendarContainerView == MONTH_VIEW_VISIBLE || 
					CalendarContainer_New.currentCalendarContainerView == DAY_VIEW_VISIBLE) {
				Calendar cal = (Calendar) todayCalInstance.clone();
				cal.setTimeInMillis(((CalendarContainer_New)activity).getSelectedMonthDay().getTimeInMillis());
				CalendarConstant.cachedCal.setTimeInMillis(cal.getTimeInMillis());
			}
		}
	}
	
	/**
	 * A fresh task for each refresh, since an AsyncTask instance can be executed only once;
	 * overlapping tasks take turns on mutex.
	 */
	public void updateCalendar() {
		updateCalThread = new UpdateCalendarInThread();
		updateCalThread.execute();
	}
	
	/**
	 * Walks the 42 cells from calStartDate one day at a time, writing dates with no event or today
	 * marks so that the grid looks right before the query ends.
	 */
	private synchronized void fillDatesInMonthCell() {
		Calendar montDayCal = (Calendar) calStartDate.clone();
		for (int i = 0; i < days.size(); i++) {
			dayCell = days.get(i);
			dayCell.setData(false, montDayCal.get(Calendar.YEAR), montDayCal.get(Calendar.MONTH), montDayCal.get(Calendar.DATE), false, iMonthViewCurrentMonth, dayCell);
			montDayCal.add(Calendar.DATE, 1);
		}
		layContent.invalidate();
	}
	
	/**
	 * Returns the detector's result from onInterceptTouchEvent. When it reports an event as
	 * handled, such as a month-changing fling, the layout takes the rest of the gesture from the
	 * day cells.
	 */
	class TestLayout extends LinearLayout {
		
		public TestLayout(Context context) {
			super(context);		
		}
		public TestLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return flingDetector.onTouchEvent(ev);
		}

	}
	
	/**
	 * Jumps to today. It resets calToday, calStartDate and the static selection to now with Monday
	 * as the first day of the week, and sets firstTime so the week check runs. It then redraws,
	 * refreshes the container and, on phones only, sends MONTH_DAY_SELECTED.
	 */
	public void getTodayMonth() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(Calendar.MONDAY);
		
		calStartDate.setTimeInMillis(System.currentTimeMillis());
		calStartDate.setFirstDayOfWeek(Calendar.MONDAY);
		
		selectedMonthDay.setTimeInMillis(calToday.getTimeInMillis());
		selectedMonthDay.setFirstDayOfWeek(Calendar.MONDAY);
		
		((CalendarContainer_New)getActivity()).setSelectedMonthDay(selectedMonthDay);
	    firstTime = true;
		updateStartDateForMonthView();
		updateCalendar();
		((CalendarContainer_New)getActivity()).updateCalendarData(); 
		
		Message message = new Message();
		message.setMessageID(MessageID.MONTH_DAY_SELECTED);
		message.getParameters().put("selectedDay", selectedMonthDay);
		message.getParameters().put("populatedView", "monthView");
		if(!Utility.isTablet()) {
			((MessageHandler)activity).process(message);
		}
	}

}
