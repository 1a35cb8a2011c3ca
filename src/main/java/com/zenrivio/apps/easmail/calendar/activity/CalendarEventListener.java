/*
 * Handles clicks on the calendar's Today, Day, Week and Month buttons. It records the chosen view
 * in static fields on CalendarUtility and builds an Intent whose action names that view
 * ("com.calendar.day", "week" or "month"), with the account id as an extra. The Today button works
 * out today's date at midnight, or this week's Sunday in week mode. It stops early when the view
 * already shows that date. The view buttons act only when the current view differs, so a repeated
 * tap does nothing. Each path that goes on ends in setView, an empty hook here, and the built
 * Intent stays in the intent field.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.content.Intent;
import android.view.View;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;

import java.util.Calendar;

public class CalendarEventListener implements View.OnClickListener {
    private final static String EXTRA_ACCOUNT = "account"; //$NON-NLS-1$
    /**
     * Static and empty here; it is sent as the "account" extra on every intent this class builds.
     */
    private static String accountId = "";
    private Intent intent = null;

    private View view = null;

    @Override
    public void onClick(View v) {
        // A fresh Intent on each click. An early break leaves it without an action, and setView is
        // not called.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.btnSetViewToday:
                // Every view button resets the selected day to 0 before doing anything else.
                CalendarUtility.selectedDay = 0;
                if (CalendarUtility.curView == CalendarUtility.MONTH_MODE) {
                    Calendar c = Calendar.getInstance();
                    // Zeroing the time fields gives midnight today, so its millis can be compared
                    // exactly with the stored selected-month calendar.
                    c.set(Calendar.AM_PM, 0);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    if (CalendarUtility.selectedMonthCal != null) {
                        if (c.getTimeInMillis() == CalendarUtility.selectedMonthCal
                                .getTimeInMillis()) {
                            // Today is already the selected date, so no intent is prepared.
                            break;
                        }
                    }
                    intent.setAction("com.calendar.month");
                } else if (CalendarUtility.curView == CalendarUtility.WEEK_MODE) {
                    // In week mode "today" means this week's Sunday at midnight. For example, on a
                    // Wednesday the date moves back three days before the comparison with
                    // selectedWeekCal.
                    Calendar c = getCurrentSunday();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    if (CalendarUtility.selectedWeekCal != null) {
                        if (c.getTimeInMillis() == CalendarUtility.selectedWeekCal
                                .getTimeInMillis()) {
                            break;
                        }
                    }
                    intent.setAction("com.calendar.week");
                }
                // A separate if, not an else-if, but curView holds one mode, so at most one of the
                // three branches matches.
                if (CalendarUtility.curView == CalendarUtility.DAY_MODE) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    if (CalendarUtility.selectedDayCal != null) {
                        if (c.getTimeInMillis() == CalendarUtility.selectedDayCal
                                .getTimeInMillis()) {
                            break;
                        }
                    }
                    intent.setAction("com.calendar.day");
                }
                intent.putExtra(EXTRA_ACCOUNT, accountId);
                // Both flags go into shared static state that other calendar code reads.
                CalendarUtility.START_ACTIVITY = true;
                CalendarUtility.ACTIVITY_OPEN = true;
                setView();
                break;

            case R.id.btnSetViewDay:
                CalendarUtility.selectedDay = 0;
                if (CalendarUtility.curView != CalendarUtility.DAY_MODE) {
                    // curView is updated before setView, so a second tap on the same button fails
                    // the check above and is ignored.
                    CalendarUtility.curView = CalendarUtility.DAY_MODE;
                    intent.putExtra(EXTRA_ACCOUNT, accountId);
                    intent.setAction("com.calendar.day");
                    CalendarUtility.START_ACTIVITY = true;
                    CalendarUtility.ACTIVITY_OPEN = true;
                    setView();
                }
                break;

            case R.id.btnSetViewWeek:
                CalendarUtility.selectedDay = 0;
                if (CalendarUtility.curView != CalendarUtility.WEEK_MODE) {
                    CalendarUtility.curView = CalendarUtility.WEEK_MODE;
                    intent.putExtra(EXTRA_ACCOUNT, accountId);
                    intent.setAction("com.calendar.week");
                    // Unlike the Today, Day and Month paths, this path sets only START_ACTIVITY
                    // and leaves ACTIVITY_OPEN as it was.
                    CalendarUtility.START_ACTIVITY = true;
                    setView();
                }
                break;

            case R.id.btnSetViewMonth:
                CalendarUtility.selectedDay = 0;
                if (CalendarUtility.curView != CalendarUtility.MONTH_MODE) {
                    CalendarUtility.curView = CalendarUtility.MONTH_MODE;
                    intent.putExtra(EXTRA_ACCOUNT, accountId);
                    intent.setAction("com.calendar.month");
                    CalendarUtility.START_ACTIVITY = true;
                    CalendarUtility.ACTIVITY_OPEN = true;
                    setView();
                }
                break;

            default:
                break;
        }
    }

    public void setView() {

    }

    /**
     * Returns the current time moved back to the most recent Sunday, or today if today is Sunday.
     * The time of day is kept. Example: Wednesday is DAY_OF_WEEK 4, so diff is 3 and the date
     * moves back 3 calendar days.
     */
    public Calendar getCurrentSunday() {

        Calendar d1 = Calendar.getInstance();
        Calendar d2 = Calendar.getInstance();

        d1.add(Calendar.WEEK_OF_YEAR, 0);

        int day = d1.get(Calendar.DAY_OF_WEEK);

        int diff;
        if (day == Calendar.SUNDAY) {
            d2.setTimeInMillis(d1.getTimeInMillis());
        } else {
            diff = day - Calendar.SUNDAY;
            if (diff == -1) {
                diff = 6;
            }
            d2.setTimeInMillis(d1.getTimeInMillis());
            // step back to Sunday, one calendar day per day of distance
            d2.add(Calendar.DAY_OF_MONTH, -diff);
        }

        return d2;

    }

}
