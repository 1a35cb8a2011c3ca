package com.zenrivio.apps.easmail.calendar.utility;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.MultiDayHelper;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static helpers for the month and week calendar views. The static fields are shared by every
 * caller, so a value left by one call is seen by the next.
 */
public class CalendarUtility {
	public static int selectedMonth = -1;
	/**
	 * Entries are compared by equality in isAddMultiDay, so adding the same day and event twice
	 * gives duplicates that contains still matches once.
	 */
	public static ArrayList<MultiDayHelper> multiDayEventList = new ArrayList<MultiDayHelper>();
	public static Calendar todayInst = null; // Current day instants

	/**
	 * Checks whether the start and end dates of two events are within the
	 * range of each other
	 *
	 * @param event
	 *            {@link CalendarEventInfo} Event object containing event
	 *            details
	 * @param eventStartDate
	 *            Start date of any event in milliseconds
	 * @param eventEndDate
	 *            End date of any event in milliseconds
	 * @return boolean True if start or end dates of the events overlaps else
	 *         false
	 */
	public static boolean isOverlapping(CalendarEventInfo event, long eventStartDate,
			long eventEndDate) {
		boolean isOverlapping = false;

		// Calendar.getInstance uses the device's default zone, so the day boundaries here are
		// local midnights.
		Calendar adjacentEventStartInst = Calendar.getInstance();
		adjacentEventStartInst.setTimeInMillis(event.getStartDate());
		adjacentEventStartInst.set(Calendar.HOUR_OF_DAY, 00);
		adjacentEventStartInst.set(Calendar.MINUTE, 00);
		adjacentEventStartInst.set(Calendar.SECOND, 00);
		adjacentEventStartInst.set(Calendar.MILLISECOND, 00);
		long adjacentEventStartDate = adjacentEventStartInst.getTimeInMillis();

		Calendar exceptionStartInst = Calendar.getInstance();
		exceptionStartInst.setTimeInMillis(eventStartDate);
		exceptionStartInst.set(Calendar.HOUR_OF_DAY, 00);
		exceptionStartInst.set(Calendar.MINUTE, 00);
		exceptionStartInst.set(Calendar.SECOND, 00);
		exceptionStartInst.set(Calendar.MILLISECOND, 00);
		long exceptionStartDate = exceptionStartInst.getTimeInMillis();

		// Both starts are first truncated to midnight in the default time zone. Starts on the same
		// calendar day always count as overlapping, whatever their times. Otherwise the
		// later-starting event must begin before the other one ends.
		if (adjacentEventStartDate == exceptionStartDate)
			isOverlapping = true;
		else if (adjacentEventStartDate < exceptionStartDate)
			isOverlapping = eventStartDate < event.getEndDate() ? true : false;
		else if (adjacentEventStartDate > exceptionStartDate)
			isOverlapping = eventEndDate > event.getStartDate() ? true : false;

		return isOverlapping;
	}

	/**
	 * Returns true if today's date is the first day or intermediate date of a
	 * multi date event else false
	 *
	 * @param todayCal
	 *            Instance of today
	 * @param calEventInfo
	 *            {@link CalendarEventInfo} Event object containing event
	 *            details
	 * @return boolean True if the event is the first or multi day event else
	 *         false
	 */
	public static boolean isAddMultiDay(Calendar todayCal, CalendarEventInfo calEventInfo)
	{
		MultiDayHelper muliDayHelper = new MultiDayHelper(todayCal.get(Calendar.DATE),
														  todayCal.get(Calendar.MONTH),
														  todayCal.get(Calendar.YEAR),
														  calEventInfo.getEventId());

		// The lookup relies on MultiDayHelper equality of the probe built from date, month, year
		// and event id. Its own start and end dates are not filled in.
		if (multiDayEventList.contains(muliDayHelper))
		{
			/*
			 * Event exists in the list and the event is displayed on any
			 * intermediate day.
			 */
			long endDate = 0;
			long startDate = 0;

			// The loop finds the stored entry equal to the probe to read its dates. Because
			// contains succeeded, endDate and startDate do not stay 0.
			for (MultiDayHelper muliDay : multiDayEventList)
			{
				if (muliDayHelper.equals(muliDay))
				{
					endDate = muliDay.getEndDate();
					startDate = muliDay.getStartDate();
					break;
				}
			}
			CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(todayCal, calEventInfo, endDate, startDate);

			// The day counts only when the recurrence end is not before the start of the adjusted
			// occurrence. An end equal to the start still counts.
			if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether the event is a valid event or not
	 *
	 * @param todayCal
	 *            Instance of today
	 * @param event
	 *            {@link CalendarEventInfo} Event object containing event
	 *            details
	 * @param calInfo
	 *            - Modified event
	 * @return boolean True if the event is valid else false
	 */
	private static boolean isValidEventInstance(Calendar todayCal, CalendarEventInfo event,
			CalendarEventInfo calInfo) {
		// Create List for multi date events
		populatePreviousDayList(calInfo.getEndDate(), todayCal, event.getEventId());

		// Check for a multi day event
		return isPreviousDayEvent(todayCal, event)
				|| calInfo.getRecurrenceEndDate() >= calInfo.getStartDate();
	}

	/**
	 * Returns the list of events to be dispayed in month and week views
	 *
	 * @param eventList
	 *            - The list of events whose start date is less than or equal
	 *            to the selected date.
	 * @param clickedDateInMillis
	 *            - Timestamp of the date being viewed in month or week views
	 * @param localStore
	 *            - Instance of store.
	 * @param isWeekView
	 *            - true if view is weekly (false indicates monthly view)
	 * @return List of events to be displayed on the clicked date in month and
	 *         week views
	 * @throws MessagingException
	 */
	public static ArrayList<CalendarEventInfo> getFilteredEventList(ArrayList<CalendarEventInfo> eventList, long clickedDateInMillis,
																	LocalStore.LocalCalendar localStore, boolean isWeekView) throws MessagingException {
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();

		// The base instance is created once and kept in the static field. Later calls reuse it,
		// and so inherit whatever it holds.
		if (todayInst == null)
		{
			todayInst = Calendar.getInstance();
		}
		// Clones keep the shared static todayInst unchanged while the per-event calendars are
		// moved around.
		Calendar todayCal = (Calendar) todayInst.clone();      // current day instance
		Calendar calTemp = (Calendar) todayInst.clone();       // reccuring event start instance
		todayCal.setTimeInMillis(clickedDateInMillis);

		// Recurrence End instance
		Calendar recurEndDate = (Calendar) todayInst.clone();

		// Loop through all the events and find the event of today[clickedDateInMillis]
		for (CalendarEventInfo calEventInfo : eventList)
		{
			calTemp.setTimeInMillis(calEventInfo.getStartDate());
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);

			// todayCal is reset for every event before any comparison. The checks below compare
			// its millis directly with the event start, so this call must stay ahead of them.
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(), eventTimezone);

			boolean isExceptionToday = false;

			if (calEventInfo.hasExceptions())
			{
				Calendar eventDayCal = Calendar.getInstance();
				Calendar eventEndDayCal = Calendar.getInstance();
				eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
				eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());

				long durationInMillis = (calEventInfo.getEndDate() - calEventInfo.getStartDate());
				// Get Exception events from DB
				ArrayList<CalendarEventInfo> exceptions = localStore.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
				// This lookup only sets isExceptionToday. The exceptions are fetched again in the
				// recurring branch.
				CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo, eventDayCal,
																eventEndDayCal, durationInMillis);

				if (exception != null)
				{
					isExceptionToday = true;
				}
			}

			// Check if the event is today or not
			if (todayCal.getTimeInMillis() < calEventInfo.getStartDate() && !isExceptionToday)
			{
				continue;
			}

			if (!calEventInfo.isFlagRecurrence())
			{
				/*
				 * Non recurring events
				 */
				if (todayCal.get(Calendar.DATE) == calTemp.get(Calendar.DATE))
				{
					if (todayCal.get(Calendar.MONTH) == calTemp.get(Calendar.MONTH))
					{
						if (todayCal.get(Calendar.YEAR) == calTemp.get(Calendar.YEAR))
						{
							// A non-recurring event is listed only on the day it starts. A
							// multi-day event does not appear here on its later days.
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					}
				}
			} else
			{
				/*
				 * Recurring events
				 */
				ArrayList<CalendarEventInfo> exceptions = null;

				// An exception event that replaces today's occurrence
				if (calEventInfo.hasExceptions())
				{
					exceptions = localStore.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
					CalendarEventInfo exception = modifyExceptionEvent(exceptions,
							todayCal.getTimeInMillis(), calEventInfo);

					// A non-zero deleted flag does not skip the event here. The occurrence falls
					// through to the recurrence rules below, which consult modifyExceptionEvent
					// again.
					if (exception != null && exception.getExceptionDeleted() == 0)
					{
						// An undeleted exception replaces today's occurrence, and the recurrence
						// rules are not evaluated for this event.
						filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
						continue;
					}
				}
				int recurEvery;
				// A zero interval is treated as 1. Without this, the modulo operations below would
				// throw ArithmeticException.
				if (calEventInfo.getRecurringEvery() == 0) {
					recurEvery = 1;
				} else {
					recurEvery = calEventInfo.getRecurringEvery();
				}
				long daysDiff = 0;

				// Get recurring end instance
				recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

				switch (calEventInfo.getRecurringType())
				{
					// Daily
					case 1:
					{
						if (!recurEndDate.before(todayCal))
						{
							long dayDiff = todayCal.getTimeInMillis()
									- calTemp.getTimeInMillis();
							// 8.64E07 is the number of milliseconds in a day, and the long is
							// divided as a double. Rounding absorbs 23- and 25-hour days: 23 h
							// gives 0.958, which rounds to 1, and 1.5 days gives 2.
							dayDiff = Math.round(dayDiff / 8.64E07);
							dayDiff = dayDiff % recurEvery;

							// 62 marks the Monday to Friday days
							if (calEventInfo.getdayOfWeek() == 62)
							{
								if (todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
										&& todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
								{
									// In the Monday-to-Friday mode, dayDiff and the interval are
									// not consulted; only the weekday decides.
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null)
										{
											if (exception.getExceptionDeleted() == 0)
											{
												filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
											}
										}
										else
										{
											filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
										}
									}
									else
									{
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}
							else if (dayDiff == 0) {
								if (calEventInfo.hasExceptions()) {
									CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

									if (exception != null)
									{
										if (exception.getExceptionDeleted() == 0)
										{
											filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
										}
									}
									else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
									{
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
								else
								{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}
						break;
					}

					// Weekly
					case 2:
					{
						int rec = recurEvery;
						// The interval is converted from weeks to days. Every 2 weeks gives 14, so
						// daysDiff is 0 only on days 0, 14, 28 and so on from the start.
						recurEvery = recurEvery * 7; // Days between any two weeks.
						long millisDiff = todayCal.getTimeInMillis()
									- calEventInfo.getStartDate();
						daysDiff = Math.round(millisDiff / 8.64E07);
						daysDiff = daysDiff % recurEvery;
						calTemp.setFirstDayOfWeek(Calendar.SUNDAY);
						todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
						// The results are discarded. Calling get makes both calendars recompute
						// their fields after the first day of the week changes.
						calTemp.get(Calendar.WEEK_OF_YEAR);
						todayCal.get(Calendar.WEEK_OF_YEAR);

						// The start instant itself always shows the first occurrence, before the
						// interval arithmetic is applied.
						if (todayCal.getTimeInMillis() == calEventInfo.getStartDate())
						{
							if (calEventInfo.hasExceptions())
							{
								CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

								if (exception != null)
								{
									if (exception.getExceptionDeleted() == 0)
									{
										filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
									}
								}
								else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
								{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
							else
							{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
						else if (daysDiff == 0)
						{
							if (calEventInfo.hasExceptions())
							{
								CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

								if (exception != null)
								{
									if (exception.getExceptionDeleted() == 0)
									{
										filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
									}
								}
								else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
								{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
							else
							{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
						else
						{
							if (daysDiff != 0)
							{
								// The weekday is read in the event's time zone, not the device
								// zone. The same instant can fall on Monday in one zone and on
								// Tuesday in the other.
								Calendar sourceCal = Calendar.getInstance();
								sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
								sourceCal.setTimeZone(eventTimezone);

								boolean isValidWeekDay = isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK),
																		calEventInfo.getdayOfWeek());

								/*
								 * difference between the start instance and
								 * current instance to compute after how many
								 * weeks we need to display the event.
								 */
								long displayWeek = getDisplayWeekOfEvent(todayCal, calTemp,
																		 calEventInfo, isValidWeekDay);

								// Display only in every rec-th week and on a selected week day
								if (((displayWeek % rec) == 0) && isValidWeekDay)
								{
									if (calEventInfo.hasExceptions())
									{
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null)
										{
											if (exception.getExceptionDeleted() == 0)
											{
												filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
											}
										}
										else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
										{
											filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
										}
									}
									else
									{
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}
						}

						break;
					}

					// Bi-weekly
					case 3:
					{
						// The period is a fixed 14 days. A day 28 days after the start gives 0 and
						// is shown; 21 days gives 7 and is not.
						daysDiff = Math
								.round((todayCal.getTimeInMillis() - calEventInfo.getStartDate()) / 8.64E07)
								% 14; // Days between two occurrences.

						if (todayCal.getTimeInMillis() == calEventInfo.getStartDate())
						{
							if (calEventInfo.hasExceptions())
							{
								CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

								if (exception != null)
								{
									if (exception.getExceptionDeleted() == 0)
									{
										filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
									}
								}
								else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
								{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
							else
							{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
						else if (daysDiff == 0)
						{
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

								if (exception != null)
								{
									if (exception.getExceptionDeleted() == 0)
									{
										filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
									}
								}
								else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
								{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
							else
							{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
						break;
					}

					// Monthly
					case 4:
					// Type 6 follows exactly the same path as the monthly type 4.
					case 6:
					{
						// The end check is inclusive, so an occurrence on the recurrence end
						// instant itself is still shown.
						if (!recurEndDate.before(todayCal))
						{
							int eventMonth = calTemp.get(Calendar.MONTH);
							// This local variable shadows the static selectedMonth field, which
							// this method never changes.
							int selectedMonth = todayCal.get(Calendar.MONTH);

							// Only the month-of-year fields are compared, and Java % keeps the
							// sign of the difference. With a start in March (2), a selected
							// September (8) and an interval of 3, 6 % 3 == 0 and the event is
							// shown; a selected January (0) gives -2 % 3 == -2 and it is not.
							if (((selectedMonth - eventMonth) % recurEvery) == 0)
							{
								if (getEvent(calTemp, todayCal, calEventInfo, eventTimezone))
								{
									if (calEventInfo.hasExceptions())
									{
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null)
										{
											if (exception.getExceptionDeleted() == 0)
											{
												filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
											}
										}
										else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
										{
											filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
										}
									}
									else
									{
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}
						}
						break;
					}

					// Yearly
					case 5:
					{
						if (!recurEndDate.before(todayCal)) {
							// The viewed year has 366 days while the start year has 365. A later
							// day-of-year is one higher there: March 1 is day 60 in a common year
							// and day 61 in a leap year.
							if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > calTemp.getActualMaximum(Calendar.DAY_OF_YEAR))
							{
								// Case for leap years.
								if (todayCal.get(Calendar.DAY_OF_YEAR) == calTemp.get(Calendar.DAY_OF_YEAR) + 1)
								{
									if (calEventInfo.hasExceptions())
									{
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null)
										{
											if (exception.getExceptionDeleted() == 0)
											{
												filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
											}
										}
										else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
										{
											filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
										}
									}
									else
									{
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}
							else if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == calTemp.getActualMaximum(Calendar.DAY_OF_YEAR))
							{
								// Case for non leap years.
								if (todayCal.get(Calendar.DAY_OF_YEAR) == calTemp.get(Calendar.DAY_OF_YEAR))
								{
									if (calEventInfo.hasExceptions())
									{
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null)
										{
											if (exception.getExceptionDeleted() == 0)
											{
												filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
											}
										}
										else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
										{
											filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
										}
									}
									else
									{
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}
						}
						break;
					}

					// Same month as the event start, day matched by getEvent
					case 7:
					{
						// The occurrence must fall in the same month as the event start. This case
						// therefore yields at most the days getEvent accepts in that one month of
						// each year.
						if (!recurEndDate.before(todayCal)
								&& todayCal.get(Calendar.MONTH) == calTemp.get(Calendar.MONTH)
								&& getEvent(calTemp, todayCal, calEventInfo, eventTimezone))
						{
							if (calEventInfo.hasExceptions())
							{
								CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);

								if (exception != null)
								{
									if (exception.getExceptionDeleted() == 0)
									{
										filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
									}
								}
								else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
								{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
							else
							{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
						break;
					}
				}
			}
		}
		return filteredEventList;
	}
}
