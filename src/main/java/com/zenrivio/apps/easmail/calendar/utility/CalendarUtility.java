/*
 * Decides which calendar events, including recurring series, their exceptions and spans over
 * several days, fall on a viewed day, and holds the date, label, colour and link helpers the
 * calendar screens use. Each filter walks an event list, moves a working calendar to the viewed
 * day at the event's start time through setTimeAsStartTime, then dispatches on the recurring type
 * to getEvent and the exception lookups. populateMonthlyYearlyMultiDayEvents fills the static
 * multiDayEventList and previousEndDayList that addMultiDayEvent, isAddMultiDay and
 * addPreviousDayEvent read later, so it must run first. Without cacheTimeZoneList, getTimeZoneById
 * returns the device's default zone.
 */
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
import java.util.Iterator;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import android.graphics.drawable.Drawable;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import android.text.format.Time;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import java.util.Comparator;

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
        // Only getResStr reads this context; dateBeforeNow needs none, and every static method
        // that needs resources takes its own Context argument.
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
        // Resolves against the context given to the constructor; an id missing from the resources
        // makes getString throw Resources.NotFoundException rather than return null.
        return ctx.getResources().getString(id);
    }

    /**
     * Precompiled pattern that matches a single comma, for splitting comma-separated values
     * without recompiling the expression each time.
     */
    public static final Pattern splitOnCommas = Pattern.compile(",");
    /**
     * Group 1 captures a zone id such as Europe/Berlin or America/Argentina/Buenos_Aires: one of
     * the listed region prefixes, a slash, an optional middle segment, and a last segment free of
     * slashes and quotes. The greedy leading .* makes the match settle on the last region prefix
     * in the text, and the optional trailing quote lets it sit inside a quoted value, so
     * TZID="Europe/Berlin" yields Europe/Berlin.
     */
    public static final Pattern tzOlsonExtractor = Pattern.compile(".*((?:Antarctica|America|Africa|" +
            "Atlantic|Asia|Australia|Indian|Europe|Pacific|US)/(?:(?:[^/\"]+)/)?[^/\"]+)\"?");


    /**
     * To linkify the email addresses and add tag "<a>".
     *
     * @param text - html string from the server
     */
    public static String linkifyEmailAddress(String text) {
        // Matcher.appendReplacement and appendTail write into a StringBuffer, so the result is
        // built in one.
        StringBuffer sb = new StringBuffer();
        // A null text skips all matching and is returned as null.
        if (text != null) {
            Matcher m = Regex.EMAIL_ADDRESS_PATTERN_2.matcher(text);
            // insert <a> to email address
            while (m.find()) {
                // Both question marks become the matched text, so a matched address A turns into
                // an anchor whose mailto target and visible text are both A; the text between the
                // previous match and this one is copied into the buffer first.
                m.appendReplacement(sb, "<a href=\"mailto:?\">?</a>".replace(
                        "?", m.group()));
                // checkPreviousTag finds the last anchor start in the buffer, normally the one
                // just appended, and returns its position when the character before it is not '>',
                // a space, a newline or ';'. Such an address is glued to preceding text, and the
                // next step undoes the link: for id:A the buffer holds id: followed by the anchor,
                // the anchor starts at 3 right after ':', and the text goes back to id:A.
                int index = checkPreviousTag(sb.toString());
                if (index > 0) {
                    // Replaces everything from that anchor start to the end of the last closing
                    // tag, 4 being the length of the closing anchor tag, with the bare matched
                    // text.
                    sb.replace(index, sb.lastIndexOf("</a>") + 4, m.group());
                }
            }
            // Copies whatever follows the last match, or the whole text when nothing matched.
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    /**
     * Public mutable flags that this class never reads or writes; other classes may change them at
     * any time, so their values are whatever was set last.
     */
    public static boolean START_ACTIVITY = false;
    public static boolean ACTIVITY_OPEN = false;
    /**
     * View mode codes 1 to 4 for month, week, day and search; curView starts in DAY_MODE. They are
     * not final, so a reassignment anywhere changes what every comparison against them means.
     */
    public static int MONTH_MODE = 1;
    public static int WEEK_MODE = 2;
    public static int DAY_MODE = 3;
    public static int SEARCH_MODE = 4;
    public static int curView = DAY_MODE;
    /**
     * Synchronisation and update flags shared with other classes; no method here reads them.
     */
    public static boolean syncFlag = false;
    public static boolean isSynching = false;
    public static boolean isEventUpdated = false;
    public static boolean isEventTableUpdated = true;
    /**
     * Minimum length, counted on the part before any comma, that a matched phone number needs
     * before linkifyHTMLPhoneNumbers links it; shorter matches stay as plain text.
     */
    public static int MIN_PHONE_NUMBER_LENGTH = 8;
    public static boolean isEditedResponseSent = false;
    /**
     * Duration in milliseconds of the half-to-full fade in startAlphaAnimIn.
     */
    public static int ANIM_ALPHA_DURATION = 100;
    /**
     * Created once when the class loads and not moved by any method here, so the null-date
     * branches of getTimeAsString and getFormatedDate format that load-time instant rather than
     * the moment of the call.
     */
    private static Calendar calInstance = Calendar.getInstance();
    /**
     * 86,400,000 ms. The int product 1000 * 3600 * 24 fits below Integer.MAX_VALUE before the
     * cast. Every day it measures is exactly 24 hours, so a step across a daylight saving change
     * lands an hour away from the same wall-clock time.
     */
    public static long ONE_DAY_IN_MILLIS = (long) (1000 * 3600 * 24); // milliseconds
    //to identify the selected date from calendar view.
    public static int selectedDay = 0;
    /**
     * Selection state for the month, week and day views; these statics are not read here, and
     * selectedDay and selectedMonth are shadowed by local variables of the same names inside the
     * filters.
     */
    public static Calendar selectedDayCal = null;
    public static Calendar selectedMonthCal = null;
    public static Calendar selectedWeekCal = null;
    public static int selectedMonth = -1;
    public static boolean cachingEnabled = true;
    /**
     * Populate values only for valid multiday events
     **/
    public static ArrayList<MultiDayHelper> multiDayEventList = new ArrayList<MultiDayHelper>();
    /**
     * previousEndDayList and multiDayEventList, declared just above, both hold MultiDayHelper keys
     * made of a day of month, month, year and event id, and lookups match them through
     * MultiDayHelper.equals. populateMultiDayEventList files each later day a multi-day occurrence
     * covers, with that occurrence's start and end; populatePreviousDayList files the day an
     * occurrence ends. Nothing in this class removes entries, so both lists keep growing across
     * calls, and the first entry stored for a key keeps its dates.
     */
    public static ArrayList<MultiDayHelper> previousEndDayList = new ArrayList<MultiDayHelper>();
    /**
     * Time zones stored by name.
     **/
    public static Map<String, TimeZone> timeZoneList = new HashMap<String, TimeZone>();
    private static List<String> phoneNumber = new ArrayList<String>();
    /**
     * Lazily created template calendar: the filters clone it instead of calling
     * Calendar.getInstance, so every clone takes its time zone, locale and first day of week.
     * Those settings are fixed when it is first created, so a later change of the device's default
     * zone does not reach the clones.
     */
    public static Calendar todayInst = null;

    /**
     * To linkify the phone numbers and add tag "<a>".
     *
     * @param text       - html string from the server
     * @param serverType - Lotus specific handling
     */
    public static String linkifyHTMLPhoneNumbers(String text, String serverType) {

        // Null text is returned unchanged without touching the account preferences.
        if (text != null) {
            Matcher m;
            boolean useCalPhonePattern = false;
            // A Lotus server type, or a default account syncing with protocol version 2.5, selects
            // the calendar phone pattern; every other account uses the general one.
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
                // This local shadows the static phoneNumber list for the rest of the loop.
                String phoneNumber;
                // Only the text before the first comma counts toward the length check, but the
                // link still wraps the whole match. For 5551234,22 the counted part is 5551234, 7
                // characters, so with the default minimum of 8 it stays unlinked; 55512345,22
                // counts 8 and is linked in full.
                if (m.group().contains(",")) {
                    phoneNumber = m.group().split(",")[0];
                } else {
                    phoneNumber = m.group();
                }
                // A match that fails the check is not appended here; its text stays in the
                // unconsumed input and is copied by the next appendReplacement or by appendTail,
                // so nothing is lost.
                if (phoneNumber.length() >= MIN_PHONE_NUMBER_LENGTH) {
                    m.appendReplacement(sb, "<a href=\"tel:?\">?</a>".replace(
                            "?", m.group()));
                    // Same undo rule as for e-mail addresses: a number directly after a character
                    // such as ':' or a letter loses its link again.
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
        // Each call builds its own SimpleDateFormat in the default locale and time zone, so no
        // mutable formatter is shared between calls.
        String formatedDate = null;
        try {
            // A null date formats the time of the call. Any failure, including a null format, is
            // logged and null is returned.
            if (date == null && dateFormat != null)
                formatedDate = new SimpleDateFormat(dateFormat).format(new Date()).toString();
            else
                formatedDate = new SimpleDateFormat(dateFormat).format(date).toString();
        } catch (Exception e) {
            EASLogWriter.write(e, "Getting Calendar date as string failed", "getDateAsString", "CalendarUtility");
            e.printStackTrace();
        }
        return formatedDate;
    }

    /**
     * Same contract as getDateAsString: the pattern is applied in the device's default zone and
     * any failure yields null.
     */
    public static String getTimeAsString(Date date, String timeFormat) {
        String formatedDate = null;
        try {
            // As in getDateAsString, failures return null, but a null date uses the moment held in
            // calInstance.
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


    /**
     * Fades the view from half to full opacity over ANIM_ALPHA_DURATION milliseconds;
     * startAnimation replaces any animation already set on the view.
     */
    public static void startAlphaAnimIn(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }

    /**
     * Formats the calendar's instant in the device's default zone, not in the calendar's own zone;
     * getFormatedDate is the variant that applies the calendar's zone. A null calendar or pattern
     * throws.
     */
    public static String formatDate(Calendar startDate, String format) {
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

        // %tk is the hour 0 to 23 without padding and %tM the zero-padded minute, giving 9:05 or
        // 17:30.
        if (b24HourMode) {
            s = String.format("%tk:%tM", date, date);
        } else {
            // A provisional 24-hour string; AM_PM is always 0 or 1, so one of the two branches
            // below replaces it.
            s = String.format("%tk:%tM", date, date);
            if (date.get(Calendar.AM_PM) == 0) {
                // %tl is the hour 1 to 12 without padding and the localized AM or PM label follows
                // a space, so 17:30 becomes 5:30 with the PM label.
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
        // Integer division truncates toward zero at each step: 90,500 ms gives 90 s and then 1
        // minute, and a negative span of -90,500 ms gives -1, not -2.
        long timeDiffInMinut = (((endTimeInMillis - startTimeInMillis) / 1000) / 60);

        return timeDiffInMinut;
    }

    /*
     * Method to return the date as a long
     *
     * @return long date
     */
    public static long getDateAsLong(String strDate, String dateFormat) {
        // 0, the epoch, is returned when the text does not parse, so a failure looks like a real
        // epoch date. Only ParseException is caught: a null string, or a null or invalid pattern,
        // throws to the caller.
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
        // Seconds are dropped: 14:35:50 gives 14 * 3600 + 35 * 60 = 52,500.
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
        // Null is treated as the empty string, which is returned as is.
        if (str == null) {
            str = "";
        }
        // The first character is upper-cased and all the rest lower-cased in the default locale,
        // so hELLO wORLD becomes Hello world.
        return str.length() == 0 ? str : str.substring(0, 1).toUpperCase()
                + str.substring(1, str.length()).toLowerCase();
    }

    /**
     * Despite the name, the result is the parsed instant in milliseconds, not minutes. A time-only
     * pattern parses onto the first day of the epoch in the default zone: pattern HH:mm with text
     * 01:30 in a UTC default zone gives 5,400,000. A parse failure returns 0.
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

    /**
     * Same as getDateAsLong: the parsed instant in milliseconds, 0 when the text does not parse,
     * and any other exception thrown to the caller.
     */
    public static long getDateTimeAsMilis(String dateTimeString, String dateTimeFormat) {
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
        // Default zone and locale; a null date or pattern throws instead of returning null.
        SimpleDateFormat simpDate = new SimpleDateFormat(dateFormat);
        return simpDate.format(dateToFormat);
    }

    /**
     * Null signals text that did not parse; a null string or pattern still throws.
     */
    public static Date getStringToDate(String strDate, String dateFormat) {

        SimpleDateFormat simpDate = new SimpleDateFormat(dateFormat);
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

        // Any time on today's date counts as not past: a calendar at 08:00 today gives false at
        // 17:00. Only an earlier calendar day gives true, and any later instant gives false.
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

            // HOUR runs 0 to 11, so midnight and noon show as 12: 00:15 gives 12:15 AM and 13:05
            // gives 1:05 PM.
            if (gCalendar.get(Calendar.HOUR) == 0) {
                ret.append("12");
            } else {
                ret.append(gCalendar.get(Calendar.HOUR));
            }

            ret.append(":");

            int minute = gCalendar.get(Calendar.MINUTE);
            // Minutes are padded to two digits; the hour is not.
            if (minute < 10) {
                ret.append("0" + minute);
            } else {
                ret.append(minute);
            }

            ret.append(" ");

            // The AM and PM markers are fixed English text, unlike getLongTime, which takes them
            // from string resources.
            if (gCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                ret.append("AM");
            } else {
                ret.append("PM");
            }

            return ret.toString();

        } catch (Exception e) {
            // Any failure is logged and yields an empty string; unlike most helpers here, no stack
            // trace is printed.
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

        // HH pads the hour, so 9:05 in the morning gives 09:05; the device's default zone is used.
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
            // Wraps the milliseconds, an offset from the epoch, in a Date; no zone is involved.
            date = new Date(longDate);
        } catch (Exception e) {
            EASLogWriter.write(e, "Extracting Date from Long date failed", "getDateFromLongDate", "CalendarUtility");
            date = null;
        }
        return date;
    }

    public static String calendarToString(Calendar calendardate, String dateFormat) {

        // Same as formatDate: the pattern is applied in the default zone, not in the calendar's
        // own zone.
        return new SimpleDateFormat(dateFormat)
                .format(calendardate.getTime());
    }

    /**
     * Mutates and returns the same calendar: its date stays and its time becomes 00:00:00.000 in
     * the calendar's own zone.
     */
    public static Calendar setCalendarDateAs12AM(Calendar calendar) {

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
        // Indexes 1 to 7 follow Calendar.SUNDAY to Calendar.SATURDAY, so getWeekDayNames(ctx,
        // Calendar.MONDAY) gives the Monday label. Indexes 0, 8 and 9 hold null, and anything
        // outside 0 to 9 throws ArrayIndexOutOfBoundsException. All seven strings are fetched on
        // every call.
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

    /**
     * Turns a column index counted from 0 into a Calendar day-of-week constant. With a Monday
     * start, index 0 gives 2 (MONDAY), index 5 gives 7 (SATURDAY) and index 6 rolls over to 1
     * (SUNDAY). With a Sunday start the result is index + 1. Any other first day leaves -1.
     */
    public static int getWeekDay(int index, int iFirstDayOfWeek) {
        int iWeekDay = -1;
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
        // month follows Calendar.JANUARY (0) to Calendar.DECEMBER (11); any other value yields the
        // empty string.
        String monthText = "";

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
        // todayInst is created on first use; the result is read in its zone.
        if (todayInst == null)
            todayInst = Calendar.getInstance();
        // All three working calendars are clones of todayInst, so the final reading happens in
        // todayInst's zone rather than in whatever zone todayCal carries.
        Calendar orginalCal = (Calendar) todayInst.clone();
        Calendar localCal = (Calendar) todayInst.clone();
        Calendar deviceCal = (Calendar) todayInst.clone();
        //Set orginal calendar with eventTimezone and the start time
        orginalCal.setTimeZone(eventTimezone);
        orginalCal.setTimeInMillis(startTimeMillis);
        //Set local calendar with eventTimezone and set the year month and date
        localCal.setTimeZone(eventTimezone);
        // Starting from the start instant keeps the start's hour, minute, second and millisecond
        // as seen in the event zone; only the date is then replaced. Year, month and date are read
        // from todayCal in todayCal's own zone.
        localCal.setTimeInMillis(orginalCal.getTimeInMillis());
        localCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
        localCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
        localCal.set(Calendar.DATE, todayCal.get(Calendar.DATE));
        //Read the same instant in the device calendar's time zone.
        deviceCal.setTimeInMillis(localCal.getTimeInMillis());

        // Only the time fields change, so todayCal keeps its date even when the converted time
        // would fall on another day in the device zone. Example: an event at 09:00 Europe/Berlin
        // on a device in UTC yields 08:00 on a viewed winter day and 07:00 on a summer one,
        // because the offset of the viewed date, not of the first occurrence, applies.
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
            // 127 has all seven day bits set; for it the viewed day must share the day of month of
            // calTemp, the event start passed in by getEvent, or 0 is returned.
            if (todayCal.get(Calendar.DAY_OF_MONTH) != calTemp.get(Calendar.DAY_OF_MONTH)) {

                return 0;
            }
        } else if (calEventInfo.getdayOfWeek() == 62) {
            // Starts from the current date and moves it to the 1st of the viewed month and year;
            // only the date fields matter for the walk.
            Calendar weekDayCal = Calendar.getInstance();
            weekDayCal.set(Calendar.DAY_OF_MONTH, 1);
            weekDayCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
            weekDayCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
            // Walk forward from the first of the month counting week days.
            int index =1;
            // index counts Monday-to-Friday days met so far. Monday to Thursday step one day and
            // Friday steps three, straight to Monday, each counting one; Saturday and Sunday step
            // a day without counting. The walk stops on the day that makes the count equal
            // getweekOfMonth. With the 1st on a Saturday and week 2, it passes Sunday the 2nd and
            // Monday the 3rd, the first, and stops on Tuesday the 4th, the second. A week below 1
            // skips the loop and compares the 1st.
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
            // A mismatch with the viewed day of month returns 0; a match falls through to return
            // 1.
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
            // Here index counts Saturdays and Sundays. Tuesday to Friday step one day and Monday
            // steps four, to Friday, without counting. Saturday counts and steps to Sunday; Sunday
            // counts and steps six days to the next Saturday. With the 1st on a Wednesday and week
            // 3, the walk reaches Saturday the 4th (first), Sunday the 5th (second) and Saturday
            // the 11th (third), so the 11th is compared.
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
            // Any other flag, such as a single day's bit, gives -1, telling getEvent to compute
            // the date itself.
            return -1;
        }

        return 1;
    }


    /**
     * Answers whether todayCal's day of month is the occurrence day for the nth-weekday types, or
     * for any other type whether it matches the start's day of month, clamped for short months. It
     * compares days of month only; callers test the month and any interval themselves, while
     * calEventInfo supplies the week of month, the day-of-week flag and the month of year.
     */
    public static boolean getEvent(Calendar calTemp, Calendar todayCal,
            CalendarEventInfo calEventInfo, TimeZone eventTimeZone) {

        // Recurring type 7: nth weekday of the event's month of year
        if (calEventInfo.getRecurringType() == CalendarConstant.RECURRING_TYPE_YEARLY_NTH) {
            // week of month 5 stands for the last week
            if (calEventInfo.getweekOfMonth() != 5) {
                // A result of -1, from a flag other than 127, 62 or 65, falls through to the
                // computation below.
                int isValid = isValidNthWeekDay(calTemp, todayCal, calEventInfo);
                if (isValid == 0) {
                    return false;
                } else if (isValid == 1) {
                    return true;
                }
            }

            // monCal starts at the current date in the device zone; day stays -1 only if a search
            // loop finds nothing.
            Calendar monCal = Calendar.getInstance();
            int day = -1;

            if (calEventInfo.getweekOfMonth() == 5) {
                // 127: every day of the week, i.e. the last day of the month
                if (calEventInfo.getdayOfWeek() == 127) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    // todayCal's actual maximum gives 28 to 31 for the viewed month.
                    monCal.set(Calendar.DAY_OF_MONTH, todayCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));

                // 62: Monday to Friday, i.e. the last weekday of the month
                } else if (calEventInfo.getdayOfWeek() == 62) {
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    monCal.set(Calendar.DAY_OF_MONTH, monCal
                            .getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Walks back from the month's last day over Saturday and Sunday: a month
                    // ending on Sunday the 31st settles on Friday the 29th.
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
                    // Walks back to the first Saturday or Sunday met: a month ending on Wednesday
                    // the 30th settles on Sunday the 27th.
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
                    // The integer part of log2 of the flag, plus one, gives the Calendar day: flag
                    // 1 gives 0 + 1 = SUNDAY and flag 2 gives 1 + 1 = MONDAY; with several bits
                    // the highest wins, so 6 gives 2 + 1 = TUESDAY.
                    monCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
                    monCal.set(Calendar.DAY_OF_MONTH, 1);
                    monCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
                    // Walk through the month and remember the last matching day
                    while (monCal.get(Calendar.MONTH) ==
                            todayCal.get(Calendar.MONTH)) {
                        // Each match records the day and jumps a week, so the last recorded day is
                        // the month's last such weekday: Mondays on the 3rd, 10th, 17th, 24th and
                        // 31st leave day 31.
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
                // Weeks 1 to 4 are searched in the event's zone: the month is forced to
                // getmonthOfYear, which counts from 1, the walk finds that month's first matching
                // weekday, and week - 1 weeks are added. If that month's first Thursday is the
                // 2nd, week 4 gives the 23rd.
                monCal.setTimeZone(eventTimeZone);
                monCal.setTimeInMillis(todayCal.getTimeInMillis());
                monCal.set(Calendar.DAY_OF_MONTH, 1);
                monCal.set(Calendar.MONTH, calEventInfo.getmonthOfYear() - 1);
                int currentDayOfWeek = (((int) (Math.log(calEventInfo
                        .getdayOfWeek()) / Math.log(2.0))) + 1);
                while (monCal.get(Calendar.DAY_OF_WEEK) != currentDayOfWeek) {
                    monCal.add(Calendar.DATE, 1);
                }
                monCal.add(Calendar.WEEK_OF_MONTH,
                        ((calEventInfo.getweekOfMonth() - 1)));

            }

            // monCal is read back in the device zone and only its day of month is compared, so a
            // date found in a zone ahead of the device can read as the previous day.
            Calendar  calForCompare =  Calendar.getInstance();
            calForCompare.setTimeInMillis(monCal.getTimeInMillis());
            return (calForCompare.get(Calendar.DAY_OF_MONTH) == todayCal
                    .get(Calendar.DAY_OF_MONTH));
        // Recurring type 6: nth weekday of the current month
        } else if (calEventInfo.getRecurringType() == CalendarConstant.RECURRING_TYPE_MONTHLY_NTH) {
            // Same steps as the yearly branch above, except that the month always comes from
            // todayCal and never from getmonthOfYear.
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
                // The weekly search runs in the viewed month in the event's zone: first matching
                // weekday, plus week - 1 weeks.
                monCal.setTimeZone(eventTimeZone);
                monCal.setTimeInMillis(todayCal.getTimeInMillis());
                monCal.set(Calendar.DAY_OF_MONTH, 1);
                int currentDayOfWeek = (((int) (Math.log(calEventInfo
                        .getdayOfWeek()) / Math.log(2.0))) + 1);
                while (monCal.get(Calendar.DAY_OF_WEEK) != currentDayOfWeek) {
                    monCal.add(Calendar.DATE, 1);
                }
                monCal.add(Calendar.WEEK_OF_MONTH,
                        ((calEventInfo.getweekOfMonth() - 1)));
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
                // A start on the 29th shows on the 28th in a 28-day month.
                if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) < 29)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 28)) {
                    return true;
                }

            } else if ((calTemp.get(Calendar.DAY_OF_MONTH) == 30)) {
                // A start on the 30th shows on the 29th in a 29-day month and on the 28th in a
                // 28-day one.
                if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) == 29)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 29)) {
                    return true;
                } else if ((todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) == 28)
                        && (todayCal.get(Calendar.DAY_OF_MONTH) == 28)) {
                    return true;
                }

            } else if ((calTemp.get(Calendar.DAY_OF_MONTH) == 31)) {
                // A start on the 31st shows on the 30th in any 30-day month, and on the last day
                // of February.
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

            // Every other combination, such as a start on the 15th viewed on the 16th, is not an
            // occurrence.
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
        // Bit currentDay - 1 stands for Calendar day currentDay: SUNDAY (1) is value 1, MONDAY 2,
        // up to SATURDAY (7) at 64, which is how 62 covers Monday to Friday and 65 Saturday and
        // Sunday. For weekDay 62 and SATURDAY the test is 62 & 64 = 0, so false. A currentDay of 0
        // or less gives a fraction cast to 0, and every mask then passes.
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
        // Builds a copy through CalendarEventInfo's copy constructor and moves the copy to
        // startTime, leaving the parent's stored dates untouched.
        CalendarEventInfo retEvent = new CalendarEventInfo(event);
        retEvent.setEventTimeZone(event.getEventTimeZone());
        // update event start date with startTime
        retEvent.setEventSelectedDay(startTime);
        retEvent.setStartDate(startTime);
        // The end is the start plus getDuration minutes: 90 minutes puts it 5,400,000 ms after
        // startTime, whatever the parent's stored end was.
        retEvent.setEndDate((event.getDuration() * 60 * 1000) + startTime);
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

        // Null exceptions mean no match. Dates are compared in the device's default zone against
        // each exception's own start date, and the first exception starting on that calendar day
        // is returned, deleted or not.
        if (exceptions != null) {
            Calendar todayCal = Calendar.getInstance();
            Calendar calTemp = Calendar.getInstance();
            todayCal.setTimeInMillis(exceptionStartDate);
            Iterator<CalendarEventInfo> eventInfoIterator = exceptions.iterator();
             while (eventInfoIterator.hasNext()) {
                CalendarEventInfo exceptionEvent = eventInfoIterator.next();
                calTemp.setTimeInMillis(exceptionEvent.getStartDate());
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

        // Same scan as modifyExceptionEvent but against getExceptionStartTime rather than
        // getStartDate, so a day counts when any exception names it as its exception start time,
        // wherever the exception itself was moved.
        if (exceptions != null) {
            Calendar todayCal = Calendar.getInstance();
            Calendar calTemp = Calendar.getInstance();
            todayCal.setTimeInMillis(exceptionStartDate);
            Iterator<CalendarEventInfo> eventInfoIterator = exceptions.iterator();
             while (eventInfoIterator.hasNext()) {
                CalendarEventInfo exceptionEvent = eventInfoIterator.next();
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


	/**
	 * This method checks if any meeting is available in currently clicked date
	 * 
	 * @param eventList
	 * @param clickedDateInMillis
	 * @param localCalendar
	 * @return true/false
	 * @throws MessagingException
	 */
	public static boolean isMeetingToday(ArrayList<CalendarEventInfo> eventList,
			long clickedDateInMillis, LocalStore.LocalCalendar localCalendar)
			throws MessagingException {
		// Clones of todayInst share its zone; todayCal keeps the clicked date while
		// setTimeAsStartTime rewrites its time for each event.
		if (todayInst == null)
			todayInst = Calendar.getInstance();

		Calendar todayCal = (Calendar) todayInst.clone();
		Calendar calTemp = (Calendar) todayInst.clone();
		Calendar eventEndDayCal = (Calendar) todayInst.clone();

		todayCal.setTimeInMillis(clickedDateInMillis);
		Calendar recurEndDate = (Calendar) todayInst.clone();

		// The first event found on the day returns true, so later events are not examined; only
		// non-recurring matches stamp the selected day into the caller's event object.
		for (CalendarEventInfo calEventInfo : eventList) {
			// calTemp is reused for every event and now holds this event's stored start.
			calTemp.setTimeInMillis(calEventInfo.getStartDate());
			// The stored span is used when matching exceptions of multi-day events; the recurring
			// checks below rely on getDuration instead.
			long durationInMillis = calEventInfo.getEndDate()
					- calEventInfo.getStartDate();

			// Get time zone id of the event and make it
			// as current time zone for all the calculation
			String timeZoneId = calEventInfo.getEventTimeZone();
			// An id missing from timeZoneList, or a list never filled by cacheTimeZoneList, gives
			// the device default zone.
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);

			// Set today instance to event start time
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),
					eventTimezone);

			// After setTimeAsStartTime, todayCal sits on the clicked date at the event's start
			// time, so on the first occurrence its milliseconds equal getStartDate exactly, which
			// the weekly and two-week cases test.
			eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());
			boolean isExceptionToday = false;
			// Week-view exceptions are fetched here only to learn whether one lands today; the
			// recurring branch fetches month-view exceptions again.
			if (calEventInfo.hasExceptions()) {
				ArrayList<CalendarEventInfo> exceptions = localCalendar
						.getExceptionEventsForWeekView(calEventInfo.getUID(),
								true);
				CalendarEventInfo exception = getExceptionEvent(exceptions,
						todayCal.getTimeInMillis(), calEventInfo, calTemp,
						eventEndDayCal, durationInMillis);

				if (exception != null) {
					isExceptionToday = true;
				}

			}

			// Days before the series start are skipped unless an exception lands on them, which
			// keeps an exception moved before the first occurrence visible.
			if (todayCal.getTimeInMillis() < calEventInfo.getStartDate()
					&& !isExceptionToday) {
				continue;
			}

			// An end with hour 0, exactly midnight or something like 00:30, is pulled back one
			// second, so an event ending at midnight on the 5th is treated as ending on the 4th
			// and does not cover the 5th.
			if (eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 0) {
				eventEndDayCal.add(Calendar.SECOND, -1);
			}

			// A single event matches on its start day, or on a later day up to its end day;
			// setEventSelectedDay records which day the match was made for.
			if (!calEventInfo.isFlagRecurrence()) {

				// Event is non-recurring
				// checking whether today is event day or not
				if (todayCal.get(Calendar.DAY_OF_MONTH) == calTemp
						.get(Calendar.DAY_OF_MONTH)
						&& todayCal.get(Calendar.MONTH) == calTemp
								.get(Calendar.MONTH)
						&& todayCal.get(Calendar.YEAR) == calTemp
								.get(Calendar.YEAR)) {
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
				// Month-view exceptions drive the recurring checks below.
				if (calEventInfo.hasExceptions()) {
					exceptions = localCalendar
							.getExceptionEventsForMonthView(calEventInfo
									.getUID());
					CalendarEventInfo exception = getExceptionEvent(exceptions,
							todayCal.getTimeInMillis(), calEventInfo, calTemp,
							eventEndDayCal, durationInMillis);

					// A non-deleted exception on this day answers at once; a deleted one falls
					// through, and the type checks then decide through modifyExceptionEvent.
					if (exception != null
							&& exception.getExceptionDeleted() == 0) {
						return true;
					}
				}

				int recurEvery;

				// An interval of 0 is read as 1, which also keeps the modulo operations below from
				// dividing by zero.
				if (calEventInfo.getRecurringEvery() == 0) {
					recurEvery = 1;
				} else {
					recurEvery = calEventInfo.getRecurringEvery();
				}

				recurEndDate.setTimeInMillis(calEventInfo
						.getRecurrenceEndDate());

				// For a multi-day event viewed on its start's day of year, the recurrence end
				// moves out by the event's duration so the last occurrence's trailing days stay in
				// range: an end on the 10th at 09:00 plus 2,880 minutes becomes the 12th at 09:00.
				if (isMultiDayEvent(calTemp, eventEndDayCal)
						&& calTemp.get(Calendar.DAY_OF_YEAR) == todayCal
								.get(Calendar.DAY_OF_YEAR)) {
					if (recurEndDate.equals(todayCal)
							|| recurEndDate.after(todayCal)) {
						long newRecurEndDate = recurEndDate.getTimeInMillis()
								+ (calEventInfo.getDuration() * 1000L * 60);
						recurEndDate.setTimeInMillis(newRecurEndDate);
					}
				}

				// The recurrence end takes todayCal's time of day, so the before tests compare
				// dates: an end on the 5th at 08:00 viewed on the 5th at 10:00 becomes the 5th at
				// 10:00, not before, and the 5th still counts.
				setRecurEndDateTime(todayCal, recurEndDate);

				long daysDiff;
				// Type 1 daily, 2 weekly, 3 every two weeks, 4 and 6 monthly, 5 yearly; 7 leaves
				// the switch for the checks after it, and any other type skips the event.
				switch (calEventInfo.getRecurringType()) {
				case 1:
					// Every recurEvery days
					if (recurEndDate.before(todayCal)) {
						continue;
					}
					// Whole days since the first occurrence, rounded so a 23- or 25-hour day
					// across a daylight saving change still counts as one. With an interval of 3
					// and a start on the 1st, the 7th is 6 days on and 6 % 3 = 0, an occurrence.
					long dayMod = todayCal.getTimeInMillis()
							- calTemp.getTimeInMillis();
					dayMod = Math.round(dayMod / 86400000.0);
					dayMod = dayMod % recurEvery;

					// The weekday flag ignores the interval: every Monday to Friday is an
					// occurrence and weekends are skipped.
					if (calEventInfo.getdayOfWeek() == 62) {
						// - Every WeekDay
						// Skipping weekends from processing
						if (todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
								|| todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
							continue;
						} else {
							// Now lets work for week days
							if (calEventInfo.hasExceptions()) {
								// A modified exception on the day decides alone: shown unless
								// deleted. Otherwise isExeptionEvent returns false when the day
								// lies inside the original slot of an occurrence moved elsewhere.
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

							// A single-day occurrence needs nothing more; a multi-day one also
							// records the day it ends in previousEndDayList.
							if (!isMultiDayEvent(calTemp, eventEndDayCal)) {
								return true;
							}

							// The copy placed on today is needed only for its end, which
							// populatePreviousDayList files under the day it finishes.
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

						// isValidEventInstance records the end day and accepts when an earlier
						// occurrence ends today or the copy's recurrence end is not before its
						// start.
						return isValidEventInstance(todayCal, calEventInfo,
								calInfo);
					} else if (isMultiDayEvent(calTemp, eventEndDayCal)) {
						// A day that is not an occurrence can still be covered by an earlier
						// occurrence spanning several days, known only through multiDayEventList.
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

					// The interval is kept in weeks for the displayed-week test and turned into
					// days for the modulo: every 2 weeks makes a 14-day period.
					int recurEveryWeeks = recurEvery;
					recurEvery = recurEvery * 7;
					// Measured from the stored start; with todayCal at the start time the
					// difference is whole days, give or take a daylight saving hour that the
					// rounding absorbs.
					long days = todayCal.getTimeInMillis()
							- calEventInfo.getStartDate();
					days = Math.round(days / 86400000.0);
					daysDiff = days % recurEvery;
					calTemp.setFirstDayOfWeek(Calendar.SUNDAY);
					todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
					calTemp.get(Calendar.WEEK_OF_YEAR);
					todayCal.get(Calendar.WEEK_OF_YEAR);
					// The first occurrence itself, found by exact equality of todayCal with the
					// start.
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
						// A whole number of periods after the start falls on the start's weekday.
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
						// Other days match on a weekday named in the mask, in a week that is a
						// multiple of the interval from the start week.
						Calendar sourceCal;
						sourceCal = Calendar.getInstance();
						sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
						// Setting the zone after the instant keeps the instant, so DAY_OF_WEEK is
						// read in the event's zone: 23:00 on a Sunday on the device can already be
						// Monday where the event was created.
						sourceCal.setTimeZone(eventTimezone);
						boolean isValidWeekDay = isValidWeekDay(
								sourceCal.get(Calendar.DAY_OF_WEEK),
								calEventInfo.getdayOfWeek());

						// getDisplayWeekOfEvent counts weeks from the start week. Every 2 weeks on
						// Monday and Wednesday, starting on a Monday: the Wednesday two weeks
						// later gives 2 % 2 = 0 with the Wednesday bit set and matches; the one a
						// week later gives 1 and does not.
						long displayWeek = getDisplayWeekOfEvent(todayCal,
								calTemp, calEventInfo, isValidWeekDay);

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

					// A fixed 14-day cycle in rounded days from the stored start; the interval
					// value plays no part for this type.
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

					// Months are compared within the year only, and Java's % keeps the sign: an
					// event in November (10) with an interval of 3, viewed in February (1), gives
					// -9 % 3 = 0, a match, while March (2) gives -8 % 3 = -2.
					int eventMonth = calTemp.get(Calendar.MONTH);
					int selectedMonth = todayCal.get(Calendar.MONTH);
					if ((selectedMonth - eventMonth) % recurEvery == 0) {
						// getEvent then decides the day within the month.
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
				// Yearly: a span registered by an earlier occurrence is shown before the
				// recurrence end is even tested.
				case 5:
					// Yearly, matched by day of the year
					if (isMultiDayEvent(calTemp, eventEndDayCal)
							&& isAddMultiDay(todayCal, calEventInfo)) {
						return true;
					} else if (recurEndDate.before(todayCal)) {
						continue;
					}

					// The viewed year has 366 days and the start year 365: after February every
					// date sits one day of year later, so a start on March 1, day 60, matches day
					// 61. January and February keep the same day of year.
					if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > calTemp
							.getActualMaximum(Calendar.DAY_OF_YEAR)) {
						// this is leap year
						if (calTemp.get(Calendar.MONTH) > 1
								&& todayCal.get(Calendar.DAY_OF_YEAR) == (calTemp
										.get(Calendar.DAY_OF_YEAR) + 1)) {
							// show stays false when the exception found is deleted or another
							// exception claims the day, and the event is then passed over.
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
						// Years of equal length match on the same day of year.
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
						// Reached when the start year is the longer one. February 29 shows on day
						// 59, February 28; later dates match one day of year earlier, so March 1,
						// day 61, matches day 60; January and February dates match the same day
						// only when the viewed day is also in those months. && binds tighter than
						// ||, giving three alternatives.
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
				// Only the event's own month qualifies; getEvent then picks the day within it.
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
				// Otherwise the day may still lie inside a span registered by an earlier
				// occurrence.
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
 // Current day instants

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
		// Both starts are cut to midnight in the device zone to compare their days, and the full
		// times then decide. The same day always overlaps. If the event's day is earlier, overlap
		// needs the given start before the event's end; if later, the given end after the event's
		// start. An event from 22:00 to 02:00 next day against a range starting 01:00 that next
		// day: the event's day is earlier and 01:00 is before 02:00, so they overlap.
		boolean isOverlapping = false;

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
		// The key is the viewed day plus the event id; contains and the loop both match through
		// MultiDayHelper.equals.
		MultiDayHelper muliDayHelper = new MultiDayHelper(todayCal.get(Calendar.DATE),
														  todayCal.get(Calendar.MONTH),
														  todayCal.get(Calendar.YEAR),
														  calEventInfo.getEventId());

		if (multiDayEventList.contains(muliDayHelper))
		{
			/*
			 * Event exists in the list and the event is displayed on any
			 * intermediate day.
			 */
			long endDate = 0;
			long startDate = 0;

			// Takes the start and end stored with the first matching entry, which is the span
			// registered first.
			for (MultiDayHelper muliDay : multiDayEventList)
			{
				if (muliDayHelper.equals(muliDay))
				{
					endDate = muliDay.getEndDate();
					startDate = muliDay.getStartDate();
					break;
				}
			}
			// A copy placed on that stored occurrence; it counts only when the event's recurrence
			// end is not before that occurrence's start.
			CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(todayCal, calEventInfo, endDate, startDate);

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
	 * @param localCalendar
	 *            - Instance of store.
	 * @param isWeekView
	 *            - true if view is weekly (false indicates monthly view)
	 * @return List of events to be displayed on the clicked date in month and
	 *         week views
	 * @throws MessagingException
	 */
	public static ArrayList<CalendarEventInfo> getFilteredEventList(ArrayList<CalendarEventInfo> eventList, long clickedDateInMillis,
																	LocalStore.LocalCalendar localCalendar, boolean isWeekView) throws MessagingException {
		// Each match adds a copy dated to the clicked day or to an exception's own start, so the
		// caller's events keep their stored dates. Unlike isMeetingToday every event is examined,
		// and a single event is listed only on its start day.
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();

		if (todayInst == null)
		{
			todayInst = Calendar.getInstance();
		}
		Calendar todayCal = (Calendar) todayInst.clone();      // current day instance
		Calendar calTemp = (Calendar) todayInst.clone();       // reccuring event start instance
		todayCal.setTimeInMillis(clickedDateInMillis);

		// Recurrence End instance
		Calendar recurEndDate = (Calendar) todayInst.clone();

		// Loop through all the events and find the event of today[clickedDateInMillis]
		for (CalendarEventInfo calEventInfo : eventList)
		{
			// calTemp holds the event's stored start for the day comparisons below.
			calTemp.setTimeInMillis(calEventInfo.getStartDate());
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);

			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(), eventTimezone);

			boolean isExceptionToday = false;

			// Fresh device-zone calendars with the stored start and end decide whether an
			// exception lands on the day.
			if (calEventInfo.hasExceptions())
			{
				Calendar eventDayCal = Calendar.getInstance();
				Calendar eventEndDayCal = Calendar.getInstance();
				eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
				eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());

				long durationInMillis = (calEventInfo.getEndDate() - calEventInfo.getStartDate());
				// Get Exception events from DB
				ArrayList<CalendarEventInfo> exceptions = localCalendar.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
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
				// Events starting after the clicked day's start time are skipped unless an
				// exception lands on that day.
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
							// todayCal holds the clicked date at the start time, so the copy keeps
							// the stored start.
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
					// A non-deleted exception starting this day replaces the occurrence and ends
					// the event's processing; a deleted one falls through so the type checks below
					// can pass over the day.
					exceptions = localCalendar.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
					CalendarEventInfo exception = modifyExceptionEvent(exceptions,
							todayCal.getTimeInMillis(), calEventInfo);

					if (exception != null && exception.getExceptionDeleted() == 0)
					{
						filteredEventList.add(updateEventTime(exception, exception.getStartDate()));
						continue;
					}
				}
				// An interval of 0 is read as 1, so the modulo below never divides by zero.
				int recurEvery;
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
						// The recurrence end keeps its stored time of day here and must not be
						// before todayCal.
						if (!recurEndDate.before(todayCal))
						{
							long dayDiff = todayCal.getTimeInMillis()
									- calTemp.getTimeInMillis();
							// 8.64E07 is 86,400,000, the milliseconds in a day; rounding absorbs a
							// daylight saving hour.
							dayDiff = Math.round(dayDiff / 8.64E07);
							dayDiff = dayDiff % recurEvery;

							// 62 marks the Monday to Friday days
							if (calEventInfo.getdayOfWeek() == 62)
							{
								// Weekdays only: an exception found on the day is shown when not
								// deleted, and the series copy otherwise, without the
								// hasAnyExceptionToday test the other cases apply.
								if (todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
										&& todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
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
						// rec keeps the interval in weeks for the displayed-week test below.
						int rec = recurEvery;
						recurEvery = recurEvery * 7; // Days between any two weeks.
						long millisDiff = todayCal.getTimeInMillis()
									- calEventInfo.getStartDate();
						daysDiff = Math.round(millisDiff / 8.64E07);
						daysDiff = daysDiff % recurEvery;
						calTemp.setFirstDayOfWeek(Calendar.SUNDAY);
						todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
						calTemp.get(Calendar.WEEK_OF_YEAR);
						todayCal.get(Calendar.WEEK_OF_YEAR);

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
							// Days that are not a whole number of periods away match on a mask
							// weekday, read in the event's zone, in a week a multiple of rec from
							// the start week.
							if (daysDiff != 0)
							{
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
						// Two-week cycle measured in whole days from the stored start; the
						// interval value plays no part.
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
					case 6:
					{
						if (!recurEndDate.before(todayCal))
						{
							int eventMonth = calTemp.get(Calendar.MONTH);
							int selectedMonth = todayCal.get(Calendar.MONTH);

							// Month difference within the year, as in isMeetingToday: -9 % 3 is 0,
							// so November to February matches every 3 months.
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
							// In a longer viewed year the day of year is matched one later,
							// whatever the start month: a start on day 60 matches day 61.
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
									// Equal-length years: the same day of year.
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
						// Only the event's own month, before the recurrence end, with getEvent
						// accepting the day.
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

		
		// Fresh calendars in the device's default zone, not todayInst clones.
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();
		Calendar todayCal = Calendar.getInstance();
		Calendar eventDayCal = Calendar.getInstance();
		todayCal.setTimeInMillis(clickedDateInMillis);
		Calendar recurEndDate = Calendar.getInstance();
		Calendar eventEndDayCal = Calendar.getInstance();

		for (CalendarEventInfo calEventInfo : eventList) {

			// filter the list
			if (filteredEventList.size() >= 5) {
				// Stops before taking another event once five entries are listed; a single event
				// can still add more than one entry in its pass.
				break;
			}
			eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),
					eventTimezone);
			// Here the end is today's occurrence end, the clicked day at the start time plus the
			// duration, not the stored end date.
			eventEndDayCal.setTimeInMillis(todayCal.getTimeInMillis()
					+ (calEventInfo.getDuration() * 60000L));

			/*
			 * Its done as the last session of the event has one min less to end
			 * time. So modify the endDate as it should be the first day of the
			 * event.
			 */
			if (todayCal.getTimeInMillis() >= calEventInfo.getStartDate()) {

				if (eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 0) {
					eventEndDayCal.add(Calendar.SECOND, -1);

				}

				// filter date which are less than clicked date and event period
				// condition

				// non recur events.
				if (!calEventInfo.isFlagRecurrence()) {
					// A one-off event on the clicked calendar day gets its time updated. One that
					// started earlier and ends after the clicked day's 00:00 is added unchanged.
					if ((todayCal.get(Calendar.DATE) == eventDayCal
							.get(Calendar.DATE))
							&& (todayCal.get(Calendar.MONTH) == eventDayCal
									.get(Calendar.MONTH))
							&& (todayCal.get(Calendar.YEAR) == eventDayCal
									.get(Calendar.YEAR))) {
						// Same start day: a copy at todayCal's time.
						filteredEventList.add(updateEventTime(calEventInfo,
								todayCal.getTimeInMillis()));
					} else if (todayCal.after(eventDayCal)
							&& calEventInfo.getEndDate() > clickedDateInMillis
							&& (todayCal.before(eventEndDayCal)
									|| (todayCal.get(Calendar.DATE) == eventEndDayCal
											.get(Calendar.DATE)
											&& todayCal.get(Calendar.MONTH) == eventEndDayCal
													.get(Calendar.MONTH) && todayCal
											.get(Calendar.YEAR) == eventEndDayCal
											.get(Calendar.YEAR)))) {
						// A later day inside the span adds the caller's own object, not a dated
						// copy; the stored end must also lie after the clicked moment.
						filteredEventList.add(calEventInfo);
					}
					continue;
				}
			 
				ArrayList<CalendarEventInfo> exceptions = null;
				CalendarEventInfo exception;
				if (calEventInfo.hasExceptions()) {
					exceptions = localCalendar.getExceptionEventsForWeekView(
							calEventInfo.getUID(), isWeekView);
					exception = modifyExceptionEvent(exceptions,
							todayCal.getTimeInMillis(), calEventInfo);
					// A non-deleted exception starting today replaces the occurrence, and the
					// event needs no further checks.
					if (exception != null && exception.getExceptionDeleted() == 0) {
						filteredEventList.add(updateEventTime(exception,
								exception.getStartDate()));
						continue;

					}
				}
				// An interval of 0 is read as 1.
				int recurEvery;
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

					if (!recurEndDate.before(todayCal)/* Recurrence end date */) {

						// Daily spacing here uses day-of-year numbers, not elapsed milliseconds,
						// so the year is ignored: a start on day 360 viewed on day 5 of the next
						// year gives 5 - 360 = -355.
						int eventDay = eventDayCal.get(Calendar.DAY_OF_YEAR);
						int selectedDay = todayCal.get(Calendar.DAY_OF_YEAR);

						long dayDiff = (selectedDay - eventDay) % recurEvery;
						// Every weekday shows; an exception on the day replaces the series copy,
						// or hides it when deleted.
						if (calEventInfo.getdayOfWeek() == 62) {
							/*
							 * 62 - Denotes Every- weekday
							 */
							if (todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
									|| todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

							} else {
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
							// Between occurrences, meetingDurationInDay is the day-of-year gap
							// from the stored start day to eventEndDayCal, today's occurrence end.
							// When dayDiff does not exceed it, modifyEventRecurDate moves a copy
							// dayDiff days back from today's time: dayDiff 1 starts the copy one
							// day before today at the same hour.
							if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {

								int meetingDurationInDay = eventEndDayCal
										.get(Calendar.DAY_OF_YEAR)
										- eventDayCal
												.get(Calendar.DAY_OF_YEAR);
								if (dayDiff <= meetingDurationInDay) {

									CalendarEventInfo calInfo = modifyEventRecurDate(
											todayCal, calEventInfo, dayDiff);
									// The shifted copy counts only when its recurrence end is not
									// before its start.
									if (calInfo.getRecurrenceEndDate() >= calInfo.getStartDate()) {
										filteredEventList.add(calInfo);
									}
								}

							}
						}
					}

					break;

				case 2:

					// rec keeps the interval in weeks; recurEvery becomes the period in days.
					int rec = recurEvery;
					recurEvery = recurEvery * 7;

					daysDiff = (todayCal.getTimeInMillis() - calEventInfo
							.getStartDate());

					daysDiff = Math.round(daysDiff / (1000.0 * 60 * 60 * 24));

					daysDiff = daysDiff % recurEvery;

					// Week numbers use the calendars' default first day of week, since this method
					// never sets one, and are compared within the year.
					int eventWeek = eventDayCal.get(Calendar.WEEK_OF_YEAR);
					int selectedWeek = todayCal.get(Calendar.WEEK_OF_YEAR);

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
						sourceCal.setTimeZone(eventTimezone);
						boolean isValidWeekDay = isValidWeekDay(
								sourceCal.get(Calendar.DAY_OF_WEEK),
								calEventInfo.getdayOfWeek());
						{
							// A weekday in the mask, read in the event's zone, in a week whose
							// number differs from the start week by a multiple of rec.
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

								// isMultiDayEvent(todayCal, eventEndDayCal) asks whether today's
								// occurrence ends on another day of month; meetingDurationInDay is
								// the day-of-year gap up to that end.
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

					// First occurrence, then whole 14-day periods, then days covered by a shifted
					// multi-day copy.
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
					// A recurrence end before todayCal, compared at its stored time of day since
					// this method does not align times, skips the event.
					if (!recurEndDate.before(todayCal)) {
						int eventMonth = eventDayCal.get(Calendar.MONTH);
						int selectedMonth = todayCal.get(Calendar.MONTH);

						// daysDiff holds a month difference here, not days.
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
							// After today's occurrence is listed, a multi-day one registers each
							// later day it covers in multiDayEventList for the views of those
							// days.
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
						// Days registered by an earlier occurrence add a copy with the stored end
						// and a start one duration before it, unless the list already contains the
						// event as judged by CalendarEventInfo.equals.
						if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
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
									CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(
											todayCal, calEventInfo, endDate,
											endDate - calEventInfo.getDuration() * 60000L);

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
						// A longer viewed year matches one day of year later; other days are
						// listed only when registered in multiDayEventList.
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
								// A registered day here adds a copy dated to today, not to the
								// stored span.
								MultiDayHelper muliDayHelper = new MultiDayHelper(
										todayCal.get(Calendar.DAY_OF_MONTH),
										todayCal.get(Calendar.MONTH),
										todayCal.get(Calendar.YEAR),
										calEventInfo.getEventId());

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
							// Years of equal length match on the same day of year.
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
										CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(
												todayCal, calEventInfo, endDate,
												endDate - calEventInfo.getDuration() * 60000L);

										filteredEventList.add(calInfo);
									}
								}

							}
						}
					}
					break;
				case 7:
					int eventDuration = eventEndDayCal
							.get(Calendar.DAY_OF_YEAR)
							- eventDayCal.get(Calendar.DAY_OF_YEAR);

					if (!recurEndDate.before(todayCal)) {

						// Only the event's own month, with getEvent choosing the day.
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
										CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(
												todayCal, calEventInfo, endDate,
												endDate - calEventInfo.getDuration() * 60000L);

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


	/**
	 * Counts number of set bits in an integer.
	 * 
	 * @param number
	 * @return
	 */
	static public int NumberOfSetBits(int number) {

		// Parallel bit count: the first step leaves the count of each 2-bit pair, the second of
		// each 4-bit group, the third of each byte; multiplying by 0x01010101 sums the four byte
		// counts into the top byte, which the shift by 24 extracts. 62, binary 111110, gives 5 and
		// 65 gives 2.
		int i = number - ((number >> 1) & 0x55555555);
		i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
		return (((i + (i >> 4)) & 0x0F0F0F0F) * 0x01010101) >> 24;
	}
	
	/**
	 * Gets number of days for web meeting per week.
	 * 
	 * @param startTime
	 * @param DaysInWeek
	 *            Bit mask of the meeting days in a week.
	 * @return
	 */
	public static int numberOfDaysThisWeek(Calendar startTime, int DaysInWeek) {
		int daysThisweek = 0;
		int daynumber;
		startTime.get(Calendar.DAY_OF_WEEK);
		daynumber = startTime.get(Calendar.DAY_OF_WEEK);
		// Walks startTime forward one day at a time until it reaches the first day of the week, so
		// the caller's calendar is left on the next week's first day, and a start already on that
		// day gives 0.
		while (startTime.get(Calendar.DAY_OF_WEEK) != startTime
				.getFirstDayOfWeek()) {
			int j = (int) Math.pow(2, daynumber - 1);
			// + binds tighter than &, so each step computes (daysThisweek + j) & DaysInWeek. From
			// a Thursday with mask 62 and a Sunday week start: Thursday gives 16 & 62 = 16, Friday
			// (16 + 32) & 62 = 48, Saturday (48 + 64) & 62 = 48, and the walk stops on Sunday
			// returning 48.
			daysThisweek = daysThisweek + j & DaysInWeek;
			startTime.add(Calendar.DAY_OF_WEEK, 1);
			daynumber++;
		}
		return daysThisweek;
	}
	
	/**
	 * Gets Last occurance date of web meeting.
	 * 
	 * @param startTimestamp
	 */
	public static long getRecurMeetingEndTime(long startTimestamp,
			int dayofWeek, int numberofOccerance, int typeofrecurrence,
			int patternIterator) {
		// Steps from the start by the recurrence unit, counting visited days whose weekday bit is
		// in dayofWeek, and returns the first visited day where the count passes
		// numberofOccerance, one step after the last counted occurrence. Daily, step 1, mask 127,
		// 3 occurrences from a Monday: Monday, Tuesday and Wednesday count 1 to 3, Thursday
		// reaches 4 and is returned.
		Calendar startTime = Calendar.getInstance();
		startTime.setTimeInMillis(startTimestamp);
		int occurance = 0;
		int dayofWeeklocal = startTime.get(Calendar.DAY_OF_WEEK);
		long meetingEndTime;
		while (true) {
			// Same bit layout as isValidWeekDay: SUNDAY is value 1 up to SATURDAY at 64.
			int j = (int) Math.pow(2, dayofWeeklocal - 1);
			int isMeetingThere = dayofWeek & j;
			if (isMeetingThere != 0) {
				occurance++;
			}
			if (occurance > numberofOccerance) {
				meetingEndTime = startTime.getTimeInMillis();
				break;
			}
			switch (typeofrecurrence) {
			case 1:
				startTime.add(Calendar.DATE, patternIterator);
				break;
			case 2:
			{
				if (patternIterator == 1) {
					startTime.add(Calendar.DATE, 1);
				} else {
					// Adding to DAY_OF_WEEK_IN_MONTH moves whole weeks, patternIterator of them.
					startTime.add(Calendar.DAY_OF_WEEK_IN_MONTH, patternIterator);
				}
			}
				break;
			case 4:
			case 6:
				startTime.add(Calendar.MONTH, patternIterator);
				break;
			case 5:
			case 7:
				startTime.add(Calendar.YEAR, patternIterator);
				break;
			// Type 3 has no case here, so it returns 0 like any unknown type.
			default:
				// Unknown recurrence type
				return 0L;
			}
			dayofWeeklocal = startTime.get(Calendar.DAY_OF_WEEK);
		}
		return meetingEndTime;

	}

	/**
	 * Gets the recurrence end date
	 *
	 * @param recurrenceStartDate
	 * @param recurrenceType
	 * @param patternOccurrence
	 *
	 * @return
	 */
	public static long getRecurrenceEndDate(final long recurrenceStartDate,
			final int recurrenceType, final int patternOccurrence)
	{
		long recurrEndDate = 0;
		Calendar tempCal;

		tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(recurrenceStartDate);

		// Adds patternOccurrence units to the start; Calendar.add clamps the day, so January 31
		// plus one month lands on the last day of February. Type 3 and unknown types return 0.
		switch (recurrenceType)
		{
			case 1: // Increment Day
				tempCal.add(Calendar.DATE, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 2: // Increment Week
				// Adding to DAY_OF_WEEK_IN_MONTH moves whole weeks: 3 gives 21 days.
				tempCal.add(Calendar.DAY_OF_WEEK_IN_MONTH, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 4: // Increment Month
				tempCal.add(Calendar.MONTH, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 5: // Increment Year
				tempCal.add(Calendar.YEAR, patternOccurrence);
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 6: // Increment Month, then move to the month end
				tempCal.add(Calendar.MONTH, patternOccurrence);
				// The 10th plus 2 months becomes the last day of that later month, 28 to 31
				// depending on it.
				tempCal.set(Calendar.DATE, tempCal.getActualMaximum(Calendar.DATE));
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			case 7: // Increment Year, then move to the month end
				tempCal.add(Calendar.YEAR, patternOccurrence);
				tempCal.set(Calendar.DATE, tempCal.getActualMaximum(Calendar.DATE));
				recurrEndDate = tempCal.getTimeInMillis();
				break;

			default:
				break;
		}

		return recurrEndDate;
	}
	
	/**
	 * To get the am or pm from the time.
	 * 
	 * @param time
	 * @return
	 */
	public static String getAM_PM(Calendar time, String temp_datefmt) {

		// Reads AM_PM in the calendar's own zone; the surrounding spaces are trimmed away, so the
		// result is exactly AM or PM.
		return (time.get(Calendar.AM_PM) == 0 ? " AM " : " PM ").trim();
	}
	
	public static String getBusyStatusText(Context context, int eventResponse) {
		
		// Response code 1 accepted, 2 tentative, 3 rejected; any other code, including 0, keeps
		// the None label.
		String busyStatusText = context.getString(R.string.labelNone);
		switch (eventResponse) {

		case 1:
			busyStatusText = context
					.getString(R.string.status_accept);
			break;

		case 2:
			busyStatusText = context
					.getString(R.string.tentative);
			break;

		case 3:
			busyStatusText = context
					.getString(R.string.status_reject);
			break;
		}
		return busyStatusText;
	}

	/**
	 * Capitalizes words.
	 * 
	 * @param boring
	 * @return
	 */
	public static String capitaliseWords(final String boring) {
		// Each run of word characters is one word. The words de, von, to, for, of and vom stay as
		// written, compared case-sensitively; every other word gets an upper-cased first letter
		// and keeps the rest, so lord of the rings becomes Lord of The Rings. Word characters
		// never include '$' or a backslash, so the replacement text needs no quoting.
		Pattern p = Pattern.compile("\\b(\\w+)\\b", Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);
		StringBuffer sbResult = new StringBuffer();
		Matcher m = p.matcher(boring);

		while (m.find()) {
			if (m.group().matches("(de|von|to|for|of|vom)")) {
				m.appendReplacement(sbResult, m.group());
			} else {
				m.appendReplacement(
						sbResult,
						m.group().substring(0, 1).toUpperCase()
								+ m.group().substring(1));
			}
		}

		m.appendTail(sbResult);
		return sbResult.toString();
	}

	/**
	 * Parses an integer, returning 0 for null or unparsable input.
	 *
	 * @param intThing
	 *
	 * @return
	 */
	public static int safeToInt(String intThing)
	{
		// Returns 0 for null, for text with spaces or other non-digits, and for values outside the
		// int range such as 3000000000, since any exception from parseInt is swallowed.
		int value = 0;

		if(intThing != null)
		{
			try
			{
				value = Integer.parseInt(intThing);
			}
			catch(Exception e)
			{
				// Not a number: keep 0
			}
		}

		return value;
	}
	
	/**
	 * Gets the alert period in minutes.
	 *
	 * @param context
	 * @param alertPeriodString
	 *
	 * @return
	 */
	public static int getAlertPeriodInMinutes(final Context context, final String alertPeriodString)
	{
		// Compares the text with each localized label ignoring case; text matching none of them,
		// including null, keeps the 30-minute default.
		int alertPeriodInMinutes = 30;

		if(context.getString(R.string.labelNone).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 0;
		}
		else if(context.getString(R.string.label5MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 5;
		}
		else if(context.getString(R.string.label10MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 10;
		}
		else if(context.getString(R.string.label15MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 15;
		}
		else if(context.getString(R.string.label30MinuteBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 30;
		}
		else if(context.getString(R.string.label1HourBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 60;
		}
		else if(context.getString(R.string.label1DayBefore).equalsIgnoreCase(alertPeriodString))
		{
			alertPeriodInMinutes = 1440;
		}

		return alertPeriodInMinutes;
	}
	
	/**
	 * Gets the alert period as a display string.
	 *
	 * @param context
	 * @param alertPeriodInt
	 *
	 * @return
	 */
	public static String getAlertPeriodAsString(final Context context, final int alertPeriodInt)
	{
		// Inverse of getAlertPeriodInMinutes: -1 and 0 give None, and any unlisted number falls
		// back to the 30-minute label, the same default as that method.
		String alertPeriodStr = context.getString(R.string.labelNone);

		switch(alertPeriodInt)
		{
		case -1:
		case 0:
			alertPeriodStr = context.getString(R.string.labelNone);;
			break;

		case 5:
			alertPeriodStr = context.getString(R.string.label5MinuteBefore);
			break;

		case 10:
			alertPeriodStr = context.getString(R.string.label10MinuteBefore);
			break;

		case 15:
			alertPeriodStr = context.getString(R.string.label15MinuteBefore);
			break;

		case 30:
			alertPeriodStr = context.getString(R.string.label30MinuteBefore);
			break;

		case 60:
			alertPeriodStr = context.getString(R.string.label1HourBefore);
			break;

		case 1440:
			alertPeriodStr = context.getString(R.string.label1DayBefore);
			break;
		default:
			alertPeriodStr = context.getString(R.string.label30MinuteBefore);
			break;
		}

		return alertPeriodStr;
	}
	
	
	/**
	 * Gets the alert period selected position from the period in minutes.
	 *
	 * @param alertPeriod
	 *
	 * @return
	 */
	public static int getAlertSelectedPosition(final int alertPeriod)
	{
		// Positions 0 to 6 follow the order None, 5, 10, 15, 30 minutes, 1 hour, 1 day; -1 maps to
		// None and any unlisted number to 4, the 30-minute entry, matching the defaults of the two
		// methods above.
		int selectedAlertPosition = 0;

		switch(alertPeriod)
		{
		case -1:
		case 0:
			selectedAlertPosition = 0;
			break;

		case 5:
			selectedAlertPosition = 1;
			break;

		case 10:
			selectedAlertPosition = 2;
			break;

		case 15:
			selectedAlertPosition = 3;
			break;

		case 30:
			selectedAlertPosition = 4;
			break;

		case 60:
			selectedAlertPosition = 5;
			break;

		case 1440:
			selectedAlertPosition = 6;
			break;
		default:
			selectedAlertPosition = 4;
			break;
		}
		return selectedAlertPosition;
	}
	

	/**
	 * Gets the time of the same wall-clock date and time in another time zone.
	 *
	 * @param calendar
	 * @param timeZone
	 *
	 * @return
	 */
	public static long getTimeInNewZone(Calendar calendar, TimeZone timeZone)
	{
		// Copies the wall-clock fields into a calendar in the target zone, so the returned instant
		// differs from the input whenever the offsets differ: 09:00 on a Berlin winter calendar
		// becomes 09:00 UTC, one hour after the original instant.
		Calendar ret = Calendar.getInstance(timeZone);
		ret.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		ret.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		ret.set(Calendar.DATE, calendar.get(Calendar.DATE));
		ret.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		ret.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		ret.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		ret.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

		return ret.getTimeInMillis();
	}
	
	
	/**
	 * Gets the event background colour.
	 *
	 * @param context
	 * @param busyStatus
	 *
	 * @return
	 */
	public static int getEventBackgroundColour(Context context, int busyStatus)
	{
		int retEventColour;

		// Lotus accounts map 1 to the accepted green and 2 to the tentative yellow; any other
		// status returns the plain value 1 instead of a resource colour.
		if(Preferences.getPreferences(context).getDefaultAccount().getServerType().equals("Lotus"))
		{
			switch(busyStatus)
			{
			case 1:
				retEventColour = context.getResources().getColor(R.color.green_accepted);
				break;
			case 2:
				retEventColour = context.getResources().getColor(R.color.yellow_tentative);
				break;
			default:
				retEventColour = 1;
				break;
			}
		}
		else
		{
			// Other servers use a different numbering: 0 white, 1 tentative yellow, 2 accepted
			// green, 3 purple, anything else yellow.
			switch(busyStatus)
			{
			case 0:
				retEventColour = context.getResources().getColor(R.color.white);
				break;
			case 1:
				retEventColour = context.getResources().getColor(R.color.yellow_tentative);
				break;
			case 2:
				retEventColour = context.getResources().getColor(R.color.green_accepted);
				break;
			case 3:
				retEventColour = context.getResources().getColor(R.color.purple_all_day);
				break;
			default:
				retEventColour = context.getResources().getColor(R.color.yellow_tentative);
				break;
			}
		}
		return retEventColour;
	}
	
	
	/**
	 * Gets the day view icon.
	 *
	 * @param context
	 * @param busyStatus
	 * @param iconType 1001 = clock, otherwise refresh
	 *
	 * @return
	 */
	public static Drawable getDayViewIcon(Context context, int busyStatus, int iconType)
	{
		Drawable retIcon;

		// 1001 picks the clock icons, any other value the refresh icons; status 0 and 2 take the
		// coloured icon, while 1 and every other status keep the white one.
		if(iconType == 1001)
		{
			retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock_white);

			switch(busyStatus)
			{
			case 0:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock);
				break;
			case 1:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock_white);
				break;
			case 2:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_clock);
				break;
			}
		}
		else
		{
			retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh_white);

			switch(busyStatus)
			{
			case 0:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh);
				break;
			case 1:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh_white);
				break;
			case 2:
				retIcon = context.getResources().getDrawable(R.drawable.ic_calendar_refresh);
				break;
			}
		}

		return retIcon;
	}

	/**
	 * Determines if meeting is full day.
	 *
	 * @param startTimeInMillis
	 * @param endDateInMillis
	 *
	 * @return
	 */
	public static boolean isFullDay(long startTimeInMillis, long endDateInMillis)
	{
		// True only for a span of exactly 24 hours: 86,400,000 ms divides to 24.0. A 23- or
		// 25-hour day across a daylight saving change, or 48 hours, gives false.
		return (((double)(endDateInMillis - startTimeInMillis) / (1000 * 60 * 60)) == 24.0);
	}

	
	public static ArrayList<CalendarEventInfo> getAdjacentEvents(CalendarEventInfo calEventInfo , long eventStartDate, long eventEndDate, 
			  CalendarDbAdapter calendarDbAdapter) {
		
		// Collects occurrences of the single calEventInfo on each day from eventStartDate up to,
		// not including, eventEndDate, stepping exactly 86,400,000 ms; exceptions come from
		// calendarDbAdapter by UID instead of the local store.
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();

		
		Calendar todayCal = Calendar.getInstance();
		Calendar eventDayCal = Calendar.getInstance();
		Calendar recurEndDate = Calendar.getInstance();
		
		Calendar eventEndDayCal = Calendar.getInstance();
		
		
		//Loop against each day into the calendar to see if we have any event scheduled on those date.
		
		for(long selectedDate = eventStartDate; selectedDate < eventEndDate; selectedDate += 86400000L){
			
			// Each day gives todayCal a new position; setTimeAsStartTime then puts it at the
			// event's start time.
			todayCal.setTimeInMillis(selectedDate);
			eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
			
			long durationInMillis = calEventInfo.getEndDate() - calEventInfo.getStartDate();
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(), eventTimezone);
			
			// Reset from the stored end for every day, so the one-second adjustment below never
			// accumulates.
			eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());
			
			// Days before the event start add nothing.
			if(todayCal.getTimeInMillis() >= calEventInfo.getStartDate()){
					
					// An end at hour 0 is pulled back one second, so it counts toward the previous
					// day.
					if(eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 00){
						eventEndDayCal.add(Calendar.SECOND, -1);	
					}
				
			
				if(!calEventInfo.isFlagRecurrence()){
					
					if(todayCal.get(Calendar.DAY_OF_MONTH) == eventDayCal.get(Calendar.DAY_OF_MONTH) &&
					   todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH) &&
					   todayCal.get(Calendar.YEAR) == eventDayCal.get(Calendar.YEAR)){
					
						/* The event starts on the selected day */
						filteredEventList.add(updateEventTime(calEventInfo, eventDayCal.getTimeInMillis()));
					
					}else if( todayCal.after(eventDayCal) 
							&& (todayCal.before(eventEndDayCal) || 
							   (todayCal.get(Calendar.DAY_OF_MONTH) == eventEndDayCal.get(Calendar.DAY_OF_MONTH) &&
									todayCal.get(Calendar.MONTH) == eventEndDayCal.get(Calendar.MONTH) &&
									todayCal.get(Calendar.YEAR) == eventEndDayCal.get(Calendar.YEAR)))){
							
							// Later days of a single event set the caller's own object back to its
							// stored start and end and add it again, so the same instance can
							// appear once per spanned day.
							long endDateTime = eventDayCal.getTimeInMillis() + (calEventInfo.getDuration() * 60000L);
							calEventInfo.setStartDate(eventDayCal.getTimeInMillis());
							calEventInfo.setEndDate(endDateTime);
							
							filteredEventList.add(calEventInfo);
							
					}
				/**
				 * Handle recurring events here.
				 */		
				}else{
					ArrayList<CalendarEventInfo> exceptions = null;
					
					if(calEventInfo.hasExceptions()) {
						exceptions = calendarDbAdapter.getExceptionEventsByUID(calEventInfo.getUID());
						
						CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo, 
										eventDayCal, eventEndDayCal, durationInMillis);
						
						// A non-deleted exception on the day is added as is, with its own dates,
						// and ends that day's processing.
						if(exception != null && exception.getExceptionDeleted() == 0){
							filteredEventList.add(exception);
							
							continue;
						}
					}
					
					// An interval of 0 is read as 1.
					int recurEvery;
					
					if(calEventInfo.getRecurringEvery() == 0)
						recurEvery = 1;
					else
						recurEvery = calEventInfo.getRecurringEvery();
					
					recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

					// For a multi-day event the recurrence end always moves out by the duration,
					// whatever day is viewed.
					if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
						//Add the duration of the event to the Recur end date.
						long newRecurEndDate = recurEndDate.getTimeInMillis() + (calEventInfo.getDuration() * 60000L);
						recurEndDate.setTimeInMillis(newRecurEndDate);
					}
					
					// The recurrence end takes todayCal's time of day, so the before tests below
					// compare dates.
					setRecurEndDateTime(todayCal, recurEndDate);
					
					// Same type numbering as the other filters; an unknown type adds nothing for
					// the day.
					switch(calEventInfo.getRecurringType()){
					
						case 1: // every n days
							
							if(recurEndDate.before(todayCal))
								break;
								
							long dayDiff = (todayCal.getTimeInMillis() - eventDayCal.getTimeInMillis());
							
							dayDiff =  Math.round((double)dayDiff / 86400000.0);
							
							dayDiff = dayDiff % recurEvery;

							if (calEventInfo.getdayOfWeek() == 62) {

								// 7 and 1 are Calendar.SATURDAY and Calendar.SUNDAY.
								if (todayCal.get(Calendar.DAY_OF_WEEK) != 7
										&& todayCal.get(Calendar.DAY_OF_WEEK) != 1){

									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else {
											filteredEventList.add(updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis()));
										}
									} else {
										// Without exceptions, a multi-day occurrence goes through
										// processMultidayEvent, which also lists an earlier
										// occurrence that ends today.
										if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
											processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
										}else{
												filteredEventList.add(updateEventTime(calEventInfo,
														todayCal.getTimeInMillis()));
										}							
									}
								}
							}else{
								//not Workday
								if(dayDiff == 0){	
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));

										} else {
											if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
												processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
											}else{
												if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(),
														calEventInfo)) {
													filteredEventList
															.add(updateEventTime(
																	calEventInfo,
																	todayCal
																			.getTimeInMillis()));
												}
											}
										}
									} else {
										if(isMultiDayEvent(eventDayCal, eventEndDayCal)){			
											processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
										}else{
											filteredEventList.add(updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis()));
										}
									}
									
								}else{
									/**
									 * Add an event for each day of the specified range even when not recurring for the day.
									 */
									if(isMultiDayEvent(eventDayCal, eventEndDayCal) ){
										
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal
													.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal, durationInMillis);

											if (exception != null) {
												if (exception.getExceptionDeleted() == 0) {
												}

											}else if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis)){
												addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
											}	
										} else {												
											addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
										}
									}	
								}
							}
													
							break;	

						case 2: // every n weeks
									
							/* The day is a recurrence when it lies a whole number of recurrence periods after the start,
							 * or when its week matches the recurrence interval and its weekday is one of the event's days. */
							int rec = recurEvery;		
										
							recurEvery = 7*recurEvery;							
							
							dayDiff = (todayCal.getTimeInMillis() - calEventInfo.getStartDate());
							
							dayDiff =  Math.round((double)dayDiff / 86400000.0);
							
							dayDiff = dayDiff % recurEvery;

							// Week numbers in the calendars' default first day of week, compared
							// within the year.
							int eventWeek = eventDayCal.get(Calendar.WEEK_OF_YEAR);
							int selectedWeek = todayCal.get(Calendar.WEEK_OF_YEAR);				
						
									
							if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){

								if (calEventInfo.hasExceptions()) {
									CalendarEventInfo exception = modifyExceptionEvent(
											exceptions, todayCal
													.getTimeInMillis(),
											calEventInfo);

									if (exception != null) {
										if (exception.getExceptionDeleted() == 0)
											filteredEventList
													.add(updateEventTime(
															exception,
															exception
																	.getStartDate()));
									} else {
										if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											filteredEventList
													.add(updateEventTime(
															calEventInfo,
															todayCal
																	.getTimeInMillis()));
										}
									}
								} else {
									if (isMultiDayEvent(eventDayCal,
											eventEndDayCal)) {
										processMultidayEvent(filteredEventList,
												todayCal, calEventInfo,
												eventDayCal, exceptions, durationInMillis);
									} else {
										filteredEventList
												.add(updateEventTime(
														calEventInfo, todayCal
																.getTimeInMillis()));
									}
								}
							
							}else{
							
								if(dayDiff == 0){
									
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);
												
										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));

										} else {	
											if(!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)){
												CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
												// The series copy is listed only if the recurrence
												// end is not before its start.
												if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
													filteredEventList.add(calInfo);
											}
										}
									} else {
										if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
											//Daily processing here.
											processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
										}else{
											filteredEventList.add(updateEventTime(calEventInfo,
													todayCal.getTimeInMillis()));
										}
									}
								}else if(dayDiff != 0L){
									
									Calendar sourceCal = Calendar.getInstance();
									sourceCal.setTimeInMillis(todayCal.getTimeInMillis());	
									sourceCal.setTimeZone(eventTimezone);
									
									boolean isValidWeekDay = isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK), calEventInfo.getdayOfWeek());
								
										// A mask weekday, read in the event's zone, in a week
										// whose number differs from the start week by a multiple
										// of rec.
										if(((selectedWeek - eventWeek) % rec == 0) && isValidWeekDay){	
										
											if (calEventInfo.hasExceptions()) {
												CalendarEventInfo exception = modifyExceptionEvent(
														exceptions, todayCal
																.getTimeInMillis(),
														calEventInfo);

												if (exception != null) {
													if (exception
															.getExceptionDeleted() == 0)
														filteredEventList
																.add(updateEventTime(
																		exception,
																		exception
																				.getStartDate()));
												} else {
													if (!hasAnyExceptionToday(
															exceptions, todayCal
																	.getTimeInMillis(),
															calEventInfo)) {
														CalendarEventInfo calInfo = updateEventTime(
																calEventInfo,
																todayCal
																		.getTimeInMillis());
														if (calEventInfo
																.getRecurrenceEndDate() >= calInfo
																.getStartDate())
															filteredEventList
																	.add(calInfo);
													}
												}
											} else {
												if (isMultiDayEvent(eventDayCal,
														eventEndDayCal)) {
													// Daily processing here.
													processMultidayEvent(
															filteredEventList,
															todayCal, calEventInfo,
															eventDayCal, exceptions, durationInMillis);
												} else {
													filteredEventList
															.add(updateEventTime(
																	calEventInfo,
																	todayCal
																			.getTimeInMillis()));
												}
											}								
																			
										}else{
											
											if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
												if (calEventInfo.hasExceptions()) {
													CalendarEventInfo exception = getExceptionEvent(
															exceptions,
															todayCal.getTimeInMillis(),
															calEventInfo,
															eventDayCal,
															eventEndDayCal,
															durationInMillis);

													if (exception != null) {
														if (exception
																.getExceptionDeleted() == 0) {
														}

													} else if (isExeptionEvent(
															exceptions,
															todayCal.getTimeInMillis(),
															durationInMillis)) {
														addMultiDayEvent(
																filteredEventList,
																todayCal,
																calEventInfo);
													}
												} else {
													addMultiDayEvent(
															filteredEventList,
															todayCal, calEventInfo);
												}
											}
										}
								}
							}
						
							break;
						
						case 3: // every two weeks
									
							// Fixed 14-day cycle measured in rounded days from the stored start.
							dayDiff = (todayCal.getTimeInMillis() - calEventInfo.getStartDate());
							dayDiff = Math.round((double)dayDiff / 86400000.0);
							dayDiff = dayDiff % 14;
							
							if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){
								
								if (calEventInfo.hasExceptions()) {
									CalendarEventInfo exception = modifyExceptionEvent(
											exceptions, todayCal
													.getTimeInMillis(),
											calEventInfo);

									if (exception != null) {
										if (exception.getExceptionDeleted() == 0)
											filteredEventList.add(updateEventTime(
													exception, exception
															.getStartDate()));
									} else {
										if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											filteredEventList
													.add(updateEventTime(
															calEventInfo,
															todayCal
																	.getTimeInMillis()));
										}
									}
								} else {
									if (isMultiDayEvent(eventDayCal,
											eventEndDayCal)) {
										processMultidayEvent(filteredEventList,
												todayCal, calEventInfo,
												eventDayCal, exceptions, durationInMillis);
									} else {
										filteredEventList
												.add(updateEventTime(
														calEventInfo, todayCal
																.getTimeInMillis()));
									}
								}
							}else{
							
								if(dayDiff == 0){
							
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList.add(updateEventTime(
														exception, exception
																.getStartDate()));
										}  else {
											if (!hasAnyExceptionToday(
													exceptions, todayCal
															.getTimeInMillis(),
													calEventInfo)) {
												CalendarEventInfo calInfo = updateEventTime(
														calEventInfo, todayCal
																.getTimeInMillis());
												if (calEventInfo
														.getRecurrenceEndDate() >= calInfo
														.getStartDate())
													filteredEventList.add(calInfo);
											}
										}
									} else {
										if (isMultiDayEvent(eventDayCal,
												eventEndDayCal)) {
											// Daily processing here.
											processMultidayEvent(
													filteredEventList, todayCal,
													calEventInfo, eventDayCal,
													exceptions, durationInMillis);
										} else {
											filteredEventList
													.add(updateEventTime(
															calEventInfo,
															todayCal
																	.getTimeInMillis()));
										}
									}
							
								}else{
									if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo,
													eventDayCal,
													eventEndDayCal,
													durationInMillis);

											if (exception != null) {
												if (exception.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}
							}
						
							break;
						
						// Monthly: the recurrence end and the month difference gate the getEvent
						// test.
						case 4: // every n months
						case 6:
							
							if(recurEndDate.before(todayCal))
								break;
							
							int eventMonth = eventDayCal.get(Calendar.MONTH);
							int selectedMonth = todayCal.get(Calendar.MONTH);

							// Month difference within the year; a negative difference divisible by
							// the interval also gives 0.
							long monthDiff = (selectedMonth - eventMonth) % recurEvery;
							
							if(monthDiff == 0){
								
								if(getEvent(eventDayCal, todayCal, calEventInfo, eventTimezone)){
									
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else {
											if (!hasAnyExceptionToday(
													exceptions, todayCal
															.getTimeInMillis(),
													calEventInfo)) {
												filteredEventList
														.add(updateEventTime(
																calEventInfo,
																todayCal
																		.getTimeInMillis()));
											}
										}
									} else {		
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
							
								}else{
									if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo,
													eventDayCal,
													eventEndDayCal,
													durationInMillis);

											if (exception != null) {
												if (exception.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}
							}
							
							break;
						
						case 5: // yearly
							
							//The selected year is a leap year while the event's year is not
							if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
									
								// In a longer viewed year, dates after February match one day of
								// year later and January or February dates the same day.
								if((eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) + 1)||
									(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR))){
											
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											CalendarEventInfo calInfo = updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis());

											if (calEventInfo
													.getRecurrenceEndDate() >= calInfo
													.getStartDate())
												filteredEventList.add(calInfo);
										}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
									
								}else{
									
									if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo,
													eventDayCal,
													eventEndDayCal,
													durationInMillis);

											if (exception != null) {
												if (exception
														.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}
								
							}else if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
								 	    															 	
					
								if(todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)){

									if (calEventInfo.hasExceptions()) {
										
										CalendarEventInfo exception = modifyExceptionEvent(exceptions,
												todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));

										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											CalendarEventInfo calInfo = updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis());

											if (calEventInfo
													.getRecurrenceEndDate() >= calInfo
													.getStartDate())
												filteredEventList.add(calInfo);

											}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
								}
									
								// This span check runs whether or not the day itself matched;
								// addMultiDayEvent's contains test decides, by
								// CalendarEventInfo.equals, whether the event is already listed.
								if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = getExceptionEvent(
												exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo, eventDayCal,
												eventEndDayCal, durationInMillis);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0) {
											}
										} else if (isExeptionEvent(exceptions,
												todayCal.getTimeInMillis(),
												durationInMillis)) {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									} else {
										addMultiDayEvent(filteredEventList,
												todayCal, calEventInfo);
									}
								}
																		
							}else{
								
								/**
								 * Here the selected year is not a leap year while the event's year is.
								 */
								
								if((eventDayCal.get(Calendar.MONTH) == Calendar.FEBRUARY && eventDayCal.get(Calendar.DAY_OF_MONTH) == 29) && 
									(todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) -1)||
									(eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) -1)||
									(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)) ){

									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											CalendarEventInfo calInfo = updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis());

											if (calEventInfo
													.getRecurrenceEndDate() >= calInfo
													.getStartDate())
												filteredEventList.add(calInfo);

										}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
								}else{
									if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo, eventDayCal,
													eventEndDayCal, durationInMillis);

											if (exception != null) {
												if (exception
														.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}							
							}											
							break;
							
						case 7: // on a given day within the event's month
								// Type 7 applies only in the event's own month and before the
								// recurrence end.
								if (recurEndDate.before(todayCal)
										|| !(todayCal.get(Calendar.MONTH) == eventDayCal
												.get(Calendar.MONTH)))
									break;

								if (getEvent(eventDayCal, todayCal,
										calEventInfo, eventTimezone)) {
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											filteredEventList
													.add(updateEventTime(
															calEventInfo, todayCal
																	.getTimeInMillis()));
										}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
									// After today's occurrence, any span registered for this day
									// adds its dated copy as well.
									addMultiDayEvent(filteredEventList,
											todayCal, calEventInfo);
								}

								if (isMultiDayEvent(eventDayCal,
										eventEndDayCal)) {
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = getExceptionEvent(
												exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo, eventDayCal,
												eventEndDayCal,
												durationInMillis);

										if (exception != null) {
											if (exception
													.getExceptionDeleted() == 0) {
											}
										} else if (isExeptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												durationInMillis)) {
											addMultiDayEvent(
													filteredEventList,
													todayCal, calEventInfo);
										}
									} else {
										addMultiDayEvent(filteredEventList,
												todayCal, calEventInfo);
									}
								}

								break;
					}																			
				}
			}
			
		}
		
		return filteredEventList;
	}


    // Collects the events (and recurring occurrences and exceptions) that fall on the clicked date.
    public static ArrayList<CalendarEventInfo> getFilteredEventListForAgendaView(ArrayList<CalendarEventInfo> eventList,
            long clickedDateInMillis, LocalStore.LocalCalendar localCalendar, boolean isWeekView) throws MessagingException {
        // Fresh device-zone calendars; every event is examined and all matches are collected.
        ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();
        Calendar todayCal = Calendar.getInstance();
        Calendar eventDayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(clickedDateInMillis);
        Calendar recurEndDate = Calendar.getInstance();
        Calendar eventEndDayCal = Calendar.getInstance();
        for (CalendarEventInfo calEventInfo : eventList) {
            // eventDayCal holds the stored start for every comparison that follows.
            eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
            long durationInMillis = calEventInfo.getEndDate() - calEventInfo.getStartDate();

            String timeZoneId = calEventInfo.getEventTimeZone();
            TimeZone eventTimezone = getTimeZoneById(timeZoneId);
            setTimeAsStartTime(todayCal, calEventInfo.getStartDate(), eventTimezone);

            eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());
            boolean isExceptionToday = false;
            ArrayList<CalendarEventInfo> exceptions;
            if (calEventInfo.hasExceptions()) {
                exceptions = localCalendar.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
                CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo,
                        eventDayCal, eventEndDayCal, durationInMillis);
                if (exception != null)
                    isExceptionToday = true;
            }
            if (todayCal.getTimeInMillis() < calEventInfo.getStartDate() && !isExceptionToday)
                continue;
            if (eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 0) {
                eventEndDayCal.add(Calendar.SECOND, -1);
            }
            if (!calEventInfo.isFlagRecurrence()) {
                // Single instance event
                if (todayCal.get(Calendar.DATE) == eventDayCal.get(Calendar.DATE)
                        && todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH)
                        && todayCal.get(Calendar.YEAR) == eventDayCal.get(Calendar.YEAR)) {
                    // todayCal's date with the start time: the copy keeps the stored start.
                    filteredEventList.add(updateEventTime(calEventInfo, eventDayCal.getTimeInMillis()));

                } else if (todayCal.after(eventDayCal)
                        && (todayCal.before(eventEndDayCal)
                                || (todayCal.get(Calendar.DATE) == eventEndDayCal.get(Calendar.DATE)
                                        && todayCal.get(Calendar.MONTH) == eventEndDayCal.get(Calendar.MONTH)
                                        && todayCal.get(Calendar.YEAR) == eventEndDayCal.get(Calendar.YEAR)))) {

                    // Later days inside the span reset the caller's own object to its stored start
                    // and duration and add that same object.
                    long endDateTime = eventDayCal.getTimeInMillis() + calEventInfo.getDuration() * 60000L;
                    calEventInfo.setStartDate(eventDayCal.getTimeInMillis());
                    calEventInfo.setEndDate(endDateTime);
                    filteredEventList.add(calEventInfo);
                }
                continue;
            } else {
                // Recurring event
                exceptions = null;
                if (calEventInfo.hasExceptions()) {
                    // Exceptions are fetched again; a non-deleted one that getExceptionEvent
                    // places on today is added as is and ends the event's processing.
                    exceptions = localCalendar.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
                    CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo,
                            eventDayCal, eventEndDayCal, durationInMillis);
                    if (exception != null && exception.getExceptionDeleted() == 0) {
                        filteredEventList.add(exception);
                        continue;
                    }
                }
                int recurEvery;
                if (calEventInfo.getRecurringEvery() == 0)
                    recurEvery = 1;
                else
                    recurEvery = calEventInfo.getRecurringEvery();

                recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

                //Correcting the recurrence end date for the multi day event
                if (isMultiDayEvent(eventDayCal, eventEndDayCal)
                        && eventDayCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                    // For a multi-day event viewed on its start's day of year, a recurrence end
                    // not before todayCal moves out by the duration.
                    if (recurEndDate.equals(todayCal) || recurEndDate.after(todayCal)) {
                        long newRecurEndDate = recurEndDate.getTimeInMillis() + calEventInfo.getDuration() * 60000L;
                        recurEndDate.setTimeInMillis(newRecurEndDate);
                    }
                }
                // The recurrence end takes todayCal's time of day, so the before tests compare
                // dates.
                setRecurEndDateTime(todayCal, recurEndDate);
                switch (calEventInfo.getRecurringType()) {
                case 1:
                    if (!recurEndDate.before(todayCal)) {
                        long dayDiff = todayCal.getTimeInMillis() - eventDayCal.getTimeInMillis();
                        dayDiff = Math.round(dayDiff / (1000.0 * 60 * 60 * 24));
                        dayDiff %= recurEvery;
                        // 62 = Monday to Friday
                        if (calEventInfo.getdayOfWeek() == 62) {

                            if (todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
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
                // rec keeps the interval in weeks; recurEvery becomes the period in days.
                case 2:
                    int rec = recurEvery;
                    recurEvery = recurEvery * 7;
                    long diff = todayCal.getTimeInMillis() - calEventInfo.getStartDate();
                    diff = Math.round(diff / (1000.0 * 60 * 60 * 24));
                    long weeksDifference = diff % recurEvery;

                    eventDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
                    todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
                    eventDayCal.get(Calendar.WEEK_OF_YEAR);
                    todayCal.get(Calendar.WEEK_OF_YEAR);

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
                        sourceCal.setTimeZone(eventTimezone);
                        int currentWeek = sourceCal.get(Calendar.DAY_OF_WEEK);

                        boolean isValidWeekDay = isValidWeekDay(currentWeek, calEventInfo.getdayOfWeek());

                        long evntWeek = getDisplayWeekOfEvent(todayCal, eventDayCal, calEventInfo, isValidWeekDay);
                        boolean right = isValidWeekDay;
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
                // Fixed two-week cycle in rounded days from the stored start.
                case 3:
                    long diffInBiWeek = todayCal.getTimeInMillis() - calEventInfo.getStartDate();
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
                    // Monthly events first list any span registered for the day, before the end
                    // and month tests.
                    if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
                        addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
                    }
                    if (!recurEndDate.before(todayCal)) {
                        int eventMonth = eventDayCal.get(Calendar.MONTH);
                        int selectedMonth = todayCal.get(Calendar.MONTH);
                        int monthDiff = selectedMonth - eventMonth;
                        monthDiff = monthDiff % recurEvery;
                        if (monthDiff == 0) {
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
                        if (todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal
                                .getActualMaximum(Calendar.DAY_OF_YEAR)) {

                            // && binds tighter than ||: after February one day of year later,
                            // otherwise the same day of year.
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
                            // The start year is the longer one: February 29 shows one day of year
                            // earlier, later months one day earlier, and January or February dates
                            // on the same day when the viewed day is also in those months.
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
                // Unknown types add nothing.
                default:
                }

            }
        }
        return filteredEventList;
    }


	/*
	 * Adds the given event for todayCal if that day is covered by a
	 * registered multi-day span of the event
	 */
	public static void addMultiDayEvent(
			ArrayList<CalendarEventInfo> filteredEventList, Calendar todayCal,
			CalendarEventInfo calEventInfo) {
		// The key is the viewed day and event id, matched through MultiDayHelper.equals; the first
		// matching entry's stored start and end date the copy.
		MultiDayHelper muliDayHelper = new MultiDayHelper(todayCal.get(Calendar.DAY_OF_MONTH), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.YEAR),calEventInfo.getEventId());
		if(multiDayEventList.contains(muliDayHelper)) {
			long endDate = 0L;
			long startDate = 0L;
			for(MultiDayHelper muliDay : multiDayEventList) {
				if(muliDayHelper.equals(muliDay)) {
					endDate = muliDay.getEndDate();
					startDate = muliDay.getStartDate();
					break;
				}
			}
			// Skipped when filteredEventList already contains the event by
			// CalendarEventInfo.equals; otherwise the copy is listed if the recurrence end is not
			// before its stored start.
			if(!filteredEventList.contains(calEventInfo)) {
				CalendarEventInfo calInfo = modifyMonthlyEventRecurDate(todayCal, calEventInfo, endDate, startDate);
				if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()) {
					filteredEventList.add(calInfo);
				}
			}
		}
	}

	private static void processMultidayEvent(
			ArrayList<CalendarEventInfo> filteredEventList, Calendar todayCal,
			CalendarEventInfo calEventInfo, Calendar eventDayCal, ArrayList<CalendarEventInfo> exceptions,long eventDuration) {
		// Lists first any earlier occurrence that ends today, then today's occurrence when the
		// recurrence end allows it and the day is not inside the original slot of a moved
		// exception, recording the day the new occurrence ends in previousEndDayList.
		CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
		addPreviousDayEvent(filteredEventList, todayCal, calEventInfo);
		if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate() && isExeptionEvent(exceptions, todayCal.getTimeInMillis(), eventDuration)) {
			filteredEventList.add(calInfo);
			populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
		}
	}
	/*
	 * This function will register every day after todayCal that the
	 * multi-day event spans, up to and including its end day
	 */
	private static void populateMultiDayEventList(Calendar todayCal, Calendar eventDayCal, Calendar eventEndDayCal, CalendarEventInfo calEventInfo,long eventDuration) {
		if(todayInst == null)
			todayInst = Calendar.getInstance();
		// Working calendars cloned from todayInst share its zone.
		Calendar multiDayCalendar = (Calendar)todayInst.clone();
		Calendar multiEndDayCal = (Calendar)todayInst.clone();
		multiDayCalendar.setTimeInMillis(todayCal.getTimeInMillis());
		// The span is measured from todayCal, the viewed day at the event's start time, plus the
		// duration.
		multiEndDayCal.setTimeInMillis(multiDayCalendar.getTimeInMillis() + calEventInfo.getDuration()*60000L);
		multiDayCalendar.add(Calendar.DAY_OF_MONTH, 1);   
		// Registers every later day before the end instant and also the end's own date: a start on
		// the 10th at 20:00 lasting 1,800 minutes ends on the 12th at 02:00, so the 11th and 12th
		// are registered and the 13th ends the loop.
		while(multiDayCalendar.before(multiEndDayCal) || (multiDayCalendar.get(Calendar.DAY_OF_MONTH) == multiEndDayCal.get(Calendar.DAY_OF_MONTH) &&
				multiDayCalendar.get(Calendar.MONTH) == multiEndDayCal.get(Calendar.MONTH) &&
				multiDayCalendar.get(Calendar.YEAR) == multiEndDayCal.get(Calendar.YEAR))) {
			MultiDayHelper muliDayHelper = new MultiDayHelper(multiDayCalendar.get(Calendar.DAY_OF_MONTH), multiDayCalendar.get(Calendar.MONTH), multiDayCalendar.get(Calendar.YEAR),calEventInfo.getEventId());
			muliDayHelper.setEndDate(multiEndDayCal.getTimeInMillis());
			muliDayHelper.setStartDate(todayCal.getTimeInMillis());
			// An existing key, matched by MultiDayHelper.equals, keeps its first stored dates.
			if(!multiDayEventList.contains(muliDayHelper))
				multiDayEventList.add(muliDayHelper);
			multiDayCalendar.add(Calendar.DAY_OF_MONTH, 1);   
		}
	}
	
	/*
	 * Check if given event is a multi day event or not by comparing
	 * event start day and event end day
	 */
	public static boolean isMultiDayEvent(int startDayOfMonth, int endDayOfMonth) {
		// True when the two day-of-month numbers differ.
		if(startDayOfMonth != endDayOfMonth) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Compares days of month, each read in its calendar's own zone; an event from 23:30 to 00:30
	 * counts as multi-day, and hours alone never decide it.
	 */
	public static boolean isMultiDayEvent(Calendar eventDayCal, Calendar eventEndDayCal) {
		int startDayOfEvent = eventDayCal.get(Calendar.DAY_OF_MONTH);
		int endDayOfEvent = eventEndDayCal.get(Calendar.DAY_OF_MONTH);
		if(startDayOfEvent != endDayOfEvent) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same conversion as the overload taking a TimeZone, but the zone comes straight from
	 * TimeZone.getTimeZone, which returns GMT for an id it does not know, instead of the cache
	 * with its default-zone fallback, and the final reading uses the default zone.
	 */
	public static void setTimeAsStartTime(Calendar todayCal, Calendar calTemp,CalendarEventInfo calEvent) {
		
		Calendar orginalCal = Calendar.getInstance();
		TimeZone eventTimezone = TimeZone.getTimeZone(calEvent.getEventTimeZone());
		orginalCal.setTimeZone(eventTimezone);
		orginalCal.setTimeInMillis(calTemp.getTimeInMillis());
		
		Calendar localCal = Calendar.getInstance();
		localCal.setTimeZone(eventTimezone);
		localCal.setTimeInMillis(orginalCal.getTimeInMillis());
		localCal.set(Calendar.YEAR,todayCal.get(Calendar.YEAR));
		localCal.set(Calendar.MONTH,todayCal.get(Calendar.MONTH));
		localCal.set(Calendar.DAY_OF_MONTH,todayCal.get(Calendar.DAY_OF_MONTH));
		
		Calendar deviceCal = Calendar.getInstance();
		deviceCal.setTimeInMillis(localCal.getTimeInMillis());
				
		todayCal.set(Calendar.HOUR_OF_DAY, deviceCal.get(Calendar.HOUR_OF_DAY));
		todayCal.set(Calendar.MINUTE, deviceCal.get(Calendar.MINUTE));
		todayCal.set(Calendar.SECOND, deviceCal.get(Calendar.SECOND));
		todayCal.set(Calendar.MILLISECOND,deviceCal.get(Calendar.MILLISECOND));
		
	}

	
	
	/**
     * This method filters the calendar events based on day view and week view(filtering events to be showndaily and weekly in starttime basis)
     * @param eventList event list from local and server
     * @param clickedDateInMillis the selected day
     * @param localCalendar LocalCalendar instance
     * @param isWeekView whether exception events are fetched for the week view
     * @return list of events in day/week view according to the calendar event settings
     * @throws MessagingException
     */
	
	public static ArrayList<CalendarEventInfo> getFilteredEventListForWeekView(ArrayList<CalendarEventInfo> eventList,long clickedDateInMillis,LocalStore.LocalCalendar localCalendar, boolean isWeekView) throws MessagingException	{
		// Filters like getFilteredEventList, but settles exceptions first, handles spans over
		// several days, and honours recurrence-end limits, with working calendars cloned from
		// todayInst.
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();
		int recurEvery;

		if(todayInst == null){
			todayInst = Calendar.getInstance(); 
		}

		Calendar todayCal = (Calendar)todayInst.clone();
		Calendar eventDayCal = (Calendar)todayInst.clone();
		todayCal.setTimeInMillis(clickedDateInMillis);

		Calendar recurEndDate = (Calendar)todayInst.clone();
		Calendar eventEndDayCal = (Calendar)todayInst.clone();
		ArrayList<CalendarEventInfo> exceptions;
		for (CalendarEventInfo calEventInfo : eventList) {
			eventDayCal.setTimeInMillis(calEventInfo.getStartDate()); 
			boolean isExceptionToday = false;
			long durationInMillis = calEventInfo.getEndDate() - calEventInfo.getStartDate();

			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);

			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),eventTimezone);
			eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());

			// A hit from getExceptionEvent, deleted or not, lets an event starting later still be
			// processed for this day.
			if(calEventInfo.hasExceptions()){
				exceptions = localCalendar.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
				CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal, durationInMillis);
				if(exception != null){
					isExceptionToday = true;
				}

			}
			if(((todayCal.getTimeInMillis() < calEventInfo.getStartDate()) && !isExceptionToday)){
				continue;
			}
			if(!calEventInfo.isFlagRecurrence()){
				// A single event shows on its start day as a copy at the stored start.
				if(todayCal.get(Calendar.DAY_OF_MONTH) == eventDayCal.get(Calendar.DAY_OF_MONTH) && todayCal.get(Calendar.MONTH)== eventDayCal.get(Calendar.MONTH) && todayCal.get(Calendar.YEAR) == eventDayCal.get(Calendar.YEAR)){
					filteredEventList.add(updateEventTime(calEventInfo, eventDayCal.getTimeInMillis()));

				}else if((todayCal.after(eventDayCal)) && ( (todayCal.before(eventEndDayCal))||(todayCal.get(Calendar.DAY_OF_MONTH) == eventEndDayCal.get(Calendar.DAY_OF_MONTH) && todayCal.get(Calendar.MONTH)== eventEndDayCal.get(Calendar.MONTH) && todayCal.get(Calendar.YEAR) == eventEndDayCal.get(Calendar.YEAR)
						// an end at midnight takes nothing of the day it falls on
						&& eventEndDayCal.get(Calendar.HOUR_OF_DAY) + eventEndDayCal.get(Calendar.MINUTE) > 0))){

					//the multi day events handled here
					long endDateTime = eventDayCal.getTimeInMillis()+(calEventInfo.getDuration())*60000;
					// Later days in the span get a copy carrying the original start and end, so
					// the view can draw the whole event; the caller's object is left as it was.
					CalendarEventInfo retEventInfo = new CalendarEventInfo(calEventInfo);
					retEventInfo.setEventSelectedDay(eventDayCal.getTimeInMillis());
					retEventInfo.setStartDate(eventDayCal.getTimeInMillis());
					retEventInfo.setEndDate(endDateTime);
					
					filteredEventList.add(retEventInfo);
				}
				continue;
			}else {
				exceptions = null;
				if(calEventInfo.hasExceptions()){
					exceptions = localCalendar.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
					// Any exception on this day, even a deleted one, ends the event's processing;
					// only a non-deleted one is listed.
					CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal, durationInMillis);
					if(exception != null){
						if(exception.getExceptionDeleted() == 0){
							filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
						}
						continue;
					}
				}
				
				// An interval of 0 is read as 1.
				if(calEventInfo.getRecurringEvery() ==0 ){
					recurEvery = 1;
				}else{
					recurEvery =  calEventInfo.getRecurringEvery() ;
				}
				recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

				// For a multi-day event viewed on its start's day of year with the recurrence end
				// not before todayCal, the end moves out by the duration.
				if(isMultiDayEvent(eventDayCal,eventEndDayCal)&& eventDayCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR) &&(recurEndDate.equals(todayCal) ||recurEndDate.after(todayCal))){
					long newRecurEndDate = recurEndDate.getTimeInMillis()+(calEventInfo.getDuration())*60000;
					recurEndDate.setTimeInMillis(newRecurEndDate);
					
				}
				setRecurEndDateTime(todayCal,recurEndDate);
				

				switch(calEventInfo.getRecurringType()){
				case 1://daily
				{
					if(recurEndDate.before(todayCal)){
						continue;
					}
					long dayDiff = todayCal.getTimeInMillis() - eventDayCal.getTimeInMillis();
					dayDiff = Math.round(dayDiff/(24.0*60.0*60.0*1000.0));
					
					dayDiff=dayDiff%recurEvery;
					// 62: weekdays only (Monday to Friday)
					if(calEventInfo.getdayOfWeek()==62){
						if(todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
									processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);

							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}

					}else if( dayDiff == 0){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){

							processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
							
						}else{
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
									
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
							
						}else{
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
				}
				break;
				case 2://weekly
				{
					// originalRecurEvery keeps the interval in weeks; recurEvery becomes the
					// period in days.
					int originalRecurEvery = recurEvery;
					recurEvery = recurEvery *7 ;
					long daysDiff =  todayCal.getTimeInMillis()-calEventInfo.getStartDate(); 
					daysDiff = Math.round((double)daysDiff/(24.0*60.0*60.0*1000.0));
					daysDiff=daysDiff%recurEvery;
					eventDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
					todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
					eventDayCal.get(Calendar.WEEK_OF_YEAR);
					todayCal.get(Calendar.WEEK_OF_YEAR);	


					if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){

						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){

									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));

								}
							}else{

								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}else{
							// An empty branch: past the recurrence end nothing is added for this
							// day.
							if(calEventInfo.isFlagRecurrence() && (todayCal.getTimeInMillis() > calEventInfo.getRecurrenceEndDate())){
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}	
					}else if(daysDiff == 0){ 
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
									if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
										filteredEventList.add(calInfo);
									}
								}
							}
						}else{
							if(calEventInfo.isFlagRecurrence() && (todayCal.getTimeInMillis() > calEventInfo.getRecurrenceEndDate())){
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{	
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
					}else if(daysDiff != 0){
						Calendar sourceCal = Calendar.getInstance();
						sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
						sourceCal.setTimeZone(eventTimezone);
						boolean isValidWeekDay = (isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK), calEventInfo.getdayOfWeek()));
						
						long displayWeek = getDisplayWeekOfEvent(todayCal, eventDayCal,calEventInfo,isValidWeekDay);
						// displayWeek must be a multiple of the interval in weeks and the weekday
						// must be in the mask.
						if(displayWeek%originalRecurEvery == 0 && isValidWeekDay ){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
										if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
											filteredEventList.add(calInfo);
										}
									}
								}
							}else{
								if(calEventInfo.isFlagRecurrence() && (todayCal.getTimeInMillis() > calEventInfo.getRecurrenceEndDate())){
								}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
									
									processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
									
								}else{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}

						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){

							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
								}
								
							}else{
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
						}
					}
				}
				break;
				case 3://every two weeks
				{
					long daysDiff =  todayCal.getTimeInMillis()-calEventInfo.getStartDate(); 
					daysDiff = Math.round((double)daysDiff/(24.0*60.0*60.0*1000.0));
					// Two-week cycle of 14 days, ignoring the interval.
					daysDiff=daysDiff%(7*2);
					if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}else{
							if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
	
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{	
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
					}else if(daysDiff == 0){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
									if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
										filteredEventList.add(calInfo);
									}
								}
							}
						}else{
							if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{	
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
					}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){

						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}	
						}else{
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
				}
				break;	
				case 5://yearly
					// Yearly events first list any span registered for the day.
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
					}
					if(recurEndDate.before(todayCal)){
						continue;
					}
					if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
						if(((eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR)== (eventDayCal.get(Calendar.DAY_OF_YEAR) + 1)) ||
								(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)))){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
										if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
											filteredEventList.add(calInfo);
										}
									}
								}
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
							
							if(calEventInfo.hasExceptions()){
								
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
									
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){									
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
								}	
							}else{									
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
						}
					}else if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
						if(todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
										if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
											filteredEventList.add(calInfo);
										}
									}
								}
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
							
							if(calEventInfo.hasExceptions()){
								
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
								}	
							}else{								
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
						}
					}else if(((eventDayCal.get(Calendar.MONTH)==Calendar.FEBRUARY) && (eventDayCal.get(Calendar.DAY_OF_MONTH) == 29) && (todayCal.get(Calendar.DAY_OF_YEAR)== (eventDayCal.get(Calendar.DAY_OF_YEAR)-1))) ||
							(eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR)== (eventDayCal.get(Calendar.DAY_OF_YEAR)-1)) ||
							(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY) && (todayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR)== eventDayCal.get(Calendar.DAY_OF_YEAR))){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
									if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
										filteredEventList.add(calInfo);
									}
								}
							}
						}else{
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					
					}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						
						if(calEventInfo.hasExceptions()){
							
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}	
						}else{					
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
					break;
				case 4://monthly
				case 6://monthly
				{
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
					
						addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
					}
					if(recurEndDate.before(todayCal)){
						continue;
					}
					// Cleared when an exception stands on the day, so the series copy is not
					// listed beside it.
					boolean isEventPresentToday = true;
					int eventMonth = eventDayCal.get(Calendar.MONTH);
					long monthDiff = (todayCal.get(Calendar.MONTH) - eventMonth)%recurEvery;
					if(monthDiff == 0 && getEvent(eventDayCal, todayCal,calEventInfo, eventTimezone)){	
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
								isEventPresentToday = false;
							}
							if(isEventPresentToday && !hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}else{
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					}
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						
						if(calEventInfo.hasExceptions()){
							
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
								
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}	
						}else{				
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
				}
				break;	
				case 7://only in the event's own month
				{
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
					}
					if(recurEndDate.before(todayCal)){
						continue;
					}
					// Type 7 applies only in the event's own month.
					if(todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH)){
						boolean isEventPresentToday = getEvent(eventDayCal, todayCal, calEventInfo, eventTimezone);	

						if(isEventPresentToday){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							// A matched occurrence skips the span check below.
							continue;
						}
						if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
							
							if(calEventInfo.hasExceptions()){
								
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);	
								}
								
							}else{
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);	
							}
						}
					}

				}
				break;
				default:
					break;
				}
			}
		}
		return filteredEventList;

	}


	/**
	 * Modifies the earliest event of recurred events as per the current month
	 * by setting up the appropriate start and end time into todays date.
	 * 
	 * @param todayCal
	 *            today date
	 * @param calEventInfo
	 *            calendar information of event.
	 * @param dayMod
	 *            number of days to shift the start and end back by
	 */
	private static CalendarEventInfo modifyEventRecurDate(Calendar todayCal,
			CalendarEventInfo calEventInfo, long dayMod) {
		// Moves a copy back dayMod whole days from today's time: today at 09:00, dayMod 2 and
		// duration 60 give a start two days earlier at 09:00 and an end at 10:00 that day, while
		// the selected day stays today.
		CalendarEventInfo retEventInfo = new CalendarEventInfo(calEventInfo);
		long startTime = todayCal.getTimeInMillis();
		long recurTime = startTime - ONE_DAY_IN_MILLIS * dayMod;
		retEventInfo.setEventSelectedDay(startTime);
		retEventInfo.setStartDate(recurTime);
		long endTime = (calEventInfo.getDuration() * 1000 * 60) + startTime
				- ONE_DAY_IN_MILLIS * dayMod;
		retEventInfo.setEndDate(endTime);
		return retEventInfo;
	}

	/**
	 * Modify monthly events with the startTime and endTime
	 */

	private static CalendarEventInfo modifyMonthlyEventRecurDate(
			Calendar todayCal, CalendarEventInfo calEventInfo, long endDate,
			long startDate) {
		// A copy placed on the given start and end, with the selected day set to the start.
		CalendarEventInfo retEventInfo = new CalendarEventInfo(calEventInfo);
		retEventInfo.setEventSelectedDay(startDate);
		retEventInfo.setStartDate(startDate);
		retEventInfo.setEndDate(endDate);
		return retEventInfo;
	}

	public static String initAttendeeStatus(String Attendees) {
		// Splits on ';' and rejoins with ',' adding status 0 to each entry: a;b becomes a=0,b=0.
		// Null or empty input gives the empty string; an entry that already has a status gets a
		// second one.
		if (Attendees != null && !Attendees.equals("")) {
			String[] attendeeArray = Attendees.split(";");
			StringBuilder emailWithStatus = new StringBuilder();
			for (int i = 0; i < attendeeArray.length; i++) {
				String singleAttendee = attendeeArray[i];
				if (i == attendeeArray.length - 1)
					emailWithStatus.append(singleAttendee + "=0");
				else
					emailWithStatus.append(singleAttendee + "=0,");
			}
			return emailWithStatus.toString();
		} else {
			return "";
		}
	}

	/** The attendees' addresses alone: the sync and initAttendeeStatus keep each as "email=status". */
	public static String removeAttendeeStatus(String attendees) {
		// Removes '=' plus digits wherever a ';', a ',' or the end follows: a=0,b=2 becomes a,b.
		// Null input throws NullPointerException.
		return attendees.replaceAll("=\\d+(?=[;,]|$)", "");
	}

	/**
	 * Cache timezones and it adds to map, so that looup will be easier for
	 * color event.
	 */
	public static void cacheTimeZoneList() {
		// Fills timeZoneList. TimeZone.getTimeZone returns GMT for an id it cannot resolve, so
		// such ids are cached as GMT and no longer reach the default-zone fallback of
		// getTimeZoneById. Calling it again only overwrites entries.
		for (String timeZoneId : CalendarConstant.timeZoneIds)
			timeZoneList.put(timeZoneId, TimeZone.getTimeZone(timeZoneId));
	}

	public static Map<String, TimeZone> getTimeZoneList() {
		// Returns the live map, so changes made by the caller affect every later lookup.
		return timeZoneList;
	}

	public static TimeZone getTimeZoneById(String timeZoneId) {
		// A null id, or one not in the map, gives TimeZone.getDefault().
		return timeZoneList.get(timeZoneId) == null ? TimeZone.getDefault()
				: timeZoneList.get(timeZoneId);
	}

	/**
	 * Returns the position of previous html tag exists or not
	 */
	private static int checkPreviousTag(String str) {
		// Returns -1 when the buffer holds no anchor, 0 when the last anchor opens the buffer or
		// follows '>', a space, a newline or ';', and otherwise the anchor's position. Callers
		// only undo a link for a result above 0, so -1 and 0 both keep it.
		int retValue = str.lastIndexOf("<a href=");
		if (retValue != -1) {
			if (retValue == 0)
				return retValue;
			else {
				switch (str.charAt(retValue - 1)) {
				case '>':
				case ' ':
				case '\n':
				case ';':
					return 0;
				default:
					return retValue;
				}
			}
		}
		return retValue;
	}

	/**
	 * Populates previous day list with previous event end date and current date
	 * start date along with current event id
	 * 
	 * @param eventEndDayCal
	 */
	private static void populatePreviousDayList(long eventEndDayCal,
			Calendar todayCal, long eventId) {
		// Keyed by the day the occurrence ends plus the event id; the first entry stored for a key
		// is kept.
		Calendar multiEndDayCal = Calendar.getInstance();
		multiEndDayCal.setTimeInMillis(eventEndDayCal);

		MultiDayHelper muliDayHelper = new MultiDayHelper(
				multiEndDayCal.get(Calendar.DAY_OF_MONTH),
				multiEndDayCal.get(Calendar.MONTH),
				multiEndDayCal.get(Calendar.YEAR), eventId);
		// The end instant is stored as the previous end date and todayCal's instant as the
		// occurrence start.
		muliDayHelper.setPreviousEndDate(multiEndDayCal.getTimeInMillis());
		muliDayHelper.setStartDate(todayCal.getTimeInMillis());

		if (!previousEndDayList.contains(muliDayHelper))
			previousEndDayList.add(muliDayHelper);
	}

	/**
	 * Adds the previous event meeting in the current day from previousEndDay
	 * list
	 */
	private static void addPreviousDayEvent(
			ArrayList<CalendarEventInfo> filteredEventList, Calendar todayCal,
			CalendarEventInfo calEventInfo) {

		MultiDayHelper multiEndDayHelper = new MultiDayHelper(
				todayCal.get(Calendar.DAY_OF_MONTH),
				todayCal.get(Calendar.MONTH), todayCal.get(Calendar.YEAR),
				calEventInfo.getEventId());
		// A matching key already names today's full date; the check below compares days of month
		// once more before a copy spanning the stored start and end is listed.
		if (previousEndDayList.contains(multiEndDayHelper)) {
			long previousEndDate = 0;
			long startDate = 0;
			for (MultiDayHelper multiEndDay : previousEndDayList) {
				if (multiEndDayHelper.equals(multiEndDay)) {
					previousEndDate = multiEndDay.getPreviousEndDate();
					startDate = multiEndDay.getStartDate();
					break;
				}
			}
			// should consider only if previousEndDate is greater than zero
			if (previousEndDate > 0) {
				Calendar prevCal = Calendar.getInstance();
				prevCal.setTimeInMillis(previousEndDate);
				if (todayCal.get(Calendar.DAY_OF_MONTH) == prevCal
						.get(Calendar.DAY_OF_MONTH)) {
					CalendarEventInfo retEventInfo = new CalendarEventInfo(
							calEventInfo);
					retEventInfo.setEventSelectedDay(startDate);
					retEventInfo.setStartDate(startDate);
					retEventInfo.setEndDate(previousEndDate);
					filteredEventList.add(retEventInfo);
				}
			}

		}
	}

	/**
	 * Checks whether a previous day multiday event ends in the current day,
	 * using the previousEndDay list
	 */
	private static boolean isPreviousDayEvent(Calendar todayCal,
			CalendarEventInfo calEventInfo) {

		MultiDayHelper multiEndDayHelper = new MultiDayHelper(
				todayCal.get(Calendar.DAY_OF_MONTH),
				todayCal.get(Calendar.MONTH), todayCal.get(Calendar.YEAR),
				calEventInfo.getEventId());
		// Same lookup as addPreviousDayEvent, answering only whether an occurrence recorded there
		// ends on the viewed day.
		if (previousEndDayList.contains(multiEndDayHelper)) {
			long previousEndDate = 0;
			for (MultiDayHelper multiEndDay : previousEndDayList) {
				if (multiEndDayHelper.equals(multiEndDay)) {
					previousEndDate = multiEndDay.getPreviousEndDate();
					break;
				}
			}
			// should consider only if previousEndDate is greater than zero
			if (previousEndDate > 0) {
				Calendar prevCal = Calendar.getInstance();
				prevCal.setTimeInMillis(previousEndDate);
				if (todayCal.get(Calendar.DAY_OF_MONTH) == prevCal
						.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Checks the current date is exception date. If so returns false otherwise
	 * true.
	 * 
	 * @param exceptions
	 * @param exceptionStartDate
	 * @param eventDuration
	 */
	public static boolean isExeptionEvent(
			ArrayList<CalendarEventInfo> exceptions, long exceptionStartDate,
			long eventDuration) {

		// Only exceptions whose start differs from their exception start time, occurrences moved
		// elsewhere, are considered. The given time is blocked when it lies inside the original
		// slot, from the exception start time to that plus the exception's duration, both ends
		// included: for a slot from 10:00 to 11:00, both 10:00 and 11:00 return false. Null
		// exceptions return true.
		if (exceptions != null) {
			long ocurranceStartDate;
			long ocurranceEndDate;
			for (CalendarEventInfo exception : exceptions) {
				ocurranceStartDate = exception.getExceptionStartTime();
				ocurranceEndDate = ocurranceStartDate + exception.getDuration()
						* 60 * 1000;
				long excStartDate = exception.getStartDate();
				if (ocurranceStartDate != excStartDate) {
					if (exceptionStartDate >= ocurranceStartDate
							&& exceptionStartDate <= ocurranceEndDate) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the exception event object based on the current dates matches
	 * with exceptionStartTime.
	 * 
	 * @param exceptions
	 * @param exceptionStartDate
	 */
	private static CalendarEventInfo getExceptionEvent(
			ArrayList<CalendarEventInfo> exceptions, long exceptionStartDate,
			CalendarEventInfo calEventInfo, Calendar startCal, Calendar endCal,
			long durationInMillis) {

		// Null exceptions give null; otherwise the first exception covering the viewed date is
		// returned, deleted or not.
		if (exceptions != null) {
			if (todayInst == null)
				todayInst = Calendar.getInstance();
			Calendar todayCal = (Calendar) todayInst.clone();
			Calendar calTemp = (Calendar) todayInst.clone();
			todayCal.setTimeInMillis(exceptionStartDate);

			// android.text.format.Time splits instants into year, month (0 to 11, as in Calendar)
			// and month day in the default zone, for the day keys below.
			Time ocurranceStartTime = new Time();
			Time ocurranceEndTime = new Time();

			Time exceptionStartTime = new Time();
			Time exceptionEndTime = new Time();
			for (CalendarEventInfo info : exceptions) {
				calTemp.setTimeInMillis(info.getStartDate());

				// For a parent spanning days the span uses the parent's duration: a moved
				// exception matches any date from its new start to that plus the duration, an
				// unmoved one the dates of its original slot.
				if (isMultiDayEvent(startCal, endCal)) {
					// multiday event
					long excStartDate = info.getStartDate();
					long excEndDate = excStartDate + durationInMillis;
					long ocurranceStartDate = info.getExceptionStartTime();
					long ocurranceEndDate = ocurranceStartDate
							+ durationInMillis;

					ocurranceStartTime.set(ocurranceStartDate);
					ocurranceEndTime.set(ocurranceEndDate);

					exceptionStartTime.set(excStartDate);
					exceptionEndTime.set(excEndDate);

					if (ocurranceStartDate != excStartDate) {
						if (dayKey(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH))
										>= dayKey(exceptionStartTime.year, exceptionStartTime.month, exceptionStartTime.monthDay)
								&& dayKey(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH))
										<= dayKey(exceptionEndTime.year, exceptionEndTime.month, exceptionEndTime.monthDay))
							return info;
					} else {
						if (dayKey(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH))
										>= dayKey(ocurranceStartTime.year, ocurranceStartTime.month, ocurranceStartTime.monthDay)
								&& dayKey(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH))
										<= dayKey(ocurranceEndTime.year, ocurranceEndTime.month, ocurranceEndTime.monthDay))
							return info;
					}
				} else {
					// A single-day parent matches only the calendar day of the exception's own
					// start.
					if (todayCal.get(Calendar.DAY_OF_MONTH) == calTemp
							.get(Calendar.DAY_OF_MONTH)
							&& todayCal.get(Calendar.MONTH) == calTemp
									.get(Calendar.MONTH)
							&& todayCal.get(Calendar.YEAR) == calTemp
									.get(Calendar.YEAR))
						return info;
				}

			}

		}
		return null;
	}


	/**
	 * Orders a date by year, then month, then day of month.
	 */
	private static int dayKey(int year, int month, int monthDay) {
		// With month 0 to 11 and day 1 to 31 the key grows with the date: December 31 gives year *
		// 10000 + 1131, below the next January 1 at (year + 1) * 10000 + 1.
		return year * 10000 + month * 100 + monthDay;
	}

	/**
	 * Populate list of eventId for which we need to populate Monthly/Yearly multi-day event list
	 * @param eventList  List of event
	 * @param clickedDateInMillis Date for which we need to populate Monthly/Yearly multi-day event list 
	 */
	public static void populateMonthlyYearlyMultiDayEvents(ArrayList<CalendarEventInfo> eventList,long clickedDateInMillis)
	{
		// Registers the spans of multi-day occurrences that start on the clicked day, so later
		// views of the following days find them in multiDayEventList and previousEndDayList; it
		// lists nothing itself.
		Calendar eventStartCal = null;
		Calendar eventEndCal = null;
		Calendar todayCal = null;
		TimeZone eventTimezone;

		if(todayInst == null)
		{
			todayInst = Calendar.getInstance();
		}
		todayCal = (Calendar)todayInst.clone();
		eventStartCal = (Calendar)todayInst.clone();
		todayCal.setTimeInMillis(clickedDateInMillis);
		Calendar endytCal = (Calendar)todayInst.clone();
		eventEndCal = (Calendar)todayInst.clone();
		for (CalendarEventInfo calEventInfo : eventList)
		{
			eventStartCal.setTimeInMillis(calEventInfo.getStartDate());
			String timeZoneId = calEventInfo.getEventTimeZone();
			eventTimezone = getTimeZoneById(timeZoneId);
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),eventTimezone);
			eventEndCal.setTimeInMillis(calEventInfo.getEndDate());

			// Only events already started by the clicked day's start time, and only those spanning
			// days, are considered.
			if(todayCal.getTimeInMillis() >= calEventInfo.getStartDate())
			{
				if(isMultiDayEvent(eventStartCal,eventEndCal))
				{
					// Same end-at-midnight adjustment as the filters, done before the recurrence
					// checks.
					if (eventEndCal.get(Calendar.HOUR_OF_DAY) == 0)
					{
						eventEndCal.add(Calendar.SECOND, -1);
					}
					int recurringEvery = 0;

					if(calEventInfo.getRecurringEvery() == 0)
					{
						recurringEvery = 1;
					}
					else
					{
						recurringEvery = calEventInfo.getRecurringEvery();
					}
					endytCal.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

					if(isMultiDayEvent(eventStartCal, eventEndCal))
					{
						// The recurrence end moves out by the duration so the last occurrence's
						// span is still registered.
						long newMS = endytCal.getTimeInMillis() + (calEventInfo.getDuration() * (60 * 1000L));
						endytCal.setTimeInMillis(newMS);
					}
					setRecurEndDateTime(todayCal, endytCal);

					// Day-of-year gap between end and start, passed along as the span in days.
					int meetingtDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
					long differenceDays;
					switch (calEventInfo.getRecurringType()) {

					case 1:
					{
						if(!endytCal.before(todayCal))
						{
							int eventDay = eventStartCal.get(Calendar.DAY_OF_YEAR);
							int selectedDay = todayCal.get(Calendar.DAY_OF_YEAR);
							// Day-of-year difference, ignoring the year, modulo the interval.
							long difference = ((selectedDay - eventDay) % recurringEvery);

							// 62: repeats on working days (Monday to Friday)
							if(calEventInfo.getdayOfWeek() == 62)
							{
								// Weekends, and spans that no longer cross a day after the
								// midnight adjustment, register nothing.
								if((todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || !isMultiDayEvent(eventStartCal, eventEndCal))
								{
									break;
								}
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							else if(difference == 0)
							{
								if(!isMultiDayEvent(eventStartCal, eventEndCal))
								{
									continue;
								}
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
						}
						break;
					}
					case 2:
					{
						// recurEvery keeps the interval in weeks; recurringEvery becomes the
						// period in days.
						int recurEvery = recurringEvery;
						recurringEvery = recurringEvery *7;

						differenceDays = Math.round((todayCal.getTimeInMillis() -  calEventInfo.getStartDate()) /86400000.0d);
						differenceDays = differenceDays%recurringEvery;
						// Week numbers use the calendars' default first day of week and are
						// compared within the year.
						int eventWeek = eventStartCal.get(Calendar.WEEK_OF_YEAR);
						int selectedWeek = todayCal.get(Calendar.WEEK_OF_YEAR);
						if(todayCal.getTimeInMillis() == calEventInfo.getStartDate())
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							continue;
						}
						else if(differenceDays == 0 )
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							continue;
						}
						if(differenceDays != 0)
						{
							Calendar sourceCal = Calendar.getInstance();
							sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
							sourceCal.setTimeZone(eventTimezone);
							boolean isValidWeekDay = isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK), calEventInfo.getdayOfWeek());
							if (((selectedWeek - eventWeek) % recurEvery == 0) && isValidWeekDay)
							{
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
									populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
									populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
								}
								continue;
							}
						}
						break;
					}
					case 3:
					{
						// Fixed 14-day cycle in rounded days from the stored start.
						differenceDays = Math.round((todayCal.getTimeInMillis() -  calEventInfo.getStartDate()) /86400000.0d);
						differenceDays = differenceDays%(14);

						if(todayCal.getTimeInMillis() == calEventInfo.getStartDate())
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							continue;
						}
						else if(differenceDays == 0)
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);

							}
							continue;
						}
						break;
					}
					case 4:
					case 6:
					{
						if(!endytCal.before(todayCal))
						{
							int eventMonth = eventStartCal.get(Calendar.MONTH);
							int selectedMonth = todayCal.get(Calendar.MONTH);
							long diff = selectedMonth - eventMonth;
							if (((diff % recurringEvery) == 0))
							{
								// For monthly types only a getEvent match registers the span;
								// previousEndDayList is not filled here.
								if(getEvent(eventStartCal, todayCal, calEventInfo,eventTimezone))
								{
									int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
									if(isMultiDayEvent(eventStartCal, eventEndCal))
									{
										populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
									}
								}
							}
						}
						break;
					}
					case 5:
					{
						// A longer viewed year matches after-February dates one day of year later
						// and January or February dates the same day.
						if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventStartCal.getActualMaximum(Calendar.DAY_OF_YEAR)) 
						{
							if(eventStartCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) + 1 ||
									eventStartCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR)) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						else if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventStartCal.getActualMaximum(Calendar.DAY_OF_YEAR))
						{
							if((todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR))) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						else
						{
							// A leap start year viewed in a shorter year: after February one day
							// of year earlier, in January the same day; the second test adds
							// February 29 on day 59 and January or February dates viewed in those
							// months.
							if(eventStartCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) - 1 ||
									eventStartCal.get(Calendar.MONTH) < Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR)) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
							else if((eventStartCal.get(Calendar.MONTH) == Calendar.FEBRUARY && eventStartCal.get(Calendar.DATE) == 29 
									&& todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) - 1) ||
									eventStartCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) - 1  
									||
									eventStartCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY &&
									todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR)) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						break;
					}
					case 7: 
					{
						int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
						if(!endytCal.before(todayCal))
						{
							// Type 7 registers its span only in the event's own month when
							// getEvent accepts the day.
							if(todayCal.get(Calendar.MONTH) == eventStartCal.get(Calendar.MONTH) && 
						    getEvent(eventStartCal, todayCal, calEventInfo,eventTimezone))
							{
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						break;
					}
				}
					}
			}
		}
	}

	/**
	 * set Recur End date time
	 * @param todayCal
	 * @param calenTo
	 */
	private static void setRecurEndDateTime(Calendar todayCal, Calendar calenTo)
	{
		// Copies todayCal's time of day onto the recurrence end and keeps its date, so before()
		// against todayCal compares dates only.
		calenTo.set(Calendar.HOUR_OF_DAY, todayCal.get(Calendar.HOUR_OF_DAY));
		calenTo.set(Calendar.MINUTE, todayCal.get(Calendar.MINUTE));
		calenTo.set(Calendar.SECOND, todayCal.get(Calendar.SECOND));
		calenTo.set(Calendar.MILLISECOND, todayCal.get(Calendar.MILLISECOND));
	}

	/**
	 * Return multi day event list
	 * @param orginalEventList
	 * @return
	 */
	public static ArrayList<CalendarEventInfo> getMultiDayEventList(ArrayList<CalendarEventInfo> orginalEventList)
	{
		// Keeps events whose start and end fall on different days of month in the device zone,
		// with no midnight adjustment: an event ending exactly at 00:00 the next day is included.
		ArrayList<CalendarEventInfo> multiDayList = new ArrayList<CalendarEventInfo>();
		Calendar eventStartCal = Calendar.getInstance();
		Calendar eventeventCal = Calendar.getInstance();
		for (CalendarEventInfo calInfo : orginalEventList)
		{
			eventStartCal.setTimeInMillis(calInfo.getStartDate());
			eventeventCal.setTimeInMillis(calInfo.getEndDate());
			if(isMultiDayEvent(eventStartCal,eventeventCal))
			{
				multiDayList.add(calInfo);
			}
		}
		return multiDayList;
	}

	/**
	 * Populate multi day event cache for previous 7 days
	 * @param startTime
	 * @param multiDayList
	 */
	public static void populateMultiDayEventCache(long startTime,ArrayList<CalendarEventInfo> multiDayList)
	{
		// Runs populateMonthlyYearlyMultiDayEvents for eight days, from seven days before
		// startTime through startTime itself, so occurrences that began up to a week earlier get
		// their spans registered; one that began earlier does not.
		long recurStartTime = startTime - 7*ONE_DAY_IN_MILLIS;
		while(recurStartTime <= startTime)
		{
		populateMonthlyYearlyMultiDayEvents(multiDayList,recurStartTime);
		recurStartTime = recurStartTime + ONE_DAY_IN_MILLIS;
		}
	}

	/**
	 * Get the formated date in required format
	 * 
	 * @param date
	 *            {@link Calendar} input date to be formated
	 * @param timeFormat
	 *            {@link String} format required
	 * @return {@link String} formated date
	 */
	public static String getFormatedDate(Calendar date, String timeFormat) 
	{
		String formatedDate = null;
		try
		{
			// A null calendar formats the load-time instant held in calInstance. Otherwise the
			// formatter takes the calendar's own zone, so 09:00 on a Berlin calendar prints as
			// 09:00 on any device. Failures, including a null pattern, are logged and give null.
			if ((date == null) && (timeFormat != null)) 
			{
				formatedDate = new SimpleDateFormat(timeFormat).format(calInstance.getTime()).toString();
			} 
			else
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
				dateFormat.setTimeZone(date.getTimeZone());
				formatedDate = dateFormat.format(date.getTime());
				
			}
		} 
		
		catch (Exception e)
		{
			EASLogWriter.write(e,"Getting Calendar time as string failed",
					"getTimeAsString","CalendarUtility");
			e.printStackTrace();
		}
		return formatedDate;
	}

	/**
	 * generate recurrence label to display on calendar event detail screen
	 * @param recType
	 * @param dateEndOn
	 * @param context
	 * @return
	 */
	public static String getRecurrenceLabel(int recType,Calendar dateEndOn,Context context)
	{
		String repeatLabel = context.getString(R.string.eventRepeat);

		String sUntil = context.getString(R.string.until);
		String recuEndDate = "";
		// An end at 0 ms means no end and the label gets no until part; otherwise the date is
		// formatted as EEE, dd MMM yyyy in the default zone.
		if(dateEndOn.getTimeInMillis() == 0)
		{
			recuEndDate = "";
		}
		else
		{
			recuEndDate = ", "+ sUntil+" "+ formatDate(dateEndOn, "EEE, dd MMM yyyy");
		}

		// Types 4 and 6 share the monthly label and 5 and 7 the yearly one; any other type keeps
		// the plain repeat label. The end part is substituted into each label's format.
		switch(recType)
		{
		case 1:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryDay), recuEndDate);
			break;
		}
		case 2:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryWeek), recuEndDate);
			break;
		}
		case 3:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryBiWeek), recuEndDate);
			break;
		}
		case 4:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryMonth), recuEndDate);
			break;
		}
		case 5:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryYear), recuEndDate);
			break;
		}
		case 6: 
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryMonth), recuEndDate);
			break;
		}
		case 7:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryYear), recuEndDate);
			break;
		}
		}

		return repeatLabel;
	}

	/**
	 * return the busy status as per value
	 * @param busyStatusValue
	 * @return
	 */
	public static String getBusyStatusText(int busyStatusValue)
	{
		// 0 FREE, 1 TENTATIVE, 2 BUSY, 3 OOF; any other value is reported as BUSY.
		String busyStatusText = "BUSY";

		switch(busyStatusValue)
		{
		case 0:
		{
			busyStatusText = "FREE";
			break;
		}
		case 1:
		{
			busyStatusText = "TENTATIVE";
			break;
		}
		case 2:
		{
			busyStatusText = "BUSY";
			break;
		}
		case 3:
		{
			busyStatusText = "OOF";
			break;
		}

		}
		return busyStatusText;
	}

	/**
	 * return true if event duration is valid
	 * @param calEventInfo
	 * @param context
	 * @return
	 */
	public static boolean isValidRecurDuration(CalendarEventInfo calEventInfo,Context context)
	{
		// Daily series may last at most 1,440 minutes and types 2 to 5 at most 10,080, one week; a
		// longer event gets an alert message set on it and false. Types 6, 7 and unknown types
		// always pass.
		boolean isValidDuration = true;
		int recurrenceType = calEventInfo.getRecurringType(); 	
		long eventDurationInMinute = calEventInfo.getDuration();


		if(recurrenceType ==  1)
		{
			if(eventDurationInMinute > 60 * 24)
			{
				isValidDuration = false;
				calEventInfo.setAlertMessage(context.getString(R.string.daily_event_duartion_alert_string));
			}
		}
		else if(recurrenceType == 2 || recurrenceType == 3 
				|| recurrenceType == 4 || recurrenceType == 5)
		{
			if(eventDurationInMinute > 60 * 24 * 7)
			{
				isValidDuration = false;
				calEventInfo.setAlertMessage(context.getString(R.string.weekly_biWeekly_monthly_yearly_event_duartion_alert_string));
			}
		}
		return isValidDuration;
	}

	/**
	 * Get at which week event we are currently displaying
	 * @param todayCal
	 * @param calTemp
	 * @param calEventInfo
	 * @param isValidWeekDay
	 * @return
	 */
	private static long getDisplayWeekOfEvent(Calendar todayCal,Calendar calTemp,CalendarEventInfo calEventInfo,boolean isValidWeekDay)
	{
		// Returns 0 when both fall in the same Sunday-based week of the same year.
		long eventDisplayWeek = 0;
		Calendar tempTodayCal = Calendar.getInstance();
		Calendar eventDayCal = Calendar.getInstance();

		tempTodayCal.setTimeInMillis(todayCal.getTimeInMillis());

		tempTodayCal.setFirstDayOfWeek(Calendar.SUNDAY);
		eventDayCal.setTimeInMillis(calTemp.getTimeInMillis());
		eventDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
		if((tempTodayCal.get(Calendar.WEEK_OF_YEAR) != eventDayCal.get(Calendar.WEEK_OF_YEAR)) || (tempTodayCal.get(Calendar.YEAR) != eventDayCal.get(Calendar.YEAR)))
		{
			// Within one year the answer is the WEEK_OF_YEAR difference, read from the callers'
			// calendars with whatever first day of week they carry; the weekly filters set Sunday
			// before calling.
			if(todayCal.get(Calendar.YEAR) == calTemp.get(Calendar.YEAR))
			{
				eventDisplayWeek = todayCal.get(Calendar.WEEK_OF_YEAR) - calTemp.get(Calendar.WEEK_OF_YEAR);
			}
			else
			{
				// Across a year boundary the answer comes from elapsed days. visibleDaysInWeek
				// counts the mask's days, and a matching weekday other than the start's adds that
				// count minus 1 before dividing by 7: start Monday, mask Monday, Wednesday and
				// Friday, today a Wednesday 16 days later gives (16 + 2) / 7 = 2.
				int visibleDaysInWeek = 0;
				for (int eventDays = 1; eventDays <= 7; eventDays++) 
				{
					int today = (int)Math.pow(2 ,eventDays-1);

					if((today & calEventInfo.getdayOfWeek()) != 0)
					{
						visibleDaysInWeek = visibleDaysInWeek + 1;
					}
				}

				long noOfDays = (todayCal.getTimeInMillis() - calTemp.getTimeInMillis())/(86400000L); 

				if (isValidWeekDay && todayCal.get(Calendar.DAY_OF_WEEK) != calTemp.get(Calendar.DAY_OF_WEEK)) 
				{
					Calendar dummyCal = Calendar.getInstance();
					dummyCal.setTimeInMillis(calTemp.getTimeInMillis());
					dummyCal.add(Calendar.DAY_OF_MONTH, visibleDaysInWeek-1);

					if (dummyCal.get(Calendar.DAY_OF_MONTH) != calTemp.get(Calendar.DAY_OF_MONTH)) 
					{
						noOfDays = noOfDays + visibleDaysInWeek - 1;
					}
				}
				eventDisplayWeek = noOfDays/7; 
			}
		}
		return eventDisplayWeek;
	}

	/**
	 * Class to ignore "time" in the basic comparison of calendars.  It ignores time but
	 * takes into account YEAR, MONTH and DAY_OF_MONTH
	 *
	 */
	
	public static class TimeIgnoringComparator implements Comparator<Calendar> 
	{
		@Override
		public int compare(Calendar c1, Calendar c2) 
		{
			// Each field is read in its calendar's own zone; the differences stay small, so
			// subtracting cannot overflow.
			if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) 
			{
				return c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
			}

			if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) 
			{
				return c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
			}

			return c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH);
		}
	}
	
	public static int convertDipToPixels(Context context, float dips)
	{
	    // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
	    // density 1.5 is 4.5, giving 5.
	    return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	public static float dipToPixels(Context context, float dipValue) 
	{
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    // Returns the unrounded float, so 3 dp at density 1.5 gives 4.5.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
}
