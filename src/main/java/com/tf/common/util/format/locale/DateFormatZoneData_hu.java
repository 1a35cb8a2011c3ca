package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_hu extends DateFormatZoneData {
    /**
     * Year, month and day are written a, n and j here.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GanjkHmsSEDFwWxhKzZ" }, };
    }
}
