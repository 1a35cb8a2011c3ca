package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_tr extends DateFormatZoneData {
    /**
     * Year, month, day and am/pm differ from English; other letters match.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GanjkHmsSEDFwWxhKzZ" }, };
    }
}
