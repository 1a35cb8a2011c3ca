package com.zenrivio.apps.easmail.calendar.utility;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.MultiDayHelper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtility {

	public static ArrayList<MultiDayHelper> multiDayEventList = new ArrayList<MultiDayHelper>();
	public static Calendar todayInst = null;

	/*
	 * Adds the given event for todayCal if that day is covered by a
	 * registered multi-day span of the event
	 */
	public static void addMultiDayEvent(
			ArrayList<CalendarEventInfo> filteredEventList, Calendar todayCal,
			CalendarEventInfo calEventInfo) {
		MultiDayHelper muliDayHelper = new MultiDayHelper(todayCal.get(Calendar.DAY_OF_MONTH), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.YEAR),calEventInfo.getEventId());
		if(multiDayEventList.contains(muliDayHelper)) {
			long endDate = 0L;
			long startDate = 0L;
			for(MultiDayHelper muliDay : multiDayEventList) {
				if(muliDayHelper.equals(muliDay)) {
					endDate = muliDay.getEndDate();
					startDate = muliDay.getStartDate();
					break;
				}
			}
			// Adds the event at most once per list.
			if(!filteredEventList.contains(calEventInfo)) {
				CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(todayCal, calEventInfo, endDate, startDate);
				// Drops occurrences starting after the recurrence end.
				if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()) {
					filteredEventList.add(calInfo);
				}
			}
		}
	}

	private static void processMultidayEvent(
			ArrayList<CalendarEventInfo> filteredEventList, Calendar todayCal,
			CalendarEventInfo calEventInfo, Calendar eventDayCal, ArrayList<CalendarEventInfo> exceptions,long eventDuration) {
		CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
		addPreviousDayEvent(filteredEventList, todayCal, calEventInfo);
		if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate() && isExeptionEvent(exceptions, todayCal.getTimeInMillis(), eventDuration)) {
			filteredEventList.add(calInfo);
			populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
		}
	}
	/*
	 * This function will register every day after todayCal that the
	 * multi-day event spans, up to and including its end day
	 */
	private static void populateMultiDayEventList(Calendar todayCal, Calendar eventDayCal, Calendar eventEndDayCal, CalendarEventInfo calEventInfo,long eventDuration) {
		if(todayInst == null)
			todayInst = Calendar.getInstance();
		// Clones of the lazily created todayInst, so both calendars share its zone and locale
		// settings.
		Calendar multiDayCalendar = (Calendar)todayInst.clone();
		Calendar multiEndDayCal = (Calendar)todayInst.clone();
		multiDayCalendar.setTimeInMillis(todayCal.getTimeInMillis());
		// Duration is in minutes: 90 minutes adds 5,400,000 ms.
		multiEndDayCal.setTimeInMillis(multiDayCalendar.getTimeInMillis() + calEventInfo.getDuration()*60000L);
		// Registration starts on the day after todayCal; todayCal's own day is not added.
		multiDayCalendar.add(Calendar.DAY_OF_MONTH, 1);   
		// Loop until the end instant is passed, but also keep the end's calendar day even when its
		// clock time is earlier. Example: start Mon 22:00, 180 minutes gives end Tue 01:00; Tue
		// 22:00 is after the end but on the same day, so Tue is registered and Wed is not.
		while(multiDayCalendar.before(multiEndDayCal) || (multiDayCalendar.get(Calendar.DAY_OF_MONTH) == multiEndDayCal.get(Calendar.DAY_OF_MONTH) &&
				multiDayCalendar.get(Calendar.MONTH) == multiEndDayCal.get(Calendar.MONTH) &&
				multiDayCalendar.get(Calendar.YEAR) == multiEndDayCal.get(Calendar.YEAR))) {
			MultiDayHelper muliDayHelper = new MultiDayHelper(multiDayCalendar.get(Calendar.DAY_OF_MONTH), multiDayCalendar.get(Calendar.MONTH), multiDayCalendar.get(Calendar.YEAR),calEventInfo.getEventId());
			muliDayHelper.setEndDate(multiEndDayCal.getTimeInMillis());
			muliDayHelper.setStartDate(todayCal.getTimeInMillis());
			// Skips days already registered for this event, so repeated calls do not duplicate
			// entries.
			if(!multiDayEventList.contains(muliDayHelper))
				multiDayEventList.add(muliDayHelper);
			multiDayCalendar.add(Calendar.DAY_OF_MONTH, 1);   
		}
	}
	
	/*
	 * Check if given event is a multi day event or not by comparing
	 * event start day and event end day
	 */
	public static boolean isMultiDayEvent(int startDayOfMonth, int endDayOfMonth) {
		// Only day-of-month is compared; month and year are ignored.
		if(startDayOfMonth != endDayOfMonth) {
			return true;
		} else {
			return false;
		}

	}
	
	public static boolean isMultiDayEvent(Calendar eventDayCal, Calendar eventEndDayCal) {
		int startDayOfEvent = eventDayCal.get(Calendar.DAY_OF_MONTH);
		int endDayOfEvent = eventEndDayCal.get(Calendar.DAY_OF_MONTH);
		if(startDayOfEvent != endDayOfEvent) {
			return true;
		} else {
			return false;
		}

	}

	public static void setTimeAsStartTime(Calendar todayCal, Calendar calTemp,CalendarEventInfo calEvent) {
		
		Calendar orginalCal = Calendar.getInstance();
		TimeZone eventTimezone = TimeZone.getTimeZone(calEvent.getEventTimeZone());
		orginalCal.setTimeZone(eventTimezone);
		// Holds the event's instant in the event's own time zone.
		orginalCal.setTimeInMillis(calTemp.getTimeInMillis());
		
		Calendar localCal = Calendar.getInstance();
		localCal.setTimeZone(eventTimezone);
		localCal.setTimeInMillis(orginalCal.getTimeInMillis());
		// Moves to todayCal's date but keeps the event-zone wall-clock time, then reads that
		// instant in the device zone to set todayCal's time fields.
		localCal.set(Calendar.YEAR,todayCal.get(Calendar.YEAR));
		localCal.set(Calendar.MONTH,todayCal.get(Calendar.MONTH));
		localCal.set(Calendar.DAY_OF_MONTH,todayCal.get(Calendar.DAY_OF_MONTH));
		
		Calendar deviceCal = Calendar.getInstance();
		deviceCal.setTimeInMillis(localCal.getTimeInMillis());
				
		todayCal.set(Calendar.HOUR_OF_DAY, deviceCal.get(Calendar.HOUR_OF_DAY));
		todayCal.set(Calendar.MINUTE, deviceCal.get(Calendar.MINUTE));
		todayCal.set(Calendar.SECOND, deviceCal.get(Calendar.SECOND));
		todayCal.set(Calendar.MILLISECOND,deviceCal.get(Calendar.MILLISECOND));
		
	}
}
