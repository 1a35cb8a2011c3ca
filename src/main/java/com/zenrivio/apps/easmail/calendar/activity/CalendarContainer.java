/*
 * Hosts the calendar screen: it builds the action bars, search bar and sliding pane, then swaps
 * day, week, month and agenda fragments in response to Message objects delivered through process.
 * On a phone, process calls showCalViewForPhone, which keeps one main fragment in the static field
 * fragment, plus an event list under the month view. On a tablet it calls showCalViewForTablet,
 * which inflates a layout with several frames and records each added fragment in currentFrags so
 * clearViews can remove them together. Static per-view flags, together with configChanged, let a
 * message for the view already shown be ignored right after a configuration change, and
 * toggleCalendarView resets them after each switch. The static fragment field is what
 * showTodayView, reloadAllDataTables and the phone title logic inspect, so it has to point at the
 * visible view. New events, search, drafts and day event lists are handed off to separate
 * activities.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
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
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar.Action;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar.IntentAction;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar.BottomAction;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar.BottomIntentAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Implements MessageHandler so fragments can drive view changes through request and process, plus
 * the click-listener interfaces of the event list and agenda fragments; among the three listener
 * methods only onAgendaItemClick has a body.
 */
public class CalendarContainer extends ScSliderActivity implements MessageHandler, EventList.EventItemClickListener , CalendarAgendaViewFragment.AgendaItemClickListener
{
    /**
     * Opened in onCreate for the resolved account; onOpenEventDrafts and onAgendaItemClick read
     * events through it.
     */
    private CalendarDbAdapter calDBAdapter;
    /**
     * This field refers current fragment
     */
    private static Fragment fragment;

    /**
     * This field refers custom layout for displaying action items in action
     * bar.
     */
    private LinearLayout customLayout;

    /**
     * This field refers custom object of action bar.
     */
    private CustomActionBar mActionBar;

    /**
     * This field refers calendar month view fragment.
     */
    private MonthView month = new MonthView();

    /**
     * This field refers custom object of bottom action bar.
     */
    private CustomBottomActionBar customBottomActionBar;

    /**
     * This field refers custom layout for displaying action items in bottom
     * action bar.
     */
    private LinearLayout customBottomLayout;

    /**
     * This field refers calendar weekCalendar.
     */
    private Calendar weekCalendar = Calendar.getInstance();

    /**
     * This field refers calendar start date.
     */
    private Calendar calStartDate = Calendar.getInstance();

    /**
     * This field refers the current event search keyword.
     */
    private String searchKeyword;

    /**
     * This field refers widget search bar.
     */
    private RelativeLayout searchBar;

    /**
     * This field refers on search button click listener.
     */
    private android.view.View.OnClickListener searchButtonListener;

    /**
     * This field refers on scroll event action listener.
     */
    private Action scrollEvent;

    /**
     * This field refers widget image view.
     */
    private ImageView mNavigationMenu;

    /**
     * This field refers on calendar container object
     *
     */
    public static CalendarContainer calendarContainer;

    /**
     * This field refers whether the current calendar view is month view.
     */
    public static boolean isMonthViewClicked;

    /**
     * This field refers email account.
     */
    private Account mAccount;

    /**
     * This field refers whether the current view is week view.  
     */
    public static boolean isWeekViewClicked;

    /**
     * This field refers whether the current view is day view.
     */
    public static boolean isDayViewClicked;

    /**
     * This field refers whether the current view is agenda view.
     */
    public static boolean isAgendaViewClicked;

    // Frame layout views used for rendering on mobile views
    private FrameLayout panel2;
    /**
     * Handset only: the month-view layout is inflated into this container in onCreate and again in
     * onConfigurationChanged.
     */
    LinearLayout panel;

    // Layout used for rendering on tablet views
    private LinearLayout panelContainer;
    
    /**
     * Tablet agenda list fragment, created again by loadAgendaView and by the tablet detail case.
     */
    private CalendarAgendaViewFragment mCalendarAgendaView;
    /**
     * Detail pane of the tablet agenda layout; onAgendaItemClick removes the current instance
     * before updateAgendaView adds a replacement.
     */
    private EventDetailsFragment mEventDetailView;
    
    /**
     * This field refers current view.
     */
    private static final int DEFAULT_CALENDAR_VIEW = 0;
    /**
     * Static, so the value outlives a single activity instance; only the phone agenda-detail case
     * sets the detail value, and onBackPressed puts the default back.
     */
    private static int currentView = DEFAULT_CALENDAR_VIEW;
    
    /**
     * While currentView holds this value, the back key pops the fragment back stack instead of
     * finishing the activity.
     */
    private static final int CALENDAR_AGENDA_DETAIL_VIEW = 1;
    /**
     * Tags used with findFragmentByTag; the agenda tag is also the back-stack entry name for both
     * phone agenda transactions.
     */
    public static final String WEEK_VIEW_FRAGMENT = "WEEK_VIEW_FRAGMENT";
    public static final String MONTH_VIEW_FRAGMENT = "MONTH_VIEW_FRAGMENT";
    public static final String AGENDA_VIEW_FRAGMENT = "AGENDA_VIEW_FRAGMENT";
    public static final String DAY_VIEW_FRAGMENT = "DAY_VIEW_FRAGMENT";
    public static final String AGENDA_VIEW_DETAIL_FRAGMENT = "AGENDA_VIEW_DETAIL_FRAGMENT";
    public static final String EVENT_LIST_FRAGMENT = "EVENT_LIST_FRAGMENT";
    /**
     * Tablet tag for the EventList placed in EventListFrame; the phone month view tags its list
     * EVENT_LIST_FRAGMENT instead, and each MONTH_DAY_SELECTED branch looks up its own tag.
     */
    public static final String LIST_VIEW_FRAGMENT = "LIST_VIEW_FRAGMENT";
    /**
     * Phone event list under the month view; it is replaced on every month switch so only one sits
     * in panel2.
     */
    private EventList eventList;
    /**
     * Every fragment a tablet layout adds, so clearViews can remove them all in one transaction
     * and showTodayViewTablet can move each to today.
     */
    private ArrayList<Fragment> currentFrags = new ArrayList<Fragment>();
    /**
     * Name of the last tablet view switched to; it starts as a single space, so no title
     * comparison in MONTH_DAY_SELECTED matches until a view has been chosen.
     */
    private String messageCase = " ";
    /**
     * Set by onConfigurationChanged and cleared by toggleCalendarView; while true, a message for
     * the view whose flag is still on is skipped (see isConfigChanged).
     */
    boolean configChanged;
    public static Calendar selectedMonthDay = Calendar.getInstance();
    
    /**
     * Builds the screen in a fixed order: layout and first calendar view, handset search
     * listeners, top and bottom action bars, navigation button, then the account and database
     * adapter.
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        // Window features have to be requested before super.onCreate and setContentView; Android
        // rejects requestWindowFeature once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        super.onCreate(icicle);

        setContentView(R.layout.calendarcontainer);
        // Case of tablet screen
        if (Utility.isTablet())
        {
            // On a tablet the day layout is inflated straight into CalendarPane; no fragment is
            // added here, only when a view message arrives.
            View dayView = getLayoutInflater().inflate(R.layout.tablet_day_view, null);
            ((ViewGroup) findViewById(R.id.CalendarPane)).addView(dayView);
            
        } // Case of handset screen
        else
        {
            panel = (LinearLayout) findViewById(R.id.panel);
            // panel2 is looked up only after this inflate, just as onConfigurationChanged does
            // after inflating the layout again.
            panel.addView(getLayoutInflater().inflate(R.layout.handset_month_view, null));
            panel2 = (FrameLayout) findViewById(R.id.panel2);

            FragmentTransaction load = getSupportFragmentManager().beginTransaction();
            // The field is static and outlives this activity instance. On a fresh start the day
            // view is always loaded. On recreation it is loaded only when no fragment is held yet,
            // so a recreated activity does not add a second one.
            if (fragment == null || icicle == null)
            {
                fragment = new DayViewFragment();
                loadFragment(R.id.CalendarPane, fragment, DAY_VIEW_FRAGMENT, load);
                load.commit();
                // Runs the commit at once so the day view is attached before onCreate goes on.
                getSupportFragmentManager().executePendingTransactions();
            }
        }
        // mSlidingLayout comes from ScSliderActivity; the navigation icon and onSliderButtonClick
        // both open or close it depending on Utility.mPanelOpen.
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
        
        // The search bar is looked up on a handset in either orientation, so searchBar stays null
        // only on a tablet and later uses check it first.
        if (!Utility.isTablet())
        {
            searchBar = (RelativeLayout) findViewById(R.id.eventSearch);

            searchBar.findViewById(R.id.btnCancelSearch).setOnClickListener(
                    new OnClickListener()

                    {

                        public void onClick(View v)
                        {
                            // Clearing the shared search flag keeps onResume and showActionBar
                            // from bringing the search UI back.
                            Utility.setEventSearch(false);
                            searchBar.setVisibility(View.GONE);
                            searchKeyword = null;

                        }
                    });

            searchBar.findViewById(R.id.searchButton).setOnClickListener(
                    new OnClickListener()
                    {                        

                        // The EditText is looked up once, when the listener object is created, and
                        // reused on each click.
                        EditText searchText = (EditText) searchBar.findViewById(R.id.calEventSearch);

                        public void onClick(View v)
                        {
                            searchKeyword = searchText.getText().toString();
                            // onSearchBtnClick checks the length and either opens the search
                            // screen or shows a toast.
                            onSearchBtnClick(searchKeyword);
                        }

                    });

        }

        // The top bar is created on every device, the bottom bar only on a handset, so
        // customBottomActionBar and customBottomLayout stay null on a tablet.
        mActionBar = new CustomActionBar(this);

        customLayout = (LinearLayout) findViewById(R.id.custom_bar);
        customLayout.addView(mActionBar);

        if (!Utility.isTablet())
        {
            customBottomActionBar = new CustomBottomActionBar(this);
            customBottomLayout = (LinearLayout) findViewById(R.id.custom_bottom_bar);
            customBottomLayout.addView(customBottomActionBar);
        }

        mActionBar.setItemTitle(getString(R.string.acc_options_calendar));

        // showActionBar fills the bars, then the title is set from the view loaded above, which on
        // a fresh handset start is the day view.
        showActionBar();
        setDefaultContentTitleActionBar();

        mNavigationMenu = (ImageView) mActionBar.findViewById(R.id.menu_navigation);

        // Same toggle as onSliderButtonClick, wired to the navigation icon inside the custom
        // action bar.
        mNavigationMenu.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (Utility.mPanelOpen)
                {
                    mSlidingLayout.closePane();
                }
                else
                {
                    mSlidingLayout.openPane();
                }
            };
        });
        // Static back reference to the live activity; each new instance overwrites it.
        calendarContainer = this;
        // The account is looked up from the "account" intent extra; when that gives no account,
        // the default account is used instead.
        mAccount = Preferences.getPreferences(this).getAccount(
                getIntent().getStringExtra("account"));

        if (mAccount == null)
        {
            mAccount = Preferences.getPreferences(getApplication()).getDefaultAccount();
        }
        calDBAdapter = new CalendarDbAdapter(this, mAccount);
        // Must be opened here before onOpenEventDrafts or onAgendaItemClick query it.
        calDBAdapter.open();
    }

    /**
     * Each return to the front restores either the search state or the normal bars, then refreshes
     * the current view's data.
     */
    @Override
    public void onResume()
    {
        super.onResume();
 
        if (Utility.isEventSearch())
        {
            // The keyword is reset so the search field comes back empty with its hint instead of
            // old text.
            searchKeyword = null;
            showSearchBar();
        }
        else
        {
            if (null != searchBar)
            {
                searchBar.setVisibility(View.GONE);
            }
            showActionBar();
        }
        // reloadAllDataTables works on the static fragment field, so on a tablet it refreshes only
        // what that field last pointed to.
        reloadAllDataTables();
    }

    @Override
    public void onBackPressed()
    {
        // Example: on a phone, opening an agenda item sets currentView to the detail value; back
        // then pops the detail transaction, resets currentView and points fragment at the agenda
        // fragment again, so today and reload actions reach the agenda view. Any other state
        // closes the calendar after setting the two Utility flags.
        if (currentView == CALENDAR_AGENDA_DETAIL_VIEW)
        {
            super.onBackPressed();
            currentView = DEFAULT_CALENDAR_VIEW;
            fragment = getSupportFragmentManager().findFragmentByTag(AGENDA_VIEW_FRAGMENT);
        }
        else
        {
            Utility.setValidAccess(true);
            Utility.setBackPressed(true);
            finish();
        }
    }

    @Override
    public void request(Message message)
    {
    }

    /**
     * Every message is routed by device type; request has no body, so only process acts on
     * messages.
     */
    @Override
    public void process(Message message)
    {
        if (Utility.isTablet())
        {
            showCalViewForTablet(message);
        }
        else
        {
            showCalViewForPhone(message);
        }

    }

    /**
     * Returns false only when the message names a view whose flag is off; any other message,
     * including non-view ones, gives true. CALENDAR_LIST_VIEW is paired with the day-view flag.
     * Example: after a week view was shown isWeekViewClicked is true, so a week message returns
     * true while a month message returns false.
     */
    boolean isFirstTimeView(Message message)
    {
        switch (message.messageID)
        {
        case CALENDAR_WEEK_VIEW:
            if (!isWeekViewClicked)
            {
                return false;
            }
            break;
        case CALENDAR_MONTH_VIEW:
            if (!isMonthViewClicked)
            {
                return false;
            }
            break;
        case CALENDAR_AGENDA_VIEW:
            if (!isAgendaViewClicked)
            {
                return false;
            }
            break;
        case CALENDAR_LIST_VIEW:
            if (!isDayViewClicked)
            {
                return false;
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Each view switch removes the old main fragment and adds the new one in one transaction, then
     * commits and executes it at once so the fragment is attached before the title and view flags
     * are updated.
     */
    private void showCalViewForPhone(Message message)
    {
        FragmentTransaction load = getSupportFragmentManager().beginTransaction();

        switch (message.messageID)
        {
        case CALENDAR_WEEK_VIEW:
            if (!isConfigChanged(message))
            {
                // panel2 holds the month view's event list, so it is hidden for every view except
                // month.
                panel2.setVisibility(View.GONE);
                System.out.println("CALENDAR_WEEK_VIEW");
                // The removal is queued before fragment is reassigned, so it targets the old view
                // rather than the new one.
                removeFragment(fragment, load);
                fragment = new WeekViewFragment();
                loadFragment(R.id.CalendarPane, fragment, WEEK_VIEW_FRAGMENT, load);
                load.commit();
                getSupportFragmentManager().executePendingTransactions();
                setDefaultContentTitleActionBar();
                isWeekViewClicked = true;
                toggleCalendarView(message);
            }
            break;
        case CALENDAR_MONTH_VIEW:
            if (!isConfigChanged(message))
            {
                removeFragment(fragment, load);
                fragment = new MonthView();
                CalendarUtility.formatDate(calStartDate, "MMMMMMMM yyyy");
                // The old list is removed in the same transaction that adds its replacement,
                // keeping a single EventList in panel2.
                if (eventList != null)
                {
                    removeFragment(eventList, load);
                }
                eventList = new EventList();
                // Both fragments go in before one commit, so the list and the month grid appear
                // together.
                loadFragment(R.id.panel2, eventList, EVENT_LIST_FRAGMENT, load);
                loadFragment(R.id.CalendarPane, fragment, MONTH_VIEW_FRAGMENT, load);
                load.commit();
                getSupportFragmentManager().executePendingTransactions();
                panel2.setVisibility(View.VISIBLE);
                setDefaultContentTitleActionBar();
                isMonthViewClicked = true;
                toggleCalendarView(message);                
                // Called only after executePendingTransactions, once the new EventList has been
                // attached.
                eventList.populateMonthDayEventList(calStartDate);
            }
            break;
        case CALENDAR_AGENDA_VIEW:
            
                if(!isConfigChanged(message))
                {
                    panel2.setVisibility(View.GONE);
                    this.removeFragment(fragment, load);
                    fragment = new CalendarAgendaViewFragment();
                    this.loadFragment(R.id.CalendarPane, fragment, AGENDA_VIEW_FRAGMENT, load);
                    // Putting the agenda switch on the back stack lets back undo it; the detail
                    // case below uses the same entry name.
                    load.addToBackStack(AGENDA_VIEW_FRAGMENT);
                    load.commit();
                    getSupportFragmentManager().executePendingTransactions();
                    setDefaultContentTitleActionBar();
                    isAgendaViewClicked = true;
                    toggleCalendarView(message);                    
                }
                
            
            break;
        // The detail fragment is added on top of the current one without removing it, and the
        // transaction goes on the back stack so onBackPressed can pop it; its arguments come from
        // the message's "agenda_arguements" parameter.
        case CALENDAR_AGENDA_VIEW_DETAIL:
            panel2.setVisibility(View.GONE);
            fragment = new EventDetailsFragment();
            Bundle arg = (Bundle) message.getParameters().get("agenda_arguements");
            fragment.setArguments(arg);
            this.loadFragment(R.id.CalendarPane, fragment, AGENDA_VIEW_DETAIL_FRAGMENT, load);
            load.addToBackStack(AGENDA_VIEW_FRAGMENT);
            load.commit();
            getSupportFragmentManager().executePendingTransactions();
            setDefaultContentTitleActionBar();
            currentView = CALENDAR_AGENDA_DETAIL_VIEW;                
            break;
        case CALENDAR_LIST_VIEW:
            if (!isConfigChanged(message))
            {
                panel2.setVisibility(View.GONE);
                removeFragment(fragment, load);
                fragment = new DayViewFragment();
                loadFragment(R.id.CalendarPane, fragment, DAY_VIEW_FRAGMENT, load);
                load.commit();
                getSupportFragmentManager().executePendingTransactions();
                setDefaultContentTitleActionBar();
                isDayViewClicked = true;
                toggleCalendarView(message);
            }
            break;
        // The month event list is found by tag and handed the message, then the action bar takes
        // the "selectedTitle" parameter; the local shadows the eventList field.
        case MONTH_DAY_SELECTED:
            EventList eventList = (EventList)getSupportFragmentManager().findFragmentByTag(EVENT_LIST_FRAGMENT);
            if(eventList!=null)
            {
                eventList.process(message);   
            }
            String title = (String) message.getParameters().get("selectedTitle");
            mActionBar.setContentTitle(title);
            break;
        // Lets a fragment register itself as the current view, which the later today, title and
        // reload calls inspect.
        case FRAGMENT_ID:
            fragment = (Fragment) message.getParameters().get("FRAGMENT");
            break;
        // Opens the new-event screen for the selected date, passing on the account extra this
        // activity was started with.
        case CALENDAR_NEW_MEETING:
            panel2.setVisibility(View.GONE);
            Intent intent = new Intent(this, CreateEventContainer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("selectedDateInMillis",
                    (Long) message.getParameters().get("selectedDateInMillis"));
            intent.putExtra("account",
                    getIntent().getStringExtra("account"));
            startActivityForResult(intent, 0);
            break;
        // On a phone only the single fragment held in the field is moved to today.
        case CALENDAR_GOTO_TODAY:
            showTodayView();
            break;
        // Acted on only by the tablet handler; nothing happens here.
        case EVENT_LIST_ITEM_SELECTED:
            break;
        }
    }

    /**
     * A tablet view is several fragments in one inflated layout. Each switch first queues removal
     * of all tracked fragments, swaps the pane's layout and adds the new fragments, and the load
     * method commits. The title comes from the tag given to the String overload, and messageCase
     * records the view for MONTH_DAY_SELECTED.
     */
    private void showCalViewForTablet(Message message)
    {
        FragmentTransaction load = getSupportFragmentManager().beginTransaction();
        switch (message.messageID)
        {

        case CALENDAR_WEEK_VIEW:
            if (!isConfigChanged(message))
            {
                // Order matters: the removals queued in load are committed by loadWeekView
                // together with the additions, after attachSelectedView has put the new frames in
                // place.
                clearViews(load);
                attachSelectedView(R.id.CalendarPane, R.layout.tablet_week_view);
                loadWeekView(load);
                String contentTitle = setDefaultContentTitleActionBar("week");
                messageCase = "CALENDAR_WEEK_VIEW";
                mActionBar.setContentTitle(contentTitle);
                isWeekViewClicked = true;
                toggleCalendarView(message);
            }
            break;
        case CALENDAR_MONTH_VIEW:
            if (!isConfigChanged(message))
            {
                clearViews(load);
                attachSelectedView(R.id.CalendarPane, R.layout.tablet_month_view);
                loadMonthView(load);
                String contentTitle = setDefaultContentTitleActionBar("month");
                messageCase = "CALENDAR_MONTH_VIEW";
                mActionBar.setContentTitle(contentTitle);
                isMonthViewClicked = true;
                toggleCalendarView(message);
            }

            break;

        case CALENDAR_AGENDA_VIEW:
            if (!isConfigChanged(message))
            {
                clearViews(load);
                attachSelectedView(R.id.CalendarPane, R.layout.tablet_agenda_view);
                loadAgendaView(load);
                String contentTitle = setDefaultContentTitleActionBar("agenda");
                messageCase = "CALENDAR_AGENDA_VIEW";
                mActionBar.setContentTitle(contentTitle);
                isAgendaViewClicked = true;
                toggleCalendarView(message);
            }
            
            break;
        case CALENDAR_AGENDA_VIEW_DETAIL:
            // Rebuilds the agenda layout with a new list and commits, then updateAgendaView adds
            // the detail pane from the message's bundle in a transaction of its own, because a
            // committed transaction cannot be reused.
            clearViews(load);
            attachSelectedView(R.id.CalendarPane, R.layout.tablet_agenda_view);
            mCalendarAgendaView = new CalendarAgendaViewFragment();
            this.loadFragment(R.id.AgendaList, mCalendarAgendaView, AGENDA_VIEW_FRAGMENT, load);
            currentFrags.add(mCalendarAgendaView);
            load.commit();
            Bundle arg = (Bundle) message.getParameters().get("agenda_arguements");
            updateAgendaView(load, arg);            
            break;
        case CALENDAR_LIST_VIEW:
            if (!isConfigChanged(message))
            {
                clearViews(load);
                attachSelectedView(R.id.CalendarPane, R.layout.tablet_day_view);
                loadDayView(load);
                String contentTitle = setDefaultContentTitleActionBar("list");
                messageCase = "CALENDAR_LIST_VIEW";
                mActionBar.setContentTitle(contentTitle);
                isDayViewClicked = true;
                toggleCalendarView(message);
            }
            
            break;
        case MONTH_DAY_SELECTED:
            // The title changes only when the selected day comes from the panel that matches the
            // shown view: list or agenda with "dayView", month with "monthView", week with
            // "weekView"; otherwise the current title is kept. Example: messageCase
            // "CALENDAR_WEEK_VIEW" with populatedView "monthView" leaves the title as it was.
            String populatedView = (String) message.getParameters().get("populatedView");
            String title1 = mActionBar.getContentTitle();

            if (((messageCase.equalsIgnoreCase("CALENDAR_LIST_VIEW") || messageCase
                    .equalsIgnoreCase("CALENDAR_AGENDA_VIEW")) && populatedView
                    .equalsIgnoreCase("dayView")))
            {
                title1 = (String) message.getParameters().get("selectedTitle");
            }
            else if (messageCase.equalsIgnoreCase("CALENDAR_MONTH_VIEW")
                    && populatedView.equalsIgnoreCase("monthView"))
            {
                title1 = (String) message.getParameters().get("selectedTitle");
            }
            else if (messageCase.equalsIgnoreCase("CALENDAR_WEEK_VIEW")
                    && populatedView.equalsIgnoreCase("weekView"))
            {
                title1 = (String) message.getParameters().get("selectedTitle");
            }

            mActionBar.setContentTitle(title1);
            // If the month view was the last one switched to, the selected day's events also open
            // in EventListContainer, with the day's Calendar passed as a serializable extra.
            if (isMonthViewClicked)
            {
                Intent evntDetailIntent = new Intent(this, EventListContainer.class);
                Bundle bundle = new Bundle();
                Calendar calDate = (Calendar) message.getParameters().get("selectedDay");
                bundle.putSerializable("selectedDayCal", calDate);
                evntDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                evntDetailIntent.putExtras(bundle);
                startActivityForResult(evntDetailIntent, 0);
            }
            // The tablet list carries the LIST_VIEW_FRAGMENT tag and is not added by the month or
            // agenda layouts, hence the null check.
            EventList eventList = (EventList)getSupportFragmentManager().findFragmentByTag(LIST_VIEW_FRAGMENT);            
            if(eventList!=null)
            {
                eventList.process(message);
            }
            break;
        case FRAGMENT_ID:
            fragment = (Fragment) message.getParameters().get("FRAGMENT");
            break;
        case CALENDAR_NEW_MEETING:
            Intent intent = new Intent(this, CreateEventContainer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("selectedDateInMillis",
                    (Long) message.getParameters().get("selectedDateInMillis"));
            intent.putExtra("account",
                    getIntent().getStringExtra("account"));
            startActivityForResult(intent, 0);
            break;
        case CALENDAR_GOTO_TODAY:
            if (Utility.isTablet())
            {
                showTodayViewTablet();
            }
            else
            {
                showTodayView();
            }
            // falls through: the event list of the selected day is opened as well

        case EVENT_LIST_ITEM_SELECTED:
            // Opens the event list screen for the "selectedDay" Calendar carried by the message.
            Intent evntDetailIntent = new Intent(this, EventListContainer.class);
            Bundle bundle = new Bundle();
            Calendar calDate = (Calendar) message.getParameters().get("selectedDay");
            bundle.putSerializable("selectedDayCal", calDate);
            evntDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            evntDetailIntent.putExtras(bundle);
            startActivityForResult(evntDetailIntent, 0);
            break;
        }
    }

    /**
     * Adds the agenda list and an empty detail fragment in one transaction and commits it; both
     * are recorded in currentFrags so the next switch removes them.
     */
    private void loadAgendaView(FragmentTransaction load)
    {       
        mCalendarAgendaView= new CalendarAgendaViewFragment();
        this.loadFragment(R.id.AgendaList, mCalendarAgendaView, AGENDA_VIEW_FRAGMENT, load);
        currentFrags.add(mCalendarAgendaView);
        mEventDetailView = new EventDetailsFragment();
        this.loadFragment(R.id.EventDetails, mEventDetailView, AGENDA_VIEW_DETAIL_FRAGMENT, load);
        currentFrags.add(mEventDetailView);      
        load.commit();
    }

    /**
     * A fresh transaction is begun because callers have already committed theirs; the new detail
     * fragment takes the bundle as its arguments. The local variable shadows the static fragment
     * field, which this method leaves unchanged.
     */
    private void updateAgendaView(FragmentTransaction load,Bundle bundle)
    {
        FragmentTransaction load1 = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new EventDetailsFragment();
        mEventDetailView = (EventDetailsFragment) fragment;
        fragment.setArguments(bundle);
        loadFragment(R.id.EventDetails, fragment, AGENDA_VIEW_DETAIL_FRAGMENT, load1);
        currentFrags.add(fragment);
        load1.commit();    
    }

    /**
     * The tablet week layout gets an event list, the week grid and a month grid in three frames;
     * one local variable serves all three, so the static fragment field is not touched.
     */
    private void loadWeekView(FragmentTransaction load)
    {
        Fragment fragment = new EventList();
        loadFragment(R.id.EventListFrame, fragment, LIST_VIEW_FRAGMENT, load);
        currentFrags.add(fragment);
        
        fragment = new WeekViewFragment();
        loadFragment(R.id.WeekViewFrame, fragment, WEEK_VIEW_FRAGMENT, load);
        currentFrags.add(fragment);
        
        fragment = new MonthView();
        loadFragment(R.id.MonthViewFrame, fragment, MONTH_VIEW_FRAGMENT, load);
        currentFrags.add(fragment);
        
        load.commit();
    }

    private void loadMonthView(FragmentTransaction load)
    {
        MonthView monthView = new MonthView();
        // The static flag on MonthView is set before the fragment is added.
        MonthView.isTabletMonthView = true;
        loadFragment(R.id.MonthViewFrame, monthView, MONTH_VIEW_FRAGMENT, load);
        currentFrags.add(monthView);
        load.commit();
    }

    private void loadDayView(FragmentTransaction load)
    {
        // The first two assignments go to the static fragment field, so after this method it
        // refers to the MonthView; the local declared further down is used only for the day view.
        fragment = new EventList();
        loadFragment(R.id.EventListFrame, fragment, LIST_VIEW_FRAGMENT, load);
        currentFrags.add(fragment);
        
        fragment =new MonthView();
        loadFragment(R.id.MonthViewFrame, fragment, MONTH_VIEW_FRAGMENT, load);
        currentFrags.add(fragment);
        
        Fragment fragment = new DayViewFragment();
        loadFragment(R.id.DayViewFrame, fragment, DAY_VIEW_FRAGMENT, load);
        currentFrags.add(fragment);
        
        load.commit();
    }

    /**
     * Removals are only queued in the caller's transaction and take effect when it commits; the
     * list is emptied at once so the new fragments can be recorded.
     */
    private void clearViews(FragmentTransaction load)
    {
        if (!currentFrags.isEmpty())
        {
            for (Fragment fragment : currentFrags)
            {
                removeFragment(fragment, load);
            }
        }
        currentFrags.clear();
    }

    /**
     * Clears the pane's child views and inflates the chosen layout into it; the frame ids used by
     * the next load method come from this layout, so this runs before that commit.
     */
    private void attachSelectedView(int paneId, int viewToshow)
    {
        ((ViewGroup) findViewById(paneId)).removeAllViews();
        View view = getLayoutInflater().inflate(viewToshow, null);
        ((ViewGroup) findViewById(paneId)).addView(view);
    }

    /**
     * Moves the current view to today.
     * 
     */
    public void showTodayView()
    {
        // The day and agenda views flush both caches and the week view its cache before moving to
        // today, while the month view only moves; a null fragment or one of another type matches
        // no branch.
        if (fragment instanceof DayViewFragment)
        {
            DayViewFragment df = (DayViewFragment) fragment;
            df.flushDayCache();
            df.flushCache();
            df.getTodayDate();
        }
        else if (fragment instanceof WeekViewFragment)
        {
            WeekViewFragment wf = (WeekViewFragment) fragment;
            wf.flushCache();
            wf.getTodayWeek();
        }
        else if (fragment instanceof MonthView)
        {
            MonthView monthView = (MonthView) fragment;
            monthView.getTodayMonth();
        }
        else if (fragment instanceof CalendarAgendaViewFragment)
        {
            CalendarAgendaViewFragment agendaView = (CalendarAgendaViewFragment) fragment;
            agendaView.flushDayCache();
            agendaView.flushCache();
            agendaView.getTodayDate();
        }
    }

    /**
     * Moves every view of the tablet layout to today.
     * 
     */
    public void showTodayViewTablet()
    {
        // Applies the same per-type steps as showTodayView to each tracked tablet fragment in
        // turn.
        for (int i = 0; i < currentFrags.size(); i++)
        {
            Fragment frag = currentFrags.get(i);
            if (frag instanceof DayViewFragment)
            {
                DayViewFragment df = (DayViewFragment) frag;
                df.flushDayCache();
                df.flushCache();
                df.getTodayDate();
            }
            else if (frag instanceof WeekViewFragment)
            {
                WeekViewFragment wf = (WeekViewFragment) frag;
                wf.flushCache();
                wf.getTodayWeek();
            }
            else if (frag instanceof MonthView)
            {
                MonthView monthView = (MonthView) frag;
                monthView.getTodayMonth();
            }
            else if (frag instanceof CalendarAgendaViewFragment)
            {
                CalendarAgendaViewFragment agendaView = (CalendarAgendaViewFragment) frag;
                agendaView.flushDayCache();
                agendaView.flushCache();
                agendaView.getTodayDate();
            }

        }
    }

    /**
     * This method will set default content title in action bar
     */
    public void setDefaultContentTitleActionBar()
    {
        // A tablet always gets the day-style title built for "agenda", whichever view is shown.
        if (Utility.isTablet())
        {
            mActionBar.setContentTitle(setDefaultContentTitleActionBar("agenda"));
        }
        else
        {
            // The week end is six days after weekCalendar, worked on a copy so weekCalendar itself
            // does not move.
            Calendar weekTempCal = Calendar.getInstance();
            weekTempCal.setTimeInMillis(weekCalendar.getTimeInMillis());
            weekTempCal.add(Calendar.DAY_OF_MONTH, 6);

            String monthTitle = CalendarUtility.formatDate(calStartDate, "MMMMMMMM yyyy");

            String dayTitle = CalendarUtility.formatDate(Calendar.getInstance(),
                    "EEE, dd MMM yyyy");

            // Example: a week starting on the 29th of a 31-day month ends on the 4th of the next
            // month, giving "<start month> 29 - <next month> 4, <year>", with the year taken from
            // the start date only.
            String weekTitle = CalendarUtility.getTimeAsString(weekCalendar.getTime(), "MMM")
                    + " "
                    + weekCalendar.get(Calendar.DAY_OF_MONTH)
                    + " - "
                    + CalendarUtility.getTimeAsString(weekTempCal.getTime(), "MMM")
                    + " "
                    + weekTempCal.get(Calendar.DAY_OF_MONTH)
                    + ", "
                    + weekCalendar.get(Calendar.YEAR);

            // Chooses by the type of the static fragment; the agenda view shares the day title,
            // and a fragment of none of these four types leaves the title unchanged.
            if (fragment instanceof DayViewFragment)
            {
                mActionBar.setContentTitle(dayTitle);
            }
            else if (fragment instanceof WeekViewFragment)
            {
                mActionBar.setContentTitle(weekTitle);
            }
            else if (fragment instanceof MonthView)
            {
                mActionBar.setContentTitle(monthTitle);
            }
            else if (fragment instanceof CalendarAgendaViewFragment)
            {
                mActionBar.setContentTitle(dayTitle);
            }
        }
    }

    /**
     * This method returns the default content title for the given view tag.
     */
    public String setDefaultContentTitleActionBar(String tag)
    {
        // An unknown tag returns the empty string; "agenda" and "list" both get the day title.
        String title = "";
        Calendar weekTempCal = Calendar.getInstance();
        weekTempCal.setTimeInMillis(weekCalendar.getTimeInMillis());
        weekTempCal.add(Calendar.DAY_OF_MONTH, 6);

        String monthTitle = CalendarUtility.formatDate(calStartDate, "MMMMMMMM yyyy");

        String dayTitle = CalendarUtility.formatDate(Calendar.getInstance(), "EEE, dd MMM yyyy");

        String weekTitle = CalendarUtility.getTimeAsString(weekCalendar.getTime(), "MMM")
                + " "
                + weekCalendar.get(Calendar.DAY_OF_MONTH)
                + " - "
                + CalendarUtility.getTimeAsString(weekTempCal.getTime(), "MMM")
                + " "
                + weekTempCal.get(Calendar.DAY_OF_MONTH)
                + ", "
                + weekCalendar.get(Calendar.YEAR);

        if (tag.equalsIgnoreCase("week"))
        {
            title = weekTitle;

        }
        else if (tag.equalsIgnoreCase("month"))
        {
            title = monthTitle;
        }
        else if (tag.equalsIgnoreCase("agenda") || tag.equalsIgnoreCase("list"))
        {
            title = dayTitle;
        }

        return title;

    }

    /**
     * Rebuilds the bars from scratch on each call (from onCreate, onResume, onConfigurationChanged
     * and the search cancel button), so existing actions are cleared first.
     */
    public void showActionBar()
    {
        OnClickListener newEventListener = new OnClickListener()
        {

            public void onClick(View v)
            {
                Intent intentToFire = new Intent(K9.app, CreateEventContainer.class);
                intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToFire.putExtra("account",
                        getIntent().getStringExtra("account"));
                startActivityForResult(intentToFire, 0);
            }
        };
        OnClickListener todayListener = new OnClickListener()
        {

            public void onClick(View v)
            {
            }
        };

        OnClickListener moreOptionListener = new OnClickListener()
        {

            public void onClick(View v)
            {

                // The menu arrays hold five entries each in the same order as menuItems; the
                // auto-sync icon set differs from menuIcons only in the refresh slot.
                Intent newIntent = new Intent(K9.app, CalendarBottomActionBar.class);
                newIntent.putExtra("menuItems", new int[]
                {
                        R.string.invities, R.string.search_action, R.string.lbl_cal_drafts,
                        R.string.refresh_action, R.string.lock_app
                });
                newIntent.putExtra("menuIcons", new int[]
                {
                        R.drawable.av_add_to_queue, R.drawable.action_search_grey,
                        R.drawable.content_copy, R.drawable.ic_menu_refresh,
                        R.drawable.device_access_secure
                });
                newIntent.putExtra("sort_view", false);

                newIntent.putExtra("sortStatusIcons", new int[]
                {
                        R.drawable.transparent_background, R.drawable.transparent_background,
                        R.drawable.transparent_background, R.drawable.transparent_background,
                        R.drawable.transparent_background
                });
                newIntent.putExtra("menuIcons_auto_sync_enabled", new int[]
                {
                        R.drawable.av_add_to_queue, R.drawable.action_search_grey,
                        R.drawable.content_copy, R.drawable.navigation_refresh_disabled_grey,
                        R.drawable.device_access_secure
                });
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
            }
        };

        Action newEvent = new IntentAction(K9.app, newEventListener, R.drawable.content_new_event);

        // Clearing before adding keeps repeated calls from stacking duplicate actions.
        if (mActionBar.getChildCount() > 0)
        {
            mActionBar.removeAllActions();

        }

        // Reduces to a handset whose orientation is not ORIENTATION_LANDSCAPE (value 2); then new
        // event stays in the top bar while today, the frame action and more options go to the
        // bottom bar.
        if (!Utility.isTablet() && (Utility.isTablet() || getResources().getConfiguration().orientation != 2))
        {

            BottomAction todayEvent = new BottomIntentAction(K9.app, todayListener,
                    R.drawable.ic_popup_reminder);

            // This local bottom action shadows the scrollEvent field.
            BottomAction scrollEvent = new BottomIntentAction(K9.app, null,
                    R.drawable.content_new_event);

            BottomAction moreOption = new BottomIntentAction(K9.app, moreOptionListener,
                    R.drawable.more_selection);

            if (mActionBar.getChildCount() > 0)
            {
                mActionBar.removeAllActions();

            }

            if (customBottomActionBar.getChildCount() > 0)
            {
                customBottomActionBar.removeAllActions();

            }

            customBottomActionBar.setVisibility(View.VISIBLE);

            mActionBar.addAction(newEvent, false);
            customBottomActionBar.addTodayCalendarImage(todayEvent);
            customBottomActionBar.addFrameAction(scrollEvent);

            customBottomActionBar.addAction(moreOption);

            // On a portrait handset showSearchBar takes its own branch, showing the separate
            // search bar without calling back into showActionBar.
            if (Utility.isEventSearch())
            {
                showSearchBar();
            }

        }
        else
        {
            Action todayEvent = new IntentAction(K9.app, todayListener,
                    R.drawable.ic_popup_reminder);

            // Created once and reused across calls, while the other actions are rebuilt each time.
            if (null == scrollEvent)
            {
                scrollEvent = new IntentAction(K9.app, null, R.drawable.content_new_event);
            }

            Action moreOption = new IntentAction(K9.app, moreOptionListener,
                    R.drawable.more_selection);

            // The handlers set below are attached directly to the action bar's own search and
            // cancel buttons.
            Action search = new IntentAction(K9.app, searchButtonListener, R.drawable.action_search);

            if (Utility.isEventSearch())
            {
                mActionBar.addAction(search, true);
                // A null keyword means a fresh search, shown as an empty field with its hint;
                // otherwise the kept text is restored, such as the text carried over by
                // onConfigurationChanged.
                if( searchKeyword == null )
                {
                    mActionBar.mSearchText.setText("");
                    mActionBar.mSearchText.setHint(R.string.lbl_search_calendar);
                }
                else
                {
                    mActionBar.mSearchText.setText(searchKeyword);
                }

                mActionBar.mSearchButton.setOnClickListener(new OnClickListener()
                {

                    public void onClick(View v)
                    {
                        searchKeyword = mActionBar.mSearchText.getText().toString();

                        onSearchBtnClick(searchKeyword);

                    }

                });

                mActionBar.mCancelSearch.setOnClickListener(new OnClickListener()

                {

                    public void onClick(View v)
                    {

                        // Cancel turns search off and rebuilds the bar, which then takes the
                        // non-search branch.
                        Utility.setEventSearch(false);
                        showActionBar();
                        searchKeyword = null;

                    }
                });

                mActionBar.addAction(newEvent, false);
                
                mActionBar.addAction(moreOption, false);

                if (null != searchBar)
                {
                    searchBar.setVisibility(View.GONE);
                }

            }
            else
            {
                mActionBar.addAction(newEvent, false);
                if (!Utility.isTablet() && getResources().getConfiguration().orientation == 1)
                {                   
                    mActionBar.addTodayCalendarImage(todayEvent);
                }
                else
                {
                    mActionBar.addTodayCalendarImageLAndscape(todayEvent);
                }

                mActionBar.addFrameAction(scrollEvent);
                mActionBar.addAction(moreOption, false);
            }

            // A landscape handset hides the bottom bar, since every action sits in the top bar
            // there.
            if (!Utility.isTablet() && getResources().getConfiguration().orientation == 2)
            {
                customBottomActionBar.setVisibility(View.GONE);
            }
        }

    }
    
    /**
     * The activity handles the change itself: on a handset it inflates the month layout again and
     * resizes the bottom bar, then carries over any search text, rebuilds the bars and sets
     * configChanged so the next message for the view already shown is skipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        super.onConfigurationChanged(newConfig);

        if (!Utility.isTablet())
        {
            panel.removeAllViews();
            panel.addView(getLayoutInflater().inflate(R.layout.handset_month_view, null));
            // Looked up again after the new inflate so the field matches the current view tree.
            panel2 = (FrameLayout) findViewById(R.id.panel2);
        }

        if (!Utility.isTablet())
        {
            if (getResources().getConfiguration().orientation == 1)
            {
                // 48 dp is turned into pixels and rounded: at density 2.0, 48 × 2.0 + 0.5 = 96.5,
                // cast to 96.
                float scale = getResources().getDisplayMetrics().density;
                int heightDip = (int) (48 * scale + 0.5f);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightDip);
                customBottomLayout.setLayoutParams(lp);

            }
            else
            {
                // A height of 0 collapses the bottom bar container in landscape.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                customBottomLayout.setLayoutParams(lp);
            }
        }

        if (Utility.isEventSearch())
        {
            if (Utility.isTablet())
            {
                searchKeyword = mActionBar.mSearchText.getText().toString();
            }
            else
            {
                // The configuration already holds the new orientation, so the text is read from
                // the field shown before rotating: turning to landscape reads the handset
                // searchBar, turning to portrait reads the action-bar field.
                if (getResources().getConfiguration().orientation == 2)
                {
                    searchKeyword = ((EditText) searchBar.findViewById(R.id.calEventSearch))
                            .getText().toString();
                }
                else
                {
                    searchKeyword = mActionBar.mSearchText.getText().toString();
                }
            }
            
        }

        // Runs after searchKeyword is set so the rebuilt bar shows the carried-over text.
        showActionBar();

        // Set last; toggleCalendarView clears it on the next real view switch.
        configChanged = true;
    }

    /**
     * show Search Bar
     */
    public void showSearchBar()
    {
        // Same condition as in showActionBar: a portrait handset shows the separate search bar,
        // otherwise search lives in the action bar, so the bar is rebuilt.
        if (!Utility.isTablet() && (Utility.isTablet() || getResources().getConfiguration().orientation != 2))
        {
            searchBar.setVisibility(View.VISIBLE);

            // A null keyword gives an empty field with the hint; otherwise the kept keyword is put
            // back.
            if( searchKeyword == null )
            {
                ((EditText) searchBar.findViewById(R.id.calEventSearch)).setText("");
                ((EditText) searchBar.findViewById(R.id.calEventSearch)).setHint(R.string.lbl_search_calendar);
            }
            else
            {
                ((EditText) searchBar.findViewById(R.id.calEventSearch)).setText(searchKeyword);
            }
        }
        else
        {
            showActionBar();
        }
    }

    /**
     * This method will open or closed the left panel.
     */
    public void onSliderButtonClick(View v)
    {
        if (Utility.mPanelOpen)
        {
            mSlidingLayout.closePane();
        }
        else
        {
            mSlidingLayout.openPane();
        }
    }

    /**
     * open search container
     * @param keyword
     */
    public void onSearchBtnClick(String keyword)
    {

        searchKeyword = keyword;

        // At least three characters are needed: "ab" shows a toast, while "abc" opens
        // SearchContainer with request code 4 and the text under "searchText"; a null keyword also
        // shows the toast.
        if (searchKeyword != null && searchKeyword.length() >= 3)
        {
            Intent calendarSearchContainer = new Intent(this, SearchContainer.class);
            calendarSearchContainer.putExtra("searchText", searchKeyword);
            calendarSearchContainer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            this.startActivityForResult(calendarSearchContainer, 4);
        }
        else
        {
            Log.d("log", "invalid search");
            Utility.MessageToast(this, getString(R.string.msg_min_chars_domino_search));
        }
    }

    /**
     * This method will open drafts view.
     */
    public void onOpenEventDrafts()
    {
        // When fetchAllEvent(true) returns an empty list nothing opens; otherwise the list is
        // reversed before being sent as the "eventList" extra.
        ArrayList<CalendarEventInfo> draftsList = calDBAdapter.fetchAllEvent(true);
        if (!draftsList.isEmpty())
        {
            Collections.reverse(draftsList);
            Intent inetntToFire = new Intent(this, EventDraftsContainer.class);
            inetntToFire.putExtra("account",
                    getIntent().getStringExtra("account"));
            inetntToFire.putExtra("eventList", draftsList);
            inetntToFire.putExtra("event_detail", true);
            startActivityForResult(inetntToFire, 0);

        }
    }

    public void updated()
    {
        mActionBar.setContentTitle(month.getContentDate());
    }

    /**
     * Adds instead of replacing, so callers remove the previous fragment in the same transaction;
     * nothing is committed here.
     */
    public void loadFragment(int layout_id, Fragment frag, String tag, FragmentTransaction load)
    {
        load.add(layout_id, frag, tag);
        load.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Only queues the removal; the caller commits.
     */
    public void removeFragment(Fragment frag, FragmentTransaction remove)
    {
        remove.remove(frag);
    }
    
    /**
     * Static and synchronized so it can be called without an instance; it reads the static
     * fragment field, so a null field matches no branch. Day and week views flush their caches
     * before refreshing, and the month view is redrawn through updateCalendar.
     */
    public static synchronized void reloadAllDataTables()
    {
        if(fragment instanceof DayViewFragment)
        {
            DayViewFragment df = (DayViewFragment)fragment;
            df.flushDayCache();
            df.flushCache();
            df.refreshDayView();
        }
        else if(fragment instanceof WeekViewFragment)
        {
            WeekViewFragment wf = (WeekViewFragment)fragment;
            wf.flushCache();
            wf.refreshView();
        }
        else if(fragment instanceof MonthView)
        {           
            MonthView monthView=(MonthView)fragment;
            monthView.updateCalendar();
        }
        else if(fragment instanceof CalendarAgendaViewFragment)
        {           
            CalendarAgendaViewFragment monthView=(CalendarAgendaViewFragment)fragment;
        }
    }

    @Override
    public void onEventItemClick(int position)
    {
        
        
    }

    @Override
    public void onAgendaItemClick(int position,ArrayList<CalendarEventInfo> allEvents)
    {
        // The event is looked up again by id, with the flag chosen by whether
        // getExceptionStartTime returns -1.
        CalendarEventInfo event = allEvents.get(position);
        
        CalendarEventInfo clickEvent;
        if (event.getExceptionStartTime() == -1)
        {
            clickEvent = calDBAdapter.getEventById(event.getEventId(), false);
            
        }
        else
        {
            clickEvent = calDBAdapter.getEventById(event.getEventId(),true);
            
        }        
        // The start and end come from the clicked list entry and replace those of the looked-up
        // record.
        clickEvent.setStartDate(event.getStartDate());
        clickEvent.setEndDate(event.getEndDate());
        // The old detail fragment is removed and committed first; updateAgendaView then adds the
        // new one in its own transaction.
        FragmentTransaction load = getSupportFragmentManager().beginTransaction();
        load.remove(mEventDetailView);
        load.commit();
        Bundle arguement = new Bundle();
        arguement.putBoolean("event_detail", true);
        arguement.putSerializable("calEventInfo", clickEvent);
        arguement.putString("account",
                getIntent().getStringExtra("account"));
        updateAgendaView(load, arguement);
    }
    /**
     * True only after a configuration change when the message names the view whose flag is still
     * on, which callers treat as already shown and skip. Example: rotate while in month view, then
     * a month message arrives; configChanged and isMonthViewClicked are both true, so nothing is
     * rebuilt.
     */
    private boolean isConfigChanged(Message message)
    {
        return (configChanged == true && isFirstTimeView(message));
    }

    /**
     * The caller sets the message's own flag; this clears the other three and configChanged, so
     * after a switch only that view's flag is on. Other messages change nothing.
     */
    private void toggleCalendarView(Message message)
    {
        switch (message.messageID)
        {
        case CALENDAR_WEEK_VIEW:
            isMonthViewClicked = false;
            isDayViewClicked = false;
            isAgendaViewClicked = false;
            configChanged = false;
            break;
        case CALENDAR_MONTH_VIEW:
            isWeekViewClicked = false;
            isDayViewClicked = false;
            isAgendaViewClicked = false;
            configChanged = false;
            break;
        case CALENDAR_AGENDA_VIEW:
            isMonthViewClicked = false;
            isWeekViewClicked = false;
            isDayViewClicked = false;
            configChanged = false;
            break;
        case CALENDAR_LIST_VIEW:
            isMonthViewClicked = false;
            isWeekViewClicked = false;
            isAgendaViewClicked = false;
            configChanged = false;
            break;
        default:
            break;
        }
        
    }

 
    @Override
    public void onAgendaToggleView(int position,ArrayList<CalendarEventInfo> allEvents)
    {
        
        
    }
}
