package com.zenrivio.apps.easmail.calendar.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtility {

	/**
	 * Counts number of set bits in an integer.
	 * 
	 * @param number
	 * @return
	 */
	static public int NumberOfSetBits(int number) {

		// Counts bits in parallel: pairs first, then nibbles, then bytes; the multiply sums the
		// four byte counts into the top byte. For example, 11 (binary 1011) gives 3 and -1 gives
		// 32, because the masks drop the copied sign bits.
		int i = number - ((number >> 1) & 0x55555555);
		i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
		return (((i + (i >> 4)) & 0x0F0F0F0F) * 0x01010101) >> 24;
	}
	
	/**
	 * Gets number of days for web meeting per week.
	 * 
	 * @param startTime
	 * @param DaysInWeek
	 *            Bit mask of the meeting days in a week.
	 * @return
	 */
	public static int numberOfDaysThisWeek(Calendar startTime, int DaysInWeek) {
		int daysThisweek = 0;
		int daynumber;
		startTime.get(Calendar.DAY_OF_WEEK);
		daynumber = startTime.get(Calendar.DAY_OF_WEEK);
		while (startTime.get(Calendar.DAY_OF_WEEK) != startTime
				.getFirstDayOfWeek()) {
			// Bit (DAY_OF_WEEK - 1) of the mask marks a day, so Sunday (1) is 1 and Saturday (7)
			// is 64.
			int j = (int) Math.pow(2, daynumber - 1);
			daysThisweek = daysThisweek + j & DaysInWeek;
			startTime.add(Calendar.DAY_OF_WEEK, 1);
			daynumber++;
		}
		return daysThisweek;
	}
	
	/**
	 * Gets Last occurance date of web meeting.
	 * 
	 * @param startTimestamp
	 */
	public static long getRecurMeetingEndTime(long startTimestamp,
			int dayofWeek, int numberofOccerance, int typeofrecurrence,
			int patternIterator) {
		Calendar startTime = Calendar.getInstance();
		startTime.setTimeInMillis(startTimestamp);
		int occurance = 0;
		int dayofWeeklocal = startTime.get(Calendar.DAY_OF_WEEK);
		long meetingEndTime;
		// dayofWeek must have a bit for some weekday the steps reach, or this loop does not end.
		while (true) {
			int j = (int) Math.pow(2, dayofWeeklocal - 1);
			int isMeetingThere = dayofWeek & j;
			if (isMeetingThere != 0) {
				occurance++;
			}
			// Stops at the first date whose count passes numberofOccerance, so with 3 it returns
			// the fourth matching date.
			if (occurance > numberofOccerance) {
				meetingEndTime = startTime.getTimeInMillis();
				break;
			}
			switch (typeofrecurrence) {
			case 1:
				startTime.add(Calendar.DATE, patternIterator);
				break;
			case 2:
			{
				if (patternIterator == 1) {
					startTime.add(Calendar.DATE, 1);
				} else {
					// Adding DAY_OF_WEEK_IN_MONTH moves the date by whole weeks, 7 days for each
					// step.
					startTime.add(Calendar.DAY_OF_WEEK_IN_MONTH, patternIterator);
				}
			}
				break;
			case 4:
			case 6:
				startTime.add(Calendar.MONTH, patternIterator);
				break;
			case 5:
			case 7:
				startTime.add(Calendar.YEAR, patternIterator);
				break;
			// Returning 0 here stops the loop for an unknown type before it steps any further.
			default:
				// Unknown recurrence type
				return 0L;
			}
			dayofWeeklocal = startTime.get(Calendar.DAY_OF_WEEK);
		}
		return meetingEndTime;

	}

	/**
	 * Gets the recurrence end date
	 *
	 * @param recurrenceStartDate
	 * @param recurrenceType
	 * @param patternOccurrence
	 *
	 * @return
	 */
	public static long getRecurrenceEndDate(final long recurrenceStartDate,
			final int recurrenceType, final int patternOccurrence)
	{
		long recurrEndDate = 0;
		Calendar tempCal;

		tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(recurrenceStartDate);

		switch (recurrenceType)
		{
			case 1: // Increment Day
				tempCal.add(Calendar.DATE, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 2: // Increment Week
				tempCal.add(Calendar.DAY_OF_WEEK_IN_MONTH, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 4: // Increment Month
				tempCal.add(Calendar.MONTH, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 5: // Increment Year
				tempCal.add(Calendar.YEAR, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			// For example, Jan 15 plus one month becomes Feb 15 and then Feb 28, or Feb 29 in a
			// leap year.
			case 6: // Increment Month, then move to the month end
				tempCal.add(Calendar.MONTH, patternOccurrence);
				tempCal.set(Calendar.DATE, tempCal.getActualMaximum(Calendar.DATE));
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 7: // Increment Year, then move to the month end
				tempCal.add(Calendar.YEAR, patternOccurrence);
				tempCal.set(Calendar.DATE, tempCal.getActualMaximum(Calendar.DATE));
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			// An unknown recurrence type returns 0.
			default:
				break;
		}

		return recurrEndDate;
	}
	
	/**
	 * To get the am or pm from the time.
	 * 
	 * @param time
	 * @return
	 */
	public static String getAM_PM(Calendar time, String temp_datefmt) {

		// Calendar.AM_PM is 0 for AM, and trim drops the padding spaces.
		return (time.get(Calendar.AM_PM) == 0 ? " AM " : " PM ").trim();
	}
	
	public static String getBusyStatusText(Context context, int eventResponse) {
		
		// Codes other than 1 to 3 show the "none" label.
		String busyStatusText = context.getString(R.string.labelNone);
		switch (eventResponse) {

		case 1:
			busyStatusText = context
					.getString(R.string.status_accept);
			break;

		case 2:
			busyStatusText = context
					.getString(R.string.tentative);
			break;

		case 3:
			busyStatusText = context
					.getString(R.string.status_reject);
			break;
		}
		return busyStatusText;
	}

	/**
	 * Capitalizes words.
	 * 
	 * @param boring
	 * @return
	 */
	public static String capitaliseWords(final String boring) {
		// \w also matches digits and underscores, so "2nd" is left as it is.
		Pattern p = Pattern.compile("\\b(\\w+)\\b", Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);
		StringBuffer sbResult = new StringBuffer();
		Matcher m = p.matcher(boring);

		while (m.find()) {
			// This check is case-sensitive and matches whole words only, so "Von" is capitalised
			// and "von" is kept as it is.
			if (m.group().matches("(de|von|to|for|of|vom)")) {
				m.appendReplacement(sbResult, m.group());
			} else {
				m.appendReplacement(
						sbResult,
						m.group().substring(0, 1).toUpperCase()
								+ m.group().substring(1));
			}
		}

		m.appendTail(sbResult);
		return sbResult.toString();
	}

	/**
	 * Parses an integer, returning 0 for null or unparsable input.
	 *
	 * @param intThing
	 *
	 * @return
	 */
	public static int safeToInt(String intThing)
	{
		int value = 0;

		if(intThing != null)
		{
			try
			{
				// Any failure, including an overflow such as "9999999999", leaves the value at 0.
				value = Integer.parseInt(intThing);
			}
			catch(Exception e)
			{
				// Not a number: keep 0
			}
		}

		return value;
	}
	
	/**
	 * Gets the alert period in minutes.
	 *
	 * @param context
	 * @param alertPeriodString
	 *
	 * @return
	 */
	public static int getAlertPeriodInMinutes(final Context context, final String alertPeriodString)
	{
		// Any text that matches no label, including null, falls back to 30 minutes. The match is
		// against the app's own localized labels.
		int alertPeriodInMinutes = 30;

		if(context.getString(R.string.labelNone).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 0;
		}
		else if(context.getString(R.string.label5MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 5;
		}
		else if(context.getString(R.string.label10MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 10;
		}
		else if(context.getString(R.string.label15MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 15;
		}
		else if(context.getString(R.string.label30MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 30;
		}
		else if(context.getString(R.string.label1HourBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 60;
		}
		else if(context.getString(R.string.label1DayBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 1440;
		}

		return alertPeriodInMinutes;
	}
	
	/**
	 * Gets the alert period as a display string.
	 *
	 * @param context
	 * @param alertPeriodInt
	 *
	 * @return
	 */
	public static String getAlertPeriodAsString(final Context context, final int alertPeriodInt)
	{
		String alertPeriodStr = context.getString(R.string.labelNone);

		switch(alertPeriodInt)
		{
		case -1:
		case 0:
			alertPeriodStr = context.getString(R.string.labelNone);;
			break;

		case 5:
			alertPeriodStr = context.getString(R.string.label5MinuteBefore);
			break;

		case 10:
			alertPeriodStr = context.getString(R.string.label10MinuteBefore);
			break;

		case 15:
			alertPeriodStr = context.getString(R.string.label15MinuteBefore);
			break;

		case 30:
			alertPeriodStr = context.getString(R.string.label30MinuteBefore);
			break;

		case 60:
			alertPeriodStr = context.getString(R.string.label1HourBefore);
			break;

		case 1440:
			alertPeriodStr = context.getString(R.string.label1DayBefore);
			break;
		// An unknown period shows the 30-minute label, the same fallback that
		// getAlertPeriodInMinutes uses.
		default:
			alertPeriodStr = context.getString(R.string.label30MinuteBefore);
			break;
		}

		return alertPeriodStr;
	}
	
	
	/**
	 * Gets the alert period selected position from the period in minutes.
	 *
	 * @param alertPeriod
	 *
	 * @return
	 */
	public static int getAlertSelectedPosition(final int alertPeriod)
	{
		// The positions follow the list order None, 5, 10, 15, 30, 60 minutes, 1 day. An unknown
		// period selects 4, the 30-minute entry.
		int selectedAlertPosition = 0;

		switch(alertPeriod)
		{
		case -1:
		case 0:
			selectedAlertPosition = 0;
			break;

		case 5:
			selectedAlertPosition = 1;
			break;

		case 10:
			selectedAlertPosition = 2;
			break;

		case 15:
			selectedAlertPosition = 3;
			break;

		case 30:
			selectedAlertPosition = 4;
			break;

		case 60:
			selectedAlertPosition = 5;
			break;

		case 1440:
			selectedAlertPosition = 6;
			break;
		default:
			selectedAlertPosition = 4;
			break;
		}
		return selectedAlertPosition;
	}
	

	/**
	 * Gets the time of the same wall-clock date and time in another time zone.
	 *
	 * @param calendar
	 * @param timeZone
	 *
	 * @return
	 */
	public static long getTimeInNewZone(Calendar calendar, TimeZone timeZone)
	{
		// Only the field values are copied, so the wall-clock time stays the same and the instant
		// changes. For example, 09:00 at UTC+1 read into UTC is one hour later in millis.
		Calendar ret = Calendar.getInstance(timeZone);
		ret.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		ret.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		ret.set(Calendar.DATE, calendar.get(Calendar.DATE));
		ret.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		ret.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		ret.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		// Every field from YEAR down to MILLISECOND is set, so nothing is left over from the
		// current time that getInstance starts with.
		ret.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

		return ret.getTimeInMillis();
	}
	
	
	/**
	 * Gets the event background colour.
	 *
	 * @param context
	 * @param busyStatus
	 *
	 * @return
	 */
	public static int getEventBackgroundColour(Context context, int busyStatus)
	{
		int retEventColour;

		// Lotus accounts use different busy-status codes from other servers, so 1 and 2 swap
		// colours here.
		if(Preferences.getPreferences(context).getDefaultAccount().getServerType().equals("Lotus"))
		{
			switch(busyStatus)
			{
			case 1:
				retEventColour = context.getResources().getColor(R.color.green_accepted);
				break;
			case 2:
				retEventColour = context.getResources().getColor(R.color.yellow_tentative);
				break;
			default:
				retEventColour = 1;
				break;
			}
		}
		else
		{
			switch(busyStatus)
			{
			case 0:
				retEventColour = context.getResources().getColor(R.color.white);
				break;
			case 1:
				retEventColour = context.getResources().getColor(R.color.yellow_tentative);
				break;
			case 2:
				retEventColour = context.getResources().getColor(R.color.green_accepted);
				break;
			case 3:
				retEventColour = context.getResources().getColor(R.color.purple_all_day);
				break;
			default:
				retEventColour = context.getResources().getColor(R.color.yellow_tentative);
				break;
			}
		}
		return retEventColour;
	}
	
	
	/**
	 * Gets the day view icon.
	 *
	 * @param context
	 * @param busyStatus
	 * @param iconType 1001 = clock, otherwise refresh
	 *
	 * @return
	 */
	public static Drawable getDayViewIcon(Context context, int busyStatus, int iconType)
	{
		Drawable retIcon;

		if(iconType == 1001)
		{
			// Busy statuses other than 0 to 2 keep this white icon.
			retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock_white);

			switch(busyStatus)
			{
			case 0:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock);
				break;
			case 1:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock_white);
				break;
			case 2:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock);
				break;
			}
		}
		else
		{
			retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh_white);

			switch(busyStatus)
			{
			case 0:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh);
				break;
			case 1:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh_white);
				break;
			case 2:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh);
				break;
			}
		}

		return retIcon;
	}

	/**
	 * Determines if meeting is full day.
	 *
	 * @param startTimeInMillis
	 * @param endDateInMillis
	 *
	 * @return
	 */
	public static boolean isFullDay(long startTimeInMillis, long endDateInMillis)
	{
		// True only for a gap of exactly 86,400,000 ms. A 23- or 25-hour day across a DST change,
		// or a span of several days, gives false.
		return (((double)(endDateInMillis - startTimeInMillis) / (1000 * 60 * 60)) == 24.0);
	}
}
