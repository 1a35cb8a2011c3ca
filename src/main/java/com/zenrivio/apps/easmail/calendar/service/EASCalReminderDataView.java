/*
 * Scans stored appointments for alarms due at the current clock time and turns each matching row
 * into a reminder item of order 0, the order EASCalReminder counts and sends to its alarm dialog.
 * collectAlarmItems rebuilds the list on each call, and getApptsData hands it out. A nested
 * comparator orders items by overdue days, time and subject.
 */
package com.zenrivio.apps.easmail.calendar.service;

import android.content.Context;

import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.dataview.EASCalAppointment;
import com.zenrivio.apps.easmail.calendar.dataview.EASCalDataViewItem;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

public class EASCalReminderDataView {
	protected ArrayList<EASCalReminderDataViewItem> alarmItemsAppts = new ArrayList<EASCalReminderDataViewItem>();

	//External class
	protected Context ctx = null;
	protected CalendarDbAdapter localCalendar = null;
	protected CalendarUtility utils = null;

	private EASCalAppointment dataViewAppt = null;
	private Calendar calStartDate = Calendar.getInstance();
	private EASCalReminderManager eASCalReminderManager = null;

	public EASCalReminderDataView(Context eASCalendarService, CalendarDbAdapter mDbHelper, CalendarUtility utilities) {

		ctx = eASCalendarService;
		localCalendar = mDbHelper;
		utils = utilities;
		eASCalReminderManager = new EASCalReminderManager(mDbHelper);
		dataViewAppt = new EASCalAppointment(mDbHelper);
	}

	/**
	 * Always returns true, so collectAlarmItems reports data found even when no row qualifies.
	 */
	private boolean loadAlarmData() {

		dataViewAppt.loadAlarmData();
		return true;
	}

	public boolean collectAlarmItems() {

		calStartDate.setTimeInMillis(System.currentTimeMillis());
		int iHour = calStartDate.get(Calendar.HOUR_OF_DAY);
		int iMinute = calStartDate.get(Calendar.MINUTE);
		// Current time as an HHMM number, e.g. 14:05 gives 14*100+5 = 1405, which timeOverdue
		// compares against each row.
		int iCurrTimeKey = iHour*100+iMinute;

		boolean isAlarmDataFound = false;

		// Emptied first so each call holds only rows due now; a list obtained earlier from
		// getApptsData changes with it.
		alarmItemsAppts.clear();	
		if (loadAlarmData()) { 
			EASCalDataViewItem alarmDataRow = null;
			for(int i=0; i<dataViewAppt.getAlarmTotalRowsCount(); i++) { 	

				alarmDataRow = dataViewAppt.getAlarmRow(i, 1);

				if ( (alarmDataRow != null) ) {
					// Short-circuit evaluation means canShowAlarmToday is asked only for rows that
					// have an alarm set and are overdue; timeOverdue also receives whether
					// alertBefore is positive.
					if ( (alarmDataRow.bAlarm) 
							&& ( (alarmDataRow.timeOverdue(iCurrTimeKey, alarmDataRow.alertBefore>0)) &&
									(eASCalReminderManager.canShowAlarmToday(alarmDataRow.lID, alarmDataRow.isRepeat())) 
									) ) {
						// A null subject is stored as an empty string, and the order is fixed at
						// 0.
						EASCalReminderDataViewItem item = new EASCalReminderDataViewItem(alarmDataRow.lID, 
								alarmDataRow.sSubject == null ? "":alarmDataRow.sSubject,
										0, 
										alarmDataRow.bAlarm,
										 alarmDataRow.hasException(), 
										alarmDataRow.getStartDateAsLong(), 
										alarmDataRow.timeZoneId, alarmDataRow); 

						item.setHourOfDay(alarmDataRow.getHourOfDay());
						item.setRepeatDays(alarmDataRow.getVisibleDays());
						item.set(alarmDataRow.getStartHour(), alarmDataRow.getStartMinute(), alarmDataRow.getDuration());
						item.setReminder(alarmDataRow.remindHours, alarmDataRow.remindMinutes, alarmDataRow.getDuration());
						alarmItemsAppts.add(item);
					}
				} 	
			}
			isAlarmDataFound = true;
		} 

		return isAlarmDataFound;
	}

	
	 //////////////////////
	/// Get Appts Data	//
	//////////////////////
	 
	public ArrayList<EASCalReminderDataViewItem> getApptsData() {

		// Returns the held list itself, not a copy.
		return alarmItemsAppts;
	}

	 //////////////////////////////////
	/// Appointments Items comparator
	//////////////////////////////////
	public class ApptsItemsComparator implements Comparator<EASCalReminderDataViewItem>{

		/* if either item is overdue, more overdue days come first; otherwise earlier time comes first; ties by subject */ 
		@Override
		public int compare(EASCalReminderDataViewItem item1, EASCalReminderDataViewItem item2) { 
			// Starts at 1, so a later time, or fewer overdue days, sorts after; e.g. 3 overdue
			// days against 1 gives -1, and null subjects compare as empty strings.
			int i = 1;
			if (!item1.isOverdue() && !item2.isOverdue()) {
				if (item1.timeAsSeconds() == item2.timeAsSeconds()) {  
					i = (item1.sSubject == null ? "" : item1.sSubject).compareTo(item2.sSubject == null ? "" : item2.sSubject);
				} else if (item1.timeAsSeconds() < item2.timeAsSeconds()) { 
					i = -1;
				}
			} else if (item1.getOverdueDays() > item2.getOverdueDays()) {
				i = -1;
			} else if (item1.getOverdueDays() == item2.getOverdueDays()) {  
				i = (item1.sSubject == null ? "" : item1.sSubject).compareTo(item2.sSubject == null ? "" : item2.sSubject);
			} 
			return i;
		}
	} 
}
