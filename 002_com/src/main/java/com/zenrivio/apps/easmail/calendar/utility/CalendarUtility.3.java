package com.zenrivio.apps.easmail.calendar.utility;

import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static helpers for the calendar views. State is held in static fields shared by all callers.
 */
public class CalendarUtility {
	public static Calendar todayInst = null;

	public static int selectedMonth = -1;

	/**
	 * This method checks if any meeting is available in currently clicked date
	 * 
	 * @param eventList
	 * @param clickedDateInMillis
	 * @param localStore
	 * @return true/false
	 * @throws MessagingException
	 */
	public static boolean isMeetingToday(ArrayList<CalendarEventInfo> eventList,
			long clickedDateInMillis, LocalStore.LocalCalendar localStore)
			throws MessagingException {
		// The method returns at the first event that occurs on the clicked day, so later events
		// are not examined. An empty list gives false. todayInst is created on first use and only
		// cloned afterwards, so its time is never changed here.
		if (todayInst == null)
			todayInst = Calendar.getInstance();

		// The clones share todayInst's time zone and are reused across events. calTemp,
		// eventEndDayCal and recurEndDate get a new time for each event. The Sunday first day set
		// in the weekly case stays on calTemp and todayCal for later events.
		Calendar todayCal = (Calendar) todayInst.clone();
		Calendar calTemp = (Calendar) todayInst.clone();
		Calendar eventEndDayCal = (Calendar) todayInst.clone();

		todayCal.setTimeInMillis(clickedDateInMillis);
		Calendar recurEndDate = (Calendar) todayInst.clone();

		for (CalendarEventInfo calEventInfo : eventList) {
			calTemp.setTimeInMillis(calEventInfo.getStartDate());
			long durationInMillis = calEventInfo.getEndDate()
					- calEventInfo.getStartDate();

			// Get time zone id of the event and make it
			// as current time zone for all the calculation
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);

			// Set today instance to event start time
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),
					eventTimezone);

			eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());
			boolean isExceptionToday = false;
			if (calEventInfo.hasExceptions()) {
				ArrayList<CalendarEventInfo> exceptions = localStore
						.getExceptionEventsForWeekView(calEventInfo.getUID(),
								true);
				// This week-view lookup only decides whether the start-date skip below is
				// bypassed. Recurring events fetch their exceptions again from the month view.
				CalendarEventInfo exception = getExceptionEvent(exceptions,
						todayCal.getTimeInMillis(), calEventInfo, calTemp,
						eventEndDayCal, durationInMillis);

				if (exception != null) {
					isExceptionToday = true;
				}

			}

			// Days before the series start are skipped unless the week-view lookup above found an
			// exception for this day.
			if (todayCal.getTimeInMillis() < calEventInfo.getStartDate()
					&& !isExceptionToday) {
				continue;
			}

			// Any end time in hour 0 moves back one second. An end of 00:00:00 becomes 23:59:59 of
			// the previous day, so the following day is not counted as part of the event.
			// durationInMillis was taken before this change.
			if (eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 0) {
				eventEndDayCal.add(Calendar.SECOND, -1);
			}

			if (!calEventInfo.isFlagRecurrence()) {

				// Event is non-recurring
				// checking whether today is event day or not
				if (todayCal.get(Calendar.DAY_OF_MONTH) == calTemp
						.get(Calendar.DAY_OF_MONTH)
						&& todayCal.get(Calendar.MONTH) == calTemp
								.get(Calendar.MONTH)
						&& todayCal.get(Calendar.YEAR) == calTemp
								.get(Calendar.YEAR)) {
					// The clicked day is stored on the event before returning. Only the
					// non-recurring paths store it.
					calEventInfo.setEventSelectedDay(todayCal
							.getTimeInMillis());
					return true;
				} else if (todayCal.after(calTemp)
						&& (todayCal.before(eventEndDayCal) || (todayCal
								.get(Calendar.DAY_OF_MONTH) == eventEndDayCal
								.get(Calendar.DAY_OF_MONTH)
								&& todayCal.get(Calendar.MONTH) == eventEndDayCal
										.get(Calendar.MONTH) && todayCal
								.get(Calendar.YEAR) == eventEndDayCal
								.get(Calendar.YEAR)))) {
					// This is the multi-day case: today is after the start and either before the
					// end or on the end's calendar day.
					calEventInfo.setEventSelectedDay(todayCal
							.getTimeInMillis());
					return true;
				} else {
					continue;
				}
			} else {
				// Recurring event
				// checking whether today is event's occurrence day or not
				ArrayList<CalendarEventInfo> exceptions = null;
				// exceptions stays null unless the event has exceptions. Every later use is
				// guarded by hasExceptions().
				if (calEventInfo.hasExceptions()) {
					exceptions = localStore
							.getExceptionEventsForMonthView(calEventInfo
									.getUID());
					CalendarEventInfo exception = getExceptionEvent(exceptions,
							todayCal.getTimeInMillis(), calEventInfo, calTemp,
							eventEndDayCal, durationInMillis);

					// A non-deleted exception on this day shows the event at once. A deleted one
					// falls through to the regular recurrence checks.
					if (exception != null
							&& exception.getExceptionDeleted() == 0) {
						return true;
					}
				}

				int recurEvery;

				// A stored interval of 0 is treated as 1, so the remainders below never divide by
				// zero.
				if (calEventInfo.getRecurringEvery() == 0) {
					recurEvery = 1;
				} else {
					recurEvery = calEventInfo.getRecurringEvery();
				}

				recurEndDate.setTimeInMillis(calEventInfo
						.getRecurrenceEndDate());

				if (isMultiDayEvent(calTemp, eventEndDayCal)
						&& calTemp.get(Calendar.DAY_OF_YEAR) == todayCal
								.get(Calendar.DAY_OF_YEAR)) {
					if (recurEndDate.equals(todayCal)
							|| recurEndDate.after(todayCal)) {
						// getDuration() is in minutes, so 90 adds 5,400,000 ms. The extension
						// applies only when a multi-day event starts on today's day of the year
						// and the recurrence has not ended before today. The year itself is not
						// compared.
						long newRecurEndDate = recurEndDate.getTimeInMillis()
								+ (calEventInfo.getDuration() * 1000L * 60);
						recurEndDate.setTimeInMillis(newRecurEndDate);
					}
				}

				setRecurEndDateTime(todayCal, recurEndDate);

				long daysDiff;
				switch (calEventInfo.getRecurringType()) {
				case 1:
					// Every recurEvery days
					if (recurEndDate.before(todayCal)) {
						continue;
					}
					long dayMod = todayCal.getTimeInMillis()
							- calTemp.getTimeInMillis();
					// Rounding instead of truncating keeps whole days across a daylight-saving
					// change. Two days that lose an hour are 169,200,000 ms, which is 1.96 days
					// and rounds to 2.
					dayMod = Math.round(dayMod / 86400000.0);
					dayMod = dayMod % recurEvery;

					// This weekday branch does not test dayMod, so recurEvery has no effect here.
					if (calEventInfo.getdayOfWeek() == 62) {
						// - Every WeekDay
						// Skipping weekends from processing
						if (todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
								|| todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
							continue;
						} else {
							// Now lets work for week days
							if (calEventInfo.hasExceptions()) {
								// Every path from here returns or continues, so the multi-day
								// handling below runs only for events without exceptions.
								CalendarEventInfo exception = modifyExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0) {
										return true;
									} else {
										continue;
									}
								} else {
									if (isExeptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											durationInMillis)) {
										return true;
									} else {
										continue;
									}
								}
							}

							if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
								return true;
							}

							CalendarEventInfo calInfo = updateEventTime(
									calEventInfo, todayCal.getTimeInMillis());
							populatePreviousDayList(calInfo.getEndDate(),
									todayCal, calEventInfo.getEventId());
							return true;
						}
					} else if (dayMod == 0) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {
								if (exception.getExceptionDeleted() == 0) {
									return true;
								} else {
									continue;
								}
							} else {
								if (isExeptionEvent(exceptions,
										todayCal.getTimeInMillis(),
										durationInMillis)) {
									return true;
								} else {
									continue;
								}
							}
						}

						if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
							return true;
						}
						CalendarEventInfo calInfo = updateEventTime(
								calEventInfo, todayCal.getTimeInMillis());

						return isValidEventInstance(todayCal, calEventInfo,
								calInfo);
					} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = getExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo, calTemp, eventEndDayCal,
									durationInMillis);

							if (exception != null) {
								continue;
							} else {
								if (isExeptionEvent(exceptions,
										todayCal.getTimeInMillis(),
										durationInMillis)
										&& (isAddMultiDay(todayCal,
												calEventInfo))) {
									return true;
								} else {
									continue;
								}
							}
						} else if (isAddMultiDay(todayCal, calEventInfo)) {
							return true;
						}
					}
					continue;

				case 2:
					// Every recurEvery weeks
					if (recurEndDate.before(todayCal)) {
						continue;
					}

					// Weekly cycles are checked in days, so every 2 weeks gives recurEvery 14.
					// recurEveryWeeks keeps 2 for the display-week test below.
					int recurEveryWeeks = recurEvery;
					recurEvery = recurEvery * 7;
					long days = todayCal.getTimeInMillis()
							- calEventInfo.getStartDate();
					days = Math.round(days / 86400000.0);
					daysDiff = days % recurEvery;
					calTemp.setFirstDayOfWeek(Calendar.SUNDAY);
					todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
					// The returned values are discarded. The calls only make each Calendar compute
					// its fields with Sunday as the first day of the week.
					calTemp.get(Calendar.WEEK_OF_YEAR);
					todayCal.get(Calendar.WEEK_OF_YEAR);
					if (todayCal.getTimeInMillis() == calEventInfo
							.getStartDate()) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {
								if (exception.getExceptionDeleted() == 0) {
									return true;
								} else {
									continue;
								}
							} else {
								if (!hasAnyExceptionToday(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo)) {
									return true;
								} else {
									continue;
								}
							}
						}

						if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
							return true;
						}

						CalendarEventInfo calInfo = updateEventTime(
								calEventInfo, todayCal.getTimeInMillis());

						populatePreviousDayList(calInfo.getEndDate(), todayCal,
								calEventInfo.getEventId());
						return true;
					} else if (daysDiff == 0) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {
								if (exception.getExceptionDeleted() == 0) {
									return true;
								} else {
									continue;
								}

							} else {
								if (!hasAnyExceptionToday(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo)) {
									return true;
								} else {
									continue;
								}
							}
						}

						if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
							return true;
						}
						CalendarEventInfo calInfo = updateEventTime(
								calEventInfo, todayCal.getTimeInMillis());
						return isValidEventInstance(todayCal, calEventInfo,
								calInfo);
					} else if (daysDiff != 0) {
						Calendar sourceCal;
						sourceCal = Calendar.getInstance();
						sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
						// setTimeZone after setTimeInMillis keeps the instant, so the weekday is
						// read in the event's zone rather than the device default.
						sourceCal.setTimeZone(eventTimezone);
						boolean isValidWeekDay = isValidWeekDay(
								sourceCal.get(Calendar.DAY_OF_WEEK),
								calEventInfo.getdayOfWeek());

						long displayWeek = getDisplayWeekOfEvent(todayCal,
								calTemp, calEventInfo, isValidWeekDay);

						// displayWeek is tested against the interval in weeks, and the day must
						// also be one of the event's weekdays.
						if (displayWeek % recurEveryWeeks == 0
								&& isValidWeekDay) {

							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = modifyExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0) {
										return true;
									} else {
										continue;
									}
								} else {
									if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {
										return true;
									} else {
										continue;
									}
								}
							}

							if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
								return true;
							}
							CalendarEventInfo calInfo = updateEventTime(
									calEventInfo, todayCal.getTimeInMillis());
							return isValidEventInstance(todayCal,
									calEventInfo, calInfo);
						} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = getExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo, calTemp, eventEndDayCal,
										durationInMillis);

								if (exception != null) {
									continue;
								} else {
									if (isExeptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											durationInMillis)
											&& (isAddMultiDay(todayCal,
													calEventInfo))) {
										return true;
									} else {
										continue;
									}
								}
							} else {
								if (isAddMultiDay(todayCal, calEventInfo)) {
									return true;
								}
							}

						}
					}
					continue;

				case 3:
					// Repeats on a 14 day cycle
					if (recurEndDate.before(todayCal)) {
						continue;
					}

					// The cycle is fixed at 14 days and ignores recurEvery. A date 28 days after
					// the start gives 0; one 21 days after gives 7.
					daysDiff = Math.round((todayCal.getTimeInMillis() - calEventInfo
							.getStartDate()) / 86400000.0) % 14;
					if (todayCal.getTimeInMillis() == calEventInfo
							.getStartDate()) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {
								if (exception.getExceptionDeleted() == 0) {
									return true;
								} else {
									continue;
								}
							} else {
								if (!hasAnyExceptionToday(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo)) {
									return true;
								} else {
									continue;
								}
							}
						}

						if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
							return true;
						}

						CalendarEventInfo calInfo = updateEventTime(
								calEventInfo, todayCal.getTimeInMillis());

						populatePreviousDayList(calInfo.getEndDate(), todayCal,
								calEventInfo.getEventId());
						return true;
					} else if (daysDiff == 0) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {
								if (exception.getExceptionDeleted() == 0) {
									return true;
								} else {
									continue;
								}
							} else {
								if (!hasAnyExceptionToday(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo)) {
									return true;
								} else {
									continue;
								}
							}
						}

						if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
							return true;
						}
						CalendarEventInfo calInfo = updateEventTime(
								calEventInfo, todayCal.getTimeInMillis());
						return isValidEventInstance(todayCal, calEventInfo,
								calInfo);
					} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = getExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo, calTemp, eventEndDayCal,
									durationInMillis);

							if (exception != null) {
								continue;
							} else {
								if (isExeptionEvent(exceptions,
										todayCal.getTimeInMillis(),
										durationInMillis)
										&& (isAddMultiDay(todayCal,
												calEventInfo))) {
									return true;
								} else {
									continue;
								}
							}
						} else {
							if (isAddMultiDay(todayCal, calEventInfo)) {
								return true;
							}
						}
					}
					continue;

				case 4:
				case 6:
					// Every recurEvery months
					if (recurEndDate.before(todayCal)) {
						continue;
					}

					int eventMonth = calTemp.get(Calendar.MONTH);
					// This local shadows the static field selectedMonth, and the field is not
					// changed here.
					int selectedMonth = todayCal.get(Calendar.MONTH);
					// Only months are compared, not years. With event month 0, selected month 6
					// and recurEvery 3, the remainder is 0.
					if ((selectedMonth - eventMonth) % recurEvery == 0) {
						if (getEvent(calTemp, todayCal, calEventInfo,
								eventTimezone)) {
							boolean show = false;
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = modifyExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {

									if (exception.getExceptionDeleted() == 0) {

										show = true;
									}

								} else {
									if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {
										show = true;
									}

								}
							} else {

								show = true;
							}

							// If an exception hides the occurrence, control reaches the continue
							// below; the multi-day span check is not tried.
							if (show) {
								return show;
							}

						} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = getExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo, calTemp, eventEndDayCal,
										durationInMillis);
								// Both branches skip the event for this day.
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0)
										continue;
									else
										continue;

								} else {
									if (isExeptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											durationInMillis)
											&& (isAddMultiDay(todayCal,
													calEventInfo))) {
										return true;
									} else {
										continue;
									}
								}
							} else {
								if (isAddMultiDay(todayCal, calEventInfo)) {
									return true;
								}
							}

						}
					}
					continue;
				case 5:
					// Yearly, matched by day of the year
					if (isMultiDayEvent(calTemp, eventEndDayCal)
							&& isAddMultiDay(todayCal, calEventInfo)) {
						return true;
					} else if (recurEndDate.before(todayCal)) {
						continue;
					}

					// Here today falls in a 366-day year and the start year has 365. From March
					// on, day numbers differ by one: March 1 is day 60 in a common year and day 61
					// in a leap year. MONTH is zero-based, so 1 is February.
					if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > calTemp
							.getActualMaximum(Calendar.DAY_OF_YEAR)) {
						// this is leap year
						if (calTemp.get(Calendar.MONTH) > 1
								&& todayCal.get(Calendar.DAY_OF_YEAR) == (calTemp
										.get(Calendar.DAY_OF_YEAR) + 1)) {
							boolean show = false;
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = modifyExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {

									if (exception.getExceptionDeleted() == 0) {
										show = true;
									}

								} else {
									if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {
										show = true;
									}

								}
							} else {

								show = true;
							}

							if (show) {
								return show;
							}

						} else if (calTemp.get(Calendar.MONTH) <= 1
								&& todayCal.get(Calendar.DAY_OF_YEAR) == calTemp
										.get(Calendar.DAY_OF_YEAR)) {
							boolean show = false;
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = modifyExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {

									if (exception.getExceptionDeleted() == 0) {
										show = true;
									}

								} else {
									if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {
										show = true;
									}

								}
							} else {

								show = true;
							}

							if (show) {
								return show;
							}

						} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = getExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo, calTemp, eventEndDayCal,
										durationInMillis);
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0) {
										continue;
									} else {
										break;
									}

								} else {
									if (isExeptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											durationInMillis)) {
										if (isAddMultiDay(todayCal,
												calEventInfo)) {
											return true;
										}
									} else {
										break;
									}
								}
							} else {
								if (isAddMultiDay(todayCal, calEventInfo)) {
									return true;
								}
							}
						}
					} else if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == calTemp
							.getActualMaximum(Calendar.DAY_OF_YEAR)) {
						if (todayCal.get(Calendar.DAY_OF_YEAR) == calTemp
								.get(Calendar.DAY_OF_YEAR)) {
							boolean show = false;
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = modifyExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo);
								if (exception != null) {

									if (exception.getExceptionDeleted() == 0) {
										show = true;
									}

								} else {
									if (!hasAnyExceptionToday(exceptions,
											todayCal.getTimeInMillis(),
											calEventInfo)) {
										show = true;
									}
								}
							} else {
								show = true;
							}

							if (show) {
								return show;
							}
						} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = getExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo, calTemp, eventEndDayCal,
										durationInMillis);
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0) {
										continue;
									} else {
										break;
									}

								} else {
									if (isExeptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											durationInMillis)) {
										if (isAddMultiDay(todayCal,
												calEventInfo)) {
											return true;
										}
									} else {
										break;
									}
								}
							} else {
								if (isAddMultiDay(todayCal, calEventInfo)) {
									return true;
								}
							}
						}
					} else if (calTemp.get(Calendar.MONTH) == 1
							&& calTemp.get(Calendar.DAY_OF_MONTH) == 29
							&& (todayCal.get(Calendar.DAY_OF_YEAR) == (calTemp
									.get(Calendar.DAY_OF_YEAR) - 1))
							|| (calTemp.get(Calendar.MONTH) > 1 && todayCal
									.get(Calendar.DAY_OF_YEAR) == (calTemp
									.get(Calendar.DAY_OF_YEAR) - 1))
							|| (calTemp.get(Calendar.MONTH) <= 1
									&& todayCal.get(Calendar.MONTH) <= 1
									&& todayCal.get(Calendar.DAY_OF_YEAR) == calTemp
											.get(Calendar.DAY_OF_YEAR))) {
						boolean show = false;
						if (calEventInfo.hasExceptions()) {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {

								if (exception.getExceptionDeleted() == 0) {
									show = true;
								}

							} else {
								if (!hasAnyExceptionToday(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo)) {
									show = true;
								}

							}
						} else {
							show = true;
						}

						if (show) {
							return show;
						}
					} else {
						if (isMultiDayEvent(calTemp, eventEndDayCal)) {
							if (calEventInfo.hasExceptions()) {
								CalendarEventInfo exception = getExceptionEvent(
										exceptions, todayCal.getTimeInMillis(),
										calEventInfo, calTemp, eventEndDayCal,
										durationInMillis);
								if (exception != null) {
									if (exception.getExceptionDeleted() == 0) {
										continue;
									} else {
										break;
									}

								} else {
									if (isExeptionEvent(exceptions,
											todayCal.getTimeInMillis(),
											durationInMillis)) {
										if (isAddMultiDay(todayCal,
												calEventInfo)) {
											return true;
										}
									} else {
										break;
									}
								}
							} else {
								if (isAddMultiDay(todayCal, calEventInfo)) {
									return true;
								}
							}
						}
					}
					continue;
				case 7:
					break;
				default:
					// Unknown recurrence types are skipped.
					continue;
				}

				// Recurring type 7 (matched within the event's month); the
				// yearly checks above that break out of the switch end up here too
				if (isMultiDayEvent(calTemp, eventEndDayCal)
						&& isAddMultiDay(todayCal, calEventInfo)) {
					return true;
				} else if (recurEndDate.before(todayCal)) {
					continue;
				}
				// Only the month is compared, not the year.
				if (todayCal.get(Calendar.MONTH) == calTemp
						.get(Calendar.MONTH)) {
					if (getEvent(calTemp, todayCal, calEventInfo,
							eventTimezone)) {
						if (!calEventInfo.hasExceptions()) {
							return true;
						} else {
							CalendarEventInfo exception = modifyExceptionEvent(
									exceptions, todayCal.getTimeInMillis(),
									calEventInfo);
							if (exception != null) {
								if (exception.getExceptionDeleted() == 0)
									return true;
							} else {
								if (!hasAnyExceptionToday(exceptions,
										todayCal.getTimeInMillis(),
										calEventInfo)) {
									return true;
								}
							}
						}
					}
				}
				if (isMultiDayEvent(calTemp, eventEndDayCal)) {
					if (calEventInfo.hasExceptions()) {
						CalendarEventInfo exception = getExceptionEvent(
								exceptions, todayCal.getTimeInMillis(),
								calEventInfo, calTemp, eventEndDayCal,
								durationInMillis);
						if (exception != null) {
							continue;
						} else {
							if (isExeptionEvent(exceptions,
									todayCal.getTimeInMillis(),
									durationInMillis)) {
								if (isAddMultiDay(todayCal, calEventInfo)) {
									return true;
								}
							} else {
								continue;
							}
						}
					} else {
						if (isAddMultiDay(todayCal, calEventInfo)) {
							return true;
						}
					}
				}
			}
		}

		// No event in the list occurs on the clicked day.
		return false;
	}

}
