/*
 * Callback that receives the Calendar of a day the user selected.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import java.util.Calendar;

public interface OnCalendarDaySelectedListner {
	
	public void onCalendarDaySelected(Calendar shownDay);
}
