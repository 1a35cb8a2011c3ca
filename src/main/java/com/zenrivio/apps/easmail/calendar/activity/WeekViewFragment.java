/*
 * Shows one calendar week as a header, an hour sidebar and a grid of day columns, and turns touch
 * gestures into navigation and event actions. onCreateView finds the three custom views, then
 * initViews sets up gesture handling and the start date, and loadSettings derives the shared
 * static sizes and the first scroll position. weekCalendar holds the first day (Sunday) of the
 * shown week and selectedDate mirrors it as an EasCalDateTime; each navigation path resets both
 * and then invalidates the views. Horizontal flings move by a week and report the new date to the
 * hosting CalendarContainer_New, a double tap opens the tapped event, and a long press offers a
 * new-event dialog whose arguments are kept in static fields so a new instance can show it again.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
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
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateRange;
import com.zenrivio.apps.easmail.calendar.utility.EasCalDateTime;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalEventCacheForWeek;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalSimpleEvent;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewDays1;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewHeader1;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalImageCacheForWeek;
import com.zenrivio.apps.easmail.calendar.weekview.EasCalWeekViewSideBar1;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


/**
 * Serves as its own gesture and touch listener: onTouch passes each touch to gestureDetector,
 * which calls back onDown, onFling, onScroll, onSingleTapUp and onLongPress on this object.
 */
public class WeekViewFragment extends Fragment implements GestureDetector.OnGestureListener, View.OnTouchListener{
    /*
     * Constants
     */
    Bitmap DayBox;
    Bitmap SideBar;
    Bitmap HourBox;
    /**
     * onWeekViewClick configures and shows this dialog, so it must be assigned before that call.
     */
    public static ProgressDialog progressDialog = null;
    public static final float TEXT_SIZE = 25;
    public static final float TEXT_SIZE_SIDE = 22.5f;
    public static final float DAY_VIEW_TEXT_SIZE = 25.0f;
    public static final float DAY_VIEW_TEXT_SIZE_SIDE = 22.5f;
    public static final float TEXT_SIZE_EVENT = 12.5f;
    /**
     * Set in loadSettings from the event text size; at scaledDensity 2.0 it is (int)(12.5*2*1.1) =
     * 27, and FULLDAY_ITEM_HEIGHT becomes (int)((27+3)*1.2) = 36.
     */
    public static int MINIMUM_DAY_EVENT_HEIGHT;
    /**
     * Bit flags for getEventsForDays; passing both (4|2 = 6) returns the unfiltered list.
     */
    public static final int INCLUDE_ALL_DAY_EVENTS = 4;
    public static final int INCLUDE_IN_DAY_EVENTS = 2;
    /**
     * Replaced in loadSettings by the computed column width; scrollWeekView also uses it as the
     * horizontal distance for one day step.
     */
    public static int DAY_WIDTH = 100;
    public static int headerWidth = 0;
    public static final float[] DASHED_LINE_PARAMS = {5,5};
    /**
     * Recomputed in loadSettings as 3600 divided by the pixels in one hour, and never less than
     * 60.
     */
    public static int SECONDS_PER_PIXEL = 1;
    public static int FIRST_DAY_OF_WEEK = 1;
    /**
     * One hour before the current hour, in seconds; loadSettings uses it to choose the first
     * vertical scroll position.
     */
    private static int WORK_START_SECONDS = 0;
    /**
     * Minimum swipe length in pixels and minimum fling speed in pixels per second for onFling to
     * change the week.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 120;
    public static float PIXELS_PER_TEXT_ROW = 0;
    public static boolean TIME_24_HOUR = false;
    /**
     * Compared with CalendarContainer_New.currentCalendarContainerView in initViews to tell
     * whether the week view is the active one.
     */
    static final int WEEK_VIEW_VISIBLE = 3;

    public static int FULLDAY_ITEM_HEIGHT = 20;

    /**
     * Device scaledDensity; it converts the sp text sizes to pixels and scales the 10-unit tap
     * tolerance in onSingleTapUp.
     */
    private float SPscaler;

    /*
     * Member Variables
     */
    private EasCalWeekViewHeader1 header;
    private EasCalWeekViewSideBar1 sidebar;
    private EasCalWeekViewDays1 weekDays;
    /**
     * Always adjusted back to the week's Sunday before use; initViews replaces it with the
     * container's selected day.
     */
    private Calendar weekCalendar = Calendar.getInstance();
    /**
     * The start of the week's first day as an EasCalDateTime, rebuilt from weekCalendar after each
     * week change.
     */
    private EasCalDateTime selectedDate = new EasCalDateTime();

    private GestureDetector gestureDetector;
    /**
     * Created with this fragment as its argument; flushCache forwards to it.
     */
    private EasCalEventCacheForWeek easCalEventCache;

    private EasCalImageCacheForWeek imageCache;
    /**
     * Static flags that both week-change paths and setStartDayForWeek set to true.
     */
    public static boolean dateChanged = false;
    public static boolean fromWeek = false;

    private Account mAccount;
    private CalendarDbAdapter calDBAdapter;

    private LinearLayout weekViewLL = null;
    Activity activity;
    /**
     * Chooses the branch in onWeekViewClick: when true the current weekCalendar is kept, otherwise
     * the view jumps to the current week.
     */
    private boolean isOldValue = false;

    /**
     * Start of the current week, recorded by onWeekViewClick; getTodayWeek compares weekCalendar
     * with it.
     */
    private Calendar tempCurCal = Calendar.getInstance();

    /**
     * When true on a phone in portrait, the visible search bar height is counted when tap
     * positions are mapped onto the grid.
     */
    public boolean isFromBottomBar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws on each resume so the views reflect any date changed while the fragment was
        // paused.
        refreshView();
        // On tablets a title is built in the form start month and day, a dash, end month and day,
        // then the year; the start comes from weekCalendar and the end from selectedDate plus six
        // days.
        if(Utility.isTablet()){Message message = new Message();
        message.setMessageID(MessageID.MONTH_DAY_SELECTED);

        Calendar weekSelected = Calendar.getInstance();
        weekSelected.setTimeInMillis(selectedDate.getMillis());
        weekSelected.add(Calendar.DATE, 6);

        String weekView = CalendarUtility.getTimeAsString(weekCalendar.getTime(), "MMM") + " " ;
        weekView += weekCalendar.get(Calendar.DAY_OF_MONTH);
        weekView += " - ";
        weekView += CalendarUtility.getTimeAsString(weekSelected.getTime(), "MMM") + " ";
        weekView += weekSelected.get(Calendar.DAY_OF_MONTH) + ", ";
        // The year comes from the week's first day, so a week crossing a new year shows the
        // earlier year.
        weekView += weekCalendar.get(Calendar.YEAR);

        message.getParameters().put("selectedTitle", weekView);
        message.getParameters().put("selectedDay", weekSelected);
        message.getParameters().put("populatedView", "weekView");}

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // An account already set is kept; the database adapter is then bound to whichever account
        // is in use.
        if (mAccount == null){
            mAccount  = Preferences.getPreferences(activity).getDefaultAccount();

        }
        calDBAdapter = CalendarDbAdapter.getInstance(activity,mAccount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated without attaching, since the framework attaches the returned view to container.
        View layout = inflater.inflate(R.layout.weekview, container, false);

        weekViewLL = (LinearLayout) layout.findViewById(R.id.week_view_entire);
        header = (EasCalWeekViewHeader1)layout.findViewById(R.id.week_view_header);
        sidebar = (EasCalWeekViewSideBar1)layout.findViewById(R.id.week_view_sidebar);
        weekDays = (EasCalWeekViewDays1)layout.findViewById(R.id.week_view_days);
        // initViews needs weekViewLL and weekDays to be found first, and the host activity must be
        // a CalendarContainer_New.
        initViews();
        layout.setOnTouchListener(this);
        easCalEventCache = new EasCalEventCacheForWeek(this);
        // loadSettings runs after initViews because it reads weekDays for the header height and
        // scroll clamping, and it needs the activity stored in onAttach.
        loadSettings();

        // dismiss the new event dialog when coming from the slider
        if (!Utility.mShowDialogFromSliderWeek) {
            if (eventCreationDialog != null) {
                eventCreationDialog.dismiss();
            }
            dialogVisible = false;
            Utility.mShowDialogFromSliderWeek = true;
        }
        // dialogVisible and the saved arguments are static while eventCreationDialog belongs to
        // the instance, so a newly created fragment finds the flag set with no dialog and shows it
        // again with the same values.
        if (dialogVisible && eventCreationDialog == null) {

            // showing event creation dialog
            showEventCreationDialog(saveSelectedDateInMillis, saveSelectedDate, saveHourOfDay, saveMinutes, saveIs24HourMode);
        }
        ((CalendarContainer_New)getActivity()).updateCalendarData();
        return layout;
    }


    /**
     * Shows the progress dialog, makes the week layout visible, hides the soft keyboard, then sets
     * the week and redraws.
     */
    public void onWeekViewClick(){
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.lbl_events_fetching));
        progressDialog.show();

        weekViewLL.setVisibility(View.VISIBLE);

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (isOldValue) {
            updateStartDateForWeek();
            updateWeekRange();
            // The instant is shifted by the device time-zone offset for that instant before
            // conversion, then applyLocalTimeZone runs and the day second is set to 0 so
            // selectedDate marks the start of the week's first day; each navigation method repeats
            // these three steps.
            selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                    + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
            selectedDate.applyLocalTimeZone().setDaySecond(0);
        } else {
            weekCalendar.setTimeInMillis(System.currentTimeMillis());
            updateStartDateForWeek();
            // Records this week's start so getTodayWeek can tell later whether the view has moved
            // away from it.
            tempCurCal.setTimeInMillis(weekCalendar.getTimeInMillis());
            updateWeekRange();
            selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                    + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
            selectedDate.applyLocalTimeZone().setDaySecond(0);
        }

        refreshView();
        // Copies the week start into the shared CalendarConstant.cachedCal.
        CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());
    }

    /**
     * Moves weekCalendar back to the Sunday of its week and keeps the time of day.
     */
    private void updateStartDateForWeek() {
        int iDay = 0;
        int iStartDay = Calendar.SUNDAY;

        if (iStartDay == Calendar.MONDAY) {
            iDay = weekCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }

        // iStartDay is set to SUNDAY, so this block sets the offset; DAY_OF_WEEK runs from 1
        // (Sunday) to 7, so Wednesday (4) gives 3 and the date moves back three days, while Sunday
        // gives 0.
        if (iStartDay == Calendar.SUNDAY) {
            iDay = weekCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        weekCalendar.add(Calendar.DATE, -iDay); // Update weekCalendar
    }

    private void updateWeekRange() {
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(weekCalendar.getTimeInMillis());
        tempCal.add(Calendar.DATE, 6);
    }

    /**
     * Only requests redraws of the three views; no data is reloaded here.
     */
    public void refreshView() {
        header.invalidate();
        weekDays.invalidate();
        sidebar.invalidate();
    }

    /**
     * Jumps to the current week when weekCalendar differs from the recorded current-week start;
     * Calendar.equals compares the time and settings, so any difference in time also counts as a
     * change.
     */
    public void getTodayWeek() {
        if(!weekCalendar.equals(tempCurCal)) {
                setViewStartDate(Calendar.getInstance(), WEEK_VIEW_VISIBLE);
                updateWeekRange();
                selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                        + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
                selectedDate.applyLocalTimeZone().setDaySecond(0);
                refreshView();
        }
        // The container is told the week start and refreshed whether or not the week changed.
        Calendar flingedTime =Calendar.getInstance();
        flingedTime.setTimeInMillis(weekCalendar.getTimeInMillis());
        ((CalendarContainer_New)getActivity()).setSelectedMonthDay(flingedTime);
        ((CalendarContainer_New)getActivity()).updateCalendarData();
    }

    public EasCalDateTime getCurrentDate(){
        return selectedDate;
    }

    /**
     * Moves to the Sunday of the week that contains time and rebuilds selectedDate from it.
     */
    public void goToWeek(Calendar time, int agendaType) {
        setViewStartDate(time, WEEK_VIEW_VISIBLE);
        updateWeekRange();
        selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
        selectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshView();
    }

    public int getScrollY(){

        // Passes the stored offset through weekDays.checkScrollY so callers get a value it
        // accepts.
        return weekDays.checkScrollY(scrolly);
    }

    public int getScrollX(){
        return scrollx;
    }

    /**
     * scrollWeekView calls these each time scrollx passes a full DAY_WIDTH.
     */
    public void incrementCurrentDate(){
        selectedDate.addDays(1);
    }

    public void decrementCurrentDate(){
        selectedDate.addDays(-1);
    }

    public boolean daysInitialized(){
        return weekDays.isInitialized();
    }

    public EasCalImageCacheForWeek getImageCache(){
        return imageCache;
    }


    /**
     * Derives the static sizing values from the display and the current hour, then sets the first
     * scroll position and builds the image cache.
     */
    private void loadSettings() {
        // Reset to 0 here, independent of the locale's first day of the week.
        FIRST_DAY_OF_WEEK = 0;

        SPscaler = getResources().getDisplayMetrics().scaledDensity;
        PIXELS_PER_TEXT_ROW = TEXT_SIZE* SPscaler;
        float lph = 2; // Lines per hour

        // At scaledDensity 2.0 a text row is 25*2 = 50 px, two rows per hour give 100 px, so this
        // is 3600/100 = 36; at 1.0 it is 3600/50 = 72.
        SECONDS_PER_PIXEL = (int)(3600/(PIXELS_PER_TEXT_ROW*(lph)));
        MINIMUM_DAY_EVENT_HEIGHT = (int)(TEXT_SIZE_EVENT*SPscaler*1.1f);
        FULLDAY_ITEM_HEIGHT = (int)((MINIMUM_DAY_EVENT_HEIGHT+3)*1.2f);
        // One hour before now, so the current time is not at the very top; at 14:xx it yields
        // 13*3600 = 46800 seconds, and at midnight it stays 0.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (currentHour == 0)
            currentHour=0;
        else
            currentHour--;

        WORK_START_SECONDS=currentHour*3600;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        // Removes 6 percent of the width and splits the rest into seven columns; 1080 px gives
        // 1080 - 64 = 1016, and 1016/7 = 145.
        int cpw =  (width - (6 * width/100))/7;

        // On a tablet in landscape only 70 percent of the width is used; 1920 px gives 1344, then
        // (1344 - 80)/7 = 180.
        if(Utility.isTablet() && getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            int weekWidth = (width * 70) / 100;

            cpw =  (weekWidth - (6 * weekWidth/100))/7;
        }

        DAY_WIDTH = cpw;
        // Enforces at least 60 seconds per pixel, so the 36 from a density of 2.0 becomes 60 while
        // 72 stays.
        SECONDS_PER_PIXEL = Math.max(SECONDS_PER_PIXEL,60);

        // Starts scrolled to the hour before now: 46800/60 = 780 px plus the header height,
        // clamped by checkScrollY.
        scrolly = weekDays.checkScrollY(
                (WORK_START_SECONDS/SECONDS_PER_PIXEL)+weekDays.getHeaderHeight());
        imageCache = new EasCalImageCacheForWeek(activity);

    }

    /**
     * Returns the cached events for the range, filtered by the flag bits; 6 returns the list
     * unchanged, any value with bit 4 keeps only all-day events, and anything else, including 2 or
     * 0, keeps only timed events.
     */
    public List<EasCalSimpleEvent> getEventsForDays(EasCalDateRange dateRange, int typesToInclude){
        List<EasCalSimpleEvent> supplied = easCalEventCache.getEventsForDays(dateRange, activity);


        //check the types to include
        if(typesToInclude == (INCLUDE_ALL_DAY_EVENTS|INCLUDE_IN_DAY_EVENTS)) return supplied;
        // Sized to the full list, since at most every event can pass the filter.
        List<EasCalSimpleEvent> filtered = new ArrayList<EasCalSimpleEvent>(supplied.size());
        for(EasCalSimpleEvent e : supplied) {
            if ((typesToInclude & INCLUDE_ALL_DAY_EVENTS) != 0) { //all day
                if (e.isAllDay) {
                    filtered.add(e);
                }
            } else {

                if (!e.isAllDay) {
                    filtered.add(e);
                }


            }
        }

        return filtered;
    }

    /* Following are the variables related to the scroll events */
    private int statusBarHeight;
    private int aboveHeaderWidth = 0, aboveHeaderHeight = 0;
    private int scrollx=0, scrolly=0;

    // for gesture swipe event
    @Override
    public boolean onDown(MotionEvent me) {
        // Kept for computeLongPressedPosition, which reads the press position from it; returning
        // true makes onTouch report the touch as consumed so later events of the gesture arrive.
        lastDown = me;
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Any fling stops a long press that weekDays may have in progress.
        weekDays.cancelLongPress();

        // The detector can pass a null start event, in which case the fling is ignored.
        if(e1==null||e2==null){
            return false;
        }

        // A movement that is more vertical than horizontal never changes the week.
        if(Math.abs(e1.getY()-e2.getY())>Math.abs(e1.getX()-e2.getX())){
            return false;
        }

        // Finger moved left by more than 120 px fast enough: show the next week.
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            // CalendarUtility.previousEndDayList is emptied before each week change.
            if (!(CalendarUtility.previousEndDayList.isEmpty())) {
                CalendarUtility.previousEndDayList.clear();
            }
            showNextWeekEvents();
        } else if (Math.abs(e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            if (!(CalendarUtility.previousEndDayList.isEmpty())) {
                CalendarUtility.previousEndDayList.clear();
            }
            showPreviousWeekEvents();
        }
        // Reports the fling as handled even when it changed nothing.
        return true;
    }


    //for long press
    @Override
    public void onLongPress(MotionEvent e) {
        computeLongPressedPosition();
    
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        //mostly horizontal scrolls do not move the view
        if(Math.abs(distanceX)>Math.abs(distanceY)){
            scrollWeekView(0, 0);
        }else{
            scrollWeekView(0, distanceY);
        }
        weekDays.cancelLongPress();

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
    /**
     * Longest gap in milliseconds between two taps that still counts as a double tap.
     */
    private static final int DOUBLE_CLICK_TIME = 1000;
    private MotionEvent lastClickMe = null;
    private Calendar tempCal = null; //should be instance of calendar
    @Override
    public boolean onSingleTapUp(MotionEvent me) {

        /* Adding code to handle double tap */
        boolean result = false;

        // Double taps are built from single tap-ups: the first tap is only stored and nothing is
        // consumed.
        if(lastClickMe == null){
            lastClickMe = me;
            return result;
        }

        // A second tap counts when it lands within 10*SPscaler px of the first on both axes (20 px
        // at density 2.0) and less than 1000 ms later.
        if (Math.abs(lastClickMe.getX() - me.getX()) < 10*SPscaler
                && Math.abs(lastClickMe.getY() - me.getY()) < 10*SPscaler
                && (me.getEventTime() - lastClickMe.getEventTime()) < DOUBLE_CLICK_TIME ){
            result = true;
            weekDays.cancelLongPress();
            CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
            // The search bar height counts only on phones in portrait while it is visible, event
            // search is on and isFromBottomBar is set.
            int searchBarHeight = 0;
            if (!Utility.isTablet()&& (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
                    && calContainer.searchBar != null && calContainer.searchBar.getVisibility() == View.VISIBLE && Utility.isEventSearch()
                    && isFromBottomBar) {
                searchBarHeight = calContainer.searchBar.getHeight();
            }
            /* Adding height of the warning message view */
            if(Utility.isEventSearch()) {
                // A visible warning message also pushes the grid down, so its height is added to
                // the same offset.
                if (!calContainer.isMessageVisibleOnOrientationChange && CalendarContainer_New.txtWarningMessage != null && CalendarContainer_New.txtWarningMessage.getVisibility() == View.VISIBLE) {
                    searchBarHeight += CalendarContainer_New.txtWarningMessage.getHeight();
                }
            }

            // Converts raw screen coordinates into grid coordinates by subtracting the sidebar
            // width and layout's left edge horizontally, and the header, status bar, layout top
            // and search bar heights vertically.
            List<Object> underEventList = weekDays.whatWasUnderneath(me.getRawX() - (sidebar.getWidth() + aboveHeaderWidth), me.getRawY() - (header.getHeight() + statusBarHeight + aboveHeaderHeight + searchBarHeight) );

            // A list of three items has the tapped event at index 2; a longer one gives the tapped
            // day at index 0; a shorter one does nothing.
            if(underEventList.size() > 2){
                if (underEventList.size() == 3) {
                    // for getting the clicked event
                    EasCalSimpleEvent event = (EasCalSimpleEvent) underEventList.get(2);
                    CalendarEventInfo calEventInfo = calDBAdapter.getEventById(event.eventId, event.getisExceptiontype());
                    if (calEventInfo != null) {
                        // The occurrence end is its clicked start plus the duration in minutes; a
                        // 90-minute event ends 90*60000 = 5,400,000 ms later.
                        long endTime = event.getClickedDate() + calEventInfo.getDuration()*60000L;
                        calEventInfo.setStartDate(event.getClickedDate());
                        calEventInfo.setEndDate(endTime);

                        // Tablets hand the event to the host activity as a message; phones open
                        // EventDetailContainer.
                        if (Utility.isTablet()) {
                            Message message = new Message();
                            message.setMessageID(MessageID.EVENT_LIST_ITEM_SELECTED);
                            message.getParameters().put("calendarEventInfo", calEventInfo);
                            Calendar selectedDay = Calendar.getInstance();
                            selectedDay.setTimeInMillis(calEventInfo.getStartDate());
                            message.getParameters().put("selectedDay", selectedDay);
                            message.getParameters().put("position", -1);
                            ((MessageHandler) activity).process(message);

                        } else {
                            Intent eventViewIntent = new Intent(activity, EventDetailContainer.class);
                            eventViewIntent.putExtra("account", activity.getIntent().getStringExtra("account"));
                            eventViewIntent.putExtra("event_detail", true);
                            eventViewIntent.putExtra("calEventInfo", calEventInfo);
                            eventViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(eventViewIntent, 1002);

                        }
                    }
                }else{
                    // for getting day
                    EasCalDateTime selectedDay = (EasCalDateTime)underEventList.get(0);
                    tempCal = Calendar.getInstance();
                    tempCal.set(Calendar.YEAR, selectedDay.getYear());
                    // getMonth() is treated as 1-based, while Calendar.MONTH is 0-based, hence the
                    // minus one.
                    tempCal.set(Calendar.MONTH, selectedDay.getMonth()-1);
                    tempCal.set(Calendar.DATE, selectedDay.getMonthDay());
                }
            }

            //set the last click as null
            lastClickMe = null;
            return result;

        }else{
            result = false;
        }

        //set the last click performed
        lastClickMe = me;

        return result;

    }


    /**
     * Drops the result of the last long-press hit test.
     */
    public void cancelLongPress(){
        underList = null;
    }



    /**
     * Advances a week, snaps to Sunday, redraws, plays the right-to-left slide with a slight
     * overshoot, then passes the new start to the container.
     */
    private void showNextWeekEvents() {
        weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        // Passing weekCalendar itself makes setViewStartDate copy it onto itself and then snap it
        // to Sunday.
        setViewStartDate(weekCalendar, WEEK_VIEW_VISIBLE);
        updateWeekRange();
        selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
        selectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshView();
        Animation nextWeekEvents = AnimationUtils.loadAnimation(
                activity, R.anim.sliderighttoleft);

        nextWeekEvents.setInterpolator(new OvershootInterpolator(0.5f));
        weekDays.startAnimation(nextWeekEvents);
        CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());

        dateChanged = true;
        fromWeek = true;
        // A fresh Calendar is handed to the container so it does not hold weekCalendar itself.
        Calendar flingedTime =Calendar.getInstance();
        flingedTime.setTimeInMillis(weekCalendar.getTimeInMillis());

        CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
        CalendarContainer_New.setSelectedFlingedWeek(flingedTime);
        CalendarContainer_New.setSelectedFlingedDate(flingedTime);
        calContainer.setSelectedMonthDay(flingedTime);
        // Only tablets ask the container to update its month view on a week change.
        if(Utility.isTablet()){
            calContainer.setUpdateMonthView(true);
        }else {
            calContainer.setUpdateMonthView(false);
        }
        calContainer.updateCalendarData();

    }

    /**
     * Mirrors showNextWeekEvents one week back, with a left-to-right slide and an accelerating
     * interpolator.
     */
    private void showPreviousWeekEvents() {
        weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        setViewStartDate(weekCalendar, WEEK_VIEW_VISIBLE);
        updateWeekRange();
        selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
        selectedDate.applyLocalTimeZone().setDaySecond(0);
        refreshView();
        Animation nextWeekEvents = AnimationUtils.loadAnimation(
                activity, R.anim.slidelefttoright);
        nextWeekEvents.setInterpolator(new AccelerateInterpolator());
        weekDays.startAnimation(nextWeekEvents);
        CalendarConstant.cachedCal.setTimeInMillis(weekCalendar.getTimeInMillis());

        dateChanged = true;
        fromWeek = true;
        Calendar flingedTime =Calendar.getInstance();
        flingedTime.setTimeInMillis(weekCalendar.getTimeInMillis());

        CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
        CalendarContainer_New.setSelectedFlingedWeek(flingedTime);
        CalendarContainer_New.setSelectedFlingedDate(flingedTime);
        calContainer.setSelectedMonthDay(flingedTime);
        if(Utility.isTablet()){
            calContainer.setUpdateMonthView(true);
        }else {
            calContainer.setUpdateMonthView(false);
        }
        calContainer.updateCalendarData();

    }




    /**
     * A null time means now with the default first day of week; otherwise time's instant and first
     * day of week are copied, and the week start is then moved to Sunday.
     */
    public void setViewStartDate(Calendar time, int prev_view) {
        if (time == null) {
            weekCalendar.setTimeInMillis(System.currentTimeMillis());

            weekCalendar.setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek());
        } else {
            weekCalendar.setTimeInMillis(time.getTimeInMillis());
            weekCalendar.setFirstDayOfWeek(time.getFirstDayOfWeek());
        }
        updateStartDateForWeek();
    }


    private MotionEvent lastDown = null;
    private List<Object> underList = null;
    /**
     * Maps the last onDown position onto the grid, rounds the pressed time down to a half hour and
     * offers to create an event there.
     */
    private void computeLongPressedPosition() {
        weekDays.cancelLongPress();
        CalendarContainer_New calContainer = (CalendarContainer_New) getActivity();
        int searchBarHeight =0;
        if (!Utility.isTablet()&& (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
                && calContainer.searchBar!=null && calContainer.searchBar.getVisibility()==View.VISIBLE && Utility.isEventSearch()
                && isFromBottomBar ) {
            searchBarHeight = calContainer.searchBar.getHeight();
        }
        if(Utility.isEventSearch()) {
            if (!calContainer.isMessageVisibleOnOrientationChange && CalendarContainer_New.txtWarningMessage != null && CalendarContainer_New.txtWarningMessage.getVisibility() == View.VISIBLE) {
                searchBarHeight += CalendarContainer_New.txtWarningMessage.getHeight();
            }
        }

        // Uses the same offsets as the double-tap path; the press position comes from lastDown, so
        // onDown must have run for this gesture.
        underList = weekDays.getSelectedDateTime(lastDown.getRawX() - (sidebar.getWidth() + aboveHeaderWidth ), lastDown.getRawY() - (header.getHeight() + statusBarHeight + aboveHeaderHeight ) - searchBarHeight );


        // Index 0 is the pressed day and index 1 the seconds into that day.
        EasCalDateTime dayPressed = (EasCalDateTime)underList.get(0);

        int secPressed = (Integer)underList.get(1);
        // Capped at one day (86400 seconds), which gives an hour of 24.
        if (secPressed > 86400){
            secPressed = 86400;
        }

        String date = EasCalDateTime.selectedDateToString(dayPressed);
        int hourOfDay = secPressed / 3600;
        // Rounds down to a half hour: 49500 seconds gives hour 13, remainder 2700, 2700/1800 = 1,
        // so 30 minutes, shown as "30".
        int minute = secPressed % 3600 / 1800 * 30;
        String minutes = String.format("%02d", minute);
        // The hour term stays within int range since hourOfDay is at most 23 here, 23*3600000
        // being about 82.8 million.
        long selectedDateInMillis = dayPressed.toJavaDate().getTime() + (hourOfDay * 3600000) + (minute * 60000);
        boolean is24HourMode = false;

        // An hour of 24 is past the end of the day, so no dialog is offered.
        if (hourOfDay != 24) {
            showEventCreationDialog(selectedDateInMillis, date, hourOfDay, minutes, is24HourMode);
        }

    }

    /**
     * The dialog belongs to the instance, while the visibility flag and the arguments below are
     * static so onCreateView of a new instance can show it again.
     */
    private Dialog eventCreationDialog = null;
    private static boolean dialogVisible = false;
    private static long saveSelectedDateInMillis;
    private static String saveSelectedDate;
    private static int saveHourOfDay;
    private static String saveMinutes;
    private static boolean saveIs24HourMode;
    /**
     * Does nothing while a dialog exists; otherwise it saves the arguments, builds a black
     * untitled dialog from new_event_dialog and shows it.
     */
    private void showEventCreationDialog(final long selectedDateInMillis, String selectedDate, int hourOfDay, String minutes, final boolean is24HourMode) {

        if (eventCreationDialog == null) {
            eventCreationDialog = new Dialog(activity);

            dialogVisible = true;
            saveSelectedDateInMillis = selectedDateInMillis;
            saveSelectedDate = selectedDate;
            saveHourOfDay = hourOfDay;
            saveMinutes = minutes;
            saveIs24HourMode = is24HourMode;

            eventCreationDialog = new Dialog(activity);
            eventCreationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            eventCreationDialog.setContentView(R.layout.new_event_dialog);
            eventCreationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));

            // Cancelling clears the dialog and the static flag so a later long press can open a
            // new one.
            eventCreationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    if (	eventCreationDialog != null) {
                        eventCreationDialog.dismiss();
                        dialogVisible = false;
                        eventCreationDialog = null;
                    }
                }
            });

            Button btnCreateEvent = (Button) eventCreationDialog.findViewById(R.id.btnCreate);
            Button btnCancel = (Button) eventCreationDialog.findViewById(R.id.btnCancel);
            TextView dialogTitle = (TextView) eventCreationDialog.findViewById(R.id.dialog_title);
            String timeString = null;

            // Builds a 12-hour label: hour 13 gives "1:30 PM", 12 gives "12:.. PM", 0 gives "12:..
            // AM", other morning hours keep their number.
            if (hourOfDay >= 13) {
                timeString = (hourOfDay - 12) + ":" + minutes + " " + getString(R.string.PM_string);
            } else if (hourOfDay == 12) {
                timeString = "12:" + minutes + " " + getString(R.string.PM_string);
            } else if (hourOfDay == 0) {
                timeString = "12:" + minutes + " " + getString(R.string.AM_string);
            } else {
                timeString = hourOfDay + ":" + minutes + " " + getString(R.string.AM_string);
            }
            dialogTitle.setText(selectedDate + " " + getString(R.string.lbl_at) + " " + timeString);

            // Creating closes the dialog and sends CALENDAR_NEW_MEETING with the chosen start to
            // the host, which must implement MessageHandler.
            btnCreateEvent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    eventCreationDialog.dismiss();

                    dialogVisible = false;
                    eventCreationDialog = null;
                    Message message = new Message();
                    message.setMessageID(MessageID.CALENDAR_NEW_MEETING);
                    message.getParameters().put("selectedDateInMillis", selectedDateInMillis);
                    ((MessageHandler)activity).process(message);
                }
            });

            // Cancel clears state only while the dialog is showing.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (eventCreationDialog != null) {
                        if (	eventCreationDialog.isShowing()) {
                            eventCreationDialog.dismiss();
                            dialogVisible = false;
                            eventCreationDialog = null;
                        }
                    }
                }
            });

            eventCreationDialog.show();
        }
    }




    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is handed to the gesture detector, whose result decides whether the touch is
        // consumed.
        return gestureDetector.onTouchEvent(event);

    }

    /**
     * Converts the range's two EasCalDateTime ends to epoch milliseconds by formatting each as an
     * iCal-style string and parsing it back in the device time zone, then queries the database for
     * that span.
     */
    public List<CalendarEventInfo> getEventsForDateRange(EasCalDateRange dateRange) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        formatter.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);
        String inputString1 = dateRange.start.fmtIcal();


        try {
            formatter.parse(inputString1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed instant is read from the formatter's own Calendar, which parse sets, rather
        // than from parse's return value.
        Calendar starTimeCal = formatter.getCalendar();

        SimpleDateFormat endFormatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        endFormatter.setTimeZone(CalendarConstant.DEVICE_TIMEZONE);
        String inputString2 = dateRange.end.fmtIcal();


        try {
            endFormatter.parse(inputString2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endTimeCal = endFormatter.getCalendar();

        return calDBAdapter.getWeekViewEvents(starTimeCal.getTimeInMillis(), endTimeCal.getTimeInMillis());
    }




    /**
     * Clamps the vertical offset and accumulates the horizontal one, turning each full DAY_WIDTH
     * of it into a one-day step; with DAY_WIDTH 145, a scrollx of 300 gives two decrements and
     * leaves 10.
     */
    public void scrollWeekView(float dx, float dy) {
        scrolly = weekDays.checkScrollY(scrolly + (int)dy);

        scrollx-=dx;

        while(scrollx>=DAY_WIDTH) {
            decrementCurrentDate();
            scrollx-=DAY_WIDTH;
        }
        while(scrollx<=(0-DAY_WIDTH)) {
            incrementCurrentDate();
            scrollx+=DAY_WIDTH;
        }
        refreshView();
    }



    /**
     * Counts recycle runs in onDestroy and appears only in the log message there.
     */
    static int count = 0;
    /**
     * Registers a one-time layout listener for the week layout's screen position, creates the
     * gesture detector and sets the start date from the container's selected day.
     */
    private void initViews(){


        ViewTreeObserver aboveHeaderObserver = weekViewLL.getViewTreeObserver();
        aboveHeaderObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The screen position of the week layout becomes the left and top offsets for tap
                // mapping; the listener then removes itself so this runs once.
                int[] location = new int[2];
                weekViewLL.getLocationOnScreen(location);
                aboveHeaderWidth = location[0];
                aboveHeaderHeight = location[1];
                ViewTreeObserver obs = weekViewLL.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }

        });

        gestureDetector = new GestureDetector(this);

        weekCalendar = ((CalendarContainer_New)getActivity()).getSelectedMonthDay();
        Calendar tempFlingedDate =Calendar.getInstance();
        CalendarContainer_New calCalendar = (CalendarContainer_New) getActivity();
        Calendar flingDate = CalendarContainer_New.getSelectedFlingedDate();
        tempFlingedDate.setTimeInMillis(flingDate.getTimeInMillis());
        // The selected day is moved back to Sunday only when the week view is the active container
        // view.
        if(CalendarContainer_New.currentCalendarContainerView==WEEK_VIEW_VISIBLE){
            setStartDayForWeek(weekCalendar);
        }
        // The flinged date copied above is stored back, so the container then holds a separate
        // Calendar with the same time.
        CalendarContainer_New.setSelectedFlingedDate(tempFlingedDate);

        // updating title bar of calendar
        calCalendar.updateWeekTitleBar();

        selectedDate = EasCalDateTime.fromMillis((weekCalendar.getTimeInMillis())
                + (CalendarConstant.DEVICE_TIMEZONE.getOffset(weekCalendar.getTimeInMillis())));
        selectedDate.applyLocalTimeZone().setDaySecond(0);
        Rect rectTop = new Rect();
        weekDays.setOnTouchListener(this);


    }
    //flush the cache
    public void flushCache(){
        easCalEventCache.flushCache();
    }



    /**
     * Moves setDay back to the Sunday of its week in place and sets fromWeek; Thursday moves back
     * four days, Sunday stays.
     */
    public void setStartDayForWeek(Calendar setDay) {
        fromWeek = true;
        switch(setDay.get(Calendar.DAY_OF_WEEK) ) {
            case Calendar.MONDAY:
                setDay.add(Calendar.DATE, -1);
                break;
            case Calendar.TUESDAY:
                setDay.add(Calendar.DATE, -2);
                break;
            case Calendar.WEDNESDAY:
                setDay.add(Calendar.DATE, -3);
                break;
            case Calendar.THURSDAY:
                setDay.add(Calendar.DATE, -4);
                break;
            case Calendar.FRIDAY:
                setDay.add(Calendar.DATE, -5);
                break;
            case Calendar.SATURDAY:
                setDay.add(Calendar.DATE, -6);
                break;
            case Calendar.SUNDAY:
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // The image cache's bitmaps are kept in fields so onDestroy can recycle them.
        DayBox = getImageCache().getDayBox1();
        SideBar = getImageCache().getSideBar();
        HourBox = getImageCache().getHourBox();
        EASLogWriter.write(null, "Day Box,  Side Bar and Hourbox assigned in On Stop week view","","");

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed with the fragment so it does not outlive its activity; the
        // static dialogVisible flag is left as it is.
        if(eventCreationDialog != null){
            eventCreationDialog.dismiss();
            eventCreationDialog = null;
        }
        super.onDestroy();
        // Each bitmap taken in onStop is recycled if present; a collection is requested and logged
        // only in the HourBox branch.
        if (DayBox != null) {
            DayBox.recycle();
        }

        if (SideBar != null) {
            SideBar.recycle();
        }

        if (HourBox != null) {
            HourBox.recycle();
            System.gc();
            EASLogWriter.write(null, "GC CALLED in week view on rotation count"+ (++count), "", "");

        }


    }
}
