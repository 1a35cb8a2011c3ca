package com.zenrivio.apps.easmail.helper;

import android.content.Context;

import com.zenrivio.apps.easmail.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date formats the user can choose from: the device's short and medium formats, or a pattern;
 * the choice is kept in the preference "dateFormat".
 */
public class DateFormatter {
    private static final String SHORT_FORMAT = "SHORT";
    private static final String MEDIUM_FORMAT = "MEDIUM";
    private static final String DEFAULT_FORMAT = SHORT_FORMAT;

    private static final String[] FORMATS = { SHORT_FORMAT, MEDIUM_FORMAT, "dd-MMM-yyyy", "yyyy-MM-dd",
            "MMM d, yyyy", "d MMM yyyy" };

    public static String[] getFormats(Context context) {
        return FORMATS.clone();
    }

    /** Today's date in a format, to show in the list of formats. */
    public static String getSampleDate(Context context, String formatString) {
        return getDateFormat(context, formatString).format(new Date());
    }

    public static DateFormat getDateFormat(Context context, String formatString) {
        if (SHORT_FORMAT.equals(formatString)) {
            return android.text.format.DateFormat.getDateFormat(context);
        } else if (MEDIUM_FORMAT.equals(formatString)) {
            return android.text.format.DateFormat.getMediumDateFormat(context);
        }
        return new SimpleDateFormat(formatString);
    }

    /** The format that the user chose. */
    public static DateFormat getDateFormat(Context context) {
        String format = Preferences.getPreferences(context).getPreferences().getString("dateFormat", DEFAULT_FORMAT);
        return getDateFormat(context, format);
    }
}
