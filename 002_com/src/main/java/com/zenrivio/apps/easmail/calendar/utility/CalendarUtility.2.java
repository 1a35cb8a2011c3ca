package com.zenrivio.apps.easmail.calendar.utility;

import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

// Helpers that decide whether a recurring calendar event falls on a given day,
// and that shift or look up exception events.
public class CalendarUtility {

    /**
     * Returns whether a recurring event falls on the day held by todayCal. calTemp supplies the
     * event's own day for the day-of-month rule. eventTimeZone is used only for the nth-week
     * computation.
     */
    public static boolean getEvent(Calendar calTemp, Calendar todayCal,
            CalendarEventInfo calEventInfo, TimeZone eventTimeZone) {

        // Recurring type 7: nth weekday of the event's month of year
        if (calEventInfo.getRecurringType() == 7) {
            // week of month 5 stands for the last week
            if (calEventInfo.getweekOfMonth() != 5) {
                // A result of 0 means no and 1 means yes. Any other value falls through to the
                // date computed below.
                int isValid = isValidNthWeekDay(calTemp, todayCal, calEventInfo);
                if (isValid == 0) {
                    return false;
                } else if (isValid == 1) {
                    return true;
                }
            }

            // A fresh instance keeps the current time of day. Only the date fields are set below.
            Calendar monCal = Calendar.getInstance();
            // Stays -1 if no matching day is found in the month.
            int day = -1;

            if (calEventInfo.getweekOfMonth() == 5) {
                // 127: every day of the week, i.e. the last day of the month
                if (calEventInfo.getdayOfWeek() == 127) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, todayCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));

                // 62: Monday to Friday, i.e. the last weekday of the month
                } else if (calEventInfo.getdayOfWeek() == 62) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, monCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Steps back from the month's last day past Saturday and Sunday. For example,
                    // if the 31st is a Sunday, day becomes 29 (Friday).
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        if ((monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                                || (monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                            monCal.add(Calendar.DATE, -1);
                        } else {
                            day = monCal.get(Calendar.DAY_OF_MONTH);
                            break;
                        }
                    }
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, day);

                // 65: Saturday and Sunday, i.e. the last weekend day of the month
                } else if (calEventInfo.getdayOfWeek() == 65) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, monCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Steps back from the month's last day until it reaches a Saturday or Sunday.
                    // The loop stops at the first such day.
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        if ((monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                                || (monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                            day = monCal.get(Calendar.DAY_OF_MONTH);
                            break;
                        } else {
                            monCal.add(Calendar.DATE, -1);
                        }
                    }
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, day);

                } else {
                    // Single day flag converted to a Calendar.DAY_OF_WEEK value
                    int currentDayOfWeek = (((int) (Math.log(calEventInfo
                            .getdayOfWeek()) / Math.log(2.0))) + 1);
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    // Setting the day to 1 keeps the start inside the target month whatever
                    // today's day is.
                    monCal.set(Calendar.DAY_OF_MONTH, 1);
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    // Walk through the month and remember the last matching day
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        // After the first match, it jumps a week at a time, so day ends as the
                        // last occurrence. For example, with Mondays on 2, 9, 16, 23 and 30, day
                        // is 30.
                        if (monCal.get(Calendar.DAY_OF_WEEK) == currentDayOfWeek) {
                            day = monCal.get(Calendar.DAY_OF_MONTH);
                            monCal.add(Calendar.DATE, 7);
                        } else {
                            monCal.add(Calendar.DATE, 1);
                        }
                    }
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, day);
                }

            } else {
                // Starts from today's instant in the event time zone, so the year comes from
                // today. getmonthOfYear is 1-based, while Calendar.MONTH is 0-based.
                monCal.setTimeZone(eventTimeZone);
                monCal.setTimeInMillis(todayCal.getTimeInMillis());
                monCal.set(Calendar.DAY_OF_MONTH, 1);
                monCal.set(Calendar.MONTH, calEventInfo.getmonthOfYear() - 1);
                // The day flag has one bit per day, Sunday = 1 up to Saturday = 64, so log2 + 1
                // gives the Calendar.DAY_OF_WEEK value. For example, 8 gives 3 + 1 = 4
                // (WEDNESDAY). When several bits are set, the cast truncates, so the highest bit
                // wins.
                int currentDayOfWeek = (((int) (Math.log(calEventInfo
                        .getdayOfWeek()) / Math.log(2.0))) + 1);
                while (monCal.get(Calendar.DAY_OF_WEEK) != currentDayOfWeek) {
                    monCal.add(Calendar.DATE, 1);
                }
                // Moves from the first matching weekday by whole weeks. For example, with
                // weekOfMonth 3 and the first Tuesday on the 4th, the result is the 18th. A large
                // weekOfMonth can carry the date into the next month.
                monCal.add(Calendar.WEEK_OF_MONTH,
                        (int) ((calEventInfo.getweekOfMonth() - 1)));

            }

            // Only DAY_OF_MONTH is compared, in the default time zone, after converting from the
            // event time zone through the instant. Month and year are not checked here.
            Calendar  calForCompare =  Calendar.getInstance();
            calForCompare.setTimeInMillis(monCal.getTimeInMillis());
            return (calForCompare.get(Calendar.DAY_OF_MONTH) == todayCal
                    .get(Calendar.DAY_OF_MONTH));
        // Recurring type 6: nth weekday of the current month
        } else if (calEventInfo.getRecurringType() == 6) {
            if (calEventInfo.getweekOfMonth() != 5) {

                int isValid = isValidNthWeekDay(calTemp, todayCal, calEventInfo);
                if (isValid == 0) {
                    return false;
                } else if (isValid == 1) {
                    return true;
                }

            }

            Calendar monCal = Calendar.getInstance();
            int day = -1;

            if (calEventInfo.getweekOfMonth() == 5) {
                if (calEventInfo.getdayOfWeek() == 127) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, todayCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));

                } else if (calEventInfo.getdayOfWeek() == 62) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, monCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        if ((monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                                || (monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                            monCal.add(Calendar.DATE, -1);
                        } else {
                            day = monCal.get(Calendar.DAY_OF_MONTH);
                            break;
                        }
                    }
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, day);

                } else if (calEventInfo.getdayOfWeek() == 65) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, monCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        if ((monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                                || (monCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                            day = monCal.get(Calendar.DAY_OF_MONTH);
                            break;
                        } else {
                            monCal.add(Calendar.DATE, -1);
                        }
                    }
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, day);

                } else {
                    // Single day flag converted to a Calendar.DAY_OF_WEEK value
                    int currentDayOfWeek = (((int) (Math.log(calEventInfo
                            .getdayOfWeek()) / Math.log(2.0))) + 1);
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.DAY_OF_MONTH, 1);
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    // Walk through the month and remember the last matching day
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        if (monCal.get(Calendar.DAY_OF_WEEK) == currentDayOfWeek) {
                            day = monCal.get(Calendar.DAY_OF_MONTH);
                            monCal.add(Calendar.DATE, 7);
                        } else {
                            monCal.add(Calendar.DATE, 1);
                        }
                    }
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, day);
                }

            } else {
                // Same as the yearly case, but it stays in today's month.
                monCal.setTimeZone(eventTimeZone);
                monCal.setTimeInMillis(todayCal.getTimeInMillis());
                monCal.set(Calendar.DAY_OF_MONTH, 1);
                int currentDayOfWeek = (((int) (Math.log(calEventInfo
                        .getdayOfWeek()) / Math.log(2.0))) + 1);
                while (monCal.get(Calendar.DAY_OF_WEEK) != currentDayOfWeek) {
                    monCal.add(Calendar.DATE, 1);
                }
                monCal.add(Calendar.WEEK_OF_MONTH,
                        (int) ((calEventInfo.getweekOfMonth() - 1)));
            }

            Calendar  calForCompare =  Calendar.getInstance();
            calForCompare.setTimeInMillis(monCal.getTimeInMillis());
            return (calForCompare.get(Calendar.DAY_OF_MONTH) == todayCal
                    .get(Calendar.DAY_OF_MONTH));
        } else {
            // Same day of month, or the month's last day when the month is shorter
            if ((todayCal.get(Calendar.DAY_OF_MONTH) == calTemp
                    .get(Calendar.DAY_OF_MONTH))) {
                return true;
            } else if ((calTemp.get(Calendar.DAY_OF_MONTH) == 29)) {
                // A maximum under 29 means a 28-day February, so an event on the 29th shows on the
                // 28th.
                if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) < 29)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 28)) {
                    return true;
                }

            } else if ((calTemp.get(Calendar.DAY_OF_MONTH) == 30)) {
                // For an event on the 30th, February's last day stands in: the 29th in a leap
                // year, otherwise the 28th.
                if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) == 29)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 29)) {
                    return true;
                } else if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) == 28)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 28)) {
                    return true;
                }

            } else if ((calTemp.get(Calendar.DAY_OF_MONTH) == 31)) {
                // For an event on the 31st, the month's last day stands in: the 30th, the 29th or
                // the 28th.
                if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) < 31)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 30)) {
                    return true;
                } else if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) == 29)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 29)) {
                    return true;
                } else if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) == 28)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 28)) {
                    return true;
                }

            }

            return false;
        }
    }

    /**
     * <p>
     * Checks whether the day of week flag bit is set or not
     * </p>
     *
     * @param currentDay - current day of week offset value
     * @param weekDay    - day of week byte value
     * @return boolean - true if set otherwise false;
     */
    public static boolean isValidWeekDay(int currentDay, int weekDay) {
        // currentDay is a Calendar.DAY_OF_WEEK value (1..7), mapped to bit 2^(currentDay-1). For
        // example, WEDNESDAY (4) gives 8, which is set in 62. A currentDay of 0 gives (int) 0.5 =
        // 0, so the test returns true for any weekDay.
        int tmpByte = (int) (Math.pow(2.0, currentDay - 1));
        return ((weekDay & tmpByte) == tmpByte) ? true : false;
    }

    /**
     * Create new calendar event by updating
     * start time of parent event with new startTime
     *
     * @param event     - parent event
     * @param startTime - new start time
     * @return CalendarEventInfo
     */
    private static CalendarEventInfo updateEventTime(CalendarEventInfo event,
            long startTime) {
        // The new event is a copy, so the parent is never changed. The time zone is set explicitly
        // from the parent.
        CalendarEventInfo retEvent = new CalendarEventInfo(event);
        retEvent.setEventTimeZone(event.getEventTimeZone());
        // update event start date with startTime
        retEvent.setEventSelectedDay(startTime);
        retEvent.setStartDate(startTime);
        // Duration is in minutes. The cast to long comes before the multiply so large durations do
        // not overflow int. For example, 90 minutes gives 5,400,000 ms.
        retEvent.setEndDate(((long) event.getDuration() * 60 * 1000) + startTime);
        return retEvent;
    }

    /**
     * Finds the exception event of the parent event that starts on the given day
     *
     * @param exceptions       - list of exception events
     * @param exceptionStartDate   - day to look up
     * @param calEventInfo     - parent event
     *
     * @return CalendarEventInfo - the matching exception, or null
     */
    private static CalendarEventInfo modifyExceptionEvent(
            ArrayList<CalendarEventInfo> exceptions,long exceptionStartDate,
            CalendarEventInfo calEventInfo) {

        // A null list yields null. The first exception on the same calendar day wins.
        if (exceptions != null) {
            Calendar todayCal = Calendar.getInstance();
            Calendar calTemp = Calendar.getInstance();
            todayCal.setTimeInMillis(exceptionStartDate);
            Iterator<CalendarEventInfo> eventInfoIterator = exceptions.iterator();
             while (eventInfoIterator.hasNext()) {
                CalendarEventInfo exceptionEvent = eventInfoIterator.next();
                calTemp.setTimeInMillis(exceptionEvent.getStartDate());
                 // Day, month and year are compared in the default time zone, so the time of day
                 // is ignored.
                 if ((todayCal.get(Calendar.DATE) == calTemp.get(Calendar.DATE))
                        && (todayCal.get(Calendar.MONTH) == calTemp.get(Calendar.MONTH))
                        && (todayCal.get(Calendar.YEAR) == calTemp.get(Calendar.YEAR))) {
                     return exceptionEvent;
                }
            }

        }

        return null;
    }

    /**
     * To check the exceptional event of the parent event is occurred
     * on the current date
     *
     * @param exceptions       - list of exception events
     * @param exceptionStartDate  - day to check
     * @param calEventInfo     - parent event
     *
     * @return boolean
     */
    private static boolean hasAnyExceptionToday(
            ArrayList<CalendarEventInfo> exceptions, long exceptionStartDate,
            CalendarEventInfo calEventInfo) {

        // A null list or no match returns false.
        if (exceptions != null) {
            Calendar todayCal = Calendar.getInstance();
            Calendar calTemp = Calendar.getInstance();
            todayCal.setTimeInMillis(exceptionStartDate);
            Iterator<CalendarEventInfo> eventInfoIterator = exceptions.iterator();
             while (eventInfoIterator.hasNext()) {
                CalendarEventInfo exceptionEvent = eventInfoIterator.next();
                // Unlike modifyExceptionEvent, this matches on the exception's
                // getExceptionStartTime, not its start date.
                calTemp.setTimeInMillis(exceptionEvent.getExceptionStartTime());
                 if ((todayCal.get(Calendar.DATE) == calTemp.get(Calendar.DATE))
                        && (todayCal.get(Calendar.MONTH) == calTemp.get(Calendar.MONTH))
                        && (todayCal.get(Calendar.YEAR) == calTemp.get(Calendar.YEAR))) {
                     return true;
                }
            }

        }

        return false;
    }

}
