/*
 * Shows one day of calendar events in a custom day view with an hour sidebar, and turns touch
 * gestures on that view into navigation and actions. Touches go through a GestureDetector:
 * horizontal flings move dayCalendar one day forward or back and push it to the hosting
 * CalendarContainer_New, vertical scrolls move the view, taps open the event under the finger, and
 * long presses offer to create an event at the pressed half hour. Public getters expose the
 * selected date, scroll offsets and image cache, and the getEvents methods query the account's
 * CalendarDbAdapter or the event caches. The creation dialog's arguments are kept in static fields
 * so that a recreated fragment can reopen it.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.hcl.fragment.handler.MessageID;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalDayView1;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalImageCacheForDay;
import com.zenrivio.apps.easmail.calendar.dayview.EasCalDayViewSideBar1;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalDayEventCacheForDay;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalEventCacheForDay;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalSimpleEvent;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that owns the day view and its sidebar, acts as their gesture listener through onTouch,
 * and exchanges Message objects with the hosting activity as a MessageHandler.
 */
public class DayViewFragment extends Fragment implements OnGestureListener, MessageHandler, OnTouchListener{

    /* Layout */
    private LinearLayout dayViewLL;
    public static ProgressDialog progressDialog = null;
    /* Day Properties */
    public static int SECONDS_PER_PIXEL = 1;
    /**
     * Width in pixels of one day; scrollDayView also counts whole days of horizontal offset in
     * units of DAY_VIEW_WIDTH.
     */
    public static int DAY_WIDTH = 100; //Min Day Width
    public static int DAY_VIEW_WIDTH = 200; // Min Day View Width
    public static float PIXELS_PER_TEXT_ROW = 0;
    /**
     * Recomputed in loadDayViewSettings from the screen's scaled density, so that one hour spans
     * two text rows; the starting value is only a default.
     */
    public static int DAY_VIEW_SECONDS_PER_PIXEL  = 1;
    public static float DAY_VIEW_PIXELS_PER_TEXT_ROW =  0;
    public static int FULLDAY_ITEM_HEIGHT = 30;   

    public static final float DAY_VIEW_TEXT_SIZE_EVENT = 12.5f;       // For eventtext
    public static final float DAY_VIEW_TEXT_SIZE_SIDE = 22.5f;
    public static final float DAY_VIEW_TEXT_SIZE = 25.0f;             // normal size

    public static final float TEXT_SIZE_EVENT =  12.5f;
    public static final float TEXT_SIZE = 25.0f;
    public static final float TEXT_SIZE_SIDE = 22.5f;

    //Minimum event height - calculated with regards to above properties
    public static int MINIMUM_DAY_EVENT_HEIGHT;
    /**
     * Set in loadDayViewSettings to 1.1 times the scaled event text height.
     */
    public static int DAY_VIEW_MINIMUM_DAY_EVENT_HEIGHT;  

    
    /* Selected Date */
    private EasCalDateTime selectedDate = new EasCalDateTime();

    /* Day View */
    private EasCalDayView1 dayView;
    private EasCalDayViewSideBar1 dayViewSidebar;
    private EasCalImageCacheForDay dayViewimageCache;

    private Dialog eventCreationDialog = null;
    /**
     * Copy of the latest down event, taken with MotionEvent.obtain so it stays usable after the
     * framework reuses the original; computeLongPressedPosition reads its raw coordinates.
     */
    private MotionEvent lastDown = null;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 120;
    /**
     * Bit flags for the typesToInclude argument of the event getters; 2 | 4 = 6 asks for both
     * kinds without filtering.
     */
    public static final int INCLUDE_IN_DAY_EVENTS = 2;
    public static final int INCLUDE_ALL_DAY_EVENTS = 4;
    private GestureDetector gestureDetector;

    private Activity activity;
    private CalendarDbAdapter calDBAdapter;

    private Calendar todayCalInstance = Calendar.getInstance();
    public int WORK_START_SECONDS;
    private Account mAccount = null;

    private int scrollx = 0;

    private int scrolly = 0;


    /**
     * Horizontal offset in pixels; after scrollDayView it always lies strictly between
     * -DAY_VIEW_WIDTH and DAY_VIEW_WIDTH, with whole widths turned into day changes.
     */
    private int dayScrollX = 0;

    /**
     * Vertical offset in pixels, always stored after being passed through dayView.checkScrollY.
     */
    private int dayScrollY = 0;


    private EasCalEventCacheForDay easCalEventCache = null;

    private EasCalDayEventCacheForDay easCalDayEventCache = new EasCalDayEventCacheForDay() ;
    private float SPscaler;
    private int statusBarHeight;
    private List<Object> underList = null;
    /**
     * Static, so it outlives this fragment instance: onCreateView reads it to decide whether to
     * reopen the event creation dialog.
     */
    private static boolean dialogVisible = false;
    private boolean isOldValue = false;


    private int aboveHeaderWidth = 0;

    private int aboveHeaderHeight = 0;

    // Day view mesurements
    private int dayViewAboveHeaderWidth = 0;

    /**
     * Together with dayViewAboveHeaderWidth, the on-screen position of the day view layout,
     * captured once after layout in initViews and subtracted from raw touch coordinates.
     */
    private int dayViewAboveHeaderHeight = 0;
    /**
     * The day on display; shifted by flings and replaced by the container's selected day in
     * onCreateView and updateDayView.
     */
    private Calendar dayCalendar = (Calendar) todayCalInstance.clone();
    private EasCalDateTime dayViewselectedDate =  new EasCalDateTime();
    private Calendar tempCurCal = (Calendar) todayCalInstance.clone();
    static int count = 0;
    /**
     * These static fields hold the arguments of the open creation dialog, so that a new instance
     * of the fragment can show the same dialog again.
     */
    private static long saveSelectedDateInMillis;
    private static String saveSelectedDate;
    private static int saveHourOfDay;
    private static String saveMinutes;
    private static boolean  saveIs24HourMode;

    /**
     * References to the image cache bitmaps, taken in onStop and recycled in onDestroy.
     */
    Bitmap DayBox;
    Bitmap HourBox;
    Bitmap SideBar;
    public boolean isFromBottomBar = false;

    /**
     * Reference tap for onSingleTapUp's position and time check.
     */
    private MotionEvent lastClickMe = null;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        todayCalInstance = Calendar.getInstance();
    }

    /**
     * Uses the preferences' default account unless one is already set, and gets the database
     * adapter for that account; every event query in this fragment goes through calDBAdapter.
     */
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        this.activity = activity;
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(activity).getDefaultAccount();
        }	 
        calDBAdapter = CalendarDbAdapter.getInstance(activity, mAccount);
    }

    /**
     * Builds the views, then settles which day to show: the container's selected day, or today
     * when coming from the week view in the same rough week, or the last flinged date when it
     * falls in the same week. The result is written back to the container before any saved dialog
     * is reopened.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // Refreshed before initViews, since loadDayViewSettings takes the starting scroll hour
        // from this instance.
        todayCalInstance = Calendar.getInstance();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.day_view_fragment, container,false);
        dayViewLL= (LinearLayout)view.findViewById(R.id.day_view_entire);
        dayViewSidebar = (EasCalDayViewSideBar1) view.findViewById(R.id.day_view_sidebar);
        dayView = (EasCalDayView1) view.findViewById(R.id.day_view);
        // Every touch on the day view goes to onTouch and from there to the gesture detector.
        dayView.setOnTouchListener(this);
        // Must exist before the view draws, since getEventsForDays reads from this cache.
        easCalEventCache = new EasCalEventCacheForDay(this);
        initViews();

        gestureDetector = new GestureDetector(this);


        if (Utility.isTablet()) {
            Message message = new Message();
            message.setMessageID(MessageID.MONTH_DAY_SELECTED);
            String selectedDateTitleBar = CalendarUtility.formatDate(dayCalendar, "EEE, dd MMM yyyy");

            message.getParameters().put("selectedTitle", selectedDateTitleBar);
            message.getParameters().put("selectedDay", dayCalendar);
            message.getParameters().put("populatedView", "dayView");
        }
        int calDate_num, dayCalendar_num, flingedDateWeekofYear;
        Calendar calDate= (Calendar) todayCalInstance.clone();

        // Rebound to the container's selected day; the branches below may replace or move it.
        dayCalendar = ((CalendarContainer_New) getActivity()).getSelectedMonthDay();
        CalendarContainer_New activity = (CalendarContainer_New) getActivity();
        Calendar flingedDate = CalendarContainer_New.getSelectedFlingedDate();
        // Rough week numbers from day-of-year. For day 10, calDate_num and dayCalendar_num are
        // both 10 / 7 + 1 = 2.
        calDate_num = calDate.get(Calendar.DAY_OF_YEAR) / 7 + 1;
        dayCalendar_num = dayCalendar.get(Calendar.DAY_OF_YEAR) / 7 + 1;

        if (calDate_num == 0 && calDate.get(Calendar.DAY_OF_WEEK) != 1)
            calDate_num = 52;

        // The flag is cleared on use, so the today check runs only once per switch from the week
        // view; it moves dayCalendar to now only when today's rough week number equals the
        // selected day's.
        if (WeekViewFragment.fromWeek) {
            WeekViewFragment.fromWeek = false;
            if (calDate_num == dayCalendar_num) {
                dayCalendar.setTimeInMillis(System.currentTimeMillis());
            } else 
                dayCalendar = ((CalendarContainer_New) getActivity()).getSelectedMonthDay();
        } else 
            dayCalendar = ((CalendarContainer_New) getActivity()).getSelectedMonthDay();
        // A Sunday selected day lowers the flinged week number by one before the compare, and a
        // result of 0 on a day other than Sunday becomes week 52.
        flingedDateWeekofYear = flingedDate.get(Calendar.WEEK_OF_YEAR);
        if (dayCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) { 
            flingedDateWeekofYear -= 1;
        }
        if (flingedDateWeekofYear == 0 && dayCalendar.get(Calendar.DAY_OF_WEEK) != 1) 
            flingedDateWeekofYear = 52;
        // When the selected day lies in the same week of year as the adjusted flinged week, the
        // flinged date takes its place, so a day reached by flinging is shown again.
        if (flingedDate != null) {
            if (flingedDate != null && dayCalendar.get(Calendar.WEEK_OF_YEAR) == flingedDateWeekofYear)
                dayCalendar.setTimeInMillis(flingedDate.getTimeInMillis());
        }
        ((CalendarContainer_New) getActivity()).setSelectedMonthDay(dayCalendar);
        ((CalendarContainer_New) getActivity()).updateCalendarData();
        // A false slider flag drops any dialog and its visible state and is then set back to true,
        // so it affects one view creation only.
        if (!Utility.mShowDialogFromSlider) {
            if (eventCreationDialog != null) {
                eventCreationDialog.dismiss();
                eventCreationDialog = null;
            }
            dialogVisible = false;
            Utility.mShowDialogFromSlider = true; // restoring this variable
        }
        // A fresh instance has no dialog of its own, so a dialog recorded as visible in the static
        // fields is built again from the saved arguments.
        if (dialogVisible && eventCreationDialog == null) {
            showEventCreationDialog(saveSelectedDateInMillis, saveSelectedDate, saveHourOfDay, saveMinutes, saveIs24HourMode);
        }
        return view;
    }


    /**
     * Runs after the views exist and dayCalendar is settled, so the selected date can be derived
     * and the views redrawn.
     */
    public void onActivityCreated (Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        onDayViewClick();
    }


    /**
     * Keeps the cache's bitmaps in fields so onDestroy can recycle them after the view has
     * stopped.
     */
    public void onStop() {
        DayBox = getDayViewImageCache().getDayBox1();
        SideBar = getDayViewImageCache().getSideBar(); 
        HourBox = getDayViewImageCache().getHourBox(); 
        EASLogWriter.write(null, "Day Box,  Side Bar and Hourbox assigned in OnStop", "", "");
        super.onStop();
    }

    /**
     * Dismisses the dialog first, then recycles each bitmap captured in onStop; only the HourBox
     * branch requests garbage collection and bumps the static count that is logged.
     */
    public void onDestroy() {

        if (eventCreationDialog != null) {
            eventCreationDialog.dismiss();
            eventCreationDialog = null;
        }
        if (DayBox  != null) {
            DayBox.recycle();
        }
        if (SideBar  != null) {
            SideBar.recycle();
        }
        if (HourBox  != null) {
            HourBox.recycle();
            System.gc();
            ++count;
            EASLogWriter.write(null, "GC CALLED in day view on rotation count" + count, "", "");
        }
        super.onDestroy();
    }

    /**
     * Get events of the day view for the given range.
     * Start date and end date are parsed in the device time zone.
     */
    public List<CalendarEventInfo> getEventsForDayView(EasCalDateRange dateRange) 
    {
        // The range start is printed in iCal form and parsed back in the device time zone; the
        // parsed time is read from the formatter's own Calendar.
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        simpleDateFormat.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);

        String eventStart = dateRange.start.fmtIcal();

        try {
            simpleDateFormat.parse(eventStart);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // A parse failure is only printed, and the formatter's Calendar is still read.
        Calendar startCal = simpleDateFormat.getCalendar();

        // A new formatter is needed because getCalendar returns the formatter's own Calendar
        // object; parsing the end with the same formatter would overwrite startCal.
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        simpleDateFormat.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);

        eventStart = dateRange.end.fmtIcal();

        try {
            simpleDateFormat.parse(eventStart);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar endCal = simpleDateFormat.getCalendar();
        // Both bounds are passed as epoch milliseconds to the day view query.
        return calDBAdapter.getDayViewEvents(startCal.getTimeInMillis(),endCal.getTimeInMillis());
    }


    /**
     * Derives the day view scale from the scaled density, picks a starting scroll one hour before
     * the current hour, and creates the image cache.
     */
    private void loadDayViewSettings() 
    {
        // Calculate preferred/minimum zooms for day view
        SPscaler = getResources().getDisplayMetrics().scaledDensity;
        // Example: with a scaled density of 2.0, a text row is 25 * 2 = 50 pixels.
        DAY_VIEW_PIXELS_PER_TEXT_ROW = DAY_VIEW_TEXT_SIZE * SPscaler;
        // Two rows per hour, so 3600 / (50 * 2) = 36 seconds per pixel, and one hour is 100 pixels
        // tall.
        DAY_VIEW_SECONDS_PER_PIXEL = (int) (3600.0F / (DAY_VIEW_PIXELS_PER_TEXT_ROW * 2));


        // With a density of 2.0 this is 12.5 * 2 * 1.1 = 27.5, stored as 27.
        DAY_VIEW_MINIMUM_DAY_EVENT_HEIGHT = (int) (DAY_VIEW_TEXT_SIZE_EVENT * SPscaler * 1.1F);
        // Work out when we start on the display - one hour before the
        // current hour
        int currentHour = ((Calendar) todayCalInstance.clone()).get(Calendar.HOUR_OF_DAY);
        // Example: at 09:xx the view starts at 08:00, so WORK_START_SECONDS is 28800 and the
        // scroll is 28800 / 36 = 800 pixels plus the header height, bounded by checkScrollY; at
        // hour 0 it starts at midnight.
        int startHour = (currentHour == 0) ? 0 : currentHour - 1;
        WORK_START_SECONDS = startHour * 3600;
        dayScrollY = dayView.checkScrollY(WORK_START_SECONDS / DAY_VIEW_SECONDS_PER_PIXEL + dayView.getHeaderHeight());
        dayViewimageCache = new EasCalImageCacheForDay(getActivity()); // Taking context of Context container.
    }


    /**
     * Both branches set the selected date to midnight of dayCalendar's day; only the second also
     * copies dayCalendar's time into tempCurCal.
     */
    public void  onDayViewClick()
    {
        if (isOldValue) {
            // Adding the device zone offset before fromMillis, then applying the local zone and
            // setting the day second to 0, gives the start of the same calendar day.
            dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis() + CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
            dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
        }
        else {
            tempCurCal.setTimeInMillis(dayCalendar.getTimeInMillis());
            dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis() + CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
            dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
        }
        refreshDayView();
    }

    /** 
     * Force the day view and its sidebar to redraw.
     */
    public void refreshDayView()
    {
        dayView.invalidate();
        dayViewSidebar.invalidate();
    }


    /**
     * Resets the view to the current day and pushes it to the container so the other calendar
     * views follow.
     */
    public void getTodayDate()
    {	
        dayCalendar.setTimeInMillis(System.currentTimeMillis());
        dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis() + CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
        dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshDayView();
        ((CalendarContainer_New) getActivity()).setSelectedMonthDay(dayCalendar);
        ((CalendarContainer_New) getActivity()).updateCalendarData();
    }
    /** 
     * Currently selected Date
     */
    public EasCalDateTime getCurrentDate() {
        return selectedDate;
    }
    /**
     * Moves selectedDate, not dayViewselectedDate, which drives the day view.
     */
    public void incrementCurrentDate() {
        selectedDate.addDays(1);
    }
    public void decrementCurrentDate() {
        selectedDate.addDays(-1);
    }
    /**
     * Get specified range of events.
     */
    public List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange range, int typesToInclude) {

        // Returns cached events for the range, keeping both kinds when typesToInclude is 6.
        List<EasCalSimpleEvent> supplied = easCalEventCache.getEventsForDays(range,activity);
        // Any other value filters: with bit 4 set only all-day events remain, otherwise only timed
        // ones. Example: 2 gives timed events, 4 gives all-day events, and 0 also gives timed
        // events.
        if (typesToInclude != (INCLUDE_IN_DAY_EVENTS | INCLUDE_ALL_DAY_EVENTS)) {

            // Filter
            List<EasCalSimpleEvent> filtered = new ArrayList<EasCalSimpleEvent>(supplied.size());
            for (EasCalSimpleEvent e : supplied) {
                if ((typesToInclude & INCLUDE_ALL_DAY_EVENTS) != 0) {
                    if (e.isAllDay) filtered.add(e);
                } else {
                    if (!e.isAllDay) filtered.add(e);
                }
            }

            supplied = filtered;
        }

        return supplied;
    }

    /**
     * Use Cache to get events
     */
    public List<EasCalSimpleEvent> getSelectedDayEvents(EasCalDateRange range, int typesToInclude) {

        // Same filtering as getEventsForDays, but the events come from the selected-day cache,
        // which is given this fragment.
        List<EasCalSimpleEvent> supplied = easCalDayEventCache.getEventsForSelectedDays(range, this);

        if (typesToInclude != (INCLUDE_IN_DAY_EVENTS | INCLUDE_ALL_DAY_EVENTS)) {

            // Filter
            List<EasCalSimpleEvent> filtered = new ArrayList<EasCalSimpleEvent>(supplied.size());
            for (EasCalSimpleEvent e : supplied) {
                if ((typesToInclude & INCLUDE_ALL_DAY_EVENTS) != 0) {
                    if (e.isAllDay) filtered.add(e);
                } else {
                    if (!e.isAllDay) filtered.add(e);
                }

            }
            supplied = filtered;
        }

        return supplied;
    }

    @Override
    public boolean onDown(MotionEvent me) {
        // Returning true lets the detector go on to report scrolls, flings, taps and long presses.
        lastDown = MotionEvent.obtain(me);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean res = false;

        if (e1 == null || e2 == null) return res; // Just being cautious... we have no data

        if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
            // Mostly vertical movement: not acted on here, so the view does not
            // switch days.

        } else {
            // A drag of more than 120 pixels to the left, faster than 120 pixels per second, shows
            // the next day; the same to the right shows the previous day.
            if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                showNextDayEvents();
            } else if (((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                showPreviousDayEvents();
            }
            // Any mostly horizontal fling is consumed, even one too short or slow to change the
            // day.
            res = true;
        }
        return res;
    }

    @Override
    public void onLongPress(MotionEvent e) 
    {   
        // Fires while the finger is held, so the position comes from lastDown rather than from e.
        computeLongPressedPosition();  
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX, float distanceY) 
    {
        // Horizontal scrolls pass zero distances, so they only redraw; vertical ones move the view
        // by distanceY.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {//horizontal scrolling
            scrollDayView(0, 0);
        } else {
            scrollDayView(0, distanceY);
        }

        // A scroll cancels the view's pending long press, so dragging does not open the creation
        // dialog.
        dayView.cancelLongPress();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent me) 
    {
        // The first tap has nothing to compare with and becomes its own reference, so it passes
        // the check below.
        if (lastClickMe == null) {
            lastClickMe = me;
        }


        // A tap is handled only if it lands within 10 scaled pixels of lastClickMe in both axes
        // and within 1000 ms of it; lastClickMe is not updated on success.
        if (Math.abs(lastClickMe.getX() - me.getX()) < 10 * SPscaler && Math.abs(lastClickMe.getY() - me.getY()) < 10 * SPscaler
                && me.getEventTime() - lastClickMe.getEventTime() < 1000) {
            dayView.cancelLongPress();
            CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();

            List<Object> underList;
            int searchBarHeight = 0;

            // In phone portrait layout, a visible search bar opened from the bottom bar during
            // event search pushes the view down, so its height is subtracted from the tap's raw Y.
            if( !Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && calContainer.searchBar != null && calContainer.searchBar.getVisibility() == View.VISIBLE
                    && Utility.isEventSearch() && isFromBottomBar) {
                searchBarHeight = calContainer.searchBar.getHeight();
            }

            // A visible warning message during event search adds its height to the same Y
            // correction.
            if (Utility.isEventSearch() && !calContainer.isMessageVisibleOnOrientationChange && CalendarContainer_New.txtWarningMessage != null 
                    && CalendarContainer_New.txtWarningMessage.getVisibility() == View.VISIBLE) {
                searchBarHeight= searchBarHeight + CalendarContainer_New.txtWarningMessage.getHeight();
            }

            // Raw screen coordinates become view coordinates by subtracting the sidebar width and
            // the layout's screen position, and on Y also the status bar and search bar heights.
            underList = dayView.whatWasUnderneath(
                    me.getRawX() - (dayViewSidebar.getWidth() + dayViewAboveHeaderWidth),
                    me.getRawY() - (statusBarHeight + dayViewAboveHeaderHeight + searchBarHeight));
            // More than two items means an event was hit; with exactly three, the third item is
            // the event.
            if (underList.size() > 2) {
                if (underList.size() == 3) {
                    EasCalSimpleEvent event = (EasCalSimpleEvent) underList.get(2);
                    // The stored event is fetched and given the tapped occurrence's start, with
                    // its end set to start plus duration minutes. Example: a duration of 45 adds
                    // 45 * 60000 = 2700000 ms.
                    CalendarEventInfo calEventInfo = calDBAdapter.getEventById(event.eventId,event.getisExceptiontype());

                    if (calEventInfo != null) {
                        long endTime = event.getClickedDate() + (calEventInfo.getDuration() * 60000L);

                        calEventInfo.setStartDate(event.getClickedDate());
                        calEventInfo.setEndDate(endTime);

                        // Phones open the event detail screen; tablets send
                        // EVENT_LIST_ITEM_SELECTED to the activity with the shown day and position
                        // -1.
                        if (!Utility.isTablet()) {
                            Intent eventViewIntent = new Intent(activity, EventDetailContainer.class);
                            eventViewIntent.putExtra("event_detail", true);
                            eventViewIntent.putExtra("calEventInfo", calEventInfo);

                            startActivityForResult(eventViewIntent, 1002);
                        } else {
                            Message message = new Message();
                            message.setMessageID(MessageID.EVENT_LIST_ITEM_SELECTED);
                            message.getParameters().put("calendarEventInfo", calEventInfo);
                            Calendar selectedDay = (Calendar) todayCalInstance.clone();
                            selectedDay.setTimeInMillis(dayCalendar.getTimeInMillis());
                            message.getParameters().put("position", -1);
                            message.getParameters().put("selectedDay", selectedDay);
                            ((MessageHandler) activity).process(message);
                        }
                    }
                }          

                // The first item is the tapped day; it is copied into tempCal.
                EasCalDateTime selectedDay = (EasCalDateTime) underList.get(0);  

                tempCal = (Calendar) todayCalInstance.clone();
                tempCal.set(Calendar.YEAR, selectedDay.getYear());
                // Calendar.MONTH counts from zero, hence the subtraction from the EasCalDateTime
                // month.
                tempCal.set(Calendar.MONTH, selectedDay.getMonth() - 1);
                tempCal.set(Calendar.DAY_OF_MONTH, selectedDay.getMonthDay());
            }
            return true;
        } else {
            // A tap that fails the check becomes the new reference and is not consumed.
            lastClickMe = me;
            return false;
        }
    }


    /**
     * Holds the day of the last tap on an event, set in onSingleTapUp.
     */
    private Calendar tempCal = null;


    public void cancelLongPress() {
        // Drops the result of the last long press.
        underList = null;
    }

    /**
     * Moves one day forward, redraws, and pushes the new day to the container as the selected and
     * flinged date before asking it to update.
     */
    private void showNextDayEvents() {
        dayCalendar.add(Calendar.DAY_OF_YEAR, 1);
        dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis() + CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
        dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshDayView();
        // The shared cached Calendar follows each day change, as in updateDayView.
        CalendarConstant.cachedCal.setTimeInMillis(dayCalendar.getTimeInMillis());
        Message message = new Message();
        message.setMessageID(MessageID.MONTH_DAY_SELECTED);
        Calendar dateSelected = (Calendar) todayCalInstance.clone();
        dateSelected.setTimeInMillis(dayViewselectedDate.getMillis());
        String selectedDateTitleBar = CalendarUtility.formatDate(dateSelected, "EEE, dd MMM yyyy");

        message.getParameters().put("selectedTitle", selectedDateTitleBar);
        message.getParameters().put("selectedDay", dateSelected);
        message.getParameters().put("populatedView", "dayView");

        Calendar flingedTime = (Calendar) todayCalInstance.clone();
        flingedTime.setTimeInMillis(dayCalendar.getTimeInMillis());

        CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
        // Recording the flinged date lets onCreateView return to this day when the fragment is
        // rebuilt in the same week.
        CalendarContainer_New.setSelectedFlingedDate(flingedTime);
        calContainer.setSelectedMonthDay(dayCalendar);
        // Only tablets ask the container to update the month view as well.
        if (Utility.isTablet()) {
            calContainer.setUpdateMonthView(true);
        } else {
            calContainer.setUpdateMonthView(false);
        }

        calContainer.updateCalendarData();
    }

    /**
     * Mirror of showNextDayEvents, one day back.
     */
    private void showPreviousDayEvents() {
        dayCalendar.add(Calendar.DAY_OF_YEAR, -1);
        dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis() + CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
        dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshDayView();

        CalendarConstant.cachedCal.setTimeInMillis(dayCalendar.getTimeInMillis());
        Message message = new Message();
        message.setMessageID(MessageID.MONTH_DAY_SELECTED);
        Calendar dateSelected = (Calendar) todayCalInstance.clone();
        dateSelected.setTimeInMillis(dayViewselectedDate.getMillis());
        String selectedDateTitleBar = CalendarUtility.formatDate(dateSelected, "EEE, dd MMM yyyy");

        message.getParameters().put("selectedTitle", selectedDateTitleBar);
        message.getParameters().put("selectedDay", dateSelected);
        message.getParameters().put("populatedView", "dayView");

        Calendar flingedTime = (Calendar) todayCalInstance.clone();
        flingedTime.setTimeInMillis(dayCalendar.getTimeInMillis());

        CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
        CalendarContainer_New.setSelectedFlingedDate(flingedTime);
        calContainer.setSelectedMonthDay(dayCalendar);
        if (Utility.isTablet()) {
            calContainer.setUpdateMonthView(true);
        } else {
            calContainer.setUpdateMonthView(false);
        }

        calContainer.updateCalendarData();
    }
    /**
     * Work out the time selected by the user and offer to create an event starting at that time
     */
    private void computeLongPressedPosition() 
    {
        // Cancels the view's own long press before the fragment handles it.
        dayView.cancelLongPress();
        CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
        int searchBarHeight = 0;
        // Same search bar and warning message Y correction as in onSingleTapUp.
        if( !Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && calContainer.searchBar != null && calContainer.searchBar.getVisibility() == View.VISIBLE
                && Utility.isEventSearch() && isFromBottomBar) {
            searchBarHeight = calContainer.searchBar.getHeight();
        }
        if (Utility.isEventSearch() && !calContainer.isMessageVisibleOnOrientationChange && CalendarContainer_New.txtWarningMessage != null 
                && CalendarContainer_New.txtWarningMessage.getVisibility() == View.VISIBLE) {
            searchBarHeight= searchBarHeight + CalendarContainer_New.txtWarningMessage.getHeight();
        }

        // The view returns the pressed day in item 0 and the pressed second of the day in item 1,
        // or an empty list when nothing was hit.
        underList = dayView.getSelectedDateTime(
                lastDown.getRawX() - (dayViewSidebar.getWidth() + dayViewAboveHeaderWidth),
                lastDown.getRawY() - (statusBarHeight + dayViewAboveHeaderHeight) - searchBarHeight);  
        if (!underList.isEmpty()) {
            EasCalDateTime dayPressed =  (EasCalDateTime) underList.get(0);
            int secPressed = (Integer) underList.get(1);

            // Capped at 86400, so the hour below is at most 24.
            if (secPressed > 86400)
                secPressed = 86400;

            String date = EasCalDateTime.selectedDateToString(dayPressed);

            // Example: 34500 seconds gives hour 9 and a remainder of 2100, which rounds down to 30
            // minutes, shown as "30".
            int hourOfDay = secPressed / 3600;

            // round down to the half hour
            int minutes = ((secPressed % 3600) / 1800) * 30;

            String minutesString = String.format("%02d", minutes);

            // Start of the pressed day plus the hour and half hour; for 09:30 this adds 32400000 +
            // 1800000 ms.
            long selectedDateInMillis = dayPressed.toJavaDate().getTime() + 3600000 * hourOfDay + 60000 * minutes;

            boolean is24HourMode = false;

            // Hour 24 is reached only at the very end of the day, and then no dialog is shown.
            if (hourOfDay != 24) {
                showEventCreationDialog(selectedDateInMillis, date, hourOfDay, minutesString, is24HourMode);
            }
        }    
    }

    /**
     * Shows the confirmation dialog for a new event, unless one is already open.
     */
    private void showEventCreationDialog(final long selectedDateInMillis, String selectedDate, int hourOfDay, String minutes, boolean is24HourMode) {
        if (eventCreationDialog == null) {
            eventCreationDialog = new Dialog(activity);
            dialogVisible = true;
            // Arguments are saved so onCreateView can rebuild this dialog in a new fragment
            // instance.
            saveSelectedDateInMillis = selectedDateInMillis;
            saveSelectedDate = selectedDate;
            saveHourOfDay = hourOfDay;
            saveMinutes = minutes; 
            saveIs24HourMode = is24HourMode;

            eventCreationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            eventCreationDialog.setContentView(R.layout.new_event_dialog);

            eventCreationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

            // Back or outside cancel clears the same state as the Cancel button, so the dialog is
            // not reopened later.
            eventCreationDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (eventCreationDialog != null) {
                        eventCreationDialog.dismiss();
                        dialogVisible = false;
                        eventCreationDialog = null;
                    }
                }
            });

            Button btnCreateEvent = (Button) eventCreationDialog.findViewById(R.id.btnCreate);
            Button btnCancel = (Button) eventCreationDialog.findViewById(R.id.btnCancel);
            TextView dialogTitle = (TextView) eventCreationDialog.findViewById(R.id.dialog_title);

            String timeString;
            // Twelve-hour label: hour 15 gives "3:30 PM", 12 gives "12:.. PM", 0 gives "12:.. AM",
            // and 1 to 11 keep their number with AM.
            if(hourOfDay>=13){
                timeString =(hourOfDay-12)+":"+minutes+" "+getString(R.string.PM_string);
            }else if(hourOfDay == 12){
                timeString = "12:"+minutes+" "+getString(R.string.PM_string);
            }else if(hourOfDay == 0){
                timeString = "12:"+minutes+" "+getString(R.string.AM_string);
            }else{
                timeString =hourOfDay+":"+minutes+" "+getString(R.string.AM_string);
            }

            dialogTitle.setText(selectedDate + " " + getString(R.string.lbl_at) + " " + timeString);

            btnCreateEvent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // State is cleared before launching, so the dialog is not rebuilt when the
                    // fragment returns.
                    dialogVisible = false;
                    eventCreationDialog.dismiss();
                    eventCreationDialog = null;

                    Calendar calendar = (Calendar) todayCalInstance.clone();

                    launchAddNewEventIntent(selectedDateInMillis);
                }
            });

            // Clears state only when the dialog exists and is showing.
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (eventCreationDialog != null && eventCreationDialog.isShowing()) {
                        dialogVisible = false;
                        eventCreationDialog.dismiss();
                        eventCreationDialog = null;
                    }
                }
            });

            eventCreationDialog.show();
        }
    }

    /**
     * Get specified range of events. 
     * Start date and end date are parsed in the device time zone.
     */
    public List<CalendarEventInfo> getEventsForDateRange(EasCalDateRange dateRange) 
    {
        // Same parsing as getEventsForDayView, with the new formatter again keeping startCal apart
        // from the end's Calendar.
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        simpleDateFormat.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);

        String eventStart = dateRange.start.fmtIcal();

        try {
            simpleDateFormat.parse(eventStart);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Calendar startCal = simpleDateFormat.getCalendar();

        simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        simpleDateFormat.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);

        eventStart = dateRange.end.fmtIcal();

        try {
            simpleDateFormat.parse(eventStart);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar endCal = simpleDateFormat.getCalendar();
        // Unlike getEventsForDayView, this uses the week view query.
        return calDBAdapter.getWeekViewEvents(startCal.getTimeInMillis(),endCal.getTimeInMillis());
    }
    /**
     * Increment the currently selected Date
     */
    public void incrementSelectedDate() { dayViewselectedDate.addDays(1); }
    /**
     * Moves the day view's selected date; used by scrollDayView for each whole day width of
     * horizontal offset.
     */
    public void decrementSelectedDate() { dayViewselectedDate.addDays(-1); }
    /**
     * Is day view initialized
     * @return returns if day view initialized
     */
    public boolean dayViewInitialized(){ 
        // Delegates to the day view's own state.
        return dayView.isInitialized();
    }   
    /**
     * Scroll day view up or down
     * @param distanceX this is horizontal scroll
     * @param distanceY this is vertical scroll
     */
    public void scrollDayView(float distanceX, float distanceY) 
    {
        // Adds the scroll distance to the vertical offset and keeps the result within the day
        // view's bounds.
        dayScrollY = dayView.checkScrollY(dayScrollY + (int) distanceY);
        dayScrollX = (int) (dayScrollX - distanceX);
        // Each full DAY_VIEW_WIDTH of offset changes the day by one. Example: with a width of 200,
        // an offset of 450 moves two days back and leaves 50; an offset of -200 moves one day
        // forward and leaves 0.
        while (dayScrollX >= DAY_VIEW_WIDTH) {
            decrementSelectedDate();
            dayScrollX = dayScrollX - DAY_VIEW_WIDTH;
        }
        while (dayScrollX <= (0 - DAY_VIEW_WIDTH)) {
            incrementSelectedDate();
            dayScrollX = dayScrollX + DAY_VIEW_WIDTH;
        }
        // Redraws both views with the new offsets and date.
        refreshDayView();
    }

    public void flushDayCache() {
        easCalDayEventCache.flushDayCache();
    }

    /**
     * Sets up the scale and image cache, records the layout's screen position after its first
     * layout, and sets selectedDate to midnight.
     */
    private void initViews() {
        loadDayViewSettings();

        ViewTreeObserver dayViewobserver = dayViewLL.getViewTreeObserver();
        // The position is known only after layout, so it is read in a global layout listener.
        dayViewobserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int[] location = new int[2];
                dayViewLL.getLocationOnScreen(location);
                dayViewAboveHeaderWidth = location[0];
                dayViewAboveHeaderHeight = location[1];
                ViewTreeObserver obs = dayViewLL.getViewTreeObserver();
                // The listener removes itself, so the offsets are captured once per view creation.
                obs.removeGlobalOnLayoutListener(this);
            }
        });

        selectedDate.applyLocalTimeZone().setDaySecond(0);
    }
    @Override
    public void request(Message message) {

    }
    @Override
    public void process(Message message)
    {
        // Only MONTH_DAY_SELECTED is matched; its selected day is read and other messages are
        // ignored.
        switch (message.getMessageID()) {
            case MONTH_DAY_SELECTED: 
                Calendar calendar = (Calendar) message.getParameters().get("selectedDay");

                // Does nothing now
                return;
        }
    }




    /**
     * Created in loadDayViewSettings; read in onStop to capture the bitmaps.
     */
    public EasCalImageCacheForDay getDayViewImageCache()
    {
        return dayViewimageCache;
    }
    /**
     * Get current scrollX
     */
    public int getScrollX() {
        return scrollx;
    }
    /**
     * Get the current vertical scroll of the day view, checked against its bounds.
     */
    public int getDayScrollY() {
        return dayView.checkScrollY(dayScrollY);
    }

    /**
     * Raw value, kept by scrollDayView between -DAY_VIEW_WIDTH and DAY_VIEW_WIDTH.
     */
    public int getDayScrollX() {
        return dayScrollX;
    }
    public EasCalDateTime getSelectedDate() {
        return dayViewselectedDate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture detector's result is returned, so a touch is consumed only when a listener
        // callback returns true.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Launch the add event intent.
     *
     * @param selectedDateInMillis start time of the new event
     */
    private void launchAddNewEventIntent(long selectedDateInMillis) {
        // Opens the creation screen with the chosen start time in milliseconds.
        Intent intent = new Intent(activity, CreateEventContainer.class);
        intent.putExtra("selectedDateInMillis", selectedDateInMillis);
        startActivityForResult(intent, 0);
    }

    public void flushCache() {
        easCalEventCache.flushCache();
    }

    /**
     * Update the Day View	 
     * @param cal
     */

    public void updateDayView(Calendar cal) 
    {
        // dayCalendar becomes the given Calendar object itself, so later flings call add() on it;
        // the selected date is then set to midnight of that day and the views redraw.
        dayCalendar = cal;
        dayViewselectedDate = EasCalDateTime.fromMillis(dayCalendar.getTimeInMillis() + CalendarConstant.DEVICE_TIMEZONE.getOffset(dayCalendar.getTimeInMillis()));
        dayViewselectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshDayView();
        CalendarConstant.cachedCal.setTimeInMillis(dayCalendar.getTimeInMillis());
    }

}
