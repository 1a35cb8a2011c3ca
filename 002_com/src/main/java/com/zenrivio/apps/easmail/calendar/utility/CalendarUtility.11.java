package com.zenrivio.apps.easmail.calendar.utility;

import android.text.format.Time;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.MultiDayHelper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CalendarUtility {
	// holds the previous day multiday events
	public static ArrayList<MultiDayHelper> previousEndDayList = new ArrayList<MultiDayHelper>();
	// caching timezones
	public static Map<String, TimeZone> timeZoneList = new HashMap<String, TimeZone>();
	public static Calendar todayInst = null;
	/**
	 * 86,400,000 still fits in an int, so the int product does not overflow before widening to
	 * long.
	 */
	public static long ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

	/**
	 * Modifies the earliest event of recurred events as per the current month
	 * by setting up the appropriate start and end time into todays date.
	 * 
	 * @param todayCal
	 *            today date
	 * @param calEventInfo
	 *            calendar information of event.
	 * @param dayMod
	 *            number of days to shift the start and end back by
	 */
	private static CalendarEventInfo modifyEventRecurDate(Calendar todayCal,
			CalendarEventInfo calEventInfo, long dayMod) {
		CalendarEventInfo retEventInfo = new CalendarEventInfo(calEventInfo);
		long startTime = todayCal.getTimeInMillis();
		// Shifts back whole days. With dayMod 2 and a 90 minute duration, the start is today minus
		// 172,800,000 ms and the end is that start plus 5,400,000 ms. The selected day stays
		// today.
		long recurTime = startTime - ONE_DAY_IN_MILLIS * dayMod;
		retEventInfo.setEventSelectedDay(startTime);
		retEventInfo.setStartDate(recurTime);
		long endTime = (calEventInfo.getDuration() * 1000 * 60) + startTime
				- ONE_DAY_IN_MILLIS * dayMod;
		retEventInfo.setEndDate(endTime);
		return retEventInfo;
	}

	/**
	 * Modify monthly events with the startTime and endTime
	 */

	private static CalendarEventInfo modifyMonthlyEventRecurDate(
			Calendar todayCal, CalendarEventInfo calEventInfo, long endDate,
			long startDate) {
		// Copies the event so the caller's instance is left unchanged. The given dates are used as
		// they are.
		CalendarEventInfo retEventInfo = new CalendarEventInfo(calEventInfo);
		retEventInfo.setEventSelectedDay(startDate);
		retEventInfo.setStartDate(startDate);
		retEventInfo.setEndDate(endDate);
		return retEventInfo;
	}

	public static String initAttendeeStatus(String Attendees) {
		if (Attendees == null || !Attendees.equals("")) {
			String[] attendeeArray = Attendees.split(";");
			StringBuilder emailWithStatus = new StringBuilder();
			for (int i = 0; i < attendeeArray.length; i++) {
				String singleAttendee = attendeeArray[i];
				// Builds "a=0,b=0" from "a;b", with no trailing comma after the last attendee.
				if (i == attendeeArray.length - 1)
					emailWithStatus.append(singleAttendee + "=0");
				else
					emailWithStatus.append(singleAttendee + "=0,");
			}
			return emailWithStatus.toString();
		} else {
			return "";
		}
	}

	/**
	 * Cache timezones and it adds to map, so that looup will be easier for
	 * color event.
	 */
	public static void cacheTimeZoneList() {
		// Must run before getTimeZoneById, or every lookup returns the default zone.
		for (String timeZoneId : CalendarConstant.timeZoneIds)
			timeZoneList.put(timeZoneId, TimeZone.getTimeZone(timeZoneId));
	}

	public static Map<String, TimeZone> getTimeZoneList() {
		return timeZoneList;
	}

	public static TimeZone getTimeZoneById(String timeZoneId) {
		// Ids not put in by cacheTimeZoneList fall back to the device default zone instead of
		// returning null.
		return timeZoneList.get(timeZoneId) == null ? TimeZone.getDefault()
				: timeZoneList.get(timeZoneId);
	}

	/**
	 * Returns the position of previous html tag exists or not
	 */
	private static int checkPreviousTag(String str) {
		// Returns -1 when there is no link, 0 when the link opens the string or follows '>',
		// space, newline or ';', and otherwise the link's index. So 0 can also mean "found after a
		// delimiter".
		int retValue = str.lastIndexOf("<a href=");
		if (retValue != -1) {
			if (retValue == 0)
				return retValue;
			else {
				switch (str.charAt(retValue - 1)) {
				case '>':
				case ' ':
				case '\n':
				case ';':
					return 0;
				default:
					return retValue;
				}
			}
		}
		return retValue;
	}

	/**
	 * Populates previous day list with previous event end date and current date
	 * start date along with current event id
	 * 
	 * @param eventEndDayCal
	 */
	private static void populatePreviousDayList(long eventEndDayCal,
			Calendar todayCal, long eventId) {
		Calendar multiEndDayCal = Calendar.getInstance();
		multiEndDayCal.setTimeInMillis(eventEndDayCal);

		MultiDayHelper muliDayHelper = new MultiDayHelper(
				multiEndDayCal.get(Calendar.DAY_OF_MONTH),
				multiEndDayCal.get(Calendar.MONTH),
				multiEndDayCal.get(Calendar.YEAR), eventId);
		muliDayHelper.setPreviousEndDate(multiEndDayCal.getTimeInMillis());
		muliDayHelper.setStartDate(todayCal.getTimeInMillis());

		// Duplicates are skipped according to MultiDayHelper equality, so repeated passes over the
		// same day add one entry.
		if (!previousEndDayList.contains(muliDayHelper))
			previousEndDayList.add(muliDayHelper);
	}

	/**
	 * Adds the previous event meeting in the current day from previousEndDay
	 * list
	 */
	private static void addPreviousDayEvent(
			ArrayList<CalendarEventInfo> filteredEventList, Calendar todayCal,
			CalendarEventInfo calEventInfo) {

		MultiDayHelper multiEndDayHelper = new MultiDayHelper(
				todayCal.get(Calendar.DAY_OF_MONTH),
				todayCal.get(Calendar.MONTH), todayCal.get(Calendar.YEAR),
				calEventInfo.getEventId());
		if (previousEndDayList.contains(multiEndDayHelper)) {
			long previousEndDate = 0;
			long startDate = 0;
			// Takes the first entry equal to today's key. An end date of 0 is treated as absent.
			for (MultiDayHelper multiEndDay : previousEndDayList) {
				if (multiEndDayHelper.equals(multiEndDay)) {
					previousEndDate = multiEndDay.getPreviousEndDate();
					startDate = multiEndDay.getStartDate();
					break;
				}
			}
			// should consider only if previousEndDate is greater than zero
			if (previousEndDate > 0) {
				Calendar prevCal = Calendar.getInstance();
				prevCal.setTimeInMillis(previousEndDate);
				// Only the day of month is compared here. Month and year already matched through
				// the helper key.
				if (todayCal.get(Calendar.DAY_OF_MONTH) == prevCal
						.get(Calendar.DAY_OF_MONTH)) {
					CalendarEventInfo retEventInfo = new CalendarEventInfo(
							calEventInfo);
					retEventInfo.setEventSelectedDay(startDate);
					retEventInfo.setStartDate(startDate);
					retEventInfo.setEndDate(previousEndDate);
					filteredEventList.add(retEventInfo);
				}
			}

		}
	}

	/**
	 * Checks whether a previous day multiday event ends in the current day,
	 * using the previousEndDay list
	 */
	private static boolean isPreviousDayEvent(Calendar todayCal,
			CalendarEventInfo calEventInfo) {

		MultiDayHelper multiEndDayHelper = new MultiDayHelper(
				todayCal.get(Calendar.DAY_OF_MONTH),
				todayCal.get(Calendar.MONTH), todayCal.get(Calendar.YEAR),
				calEventInfo.getEventId());
		if (previousEndDayList.contains(multiEndDayHelper)) {
			long previousEndDate = 0;
			for (MultiDayHelper multiEndDay : previousEndDayList) {
				if (multiEndDayHelper.equals(multiEndDay)) {
					previousEndDate = multiEndDay.getPreviousEndDate();
					break;
				}
			}
			// should consider only if previousEndDate is greater than zero
			if (previousEndDate > 0) {
				Calendar prevCal = Calendar.getInstance();
				prevCal.setTimeInMillis(previousEndDate);
				if (todayCal.get(Calendar.DAY_OF_MONTH) == prevCal
						.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Checks the current date is exception date. If so returns false otherwise
	 * true.
	 * 
	 * @param exceptions
	 * @param exceptionStartDate
	 * @param eventDuration
	 */
	public static boolean isExeptionEvent(
			ArrayList<CalendarEventInfo> exceptions, long exceptionStartDate,
			long eventDuration) {

		if (exceptions != null) {
			long ocurranceStartDate;
			long ocurranceEndDate;
			for (CalendarEventInfo exception : exceptions) {
				ocurranceStartDate = exception.getExceptionStartTime();
				ocurranceEndDate = ocurranceStartDate + exception.getDuration()
						* 60 * 1000;
				long excStartDate = exception.getStartDate();
				// Only moved occurrences are tested. An exception whose start equals its original
				// occurrence start never hides the date.
				if (ocurranceStartDate != excStartDate) {
					// Both bounds are inclusive, and the duration is in minutes. For example, a
					// start of T with 30 minutes hides any date from T to T + 1,800,000 ms.
					if (exceptionStartDate >= ocurranceStartDate
							&& exceptionStartDate <= ocurranceEndDate) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the exception event object based on the current dates matches
	 * with exceptionStartTime.
	 * 
	 * @param exceptions
	 * @param exceptionStartDate
	 */
	private static CalendarEventInfo getExceptionEvent(
			ArrayList<CalendarEventInfo> exceptions, long exceptionStartDate,
			CalendarEventInfo calEventInfo, Calendar startCal, Calendar endCal,
			long durationInMillis) {

		if (exceptions != null) {
			if (todayInst == null)
				todayInst = Calendar.getInstance();
			// Works on clones so the shared todayInst is never shifted by setTimeInMillis;
			// todayInst itself is created lazily on first use.
			Calendar todayCal = (Calendar) todayInst.clone();
			Calendar calTemp = (Calendar) todayInst.clone();
			todayCal.setTimeInMillis(exceptionStartDate);

			Time ocurranceStartTime = new Time();
			Time ocurranceEndTime = new Time();

			Time exceptionStartTime = new Time();
			Time exceptionEndTime = new Time();
			for (CalendarEventInfo info : exceptions) {
				calTemp.setTimeInMillis(info.getStartDate());

				if (isMultiDayEvent(startCal, endCal)) {
					// multiday event
					long excStartDate = info.getStartDate();
					long excEndDate = excStartDate + durationInMillis;
					long ocurranceStartDate = info.getExceptionStartTime();
					long ocurranceEndDate = ocurranceStartDate
							+ durationInMillis;

					ocurranceStartTime.set(ocurranceStartDate);
					ocurranceEndTime.set(ocurranceEndDate);

					exceptionStartTime.set(excStartDate);
					exceptionEndTime.set(excEndDate);

					// If the occurrence was moved (original start differs from the exception's
					// start), the match uses the exception's own window. Otherwise it uses the
					// original occurrence window. Both windows span durationInMillis.
					if (ocurranceStartDate != excStartDate) {
						if (todayCal.get(Calendar.DAY_OF_MONTH) >= exceptionStartTime.monthDay
								&& todayCal.get(Calendar.MONTH) >= exceptionStartTime.month
								&& todayCal.get(Calendar.YEAR) >= exceptionStartTime.year
								&& todayCal.get(Calendar.DAY_OF_MONTH) <= exceptionEndTime.monthDay
								&& todayCal.get(Calendar.MONTH) <= exceptionEndTime.month
								&& todayCal.get(Calendar.YEAR) <= exceptionEndTime.year)
							return info;
					} else {
						if (todayCal.get(Calendar.DAY_OF_MONTH) >= ocurranceStartTime.monthDay
								&& todayCal.get(Calendar.MONTH) >= ocurranceStartTime.month
								&& todayCal.get(Calendar.YEAR) >= ocurranceStartTime.year
								&& todayCal.get(Calendar.DAY_OF_MONTH) <= ocurranceEndTime.monthDay
								&& todayCal.get(Calendar.MONTH) <= ocurranceEndTime.month
								&& todayCal.get(Calendar.YEAR) <= ocurranceEndTime.year)
							return info;
					}
				} else {
					// For single-day events an exception matches only when its start falls on the
					// same day, month and year as exceptionStartDate. The first match in list
					// order is returned.
					if (todayCal.get(Calendar.DAY_OF_MONTH) == calTemp
							.get(Calendar.DAY_OF_MONTH)
							&& todayCal.get(Calendar.MONTH) == calTemp
									.get(Calendar.MONTH)
							&& todayCal.get(Calendar.YEAR) == calTemp
									.get(Calendar.YEAR))
						return info;
				}

			}

		}
		return null;
	}
}
