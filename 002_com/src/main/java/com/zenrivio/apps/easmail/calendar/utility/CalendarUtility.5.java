package com.zenrivio.apps.easmail.calendar.utility;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.MultiDayHelper;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This holds shared static state and the tablet month and week filtering of calendar events.
 */
public class CalendarUtility {

	public static int selectedDay = 0;
	public static int selectedMonth = -1;
	/**
	 * This list is shared by all callers and all calls. Cases 4 to 7 look up entries by day,
	 * month, year and event id, and nothing in this method removes entries.
	 */
	public static ArrayList<MultiDayHelper> multiDayEventList = new ArrayList<MultiDayHelper>();

	/**
	 * <p>
	 * <b>Description:</b>This method manage logic to calculate recurrent event
	 * for tablet
	 * </p>
	 * 
	 * @param eventList
	 * @param clickedDateInMillis
	 * @param localCalendar
	 * @return
	 * @throws MessagingException
	 */
	public static ArrayList<CalendarEventInfo> getFilteredEventListForTabletMonth(
			ArrayList<CalendarEventInfo> eventList, long clickedDateInMillis,
			LocalStore.LocalCalendar localCalendar, boolean isWeekView)
			throws MessagingException {

		
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();
		Calendar todayCal = Calendar.getInstance();
		Calendar eventDayCal = Calendar.getInstance();
		todayCal.setTimeInMillis(clickedDateInMillis);
		Calendar recurEndDate = Calendar.getInstance();
		Calendar eventEndDayCal = Calendar.getInstance();

		for (CalendarEventInfo calEventInfo : eventList) {

			// filter the list
			if (filteredEventList.size() >= 5) {
				break;
			}
			eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);
			// todayCal is passed to setTimeAsStartTime and read back on every pass, so each
			// event's checks use todayCal as that call leaves it. The clicked date is applied only
			// once, before the loop.
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),
					eventTimezone);
			// Duration is stored in minutes. For example, 90 minutes adds 5,400,000 ms.
			eventEndDayCal.setTimeInMillis(todayCal.getTimeInMillis()
					+ (calEventInfo.getDuration() * 60000L));

			/*
			 * Its done as the last session of the event has one min less to end
			 * time. So modify the endDate as it should be the first day of the
			 * event.
			 */
			if (todayCal.getTimeInMillis() >= calEventInfo.getStartDate()) {

				// This covers any end time in hour 0, not just midnight. For example, 22:00 plus
				// 120 minutes is 00:00 of the next day; stepping back one second gives 23:59:59,
				// so the event does not also show on the next day.
				if (eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 0) {
					eventEndDayCal.add(Calendar.SECOND, -1);

				}

				// filter date which are less than clicked date and event period
				// condition

				// non recur events.
				if (!calEventInfo.isFlagRecurrence()) {
					// A one-off event on the clicked calendar day gets its time updated. One that
					// started earlier and ends on or after the clicked day is added unchanged.
					if ((todayCal.get(Calendar.DATE) == eventDayCal
							.get(Calendar.DATE))
							&& (todayCal.get(Calendar.MONTH) == eventDayCal
									.get(Calendar.MONTH))
							&& (todayCal.get(Calendar.YEAR) == eventDayCal
									.get(Calendar.YEAR))) {
						filteredEventList.add(updateEventTime(calEventInfo,
								todayCal.getTimeInMillis()));
					} else if (todayCal.after(eventDayCal)
							&& (todayCal.before(eventEndDayCal)
									|| (todayCal.get(Calendar.DATE) == eventEndDayCal
											.get(Calendar.DATE)
											&& todayCal.get(Calendar.MONTH) == eventEndDayCal
													.get(Calendar.MONTH) && todayCal
											.get(Calendar.YEAR) == eventEndDayCal
											.get(Calendar.YEAR)))) {
						filteredEventList.add(calEventInfo);
					}
					// Non-recurring events never reach the recurrence switch.
					continue;
				}
			 
				// exceptions stays null unless hasExceptions() is true. Every later use sits
				// behind that same check, so null is never passed on.
				ArrayList<CalendarEventInfo> exceptions = null;
				CalendarEventInfo exception;
				if (calEventInfo.hasExceptions()) {
					exceptions = localCalendar.getExceptionEventsForWeekView(
							calEventInfo.getUID(), isWeekView);
					exception = modifyExceptionEvent(exceptions,
							todayCal.getTimeInMillis(), calEventInfo);
					// Only an exception with getExceptionDeleted() == 0 ends work on this event
					// here. A deleted one falls through, and the recurrence rules below still run.
					if (exception != null && exception.getExceptionDeleted() == 0) {
						filteredEventList.add(updateEventTime(exception,
								exception.getStartDate()));
						continue;

					}
				}
				int recurEvery;
				// A stored interval of 0 is treated as 1. Without this, the % operations below
				// would throw ArithmeticException.
				if (calEventInfo.getRecurringEvery() == 0) {
					recurEvery = 1;
				} else {
					recurEvery = calEventInfo.getRecurringEvery();
				}
				recurEndDate
						.setTimeInMillis(calEventInfo.getRecurrenceEndDate());
				long daysDiff;
				switch (calEventInfo.getRecurringType()) {

				case 1:

					// An occurrence is only produced while the recurrence end date is not before
					// the clicked date.
					if (!recurEndDate.before(todayCal)/* Recurrence end date */) {

						int eventDay = eventDayCal.get(Calendar.DAY_OF_YEAR);
						// This local hides the static field of the same name, so the static
						// selectedDay is never changed here.
						int selectedDay = todayCal.get(Calendar.DAY_OF_YEAR);

						// Day-of-year values only line up within one calendar year. For example,
						// start day 10, clicked day 16, every 3 days gives 6 % 3 = 0, a match.
						// Java's % keeps the sign, so a negative difference gives a negative
						// remainder.
						long dayDiff = (selectedDay - eventDay) % recurEvery;
						if (calEventInfo.getdayOfWeek() == 62) {
							/*
							 * 62 - Denotes Every- weekday
							 */
							if (todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
									|| todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

							} else {
								// Weekday occurrences ignore the interval. Saturday and Sunday add
								// nothing, and every path ends work on this event.
								if (calEventInfo.hasExceptions()) {

									exception = modifyExceptionEvent(
											exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo);
									if (exception != null) {
										if (exception.getExceptionDeleted() == 0) {
											filteredEventList
													.add(updateEventTime(
															exception,
															exception
																	.getStartDate()));
										}
										continue;
									}
									filteredEventList
											.add(updateEventTime(calEventInfo,
													todayCal.getTimeInMillis()));
									continue;
								}
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
							}
							continue;
						}
						if (dayDiff == 0) {
							if (calEventInfo.hasExceptions()) {

								exception = modifyExceptionEvent(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0) {
										filteredEventList.add(updateEventTime(
												exception,
												exception.getStartDate()));
									}
									continue;
								}

								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
								continue;
							} else {
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
								continue;
							}
						} else {
							// On a non-occurrence day, a multi-day occurrence still covers the
							// date when the remainder is within its span in days.
							if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {

								int meetingDurationInDay = eventEndDayCal
										.get(Calendar.DAY_OF_YEAR)
										- eventDayCal
												.get(Calendar.DAY_OF_YEAR);
								if (dayDiff <= meetingDurationInDay) {

									CalendarEventInfo calInfo = modifyEventRecurDate(
											todayCal, calEventInfo, dayDiff);
									if (calInfo.getRecurrenceEndDate() >= calInfo.getStartDate()) {
										filteredEventList.add(calInfo);
									}
								}

							}
						}
					}

					break;

				case 2:

					int rec = recurEvery;
					// The interval becomes days. For example, every 2 weeks gives a 14-day cycle.
					recurEvery = recurEvery * 7;

					daysDiff = (todayCal.getTimeInMillis() - calEventInfo
							.getStartDate());

					daysDiff = Math.round(daysDiff / (1000.0 * 60 * 60 * 24));

					daysDiff = daysDiff % recurEvery;

					int eventWeek = eventDayCal.get(Calendar.WEEK_OF_YEAR);
					int selectedWeek = todayCal.get(Calendar.WEEK_OF_YEAR);

					// An exact start-time match is handled before the cycle test.
					if (todayCal.getTimeInMillis() == calEventInfo
							.getStartDate()) {
						if (calEventInfo.hasExceptions()) {

							exception = modifyExceptionEvent(exceptions,
									todayCal.getTimeInMillis(), calEventInfo);

							if (exception != null) {

								if (exception.getExceptionDeleted() == 0) {
									filteredEventList.add(updateEventTime(
											exception, exception.getStartDate()));
								}
								continue;
							}

							else if (!hasAnyExceptionToday(exceptions,
									todayCal.getTimeInMillis(), calEventInfo))
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
							continue;
						}
						filteredEventList.add(updateEventTime(calEventInfo,
								todayCal.getTimeInMillis()));
						continue;
					} else if (daysDiff == 0) {
						if (calEventInfo.hasExceptions()) {

							exception = modifyExceptionEvent(exceptions,
									todayCal.getTimeInMillis(), calEventInfo);

							if (exception != null) {

								if (exception.getExceptionDeleted() == 0)
									filteredEventList.add(updateEventTime(
											exception, exception.getStartDate()));
								continue;
							}

							else if (!hasAnyExceptionToday(exceptions,
									todayCal.getTimeInMillis(), calEventInfo)) {
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
							}
							continue;
						}
						filteredEventList.add(updateEventTime(calEventInfo,
								todayCal.getTimeInMillis()));
						continue;
					}

					else if (daysDiff != 0) {

						Calendar sourceCal = Calendar.getInstance();
						sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
						// setTimeZone keeps the instant and recomputes the fields, so the weekday
						// is read in the event's own zone rather than the device zone.
						sourceCal.setTimeZone(eventTimezone);
						boolean isValidWeekDay = isValidWeekDay(
								sourceCal.get(Calendar.DAY_OF_WEEK),
								calEventInfo.getdayOfWeek());
						{
							// This compares week-of-year numbers, so the interval counts weeks,
							// not days. WEEK_OF_YEAR depends on the default locale's first day of
							// the week.
							if (((selectedWeek - eventWeek) % rec) == 0
									&& isValidWeekDay) {

								if (calEventInfo.hasExceptions()) {

									exception = modifyExceptionEvent(
											exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo);

									if (exception != null) {

										if (exception.getExceptionDeleted() == 0) {

											filteredEventList.add(updateEventTime(
													exception,
													exception.getStartDate()));
										}
										continue;
									}

									else if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {

										filteredEventList.add(updateEventTime(
												calEventInfo,
												todayCal.getTimeInMillis()));
									}
									continue;
								} else {
									filteredEventList.add(updateEventTime(
											calEventInfo, todayCal.getTimeInMillis()));
									continue;
								}
							} else {

								// Here the span is measured from the clicked day to the end day,
								// not from the event's start day as in the daily branch.
								if (isMultiDayEvent(todayCal, eventEndDayCal)) {

									int meetingDurationInDay = eventEndDayCal
											.get(Calendar.DAY_OF_YEAR)
											- todayCal.get(Calendar.DAY_OF_YEAR);
									if (daysDiff <= meetingDurationInDay) {
										CalendarEventInfo calInfo = modifyEventRecurDate(
												todayCal, calEventInfo, daysDiff);
										if (calInfo.getRecurrenceEndDate() >= calInfo
												.getStartDate()) {
											filteredEventList.add(calInfo);
										}
									}

								}
							}
						}
					}
					break;

				case 3:

					daysDiff = (todayCal.getTimeInMillis() - calEventInfo
							.getStartDate());

					// two-week cycle
					daysDiff = Math.round(daysDiff / (1000.0 * 60 * 60 * 24)) % 14;

					// As in the previous case, an exact start-time match is checked before the
					// 14-day cycle.
					if (todayCal.getTimeInMillis() == calEventInfo
							.getStartDate()) {
						if (calEventInfo.hasExceptions()) {

							exception = modifyExceptionEvent(exceptions,
									todayCal.getTimeInMillis(), calEventInfo);

							if (exception != null) {

								if (exception.getExceptionDeleted() == 0) {
									filteredEventList.add(updateEventTime(
											exception, exception.getStartDate()));
								}
								continue;
							}

							else if (!hasAnyExceptionToday(exceptions,
									todayCal.getTimeInMillis(), calEventInfo))
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
							continue;
						}
						filteredEventList.add(updateEventTime(calEventInfo,
								todayCal.getTimeInMillis()));
						continue;
					} else if (daysDiff == 0) {
						if (calEventInfo.hasExceptions()) {

							exception = modifyExceptionEvent(exceptions,
									todayCal.getTimeInMillis(), calEventInfo);

							if (exception != null) {

								if (exception.getExceptionDeleted() == 0)
									filteredEventList.add(updateEventTime(
											exception, exception.getStartDate()));
								continue;
							}

							else if (!hasAnyExceptionToday(exceptions,
									todayCal.getTimeInMillis(), calEventInfo)) {
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
							}
							continue;
						}
						filteredEventList.add(updateEventTime(calEventInfo,
								todayCal.getTimeInMillis()));
						continue;
					} else if (isMultiDayEvent(todayCal, eventEndDayCal)) {

						int meetingDurationInDay = eventEndDayCal
								.get(Calendar.DAY_OF_YEAR)
								- todayCal.get(Calendar.DAY_OF_YEAR);
						if (daysDiff <= meetingDurationInDay) {
							CalendarEventInfo calInfo = modifyEventRecurDate(
									todayCal, calEventInfo, daysDiff);
							if (calInfo.getRecurrenceEndDate() >= calInfo
									.getStartDate()) {
								filteredEventList.add(calInfo);
							}
						}

					}
					break;

				case 4:
				case 6:
					if (!recurEndDate.before(todayCal)) {
						int eventMonth = eventDayCal.get(Calendar.MONTH);
						// This local hides the static field, so the static selectedMonth is not
						// touched.
						int selectedMonth = todayCal.get(Calendar.MONTH);

						// daysDiff holds the month difference modulo the interval here, not a
						// count of days.
						daysDiff = (selectedMonth - eventMonth) % recurEvery;
						if (daysDiff == 0 && getEvent(eventDayCal, todayCal,
								calEventInfo, eventTimezone)) {

							if (calEventInfo.hasExceptions()) {
								exception = modifyExceptionEvent(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {

									if (exception.getExceptionDeleted() == 0) {
										filteredEventList.add(updateEventTime(
												exception,
												exception.getStartDate()));
									}
								} else {
									if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {

										filteredEventList.add(updateEventTime(
												calEventInfo,
												todayCal.getTimeInMillis()));
									}
								}

							} else {
								filteredEventList.add(updateEventTime(
										calEventInfo, todayCal.getTimeInMillis()));
							}
							int eventDuration = eventEndDayCal
									.get(Calendar.DAY_OF_YEAR)
									- eventDayCal
											.get(Calendar.DAY_OF_YEAR);

							if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
								populateMultiDayEventList(todayCal,
										eventDayCal, eventEndDayCal,
										calEventInfo, eventDuration);
							}

						}
						// This runs whether or not the date matched above. It lets a multi-day
						// occurrence recorded in multiDayEventList show on the later days it
						// spans.
						if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
							MultiDayHelper muliDayHelper = new MultiDayHelper(
									todayCal.get(Calendar.DAY_OF_MONTH),
									todayCal.get(Calendar.MONTH),
									todayCal.get(Calendar.YEAR),
									calEventInfo.getEventId());

							if (multiDayEventList.contains(muliDayHelper)) {

								long endDate = 0L;
								// The end date is taken from the first entry equal to the helper
								// built for this date and event id.
								for (MultiDayHelper muliDay : multiDayEventList) {
									if (muliDayHelper.equals(muliDay)) {
										endDate = muliDay.getEndDate();
										break;
									}

								}
								// The contains check stops the same event object from being added
								// twice when the block above already added it.
								if (!filteredEventList
										.contains(calEventInfo)) {
									CalendarEventInfo calInfo = modifyEventRecurDate(
											todayCal, calEventInfo, endDate);

									filteredEventList.add(calInfo);
								}
							}

						}

					}
					break;

				case 5:
					if ((recurEndDate).before(todayCal)) {

						break;
					}
					else
					{
						// When the clicked year has one more day than the start year, the
						// occurrence is matched one day-of-year later. For example, day 60 of a
						// 365-day year is 1 March, and 1 March in a 366-day year is day 61.
						if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal
								.getActualMaximum(Calendar.DAY_OF_YEAR)) {
							if (todayCal.get(Calendar.DAY_OF_YEAR) == (eventDayCal
									.get(Calendar.DAY_OF_YEAR) + 1)) {

								if (calEventInfo.hasExceptions()) {

									exception = modifyExceptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo);
									if (exception != null) {

										if (exception.getExceptionDeleted() == 0) {
											filteredEventList.add(updateEventTime(
													exception,
													exception.getStartDate()));
										}
									} else {
										if (!hasAnyExceptionToday(exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo)) {

											filteredEventList.add(updateEventTime(
													calEventInfo,
													todayCal.getTimeInMillis()));
										}
									}

								} else {
									filteredEventList.add(updateEventTime(
											calEventInfo, todayCal.getTimeInMillis()));
								}
								int eventDuration = eventEndDayCal
										.get(Calendar.DAY_OF_YEAR)
										- eventDayCal
												.get(Calendar.DAY_OF_YEAR);

								if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
									populateMultiDayEventList(todayCal,
											eventDayCal, eventEndDayCal,
											calEventInfo, eventDuration);

								}

							} else {
								MultiDayHelper muliDayHelper = new MultiDayHelper(
										todayCal.get(Calendar.DAY_OF_MONTH),
										todayCal.get(Calendar.MONTH),
										todayCal.get(Calendar.YEAR),
										calEventInfo.getEventId());

								// The event is added for a day inside a recorded multi-day span
								// only if it is not already in the result.
								if (multiDayEventList.contains(muliDayHelper)) {

									if (!filteredEventList
											.contains(calEventInfo)) {
										filteredEventList
												.add(updateEventTime(
														calEventInfo,
														todayCal.getTimeInMillis()));
									}
								}

							}
						} 
						else if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == (eventDayCal
								.getActualMaximum(Calendar.DAY_OF_YEAR))) {
							if (todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal
									.get(Calendar.DAY_OF_YEAR)) {

								if (calEventInfo.hasExceptions()) {
									exception = modifyExceptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo);
									if (exception != null) {

										if (exception.getExceptionDeleted() == 0) {
											filteredEventList.add(updateEventTime(
													exception,
													exception.getStartDate()));
										}
									} else {
										if (!hasAnyExceptionToday(exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo)) {

											filteredEventList.add(updateEventTime(
													calEventInfo,
													todayCal.getTimeInMillis()));
										}
									}

								} else {
									filteredEventList.add(updateEventTime(
											calEventInfo, todayCal.getTimeInMillis()));

								}
								int eventDuration = eventEndDayCal
										.get(Calendar.DAY_OF_YEAR)
										- eventDayCal
												.get(Calendar.DAY_OF_YEAR);

								if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
									populateMultiDayEventList(todayCal,
											eventDayCal, eventEndDayCal,
											calEventInfo, eventDuration);
								}

							} else {
								MultiDayHelper muliDayHelper = new MultiDayHelper(
										todayCal.get(Calendar.DAY_OF_MONTH),
										todayCal.get(Calendar.MONTH),
										todayCal.get(Calendar.YEAR),
										calEventInfo.getEventId());

								if (multiDayEventList.contains(muliDayHelper)) {

									long endDate = 0L;
									for (MultiDayHelper muliDay : multiDayEventList) {
										if (muliDayHelper.equals(muliDay)) {
											endDate = muliDay.getEndDate();
											break;
										}

									}
									if (!filteredEventList
											.contains(calEventInfo)) {
										CalendarEventInfo calInfo = modifyEventRecurDate(
												todayCal, calEventInfo, endDate);

										filteredEventList.add(calInfo);
									}
								}

							}
						}
					}
					break;
				case 7:
					// This is computed before the end-date check because populateMultiDayEventList
					// needs it below.
					int eventDuration = eventEndDayCal
							.get(Calendar.DAY_OF_YEAR)
							- eventDayCal.get(Calendar.DAY_OF_YEAR);

					if (!recurEndDate.before(todayCal)) {

						// An occurrence requires the clicked month to equal the start month, and
						// getEvent must also accept the date.
						if (todayCal.get(Calendar.MONTH) == eventDayCal
								.get(Calendar.MONTH)) {
							if (getEvent(eventDayCal, todayCal, calEventInfo,
									eventTimezone)) {

								if (calEventInfo.hasExceptions()) {

									exception = modifyExceptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo);
									if (exception != null) {

										if (exception.getExceptionDeleted() == 0) {
											filteredEventList.add(updateEventTime(
													exception,
													exception.getStartDate()));
										}
									} else {
										if (!hasAnyExceptionToday(exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo)) {

											filteredEventList.add(updateEventTime(
													calEventInfo,
													todayCal.getTimeInMillis()));
										}
									}

								} else {
									filteredEventList.add(updateEventTime(
											calEventInfo, todayCal.getTimeInMillis()));
								}

								if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
									populateMultiDayEventList(todayCal,
											eventDayCal, eventEndDayCal,
											calEventInfo, eventDuration);
								}
								MultiDayHelper muliDayHelper = new MultiDayHelper(
										todayCal.get(Calendar.DAY_OF_MONTH),
										todayCal.get(Calendar.MONTH),
										todayCal.get(Calendar.YEAR),
										calEventInfo.getEventId());

								if (multiDayEventList.contains(muliDayHelper)) {
									long endDate = 0L;
									for (MultiDayHelper muliDay : multiDayEventList) {
										if (muliDayHelper.equals(muliDay)) {
											endDate = muliDay.getEndDate();
											break;
										}

									}
									if (!filteredEventList
											.contains(calEventInfo)) {
										CalendarEventInfo calInfo = modifyEventRecurDate(
												todayCal, calEventInfo, endDate);

										filteredEventList.add(calInfo);
									}
								}
							}
						}

					}
					break;
				}
			}
		}

		return filteredEventList;
	}
}
