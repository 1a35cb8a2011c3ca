package com.tf.common.util.format;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The names a date pattern writes (eras, months, weekdays, AM/PM) for the locale it is formatted in.
 * Japanese dates count years in the imperial eras of eraRanges.
 */
public class StyleWithProperties {

    /** The imperial eras (Meiji, Taisho, Showa, Heisei, Reiwa) as first and last millisecond. */
    public static final long[][] eraRanges = {
        {era(1868, 0, 1), era(1912, 6, 30) - 1},
        {era(1912, 6, 30), era(1926, 11, 25) - 1},
        {era(1926, 11, 25), era(1989, 0, 8) - 1},
        {era(1989, 0, 8), era(2019, 4, 1) - 1},
        {era(2019, 4, 1), Long.MAX_VALUE},
    };

    private static final String[] JAPANESE_ERAS = {"\u660e\u6cbb", "\u5927\u6b63", "\u662d\u548c", "\u5e73\u6210", "\u4ee4\u548c"};
    private static final String[] JAPANESE_ERA_INITIALS = {"M", "T", "S", "H", "R"};

    /** The longest run of one pattern letter that a field takes, by field id. */
    public static final int[] fieldWeights = new int[32];

    static {
        Arrays.fill(fieldWeights, 4);
    }

    private final DateFormatSymbols symbols;
    private final String[] eraNames;
    private final String[] eraInitials;

    private static long era(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tokyo"));
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    public StyleWithProperties(Locale[] locales, int localeIndex, String pattern) {
        Locale locale = locales[localeIndex];
        symbols = DateFormatSymbols.getInstance(locale);
        if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
            eraNames = JAPANESE_ERAS;
            eraInitials = JAPANESE_ERA_INITIALS;
        } else {
            // the Christian era, repeated so an era index of any date finds a name
            String[] eras = symbols.getEras();
            String current = eras[eras.length - 1];
            eraNames = new String[eraRanges.length];
            eraInitials = new String[eraRanges.length];
            Arrays.fill(eraNames, current);
            Arrays.fill(eraInitials, current.isEmpty() ? "" : current.substring(0, 1));
        }
    }

    public String[] getEraNames() {
        return eraNames;
    }

    public String[] getShortEraNames() {
        return eraNames;
    }

    public String[] getEraInitials() {
        return eraInitials;
    }

    public String[] getMonths() {
        return symbols.getMonths();
    }

    public String[] getShortMonths() {
        return symbols.getShortMonths();
    }

    public String[] getWeekdays() {
        return symbols.getWeekdays();
    }

    public String[] getShortWeekdays() {
        return symbols.getShortWeekdays();
    }

    /** Weekday names by Calendar day of the week. */
    public String[] getDayNames() {
        return symbols.getWeekdays();
    }

    public String[] getAmPmStrings() {
        return symbols.getAmPmStrings();
    }

    public String[] getAmPmMarkers() {
        return symbols.getAmPmStrings();
    }
}
