package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_cs extends DateFormatZoneData {
    /**
     * Only the year and day letters differ from the English string.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GuMtkHmsSEDFwWahKzZ" }, };
    }
}
