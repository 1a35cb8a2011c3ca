package com.tf.spreadsheet.doc.format;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Month and weekday names and day-period markers of a locale, as date formats show them.
 * Weekday arrays start with Sunday at index 0.
 */
public class LocaleFormats {
    private final Locale locale;
    private final String[] months;
    private final String[] shortMonths;
    private final String[] weekdays;
    private final String[] shortWeekdays;
    private final String[] amPm;

    public LocaleFormats(Locale locale) {
        this.locale = locale == null ? Locale.US : locale;
        DateFormatSymbols s = DateFormatSymbols.getInstance(this.locale);
        months = java.util.Arrays.copyOf(s.getMonths(), 12);
        shortMonths = java.util.Arrays.copyOf(s.getShortMonths(), 12);
        weekdays = java.util.Arrays.copyOfRange(s.getWeekdays(), 1, 8);
        shortWeekdays = java.util.Arrays.copyOfRange(s.getShortWeekdays(), 1, 8);
        amPm = s.getAmPmStrings();
    }

    public Locale getLocale() {
        return locale;
    }

    public String[] getMonths() {
        return months;
    }

    public String[] getLongMonthNames() {
        return months;
    }

    public String[] getShortMonths() {
        return shortMonths;
    }

    public String[] getShortMonthNames() {
        return shortMonths;
    }

    /** The first letter of each month, as the MMMMM code shows it. */
    public String[] getMonthInitials() {
        String[] r = new String[12];
        for (int i = 0; i < 12; i++) {
            r[i] = months[i].isEmpty() ? "" : months[i].substring(0, 1);
        }
        return r;
    }

    public String[] getNarrowMonthNames() {
        return getMonthInitials();
    }

    public String[] getWeekdays() {
        return weekdays;
    }

    public String[] getShortWeekdays() {
        return shortWeekdays;
    }

    public String[] getAmPmMarkers() {
        return amPm;
    }

    /** The one-letter markers of the A/P code. */
    public String[] getAltAmPmMarkers() {
        return new String[] {amPm[0].substring(0, 1), amPm[1].substring(0, 1)};
    }

    public String[] getShortAmPmStrings() {
        return getAltAmPmMarkers();
    }

    public String[] getLongAmPmStrings() {
        return amPm;
    }

    /**
     * The era table of the locale for the named-number codes: a count followed by the tables that
     * LocaleFormatCache reads. A count of 0 means the locale has none.
     */
    public String[] getRawData() {
        return new String[] {"0"};
    }
}
