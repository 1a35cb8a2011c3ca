/*
 * Callback for components that are told which calendar day was selected.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import java.util.Calendar;

public interface CalendarDaySelector {
    public void setCalendarDaySelected(Calendar calendar);
}
