package com.zenrivio.apps.easmail.calendar.utility;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.MultiDayHelper;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Regex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class CalendarUtility.
 */
public class CalendarUtility {
    /**
     * The Application Context
     */
    private Context ctx;

    /**
     * CalendarUtility  Constructor.
     *
     * @param context the current context
     */
    public CalendarUtility(Context context) {
        ctx = context;
    }


    /**
     * getResStr Helper method to quickly fetch a string from the resources
     * defined in strings.xml.
     *
     * @param id - resource id
     * @return string
     */
    public String getResStr(int id) {
        return ctx.getResources().getString(id);
    }

    public static final Pattern splitOnCommas = Pattern.compile(",");
    /**
     * Group 1 captures a region/city or region/sub/city name and allows one closing quote. For
     * example, "TZID=\"America/New_York\"" gives "America/New_York".
     */
    public static final Pattern tzOlsonExtractor = Pattern.compile(".*((?:Antarctica|America|Africa|" +
            "Atlantic|Asia|Australia|Indian|Europe|Pacific|US)/(?:(?:[^/\"]+)/)?[^/\"]+)\"?");


    /**
     * To linkify the email addresses and add tag "<a>".
     *
     * @param text - html string from the server
     */
    public static String linkifyEmailAddress(String text) {
        StringBuffer sb = new StringBuffer();
        if (text != null) {
            Matcher m = Regex.EMAIL_ADDRESS_PATTERN_2.matcher(text);
            // insert <a> to email address
            while (m.find()) {
                m.appendReplacement(sb, "<a href=\"mailto:?\">?</a>".replace(
                        "?", m.group()));
                int index = checkPreviousTag(sb.toString());
                // When checkPreviousTag returns a positive index, everything from that index to
                // the end of the link just added (4 is the length of "</a>") is put back as the
                // plain match, leaving it unlinked.
                if (index > 0) {
                    sb.replace(index, sb.lastIndexOf("</a>") + 4, m.group());
                }
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        // A null text is returned as null.
        return text;
    }

    public static boolean START_ACTIVITY = false;
    public static boolean ACTIVITY_OPEN = false;
    public static int MONTH_MODE = 1;
    public static int WEEK_MODE = 2;
    public static int DAY_MODE = 3;
    public static int SEARCH_MODE = 4;
    public static int curView = DAY_MODE;
    public static boolean syncFlag = false;
    public static boolean isSynching = false;
    public static boolean isEventUpdated = false;
    public static boolean isEventTableUpdated = true;
    public static int MIN_PHONE_NUMBER_LENGTH = 8;
    public static boolean isEditedResponseSent = false;
    public static int ANIM_ALPHA_DURATION = 100;
    private static Calendar calInstance = Calendar.getInstance();
    /**
     * 1000 * 3600 * 24 = 86,400,000 still fits in an int, so the multiplication does not overflow
     * before the cast.
     */
    public static long ONE_DAY_IN_MILLIS = (long) (1000 * 3600 * 24); // milliseconds
    //to identify the selected date from calendar view.
    public static int selectedDay = 0;
    public static Calendar selectedDayCal = null;
    public static Calendar selectedMonthCal = null;
    public static Calendar selectedWeekCal = null;
    public static int selectedMonth = -1;
    public static boolean cachingEnabled = true;
    /**
     * Populate values only for valid multiday events
     **/
    public static ArrayList<MultiDayHelper> multiDayEventList = new ArrayList<MultiDayHelper>();
    public static ArrayList<MultiDayHelper> previousEndDayList = new ArrayList<MultiDayHelper>();
    /**
     * Time zones stored by name.
     **/
    public static Map<String, TimeZone> timeZoneList = new HashMap<String, TimeZone>();
    private static List<String> phoneNumber = new ArrayList<String>();
    public static Calendar todayInst = null;

    /**
     * To linkify the phone numbers and add tag "<a>".
     *
     * @param text       - html string from the server
     * @param serverType - Lotus specific handling
     */
    public static String linkifyHTMLPhoneNumbers(String text, String serverType) {

        if (text != null) {
            Matcher m;
            boolean useCalPhonePattern = false;
            // The default account is consulted only when serverType is not Lotus.
            if ("Lotus".equalsIgnoreCase(serverType)) {
                useCalPhonePattern = true;
            } else if (Preferences.getPreferences(K9.app).getDefaultAccount().getProtocolVersion()
                    .equals("2.5")) {
                useCalPhonePattern = true;
            }

            /**this else condition is used for Lotus server for event description only.
             * '#' should be included only when the default account sync protocol is not 2.5 and not a Lotus account.
             */
            if (useCalPhonePattern) {
                m = Regex.CAL_PHONE_PATTERN.matcher(text);
            } else {
                m = Regex.PHONE_PATTERN.matcher(text);
            }
            StringBuffer sb = new StringBuffer();
            // insert <a> to phone number
            while (m.find()) {
                String phoneNumber;
                if (m.group().contains(",")) {
                    // The length limit is checked only on the part before the first comma, but the
                    // whole match, comma part included, goes into the link. For example,
                    // "555-0100,22" passes on "555-0100" (8 characters).
                    phoneNumber = m.group().split(",")[0];
                } else {
                    phoneNumber = m.group();
                }
                // Shorter matches get no appendReplacement call, so the next append copies them
                // unchanged along with the surrounding text.
                if (phoneNumber.length() >= MIN_PHONE_NUMBER_LENGTH) {
                    m.appendReplacement(sb, "<a href=\"tel:?\">?</a>".replace(
                            "?", m.group()));
                    int index = checkPreviousTag(sb.toString());
                    if (index > 0) {
                        sb.replace(index, sb.lastIndexOf("</a>") + 4,
                                m.group());
                    }
                }
            }
            m.appendTail(sb);
            text = sb.toString();
        }

        return text;
    }

    /**
     * Formats the date with the given format; the current time is used when date is null.
     *
     * @param date
     * @param dateFormat
     * @return formatedDate
     */
    public static String getDateAsString(Date date, String dateFormat) {
        String formatedDate = null;
        try {
            // calInstance is created once when the class loads, so a null date formats that fixed
            // moment, not the time of the call. Any failure, including a null format, is logged
            // and null is returned.
            if (date == null && dateFormat != null)
                formatedDate = new SimpleDateFormat(dateFormat).format(calInstance.getTime()).toString();
            else
                formatedDate = new SimpleDateFormat(dateFormat).format(date).toString();
        } catch (Exception e) {
            EASLogWriter.write(e, "Getting Calendar date as string failed", "getDateAsString", "CalendarUtility");
            e.printStackTrace();
        }
        return formatedDate;
    }

    public static String getTimeAsString(Date date, String timeFormat) {
        String formatedDate = null;
        try {
            // Same rules as getDateAsString: a null date uses the moment held in calInstance, and
            // failures return null.
            if (date == null && timeFormat != null)
                formatedDate = new SimpleDateFormat(timeFormat).format(calInstance.getTime()).toString();
            else
                formatedDate = new SimpleDateFormat(timeFormat).format(date).toString();
        } catch (Exception e) {
            EASLogWriter.write(e, "Getting Calendar time as string failed", "getTimeAsString", "CalendarUtility");
            e.printStackTrace();
        }
        return formatedDate;
    }


    public static void startAlphaAnimIn(View view) {
        // Fades the view from half to full opacity over ANIM_ALPHA_DURATION milliseconds.
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }

    public static String getDateAsLong(Calendar startDate, String format) {
        // Returns formatted text, not a number, in the device time zone.
        return new SimpleDateFormat(format).format(startDate.getTime());
    }

    /**
     * Method to convert the time from DB format to HHMM format
     *
     * @param ctx
     * @param date       - Object of Calendar
     * @param b24HourMode
     * @return long time - String
     */
    public static String getLongTime(Context ctx, Calendar date, boolean b24HourMode) {
        String s;

        if (b24HourMode) {
            // %tk is the unpadded 24-hour hour and %tM the padded minute, e.g. "9:05". %tl is the
            // 12-hour hour, so 00:30 gives "12:30" plus the AM string.
            s = String.format("%tk:%tM", date, date);
        } else {
            s = String.format("%tk:%tM", date, date);
            if (date.get(Calendar.AM_PM) == 0) {
                s = String.format("%tl:%tM "
                        + ctx.getString(R.string.AM_string), date, date,
                        date.get(Calendar.AM_PM));
            }
            if (date.get(Calendar.AM_PM) == 1) {
                s = String.format("%tl:%tM "
                        + ctx.getString(R.string.PM_string), date, date);
            }
        }
        return s;
    }

    /**
     * Method to get the time difference in minute
     *
     * @param startDateTime - Start date time
     * @param endDateTime   - End date time
     * @return difference in minutes
     */
    public static long getTimeDifferenceInMinute(Calendar startDateTime,
                                                 Calendar endDateTime) {
        long startTimeInMillis = startDateTime.getTimeInMillis();
        long endTimeInMillis = endDateTime.getTimeInMillis();
        // Integer division truncates toward zero, e.g. 90 seconds gives 1 and -90 seconds gives
        // -1. The result is negative when end precedes start.
        long timeDiffInMinut = (((endTimeInMillis - startTimeInMillis) / 1000) / 60);

        return timeDiffInMinut;
    }

    /*
     * Method to return the date as a long
     *
     * @return long date
     */
    public static long getDateAsLong(String strDate, String dateFormat) {
        // Returns 0 when parsing fails, which cannot be told apart from the epoch. A null strDate
        // throws, since only ParseException is caught.
        long logDate = 0;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    dateFormat);
            Date date = formatter.parse(strDate.toString());
            logDate = date.getTime();

        } catch (ParseException e) {
            EASLogWriter.write(e, "Getting Calendar date as long failed", "getDateAsLong", "CalendarUtility");
            e.printStackTrace();
        }

        return logDate;
    }

    /* Returns the hour and minute of the given calendar as seconds of the day
          * @param date - Calendar
          * @return timeAsSeconds - int
       */
    public static int getTimeAsSeconds(Calendar date) {
        // Seconds and milliseconds are ignored, e.g. 13:45:30 gives 49500.
        return (date.get(Calendar.HOUR_OF_DAY) * 3600)
                + (date.get(Calendar.MINUTE) * 60);
    }

    /**
     * To capitalize the first letter of the given string
     *
     * @param str
     * @return String
     */
    public static String capitalizeFirstLetter(String str) {
        if (str == null) {
            str = "";
        }
        // The rest of the string is lower-cased, e.g. "hELLO" becomes "Hello".
        return str.length() == 0 ? str : str.substring(0, 1).toUpperCase()
                + str.substring(1, str.length()).toLowerCase();
    }

    /**
     * The result is the parsed time in milliseconds, not minutes. Fields absent from timeFormat
     * take their epoch values in the default time zone, and a parse failure yields 0.
     */
    public static long getStringTimeInMinute(String startTime,
                                             String timeFormat) {
        SimpleDateFormat simpeleTimeFormat = new SimpleDateFormat(timeFormat);
        Date date1;
        long longTime = 0;
        try {
            date1 = simpeleTimeFormat.parse(startTime);
            longTime = date1.getTime();
        } catch (ParseException e) {
            EASLogWriter.write(e, "Getting Calendar minute as string failed", "getStringTimeInMinute", "CalendarUtility");
            e.printStackTrace();
        }
        return longTime;
    }

    public static long getDateTimeAsMilis(String dateTimeString, String dateTimeFormat) {
        // Returns 0 when parsing fails.
        long logDateTime = 0;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    dateTimeFormat);
            Date dateTime = formatter.parse(dateTimeString.toString());
            logDateTime = dateTime.getTime();

        } catch (ParseException e) {
            EASLogWriter.write(e, "Getting Calendar milli second failed", "getDateTimeAsMilis", "CalendarUtility");
            e.printStackTrace();
        }

        return logDateTime;
    }

    /**
     * Format date according to given parameter.
     *
     * @param dateToFormat
     * @param dateFormat
     * @return
     */
    public static String dateFormat(Date dateToFormat, String dateFormat) {
        SimpleDateFormat simpDate = new SimpleDateFormat(dateFormat);
        return simpDate.format(dateToFormat);
    }

    public static Date getStringToDate(String strDate, String dateFormat) {

        SimpleDateFormat simpDate = new SimpleDateFormat(dateFormat);
        // Stays null when parsing fails.
        Date date = null;
        try {
            date = simpDate.parse(strDate);
        } catch (ParseException e) {
            EASLogWriter.write(e, "Getting string to date failed", "getStringToDate", "CalendarUtility");
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Checks if the calendar date is before current date/timestamp.
     *
     * @param calDate date
     * @return boolean
     */
    public boolean dateBeforeNow(Calendar calDate) {

        Calendar calNow = Calendar.getInstance();

        // An earlier time on the current calendar day counts as not before now. Fields are read in
        // each calendar's own time zone.
        if (calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)
                && calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH)
                && calNow.get(Calendar.DATE) == calDate.get(Calendar.DATE)) {
            return false;
        } else if (calDate.before(calNow)) {
            return true;
        } else {
            return false;
        }
    }

    public static final String getTimeFromDate(long longDate) {
        try {

            Calendar gCalendar = Calendar.getInstance();
            gCalendar.setTimeInMillis(longDate);

            StringBuffer ret = new StringBuffer();

            // Calendar.HOUR is 0 at midnight and noon and is shown as 12, e.g. 00:05 gives "12:05
            // AM" and 13:07 gives "1:07 PM". The AM/PM markers are fixed text, not resources, and
            // any exception gives "".
            if (gCalendar.get(Calendar.HOUR) == 0) {
                ret.append("12");
            } else {
                ret.append(gCalendar.get(Calendar.HOUR));
            }

            ret.append(":");

            int minute = gCalendar.get(Calendar.MINUTE);
            if (minute < 10) {
                ret.append("0" + minute);
            } else {
                ret.append(minute);
            }

            ret.append(" ");

            if (gCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                ret.append("AM");
            } else {
                ret.append("PM");
            }

            return ret.toString();

        } catch (Exception e) {
            EASLogWriter.write(e, "Extracting Time from date failed", "getTimeFromDate", "CalendarUtility");
        }
        return "";
    }

    /**
     * Convert the given date to Time String in 24 hour format
     *
     * @param longDate - long value date and time in mills
     * @return time string in "HH:mm" format
     */
    public static final String getTimeFromDateIn24HourMode(long longDate) {

        // Zero-padded 24-hour time in the device time zone, e.g. "09:05".
        SimpleDateFormat simpDate = new SimpleDateFormat("HH:mm");

        Date dt = new Date(longDate);
        return simpDate.format(dt);
    }

    /**
     * Convert the given date to Java Date Object
     *
     * @param longDate - long value date and time
     * @return date - Date object, or null on failure
     */
    public static final Date getDateFromLongDate(long longDate) {

        Date date;

        try {
            date = new Date(longDate);
        } catch (Exception e) {
            EASLogWriter.write(e, "Extracting Date from Long date failed", "getDateFromLongDate", "CalendarUtility");
            date = null;
        }
        return date;
    }

    public static String calendarToString(Calendar calendardate, String dateFormat) {

        String date = new SimpleDateFormat(dateFormat)
                .format(calendardate.getTime());
        return date;
    }

    public static Calendar setCalendarDateAs12AM(Calendar calendar) {

        // Changes the passed calendar in place and returns the same object.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Day Of week Helper
     *
     * @param iDay
     * @return The week day name
     */
    public static String getWeekDayNames(Context ctx, int iDay) {
        // Indexes 1 to 7 follow Calendar.SUNDAY to Calendar.SATURDAY. 0, 8 and 9 return null, and
        // other values throw ArrayIndexOutOfBoundsException.
        String[] vecStrWeekDayNamesArrays = new String[10];
        vecStrWeekDayNamesArrays[1] = ctx.getString(R.string.label_week_sun);
        vecStrWeekDayNamesArrays[2] = ctx.getString(R.string.label_week_mon);
        vecStrWeekDayNamesArrays[3] = ctx.getString(R.string.label_week_tue);
        vecStrWeekDayNamesArrays[4] = ctx.getString(R.string.label_week_wed);
        vecStrWeekDayNamesArrays[5] = ctx.getString(R.string.label_week_thu);
        vecStrWeekDayNamesArrays[6] = ctx.getString(R.string.label_week_fri);
        vecStrWeekDayNamesArrays[7] = ctx.getString(R.string.label_week_sat);
        return vecStrWeekDayNamesArrays[iDay];
    }

    public static int getWeekDay(int index, int iFirstDayOfWeek) {
        int iWeekDay = -1;
        // Maps a column index to a Calendar day constant. With Monday first, 0 gives MONDAY (2)
        // and 6 gives 8, rolled over to SUNDAY (1). With Sunday first it is index plus one, and
        // any other first day gives -1.
        if (iFirstDayOfWeek == Calendar.MONDAY) {
            iWeekDay = index + 2;
            if (iWeekDay > 7) // Roll over
                iWeekDay = 1;
        }
        if (iFirstDayOfWeek == Calendar.SUNDAY)
            iWeekDay = index + 1;
        return iWeekDay;
    }

    /*
    * Return the month name, based on the month value.
    *
    * @param ctx- context of the activity
    * @param month - month value (0-11)
    * @return String - Month name
    */

    public static String getMonthText(Context ctx, int month) {
        String monthText = "";

        // month follows Calendar.MONTH (0 is January), and values outside 0 to 11 give an empty
        // string.
        switch (month) {
            case 0:
                monthText = ctx
                        .getString(R.string.label_month_jan);
                break;
            case 1:
                monthText = ctx
                        .getString(R.string.label_month_feb);
                break;
            case 2:
                monthText = ctx
                        .getString(R.string.label_month_mar);
                break;
            case 3:
                monthText = ctx
                        .getString(R.string.label_month_apr);
                break;
            case 4:
                monthText = ctx
                        .getString(R.string.label_month_may);
                break;
            case 5:
                monthText = ctx
                        .getString(R.string.label_month_jun);
                break;
            case 6:
                monthText = ctx
                        .getString(R.string.label_month_jul);
                break;
            case 7:
                monthText = ctx
                        .getString(R.string.label_month_aug);
                break;
            case 8:
                monthText = ctx
                        .getString(R.string.label_month_sep);
                break;
            case 9:
                monthText = ctx
                        .getString(R.string.label_month_oct);
                break;
            case 10:
                monthText = ctx
                        .getString(R.string.label_month_nov);
                break;
            case 11:
                monthText = ctx
                        .getString(R.string.label_month_dec);
                break;

        }
        return monthText;
    }


    /**
     * Sets the time of day of todayCal to the event start time, taken on todayCal's date
     * in the event time zone and read back in the device time zone.
     *
     * @param todayCal
     * @param startTimeMillis
     * @param eventTimezone
     */
    public static void setTimeAsStartTime(Calendar todayCal, long startTimeMillis, TimeZone eventTimezone) {
        // todayInst is created on first use and then reused, which fixes the time zone that later
        // conversions read in.
        if (todayInst == null)
            todayInst = Calendar.getInstance();
        // The three working calendars are clones of todayInst, so they share its time zone, and
        // deviceCal keeps it to give the device reading. For example, a start of 09:00 at UTC-5 in
        // January, moved to a July date when that zone is at UTC-4, stays 09:00 in the event zone
        // and reads as 13:00 on a UTC device.
        Calendar orginalCal = (Calendar) todayInst.clone();
        Calendar localCal = (Calendar) todayInst.clone();
        Calendar deviceCal = (Calendar) todayInst.clone();
        //Set orginal calendar with eventTimezone and the start time
        orginalCal.setTimeZone(eventTimezone);
        orginalCal.setTimeInMillis(startTimeMillis);
        //Set local calendar with eventTimezone and set the year month and date
        localCal.setTimeZone(eventTimezone);
        // The zone is changed before the millis are set, so the fields are computed in
        // eventTimezone. Replacing year, month and date then keeps the event's wall-clock time
        // rather than its absolute instant.
        localCal.setTimeInMillis(orginalCal.getTimeInMillis());
        localCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
        localCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
        localCal.set(Calendar.DATE, todayCal.get(Calendar.DATE));
        //Read the same instant in the device calendar's time zone.
        deviceCal.setTimeInMillis(localCal.getTimeInMillis());

        // Only the time fields are copied, so todayCal keeps its own date.
        todayCal.set(Calendar.HOUR_OF_DAY, deviceCal.get(Calendar.HOUR_OF_DAY));
        todayCal.set(Calendar.MINUTE, deviceCal.get(Calendar.MINUTE));
        todayCal.set(Calendar.SECOND, deviceCal.get(Calendar.SECOND));
        todayCal.set(Calendar.MILLISECOND, deviceCal.get(Calendar.MILLISECOND));
    }

    /**
     * Method returns whether given date and nthDay(frstDay, second Week etc) is same.
     *
     * @param calTemp
     * @param todayCal
     * @param calEventInfo
     * @return 1 if it matches, 0 if not, -1 for an unhandled day of week value
     */
    public static int isValidNthWeekDay(Calendar calTemp, Calendar todayCal, CalendarEventInfo calEventInfo) {

        // Day of month

        if (calEventInfo.getdayOfWeek() == 127) {
            // For this value only the day of month is checked, and calTemp is read only in this
            // branch.
            if (todayCal.get(Calendar.DAY_OF_MONTH) != calTemp.get(Calendar.DAY_OF_MONTH)) {

                return 0;
            }
        } else if (calEventInfo.getdayOfWeek() == 62) {
            // Only the day of month is compared afterwards, so the current time of day left in
            // this calendar does not matter. A walk that runs past the month end compares the next
            // month's day number.
            Calendar weekDayCal = Calendar.getInstance();
            weekDayCal.set(Calendar.DAY_OF_MONTH, 1);
            weekDayCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
            weekDayCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
            // Walk forward from the first of the month counting week days.
            int index =1;
            // Finds the Nth Monday-to-Friday day of the month, counting from the 1st. Weekend days
            // are skipped one day at a time and Friday jumps 3 days to Monday. For example, in a
            // month that starts on a Saturday, N = 3 walks Sat, Sun, Mon(1), Tue(2), Wed(3) and
            // stops on the 5th. With N of 0 or less the loop never runs and the 1st is compared.
            while(index <= calEventInfo.getweekOfMonth()){
                if (weekDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || weekDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
                        || weekDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY || weekDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ){
                    //if its not a last counted week adding day case
                    if(index != calEventInfo.getweekOfMonth()){
                        index++;
                        weekDayCal.add(Calendar.DAY_OF_MONTH, 1);
                    } else{
                        break;//break the loop and identifying date for last week of particular month.
                    }
                }else if(weekDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY){
                    //if its not a last counted week adding day case
                    if(index != calEventInfo.getweekOfMonth()){
                        weekDayCal.add(Calendar.DAY_OF_MONTH, 3);
                        index++;
                    } else{
                        break;//break the loop and identifying date for last week of particular month.
                    }
                }else{
                    weekDayCal.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            if (weekDayCal.get(Calendar.DAY_OF_MONTH) != todayCal.get(Calendar.DAY_OF_MONTH)) {

                return 0;
            }
        } else if (calEventInfo.getdayOfWeek() == 65) {
            Calendar weekEndDayCal = Calendar.getInstance();
            weekEndDayCal.set(Calendar.DAY_OF_MONTH, 1);
            weekEndDayCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
            weekEndDayCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
            // Walk forward from the first of the month counting weekend days.
            int index =1;
            // Finds the Nth Saturday or Sunday. Tuesday to Friday step one day, Monday jumps 4 to
            // Friday, Saturday steps to Sunday, and Sunday jumps 6 to the next Saturday. For
            // example, a month starting on Wednesday the 1st gives Sat 4th for N = 1, Sun 5th for
            // N = 2 and Sat 11th for N = 3.
            while(index <= calEventInfo.getweekOfMonth()){
                if (weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY || weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
                        || weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY || weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ){
                    weekEndDayCal.add(Calendar.DAY_OF_MONTH, 1);
                }else if(weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
                    weekEndDayCal.add(Calendar.DAY_OF_MONTH, 4);
                }else if(weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                    //if its not a last counted week adding day case
                    if(index != calEventInfo.getweekOfMonth()){
                        index++;
                        weekEndDayCal.add(Calendar.DAY_OF_MONTH, 1);
                    } else{
                        break;//break the loop and identifying date for last week of particular month.
                    }
                }else if(weekEndDayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                    //if its not a last counted week adding day case
                    if(index != calEventInfo.getweekOfMonth()){
                        index++;
                        weekEndDayCal.add(Calendar.DAY_OF_MONTH, 6);
                    } else{
                        break;//break the loop and identifying date for last week of particular month.
                    }
                }
            }
            if (weekEndDayCal.get(Calendar.DAY_OF_MONTH) != todayCal.get(Calendar.DAY_OF_MONTH)) {

                return 0;
            }
        } else {
            // Any other day-of-week value gives -1, kept apart from a plain mismatch (0).
            return -1;
        }

        return 1;
    }
}
