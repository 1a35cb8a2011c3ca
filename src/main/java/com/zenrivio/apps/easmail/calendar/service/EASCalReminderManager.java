/*
 * Records the user's reminder actions in the calendar database and decides whether a reminder may
 * be shown. Callers queue items with putAlarmToProcess, then call processAll. For each item,
 * updateAlarmDataRow loads the stored alarm row, applies setAlarmAction to the public clearTime,
 * snoozeTime and snoozeCount fields, and inserts or updates the row. canShowAlarmToday loads the
 * same fields from the row before testing them. These instance fields are scratch state shared by
 * every call, and the Calendar fields are reused by the date checks.
 */
package com.zenrivio.apps.easmail.calendar.service;

import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.helper.EASLogWriter;

import java.util.ArrayList;
import java.util.Calendar;

public class EASCalReminderManager {

  /**
   * Action codes stored on each item through setAction and read back in processAlarm.
   */
  public static final int iAction_NONE        = 0;	 // No action
  public static final int iAction_CLEAR       = 1;	 // Clear
  public static final int iAction_SNOOZE      = 2;	 // Snooze
  public static final int iAction_RESET       = 3;	 // Reset
  
	/**
	 * Length, in minutes, of the snooze window checked by isAlarmSnoozeOverdue.
	 */
	public static final int DEFAULT_SNOOZE_MINUTE = 10;

  private CalendarDbAdapter localCalendar;
  
  public long lType = 0l;
  public long  calEventId = 0l;
  public long  clearTime = 0l;
  public long  snoozeTime = 0l;
  public long  snoozeCount = 0l;
  public boolean hasException = false;

  private Calendar  calNow = Calendar.getInstance();
  private Calendar  caclearTime = Calendar.getInstance();
  private Calendar  casnoozeTime = Calendar.getInstance();

  /**
   * Pending items. processAll does not empty this list; only clear() does.
   */
  private ArrayList<EASCalReminderDialogDataItem> vecAlarms = new ArrayList<EASCalReminderDialogDataItem>();
  
  public EASCalReminderManager(CalendarDbAdapter localCalendar) {
    this.localCalendar = localCalendar;
  }
  
  public void clear() {
    vecAlarms.clear();
  }
  public void putAlarmToProcess(EASCalReminderDialogDataItem item, int iAction) {
    item.setAction(iAction);
    vecAlarms.add(item);
  }
  public void processAll() {
    for (int i=0; i < vecAlarms.size(); i++) {
      processAlarm(vecAlarms.get( i) );
    }
  }
  
  /**
   * The item's exception flag is passed as updateAlarmDataRow's hasattachment argument.
   */
  private void processAlarm(EASCalReminderDialogDataItem item) 
  {

    long calEventID        = item.getID();
    int iAction        = item.getAction();
    boolean hasException  = item.hasException();

    updateAlarmDataRow(calEventID, iAction, hasException);

  }
  
  /**
   * Both times are zeroed first, so NONE leaves only snoozeCount as it was. CLEAR sets clearTime
   * to now and the count to 0. SNOOZE sets snoozeTime to now and increments the count. RESET
   * zeroes all three.
   */
  private void setAlarmAction(long calEventID, int iAction) {
    long      lCurrTimeNow;
	  lCurrTimeNow = System.currentTimeMillis();
    
	  calEventId = calEventID;

	  clearTime = 0l;
	  snoozeTime = 0l;

	  if (iAction == iAction_CLEAR) {
	  	clearTime = lCurrTimeNow;
	  	snoozeCount = 0l;
	  } 
	  if (iAction == iAction_SNOOZE){
	  	snoozeTime = lCurrTimeNow;
		  snoozeCount += 1L;

		  // Past five snoozes the alarm turns into a clear. For example, a count of 5 becomes 6,
		  // and the recursive CLEAR then sets clearTime to now, snoozeTime to 0 and the count to
		  // 0.
		  if (snoozeCount > 5l) {
			  setAlarmAction(calEventID, iAction_CLEAR);
		  }
	  }
	  if (iAction == iAction_RESET) {
		  clearTime = 0l;
		  snoozeTime = 0l;
		  snoozeCount = 0l;
	  }
  }// end of function


/**
 * With no stored row the count starts at 1 before the action, so a first snooze writes 2 and then
 * inserts a row. With a row, the count continues from the stored value, and the update keeps the
 * row's own hasExceptions flag rather than the argument. Exceptions are caught only in the update
 * branch.
 */
public void updateAlarmDataRow(long calEventID, int iAction, boolean hasattachment) {

  	CalendarEventInfo	alarm;

  	alarm = localCalendar.locateAlarmData(calEventID);

  	if (alarm == null) {
  		// No alarm stored
  		snoozeCount = 1l;
    	
  		setAlarmAction(calEventID, iAction);
  		addCalendarAlarm(calEventID, clearTime, snoozeTime, snoozeCount, hasattachment);
  	} else {
  		//Alarm is stored
  		try {
  			snoozeCount = alarm.getAlarmSnoozeCount();
  			setAlarmAction(calEventID, iAction);
  			updateCalendarAlarm(calEventID, clearTime, snoozeTime, snoozeCount, alarm.hasExceptions()); 

  		} catch (Exception e) {
  			EASLogWriter.write(e, "Update Calendar Alarm failed","updateAlarmDataRow","EASCalReminderManager" );
  			e.printStackTrace();
  		}
  	}
 }// end of function

 /**
  * Returns "Success" only when the adapter reports 1; any other result gives "errUnknown".
  */
 private String addCalendarAlarm(long alarmID, long clearMillis, long snoozeMillis, long snoozeCount, boolean hasAttachment) {
    String ret = "errUnknown";

    //Do insert
    if (localCalendar.addCalendarAlarm(0l, alarmID, clearMillis, snoozeMillis, snoozeCount,hasAttachment) == 1L)  {
    	ret = "Success";
    }

    return ret;

  }

  private void updateCalendarAlarm(long alarmID, long clearMillis, long snoozeMillis, long snoozeCount, boolean hasAttachment) {
    	localCalendar.updateAlarmData(alarmID, clearMillis, snoozeMillis, snoozeCount, hasAttachment);
   }

  private static boolean alarmToProcess() {

    int iType = 0;

    return (iType != -1);
  }

  /**
   * True only when clearTime falls on today's year, month and date in the default time zone. For
   * example, a clear made yesterday at 23:59 returns false today.
   */
  private boolean isAlarmTodayCleared() {
  	
  	// if cleared time not at today then return false
	  if (clearTime > 0l) {
		  calNow.setTimeInMillis(System.currentTimeMillis()); 	// Current time

		  // compare today date with alarm cleared date
		  caclearTime.setTimeInMillis(clearTime);			// cleared date
		  if (caclearTime.get(Calendar.YEAR) == calNow.get(Calendar.YEAR) &&
			  caclearTime.get(Calendar.MONTH) == calNow.get(Calendar.MONTH) &&
			  caclearTime.get(Calendar.DATE) == calNow.get(Calendar.DATE))
    		return true;
	  }
  	return false;
  }


  private boolean isAlarmCleared() {
  	
  	if (clearTime > 0l ) return true;
	  return false;
  }

  private boolean isAlarmSnoozed()
  {

    if (snoozeTime > 0l) {
    	return true;
    }

    return false;
  }

  /**
   * True only when now is strictly after snoozeTime plus 10 minutes. A snooze at 9:00 is still
   * inside its window at exactly 9:10:00 and is overdue at 9:10:01.
   */
  private boolean isAlarmSnoozeOverdue()
  {
    /*
	  0 <= snoozeMin <= 10 minutes, then alert dialog not shown.
	  > 10 minute, then alert dialog shown.
	*/

  	if (snoozeTime > 0l) {
  		calNow.setTimeInMillis(System.currentTimeMillis()); 			// Current time

  		// get minute difference
      casnoozeTime.setTimeInMillis(snoozeTime);
      casnoozeTime.add(Calendar.MINUTE, DEFAULT_SNOOZE_MINUTE);	// snoozed date + 10 minutes
      
      if (calNow.after(casnoozeTime) ) return true;
  	}

    return false;
  }


  /**
   * Loads the stored times into the shared fields. When no row exists, both times are zeroed but
   * snoozeCount keeps its previous value. A recurring event is hidden only if it was cleared
   * today; a single event is hidden once it has been cleared at all. Either kind is also hidden
   * while inside its snooze window.
   */
  public boolean canShowAlarmToday(long lid, boolean isRecur) {

    boolean isAlarmShow = true;
    
  	CalendarEventInfo	alarm;
  	alarm = localCalendar.locateAlarmData(lid);
  	if (alarm  != null) {
  		
  		alarm.getEventId();
  		clearTime  = alarm.getAlarmClearTime();
  		snoozeTime = alarm.getAlarmSnoozeTime();
  		snoozeCount = alarm.getAlarmSnoozeCount();
  	} else {
  		clearTime =0l;
  		snoozeTime = 0l;
  	}

    // 1. Check is alarm already cleared
    if (isRecur) {
      if (isAlarmTodayCleared()) isAlarmShow = false;
    } else {
      if (isAlarmCleared()) isAlarmShow = false;
    }
    // 2. Check is alarm Snoozed and time ok for showing
    if (isAlarmSnoozed() && isAlarmSnoozeOverdue() == false) isAlarmShow = false;
    
    return isAlarmShow;
  }
  
}
