/*
 * Turns the filtered calendar events handed over by EASCalDataView.loadAlarmData into alarm rows,
 * and orders the view rows. addAlarmData skips declined events, copies each remaining event into a
 * new EASCalDataViewItem, works out its reminder hour and minute from the start time less the
 * alert minutes, and appends it to the inherited alarmDataList. The overdue event marked by
 * alarmOverDueIndex takes its own branch and clears that index. sortView sorts the inherited rows
 * with RowsComparator, which orders by start time and then by subject.
 */
package com.zenrivio.apps.easmail.calendar.dataview;

import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class EASCalAppointment extends EASCalDataView{	
	/**
	 * Scratch calendars reused by every compare call and alarm row, so no new Calendar objects are
	 * created per comparison.
	 */
	private Calendar date1cmp = Calendar.getInstance();
	private Calendar date2cmp = Calendar.getInstance();
	private Calendar alertCal = Calendar.getInstance();
	private RowsComparator fnCmp = null;	
	public EASCalAppointment(CalendarDbAdapter localCalendar) {
		super(localCalendar);					
		fnCmp=new RowsComparator();
	}
	/**
	 * Inner, non-static class so that it can write to the outer object's date1cmp and date2cmp on
	 * each call.
	 */
	public class RowsComparator implements Comparator<EASCalDataViewItem>  {
		@Override
		public int compare(EASCalDataViewItem item1, EASCalDataViewItem item2) {
			date1cmp.setTimeInMillis(item1.getStartDateAsLong());
			date2cmp.setTimeInMillis(item2.getStartDateAsLong());	  
			// Compares the values CalendarUtility.getTimeAsSeconds gives for each start date, not
			// the raw millisecond values.
			if (CalendarUtility.getTimeAsSeconds(date1cmp) > CalendarUtility.getTimeAsSeconds(date2cmp)) {
										  
				return 1;
			} 
			// If time of item1 is less than time of item2.
			else if (CalendarUtility.getTimeAsSeconds(date1cmp) < CalendarUtility.getTimeAsSeconds(date2cmp)	) {										
				return -1;
			} 
			//If both the dates are same.
			else if (CalendarUtility.getTimeAsSeconds(date1cmp) == CalendarUtility.getTimeAsSeconds(date2cmp)) {
				String s1=item1.sSubject;
				String s2=item2.sSubject;
				// Equal time values fall back to alphabetical subject order, e.g. "Budget" sorts
				// before "Standup".
				return s1.compareTo(s2);
			}
			return 0;								
		}
	}	
	@Override
	public void sortView() {
		Collections.sort(rows,fnCmp);				
	}
	@Override
	public void addAlarmData(ArrayList<CalendarEventInfo> filterdAlarmList) {
		EASCalDataViewItem item;
		CalendarEventInfo calEventInfo;
		long startDateTime;
		Calendar eventDateTime = Calendar.getInstance();
		int i = 0;
		// i indexes the input list and also counts declined events, so it lines up with
		// alarmOverDueIndex, which loadAlarmData set as a position in this same list.
		while (i < filterdAlarmList.size()) {
			calEventInfo = filterdAlarmList.get(i);
			// Declined events get no alarm row; every other response value is kept.
			if(calEventInfo.getEventResponse() != CalendarConstant.EVENT_RESPONSE_DECLINE) {
				item = new EASCalDataViewItem();
				item.lID = calEventInfo.getEventId();
				item.sSubject = calEventInfo.getSubject();				
				startDateTime = calEventInfo.getStartDate();
				eventDateTime.setTimeInMillis(startDateTime);	
				item.hourOfDay = eventDateTime.get(Calendar.HOUR_OF_DAY);
				// Sets the private start date and also fills iHour and iMinute from it.
				item.setStartDate(eventDateTime, calEventInfo.getStartDate());
				item.iDurationInMinutes =  (int)calEventInfo.getDuration();
				item.iRepeatEvery = calEventInfo.getRecurringEvery();
				item.iRepeatType = calEventInfo.getRecurringType();
				item.lDueDate = startDateTime;
				item.lRepeatEndOnDate = calEventInfo
						.getRecurrenceEndDate();
				item.alertBefore = calEventInfo
						.getAlert();
				item.isFlagRecurrence = calEventInfo.isFlagRecurrence();
				// Any exception start time above zero marks the row as an exception instance.
				if (calEventInfo.getExceptionStartTime() > 0) {
					item.isExceptionType = true;
				} else {
					item.isExceptionType = false;
				}					
				item.form = calEventInfo.getOrganizerEmail();
				item.location = calEventInfo.getEventLocation();
				item.endTime = calEventInfo.getEndDate();
				item.timeZoneId = calEventInfo.getEventTimeZone();	
				item.eventResponse = calEventInfo.getEventResponse();
				item.busyType = calEventInfo.getBusyStatus();
				item.recurringType = calEventInfo.getRecurringType();
				item.recurrenceEndDate = calEventInfo.getRecurrenceEndDate();
				// With no alert minutes, the reminder hour and minute keep their default of zero.
				if (item.alertBefore > 0) {
					// Only the overdue event that loadAlarmData appended takes this branch.
					if (i == alarmOverDueIndex) {
						alarmOverDueIndex = -1;
						// The overdue item's reminder is taken from an instant before the epoch,
						// not from its start; e.g. 15 alert minutes gives -900000 ms, read in the
						// local time zone.
						startDateTime = 0 - item.alertBefore * 60000;
					} else {
						// For example, a 10:00 start with alertBefore 15 gives 9:45, so
						// remindHours is 9 and remindMinutes is 45.
						startDateTime = (startDateTime - (item.alertBefore * 60000));
					}
					alertCal.setTimeInMillis(startDateTime);
					item.setRemindHours(alertCal);
				}	
				alarmDataList.add(item);
			}		
			i++;
		}
	}
	
}
