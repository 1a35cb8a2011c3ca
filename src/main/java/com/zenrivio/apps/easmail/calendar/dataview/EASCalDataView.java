package com.zenrivio.apps.easmail.calendar.dataview;

import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public abstract class EASCalDataView {
	public ArrayList<EASCalDataViewItem> rows = new ArrayList<EASCalDataViewItem>();
	public ArrayList<EASCalDataViewItem> alarmDataList = new ArrayList<EASCalDataViewItem>();
	private CalendarDbAdapter localCalendar;
	/**
	 * The index in the alarm list of the overdue event that loadAlarmData appends, or -1. Set by
	 * loadAlarmData and cleared by that item in addAlarmData.
	 */
	protected int alarmOverDueIndex = -1;

	/**
	 * This constructor sets the DBAdapter for local calendar 
	 * 
	 * @param localCalendar
	 *            - its application local DB object.
	 */

	public EASCalDataView(CalendarDbAdapter localCalendar) {

		this.localCalendar = localCalendar;
	}

	/**
	 * This method loads the events whose alarms fall between the start of today
	 * and 15 days from now into the alarm rows.
	 * 
	 * @return boolean - returns true if the alarm rows have been populated with
	 *         events otherwise false.
	 */   
	public boolean loadAlarmData() {
		ArrayList<CalendarEventInfo> rowsCursor = new ArrayList<CalendarEventInfo>();
		ArrayList<CalendarEventInfo> filterdAlarmList = new ArrayList<CalendarEventInfo>();
		boolean isDataLoaded = false;
		// Attempt to add data
		alarmDataList.clear();
		alarmOverDueIndex = -1;
		Calendar calendar = Calendar.getInstance();
		Calendar startCalendar = CalendarUtility
				.setCalendarDateAs12AM(calendar);
		long startDateInMillis = startCalendar.getTimeInMillis();
		// 15 days is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms, which still fits in an int.
		calendar.add(Calendar.MILLISECOND, 15 * 24 * 60 * 60 * 1000);
		long endDateTimeInMillis = calendar.getTimeInMillis();

		rowsCursor = localCalendar.getPartialEventList(
				startDateInMillis, endDateTimeInMillis, true);

		// If filtering throws, the error is only logged and filterdAlarmList stays the empty list,
		// so only the loop below can supply alarms.
		try {
			filterdAlarmList = CalendarUtility.getFilteredEventList(
					rowsCursor, startDateInMillis,
					localCalendar.getLocalStore(), true);
		} catch (MessagingException e1) {
			EASLogWriter.write(e1, "Alarm Data Filtration Failed", "loadAlarmData", "EASCalDataView");
		} catch (Exception e1) {
			EASLogWriter.write(e1, "Alarm Data Filtration Failed", "loadAlarmData", "EASCalDataView");
		}

		// Sorting happens before the loop below, so events it appends stay at the end in
		// rowsCursor order.
		Collections.sort(filterdAlarmList);

		Calendar todayCal = Calendar.getInstance();
		Calendar eventCal = Calendar.getInstance();
		Calendar alertCal = Calendar.getInstance();

		// Adds events the filter left out whose alarm is already due but whose start has not
		// passed: alert above 0, now at or before the start, and start minus alert at or before
		// now.
		for (CalendarEventInfo event : rowsCursor) {
			if (filterdAlarmList.contains(event) == false) {
				long alertTimeInMilis = event.getAlert() * 60000;
				long eventStartInMillis = event.getStartDate();
				long dateDiff = eventStartInMillis - alertTimeInMilis;
				eventCal.setTimeInMillis(eventStartInMillis);
				if (alertTimeInMilis > 0) {
					alertCal.setTimeInMillis(dateDiff);
					if ((todayCal.before(eventCal) || todayCal
							.equals(eventCal))) {
						if (alertCal.before(todayCal)
								|| alertCal.equals(todayCal)) {
							int alertDayOfyear = alertCal
									.get(Calendar.DAY_OF_YEAR);
							int eventDayOfyear = eventCal
									.get(Calendar.DAY_OF_YEAR);
							// Compares day-of-year gaps, e.g. alert on day 100, event on day 101
							// and today day 100 gives 0 <= 1, so the event is marked overdue.
							int dayDiff = eventDayOfyear - alertDayOfyear;
							long todayAlertDiff = todayCal
									.get(Calendar.DAY_OF_YEAR)
									- alertDayOfyear;
							if (todayAlertDiff <= dayDiff && alarmOverDueIndex < 0) {
								alarmOverDueIndex = filterdAlarmList.size();
							}
							filterdAlarmList.add(event);
						}
					}
				}
			}
		}

		// If addAlarmData throws, the result stays false even though alarmDataList may already
		// hold some rows.
		try {
			if (filterdAlarmList.isEmpty() == true) {
				isDataLoaded = false;
			} else {
				addAlarmData(filterdAlarmList);
				isDataLoaded = true;
			}
		} catch (Exception e) {
			EASLogWriter.write(e, "Searching Calendar Event failed", "loadAlarmData", "EASCalDataView");
			e.printStackTrace();
		}

		return isDataLoaded;

	}	
	/**
	 * This method returns the row at the given index.
	 * 
	 * @param index
	 *            - its the index of the row to be retrieved.
	 * @param agendaViewType
	 *            - not used.
	 * @return EASCalDataViewItem - returns data object which has details of the
	 *         event, or null if the index is out of range.
	 */
	public EASCalDataViewItem getRow(int index, int agendaViewType) {
		// Any index outside the list, including a negative one, is logged and gives null.
		EASCalDataViewItem values = null;
		try {
			values = rows.get(index);
		} catch (IndexOutOfBoundsException e) {
			EASLogWriter.write(e, "Row Number fetching failed", "getRow", "EASCalDataView");
		}
		return values;
	}

	/**
	 * This method counts the rows whose view mode matches the given
	 * agendaViewType.
	 * 
	 * @param agendaViewType
	 *            - specifies the type of list to be displayed.
	 * @return int - returns the number of rows to be displayed as per the
	 *         agendaViewType.
	 */
	public int getRowsCountForView(int agendaViewType) {
		int iCount = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).viewMode == agendaViewType) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * This method returns the total number of rows in the view.
	 * 
	 * @return int - returns the total rows count with out taking agendaViewType
	 *         into consideration.
	 */
	public int getRowsCountTotal() {
		return rows.size();
	}

	/**
	 * This method returns the alarm row at the given index.
	 * 
	 * @param index
	 *            - its the index of the row to be retrieved.
	 * @param agendaViewType
	 *            - not used.
	 * @return EASCalDataViewItem - returns data object which has details of the
	 *         event, or null if the index is out of range.
	 */
	public EASCalDataViewItem getAlarmRow(int index, int agendaViewType) {
		// Any index outside the alarm list is logged and gives null.
		EASCalDataViewItem values = null;
		try {
			values = alarmDataList.get(index);
		} catch (IndexOutOfBoundsException e) {
			EASLogWriter.write(e, "Alarm Row Number fetching failed", "getAlarmRow", "EASCalDataView");
		}
		return values;
	}

	/**
	 * This method counts the alarm rows whose view mode matches the given
	 * agendaViewType.
	 * 
	 * @param agendaViewType
	 *            - specifies the type of list to be displayed.
	 * @return int - returns the number of alarm rows to be displayed as per the
	 *         agendaViewType.
	 */
	public int getAlarmRowCount(int agendaViewType) {
		int iCount = 0;
		for (int i = 0; i < alarmDataList.size(); i++) {
			if (alarmDataList.get(i).viewMode == agendaViewType) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * This method returns the total number of alarm rows.
	 * 
	 * @return int - returns the total alarm rows count with out taking
	 *         agendaViewType into consideration.
	 */
	public int getAlarmTotalRowsCount() {
		return alarmDataList.size();
	}

	// This method turns the given events into alarm rows.
	protected abstract void addAlarmData(
			ArrayList<CalendarEventInfo> alarmDataList);

	// This method sorts the rows.
	protected abstract void sortView();

}
