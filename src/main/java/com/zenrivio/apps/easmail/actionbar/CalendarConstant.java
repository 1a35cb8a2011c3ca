/*
 * Collects calendar and mail constants as static fields: color strings, integer codes for attendee
 * status, busy status, responses, recurrence types, views, and activity request and result codes,
 * along with extra keys and date format patterns. Beyond a few derived time spans, nothing is
 * computed. Some values are captured once when the class loads: the default time zone and its id,
 * the list of zone ids, a Calendar, and several SimpleDateFormat objects. Every caller shares
 * these.
 */
package com.zenrivio.apps.easmail.actionbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarConstant {
	
	/**
	 * Colors are held as "#RRGGBB" hex text, so a user must parse them into a color int first.
	 */
	public static class CalColorCodes {
		public static final String colorGradientLight = "#6cb2bc";
		public static final String colorGradientDark = "#006573";
		public static final String darkBlue = "#6497BE";
		public static final String colorLightGray = "#CCCCCC";
		public static final String cal_view_header = "#828282";
		public static final String darkGray = "#A5ACAF";
		public static final String lightRed = "#B71234";
		public static final String whiteColor = "#ffffff";
		public static final String balckColor = "#000000";
	}
	
	/* Attendee Status Response */
	public static final int ATTENDEE_STATUS_UNKNOWN 		= 	0;
	/**
	 * The attendee codes skip 1: the defined values are 0 and 2 to 5, so a status of 1 matches
	 * none of these names.
	 */
	public static final int ATTENDEE_STATUS_TENTATIVE 		= 	2;
	public static final int ATTENDEE_STATUS_ACCEPT 			= 	3;
	public static final int ATTENDEE_STATUS_DECLINE 		= 	4;
	public static final int ATTENDEE_STATUS_NOT_RESPONDED 	= 	5;
	
	/** Event Business Status */
	public static final int EVENT_BUSY_STATUS_FREE 			= 	0;
	public static final int EVENT_BUSY_STATUS_TENTATIVE 	= 	1;
	public static final int EVENT_BUSY_STATUS_BUSY 			= 	2;
	public static final int EVENT_BUSY_STATUS_OUT_OF_OFFICE	= 	3;

		
	/**
	 * These response codes share numbers with the attendee codes but not meanings; accept is 1
	 * here and 3 there. A value must therefore be read against the set it came from.
	 */
	public static final int EVENT_RESPONSE_DEFAULT 			= 	0;
	public static final int EVENT_RESPONSE_ACCEPT 			= 	1;
	public static final int EVENT_RESPONSE_TENTATIVE 		= 	2;
	public static final int EVENT_RESPONSE_DECLINE 			= 	3;
	public static final int EVENT_RESPONSE_CANCELLED 		= 	4;
	
	/** Event Response */
	public static final int SEND_CUSTOM_RESPONSE 			= 	1;
	/**
	 * RESPONSE_NOT_APPLICABLE is 0, below the three send choices numbered 1 to 3.
	 */
	public static final int SEND_DEFAULT_RESPONSE 			= 	2;
	public static final int SEND_NO_RESPONSE	 			= 	3;
	public static final int RESPONSE_NOT_APPLICABLE 		= 	0;
	
    
    /** Event invitation flag */
    public static final int EVENT_INVITATION 				= 	1;

    /* Column id of start date */
	public static final String KEY_START_DATE 				= 	"StartDate";

	/* Column id of selected subject */
	public static final String KEY_SUBJECT 					= 	"Subject";

	/* Column id of selected location */
	public static final String KEY_LOCATION 				= 	"Location";

	/* Column id of selected duration */
	public static final String KEY_DURATION 				= 	"Duration";

	/* Key passed while starting update event activity */
	public static final String KEY_ROWID 					= 	"_id";

	// Sync Fields
	public static final int SYNC_SUCCESS 					= 	1;
	
	/* Field to verify if its recurring */
	public static final String EXTRA_RECURRING_EVENT_FLAG = "isRecurringEvent";	
	public static final String DELETED_EVENT_ID = "deleted_event_id"; 
	public static final String EXTRA_EXCEPTION_FLAG = "isException";
	
	/* keys for handling recur events on the client end */
	public static final int MINUTE_IN_24_HOURS = 60 * 24;
	/**
	 * 1440 minutes a day times 7 gives 10080.
	 */
	public static final int MINUTE_IN_7_DAYS = MINUTE_IN_24_HOURS * 7;
	
	public static final int MAX_DAYS_28 = 28;
	public static final int MAX_DAYS_29 = 29;
	public static final int MAX_DAYS_30 = 30;
	public static final int MAX_DAYS_31 = 31;
	
	/**
	 * One minute is 60 * 1000 = 60000 ms. The 15-day value below is 60000 * 1440 * 15 =
	 * 1,296,000,000, which still fits an int (maximum 2,147,483,647). A span of 25 days or more
	 * would overflow this int arithmetic.
	 */
	public static final int MILLIS_SECOND_IN_ONE_MINUTE = 60 * 1000;
	/* milli-second in 15 days */
	public static final int MILLIS_SECOND_IN_15_DAYS = 
					MILLIS_SECOND_IN_ONE_MINUTE * MINUTE_IN_24_HOURS * 15;
	
	/* flag added when user request for updating the single occurance of series */
	public static final String EXTRA_SERIES_EDIT_FLAG = "isSeriesEdited";
	
	public static final String EXTRA_OLD_EXCEPTION_STARTDATE = 
											"oldExceptionStartDate";
	public static final String EXTRA_OLD_EXCEPTION_ENDDATE = 
											"oldExceptionEndDate";
	public static final String EXTRA_EXCEPTION_START_DATE = 
											"exceptionStartDate";
	public static final String EXTRA_EXCEPTION_DURATION = "exceptionDuration";
	/**flag for series edited case*/
	public static final int HANDLER_RESPONSE_RECUR_EVENT_SERIES_EDIT_SUCCESSFUL = 4;
	/**
	 * The handler codes use each value from 0 to 5 once, and 0 is the only one named as not
	 * successful.
	 */
	public static final int HANDLER_RESPONSE_RECUR_EVENT_EDIT_SUCCESSFUL = 2;
	public static final int HANDLER_RESPONSE_NORMAL_EVENT_EDIT_SUCCESSFUL = 1;
	public static final int HANDLER_RESPONSE_EVENT_SINGLE_INSTANCE_SUCCESSFUL = 5;
	public static final int HANDLER_RESPONSE_EVENT_EDIT_NOT_SUCCESSFUL = 0;
	public static final int HANDLER_RESPONSE_EXCEPTION_EVENT_EDIT_SUCCESSFUL = 3;
	
	public static final int INVITEE_INITIAL_LIMIT = 4;
	
	/**
	 * PRIORITY_ values rise with importance (low 0, normal 1, high 2). The X_PRIORITY strings run
	 * the other way ("1" high, "5" low), as the X-Priority mail header does, so converting between
	 * the two must invert the order.
	 */
	public static final int PRIORITY_HIGH = 2;
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_LOW = 0;
	
	public static final String X_PRIORITY_HIGH = "1";
	public static final String X_PRIORITY_LOW = "5";
	// Message Flags
	public static final int MAIL_READ = 1;
	public static final int MAIL_UNREAD = 0;
	
	/**
	 * These formatters are built once at class load with the default locale and time zone. A later
	 * change to the device's locale or zone is not reflected in them.
	 */
	public static final SimpleDateFormat DATE_FORMAT_FOR_MONTH	= 	new SimpleDateFormat("MMM");
	public static final SimpleDateFormat DATE_FORMAT_FULL = new SimpleDateFormat("EEE, dd MMM yyyy");
	public static final SimpleDateFormat DATE_FORMAT_MONTH = new SimpleDateFormat("MMMM yyyy");

	/**
	 * This is the same "MMM" pattern as DATE_FORMAT_FOR_MONTH, giving a short month name such as
	 * "Jan" in an English locale.
	 */
	public static final String MONTH_FORMAT = "MMM";
	
	/* Result and request codes */
	public static final int RESULTCODE_MENU = 101;
	/**
	 * Result codes count down from 101 to 96. Request codes use 1001 to 1003, and ALERT_ICON and
	 * RECUR_ICON below reuse 1001 and 1002, so the two sets cannot be told apart by value alone.
	 */
	public static final int RESULTCODE_NOTHING = 100;
	public static final int RESULTCODE_MONTH = 99;
	public static final int RESULTCODE_WEEK= 98;
	public static final int RESULTCODE_DAY = 97;
	public static final int RESULTCODE_AGENDA = 96;
	public static final int REQUEST_EDIT_EVENT = 1003;
	public static final int REQUEST_ADD_EVENT = 1001;
	public static final int REQUEST_DELETE_EVENT = 1002;
	/**
	 * CREATE_EVENT and EDIT_EVENT are 0 and 1, separate from the REQUEST_ codes above.
	 */
	public static final int CREATE_EVENT = 0;
	public static final int EDIT_EVENT = 1;
	public static final String ACTION_TYPE ="actionType";
	public static final String ACCOUNT ="account";
	
	public static final String EXTRA_SELECTED_DATE_IN_MILLIS = "selectedDateInMillis";
	
	// Month view specific constants
	public static final String MONTH_VIEW_FORMAT = "MMMMMMMM yyyy";
	/**
	 * In SimpleDateFormat, four or more M letters print the full month name, so "MMMMMMMM yyyy"
	 * prints the same text as DATE_FORMAT_MONTH.
	 */
	public static final SimpleDateFormat MONTH_VIEW_FORMATS = new SimpleDateFormat(
															MONTH_VIEW_FORMAT);
	
	public static final int MAX_SUBJECT_LENGTH_MONTH_VIEW 	= 	30;
	public static final int MAX_EVENT_NUMBER_ALLOWED_MONTH_VIEW = 5;
	
	// Week view specific constants
	public static final String DATE_TIME_FORMAT_24_HOURS =   "EEE, dd MMM yyyy HH:mm";
	/**
	 * The same rule applies here: eight M letters give the full month name, followed by a
	 * two-digit day and a four-digit year.
	 */
	public static final String WEEK_FORMAT = "MMMMMMMM dd, yyyy";
	
	public static final int MAX_MULTIDAY_EVENTS_NUM = 7;

	public static final String DATE_FORMAT_WIHOUT_YEAR = "EEEE, d MMMM";
	/**
	 * STR_AM and STR_PM carry a space on both sides, so text joined with them needs no extra
	 * spacing.
	 */
	public static final String STR_AM = " AM ";
	public static final String STR_PM = " PM ";
	/**
	 * "h" is the 1 to 12 hour and "a" the AM/PM marker, unlike the 0 to 23 "HH" in
	 * DATE_TIME_FORMAT_24_HOURS. This pattern has no space after the comma.
	 */
	public static final String FULL_DAY_DATE_TIME_FORMAT =   "EEEE,MM/dd/yyyy h:mm a"; 
	public static final String DATE_TIME_FORMAT =   "EEE, dd MMM yyyy h:mm a";

	// Month view specific constants
	public static final String MONTH_DATE_FORMAT = "EEE, MMM dd, yyyy";

	// Day view specific constants
	public static final String CAL_DATE_FORMAT = "EEEEEEEE, MMMMMMMM dd, yyyy";
	/**
	 * Eight E letters print the full weekday name, as "EEEE" would, and the date part puts the day
	 * before the month.
	 */
	public static final String DATE_FORMAT_FOR_NON_RECURRING_EVENT = "EEEEEEEE, dd/MM/yyyy";
	public static final String TIME_FORMAT = "h:mm a";
	public static final String DATE_FORMAT = "EEE, dd MMM yyyy";
	
	// Recurrence specific constants
	public static final int RECURRING_TYPE_NEVER 		= 	0;
	/**
	 * Recurrence types run from 0 to 7 with no gaps, with 0 for an event that never repeats.
	 */
	public static final int RECURRING_TYPE_DAILY 		= 	1;
	public static final int RECURRING_TYPE_WEEKLY 		= 	2;
	public static final int RECURRING_TYPE_BIWEEKLY 	= 	3;
	public static final int RECURRING_TYPE_MONTHLY 		= 	4;
	public static final int RECURRING_TYPE_YEARLY 		= 	5;
	public static final int RECURRING_TYPE_MONTHLY_NTH 	= 	6;
	public static final int RECURRING_TYPE_YEARLY_NTH 	= 	7;
	
	// Recurrence specific keys
	public static final String KEY_ADD_RECUR_EVENT 		= 	"addRec";   
	public static final String KEY_UPDATE_RECUR_EVENT 	= 	"updateRec";   

	/**
	 * The zone field is not final and is read from the default zone once at class load.
	 * DEVICE_TIMEZONE_ID is computed from that first value and is not recomputed if the field is
	 * later reassigned, so both must be updated together.
	 */
	public static TimeZone DEVICE_TIMEZONE 	= 	TimeZone.getDefault();
	public static String DEVICE_TIMEZONE_ID 		= 	DEVICE_TIMEZONE.getID();
	/**
	 * Holds every zone id the runtime reports, fetched once at class load.
	 */
	public static final String[] timeZoneIds = TimeZone.getAvailableIDs();

	// Calendar views constants
	public static final int CALENDAR_AGENDA_VIEW = 1;
	/**
	 * View codes run from 1 to 5 with no gap, while CALENDER_VIEW sits apart at 80.
	 */
	public static final int CALENDAR_WEEK_VIEW = 2;
	public static final int CALENDAR_MONTH_VIEW = 3;
	public static final int CALENDAR_SEARCH_VIEW = 4;
	public static final int CALENDAR_DAY_VIEW = 5;
	
	// Menu Items.
	public static final int CALENDER_VIEW = 80;

	/** A static  calendar cached for use in various places. */
    public static final Calendar cachedCal = Calendar.getInstance();
    
	/** The icon that represents an alert. */
    public static final int ALERT_ICON = 1001;

    /** The icon that represents a reccuring event. */
    public static final int RECUR_ICON = 1002;
    
	
}
