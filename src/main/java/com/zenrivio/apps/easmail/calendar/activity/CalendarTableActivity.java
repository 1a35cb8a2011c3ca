package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.DeviceDimensions;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month view of the calendar. It shows a year selector, twelve month labels and a six-by-seven day
 * grid with events. It also offers invitations, event creation and search. The activity itself
 * handles month label clicks and the search box editor action.
 */
public class CalendarTableActivity extends Activity implements android.view.View.OnClickListener, OnEditorActionListener{
	
	
	/**
     * For month view, the calendar represents the month which is
     * currently viewed
     */
    private Calendar calMonthStart = Calendar.getInstance();
    
    /** The database adapter object */
	private CalendarDbAdapter calDBAdapter;


    
    /** Last viewed month, kept for restoring the view */
   private Calendar savedCal = Calendar.getInstance();
    
    /** Day of the week at month start */
    private int iFirstDayOfWeek = 0;
    
    /** Helper day date values */
    private int iDateMonth = 0, iDateDay = 0, iDateYear = 0;
    
    /** This label displays the current day and date */
    private TextView todayDate = null;

    /** Text view handles for the month view */
    private TextView jan = null,feb= null,mar= null,apr= null,may= null,
				     jun = null,jul = null,aug = null,sep = null,
				     oct = null,nov = null,dec = null;

	/** Text view handles for the year navigation values */
	private TextView currYear = null, prevYear = null,nextYear = null;

	private TextView btnSetViewToday = null,
					 dayTxtView = null, 
					 monthTxtView = null, 
					 weekTxtView = null;
	
	private TextView invitationsTxtView = null;
	
	private TextView addEventTxtView = null;

	/** Account id passed in the launching intent */
    private static String accountId = "";

	/** Handle to the previous viewed month value */
	private TextView selectedMonth = null;
	
	/** Progress dialog for handling search */
	private ProgressDialog Dialog = null;

	/** Handle to the left and right button for year navigation */
	private ImageView leftArrow = null, arrowRight = null;
	
	private int tabContentHeight;
	private int tabContentWidth;
	private int tabsHeight;
	private Account mAccount = null;
	
	private static final String EXTRA_ACCOUNT = "account";
    private TableRow tbRow = null;
    private TextView synchProgress = null;

    CalendarEventListener calendarEventListener = null;
   
    private Intent intent = null;
	/**
	 * Creates the month view layout and sets up its listeners
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(!Utility.isValidAccess()){
        	EASLogin.lockApplication(this);
        	finish();
        	return;
        }
        // A progress dialog left showing by the week view is closed once the month view is
        // created.
        if (CalendarMainActivity.progressDialog != null && CalendarMainActivity.progressDialog.isShowing()) {
        	CalendarMainActivity.progressDialog.dismiss();
        }
		// Marks month mode as current; onResume sets it again, since showDayView changes it.
		CalendarUtility.curView = CalendarUtility.MONTH_MODE;

		setContentView(R.layout.calender);
		// getStringExtra gives null when the launching intent has no "account" extra.
		accountId = getIntent().getStringExtra(EXTRA_ACCOUNT);
		
		/**
	 		* Instantiate the DB adapter and make a call to open Db
	 		* connection in order to use it by the other database
	 		* query methods
	 		*/
	 		calDBAdapter = new CalendarDbAdapter(this, mAccount);
	 		calDBAdapter.open();

	 		/** Read the height and width of the screen and initialise layout sizes */
			if(DeviceDimensions.getHeight() > DeviceDimensions.getWidth())
			{
				// Width uses 99 percent in both orientations; height uses 82 percent upright and
				// 70 percent sideways. A 1280 by 800 landscape screen gives 1267 by 560. When
				// height equals width neither branch runs and both sizes stay 0.
				tabContentWidth = (DeviceDimensions.getWidth() * 99) / 100;
				tabContentHeight = (DeviceDimensions.getHeight() * 82) / 100;
			}
			else if(DeviceDimensions.getHeight() < DeviceDimensions.getWidth())
			{
				tabContentWidth = (DeviceDimensions.getWidth() * 99) / 100;
				tabContentHeight = (DeviceDimensions.getHeight() * 70) / 100;
			}
			
			tabsHeight = DeviceDimensions.getTabsHeight();
		 
			
	 			
	 		jan = (TextView) findViewById(R.id.Jan);
	 		feb = (TextView) findViewById(R.id.Feb);
	 		mar = (TextView) findViewById(R.id.Mar);
	 		apr = (TextView) findViewById(R.id.Apr);
	 		may = (TextView) findViewById(R.id.May);
	 		jun = (TextView) findViewById(R.id.Jun);
	 		jul = (TextView) findViewById(R.id.Jul);
	 		aug = (TextView) findViewById(R.id.Aug);
	 		sep = (TextView) findViewById(R.id.Sep);
	 		oct = (TextView) findViewById(R.id.Oct);
	 		nov = (TextView) findViewById(R.id.Nov);
	 		dec = (TextView) findViewById(R.id.Dec);
	 		currYear = (TextView) findViewById(R.id.currYear);
	 		prevYear = (TextView) findViewById(R.id.prevYear);
	 		nextYear = (TextView) findViewById(R.id.nextYear);
	 		
	 		/** Set listeners for the month navigation (from jan to dec) */
	 		jan.setOnClickListener(this);
	 		feb.setOnClickListener(this);
			mar.setOnClickListener(this);
			apr.setOnClickListener(this);
			may.setOnClickListener(this);
			jun.setOnClickListener(this);
			jul.setOnClickListener(this);
			aug.setOnClickListener(this);
			sep.setOnClickListener(this);
			oct.setOnClickListener(this);
			nov.setOnClickListener(this);
			dec.setOnClickListener(this);
			currYear.setOnClickListener(yearClickListener);
			prevYear.setOnClickListener(yearClickListener);
			nextYear.setOnClickListener(yearClickListener);
	 		
			leftArrow = (ImageView)findViewById(R.id.leftArrow);
			leftArrow.setOnClickListener(yearClickListener);
			
			//synchronization progress label
			synchProgress = (TextView)this.findViewById(R.id.synch_progress);
			
			arrowRight = (ImageView)findViewById(R.id.arrowRight);
			arrowRight.setOnClickListener(yearClickListener);
  			
			calendarEventListener = new CalendarEventListener();
			btnSetViewToday = (TextView) findViewById(R.id.btnSetViewToday);
			btnSetViewToday.setOnClickListener(calendarEventListener);
			
			dayTxtView = (TextView) findViewById(R.id.btnSetViewDay);
			dayTxtView.setOnClickListener(calendarEventListener);
			
			monthTxtView = (TextView) findViewById(R.id.btnSetViewMonth);
			monthTxtView.setOnClickListener(calendarEventListener);
			
			weekTxtView = (TextView) findViewById(R.id.btnSetViewWeek);
			weekTxtView.setOnClickListener(calendarEventListener);
			
			
			invitationsTxtView = (TextView) findViewById(R.id.invitations);
			invitationsTxtView.setTextSize(14);
			invitationsTxtView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 ArrayList<CalendarEventInfo> eventList = calDBAdapter.getAllInvitationList(false);
					// An empty invitation list only shows a toast; nothing is started.
					if(eventList.isEmpty())
					{
						Utility.MessageToast(CalendarTableActivity.this, getString(R.string.noInvitationMsg));
					}
					else
					{
						Intent inetntToFire = new Intent(CalendarTableActivity.this,EventDetailsActivity.class);
						inetntToFire.putExtra("eventList",eventList);
						inetntToFire.putExtra("event_detail",true);
						inetntToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The invitation list is started through the parent activity with request
						// code 1002. The result is therefore delivered to the parent, not to this
						// activity's onActivityResult.
						getParent().startActivityForResult(inetntToFire, 1002);
					}
				}
			});
			
			addEventTxtView = (TextView) findViewById(R.id.addevent);
			addEventTxtView.setOnClickListener(new OnClickListener() {
				//Opens the event creation screen from the month view
				@Override
				public void onClick(View v) {
					Intent in = new Intent(CalendarTableActivity.this, CreateEventContainer.class);
					in.putExtra(EXTRA_ACCOUNT, accountId);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Started through the parent with request code 1001, so the result goes to the
					// parent as well.
					getParent().startActivityForResult(in, 1001);
				}
			});
  			
  			todayDate = (TextView) findViewById(R.id.todayDate);
  			searchText =  (EditText) findViewById(R.id.searchEditText);
  			searchText.setOnEditorActionListener(this);
  			searchButton = (Button) findViewById(R.id.SearchButton);
  			searchButton.setOnClickListener(eventSearchListener);
  			//-------------- Sets the TODAYS DATE ---------------------------
  			Calendar todaysDate = Calendar.getInstance();
  			String dtToday = String.format(getString(R.string.label_today_date), CalendarUtility.getMonthText(this, todaysDate.get(Calendar.MONTH)), 
  					todaysDate.get(Calendar.DAY_OF_MONTH),
  					todaysDate.get(Calendar.YEAR));
  			todayDate.setText(dtToday);
  			
            /**
             * Create the month view as per the calendar value passed by the
             * base class 
             */
            int flag = 0;
            
            /*
             * Bundle handling for setting the month view for viewing
             * during the same session
             */
			if (savedInstanceState != null) {
				// The saved month is copied into calMonthStart by its time value; the restored
				// object itself is not kept.
				if (savedInstanceState.getSerializable("MONTH_STATE") != null) {
					Calendar tempCal = (Calendar) savedInstanceState.getSerializable("MONTH_STATE");
					calMonthStart.setTimeInMillis(tempCal.getTimeInMillis());
					flag = 1;
				}
			}
			// ACTIVITY_OPEN overrides a restored month so the view opens on the current date. It
			// is cleared here, so this applies only once.
			if (CalendarUtility.ACTIVITY_OPEN) {
				CalendarUtility.ACTIVITY_OPEN = false;
				flag = 0;
			}
			
			updateInvitationsCount();
  			createMonthView(flag);
  			/* Update the status bar for synchronization progress. */
  			updateStatusBar();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// A dialog still showing is closed whenever the activity pauses.
		if (Dialog != null && Dialog.isShowing()) {
			Dialog.dismiss();
		}
	}
	
	/* Updates the status bar with synchronization progress. */
	public void updateStatusBar(){
		// The label is shown only while CalendarUtility.isSynching is set and hidden otherwise.
		if(CalendarUtility.isSynching){
			this.synchProgress.setVisibility(View.VISIBLE);
		}else{
			this.synchProgress.setVisibility(View.GONE);
		}
	}
	
	public void setView(){
		
	}
	
	public void updateInvitationsCount()
	{
		int invitationsCount = calDBAdapter.fetchInvitationsCount();
		// The count follows the invitations label in parentheses, e.g. three pending invitations
		// appear as "(3)".
		invitationsTxtView.setText(getString(R.string.labelInvitations) + "(" + invitationsCount + ")");
		
	}
	
    
    /**
     * This function returns the first date of the view
     */
    public Calendar GetViewStartDate() {
        
        // Always the current moment, so createMonthView with flag 0 opens on the current month.
        Calendar calViewStartDate = Calendar.getInstance();
        
        return calViewStartDate;
     }


	/**
	 * Moves the viewed calendar by the given number of months and rebuilds
	 * the month view.
	 * 
	 * @param currentmonth
	 * 
	 * @param year
	 */
	public void setFirstDayOfMonth(int currentmonth, int year) {
		// The first argument is a number of months relative to the viewed month, not a month
		// index. calMonthStart sits on the 1st after createMonthView, so adding months never
		// clamps the day, as it would for the 31st of January plus one month. The extra day is
		// undone when createMonthView moves the date back to the 1st.
		calMonthStart.add(Calendar.MONTH, currentmonth);
		calMonthStart.add(Calendar.DAY_OF_MONTH, 1);
		createMonthView(1);
	}

	
	/**
     * Prepares the day view intent for the given date
     * 
     * @calDate -> The calendar instance on which the user clicked
     */
    public void showDayView(Calendar date) {
  	  //Set the current view as day view (NOT MONTH VIEW) 
  	  CalendarUtility.curView = 3;
  	  CalendarUtility.ACTIVITY_OPEN = false;
  	  Intent intent = new Intent();
  	  intent.setAction("com.calendar.day");
  	  intent.putExtra("EXTRA_DATE", date);
    }
    
    OnClickListener eventSearchListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					/** If there is a search string available
			    	 * go ahead for search or display error message
			    	*/    
			    	String value = searchText.getText().toString().trim();
			    	// The trimmed text must hold at least 3 characters. Empty input shows the
			    	// search_no_value toast, shorter input msg_min_chars_domino_search.
			    	if(null != value && value.length() != 0)
			    	{
			    		if(null != value && value.length() >= 3)
			    		{	
			    			intent = new Intent();
			    			CalendarUtility.START_ACTIVITY = true;
			    			intent.putExtra("EXTRA_KEYWORD", value);
			    			intent.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
			    			intent.setAction("com.calendar.tablet.calendar.search");
			    			new SearchTask().execute(value);
			    		}
			    		else
			    		{	
			    			//Search keyword is too short
			    			Utility.MessageToast(CalendarTableActivity.this, getString(R.string.msg_min_chars_domino_search));
			    			
			    		}
			    		
			    	}
			    	else
			    	{
			    		Utility.MessageToast(CalendarTableActivity.this, getString(R.string.search_no_value));
			    		
			    	}
				}
			});
	    }
	};


	private class SearchTask extends AsyncTask<String, Integer, Void> {

		private Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		
		@Override
		protected void onPreExecute() {

			if(Dialog == null)
				Dialog = new ProgressDialog(CalendarTableActivity.this.getParent());

			Dialog.setMessage(getString(R.string.search_progress));
			if (!Dialog.isShowing()) {					
				Dialog.show();
			}
		}


		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setView();
			handler.sendEmptyMessage(0);

			if (Dialog.isShowing()) {
				Dialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			setProgress(values[0]);
		}
	}

    /****
     * Builds a day cell (top label, events and bottom label) and adds it
     * to the given table row
     * @param tblRow
     */
    private TableRow getChildrenViews(TableRow tblRow){
    	// Create the root Layout view which all other views will use
        // as their parent view
  		  RelativeLayout rootLayout = new RelativeLayout(getParent()); 
		  rootLayout.setId(1000);
		  LayoutParams rlLayoutparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		  rootLayout.setLayoutParams(rlLayoutparams);
		  rootLayout.setBackgroundResource(R.layout.buttonshape);
		  
	
		  //Create the top text view
		  TextView top = new TextView(getParent());
  		  RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  		  topLayoutParams.leftMargin = 2;
  		  topLayoutParams.topMargin = 2;
  		  topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    		  top.setTextColor(Color.BLACK);
    		  /** Sets the font bold and the font size to 10 */
    		  top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
    		  top.setTypeface(null, Typeface.BOLD);
    		  top.setText(" ");
    		  top.setLayoutParams(topLayoutParams);
		  	
		  //Create the events text view below the top one
		  TextView events = new TextView(getParent());
  		  RelativeLayout.LayoutParams eventsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
  		  eventsLayoutParams.leftMargin = 2;
  		  eventsLayoutParams.topMargin = 2;
  		  eventsLayoutParams.addRule(RelativeLayout.BELOW, top.getId()); 
  		  events.setTextColor(Color.BLACK);
  		  /** Sets the font size to 10 */
  		  events.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
    	  events.setLayoutParams(eventsLayoutParams);
    	  events.setVisibility(View.GONE);
    	  
    	  //Create the bottom text view
		  TextView bottom = new TextView(getParent());
		  // The bottom label is pinned to the right edge of the cell.
		  RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  		  bottomLayoutParams.leftMargin = 2;
  		  bottomLayoutParams.topMargin = 2;
  		  bottomLayoutParams.addRule(RelativeLayout.ALIGN_TOP, top.getId()); 
  		  bottomLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, top.getId()); 
  		  bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    		  bottom.setTextColor(Color.BLACK);
    		  /** Sets the font bold and the font size to 10 */
    		  bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
    		  bottom.setTypeface(null, Typeface.BOLD);
    		  bottom.setText(" ");
    		  bottom.setLayoutParams(bottomLayoutParams);
		  
    		//Add child layouts to root layout
    		rootLayout.addView(top);
    		rootLayout.addView(events);
    		rootLayout.addView(bottom);
    		
    		//Add root layout to table row
    		tblRow.addView(rootLayout);
    		return tblRow;
    		
    } 
    
    private Button searchButton;
    private EditText searchText;
	
	  public void createMonthView(int flag)
	  {
		  /** If an active calendar already exists do not update its value with the
		   * system calendar else get the instance of the system calendar. This is
		   * required during screen rotation(calendar value is stored in the bundle
		   * object)
		   */
		  if(flag == 0)
		  {
			  // Flag 0 resets the view to the current date. Any other value keeps calMonthStart as
			  // set by the caller, a restored state or a navigation step.
			  calMonthStart.setTimeInMillis(GetViewStartDate().getTimeInMillis());
		  }
		  
		  /** Initialise the year labels */
		  setYearLabels(calMonthStart.get(Calendar.YEAR));

		  /** Gets the last date of the month for which the calendar is viewed */
		  int maxDaysInMonth = calMonthStart.getActualMaximum(Calendar.DATE);
		  // Kept as the month to restore after rotation, an activity result or an event update.
		  savedCal.setTimeInMillis(calMonthStart.getTimeInMillis());		  
		  /** Get the actual date limits and create calendar objects*/
		  Calendar monthcal= Calendar.getInstance();
		  monthcal.setTimeInMillis(calMonthStart.getTimeInMillis());
		  monthcal.set(Calendar.HOUR_OF_DAY, 0);
		  monthcal.set(Calendar.MILLISECOND, 0);
		  monthcal.set(Calendar.MINUTE, 0);
		  monthcal.set(Calendar.SECOND, 0);
		  // The midnight copy is a new object on every rebuild, so holders of an earlier
		  // selectedMonthCal keep the previous month.
		  CalendarUtility.selectedMonthCal = monthcal;
				
		  iDateMonth = calMonthStart.get(Calendar.MONTH);
		  iDateDay = calMonthStart.get(Calendar.DAY_OF_MONTH);
		  iDateYear = calMonthStart.get(Calendar.YEAR);

		  // Month, day and year are read before the date moves to the 1st. savedCal and iDateDay
		  // thus keep the day that was being viewed, while the grid always starts on the 1st.
		  calMonthStart.set(Calendar.DATE,1);
		  
		  
		  setMonthLabelBackground(flag,iDateDay, iDateMonth, iDateYear);
		  
		  
		  
		  // Midnight in the viewed year. Day and month are set per cell in the loop below, day
		  // first and then month.
		  Calendar nowDate= Calendar.getInstance();
		  nowDate.set(Calendar.YEAR, calMonthStart.get(Calendar.YEAR));
		  nowDate.set(Calendar.AM_PM,Calendar.AM);
		  nowDate.set(Calendar.HOUR_OF_DAY, 0);
		  nowDate.set(Calendar.MILLISECOND, 0);
		  nowDate.set(Calendar.MINUTE, 0);
		  nowDate.set(Calendar.SECOND, 0);
		  
		  
		  
		  /* Column of the first date of the month, 0 for Sunday
		   */
		 
		  int weekday = calMonthStart.get(Calendar.DAY_OF_WEEK);		  
		  // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this is the
		  // zero-based column of day 1. A month starting on a Wednesday gives 4 - 1 = 3: the first
		  // three cells of row one stay blank and day 1 lands in column 4.
		  iFirstDayOfWeek = weekday - 1;
		  
		  /** Get the table layout handle to add the rows to it */
		  TableLayout tblLayout = (TableLayout) findViewById(R.id.tableLayout1);
		  // Old rows are removed first, so each rebuild replaces the grid instead of adding six
		  // more rows.
		  if(tblLayout != null)tblLayout.removeAllViews();
		  /**Loop for making the table's rows, the row ids are 1 to 6 ***/
		  for (int j = 1; j <= 6; j++) { 
              // Rows and cells use the parent activity as their context, so this activity must be
              // hosted inside another activity; getParent() is null otherwise.
              TableRow tblRow = new TableRow(getParent()); 
              // Rows get ids 1 to 6 so the second loop can find them again with findViewById.
              tblRow.setId(j);
              LayoutParams lRowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
              tblRow.setLayoutParams(lRowParams);
              
              //Add row to table
              tblLayout.addView(tblRow);
              
		  }

		  List<CalendarEventInfo> taskList = null;	
		  
		  int day = 1;
		  // Six rows of seven cells cover every month layout. A 31-day month that starts on
		  // Saturday needs 6 blank cells plus 31 dates, which is 37 cells and spills into a sixth
		  // row.
		  for(int i=1,id=1;i<=6;i++,id++) {
			  tbRow = (TableRow) findViewById(id);			
			  for(int j=1;j<=7;j++) {
				  // For cells past the last date this day exceeds the month length. The lenient
				  // calendar carries it into the following month.
				  nowDate.set(Calendar.DAY_OF_MONTH,day);					  
				  nowDate.set(Calendar.MONTH, calMonthStart.get(Calendar.MONTH));

				int curMonth = nowDate.get(Calendar.MONTH);
				// For starting the day
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(nowDate.getTimeInMillis());
				long startTime = nowDate.getTimeInMillis();
				// Add one day to end date
				nowDate.add(Calendar.DATE, 1);
				long endTime = nowDate.getTimeInMillis();

                        // The one-day window is queried only while the next day stays in the same
                        // month, or when it rolled over to the 1st of a month. The rollover is the
                        // last-date case, e.g. the 31st of January plus one day is the 1st of
                        // February. Other cells get no event list.
                        if (nowDate.get(Calendar.MONTH) == curMonth
                                        || nowDate.get(Calendar.DAY_OF_MONTH) == 1) {
                        	try {
								taskList = CalendarUtility.getFilteredEventListForTabletMonth(
										calDBAdapter.getTabletPartialEventList(startTime, endTime), startTime,calDBAdapter.getLocalStore(),true);
							} catch (MessagingException e) {
								EASLogWriter.write(e, "Unable to create month view",
										"createMonthView", "calendarTableActivity");
								taskList = null;
							}

                        } else {
                        	taskList = null;
                        }
                        
                        LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
						// Each cell is inflated fresh from R.layout.day with its own top, bot and
						// events views, so listeners and text never carry over between cells.
						View rv = li.inflate(R.layout.day, null);
						final TextView top =(TextView)rv.findViewById(R.id.top);
						final TextView bot =(TextView)rv.findViewById(R.id.bot);
						TextView eventLayout =(TextView)rv.findViewById(R.id.events);
						rv.setBackgroundResource(R.layout.buttonshape);
						
				
				  
                // Week day labels on the first row, date numbers from the first day of the month
                    switch(j) {
                    // On row one the top label shows the weekday name, Sunday in column 1. This
                    // matches the zero-based Sunday column in iFirstDayOfWeek.
                    case 1:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_sun));
                                                    bot.setText("");
                                    }
                                    // The date appears on row one only from the first date column
                                    // on, and on later rows only while day is within the month;
                                    // otherwise bot stays empty.
                                    if(day <= maxDaysInMonth) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                    case 2:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_mon));
                                                    bot.setText("");
                                    }
                                    if(day <= maxDaysInMonth ) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                    case 3:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_tue));
                                                    bot.setText("");
                                    }
                                    if(day <= maxDaysInMonth ) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                    case 4:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_wed));
                                                    bot.setText("");
                                    }
                                    if(day <= maxDaysInMonth ) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                                    
                    case 5:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_thu));
                                                    bot.setText("");
                                    }
                                    if(day <= maxDaysInMonth ) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                    case 6:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_fri));
                                                    bot.setText("");
                                    }
                                    if(day <= maxDaysInMonth ) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                    case 7:
                                    if(i==1) {
                                                    top.setText(getString(R.string.label_week_sat));
                                                    bot.setText("");
                                    }
                                    if(day <= maxDaysInMonth ) {
                                                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                                                    bot.setText(""+ (day));
                                                    }
                                    } else {
                                                    bot.setText("");
                                    }
                                    break;
                    }
                                    
                                        TableRow.LayoutParams params = new TableRow.LayoutParams();
                                        // Integer division gives each cell a seventh of the width
                                        // less 10 pixels, and a sixth of the content height less
                                        // three tab heights. With tabContentWidth 1267 this is
                                        // (1267 - 10) / 7 = 179. With tabContentHeight 560 and
                                        // tabsHeight 50 it is (560 - 150) / 6 = 68.
                                        params.width = (tabContentWidth-10)/7;
                                        params.height = (tabContentHeight-(tabsHeight*3))/6;
                                        rv.setLayoutParams(params);
                                    
                                        tbRow.addView(rv);
                                        
                                        	// Events are attached only to cells that show a date
                                        	// number. Leading blanks on row one are also queried
                                        	// for day 1, but they stay empty here, as do trailing
                                        	// blanks.
                                        	if(taskList!=null && !bot.getText().equals(""))
			                          		{
                                        		eventLayout.setText(getEventText(taskList));
			                          			eventLayout.setVisibility(View.VISIBLE);
			                          			
			                          			eventLayout.setOnClickListener(new OnClickListener() {
			                          				
			                          				@Override
			                          				public void onClick(View v) {
			                          					showDayView(cal);
			                          				}
			                          			});
			                          		}
                    
                    
                    // The date counter moves only once the first date column has been reached on
                    // row one. All leading blank cells therefore keep day at 1 and no date is
                    // skipped. Past the last date it keeps counting, and the maxDaysInMonth checks
                    // turn those cells into empty ones.
                    if(((i==1) && (j>=iFirstDayOfWeek+1)) || (i>1)) {
                                    day++;					
                    }
		          }
		    }
				  
	  }
	  
	  
	  
	    
/******************************** Year navigation starts here *********************************************************/
	
	
	/** Track the button click and update the year value and its
	 * labels correspondingly
	 */
	OnClickListener yearClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			
			// Clicking the current year leaves the view unchanged.
			case R.id.currYear:
				break;
			case R.id.arrowRight:				
				/** Forwards the month calendar, updates the year value and the year 
				 * labels
				 */
				calMonthStart.add(Calendar.YEAR, 1);
				// The new year label is derived from the current label text, which must be a plain
				// integer as written by setYearLabels. createMonthView then rewrites the labels
				// from calMonthStart.
				String currYear1 = currYear.getText().toString();						
				int yearVal1 = Integer.parseInt(currYear1); 
				yearVal1++;
				setYearLabels(yearVal1);
				
				/** Update the calendar with the latest values */
				createMonthView(1);
				break;	
								
			case R.id.leftArrow:				
				/** Moves the month calendar back, updates the year value and the year 
				 * labels
				 */
				calMonthStart.add(Calendar.YEAR, -1);
				String currYear2 = currYear.getText().toString();						
				int yearVal2 = Integer.parseInt(currYear2); 
				yearVal2--;
				setYearLabels(yearVal2);
				
				/** Update the calendar with the latest values */
				createMonthView(1);
				break;
				
				
				
			case R.id.prevYear:
				calMonthStart.add(Calendar.YEAR, -1);
				setYearLabels(Integer.parseInt(currYear.getText().toString()) - 1);
				createMonthView(1);
				break;	
				
			case R.id.nextYear:
				calMonthStart.add(Calendar.YEAR, 1);
				setYearLabels(Integer.parseInt(currYear.getText().toString()) + 1);
				createMonthView(1);
				break;	
			}
		}
	};
	
	
	/**
	 * Responsible to set the background and font color of the month selected
	 */
	@Override
	public void onClick(View v) {
		// Clicking the month that is already selected does nothing. The id is kept in
		// CalendarUtility.selectedMonth, which lives outside this activity.
		if(CalendarUtility.selectedMonth!=v.getId()){

			/**Set the month id */
			CalendarUtility.selectedMonth=v.getId();


			// Set previously selected background to white
			if(selectedMonth!=null){
				selectedMonth.setBackgroundColor(Color.parseColor("#FFFFFF"));

				/** Reset the month labels */
				if((v.getId()!=R.id.currYear))
				{
					if((v.getId()!=R.id.prevYear))
					{
						if((v.getId()!=R.id.nextYear))
						{
							if((v.getId()!=R.id.leftArrow))
							{
								if((v.getId()!=R.id.arrowRight))
								{
									// All month labels are reset only for month clicks; the nested
									// checks exclude the year labels and both arrows.
									resetMonthLabelBackGround();
								}
							}
						}
					}
				}
			}
			
			 if (v instanceof TextView) {
				 selectedMonth = (TextView)v;
				 selectedMonth.setBackgroundResource(R.drawable.greengradient);        		
             	}
			
			updateView(v);
		}
	}


	/**
	 * Does the full handling for the month view including the date loading and
	 * selection of the background of the month label
	 * @param v
	 */
	public void updateView(View v) {
		switch (v.getId()) {
		// Jan
		case R.id.Jan:

			resetMonthLabelBackGround();
			jan.setBackgroundResource(R.drawable.greengradient);
			// Setting First day of month
			setFirstDayOfMonth(0 - iDateMonth, 2011);
			break;

			// February
		case R.id.Feb:
			resetMonthLabelBackGround();    				
			feb.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(1 - iDateMonth, 2011);
			break;

			// March
		case R.id.Mar:
			resetMonthLabelBackGround();   
			mar.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(2 - iDateMonth, 2011);
			break;

			// April
		case R.id.Apr:
			resetMonthLabelBackGround();
			apr.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(3 - iDateMonth, 2011);
			break;

			// May
		case R.id.May:
			resetMonthLabelBackGround();
			may.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(4 - iDateMonth, 2011);
			break;

			// June
		case R.id.Jun:
			resetMonthLabelBackGround();    
			jun.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(5 - iDateMonth, 2011);
			break;

			// July    			
		case R.id.Jul:
			resetMonthLabelBackGround();			
			jul.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(6 - iDateMonth, 2011);
			break;


			// August
		case R.id.Aug:
			resetMonthLabelBackGround();
			aug.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(7 - iDateMonth, 2011);
			break;


			// September
		case R.id.Sep:
			resetMonthLabelBackGround();    			
			sep.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(8 - iDateMonth, 2011);
			break;


			// October
		case R.id.Oct:
			resetMonthLabelBackGround();    			
			oct.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(9 - iDateMonth, 2011);
			break;


			// November
		case R.id.Nov:
			resetMonthLabelBackGround();    			
			nov.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(10 - iDateMonth, 2011);
			break;


			// December    			
		case R.id.Dec:
			resetMonthLabelBackGround();    			
			dec.setBackgroundResource(R.drawable.greengradient);
			setFirstDayOfMonth(11 - iDateMonth, 2011);
			break;

		}
	}



	/**
	 * Sets the current, previous and next year labels
	 * @param year
	 */
	public void setYearLabels(int year){
		int prevYearValue = year - 1;
		int nextYearValue = year + 1;
		
		currYear.setText(String.valueOf(year));
		prevYear.setText(String.valueOf(prevYearValue));
		nextYear.setText(String.valueOf(nextYearValue));
	}


	/**
	 * Set the background of the label of the given month
	 * @param flag
	 * @param day
	 * @param month
	 * @param year
	 */
	public void setMonthLabelBackground(int flag, int day, int month, int year) {
		// month is the zero-based Calendar.MONTH value, 0 for January. Only the matching label is
		// highlighted; the others are not cleared here.
		switch (month) {
		case 0:
			jan.setBackgroundResource(R.drawable.greengradient);			
			break;

		case 1:
			feb.setBackgroundResource(R.drawable.greengradient);
			break;

		case 2:
			mar.setBackgroundResource(R.drawable.greengradient);
			break;

		case 3:
			apr.setBackgroundResource(R.drawable.greengradient);
			break;

		case 4:
			may.setBackgroundResource(R.drawable.greengradient);
			break;

		case 5:
			jun.setBackgroundResource(R.drawable.greengradient);
			break;

		case 6:
			jul.setBackgroundResource(R.drawable.greengradient);
			break;

		case 7:
			aug.setBackgroundResource(R.drawable.greengradient);
			break;

		case 8:
			sep.setBackgroundResource(R.drawable.greengradient);
			break;

		case 9:
			oct.setBackgroundResource(R.drawable.greengradient);
			break;

		case 10:
			nov.setBackgroundResource(R.drawable.greengradient);
			break;

		case 11:
			dec.setBackgroundResource(R.drawable.greengradient);
			break;
		}
	}


	/**
	 * Update the month labels with their respective background
	 */
	public void resetMonthLabelBackGround() {
		
		jan.setBackgroundResource(R.layout.whiterectangleshape);
		feb.setBackgroundResource(R.layout.whiterectangleshape);
		mar.setBackgroundResource(R.layout.whiterectangleshape);
		apr.setBackgroundResource(R.layout.whiterectangleshape);
		may.setBackgroundResource(R.layout.whiterectangleshape);
		jun.setBackgroundResource(R.layout.whiterectangleshape);
		jul.setBackgroundResource(R.layout.whiterectangleshape);    			
		aug.setBackgroundResource(R.layout.whiterectangleshape);
		sep.setBackgroundResource(R.layout.whiterectangleshape);
		oct.setBackgroundResource(R.layout.whiterectangleshape);
		nov.setBackgroundResource(R.layout.whiterectangleshape);
		dec.setBackgroundResource(R.layout.whiterectangleshape);
		
	}
	
/******************************** Year navigation ends here************************************************************/







/******************************** Application lifetime call backs starts here *****************************************/
	
	/**
	 * When screen is rotated, save the current values
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/** Puts the current set calendar to the bundle object for future use */
		outState.putSerializable("MONTH_STATE", savedCal); 
	}
	/**
	 * Rebuilds the month view when a launched activity returns RESULT_OK
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK) {
			/** Switch to previous made calendar instance */
			calMonthStart.setTimeInMillis(savedCal.getTimeInMillis());
			createMonthView(1);
			updateInvitationsCount();
		} 
	}
	

	  /**
	   * Refreshes the invitations count and rebuilds the month view if an event was updated
	   */
	  @Override
	  public void onResume() { 
	      super.onResume();
	      CalendarUtility.curView = CalendarUtility.MONTH_MODE;
	      updateInvitationsCount();
	      if(CalendarUtility.isEventUpdated){
	    	  // The flag is cleared before the rebuild, so one update causes one refresh.
	    	  CalendarUtility.isEventUpdated = false;
	    	  // Restores the last viewed month; flag 1 keeps it instead of the current date.
	    	  calMonthStart.setTimeInMillis(savedCal.getTimeInMillis());
	    	  createMonthView(1);
	      }
	  }
	  
	@Override
	 public void onBackPressed(){
		 //Do not do anything on back press.
	}
	  
	  @Override
	  public void onUserInteraction() {
	  	super.onUserInteraction();
	      // Records the time of every user interaction in K9Activity.mTimelastintract.
	      K9Activity.mTimelastintract = System.currentTimeMillis(); 
	  }
	  
	/******************************** Application lifetime call backs ends here *****************************************/



	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						/** If the user presses enter and if there is string available
				    	 * go ahead for search or display error message
				    	*/    
				    	String value = searchText.getText().toString().trim();
				    	// Same rule as the search button: at least 3 trimmed characters, otherwise the
				    	// search_no_value toast (empty) or msg_min_chars_domino_search (shorter).
				    	if(null != value && value.length() != 0)
				    	{
				    		if(null != value && value.length() >= 3)
				    		{	
				    			intent = new Intent();
				    			CalendarUtility.START_ACTIVITY = true;
				    			intent.putExtra("EXTRA_KEYWORD", value);
				    			intent.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
				    			intent.setAction("com.calendar.tablet.calendar.search");
				    			new SearchTask().execute(value);
				    		}
				    		else
				    		{	
				    			//Search keyword is too short
				    			Utility.MessageToast(CalendarTableActivity.this, getString(R.string.msg_min_chars_domino_search));
				    			
				    		}
				    		
				    	}
				    	else
				    	{
				    		Utility.MessageToast(CalendarTableActivity.this, getString(R.string.search_no_value));
				    		
				    	}
					}
				});
		
		InputMethodManager inputManager = (InputMethodManager)
        getSystemService(INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden after every editor action, whether or not a search started.
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
		                     InputMethodManager.HIDE_NOT_ALWAYS);
		// Returning false lets the editor's default action handling run as well.
		return false;
	}
	
	
	private String getEventText(List<CalendarEventInfo> eventList)
	{
		String retText = "";
		if(eventList != null){
			for(CalendarEventInfo event : eventList){
			retText += getString(R.string.lbl_month_view) + event.getSubject() + "\n";
			}
			// Each event adds one line with the lbl_month_view prefix. The "more" line is added
			// only when the list holds exactly five events. A null or empty list gives an empty
			// string.
			if(eventList.size() == 5){
				retText += getString(R.string.lbl_month_view) + getString(R.string.lbl_month_view_more);
				}
		}	
		return retText;
	}

	
}
