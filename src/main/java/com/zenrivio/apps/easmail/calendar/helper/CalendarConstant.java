/*
 * Collects the calendar module's shared values in one place: SimpleDateFormat patterns and
 * prebuilt formatters, Intent extra and column keys, request, result and Handler message codes,
 * and numeric codes for recurrence, busy status, attendee responses and priority. A few static
 * fields are mutable and are shared by every caller: a UI flag, the device time zone and its ID,
 * and a single Calendar instance. The time zone and the Calendar take their values when the class
 * is first loaded. The nested CalColorCodes class holds colours as hex strings.
 */
package com.zenrivio.apps.easmail.calendar.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarConstant {

	/**
	 * Short weekday name, two-digit day, short month name and four-digit year, comma after the
	 * weekday.
	 */
	public static final String		DATE_FORMAT							= "EEE, dd MMM yyyy";

	public static final String		DATE_FORMAT_WIHOUT_YEAR				= "EEEE, d MMMM";

	/**
	 * Lower-case h is the 12-hour clock with an AM/PM marker; TIME_FORMAT_24_HOUR_MODE and
	 * DATE_TIME_FORMAT_24_HOURS use HH for 0 to 23 instead.
	 */
	public static final String		TIME_FORMAT							= "h:mm a";

	public static final String		DATE_TIME_FORMAT					= "EEE, dd MMM yyyy h:mm a";

	public static final String		DATE_TIME_FORMAT_24_HOURS			= "EEE, dd MMM yyyy HH:mm";

	public static final String		FULL_DAY_DATE_TIME_FORMAT			= "EEEE,MM/dd/yyyy h:mm a";

	/**
	 * SimpleDateFormat treats four or more pattern letters as the full text form, so the eight E
	 * and M letters print the same as EEEE and MMMM.
	 */
	public static final String		CAL_DATE_FORMAT						= "EEEEEEEE, MMMMMMMM dd, yyyy";

	public static final String		DATE_FORMAT_FOR_NON_RECURRING_EVENT	= "EEEEEEEE, dd/MM/yyyy";

	public static final String		WEEK_FORMAT							= "MMMMMMMM dd, yyyy";

	public static final String		MONTH_DATE_FORMAT					= "EEE, MMM dd, yyyy";

	public static final String		MONTH_VIEW_FORMAT					= "MMMMMMMM yyyy";

	public static final String		MONTH_FORMAT						= "MMM";

	public static final String		TIME_FORMAT_24_HOUR_MODE			= "HH:mm";

	/**
	 * These formatters are built once with the default locale at class load and are shared;
	 * SimpleDateFormat holds mutable state, so concurrent use from several threads needs outside
	 * synchronization.
	 */
	public static final SimpleDateFormat	DATE_FORMAT_FOR_MONTH			= new SimpleDateFormat(MONTH_FORMAT);

	public static final SimpleDateFormat	DATE_FORMAT_FULL				= new SimpleDateFormat(DATE_FORMAT);

	public static final SimpleDateFormat	DATE_FORMAT_MONTH				= new SimpleDateFormat("MMMM yyyy");

	public static final SimpleDateFormat	MONTH_VIEW_FORMATS				= new SimpleDateFormat(MONTH_VIEW_FORMAT);

	public final static int			MAX_SUBJECT_LENGTH_MONTH_VIEW		= 30;

	public final static int			DAY_OF_WEEK							= 62;

	public final static int			MAX_EVENT_NUMBER_ALLOWED_MONTH_VIEW	= 5;

	public final static String		ACTION_TYPE							= "actionType";

	public final static String		EXTRA_OLD_EXCEPTION_STARTDATE		= "oldExceptionStartDate";

	public final static String		EXTRA_OLD_EXCEPTION_ENDDATE			= "oldExceptionEndDate";

	public final static int			CREATE_EVENT						= 0;

	public final static int			EDIT_EVENT							= 1;

	public static final String		KEY_ROWID							= "_id";

	public static final String		KEY_SUBJECT							= "Subject";

	public static final String		KEY_LOCATION						= "Location";

	public static final String		KEY_START_DATE						= "StartDate";

	public static final String		KEY_ADD_RECUR_EVENT					= "addRec";

	public static final String		KEY_UPDATE_RECUR_EVENT				= "updateRec";

	public static final String		KEY_DURATION						= "Duration";

	/**
	 * Snapshot of the time zone IDs the JVM knows, taken once at class initialization.
	 */
	public static final String[]	timeZoneIds							= TimeZone.getAvailableIDs();

	public static final String		EXTRA_SELECTED_DATE_IN_MILLIS		= "selectedDateInMillis";

	public static final int			SYNC_SUCCESS						= 1;

	/**
	 * The three request codes are distinct (1001 to 1003), so an activity result handler can tell
	 * add, delete and edit apart.
	 */
	public static final int			REQUEST_EDIT_EVENT					= 1003;

	public static final int			REQUEST_DELETE_EVENT				= 1002;

	public static final int			REQUEST_ADD_EVENT					= 1001;

	public static final String		EXTRA_RECURRING_EVENT_FLAG			= "isRecurringEvent";
	
	public static final String		EXTRA_EXCEPTION_FLAG			= "isException";
	
	public static final String		EXTRA_EXCEPTION_START_DATE			= "exceptionStartDate";
	
	public static final String		EXTRA_EXCEPTION_DURATION			= "exceptionDuration";
	
	public static final String		EXTRA_SERIES_EDIT_FLAG			= "isSeriesEdited";

	/**
	 * Possible month lengths, from February in a common year up to 31.
	 */
	public static final int			MAX_DAYS_28							= 28;

	public static final int			MAX_DAYS_29							= 29;

	public static final int			MAX_DAYS_30							= 30;

	public static final int			MAX_DAYS_31							= 31;

	public static final String		ACCOUNT								= "account";

	public static final int			INVITEE_INITIAL_LIMIT				= 4;

	/**
	 * Handler message codes: 0 means the edit failed, and 1 to 5 each name one kind of successful
	 * edit.
	 */
	public static final int			HANDLER_RESPONSE_EXCEPTION_EVENT_EDIT_SUCCESSFUL=3;
	
	public static final int			HANDLER_RESPONSE_RECUR_EVENT_EDIT_SUCCESSFUL=2;
	
	public static final int			HANDLER_RESPONSE_NORMAL_EVENT_EDIT_SUCCESSFUL=1;
	
	public static final int			HANDLER_RESPONSE_RECUR_EVENT_SERIES_EDIT_SUCCESSFUL=4;

	public static final int			HANDLER_RESPONSE_EVENT_SINGLE_INSTANCE_SUCCESSFUL=5;

	public static final int			HANDLER_RESPONSE_EVENT_EDIT_NOT_SUCCESSFUL=0;

	/**
	 * These icon IDs share their values with REQUEST_ADD_EVENT and REQUEST_DELETE_EVENT, so they
	 * are only distinct among themselves.
	 */
	public static final int			ALERT_ICON							= 1001;

	public static final int			RECUR_ICON							= 1002;

	/**
	 * Recurrence types numbered 0 (none) to 7; the _NTH variants are separate codes from the plain
	 * monthly and yearly ones.
	 */
	public static final int			RECURRING_TYPE_NEVER				= 0;

	public static final int			RECURRING_TYPE_DAILY				= 1;

	public static final int			RECURRING_TYPE_WEEKLY				= 2;

	public static final int			RECURRING_TYPE_BIWEEKLY				= 3;

	public static final int			RECURRING_TYPE_MONTHLY				= 4;

	public static final int			RECURRING_TYPE_YEARLY				= 5;

	public static final int			RECURRING_TYPE_MONTHLY_NTH			= 6;

	public static final int			RECURRING_TYPE_YEARLY_NTH			= 7;

	/**
	 * View identifiers 1 to 5; CALENDER_VIEW uses 80 and lies outside that range.
	 */
	public static final int			CALENDAR_AGENDA_VIEW				= 1;

	public static final int			CALENDAR_WEEK_VIEW					= 2;
	
	public static final int			CALENDAR_MONTH_VIEW					= 3;
	
	public static final int			CALENDAR_SEARCH_VIEW				= 4;
	
	public static final int			CALENDAR_DAY_VIEW				    = 5;
	
	public static final int			CALENDER_VIEW						= 80;

	public static final int			EVENT_INVITATION					= 1;

	public static final int			MAIL_UNREAD							= 0;

	public static final int			MAIL_READ							= 1;

	/*
	 * Event busy status values
	 */
	public static final int			EVENT_BUSY_STATUS_FREE				= 0;

	public static final int			EVENT_BUSY_STATUS_TENTATIVE			= 1;

	public static final int			EVENT_BUSY_STATUS_BUSY				= 2;

	public static final int			EVENT_BUSY_STATUS_OUT_OF_OFFICE		= 3;

	/*
	 * Attendee responses
	 */
	public static final int			EVENT_RESPONSE_DEFAULT				= 0;

	public static final int			EVENT_RESPONSE_ACCEPT				= 1;

	public static final int			EVENT_RESPONSE_TENTATIVE			= 2;

	public static final int			EVENT_RESPONSE_DECLINE				= 3;

	public static final int			EVENT_RESPONSE_CANCELLED			= 4;

	/*
	 * Attendee statuses
	 */
	public static final int			ATTENDEE_STATUS_UNKNOWN				= 0;

	/**
	 * The status numbers skip 1: unknown is 0 and the others run from 2 to 5.
	 */
	public static final int			ATTENDEE_STATUS_TENTATIVE			= 2;

	public static final int			ATTENDEE_STATUS_ACCEPT				= 3;

	public static final int			ATTENDEE_STATUS_DECLINE				= 4;

	public static final int			ATTENDEE_STATUS_NOT_RESPONDED		= 5;

	/*
	 * Constants for priority - X-priority
	 */
	public static final String		X_PRIORITY_HIGH						= "1";

	public static final String		X_PRIORITY_LOW						= "5";

	/*
	 * Constants for priority
	 */
	public static final int			PRIORITY_HIGH						= 2;

	public static final int			PRIORITY_NORMAL						= 1;

	public static final int			PRIORITY_LOW						= 0;

	/*
	 * Time span constants
	 */
	public final static int			MILLIS_SECOND_IN_ONE_MINUTE			= 60000;

	/**
	 * 60000 × 15 × 24 × 60 = 1,296,000,000 ms, which fits in an int (maximum 2,147,483,647); the
	 * same product for 30 days would overflow.
	 */
	public final static int			MILLIS_SECOND_IN_15_DAYS			= MILLIS_SECOND_IN_ONE_MINUTE * 15 * 24 * 60;

	/**
	 * 24 × 60 = 1440 minutes, so MINUTE_IN_7_DAYS is 10080.
	 */
	public final static int			MINUTE_IN_24_HOURS					= 24 * 60;
	
	public final static int			MINUTE_IN_7_DAYS					= MINUTE_IN_24_HOURS * 7;
	
	public final static int			MAX_MULTIDAY_EVENTS_NUM					= 7;

	public static final String		DELETED_EVENT_ID					= "deleted_event_id";

	/**
	 * Result codes run down from 101 to 96, one per destination, so they do not collide with one
	 * another.
	 */
	public static final int			RESULTCODE_MENU						= 101;

	public static final int			RESULTCODE_NOTHING					= 100;

	public static final int			RESULTCODE_MONTH					= 99;

	public static final int			RESULTCODE_WEEK						= 98;

	public static final int			RESULTCODE_DAY						= 97;

	public static final int			RESULTCODE_AGENDA					= 96;

	/*
	 * X-Response-Requested values
	 */
	public static final int			SEND_CUSTOM_RESPONSE				= 1;

	public static final int			SEND_DEFAULT_RESPONSE				= 2;

	public static final int			SEND_NO_RESPONSE					= 3;

	/*
	 * FieldType for appointment responses.
	 */

	public static final int			RESPONSE_NOT_APPLICABLE				= 0;

	/**
	 * Mutable global flag; every reader and writer sees the same value, and it is never reset
	 * automatically.
	 */
	public static boolean			isTopActionBarClicked				= false;

	/**
	 * Read once at class load and not final, so a later change of the device zone is not picked up
	 * unless this field is reassigned; DEVICE_TIMEZONE_ID does not follow such a reassignment
	 * automatically.
	 */
	public static TimeZone			DEVICE_TIMEZONE						= TimeZone.getDefault();
	
	public static String			DEVICE_TIMEZONE_ID						= DEVICE_TIMEZONE.getID();

	/**
	 * One Calendar shared by all callers; anyone who sets fields on it changes it for every other
	 * user, and Calendar is not thread-safe.
	 */
	public static final Calendar	cachedCal							= Calendar.getInstance();

	/**
	 * The markers carry a space on both sides so they can be placed between a time and the
	 * following text without extra padding.
	 */
	public static final String		STR_AM								= " AM ";

	public static final String		STR_PM								= " PM ";

	/**
	 * Colours are kept as "#rrggbb" strings, a form android.graphics.Color.parseColor accepts,
	 * rather than as packed ints.
	 */
	public static class CalColorCodes {

		public static final String	whiteColor		= "#ffffff";

		public static final String	balckColor		= "#000000";

		public static final String	lightRed		= "#B71234";

		public static final String	darkBlue		= "#6497BE";

		public static final String	cal_view_header	= "#828282";

		public static final String	colorLightGray	= "#CCCCCC";

		public static final String	darkGray	= "#A5ACAF";

		public static final String	colorGradientDark	= "#006573";
		
		public static final String	colorGradientLight	= "#6cb2bc";
	}
}
