package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_pl extends DateFormatZoneData {
    /**
     * Matches the English string letter for letter.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, };
    }
}
