package com.zenrivio.apps.easmail.calendar.utility;

import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static helpers only. The only shared state is the public selectedMonth field.
 */
public class CalendarUtility {

    /**
     * Public and mutable, so any caller can change it. Nothing in this class reads it.
     */
    public static int selectedMonth = -1;

    // Collects the events (and recurring occurrences and exceptions) that fall on the clicked date.
    public static ArrayList<CalendarEventInfo> getFilteredEventListForAgendaView(ArrayList<CalendarEventInfo> eventList,
            long clickedDateInMillis, LocalStore.LocalCalendar localStore, boolean isWeekView) throws MessagingException {
        ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();
        Calendar todayCal = Calendar.getInstance();
        Calendar eventDayCal = Calendar.getInstance();
        // The clicked date is set only once. The per-event adjustment at the top of the loop is
        // what aligns todayCal with each event.
        todayCal.setTimeInMillis(clickedDateInMillis);
        Calendar recurEndDate = Calendar.getInstance();
        Calendar eventEndDayCal = Calendar.getInstance();
        for (CalendarEventInfo calEventInfo : eventList) {
            eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
            // This is the span in milliseconds and is used for exception matching. getDuration()
            // below is in minutes: 90 minutes gives 5,400,000 ms.
            long durationInMillis = calEventInfo.getEndDate() - calEventInfo.getStartDate();

            String timeZoneId = calEventInfo.getEventTimeZone();
            TimeZone eventTimezone = getTimeZoneById(timeZoneId);
            // todayCal is shared across iterations and is reshaped here for each event. The
            // exact-millisecond comparisons with getStartDate below depend on this running before
            // anything else reads todayCal.
            setTimeAsStartTime(todayCal, calEventInfo.getStartDate(), eventTimezone);

            eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());
            boolean isExceptionToday = false;
            ArrayList<CalendarEventInfo> exceptions;
            if (calEventInfo.hasExceptions()) {
                // The exception lookup runs before the start-date check. This lets an exception
                // that falls on the clicked day keep an event whose series starts later.
                exceptions = localStore.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
                CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo,
                        eventDayCal, eventEndDayCal, durationInMillis);
                if (exception != null)
                    isExceptionToday = true;
            }
            // Events starting after the clicked day are dropped unless an exception was found
            // above.
            if (todayCal.getTimeInMillis() < calEventInfo.getStartDate() && !isExceptionToday)
                continue;
            // An event ending at midnight is pulled back one second so it does not spill onto the
            // next day. Only the hour is tested, so an end at 00:30 also becomes 00:29:59.
            if (eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 0) {
                eventEndDayCal.add(Calendar.SECOND, -1);
            }
            if (!calEventInfo.isFlagRecurrence()) {
                // Single instance event
                if (todayCal.get(Calendar.DATE) == eventDayCal.get(Calendar.DATE)
                        && todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH)
                        && todayCal.get(Calendar.YEAR) == eventDayCal.get(Calendar.YEAR)) {
                    filteredEventList.add(updateEventTime(calEventInfo, eventDayCal.getTimeInMillis()));

                } else if (todayCal.after(eventDayCal)
                        && (todayCal.before(eventEndDayCal)
                                || (todayCal.get(Calendar.DATE) == eventEndDayCal.get(Calendar.DATE)
                                        && todayCal.get(Calendar.MONTH) == eventEndDayCal.get(Calendar.MONTH)
                                        && todayCal.get(Calendar.YEAR) == eventEndDayCal.get(Calendar.YEAR)))) {

                    // getDuration() is in minutes, so multiplying by 60000L turns it into
                    // milliseconds.
                    long endDateTime = eventDayCal.getTimeInMillis() + calEventInfo.getDuration() * 60000L;
                    // The event object from eventList is modified in place and added. The caller's
                    // list therefore sees the new start and end.
                    calEventInfo.setStartDate(eventDayCal.getTimeInMillis());
                    calEventInfo.setEndDate(endDateTime);
                    filteredEventList.add(calEventInfo);
                }
                // Single events never reach the recurrence rules.
                continue;
            } else {
                // Recurring event
                exceptions = null;
                // The exceptions are reloaded here because the later branches in this path use
                // this list.
                if (calEventInfo.hasExceptions()) {
                    exceptions = localStore.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
                    CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo,
                            eventDayCal, eventEndDayCal, durationInMillis);
                    // A deleted exception does not end processing. The recurrence rules below then
                    // decide, and their exception checks skip the deleted day.
                    if (exception != null && exception.getExceptionDeleted() == 0) {
                        filteredEventList.add(exception);
                        continue;
                    }
                }
                // An interval of 0 is treated as 1. Otherwise the % operations below would throw
                // ArithmeticException.
                int recurEvery;
                if (calEventInfo.getRecurringEvery() == 0)
                    recurEvery = 1;
                else
                    recurEvery = calEventInfo.getRecurringEvery();

                recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

                //Correcting the recurrence end date for the multi day event
                if (isMultiDayEvent(eventDayCal, eventEndDayCal)
                        && eventDayCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                    if (recurEndDate.equals(todayCal) || recurEndDate.after(todayCal)) {
                        long newRecurEndDate = recurEndDate.getTimeInMillis() + calEventInfo.getDuration() * 60000L;
                        recurEndDate.setTimeInMillis(newRecurEndDate);
                    }
                }
                setRecurEndDateTime(todayCal, recurEndDate);
                // Type codes as used below: 1 counts days, 2 counts weeks of recurEvery * 7 days,
                // 3 uses a fixed 14-day cycle, 4 and 6 count months, 5 matches by day of year, and
                // 7 requires the event's month.
                switch (calEventInfo.getRecurringType()) {
                case 1:
                    // An end date equal to today still counts as active.
                    if (!recurEndDate.before(todayCal)) {
                        long dayDiff = todayCal.getTimeInMillis() - eventDayCal.getTimeInMillis();
                        // Rounding rather than truncating absorbs 23- or 25-hour days around
                        // daylight-saving changes. A 47-hour gap gives 1.96, which rounds to 2
                        // days, not 1.
                        dayDiff = Math.round(dayDiff / (1000.0 * 60 * 60 * 24));
                        // Example: every 3 days, 7 days after the start gives 7 % 3 = 1, so no
                        // occurrence falls on this day.
                        dayDiff %= recurEvery;
                        // 62 = Monday to Friday
                        if (calEventInfo.getdayOfWeek() == 62) {

                            // In the weekday pattern dayDiff is not used, so the recurrence
                            // interval plays no part here.
                            if (todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                                if (calEventInfo.hasExceptions()) {
                                    // A null result means no exception for this date. A deleted
                                    // exception only suppresses the occurrence. Otherwise the
                                    // exception is shown at its own start time.
                                    CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                            filteredEventList.add(
                                                    updateEventTime(exception, exception.getStartDate()));
                                        }
                                        continue;
                                    } else {
                                        filteredEventList
                                                .add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                        continue;
                                    }
                                } else {
                                    if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                        processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                                exceptions, durationInMillis);
                                        continue;
                                    }
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    continue;
                                }
                            }

                        } else {
                            // dayDiff of 0 means today is a whole number of intervals from the
                            // first occurrence.
                            if (dayDiff == 0) {
                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                            filteredEventList.add(
                                                    updateEventTime(exception, exception.getStartDate()));
                                        }
                                        continue;
                                    } else {
                                        if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                            processMultidayEvent(filteredEventList, todayCal, calEventInfo,
                                                    eventDayCal, exceptions, durationInMillis);
                                            continue;
                                        }
                                        // Another exception on this date replaces the regular
                                        // occurrence.
                                        if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                            filteredEventList
                                                    .add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                            continue;
                                        }
                                    }
                                } else {
                                    if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                        processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                                exceptions, durationInMillis);
                                        continue;
                                    }
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    continue;
                                }
                            } else {
                                // On days that are not occurrence days, only the later days of a
                                // multi-day occurrence can appear.
                                if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                    if (calEventInfo.hasExceptions()) {
                                        CalendarEventInfo exception = getExceptionEvent(exceptions,
                                                todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                                durationInMillis);
                                        if (exception != null) {
                                            if (exception.getExceptionDeleted() == 0) {
                                            }
                                            continue;
                                        }
                                        if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                            addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    } else {
                                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    }
                                }
                            }
                        }

                    }
                    break;
                case 2:
                    // rec keeps the interval in weeks before recurEvery is turned into days.
                    // Example: every 2 weeks gives recurEvery = 14; 21 days after the start gives
                    // 21 % 14 = 7.
                    int rec = recurEvery;
                    recurEvery = recurEvery * 7;
                    long diff = todayCal.getTimeInMillis() - calEventInfo.getStartDate();
                    diff = Math.round(diff / (1000.0 * 60 * 60 * 24));
                    long weeksDifference = diff % recurEvery;

                    // The Sunday week start stays on both shared calendars for the rest of the
                    // loop, because nothing resets it.
                    eventDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
                    todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
                    eventDayCal.get(Calendar.WEEK_OF_YEAR);
                    todayCal.get(Calendar.WEEK_OF_YEAR);

                    // Exact millisecond equality holds only when todayCal carries the event's own
                    // time of day.
                    if (todayCal.getTimeInMillis() == calEventInfo.getStartDate()) {
                        if (calEventInfo.hasExceptions()) {
                            CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                    todayCal.getTimeInMillis(), calEventInfo);
                            if (exception != null) {
                                if (exception.getExceptionDeleted() == 0) {
                                    filteredEventList.add(
                                            updateEventTime(exception, exception.getStartDate()));
                                }
                                continue;
                            } else {
                                if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                            }

                        } else {
                            if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                        exceptions, durationInMillis);
                                continue;
                            }
                            filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                        }
                    } else if (weeksDifference == 0) {
                        if (calEventInfo.hasExceptions()) {
                            CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                    todayCal.getTimeInMillis(), calEventInfo);
                            if (exception != null) {
                                if (exception.getExceptionDeleted() == 0) {
                                    filteredEventList.add(
                                            updateEventTime(exception, exception.getStartDate()));
                                }
                                continue;
                            } else {
                                if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                    CalendarEventInfo calInfo = updateEventTime(calEventInfo,
                                            todayCal.getTimeInMillis());
                                    // The raw recurrence end date is used here, not the adjusted
                                    // recurEndDate. An occurrence starting after it is dropped.
                                    if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
                                        filteredEventList.add(calInfo);
                                }
                            }
                        } else {
                            if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                        exceptions, durationInMillis);
                                continue;
                            }
                            filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                        }
                    } else if (weeksDifference != 0) {
                        Calendar sourceCal = Calendar.getInstance();
                        sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
                        // Changing the time zone after setting the instant keeps the instant.
                        // DAY_OF_WEEK is therefore read as the event's zone sees that moment,
                        // which can differ near midnight.
                        sourceCal.setTimeZone(eventTimezone);
                        int currentWeek = sourceCal.get(Calendar.DAY_OF_WEEK);

                        // The event's day-of-week value is the same field tested against 62 in the
                        // daily branch.
                        boolean isValidWeekDay = isValidWeekDay(currentWeek, calEventInfo.getdayOfWeek());

                        long evntWeek = getDisplayWeekOfEvent(todayCal, eventDayCal, calEventInfo, isValidWeekDay);
                        boolean right = isValidWeekDay;
                        // rec is at least 1 here, so the modulo is defined. The week count must be
                        // a multiple of the interval.
                        if (evntWeek % rec == 0 && right) {

                            if (calEventInfo.hasExceptions()) {
                                CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                        todayCal.getTimeInMillis(), calEventInfo);
                                if (exception != null) {
                                    if (exception.getExceptionDeleted() == 0) {
                                        filteredEventList.add(
                                                updateEventTime(exception, exception.getStartDate()));
                                    }
                                    continue;
                                } else {
                                    if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                        CalendarEventInfo calInfo = updateEventTime(calEventInfo,
                                                todayCal.getTimeInMillis());
                                        if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
                                            filteredEventList.add(calInfo);
                                    }
                                }
                            } else {
                                if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                    processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                            exceptions, durationInMillis);
                                    continue;
                                }
                                filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                            }
                        } else {
                            if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = getExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                            durationInMillis);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                        }
                                        continue;
                                    }
                                    if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                } else {
                                    addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    long diffInBiWeek = todayCal.getTimeInMillis() - calEventInfo.getStartDate();
                    // This type ignores recurEvery and always cycles every 14 days. Example: 28
                    // days after the start gives 28 % 14 = 0.
                    diffInBiWeek = Math.round(diffInBiWeek / (1000.0 * 60 * 60 * 24)) % 14;

                    if (todayCal.getTimeInMillis() == calEventInfo.getStartDate()) {
                        if (calEventInfo.hasExceptions()) {
                            CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                    todayCal.getTimeInMillis(), calEventInfo);
                            if (exception != null) {
                                if (exception.getExceptionDeleted() == 0) {
                                    filteredEventList.add(
                                            updateEventTime(exception, exception.getStartDate()));
                                }
                                continue;
                            } else {
                                if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                            }
                        } else {
                            if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                        exceptions, durationInMillis);
                                continue;
                            }
                            filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                        }
                    } else if (diffInBiWeek == 0) {
                        if (calEventInfo.hasExceptions()) {
                            CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                    todayCal.getTimeInMillis(), calEventInfo);
                            if (exception != null) {
                                if (exception.getExceptionDeleted() == 0) {
                                    filteredEventList.add(
                                            updateEventTime(exception, exception.getStartDate()));
                                }
                                continue;
                            } else {
                                if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                    CalendarEventInfo calInfo = updateEventTime(calEventInfo,
                                            todayCal.getTimeInMillis());
                                    if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
                                        filteredEventList.add(calInfo);
                                }
                            }
                        } else {
                            if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal,
                                        exceptions, durationInMillis);
                                continue;
                            }
                            filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                        }
                    } else {
                        if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                            if (calEventInfo.hasExceptions()) {
                                CalendarEventInfo exception = getExceptionEvent(exceptions,
                                        todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                        durationInMillis);
                                if (exception != null) {
                                    if (exception.getExceptionDeleted() == 0) {
                                    }
                                    continue;
                                }
                                if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                    addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                            } else {
                                addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                            }
                        }
                    }
                    break;
                case 4:
                case 6:
                    if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                    }
                    if (!recurEndDate.before(todayCal)) {
                        int eventMonth = eventDayCal.get(Calendar.MONTH);
                        // This local hides the static selectedMonth field inside this case.
                        int selectedMonth = todayCal.get(Calendar.MONTH);
                        // Only months are compared, not years. Java's % keeps the sign, so only an
                        // exact multiple gives 0. Example: event in November (10), today in
                        // February (1): 1 - 10 = -9. Every 3 months gives -9 % 3 = 0, a match.
                        // Every 2 months gives -1, no match.
                        int monthDiff = selectedMonth - eventMonth;
                        monthDiff = monthDiff % recurEvery;
                        if (monthDiff == 0) {
                            // Within a matching month, getEvent decides whether this particular
                            // day is the occurrence.
                            if (getEvent(eventDayCal, todayCal, calEventInfo, eventTimezone)) {

                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                            filteredEventList.add(
                                                    updateEventTime(exception, exception.getStartDate()));
                                        }
                                        continue;
                                    }
                                    if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo))
                                        filteredEventList
                                                .add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    continue;
                                } else {
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    continue;
                                }
                            } else {
                                if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                    if (calEventInfo.hasExceptions()) {
                                        CalendarEventInfo exception = getExceptionEvent(exceptions,
                                                todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                                durationInMillis);
                                        if (exception != null) {
                                            if (exception.getExceptionDeleted() == 0) {
                                            }
                                            continue;
                                        }
                                        if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                            addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    } else {
                                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                    }
                    if (!recurEndDate.before(todayCal)) {
                        // getActualMaximum(DAY_OF_YEAR) is 366 or 365, so this comparison tells
                        // whether only today's year, both years, or only the event's year is a
                        // leap year.
                        if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal
                                .getActualMaximum(Calendar.DAY_OF_YEAR)) {

                            // Today's year is a leap year and the event's is not. From March on
                            // (MONTH is zero-based, so greater than 1), the day of year shifts by
                            // one: 1 March is day 60 in a common year and day 61 in a leap year.
                            // January and February keep the same number.
                            if (eventDayCal.get(Calendar.MONTH) > 1
                                    && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) + 1
                                    || (eventDayCal.get(Calendar.MONTH) <= 1
                                    && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR))) {

                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                            filteredEventList.add(
                                                    updateEventTime(exception, exception.getStartDate()));
                                        }
                                        continue;
                                    }
                                    if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                        CalendarEventInfo calInfo = updateEventTime(calEventInfo,
                                                todayCal.getTimeInMillis());
                                        if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
                                            filteredEventList.add(calInfo);
                                    }
                                } else {
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    continue;
                                }
                            } else {
                                if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                    if (calEventInfo.hasExceptions()) {
                                        CalendarEventInfo exception = getExceptionEvent(exceptions,
                                                todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                                durationInMillis);
                                        if (exception != null) {
                                            if (exception.getExceptionDeleted() == 0) {
                                            }
                                            continue;
                                        }
                                        if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                            addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    } else {
                                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    }
                                }
                            }
                        } else if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventDayCal
                                .getActualMaximum(Calendar.DAY_OF_YEAR)) {
                            // Years of the same length share the day-of-year numbering, so an
                            // exact match is enough.
                            if (todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)) {

                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                            filteredEventList.add(
                                                    updateEventTime(exception, exception.getStartDate()));
                                        }
                                    }
                                    else if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                        CalendarEventInfo calInfo = updateEventTime(calEventInfo,
                                                todayCal.getTimeInMillis());
                                        if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
                                            filteredEventList.add(calInfo);
                                    }
                                } else {
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                }

                            }
                            if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = getExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                            durationInMillis);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                        }
                                        continue;
                                    }
                                    if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                } else {
                                    addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                }
                            }
                        } else {
                            // The event's year is a leap year and today's is not. A 29 February
                            // event lands on day 59, which is 28 February. Later months shift back
                            // by one. January and February match only when today is also in
                            // January or February.
                            if (((eventDayCal.get(Calendar.MONTH) == 1 && eventDayCal.get(Calendar.DATE) == 29)
                                    && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) - 1)
                                    || (eventDayCal.get(Calendar.MONTH) > 1
                                    && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)
                                    - 1)
                                    || ((eventDayCal.get(Calendar.MONTH) <= 1
                                    && (todayCal.get(Calendar.MONTH) <= 1)
                                    && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal
                                    .get(Calendar.DAY_OF_YEAR)))) {

                                if (calEventInfo.hasExceptions()) {
                                    CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                            todayCal.getTimeInMillis(), calEventInfo);
                                    if (exception != null) {
                                        if (exception.getExceptionDeleted() == 0) {
                                            filteredEventList.add(
                                                    updateEventTime(exception, exception.getStartDate()));
                                        }
                                        continue;
                                    } else {
                                        if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                            CalendarEventInfo calInfo = updateEventTime(calEventInfo,
                                                    todayCal.getTimeInMillis());
                                            if (calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
                                                filteredEventList.add(calInfo);
                                        }
                                    }
                                } else {
                                    filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    continue;
                                }
                            } else {
                                if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                                    if (calEventInfo.hasExceptions()) {
                                        CalendarEventInfo exception = getExceptionEvent(exceptions,
                                                todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                                durationInMillis);
                                        if (exception != null) {
                                            if (exception.getExceptionDeleted() == 0) {
                                            }
                                            continue;
                                        }
                                        if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                            addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    } else {
                                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                    }
                    // This type only appears in the month the event started in, in any year up to
                    // the end date.
                    if (!recurEndDate.before(todayCal) && todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH)) {
                        if (getEvent(eventDayCal, todayCal, calEventInfo, eventTimezone)) {

                            if (calEventInfo.hasExceptions()) {
                                CalendarEventInfo exception = modifyExceptionEvent(exceptions,
                                        todayCal.getTimeInMillis(), calEventInfo);
                                if (exception != null) {
                                    if (exception.getExceptionDeleted() == 0) {
                                        filteredEventList.add(
                                                updateEventTime(exception, exception.getStartDate()));
                                    }
                                } else {
                                    if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)) {
                                        filteredEventList
                                                .add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                                    }
                                }
                            } else {
                                filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
                            }

                            addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                        }
                        if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                            if (calEventInfo.hasExceptions()) {
                                CalendarEventInfo exception = getExceptionEvent(exceptions,
                                        todayCal.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal,
                                        durationInMillis);
                                if (exception != null) {
                                    if (exception.getExceptionDeleted() == 0) {
                                    }
                                    continue;
                                }
                                if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis))
                                    addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                            } else {
                                addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                            }
                        }
                    }
                    break;
                default:
                }

            }
        }
        // Entries may be the original objects from eventList or the objects returned by
        // updateEventTime.
        return filteredEventList;
    }

}
